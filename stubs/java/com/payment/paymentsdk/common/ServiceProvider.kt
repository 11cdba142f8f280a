/* Stand-in (see com.payment.paymentsdk.PaymentSdkActivity): PayTabs' gateway can't be reached here. */
package com.payment.paymentsdk.common

import com.payment.paymentsdk.core.network.PaymentService
import java.io.IOException

object ServiceProvider {
    fun provideService() = PaymentService { throw IOException("PayTabs' gateway can't be reached here") }
}
