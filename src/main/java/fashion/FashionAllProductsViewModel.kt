package fashion

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elnevik.storefrontapp.data.product.ProductDataSource
import com.elnevik.storefrontapp.data.product.models.Collections
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import kotlinx.coroutines.launch
import ui.base.AppContextWrapper
import ui.base.BaseFragment
import ui.base.BaseViewModel

/**
 * What a fashion collection's products screen shows around the products: the store's state (taking
 * orders or not) and the selected branch, and for all products the tabs of the store's collections.
 */
class FashionAllProductsViewModel(
    ctx: AppContextWrapper,
    private val productDataSource: ProductDataSource,
    private val storeDataSource: StoreDataSource
) : BaseViewModel(ctx, storeDataSource) {

    private val _tabsLiveData = MutableLiveData<List<Collections>>()
    /** The tabs of all products: "all" (selected), then the store's collection pages. */
    val tabsLiveData: LiveData<List<Collections>> = _tabsLiveData

    private val _loadingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData: LiveData<Boolean> = _loadingLiveData

    private val _errorLiveData = MutableLiveData<BaseFragment.ErrorType>()
    val errorLiveData: LiveData<BaseFragment.ErrorType> = _errorLiveData

    private val _storeLiveData = MutableLiveData<Pair<Boolean?, String?>>()
    /** Whether the store takes orders now, and when it opens again if it is known. */
    val storeLiveData: LiveData<Pair<Boolean?, String?>> = _storeLiveData

    private val _branchLiveData = MutableLiveData<String?>()
    /** The label of the branch the app shows, when the store has branches to choose from. */
    val branchLiveData: LiveData<String?> = _branchLiveData

    /** Loads the store's state and the selected branch. */
    fun loadData() {
        viewModelScope.launch {
            val status = storeDataSource.getStoreStatus()
            _storeLiveData.value = Pair(status !is RepoErrorResponse, null)
            _branchLiveData.value = storeDataSource.getUserSelectedBranch()?.selectorLabel
        }
    }

    /**
     * Loads the tabs of all products (the screen opened without a collection) after the branch
     * selection: the saved collections, or the server's when [refresh].
     */
    fun updateBranchSelection(refresh: Boolean) {
        viewModelScope.launch {
            _loadingLiveData.value = true
            _errorLiveData.value = BaseFragment.ErrorType.NOTHING
            when (val response = productDataSource.getListExtendedCollections(refresh)) {
                is RepoSuccessResponse -> {
                    val all = Collections(null, false, null, getContext().getString(com.makane.sotcafe.R.string.all), null, null, null, null, true)
                    _tabsLiveData.value = listOf(all) + response.body.data.orEmpty().filter { it.type == COLLECTION_PAGE }
                }
                is RepoErrorResponse -> {
                    handleError(response.error, false)
                    _errorLiveData.value = screenState.value ?: BaseFragment.ErrorType.GENERAL
                }
            }
            _loadingLiveData.value = false
        }
    }

    companion object {
        private const val COLLECTION_PAGE = "collection-page"
    }
}
