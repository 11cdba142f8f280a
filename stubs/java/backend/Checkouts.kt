/*
 * Part of the backend stand-in (see BackendServer.kt): the checkout. The store's delivery methods,
 * payment methods, shipping rates, order custom fields and coupons come from the seed ("checkout");
 * orders are created from the cart sent and what was chosen (totals computed here), placed (the cart
 * is emptied and the order kept with the user's orders) and paid: by hand, or online through a
 * gateway (the payment data a gateway starts from, the payment the app reports, its 3-D Secure check).
 */
package backend

import com.pc.android.sdk.PointCheckoutClient
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@Suppress("UNCHECKED_CAST")
class Checkouts(
    /** The seed's "checkout": delivery_methods, payment_methods, shipping_rates, order_custom_fields, coupons. */
    private val settings: Map<String, Any?>,
    private val carts: Carts
) {

    /** Thrown for a request the backend refuses; [message] is what it answers, [code] the API's error code (30: under the minimum amount, 22: a cart issue). */
    class CheckoutException(message: String, val status: Int = 400, val code: Int? = null) : Exception(message)

    /** An order created (and later placed) from a cart. */
    class Order(val id: Int, val cartId: String) {
        var request: Map<String, Any?> = emptyMap()
        var answer: Map<String, Any?> = emptyMap()
        var placed: Map<String, Any?>? = null
        var payment: Map<String, Any?>? = null
        /** An online payment's state: "paid", "failed" or "pending" (a 3-D Secure check to pass); null before any. */
        var paymentStatus: String? = null
        /** The gateway checkout get_payment_data issued, and the 3-D Secure session a pending payment waits on. */
        var checkoutId: String? = null
        var secureSession: String? = null
    }

    /** Every order created, by id. */
    val orders = LinkedHashMap<Int, Order>()

    /** Whether a manual payment (cash, bank transfer) is recorded; a test can have the backend refuse it. */
    @Volatile
    var recordsManualPayments = true
    private var nextId = 1001
    private var checkoutCount = 0

    private val deliveryMethods: Map<String, Map<String, Any?>>
        get() = settings["delivery_methods"] as Map<String, Map<String, Any?>>? ?: emptyMap()

    private val paymentMethods: Map<String, Map<String, Any?>>
        get() = settings["payment_methods"] as Map<String, Map<String, Any?>>? ?: emptyMap()

    /** get_delivery_methods: the store's methods, without the stand-in's own keys (the fee). */
    fun deliveryMethods(): Map<String, Any?> = deliveryMethods.mapValues { (_, method) -> method - "fee" }

    /** get_payment_methods: the enabled ones when only_enabled. */
    fun paymentMethods(onlyEnabled: Boolean): Map<String, Any?> =
        paymentMethods.filterValues { !onlyEnabled || it["enabled"] != false }.mapValues { (_, method) -> method - "enabled" }

    /** get_shipping_rate: the couriers of a home delivery to the address sent; for other methods one free rate, nothing to ship. */
    fun shippingRates(body: Map<String, Any?>): List<Map<String, Any?>> {
        carts.cart(body["cart_id"] as String?)
        if (body["delivery_method"] != STORE_DELIVERY) return listOf(NO_SHIPPING)
        if (body["address"] == null) throw CheckoutException("Address is required.")
        return settings["shipping_rates"] as List<Map<String, Any?>>? ?: emptyList()
    }

    /** list_order_custom_fields: the order fields of the delivery method and kind of payment ("manual"/"online"). */
    fun orderCustomFields(deliveryMethod: String?, paymentMethod: String?): List<Map<String, Any?>> =
        (settings["order_custom_fields"] as List<Map<String, Any?>>? ?: emptyList()).filter { field ->
            (field["delivery_methods"] as List<String?>?)?.contains(deliveryMethod) != false &&
                (field["payment_methods"] as List<String?>?)?.contains(paymentMethod) != false
        }.map { it - "delivery_methods" - "payment_methods" }

    /**
     * create_order: an order of the cart (a new one, or order_id's again): the cart's subtotal, the
     * delivery method's fee, the chosen shipping rate's price (as the seed prices it) and a seed coupon's
     * discount; refused under the delivery method's minimum purchase amount.
     */
    @Synchronized
    fun createOrder(body: Map<String, Any?>): Map<String, Any?> {
        val cartId = body["cart_id"] as String?
        val cart = carts.get(cartId)
        if ((cart["items"] as List<*>).isEmpty()) throw CheckoutException("Your cart is empty.")
        val method = deliveryMethods[body["delivery_method"] as String? ?: ""]
            ?: throw CheckoutException("Choose a delivery method.")
        val currency = cart["currency"] as String? ?: "KWD"
        val subtotal = (cart["total"] as String).toDouble()
        val rules = method["delivery_rules"] as Map<String, Any?>?
        val minimum = (rules?.get("minimum_purchase_amount") as Number?)?.toDouble() ?: 0.0
        if (subtotal < minimum) throw CheckoutException("The minimum subtotal for this delivery method is $currency${money(minimum)}.", code = MINIMUM_AMOUNT)
        val adjustments = mutableListOf<Map<String, Any?>>()
        (method["fee"] as Number?)?.toDouble()?.takeIf { it > 0 }?.let {
            adjustments.add(adjustment("Delivery fee", "Delivery", it, currency))
        }
        val sentRate = (body["shipping_rate"] as Map<String, Any?>?)?.get("id")
        if (sentRate != null) {
            val rate = ((settings["shipping_rates"] as List<Map<String, Any?>>?).orEmpty() + NO_SHIPPING).firstOrNull { it["id"] == sentRate }
                ?: throw CheckoutException("Unknown shipping rate.")
            val price = ((rate["price"] as Map<String, Any?>)["amount"] as Number).toDouble()
            if (price > 0) adjustments.add(adjustment(rate["name"] as String? ?: "Shipping", "Shipping", price, currency))
        }
        val code = (body["coupon_code"] as String?)?.trim()?.takeIf { it.isNotEmpty() }
        val coupon = code?.let { c ->
            (settings["coupons"] as List<Map<String, Any?>>?).orEmpty().firstOrNull { (it["code"] as String).equals(c, true) }
        }
        if (coupon != null) {
            val percent = (coupon["percent"] as Number?)?.toDouble() ?: 0.0
            adjustments.add(adjustment("Coupon ${coupon["code"]}", "Discount", -subtotal * percent / 100.0, currency))
        }
        val total = subtotal + adjustments.sumOf { (it["amount"] as Number).toDouble() }
        val orderId = (body["order_id"] as Number?)?.toInt()?.takeIf { orders[it]?.placed == null && orders[it]?.cartId == cartId }
        val order = orderId?.let { orders[it] } ?: Order(nextId++, cartId!!).also { orders[it.id] = it }
        order.request = body
        order.answer = mapOf(
            "order_id" to order.id,
            "number" to "SC-${order.id}",
            "subtotal" to round(subtotal),
            "total" to round(total),
            "currency" to currency,
            "adjustments" to adjustments,
            "delivery_fees_hint_message" to false,
            "valid_coupon_code" to if (code == null) null else coupon != null
        )
        return order.answer
    }

    /**
     * place_order: places the created order order_id with the choices sent (delivery time, order
     * fields, note); the cart is emptied. Answers the order as list_orders shows it.
     */
    @Synchronized
    fun placeOrder(body: Map<String, Any?>): Map<String, Any?> {
        val order = orders[(body["order_id"] as Number?)?.toInt() ?: -1] ?: throw CheckoutException("Order not found.", 404)
        if (order.placed != null) throw CheckoutException("This order was placed already.")
        if (body["cart_id"] != order.cartId) throw CheckoutException("The cart doesn't match the order.")
        val payment = body["payment_method"] as String?
        if (payment == null || paymentMethods[payment] == null) throw CheckoutException("Choose a payment method.")
        val cart = carts.get(order.cartId)
        if ((cart["items"] as List<*>).isEmpty()) throw CheckoutException("Your cart is empty.", code = CART_ISSUE)
        val answer = order.answer
        val purchases = (cart["items"] as List<Map<String, Any?>>).map { item ->
            val product = item["product"] as Map<String, Any?>
            mapOf(
                "product_id" to product["pk"],
                "name" to product["name"],
                "quantity" to item["quantity"],
                "image_url" to ((product["images"] as List<Map<String, Any?>>?)?.firstOrNull()?.get("image")),
                "unit_price" to product["price"],
                "attributes" to emptyList<Any>(),
                "custom_fields" to item["custom_fields"]
            )
        }
        order.placed = mapOf(
            "id" to order.id,
            "number" to answer["number"],
            "state" to "Pending",
            "cancelled" to false,
            "delivery_method" to body["delivery_method"],
            "payment_method" to payment,
            "delivery_time" to body["delivery_time"],
            "shipping_rate" to body["shipping_rate"],
            "order_fields" to body["order_fields"],
            "order_note" to body["order_note"],
            "address" to order.request["address"],
            "purchases" to purchases,
            "adjustments" to answer["adjustments"],
            "shipments" to emptyList<Any>(),
            "subtotal" to answer["subtotal"],
            "total" to answer["total"],
            "currency" to answer["currency"],
            "created_at" to SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000000Z'", Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        )
        carts.cart(order.cartId).lines.clear()
        return order.placed!!
    }

    /**
     * add_payment: records the payment of a placed order. A manual method (cash, bank transfer) succeeds
     * at once. An online one is paid when the gateway's answer is sent (a transaction id, or a card
     * token; a token the gateway marked for 3-D Secure leaves it pending on the bank's check), when the
     * app reports a gateway's success without payment info (Tap, MyFatoorah), or for a checkout only
     * (Paymennt) when the gateway holds that checkout paid; failed otherwise or for another checkout
     * than the one issued.
     */
    @Synchronized
    fun addPayment(body: Map<String, Any?>): Map<String, Any?> {
        val order = placedOrder(body["order_id"])
        val method = paymentMethods[order.placed!!["payment_method"] as String? ?: ""]
        if (method?.get("online") != true) {
            if (!recordsManualPayments) throw CheckoutException("The payment could not be recorded.")
            order.payment = body
            return mapOf("result" to "confirmed", "redirect_url" to null)
        }
        if (order.paymentStatus == "paid") return mapOf("result" to "confirmed", "redirect_url" to null)
        val info = body["payment_info"] as Map<String, Any?>?
        val token = info?.get("token") as String?
        val transaction = (info?.get("transaction_id") ?: info?.get("tran_id")) as String?
        val checkout = info?.get("checkout_id") as String?
        return when {
            checkout != null && checkout != order.checkoutId -> paymentResult(order, "failed", body)
            token != null && token.startsWith("tok_3ds") -> {
                order.secureSession = "sid_${order.id}_${token.removePrefix("tok_3ds_")}"
                paymentResult(order, "pending", body, "https://3ds.gateway.test/sessions/${order.secureSession}")
            }
            !token.isNullOrEmpty() || !transaction.isNullOrEmpty() -> paymentResult(order, "paid", body)
            info == null || (checkout != null && PointCheckoutClient.isPaid(checkoutKey(checkout))) -> paymentResult(order, "paid", body)
            else -> paymentResult(order, "failed", body)
        }
    }

    /** get_payment_data: the gateway checkout (id and key) an online payment of the placed order starts from. */
    @Synchronized
    fun paymentData(body: Map<String, Any?>): Map<String, Any?> {
        val order = placedOrder(body["order_id"])
        if (paymentMethods[order.placed!!["payment_method"] as String? ?: ""]?.get("online") != true) {
            throw CheckoutException("The order is not paid online.")
        }
        val id = order.checkoutId ?: "chk_${order.id}_${++checkoutCount}".also { order.checkoutId = it }
        return mapOf("checkout_id" to id, "checkout_key" to checkoutKey(id))
    }

    private fun checkoutKey(checkoutId: String) = "key_$checkoutId"

    /** verify_3ds_payment: a pending payment is paid once the bank's check of its session passed. */
    @Synchronized
    fun verify3dsPayment(body: Map<String, Any?>): Map<String, Any?> {
        val order = placedOrder(body["vendor_order_id"])
        val passed = order.paymentStatus == "pending" && body["transaction_reference"] == order.secureSession
        return paymentResult(order, if (passed) "paid" else "failed", body)
    }

    private fun placedOrder(id: Any?): Order {
        val order = orders[(id as Number?)?.toInt() ?: -1] ?: throw CheckoutException("Order not found.", 404)
        if (order.placed == null) throw CheckoutException("The order is not placed.")
        return order
    }

    private fun paymentResult(order: Order, status: String, body: Map<String, Any?>, redirect: String? = null): Map<String, Any?> {
        order.paymentStatus = status
        if (status == "paid") order.payment = body
        val result = when (status) { "paid" -> "confirmed"; "pending" -> "pending"; else -> "failed" }
        return mapOf("result" to result, "redirect_url" to redirect)
    }

    private fun adjustment(name: String, kind: String, amount: Double, currency: String) =
        mapOf("name" to name, "kind_display_name" to kind, "amount" to round(amount), "currency" to currency)

    private fun round(value: Double) = Math.round(value * 1000.0) / 1000.0

    private fun money(value: Double) = String.format(Locale.ENGLISH, "%.3f", value)

    companion object {
        const val STORE_DELIVERY = "store_delivery"
        val NO_SHIPPING = mapOf("id" to "no_shipping", "name" to "No shipping", "description" to "Nothing to ship",
            "price" to mapOf("amount" to 0.0, "currency" to "KWD"))
        const val MINIMUM_AMOUNT = 30
        const val CART_ISSUE = 22
    }
}
