/*
 * Shows a sign-in web page inside a Compose screen and reports success to the caller. The activity
 * gives the view-model machinery a factory built from the application's dependencies. It then sets
 * content to a screen that wires up closing, window size, the URL from resources and the success
 * callback. The screen collects the view model's success events, and each one sets RESULT_OK and
 * finishes. The view model's snackbar state drives the Scaffold's snackbar host. The WebView is
 * built once, starts loading, and is then handed to the view model.
 */
package com.calnovo.auth.fh.presentation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.calnovo.app.base.presentation.components.SnackbarHostWithWindowSize
import com.calnovo.app.base.presentation.components.ToolbarWithClose
import com.calnovo.app.base.presentation.util.WindowSize
import com.calnovo.app.base.presentation.util.rememberWindowSize
import com.calnovo.auth.AuthApplication
import com.calnovo.auth.R
import kotlinx.coroutines.flow.collectLatest

/**
 * The FH login page in a WebView. It finishes with RESULT_OK once the user is signed in.
 */
class FhLoginActivity : ComponentActivity() {

    /**
     * The cast throws at runtime if the application object is not an AuthApplication.
     */
    private val app get() = application as AuthApplication

    /**
     * Overriding the default factory is what lets the argument-less viewModel() call in onCreate
     * build an FhLoginViewModel with these dependencies.
     */
    override val defaultViewModelProviderFactory
        get() = viewModelFactory {
            initializer { FhLoginViewModel(app, app.fhLoginInteractor, app.coroutineDispatchers, app.buildVersionProvider) }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            FhLoginScreen(
                vm = viewModel(),
                onClose = ::finish,
                windowSize = rememberWindowSize(),
                url = stringResource(R.string.fh_login_url),
                onLoginSuccess = {
                    setResult(RESULT_OK)
                    finish()
                },
            )
        }
    }
}

@Composable
private fun FhLoginScreen(
    vm: FhLoginViewModel,
    onClose: () -> Unit,
    windowSize: WindowSize,
    url: String,
    onLoginSuccess: () -> Unit,
) {
    // Keying on Unit starts the collection once when the screen enters composition, and it is
    // cancelled when the screen leaves.
    LaunchedEffect(Unit) {
        vm.loginSuccessEvents.collectLatest {
            onLoginSuccess()
        }
    }

    Scaffold(
        scaffoldState = rememberScaffoldState(snackbarHostState = vm.snackbarState),
        snackbarHost = {
            SnackbarHostWithWindowSize(it, windowSize)
        },
        topBar = {
            ToolbarWithClose(
                title = R.string.authentication_sign_in_tab,
                onCloseClick = { onClose() },
            )
        },
    ) { paddingValues ->
        Column(Modifier.padding(paddingValues)) {
            WebViewComponent(url = url, vm = vm)
        }
    }
}

@Composable
@SuppressLint("SetJavaScriptEnabled")
fun WebViewComponent(url: String, vm: FhLoginViewModel) {
    // factory builds the WebView and loads the url once; recompositions leave the page as it is.
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                settings.apply {
                    javaScriptEnabled = true
                    allowFileAccess = true
                    // Every load goes to the network instead of reusing cached responses.
                    cacheMode = WebSettings.LOAD_NO_CACHE
                }
                // A plain WebViewClient keeps link navigation inside this WebView rather than
                // handing it to an external browser.
                webViewClient = WebViewClient()
                loadUrl(url)
                // This runs after the client is set and loading has begun, so the view model
                // receives a WebView that is already configured.
                vm.attachWebViewClient(this)
            }
        }
    )
}
