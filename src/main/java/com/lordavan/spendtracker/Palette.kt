package com.lordavan.spendtracker

import androidx.compose.ui.graphics.Color

// Neutral palette: canvas, surface, text, status and hairline colors.
object Palette {
    val canvas = Color(0xFFF3F5F8)           // page background
    val surface = Color(0xFFFFFFFF)
    /**
     * Same value as the Other color in Categories; each must be changed on its own.
     */
    val textMuted = Color(0xFF6B7A8D)
    val textFaint = Color(0xFF9AA7B5)        // low-emphasis text
    val success = Color(0xFF1E9E5A)
    val successSoft = Color(0xFFE7F6EE)
    val error = Color(0xFFE0524C)
    val errorSoft = Color(0xFFFBECEB)
    val hairline = Color(0xFFE7EBF0)
}
