/*
 * Runs one online payment per request. The view model's openOnlinePayment stream delivers a
 * PaymentInfoUseCase.PaymentInfo, and handlePaymentMethod in the companion switches on the runtime
 * type of its paymentModel to start one gateway flow. That flow can be a fragment in the
 * container, an SDK activity, or an SDK dialog. Results come back through handler objects built
 * with this activity, through the hyperPayResult launcher, or, for the Urway branch, through
 * onActivityResult with request code 2. That last path needs tempOrderIdForUrway, which the branch
 * stores before it sends the request. Static fields under qc carry the Urway settings and an
 * in-progress flag, which validationCheck and the request path clear again on failure.
 */
package com.elnevik.storefrontapp.paymentSDKs

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.StrictMode
import android.text.TextUtils
import android.text.format.Formatter
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import base.BaseView
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.checkout.models.AddPaymentRequest
import com.elnevik.storefrontapp.data.checkout.models.AppAddress
import com.elnevik.storefrontapp.data.checkout.models.CheckoutPay
import com.elnevik.storefrontapp.data.checkout.models.Hyperpay
import com.elnevik.storefrontapp.data.checkout.models.MyFatoorah
import com.elnevik.storefrontapp.data.checkout.models.Paymennt
import com.elnevik.storefrontapp.data.checkout.models.Paytabs
import com.elnevik.storefrontapp.data.checkout.models.Tap
import com.elnevik.storefrontapp.data.checkout.models.Urway
import com.elnevik.storefrontapp.data.store.models.EnumTypography
import com.elnevik.storefrontapp.paymentSDKs.models.PaytapPayment
import com.myfatoorah.sdk.entity.initiatepayment.MFInitiatePaymentRequest
import com.myfatoorah.sdk.utils.MFCountry
import com.myfatoorah.sdk.utils.MFEnvironment
import com.myfatoorah.sdk.views.MFSDK
import com.oppwa.mobile.connect.checkout.meta.CheckoutSettings
import com.oppwa.mobile.connect.provider.Connect
import com.payment.paymentsdk.PaymentSdkActivity
import com.payment.paymentsdk.PaymentSdkConfigBuilder
import com.payment.paymentsdk.integrationmodels.PaymentSdkBillingDetails
import com.payment.paymentsdk.integrationmodels.PaymentSdkLanguageCode
import com.payment.paymentsdk.integrationmodels.PaymentSdkShippingDetails
import com.payment.paymentsdk.integrationmodels.PaymentSdkTokenise
import com.payment.paymentsdk.integrationmodels.PaymentSdkTransactionType
import com.pc.android.sdk.Environment
import com.pc.android.sdk.PointCheckoutClient
import ui.base.AppContextWrapper
import databinding.ActivityOnlinePaymentBinding
import localization.LanguageManager
import org.json.JSONException
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.payment.ActivityRefreshAction
import app.payment.HyperPayResultCallback
import app.payment.InitiatePaymentResultHandler
import app.payment.NoOpPointCheckoutListener
import app.payment.OnlinePaymentDismissListener
import app.payment.OnlinePaymentStatusHandler
import app.payment.OnlinePaymentViewModel
import app.payment.PaymentSdkCallback
import app.payment.PaytapStatusHandler
import app.payment.StatusPairHandler
import domain.checkout.PaymentInfoUseCase
import util.AppUtils
import java.io.UnsupportedEncodingException
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Enumeration
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.pow
import kotlin.math.roundToInt

class OnlinePaymentActivity : AppCompatActivity(), BaseView {

    /**
     * Result codes handed to setResult; within this class only PAYMENT_FAIL and PAYMENT_CANCELED
     * are set directly.
     */
    companion object {
        const val PAYMENT_SUCCESS = 12
        const val PAYMENT_FAIL = 13
        const val PAYMENT_CANCELED = 14
        private const val URWAY_DEFAULT_PAYMENT_EMAIL = "email@email.com"
        const val URWAY_TESTING_URL = "https://payments-dev.urway-tech.com/URWAYPGService/transaction/jsonProcess/JSONrequest"
        const val URWAY_LIVE_URL = "https://payments.urway-tech.com/URWAYPGService/transaction/jsonProcess/JSONrequest"

        /**
         * Lives in the companion, yet it can still reach the activity's private members
         * (hyperPayResult, tempOrderIdForUrway, validationCheck), because a companion shares the
         * enclosing class's private scope. It is called from the main-thread observer in onCreate
         * for each emission.
         */
        private fun handlePaymentMethod(
            activity: OnlinePaymentActivity,
            info: PaymentInfoUseCase.PaymentInfo
        ) {
            // A payment model type not matched by any branch starts nothing, and the activity
            // stays on its bare layout.
            when (val model = info.paymentModel) {
                is CheckoutPay -> {
                    // Without a public key the branch returns before any fragment is added.
                    val publicKey = model.publicKey ?: return
                    val orderId = info.orderId
                    val successUrl = model.successUrl
                    val failUrl = model.failureUrl
                    val amount = info.amount
                    val currency = info.currency
                    
                    // The fragment receives its data only through these string-keyed arguments.
                    // statusListener routes its outcome back to this activity.
                    val fragment = CheckoutPaymentFragment().apply {
                        arguments = Bundle().apply {
                            putString("apiKey", publicKey)
                            putInt("orderId", orderId)
                            putString("successUrl", successUrl)
                            putString("failUrl", failUrl)
                            putFloat("amount", amount)
                            putString("currency", currency)
                        }
                        statusListener = OnlinePaymentStatusHandler(activity)
                    }
                    // replace, not add, so a repeated emission swaps out the earlier fragment
                    // instead of stacking a second one.
                    activity.supportFragmentManager.beginTransaction()
                        .replace(R.id.container, fragment, null)
                        .commit()
                }
                is Paytabs -> {
                    // Missing keys are passed on as empty strings rather than stopping the flow.
                    val profileID = model.profileId ?: ""
                    val serverKey = model.serverKey ?: ""
                    val clientKey = model.clientKey ?: ""
                    // Only a locale of exactly "ar" picks Arabic; any other value, including null,
                    // falls to English.
                    val langCode = if (info.local == "ar") PaymentSdkLanguageCode.AR else PaymentSdkLanguageCode.EN
                    val currencyCode = info.currency
                    // Amount rounded to two decimal places
                    val multiplier = 10.0.pow(2)
                    // The Float amount times 100.0 is rounded to an Int, then divided back. For
                    // example 19.999f gives 1999.9…, which rounds to 2000 and becomes 20.0.
                    val transactionTotal = (info.amount * multiplier).roundToInt() / multiplier
                    
                    val cartDescription = "Description"
                    val cartId = "uid"
                    // Holds only city, country and line1. City and line1 are the only address
                    // parts the detail objects below read from it.
                    val billingAddress = AppAddress(
                        city = info.city,
                        country = info.country,
                        line1 = info.addressLine1
                    )
                    val customerName = "${info.userFirstName} ${info.userLastName}"
                    val phoneNumber = info.userPhone ?: ""
                    val customerEmail = info.userEmail
                    val countryCode = model.region
                    val payPageTitle = activity.getString(R.string.online_payment)
                    // Billing and shipping details are built from identical arguments, so both
                    // carry the same customer and address data.
                    val billingDetails = PaymentSdkBillingDetails(billingAddress.city, countryCode, customerEmail, customerName, phoneNumber, billingAddress.city, billingAddress.line1, "zip")
                    val shippingDetails = PaymentSdkShippingDetails(billingAddress.city, countryCode, customerEmail, customerName, phoneNumber, billingAddress.city, billingAddress.line1, "zip")

                    // Billing and shipping forms are hidden and not forced, because the data is
                    // supplied directly through setBillingData and setShippingData.
                    val paymentSdkConfigurationDetails = PaymentSdkConfigBuilder(
                        profileID, serverKey, clientKey, transactionTotal, currencyCode
                    )
                        .setLanguageCode(langCode)
                        .setMerchantCountryCode(countryCode)
                        .setCartId(cartId)
                        .setCartDescription(cartDescription)
                        .setTransactionType(PaymentSdkTransactionType.AUTH)
                        .setTokenise(PaymentSdkTokenise.MERCHANT_MANDATORY)
                        .showBillingInfo(false)
                        .showShippingInfo(false)
                        .forceShippingInfo(false)
                        .setScreenTitle(payPageTitle)
                        .setShippingData(shippingDetails)
                        .setBillingData(billingDetails)
                        .build()
                    // The SDK reports its outcome to PaymentSdkCallback, which forwards it to
                    // StatusPairHandler(activity).
                    PaymentSdkActivity.startCardPayment(activity, paymentSdkConfigurationDetails, PaymentSdkCallback(StatusPairHandler(activity)))
                }

                is Tap -> {
                    // The progress overlay stays visible while the payment screen is being
                    // prepared; PaytapStatusHandler receives the outcome together with the
                    // original info.
                    activity.showProgress()
                    val wrapper = activity.appContextWrapper
                    PaytapPayment.openPaymentScreen(
                        wrapper,
                        activity,
                        model.secretAPIKey ?: "",
                        info.local,
                        info.currency,
                        info.amount,
                        info.userFirstName,
                        info.userLastName,
                        info.userEmail,
                        PaytapStatusHandler(activity, info)
                    )
                    // The start listener is registered after openPaymentScreen has been called,
                    // not before.
                    PaytapPayment.setOnPaymentScreenStartListener(ActivityRefreshAction(activity))
                }

                is Hyperpay -> {
                    // Needs a checkout id from the server response; when it is absent, nothing is
                    // launched.
                    val checkoutId = info.checkoutIdResponse?.checkoutId ?: return
                    // Accepts only the VISA and MASTER brands, and always runs in LIVE provider
                    // mode.
                    val checkoutSettings = CheckoutSettings(
                        checkoutId,
                        hashSetOf("VISA", "MASTER"),
                        Connect.ProviderMode.LIVE
                    )
                    // Reads the language from AppUtils, not from info.local as the Paytabs branch
                    // does.
                    checkoutSettings.locale = if (AppUtils.getLanguage() == "ar") {
                        "ar_AR"
                    } else {
                        "en_EN"
                    }
                    // Custom-scheme URI that the checkout uses to return to the app.
                    checkoutSettings.shopperResultUrl = "com.example.store.hyperpay://result"
                    val intent = checkoutSettings.createCheckoutActivityIntent(activity)
                    // The launcher was registered as a property initializer, because AndroidX
                    // requires registration before the activity reaches STARTED.
                    activity.hyperPayResult.launch(intent)
                }

                is MyFatoorah -> {
                    // A country code outside the seven listed cases, including null, selects
                    // JORDAN.
                    activity.showProgress()
                    MFSDK.init(
                        model.apiToken ?: "",
                        when (info.country) {
                            "BH" -> MFCountry.BAHRAIN
                            "EG" -> MFCountry.EGYPT
                            "AE" -> MFCountry.UNITED_ARAB_EMIRATES_UAE
                            "OM" -> MFCountry.OMAN
                            "QA" -> MFCountry.QATAR
                            "SA" -> MFCountry.SAUDI_ARABIA
                            "KW" -> MFCountry.KUWAIT
                            else -> MFCountry.JORDAN
                        },
                        MFEnvironment.LIVE
                    )
                    // The Float amount is widened to Double for the request.
                    val request = MFInitiatePaymentRequest(info.amount.toDouble(), info.currency)
                    MFSDK.setUpActionBar(
                        activity.getString(R.string.my_fatoorah_title),
                        R.color.colorTextCybeFen, R.color.colorSecondaryBackground, true
                    )
                    // The outcome is handled by InitiatePaymentResultHandler, which also receives
                    // the info.
                    MFSDK.initiatePayment(
                        request, if (AppUtils.getLanguage() == "ar") "ar" else "en",
                        InitiatePaymentResultHandler(activity, info)
                    )
                }

                is Paymennt -> {
                    // testing set to null or false selects PRODUCTION.
                    val environment = if (model.testing == true) Environment.TEST else Environment.PRODUCTION
                    val client = PointCheckoutClient(environment).apply { initialize(activity) }
                    val authKey = info.checkoutIdResponse?.checkoutKey ?: ""
                    // The pay listener ignores events, so completion is observed only when the
                    // client's dialog is dismissed.
                    client.pay(activity, authKey, NoOpPointCheckoutListener())

                    // If alertDialog is null after pay, the safe call skips this registration.
                    client.alertDialog?.setOnDismissListener(OnlinePaymentDismissListener(activity))
                }
                is Urway -> {
                    // Kept so that onActivityResult can report success against this order id.
                    activity.tempOrderIdForUrway = info.orderId
                    // Settings are first taken from the model; testing set to null selects the
                    // live URL. qc.b.e is set to true here, and the in-progress check below
                    // compares against it.
                    qc.b.d   = if ( model.testing ?: false ) URWAY_TESTING_URL else URWAY_LIVE_URL    //URL request
                    qc.b.b     = model.terminalId                                            //Terminal Id
                    qc.b.c = model.password                                          //Password
                    qc.b.a           = model.secretKey                                             //Enter Merchant key
                    qc.b.e = true
                    // The client is created only after the static settings above are assigned.
                    val client = qc.d()

                    // Locale.ENGLISH forces a dot separator and two decimals, e.g. 7.5f becomes
                    // "7.50".
                    val amount = String.format(Locale.ENGLISH, "%.2f", info.amount)
                    val currency = info.currency
                    val customerEmail = info.userEmail
                    val countryCode = info.country
                    val trackId = info.trackId
                    val action = "1"
                    val cardToken: String? = null
                    val tokenizationType: String? = null

                    // Lifts every thread-policy check on the current thread before the asset read
                    // and the request steps below.
                    StrictMode.setThreadPolicy(
                        StrictMode.ThreadPolicy.Builder().permitAll().build()
                    )
                    // Values from appconfig.json replace the gateway settings above when present
                    try {
                        val inputStream = activity.assets.open("appconfig.json")
                        // Reads the asset into one buffer sized by available(). Keys are read in
                        // order, and JSONObject's get throws on a missing key. So a missing
                        // terminalId keeps the merchantKey already replaced, while the remaining
                        // fields keep their model values.
                        val size = inputStream.available()
                        val buffer = ByteArray(size)
                        inputStream.read(buffer)
                        inputStream.close()
                        val json = String(buffer, charset("UTF-8"))
                        val obj = JSONObject(json)
                        qc.b.a = obj["merchantKey"].toString()
                        qc.b.b = obj["terminalId"].toString()
                        qc.b.c = obj["terminalPass"].toString()
                        qc.b.d = obj["requestUrl"].toString()
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                    // Proceeds only while qc.c.b differs from qc.b.e (true at this point), then
                    // sets qc.c.b. A second call before it is cleared lands in the toast branch.
                    // Failed validation and the request-error path clear it again.
                    if( qc.c.b != qc.b.e) {
                        qc.c.b = true
                        val pattern = "^[a-zA-Z0-9_!#$%&'*+/=?`{|}~^.-]+@([a-zA-Z0-9-]+\\.[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)?)"
                        val r = Pattern.compile(pattern)
                        val m = r.matcher(customerEmail)
                        println("$customerEmail : ${m.matches()}")
                        // False for an empty email or one that does not match the pattern.
                        val emailvalidate = !TextUtils.isEmpty(customerEmail) && m.matches()


                        // On the first failed check, validationCheck shows an error dialog and
                        // clears qc.c.b.
                        val isValid = activity.validationCheck(
                            amount,
                            currency,
                            countryCode,
                            trackId,
                            customerEmail,
                            emailvalidate, activity, client
                        )
                        if (isValid) {
                            // US number format with pattern "##.##": no grouping, at most two
                            // fraction digits, and trailing zeros dropped. The lines below pad the
                            // result back to two decimals.
                            val decimalFormat =
                               NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
                            decimalFormat.applyPattern("##.##")

                            // For example "7.50" formats to "7.5" and is padded to "7.50", while
                            // "10.00" formats to "10" and becomes "10.00".
                            client.d = decimalFormat.format(amount.toDouble())
                            if (client.d.contains(".")) {
                                val split = client.d.substring(client.d.indexOf("."))
                                val length = split.substring(1).length
                                if (length == 1) {
                                    client.d = client.d + "0"
                                }
                            } else {
                                client.d = client.d + ".00"
                            }

                            val format = SimpleDateFormat("dd-MM-yyyy-hh-mm-ss")
                            val currentDate = format.format(Date())
                            // Both flags can be true at once. The mobile lookup then runs second
                            // and overwrites the address taken from Wi-Fi.
                            var isWifiConnected = false
                            var isDataConnected = false
                            val connectivityManager =
                                activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val networkInfo = connectivityManager.allNetworkInfo
                            for (ni in networkInfo) {
                                if (ni.typeName.equals(
                                        "WIFI",
                                        ignoreCase = true
                                    ) && ni.isConnected
                                ) isWifiConnected = true
                                if (ni.typeName.equals(
                                        "MOBILE",
                                        ignoreCase = true
                                    ) && ni.isConnected
                                ) isDataConnected = true
                            }
                            if (isWifiConnected) {
                                val wifiManager =
                                    activity.getSystemService(Context.WIFI_SERVICE) as WifiManager
                                // WifiManager returns the address as an int, and formatIpAddress
                                // turns it into dotted-quad text.
                                client.e =
                                     Formatter.formatIpAddress(wifiManager.connectionInfo.ipAddress)
                            }
                            if (isDataConnected) {
                                var ip: String? = null
                                try {
                                    val en: Enumeration<NetworkInterface> =
                                        NetworkInterface.getNetworkInterfaces()
                                    // Takes the first non-loopback IPv4 address across all
                                    // interfaces. The labelled break leaves both loops at once. If
                                    // none is found, ip stays null and client.e becomes null.
                                    Loop@ while (en.hasMoreElements()) {
                                        val nwInterface: NetworkInterface = en.nextElement()
                                        val inetAddress: Enumeration<InetAddress> =
                                            nwInterface.inetAddresses
                                        while (inetAddress.hasMoreElements()) {
                                            val inAddress: InetAddress = inetAddress.nextElement()
                                            if (!inAddress.isLoopbackAddress && inAddress is Inet4Address) {
                                                ip = inAddress.hostAddress
                                                Log.i("IP Addr", "***** IP=$ip")
                                                break@Loop
                                            }
                                        }
                                    }
                                } catch (ex: Exception) {
                                    Log.e("Current IP", ex.toString())
                                }
                                client.e = ip
                            }
                            // The same device address is sent as both customerIp and merchantIp.
                            val customerIp = client.e
                            val ipAddress = client.e
                            val checkforAmount = client.a
                            val terminalId = qc.b.b
                            val password = qc.b.c
                            val action_Code = action
                            val trackiddd = trackId
                            val currencyCode = currency
                            val customerEmailNew = customerEmail
                            val country = countryCode
                            val amountNew = client.d
                            val merchant_Key = qc.b.a
                            val merchantIP_Address = ipAddress
                            val customerIP_Address = customerIp
                            // This JSONObject shadows the function's info parameter for the rest
                            // of this block.
                            val info = JSONObject()
                            var hashValue: String? = null
                            try {
                                info.put("terminalId", terminalId)
                                info.put("password", password)
                                info.put("action", action_Code)
                                info.put("currency", currencyCode)
                                // A null or empty email is sent as an empty string.
                                if (customerEmailNew == null || "" == customerEmailNew) info.put("customerEmail", "") else info.put(
                                    "customerEmail",
                                    customerEmailNew
                                )
                                info.put("country", country)
                                info.put("amount", amountNew)
                                checkforAmount.j = amountNew
                                checkforAmount.n = merchant_Key
                                info.put("customerIp", customerIP_Address)
                                info.put("merchantIp", merchantIP_Address)
                                info.put("trackid", trackiddd)
                                info.put("udf1", "")
                                info.put("udf2", "")
                                info.put("udf3", "")
                                info.put("udf4", "")
                                info.put("udf5", "")
                                info.put("address", "")
                                info.put("city", "")
                                info.put("zipCode", "")
                                info.put("state", "")
                                // org.json's put with a null value removes the key, so cardToken
                                // and tokenizationType are left out of the request.
                                info.put("cardToken", cardToken)
                                info.put("tokenizationType", tokenizationType)
                            } catch (e2: JSONException) {
                                e2.printStackTrace()
                            }
                            // Builds trackid|terminalId|password|merchantKey|amount|currency. Its
                            // result from checkforPipeString.f.a becomes hashValue, and hashValue
                            // stays null if that call throws.
                            val checkforPipeString = client.a
                            val checkforMerKey = qc.b.a
                            // If reading a key fails, the empty string is what gets passed on.
                            var pipeSeperatedString = ""
                            try {
                                try {
                                    pipeSeperatedString =
                                        info["trackid"].toString() + "|" + info["terminalId"].toString() + "|" + info["password"].toString() + "|" + checkforMerKey + "|" + info["amount"].toString() + "|" + info["currency"].toString()
                                } catch (e2: JSONException) {
                                    e2.printStackTrace()
                                }
                                hashValue = checkforPipeString.f.a(pipeSeperatedString)
                            } catch (e2: NoSuchAlgorithmException) {
                                e2.printStackTrace()
                            } catch (e2: UnsupportedEncodingException) {
                                e2.printStackTrace()
                            }
                            println("amountd = $amount, context = $activity, initFlag = ${qc.b.e}, action_Code = $action_Code, hashValue = $hashValue")
                            // The request goes to qc.b.d with the JSON and hashValue, followed by
                            // client.a. Any exception clears qc.c.b so that a retry is not
                            // blocked, and shows a timeout dialog instead.
                            try {
                                client.c(
                                    qc.b.d,
                                    info,
                                    hashValue,
                                    activity
                                )
                                client.a("", activity)
                            } catch (ex: Exception) {
                                ex.printStackTrace()
                                qc.c.b = false
                                println("timeout Unable to get response from configured url ")
                                client.b.a(
                                    activity,
                                    "Timeout..",
                                    "Service is not responding",
                                    false
                                )
                            }
                        }
                    }else{
                        // Shown when an earlier attempt left qc.c.b set.
                        Toast.makeText(activity,"Transaction already Initiated",Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Part of BaseView; closes the activity without setting a result.
     */
    override fun onFinishRequested() {
        finish()
    }

    val viewModel: OnlinePaymentViewModel by viewModel()
    private lateinit var binding: ActivityOnlinePaymentBinding


    /**
     * Registered at construction time. The result goes to HyperPayResultCallback, which holds this
     * activity.
     */
    private val hyperPayResult =
        registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult(), HyperPayResultCallback(this))

     /**
      * Resolved lazily by Koin on first access, which happens in attachBaseContext, before
      * onCreate.
      */
     val appContextWrapper by inject<AppContextWrapper>()

    override fun onPaymentCancelled() {
    }

    override fun onPaymentFailed() {}
    override fun onPaymentSucceeded() {}

    /**
     * Wraps the context for the chosen language. It pins densityDpi to the device's stable
     * density, so a system display-size change does not rescale the layout, and takes fontScale
     * from the app typography.
     */
    override fun attachBaseContext(newBase: Context) {
        val typography = appContextWrapper.typography
        val languageContext = LanguageManager.wrapContext(newBase)
        val configuration: Configuration = languageContext.getResources().getConfiguration()
        configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
        configuration.fontScale = typography.fontScale()
        super.attachBaseContext(languageContext.createConfigurationContext(configuration))
    }

    /**
     * Handles only request code 2 (the Urway return). Null data, or data without a MESSAGE extra,
     * makes the inner let yield null, so the elvis branch records PAYMENT_CANCELED. Other request
     * codes fall through untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode==2){
            data?.let {
                it.getStringExtra("MESSAGE")?.let {
                    try {
                        val jsonObject =
                            JSONObject(it)
                        // getString throws when "result" is missing, and so does reading "TranId".
                        // Both cases land in the catch and record PAYMENT_FAIL.
                        val transactionStatus = jsonObject.getString("result")
                        if (transactionStatus == "Successful") {
                            // Success needs both "Successful" and a stored order id. Without the
                            // id, the result is a failure.
                            tempOrderIdForUrway?.run {
                                viewModel.onlinePaymentSuccess(
                                    this, AddPaymentRequest.PaymentInfo(null, null, null, jsonObject["TranId"].toString())
                                )
                            }?:run {
                                setResult(PAYMENT_FAIL)
                                finish()
                            }
                        } else {
                            setResult(PAYMENT_FAIL)
                            finish()
                        }

                    } catch (e: JSONException) {
                        setResult(PAYMENT_FAIL)
                        finish()
                    }

                }
            } ?: run {
                setResult(PAYMENT_CANCELED)
                finish()
            }
        }
    }
    /**
     * Null until the Urway branch stores the order it is paying.
     */
    private var tempOrderIdForUrway : Int? = null
    /**
     * Checks run in order, and the first failure shows an "Error" dialog, clears qc.c.b and
     * returns false. For example "USDT" passes the empty check but fails the length check (over
     * 3). Empty email is caught second, so the last check is decided by emailvalidate alone.
     */
    private fun validationCheck(amount: String, currency: String, countryCode: String, trackId: String, email: String, emailvalidate: Boolean,  activity: Activity, client: qc.d): Boolean {
        if (amount.isEmpty()) {
            client.b.a(activity, "Error", "Amount Should not be Empty",false)
            qc.c.b = false
            return false
        } else if (email.isEmpty()) {
            client.b.a(
                activity,"Error",
                 "Email Should not be Empty",false
            )
            qc.c.b = false
            return false
        } else if (currency.isEmpty()) {
            client.b.a(activity, "Error", "Currency should not be Empty",false)
            qc.c.b = false
            return false
        }else if (countryCode.isEmpty()) {
            client.b.a(activity, "Error", "Country Code should not be Empty",false)
            qc.c.b = false
            return false
        }else if (trackId.isEmpty()) {
            client.b.a(activity, "Error", "Track ID should not be Empty",false)
            qc.c.b = false
            return false
        } else if (currency.length > 3) {
            client.b.a(
                activity,"Error",
                 "Currency should be proper ",false
            )
            qc.c.b = false
            return false
        } else if (countryCode.length > 2) {
            client.b.a(
                activity,"Error",
                 "CountryCode should be proper ",false
            )
            qc.c.b = false
            return false
        } else if (email.isEmpty() || !emailvalidate){
            client.b.a(
                activity, "Error", "Email should be proper",false
            )
            qc.c.b = false
            return false
        }  else {
            return true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this runs ahead of
        // super.onCreate and setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        AppUtils.setLocale(this, appContextWrapper.language)

        super.onCreate(savedInstanceState)
        // Applied after super.onCreate but before inflation, so the inflated views pick up the
        // font theme.
        theme.applyStyle(EnumTypography.getFontTheme(appContextWrapper.font, appContextWrapper.typography), true)

        binding = ActivityOnlinePaymentBinding.inflate(layoutInflater)

        setContentView(binding.root)
        binding.appConfig = appContextWrapper.themeSettings
        // Each emission starts a gateway flow again. LiveData also redelivers the latest value to
        // a new observer, for example after recreation.
        viewModel.openOnlinePayment.observe(this) { handlePaymentMethod(this, it) }


        // Collection is suspended while the lifecycle is below STARTED, and UiStateCollector
        // handles each UI state.
        lifecycleScope.launchWhenStarted {
            viewModel.uiStatus.collect(
                UiStateCollector(this@OnlinePaymentActivity)
            )
        }
    }


    override fun setupToolbar(toolbar: Toolbar?) {
    }

    /**
     * Shows the overlay that the Tap and MyFatoorah branches raise before their SDK screens
     * appear.
     */
    override fun showProgress() {
        binding.layoutProgress.root.visibility = View.VISIBLE
    }

    override fun onLoadingStarted() {
    }

    override fun onRetry() {
    }

    override fun onDismiss() {
    }

    /**
     * Hides the same overlay that showProgress makes visible.
     */
    override fun hideProgress() {
        binding.layoutProgress.root.visibility = View.GONE
    }
}
