/*
 * Wraps one Volley request queue per instance for GET and form-POST string requests, optionally
 * behind a spinner dialog created on first use. The ShowProgress variants show the dialog before
 * queuing. Nothing here dismisses it when a response arrives, so callers end it through
 * dismissDialog or a cancel method. cancel(tag) drops requests carrying that tag, while cancel()
 * and close() drop every request. close also discards the queue, after which no request may be
 * queued.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import norroro.bodyguardsaddgps.myapplication2.R;

public class VolleyUtils {
    private final String TAG = VolleyUtils.class.getSimpleName();
    private Activity activity;
    private RequestQueue mQueue;
    private ProgressDialog dialog;
    private String message;
    /**
     * Matches every request, letting cancelAll clear the whole queue, including the untagged GETs
     * from getNoProgress.
     */
    private static final RequestQueue.RequestFilter ALL_REQUESTS = new RequestQueue.RequestFilter() {
        @Override
        public boolean apply(Request<?> request) {
            return true;
        }
    };


    public VolleyUtils(Activity context) {
        mQueue = Volley.newRequestQueue(context);
        this.activity = context;
    }

    public VolleyUtils(Activity context, String message) {
        mQueue = Volley.newRequestQueue(context);
        this.activity = context;
        this.message = message;
    }

    public Activity getContext() {
        return activity;
    }

    /**
     * The message is kept for later setProgress calls and is also pushed into a dialog that is
     * already showing.
     */
    public void setMessage(String str) {
        message = str;
        if (dialog != null && dialog.isShowing()) {
            dialog.setMessage(str);
        }
    }

    /**
     * Reuses one dialog until dismissDialog clears it; a null or empty message falls back to the
     * loading string resource. Touches outside do not close it, but back does.
     */
    private void setProgress() {
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(true);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        if (message == null || message.length() == 0) {
            dialog.setMessage(activity.getString(R.string.it_is_loading));
        } else {
            dialog.setMessage(message);
        }

        if ((!dialog.isShowing())) {
            dialog.show();
        }
    }

    public void postShowProgress(Object tag, final String url, Response.Listener<String> listener, Response.ErrorListener errorListener, final HashMap<String, String> map) {
        setProgress();
        postNoProgress(tag, url, listener, errorListener, map);
    }

    public void postNoProgress(Object tag, final String url, Response.Listener<String> listener, Response.ErrorListener errorListener, final HashMap<String, String> map) {
        // getParams supplies the map as the form body of the POST.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        // The tag is what cancel(Object) matches on.
        stringRequest.setTag(tag);
        mQueue.add(stringRequest);
    }

    public void getShowProgress(Object tag, final String url, Response.Listener<String> listener, Response.ErrorListener errorListener, final HashMap<String, String> map) {
        setProgress();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, listener, errorListener);
        stringRequest.setTag(tag);
        mQueue.add(stringRequest);
    }

    /**
     * No tag is set, so only cancel() or close() can cancel this request.
     */
    public void getNoProgress(final String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, listener, errorListener);
        mQueue.add(stringRequest);
    }


    public void cancel() {
        if (mQueue != null) {
            mQueue.cancelAll(ALL_REQUESTS);
        }
        dismissDialog();
    }

    public void cancel(Object tag) {
        if (mQueue != null) {
            mQueue.cancelAll(tag);//取消该标记的请求
        }
        dismissDialog();
    }

    public void close() {
        dismissDialog();
        if (mQueue != null) {
            mQueue.cancelAll(ALL_REQUESTS);
            // With the queue nulled, later post or get calls throw NullPointerException; the
            // cancel methods skip a null queue.
            mQueue = null;
        }

    }

    /**
     * Clears the field so the next setProgress builds a new dialog; a dialog that exists but is
     * not showing is kept.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.cancel();
            dialog = null;
        }
    }
}
