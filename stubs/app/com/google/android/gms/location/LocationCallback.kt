// Stand-in for Google Play services' LocationCallback: receives the updates that
// FusedLocationProviderClient.requestLocationUpdates asked for.
package com.google.android.gms.location

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}
