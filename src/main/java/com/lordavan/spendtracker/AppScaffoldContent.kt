/*
 * Builds the main scrollable screen body as a composable function object that receives the
 * scaffold's inner padding. It reads and writes MutableState holders supplied by the caller, so
 * every card recomposes when one of those values changes. Card callbacks pass those same holders
 * on to addEntry, clearAll, refresh, startVoice and removeAdsClick.
 */
package com.lordavan.spendtracker

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.lordavan.spendtracker.ads.AdBanner

/**
 * The constructor takes every shared holder, along with the activity and the voice launcher that
 * the callbacks need, so invoke can run with only the padding.
 */
internal class AppScaffoldContent(
        private val input: MutableState<String>,
        private val activity: MainActivity,
        private val entries: MutableState<List<Expense>>,
        private val monthTotal: MutableState<Double>,
        private val monthCount: MutableState<Int>,
        private val categorySums: MutableState<Map<String, Double>>,

        private val addCount: MutableState<Int>,
        private val adsRemoved: MutableState<Boolean>,
        private val voiceLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    ) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(pad: PaddingValues) {
        // Because padding(pad) comes before verticalScroll, the scaffold's insets stay outside the
        // scrolling area instead of scrolling away with the content.
        Column(
            modifier = Modifier
                .padding(pad)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // ── Hero ───────────────────────────────────
            GradientHero(
                title = Brand.tagline,
                subtitle = "No account needed — your data stays on your phone.",
                chips = listOf("Offline", "No subscription")
            )

            Column(Modifier.padding(Space.xl)) {
                SoftCard {
                    // onAdd passes the text input together with the list, totals, category map,
                    // addCount and adsRemoved, so addEntry gets everything it might need to
                    // change.
                    TrackSpendCard(input,
                        onVoice = { startVoice(activity, voiceLauncher) },
                        onAdd = { addEntry(activity,
                                  entries,
                                  monthTotal,
                                  monthCount,
                                  categorySums,
                                  addCount,
                                  adsRemoved,
                                  input) })
                }

                Spacer(Modifier.height(Space.lg))

                SoftCard {
                    // Reading .value here subscribes this scope to the total and count, so the
                    // summary redraws when they change.
                    MonthSummary(monthTotal.value, monthCount.value)
                }

                Spacer(Modifier.height(Space.lg))

                // When the map is empty, for example before any entry exists, this skips both the
                // card and its trailing spacer, so the spacing between cards stays even.
                if (categorySums.value.isNotEmpty()) {
                    SoftCard {
                        CategoryBreakdownSection(activity, categorySums, monthTotal)
                    }
                    Spacer(Modifier.height(Space.lg))
                }

                SoftCard {
                    // onClear hands clearAll the list, total, count and category map, but not
                    // input, addCount or adsRemoved.
                    ExpensesCard(entries,
                        onClear = { clearAll(activity,
                                  entries,
                                  monthTotal,
                                  monthCount,
                                  categorySums) })
                }

                // The banner, its spacers and the Remove ads button appear only while adsRemoved
                // is false; once it becomes true, the whole block disappears on recomposition.
                if (!adsRemoved.value) {
                    Spacer(Modifier.height(Space.lg))
                    AdBanner()
                    Spacer(Modifier.height(Space.xs))
                    TextButton(onClick = { removeAdsClick(activity, adsRemoved) }) {
                        Text("Remove ads")
                    }
                }

                Spacer(Modifier.height(Space.xl))

                Text(
                    "Everything is stored locally on this device. " +
                            "Uninstalling the app erases it.",
                    color = Palette.textFaint,
                    fontSize = 11.5.sp,
                    lineHeight = 16.sp
                )
                Spacer(Modifier.height(Space.xl))
            }
        }
    }

    /** The recent list, whose rows delete and then reload everything, and a "Clear all" button. */
    @Composable
    private fun ColumnScope.ExpensesCard(entries: MutableState<List<Expense>>, onClear: () -> Unit) {
        // After a row action, the trailing lambda calls refresh with the same four data holders
        // used by clearAll.
        RecentEntriesSection(activity, entries) {
            refresh(activity, entries, monthTotal, monthCount, categorySums)
        }
        TextButton(onClick = onClear) {
            Text("Clear all")
        }
    }
}
