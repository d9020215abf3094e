/*
 * Shows a weather forecast in a two-page vertical pager, for either a manually chosen place or the
 * device's own location. onCreate calls getLastLocation, which picks the coordinate source from
 * the "My prefs" shared preferences and checks network, permission and location settings. It then
 * calls fetchJson and, for device locations whose cached place name is more than two hours old,
 * fetchLocation. Both fetches finish on OkHttp background callbacks, write their results into the
 * same preferences ("jsonData", "addressData") and switch to the UI thread to set the pager
 * adapter or the title. Several actions restart the activity through its launch intent, so the
 * whole flow reruns on fresh preferences: the refresh item, a granted permission, a units change
 * and an OK result from SearchActivity.
 */
package com.ralnero.weathermenow3

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.ralnero.weathermenow3.fragments.PageFragment1
import com.ralnero.weathermenow3.fragments.PageFragment2

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONObject

import java.io.IOException
import java.util.Locale

class MainActivity : AppCompatActivity() {

    /**
     * The two pages handed to VPagerAdapter, with PageFragment1 first; the same list instance is
     * reused every time an adapter is built.
     */
    private lateinit var list: List<Fragment>
    /**
     * Visible while data loads; every path that sets the pager adapter also hides it.
     */
    private lateinit var progressBar: ProgressBar

    companion object {
        /**
         * Lower bounds for ZoomOutPageTransformer: pages shrink to no less than 85% of their size
         * and fade to no less than half opacity.
         */
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.5f
    }

    lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    lateinit var locationRequest: com.google.android.gms.location.LocationRequest
    /**
     * Request code for the location permission prompt; onRequestPermissionsResult ignores results
     * that carry any other code.
     */
    private var PERMISSION_ID = 1000
    /**
     * Query-string prefix for units, either "?unitGroup=metric" or "?unitGroup=us"; fetchJson
     * appends it straight after the coordinates, so it must keep its leading "?".
     */
    var storedUnits: String = ""

    /**
     * Both values are seconds since the epoch; getLastLocation compares them to decide whether the
     * cached place name is stale.
     */
    var locationCachingTimeCheckNow: Long = 0
    var locationCachingTimeCheckSaved: Long = 0
    /**
     * Used for every SearchActivity launch; onActivityResult restarts the activity only for this
     * code.
     */
    private var SECOND_ACTIVITY_REQUEST_CODE = 0
    /**
     * Number of launches including the current one, read from "numRun" and incremented in
     * onCreate; onBackPressed compares it with fixed run counts.
     */
    private var count = 0

    private var viewPager: VerticalViewPager? = null
    private var pagerAdapter: PagerAdapter? = null

    /**
     * Passed to requestLocationUpdates in getNewLocation, which delivers fixes here on the
     * requesting looper.
     */
    private val locationCallback = object : LocationCallback() {

        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.lastLocation
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Uses the platform actionBar, unlike the rest of the activity, which titles the screen
        // through supportActionBar.
        val actionBar = this.actionBar
        actionBar?.setTitle("Title")
        list = listOf(PageFragment1(), PageFragment2())

        viewPager = findViewById(R.id.pager)
        progressBar = findViewById(R.id.progressBar)

        // Must exist before getLastLocation runs, because that method reads the client's last
        // known location.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)

        // Starts the flow that ends with the pager being shown; nothing is displayed until one of
        // its branches sets the adapter.
        getLastLocation()

        val sharedPreferences = getSharedPreferences("My prefs", Context.MODE_PRIVATE)

        // Restore preferences
        storedUnits = sharedPreferences.getString("storedUnits", "?unitGroup=metric").toString()

        // The counter is saved at start-up, so a run counts even if the app is killed later; on
        // first launch 0 becomes 1.
        count = sharedPreferences.getInt("numRun", 0)

        // Increment count by 1.
        count++

        // Save it
        val editor = sharedPreferences.edit()
        editor.putInt("numRun", count)
        editor.apply()

        // Seconds since epoch
        locationCachingTimeCheckNow = System.currentTimeMillis() / 1000L
        // With the default 999, 999 + 7200 is far below any current epoch second, so a device that
        // has never saved a time treats its place name as stale.
        locationCachingTimeCheckSaved = sharedPreferences.getLong("locationCachingTimeCheckSaved", 999L)



    }


    // ---------------------- menu realization-----------------start
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        val inflater = menuInflater
        inflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Every handled item returns true to consume the click; unknown items go to the
        // superclass.
        when (item.itemId) {

            R.id.open_search_location -> {

                // An OK result comes back through onActivityResult, which restarts the activity.
                val intent = Intent(this, SearchActivity::class.java)
                startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE)
                return true
            }

            R.id.action_refresh -> {

                // Restart pattern used throughout: finish this instance and start the launcher
                // intent with FLAG_ACTIVITY_CLEAR_TOP, which reruns onCreate and reloads every
                // value taken from preferences.
                val i = baseContext.packageManager
                    .getLaunchIntentForPackage(baseContext.packageName)
                i?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                finish()
                startActivity(i)
                return true
            }
            R.id.help_dialog -> {
                aboutDialog()
                return true
            }
            R.id.units_dialog -> {
                unitsSettingDialog()
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }

    }

    /**
     * Maps a two-letter system language code to the weather query's language parameter; any code
     * outside the list falls back to English. For example, "iw" gives "&lang=he", "uk" gives
     * "&lang=ua" and "ja" gives "&lang=en".
     */
    private fun languageSelect(systemLanguage: String) : String{
        var lang = ""
         when(systemLanguage){
             "ar" -> lang = "&lang=ar"
             "zh" -> lang = "&lang=zh"
             "pl" -> lang = "&lang=pl"
             "ru" -> lang = "&lang=ru"
             "es" -> lang = "&lang=es"
             "fr" -> lang = "&lang=fr"
             "de" -> lang = "&lang=de"
             "it" -> lang = "&lang=it"
             "iw" -> lang = "&lang=he"
             "hu" -> lang = "&lang=hu"
             "tr" -> lang = "&lang=tr"
             "pt" -> lang = "&lang=pt"
             "uk" -> lang = "&lang=ua"
             else -> {
                 lang = "&lang=en"
             }
         }
         return lang
     }

    //----------------------menu end ---------------------------------

    @SuppressLint("MissingPermission")
    private fun getLastLocation() {

        // Keys read here: the manual coordinates, the manual place name "locName1" and the cached
        // reverse-geocoded name "addressData".
        val sharedPreferences = getSharedPreferences("My prefs", Context.MODE_PRIVATE)

        // Restore preferences
        val latitudeManualPreferences = sharedPreferences.getString("latitudeManual", "999").toString()
        val longitudeManualPreferences = sharedPreferences.getString("longitudeManual", "99").toString()

        val locationnameInPreferences = sharedPreferences.getString("locName1", "")

        var addressData = sharedPreferences.getString("addressData", "")

        // "99" means no manually chosen location
        if (longitudeManualPreferences != "99") {

            // Manual place: fetch weather for the stored coordinates and title the screen with the
            // stored place name; no reverse lookup is done for it.
            if (isNetworkAvailable(this.application)) {
                Log.d("Weather no internet", "2")

                // The units are reread from preferences here rather than taken from the field.
                val storedUnits = sharedPreferences.getString("storedUnits", "?unitGroup=metric").toString()


                val language = Locale.getDefault().language

                // Coordinates are stored as strings and converted here, so a stored value must
                // parse as a decimal number.
                val latM = latitudeManualPreferences.toDouble()
                val longM = longitudeManualPreferences.toDouble()

                fetchJson(latM, longM, storedUnits, languageSelect(language))

                val actionBar = this.supportActionBar
                actionBar?.setTitle(locationnameInPreferences)

            } else {
                // Offline with a manual place: a toast is shown and the pager is built without any
                // fetch.
                Toast.makeText(
                    this,
                    getString(R.string.network_unavailable_message),
                    Toast.LENGTH_LONG
                ).show()
                this.supportActionBar?.setTitle(locationnameInPreferences)

                //run on main thread
                this.runOnUiThread {
                    pagerAdapter = VPagerAdapter(supportFragmentManager, list)
                    viewPager?.adapter = pagerAdapter
                    progressBar.visibility = View.GONE
                }


            }

        } else {
            // Device-location branch: it needs network, a location permission and an enabled
            // provider, checked in that order, and each failed check has its own fallback.
            Log.d("Weatherm lon:", "lon=99")
            if (isNetworkAvailable(this.application)) {
                Log.d("Weatherm lon:", "isNetworkAvailable")
                // Either fine or coarse location is enough; with neither, the permission prompt is
                // shown and onRequestPermissionsResult continues the flow.
                if (CheckPermission()) {
                    Log.d("Weatherm lon=99:", "CheckPermission")
                    if (isLocationEnabled()) {
                        Log.d("Weatherm lon=99:", "isLocationEnabled")

                        // getting last
                        // location from
                        // FusedLocationClient
                        // object
                        fusedLocationProviderClient.lastLocation.addOnCompleteListener { task ->
                            val location = task.result
                            // Null when no fix is cached; a fresh fix is requested instead and
                            // nothing is fetched here.
                            if (location == null) {
                                Log.d("Weatherm lon=99:", "location==null")
                                getNewLocation()
                            } else {
                                val lat = location.latitude
                                val long = location.longitude

                                val language = Locale.getDefault().language
                                val lang = languageSelect(language)

                                // The weather is fetched on every run; only the place name is
                                // cached.
                                fetchJson(lat, long, storedUnits, lang)

                                // Reverse-geocode only when the saved time is more than 7200
                                // seconds (two hours) old. For example, saved 1000 and now 8300
                                // give 8200 < 8300, so the name is refreshed and 8300 is saved;
                                // with now at 8000 the cached "addressData" becomes the title.
                                if (locationCachingTimeCheckSaved + 7200 < locationCachingTimeCheckNow) {


                                    // Passes the raw system code rather than languageSelect's
                                    // parameter, because fetchLocation sends it as the
                                    // accept-language value.
                                    fetchLocation(lat, long, language)
                                    // Save
                                    val editor2 = sharedPreferences.edit()

                                    // The time is saved as soon as the request is enqueued, not
                                    // when the answer arrives, so a failed lookup still postpones
                                    // the next one for two hours.
                                    editor2.putLong(
                                        "locationCachingTimeCheckSaved",
                                        locationCachingTimeCheckNow
                                    )

                                    editor2.apply()
                                } else {
                                    val actionBar = this.supportActionBar
                                    actionBar?.setTitle(addressData)
                                    Log.d("Weather loc time check", "don't update location")
                                }


                            }


                        }
                    } else {
                        // With every provider off, the user is sent to SearchActivity to pick a
                        // place by hand.
                        Toast.makeText(this, "Enable location!", Toast.LENGTH_LONG)
                            .show()

                        val intent = Intent(this, SearchActivity::class.java)

                        startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE)
                    }
                } else {
                    // request
                    // permission
                    RequestPermission()
                }

            } else {
                // Offline with no manual place: the title shows the last cached place name plus
                // the notUpToDate suffix, and the pager is built without a fetch.
                Log.d(
                    "Weather no internet 3",
                    sharedPreferences.getString("addressData", "")
                        .toString() + getString(R.string.notUpToDate)
                )
                Toast.makeText(this, getString(R.string.network_unavailable_message), Toast.LENGTH_LONG).show()
                addressData = sharedPreferences.getString("addressData", "")
                val actionBar = this.supportActionBar
                actionBar?.setTitle(addressData + getString(R.string.notUpToDate))
                //run on main thread
                this.runOnUiThread {
                    pagerAdapter = VPagerAdapter(supportFragmentManager, list)
                    viewPager?.adapter = pagerAdapter
                    progressBar.visibility = View.GONE
                }

            }
        }


    }

    @SuppressLint("MissingPermission")
    private fun getNewLocation() {
        // One-off high-accuracy request: zero intervals ask for fixes as fast as possible, and
        // numUpdates of 2 stops updates after two results, which go to locationCallback on the
        // calling thread's looper.
        locationRequest = com.google.android.gms.location.LocationRequest()
        locationRequest.priority = com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 0
        locationRequest.fastestInterval = 0
        locationRequest.numUpdates = 2

        fusedLocationProviderClient.requestLocationUpdates(
            locationRequest, locationCallback,
            Looper.myLooper()
        )

    }

    // method to check for permissions
    private fun CheckPermission(): Boolean {
        //this function will return a boolean
        //true: if we have permission
        //false if not
        return ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    // method to request for permisssions
    private fun RequestPermission() {

        // Both permissions go in one prompt; grantResults keep this order, so index 0 in
        // onRequestPermissionsResult is the fine-location answer.
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ), PERMISSION_ID
        )
    }

    // method to check
    // if location is enabled
    private fun isLocationEnabled(): Boolean {
        //this function will return a boolean
        //true: if location is enabled
        // false if not enabled
        val locationManager =
            getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either the GPS provider or the network provider counts as enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // A grant restarts the activity so getLastLocation runs again with permission; a refusal,
        // or an empty result from a cancelled prompt, sends the user to SearchActivity instead.
        if (requestCode == PERMISSION_ID) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                val i = baseContext.packageManager
                    .getLaunchIntentForPackage(baseContext.packageName)
                i?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                finish()
                startActivity(i)
            } else {
                val intent = Intent(this, SearchActivity::class.java)
                startActivityForResult(intent, SECOND_ACTIVITY_REQUEST_CODE)
            }

        }
    }

    /**
     * Builds the timeline URL from the coordinates, the units prefix and the language parameter,
     * runs it asynchronously and stores the raw body. The "weather.base.url" system property
     * replaces the default host when it is set.
     */
    fun fetchJson(lat: Double, lon: Double, units: String, lang: String) {

        // The coordinates are joined by "%2C", an encoded comma, so 52.5 and 13.4 become
        // "52.5%2C13.4"; the units prefix that follows opens the query string.
        var url = System.getProperty("weather.base.url", "https://weather.visualcrossing.com") + "/VisualCrossingWebServices/rest/services/timeline/" + lat + "%2C" + lon + units + "&" + lang + "&key=YOUR_VISUALCROSSING_API_KEY&contentType=json"

        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            // OkHttp calls this on a background thread, so the pager is touched only inside
            // runOnUiThread.
            override fun onResponse(call: Call?, response: Response?) {

                val body = response?.body()?.string()

                Log.d("Weather json data: ", body.toString())

                // Store
                val sharedPreferences = getSharedPreferences("My prefs", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                // Stored before the adapter is created on the UI thread, so the pages are built
                // after "jsonData" holds the new body.
                editor.putString("jsonData", body)
                editor.apply()

                this@MainActivity.runOnUiThread {
                    pagerAdapter = VPagerAdapter(supportFragmentManager, list)
                    viewPager?.adapter = pagerAdapter
                    progressBar.visibility = View.GONE
                }
            }

            // Any network failure closes the activity.
            override fun onFailure(call: Call?, e: IOException) {
                this@MainActivity.finish()

            }
        })
    }

    /**
     * Reverse-geocodes the coordinates to "city, country", shows the result as the title and
     * caches it as "addressData". getLastLocation reuses that cache within the two-hour window and
     * on offline starts. The "location.base.url" system property replaces the default host when it
     * is set.
     */
    fun fetchLocation(lat: Double, lon: Double, lang: String) {

        var url = System.getProperty("location.base.url", "https://eu1.locationiq.com") + "/v1/reverse.php?key=YOUR_LOCATIONIQ_API_KEY&lat=" +
                lat +
                "&" +
                "lon=" +
                lon +
                "&normalizecity=1&format=json&accept-language=" +
                lang

        Log.d("Adress req: ", "lat=" + lat + "&lon=" + lon + "&accept-language=" + lang)

        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call?, response: Response?) {

                val body = response?.body()?.string()

                val data = JSONObject(body)

                // An answer with no address (an error object) leaves the title and the stored
                // address as they are.
                val address = data.optJSONObject("address") ?: return
                val country = address.optString("country")
                // For example, city "Lyon" and country "France" give "Lyon, France"; optString
                // yields "" for a missing key, so a missing city gives ", France".
                val city: String= address.optString("city") + ", " + country

               // The title change must run on the UI thread because this callback runs on an
               // OkHttp worker thread.
               this@MainActivity.runOnUiThread {
                    val actionBar = this@MainActivity.supportActionBar
                    actionBar?.setTitle(city)
                }



                // Store address
                val sharedPreferences = getSharedPreferences("My prefs", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("addressData", city)
                editor.apply()
            }


            // Failures are ignored, so the title and the cached name stay as they were.
            override fun onFailure(call: Call?, e: IOException) {

            }
        })
    }

    public override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only an OK result from SearchActivity restarts the activity; a cancelled search leaves
        // the current screen as it is.
        if (requestCode == SECOND_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                val i = baseContext.packageManager
                    .getLaunchIntentForPackage(baseContext.packageName)
                i?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                finish()
                startActivity(i)
            }
        }
    }

    /**
     * Scales and fades pages according to their distance from the centre; position is the page's
     * offset in pages, and the centred page has position 0.
     */
    class ZoomOutPageTransformer : ViewPager.PageTransformer {
        override fun transformPage(view: View, position: Float) {

            val pageWidth = view.width
            val pageHeight = view.height

            if (position < -1) {
                // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.alpha = 0f

            } else if (position <= 1) { // [-1,1]

                // Worked example: position 0.1 gives scale 0.9. On a 1000×2000 page, horzMargin is
                // 50 and vertMargin is 100, so translationX is -50 + 50 = 0, and alpha is 0.5 +
                // (0.05/0.15)×0.5 ≈ 0.67. From |position| 0.15 upward, scale stays at 0.85 and
                // alpha at 0.5.
                val scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position))
                val vertMargin = pageHeight * (1 - scaleFactor) / 2
                val horzMargin = pageWidth * (1 - scaleFactor) / 2

                // The two branches mirror each other; only the sign of the shift changes with the
                // side the page is on.
                if (position < 0) {
                    view.translationX = horzMargin - vertMargin / 2

                } else {
                    view.translationX = -horzMargin + vertMargin / 2

                }

                // Scale the page down (between MIN_SCALE and 1)
                view.scaleX = scaleFactor
                view.scaleY = scaleFactor

                // Fade the page relative to its size.
                view.alpha = MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA)

            } else {
                // (1,+Infinity]
                // This page is way off-screen to the right.
                view.alpha = 0f
            }
        }

    }


    /**
     * Single-choice dialog for units. "checkedItem" mirrors "storedUnits" (0 for metric, 1 for
     * imperial), so the dialog opens on the current choice.
     */
    private fun unitsSettingDialog() {
        val sharedPreferences = getSharedPreferences("My prefs", Context.MODE_PRIVATE)
        var checkedItem = sharedPreferences.getInt("checkedItem", 0);// 0 default
        val units = arrayOf("Metric", "Imperial")
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.select_units_title)

        // Tapping any row, even the current one, saves the choice and restarts at once; there is
        // no confirm button.
        builder.setSingleChoiceItems(units, checkedItem) { dialog, which ->
            //User click a button, we define what to do here
            if (which == 0) { // Metric

                // Store
                val editor = sharedPreferences.edit()
                editor.putString("storedUnits", "?unitGroup=metric")
                editor.putInt("checkedItem", 0)
                editor.apply()

                val i = baseContext.packageManager
                    .getLaunchIntentForPackage(baseContext.packageName)
                i?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                finish()
                startActivity(i)
            } else {
                // Store
                val editor = sharedPreferences.edit()
                // Imperial is sent to the weather service as the "us" unit group.
                editor.putString("storedUnits", "?unitGroup=us")
                editor.putInt("checkedItem", 1)
                editor.apply()

                val i = baseContext.packageManager
                    .getLaunchIntentForPackage(baseContext.packageName)
                i?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                finish()
                startActivity(i)
            }

        }

        builder.create()
        // Display the alert dialog on app interface
        builder.show()

    }

    /**
     * Help dialog whose single OK button only dismisses it.
     */
    private fun aboutDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.help_dialog_title)
        // Display a message on alert dialog
        builder.setMessage(R.string.help_dialog_message_line_1)

        builder.setNegativeButton(
            "OK"
        ) { dialog, which ->
            dialog.dismiss()

        }

        builder.create()
        // Display the alert dialog on app interface
        builder.show()
    }


    /**
     * Returns true when the active network has cellular, Wi-Fi or Ethernet transport (Android 10
     * and up) or, on older versions, when the active network is connected. A null context or no
     * active network gives false.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) return false
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val capabilities =
                connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    return true
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    return true
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    return true
                }
            }
        } else {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected) {
                return true
            }
        }
        return false
    }

    /**
     * On the 30th, 90th and 200th launch, back opens the rate dialog instead of leaving. On those
     * runs every back press does this, and only the dialog's "later" button closes the activity.
     */
    override fun onBackPressed() { //rate dialog
        if (count == 30 || count == 90 || count == 200) {
            rateDialog()
            return
        }
        super.onBackPressed()
    }

    /**
     * "Rate now" opens the app's store page and dismisses the dialog; "later" finishes the
     * activity. The title reuses the rate-now string.
     */
    fun rateDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(this.getString(R.string.rate_dialog_button_rate_now))
        builder.setMessage(this.getString(R.string.rate_dialog_message))
        builder.setNeutralButton(
            this.getString(R.string.rate_dialog_button_rate_now),
            DialogInterface.OnClickListener { dialog, which ->
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data =
                    Uri.parse("https://play.google.com/store/apps/details?id=com.ralnero.weathermenow3")
                // Restricts the view intent to the store app's package, so no other handler is
                // offered.
                intent.setPackage("com.android.vending")
                startActivity(intent)
                dialog.dismiss()
            }
        )
        builder.setNegativeButton(
            this.getString(R.string.rate_dialog_button_latter),
            DialogInterface.OnClickListener { dialog, which ->
                finish()
            }
        )
        builder.show()
    }
}
