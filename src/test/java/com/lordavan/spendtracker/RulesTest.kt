/*
 * Checks the pure rules parse, Categories.match, formatAmount and relativeTime on the plain JVM,
 * without Robolectric.
 */
package com.lordavan.spendtracker

import org.junit.Assert.assertEquals
import org.junit.Test

class RulesTest {
    @Test
    fun parseTakesTheFirstNumberWithThousandsSeparators() {
        // Surrounding spaces are trimmed from the note, and 4.50 is taken while the later 2 is
        // ignored.
        assertEquals(ParsedEntry(4.5, "Food", "coffee 4.50 for 2"), parse(" coffee 4.50 for 2 "))
        assertEquals(1200.0, parse("1,200 rent").amount, 0.0)
        assertEquals(1234.5, parse("1,234.50 rent").amount, 0.0)
        assertEquals(12345.0, parse("12345 rent").amount, 0.0)
        assertEquals(0.0, parse("groceries").amount, 0.0)
    }

    @Test
    fun categoriesMatchInKeywordOrderAndFallBackToOther() {
        assertEquals("Food", Categories.match("fuel for lunch"))
        // UBER matching shows that case is ignored; "gift" matches nothing and falls back to
        // Other.
        assertEquals("Transport", Categories.match("UBER home"))
        assertEquals("Other", Categories.match("gift"))
    }

    @Test
    fun formatAmountGroupsThousandsAndShowsCentsOnlyWhenNeeded() {
        assertEquals("1,200", formatAmount(1200.0))
        assertEquals("1,234.50", formatAmount(1234.5))
    }

    @Test
    fun relativeTimeSteps() {
        // now is 100 days in milliseconds, and each check sits on a step edge: 24h minus 1s still
        // reads 23h, and a future time (-60) reads just now.
        val now = 100L * 24 * 3600 * 1000
        fun ago(seconds: Long) = relativeTime(now - seconds * 1000, now)
        assertEquals("just now", ago(44))
        assertEquals("just now", ago(-60))
        assertEquals("59m ago", ago(59 * 60))
        assertEquals("23h ago", ago(24 * 3600 - 1))
        assertEquals("6d ago", ago(7 * 24 * 3600 - 1))
        assertEquals("2w ago", ago(14 * 24 * 3600))
    }
}
