/*
 * Checks ExpenseDb's ordering, deletion and this-month totals under Robolectric, using the
 * application context.
 */
package com.lordavan.spendtracker

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class ExpenseDbTest {
    private val db = ExpenseDb(ApplicationProvider.getApplicationContext())

    @Test
    fun queryAllIsNewestFirstAndDeleteRemovesOnlyThatId() {
        db.insert(1.0, "Food", "a", ts = 1000)
        db.insert(2.0, "Food", "b", ts = 2000)
        // b and c share ts 2000, yet c must come first, so ties fall back to the later insert.
        db.insert(3.0, "Food", "c", ts = 2000)
        assertEquals(listOf("c", "b", "a"), db.queryAll().map { it.note })
        // Index 1 is b, so the delete must leave its same-timestamp neighbour c in place.
        db.delete(db.queryAll()[1].id)
        assertEquals(listOf("c", "a"), db.queryAll().map { it.note })
    }

    @Test
    fun monthSumsStartAtLocalMidnightOnTheFirst() {
        val start = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        // start - 1 is the last millisecond of last month and must be left out: 20 + 30 + 5 = 55
        // over 3 rows, with Food at 50.
        db.insert(500.0, "Bills", "last month", ts = start - 1)
        db.insert(20.0, "Food", "first", ts = start)
        db.insert(30.0, "Food", "now")
        db.insert(5.0, "Transport", "bus")
        assertEquals(55.0, db.sumThisMonth(), 0.0)
        assertEquals(3, db.countThisMonth())
        assertEquals(mapOf("Food" to 50.0, "Transport" to 5.0), db.categorySumsThisMonth())
    }
}
