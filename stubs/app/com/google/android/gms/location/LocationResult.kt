// Stand-in for Google Play services' LocationResult: the fixes of one location update.
package com.google.android.gms.location

import android.location.Location

class LocationResult(private val locations: List<Location>) {
    val lastLocation: Location?
        get() = locations.lastOrNull()
}
