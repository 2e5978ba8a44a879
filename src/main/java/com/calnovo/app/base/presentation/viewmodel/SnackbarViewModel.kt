/*
 * Lets a ViewModel post messages to a shared SnackbarHostState.
 */
package com.calnovo.app.base.presentation.viewmodel

import android.app.Application
import androidx.compose.material.SnackbarHostState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

interface SnackbarViewModel {
    val application: Application
    val snackbarState: SnackbarHostState

    /**
     * Implementers must also extend ViewModel, because otherwise the cast throws
     * ClassCastException.
     */
    fun showSnackbar(message: String) {
        (this as ViewModel).viewModelScope.launch {
            // showSnackbar suspends until the message is dismissed, so each call gets its own
            // coroutine and the messages queue in order.
            snackbarState.showSnackbar(message)
        }
    }
}
