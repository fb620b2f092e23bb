// Stand-in for AMap's search SDK: com.amap.api.services.weather.WeatherSearch. The live weather is
// what a run or test sets with setLiveWeather (the same for every city); the answer reaches the
// listener later on the main looper: 1000 with it, or ERROR_NO_ANSWER (not 1000) when none is set
// and for every forecast.
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class WeatherSearch {
    /** The code of a search the stand-in could not answer. */
    public static final int ERROR_NO_ANSWER = 1804;

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private static volatile LocalWeatherLive sLive;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnWeatherSearchListener mListener;
    private WeatherSearchQuery mQuery;

    public WeatherSearch(Context context) {
    }

    /** The weather every live search answers from now on; a null weather: no answer. */
    public static void setLiveWeather(String weather, String temperature) {
        sLive = weather == null ? null : new LocalWeatherLive(weather, temperature);
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        mListener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        mQuery = query;
    }

    public void searchWeatherAsyn() {
        final OnWeatherSearchListener listener = mListener;
        final boolean live = mQuery != null && mQuery.mType == WeatherSearchQuery.WEATHER_TYPE_LIVE;
        final LocalWeatherLive weather = sLive;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!live) {
                    listener.onWeatherForecastSearched(null, ERROR_NO_ANSWER);
                } else if (weather == null) {
                    listener.onWeatherLiveSearched(null, ERROR_NO_ANSWER);
                } else {
                    listener.onWeatherLiveSearched(new LocalWeatherLiveResult(weather), 1000);
                }
            }
        });
    }
}
