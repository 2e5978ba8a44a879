// Stand-in for the app's analytics service, outside code that can't be had here: it keeps each
// event that it is sent, with its parameters, and logs it. Nothing leaves the device.
package analytics

import timber.log.Timber

class AnalyticsService {
    val events = mutableListOf<Pair<String, Map<String, String>>>()

    fun track(event: String, params: Map<String, String>) {
        events += event to params
        Timber.i("Analytics event %s %s", event, params)
    }
}
