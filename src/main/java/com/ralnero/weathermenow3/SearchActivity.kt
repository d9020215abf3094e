/*
 * Searches a place name the user types and keeps the first match as the manual location. The
 * button calls searchLocation, which sends the request asynchronously. Its callback runs off the
 * main thread and writes the match to "My prefs". It then moves to the main thread for the toasts
 * and for setResult and finish. Nothing is stored unless the response is successful.
 */
package com.ralnero.weathermenow3

import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.json.JSONArray

import java.io.IOException
import java.net.URLEncoder

// Lets the user pick a place by name; the first place found becomes the manual location that
// MainActivity reads from "My prefs" when this activity returns RESULT_OK.
class SearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        val searchText = findViewById<EditText>(R.id.searchText)
        findViewById<Button>(R.id.searchButton).setOnClickListener {
            searchLocation(searchText.text.toString())
        }
    }

    fun searchLocation(place: String) {

        // The base address comes from the system property location.base.url when it is set, which
        // lets tests point the search at a local server. The name is URL-encoded, so "new york" is
        // sent as "new+york".
        var url = System.getProperty("location.base.url", "https://eu1.locationiq.com") +
                "/v1/search.php?key=YOUR_LOCATIONIQ_API_KEY&q=" +
                URLEncoder.encode(place, "UTF-8") +
                "&format=json"

        val request = Request.Builder().url(url).build()
        val client = OkHttpClient()
        client.newCall(request).enqueue(object : Callback {
            override fun onResponse(call: Call?, response: Response?) {

                // The body is read before the status check, and it can be read only once.
                val body = response?.body()?.string()

                // A place that isn't found comes back as an error, and nothing is stored.
                if (response?.isSuccessful != true) {
                    this@SearchActivity.runOnUiThread {
                        Toast.makeText(this@SearchActivity, getString(R.string.place_not_found), Toast.LENGTH_LONG).show()
                    }
                    return
                }

                // Only the first result in the array is used, even when the name matches several
                // places.
                val found = JSONArray(body).getJSONObject(0)

                // Store the manual location
                val sharedPreferences = getSharedPreferences("My prefs", Context.MODE_PRIVATE)
                val editor = sharedPreferences.edit()
                editor.putString("latitudeManual", found.optString("lat"))
                editor.putString("longitudeManual", found.optString("lon"))
                editor.putString("locName1", found.optString("display_name"))
                // apply writes to disk in the background but updates the in-memory preferences at
                // once, so MainActivity sees the new place when it handles the result.
                editor.apply()

                this@SearchActivity.runOnUiThread {
                    setResult(RESULT_OK)
                    finish()
                }
            }

            override fun onFailure(call: Call?, e: IOException) {
                this@SearchActivity.runOnUiThread {
                    Toast.makeText(this@SearchActivity, getString(R.string.network_unavailable_message), Toast.LENGTH_LONG).show()
                }
            }
        })
    }
}
