// Stand-in for the Google Mobile Ads SDK (the ad service can't be had here): only what the app calls.
package com.google.android.gms.ads

class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
    }
}
