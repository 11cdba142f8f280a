/*
 * Fetches the available delivery methods from the checkout data source and turns the repository
 * response into a use case result. On success it keeps only the usable methods among the four
 * optional ones. It writes them into the response's own list and returns that same data object.
 * Empty, error and other responses become failures.
 */
package domain.checkout

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodInterface
import com.elnevik.storefrontapp.data.checkout.models.DeliveryMethodResponse
import com.elnevik.storefrontapp.data.remote.RepoEmptyResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import domain.common.UseCaseResult

class GetDeliveryMethodsUseCase(
    private val checkoutDataSource: CheckoutDataSource
) {
    suspend operator fun invoke(): UseCaseResult<DeliveryMethodResponse> {
        // An empty response fails with a bare Exception, an error response passes its own error
        // through, and any other response type also fails with a bare Exception.
        return when (val response = checkoutDataSource.getDeliveryMethods()) {
            is RepoSuccessResponse -> {
                // Keep only methods that are not disabled and accept at least one payment option
                val methodList = mutableListOf<DeliveryMethodInterface>()
                val storeDelivery = response.body.data.storeDelivery
                // A null isMethodEnabled counts as enabled, so only an explicit false drops the
                // method. For example, isMethodEnabled null with manual false and online true
                // passes and is added. The same test repeats for each of the four methods.
                if (storeDelivery != null && storeDelivery.isMethodEnabled != false && (storeDelivery.deliveryRules.paymentOptions.manual || storeDelivery.deliveryRules.paymentOptions.online)
                ) {
                    methodList.add(storeDelivery)
                }
                val storePickup = response.body.data.storePickup
                if (storePickup != null && storePickup.isMethodEnabled != false && (storePickup.deliveryRules.paymentOptions.manual || storePickup.deliveryRules.paymentOptions.online)
                ) {
                    methodList.add(storePickup)
                }
                val inStore = response.body.data.inStore
                if (inStore != null && inStore.isMethodEnabled != false && (inStore.deliveryRules.paymentOptions.manual || inStore.deliveryRules.paymentOptions.online)
                ) {
                    methodList.add(inStore)
                }
                val storeVisit = response.body.data.storeVisit
                if (storeVisit != null && storeVisit.isMethodEnabled != false && (storeVisit.deliveryRules.paymentOptions.manual || storeVisit.deliveryRules.paymentOptions.online)
                ) {
                    methodList.add(storeVisit)
                }
                // The list is cleared before refilling so it holds only the methods that passed,
                // in the fixed order store delivery, store pickup, in store, store visit. This
                // changes the response data in place, and that same object is returned.
                response.body.data.list.clear()
                response.body.data.list.addAll(methodList)
                UseCaseResult.Success(response.body.data)
            }
            is RepoEmptyResponse -> UseCaseResult.Failure(Exception())
            is RepoErrorResponse -> UseCaseResult.Failure(response.error)
            else -> UseCaseResult.Failure(Exception())
        }
    }
}
