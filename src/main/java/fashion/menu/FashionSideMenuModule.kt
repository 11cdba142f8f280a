package fashion.menu

import language.LanguageSelectorModel
import model.CountryModel
import model.CurrencyModel
import model.SideMenuItemModel
import model.StoreInfoModel
import org.koin.dsl.module
import settings.SettingsProvider
import store.StoreRepository
import theme.ThemeSettings2

val fashionSideMenuModule = module {
    factory { FashionSideMenuViewModel(get(), get(), get()) }
    factory { StoreInfoModel(get(), get(), get()) }
    factory { CountryModel(get(), get()) }
    factory { StoreRepository(get()) }
    factory { ThemeSettings2(get()) }
    factory { CurrencyModel(get()) }
    factory { SideMenuItemModel() }
    factory { LanguageSelectorModel() }
    factory { SettingsProvider() }
}
