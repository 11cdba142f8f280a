package app.startup

import com.elnevik.storefrontapp.ui.AppViewModel

suspend fun AppViewModel.ConfigurationChangedLambda() {
    commonDataSource.setConfigurationChanged(true)
}
