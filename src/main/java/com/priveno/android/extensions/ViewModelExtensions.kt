package com.priveno.android.extensions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Launches [block] in the view model's scope, so it is cancelled when the view model is cleared.
 */
fun ViewModel.launchInViewModel(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = viewModelScope.launch(context, block = block)

fun ViewModel.launchInViewModelScope(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = launchInViewModel(context, block)

fun ViewModel.launchCoroutine(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = launchInViewModel(context, block)

fun ViewModel.launchInScope(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = launchInViewModel(context, block)

/** Launches [block] in the view model's scope on the default dispatcher, off the main thread. */
fun ViewModel.launchDetached(block: suspend CoroutineScope.() -> Unit): Job =
    launchDetachedOn(Dispatchers.Default, block)

fun ViewModel.launchDetachedOn(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
): Job = viewModelScope.launch(context, block = block)

/** Launches [block] outside any view model scope: it outlives the screen. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun launchGlobal(block: suspend CoroutineScope.() -> Unit): Job = GlobalScope.launch(block = block)
