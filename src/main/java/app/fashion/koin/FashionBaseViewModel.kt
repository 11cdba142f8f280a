package app.fashion.koin

import com.elnevik.storefrontapp.data.ads.AdsBannerDataSource
import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.common.CommonDataSource
import com.elnevik.storefrontapp.data.product.ProductDataSource
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.trackingorder.TrackingOrderDataSource
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

/**
 * What the fashion theme's product screens share: the store's data sources (the product source is
 * the subclasses' own), and the products prepared for display ([processProduct]).
 */
open class FashionBaseViewModel(
    ctx: AppContextWrapper,
    productDataSource: ProductDataSource,
    protected val storeDataSource: StoreDataSource,
    protected val adsBannerDataSource: AdsBannerDataSource,
    protected val authDataSource: AuthDataSource,
    protected val orderTrackingDataSource: TrackingOrderDataSource,
    protected val commonDataSource: CommonDataSource,
    protected val basketDataSource: BasketDataSource
) : BaseViewModel(ctx, storeDataSource) {

    /** Prepares [product] for display: its prices in the currency the shopper picked, if another than the store's. */
    suspend fun processProduct(product: Product) {
        calculateNewPrice(product = product)
    }
}
