// Stand-in for the Google Mobile Ads SDK's MobileAds: no ad service is reached.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    @JvmStatic
    fun initialize(context: Context) {}
}
