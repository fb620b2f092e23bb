package norroro.com.gps.activity;

/**
 * Root of the GPS module's screens: the Bluetooth module's base (mContext, showToast, the
 * Bluetooth hooks and their hand-on) plus the actions the GPS screens broadcast to each other.
 */
public class BaseActivity extends norroro.bodyguardsaddgps.myapplication2.buletooth.activity.BaseActivity {
    /** Vehicle position and state, sent by MainActivity to FunctionActivity and ActivityTrack. */
    public static final String ACTION_SPORT_STATE = "norroro.com.gps.activity.ACTION_SPORT_STATE";
    /** Payment finished: the insurance screens close. */
    public static final String ALL_FSINH = "norroro.com.gps.activity.ALL_FSINH";
    /** One warning ignored. */
    public static final String WARNING = "norroro.com.gps.activity.WARNING";
    /** All warnings ignored. */
    public static final String WARNING_ALL = "norroro.com.gps.activity.WARNING_ALL";
}
