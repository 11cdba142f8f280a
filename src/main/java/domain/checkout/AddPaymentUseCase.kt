/*
 * Sends one add-payment request for the order and maps the reply to a UseCaseResult. A success
 * gives the body's data, and an error reply gives its error. Any other reply gives a plain
 * Exception.
 */
package domain.checkout

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentRequest
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import domain.common.UseCaseResult

/** Adds the payment of the placed order [orderId] (what an online gateway answered, if any). */
class AddPaymentUseCase(private val checkoutDataSource: CheckoutDataSource) {

    /**
     * paymentInfo is passed into the request unchanged, null included.
     */
    suspend operator fun invoke(orderId: Int, paymentInfo: AddPaymentRequest.PaymentInfo?): UseCaseResult<AddPaymentResponse> =
        when (val response = checkoutDataSource.addPayment(AddPaymentRequest(orderId, paymentInfo))) {
            is RepoSuccessResponse -> UseCaseResult.Success(response.body.data)
            is RepoErrorResponse -> UseCaseResult.Failure(response.error)
            else -> UseCaseResult.Failure(Exception())
        }
}
