/*
 * Draws a Material button 48dp tall that holds the given text. The height is chained onto the
 * caller's modifier, so any other modifiers the caller passes still apply.
 */
package com.calnovo.app.base.presentation.components

import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun MediumButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Button(onClick = onClick, modifier = modifier.height(48.dp)) {
        Text(text)
    }
}
