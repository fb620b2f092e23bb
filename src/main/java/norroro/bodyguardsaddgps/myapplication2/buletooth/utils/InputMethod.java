/*
 * Static helpers that show or hide the soft keyboard through the activity's InputMethodManager.
 * Every failure is caught and printed, so callers never see an exception.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 *
 * <b>类名：</b>InputMethod
 * <br/><b>类描述：</b>软件盘控制
 */
public class InputMethod {

    /**
     * <b>类名：</b>InputMethod
     * <br/><b>方法名：</b>closeInputMethod
     * <br/><b>功能描述：</b>隐藏软件盘
     * <br/>@param activity
     */
    public static void closeInputMethod(Activity activity){
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(inputMethodManager.isActive()){
                // With no focused view getCurrentFocus returns null, the resulting exception is
                // caught, and nothing is hidden. HIDE_NOT_ALWAYS also leaves a keyboard opened
                // with SHOW_FORCED on screen, as showInputMethod opens it.
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <b>类名：</b>InputMethod
     * <br/><b>方法名：</b>closeInputMethod
     * <br/><b>功能描述：</b>隐藏软件键盘
     * <br/>@param activity
     * <br/>@param myView
     */
    public static void closeInputMethod(Activity activity,View myView) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flags of 0 hide the keyboard however it was shown, so this overload closes one
            // opened by showInputMethod, and any view in the window can supply the token.
            inputMethodManager.hideSoftInputFromWindow(myView.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <b>类名：</b>InputMethod
     * <br/><b>方法名：</b>showInputMethod
     * <br/><b>功能描述：</b>显示键盘
     * <br/>@param activity
     * <br/>@param myView
     */
    public static void showInputMethod(Activity activity,View myView) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by the
            // two-argument closeInputMethod.
            inputMethodManager.showSoftInput(myView, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
