/*
 * Runs a card payment through Tap's goSell SDK from a singleton. openPaymentScreen initialises the
 * SDK for the activity, builds an SDKSession with currency, amount, customer and store name,
 * attaches a delegate, and starts it. The delegate maps the SDK's three outcomes to EnumStatus for
 * the caller's listener. It also reports the session start through a callback registered
 * separately, which the object keeps across calls.
 */
package com.elnevik.storefrontapp.paymentSDKs.models

import android.app.Activity
import company.tap.gosellapi.Charge
import company.tap.gosellapi.GoSellSDK
import company.tap.gosellapi.SDKSession
import company.tap.gosellapi.SessionDelegate
import ui.base.AppContextWrapper
import java.math.BigDecimal

/**
 * The app's way into Tap's goSell SDK: opens its payment screen for an amount and a customer and
 * tells how the payment ended; [setOnPaymentScreenStartListener] hears when the screen is up.
 */
object PaytapPayment {

    enum class EnumStatus { SUCCESS, FAILED, CANCELLED }

    /**
     * Held in the singleton, so it outlives the screen that set it, and only the latest
     * registration is called.
     */
    private var onPaymentScreenStart: (() -> Unit)? = null

    fun setOnPaymentScreenStartListener(listener: () -> Unit) {
        onPaymentScreenStart = listener
    }

    fun openPaymentScreen(
        wrapper: AppContextWrapper,
        activity: Activity,
        secretKey: String,
        language: String,
        currency: String,
        amount: Float,
        firstName: String,
        lastName: String,
        email: String,
        listener: (EnumStatus) -> Unit
    ) {
        GoSellSDK.init(activity, secretKey, activity.packageName)
        GoSellSDK.setLocale(language)
        val session = SDKSession()
        session.setTransactionCurrency(currency)
        // Converted through the float's text, so the BigDecimal is the printed decimal. For
        // example, 10.1f gives 10.1, not the float's longer binary expansion.
        session.setAmount(BigDecimal(amount.toString()))
        session.setCustomer(firstName, lastName, email)
        // The store name becomes the description; without a store, null is passed.
        session.setPaymentDescription(wrapper.store?.name)
        session.addSessionDelegate(object : SessionDelegate {
            override fun sessionHasStarted() {
                // Does nothing until setOnPaymentScreenStartListener has been called at least
                // once.
                onPaymentScreenStart?.invoke()
            }

            override fun paymentSucceed(charge: Charge) = listener(EnumStatus.SUCCESS)

            override fun paymentFailed(charge: Charge?) = listener(EnumStatus.FAILED)

            override fun sessionCancelled() = listener(EnumStatus.CANCELLED)
        })
        // Started only after every setting and the delegate are in place.
        session.start(activity)
    }
}
