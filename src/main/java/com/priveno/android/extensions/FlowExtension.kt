package com.priveno.android.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Launches coroutine in the receiver's coroutine scope.
 */
fun ViewModel.launchInLifecycle(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) = viewModelScope.launch(context, block = block)

/**
 * Collects flow while the [owner]'s lifecycle allows it.
 */
fun <T> Flow<T>.collectWithLifecycle(owner: LifecycleOwner) {
    // Collection stops when the lifecycle drops below STARTED and restarts the flow from the
    // beginning when it returns. The job ends with lifecycleScope when the owner is destroyed, and
    // the returned Job is discarded.
    flowWithLifecycle(owner.lifecycle).launchIn(owner.lifecycleScope)
}

/**
 * Collects flow while the [owner]'s lifecycle allows it, handing each value to [action].
 */
fun <T> Flow<T>.collectWithLifecycle(owner: LifecycleOwner, action: suspend (T) -> Unit) =
    onEach(action).collectWithLifecycle(owner)

/**
 * Launches coroutine with given [context].
 */
fun withCoroutine(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) = CoroutineScope(context).launch { block() }

/**
 * Launches coroutine with [Dispatchers.Default].
 */
fun withCoroutine(block: suspend CoroutineScope.() -> Unit) =
    withCoroutine(Dispatchers.Default, block)
