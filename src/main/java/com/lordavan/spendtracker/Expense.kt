package com.lordavan.spendtracker

// --- Domain types ---
data class Expense(
    val id: Long,
    val amount: Double,
    val category: String,
    val note: String,
    val ts: Long,          // epoch millis
)
