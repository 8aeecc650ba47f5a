/*
 * Stores expenses in a single SQLite table and reads them back as Expense objects or as totals for
 * the current month. Writes go through insert, delete and deleteAll. Reads either list every row
 * newest first or run aggregate queries whose lower bound comes from startOfMonth, so each monthly
 * figure covers rows from local midnight on the first of this month onward.
 */
package com.lordavan.spendtracker

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.Calendar

// --- Database ---
class ExpenseDb(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "spend.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            """
            CREATE TABLE expenses(
                id INTEGER PRIMARY KEY AUTOINCREMENT,
                amount REAL,
                category TEXT,
                note TEXT,
                ts INTEGER
            )
            """.trimIndent()
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun insert(amount: Double, category: String, note: String, ts: Long = System.currentTimeMillis()) {
        val values = ContentValues().apply {
            put("amount", amount)
            put("category", category)
            put("note", note)
            put("ts", ts)
        }
        writableDatabase.insert("expenses", null, values)
    }

    fun delete(id: Long) {
        writableDatabase.delete("expenses", "id = ?", arrayOf(id.toString()))
    }

    fun deleteAll() {
        writableDatabase.delete("expenses", null, null)
    }

    fun queryAll(): List<Expense> {
        val list = mutableListOf<Expense>()
        // Sorting by ts then id puts the newest entry first, and id breaks ties between entries
        // saved in the same millisecond.
        readableDatabase.rawQuery(
            "SELECT id, amount, category, note, ts FROM expenses ORDER BY ts DESC, id DESC", null
        ).use { c ->
            while (c.moveToNext()) {
                // Null category or note columns become "Other" and an empty note, so Expense
                // fields stay non-null.
                list.add(
                    Expense(
                        id = c.getLong(0),
                        amount = c.getDouble(1),
                        category = c.getString(2) ?: "Other",
                        note = c.getString(3) ?: "",
                        ts = c.getLong(4),
                    )
                )
            }
        }
        return list
    }

    /**
     * Uses the device's default time zone and calendar: on the 15th at 14:30 it returns the
     * millisecond value of the 1st at 00:00:00.000 local time.
     */
    private fun startOfMonth(): Long = Calendar.getInstance().apply {
        set(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /**
     * SUM yields NULL when no row matches, so COALESCE turns an empty month into 0.
     */
    fun sumThisMonth(): Double = readableDatabase.rawQuery(
        "SELECT COALESCE(SUM(amount), 0) FROM expenses WHERE ts >= ?", arrayOf(startOfMonth().toString())
    ).use { c -> if (c.moveToFirst()) c.getDouble(0) else 0.0 }

    fun countThisMonth(): Int = readableDatabase.rawQuery(
        "SELECT COUNT(*) FROM expenses WHERE ts >= ?", arrayOf(startOfMonth().toString())
    ).use { c -> if (c.moveToFirst()) c.getInt(0) else 0 }

    fun categorySumsThisMonth(): Map<String, Double> {
        // LinkedHashMap keeps entries in the order the rows come back.
        val map = LinkedHashMap<String, Double>()
        readableDatabase.rawQuery(
            "SELECT category, SUM(amount) FROM expenses WHERE ts >= ? GROUP BY category",
            arrayOf(startOfMonth().toString())
        ).use { c ->
            while (c.moveToNext()) {
                map[c.getString(0) ?: "Other"] = c.getDouble(1)
            }
        }
        return map
    }
}
