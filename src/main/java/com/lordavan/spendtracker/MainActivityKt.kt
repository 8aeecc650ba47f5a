@file:JvmName("MainActivityKt")

package com.lordavan.spendtracker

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
        min < 60 -> "${min}m ago"
        hr < 24 -> "${hr}h ago"
        day < 7 -> "${day}d ago"
        else -> "${day / 7}w ago"
    }
}

// First number -> amount; keyword match -> category.
fun parse(text: String): ParsedEntry {
    // Only the first number counts: "coffee 4.50 for 2" gives 4.5 and "1,200" gives 1. Text with
    // no number gives 0.0.
    val amount = Regex("""\d+(\.\d+)?""").find(text)?.value?.toDoubleOrNull() ?: 0.0
    val category = Categories.match(text)
    return ParsedEntry(amount, category, text.trim())
}
