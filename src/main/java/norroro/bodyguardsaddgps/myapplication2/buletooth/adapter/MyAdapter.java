/*
 * An AppAdapter subclass that also takes a member id at construction. Its rows are inflated and
 * bound entirely by AppAdapter.getView.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.adapter;

import android.content.Context;

import java.util.List;

import norroro.bodyguardsaddgps.myapplication2.buletooth.entity.WXMessage;

/**
 * The push messages of one member (ListNewActivity), shown as AppAdapter shows them.
 */
public class MyAdapter extends AppAdapter {
    private String mMemberId;

    public MyAdapter(Context context, List<WXMessage> data, String memberId) {
        super(context, data);
        this.mMemberId = memberId;
    }
}
