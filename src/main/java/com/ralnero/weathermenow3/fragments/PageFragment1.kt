package com.ralnero.weathermenow3.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralnero.weathermenow3.CurrentWeather
import com.ralnero.weathermenow3.R

// Page with the current conditions and the hourly forecast. Declares the
// view and weather fields and inflates the page layout in onCreateView.
class PageFragment1 : Fragment() {

    // variables for hourly weather
    private lateinit var mCurrentWeatherHourly1: CurrentWeather
    /**
     * Every lateinit field in this class throws UninitializedPropertyAccessException if it is read
     * before it is assigned. Each one must be set before any code that reads it runs, and
     * ::field.isInitialized is the only check that does not throw.
     */
    private lateinit var mCurrentWeatherHourly2: CurrentWeather
    private lateinit var mCurrentWeatherHourly3: CurrentWeather
    private lateinit var mCurrentWeatherHourly4: CurrentWeather
    private lateinit var mCurrentWeatherHourly5: CurrentWeather
    private lateinit var mCurrentWeatherHourly6: CurrentWeather
    private lateinit var mCurrentWeatherHourly7: CurrentWeather
    private lateinit var mCurrentWeatherHourly8: CurrentWeather
    private lateinit var mCurrentWeatherHourly9: CurrentWeather
    private lateinit var mCurrentWeatherHourly10: CurrentWeather
    private lateinit var mCurrentWeatherHourly11: CurrentWeather
    private lateinit var mCurrentWeatherHourly12: CurrentWeather
    private lateinit var mCurrentWeatherHourly13: CurrentWeather
    private lateinit var mCurrentWeatherHourly14: CurrentWeather
    private lateinit var mCurrentWeatherHourly15: CurrentWeather
    private lateinit var mCurrentWeatherHourly16: CurrentWeather
    private lateinit var mCurrentWeatherHourly17: CurrentWeather
    private lateinit var mCurrentWeatherHourly18: CurrentWeather
    private lateinit var mCurrentWeatherHourly19: CurrentWeather
    private lateinit var mCurrentWeatherHourly20: CurrentWeather
    private lateinit var mCurrentWeatherHourly21: CurrentWeather
    private lateinit var mCurrentWeatherHourly22: CurrentWeather
    private lateinit var mCurrentWeatherHourly23: CurrentWeather
    private lateinit var mCurrentWeatherHourly24: CurrentWeather

    // putting views into variables
    private lateinit var hourlyTimeView1: TextView
    /**
     * The time, icon, temperature-summary and details views each come in 24 numbered fields, one
     * per hourly slot. Adding or removing an hour means changing all five groups, including the
     * hourly weather fields, so the counts stay equal.
     */
    private lateinit var hourlyTimeView2: TextView
    private lateinit var hourlyTimeView3: TextView
    private lateinit var hourlyTimeView4: TextView
    private lateinit var hourlyTimeView5: TextView
    private lateinit var hourlyTimeView6: TextView
    private lateinit var hourlyTimeView7: TextView
    private lateinit var hourlyTimeView8: TextView
    private lateinit var hourlyTimeView9: TextView
    private lateinit var hourlyTimeView10: TextView
    private lateinit var hourlyTimeView11: TextView
    private lateinit var hourlyTimeView12: TextView
    private lateinit var hourlyTimeView13: TextView
    private lateinit var hourlyTimeView14: TextView
    private lateinit var hourlyTimeView15: TextView
    private lateinit var hourlyTimeView16: TextView
    private lateinit var hourlyTimeView17: TextView
    private lateinit var hourlyTimeView18: TextView
    private lateinit var hourlyTimeView19: TextView
    private lateinit var hourlyTimeView20: TextView
    private lateinit var hourlyTimeView21: TextView
    private lateinit var hourlyTimeView22: TextView
    private lateinit var hourlyTimeView23: TextView
    private lateinit var hourlyTimeView24: TextView

    private lateinit var hourlyIconView1: TextView
    private lateinit var hourlyIconView2: TextView
    private lateinit var hourlyIconView3: TextView
    private lateinit var hourlyIconView4: TextView
    private lateinit var hourlyIconView5: TextView
    private lateinit var hourlyIconView6: TextView
    private lateinit var hourlyIconView7: TextView
    private lateinit var hourlyIconView8: TextView
    private lateinit var hourlyIconView9: TextView
    private lateinit var hourlyIconView10: TextView
    private lateinit var hourlyIconView11: TextView
    private lateinit var hourlyIconView12: TextView
    private lateinit var hourlyIconView13: TextView
    private lateinit var hourlyIconView14: TextView
    private lateinit var hourlyIconView15: TextView
    private lateinit var hourlyIconView16: TextView
    private lateinit var hourlyIconView17: TextView
    private lateinit var hourlyIconView18: TextView
    private lateinit var hourlyIconView19: TextView
    private lateinit var hourlyIconView20: TextView
    private lateinit var hourlyIconView21: TextView
    private lateinit var hourlyIconView22: TextView
    private lateinit var hourlyIconView23: TextView
    private lateinit var hourlyIconView24: TextView

    private lateinit var hourlyTempSumView1: TextView
    private lateinit var hourlyTempSumView2: TextView
    private lateinit var hourlyTempSumView3: TextView
    private lateinit var hourlyTempSumView4: TextView
    private lateinit var hourlyTempSumView5: TextView
    private lateinit var hourlyTempSumView6: TextView
    private lateinit var hourlyTempSumView7: TextView
    private lateinit var hourlyTempSumView8: TextView
    private lateinit var hourlyTempSumView9: TextView
    private lateinit var hourlyTempSumView10: TextView
    private lateinit var hourlyTempSumView11: TextView
    private lateinit var hourlyTempSumView12: TextView
    private lateinit var hourlyTempSumView13: TextView
    private lateinit var hourlyTempSumView14: TextView
    private lateinit var hourlyTempSumView15: TextView
    private lateinit var hourlyTempSumView16: TextView
    private lateinit var hourlyTempSumView17: TextView
    private lateinit var hourlyTempSumView18: TextView
    private lateinit var hourlyTempSumView19: TextView
    private lateinit var hourlyTempSumView20: TextView
    private lateinit var hourlyTempSumView21: TextView
    private lateinit var hourlyTempSumView22: TextView
    private lateinit var hourlyTempSumView23: TextView
    private lateinit var hourlyTempSumView24: TextView

    private lateinit var hourlyDetailsView1: TextView
    private lateinit var hourlyDetailsView2: TextView
    private lateinit var hourlyDetailsView3: TextView
    private lateinit var hourlyDetailsView4: TextView
    private lateinit var hourlyDetailsView5: TextView
    private lateinit var hourlyDetailsView6: TextView
    private lateinit var hourlyDetailsView7: TextView
    private lateinit var hourlyDetailsView8: TextView
    private lateinit var hourlyDetailsView9: TextView
    private lateinit var hourlyDetailsView10: TextView
    private lateinit var hourlyDetailsView11: TextView
    private lateinit var hourlyDetailsView12: TextView
    private lateinit var hourlyDetailsView13: TextView
    private lateinit var hourlyDetailsView14: TextView
    private lateinit var hourlyDetailsView15: TextView
    private lateinit var hourlyDetailsView16: TextView
    private lateinit var hourlyDetailsView17: TextView
    private lateinit var hourlyDetailsView18: TextView
    private lateinit var hourlyDetailsView19: TextView
    private lateinit var hourlyDetailsView20: TextView
    private lateinit var hourlyDetailsView21: TextView
    private lateinit var hourlyDetailsView22: TextView
    private lateinit var hourlyDetailsView23: TextView
    private lateinit var hourlyDetailsView24: TextView

    /**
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

    /**
     * Unlike the fields above, this has an initial value rather than being lateinit, so reading it
     * never throws.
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
            // resolved against it. The cast throws ClassCastException if the root of page_1 is not
            // a ViewGroup.
            return inflater.inflate(R.layout.page_1, container, false) as ViewGroup
        }

}
