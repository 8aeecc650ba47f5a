/*
 * Renders the by-category section: one CategoryRow for each category with spend above zero, in
 * Categories.all order, with its amount and share of the month total.
 */
package com.lordavan.spendtracker

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

@Composable
internal fun ColumnScope.CategoryBreakdownSection(
    activity: MainActivity,
    categorySums: MutableState<Map<String, Double>>,
    monthTotal: MutableState<Double>
) {
    SectionLabel("By category")
    Spacer(Modifier.height(Space.md))
    // Stable category order; only show categories that have spend.
    Categories.all.filter { (categorySums.value[it] ?: 0.0) > 0.0 }.forEachIndexed { idx, cat ->
        if (idx > 0) Spacer(Modifier.height(Space.md))
        val spent = categorySums.value[cat] ?: 0.0
        // Share is a fraction of the month total, e.g. 30.0 of 120.0 gives 0.25; a zero or
        // negative total gives 0 instead of dividing.
        val share = if (monthTotal.value > 0.0) (spent / monthTotal.value).toFloat() else 0f
        activity.CategoryRow(cat, spent, share)
    }
}
