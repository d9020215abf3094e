/*
 * Shows a seven-day forecast page. On view creation it reads the cached forecast JSON from shared
 * preferences and parses entries 1 through 7 of its "days" array into ForecastWeather objects. It
 * then writes each day's date, icon, temperature summary and details into four TextViews per day,
 * and finally loads a banner ad. getForecastDetails turns one array entry into a ForecastWeather,
 * and updateDisplay formats all seven through two shared string templates. The helper methods turn
 * icon codes into coloured HTML and degrees into compass labels, and give pressure and wind
 * locale-specific numbers and units; onViewCreated must set systemLanguage from the default locale
 * before updateDisplay runs.
 */
package com.ralnero.weathermenow3.fragments

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.ralnero.weathermenow3.ForecastWeather
import com.ralnero.weathermenow3.R
import java.util.Locale
import kotlin.math.roundToInt
import org.json.JSONException
import org.json.JSONObject

class PageFragment2 : Fragment() {

    /**
     * Assigned from the layout in onViewCreated and used there to load one ad request.
     */
    lateinit var mAdView: AdView
    val fm: FragmentManager? = null
    /**
     * The seven parsed days, filled in onViewCreated and read only by updateDisplay; day N here
     * holds index N of the "days" array.
     */
    private var mForecastWeather1: ForecastWeather? = null
    private var mForecastWeather2: ForecastWeather? = null
    private var mForecastWeather3: ForecastWeather? = null
    private var mForecastWeather4: ForecastWeather? = null
    private var mForecastWeather5: ForecastWeather? = null
    private var mForecastWeather6: ForecastWeather? = null
    private var mForecastWeather7: ForecastWeather? = null
    /**
     * Views for days 1 to 7, one date, icon, temperature summary and details view each, bound in
     * onViewCreated before any text is set.
     */
    private lateinit var tvDate1: TextView
    private lateinit var tvDate2: TextView
    private lateinit var tvDate3: TextView
    private lateinit var tvDate4: TextView
    private lateinit var tvDate5: TextView
    private lateinit var tvDate6: TextView
    private lateinit var tvDate7: TextView
    private lateinit var tvIcon1: TextView
    private lateinit var tvIcon2: TextView
    private lateinit var tvIcon3: TextView
    private lateinit var tvIcon4: TextView
    private lateinit var tvIcon5: TextView
    private lateinit var tvIcon6: TextView
    private lateinit var tvIcon7: TextView
    private lateinit var tvSumTemp1: TextView
    private lateinit var tvSumTemp2: TextView
    private lateinit var tvSumTemp3: TextView
    private lateinit var tvSumTemp4: TextView
    private lateinit var tvSumTemp5: TextView
    private lateinit var tvSumTemp6: TextView
    private lateinit var tvSumTemp7: TextView
    private lateinit var tvDetails1: TextView
    private lateinit var tvDetails2: TextView
    private lateinit var tvDetails3: TextView
    private lateinit var tvDetails4: TextView
    private lateinit var tvDetails5: TextView
    private lateinit var tvDetails6: TextView
    private lateinit var tvDetails7: TextView
    /**
     * Read by setFormattedPressure, setLocalUnitsPressure and setLocalUnitsWind; "ru" and "uk"
     * switch pressure to a converted figure, and "ar" gets its own unit labels.
     */
    private var systemLanguage: String = "en"
    private var tvDailySummary: TextView? = null
    private lateinit var upIcon: TextView

    /**
     * Inflates page_2 without attaching it, as the fragment machinery adds the returned view to
     * the container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.page_2, container, false)
    }

    /**
     * All view lookups happen before the forecast is parsed and displayed, because updateDisplay
     * writes into every lateinit view and would throw if any were still unset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val currentLocale = Locale.getDefault()
        // Only the language code is kept, so a region variant such as ru-UA still matches "ru" in
        // the formatting helpers.
        systemLanguage = currentLocale.language

        tvDailySummary = view.findViewById(R.id.textViewDailySummary)

        upIcon = view.findViewById(R.id.goUpTv)
        upIcon.text = getString(R.string.upIcon)

        tvDate1 = view.findViewById(R.id.weeklyDate1)
        tvIcon1 = view.findViewById(R.id.weeklyIcon1)
        tvSumTemp1 = view.findViewById(R.id.weeklyTempSummary1)
        // Day 1's details view uses a differently named ID from days 2 to 7, so the layout must
        // keep both naming patterns.
        tvDetails1 = view.findViewById(R.id.tvDetails1)

        tvDate2 = view.findViewById(R.id.weeklyDate2)
        tvIcon2 = view.findViewById(R.id.weeklyIcon2)
        tvSumTemp2 = view.findViewById(R.id.weeklyTempSummary2)
        tvDetails2 = view.findViewById(R.id.weeklyDetails2)

        tvDate3 = view.findViewById(R.id.weeklyDate3)
        tvIcon3 = view.findViewById(R.id.weeklyIcon3)
        tvSumTemp3 = view.findViewById(R.id.weeklyTempSummary3)
        tvDetails3 = view.findViewById(R.id.weeklyDetails3)

        tvDate4 = view.findViewById(R.id.weeklyDate4)
        tvIcon4 = view.findViewById(R.id.weeklyIcon4)
        tvSumTemp4 = view.findViewById(R.id.weeklyTempSummary4)
        tvDetails4 = view.findViewById(R.id.weeklyDetails4)

        tvDate5 = view.findViewById(R.id.weeklyDate5)
        tvIcon5 = view.findViewById(R.id.weeklyIcon5)
        tvSumTemp5 = view.findViewById(R.id.weeklyTempSummary5)
        tvDetails5 = view.findViewById(R.id.weeklyDetails5)

        tvDate6 = view.findViewById(R.id.weeklyDate6)
        tvIcon6 = view.findViewById(R.id.weeklyIcon6)
        tvSumTemp6 = view.findViewById(R.id.weeklyTempSummary6)
        tvDetails6 = view.findViewById(R.id.weeklyDetails6)

        tvDate7 = view.findViewById(R.id.weeklyDate7)
        tvIcon7 = view.findViewById(R.id.weeklyIcon7)
        tvSumTemp7 = view.findViewById(R.id.weeklyTempSummary7)
        tvDetails7 = view.findViewById(R.id.weeklyDetails7)


        // Only reads the forecast string stored under "jsonData"; when the key is absent the
        // literal "default" comes back, which is not valid JSON.
        val prefs = activity?. getSharedPreferences(
            "My prefs",
            Context.MODE_PRIVATE
        )
        val jsonData = prefs?.getString(
            "jsonData",
            "default"
        )


        try {
            // Indexes 1 to 7 are requested, so entry 0 of the "days" array is never shown here.
            // Each call parses the whole JSON string again.
            mForecastWeather1 = getForecastDetails(jsonData, 1)
            mForecastWeather2 = getForecastDetails(jsonData, 2)
            mForecastWeather3 = getForecastDetails(jsonData, 3)
            mForecastWeather4 = getForecastDetails(jsonData, 4)
            mForecastWeather5 = getForecastDetails(jsonData, 5)
            mForecastWeather6 = getForecastDetails(jsonData, 6)
            mForecastWeather7 = getForecastDetails(jsonData, 7)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Parsing runs before this check, so a missing cache ("default") or a malformed forecast
        // makes it throw a JSONException that is caught above, leaving the day that failed and
        // every later one null, day 7 among them. updateDisplay dereferences them with !!, so it
        // must only run when all seven days were read.
        if (mForecastWeather7 != null) {
            updateDisplay()
        }

        // Ads are set up only after the forecast is on screen, so a failed parse still leaves the
        // ad banner working.
        MobileAds.initialize(this.requireContext())
        mAdView = view.findViewById(R.id.adView)

        val adRequest:AdRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
    }

    private fun backPresses() {
        val primaryFragment = fm?.primaryNavigationFragment

        if (primaryFragment != null) {
            requireActivity().supportFragmentManager.beginTransaction()
                .replace(R.id.pager, primaryFragment)
                .commit()
        }
    }

    /**
     * popBackStackImmediate with POP_BACK_STACK_INCLUSIVE removes every entry down to and
     * including the one with this tag, returning true if anything was removed; in that case one
     * more entry is popped asynchronously.
     */
    fun popStack(tag: String) {
        val popped: Boolean? = fragmentManager?.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        if (popped!!) {
            fragmentManager?.popBackStack()
        }
    }

    //Get detail forecast weather
    @Throws(JSONException::class)
    private fun getForecastDetails(jsonData: String?, number: Int): ForecastWeather {
        // optString yields an empty string when the root has no "timezone", so every day then gets
        // an empty time zone rather than an exception.
        val locTimeZone = JSONObject(jsonData).optString("timezone")

        val weather = ForecastWeather()

        val entity = JSONObject(jsonData)

        entity.optJSONObject("daily")
        // The daily summary comes from the root "description", so all seven days carry the same
        // text; getString throws a JSONException when it is missing, which the caller catches.
        weather.setFSummaryDaily(entity.getString("description"))
        // number is a zero-based position in "days"; passing 1 picks the second entry.
        val weatherObj = entity.optJSONArray("days").optJSONObject(number)

        weather.setFSummary(weatherObj.optString("description"))
        // optLong gives 0 for a missing epoch, and optDouble below gives NaN for a missing number,
        // instead of throwing.
        weather.setFTime(weatherObj.optLong("datetimeEpoch"))
        weather.setTimeZone(locTimeZone)
        weather.setFTemperatureMax(weatherObj.optDouble("tempmax"))
        weather.setFApparTemperature(weatherObj.optDouble("feelslikemax"))
        weather.setFHumidity(weatherObj.optDouble("humidity"))
        weather.setFWindSpeed(weatherObj.optDouble("windspeed"))
        weather.setFPressure(weatherObj.optDouble("pressure"))
        weather.setWindDirection(weatherObj.optDouble("winddir"))
        weather.setFIcon(weatherObj.optString("icon"))

        weather.setFTemperatureMin(weatherObj.optDouble("tempmin"))
        weather.setFApparTemperatureMin(weatherObj.optDouble("feelslikemin"))
        // The gust value is what the details line shows as the maximum wind speed.
        weather.setWindSpeedMax(weatherObj.optDouble("windgust"))
        weather.setFSunriseTime(weatherObj.optLong("sunriseEpoch"))
        weather.setFSunsetTime(weatherObj.optLong("sunsetEpoch"))

        return weather
    }

    /**
     * Needs all seven days non-null, because each is dereferenced with !!; onViewCreated
     * guarantees this by checking day 7, the last one parsed.
     */
    private fun updateDisplay() {

        val day1 = mForecastWeather1
        val day2 = mForecastWeather2
        val day3 = mForecastWeather3
        val day4 = mForecastWeather4
        val day5 = mForecastWeather5
        val day6 = mForecastWeather6
        val day7 = mForecastWeather7

        // Only day 1's copy of the root description is shown, since every day holds the same text.
        tvDailySummary!!.text = day1!!.getFSummaryDaily()

        // A null icon code leaves the view's text null, which shows as empty; otherwise the
        // coloured HTML from setIcon is rendered as a Spanned.
        tvIcon1.text = day1.getFIcon()?.let{setIcon(it).toSpanned()}
        tvDate1.text = day1.getFormatedTime()

        tvIcon2.text = day2!!.getFIcon()?.let{setIcon(it).toSpanned()}
        tvDate2.text = day2.getFormatedTime()

        tvIcon3.text = day3!!.getFIcon()?.let{setIcon(it).toSpanned()}
        tvDate3.text = day3.getFormatedTime()

        tvIcon4.text = day4!!.getFIcon()?.let{setIcon(it).toSpanned()}
        tvDate4.text =  day4.getFormatedTime()

        tvIcon5.text = day5!!.getFIcon()?.let{setIcon(it).toSpanned()}
        tvDate5.text = day5.getFormatedTime()

        tvIcon6.text =  day6!!.getFIcon()?.let{setIcon(it).toSpanned()}
        tvDate6.text =  day6.getFormatedTime()

        tvIcon7.text = day7!!.getFIcon()?.let{setIcon(it).toSpanned()}
        tvDate7.text = day7.getFormatedTime()

        // weeklyTempSum1 takes five values in this order: summary, minimum, maximum, feels-like
        // minimum and feels-like maximum; temperatures go in unrounded, so 12.3 stays "12.3".
        val tempSum1   = getString(R.string.weeklyTempSum1,
            day1.getFSummary(),
            day1.getFTemperatureMin().toString(),
            day1.getFTemperatureMax().toString(),
            day1.getFApparTemperatureMin().toString(),
            day1.getFApparTemperature().toString()
        )
        tvSumTemp1.text = tempSum1

        //day 1 details
        val humidity = day1.getFHumidity().roundToInt().toString()
        // Humidity and wind are rounded to whole numbers, so 67.6 becomes "68". Pressure gets its
        // unit label from setLocalUnitsPressure, and only the maximum wind gets setLocalUnitsWind
        // appended.
        val pressure = setFormattedPressure(day1.getFPressure().toString()) + setLocalUnitsPressure()
        val windSpeed = day1.getFWindSpeed().roundToInt().toString()
        val windSpeedMax = day1.getWindSpeedMax().roundToInt().toString() + setLocalUnitsWind()
        val windDirection = setIconWindDirection(day1.getWindDirection())
        val sunrise = day1.getFormatedTimeSunrise()
        val sunset = day1.getFormatedTimeSunset()

        // weeklyDetails1 takes seven values in this fixed order; the same template serves all
        // seven days, so a change to its arguments must be repeated in every day block below.
        val dayDetails1 = getString(R.string.weeklyDetails1,
            humidity, pressure, windSpeed, windSpeedMax, windDirection, sunrise, sunset)

        tvDetails1.text = dayDetails1

        //day2 summary
        val tempSum2   = getString(R.string.weeklyTempSum1,
            day2.getFSummary(),
            day2.getFTemperatureMin().toString(),
            day2.getFTemperatureMax().toString(),
            day2.getFApparTemperatureMin().toString(),
            day2.getFApparTemperature().toString()
        )

        tvSumTemp2.text = tempSum2

        //day 2 details
        val humidity2 = day2.getFHumidity().roundToInt().toString()
        val pressure2 = setFormattedPressure(day2.getFPressure().toString()) + setLocalUnitsPressure()
        val windSpeed2 = day2.getFWindSpeed().roundToInt().toString()
        val windSpeedMax2 = day2.getWindSpeedMax().roundToInt().toString() + setLocalUnitsWind()
        val windDirection2 = setIconWindDirection(day2.getWindDirection())
        val sunrise2 = day2.getFormatedTimeSunrise()
        val sunset2 = day2.getFormatedTimeSunset()

        val dayDetails2 = getString(R.string.weeklyDetails1,
            humidity2, pressure2, windSpeed2, windSpeedMax2, windDirection2, sunrise2, sunset2)

        tvDetails2.text = dayDetails2

        //day3 summary
        val tempSum3   = getString(R.string.weeklyTempSum1,
            day3.getFSummary(),
            day3.getFTemperatureMin().toString(),
            day3.getFTemperatureMax().toString(),
            day3.getFApparTemperatureMin().toString(),
            day3.getFApparTemperature().toString()
        )

        tvSumTemp3.text = tempSum3

        //day 3 details
        val humidity3 = day3.getFHumidity().roundToInt().toString()
        val pressure3 = setFormattedPressure(day3.getFPressure().toString()) + setLocalUnitsPressure()
        val windSpeed3 = day3.getFWindSpeed().roundToInt().toString()
        val windSpeedMax3 = day3.getWindSpeedMax().roundToInt().toString()+setLocalUnitsWind()
        val windDirection3 = setIconWindDirection(day3.getWindDirection())
        val sunrise3 = day3.getFormatedTimeSunrise()
        val sunset3 = day3.getFormatedTimeSunset()

        val dayDetails3 = getString(R.string.weeklyDetails1,
            humidity3, pressure3, windSpeed3, windSpeedMax3, windDirection3, sunrise3, sunset3)

        tvDetails3.text = dayDetails3

        //day4 summary
        val tempSum4   = getString(R.string.weeklyTempSum1,
            day4.getFSummary(),
            day4.getFTemperatureMin().toString(),
            day4.getFTemperatureMax().toString(),
            day4.getFApparTemperatureMin().toString(),
            day4.getFApparTemperature().toString()
        )

        tvSumTemp4.text = tempSum4
        //day 4 details
        val humidity4 = day4.getFHumidity().roundToInt().toString()
        val pressure4 = setFormattedPressure(day4.getFPressure().toString()) + setLocalUnitsPressure()
        val windSpeed4 = day4.getFWindSpeed().roundToInt().toString()
        val windSpeedMax4 = day4.getWindSpeedMax().roundToInt().toString() + setLocalUnitsWind()
        val windDirection4 = setIconWindDirection(day4.getWindDirection())
        val sunrise4 = day4.getFormatedTimeSunrise()
        val sunset4 = day4.getFormatedTimeSunset()

        val dayDetails4 = getString(R.string.weeklyDetails1,
            humidity4, pressure4, windSpeed4, windSpeedMax4, windDirection4, sunrise4, sunset4)

        tvDetails4.text = dayDetails4

        //day5 summary
        val tempSum5   = getString(R.string.weeklyTempSum1,
            day5.getFSummary(),
            day5.getFTemperatureMin().toString(),
            day5.getFTemperatureMax().toString(),
            day5.getFApparTemperatureMin().toString(),
            day5.getFApparTemperature().toString()
        )

        tvSumTemp5.text = tempSum5
        //day 5 details
        val humidity5 = day5.getFHumidity().roundToInt().toString()
        val pressure5 = setFormattedPressure(day5.getFPressure().toString()) + setLocalUnitsPressure()
        val windSpeed5 = day5.getFWindSpeed().roundToInt().toString()
        val windSpeedMax5 = day5.getWindSpeedMax().roundToInt().toString() + setLocalUnitsWind()
        val windDirection5 = setIconWindDirection(day5.getWindDirection())
        val sunrise5 = day5.getFormatedTimeSunrise()
        val sunset5 = day5.getFormatedTimeSunset()

        val dayDetails5 = getString(R.string.weeklyDetails1,
            humidity5, pressure5, windSpeed5, windSpeedMax5, windDirection5, sunrise5, sunset5)

        tvDetails5.text = dayDetails5

        //day6 summary
        val tempSum6   = getString(R.string.weeklyTempSum1,
            day6.getFSummary(),
            day6.getFTemperatureMin().toString(),
            day6.getFTemperatureMax().toString(),
            day6.getFApparTemperatureMin().toString(),
            day6.getFApparTemperature().toString()
        )

        tvSumTemp6.text = tempSum6
        //day 6 details
        val humidity6 = day6.getFHumidity().roundToInt().toString()
        val pressure6 = setFormattedPressure(day6.getFPressure().toString()) + setLocalUnitsPressure()
        val windSpeed6 = day6.getFWindSpeed().roundToInt().toString()
        val windSpeedMax6 = day6.getWindSpeedMax().roundToInt().toString() + setLocalUnitsWind()
        val windDirection6 = setIconWindDirection(day6.getWindDirection())
        val sunrise6 = day6.getFormatedTimeSunrise()
        val sunset6 = day6.getFormatedTimeSunset()

        val dayDetails6 = getString(R.string.weeklyDetails1,
            humidity6, pressure6, windSpeed6, windSpeedMax6, windDirection6, sunrise6, sunset6)

        tvDetails6.text = dayDetails6

        //day7 summary
        val tempSum7   = getString(R.string.weeklyTempSum1,
            day7.getFSummary(),
            day7.getFTemperatureMin().toString(),
            day7.getFTemperatureMax().toString(),
            day7.getFApparTemperatureMin().toString(),
            day7.getFApparTemperature().toString()
        )

        tvSumTemp7.text = tempSum7
        //day 7 details
        val humidity7 = day7.getFHumidity().roundToInt().toString()
        val pressure7 = setFormattedPressure(day7.getFPressure().toString()) + setLocalUnitsPressure()
        val windSpeed7 = day7.getFWindSpeed().roundToInt().toString()
        val windSpeedMax7 = day7.getWindSpeedMax().roundToInt().toString() + setLocalUnitsWind()
        val windDirection7 = setIconWindDirection(day7.getWindDirection())
        val sunrise7 = day7.getFormatedTimeSunrise()
        val sunset7 = day7.getFormatedTimeSunset()

        val dayDetails7 = getString(R.string.weeklyDetails1,
            humidity7, pressure7, windSpeed7, windSpeedMax7, windDirection7, sunrise7, sunset7)

        tvDetails7.text = dayDetails7
    }

    /**
     * Renders the HTML that setIcon builds, turning its font colour tag into a coloured span.
     */
    @Suppress("DEPRECATION")
    private fun String.toSpanned(): Spanned {
        return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    }

    //Set weather icons
    private fun setIcon(weatherIcon: String): String {
        // Each known icon code maps to a string resource wrapped in a font colour tag. Clear day
        // gets its own colour, and all other codes share one grey. Any unrecognised code,
        // including an empty string, falls back to the partly-cloudy-day symbol.
        var weatherEmoji = ""
        when (weatherIcon) {
            "clear-day" -> weatherEmoji =
                "<font color=\"#FFC206\">" + resources.getString(R.string.weather_sunny) + "</font>"
            "clear-night" -> weatherEmoji =
                "<font color=\"#808080\">" + resources.getString(R.string.weather_clear_night) + "</font>"
            "rain" -> weatherEmoji =
                "<font color=\"#808080\">" + resources.getString(R.string.weather_rainy) + "</font>"
            "snow" -> weatherEmoji =
                "<font color=\"#808080\">" + resources.getString(R.string.weather_snowy) + "</font>"
            "sleet" -> weatherEmoji =
                "<font color=\"#808080\">" + resources.getString(R.string.weather_sleet) + "</font>"
            "fog" -> weatherEmoji =
                "<font color=\"#808080\">" + resources.getString(R.string.weather_foggy) + "</font>"
            "cloudy" -> weatherEmoji =
                "<font color=\"#808080\">" + resources.getString(R.string.weather_cloudy) + "</font>"
            "partly-cloudy-day" -> weatherEmoji =
                "<font color=\"#808080\">" + resources.getString(R.string.weather_partly_cloudy_day) + "</font>"
            "partly-cloudy-night" -> weatherEmoji =
                "<font color=\"#808080\">" + resources.getString(R.string.weather_partly_cloudy_night) + "</font>"
            "hail" -> weatherEmoji =
                "<font color=\"#808080\">" + resources.getString(R.string.weather_hail) + "</font>"
            "thunderstorm" -> weatherEmoji =
                "<font color=\"#808080\">" + resources.getString(R.string.weather_thunder) + "</font>"
            "tornado" -> weatherEmoji =
                "<font color=\"#808080\">" + resources.getString(R.string.weather_tornado) + "</font>"
            else -> weatherEmoji =
                "<font color=\"#808080\">" + resources.getString(R.string.weather_partly_cloudy_day) + "</font>"
        }
        return weatherEmoji
    }

    //Set wind direction
    private fun setIconWindDirection(direction: Int): String {
        // Maps degrees to eight compass labels. The diagonal sectors span 60 degrees and the
        // cardinal ones 30, with north split across 345..359 and 0..14. For example, 200 falls in
        // 195..254 and gives south-west. Negative values and values of 360 or more give an empty
        // string.
        return when (direction) {
            in 15..74 -> resources.getString(R.string.wind_ne)
            in 75..104 -> resources.getString(R.string.wind_e)
            in 105..164 -> resources.getString(R.string.wind_es)
            in 165..194 -> resources.getString(R.string.wind_s)
            in 195..254 -> resources.getString(R.string.wind_sw)
            in 255..284 -> resources.getString(R.string.wind_w)
            in 285..344 -> resources.getString(R.string.wind_nw)
            in 345..359 -> resources.getString(R.string.wind_n)
            in 0..14 -> resources.getString(R.string.wind_n)
            else -> ""
        }
    }

    //Set formatted pressure
    private fun setFormattedPressure(pressure: String): String {
        // A pressure text of "null" is replaced by 1004 before parsing. For "ru" and "uk" the hPa
        // value is converted to millimetres of mercury and rounded: 1013 gives 101300 / 133.3224 =
        // 759.81, shown as "760", and 1004 gives 753. Other languages show the parsed double, so
        // "1013" becomes "1013.0".
        return if (systemLanguage == "ru" || systemLanguage == "uk") {
            (pressure.replace("null", "1004").toDouble()*100/133.3224).roundToInt().toString()
        } else {
            pressure.replace("null", "1004").toDouble().toString()
        }
    }

    //Set units pressure local measure
    private fun setLocalUnitsPressure(): String {
        // The "ru"/"uk" label matches the mercury conversion in setFormattedPressure. Every other
        // language shows hPa, apart from Arabic, which has its own label. The leading space
        // separates the label from the number it follows.
        return if (systemLanguage == "ru" || systemLanguage == "uk") {
            " мм Р.с "
        } else if (systemLanguage == "ar") {
            " ميلي بار"
        }  else {
            " hPa "
        }
    }

    //Set units wind speed local measure
    private fun setLocalUnitsWind(): String {
        // Only the label changes with language; the number it follows is the same rounded value in
        // every locale.
        return if (systemLanguage == "ru" || systemLanguage == "uk") {
            " м/с"
        } else if (systemLanguage =="ar") {
            " كم/ساعة"
        }else {
            " Km/h"
        }
    }
}
