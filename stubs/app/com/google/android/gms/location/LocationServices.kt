// Stand-in for Google Play services' LocationServices: the fused location client it hands out
// works through android.location.LocationManager instead of the Play services app.
package com.google.android.gms.location

import android.content.Context

object LocationServices {

    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        FusedLocationProviderClient(context)
}
