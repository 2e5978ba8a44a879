/*
 * Carries the name of the screen a sign-in starts from, which the sign-in click reports to
 * analytics.
 */
package com.calnovo.auth.domain

data class AuthLoginState(val sourceScreen: String)
