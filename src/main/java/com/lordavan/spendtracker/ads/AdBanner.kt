/*
 * Shows an AdView at full width through AndroidView. The factory runs once, when the view is
 * created, so the size, BANNER_AD_UNIT and a single ad request are set then, and recomposition
 * never loads again.
 */
package com.lordavan.spendtracker.ads

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/** A standard banner, loaded once when it is first shown. */
@Composable
fun AdBanner() {
    AndroidView(
        modifier = Modifier.fillMaxWidth(),
        factory = { context ->
            AdView(context).apply {
                setAdSize(AdSize.BANNER)
                adUnitId = BANNER_AD_UNIT
                loadAd(AdRequest.Builder().build())
            }
        }
    )
}
