/*
 * Runs an external sign-in inside a WebView: once a page finishes loading, it sends the login
 * payload to the page and waits for an auth response. On API 23 and above the two sides talk over
 * a web message channel; on older versions the payload goes in through injected script, and the
 * reply comes back as a console log line. Either kind of reply is parsed, and a successful parse
 * goes to login. attachWebViewClient must be called before the page loads, or nothing is ever
 * posted.
 */
package com.calnovo.auth.fh.presentation

import android.annotation.SuppressLint
import android.app.Application
import android.net.Uri
import android.os.Build
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebMessage
import android.webkit.WebMessagePort
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.material.SnackbarHostState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import authparser.ExternalAuthParser
import buildinfo.BuildVersionProvider
import com.calnovo.app.base.presentation.extension.runTask
import com.calnovo.app.base.presentation.viewmodel.SnackbarViewModel
import com.calnovo.auth.fh.R
import com.calnovo.auth.fh.domain.FhLoginInteractor
import com.calnovo.core.presentation.coroutine.CoroutineDispatchers
import com.calnovo.services.model.response.ExternalAuthResponseDto
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class FhLoginViewModel @Inject constructor(
    override val application: Application,
    private val interactor: FhLoginInteractor,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val buildVersionProvider: BuildVersionProvider
) : ViewModel(), SnackbarViewModel {

    /**
     * Only the pre-M path installs this client, which replaces any chrome client already on the
     * WebView, so that the page's console.log output becomes the reply channel.
     */
    private fun createWebChromeClient(): WebChromeClient {
        return object : WebChromeClient() {
            override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
                consoleMessage?.let {
                    parseConsoleMessage(consoleMessage)
                }
                return super.onConsoleMessage(consoleMessage)
            }
        }
    }

    private fun parseConsoleMessage(consoleMessage: ConsoleMessage) {
        Timber.d("Level: ${consoleMessage.messageLevel()}")

        // Only LOG-level messages are treated as possible auth responses; other levels are dropped
        // after the debug line, and an unparseable LOG line is only logged, so the user sees no
        // error.
        when(consoleMessage.messageLevel()) {
            ConsoleMessage.MessageLevel.LOG -> {
                val externalAuthResponse = ExternalAuthParser.fromConsoleMessage(consoleMessage)
                if(externalAuthResponse != null) {
                    login(externalAuthResponse)
                } else {
                    Timber.w("Can't parse console log message: ${consoleMessage.message()}")
                }
            }
            else -> Unit
        }
    }

    override val snackbarState = SnackbarHostState()

    /**
     * With no replay and no buffer, emit suspends until the subscribed collectors take the value,
     * and an event emitted while nothing collects is lost.
     */
    private val loginSuccessFlow = MutableSharedFlow<Unit>()

    val loginSuccessEvents: Flow<Unit>
        get() = loginSuccessFlow

    /**
     * Passes the interactor call to runTask with this view model's dispatchers; on success a
     * viewModelScope coroutine emits one Unit to loginSuccessEvents, and on error only the generic
     * unexpected-error snackbar is shown.
     */
    fun login(externalAuthResponse: ExternalAuthResponseDto) {
        runTask({
            interactor.loginWithExternalAuth(externalAuthResponse)
        }, onSuccess = {
            viewModelScope.launch {
                loginSuccessFlow.emit(Unit)
            }
        }, onError = {
                showSnackbar(application.getString(R.string.unexpected_error))
            }, coroutineDispatchers = coroutineDispatchers
        )
    }

    /**
     * Receives replies arriving on the message port; a null parse result is logged and the login
     * is not attempted.
     */
    fun handleWebMessage(webMessage: WebMessage) {
        val dataJson = webMessage.data
        val externalAuthResponseDto = ExternalAuthParser.fromWebMessage(dataJson)
        if (externalAuthResponseDto != null){
            login(externalAuthResponseDto)
        } else {
            Timber.w("Can't parse console web message: $webMessage")
        }
    }

    @SuppressLint("NewApi")
    fun postLoginMessage(webView: WebView) {
        // WebView needs two lines to be able to send and receive both ways
        val loginPayload = interactor.getLoginPayload()
        val loginUrl = application.getString(R.string.fh_login_url)
        // The API level comes from buildVersionProvider rather than Build.VERSION, so the branch
        // follows whatever that provider reports.
        if (buildVersionProvider.getSdkVersion() >= Build.VERSION_CODES.M) {
            // The channel's two ports are entangled: a message posted on one is delivered to the
            // other.
            val channel = webView.createWebMessageChannel()
            val port0 = channel[0]
            val port1 = channel[1]

            // uses the first port to send message
            port0?.postMessage(WebMessage(loginPayload))

            // uses the first port to receive message
            port0.setWebMessageCallback(object : WebMessagePort.WebMessageCallback() {
                override fun onMessage(
                    port: WebMessagePort,
                    message: WebMessage
                ) {
                    handleWebMessage(message)
                }
            })

            // hand the second port to the page, if it is still the login page
            webView.postWebMessage(
                WebMessage("", arrayOf(port1)),
                Uri.parse(loginUrl)
            )
        } else {
            // The payload is placed into the script source as it stands, so it must already be a
            // valid JavaScript expression, such as a JSON object literal, for JSON.stringify to
            // receive it.
            val webMessageFunction = "window.postMessage(JSON.stringify($loginPayload), '$loginUrl')"
            webView.webChromeClient = createWebChromeClient()
            // The script's result is ignored (null callback); any reply arrives only through
            // parseConsoleMessage.
            webView.evaluateJavascript("javascript:$webMessageFunction", null)
        }
    }

    /**
     * postLoginMessage runs on every finished page load, so each navigation, redirects included,
     * sends the payload again and may start a new channel.
     */
    fun attachWebViewClient(webView: WebView) {
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                postLoginMessage(view)
            }
        }
    }
}
