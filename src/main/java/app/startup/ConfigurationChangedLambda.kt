package app.startup

import app.startup.AppViewModel

suspend fun AppViewModel.ConfigurationChangedLambda() {
    commonDataSource.setConfigurationChanged(true)
}
