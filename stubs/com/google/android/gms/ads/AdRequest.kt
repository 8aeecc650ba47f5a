// Stand-in for the Google Mobile Ads SDK (the ad service can't be had here): only what the app calls.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
