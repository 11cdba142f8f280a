package com.elnevik.storefrontapp

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import app.lifecycle.AppBindingComponent
import com.elnevik.storefrontapp.di.appModules
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import ui.base.AppContextWrapper

/** The app's Application: starts Koin with the app's modules and applies the saved store's night mode. */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        DataBindingUtil.setDefaultComponent(AppBindingComponent())
        val koin = startKoin {
            androidContext(this@App)
            modules(appModules)
        }.koin
        AppCompatDelegate.setDefaultNightMode(koin.get<AppContextWrapper>().getBaseStoreThemeStyle())
    }
}
