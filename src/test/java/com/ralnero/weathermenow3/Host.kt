package com.ralnero.weathermenow3

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.StandInServer
import java.time.Instant
import java.util.concurrent.CopyOnWriteArrayList

// What the tests share: the stand-in server, the device's location, network and permission,
// "My prefs", and MainActivity started and waited for as the user would see it.
@RunWith(RobolectricTestRunner::class)
abstract class Host {
    lateinit var server: StandInServer
    // What crashed a thread of the app's (on a device, the app would close)
    val crashes = CopyOnWriteArrayList<Throwable>()
    val app get() = RuntimeEnvironment.getApplication()
    val prefs: SharedPreferences get() = app.getSharedPreferences("My prefs", Context.MODE_PRIVATE)
    val locationManager get() = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    @Before
    fun startServer() {
        server = StandInServer.start()
        // JUnit makes a new instance per test, so each test's crashes list starts empty and this
        // handler fills it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
    }

    @After
    fun stopServer() = server.stop()

    fun grantLocation() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)

    fun placeDevice(lat: Double, lon: Double) {
        grantLocation()
        val location = Location(LocationManager.GPS_PROVIDER)
        location.latitude = lat
        location.longitude = lon
        location.time = System.currentTimeMillis()
        // The shadow hands the fix to the location manager, where it serves as the last known
        // location and reaches any registered listener.
        shadowOf(locationManager).simulateLocation(location)
    }

    /**
     * A null active network makes the app see no connection, which takes it down the offline path
     * of the stored forecast.
     */
    fun takeNetworkAway() =
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)

    // A forecast stored by an earlier run, to be shown offline
    fun storeForecast(lat: Double, lon: Double) =
        storeForecast(StandInServer.forecast(lat, lon, false, Instant.now()).toString())

    /**
     * commit writes synchronously, so the forecast is in place before the next activity starts.
     */
    fun storeForecast(json: String) = prefs.edit().putString("jsonData", json).commit()

    /**
     * Polls every 20 ms for up to 10 seconds. Idling the main looper between polls runs the work
     * that network callbacks post to it.
     */
    fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The condition is checked once more, so one that is met at the deadline still passes.
        assertTrue("timed out", condition())
    }

    /**
     * setup drives the activity through create, start and resume until it is visible. Tests that
     * follow a restart pass a controller built from the restart intent.
     */
    fun start(controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java)): MainActivity =
        controller.setup().get()

    // MainActivity once its pager holds both pages
    fun startShown(): MainActivity {
        val activity = start()
        waitFor { activity.findViewById<ViewGroup>(R.id.pager).childCount == 2 }
        return activity
    }

    fun MainActivity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun MainActivity.title(): String = supportActionBar!!.title.toString()

    /**
     * Collects TextView texts depth first, in child order, for RunApp's printout.
     */
    fun View.texts(): List<String> =
        if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).texts() }
        else if (this is TextView) listOf(text.toString()) else emptyList()
}
