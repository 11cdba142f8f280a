/*
 * Gives the address step two lookups, each turning a data-source response into a UseCaseResult: a
 * success carries the body's data, an error carries its error, and any other response becomes an
 * empty successful list. The supported countries are fetched first and then passed to the
 * address-book lookup, which uses them to name each address's country and city.
 */
package domain.usecase

import com.elnevik.storefrontapp.data.address.AddressDataSource
import com.elnevik.storefrontapp.data.address.models.Address
import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AddressCountry
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import domain.common.UseCaseResult

/** The countries (with their cities) the store delivers to. */
class AddressCountriesUseCase(private val checkoutDataSource: CheckoutDataSource) {

    suspend fun execute(): UseCaseResult<List<AddressCountry>> =
        when (val response = checkoutDataSource.getSupportedCountries()) {
            is RepoSuccessResponse -> UseCaseResult.Success(response.body.data)
            is RepoErrorResponse -> UseCaseResult.Failure(response.error)
            else -> UseCaseResult.Success(emptyList())
        }
}

/** A page of the signed-in user's address book, each address named by its country and city from [countries]. */
class UserAddressBookUseCase(private val addressDataSource: AddressDataSource) {

    suspend fun execute(pageNumber: Int, pageSize: Int, countries: List<AddressCountry>?): UseCaseResult<List<Address>> =
        when (val response = addressDataSource.getAddressList(pageNumber, pageSize)) {
            is RepoSuccessResponse -> UseCaseResult.Success(response.body.data.onEach { address ->
                val country = countries?.firstOrNull { it.code == address.countryCode }
                // Mutates the fetched addresses in place. With a null or non-matching countries
                // list, an address keeps its own country name.
                address.countryName = country?.name ?: address.countryName
                // Cities are searched only within the matched country, so an unmatched country
                // also keeps the address's own city name.
                address.cityName = country?.cities?.firstOrNull { it.code == address.cityCode }?.name ?: address.cityName
            })
            is RepoErrorResponse -> UseCaseResult.Failure(response.error)
            else -> UseCaseResult.Success(emptyList())
        }
}

/**
 * Lets code in domain.usecase use these two use cases without importing their own packages.
 */
typealias StoreInfoUseCase = domain.store.StoreInfoUseCase
typealias GetExceptionMessageUseCase = domain.common.GetExceptionMessageUseCase
