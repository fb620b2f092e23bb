/*
 * Builds one centred TextView per entry of the guide_pages string array and pages through them in
 * a ViewPager. The button reads the enter text on the last page and the skip text elsewhere, and a
 * press on any page ends the guide through enter. enter writes its flag to loginInfo before
 * starting StartActivity and closing.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.R;

/**
 * 引导页：首次进入（或升级后）显示几页介绍，之后记下 guide="false" 并继续启动流程（StartActivity）。
 * SplashActivity 不带参数打开它，StartActivity 带 whereActivity="install"/"update"，两者都回到 StartActivity。
 */
public class GuideActivity extends Activity {
    private ViewPager mViewPager;
    private Button mEnter;
    /**
     * Pages are made once; the adapter adds and removes these same views as the pager scrolls.
     */
    private List<View> mViews = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        mEnter = (Button) findViewById(R.id.guide_enter);
        for (String page : getResources().getStringArray(R.array.guide_pages)) {
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(22);
            textView.setText(page);
            mViews.add(textView);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity comparison
                // is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // destroyItem must remove a page before it is added again, since a view can have
                // only one parent.
                container.addView(mViews.get(position));
                return mViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The label changes only on page changes, so the first page keeps the text the layout
        // gives the button.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                //最后一页显示“立即体验”
                mEnter.setText(position == mViews.size() - 1 ? R.string.guide_enter : R.string.guide_skip);
            }
        });
        mEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter();
            }
        });
    }

    //引导结束：不再显示引导页，继续启动流程
    private void enter() {
        SharedPreferences preferences = getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the next screen starts.
        preferences.edit().putString("guide", "false").commit();
        Intent mIntent = new Intent();
        mIntent.setClass(this, StartActivity.class);
        startActivity(mIntent);
        // finish drops the guide from the back stack so Back from StartActivity does not return
        // here.
        finish();
    }
}
