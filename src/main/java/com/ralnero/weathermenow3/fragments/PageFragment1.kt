package com.ralnero.weathermenow3.fragments

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralnero.weathermenow3.CurrentWeather
import com.ralnero.weathermenow3.R
import com.ralnero.weathermenow3.formatTime
import java.util.Locale
import kotlin.math.roundToInt
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

// Page with the current conditions and the hourly forecast. Declares the
// view and weather fields and inflates the page layout in onCreateView.
/**
 * Shows current conditions and 24 hourly slots, built from the forecast JSON cached in shared
 * preferences rather than from a network call made here.
 */
class PageFragment1 : Fragment() {

    // variables for hourly weather
    /**
     * Stays null until a record for the first hour is stored. updateDisplay() reads this record's
     * humidity, wind and cloud cover through "!!", so it throws a NullPointerException if this
     * record is still null when it runs.
     */
    private var mCurrentWeatherHourly1: CurrentWeather? = null
    /**
     * The second hour follows the same null rule as the first. The number in each record name is
     * the hour slot whose four views updateDisplay() fills from it.
     */
    private var mCurrentWeatherHourly2: CurrentWeather? = null
    private var mCurrentWeatherHourly3: CurrentWeather? = null
    private var mCurrentWeatherHourly4: CurrentWeather? = null
    private var mCurrentWeatherHourly5: CurrentWeather? = null
    private var mCurrentWeatherHourly6: CurrentWeather? = null
    private var mCurrentWeatherHourly7: CurrentWeather? = null
    private var mCurrentWeatherHourly8: CurrentWeather? = null
    private var mCurrentWeatherHourly9: CurrentWeather? = null
    /**
     * Hours 10 to 24 follow with one field per hour. Each must be non-null before updateDisplay()
     * runs, because every hour goes through the same "!!" reads.
     */
    private var mCurrentWeatherHourly10: CurrentWeather? = null
    private var mCurrentWeatherHourly11: CurrentWeather? = null
    private var mCurrentWeatherHourly12: CurrentWeather? = null
    private var mCurrentWeatherHourly13: CurrentWeather? = null
    private var mCurrentWeatherHourly14: CurrentWeather? = null
    private var mCurrentWeatherHourly15: CurrentWeather? = null
    private var mCurrentWeatherHourly16: CurrentWeather? = null
    private var mCurrentWeatherHourly17: CurrentWeather? = null
    private var mCurrentWeatherHourly18: CurrentWeather? = null
    private var mCurrentWeatherHourly19: CurrentWeather? = null
    private var mCurrentWeatherHourly20: CurrentWeather? = null
    private var mCurrentWeatherHourly21: CurrentWeather? = null
    private var mCurrentWeatherHourly22: CurrentWeather? = null
    private var mCurrentWeatherHourly23: CurrentWeather? = null
    /**
     * This is the last hour slot. updateDisplay() handles hours 1 through 24 and no others, so
     * adding a slot means adding a field, four views and a block in updateDisplay().
     */
    private var mCurrentWeatherHourly24: CurrentWeather? = null

    /**
     * Every lateinit field in this class throws UninitializedPropertyAccessException if it is read
     * before it is assigned. Each one must be set before any code that reads it runs, and
     * ::field.isInitialized is the only check that does not throw.
     *
     * These views are looked up through the hosting activity in onViewCreated, not inflated by
     * this fragment, so each id must exist in the activity's current layout.
     *
     * These current-conditions views follow the same lateinit rule as the hourly ones, so each
     * needs assigning before it is read.
     */
    private lateinit var currentIcon: TextView
    private lateinit var currentTemp: TextView
    private lateinit var currentTempFeels: TextView
    private lateinit var currentSummaryNow: TextView
    private lateinit var currentWindSpeed: TextView
    private lateinit var currentSunrise: TextView
    private lateinit var currentSundown: TextView
    private lateinit var currentDetailsView: TextView
    private lateinit var hourlySummary: TextView
    private lateinit var currentSummaryMinutes: TextView
    private lateinit var currentPressure: TextView
    private lateinit var currentUV: TextView

    // putting views into variables
    // Satni TextView-ovi, svaki u svojoj varijabli
    private lateinit var hourlyTimeView1: TextView
    /**
     * The time, icon, temperature-summary and details views each come in 24 numbered fields, one
     * per hourly slot. Adding or removing an hour means changing all five groups, including the
     * hourly weather fields, so the counts stay equal.
     *
     * The views come in groups of four per hour: time, icon, temperature summary and details. All
     * of them are lateinit, so updateDisplay() throws UninitializedPropertyAccessException if it
     * runs before they are assigned.
     */
    private lateinit var hourlyIconView1: TextView
    private lateinit var hourlyTempSumView1: TextView
    private lateinit var hourlyDetailsView1: TextView
    /**
     * Hour 2 starts the same four-view pattern, which repeats up to hour 24. updateDisplay()
     * writes each group only with the record that has the same number.
     */
    private lateinit var hourlyTimeView2: TextView
    private lateinit var hourlyIconView2: TextView
    private lateinit var hourlyTempSumView2: TextView
    private lateinit var hourlyDetailsView2: TextView
    private lateinit var hourlyTimeView3: TextView
    private lateinit var hourlyIconView3: TextView
    private lateinit var hourlyTempSumView3: TextView
    private lateinit var hourlyDetailsView3: TextView
    private lateinit var hourlyTimeView4: TextView
    private lateinit var hourlyIconView4: TextView
    private lateinit var hourlyTempSumView4: TextView
    private lateinit var hourlyDetailsView4: TextView
    private lateinit var hourlyTimeView5: TextView
    private lateinit var hourlyIconView5: TextView
    private lateinit var hourlyTempSumView5: TextView
    private lateinit var hourlyDetailsView5: TextView
    private lateinit var hourlyTimeView6: TextView
    private lateinit var hourlyIconView6: TextView
    private lateinit var hourlyTempSumView6: TextView
    private lateinit var hourlyDetailsView6: TextView
    private lateinit var hourlyTimeView7: TextView
    private lateinit var hourlyIconView7: TextView
    private lateinit var hourlyTempSumView7: TextView
    private lateinit var hourlyDetailsView7: TextView
    private lateinit var hourlyTimeView8: TextView
    private lateinit var hourlyIconView8: TextView
    private lateinit var hourlyTempSumView8: TextView
    private lateinit var hourlyDetailsView8: TextView
    private lateinit var hourlyTimeView9: TextView
    private lateinit var hourlyIconView9: TextView
    private lateinit var hourlyTempSumView9: TextView
    private lateinit var hourlyDetailsView9: TextView
    private lateinit var hourlyTimeView10: TextView
    private lateinit var hourlyIconView10: TextView
    private lateinit var hourlyTempSumView10: TextView
    private lateinit var hourlyDetailsView10: TextView
    private lateinit var hourlyTimeView11: TextView
    private lateinit var hourlyIconView11: TextView
    private lateinit var hourlyTempSumView11: TextView
    private lateinit var hourlyDetailsView11: TextView
    private lateinit var hourlyTimeView12: TextView
    private lateinit var hourlyIconView12: TextView
    private lateinit var hourlyTempSumView12: TextView
    private lateinit var hourlyDetailsView12: TextView
    private lateinit var hourlyTimeView13: TextView
    private lateinit var hourlyIconView13: TextView
    private lateinit var hourlyTempSumView13: TextView
    private lateinit var hourlyDetailsView13: TextView
    private lateinit var hourlyTimeView14: TextView
    private lateinit var hourlyIconView14: TextView
    private lateinit var hourlyTempSumView14: TextView
    private lateinit var hourlyDetailsView14: TextView
    private lateinit var hourlyTimeView15: TextView
    private lateinit var hourlyIconView15: TextView
    private lateinit var hourlyTempSumView15: TextView
    private lateinit var hourlyDetailsView15: TextView
    private lateinit var hourlyTimeView16: TextView
    private lateinit var hourlyIconView16: TextView
    private lateinit var hourlyTempSumView16: TextView
    private lateinit var hourlyDetailsView16: TextView
    private lateinit var hourlyTimeView17: TextView
    private lateinit var hourlyIconView17: TextView
    private lateinit var hourlyTempSumView17: TextView
    private lateinit var hourlyDetailsView17: TextView
    private lateinit var hourlyTimeView18: TextView
    private lateinit var hourlyIconView18: TextView
    private lateinit var hourlyTempSumView18: TextView
    private lateinit var hourlyDetailsView18: TextView
    private lateinit var hourlyTimeView19: TextView
    private lateinit var hourlyIconView19: TextView
    private lateinit var hourlyTempSumView19: TextView
    private lateinit var hourlyDetailsView19: TextView
    private lateinit var hourlyTimeView20: TextView
    private lateinit var hourlyIconView20: TextView
    private lateinit var hourlyTempSumView20: TextView
    private lateinit var hourlyDetailsView20: TextView
    private lateinit var hourlyTimeView21: TextView
    private lateinit var hourlyIconView21: TextView
    private lateinit var hourlyTempSumView21: TextView
    private lateinit var hourlyDetailsView21: TextView
    private lateinit var hourlyTimeView22: TextView
    private lateinit var hourlyIconView22: TextView
    private lateinit var hourlyTempSumView22: TextView
    private lateinit var hourlyDetailsView22: TextView
    private lateinit var hourlyTimeView23: TextView
    private lateinit var hourlyIconView23: TextView
    private lateinit var hourlyTempSumView23: TextView
    private lateinit var hourlyDetailsView23: TextView
    /**
     * Hour 24 is the last group. A view left unassigned here only fails when updateDisplay()
     * reaches hour 24, after hours 1 to 23 have already been written.
     */
    private lateinit var hourlyTimeView24: TextView
    private lateinit var hourlyIconView24: TextView
    private lateinit var hourlyTempSumView24: TextView
    private lateinit var hourlyDetailsView24: TextView

    /**
     * Unlike the fields above, this has an initial value rather than being lateinit, so reading it
     * never throws.
     *
     * While this is empty, every language switch takes its else branch.
     *
     * Holds the default locale's language code, for example "en", and stays empty until
     * onViewCreated runs; a later locale change is picked up only when the view is created again.
     */
    private var systemLanguage = ""

    /**
     * Always returns a freshly inflated view, never null, even though the signature allows null.
     * The lateinit view fields below are not bound here, so nothing may read them on the strength
     * of this method alone.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
        ): View? {
            // The third argument is false because the fragment manager adds the returned view to
            // the container itself. Passing the container still lets the root's layout params be
            // resolved against it.
            return inflater.inflate(R.layout.page_1, container, false)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        systemLanguage = Locale.getDefault().language
        // A detached fragment or an id missing from the activity layout makes the lookup null, and
        // !! then throws NullPointerException before any weather data is read.
        currentTemp = activity?.findViewById(R.id.tempNow)!!
        currentTempFeels = activity?.findViewById(R.id.tempFeelsNow)!!
        currentDetailsView = activity?.findViewById(R.id.detailsNow)!!
        currentIcon = activity?.findViewById(R.id.iconNow)!!
        currentSummaryNow = activity?.findViewById(R.id.summaryNow)!!
        hourlySummary = activity?.findViewById(R.id.summaryHours)!!
        hourlyTimeView1 = activity?.findViewById(R.id.hourlyTime1)!!
        hourlyIconView1 = activity?.findViewById(R.id.hourlyIcon1)!!
        hourlyTempSumView1 = activity?.findViewById(R.id.hourlyTempSummary1)!!
        hourlyDetailsView1 = activity?.findViewById(R.id.hourlyDetails1)!!
        hourlyTimeView2 = activity?.findViewById(R.id.hourlyTime2)!!
        hourlyIconView2 = activity?.findViewById(R.id.hourlyIcon2)!!
        hourlyTempSumView2 = activity?.findViewById(R.id.hourlyTempSummary2)!!
        hourlyDetailsView2 = activity?.findViewById(R.id.hourlyDetails2)!!
        hourlyTimeView3 = activity?.findViewById(R.id.hourlyTime3)!!
        hourlyIconView3 = activity?.findViewById(R.id.hourlyIcon3)!!
        hourlyTempSumView3 = activity?.findViewById(R.id.hourlyTempSummary3)!!
        hourlyDetailsView3 = activity?.findViewById(R.id.hourlyDetails3)!!
        hourlyTimeView4 = activity?.findViewById(R.id.hourlyTime4)!!
        hourlyIconView4 = activity?.findViewById(R.id.hourlyIcon4)!!
        hourlyTempSumView4 = activity?.findViewById(R.id.hourlyTempSummary4)!!
        hourlyDetailsView4 = activity?.findViewById(R.id.hourlyDetails4)!!
        hourlyTimeView5 = activity?.findViewById(R.id.hourlyTime5)!!
        hourlyIconView5 = activity?.findViewById(R.id.hourlyIcon5)!!
        hourlyTempSumView5 = activity?.findViewById(R.id.hourlyTempSummary5)!!
        hourlyDetailsView5 = activity?.findViewById(R.id.hourlyDetails5)!!
        hourlyTimeView6 = activity?.findViewById(R.id.hourlyTime6)!!
        hourlyIconView6 = activity?.findViewById(R.id.hourlyIcon6)!!
        hourlyTempSumView6 = activity?.findViewById(R.id.hourlyTempSummary6)!!
        hourlyDetailsView6 = activity?.findViewById(R.id.hourlyDetails6)!!
        hourlyTimeView7 = activity?.findViewById(R.id.hourlyTime7)!!
        hourlyIconView7 = activity?.findViewById(R.id.hourlyIcon7)!!
        hourlyTempSumView7 = activity?.findViewById(R.id.hourlyTempSummary7)!!
        hourlyDetailsView7 = activity?.findViewById(R.id.hourlyDetails7)!!
        hourlyTimeView8 = activity?.findViewById(R.id.hourlyTime8)!!
        hourlyIconView8 = activity?.findViewById(R.id.hourlyIcon8)!!
        hourlyTempSumView8 = activity?.findViewById(R.id.hourlyTempSummary8)!!
        hourlyDetailsView8 = activity?.findViewById(R.id.hourlyDetails8)!!
        hourlyTimeView9 = activity?.findViewById(R.id.hourlyTime9)!!
        hourlyIconView9 = activity?.findViewById(R.id.hourlyIcon9)!!
        hourlyTempSumView9 = activity?.findViewById(R.id.hourlyTempSummary9)!!
        hourlyDetailsView9 = activity?.findViewById(R.id.hourlyDetails9)!!
        hourlyTimeView10 = activity?.findViewById(R.id.hourlyTime10)!!
        hourlyIconView10 = activity?.findViewById(R.id.hourlyIcon10)!!
        hourlyTempSumView10 = activity?.findViewById(R.id.hourlyTempSummary10)!!
        hourlyDetailsView10 = activity?.findViewById(R.id.hourlyDetails10)!!
        hourlyTimeView11 = activity?.findViewById(R.id.hourlyTime11)!!
        hourlyIconView11 = activity?.findViewById(R.id.hourlyIcon11)!!
        hourlyTempSumView11 = activity?.findViewById(R.id.hourlyTempSummary11)!!
        hourlyDetailsView11 = activity?.findViewById(R.id.hourlyDetails11)!!
        hourlyTimeView12 = activity?.findViewById(R.id.hourlyTime12)!!
        hourlyIconView12 = activity?.findViewById(R.id.hourlyIcon12)!!
        hourlyTempSumView12 = activity?.findViewById(R.id.hourlyTempSummary12)!!
        hourlyDetailsView12 = activity?.findViewById(R.id.hourlyDetails12)!!
        hourlyTimeView13 = activity?.findViewById(R.id.hourlyTime13)!!
        hourlyIconView13 = activity?.findViewById(R.id.hourlyIcon13)!!
        hourlyTempSumView13 = activity?.findViewById(R.id.hourlyTempSummary13)!!
        hourlyDetailsView13 = activity?.findViewById(R.id.hourlyDetails13)!!
        hourlyTimeView14 = activity?.findViewById(R.id.hourlyTime14)!!
        hourlyIconView14 = activity?.findViewById(R.id.hourlyIcon14)!!
        hourlyTempSumView14 = activity?.findViewById(R.id.hourlyTempSummary14)!!
        hourlyDetailsView14 = activity?.findViewById(R.id.hourlyDetails14)!!
        hourlyTimeView15 = activity?.findViewById(R.id.hourlyTime15)!!
        hourlyIconView15 = activity?.findViewById(R.id.hourlyIcon15)!!
        hourlyTempSumView15 = activity?.findViewById(R.id.hourlyTempSummary15)!!
        hourlyDetailsView15 = activity?.findViewById(R.id.hourlyDetails15)!!
        hourlyTimeView16 = activity?.findViewById(R.id.hourlyTime16)!!
        hourlyIconView16 = activity?.findViewById(R.id.hourlyIcon16)!!
        hourlyTempSumView16 = activity?.findViewById(R.id.hourlyTempSummary16)!!
        hourlyDetailsView16 = activity?.findViewById(R.id.hourlyDetails16)!!
        hourlyTimeView17 = activity?.findViewById(R.id.hourlyTime17)!!
        hourlyIconView17 = activity?.findViewById(R.id.hourlyIcon17)!!
        hourlyTempSumView17 = activity?.findViewById(R.id.hourlyTempSummary17)!!
        hourlyDetailsView17 = activity?.findViewById(R.id.hourlyDetails17)!!
        hourlyTimeView18 = activity?.findViewById(R.id.hourlyTime18)!!
        hourlyIconView18 = activity?.findViewById(R.id.hourlyIcon18)!!
        hourlyTempSumView18 = activity?.findViewById(R.id.hourlyTempSummary18)!!
        hourlyDetailsView18 = activity?.findViewById(R.id.hourlyDetails18)!!
        hourlyTimeView19 = activity?.findViewById(R.id.hourlyTime19)!!
        hourlyIconView19 = activity?.findViewById(R.id.hourlyIcon19)!!
        hourlyTempSumView19 = activity?.findViewById(R.id.hourlyTempSummary19)!!
        hourlyDetailsView19 = activity?.findViewById(R.id.hourlyDetails19)!!
        hourlyTimeView20 = activity?.findViewById(R.id.hourlyTime20)!!
        hourlyIconView20 = activity?.findViewById(R.id.hourlyIcon20)!!
        hourlyTempSumView20 = activity?.findViewById(R.id.hourlyTempSummary20)!!
        hourlyDetailsView20 = activity?.findViewById(R.id.hourlyDetails20)!!
        hourlyTimeView21 = activity?.findViewById(R.id.hourlyTime21)!!
        hourlyIconView21 = activity?.findViewById(R.id.hourlyIcon21)!!
        hourlyTempSumView21 = activity?.findViewById(R.id.hourlyTempSummary21)!!
        hourlyDetailsView21 = activity?.findViewById(R.id.hourlyDetails21)!!
        hourlyTimeView22 = activity?.findViewById(R.id.hourlyTime22)!!
        hourlyIconView22 = activity?.findViewById(R.id.hourlyIcon22)!!
        hourlyTempSumView22 = activity?.findViewById(R.id.hourlyTempSummary22)!!
        hourlyDetailsView22 = activity?.findViewById(R.id.hourlyDetails22)!!
        hourlyTimeView23 = activity?.findViewById(R.id.hourlyTime23)!!
        hourlyIconView23 = activity?.findViewById(R.id.hourlyIcon23)!!
        hourlyTempSumView23 = activity?.findViewById(R.id.hourlyTempSummary23)!!
        hourlyDetailsView23 = activity?.findViewById(R.id.hourlyDetails23)!!
        hourlyTimeView24 = activity?.findViewById(R.id.hourlyTime24)!!
        hourlyIconView24 = activity?.findViewById(R.id.hourlyIcon24)!!
        hourlyTempSumView24 = activity?.findViewById(R.id.hourlyTempSummary24)!!
        hourlyDetailsView24 = activity?.findViewById(R.id.hourlyDetails24)!!

        // The file name "My prefs" and the key "jsonData" must match whatever writes the cached
        // forecast, or this screen always sees the "default" value.
        val myPrefs = activity?.getSharedPreferences("My prefs", Context.MODE_PRIVATE)
        val jsonData = myPrefs?.getString("jsonData", "default")

        // getString hands back the passed default object itself when nothing is stored
        if (jsonData !== "default") {

            // This parsed object feeds only the current-conditions fields; the hourly loop below
            // receives the raw string instead.
            val jsonWeb = JSONObject(jsonData!!)
            try {
                // Index 0 fills slot 1, so index n fills slot n + 1. A JSONException in any call
                // skips every later assignment in this block, leaving those slots uninitialized.
                getHourlyDayForecast(jsonData, 0).also { mCurrentWeatherHourly1 = it }
                getHourlyDayForecast(jsonData, 1).also { mCurrentWeatherHourly2 = it }
                getHourlyDayForecast(jsonData, 2).also { mCurrentWeatherHourly3 = it }
                getHourlyDayForecast(jsonData, 3).also { mCurrentWeatherHourly4 = it }
                getHourlyDayForecast(jsonData, 4).also { mCurrentWeatherHourly5 = it }
                getHourlyDayForecast(jsonData, 5).also { mCurrentWeatherHourly6 = it }
                getHourlyDayForecast(jsonData, 6).also { mCurrentWeatherHourly7 = it }
                getHourlyDayForecast(jsonData, 7).also { mCurrentWeatherHourly8 = it }
                getHourlyDayForecast(jsonData, 8).also { mCurrentWeatherHourly9 = it }
                getHourlyDayForecast(jsonData, 9).also { mCurrentWeatherHourly10 = it }
                getHourlyDayForecast(jsonData, 10).also { mCurrentWeatherHourly11 = it }
                getHourlyDayForecast(jsonData, 11).also { mCurrentWeatherHourly12 = it }
                getHourlyDayForecast(jsonData, 12).also { mCurrentWeatherHourly13 = it }
                getHourlyDayForecast(jsonData, 13).also { mCurrentWeatherHourly14 = it }
                getHourlyDayForecast(jsonData, 14).also { mCurrentWeatherHourly15 = it }
                getHourlyDayForecast(jsonData, 15).also { mCurrentWeatherHourly16 = it }
                getHourlyDayForecast(jsonData, 16).also { mCurrentWeatherHourly17 = it }
                getHourlyDayForecast(jsonData, 17).also { mCurrentWeatherHourly18 = it }
                getHourlyDayForecast(jsonData, 18).also { mCurrentWeatherHourly19 = it }
                getHourlyDayForecast(jsonData, 19).also { mCurrentWeatherHourly20 = it }
                getHourlyDayForecast(jsonData, 20).also { mCurrentWeatherHourly21 = it }
                getHourlyDayForecast(jsonData, 21).also { mCurrentWeatherHourly22 = it }
                getHourlyDayForecast(jsonData, 22).also { mCurrentWeatherHourly23 = it }
                getHourlyDayForecast(jsonData, 23).also { mCurrentWeatherHourly24 = it }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // optDouble gives NaN when the key is absent or not numeric, and roundToInt further
            // down throws IllegalArgumentException on NaN.
            val currentTemp: Double =
                jsonWeb.optJSONObject("currentConditions").optDouble("temp")
            val currentTempFeels: Double =
                jsonWeb.optJSONObject("currentConditions").optDouble("feelslike")
            val currentHumidity: Double =
                jsonWeb.optJSONObject("currentConditions").optDouble("humidity")
            //pressure change to Imperial/Metric
            val currentPressure: String = jsonWeb.optJSONObject("currentConditions")
                .optString("pressure")
            val currentWindSpeed: String = jsonWeb.optJSONObject("currentConditions")
                .optString("windspeed")
            val currentWindAngle: Double = jsonWeb.optJSONObject("currentConditions")
                .optDouble("winddir")
            val currentUviIndex: String = jsonWeb.optJSONObject("currentConditions")
                .optString("uvindex")
            val currentIconName: String = jsonWeb.optJSONObject("currentConditions")
                .optString("icon")
            val currentSummaryNowText: String =
                jsonWeb.optJSONObject("currentConditions").optString("conditions")
            val currentDescriptionDay: String = jsonWeb.optJSONArray("days")
                .optJSONObject(0).optString("description")
            // Unlike the opt calls around it, getJSONObject throws JSONException when
            // "currentConditions" is missing.
            val cloudCover: Double = jsonWeb.getJSONObject("currentConditions")
                .optDouble("cloudcover")
            // optLong gives 0 when the key is absent, so the formatter below receives 0 rather
            // than an error.
            val sunriseTime: Long = jsonWeb.optJSONArray("days").optJSONObject(0)
                .optLong("sunriseEpoch")
            val sunsetTime: Long = jsonWeb.optJSONArray("days").optJSONObject(0)
                .optLong("sunsetEpoch")
            // optString gives an empty string when "timezone" is absent; that value is passed as
            // is to sunsetSunriseFormatter.
            val timezone: String = jsonWeb.optString("timezone")

            Log.d("currentDescriptionDay", currentDescriptionDay.toString())
            //SummaryMinutely
            try {
                // optJSONObject returns null when "minutely" is absent, so optString throws
                // NullPointerException, which the catch turns into leaving the minutely text
                // unchanged.
                val currentSummaryMinutesText: String =
                    jsonWeb.optJSONObject("minutely").optString("summary")
                currentSummaryMinutes.text = currentSummaryMinutesText
            } catch (e: NullPointerException) {
                // no minutely noteText, continue
            }

            // roundToInt rounds ties toward positive infinity: 21.5 becomes 22 and -3.5 becomes
            // -3.
            val currentHumidityRound: Int = currentHumidity.roundToInt()
            val currentTempRound: Int = currentTemp.roundToInt()
            val currentTempRoundFeels: Int = currentTempFeels.roundToInt()
            //для конвертации pressure change Imperial/Metric
            val currentPressureRound: String = setFormattedPressure(currentPressure) +
                    setLocalUnitsPressure()
            // As with pressure, the value and its unit suffix are joined directly, so any space
            // between them has to come from one of the two helpers.
            val currentWindRound: String = setLocalWind(currentWindSpeed) +
                    setLocalUnitsWind()
            // The angle is rounded to whole degrees before picking a direction icon, for example
            // 247.6 becomes 248.
            val currentWindDirRound: String = setIconWindDirection(currentWindAngle.roundToInt())
            // The UV index is shown as the raw string, which is empty when the key is absent.
            val currentUviRound: String = currentUviIndex
            val currentCloudCoverRound: Int = cloudCover.roundToInt()
            // Both times are formatted against the response's own "timezone" field, not the device
            // zone.
            val sunriseTimeRound: String = sunsetSunriseFormatter(timezone, sunriseTime)
            val sunsetTimeRound: String = sunsetSunriseFormatter(timezone, sunsetTime)

            // The local vals above shadow the view fields of the same name, so "this." is needed
            // here to reach the TextView.
            this.currentTemp.text = getString(R.string.temp_now, currentTempRound.toString())
            this.currentTempFeels.text = getString(
                R.string.feels_now,
                currentTempRoundFeels.toString()
            )
            // The argument order must match the placeholders in details_now: humidity, pressure,
            // wind, wind direction, UV, cloud cover, sunrise, sunset.
            currentDetailsView.text = getString(
                R.string.details_now, currentHumidityRound.toString(),
                currentPressureRound, currentWindRound, currentWindDirRound,
                currentUviRound, currentCloudCoverRound.toString(),
                sunriseTimeRound, sunsetTimeRound
            )
            currentIcon.text = setIcon(currentIconName).toSpanned()
            currentSummaryNow.text = currentSummaryNowText
            // The hourly summary shows the description of days[0], not text taken from the hourly
            // entries.
            hourlySummary.text = currentDescriptionDay

            // This test compares content, while the outer test compares identity, so updateDisplay
            // runs only when the stored text differs from "default".
            if (jsonData != "default") {
                updateDisplay()
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Metoda <updateDisplay()>
     * u kojoj se postavljaju konkretni parametri na
     * korisnicko sucelje
     */

    private fun updateDisplay() {

        // Pravimo time publicu
        val publicationTime1: String = mCurrentWeatherHourly1?.hourlyFormatedTime.toString()
        // When a record is null, the safe call gives null, and toString() on a null reference
        // gives the text "null". The time view would then show "null" rather than staying empty.
        val publicationTime2: String = mCurrentWeatherHourly2?.hourlyFormatedTime.toString()
        val publicationTime3: String = mCurrentWeatherHourly3?.hourlyFormatedTime.toString()
        val publicationTime4: String = mCurrentWeatherHourly4?.hourlyFormatedTime.toString()
        val publicationTime5: String = mCurrentWeatherHourly5?.hourlyFormatedTime.toString()
        val publicationTime6: String = mCurrentWeatherHourly6?.hourlyFormatedTime.toString()
        val publicationTime7: String = mCurrentWeatherHourly7?.hourlyFormatedTime.toString()
        val publicationTime8: String = mCurrentWeatherHourly8?.hourlyFormatedTime.toString()
        val publicationTime9: String = mCurrentWeatherHourly9?.hourlyFormatedTime.toString()
        val publicationTime10: String = mCurrentWeatherHourly10?.hourlyFormatedTime.toString()
        val publicationTime11: String = mCurrentWeatherHourly11?.hourlyFormatedTime.toString()
        val publicationTime12: String = mCurrentWeatherHourly12?.hourlyFormatedTime.toString()
        val publicationTime13: String = mCurrentWeatherHourly13?.hourlyFormatedTime.toString()
        val publicationTime14: String = mCurrentWeatherHourly14?.hourlyFormatedTime.toString()
        val publicationTime15: String = mCurrentWeatherHourly15?.hourlyFormatedTime.toString()
        val publicationTime16: String = mCurrentWeatherHourly16?.hourlyFormatedTime.toString()
        val publicationTime17: String = mCurrentWeatherHourly17?.hourlyFormatedTime.toString()
        val publicationTime18: String = mCurrentWeatherHourly18?.hourlyFormatedTime.toString()
        val publicationTime19: String = mCurrentWeatherHourly19?.hourlyFormatedTime.toString()
        val publicationTime20: String = mCurrentWeatherHourly20?.hourlyFormatedTime.toString()
        val publicationTime21: String = mCurrentWeatherHourly21?.hourlyFormatedTime.toString()
        val publicationTime22: String = mCurrentWeatherHourly22?.hourlyFormatedTime.toString()
        val publicationTime23: String = mCurrentWeatherHourly23?.hourlyFormatedTime.toString()
        // All 24 times are read before any view is written. A later failure in the per-hour blocks
        // therefore does not change these strings, only which views get them.
        val publicationTime24: String = mCurrentWeatherHourly24?.hourlyFormatedTime.toString()

        // Pravimo ikonu
        val currentHourlyIcon1 = mCurrentWeatherHourly1?.hourlyIcon
        // The icon codes stay nullable. A null code skips setIcon() and sets the icon view text to
        // null, which TextView shows as empty.
        val currentHourlyIcon2 = mCurrentWeatherHourly2?.hourlyIcon
        val currentHourlyIcon3 = mCurrentWeatherHourly3?.hourlyIcon
        val currentHourlyIcon4 = mCurrentWeatherHourly4?.hourlyIcon
        val currentHourlyIcon5 = mCurrentWeatherHourly5?.hourlyIcon
        val currentHourlyIcon6 = mCurrentWeatherHourly6?.hourlyIcon
        val currentHourlyIcon7 = mCurrentWeatherHourly7?.hourlyIcon
        val currentHourlyIcon8 = mCurrentWeatherHourly8?.hourlyIcon
        val currentHourlyIcon9 = mCurrentWeatherHourly9?.hourlyIcon
        val currentHourlyIcon10 = mCurrentWeatherHourly10?.hourlyIcon
        val currentHourlyIcon11 = mCurrentWeatherHourly11?.hourlyIcon
        val currentHourlyIcon12 = mCurrentWeatherHourly12?.hourlyIcon
        val currentHourlyIcon13 = mCurrentWeatherHourly13?.hourlyIcon
        val currentHourlyIcon14 = mCurrentWeatherHourly14?.hourlyIcon
        val currentHourlyIcon15 = mCurrentWeatherHourly15?.hourlyIcon
        val currentHourlyIcon16 = mCurrentWeatherHourly16?.hourlyIcon
        val currentHourlyIcon17 = mCurrentWeatherHourly17?.hourlyIcon
        val currentHourlyIcon18 = mCurrentWeatherHourly18?.hourlyIcon
        val currentHourlyIcon19 = mCurrentWeatherHourly19?.hourlyIcon
        val currentHourlyIcon20 = mCurrentWeatherHourly20?.hourlyIcon
        val currentHourlyIcon21 = mCurrentWeatherHourly21?.hourlyIcon
        val currentHourlyIcon22 = mCurrentWeatherHourly22?.hourlyIcon
        val currentHourlyIcon23 = mCurrentWeatherHourly23?.hourlyIcon
        // A missing record gives a null icon here, but updateDisplay() still throws for that hour
        // at the first "!!" on its humidity.
        val currentHourlyIcon24 = mCurrentWeatherHourly24?.hourlyIcon

        // Puni se vrijeme objave prognoze za prvi sat
        hourlyTimeView1.text = publicationTime1
        // Puni se ikona prognoze za prvi sat
        hourlyIconView1.text = currentHourlyIcon1?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        // Vlaga, tlak, vjetar i naoblaka; tekst "null" se zamjenjuje zadanom vrijednoscu
        val currentHourlyHumidity1 = mCurrentWeatherHourly1?.hourlyHumidity!!.replace("null", "65").toDouble().roundToInt().toString()
        // The humidity line above already forced this record through "!!", so here only a null
        // pressure field gives null. That null goes into getString as the second format argument
        // instead of throwing.
        val currentHourlyPressure1 = mCurrentWeatherHourly1?.hourlyPressure?.let { setFormattedPressure(it) }
        // The unit string is fetched again for every hour and becomes the third format argument,
        // right after the pressure value.
        val currentHourlyPressureUnits1 = setLocalUnitsPressure()
        // "!!" throws a NullPointerException when the wind text is null. By then this hour's time
        // and icon views are already written, and views of later hours keep whatever text they had
        // before.
        val currentHourlyWind1 = setLocalWind(mCurrentWeatherHourly1?.hourlyWind!!)
        // Wind units are the fifth format argument, after the wind value from setLocalWind().
        val currentHourlyWindUnits1 = setLocalUnitsWind()
        // The direction goes to setIconWindDirection() as an Int. A null direction skips that call
        // and becomes a null sixth argument rather than throwing.
        val currentHourlyWindDirection1 = mCurrentWeatherHourly1?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // Every "null" substring is replaced by "50" before parsing, so "null" becomes 50.0 and
        // then "50". "72.5" gives "73", because roundToInt() rounds ties up, and "12.4" gives
        // "12". Text that is still not a number throws NumberFormatException. For this hour the
        // humidity line above uses 65 as its replacement instead.
        val currentHourlyCloudCover1 = mCurrentWeatherHourly1?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails1 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity1,
            currentHourlyPressure1,
            currentHourlyPressureUnits1,
            currentHourlyWind1,
            currentHourlyWindUnits1,
            currentHourlyWindDirection1,
            currentHourlyCloudCover1
        )
        // The details string takes seven arguments in a fixed order: humidity, pressure, pressure
        // units, wind, wind units, direction and cloud cover. That order must match the
        // placeholders in R.string.hourlyDetails1, which all 24 hours share. getString needs the
        // fragment to be attached, or it throws IllegalStateException.
        hourlyDetailsView1.text = hourlyDetails1
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum1 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly1?.hourlySummary,
            mCurrentWeatherHourly1?.hourlyTemperature.toString(),
            mCurrentWeatherHourly1?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za prvi sat
        hourlyTempSumView1.text = hourlyTempSum1
        // Puni se time objave prognoze za drugi sat
        hourlyTimeView2.text = publicationTime2
        // Puni se ikona prognoze za drugi sat
        hourlyIconView2.text = currentHourlyIcon2?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity2 = mCurrentWeatherHourly2?.hourlyHumidity!!.replace("null", "65").toDouble().roundToInt().toString()
        // The temperature summary above used R.string.hourlyTempSum1, as every hour does. A null
        // temperature or apparent temperature appears as the text "null" because toString() runs
        // on the nullable value. The summary text itself is passed as it is.
        val currentHourlyPressure2 = mCurrentWeatherHourly2?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits2 = setLocalUnitsPressure()
        // If hour 2's wind is null, this throws after hour 1 is fully written and after hour 2's
        // time and icon are set. Hours 3 to 24 keep their earlier text.
        val currentHourlyWind2 = setLocalWind(mCurrentWeatherHourly2?.hourlyWind!!)
        val currentHourlyWindUnits2 = setLocalUnitsWind()
        val currentHourlyWindDirection2 = mCurrentWeatherHourly2?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // This uses the same "null" → "50" rule as hour 1. Hour 2's humidity above also uses 65.
        val currentHourlyCloudCover2 = mCurrentWeatherHourly2?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails2 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity2,
            currentHourlyPressure2,
            currentHourlyPressureUnits2,
            currentHourlyWind2,
            currentHourlyWindUnits2,
            currentHourlyWindDirection2,
            currentHourlyCloudCover2
        )
        // This uses the same seven-argument order and shared resource as hour 1, so changing the
        // placeholders in hourlyDetails1 changes all 24 hours at once.
        hourlyDetailsView2.text = hourlyDetails2
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum2 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly2?.hourlySummary,
            mCurrentWeatherHourly2?.hourlyTemperature.toString(),
            mCurrentWeatherHourly2?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za drugi sat
        hourlyTempSumView2.text = hourlyTempSum2
        // Puni se time objave prognoze za treći sat
        hourlyTimeView3.text = publicationTime3
        // Puni se ikona prognoze za treći sat
        hourlyIconView3.text = currentHourlyIcon3?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity3 = mCurrentWeatherHourly3?.hourlyHumidity!!.replace("null", "65").toDouble().roundToInt().toString()
        val currentHourlyPressure3 = mCurrentWeatherHourly3?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits3 = setLocalUnitsPressure()
        // A null wind for hour 3 stops updateDisplay() here, leaving hours 4 to 24 untouched.
        val currentHourlyWind3 = setLocalWind(mCurrentWeatherHourly3?.hourlyWind!!)
        val currentHourlyWindUnits3 = setLocalUnitsWind()
        val currentHourlyWindDirection3 = mCurrentWeatherHourly3?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // A value like "49.5" becomes "50" here. A "null" text also becomes "50".
        val currentHourlyCloudCover3 = mCurrentWeatherHourly3?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails3 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity3,
            currentHourlyPressure3,
            currentHourlyPressureUnits3,
            currentHourlyWind3,
            currentHourlyWindUnits3,
            currentHourlyWindDirection3,
            currentHourlyCloudCover3
        )
        // Hour 3's details use the same argument order as hour 1.
        hourlyDetailsView3.text = hourlyDetails3
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum3 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly3?.hourlySummary,
            mCurrentWeatherHourly3?.hourlyTemperature.toString(),
            mCurrentWeatherHourly3?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za treći sat
        hourlyTempSumView3.text = hourlyTempSum3
        // Puni se time objave prognoze za četvrti sat
        hourlyTimeView4.text = publicationTime4
        // Puni se ikona prognoze za četvrti sat
        hourlyIconView4.text = currentHourlyIcon4?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity4 = mCurrentWeatherHourly4?.hourlyHumidity!!.replace("null", "65").toDouble().roundToInt().toString()
        val currentHourlyPressure4 = mCurrentWeatherHourly4?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits4 = setLocalUnitsPressure()
        // A null wind for hour 4 throws here, after hours 1 to 3 are fully written.
        val currentHourlyWind4 = setLocalWind(mCurrentWeatherHourly4?.hourlyWind!!)
        val currentHourlyWindUnits4 = setLocalUnitsWind()
        val currentHourlyWindDirection4 = mCurrentWeatherHourly4?.hourlyWindDirection?.let { setIconWindDirection(it) }
        val currentHourlyCloudCover4 = mCurrentWeatherHourly4?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails4 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity4,
            currentHourlyPressure4,
            currentHourlyPressureUnits4,
            currentHourlyWind4,
            currentHourlyWindUnits4,
            currentHourlyWindDirection4,
            currentHourlyCloudCover4
        )
        // Hour 4's details use the same argument order as hour 1.
        hourlyDetailsView4.text = hourlyDetails4
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum4 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly4?.hourlySummary,
            mCurrentWeatherHourly4?.hourlyTemperature.toString(),
            mCurrentWeatherHourly4?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za četvrti sat
        hourlyTempSumView4.text = hourlyTempSum4
        // Puni se time objave prognoze za peti sat
        hourlyTimeView5.text = publicationTime5
        // Puni se ikona prognoze za peti sat
        hourlyIconView5.text = currentHourlyIcon5?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity5 = mCurrentWeatherHourly5?.hourlyHumidity!!.replace("null", "65").toDouble().roundToInt().toString()
        val currentHourlyPressure5 = mCurrentWeatherHourly5?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits5 = setLocalUnitsPressure()
        // A null wind for hour 5 throws here, after hours 1 to 4 are written.
        val currentHourlyWind5 = setLocalWind(mCurrentWeatherHourly5?.hourlyWind!!)
        val currentHourlyWindUnits5 = setLocalUnitsWind()
        val currentHourlyWindDirection5 = mCurrentWeatherHourly5?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // Hour 5 is the last hour whose humidity above uses 65 as its "null" replacement. Cloud
        // cover still uses 50.
        val currentHourlyCloudCover5 = mCurrentWeatherHourly5?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails5 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity5,
            currentHourlyPressure5,
            currentHourlyPressureUnits5,
            currentHourlyWind5,
            currentHourlyWindUnits5,
            currentHourlyWindDirection5,
            currentHourlyCloudCover5
        )
        // Hour 5's details use the same argument order as hour 1.
        hourlyDetailsView5.text = hourlyDetails5
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum5 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly5?.hourlySummary,
            mCurrentWeatherHourly5?.hourlyTemperature.toString(),
            mCurrentWeatherHourly5?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za peti sat
        hourlyTempSumView5.text = hourlyTempSum5
        // Puni se time objave prognoze za šesti sat
        hourlyTimeView6.text = publicationTime6
        // Puni se ikona prognoze za šesti sat
        hourlyIconView6.text = currentHourlyIcon6?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity6 = mCurrentWeatherHourly6?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure6 = mCurrentWeatherHourly6?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits6 = setLocalUnitsPressure()
        // A null wind for hour 6 throws here, after hours 1 to 5 are written.
        val currentHourlyWind6 = setLocalWind(mCurrentWeatherHourly6?.hourlyWind!!)
        val currentHourlyWindUnits6 = setLocalUnitsWind()
        val currentHourlyWindDirection6 = mCurrentWeatherHourly6?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // From this hour on, both the humidity above and this cloud cover replace "null" with 50.
        // "null" gives "50" and "88.7" gives "89".
        val currentHourlyCloudCover6 = mCurrentWeatherHourly6?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails6 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity6,
            currentHourlyPressure6,
            currentHourlyPressureUnits6,
            currentHourlyWind6,
            currentHourlyWindUnits6,
            currentHourlyWindDirection6,
            currentHourlyCloudCover6
        )
        // Hour 6's details use the same argument order as hour 1.
        hourlyDetailsView6.text = hourlyDetails6
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum6 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly6?.hourlySummary,
            mCurrentWeatherHourly6?.hourlyTemperature.toString(),
            mCurrentWeatherHourly6?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za šesti sat
        hourlyTempSumView6.text = hourlyTempSum6
        // Puni se time objave prognoze za sedmi sat
        hourlyTimeView7.text = publicationTime7
        // Puni se ikona prognoze za sedmi sat
        hourlyIconView7.text = currentHourlyIcon7?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity7 = mCurrentWeatherHourly7?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure7 = mCurrentWeatherHourly7?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits7 = setLocalUnitsPressure()
        // A null wind for hour 7 throws here, after hours 1 to 6 are written.
        val currentHourlyWind7 = setLocalWind(mCurrentWeatherHourly7?.hourlyWind!!)
        val currentHourlyWindUnits7 = setLocalUnitsWind()
        val currentHourlyWindDirection7 = mCurrentWeatherHourly7?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // Text that still cannot be parsed after the "null" replacement throws
        // NumberFormatException and stops all later hours.
        val currentHourlyCloudCover7 = mCurrentWeatherHourly7?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails7 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity7,
            currentHourlyPressure7,
            currentHourlyPressureUnits7,
            currentHourlyWind7,
            currentHourlyWindUnits7,
            currentHourlyWindDirection7,
            currentHourlyCloudCover7
        )
        // Hour 7's details use the same argument order as hour 1.
        hourlyDetailsView7.text = hourlyDetails7
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum7 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly7?.hourlySummary,
            mCurrentWeatherHourly7?.hourlyTemperature.toString(),
            mCurrentWeatherHourly7?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za sedmi sat
        hourlyTempSumView7.text = hourlyTempSum7
        // Puni se time objave prognoze za osmi sat
        hourlyTimeView8.text = publicationTime8
        // Puni se ikona prognoze za osmi sat
        hourlyIconView8.text = currentHourlyIcon8?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity8 = mCurrentWeatherHourly8?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure8 = mCurrentWeatherHourly8?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits8 = setLocalUnitsPressure()
        // A null wind for hour 8 throws here, after hours 1 to 7 are written.
        val currentHourlyWind8 = setLocalWind(mCurrentWeatherHourly8?.hourlyWind!!)
        val currentHourlyWindUnits8 = setLocalUnitsWind()
        val currentHourlyWindDirection8 = mCurrentWeatherHourly8?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // Cloud cover is rounded to a whole number: "30.2" gives "30".
        val currentHourlyCloudCover8 = mCurrentWeatherHourly8?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails8 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity8,
            currentHourlyPressure8,
            currentHourlyPressureUnits8,
            currentHourlyWind8,
            currentHourlyWindUnits8,
            currentHourlyWindDirection8,
            currentHourlyCloudCover8
        )
        // Hour 8's details use the same argument order as hour 1.
        hourlyDetailsView8.text = hourlyDetails8
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum8 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly8?.hourlySummary,
            mCurrentWeatherHourly8?.hourlyTemperature.toString(),
            mCurrentWeatherHourly8?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za osmi sat
        hourlyTempSumView8.text = hourlyTempSum8
        // Puni se time objave prognoze za deveti sat
        hourlyTimeView9.text = publicationTime9
        // Puni se ikona prognoze za deveti sat
        hourlyIconView9.text = currentHourlyIcon9?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity9 = mCurrentWeatherHourly9?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure9 = mCurrentWeatherHourly9?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits9 = setLocalUnitsPressure()
        // A null wind for hour 9 throws here, after hours 1 to 8 are written.
        val currentHourlyWind9 = setLocalWind(mCurrentWeatherHourly9?.hourlyWind!!)
        val currentHourlyWindUnits9 = setLocalUnitsWind()
        val currentHourlyWindDirection9 = mCurrentWeatherHourly9?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // A "null" text becomes "50" here. Other non-numeric text throws.
        val currentHourlyCloudCover9 = mCurrentWeatherHourly9?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails9 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity9,
            currentHourlyPressure9,
            currentHourlyPressureUnits9,
            currentHourlyWind9,
            currentHourlyWindUnits9,
            currentHourlyWindDirection9,
            currentHourlyCloudCover9
        )
        // Hour 9's details use the same argument order as hour 1.
        hourlyDetailsView9.text = hourlyDetails9
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum9 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly9?.hourlySummary,
            mCurrentWeatherHourly9?.hourlyTemperature.toString(),
            mCurrentWeatherHourly9?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za deveti sat
        hourlyTempSumView9.text = hourlyTempSum9
        // Puni se time objave prognoze za deseti sat
        hourlyTimeView10.text = publicationTime10
        // Puni se ikona prognoze za deseti sat
        hourlyIconView10.text = currentHourlyIcon10?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity10 = mCurrentWeatherHourly10?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure10 = mCurrentWeatherHourly10?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits10 = setLocalUnitsPressure()
        // A null wind for hour 10 throws here, after hours 1 to 9 are written.
        val currentHourlyWind10 = setLocalWind(mCurrentWeatherHourly10?.hourlyWind!!)
        val currentHourlyWindUnits10 = setLocalUnitsWind()
        val currentHourlyWindDirection10 = mCurrentWeatherHourly10?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // Hour 10 follows the same "null" → "50" rule and the same rounding as earlier hours.
        val currentHourlyCloudCover10 = mCurrentWeatherHourly10?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails10 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity10,
            currentHourlyPressure10,
            currentHourlyPressureUnits10,
            currentHourlyWind10,
            currentHourlyWindUnits10,
            currentHourlyWindDirection10,
            currentHourlyCloudCover10
        )
        // Hour 10's details use the same argument order as hour 1.
        hourlyDetailsView10.text = hourlyDetails10
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum10 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly10?.hourlySummary,
            mCurrentWeatherHourly10?.hourlyTemperature.toString(),
            mCurrentWeatherHourly10?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za deseti sat
        hourlyTempSumView10.text = hourlyTempSum10
        // Puni se time objave prognoze za jedanaesti sat
        hourlyTimeView11.text = publicationTime11
        // Puni se ikona prognoze za jedanaesti sat
        hourlyIconView11.text = currentHourlyIcon11?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity11 = mCurrentWeatherHourly11?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure11 = mCurrentWeatherHourly11?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits11 = setLocalUnitsPressure()
        // A null wind for hour 11 throws here, after hours 1 to 10 are written.
        val currentHourlyWind11 = setLocalWind(mCurrentWeatherHourly11?.hourlyWind!!)
        val currentHourlyWindUnits11 = setLocalUnitsWind()
        val currentHourlyWindDirection11 = mCurrentWeatherHourly11?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // A value like "99.5" rounds to "100".
        val currentHourlyCloudCover11 = mCurrentWeatherHourly11?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails11 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity11,
            currentHourlyPressure11,
            currentHourlyPressureUnits11,
            currentHourlyWind11,
            currentHourlyWindUnits11,
            currentHourlyWindDirection11,
            currentHourlyCloudCover11
        )
        // Hour 11's details use the same argument order as hour 1.
        hourlyDetailsView11.text = hourlyDetails11
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum11 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly11?.hourlySummary,
            mCurrentWeatherHourly11?.hourlyTemperature.toString(),
            mCurrentWeatherHourly11?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za jedanaesti sat
        hourlyTempSumView11.text = hourlyTempSum11
        // Puni se time objave prognoze za dvanaesti sat
        hourlyTimeView12.text = publicationTime12
        // Puni se ikona prognoze za dvanaesti sat
        hourlyIconView12.text = currentHourlyIcon12?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity12 = mCurrentWeatherHourly12?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure12 = mCurrentWeatherHourly12?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits12 = setLocalUnitsPressure()
        // A null wind for hour 12 throws here, after hours 1 to 11 are written.
        val currentHourlyWind12 = setLocalWind(mCurrentWeatherHourly12?.hourlyWind!!)
        val currentHourlyWindUnits12 = setLocalUnitsWind()
        val currentHourlyWindDirection12 = mCurrentWeatherHourly12?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // This uses the same "null" replacement as hours 1 to 11.
        val currentHourlyCloudCover12 = mCurrentWeatherHourly12?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails12 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity12,
            currentHourlyPressure12,
            currentHourlyPressureUnits12,
            currentHourlyWind12,
            currentHourlyWindUnits12,
            currentHourlyWindDirection12,
            currentHourlyCloudCover12
        )
        // Hour 12's details use the same argument order as hour 1.
        hourlyDetailsView12.text = hourlyDetails12
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum12 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly12?.hourlySummary,
            mCurrentWeatherHourly12?.hourlyTemperature.toString(),
            mCurrentWeatherHourly12?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za dvanaesti sat
        hourlyTempSumView12.text = hourlyTempSum12
        // Puni se time objave prognoze za trinaesti sat
        hourlyTimeView13.text = publicationTime13
        // Puni se ikona prognoze za trinaesti sat
        hourlyIconView13.text = currentHourlyIcon13?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity13 = mCurrentWeatherHourly13?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure13 = mCurrentWeatherHourly13?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits13 = setLocalUnitsPressure()
        // A null wind for hour 13 throws here, after hours 1 to 12 are written.
        val currentHourlyWind13 = setLocalWind(mCurrentWeatherHourly13?.hourlyWind!!)
        val currentHourlyWindUnits13 = setLocalUnitsWind()
        val currentHourlyWindDirection13 = mCurrentWeatherHourly13?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // A "null" text becomes "50" here. Other non-numeric text throws.
        val currentHourlyCloudCover13 = mCurrentWeatherHourly13?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails13 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity13,
            currentHourlyPressure13,
            currentHourlyPressureUnits13,
            currentHourlyWind13,
            currentHourlyWindUnits13,
            currentHourlyWindDirection13,
            currentHourlyCloudCover13
        )
        // Hour 13's details use the same argument order as hour 1.
        hourlyDetailsView13.text = hourlyDetails13
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum13 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly13?.hourlySummary,
            mCurrentWeatherHourly13?.hourlyTemperature.toString(),
            mCurrentWeatherHourly13?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za trinaesti sat
        hourlyTempSumView13.text = hourlyTempSum13
        // Puni se time objave prognoze za četrnaesti sat
        hourlyTimeView14.text = publicationTime14
        // Puni se ikona prognoze za četrnaesti sat
        hourlyIconView14.text = currentHourlyIcon14?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity14 = mCurrentWeatherHourly14?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure14 = mCurrentWeatherHourly14?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits14 = setLocalUnitsPressure()
        // A null wind for hour 14 throws here, after hours 1 to 13 are written.
        val currentHourlyWind14 = setLocalWind(mCurrentWeatherHourly14?.hourlyWind!!)
        val currentHourlyWindUnits14 = setLocalUnitsWind()
        val currentHourlyWindDirection14 = mCurrentWeatherHourly14?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // This uses the same "null" → "50" rule and rounding as earlier hours.
        val currentHourlyCloudCover14 = mCurrentWeatherHourly14?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails14 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity14,
            currentHourlyPressure14,
            currentHourlyPressureUnits14,
            currentHourlyWind14,
            currentHourlyWindUnits14,
            currentHourlyWindDirection14,
            currentHourlyCloudCover14
        )
        // Hour 14's details use the same argument order as hour 1.
        hourlyDetailsView14.text = hourlyDetails14
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum14 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly14?.hourlySummary,
            mCurrentWeatherHourly14?.hourlyTemperature.toString(),
            mCurrentWeatherHourly14?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za četrnaesti sat
        hourlyTempSumView14.text = hourlyTempSum14
        // Puni se time objave prognoze za petnaesti sat
        hourlyTimeView15.text = publicationTime15
        // Puni se ikona prognoze za petnaesti sat
        hourlyIconView15.text = currentHourlyIcon15?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity15 = mCurrentWeatherHourly15?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure15 = mCurrentWeatherHourly15?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits15 = setLocalUnitsPressure()
        // A null wind for hour 15 throws here, after hours 1 to 14 are written.
        val currentHourlyWind15 = setLocalWind(mCurrentWeatherHourly15?.hourlyWind!!)
        val currentHourlyWindUnits15 = setLocalUnitsWind()
        val currentHourlyWindDirection15 = mCurrentWeatherHourly15?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // "0.4" rounds to "0", and "null" gives "50".
        val currentHourlyCloudCover15 = mCurrentWeatherHourly15?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails15 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity15,
            currentHourlyPressure15,
            currentHourlyPressureUnits15,
            currentHourlyWind15,
            currentHourlyWindUnits15,
            currentHourlyWindDirection15,
            currentHourlyCloudCover15
        )
        // Hour 15's details use the same argument order as hour 1.
        hourlyDetailsView15.text = hourlyDetails15
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum15 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly15?.hourlySummary,
            mCurrentWeatherHourly15?.hourlyTemperature.toString(),
            mCurrentWeatherHourly15?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za petnaesti sat
        hourlyTempSumView15.text = hourlyTempSum15
        // Puni se time objave prognoze za šesntaesti sat
        hourlyTimeView16.text = publicationTime16
        // Puni se ikona prognoze za šesntaesti sat
        hourlyIconView16.text = currentHourlyIcon16?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity16 = mCurrentWeatherHourly16?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure16 = mCurrentWeatherHourly16?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits16 = setLocalUnitsPressure()
        // A null wind for hour 16 throws here, after hours 1 to 15 are written.
        val currentHourlyWind16 = setLocalWind(mCurrentWeatherHourly16?.hourlyWind!!)
        val currentHourlyWindUnits16 = setLocalUnitsWind()
        val currentHourlyWindDirection16 = mCurrentWeatherHourly16?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // This uses the same "null" replacement and rounding as earlier hours.
        val currentHourlyCloudCover16 = mCurrentWeatherHourly16?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails16 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity16,
            currentHourlyPressure16,
            currentHourlyPressureUnits16,
            currentHourlyWind16,
            currentHourlyWindUnits16,
            currentHourlyWindDirection16,
            currentHourlyCloudCover16
        )
        // Hour 16's details use the same argument order as hour 1.
        hourlyDetailsView16.text = hourlyDetails16
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum16 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly16?.hourlySummary,
            mCurrentWeatherHourly16?.hourlyTemperature.toString(),
            mCurrentWeatherHourly16?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za šesntaesti sat
        hourlyTempSumView16.text = hourlyTempSum16
        // Puni se time objave prognoze za sedamnaesti sat
        hourlyTimeView17.text = publicationTime17
        // Puni se ikona prognoze za sedamnaesti sat
        hourlyIconView17.text = currentHourlyIcon17?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity17 = mCurrentWeatherHourly17?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure17 = mCurrentWeatherHourly17?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits17 = setLocalUnitsPressure()
        // A null wind for hour 17 throws here, after hours 1 to 16 are written.
        val currentHourlyWind17 = setLocalWind(mCurrentWeatherHourly17?.hourlyWind!!)
        val currentHourlyWindUnits17 = setLocalUnitsWind()
        val currentHourlyWindDirection17 = mCurrentWeatherHourly17?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // A "null" text becomes "50" here. Other non-numeric text throws.
        val currentHourlyCloudCover17 = mCurrentWeatherHourly17?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails17 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity17,
            currentHourlyPressure17,
            currentHourlyPressureUnits17,
            currentHourlyWind17,
            currentHourlyWindUnits17,
            currentHourlyWindDirection17,
            currentHourlyCloudCover17
        )
        // Hour 17's details use the same argument order as hour 1.
        hourlyDetailsView17.text = hourlyDetails17
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum17 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly17?.hourlySummary,
            mCurrentWeatherHourly17?.hourlyTemperature.toString(),
            mCurrentWeatherHourly17?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za sedamnaesti sat
        hourlyTempSumView17.text = hourlyTempSum17
        // Puni se time objave prognoze za osamnaesti sat
        hourlyTimeView18.text = publicationTime18
        // Puni se ikona prognoze za osamnaesti sat
        hourlyIconView18.text = currentHourlyIcon18?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity18 = mCurrentWeatherHourly18?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure18 = mCurrentWeatherHourly18?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits18 = setLocalUnitsPressure()
        // A null wind for hour 18 throws here, after hours 1 to 17 are written.
        val currentHourlyWind18 = setLocalWind(mCurrentWeatherHourly18?.hourlyWind!!)
        val currentHourlyWindUnits18 = setLocalUnitsWind()
        val currentHourlyWindDirection18 = mCurrentWeatherHourly18?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // This uses the same "null" → "50" rule and rounding as earlier hours.
        val currentHourlyCloudCover18 = mCurrentWeatherHourly18?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails18 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity18,
            currentHourlyPressure18,
            currentHourlyPressureUnits18,
            currentHourlyWind18,
            currentHourlyWindUnits18,
            currentHourlyWindDirection18,
            currentHourlyCloudCover18
        )
        // Hour 18's details use the same argument order as hour 1.
        hourlyDetailsView18.text = hourlyDetails18
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum18 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly18?.hourlySummary,
            mCurrentWeatherHourly18?.hourlyTemperature.toString(),
            mCurrentWeatherHourly18?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za osamnaesti sat
        hourlyTempSumView18.text = hourlyTempSum18
        // Puni se time objave prognoze za devetnaesti sat
        hourlyTimeView19.text = publicationTime19
        // Puni se ikona prognoze za devetnaesti sat
        hourlyIconView19.text = currentHourlyIcon19?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity19 = mCurrentWeatherHourly19?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure19 = mCurrentWeatherHourly19?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits19 = setLocalUnitsPressure()
        // A null wind for hour 19 throws here, after hours 1 to 18 are written.
        val currentHourlyWind19 = setLocalWind(mCurrentWeatherHourly19?.hourlyWind!!)
        val currentHourlyWindUnits19 = setLocalUnitsWind()
        val currentHourlyWindDirection19 = mCurrentWeatherHourly19?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // A "null" text becomes "50" here. Other non-numeric text throws.
        val currentHourlyCloudCover19 = mCurrentWeatherHourly19?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails19 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity19,
            currentHourlyPressure19,
            currentHourlyPressureUnits19,
            currentHourlyWind19,
            currentHourlyWindUnits19,
            currentHourlyWindDirection19,
            currentHourlyCloudCover19
        )
        // Hour 19's details use the same argument order as hour 1.
        hourlyDetailsView19.text = hourlyDetails19
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum19 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly19?.hourlySummary,
            mCurrentWeatherHourly19?.hourlyTemperature.toString(),
            mCurrentWeatherHourly19?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za devetnaesti sat
        hourlyTempSumView19.text = hourlyTempSum19
        // Puni se time objave prognoze za dvadeseti sat
        hourlyTimeView20.text = publicationTime20
        // Puni se ikona prognoze za dvadeseti sat
        hourlyIconView20.text = currentHourlyIcon20?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity20 = mCurrentWeatherHourly20?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure20 = mCurrentWeatherHourly20?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits20 = setLocalUnitsPressure()
        // A null wind for hour 20 throws here, after hours 1 to 19 are written.
        val currentHourlyWind20 = setLocalWind(mCurrentWeatherHourly20?.hourlyWind!!)
        val currentHourlyWindUnits20 = setLocalUnitsWind()
        val currentHourlyWindDirection20 = mCurrentWeatherHourly20?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // This uses the same "null" replacement and rounding as earlier hours.
        val currentHourlyCloudCover20 = mCurrentWeatherHourly20?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails20 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity20,
            currentHourlyPressure20,
            currentHourlyPressureUnits20,
            currentHourlyWind20,
            currentHourlyWindUnits20,
            currentHourlyWindDirection20,
            currentHourlyCloudCover20
        )
        // Hour 20's details use the same argument order as hour 1.
        hourlyDetailsView20.text = hourlyDetails20
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum20 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly20?.hourlySummary,
            mCurrentWeatherHourly20?.hourlyTemperature.toString(),
            mCurrentWeatherHourly20?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za dvadeseti sat
        hourlyTempSumView20.text = hourlyTempSum20
        // Puni se time objave prognoze za dvadesetprvi sat
        hourlyTimeView21.text = publicationTime21
        // Puni se ikona prognoze za dvadesetprvi sat
        hourlyIconView21.text = currentHourlyIcon21?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity21 = mCurrentWeatherHourly21?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure21 = mCurrentWeatherHourly21?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits21 = setLocalUnitsPressure()
        // A null wind for hour 21 throws here, after hours 1 to 20 are written.
        val currentHourlyWind21 = setLocalWind(mCurrentWeatherHourly21?.hourlyWind!!)
        val currentHourlyWindUnits21 = setLocalUnitsWind()
        val currentHourlyWindDirection21 = mCurrentWeatherHourly21?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // A "null" text becomes "50" here. Other non-numeric text throws.
        val currentHourlyCloudCover21 = mCurrentWeatherHourly21?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails21 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity21,
            currentHourlyPressure21,
            currentHourlyPressureUnits21,
            currentHourlyWind21,
            currentHourlyWindUnits21,
            currentHourlyWindDirection21,
            currentHourlyCloudCover21
        )
        // Hour 21's details use the same argument order as hour 1.
        hourlyDetailsView21.text = hourlyDetails21
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum21 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly21?.hourlySummary,
            mCurrentWeatherHourly21?.hourlyTemperature.toString(),
            mCurrentWeatherHourly21?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za dvadesetprvi sat
        hourlyTempSumView21.text = hourlyTempSum21
        // Puni se time objave prognoze za dvadesetdrugi sat
        hourlyTimeView22.text = publicationTime22
        // Puni se ikona prognoze za dvadesetdrugi sat
        hourlyIconView22.text = currentHourlyIcon22?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity22 = mCurrentWeatherHourly22?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure22 = mCurrentWeatherHourly22?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits22 = setLocalUnitsPressure()
        // A null wind for hour 22 throws here, after hours 1 to 21 are written.
        val currentHourlyWind22 = setLocalWind(mCurrentWeatherHourly22?.hourlyWind!!)
        val currentHourlyWindUnits22 = setLocalUnitsWind()
        val currentHourlyWindDirection22 = mCurrentWeatherHourly22?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // This uses the same "null" → "50" rule and rounding as earlier hours.
        val currentHourlyCloudCover22 = mCurrentWeatherHourly22?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails22 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity22,
            currentHourlyPressure22,
            currentHourlyPressureUnits22,
            currentHourlyWind22,
            currentHourlyWindUnits22,
            currentHourlyWindDirection22,
            currentHourlyCloudCover22
        )
        // Hour 22's details use the same argument order as hour 1.
        hourlyDetailsView22.text = hourlyDetails22
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum22 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly22?.hourlySummary,
            mCurrentWeatherHourly22?.hourlyTemperature.toString(),
            mCurrentWeatherHourly22?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za dvadesetdrugi sat
        hourlyTempSumView22.text = hourlyTempSum22
        // Puni se time objave prognoze za dvadesettreći sat
        hourlyTimeView23.text = publicationTime23
        // Puni se ikona prognoze za dvadesettreći sat
        hourlyIconView23.text = currentHourlyIcon23?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity23 = mCurrentWeatherHourly23?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure23 = mCurrentWeatherHourly23?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits23 = setLocalUnitsPressure()
        // A null wind for hour 23 throws here, after hours 1 to 22 are written.
        val currentHourlyWind23 = setLocalWind(mCurrentWeatherHourly23?.hourlyWind!!)
        val currentHourlyWindUnits23 = setLocalUnitsWind()
        val currentHourlyWindDirection23 = mCurrentWeatherHourly23?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // A "null" text becomes "50" here. Other non-numeric text throws.
        val currentHourlyCloudCover23 = mCurrentWeatherHourly23?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails23 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity23,
            currentHourlyPressure23,
            currentHourlyPressureUnits23,
            currentHourlyWind23,
            currentHourlyWindUnits23,
            currentHourlyWindDirection23,
            currentHourlyCloudCover23
        )
        // Hour 23's details use the same argument order as hour 1.
        hourlyDetailsView23.text = hourlyDetails23
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum23 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly23?.hourlySummary,
            mCurrentWeatherHourly23?.hourlyTemperature.toString(),
            mCurrentWeatherHourly23?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za dvadesettreći sat
        hourlyTempSumView23.text = hourlyTempSum23
        // Puni se time objave prognoze za dvadesetčetvrti sat
        hourlyTimeView24.text = publicationTime24
        // Puni se ikona prognoze za dvadesetčetvrti sat
        hourlyIconView24.text = currentHourlyIcon24?.let { setIcon(it).toSpanned() }
        // Postavljam prvi dio
        val currentHourlyHumidity24 = mCurrentWeatherHourly24?.hourlyHumidity!!.replace("null", "50").toDouble().roundToInt().toString()
        val currentHourlyPressure24 = mCurrentWeatherHourly24?.hourlyPressure?.let { setFormattedPressure(it) }
        val currentHourlyPressureUnits24 = setLocalUnitsPressure()
        // A null wind for the last hour throws here, after hours 1 to 23 and this hour's time and
        // icon are written.
        val currentHourlyWind24 = setLocalWind(mCurrentWeatherHourly24?.hourlyWind!!)
        val currentHourlyWindUnits24 = setLocalUnitsWind()
        val currentHourlyWindDirection24 = mCurrentWeatherHourly24?.hourlyWindDirection?.let { setIconWindDirection(it) }
        // This uses the same "null" → "50" rule and rounding as every hour from 6 on.
        val currentHourlyCloudCover24 = mCurrentWeatherHourly24?.hourlyCloudCover!!.replace("null", "50").toDouble().roundToInt().toString()
        // Pavim spajanje svih veliocina u jedan dobar text
        val hourlyDetails24 = getString(
            R.string.hourlyDetails1,
            currentHourlyHumidity24,
            currentHourlyPressure24,
            currentHourlyPressureUnits24,
            currentHourlyWind24,
            currentHourlyWindUnits24,
            currentHourlyWindDirection24,
            currentHourlyCloudCover24
        )
        // Hour 24's details use the same argument order as hour 1. The temperature summary written
        // below is the last view write, so reaching it means all 24 hours were filled.
        hourlyDetailsView24.text = hourlyDetails24
        // Pavim spajanje svih veliocina u jedan dobar text - drugi dio
        val hourlyTempSum24 = getString(
            R.string.hourlyTempSum1,
            mCurrentWeatherHourly24?.hourlySummary,
            mCurrentWeatherHourly24?.hourlyTemperature.toString(),
            mCurrentWeatherHourly24?.hourlyAppTemperature.toString()
        )
        // Puni se Sumary + Temp + App temp text za dvadesetčetvrti sat
        hourlyTempSumView24.text = hourlyTempSum24
    }

    // Helpers that format times, wind, pressure and weather icons for display, using the stored system language.
    // CONVERT TO 24H TIME
    private fun sunsetSunriseFormatter(timezone: String, time: Long): String =
        formatTime("HH:mm", timezone, time)

    // CONVERT WIND SPEED(km/h) TO LOCAL UNITS
    private fun setLocalWind(wind: String): String {
        val localWind: String =
            when (systemLanguage) {
                "ru", "uk" -> (wind.replace("null", "180").toDouble() / 3.5).roundToInt().toString()
                else -> wind.replace("null", "180").toDouble().roundToInt().toString()
            }
        return localWind
    }

    // CHANGE WIND SPEED UNITS TO LOCAL LANGUAGE
    private fun setLocalUnitsWind(): String {
        val localUnitsWind: String =
            when (systemLanguage) {
                "ru", "uk" -> " м/с"
                "ar" -> " كم/ساعة"
                else -> " Km/h"
            }
        return localUnitsWind
    }

    // CHANGE PRESSURE UNITS TO LOCAL LANGUAGE
    private fun setLocalUnitsPressure(): String {
        val localUnitsPressure: String =
            when (systemLanguage) {
                "ru", "uk" -> " мм Р.с"
                "ar" -> " ميلي بار"
                else -> " hPa"
            }
        return localUnitsPressure
    }

    // CONVERT PRESSURE(hPa) TO LOCAL UNITS
    private fun setFormattedPressure(pressure: String): String {
        val convertedPressure: String =
            when (systemLanguage) {
                "ru", "uk" -> ((pressure.replace("null", "1004").toDouble()*100) / 133.3224).roundToInt().toString()
                else -> pressure.replace("null", "1004").toDouble().toString()
            }
        return convertedPressure
    }

    // STRING WITH HTML TAGS TO SPANNED
    fun String.toSpanned(): Spanned {
        // FROM_HTML_MODE_LEGACY needs API level 24 or higher.
        return Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    }

    // CHANGE TO LOCAL LANGUAGE
    private fun setIcon(icon: String): String {
        // Any icon code not listed below keeps this partly-cloudy-day text. Reading resources
        // throws if the fragment is not attached.
        var newIcon: String = "<font color=\"#808080\">" + resources.getString(R.string.weather_partly_cloudy_day) + "</font>"
        when (icon) {
            "clear-day" -> newIcon = "<font color=\"#FFC206\">" + resources.getString(R.string.weather_sunny) + "</font>"
            "clear-night" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_clear_night) + "</font>"
            "rain" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_rainy) + "</font>"
            "snow" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_snowy) + "</font>"
            "sleet" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_sleet) + "</font>"
            "fog" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_foggy) + "</font>"
            "cloudy" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_cloudy) + "</font>"
            "partly-cloudy-day" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_partly_cloudy_day) + "</font>"
            "partly-cloudy-night" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_partly_cloudy_night) + "</font>"
            "thunderstorm" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_thunder) + "</font>"
            "tornado" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_tornado) + "</font>"
            "hail" -> newIcon = "<font color=\"#808080\">" + resources.getString(R.string.weather_hail) + "</font>"
        }
       return newIcon
    }

    // Maps a wind direction in degrees to a localized compass label; values outside 0..359 give "".
    private fun setIconWindDirection(windDirection: Int): String {
        // Cardinal sectors are 30 degrees wide and intercardinal ones 60, so north wraps around 0:
        // both 350 and 10 give wind_n.
        val textDirection = when (windDirection) {
            in 15..74 -> resources.getString(R.string.wind_ne)
            in 75..104 -> resources.getString(R.string.wind_e)
            in 105..164 -> resources.getString(R.string.wind_es)
            in 165..194 -> resources.getString(R.string.wind_s)
            in 195..254 -> resources.getString(R.string.wind_sw)
            in 255..284 -> resources.getString(R.string.wind_w)
            in 285..344 -> resources.getString(R.string.wind_nw)
            in 345..359, in 0..14 -> resources.getString(R.string.wind_n)
            else -> ""
        }
        return textDirection
    }

    // Reads the given hour of the first day in the forecast JSON into a CurrentWeather.
    private fun getHourlyDayForecast(jsonData: String?, hourIndex: Int): CurrentWeather {
        val current = CurrentWeather()
        val timezone : String = JSONObject(jsonData).optString("timezone")
        val daily: JSONArray = JSONObject(jsonData).optJSONArray("days")

        // Needs a non-empty "days" array, and the index must fall inside the first day's "hours"
        // array.
        val hourly: JSONObject = daily.getJSONObject(0).getJSONArray("hours").optJSONObject(hourIndex)
        current.timeZone = timezone
        current.hourlyIcon = hourly.optString("icon")
        // Missing fields fall back to defaults: 0 for the epoch, NaN for the temperatures, and 0
        // for the wind direction, which later reads as north.
        current.hourlyTime = hourly.optLong("datetimeEpoch")
        current.hourlyTemperature = hourly.optDouble("temp")
        current.hourlySummary = hourly.optString("conditions")
        current.hourlyAppTemperature = hourly.optDouble("feelslike")
        current.hourlyHumidity = hourly.optString("humidity")
        current.hourlyPressure = hourly.optString("pressure")
        current.hourlyWind = hourly.optString("windspeed")
        current.hourlyWindDirection = hourly.optInt("winddir")
        current.hourlyCloudCover = hourly.optString("cloudcover")
        return current
    }
}
