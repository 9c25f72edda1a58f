/*
 * Packs many unrelated two-argument callbacks into one function class: the target object and
 * integer kind given to the constructor pick a branch, and invoke casts the target and both
 * arguments to whatever that branch expects. The branches cover map pin handling for the live map
 * and home tab, composable entry points, string validators, text search helpers, a flow emission
 * context check, and list and dialog callbacks. A kind that does not fit its target, or arguments
 * of the wrong types, fail with ClassCastException at the first cast. Results are returned
 * untyped, so callers must know the shape each kind yields.
 */
package app.livemap

import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.d_2
import app.ui.callbacks.BeaconTabAction
import app.contacts.adapter.CellAdapter
import ui.communityfilters.ToggleCategoryEvent
import app.compose.ComposeHelpers
import app.ui.contact.ContactComposables
import app.contacts.ContactListItem
import app.eventdetail.EventDetailNavigator
import app.events.EventDetailState
import app.home.map.HomeTabUnitEvent
import app.home.map.MoreArrowPressed
import app.layout.TextAlignment
import actions.ViewStateReducer
import R.ComposerUtils
import app.text.TextAppearance
import app.ui.EmptyModifier
import app.ui.UiModifier
import app.util.StreamUtils
import app.validation.FormatValidator
import app.validation.MatchValidator
import app.view.ViewLookup
import com.priveno.android.R
import com.priveno.android.model.contact.ContactStatus
import com.priveno.android.model.location.MapItems
import com.priveno.android.ui.communityFilters.CommunityFiltersDialog
import com.priveno.android.ui.home.homeTab.HomeTabFragment
import com.priveno.android.ui.liveMap.LiveMapFragment
import com.pelreno.view.StyledCardView
import com.pelreno.view.StyledImageView
import com.pelreno.view.StyledLinearLayout
import com.pelreno.view.StyledTextView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlinx.coroutines.internal.ScopeCoroutine

/**
 * Kinds 0 through 13 select explicit branches, and any other value falls through to the
 * CellAdapter branch.
 */
class LiveMapLambda(val target: Any, val kind: Int) : (Any?, Any?) -> Any? {

    // The middle int is not used; the last one selects the kind.
    constructor(target: Any, ignored: Int, kind: Int) : this(target, kind)

    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // Info window provider installed by LiveMapAction kind 2: p1 is the map item and p2 the
        // marker id.
        0 -> {
            val b = target as LiveMapFragment
            val markerId = p2 as String
            // When this fragment check fails, the branch returns null and sends no event.
            if (b.x()) {
                // A non-contact item becomes a null pin, so the event still carries the marker id.
                val filter = (p1 as? MapItems.ContactPin)
                b.viewModel.handleEvent(PinClicked(filter, markerId))
                // The returned view is empty and GONE rather than carrying any content.
                View(b.Z()).apply { visibility = View.GONE }
            } else null
        }
        // Kinds 1, 2, 3 and 12 share one shape: p1 is passed to a composable together with
        // ComposerUtils.updateFlags(1), p2 is ignored and the branch yields Unit.
        1 -> {
            val b = target as ContactListItem
            val composer = p1 as d_2
            Unit.also { ContactComposables.ListItem(b, composer, ComposerUtils.updateFlags(1)) }
        }
        2 -> {
            val b = target as UiModifier
            val composer = p1 as d_2
            Unit.also { ContactComposables.LoadingIndicator(b, composer, ComposerUtils.updateFlags(1)) }
        }
        3 -> {
            val content = target as (Any?, Any?) -> Any?
            val composer = p1 as d_2
            Unit.also { ComposeHelpers.Content(content, composer, ComposerUtils.updateFlags(1)) }
        }
        // Single-field validator: success when the predicate accepts the input, otherwise a
        // failure whose Exception has no message; p2 is ignored.
        4 -> {
            val b = target as FormatValidator
            val input = p1 as String
            val matches = (b.predicate as (String) -> Boolean)(input)
            if (!matches) Result.failure(Exception())
            else Result.success(Unit)
        }
        5 -> {
            val b = target as MatchValidator
            val first = p1 as String
            val second = p2 as String
            // Only the first value goes through the predicate; e.g. "abc1" accepted and second
            // "abc2" fails with errorMessage, while a rejected first value fails with no message
            // whatever the second is.
            val matches = (b.predicate as (String) -> Boolean)(first)
            val result: Result<Unit> = when {
                !matches -> Result.failure(Exception())
                first == second -> Result.success(Unit)
                else -> Result.failure(Exception(b.errorMessage as String))
            }
            result
        }
        // Runs the BeaconTabAction, ignores both arguments and returns Unit.
        6 -> {
            val b = target as BeaconTabAction
            b.invoke()
            Unit
        }
        7 -> {
            val b = target as TextAppearance
            val composer1 = p1 as d_2
            val changed = (p2 as Int)
            Unit.also {
                // K receives bit 0 of p2 and whether p2's low two bits differ from 2; e.g. p2 = 2
                // passes 0 and false. The full-width title is emitted only when K returns true,
                // and N() is called otherwise.
                if (composer1.K(changed and 1, changed and 3 != 2)) {
                    val modifier = androidx.compose.foundation.layout.o_2.b(EmptyModifier, 1f)
                    androidx.compose.material3.x_2.a(
                        ComposeHelpers.stringResource(R.string.general_notices_tab_title, composer1),
                        modifier, 0L, 0L, 0L, TextAlignment(3), 0L, 0, false, 0, 0, b,
                        composer1, 48, 1572864, 65020
                    )
                } else composer1.N()
            }
        }
        // Category toggle: p1 is the category slug and p2 the checked state, forwarded as
        // ToggleCategoryEvent to the handler returned by navigateToSubscription().
        8 -> {
            val b = target as CommunityFiltersDialog
            val slug = p1 as String
            val isChecked = p2 as Boolean
            b.navigateToSubscription().handleEvent(ToggleCategoryEvent(slug, isChecked))
            Unit
        }
        // Finds the first char from target at or after index p2, case-sensitively, as (index,
        // length 1); e.g. chars b and d in "abcd" from 0 give (1, 1), and no hit gives null.
        9 -> {
            val cs = target as CharArray
            val seq = p1 as CharSequence
            val start = p2 as Int
            val idx = seq.indexOfAny(cs, start, false)
            if (idx >= 0) Pair(idx, 1) else null
        }
        // Finds the earliest position at or after p2 where any target string occurs, returned as
        // (index, matched length) or null.
        10 -> {
            val words = target as List<*>
            val seq = p1 as CharSequence
            val startIdx = p2 as Int
            // With one word this is a plain indexOf. With several, positions are scanned from the
            // left and the first word in list order that matches there wins; e.g. ["ab", "abc"] in
            // "xabc" gives (1, 2).
            val match: Pair<Int, String>? = if (words.size == 1) {
                val w = words.single() as String
                val i = seq.indexOf(w, startIdx)
                if (i >= 0) Pair(i, w) else null
            } else {
                // A negative start is clamped to 0; the range includes seq.length, where only an
                // empty word can match.
                val range = (if (startIdx >= 0) startIdx else 0)..seq.length
                var found: Pair<Int, String>? = null
                if (seq is String) {
                    for (i in range) {
                        val w = words.firstOrNull { (it as String).regionMatches(0, seq, i, it.length, false) } as String?
                        if (w != null) {
                            found = Pair(i, w)
                            break
                        }
                    }
                } else {
                    for (i in range) {
                        val w = words.firstOrNull { (it as String).regionMatches(0, seq, i, it.length, false) } as String?
                        if (w != null) {
                            found = Pair(i, w)
                            break
                        }
                    }
                }
                found
            }
            // Swaps the matched word for its length, so callers get (index, length).
            match?.let { Pair(it.first, it.second.length) }
        }
        // Fold step over the context of an emission from a flow: p1 is the running count and p2
        // one element of the emitting context, compared with the collector's element under the
        // same key.
        11 -> {
            val collector = target as SafeCollector<*>
            val count = p1 as Int
            val element = p2 as CoroutineContext.Element
            val key = element.key
            val expected = collector.collectContext[key]
            // Job elements are compared by ancestry. Any other element must be the very same
            // instance the collector holds for its key, or the result becomes Int.MIN_VALUE; e.g.
            // count 2 with the identical dispatcher gives 3.
            if (key === Job) {
                val collectJob = expected as Job?
                // Walk up through scope coroutines to the job that actually emits.
                var emissionParent: Job? = element as Job
                // Stops at the collector's job, at a null parent, or at the first job that is not
                // a ScopeCoroutine.
                while (emissionParent != null && emissionParent !== collectJob && emissionParent is ScopeCoroutine<*>) {
                    emissionParent = emissionParent.parent
                }
                // Any other ending job means the emission came from a coroutine other than the
                // collecting one.
                if (emissionParent !== collectJob) {
                    throw IllegalStateException(
                        "Flow invariant is violated:\n" +
                                "\t\tEmission from another coroutine is detected.\n" +
                                "\t\tChild of $emissionParent, expected child of $collectJob.\n" +
                                "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                                "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                    )
                }
                // A Job adds 1 only when the collector also has one; with no collector job, the
                // walk must have ended at null and the count passes through unchanged.
                if (collectJob == null) count else count + 1
            } else if (element !== expected) Int.MIN_VALUE else count + 1
        }
        12 -> {
            val navigator = target as EventDetailState
            val composer = p1 as d_2
            Unit.also { EventDetailNavigator.Screen(navigator, composer, ComposerUtils.updateFlags(1)) }
        }
        // Home tab pin callback: p1 is the map item and p2 the description text. The event is sent
        // for every item, and a contact pin also zooms the map to its location at zoom 20.
        13 -> {
            val b = target as HomeTabFragment
            val text = p2 as String
            val ctx = p1 as? MapItems.ContactPin
            b.viewModel.handleEvent(HomeTabUnitEvent(ctx))
            if (ctx != null) {
                val map = b.binding.mapLayout.mapView
                map.zoomToLocation(ctx.locationData.latLng(), 20.0f, true)
            }
            // Inflates a fresh card with no parent. Each nested lookup first records its id in
            // missingId, so that a failure names the first child not found.
            val card = LayoutInflater.from(b.Z()).inflate(R.layout.item_filter_contact, null, false)
            var missingId = R.id.icon
            var more: StyledCardView? = null
            val button = ViewLookup.findChild(R.id.icon, card) as StyledImageView?
            if (button != null) {
                missingId = R.id.contact_name
                val name = ViewLookup.findChild(R.id.contact_name, card) as StyledTextView?
                if (name != null) {
                    missingId = R.id.description
                    val desc = ViewLookup.findChild(R.id.description, card) as StyledTextView?
                    if (desc != null) {
                        missingId = R.id.version
                        val version = ViewLookup.findChild(R.id.version, card) as StyledTextView?
                        if (version != null) {
                            missingId = R.id.more_info
                            if ((ViewLookup.findChild(R.id.more_info, card) as StyledLinearLayout?) != null) {
                                // The card is returned only when all five children exist, and is
                                // filled in only for a contact pin.
                                more = card as StyledCardView
                                if (ctx != null) {
                                    val pin = ctx as MapItems.ContactPin
                                    val title = pin.name
                                    StreamUtils.loadAvatar(button, pin.avatar, title, ".ContactDetailFirstNameLetterLabel")
                                    name.text = title
                                    desc.text = text
                                    val status: ContactStatus = pin.contactStatus
                                    version.setText(status.labelRes)
                                    version.setCompoundDrawablesRelativeWithIntrinsicBounds(status.iconRes, 0, 0, 0)
                                    // Clicking the map content then runs a ViewStateReducer built
                                    // with code 16, the fragment and this pin.
                                    b.binding.mapLayout.mapView.setOnContentClick(ViewStateReducer(16, b, pin))
                                }
                            }
                        }
                    }
                }
            }
            // For example, if the description child is absent, missingId is R.id.description and
            // the message names that resource.
            more ?: throw NullPointerException(
                "Missing required view with ID: " + card.resources.getResourceName(missingId)
            )
        }
        else -> {
            // Fallback for every unlisted kind: forwards p1 and p2 to the adapter's callback as a
            // MoreArrowPressed and returns Unit.
            val b = target as CellAdapter
            val label = p1 as Boolean
            val opt = p2 as String
            b.callback.invoke(MoreArrowPressed(label, opt))
            Unit
        }
    }
}
