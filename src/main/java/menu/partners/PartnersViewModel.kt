/*
 * Loads store information for the partners screen and exposes a list of partner logo strings as
 * LiveData. getStoreData shows a loading state and fetches store info with the argument false. On
 * success it hides progress and returns the body's data, errors go to handleError, and any other
 * response yields null.
 */
package menu.partners

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.Store
import ui.base.AppContextWrapper
import ui.base.BaseViewModel

class PartnersViewModel(
    private val storeDataSource: StoreDataSource,
    ctx: AppContextWrapper
) : BaseViewModel(ctx) {

    private val _onPartnerLogos = MutableLiveData<List<String>?>()
    var onPartnerLogos: LiveData<List<String>?> = _onPartnerLogos
        private set

    suspend fun getStoreData(): Store? {
        showLoading()

        return when (val response = storeDataSource.getStoreInfo(false)) {
            is RepoSuccessResponse -> {
                hideAllProgress()
                with(response.body) {
                    data
                }
            }
            is RepoErrorResponse -> {
                handleError(response.error, true, null)
                null
            }

            else -> {
                hideAllProgress()
                null
            }
        }
    }

    /**
     * Returns the mutable backing holder, so callers can post logos that observers of
     * onPartnerLogos then receive.
     */
    fun getMutablePartnerLogos() = _onPartnerLogos
}
