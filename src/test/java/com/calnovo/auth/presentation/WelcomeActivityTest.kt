/*
 * Checks the welcome screen end to end. One click on the sign-in button must track exactly one
 * fh_sign_in_click event with the welcome source screen, then start FhLoginActivity.
 */
package com.calnovo.auth.presentation

import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.calnovo.auth.AuthApplication
import com.calnovo.auth.R
import com.calnovo.auth.fh.presentation.FhLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class WelcomeActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<WelcomeActivity>()

    /** Also the README's start command: it prints what the launcher's screen holds. */
    @Test
    fun signInClickIsTrackedWithTheSourceScreenThenOpensLogin() {
        // Printing the semantics tree shows the node texts and roles and asserts nothing.
        println(rule.onRoot().printToString())
        rule.onNodeWithText(rule.activity.getString(R.string.sign_in_button)).performClick()

        val app = rule.activity.application as AuthApplication
        val click = "fh_sign_in_click" to mapOf("source_screen" to WelcomeActivity.SOURCE_SCREEN)
        // events holds everything tracked since this test's app was created, so any extra event
        // fails the check.
        assertEquals(listOf(click), app.analyticsService.events)
        // Robolectric records started activities instead of launching them, and
        // nextStartedActivity takes the oldest one not yet read.
        assertEquals(FhLoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }
}
