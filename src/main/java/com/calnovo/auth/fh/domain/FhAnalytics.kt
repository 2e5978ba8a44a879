/*
 * Sends the sign-in click as the event fh_sign_in_click, with the source screen as its only
 * parameter.
 */
package com.calnovo.auth.fh.domain

import analytics.AnalyticsService
import javax.inject.Inject

class FhAnalytics @Inject constructor(private val analyticsService: AnalyticsService) {

    fun trackSignInClick(sourceScreen: String) {
        analyticsService.track("fh_sign_in_click", mapOf("source_screen" to sourceScreen))
    }
}
