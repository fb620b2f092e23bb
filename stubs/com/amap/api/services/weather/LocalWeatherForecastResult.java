// Stand-in for AMap's search SDK: com.amap.api.services.weather.LocalWeatherForecastResult (the
// stand-in has no forecasts, so none is ever made).
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}
