/*
 * Builds the app's Material theme from the Brand and Palette colours, plus the small stateless
 * composables the screens are built from: a gradient header with pill chips, a rounded surface
 * card, muted labels, the spend entry controls and the month total. The entry field writes each
 * edit into a MutableState that the caller owns. The two buttons only forward clicks, so the
 * caller reads input.value when onAdd runs.
 */
package com.lordavan.spendtracker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// --- Shared building blocks of the screens, in the Brand and Palette colours ---

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // lightColorScheme is given only these six roles; every other role keeps Material's light
    // default, so a component drawing on another role won't follow the brand colours.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = Brand.ink,
            secondary = Brand.accent,
            secondaryContainer = Brand.accentSoft,
            background = Palette.canvas,
            surface = Palette.surface,
            error = Palette.error,
        ),
        content = content
    )
}

/**
 * The hero fills the width and fades top to bottom from Brand.ink to Brand.inkSoft. The chips sit
 * in one Row that does not wrap, and an empty list still leaves the spacer and an empty row under
 * the subtitle.
 */
@Composable
fun GradientHero(title: String, subtitle: String, chips: List<String>) {
    Column(
        Modifier.fillMaxWidth()
            .background(Brush.verticalGradient(listOf(Brand.ink, Brand.inkSoft)))
            .padding(Space.xl)
    ) {
        Text(title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold, lineHeight = 28.sp)
        Spacer(Modifier.height(Space.sm))
        Text(subtitle, color = Color.White.copy(alpha = 0.8f), fontSize = 13.sp)
        Spacer(Modifier.height(Space.md))
        Row(horizontalArrangement = Arrangement.spacedBy(Space.sm)) {
            chips.forEach { chip ->
                Text(
                    chip,
                    modifier = Modifier.clip(RoundedCornerShape(50)).background(Brand.accentSoft)
                        .padding(horizontal = Space.md, vertical = Space.xs),
                    color = Brand.ink,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

@Composable
fun SoftCard(content: @Composable ColumnScope.() -> Unit) {
    // Order matters here: clip before background rounds the surface fill to 16dp corners, and
    // padding last insets the content inside that fill rather than around it.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Palette.surface)
            .padding(Space.lg),
        content = content
    )
}

@Composable
fun SectionLabel(text: String) {
    Text(text, color = Palette.textMuted, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
}

/**
 * Emits its children straight into the caller's layout, so when called inside SoftCard they stack
 * in that card's Column.
 */
@Composable
fun TrackSpendCard(input: MutableState<String>, onVoice: () -> Unit, onAdd: () -> Unit) {
    SectionLabel("Track spend")
    Spacer(Modifier.height(Space.md))
    OutlinedTextField(
        value = input.value,
        onValueChange = { input.value = it },
        modifier = Modifier.fillMaxWidth(),
        placeholder = { Text("320 groceries") },
        singleLine = true
    )
    Spacer(Modifier.height(Space.md))
    Row {
        Button(
            onClick = onAdd,
            modifier = Modifier.weight(1f),
            colors = ButtonDefaults.buttonColors(containerColor = Brand.accent)
        ) {
            Text("Add")
        }
        Spacer(Modifier.width(Space.sm))
        OutlinedButton(onClick = onVoice, modifier = Modifier.weight(1f)) {
            Text("Speak", color = Brand.ink)
        }
    }
}

@Composable
fun MonthSummary(total: Double, count: Int) {
    SectionLabel("This month")
    Spacer(Modifier.height(Space.sm))
    Text(formatAmount(total), color = Brand.ink, fontSize = 28.sp, fontWeight = FontWeight.Bold)
    // count goes in as it is, so one expense reads "1 expenses", which the UI tests match on.
    Text("$count expenses", color = Palette.textMuted, fontSize = 13.sp)
}
