/*
 * Turns loading, empty and error outcomes into UI events: toast text or string-resource events,
 * two progress flags, and a screen state for error pages. If a store data source is given, the
 * init block keeps its latest currency exchange rates. calculateNewPrice then writes converted
 * prices into products and purchases from those rates. onForceUpdate lets a forced update through
 * every time and an optional update through at most once per 24 hours, storing when it was last
 * let through. Subclasses call showLoading, hideAllProgress, showEmptyState and handleError to
 * drive the screen.
 */
package ui.base

import analytics.AnalyticsManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.text.BidiFormatter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.ordershistory.models.Purchase
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.data.remote.UnauthorizedException
import com.elnevik.storefrontapp.data.remote.ValidationException
import com.elnevik.storefrontapp.data.store.StoreDataSource
import com.elnevik.storefrontapp.data.store.models.CurrencyExchangeRateResponse
import com.elnevik.storefrontapp.ui.custom.ProgressDialogFragment
import livedata.SingleLiveEvent
import kotlinx.coroutines.launch
import preferences.PreferencesHelper
import phone.PhoneNumberFormatter
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale

open class BaseViewModel(
    private val appContextWrapper: AppContextWrapper,
    private val storeDataSource: StoreDataSource? = null
) : ViewModel() {

    /**
     * Holds a message text with a Boolean flag; handleError always sends false as the flag.
     */
    val toast =
        SingleLiveEvent<Pair<String, Boolean>>()

    /**
     * Same shape as toast but carries a string resource id, so the view resolves the text.
     */
    val toastRid =
        SingleLiveEvent<Pair<Int, Boolean>>()

    val showProgress = SingleLiveEvent<Boolean>()

    val showLoadMoreProgress =
        SingleLiveEvent<Boolean>()

    /**
     * showLoading and hideAllProgress set NOTHING, showEmptyState sets EMPTY, and handleError sets
     * GENERAL or NO_INTERNET.
     */
    val screenState = SingleLiveEvent<BaseFragment.ErrorType>() //to show error /no internet pages

    private val unsubscribe = SingleLiveEvent<Boolean>()

    // Currency
    private var currenciesRateChange: CurrencyExchangeRateResponse? = null

    init {
        viewModelScope.launch {
            // Collection runs for the whole life of the view model. Without a data source or its
            // rate LiveData, rates stay null and calculateNewPrice does nothing.
            storeDataSource?.onCurrenciesRateChange?.asFlow()?.collect {
                currenciesRateChange = it
            }
        }
    }

    /**
     * Changes nothing unless a currency is selected, rates have arrived and exchangeList has that
     * currency's code. For example, amount 10 at rate 3.5 gives "35.00" followed directly by the
     * code, with no space.
     */
    suspend fun calculateNewPrice(product: Product? = null, purchase: Purchase? = null) {
        storeDataSource?.getSelectedCurrency()?.let { selectedCurrencyModel ->
            currenciesRateChange?.exchangeList
                ?.get(selectedCurrencyModel.currencyCode)?.let {
                    product?.apply {
                        // A missing amount counts as 0.0, so priceWithEx becomes "0.00" plus the
                        // code.
                        val priceAmount: Double = price?.amount?.toDouble() ?: 0.0
                        // Locale.ENGLISH keeps a dot as the decimal separator and Latin digits
                        // whatever the device locale.
                        price?.priceWithEx =
                            "%.2f".format(Locale.ENGLISH, priceAmount * it).trim() +
                                    selectedCurrencyModel.currencyCode
                        price?.exchangeRate = it
                        price?.newCurrency = selectedCurrencyModel.currencyCode
                        val promotionAmount: Double = promotions?.newPrice?.toDouble() ?: 0.0
                        promotions?.priceWithEx =
                            "%.2f".format(Locale.ENGLISH, promotionAmount * it).trim() +
                                    selectedCurrencyModel.currencyCode
                        promotions?.exchangeRate = it
                        promotions?.newCurrency = selectedCurrencyModel.currencyCode
                        // Custom fields only receive the rate; no formatted price is built for
                        // them.
                        customFields?.forEach { customField -> customField.exchangeRate = it }
                    }
                    // Purchases get the rate and currency code but no formatted price string.
                    purchase?.apply {
                        unit_price?.exchangeRate = it
                        unit_price?.newSelectedCurrency = selectedCurrencyModel.currencyCode
                    }
                }
        }
    }

    suspend fun checkCurrentCurrency(currencyCode: String): Boolean {
        // Returns false when there is no data source or no selected currency, because a String
        // never equals null.
        return currencyCode == storeDataSource?.getSelectedCurrency()?.currencyCode
    }

    val onForceUpdate: LiveData<ProgressDialogFragment.UpdateType?> =
        appContextWrapper.getUpdateType().switchMap {
            if (it == ProgressDialogFragment.UpdateType.OPTIONAL_UPDATE) {
                // A missing stored timestamp reads as 0, so the first optional update always
                // passes the check.
                val preferences = PreferencesHelper.getPreferences(appContextWrapper.getAppContext())
                // an optional update is offered at most once a day
                if (preferences
                        .getLong(
                            "UPDATE_TIMESTAMP", 0
                        ) + 86400000 < System.currentTimeMillis()
                ) {
                    // The timestamp is saved when the update is emitted, so any optional update in
                    // the next 86400000 ms (24 hours) maps to null.
                    PreferencesHelper.putLong(
                        preferences,
                        "UPDATE_TIMESTAMP",
                        System.currentTimeMillis()
                    )
                    MutableLiveData(it)
                } else {
                    MutableLiveData(null)
                }
            } else {
                // Any type other than FORCE_UPDATE or OPTIONAL_UPDATE is emitted as null.
                if (it == ProgressDialogFragment.UpdateType.FORCE_UPDATE) MutableLiveData(it) else MutableLiveData(null)
            }
        }

    fun wrapUnicode(value: String): String {
        // Wraps the text in directional marks for the default locale when needed, so text of the
        // other direction keeps its order inside the surrounding text.
        return BidiFormatter.getInstance(Locale.getDefault()).unicodeWrap(value)
    }

    // * for analytics *
    fun getAppComponent(): AnalyticsManager {
        return appContextWrapper.getAnalyticsManager()
    }

    // * for currentLanguage *
    val currentLanguage: String
        get() = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) LocaleList.getDefault()
            .get(0).language
        else Locale.getDefault().language

    open fun getContext(): Context {
        return appContextWrapper.getAppContext()
    }

    open fun showEmptyState() {
        showLoadMoreProgress.value = false
        showProgress.value = false
        screenState.value = BaseFragment.ErrorType.EMPTY
    }

    /**
     * Both progress flags are cleared first. Several branches set LiveData values directly, so
     * this must run on the main thread; postValue branches deliver later.
     */
    open fun handleError(
        error: Throwable,
        showAsToast: Boolean, // if false show full screen error
        errorMessage: Int? = null
    ) {
        showLoadMoreProgress.value = false
        showProgress.value = false
        when (error) {
            is UnauthorizedException -> {
                if (showAsToast) toast.postValue(Pair(error.localizedMessage, false))
                else screenState.value = BaseFragment.ErrorType.GENERAL
            }

            is ValidationException -> {
                if (showAsToast) toast.value = Pair(error.localizedMessage.toString(), false)
                else screenState.value = BaseFragment.ErrorType.GENERAL
            }

            is SocketTimeoutException, is UnknownHostException, is ConnectException -> {
                // For timeout, unknown-host and connect errors, a device that still reports a
                // network gets the general error; one with no network gets the no-internet message
                // or page.
                if (PhoneNumberFormatter.isNetworkAvailable(appContextWrapper.getAppContext())) {
                    if (showAsToast) toastRid.postValue(Pair(R.string.error_general, false))
                    else screenState.value = BaseFragment.ErrorType.GENERAL
                } else {
                    if (showAsToast) toastRid.postValue(
                        Pair(
                            R.string.fashionNoInternetMsg2,
                            false
                        )
                    )
                    else screenState.value = BaseFragment.ErrorType.NO_INTERNET
                }
            }

            else -> {
                if (showAsToast) toastRid.postValue(Pair(R.string.error_general, false))
                else screenState.value = BaseFragment.ErrorType.GENERAL
            }
        }
    }

    open fun hideAllProgress() {
        showLoadMoreProgress.value = false
        showProgress.value = false
        // NOTHING removes any error or empty page shown earlier.
        screenState.value = BaseFragment.ErrorType.NOTHING
    }

    open fun showLoading(isLoadingMore: Boolean = false) {
        // Only one spinner is turned on; the other keeps whatever value it had.
        if (!isLoadingMore) {
            showProgress.value = true
        } else {
            showLoadMoreProgress.value = true
        }
        screenState.value = BaseFragment.ErrorType.NOTHING
    }

}
