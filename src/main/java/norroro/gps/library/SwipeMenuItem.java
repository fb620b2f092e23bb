/*
 * Holds the settings of one menu button, which SwipeMenuView reads when it builds the button.
 */
package norroro.gps.library;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: a width in px, an optional icon and an optional title.
 */
public class SwipeMenuItem {
    private final Context mContext;
    /**
     * In px. SwipeMenuView.getMenuWidth also sums these widths to size the menu and limit the
     * slide.
     */
    private int width;
    private String title;
    /**
     * Stays 0, a fully transparent ARGB colour, until setTitleColor is called.
     */
    private int titleColor;
    private int icon;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    /**
     * The colour itself (an ARGB int), used as the title's text colour.
     */
    /** The callers give a colour resource id. */
    public void setTitleColor(int titleColor) {
        this.titleColor = mContext.getResources().getColor(titleColor);
    }

    /**
     * A drawable resource id; 0 means no icon.
     */
    public void setIcon(int icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        // Loads a new Drawable from the resource id on every call.
        return icon == 0 ? null : mContext.getResources().getDrawable(icon);
    }
}
