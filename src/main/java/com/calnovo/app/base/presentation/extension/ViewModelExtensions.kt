/*
 * Gives any ViewModel a helper that runs work on the io dispatcher and hands the outcome back on
 * main. Because it is launched in viewModelScope, clearing the ViewModel cancels the work.
 */
package com.calnovo.app.base.presentation.extension

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calnovo.core.presentation.coroutine.CoroutineDispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs task on the io dispatcher, then hands its result to onSuccess, or its failure to onError,
 * on the main dispatcher.
 */
fun <T> ViewModel.runTask(
    task: suspend () -> T,
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit,
    coroutineDispatchers: CoroutineDispatchers
) = viewModelScope.launch(coroutineDispatchers.main) {
    // fold runs only after withContext has returned, so onSuccess and onError run on main. An
    // exception thrown inside onSuccess is outside runCatching and is not passed to onError.
    runCatching { withContext(coroutineDispatchers.io) { task() } }.fold(onSuccess, onError)
}
