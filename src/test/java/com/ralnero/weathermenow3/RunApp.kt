package com.ralnero.weathermenow3

import android.view.ViewGroup
import org.junit.Test

// The app's start in its host: Robolectric runs MainActivity at the location given by -Dlat and
// -Dlon, against the stand-in server, and prints the title and the texts of both pages.
// mvn -B -q test -Dtest=RunApp -Dlat=52.52 -Dlon=13.40
class RunApp : Host() {

    @Test
    fun run() {
        placeDevice(System.getProperty("lat", "52.52").toDouble(), System.getProperty("lon", "13.40").toDouble())
        val activity = startShown()
        waitFor { activity.title() != activity.getString(R.string.app_name) }
        println("Title: " + activity.title())
        val pager = activity.findViewById<ViewGroup>(R.id.pager)
        for (page in 0 until pager.childCount) {
            println("---- page " + (page + 1))
            pager.getChildAt(page).texts().forEach(::println)
        }
    }
}
