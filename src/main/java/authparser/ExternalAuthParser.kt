/*
 * Turns text that the login page sends, by web message or console log, into an
 * ExternalAuthResponseDto, and both routes share one parse.
 */
package authparser

import android.webkit.ConsoleMessage
import com.calnovo.services.model.response.ExternalAuthResponseDto
import org.json.JSONException
import org.json.JSONObject

/**
 * The login page answers with a JSON object that holds a "token". Any other text is no answer and
 * gives null.
 */
object ExternalAuthParser {

    fun fromWebMessage(data: String?): ExternalAuthResponseDto? {
        val json = try {
            JSONObject(data ?: return null)
        } catch (e: JSONException) {
            return null
        }
        if (!json.has("token")) return null
        // A token that is present but null, as in {"token":null}, still gives an answer with a
        // null token, which loginWithExternalAuth then rejects.
        return ExternalAuthResponseDto(if (json.isNull("token")) null else json.getString("token"))
    }

    fun fromConsoleMessage(message: ConsoleMessage) = fromWebMessage(message.message())
}
