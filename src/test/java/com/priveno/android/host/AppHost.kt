package com.priveno.android.host

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.network.BaseApiClient
import backend.Backend
import backend.StartData
import com.priveno.android.ui.splash.SplashActivity
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog

/**
 * The start command's host (README, "Run the app"): Robolectric runs the app from its launcher activity through
 * PriveNo, with the back-end replacement of stubs/ on a loopback port, and standard input acts as the phone's user.
 * Not a test: no test pattern matches its name, so the test command leaves it alone.
 *
 * Commands, one a line: tap <id name or text> | type <id name or field label> <text> | back | print | shot <file.png> | quit
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppHost {
    private val activities = ArrayDeque<Activity>()

    @Test
    fun run() {
        // Frames come only as the clock moves (settle moves it), so endless animations leave idling possible.
        ShadowChoreographer.setPaused(true)
        BaseApiClient.serverUrl = Backend.start()
        BaseApiClient.phoneLimitsUrl = BaseApiClient.serverUrl + "/PhoneLimit.json"
        StartData.load()
        PhoneBook.register(StartData.phoneBook)
        val beacons = BeaconHost()
        activities.addLast(Robolectric.buildActivity(SplashActivity::class.java).setup().get())
        settle()
        println("started: " + top().javaClass.simpleName)
        val input = BufferedReader(InputStreamReader(System.`in`))
        while (true) {
            print("> ")
            System.out.flush()
            val line = input.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val command = line.substringBefore(' ')
            val rest = line.substringAfter(' ', "").trim()
            try {
                when (command) {
                    "tap" -> tap(rest)
                    "type" -> type(rest.substringBefore(' '), rest.substringAfter(' ', ""))
                    "back" -> back()
                    "print" -> print(screen())
                    "shot" -> shot(File(rest.ifEmpty { "screen.png" }))
                    "quit" -> break
                    "beacon", "press", "away", "wait" -> beacons.command(command, rest.split(' ').filter(String::isNotEmpty))
                    else -> println("commands: tap <id|text>, type <id|label> <text>, back, print, shot <file.png>, quit")
                }
                if (command != "print" && command != "shot") {
                    settle()
                    println("on " + top().javaClass.simpleName)
                }
            } catch (e: Exception) {
                println("error: $e")
            }
        }
        Backend.stop()
    }

    private fun top(): Activity = activities.last()

    /** Lets the main looper, the background threads and newly started or finished activities come to rest. */
    private fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (next != null) {
                @Suppress("UNCHECKED_CAST")
                val type = Class.forName(next.component!!.className) as Class<Activity>
                activities.addLast(Robolectric.buildActivity(type, next).setup().get())
            }
            while (activities.size > 1 && top().isFinishing) activities.removeLast()
        }
    }

    /** The roots on screen: the top activity's window, then the dialogs shown over it. */
    private fun roots(): List<View> =
        listOf(top().window.decorView) + ShadowDialog.getShownDialogs().filter(Dialog::isShowing).map { it.window!!.decorView }

    private fun idName(view: View): String? =
        if (view.id == View.NO_ID) null else runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull()

    private fun views(view: View): Sequence<View> = sequence {
        if (view.visibility != View.VISIBLE) return@sequence
        yield(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
    }

    private fun nodes(): List<SemanticsNode> = roots().flatMap { views(it).toList() }.filterIsInstance<ViewRootForTest>()
        .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }

    private fun label(node: SemanticsNode): String = listOfNotNull(
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
        node.config.getOrNull(SemanticsProperties.EditableText)?.text,
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
        node.config.getOrNull(SemanticsProperties.TestTag),
    ).joinToString(" | ")

    private fun screen(): String = buildString {
        append("[").append(top().javaClass.simpleName).append("]\n")
        for (view in roots().flatMap { views(it).toList() }) {
            val id = idName(view)
            val text = (view as? TextView)?.text?.toString().orEmpty()
            if (id != null || text.isNotEmpty()) append(view.javaClass.simpleName).append(" ").append(id ?: "-")
                .append(if (text.isNotEmpty()) " \"$text\"" else "").append("\n")
        }
        for (node in nodes()) {
            val label = label(node)
            if (label.isNotEmpty()) append("compose \"").append(label).append("\"")
                .append(if (SemanticsActions.OnClick in node.config) " (clickable)" else "").append("\n")
        }
    }

    private fun findView(target: String): View? = roots().flatMap { views(it).toList() }.let { all ->
        all.firstOrNull { idName(it) == target } ?: all.firstOrNull { (it as? TextView)?.text?.toString() == target }
    }

    private fun findNode(target: String, action: androidx.compose.ui.semantics.SemanticsPropertyKey<*>): SemanticsNode? =
        nodes().firstOrNull { action in it.config && label(it).split(" | ").any { part -> part == target || target in part } }

    private fun tap(target: String) {
        val view = findView(target)
        if (view != null) {
            var clickable: View? = view
            while (clickable != null && !clickable.isClickable) clickable = clickable.parent as? View
            (clickable ?: view).performClick()
            return
        }
        val node = findNode(target, SemanticsActions.OnClick) ?: error("nothing called \"$target\" on screen")
        node.config[SemanticsActions.OnClick].action?.invoke()
    }

    private fun type(target: String, text: String) {
        val field = findView(target)
        if (field is EditText) {
            field.setText(text)
            return
        }
        val node = findNode(target, SemanticsActions.SetText) ?: error("no field \"$target\" on screen")
        node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
    }

    private fun back() {
        val dialog = ShadowDialog.getShownDialogs().lastOrNull(Dialog::isShowing)
        when {
            dialog != null -> dialog.dismiss()
            top() is ComponentActivity -> (top() as ComponentActivity).onBackPressedDispatcher.onBackPressed()
            else -> top().finish()
        }
    }

    private fun shot(file: File) {
        val root = top().window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved " + file.absolutePath)
    }
}
