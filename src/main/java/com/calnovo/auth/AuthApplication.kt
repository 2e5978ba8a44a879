/*
 * Serves as the app's single container. Each shared object is created once with the Application,
 * and activities and tests reach it by casting application to AuthApplication. These fields are
 * built in the constructor, before the base Context is attached, so they must not use the Context
 * until later calls.
 */
package com.calnovo.auth

import analytics.AnalyticsService
import android.app.Application
import buildinfo.BuildVersionProvider
import com.calnovo.auth.domain.WelcomeRenderer
import com.calnovo.auth.fh.domain.FhAnalytics
import com.calnovo.auth.fh.domain.FhLoginInteractor
import com.calnovo.auth.fh.navigation.FhNavigator
import com.calnovo.auth.fh.presentation.FhWelcomeRenderer
import com.calnovo.core.presentation.coroutine.CoroutineDispatchers
import timber.log.Timber

/**
 * Builds the app's objects by hand from their @Inject constructors.
 */
class AuthApplication : Application() {
    val analyticsService = AnalyticsService()
    val welcomeRenderer: WelcomeRenderer = FhWelcomeRenderer()
    /**
     * The navigator holds the Application as its Context, which outlives any activity.
     */
    val fhNavigator = FhNavigator(this)
    /**
     * fhAnalytics shares analyticsService, so tests read the tracked events from this same
     * instance.
     */
    val fhAnalytics = FhAnalytics(analyticsService)
    val fhLoginInteractor = FhLoginInteractor(this)
    val coroutineDispatchers = CoroutineDispatchers()
    val buildVersionProvider = BuildVersionProvider()

    override fun onCreate() {
        super.onCreate()
        // Timber logs nothing until a tree is planted, and the debug tree writes to Logcat.
        Timber.plant(Timber.DebugTree())
    }
}
