// Stand-in for the Google Mobile Ads SDK (the ad service can't be had here): a load always completes
// with an ad, and showing one logs a line under the tag "Ads" instead of drawing a full-screen ad.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds

class InterstitialAd private constructor(private val adUnitId: String) {
    fun show(activity: Activity) {
        Log.i("Ads", "Interstitial ad shown ($adUnitId)")
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            MobileAds.answer { callback.onAdLoaded(InterstitialAd(adUnitId)) }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
}
