/*
 * Application subclass with a private constructor. getBluebooth builds a new instance on every
 * call, stores it and the given context in static fields, and returns it.
 */
package norroro.bodyguardsaddgps.myapplication2.buletooth.app;

import android.app.Application;
import android.content.Context;

import java.util.Timer;

import norroro.bodyguardsaddgps.myapplication2.buletooth.utils.MusicPlayer;

public class Bluebooth extends Application {
    private static Context mContext;
    private static Bluebooth bluebooth = null;
    private Bluebooth(Context context){
        mContext=context;
    }
    public static Bluebooth getBluebooth(Context context) {
        if(bluebooth==null){

        }
        bluebooth=new Bluebooth(context);
        return bluebooth;
    }
    private MusicPlayer musicPlayer;
    private Timer mAlarmTimer;
    private boolean isBind=false;
}
