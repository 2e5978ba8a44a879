/*
 * Shows the welcome screen, centres whatever the app's welcomeRenderer draws, and gives the
 * renderer's ViewModels their dependencies through a custom factory.
 */
package com.calnovo.auth.presentation

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.calnovo.auth.AuthApplication
import com.calnovo.auth.domain.AuthLoginState
import com.calnovo.auth.fh.presentation.FhLoginButtonViewModel

class WelcomeActivity : ComponentActivity() {

    /**
     * This is a getter, so it is read on each use and not at construction, when application is not
     * yet available.
     */
    private val app get() = application as AuthApplication

    /**
     * viewModel() calls in this activity's composition use this factory, which builds
     * FhLoginButtonViewModel from the app's navigator and analytics. It knows only that class, so
     * asking it for any other ViewModel fails.
     */
    override val defaultViewModelProviderFactory
        get() = viewModelFactory {
            initializer { FhLoginButtonViewModel(app.fhNavigator, app.fhAnalytics) }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                app.welcomeRenderer.renderWelcomeLogin(AuthLoginState(SOURCE_SCREEN))
            }
        }
    }

    companion object {
        /**
         * WelcomeActivityTest expects this value as source_screen in the tracked click.
         */
        const val SOURCE_SCREEN = "welcome"
    }
}
