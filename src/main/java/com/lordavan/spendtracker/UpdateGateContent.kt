/*
 * Wraps the activity's App content in UpdateGate as a composable function object.
 */
package com.lordavan.spendtracker

import androidx.compose.runtime.Composable

internal class UpdateGateContent(private val activity: MainActivity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        UpdateGate { activity.App() }
    }
}
