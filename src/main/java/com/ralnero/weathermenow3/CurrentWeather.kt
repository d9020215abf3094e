package com.ralnero.weathermenow3

// One hour of the forecast, as PageFragment1 reads it from the stored forecast JSON.
class CurrentWeather {
    var timeZone: String = ""
    var hourlyIcon: String = ""
    // Unix seconds
    var hourlyTime: Long = 0
    var hourlyTemperature: Double = 0.0
    var hourlySummary: String = ""
    var hourlyAppTemperature: Double = 0.0
    var hourlyHumidity: String = ""
    var hourlyPressure: String = ""
    var hourlyWind: String = ""
    var hourlyWindDirection: Int = 0
    var hourlyCloudCover: String = ""

    // hourlyTime as a 24h clock time in the place's own time zone
    val hourlyFormatedTime: String
        get() = formatTime("HH:mm", timeZone, hourlyTime)
}
