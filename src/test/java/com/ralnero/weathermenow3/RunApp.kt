package com.ralnero.weathermenow3

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.StandInServer

// The app's start in its host: Robolectric runs MainActivity at the location given by -Dlat and
// -Dlon, against the stand-in server, and prints the title and the texts of both pages.
// mvn -B -q test -Dtest=RunApp -Dlat=52.52 -Dlon=13.40
@RunWith(RobolectricTestRunner::class)
class RunApp {

    @Test
    fun run() {
        val server = StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = System.getProperty("lat", "52.52").toDouble()
        location.longitude = System.getProperty("lon", "13.40").toDouble()
        location.time = System.currentTimeMillis()
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).simulateLocation(location)

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewGroup>(R.id.pager)
        for (i in 0 until 200) {
            if (pager.childCount == 2 && activity.supportActionBar?.title != activity.getString(R.string.app_name)) break
            Thread.sleep(25)
            shadowOf(Looper.getMainLooper()).idle()
        }
        println("Title: " + activity.supportActionBar?.title)
        for (page in 0 until pager.childCount) {
            println("---- page " + (page + 1))
            printTexts(pager.getChildAt(page))
        }
        server.stop()
    }

    private fun printTexts(view: View) {
        if (view is TextView) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
