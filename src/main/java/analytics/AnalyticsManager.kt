package analytics

/**
 * The app's analytics entry point, handed to view models and use cases through Koin. No analytics
 * service can be reached here: the events recorded go to the log.
 */
class AnalyticsManager {

    /** Records that [name] happened; with no analytics service here, in the log. */
    fun logEvent(name: String) {
        android.util.Log.d("Analytics", name)
    }
}
