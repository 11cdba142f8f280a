package domain.usecase

import com.elnevik.storefrontapp.data.address.AddressDataSource
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AddressCountry
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import domain.common.AddressResult

/** The countries (with their cities) the store delivers to. */
class AddressCountriesUseCase(private val checkoutDataSource: CheckoutDataSource) {

    suspend fun execute(): AddressResult<List<AddressCountry>> =
        when (val response = checkoutDataSource.getSupportedCountries()) {
            is RepoSuccessResponse -> AddressResult.Success(response.body.data)
            is RepoErrorResponse -> AddressResult.Failure(response.error)
            else -> AddressResult.Success(emptyList())
        }
}

/** A page of the signed-in user's address book, each address named by its country and city from [countries]. */
class UserAddressBookUseCase(private val addressDataSource: AddressDataSource) {

    suspend fun execute(pageNumber: Int, pageSize: Int, countries: List<AddressCountry>?): AddressResult<List<Address>> =
        when (val response = addressDataSource.getAddressList(pageNumber, pageSize)) {
            is RepoSuccessResponse -> AddressResult.Success(response.body.data.onEach { address ->
                val country = countries?.firstOrNull { it.code == address.countryCode }
                address.countryName = country?.name ?: address.countryName
                address.cityName = country?.cities?.firstOrNull { it.code == address.cityCode }?.name ?: address.cityName
            })
            is RepoErrorResponse -> AddressResult.Failure(response.error)
            else -> AddressResult.Success(emptyList())
        }
}

typealias StoreInfoUseCase = domain.store.StoreInfoUseCase
typealias GetExceptionMessageUseCase = domain.common.GetExceptionMessageUseCase
