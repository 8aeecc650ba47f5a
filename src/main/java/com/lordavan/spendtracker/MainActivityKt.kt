@file:JvmName("MainActivityKt")

package com.lordavan.spendtracker

import android.content.ActivityNotFoundException
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.lordavan.spendtracker.ads.InterstitialController
import java.util.Locale

// --- Formatting helpers ---
fun formatAmount(value: Double): String =
    if (value == value.toLong().toDouble()) String.format(Locale.US, "%,d", value.toLong())
    else String.format(Locale.US, "%,.2f", value)

fun relativeTime(ts: Long, now: Long = System.currentTimeMillis()): String {
    // Future timestamps clamp to 0 and read as "just now".
    val diff = (now - ts).coerceAtLeast(0)
    val sec = diff / 1000
    val min = sec / 60
    val hr = min / 60
    val day = hr / 24
    return when {
        sec < 45 -> "just now"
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
    val category = Categories.match(text)
    return ParsedEntry(amount, category, text.trim())
}

// --- Main screen actions, sharing App()'s state holders ---

// Re-reads everything from the database rather than patching state in place, so every call costs
// four queries but the totals can never drift from the stored rows.
fun refresh(
    activity: MainActivity,
    entries: MutableState<List<Expense>>,
    monthTotal: MutableState<Double>,
    monthCount: MutableState<Int>,
    categorySums: MutableState<Map<String, Double>>,
) {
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
    val trimmed = input.value.trim()
    // Whitespace-only text, typed or spoken, is ignored silently with no toast.
    if (trimmed.isEmpty()) return
    val parsed = parse(trimmed)
    // A zero or negative parsed amount is rejected with a hint instead of being stored, so
    // the input is kept for the user to edit.
    if (parsed.amount <= 0) {
        activity.toast("Add an amount, e.g. \"320 groceries\"")
        return
    }
    // Insert first, then clear the field and reload every aggregate, so the list, month
    // total, count and category sums all reflect the new row together.
    activity.db.insert(parsed.amount, parsed.category, parsed.note)
    input.value = ""
    refresh(activity, entries, monthTotal, monthCount, categorySums)
    addCount.value += 1
    // Counts only successful saves, so with ads on the interstitial is requested on the
    // 3rd, 6th, 9th save and so on. An empty or amount-less input returns earlier and
    // never advances the count. If the ad isn't loaded yet, that turn is skipped rather
    // than deferred.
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
    activity.db.deleteAll()
    refresh(activity, entries, monthTotal, monthCount, categorySums)
}

fun removeAdsClick(activity: MainActivity, adsRemoved: MutableState<Boolean>) {
    ShowRewardedAdAction(activity, adsRemoved)()
}

fun startVoice(activity: MainActivity, voiceLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        putExtra(
            RecognizerIntent.EXTRA_LANGUAGE_MODEL,
            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
        )
        putExtra(RecognizerIntent.EXTRA_PROMPT, "Say an expense, e.g. \"320 groceries\"")
    }
    // Devices without a speech recognizer throw here, and the catch turns that into a
    // toast instead of a crash.
    try {
        voiceLauncher.launch(intent)
    } catch (_: ActivityNotFoundException) {
        activity.toast("Voice input not available on this device")
    }
}
