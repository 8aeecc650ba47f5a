/*
 * Amount, category and note for an entry, without Expense's id and timestamp.
 */
package com.lordavan.spendtracker

data class ParsedEntry(
    val amount: Double,
    val category: String,
    val note: String,
)
