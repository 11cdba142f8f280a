/*
 * Wires the app's network stack, its data layer and its startup objects into Koin modules, and
 * gathers the feature modules into appModules. The network module builds one Moshi, one OkHttp
 * client and one Retrofit, and creates the API, token-refresh and push endpoint interfaces from
 * them. The repository module binds each data area's remote and local sources under string
 * qualifiers, plus an unqualified repository built from both, which other definitions resolve by
 * type. AppInterceptor and the token-refresh endpoints need each other, and a lazy breaks that
 * cycle.
 */
package com.elnevik.storefrontapp.di

import android.content.Context
import android.content.SharedPreferences
import analytics.AnalyticsManager
import app.checkout.di.fashionCheckoutModule
import app.fashion.details.fashionDetailsModule
import app.fashion.koin.fashionThemeAllProductsModule
import app.userprofile.userProfileUiModule
import app.startup.AppViewModel
import app.startup.StartViewModel
import fashion.menu.fashionSideMenuModule
import com.elnevik.storefrontapp.data.address.AddressDataDefinitions
import com.elnevik.storefrontapp.data.ads.AdsBannerDataSource
import com.elnevik.storefrontapp.data.ads.AdsBannerRemoteDataSource
import com.elnevik.storefrontapp.data.ads.AdsBannerRepository
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.AuthLocalDataSource
import com.elnevik.storefrontapp.data.auth.AuthRemoteDataSource
import com.elnevik.storefrontapp.data.auth.AuthRepository
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.basket.BasketLocalDataSource
import com.elnevik.storefrontapp.data.basket.BasketRemoteDataSource
import com.elnevik.storefrontapp.data.basket.BasketRepository
import com.elnevik.storefrontapp.data.collectionslistcarousels.CollectionListCarouselsDataDefinitions
import com.elnevik.storefrontapp.data.common.CommonDataSource
import com.elnevik.storefrontapp.data.common.CommonLocalDataSource
import com.elnevik.storefrontapp.data.common.CommonRemoteDataSource
import com.elnevik.storefrontapp.data.common.CommonRepository
import com.elnevik.storefrontapp.data.ordershistory.OrdersHistoryDataDefinitions
import app.orderdetails.orderDetailsModule
import com.elnevik.storefrontapp.data.product.ProductDataSource
import com.elnevik.storefrontapp.data.product.ProductLocalDataSource
import com.elnevik.storefrontapp.data.product.ProductRemoteDataSource
import com.elnevik.storefrontapp.data.product.ProductRepository
import com.elnevik.storefrontapp.data.pushNotification.PushNotificationDataSource
import com.elnevik.storefrontapp.data.pushNotification.PushNotificationEndpoints
import com.elnevik.storefrontapp.data.pushNotification.PushNotificationLocalDataSource
import com.elnevik.storefrontapp.data.pushNotification.PushNotificationRemoteDataSource
import com.elnevik.storefrontapp.data.pushNotification.PushNotificationRepository
import com.elnevik.storefrontapp.data.remote.ApiEndpoints
import com.elnevik.storefrontapp.data.remote.ApiEndpointsRefreshToken
import com.elnevik.storefrontapp.data.remote.AppInterceptor
import com.elnevik.storefrontapp.data.remote.moshi.CustomFieldAdapter
import com.elnevik.storefrontapp.data.remote.moshi.MoshiProductImageAppearanceAdapter
import com.elnevik.storefrontapp.data.remote.moshi.MoshiStoreModeAdapter
import com.elnevik.storefrontapp.data.remote.moshi.MoshiStoreThemeAdapter
import com.elnevik.storefrontapp.data.remote.moshi.MoshiTypographyAdapter
import com.elnevik.storefrontapp.data.remote.moshi.OrderDateAdapter
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.StoreLocalDataSource
import com.elnevik.storefrontapp.data.store.StoreRemoteDataSource
import com.elnevik.storefrontapp.data.store.StoreRepository
import com.elnevik.storefrontapp.data.trackingorder.TrackingOrderDataSource
import com.elnevik.storefrontapp.data.trackingorder.TrackingOrderRemoteDataSource
import com.elnevik.storefrontapp.data.trackingorder.TrackingOrderRepository
import com.makane.sotcafe.R
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import ui.base.AppContextWrapper
import ui.base.AppPlatformPlugin
import ui.base.FirebasePushInitializer

/**
 * A setting of the app: the system property [property] when it is set (a run or a test points the
 * app at another server with it), else the app's string resource [resId].
 */
fun appSetting(context: Context, property: String, resId: Int): String =
    System.getProperty(property) ?: context.getString(resId)

/**
 * Each single is built once, on its first request, and then shared, so resolving Retrofit pulls in
 * Moshi, the OkHttp client and AppInterceptor in turn.
 */
val networkModule = module {
    single {
        // Moshi tries adapters in the order they were added, so the custom adapters win for their
        // own types and the reflective Kotlin factory, added last, handles every other class.
        Moshi.Builder()
            .add(MoshiStoreModeAdapter())
            .add(MoshiStoreThemeAdapter())
            .add(MoshiTypographyAdapter())
            .add(MoshiProductImageAppearanceAdapter())
            .add(CustomFieldAdapter())
            .add(OrderDateAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()
    }
    // Stored values live in the file named by this string; renaming it starts the app with empty
    // preferences.
    single<SharedPreferences> { androidContext().getSharedPreferences("storefront", Context.MODE_PRIVATE) }
    single {
        // The interceptor receives the local store and auth sources rather than their
        // repositories. The refresh endpoints are wrapped in lazy because their own client needs
        // this interceptor, and resolving them eagerly would recurse back into this definition.
        AppInterceptor(
            appSetting(androidContext(), "sotcafe.api.url", R.string.api_base_url),
            appSetting(androidContext(), "sotcafe.api.host", R.string.api_host_header),
            get(named(STORE_LOCAL)),
            get(named(AUTH_LOCAL)),
            lazy { get<ApiEndpointsRefreshToken>() }
        )
    }
    // The only OkHttpClient registered; the get() calls in the Retrofit and push definitions
    // resolve to this instance.
    single { OkHttpClient.Builder().addInterceptor(get<AppInterceptor>()).build() }
    single<Retrofit> {
        Retrofit.Builder()
            .baseUrl(appSetting(androidContext(), "sotcafe.api.url", R.string.api_base_url))
            .client(get())
            .addConverterFactory(MoshiConverterFactory.create(get()))
            .build()
    }
    // The main API interface that the remote data sources resolve, for example
    // TrackingOrderRemoteDataSource.
    single { get<Retrofit>().create(ApiEndpoints::class.java) }
    // the refresh call runs inside another call's interceptor: a client of its own, so it never waits for that one's slot
    single {
        // newBuilder keeps the base URL and the Moshi converter and only swaps the client, which
        // still carries the same AppInterceptor single.
        get<Retrofit>().newBuilder().client(OkHttpClient.Builder().addInterceptor(get<AppInterceptor>()).build()).build()
            .create(ApiEndpointsRefreshToken::class.java)
    }
    single {
        // The push Retrofit is built inline and is not registered itself. It shares the client and
        // Moshi but has its own base URL, and only its endpoint interface is exposed.
        Retrofit.Builder()
            .baseUrl(appSetting(androidContext(), "sotcafe.push.url", R.string.push_base_url))
            .client(get())
            .addConverterFactory(MoshiConverterFactory.create(get()))
            .build()
            .create(PushNotificationEndpoints::class.java)
    }
}

/**
 * Each data area follows one pattern: the remote and local sources are bound under qualifiers, and
 * the unqualified binding is the repository that combines them. A plain get<XDataSource>()
 * therefore always yields the repository.
 */
val repositoryModule = module {
    // The named lookups pick the remote and local sources declared just below; order of
    // declaration does not matter because Koin resolves them when the repository is first
    // requested.
    single<StoreDataSource> { StoreRepository(get(named(STORE_REMOTE)), get(named(STORE_LOCAL))) }
    single<StoreDataSource>(named(STORE_REMOTE)) { StoreRemoteDataSource(get()) }
    single<StoreDataSource>(named(STORE_LOCAL)) { StoreLocalDataSource(get(), get()) }

    single<ProductDataSource> { ProductRepository(get(named(PRODUCT_REMOTE)), get(named(PRODUCT_LOCAL))) }
    single<ProductDataSource>(named(PRODUCT_REMOTE)) { ProductRemoteDataSource(get()) }
    single<ProductDataSource>(named(PRODUCT_LOCAL)) { ProductLocalDataSource(get(), get()) }

    single<BasketDataSource> { BasketRepository(get(named(BASKET_REMOTE)), get(named(BASKET_LOCAL))) }
    single<BasketDataSource>(named(BASKET_REMOTE)) { BasketRemoteDataSource(get()) }
    single<BasketDataSource>(named(BASKET_LOCAL)) { BasketLocalDataSource(get()) }

    // Here the local source is passed before the remote one, the reverse of the other
    // repositories.
    single<AuthDataSource> { AuthRepository(get(named(AUTH_LOCAL)), get(named(AUTH_REMOTE))) }
    single<AuthDataSource>(named(AUTH_REMOTE)) { AuthRemoteDataSource(get(), get()) }
    single<AuthDataSource>(named(AUTH_LOCAL)) { AuthLocalDataSource(get(), get()) }

    single<CommonDataSource> { CommonRepository(get(named(COMMON_REMOTE)), get(named(COMMON_LOCAL))) }
    single<CommonDataSource>(named(COMMON_REMOTE)) { CommonRemoteDataSource(get()) }
    single<CommonDataSource>(named(COMMON_LOCAL)) { CommonLocalDataSource(get()) }

    single<PushNotificationDataSource> {
        PushNotificationRepository(get(named(PUSH_REMOTE)), get(named(PUSH_LOCAL)))
    }
    single<PushNotificationDataSource>(named(PUSH_REMOTE)) { PushNotificationRemoteDataSource(get()) }
    single<PushNotificationDataSource>(named(PUSH_LOCAL)) { PushNotificationLocalDataSource(get(), get()) }

    single<AdsBannerDataSource> { AdsBannerRepository(AdsBannerRemoteDataSource(get())) }
    // The remote source is built inline, so it is not resolvable by itself; its get() resolves the
    // ApiEndpoints single, which its constructor takes.
    single<TrackingOrderDataSource> { TrackingOrderRepository(TrackingOrderRemoteDataSource(get())) }

    // Each of these receives this module itself, so whatever it declares is loaded as part of
    // repositoryModule.
    AddressDataDefinitions(this)
    OrdersHistoryDataDefinitions(this)
    CollectionListCarouselsDataDefinitions(this)
}

val startModule = module {
    single { AnalyticsManager() }
    // Takes the qualified local store source directly, not the store repository.
    single { AppContextWrapper(androidContext(), get(named(STORE_LOCAL)), get()) }
    // Bound as AppPlatformPlugin, so get<AppPlatformPlugin>() returns this initializer; the maps
    // key comes from a string resource.
    single<AppPlatformPlugin> { FirebasePushInitializer(get(), androidContext().getString(R.string.google_maps_key)) }
    // Each get() is resolved by the constructor parameter's type, so the number of calls must
    // match the constructor's arguments.
    viewModel { StartViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { AppViewModel(get(), get(), get(), get(), get(), get()) }
}

/**
 * Every module the app relies on goes in this one list; a definition whose module is left out
 * cannot be resolved through it.
 */
val appModules: List<Module> = listOf(ordersModule, orderDetailsModule, networkModule, repositoryModule, startModule, fashionHomeModule, standardHomeModule, basketModule, sideMenuModule, notificationListModule, productDetailsModule,
    flatHomeModule, fashionThemeAllProductsModule, fashionCatalogueModule, authModule, checkoutModule, cartModule, standardCheckoutModule, flatCheckoutModule, userProfileUiModule, fashionDetailsModule, checkoutFormsModule, fashionCheckoutScreensModule, paymentModule,
    fashionCheckoutModule, fashionSideMenuModule)

/**
 * Qualifier strings for named(); each text must be unique, or two remote and local bindings of the
 * same type would share a key.
 */
private const val STORE_REMOTE = "KOIN_NAME_STORE_REMOTE"
private const val STORE_LOCAL = "KOIN_NAME_STORE_LOCAL"
private const val PRODUCT_REMOTE = "KOIN_NAME_PRODUCT_REMOTE"
private const val PRODUCT_LOCAL = "KOIN_NAME_PRODUCT_LOCAL"
private const val BASKET_REMOTE = "KOIN_NAME_BASKET_REMOTE"
private const val BASKET_LOCAL = "KOIN_NAME_BASKET_LOCAL"
private const val AUTH_REMOTE = "KOIN_NAME_AUTH_REMOTE"
private const val AUTH_LOCAL = "KOIN_NAME_AUTH_LOCAL"
private const val COMMON_REMOTE = "KOIN_NAME_COMMON_REMOTE"
private const val COMMON_LOCAL = "KOIN_NAME_COMMON_LOCAL"
private const val PUSH_REMOTE = "KOIN_NAME_PUSH_REMOTE"
private const val PUSH_LOCAL = "KOIN_NAME_PUSH_LOCAL"
