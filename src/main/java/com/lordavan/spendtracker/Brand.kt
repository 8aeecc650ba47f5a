package com.lordavan.spendtracker

import androidx.compose.ui.graphics.Color

// One source of truth for the app's identity (app name, subtitle, accent).
object Brand {
    /**
     * const, so each use inlines the literal at compile time.
     */
    const val name = "AI Spend Tracker"
    const val tagline = "Log spending in seconds — just say it or type it"

    val ink = Color(0xFF0A2540)
    val inkSoft = Color(0xFF14385E)
    val accent = Color(0xFF10B981)
    val accentSoft = Color(0xFFE7F7F0)            // accent tint
}
