/*
 * A sign-in button for Compose screens: it shows the sign_in_button string on a MediumButton and
 * passes the caller's click handler and modifier through unchanged.
 */
package com.calnovo.auth.fh.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.calnovo.app.base.presentation.components.MediumButton
import com.calnovo.auth.R

@Composable
fun FhLoginButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    MediumButton(
        text = stringResource(R.string.sign_in_button),
        onClick = onClick,
        modifier = modifier
    )
}
