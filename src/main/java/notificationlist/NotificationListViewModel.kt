/*
 * Loads a device's push notifications page by page for the store tenant, and marks single
 * notifications as read. loadNotifications skips a call that would overlap a running load or go
 * past the last page. It resets paging when asked, then fetches a page of ten and publishes it
 * through one-shot events along with an empty-list flag. Before each server request, the tenant id
 * is looked up from the store info's main branch. The paging state in page, totalPages and
 * getListJob carries across calls and only advances on a successful response.
 */
package notificationlist

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import ui.base.AppContextWrapper
import ui.base.BaseViewModel
import com.elnevik.storefrontapp.data.pushNotification.PushNotificationDataSource
import com.elnevik.storefrontapp.data.pushNotification.models.MarkAsReadRequest
import com.elnevik.storefrontapp.data.pushNotification.models.NotificationItem
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.Branch
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import livedata.SingleLiveEvent

class NotificationListViewModel(
    private val storeDataSource: StoreDataSource,
    private val pushNotificationDataSource: PushNotificationDataSource,
    ctx: AppContextWrapper
) : BaseViewModel(ctx) {

    /**
     * Next page to request; starts at 1, rises by one after each successful load and goes back to
     * 1 on a cleared reload.
     */
    private var page = 1
    /**
     * Null until the first success, then pageCount + 1; with pageCount 3 it becomes 4, so pages 1
     * to 3 load and load-more stops once page reaches 4.
     */
    private var totalPages: Int? = null
    private var getListJob: Job? = null
    private val _clearAdapter = SingleLiveEvent<Boolean>()
    val clearAdapter: LiveData<Boolean> = _clearAdapter
    private val _notificationList = SingleLiveEvent<MutableList<NotificationItem>>()
    var notificationList: MutableLiveData<MutableList<NotificationItem>> = _notificationList
    private val _branchesList = MutableLiveData<MutableList<Branch>>()
    var branchesList = _branchesList
    private val _showEmptyNotification = SingleLiveEvent<Boolean>()
    val showEmptyNotification: LiveData<Boolean> = _showEmptyNotification
    private val _onSelectBranch = SingleLiveEvent<Boolean>()
    val onSelectBranch: LiveData<Boolean> = _onSelectBranch

    /**
     * Construction starts the first page load at once, so observers get data without an explicit
     * call.
     */
    init {
        loadNotifications()
    }

    fun loadNotifications(isLoadMore: Boolean = false, clearList: Boolean = false) {

        // A load still running turns this call into a no-op, so repeated scroll triggers cannot
        // fetch the same page twice.
        if (getListJob?.isActive == true) {
            return
        }
        // Only load-more calls are stopped at the end, and a null totalPages (nothing loaded yet)
        // never blocks.
        if (isLoadMore && totalPages?.let { page >= it } == true) {
            return
        }
        // The clear event goes out before the fetch so the adapter empties first, and the paging
        // reset makes the request ask for page 1.
        if (clearList) {
            _clearAdapter.value = true

            page = 1
            totalPages = null
        }
        getListJob = viewModelScope.launch {
            showLoading(isLoadMore)
            when (val response = pushNotificationDataSource.getNotificationList(
                getTenantId(),
                null,
                3,
                pageSize = 10,
                pageNumber = page,
                pushNotificationDataSource.getDeviceID()
            )) {
                is RepoSuccessResponse -> {
                    // True only for a non-null empty list; a null list counts as not empty.
                    _showEmptyNotification.value = response.body.notificationList?.isEmpty() == true

                    _notificationList.value = response.body.notificationList
                    page += 1
                    totalPages = (response.body.pageCount ?: 0) + 1
                    hideAllProgress()
                }
                is RepoErrorResponse -> handleError(response.error, isLoadMore)
                else -> hideAllProgress()
            }
        }
    }

    // Id of the store's main branch (0 if none is marked main); null when the store info or its branches are unavailable.
    private suspend fun getTenantId(): Int? {

        val response = storeDataSource.getStoreInfo(false)

        @Suppress("IMPLICIT_CAST_TO_ANY")
        when (response) {
            is RepoSuccessResponse -> {
                hideAllProgress()
                val branches = response.body.data.branches ?: return null
                val selectedBranch = branches.find { it.isMainBranch }
                return selectedBranch?.id ?: 0
            }
        }
        return null
    }


    fun markNotificationAsRead(notificationItem: NotificationItem) {
        viewModelScope.launch {
            // The status is set on the local item before the request, and the server result is not
            // checked, so the item reads as 3 either way.
            notificationItem.status = 3
            pushNotificationDataSource.markNotificationAsRead(
                getTenantId(), notificationItem.id,
                MarkAsReadRequest(
                    3, notificationItem
                        .notification, notificationItem.user
                )
            )
        }
    }
}
