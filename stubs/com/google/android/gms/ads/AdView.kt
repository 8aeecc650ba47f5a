// Stand-in for the Google Mobile Ads SDK (the ad service can't be had here): the banner is a plain
// placeholder that shows the word "Ad" on a solid colour once its load completes.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

class AdView(context: Context) : TextView(context) {
    var adUnitId: String = ""
    private var adSize = AdSize.BANNER

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.rgb(0x14, 0x38, 0x5E))
    }

    fun setAdSize(size: AdSize) {
        adSize = size
        minHeight = (size.height * resources.displayMetrics.density).toInt()
    }

    fun loadAd(request: AdRequest) {
        MobileAds.answer { text = "Ad" }
    }
}
