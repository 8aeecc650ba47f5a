/*
 * Holds the bottom bar's tab list with its icons and the screens beside Expenses: this month's
 * figures, the ads setting and a full-screen celebration. AnalyticsTab reads ExpenseDb when it
 * enters composition and keeps the results in remembered state. SettingsTab hands a Bubble to its
 * caller, which decides when CelebrationOverlay is composed and removes it on onDismiss.
 */
package com.lordavan.spendtracker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// --- The bottom bar's tabs beside Expenses, and the bonus celebration ---

enum class BottomTab(val icon: ImageVector) {
    /**
     * The AutoMirrored list icon flips in right-to-left layouts.
     */
    Expenses(Icons.AutoMirrored.Filled.List),
    Analytics(Icons.Default.DateRange),
    Settings(Icons.Default.Settings),
}

/** The bonus that was granted, by name. */
data class Bubble(val name: String)

@Composable
fun AnalyticsTab(padding: PaddingValues, db: ExpenseDb) {
    // Read once each time the tab is shown, so it follows every change made on the Expenses tab.
    val monthTotal = remember { mutableStateOf(db.sumThisMonth()) }
    /**
     * Both totals are kept as MutableState and passed as state objects, so anything
     * CategoryBreakdownSection writes to them redraws the summary card too.
     */
    val categorySums = remember { mutableStateOf(db.categorySumsThisMonth()) }
    /**
     * count is a plain remembered Int, not state, so it stays fixed while the tab remains shown,
     * even if the other two change.
     */
    val count = remember { db.countThisMonth() }
    Column(Modifier.padding(padding).padding(Space.xl)) {
        SoftCard { MonthSummary(monthTotal.value, count) }
        Spacer(Modifier.height(Space.lg))
        // The cast assumes this tab is hosted by MainActivity; under any other context it throws
        // ClassCastException.
        SoftCard { CategoryBreakdownSection(LocalContext.current as MainActivity, categorySums, monthTotal) }
    }
}

@Composable
fun SettingsTab(padding: PaddingValues, isPro: Boolean, onCelebrationRequested: (Bubble) -> Unit) {
    Column(Modifier.padding(padding).padding(Space.xl)) {
        SoftCard {
            SectionLabel("Ads")
            Spacer(Modifier.height(Space.sm))
            if (isPro) {
                Text("Ads are removed for this session.", color = Brand.ink, fontSize = 14.sp)
                Spacer(Modifier.height(Space.md))
                // Reachable only when isPro is true; the name shows in the overlay as "Unlocked:
                // Ad-free bonus".
                Button(onClick = { onCelebrationRequested(Bubble("Ad-free bonus")) }) {
                    Text("Claim bonus bubble")
                }
            } else {
                Text(
                    "Ads are on. \"Remove ads\" on the Expenses tab removes them for this session.",
                    color = Brand.ink, fontSize = 14.sp
                )
            }
        }
    }
}

@Composable
fun CelebrationOverlay(bubble: Bubble, onDismiss: () -> Unit) {
    // The Box fills the whole screen with ink at 85 percent opacity and centres the message and
    // button on it.
    Box(
        Modifier.fillMaxSize().background(Brand.ink.copy(alpha = 0.85f)),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
            Text("Unlocked: ${bubble.name}", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(Space.lg))
            Button(onClick = onDismiss, colors = ButtonDefaults.buttonColors(containerColor = Brand.accent)) {
                Text("Dismiss")
            }
        }
    }
}
