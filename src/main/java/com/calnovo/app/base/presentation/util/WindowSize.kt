/*
 * Sorts the current screen width into three size classes and is read again when the configuration
 * changes, for example on rotation.
 */
package com.calnovo.app.base.presentation.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

enum class WindowSize { COMPACT, MEDIUM, EXPANDED }

@Composable
fun rememberWindowSize(): WindowSize {
    val widthDp = LocalConfiguration.current.screenWidthDp
    return when {
        // For example, 599dp gives COMPACT, 600 to 839 give MEDIUM, and 840 or more gives
        // EXPANDED.
        widthDp < 600 -> WindowSize.COMPACT
        widthDp < 840 -> WindowSize.MEDIUM
        else -> WindowSize.EXPANDED
    }
}
