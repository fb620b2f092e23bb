// Stand-in for AMap's search SDK: com.amap.api.services.weather.WeatherSearchQuery, a weather
// request for a city: live weather (WEATHER_TYPE_LIVE) or a forecast.
package com.amap.api.services.weather;

public class WeatherSearchQuery {
    public static final int WEATHER_TYPE_LIVE = 1;

    final int mType;

    public WeatherSearchQuery(String city, int type) {
        mType = type;
    }
}
