package domain.checkout

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentRequest
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentResponse
import com.elnevik.storefrontapp.data.remote.RepoErrorResponse
import com.elnevik.storefrontapp.data.remote.RepoSuccessResponse
import domain.common.AddressResult

/** Adds the payment of the placed order [orderId] (what an online gateway answered, if any). */
class AddPaymentUseCase(private val checkoutDataSource: CheckoutDataSource) {

    suspend operator fun invoke(orderId: Int, paymentInfo: AddPaymentRequest.PaymentInfo?): AddressResult<AddPaymentResponse> =
        when (val response = checkoutDataSource.addPayment(AddPaymentRequest(orderId, paymentInfo))) {
            is RepoSuccessResponse -> AddressResult.Success(response.body.data)
            is RepoErrorResponse -> AddressResult.Failure(response.error)
            else -> AddressResult.Failure(Exception())
        }
}
