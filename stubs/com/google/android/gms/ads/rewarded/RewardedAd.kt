// Stand-in for the Google Mobile Ads SDK (the ad service can't be had here): a load always completes
// with an ad, and showing one grants its reward at once, as if the user watched it to the end.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener

class RewardedAd private constructor(private val adUnitId: String) {
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) {
        Log.i("Ads", "Rewarded ad shown ($adUnitId)")
        listener.onUserEarnedReward(object : RewardItem {})
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) {
            MobileAds.answer { callback.onAdLoaded(RewardedAd(adUnitId)) }
        }
    }
}

abstract class RewardedAdLoadCallback {
    open fun onAdLoaded(ad: RewardedAd) {}
}

interface RewardItem
