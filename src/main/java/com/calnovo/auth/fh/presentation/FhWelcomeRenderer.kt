/*
 * Draws the welcome-screen login entry as a button. The renderer holds no state of its own; on
 * each click it hands the login state's source screen to a view model taken from the Compose
 * scope.
 */
package com.calnovo.auth.fh.presentation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calnovo.auth.domain.AuthLoginState
import com.calnovo.auth.domain.WelcomeRenderer
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class FhWelcomeRenderer @Inject constructor() : WelcomeRenderer {
    @Composable
    override fun renderWelcomeLogin(authLoginState: AuthLoginState) {
        val viewModel: FhLoginButtonViewModel = viewModel()
        FhLoginButton(onClick = {
            viewModel.onSignInClick(authLoginState.sourceScreen)
        })
    }
}
