/*
 * Builds the JSON message posted to the login page, with the action and the client id taken from
 * resources. It keeps the token from the page's answer in private shared preferences, where tests
 * read it back through the constants below.
 */
package com.calnovo.auth.fh.domain

import android.content.Context
import com.calnovo.auth.fh.R
import com.calnovo.services.model.response.ExternalAuthResponseDto
import javax.inject.Inject
import org.json.JSONObject

class FhLoginInteractor @Inject constructor(private val context: Context) {

    fun getLoginPayload(): String = JSONObject()
        .put("action", "login")
        .put("clientId", context.getString(R.string.fh_client_id))
        .toString()

    /**
     * Keeps the session that the page's answer carries. Throws when it carries none.
     */
    fun loginWithExternalAuth(response: ExternalAuthResponseDto) {
        // ifBlank turns a blank token such as " " into null, so null and blank tokens both fail
        // with IllegalStateException and nothing is written.
        val token = checkNotNull(response.token?.ifBlank { null }) { "The login answer carries no session" }
        // commit writes to disk before it returns, so a read made right afterwards sees the token.
        context.getSharedPreferences(SESSION_PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString(SESSION_TOKEN, token)
            .commit()
    }

    companion object {
        /**
         * These constants are public so that readers use the same file and key as the writer.
         */
        const val SESSION_PREFERENCES = "session"
        const val SESSION_TOKEN = "token"
    }
}
