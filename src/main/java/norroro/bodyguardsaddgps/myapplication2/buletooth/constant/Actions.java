/*
 * Holds the app-wide action name strings, each made by adding a suffix to this class's fully
 * qualified name, so the values cannot clash with actions built from other class names.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.constant;

/**
 * 这个类用来放全局的Action名称
 */
public class Actions {
    /**
     * Prefix for every action below; moving or renaming this class changes all action strings at
     * once, and senders and receivers still match because both read these constants.
     */
    private static final String CLASS_NAME = Actions.class.getName();
    public static final String LOGOUT = CLASS_NAME + ".LOGOUT";
    /**
     * 蓝牙数据返回过来了的action
     */
    public static final String DATA_AVAILABLE = CLASS_NAME + ".DATA_AVAILABLE";
    public static final String DATA_REFRESH = CLASS_NAME + ".DATA_REFRESH";
    public static final String DATA_CHARGEREFRESH = CLASS_NAME + ".DATA_CHARGEREFRESH";
    public static final String REFRESH_SETTING = CLASS_NAME + ".REFRESH_SETTING";
    public static final String UPDATEDIALOG = CLASS_NAME + ".UPDATEDIALOG";
    public static final String ACTION_RECEIVE_PUSH = CLASS_NAME + ".ACTION_RECEIVE_PUSH";
}
