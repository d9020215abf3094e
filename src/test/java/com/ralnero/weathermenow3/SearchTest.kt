package com.ralnero.weathermenow3

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.EditText
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SearchTest : Host() {

    private fun openSearch(main: MainActivity): SearchActivity {
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(SearchActivity::class.java.name, started.intent.component!!.className)
        // Request code 0 is the one MainActivity uses for the search.
        assertEquals(0, started.requestCode)
        // Clearing the queue keeps this start from being taken for a restart in later checks.
        shadowOf(main).clearNextStartedActivities()
        return Robolectric.buildActivity(SearchActivity::class.java, started.intent).setup().get()
    }

    // MainActivity at the device's location, and the search opened from its menu
    private fun searchFromMenu(): Pair<MainActivity, SearchActivity> {
        placeDevice(52.52, 13.40)
        val main = startShown()
        shadowOf(main).clickMenuItem(R.id.open_search_location)
        return main to openSearch(main)
    }

    private fun SearchActivity.search(place: String) {
        findViewById<EditText>(R.id.searchText).setText(place)
        findViewById<Button>(R.id.searchButton).performClick()
    }

    @Test
    fun searchedPlaceBecomesTheForecastAndTheTitle() {
        val (main, search) = searchFromMenu()
        search.search("tokyo")
        waitFor { search.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(search).resultCode)
        assertEquals("Tokyo, Japan", prefs.getString("locName1", ""))

        // RESULT_OK makes MainActivity finish and start itself again, now at the searched place.
        shadowOf(main).receiveResult(search.intent, Activity.RESULT_OK, null)
        assertTrue(main.isFinishing)
        val restart = shadowOf(main).nextStartedActivity
        val again = start(Robolectric.buildActivity(MainActivity::class.java, restart))
        assertEquals("Tokyo, Japan", again.title())
        // The stored forecast's zone turning to Asia/Tokyo shows that the new request used the
        // searched coordinates.
        waitFor { JSONObject(prefs.getString("jsonData", "{}")!!).optString("timezone") == "Asia/Tokyo" }
    }

    @Test
    fun unknownPlaceOrBackLeavesEverythingAsItWas() {
        val (main, search) = searchFromMenu()
        search.search("Atlantis")
        waitFor { ShadowToast.getTextOfLatestToast() == search.getString(R.string.place_not_found) }
        assertFalse(search.isFinishing)
        // No longitude is stored, so MainActivity keeps the device's location.
        assertNull(prefs.getString("longitudeManual", null))

        search.onBackPressed()
        // Back leaves the result as RESULT_CANCELED, which MainActivity answers by doing nothing.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).resultCode)
        shadowOf(main).receiveResult(search.intent, Activity.RESULT_CANCELED, null)
        assertFalse(main.isFinishing)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun locationPermissionIsAskedForAndItsAnswerFollowed() {
        val main = start()
        val asked = shadowOf(main).lastRequestedPermission
        assertTrue(asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))

        // A denied permission sends the user to the search, and a granted one restarts
        // MainActivity.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        openSearch(main)

        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(main.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun locationOffSendsTheUserToTheSearch() {
        grantLocation()
        // With location turned off, even with permission granted, the app shows a toast and opens
        // the search.
        shadowOf(locationManager).setLocationEnabled(false)
        val main = start()
        assertEquals("Enable location!", ShadowToast.getTextOfLatestToast())
        openSearch(main)
    }
}
