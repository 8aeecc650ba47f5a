package com.lordavan.spendtracker.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Keeps one loaded rewarded ad, loaded at launch; a rewarded ad can be shown only once.
 */
object RewardedController {
    private var ad: RewardedAd? = null

    fun preload(context: Context) {
        RewardedAd.load(context, REWARDED_AD_UNIT, AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    this@RewardedController.ad = ad
                }
            })
    }

    /** onReward runs when the user earns the reward; onNotReady when no ad is loaded. */
    fun show(activity: Activity, onReward: () -> Unit, onNotReady: () -> Unit) {
        val loaded = ad ?: return onNotReady()
        ad = null
        loaded.show(activity) { onReward() }
    }
}
