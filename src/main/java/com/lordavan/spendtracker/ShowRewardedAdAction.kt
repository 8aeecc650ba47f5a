/*
 * Asks RewardedController to show a rewarded ad, passing the activity, a reward callback that sets
 * adsRemoved, and AdNotReadyAction as the other callback.
 */
package com.lordavan.spendtracker

import androidx.compose.runtime.MutableState

import com.lordavan.spendtracker.ads.RewardedController

internal class ShowRewardedAdAction(
    private val activity: MainActivity,
    private val adsRemoved: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        RewardedController.show(
            activity,
            AdRewardGrantedAction(activity, adsRemoved),
            AdNotReadyAction(activity)
        )
    }
}
