package domain.checkout

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import domain.common.UseCaseResult

/**
 * The store's payment methods that the chosen delivery method accepts (manual ones, online ones or
 * both, by its delivery rules); the one chosen before comes marked as selected.
 */
class GetAvailablePaymentMethodsUseCase(private val checkoutDataSource: CheckoutDataSource) {

    suspend operator fun invoke(): UseCaseResult<List<PaymentMethodsInterface>> {
        // Null when no delivery method is chosen or it has no rules; then every method passes.
        val options = checkoutDataSource.onDeliveryMethod.replayCache.firstOrNull()?.deliveryRules?.paymentOptions
        val saved = checkoutDataSource.onPaymentMethod.replayCache.firstOrNull()
        return when (val response = checkoutDataSource.getPaymentMethods()) {
            is RepoSuccessResponse -> UseCaseResult.Success(
                response.body.data.asList()
                    .filter { options == null || if (it.isOnline) options.online else options.manual }
                    .onEach { it.isSelected = it.apiRef == saved?.apiRef }
            )
            is RepoErrorResponse -> UseCaseResult.Failure(response.error)
            else -> UseCaseResult.Failure(Exception())
        }
    }
}
