/*
 * Turns free text into a spending category and gives each category a color. match scans ordered
 * keyword lists for substrings and falls back to "Other"; colorFor also falls back to the "Other"
 * color.
 */
package com.lordavan.spendtracker

import androidx.compose.ui.graphics.Color
import java.util.Locale

// Single source of truth for categories: keyword map, display order, colors.
object Categories {
    val all = listOf("Food", "Transport", "Bills", "Shopping", "Health", "Other")

    val colors = mapOf(
        "Food" to Color(0xFF10B981),
        "Transport" to Color(0xFF3B82F6),
        "Bills" to Color(0xFFF59E0B),
        "Shopping" to Color(0xFF8B5CF6),
        "Health" to Color(0xFFEF4444),
        "Other" to Color(0xFF6B7A8D),
    )

    /**
     * Any unknown name gets the "Other" color, so callers never receive null.
     */
    fun colorFor(cat: String): Color = colors[cat] ?: colors["Other"]!!

    // Ordered — first matching category wins.
    private val keywords = listOf(
        "Food" to listOf("grocery", "groceries", "food", "lunch", "dinner", "coffee", "restaurant"),
        "Transport" to listOf("uber", "taxi", "fuel", "gas", "petrol", "bus", "fare"),
        "Bills" to listOf("rent", "bill", "electric", "water", "internet", "phone"),
        "Shopping" to listOf("shopping", "clothes", "amazon", "shoes"),
        "Health" to listOf("medicine", "pharmacy", "doctor", "clinic"),
    )

    fun match(text: String): String {
        val t = text.lowercase(Locale.US)
        for ((cat, words) in keywords) {
            // This is a plain substring test, so list order settles overlaps: "Gas bill" holds
            // both "gas" and "bill" and returns Transport.
            if (words.any { t.contains(it) }) return cat
        }
        return "Other"
    }
}
