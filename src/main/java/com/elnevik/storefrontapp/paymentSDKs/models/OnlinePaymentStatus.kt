package com.elnevik.storefrontapp.paymentSDKs.models

/** The one enum of how an online payment ended (see [OnlinePaymentUiState.OnlinePaymentStatus]). */
typealias OnlinePaymentStatus = OnlinePaymentUiState.OnlinePaymentStatus
