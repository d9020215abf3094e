// Stand-in for Google Play services' LocationRequest: what the location client is asked for.
package com.google.android.gms.location

class LocationRequest {
    var priority = PRIORITY_BALANCED_POWER_ACCURACY
    var interval = 0L
    var fastestInterval = 0L
    var numUpdates = Int.MAX_VALUE

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
        const val PRIORITY_BALANCED_POWER_ACCURACY = 102
    }
}
