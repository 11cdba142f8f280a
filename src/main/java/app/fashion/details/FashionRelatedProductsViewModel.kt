/*
 * Keeps the related-products list for observers: same-module code writes through the internal
 * mutable holder, while other code sees only the read-only LiveData.
 */
package app.fashion.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnevik.storefrontapp.data.product.ProductDataSource
import com.elnevik.storefrontapp.data.product.models.Product
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class FashionRelatedProductsViewModel(
    appContextWrapper: AppContextWrapper,
    internal val productDataSource: ProductDataSource
) : BaseViewModel(appContextWrapper) {
    /**
     * Holds no value until first assigned, so observers get nothing before the first successful
     * fetch.
     */
    internal val _onRelatedProducts = MutableLiveData<List<Product>>()
    val onRelatedProducts: LiveData<List<Product>> get() = _onRelatedProducts
}
