// Stand-in for Google Play services' FusedLocationProviderClient, backed by
// android.location.LocationManager: the last location is the newest last known fix of the enabled
// providers, and updates come from the GPS provider, numUpdates of them.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.tasks.Task

@SuppressLint("MissingPermission")
class FusedLocationProviderClient(context: Context) {

    private val locationManager =
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    val lastLocation: Task<Location?>
        get() = Task(locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time })

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?) {
        val listener = object : LocationListener {
            var left = request.numUpdates

            override fun onLocationChanged(location: Location) {
                if (left <= 0) return
                left--
                if (left == 0) locationManager.removeUpdates(this)
                callback.onLocationResult(LocationResult(listOf(location)))
            }
        }
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER, request.interval, 0f, listener, looper ?: Looper.getMainLooper()
        )
    }
}
