package com.lordavan.spendtracker

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Starts Play's immediate update flow when an update is available and allowed. The content is
 * composed all along, so the app opens when no update is due or Play can't be reached.
 */
@Composable
fun UpdateGate(
    manager: AppUpdateManager = LocalContext.current.let { remember(it) { AppUpdateManagerFactory.create(it) } },
    content: @Composable () -> Unit,
) {
    val activity = LocalContext.current as Activity
    LaunchedEffect(manager) {
        manager.appUpdateInfo.addOnSuccessListener { info ->
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                manager.startUpdateFlow(info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
            }
        }
    }
    content()
}
