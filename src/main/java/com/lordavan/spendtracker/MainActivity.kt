/*
 * Runs the main expense screen: onCreate opens the ExpenseDb, starts the ad SDK, preloads both ad
 * controllers and then sets the Compose content. App keeps the screen's state in remembered
 * holders and passes them to the top-level actions refresh, addEntry and clearAll. Those actions
 * write through activity.db and then reload the list, the month total, the month count and the
 * per-category sums together, so the UI only ever shows values read back from the database. A
 * voice result goes through the same addEntry path as typed text. Small helpers format amounts,
 * ages and parsed input for the rows.
 */
package com.lordavan.spendtracker

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lordavan.spendtracker.ads.InterstitialController
import com.lordavan.spendtracker.ads.RewardedController
import com.google.android.gms.ads.MobileAds
import java.util.Locale

/**
 * Main screen shell.
 *
 * Layout:
 *  • Category breakdown: percentage bars colored by category.
 *  • Recent list: colored dot + description + subtitle + amount.
 */
class MainActivity : ComponentActivity() {

    /**
     * Internal so the top-level action functions can reach it through the activity; reading it
     * before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    internal lateinit var db: ExpenseDb

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Has to run before setContent, because composed code such as App's LaunchedEffect calls
        // refresh, which reads db straight away.
        db = ExpenseDb(this)
        // Initialize AdMob.
        MobileAds.initialize(this) { /* no-op */ }
        // Loaded at startup, so that addEntry's every-third-save check and the rewarded action
        // have an ad to work with.
        InterstitialController.preload(this)
        RewardedController.preload(this)
        setContent {
            AppTheme {
                // UpdateGateContent(this) returns a composable function, and the trailing () calls
                // it right here inside the theme.
                UpdateGateContent(this)()
            }
        }
    }

    @Composable
    fun App() {
        // remember keeps these holders across recompositions only; if the activity is recreated
        // they start again from these initial values.
        val entries = remember { mutableStateOf<List<Expense>>(emptyList()) }
        val monthTotal = remember { mutableStateOf(0.0) }
        val monthCount = remember { mutableStateOf(0) }
        val categorySums = remember { mutableStateOf<Map<String, Double>>(emptyMap()) }
        val input = remember { mutableStateOf("") }

        // Ad-free state.
        val adsRemoved = remember { mutableStateOf(false) }
        // Every 3rd save surfaces an interstitial.
        val addCount = remember { mutableStateOf(0) }

        // Load stored entries on first composition.
        LaunchedEffect(Unit) { refresh(this@MainActivity, entries, monthTotal, monthCount, categorySums) }

        // Takes only the first recognition result, trimmed. A cancelled or empty result gives null
        // data, which orEmpty turns into "", so nothing is added.
        val voiceLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val spoken = result.data
                ?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                ?.firstOrNull()
                ?.trim()
                .orEmpty()
            if (spoken.isNotEmpty()) {
                // Has to come before addEntry, which reads its text from input.value and not from
                // a parameter.
                input.value = spoken
                addEntry(this@MainActivity, entries, monthTotal, monthCount, categorySums, addCount, adsRemoved, input)
            }
        }

        // Starts on Expenses and is held only in this composition, so the selected tab is not
        // saved anywhere.
        var bottomTab by remember { mutableStateOf(BottomTab.Expenses) }
        Scaffold(
            containerColor = Palette.canvas,
            bottomBar = {
                NavigationBar(containerColor = Palette.surface) {
                    // Tabs appear in the order the enum declares them.
                    BottomTab.entries.forEach { tab ->
                        NavigationBarItem(
                            selected = bottomTab == tab,
                            onClick = { bottomTab = tab },
                            icon = { Icon(tab.icon, contentDescription = null) },
                            label = { Text(tab.name) }
                        )
                    }
                }
            }
        ) { padding ->
          // Celebration state, set when a bonus bubble is granted from the Settings tab.
          var celebrationUnlock by remember { mutableStateOf<Bubble?>(null) }
          // A Box lets the celebration overlay drawn after the when block stack on top of the tab
          // content.
          Box(modifier = Modifier.fillMaxSize()) {
              when (bottomTab) {
                  // AppScaffoldContent returns a function that takes the Scaffold padding, and it
                  // is called here with that padding.
                  BottomTab.Expenses -> AppScaffoldContent(
                      input, this@MainActivity, entries, monthTotal, monthCount, categorySums,
                      addCount, adsRemoved, voiceLauncher
                  )(padding)
                  // Analytics is given the database itself, not the state holders, so it does not
                  // depend on refresh having run.
                  BottomTab.Analytics -> AnalyticsTab(padding, db)
                  BottomTab.Settings -> SettingsTab(
                      padding = padding,
                      isPro = adsRemoved.value,
                      onCelebrationRequested = { bubble -> celebrationUnlock = bubble },
                  )
              }
              // Drawn above whichever tab is active.
              celebrationUnlock?.let { bubble ->
                  CelebrationOverlay(
                      bubble = bubble,
                      onDismiss = { celebrationUnlock = null },
                  )
              }
          }
        }
    }

    /**
     * share is the category's fraction of the bar width; 0.25 fills a quarter of the track, and
     * values outside 0..1 are clamped below.
     */
    @Composable
    fun CategoryRow(category: String, sum: Double, share: Float) {
        val color = Categories.colorFor(category)
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Box(Modifier.size(10.dp).clip(RoundedCornerShape(50)).background(color))
                Spacer(Modifier.width(Space.sm))
                Text(
                    text = category,
                    modifier = Modifier.weight(1f),
                    color = Brand.ink,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = formatAmount(sum),
                    color = Brand.ink,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(6.dp))
            Box(
                Modifier.fillMaxWidth().height(6.dp).clip(RoundedCornerShape(50))
                    .background(Palette.hairline)
            ) {
                // The coloured fill sits inside the hairline track. A share of -0.1 draws no fill
                // and 1.4 fills the whole track.
                Box(
                    Modifier.fillMaxWidth(share.coerceIn(0f, 1f)).height(6.dp)
                        .clip(RoundedCornerShape(50)).background(color)
                )
            }
        }
    }

    @Composable
    fun EntryRow(expense: Expense, onDelete: () -> Unit) {
        val color = Categories.colorFor(expense.category)
        // A blank note, such as "  ", makes the category the primary text, so the row never shows
        // an empty title.
        val primary = expense.note.takeIf { it.isNotBlank() } ?: expense.category
        val sub = "${expense.category} · ${relativeTime(expense.ts)}"
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            Box(Modifier.size(10.dp).clip(RoundedCornerShape(50)).background(color))
            Spacer(Modifier.width(Space.md))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = primary,
                    color = Brand.ink,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 2
                )
                Text(
                    text = sub,
                    color = Palette.textMuted,
                    fontSize = 12.sp
                )
            }
            Spacer(Modifier.width(Space.sm))
            Text(
                text = formatAmount(expense.amount),
                color = Brand.ink,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold
            )
            IconButton(onClick = onDelete) {
                Icon(Icons.Default.Close, contentDescription = "Remove", tint = Palette.textMuted)
            }
        }
    }

    /**
     * Used by the actions for short feedback; it needs the activity as its context.
     */
    internal fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}

// --- Formatting helpers ---
fun formatAmount(value: Double): String =
    if (value == value.toLong().toDouble()) String.format(Locale.US, "%,d", value.toLong())
    else String.format(Locale.US, "%,.2f", value)

/**
 * Turns an age into a coarse label by integer division, e.g. a 90_000 ms difference gives sec 90
 * and min 1, so "1m ago"; 20 days gives "2w ago".
 */
fun relativeTime(ts: Long, now: Long = System.currentTimeMillis()): String {
    // A timestamp later than now is clamped to a zero difference and shows "just now".
    val diff = (now - ts).coerceAtLeast(0)
    val sec = diff / 1000
    val min = sec / 60
    val hr = min / 60
    val day = hr / 24
    return when {
        sec < 45 -> "just now"
        // Between 45 and 59 seconds min is still 0, so coerceAtLeast(1) makes it "1m ago" and not
        // "0m ago".
        min < 60 -> "${min.coerceAtLeast(1)}m ago"
        hr < 24 -> "${hr}h ago"
        day < 7 -> "${day}d ago"
        else -> "${day / 7}w ago"
    }
}

// First number -> amount; keyword match -> category.
fun parse(text: String): ParsedEntry {
    // Only the first number counts: "coffee 4.50 for 2" gives 4.5 and "1,200" gives 1200, as comma
    // thousands separators are dropped. Text with no number gives 0.0.
    val amount = Regex("""\d{1,3}(,\d{3})+(\.\d+)?|\d+(\.\d+)?""").find(text)?.value
        ?.replace(",", "")?.toDoubleOrNull() ?: 0.0
    // The category is matched against the whole text, number included.
    val category = Categories.match(text)
    // The note keeps the full trimmed text, amount included, e.g. "320 groceries".
    return ParsedEntry(amount, category, text.trim())
}

// --- Main screen actions, sharing App()'s state holders ---

fun refresh(
    activity: MainActivity,
    entries: MutableState<List<Expense>>,
    monthTotal: MutableState<Double>,
    monthCount: MutableState<Int>,
    categorySums: MutableState<Map<String, Double>>,
) {
    // Each value is a separate query, and all four are reassigned on every call, so any change to
    // the table must be followed by refresh.
    entries.value = activity.db.queryAll()
    monthTotal.value = activity.db.sumThisMonth()
    monthCount.value = activity.db.countThisMonth()
    categorySums.value = activity.db.categorySumsThisMonth()
}

fun addEntry(
    activity: MainActivity,
    entries: MutableState<List<Expense>>,
    monthTotal: MutableState<Double>,
    monthCount: MutableState<Int>,
    categorySums: MutableState<Map<String, Double>>,
    addCount: MutableState<Int>,
    adsRemoved: MutableState<Boolean>,
    input: MutableState<String>,
) {
    // Blank input returns without a toast and leaves input as it was.
    val trimmed = input.value.trim()
    if (trimmed.isEmpty()) return
    val parsed = parse(trimmed)
    // Text with no number parses to 0.0, e.g. "groceries", and lands here. The input is not
    // cleared, so it can be edited and resent.
    if (parsed.amount <= 0) {
        activity.toast("Add an amount, e.g. \"320 groceries\"")
        return
    }
    activity.db.insert(parsed.amount, parsed.category, parsed.note)
    // Cleared only after a successful insert, before the reload.
    input.value = ""
    refresh(activity, entries, monthTotal, monthCount, categorySums)
    // Counts every successful save, including saves made while ads are removed.
    addCount.value += 1
    // Fires on saves 3, 6, 9 and so on; with addCount at 4 the remainder is 1, so no ad is shown.
    if (!adsRemoved.value && addCount.value % 3 == 0) {
        InterstitialController.showIfReady(activity)
    }
}

// Deletes every row and reloads; addCount and adsRemoved are left as they are.
fun clearAll(
    activity: MainActivity,
    entries: MutableState<List<Expense>>,
    monthTotal: MutableState<Double>,
    monthCount: MutableState<Int>,
    categorySums: MutableState<Map<String, Double>>,
) {
    // refresh runs right after the delete, so the holders show the emptied table and its totals.
    activity.db.deleteAll()
    refresh(activity, entries, monthTotal, monthCount, categorySums)
}

/**
 * Builds the rewarded-ad action and calls it at once, handing it the same adsRemoved holder that
 * addEntry checks.
 */
fun removeAdsClick(activity: MainActivity, adsRemoved: MutableState<Boolean>) {
    ShowRewardedAdAction(activity, adsRemoved)()
}

/**
 * The recognised text does not come back from this function; it arrives later in App's
 * voiceLauncher callback.
 */
fun startVoice(activity: MainActivity, voiceLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        putExtra(RecognizerIntent.EXTRA_PROMPT, "Say an expense, e.g. \"320 groceries\"")
    }
    // launch throws ActivityNotFoundException when no installed activity handles speech
    // recognition, and that case ends in a toast and not a crash.
    try {
        voiceLauncher.launch(intent)
    } catch (_: ActivityNotFoundException) {
        activity.toast("Voice input not available on this device")
    }
}
