/*
 * Renders the recent-entries list from the entries state, or a placeholder when it is empty. Each
 * row gets a DeleteEntryAction bound to its own expense and the shared refresh callback.
 */
package com.lordavan.spendtracker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ColumnScope.RecentEntriesSection(
    activity: MainActivity,
    entries: MutableState<List<Expense>>,
    refresh: () -> Unit
) {
    SectionLabel("Recent")
    Spacer(Modifier.height(Space.md))
    if (entries.value.isEmpty()) {
        Text(
            "No expenses yet — add your first above.",
            color = Palette.textMuted, fontSize = 13.sp
        )
    } else {
        entries.value.forEachIndexed { idx, e ->
            if (idx > 0) {
                Spacer(Modifier.height(Space.sm))
                Box(Modifier.fillMaxWidth().height(1.dp).background(Palette.hairline))
                Spacer(Modifier.height(Space.sm))
            }
            activity.EntryRow(e, DeleteEntryAction(activity, e, refresh))
        }
    }
}
