/*
 * Builds one vertical LinearLayout button per SwipeMenuItem, left to right, with the item's icon
 * above its title. Each button's click is routed through this view to the listener. The list sets
 * the listener once and updates the position on every bind.
 */
package norroro.gps.library;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * The buttons of a row's menu side by side; a tap on button i reports (this view, menu, i).
 * The view remembers the adapter position of the row it is showing.
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener {
    private final SwipeMenu mMenu;
    private OnSwipeItemClickListener mListener;
    private int mPosition;

    public SwipeMenuView(SwipeMenu menu) {
        super(menu.getContext());
        mMenu = menu;
        setOrientation(HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(VERTICAL);
            button.setGravity(Gravity.CENTER);
            // Every button gets the same background colour; items carry no background of their
            // own.
            button.setBackgroundColor(getResources().getColor(R.color.views_swipe_menu_bg));
            // The tag holds the button's index in the menu, read back in onClick.
            button.setTag(i);
            button.setOnClickListener(this);
            // An item with icon 0 or a null title simply leaves that part out; with neither, the
            // button is empty.
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(getContext());
                icon.setImageDrawable(item.getIcon());
                button.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                title.setTextColor(item.getTitleColor());
                title.setTextSize(15);
                button.addView(title);
            }
            // Each button is as wide as its item's width in px and as tall as this view.
            addView(button, new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            mListener.onItemClick(this, mMenu, (Integer) v.getTag());
        }
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener) {
        mListener = listener;
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    /** Sum of the buttons' widths. */
    public int getMenuWidth() {
        // Two items of 200 and 150 px give 350. The list uses this to size the menu and limit the
        // slide.
        int w = 0;
        for (SwipeMenuItem item : mMenu.getMenuItems()) {
            w += item.getWidth();
        }
        return w;
    }
}
