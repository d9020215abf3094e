// Stand-in for the app's two outside web services, on 127.0.0.1: the forecast service's timeline
// request (MainActivity.fetchJson) and the address service's reverse lookup
// (MainActivity.fetchLocation) and place search (SearchActivity). Every answer is computed from
// the request: the place and its time zone from the nearest entry of places.csv, the weather
// from the latitude, longitude and date by plain formulas. start() points the app's two base
// address settings (the system properties weather.base.url and location.base.url) at it.
package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.cos
import kotlin.math.round
import kotlin.math.sin
import kotlin.math.sign
import kotlin.math.tan

class StandInServer private constructor(private val server: HttpServer) {

    class Place(val name: String, val country: String, val lat: Double, val lon: Double, val zone: String)

    // Each request served, as path?query
    val requests = CopyOnWriteArrayList<String>()

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange, answer: (Map<String, String>) -> Pair<Int, String>) {
        val uri = exchange.requestURI
        requests.add(uri.rawPath + "?" + uri.rawQuery)
        val query = (uri.rawQuery ?: "").split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        val (status, body) = try {
            answer(query)
        } catch (e: RuntimeException) {
            400 to JSONObject().put("error", e.toString()).toString()
        }
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        private const val TIMELINE = "/VisualCrossingWebServices/rest/services/timeline/"

        val places: List<Place> = StandInServer::class.java.getResourceAsStream("/places.csv")!!
            .bufferedReader().readLines().drop(1).filter { it.isNotBlank() }.map {
                val f = it.split(",")
                Place(f[0], f[1], f[2].toDouble(), f[3].toDouble(), f[4])
            }

        fun start(): StandInServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            val stub = StandInServer(http)
            http.createContext(TIMELINE) { exchange ->
                stub.handle(exchange) { query ->
                    val (lat, lon) = exchange.requestURI.path.removePrefix(TIMELINE).split(",").map { it.toDouble() }
                    // Only unitGroup=us changes the answer here, and every other query parameter
                    // is ignored. Any other unit group comes back metric, unlike the real forecast
                    // service, which gives each of its unit groups its own units.
                    200 to forecast(lat, lon, query["unitGroup"] == "us", Instant.now()).toString()
                }
            }
            http.createContext("/v1/reverse.php") { exchange ->
                stub.handle(exchange) { query ->
                    val place = nearest(query.getValue("lat").toDouble(), query.getValue("lon").toDouble())
                    200 to JSONObject().put("address", JSONObject().put("city", place.name).put("country", place.country)).toString()
                }
            }
            http.createContext("/v1/search.php") { exchange ->
                stub.handle(exchange) { query ->
                    val name = query["q"].orEmpty().trim()
                    val found = places.filter { name.isNotEmpty() && it.name.contains(name, ignoreCase = true) }
                    if (found.isEmpty()) {
                        404 to JSONObject().put("error", "Unable to geocode").toString()
                    } else {
                        200 to JSONArray(found.map {
                            JSONObject().put("lat", it.lat.toString()).put("lon", it.lon.toString())
                                .put("display_name", it.name + ", " + it.country)
                        }).toString()
                    }
                }
            }
            http.start()
            val base = "http://127.0.0.1:" + http.address.port
            System.setProperty("weather.base.url", base)
            System.setProperty("location.base.url", base)
            return stub
        }

        fun nearest(lat: Double, lon: Double): Place = places.minByOrNull {
            val dLon = (it.lon - lon) * cos(Math.toRadians(lat))
            (it.lat - lat) * (it.lat - lat) + dLon * dLon
        }!!

        private fun r1(value: Double) = round(value * 10) / 10

        // Sunrise and sunset (Unix seconds) on a date, from the sun's declination and the longitude
        private fun sunTimes(lat: Double, lon: Double, date: LocalDate): Pair<Long, Long> {
            val declination = Math.toRadians(23.44) * sin(2 * PI * (284 + date.dayOfYear) / 365)
            val cosHour = (-tan(Math.toRadians(lat)) * tan(declination)).coerceIn(-1.0, 1.0)
            val halfDay = Math.toDegrees(acos(cosHour)) / 15
            val noon = date.atStartOfDay(ZoneOffset.UTC).toEpochSecond() + ((12 - lon / 15) * 3600).toLong()
            return (noon - halfDay * 3600).toLong() to (noon + halfDay * 3600).toLong()
        }

        // The weather (metric) at a place on day `day` from today at local hour `hour`, with that
        // date's sunrise and sunset
        private fun weather(lat: Double, lon: Double, date: LocalDate, day: Int, hour: Double, time: Long,
                            sun: Pair<Long, Long>): JSONObject {
            val season = 0.15 * abs(lat) * sign(lat) * cos(2 * PI * (date.dayOfYear - 200) / 365)
            val temp = 28 - 0.45 * abs(lat) + season + 5 * cos(2 * PI * (hour - 15) / 24) + 2 * sin(day * 1.3 + lon / 10)
            val humidity = 60 + 25 * sin(lat / 7 + lon / 11 + day * 0.9 + hour / 6)
            val wind = 8 + 12 * abs(sin(lat / 5 + lon / 9 + day * 1.1 + hour / 8))
            val cloud = 50 + 50 * sin(lat / 3 + lon / 5 + day * 1.7 + hour / 12)
            val daylight = time in sun.first until sun.second
            val (icon, conditions) = when {
                humidity > 75 && cloud > 70 -> if (temp < 0) "snow" to "Snow" else "rain" to "Rain"
                cloud > 75 -> "cloudy" to "Overcast"
                cloud > 30 -> (if (daylight) "partly-cloudy-day" else "partly-cloudy-night") to "Partially cloudy"
                else -> (if (daylight) "clear-day" else "clear-night") to "Clear"
            }
            return JSONObject().put("datetimeEpoch", time).put("temp", r1(temp))
                .put("feelslike", r1(temp - 0.08 * wind)).put("humidity", r1(humidity))
                .put("pressure", r1(1013 + 12 * sin(lon / 13 + day * 0.7))).put("windspeed", r1(wind))
                .put("winddir", Math.floorMod((lon * 7 + lat * 3 + day * 53 + hour * 4).toInt(), 360).toDouble())
                .put("cloudcover", r1(cloud)).put("icon", icon).put("conditions", conditions)
                .put("uvindex", if (daylight) round(8 * cos(Math.toRadians(lat)) * (1 - cloud / 200)).toInt() else 0)
        }

        private fun toUs(values: JSONObject): JSONObject {
            for (key in listOf("temp", "feelslike", "tempmax", "tempmin", "feelslikemax", "feelslikemin")) {
                if (values.has(key)) values.put(key, r1(values.getDouble(key) * 9 / 5 + 32))
            }
            for (key in listOf("windspeed", "windgust")) {
                if (values.has(key)) values.put(key, r1(values.getDouble(key) / 1.609344))
            }
            return values
        }

        fun forecast(lat: Double, lon: Double, us: Boolean, now: Instant): JSONObject {
            val place = nearest(lat, lon)
            val zone = ZoneId.of(place.zone)
            val today = LocalDate.ofInstant(now, zone)
            val days = JSONArray()
            for (day in 0 until 15) {
                val date = today.plusDays(day.toLong())
                val midnight = date.atStartOfDay(zone).toEpochSecond()
                val sun = sunTimes(lat, lon, date)
                val hours = (0 until 24).map { weather(lat, lon, date, day, it.toDouble(), midnight + it * 3600L, sun) }
                val noon = hours[12]
                val values = JSONObject().put("datetimeEpoch", midnight)
                    .put("tempmax", hours.maxOf { it.getDouble("temp") }).put("tempmin", hours.minOf { it.getDouble("temp") })
                    .put("feelslikemax", hours.maxOf { it.getDouble("feelslike") })
                    .put("feelslikemin", hours.minOf { it.getDouble("feelslike") })
                    .put("humidity", r1(hours.sumOf { it.getDouble("humidity") } / 24))
                    .put("windspeed", hours.maxOf { it.getDouble("windspeed") })
                    .put("windgust", r1(hours.maxOf { it.getDouble("windspeed") } * 1.6))
                    .put("pressure", noon.getDouble("pressure")).put("winddir", noon.getDouble("winddir"))
                    .put("icon", noon.getString("icon").replace("-night", "-day"))
                    .put("description", noon.getString("conditions") + " around midday.")
                    .put("sunriseEpoch", sun.first).put("sunsetEpoch", sun.second)
                    .put("hours", JSONArray(if (us) hours.map { toUs(it) } else hours))
                days.put(if (us) toUs(values) else values)
            }
            val local = now.atZone(zone)
            val current = weather(lat, lon, today, 0, local.hour + local.minute / 60.0, now.epochSecond,
                sunTimes(lat, lon, today))
            val highs = (0 until 8).map { days.getJSONObject(it).getDouble("tempmax") }
            return JSONObject().put("latitude", lat).put("longitude", lon).put("timezone", place.zone)
                .put("description", "Highs from " + highs.minOrNull() + "° to " + highs.maxOrNull() + "° over the coming week.")
                .put("currentConditions", if (us) toUs(current) else current)
                .put("days", days)
        }
    }
}
