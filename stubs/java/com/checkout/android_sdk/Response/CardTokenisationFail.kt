/* Stand-in (see com.checkout.android_sdk.PaymentForm): a card the gateway refused. */
package com.checkout.android_sdk.Response

class CardTokenisationFail(val errorType: String?)
