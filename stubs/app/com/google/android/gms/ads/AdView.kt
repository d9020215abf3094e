// Stand-in for the Google Mobile Ads SDK's AdView: a plain banner-sized view that loads no ad;
// the layout gives it its placeholder look.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(adRequest: AdRequest) {}
}
