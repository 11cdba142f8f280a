package domain.checkout.usecases

import com.elnevik.storefrontapp.data.checkout.CheckoutDataSource
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.checkout.models.CreateOrderResponse
import com.elnevik.storefrontapp.data.checkout.models.PaymentMethodsInterface

/**
 * Keeps what the online payment screen needs (see domain.checkout.PaymentInfoUseCase): the payment
 * method, the created order and the address, in the checkout's cache.
 */
class SaveDataForPaymentSdksUseCase(private val checkoutDataSource: CheckoutDataSource) {

    suspend fun execute(paymentMethod: PaymentMethodsInterface?, data: CreateOrderResponse?, appAddress: AppAddress?) {
        checkoutDataSource.setPaymentMethod(paymentMethod)
        checkoutDataSource.setCreateOrderResponse(data)
        checkoutDataSource.setAppAddress(appAddress)
    }
}
