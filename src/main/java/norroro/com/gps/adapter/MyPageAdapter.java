/*
 * Feeds a ViewPager with ad banners. Each page is a new ImageView that Picasso fills from the ad's
 * image source, resized to the full screen width and 165dp high. The object returned for each page
 * is the view itself, so isViewFromObject compares identity and destroyItem only removes that view
 * from the container.
 */
package norroro.com.gps.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valrerel.common.utils.DeviceUtils;
import com.valrerel.common.utils.PixUtils;

import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;
import norroro.com.gps.entity.Ads;

/**
 * ViewPager适配器
 */
public class MyPageAdapter extends PagerAdapter {

    private Context mContext;
    private List<Ads> dataList;
    private View.OnClickListener clickListener;
    /**
     * Target pixel size for Picasso's resize, computed once in the constructor from the display
     * width and from 165dp converted to pixels.
     */
    int width;
    int height;

    public MyPageAdapter(Context context, List<Ads> path) {
        this.mContext = context;
        dataList = path;
        width = DeviceUtils.getDisplay(mContext).widthPixels;
        height = PixUtils.dip2px(mContext,165);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        ImageView photoView = new ImageView(container.getContext());
        photoView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        photoView.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(mContext).load(dataList.get(position).getImage())
                .placeholder(R.drawable.default_error)
                .resize(width, height)
                .into(photoView);


        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The position tag lets the shared click listener tell which ad was tapped. The listener
        // is read here, so setClickListener affects only pages created after it is called.
        photoView.setTag(position);
        photoView.setOnClickListener(clickListener);

        return photoView;
    }


    public void setClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
