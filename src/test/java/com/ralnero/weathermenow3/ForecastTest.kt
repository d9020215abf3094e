package com.ralnero.weathermenow3

import android.view.View
import com.sun.net.httpserver.HttpServer
import com.google.android.gms.ads.AdView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stubs.StandInServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.roundToInt

class ForecastTest : Host() {

    /**
     * The hourly and daily slots have numbered ids such as hourlyTime1 to hourlyTime24, so ids are
     * looked up by name. An unknown name gives 0, and reading that view then fails.
     */
    private fun MainActivity.id(name: String) = resources.getIdentifier(name, "id", packageName)

    private fun stored() = JSONObject(prefs.getString("jsonData", null)!!)

    /**
     * Mirrors formatTime but takes the zone from the forecast's own timezone field, so expected
     * times follow the place, not the machine running the tests.
     */
    private fun format(pattern: String, json: JSONObject, epoch: Long): String {
        val format = SimpleDateFormat(pattern)
        format.timeZone = TimeZone.getTimeZone(json.getString("timezone"))
        return format.format(Date(epoch * 1000))
    }

    @Test
    fun forecastForTheDevicesLocationFillsTheFirstPage() {
        placeDevice(52.52, 13.40)
        val activity = startShown()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.progressBar).visibility)
        // The coordinates go into the path joined by an encoded comma, and 13.40 appears as a
        // Double prints it, 13.4.
        assertTrue(server.requests.any { it.contains("timeline/52.52%2C13.4?unitGroup=metric&&lang=en&") })
        val json = stored()
        val now = json.getJSONObject("currentConditions")
        // The current temperature is rounded, so 21.6 must show as "22°", while the hourly lines
        // below keep the unrounded value.
        assertEquals(now.getDouble("temp").roundToInt().toString() + "°", activity.text(R.id.tempNow))
        assertEquals(now.getString("conditions"), activity.text(R.id.summaryNow))
        assertTrue(activity.text(R.id.detailsNow).contains(" hPa"))
        // hourly slot n shows hour n - 1 of the first day, at its time in the place's zone
        val hours = json.getJSONArray("days").getJSONObject(0).getJSONArray("hours")
        // Slot 1 shows hour 0 of days[0], and slot 24 shows hour 23.
        for (n in 1..24) {
            val hour = hours.getJSONObject(n - 1)
            assertEquals(format("HH:mm", json, hour.getLong("datetimeEpoch")), activity.text(activity.id("hourlyTime$n")))
            assertEquals(hour.getString("conditions") + ", " + hour.getDouble("temp") + "° (feels like " +
                    hour.getDouble("feelslike") + "°)", activity.text(activity.id("hourlyTempSummary$n")))
            assertTrue(activity.text(activity.id("hourlyIcon$n")).isNotEmpty())
            assertFalse(activity.text(activity.id("hourlyDetails$n")).contains("null"))
        }
    }

    @Test
    fun titleIsThePlaceThatTheAddressLookupGives() {
        placeDevice(35.68, 139.65)
        val activity = startShown()
        waitFor { activity.title() == "Tokyo, Japan" }
        assertEquals("Tokyo, Japan", prefs.getString("addressData", ""))

        // an address service that finds no address answers with an error object: nothing crashes
        // and the stored address stays
        val lookup = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        lookup.createContext("/v1/reverse.php") { exchange ->
            val error = "{\"error\":\"Unable to geocode\"}".toByteArray()
            exchange.sendResponseHeaders(404, error.size.toLong())
            exchange.responseBody.use { it.write(error) }
        }
        lookup.start()
        System.setProperty("location.base.url", "http://127.0.0.1:" + lookup.address.port)
        // Without the saved lookup time the two-hour cache no longer holds, so the next start asks
        // this server.
        prefs.edit().remove("locationCachingTimeCheckSaved").commit()
        try {
            val unknown = startShown()
            // The lookup answers asynchronously. The pause gives a crash time to reach the crashes
            // list before it is checked.
            Thread.sleep(500)
            assertEquals(listOf<Throwable>(), crashes)
            assertEquals(unknown.getString(R.string.app_name), unknown.title())
            assertEquals("Tokyo, Japan", prefs.getString("addressData", ""))
        } finally {
            lookup.stop(0)
        }
    }

    @Test
    fun addressIsLookedUpAgainOnlyAfterTwoHours() {
        placeDevice(35.68, 139.65)
        val now = System.currentTimeMillis() / 1000
        // 7100 seconds is under two hours (7200 seconds), so the stored address is used and no
        // reverse lookup is sent.
        prefs.edit().putString("addressData", "Kept, Place").putLong("locationCachingTimeCheckSaved", now - 7100).commit()
        assertEquals("Kept, Place", startShown().title())
        assertFalse(server.requests.any { it.startsWith("/v1/reverse.php") })

        // 7300 seconds is past two hours, so the address is looked up again and the saved time
        // moves to now.
        prefs.edit().putLong("locationCachingTimeCheckSaved", now - 7300).commit()
        val later = startShown()
        waitFor { later.title() == "Tokyo, Japan" }
        assertTrue(prefs.getLong("locationCachingTimeCheckSaved", 0) >= now)
    }

    @Test
    fun secondPageShowsTheNextSevenDays() {
        placeDevice(-33.87, 151.21)
        val activity = startShown()
        val json = stored()
        assertEquals(json.getString("description"), activity.text(R.id.textViewDailySummary))
        assertEquals("▲", activity.text(R.id.goUpTv))
        assertTrue(activity.findViewById<View>(R.id.adView) is AdView)
        for (n in 1..7) {
            // days[0] feeds the hourly page, so weekly slot n shows days[n].
            val day = json.getJSONArray("days").getJSONObject(n)
            assertEquals(format("EEE, d MMM", json, day.getLong("datetimeEpoch")), activity.text(activity.id("weeklyDate$n")))
            assertTrue(activity.text(activity.id("weeklyIcon$n")).isNotEmpty())
            val summary = activity.text(activity.id("weeklyTempSummary$n"))
            assertTrue(summary.startsWith(day.getString("description")))
            assertTrue(summary.contains("Min " + day.getDouble("tempmin") + "°, max " + day.getDouble("tempmax") + "°"))
            // The first day's details view has its own id, tvDetails1; the others run from
            // weeklyDetails2 to weeklyDetails7.
            val details = activity.text(if (n == 1) R.id.tvDetails1 else activity.id("weeklyDetails$n"))
            assertTrue(details.endsWith("Sunrise " + format("HH:mm", json, day.getLong("sunriseEpoch")) +
                    ", sunset " + format("HH:mm", json, day.getLong("sunsetEpoch"))))
        }

        // a stored forecast without its description: the first page shows, the second stays empty
        json.remove("description")
        // The edited JSON replaces the stored forecast and the network is cut, so the new activity
        // can show only what is stored.
        storeForecast(json.toString())
        takeNetworkAway()
        val offline = startShown()
        assertEquals(activity.text(R.id.tempNow), offline.text(R.id.tempNow))
        assertEquals("", offline.text(R.id.textViewDailySummary))
    }

    @Test
    fun windDirectionsFallInTheirCompassSectors() {
        val n = R.string.wind_n; val ne = R.string.wind_ne; val e = R.string.wind_e; val se = R.string.wind_es
        val s = R.string.wind_s; val sw = R.string.wind_sw; val w = R.string.wind_w; val nw = R.string.wind_nw
        // Degrees at each sector edge with the expected sector: n covers 345 to 14, ne 15 to 74, e
        // 75 to 104, se 105 to 164, s 165 to 194, sw 195 to 254, w 255 to 284 and nw 285 to 344.
        // So the diagonal sectors are 60 degrees wide and the others 30.
        val hourly = listOf(0 to n, 14 to n, 15 to ne, 74 to ne, 75 to e, 104 to e, 105 to se, 164 to se, 165 to s,
            194 to s, 195 to sw, 254 to sw, 255 to w, 284 to w, 285 to nw, 344 to nw, 345 to n, 359 to n)
        val daily = listOf(14 to n, 15 to ne, 104 to e, 165 to s, 254 to sw, 285 to nw, 345 to n)
        val json = StandInServer.forecast(52.52, 13.40, false, Instant.now())
        val days = json.getJSONArray("days")
        // Hour i of the first day gets the i-th direction and is checked in hourly slot i + 1, so
        // the first 18 hours are used.
        hourly.forEachIndexed { i, (degrees, _) ->
            days.getJSONObject(0).getJSONArray("hours").getJSONObject(i).put("winddir", degrees)
        }
        daily.forEachIndexed { i, (degrees, _) -> days.getJSONObject(i + 1).put("winddir", degrees) }
        storeForecast(json.toString())
        takeNetworkAway()
        val activity = startShown()
        hourly.forEachIndexed { i, (degrees, sector) ->
            val details = activity.text(activity.id("hourlyDetails${i + 1}"))
            // In the hourly details the sector is followed by a comma, in the daily ones by a line
            // break. The message names the degrees that failed.
            assertTrue("$degrees: $details", details.contains(" " + activity.getString(sector) + ","))
        }
        daily.forEachIndexed { i, (degrees, sector) ->
            val details = activity.text(if (i == 0) R.id.tvDetails1 else activity.id("weeklyDetails${i + 1}"))
            assertTrue("$degrees: $details", details.contains(" " + activity.getString(sector) + "\n"))
        }
    }

    @Test
    fun russianShowsPressureInMmHgAndWindInMetresPerSecond() {
        val json = StandInServer.forecast(52.52, 13.40, false, Instant.now())
        // 1013.25 hPa is one standard atmosphere, or 760 mm of mercury, and 36 km/h divided by 3.6
        // is 10 m/s, so both conversions give round numbers.
        json.getJSONObject("currentConditions").put("pressure", 1013.25).put("windspeed", 36)
        json.getJSONArray("days").getJSONObject(0).getJSONArray("hours").getJSONObject(0)
            .put("pressure", 1013.25).put("windspeed", 36)
        json.getJSONArray("days").getJSONObject(1).put("pressure", 1013.25).put("windgust", 36)
        storeForecast(json.toString())
        takeNetworkAway()
        val locale = Locale.getDefault()
        // The locale is switched before the activity starts and restored in finally, so later
        // tests run with the original one.
        Locale.setDefault(Locale("ru"))
        try {
            val activity = startShown()
            assertTrue(activity.text(R.id.detailsNow).contains("760 мм Р.с\nWind: 10 м/с"))
            assertTrue(activity.text(activity.id("hourlyDetails1")).contains("760 мм Р.с, wind 10 м/с"))
            assertTrue(activity.text(R.id.tvDetails1).contains("760 мм Р.с"))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
