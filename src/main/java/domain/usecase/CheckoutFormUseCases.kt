package domain.usecase

import com.elnevik.storefrontapp.data.auth.AuthDataSource
import com.elnevik.storefrontapp.data.auth.models.Country
import com.elnevik.storefrontapp.data.auth.models.UserProfile
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import com.elnevik.storefrontapp.data.store.StoreDataSource
import extensions.formatDate
import kotlinx.coroutines.flow.SharedFlow
import ui.base.AppContextWrapper
import java.util.Date

/** The signed-in (or guest) shopper's profile, or null when there is none. */
class GetUserProfileUseCase(
    private val authDataSource: AuthDataSource,
    private val storeDataSource: StoreDataSource
) {
    suspend operator fun invoke(): UserProfile? =
        (authDataSource.getUserProfile(false, storeDataSource.getCurrentBranchId()) as? RepoSuccessResponse)?.body?.data

    suspend fun execute(): UserProfile? = invoke()
}

/** The countries a mobile number can be typed for (the bundled countries list with their dialling codes). */
class MobileNumberCountriesUseCase(
    private val appContextWrapper: AppContextWrapper,
    private val storeDataSource: StoreDataSource
) {
    operator fun invoke(): List<Country>? = storeDataSource.getAllCountries(appContextWrapper.getContext())

    fun execute(): List<Country>? = invoke()
}

/** The contact/address kept by the checkout's delivery step. */
class GetSavedAppAddressUseCase(private val checkoutDataSource: CheckoutDataSource) {
    operator fun invoke(): SharedFlow<AppAddress?> = checkoutDataSource.onAppAddress

    fun execute(): SharedFlow<AppAddress?> = invoke()
}

/** A chosen date and time as the checkout's forms show it; null for no date. */
class FormatDateUseCase {
    fun execute(date: Date?): String? = date?.formatDate(withTime = true)

    fun format(date: Date?): String? = execute(date)
}
