package analytics

/**
 * The app's analytics entry point, handed to view models and use cases through Koin. No analytics
 * service can be reached here and no caller records an event yet, so it holds nothing.
 */
class AnalyticsManager
