/*
 * Handles a sign-in button press. onSignInClick first records the click with the source screen
 * through analytics, then asks the navigator to open login.
 */
package com.calnovo.auth.fh.presentation

import androidx.lifecycle.ViewModel
import com.calnovo.auth.fh.domain.FhAnalytics
import com.calnovo.auth.fh.navigation.FhNavigator
import javax.inject.Inject

class FhLoginButtonViewModel @Inject constructor(
    private val fhNavigator: FhNavigator,
    private val analytics: FhAnalytics,
) : ViewModel() {

    fun onSignInClick(sourceScreen: String) {
        analytics.trackSignInClick(sourceScreen)
        fhNavigator.navigateToLogin()
    }
}
