// Stand-in for AMap's search SDK: com.amap.api.services.weather.LocalWeatherLive, a city's weather now.
package com.amap.api.services.weather;

public class LocalWeatherLive {
    private final String mWeather;
    private final String mTemperature;

    LocalWeatherLive(String weather, String temperature) {
        mWeather = weather;
        mTemperature = temperature;
    }

    public String getWeather() {
        return mWeather;
    }

    public String getTemperature() {
        return mTemperature;
    }
}
