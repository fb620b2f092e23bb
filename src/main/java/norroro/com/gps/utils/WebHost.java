/*
 * Lets page JavaScript call into the app; the one exposed method logs a line and shows a short
 * toast.
 */
package norroro.com.gps.utils;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

public class WebHost {
    /**
     * Public and non-final, so callers can replace the Context the toast uses.
     */
    public Context context;

    public WebHost(Context context) {
        this.context = context;
    }

    /**
     * JavascriptInterface 将public方法暴露给js
     */
    @JavascriptInterface
    public void showSendNumber_msg_() {
        System.out.println("测试WebHost ");
        Toast.makeText(context, "点击了登录按钮！", Toast.LENGTH_SHORT).show();
    }
}
