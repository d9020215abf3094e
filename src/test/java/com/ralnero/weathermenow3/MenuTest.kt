/*
 * Checks the options menu, the offline start, the wait for a location fix and the back button on
 * MainActivity. Dialogs are found as the latest one shown, and their buttons are clicked with the
 * main looper idled. An action that restarts the activity is checked by the activity finishing and
 * starting MainActivity again. The new activity is built from that started intent.
 */
package com.ralnero.weathermenow3

import android.content.DialogInterface
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

class MenuTest : Host() {

    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Idling runs what the click posted, such as dismissing the dialog or finishing the activity.
     */
    private fun AlertDialog.click(button: Int) {
        getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Refresh and the units choice restart the app this way. The intent is returned so the next
     * activity can be built from it.
     */
    private fun assertRestarted(activity: MainActivity): Intent {
        assertTrue(activity.isFinishing)
        val restart = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, restart.component!!.className)
        return restart
    }

    /**
     * Reads tempmax of days[1], the first entry of the seven-day page, from the stored forecast.
     */
    private fun firstDayHigh() = JSONObject(prefs.getString("jsonData", null)!!)
        .getJSONArray("days").getJSONObject(1).getDouble("tempmax")

    @Test
    fun refreshRestartsTheActivity() {
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.action_refresh)
        assertTrue(assertRestarted(activity).flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun helpShowsItsDialogUntilOk() {
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.help_dialog)
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(activity.getString(R.string.help_dialog_title),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertEquals(activity.getString(R.string.help_dialog_message_line_1),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Ok is the dialog's negative button.
        dialog.click(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun chosenUnitsReachTheForecast() {
        placeDevice(52.52, 13.40)
        val metric = startShown()
        val celsius = firstDayHigh()

        shadowOf(metric).clickMenuItem(R.id.units_dialog)
        // List item 1 picks US units, and both the stored query prefix and the checked item change
        // before the restart.
        latestDialog().listView.performItemClick(null, 1, 1)
        assertEquals("?unitGroup=us", prefs.getString("storedUnits", ""))
        // The default given is the opposite of the expected value, so a missing key cannot pass.
        // The metric check below does the same the other way round.
        assertEquals(1, prefs.getInt("checkedItem", 0))
        val imperial = start(Robolectric.buildActivity(MainActivity::class.java, assertRestarted(metric)))
        // The new forecast arrives asynchronously, so the test waits until the stored high
        // changes.
        waitFor { firstDayHigh() != celsius }
        // Fahrenheit from Celsius within 0.2, so a high of 20.0 must come back near 68.0.
        assertEquals(celsius * 9 / 5 + 32, firstDayHigh(), 0.2)
        assertTrue(server.requests.last { it.contains("timeline") }.contains("?unitGroup=us&"))

        shadowOf(imperial).clickMenuItem(R.id.units_dialog)
        latestDialog().listView.performItemClick(null, 0, 0)
        assertEquals("?unitGroup=metric", prefs.getString("storedUnits", ""))
        assertEquals(0, prefs.getInt("checkedItem", 1))
        start(Robolectric.buildActivity(MainActivity::class.java, assertRestarted(imperial)))
        // Back on metric, the high returns exactly to its first value.
        waitFor { firstDayHigh() == celsius }
    }

    @Test
    fun offlineShowsTheStoredForecastAndAddress() {
        grantLocation()
        storeForecast(52.52, 13.40)
        prefs.edit().putString("addressData", "Berlin, Germany").commit()
        // With the network gone, the app shows the toast and falls back to the stored forecast and
        // address, with the address marked as not up to date.
        takeNetworkAway()
        val device = startShown()
        assertEquals(device.getString(R.string.network_unavailable_message), ShadowToast.getTextOfLatestToast())
        assertEquals("Berlin, Germany (not up to date)", device.title())
        val stored = JSONObject(prefs.getString("jsonData", null)!!)
        assertEquals(stored.getString("description"), device.text(R.id.textViewDailySummary))

        // a searched place keeps its name
        prefs.edit().putString("latitudeManual", "35.6762").putString("longitudeManual", "139.6503")
            .putString("locName1", "Tokyo, Japan").commit()
        assertEquals("Tokyo, Japan", startShown().title())
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun withoutALastFixTwoFreshUpdatesAreAskedForAndNoForecast() {
        // No fix is simulated before the start, so the location is awaited through exactly one GPS
        // listener.
        grantLocation()
        start()
        val listeners = shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER)
        assertEquals(1, listeners.size)
        repeat(2) {
            val fix = Location(LocationManager.GPS_PROVIDER)
            fix.latitude = 52.52
            fix.longitude = 13.40
            shadowOf(locationManager).simulateLocation(fix)
        }
        // After the second fix the listener is removed, yet no forecast is requested or stored.
        waitFor { shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty() }
        assertNull(prefs.getString("jsonData", null))
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun failedForecastRequestClosesTheActivity() {
        placeDevice(52.52, 13.40)
        // With the server stopped the forecast request fails, and the activity finishes.
        server.stop()
        val activity = start()
        waitFor { activity.isFinishing }
    }

    @Test
    fun backOnRun30AsksForARating() {
        grantLocation()
        // 29 runs are stored before the start, which the test name counts as run 30.
        prefs.edit().putInt("numRun", 29).commit()
        val activity = start()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        val dialog = latestDialog()
        assertTrue(dialog.isShowing)
        // The neutral button opens the app's store page with an ACTION_VIEW intent. A second back
        // shows the dialog again, and its negative button lets the activity finish.
        dialog.click(DialogInterface.BUTTON_NEUTRAL)
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("com.android.vending", store.`package`)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.ralnero.weathermenow3"), store.data)

        activity.onBackPressed()
        latestDialog().click(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backOnOtherRunsLeaves() {
        // At 30 stored runs, back finishes straight away with no dialog.
        prefs.edit().putInt("numRun", 30).commit()
        val activity = start()
        activity.onBackPressed()
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(activity.isFinishing)
    }
}
