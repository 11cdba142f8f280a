/*
 * Marks the configuration as changed in the common data source.
 */
package app.startup

internal suspend fun StartViewModel.configurationChangedJob() = commonDataSource.setConfigurationChanged(true)
