// Stand-in for the Google Mobile Ads SDK (the ad service can't be had here): only what the app calls.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {
    /** Reports the SDK ready on the main looper, as the SDK's own start-up does. */
    @JvmStatic
    fun initialize(context: Context, listener: () -> Unit) {
        answer { listener() }
    }

    /** Posts a load's answer to the main looper, as a network answer would arrive. */
    internal fun answer(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}
