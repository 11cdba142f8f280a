/* Stand-in (see com.checkout.android_sdk.PaymentForm): the token of a card the gateway accepted. */
package com.checkout.android_sdk.Response

class CardTokenisationResponse(val token: String?)
