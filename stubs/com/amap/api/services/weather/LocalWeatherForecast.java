// Stand-in for AMap's search SDK: com.amap.api.services.weather.LocalWeatherForecast (the app only
// declares fields of it).
package com.amap.api.services.weather;

public class LocalWeatherForecast {
}
