/*
 * Lets the welcome screen draw its sign-in area through a swappable renderer.
 */
package com.calnovo.auth.domain

import androidx.compose.runtime.Composable

interface WelcomeRenderer {
    @Composable
    fun renderWelcomeLogin(authLoginState: AuthLoginState)
}
