/*
 * Reward callback that sets the shared adsRemoved state to true, so Compose readers recompose,
 * then confirms with a toast.
 */
package com.lordavan.spendtracker

import androidx.compose.runtime.MutableState

internal class AdRewardGrantedAction(
    private val activity: MainActivity,
    private val adsRemoved: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Reward earned: remove ads for this session.
        adsRemoved.value = true
        activity.toast("Ads removed for this session")
    }
}
