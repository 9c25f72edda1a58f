/*
 * Builds the contacts tab screen and its pieces as composable functions, each taking a composer
 * and a changed flag. ContactsTabScreen gets a ContactsTabViewModel from the current
 * ViewModelStoreOwner and reads its uiState. It keeps a snackbar state, a coroutine scope, an
 * open-action state and a result launcher in the composer, then passes them to ContactsTabContent
 * inside a container call. ContactsTabHeader and ContactsTabFooter wrap onClick in a SectionCard,
 * and ContactsReorderableItem wraps one list entry for reordering. Each function ends by giving
 * the composer a lambda that holds its own arguments, so it can be run again with them.
 */
package com.priveno.android.ui.home.contactsTab

import R.F_2
import R.J_2
import R.Q_2
import Z.g_2
import android.content.Context
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.o_2
import androidx.compose.material3.q_2
import androidx.compose.runtime.e_2
import androidx.compose.ui.platform.f_2
import androidx.lifecycle.T_2
import androidx.lifecycle.Y_2
import androidx.lifecycle.l_2
import c0.j_2
import app.common.CardContentLambda
import ce.y_2
import com.priveno.android.model.contact.Contact
import app.contacts4.ContactListItemContent
import app.contacts4.ContactsTabContent
import contactslist.ContactsTabSectionRestartLambda
import app.ui.contact.ContactComposables
import contactui.OpenAction
import effects.LifecycleEffects
import kotlin.coroutines.EmptyCoroutineContext
import app.contact.home.ContactHomeContactList
import reorder.ReorderableItemRestartLambda
import restart.ScreenRestartLambda
import actions.ViewStateReducer
import snackbar.SnackbarHostContent
import theme.AppColors
import z7.u0_2

fun ContactsTabHeader(onClick: Rd.a_2, composer: androidx.compose.runtime.d_2, changed: Int) {
    composer.U(-294392564)
    // If composer.i(onClick) is true and changed is 0, dirty is 4, (4 and 3) is 0, so K gets true.
    // If it is false, dirty is 2 and (2 and 3) is 2, so K gets false and zero, and the else branch
    // calls N.
    val dirty = (if (composer.i(onClick)) 4 else 2) or changed
    if (composer.K(dirty and 1, (dirty and 3) != 2)) {
        val vertical = 8f
        val horizontal = 16f
        // Header padding is 16 on left and right and 8 on top and bottom, applied before o_2.b
        // with 1.0f; the footer nests these two calls the other way round.
        ContactComposables.SectionCard(
            o_2.b(androidx.compose.foundation.layout.b_2.m(j_2.b, horizontal, vertical, horizontal, vertical), 1.0f),
            0L,
            g_2.d(-83052406, CardContentLambda(onClick, 1), composer),
            composer,
            384,
            2
        )
    } else {
        composer.N()
    }
    val scope: Q_2? = composer.r()
    if (scope != null) {
        // The last argument tells header (0) from footer (1). The lambda stores the caller's
        // changed, not dirty.
        scope.d = ContactsTabSectionRestartLambda(onClick, changed, 0)
    }
}

fun ContactsTabFooter(onClick: Rd.a_2, composer: androidx.compose.runtime.d_2, changed: Int) {
    composer.U(-1891072016)
    val dirty = (if (composer.i(onClick)) 4 else 2) or changed
    if (composer.K(dirty and 1, (dirty and 3) != 2)) {
        val horizontal = 16f
        // Footer padding is 16 at the sides and 0 on top, with 8 as the fourth value.
        // CardContentLambda gets 2 here where the header passes 1.
        ContactComposables.SectionCard(
            androidx.compose.foundation.layout.b_2.n(o_2.b(j_2.b, 1.0f), horizontal, 0.0f, horizontal, 8f, 2),
            0L,
            g_2.d(-221686606, CardContentLambda(onClick, 2), composer),
            composer,
            384,
            2
        )
    } else {
        composer.N()
    }
    val scope: Q_2? = composer.r()
    if (scope != null) {
        scope.d = ContactsTabSectionRestartLambda(onClick, changed, 1)
    }
}

fun ContactsTabScreen(navigationEffectHandler: Rd.c_2, composer: androidx.compose.runtime.d_2, changed: Int) {
    composer.U(1749216346)
    val dirty = (if (composer.i(navigationEffectHandler)) 4 else 2) or changed
    if (composer.K(dirty and 1, (dirty and 3) != 2)) {
        // Each cached value follows one pattern: read with H, and only when the result is the
        // R.g_2.a object, build a new one and store it with d0.
        var snackbarHostStateValue = composer.H()
        val empty: F_2 = R.g_2.a
        if (snackbarHostStateValue === empty) {
            snackbarHostStateValue = q_2()
            composer.d0(snackbarHostStateValue)
        }
        val snackbarHostState = snackbarHostStateValue as q_2
        composer.T(1890788296)
        // With no ViewModelStoreOwner the screen cannot get its model, so it throws instead of
        // going on.
        val viewModelStoreOwner: Y_2 = W1.a_2.a(composer)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
        val factory: Qc.g_2 = u0_2.o(viewModelStoreOwner, composer)
        composer.T(1729797275)
        // Only an owner that is also an l_2 supplies its own extras; any other owner falls back to
        // V1.a_2.b.
        val extras: V1.c_2 = if (viewModelStoreOwner is l_2) viewModelStoreOwner.d() else V1.a_2.b
        val viewModel: T_2 = b7.b_2.E(ContactsTabViewModel::class.java, viewModelStoreOwner, factory, extras, composer)
        // These two p(false) calls match the two T calls opened before the owner lookup and the
        // extras, in reverse order.
        composer.p(false)
        composer.p(false)
        val model = viewModel as ContactsTabViewModel
        val state: J_2 = e_2.c(model.uiState, composer)
        var coroutineScopeValue = composer.H()
        if (coroutineScopeValue === empty) {
            coroutineScopeValue = R.b_2.h(EmptyCoroutineContext, composer)
            composer.d0(coroutineScopeValue)
        }
        val coroutineScope = coroutineScopeValue as y_2
        val context = composer.k(f_2.b) as Context
        var openActionStateValue = composer.H()
        if (openActionStateValue === empty) {
            // The open-action state starts as null and goes into the effect below. The prompt
            // further down shows only while it holds an OpenAction.
            openActionStateValue = e_2.j(null)
            composer.d0(openActionStateValue)
        }
        val openActionState = openActionStateValue as J_2
        val contract = O1.J_2(3)
        val resultCallbackChanged = composer.i(model) or composer.i(context)
        var resultCallback = composer.H()
        // The result callback is rebuilt whenever model or context reports a change, so it never
        // keeps an old model.
        if (resultCallbackChanged || resultCallback === empty) {
            resultCallback = ViewStateReducer(14, model, context)
            composer.d0(resultCallback)
        }
        val launcher: d.c_2 = androidx.activity.compose.a_2.a(contract, resultCallback as Rd.c_2, composer)
        val effectChanged = composer.i(model) or composer.i(launcher) or composer.i(coroutineScope) or
            composer.i(context) or ((dirty and 0xe) == 4)
        var effect = composer.H()
        if (effectChanged || effect === empty) {
            effect = `ContactsTabFragmentUIKt$ContactsTabScreen$1$1`(
                model, launcher, coroutineScope, context,
                navigationEffectHandler, openActionState, snackbarHostState, null
            )
            composer.d0(effect)
        }
        // The effect holds the model, launcher, scope, context, navigation handler, open-action
        // state and snackbar state. It runs under the fixed key Cd.r_2.a.
        R.b_2.c(effect as Rd.e_2, composer, Cd.r_2.a)
        val resumeHandlerChanged = composer.i(coroutineScope) or composer.i(model)
        var resumeHandler = composer.H()
        if (resumeHandlerChanged || resumeHandler === empty) {
            resumeHandler = LifecycleResumeHandler(coroutineScope, model)
            composer.d0(resumeHandler)
        }
        LifecycleEffects.OnResumeEffect(resumeHandler as Rd.e_2, composer, 0)
        // A null action takes the S(70540112) branch with no UI. A non-null one uses the next
        // number and shows the prompt. Both branches close with p(false).
        val openAction = openActionState.value as OpenAction?
        if (openAction == null) {
            composer.S(70540112)
        } else {
            composer.S(70540113)
            ContactComposables.OpenActionPrompt(openAction, composer, 0)
        }
        composer.p(false)
        val lazyListState: androidx.compose.foundation.lazy.e_2 = androidx.compose.foundation.lazy.f_2.a(composer)
        val moveHandlerChanged = composer.i(model)
        var moveHandler = composer.H()
        if (moveHandlerChanged || moveHandler === empty) {
            // The move handler depends only on model, so it survives changes to any other value in
            // this function.
            moveHandler = `ContactsTabFragmentUIKt$ContactsTabScreen$reorderableLazyListState$1$1`(model, null)
            composer.d0(moveHandler)
        }
        val reorderableState: Fe.g_2 = sh.calvin.reorderable.b_2.d(lazyListState, moveHandler as Rd.g_2, composer)
        val fillModifier: FillElement = o_2.c
        val containerColor: Long = AppColors.background
        androidx.compose.material3.o_2.a(
            fillModifier, null, null,
            g_2.d(-1353335980, SnackbarHostContent(snackbarHostState, 1), composer),
            null, 0, containerColor, 0L, null,
            g_2.d(350903339, ContactsTabContent(lazyListState, state, reorderableState, model), composer),
            composer, 806882310, 438
        )
    } else {
        composer.N()
    }
    val scope: Q_2? = composer.r()
    if (scope != null) {
        scope.d = ScreenRestartLambda(navigationEffectHandler, changed, 3)
    }
}

fun ContactsReorderableItem(
    itemScope: C.b_2,
    item: ContactHomeContactList,
    reorderableState: Fe.g_2,
    contact: Contact,
    onSelect: Rd.c_2,
    onAction: Rd.a_2,
    onUpdate: Rd.c_2,
    composer: androidx.compose.runtime.d_2,
    changed: Int
) {
    composer.U(-340779951)
    // Each parameter takes its own bit pair in the changed flags.
    var dirty: Int
    if ((changed and 6) == 0) {
        // When changed already has either bit of a parameter's slot set, the composer is not asked
        // and those bits pass through unchanged.
        dirty = (if (composer.g(itemScope)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.i(item)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.g(reorderableState)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.h(false)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.i(contact)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.i(onSelect)) 131072 else 65536)
    }
    if ((changed and 0x180000) == 0) {
        dirty = dirty or (if (composer.i(onAction)) 1048576 else 524288)
    }
    if ((0xc00000 and changed) == 0) {
        dirty = dirty or (if (composer.i(onUpdate)) 8388608 else 4194304)
    }
    // 0x492493 picks bit 0 plus the low bit of each parameter slot (2, 16, 128, 1024, 8192, 65536,
    // 524288, 4194304, summing to 4793490). So K gets false only when bit 0 is clear and every
    // slot reads unchanged.
    if (composer.K(dirty and 1, (0x492493 and dirty) != 4793490)) {
        // The flags pass itemScope's bits (dirty and 0xe) as they are and shift reorderableState's
        // bits from 7–9 down to 4–6. This matches their places as first and second arguments here.
        sh.calvin.reorderable.b_2.b(
            itemScope, reorderableState, item.key, null, false, null,
            g_2.d(-209005897, ContactListItemContent(onSelect, item, onAction, onUpdate), composer),
            composer,
            0x180000 or (dirty and 0xe) or ((dirty shr 3) and 0x70)
        )
    } else {
        composer.N()
    }
    val scope: Q_2? = composer.r()
    if (scope != null) {
        // The lambda keeps all seven arguments and the original changed. Unlike the other
        // functions, it has no index argument.
        scope.d = ReorderableItemRestartLambda(itemScope, item, reorderableState, contact, onSelect, onAction, onUpdate, changed)
    }
}
