package com.calnovo.services.model.response

/**
 * The login page's answer: the signed-in session's token, or null when the sign-in failed.
 */
data class ExternalAuthResponseDto(val token: String?)
