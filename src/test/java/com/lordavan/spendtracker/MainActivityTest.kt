/*
 * Runs the whole MainActivity under Robolectric and checks, through the UI, typed and spoken
 * entry, validation toasts, deleting, the ad rules, tab switching, the bonus overlay and the
 * update gate. Toasts are read from ShadowToast and speech answers are fed back as activity
 * results. Ads are counted from log lines tagged "Ads", and each count is compared with one taken
 * first.
 */
package com.lordavan.spendtracker

import android.app.Activity
import android.content.Intent
import android.speech.RecognizerIntent
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.lordavan.spendtracker.ads.RewardedController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * performTextInput adds to whatever the field already holds, so a test that leaves text behind
     * clears it before the next add.
     */
    private fun add(text: String) {
        rule.onNode(hasSetTextAction()).performTextInput(text)
        rule.onNodeWithText("Add").performClick()
    }

    /**
     * Scrolls the node into view first, since buttons below the list may be off screen and not
     * clickable.
     */
    private fun clickBelow(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Returns a Boolean instead of asserting, so tests can check absence with assertFalse.
     */
    private fun shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Counts the lines InterstitialAd.show logs under the tag "Ads"; tests compare against a count
     * taken first, not against zero.
     */
    private fun interstitials() = ShadowLog.getLogsForTag("Ads").count { it.msg.startsWith("Interstitial") }

    @Test
    fun startsOnTheExpensesScreen() {
        rule.onNodeWithText("Log spending in seconds — just say it or type it").assertIsDisplayed()
        rule.onNodeWithText("No expenses yet — add your first above.").assertExists()
        rule.onNodeWithText("Remove ads").assertExists()
    }

    @Test
    fun addsATypedExpense() {
        add("320 groceries")
        rule.onNodeWithText("Food · just now").assertExists()
        rule.onNodeWithText("1 expenses").assertExists()
        rule.onNodeWithText("By category").assertExists()
        assertEquals(3, rule.onAllNodesWithText("320").fetchSemanticsNodes().size) // total, bar and row
    }

    @Test
    fun amountLessInputKeepsItsTextAndBlankDoesNothing() {
        // Three spaces count as blank: no toast and no row, but the spaces stay in the field,
        // hence the clearance.
        add("   ")
        assertEquals(0, ShadowToast.shownToastCount())
        rule.onNode(hasSetTextAction()).performTextClearance()
        add("groceries")
        assertEquals("Add an amount, e.g. \"320 groceries\"", ShadowToast.getTextOfLatestToast())
        // The amount-less text stays in the field after the toast, and nothing is saved.
        rule.onNodeWithText("groceries").assertExists()
        assertTrue(shows("No expenses yet — add your first above."))
    }

    @Test
    fun addsASpokenExpense() {
        rule.onNodeWithText("Speak").performClick()
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.action)
        // Two candidates are given. The saved 1,200 proves the first one is taken and its
        // thousands separator parsed, and "rent" maps to Bills.
        val answer = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("1,200 rent", "12 rent"))
        // runOnIdle delivers the result on the main thread once composition has settled.
        rule.runOnIdle { shadowOf(rule.activity).receiveResult(started.intent, Activity.RESULT_OK, answer) }
        rule.onNodeWithText("Bills · just now").assertExists()
        assertEquals(3, rule.onAllNodesWithText("1,200").fetchSemanticsNodes().size)
    }

    @Test
    fun voiceWithoutARecognizerToasts() {
        // checkActivities(true) makes starting an unresolvable intent throw, which is how a device
        // with no recognizer appears.
        shadowOf(rule.activity.application).checkActivities(true)
        rule.onNodeWithText("Speak").performClick()
        assertEquals("Voice input not available on this device", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deletesOneRowAndClearsAll() {
        add("320 groceries")
        add("45 taxi")
        // The first Remove belongs to the newest row, "45 taxi"; with it gone, Transport drops out
        // of the breakdown.
        rule.onAllNodesWithContentDescription("Remove")[0].performScrollTo().performClick()
        assertFalse(shows("45 taxi"))
        rule.onNodeWithText("1 expenses").assertExists()
        assertFalse(shows("Transport"))
        clickBelow("Clear all")
        rule.onNodeWithText("No expenses yet — add your first above.").assertExists()
        rule.onNodeWithText("0 expenses").assertExists()
    }

    @Test
    fun everyThirdSaveShowsAnInterstitial() {
        val before = interstitials()
        add("1 coffee")
        add("2 coffee")
        assertEquals(before, interstitials())
        add("3 coffee")
        // Only the third save shows an interstitial; saves one and two add nothing.
        assertEquals(before + 1, interstitials())
    }

    @Test
    fun rewardedAdRemovesAds() {
        // RewardedAd.show calls the reward listener before returning, so the toast and the hidden
        // button can be checked at once.
        clickBelow("Remove ads")
        assertEquals("Ads removed for this session", ShadowToast.getTextOfLatestToast())
        assertFalse(shows("Remove ads"))
        val before = interstitials()
        repeat(3) { add("${it + 1} coffee") }
        assertEquals(before, interstitials())
    }

    @Test
    fun removeAdsWithNoAdLoadedToasts() {
        // runOnIdle first lets the launch preload land. This show with empty callbacks then uses
        // up the one kept ad, so the click below finds none.
        rule.runOnIdle { RewardedController.show(rule.activity, {}, {}) }
        clickBelow("Remove ads")
        assertEquals("Ad not ready yet — try again in a moment", ShadowToast.getTextOfLatestToast())
        rule.onNodeWithText("Remove ads").assertExists()
    }

    @Test
    fun switchesTabs() {
        add("320 groceries")
        rule.onNodeWithText("Analytics").performClick()
        rule.onNodeWithText("1 expenses").assertExists()
        rule.onNodeWithText("Food").assertExists()
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Ads are on. \"Remove ads\" on the Expenses tab removes them for this session.").assertExists()
        rule.onNodeWithText("Expenses").performClick()
        rule.onNodeWithText("Food · just now").assertExists()
    }

    @Test
    fun bonusBubbleCelebratesAndDismisses() {
        // The bonus button exists only once ads are removed, so that step comes first.
        clickBelow("Remove ads")
        rule.onNodeWithText("Settings").performClick()
        rule.onNodeWithText("Claim bonus bubble").performClick()
        rule.onNodeWithText("Unlocked: Ad-free bonus").assertExists()
        rule.onNodeWithText("Dismiss").performClick()
        assertFalse(shows("Unlocked: Ad-free bonus"))
    }

    @Test
    fun availableImmediateUpdateStartsPlaysFlow() {
        val manager = FakeAppUpdateManager(rule.activity)
        // The fake manager reports version code 2 as available with immediate updates allowed;
        // setContent then swaps in UpdateGate with it around App.
        manager.setUpdateAvailable(2, AppUpdateType.IMMEDIATE)
        rule.activity.setContent { UpdateGate(manager) { rule.activity.App() } }
        rule.waitForIdle()
        assertTrue(manager.isImmediateFlowVisible)
        // The app stays composed while Play's update flow is up.
        rule.onNodeWithText("Remove ads").assertExists()
    }
}
