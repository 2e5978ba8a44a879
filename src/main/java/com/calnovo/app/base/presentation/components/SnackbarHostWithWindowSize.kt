/*
 * Shows the snackbars queued in hostState, sized by window class. On COMPACT screens it spans the
 * full width. On MEDIUM and EXPANDED screens alike, its width is capped at 560dp.
 */
package com.calnovo.app.base.presentation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calnovo.app.base.presentation.util.WindowSize

@Composable
fun SnackbarHostWithWindowSize(
    hostState: SnackbarHostState,
    windowSize: WindowSize
) {
    SnackbarHost(
        hostState = hostState,
        modifier = if (windowSize == WindowSize.COMPACT) Modifier.fillMaxWidth() else Modifier.widthIn(max = 560.dp)
    )
}
