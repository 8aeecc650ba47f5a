/*
 * Each step is followed by waitForIdle, so posted ad answers and recomposition settle before the
 * next step, and at most one new toast is recorded per step. Screen text comes from two sources,
 * Compose semantics nodes and the TextViews in the window's View tree. Both are merged and ordered
 * by their y position in the window.
 */
package com.lordavan.spendtracker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.speech.RecognizerIntent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * The app's start here (not part of the test run): MainActivity runs under Robolectric as on a
 * phone, plays the steps of -Dsteps ("add:TEXT", "voice:TEXT", "click:LABEL", separated by ';'),
 * then prints the screen's texts top to bottom, the toasts and the ad stand-in's log, and saves
 * the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h960dp-xhdpi")
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun click(label: String) {
        // Matches text or content description, so icon-only buttons such as Remove can be clicked;
        // the first match wins.
        val node = rule.onAllNodes(hasText(label) or hasContentDescription(label))[0]
        // Scrolling fails on nodes outside a scrollable container, so a failure is ignored and the
        // click still goes ahead.
        runCatching { node.performScrollTo() }
        node.performClick()
    }

    @Test
    fun start() {
        val toasts = mutableListOf<String>()
        // Without -Dsteps this is an empty string, so the run only prints the start screen; blank
        // pieces left by a trailing ';' are skipped.
        for (step in System.getProperty("steps").orEmpty().split(';').filter { it.isNotBlank() }) {
            val verb = step.substringBefore(':').trim()
            // arg is everything after the first colon, untrimmed: "add: 320" gives " 320". With no
            // colon, arg is the whole step.
            val arg = step.substringAfter(':')
            val shown = ShadowToast.shownToastCount()
            when (verb) {
                "add" -> {
                    // Replaces the field's whole text, so text left by an earlier step can't merge
                    // with this one.
                    rule.onNode(hasSetTextAction()).performTextReplacement(arg)
                    click("Add")
                }
                "voice" -> {
                    click("Speak")
                    val asked = shadowOf(rule.activity).nextStartedActivityForResult
                    val answer = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(arg))
                    // asked is null when Speak started nothing, as when a toast reports that no
                    // recognizer is available.
                    if (asked != null) rule.runOnIdle { shadowOf(rule.activity).receiveResult(asked.intent, Activity.RESULT_OK, answer) }
                }
                "click" -> click(arg)
                else -> error("Unknown step: $step")
            }
            rule.waitForIdle()
            if (ShadowToast.shownToastCount() > shown) toasts += ShadowToast.getTextOfLatestToast()
        }

        // Matches every node in the unmerged tree, so each Text inside a button is listed on its
        // own; EditableText adds the entry field's content.
        val texts = rule.onAllNodes(SemanticsMatcher("has text") { true }, useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node ->
                val words = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                    listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)
                words.filter { it.isNotBlank() }.map { node.positionInWindow.y to it }
            }
        fun views(v: View): List<View> =
            listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
        val root = rule.activity.window.decorView
        val viewTexts = views(root).filterIsInstance<TextView>().filter { it.text.isNotBlank() }.map {
            // getLocationInWindow gives the same window coordinates as positionInWindow, so both
            // lists sort together.
            val xy = IntArray(2).also { xy -> it.getLocationInWindow(xy) }
            xy[1].toFloat() to it.text.toString()
        }
        println("== Screen")
        (texts + viewTexts).sortedBy { it.first }.forEach { println(it.second) }
        println("== Toasts")
        toasts.forEach { println(it) }
        println("== Ad log")
        ShadowLog.getLogsForTag("Ads").forEach { println(it.msg) }

        // NATIVE graphics mode makes draw render real pixels; at w360dp-h960dp-xhdpi the bitmap is
        // about 720 by 1920 px.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory; if the target folder is missing,
        // outputStream throws.
        val png = File("target/screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== Screenshot: ${png.absolutePath}")
    }
}
