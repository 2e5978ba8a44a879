/*
 * Robolectric tests of the login payload, of session storage and of the parser for the page's
 * answers. They use the application context so that resources and shared preferences work.
 */
package com.calnovo.auth.fh.domain

import android.webkit.ConsoleMessage
import androidx.test.core.app.ApplicationProvider.getApplicationContext
import androidx.test.ext.junit.runners.AndroidJUnit4
import authparser.ExternalAuthParser
import com.calnovo.services.model.response.ExternalAuthResponseDto
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class FhLoginInteractorTest {
    private val interactor = FhLoginInteractor(getApplicationContext())

    @Test
    fun thePayloadAsksToSignInWithTheConfiguredClient() {
        val payload = JSONObject(interactor.getLoginPayload())
        // Comparing pairs lets one assertion check both fields. The client id is whatever the
        // string resource holds.
        assertEquals("login" to "calnovo-android", payload.getString("action") to payload.getString("clientId"))
    }

    @Test
    fun anAnswerWithoutASessionFails() {
        // Null and a blank string must both throw, because ifBlank maps blank text to null before
        // the check.
        listOf(null, " ").forEach {
            assertThrows(IllegalStateException::class.java) { interactor.loginWithExternalAuth(ExternalAuthResponseDto(it)) }
        }
    }

    @Test
    fun onlyAJsonObjectWithATokenIsAnAnswer() {
        // Goes through fromConsoleMessage, which reads only the message text and ignores the
        // source and line.
        val log = ConsoleMessage("""{"token":"a"}""", "", 1, ConsoleMessage.MessageLevel.LOG)
        assertEquals(ExternalAuthResponseDto("a"), ExternalAuthParser.fromConsoleMessage(log))
        // A null token is still an answer: the parser returns a DTO, not null.
        assertEquals(ExternalAuthResponseDto(null), ExternalAuthParser.fromWebMessage("""{"token":null}"""))
        // Null, a word that is not JSON, and an object without a token must all give null.
        listOf(null, "ready", """{"user":"a"}""").forEach { assertNull(ExternalAuthParser.fromWebMessage(it)) }
    }
}
