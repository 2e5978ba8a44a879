/*
 * Drives FhLoginActivity in Robolectric by finding its WebView, ending the page load by hand and
 * playing the page's side of the message port. The tests check that the payload is sent, and that
 * a token stores the session and finishes with RESULT_OK. They also check that non-answers and
 * failed logins change nothing, that the page below M uses script and console, and that the port
 * goes only to the login URL.
 */
package com.calnovo.auth.fh.presentation

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.*
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import buildinfo.BuildVersionProvider
import com.calnovo.auth.AuthApplication
import com.calnovo.auth.R
import com.calnovo.auth.fh.domain.FhLoginInteractor
import com.calnovo.core.presentation.coroutine.CoroutineDispatchers
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class FhLoginActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<FhLoginActivity>()
    /**
     * The activity is read through the rule, which has launched it before each test.
     */
    private val app get() = rule.activity.application as AuthApplication
    private fun text(id: Int) = rule.activity.getString(id)
    /**
     * Reads the same file and key that FhLoginInteractor writes, and gives null while no session
     * is stored.
     */
    private fun session() = app.getSharedPreferences(FhLoginInteractor.SESSION_PREFERENCES, Context.MODE_PRIVATE)
        .getString(FhLoginInteractor.SESSION_TOKEN, null)

    /**
     * Searches the view tree depth first and returns the first WebView, or null if there is none.
     */
    private fun View.webView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { (0 until childCount).firstNotNullOfOrNull { i -> getChildAt(i).webView() } }

    /** Plays the login page: ends its load and gives the port that the app handed it. */
    private fun loadPage() = rule.activity.window.decorView.webView()!!.let {
        // The activity must already have loaded the login URL from resources.
        assertEquals(text(R.string.fh_login_url), shadowOf(it).lastLoadedUrl)
        // Robolectric's WebView fetches no page, so the test calls onPageFinished itself to
        // trigger what the activity's client does after a load.
        it.webViewClient.onPageFinished(it, "")
        // single() fails unless exactly one channel was created. Index 1 is the port handed to the
        // page, and posting on it reaches the app through its paired port.
        shadowOf(it).createdPorts.single()[1]
    }

    @Test
    fun theAnswerToThePayloadSignsInAndClosesWithOk() {
        // The sign-in tab's title must be on screen.
        rule.onNodeWithText(text(R.string.authentication_sign_in_tab)).assertExists()
        val page = loadPage()
        // The app must have sent exactly one message, the payload, once loading ended.
        assertEquals(listOf(app.fhLoginInteractor.getLoginPayload()), page.receivedMessages)

        page.postMessage(WebMessage("""{"token":"abc"}"""))
        // The answer may be handled asynchronously, so the test waits for the finish before
        // asserting.
        rule.waitUntil { rule.activity.isFinishing }
        assertEquals(Activity.RESULT_OK to "abc", shadowOf(rule.activity).resultCode to session())
    }

    @Test
    fun noAnswerChangesNothingAFailedLoginShowsTheErrorAndCloseFinishes() {
        val page = loadPage()
        // A non-JSON message is no answer and must be ignored silently.
        page.postMessage(WebMessage("ready"))
        // A null token is an answer that fails, and it must bring up the unexpected-error text.
        page.postMessage(WebMessage("""{"token":null}"""))
        rule.waitUntil { rule.onAllNodesWithText(text(R.string.unexpected_error)).fetchSemanticsNodes().isNotEmpty() }
        // A failed login keeps the screen open and stores nothing.
        assertFalse(rule.activity.isFinishing)
        assertNull(session())

        // Only the close button, found by its content description, finishes the activity.
        rule.onNodeWithContentDescription("Close").performClick()
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun belowMThePayloadGoesByScriptAndTheAnswerByTheConsole() {
        // Reports API 22, below M. WebView's message-channel API starts at API 23, so the view
        // model must fall back to script and console.
        val belowM = object : BuildVersionProvider() {
            override fun getSdkVersion() = Build.VERSION_CODES.LOLLIPOP_MR1
        }
        // Unconfined runs coroutines inline, so the session can be checked right after the console
        // message without waiting.
        val inline = CoroutineDispatchers(Dispatchers.Unconfined, Dispatchers.Unconfined)
        val webView = WebView(app)
        // The view model is built directly and not through the activity, so it gets the overridden
        // build version.
        FhLoginViewModel(app, app.fhLoginInteractor, inline, belowM).attachWebViewClient(webView)
        webView.webViewClient.onPageFinished(webView, "")
        val script = "${app.fhLoginInteractor.getLoginPayload()}), '${text(R.string.fh_login_url)}')"
        // Only the end of the evaluated script is checked: the payload, a closing parenthesis, and
        // then the login URL quoted as the last argument.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.endsWith(script))

        val answer = ConsoleMessage("""{"token":"xyz"}""", "", 1, ConsoleMessage.MessageLevel.LOG)
        // Below M, the answer arrives as a console log through the WebChromeClient that the view
        // model set.
        shadowOf(webView).webChromeClient.onConsoleMessage(answer)
        assertEquals("xyz", session())
    }

    @Test
    fun thePortIsHandedOnlyToTheLoginPage() {
        val origins = mutableListOf<Uri>()
        val webView = object : WebView(app) {
            // Records each target origin instead of posting, so the test sees where the port would
            // go.
            override fun postWebMessage(message: WebMessage, targetOrigin: Uri) { origins += targetOrigin }
        }
        FhLoginViewModel(app, app.fhLoginInteractor, app.coroutineDispatchers, app.buildVersionProvider).attachWebViewClient(webView)
        webView.webViewClient.onPageFinished(webView, "")
        // Posting with the login URL as target origin means the WebView delivers the port only to
        // a page from that origin, and exactly one post is expected.
        assertEquals(listOf(Uri.parse(text(R.string.fh_login_url))), origins)
    }
}
