/*
 * Declares a checkout-clearing use case whose constructor holds four collaborators: a checkout
 * data source, an analytics manager, a saved-cart clearing use case and a checkout cache clearing
 * use case.
 */
package domain.checkout

import analytics.AnalyticsManager
import cart.ClearSavedCartUseCase
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource

class ClearCheckoutUseCase(
    private val checkoutDataSource: CheckoutDataSource,
    private val analyticsManager: AnalyticsManager,
    private val clearSavedCartUseCase: ClearSavedCartUseCase,
    private val clearCacheUseCase: ClearCheckoutCacheUseCase
)
