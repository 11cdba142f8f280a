/*
 * Records through the common data source that the configuration has changed.
 */
package app.startup


suspend fun AppViewModel.markConfigurationChanged() {
    commonDataSource.setConfigurationChanged(true)
}
