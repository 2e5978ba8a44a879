/*
 * Top app bar with a title taken from a string resource and a close icon as its navigation icon,
 * which calls onCloseClick.
 */
package com.calnovo.app.base.presentation.components

import androidx.annotation.StringRes
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calnovo.app.base.R

@Composable
fun ToolbarWithClose(
    @StringRes title: Int,
    onCloseClick: () -> Unit
) {
    TopAppBar(
        title = { Text(stringResource(title)) },
        navigationIcon = {
            IconButton(onClick = onCloseClick) {
                // The content description is the button's only label, so accessibility services
                // and UI tests find it by this text.
                Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close))
            }
        }
    )
}
