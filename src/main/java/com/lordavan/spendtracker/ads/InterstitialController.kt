package com.lordavan.spendtracker.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * Keeps one loaded interstitial; a failed load leaves none, so that turn shows nothing.
 */
object InterstitialController {
    private var ad: InterstitialAd? = null

    fun preload(context: Context) {
        InterstitialAd.load(context, INTERSTITIAL_AD_UNIT, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    this@InterstitialController.ad = ad
                }
            })
    }

    /** Shows the kept ad once and loads the next; does nothing while none is loaded. */
    fun showIfReady(activity: Activity) {
        val loaded = ad ?: return
        ad = null
        loaded.show(activity)
        preload(activity)
    }
}
