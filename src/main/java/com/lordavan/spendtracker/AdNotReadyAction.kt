/*
 * Callback that shows a brief "ad not ready" toast on the activity.
 */
package com.lordavan.spendtracker

internal class AdNotReadyAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        activity.toast("Ad not ready yet — try again in a moment")
    }
}
