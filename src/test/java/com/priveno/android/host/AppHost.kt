package com.priveno.android.host

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.provider.Settings
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.network.BaseApiClient
import backend.Backend
import backend.StartData
import com.google.firebase.messaging.RemoteMessage
import com.priveno.android.PriveNo
import com.priveno.android.notification.SBMessageService
import com.priveno.android.ui.splash.SplashActivity
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.URLConnection
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/**
 * The start command's host (README, "Run the app"): Robolectric runs the app from its launcher activity through
 * PriveNo, with the back-end replacement of stubs/ on a loopback port, and standard input acts as the phone's user.
 * Not a test: no test pattern matches its name, so the test command leaves it alone.
 *
 * Commands, one a line (README lists them): tap, hold, drag, scroll, type, back, print, shot, allow, deny, location,
 * pick, open, push, restart, quit. A target is an id name or a text, "#n" after it takes the n-th of equal ones,
 * "#n" alone the n-th switch, radio button or checkbox that print numbers.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppHost {
    private val activities = ArrayDeque<ActivityController<out Activity>>()
    private val app get() = RuntimeEnvironment.getApplication()
    private val seen = java.util.Collections.newSetFromMap(java.util.IdentityHashMap<ShadowActivity.PermissionsRequest, Boolean>())
    private val asked = ArrayDeque<Pair<Activity, ShadowActivity.PermissionsRequest>>()
    private var picker: Pair<Activity, Intent>? = null
    private var settingsPage = false
    private var position: Location? = null
    private val toasts = ArrayList<String>()
    private val snackbars = ArrayList<String>()
    private var toastsSeen = 0

    @Test
    fun run() {
        // Frames come only as the clock moves (settle moves it), so endless animations leave idling possible.
        ShadowChoreographer.setPaused(true)
        BaseApiClient.serverUrl = Backend.start()
        BaseApiClient.phoneLimitsUrl = BaseApiClient.serverUrl + "/PhoneLimit.json"
        StartData.load()
        PhoneBook.register(StartData.phoneBook)
        val beacons = BeaconHost()
        Robolectric.setupContentProvider(PickedFiles::class.java, PICKED)
        activities.addLast(Robolectric.buildActivity(SplashActivity::class.java).setup())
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
            if (command != "print") { toasts.clear(); snackbars.clear() }
            try {
                // The system's permission dialog covers the app until it is answered.
                if (asked.isNotEmpty() && command in setOf("tap", "hold", "drag", "scroll", "type", "back", "open", "pick")) {
                    showAsked()
                    continue
                }
                // The app's settings page, which the app opened, covers it until back.
                if (settingsPage && command in setOf("tap", "hold", "drag", "scroll", "type", "open", "pick")) {
                    println("on the app's settings page: overlay on|off, back")
                    continue
                }
                when (command) {
                    "tap" -> tap(rest)
                    "hold" -> hold(rest)
                    "drag" -> drag(rest.substringBefore(" to "), rest.substringAfter(" to ", ""))
                    "scroll" -> scroll(rest != "up")
                    "type" -> type(rest.substringBefore(' '), rest.substringAfter(' ', ""))
                    "back" -> if (settingsPage) closeSettings() else back()
                    "overlay" -> overlay(rest != "off")
                    "print" -> print(screen())
                    "shot" -> shot(File(rest.ifEmpty { "screen.png" }))
                    "allow", "deny" -> answer(command == "allow")
                    "location" -> locate(rest.split(' ').map(String::toDouble))
                    "pick" -> pick(File(rest))
                    "open" -> open(Intent(Intent.ACTION_VIEW, Uri.parse(rest)).addCategory(Intent.CATEGORY_BROWSABLE))
                    "push" -> push(rest.substringBefore('|').trim(), rest.substringAfter('|', "").trim())
                    "restart" -> restart()
                    "quit" -> break
                    "beacon", "press", "away", "wait" -> beacons.command(command, rest.split(' ').filter(String::isNotEmpty))
                    else -> println("commands: tap|hold <target>, drag <target> to <target>, scroll [up|down], " +
                        "type <id|label> <text>, back, print, shot <file.png>, allow, deny, overlay on|off, location <lat> <lng>, " +
                        "pick <file>, open <link>, push <title> | <body>, restart, beacon <address> [battery] [firmware] [model], " +
                        "press <hex bytes>, away, wait <seconds>, quit")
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

    private fun top(): Activity = activities.last().get()

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Lets the main looper, the background threads and newly started or finished activities come to rest. */
    private fun settle() {
        repeat(40) { step ->
            idle(100)
            Thread.sleep(25)
            val next = shadowOf(app).nextStartedActivity
            if (next != null) open(next)
            while (activities.size > 1 && top().isFinishing) activities.removeLast()
            if (step % 10 == 0) fix()
            permissionAsked()
            if (ShadowToast.shownToastCount() > toastsSeen) {
                toastsSeen = ShadowToast.shownToastCount()
                toasts.add(ShadowToast.getTextOfLatestToast().orEmpty())
            }
            // A settle outlasts a snackbar (a long one shows for 2.75 s): each one seen is kept for print, as toasts are.
            roots().flatMap { views(it).toList() }.filter { it.id == com.google.android.material.R.id.snackbar_text && it.isShown }
                .map { (it as TextView).text.toString() }.forEach { if (it !in snackbars) snackbars.add(it) }
        }
    }

    /** An activity started: the app's own is built; a picker waits for `pick`; anything else shows what the phone opens. */
    private fun open(intent: Intent) {
        val info = if (intent.component != null) null else app.packageManager.resolveActivity(intent, 0)?.activityInfo
        val component = intent.component ?: info?.let { ComponentName(it.packageName, it.name) }
        val type = runCatching { Class.forName(component!!.className).asSubclass(Activity::class.java) }.getOrNull()
        when {
            component?.packageName == app.packageName && type != null ->
                activities.addLast(Robolectric.buildActivity(type, Intent(intent).setComponent(component)).setup())
            intent.action == PackageManager.ACTION_REQUEST_PERMISSIONS -> {}
            intent.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS && intent.data?.schemeSpecificPart == app.packageName -> {
                // The app's settings page: the app stops behind it, until back.
                settingsPage = true
                activities.last().pause().stop()
                println("phone opens: " + describe(intent) + " (the app's settings page: overlay on|off, back)")
            }
            intent.action in PICKERS -> {
                picker = top() to intent
                println("picker open (${intent.type ?: "image or video"}): answer with pick <file>")
            }
            else -> println("phone opens: " + describe(intent))
        }
    }

    private fun describe(intent: Intent): String =
        (intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)?.let { "chooser for " + describe(it) }
            ?: listOfNotNull(intent.action, intent.dataString, intent.component?.className, intent.getStringExtra(Intent.EXTRA_TEXT))
                .joinToString(" "))

    /** A permission request of the top activity: queued for `allow` or `deny`, answered at once if all are granted. */
    private fun permissionAsked() {
        val request = shadowOf(top()).lastRequestedPermission ?: return
        if (!seen.add(request)) return
        if (request.requestedPermissions.all { app.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) return reply(top(), request, true)
        asked.addLast(top() to request)
        if (asked.size == 1) showAsked()
    }

    private fun showAsked() = asked.firstOrNull()?.let { (_, request) ->
        println("asks permission: " + request.requestedPermissions.joinToString { it.substringAfterLast('.') } + " (allow or deny)")
    }

    private fun answer(grant: Boolean) {
        val (activity, request) = asked.removeFirstOrNull() ?: error("no permission asked")
        reply(activity, request, grant)
        showAsked()
    }

    private fun reply(activity: Activity, request: ShadowActivity.PermissionsRequest, grant: Boolean) {
        // A refusal leaves the permissions already held granted, as the phone does.
        val open = request.requestedPermissions.filter { app.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (grant) shadowOf(app).grantPermissions(*request.requestedPermissions) else shadowOf(app).denyPermissions(*open.toTypedArray())
        val results = request.requestedPermissions.map { app.checkSelfPermission(it) }.toIntArray()
        // Delivered as the system delivers it, which also ends the activity's request in flight.
        val answer = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results)
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, answer)
    }

    /** On the app's settings page: switches its "display over other apps" access. */
    private fun overlay(on: Boolean) {
        check(settingsPage) { "no settings page open" }
        ShadowSettings.setCanDrawOverlays(on)
        println("display over other apps: " + if (on) "on" else "off")
    }

    /** Back from the app's settings page: the app comes to the front again. */
    private fun closeSettings() {
        settingsPage = false
        activities.last().restart().resume().postResume()
    }

    /** Sets the phone's position; the GPS and network providers report it now and on each later settle. */
    private fun locate(latLng: List<Double>) {
        position = Location(LocationManager.GPS_PROVIDER).apply { latitude = latLng[0]; longitude = latLng[1]; accuracy = 5f }
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setLocationEnabled(true)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        fix()
    }

    private fun fix() {
        val at = position ?: return
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            manager.simulateLocation(Location(at).apply {
                this.provider = provider
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
        }
    }

    /** Answers the open picker with [file], as the picker's result. */
    private fun pick(file: File) {
        val (activity, request) = picker ?: error("no picker open")
        check(file.isFile) { "no file ${file.path}" }
        picker = null
        // The picker shows the image, decoding it on the main thread: Robolectric's native graphics then has its JNI
        // classes ready before the app decodes it on a background thread (which alone aborts the process).
        runCatching { android.graphics.ImageDecoder.decodeBitmap(android.graphics.ImageDecoder.createSource(file)) }
        val uri = Uri.Builder().scheme("content").authority(PICKED).path(file.absolutePath).build()
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
    }

    /** A push message, as the Messaging stand-in hands it to the app's messaging service. */
    private fun push(title: String, body: String) {
        val message = android.os.Bundle().apply {
            putString("gcm.notification.title", title)
            putString("gcm.notification.body", body)
        }
        Robolectric.setupService(SBMessageService::class.java).onMessageReceived(RemoteMessage(message))
        val shown = shadowOf(app.getSystemService(android.app.NotificationManager::class.java)).allNotifications.lastOrNull()
        println("notification: " + (shown?.extras?.getCharSequence("android.title") ?: "none") + ": " +
            (shown?.extras?.getCharSequence("android.text") ?: ""))
    }

    /** The process ends (every activity with it, the app's objects built anew) and starts from the launcher again. */
    private fun restart() {
        while (activities.isNotEmpty()) runCatching { activities.removeLast().pause().stop().destroy() }
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        picker = null
        settingsPage = false
        asked.clear()
        val priveNo = app as PriveNo
        PriveNo::class.java.getDeclaredField("lazyComponent").apply { isAccessible = true }
            .set(priveNo, dagger.hilt.android.internal.managers.ApplicationComponentManager(callback.AdapterCallback(priveNo)))
        PriveNo::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(priveNo, false)
        priveNo.onCreate()
        activities.addLast(Robolectric.buildActivity(SplashActivity::class.java).setup())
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

    /** The views on screen: shown and not clipped away (an off-screen pager page, a row scrolled out). */
    private fun shown(): List<View> = roots().flatMap { views(it).toList() }.filter { it.isShown && it.getGlobalVisibleRect(Rect()) }

    /** The Compose view that each Compose node on screen is drawn in. */
    private val nodeViews = java.util.IdentityHashMap<SemanticsNode, View>()

    private fun nodes(): List<SemanticsNode> = shown().filterIsInstance<ViewRootForTest>().flatMap { root ->
        root.measureAndLayoutForTest()
        val visible = Rect().also { (root as View).getLocalVisibleRect(it) }
        root.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true).filter {
            // Some placed nodes report no bounds; only a node with bounds outside the view is off screen.
            val b = it.boundsInRoot
            b.isEmpty || visible.intersects(b.left.toInt(), b.top.toInt(), b.right.toInt(), b.bottom.toInt())
        }.onEach { nodeViews[it] = root as View }
    }

    private fun label(node: SemanticsNode): String = listOfNotNull(
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" "),
        node.config.getOrNull(SemanticsProperties.EditableText)?.text,
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
        node.config.getOrNull(SemanticsProperties.TestTag),
    ).joinToString(" | ")

    private fun clickable(node: SemanticsNode) = SemanticsActions.OnClick in node.config

    private fun isToggle(node: SemanticsNode) = clickable(node) &&
        (SemanticsProperties.ToggleableState in node.config || SemanticsProperties.Selected in node.config)

    /** The open popup menu (the beacon tab's), whose items are targets too. */
    private fun menu() = ShadowPopupMenu.getLatestPopupMenu()?.takeIf { shadowOf(it).isShowing }

    private fun menuItems(): List<MenuItem> = menu()?.menu?.let { m -> (0 until m.size()).map(m::getItem) }.orEmpty()

    /** Switches, radio buttons and checkboxes on screen, numbered from 1 by print. */
    private fun toggles(nodes: List<SemanticsNode> = nodes()): List<Any> = shown().filterIsInstance<CompoundButton>() + nodes.filter(::isToggle)

    private fun screen(): String = buildString {
        append("[").append(top().javaClass.simpleName).append("]\n")
        val nodes = nodes()
        val toggles = toggles(nodes)
        fun on(thing: Any) = (thing as? CompoundButton)?.isChecked
            ?: ((thing as SemanticsNode).config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On || thing.config.getOrNull(SemanticsProperties.Selected) == true)
        fun mark(thing: Any, enabled: Boolean) = (if (thing in toggles) " #" + (toggles.indexOf(thing) + 1) + (if (on(thing)) " on" else " off") else "") +
            (if (enabled) "" else " (disabled)")
        for (view in shown()) {
            val id = idName(view)
            val text = (view as? TextView)?.text?.toString().orEmpty()
            if (id != null || text.isNotEmpty() || view in toggles) append(view.javaClass.simpleName).append(" ").append(id ?: "-")
                .append(if (text.isNotEmpty()) " \"$text\"" else "").append(mark(view, view.isEnabled)).append("\n")
        }
        for (node in nodes) {
            val label = label(node)
            if (label.isNotEmpty() || node in toggles) append("compose \"").append(label).append("\"")
                .append(if (clickable(node)) " (clickable)" else "")
                .append(mark(node, SemanticsProperties.Disabled !in node.config)).append("\n")
        }
        for (item in menuItems()) append("menu \"").append(item.title).append("\"\n")
        for (toast in toasts) append("toast \"").append(toast).append("\"\n")
        for (bar in snackbars) append("snackbar \"").append(bar).append("\"\n")
    }

    /** The target on screen: a view (by id name, then text), a Compose node (by label) or a menu item; "#n" picks the n-th. */
    private fun find(target: String): Any {
        val n = target.substringAfterLast('#', "").toIntOrNull()
        val name = if (n == null) target else target.substringBeforeLast('#').trim()
        if (name.isEmpty()) return toggles().getOrNull(n!! - 1) ?: error("no switch #$n on screen")
        val views = shown()
        val nodes = nodes()
        val exact = views.filter { idName(it) == name } + views.filter { (it as? TextView)?.text?.toString() == name } +
            nodes.filter { label(it).split(" | ").any { part -> part == name } } + menuItems().filter { it.title.toString() == name }
        val all = exact.ifEmpty { nodes.filter { label(it).split(" | ").any { part -> name in part } } }
        return all.getOrNull((n ?: 1) - 1) ?: error("nothing called \"$target\" on screen")
    }

    private fun tap(target: String) {
        when (val found = find(target)) {
            is View -> click(found)
            is MenuItem -> {
                val popup = menu()!!
                popup.dismiss()
                shadowOf(popup).onMenuItemClickListener?.onMenuItemClick(found)
            }
            is SemanticsNode -> {
                val node = if (clickable(found)) found else neighbour(found) ?: return finger(found, 50)
                check(SemanticsProperties.Disabled !in node.config) { "\"$target\" is disabled" }
                node.config[SemanticsActions.OnClick].action?.invoke()
            }
        }
    }

    /** A view's click: a list row by its list's item click, else the nearest clickable view (or the toggle beside a label). */
    private fun click(view: View) {
        val row = generateSequence(view) { it.parent as? View }.firstOrNull { it.parent is AdapterView<*> }
        if (row != null) {
            val list = row.parent as AdapterView<*>
            val position = list.getPositionForView(row)
            list.performItemClick(row, position, list.getItemIdAtPosition(position))
            return
        }
        val clickable = generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: neighbour(view) ?: view
        check(clickable.isEnabled) { "\"${idName(clickable) ?: (clickable as? TextView)?.text}\" is disabled" }
        clickable.performClick()
    }

    /** The switch, radio button or checkbox next to a label that has no click of its own. */
    private fun neighbour(view: View): View? = generateSequence(view.parent as? ViewGroup) { it.parent as? ViewGroup }
        .firstNotNullOfOrNull { group -> views(group).firstOrNull { it is CompoundButton } }

    private fun neighbour(node: SemanticsNode): SemanticsNode? = generateSequence(node.parent) { it.parent }
        .firstNotNullOfOrNull { parent ->
            parent.children.firstOrNull { isToggle(it) && it.boundsInRoot.top < node.boundsInRoot.bottom && node.boundsInRoot.top < it.boundsInRoot.bottom }
                ?: parent.takeIf(::isToggle)
        }

    /** A long press: a Compose long click where there is one, else a finger held down for five seconds (the emergency card's countdown runs while it is held). */
    private fun hold(target: String) {
        when (val found = find(target)) {
            is View -> finger(found.rootView, center(found), 5000)
            is SemanticsNode -> found.config.getOrNull(SemanticsActions.OnLongClick)?.action?.invoke()
                ?: finger(found, 5000)
            else -> error("\"$target\" can't be held")
        }
    }

    /** A finger put down on one target, moved onto the other, and lifted (the contacts list's reorder handle). */
    private fun drag(from: String, to: String) {
        val start = where(find(from))
        val end = where(find(to.ifEmpty { error("drag <target> to <target>") }))
        finger(start.first, start.second, 300, end.second)
    }

    /** A swipe over the middle of the top window, moving its content down or up by about half a screen. */
    private fun scroll(down: Boolean) {
        val root = roots().last()
        val x = root.width / 2f
        val (from, to) = if (down) root.height * 0.75f to root.height * 0.25f else root.height * 0.25f to root.height * 0.75f
        finger(root, floatArrayOf(x, from), 50, floatArrayOf(x, to))
    }

    private fun center(view: View): FloatArray {
        val at = IntArray(2).also(view::getLocationInWindow)
        return floatArrayOf(at[0] + view.width / 2f, at[1] + view.height / 2f)
    }

    private fun where(found: Any): Pair<View, FloatArray> = when (found) {
        is View -> found.rootView to center(found)
        is SemanticsNode -> nodeViews.getValue(found).let { view ->
            val at = IntArray(2).also(view::getLocationInWindow)
            view.rootView to found.boundsInRoot.center.let { floatArrayOf(at[0] + it.x, at[1] + it.y) }
        }
        else -> error("not a place on screen")
    }

    private fun finger(node: SemanticsNode, holdMillis: Long) = where(node).let { (root, at) -> finger(root, at, holdMillis) }

    /** A finger down on [root] at [at] (window coordinates), held, moved to [to] in steps, and lifted. */
    private fun finger(root: View, at: FloatArray, holdMillis: Long, to: FloatArray = at) {
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, y: Float) {
            val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
            root.dispatchTouchEvent(event)
            event.recycle()
        }
        send(MotionEvent.ACTION_DOWN, at[0], at[1])
        // Held in steps, so that background work started by the press (a countdown) runs meanwhile.
        repeat((holdMillis / 50).toInt()) {
            idle(50)
            Thread.sleep(10)
        }
        if (!to.contentEquals(at)) {
            for (i in 1..20) {
                send(MotionEvent.ACTION_MOVE, at[0] + (to[0] - at[0]) * i / 20, at[1] + (to[1] - at[1]) * i / 20)
                idle(30)
            }
            idle(200)
        }
        send(MotionEvent.ACTION_UP, to[0], to[1])
    }

    private fun type(target: String, text: String) {
        val field = shown().firstOrNull { idName(it) == target } ?: shown().firstOrNull { (it as? TextView)?.text?.toString() == target }
        if (field is EditText) {
            field.setText(text)
            return
        }
        val node = nodes().firstOrNull { SemanticsActions.SetText in it.config && label(it).split(" | ").any { part -> part == target || target in part } }
            ?: error("no field \"$target\" on screen")
        node.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(text))
    }

    private fun back() {
        val dialog = ShadowDialog.getShownDialogs().lastOrNull(Dialog::isShowing)
        when {
            menu() != null -> menu()!!.dismiss()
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

    /** The files that `pick` answers a picker with: content://host.picked/<path>, typed by name, read from disk. */
    class PickedFiles : ContentProvider() {
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = URLConnection.guessContentTypeFromName(uri.path)
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
                addRow(arrayOf(File(uri.path!!).name, File(uri.path!!).length()))
            }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<out String>?) = 0
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    }

    private companion object {
        const val PICKED = "host.picked"
        val PICKERS = setOf(Intent.ACTION_GET_CONTENT, Intent.ACTION_PICK, Intent.ACTION_OPEN_DOCUMENT, MediaStore.ACTION_PICK_IMAGES)
    }
}
