/*
 * Opens the login screen from any Context. FLAG_ACTIVITY_NEW_TASK lets a non-activity Context,
 * such as the Application this class is given, start it.
 */
package com.calnovo.auth.fh.navigation

import android.content.Context
import android.content.Intent
import com.calnovo.auth.fh.presentation.FhLoginActivity
import javax.inject.Inject

class FhNavigator @Inject constructor(private val context: Context) {

    fun navigateToLogin() {
        context.startActivity(
            Intent(context, FhLoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
