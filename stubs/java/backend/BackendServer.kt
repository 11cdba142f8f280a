/*
 * Stand-in for the store's backend server and its push service, which can't be had here: a small
 * HTTP server on loopback answering the ApiEndpoints paths the app calls, from the seed data of
 * one store (stubs/resources/backend/seed.json) and from what each request sends.
 */
package backend

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class BackendServer(
    seedJson: String = BackendServer::class.java.getResource("/backend/seed.json")!!.readText(),
    storeOverrides: Map<String, Any?> = emptyMap()
) {

    private val mapType = Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
    private val json = Moshi.Builder().build().adapter<Map<String, Any?>>(mapType).serializeNulls()

    /** The seed, with [storeOverrides] laid over its store info. */
    @Suppress("UNCHECKED_CAST")
    private val seed: Map<String, Any?> = json.fromJson(seedJson)!!.let { seed ->
        seed + ("store" to (seed["store"] as Map<String, Any?>) + storeOverrides)
    }

    private var server: HttpServer? = null

    /** Paths (after /apis/) and what answers them. */
    private val routes: Map<String, (Request) -> Response> = mapOf(
        "store/get_store_info/" to { request -> ok(storeFor(request)) },
        "user/list_addresses" to { request ->
            answer(addresses.page(users.userFor(request.headers["Authorization"]),
                request.query["page_number"]?.toIntOrNull() ?: 1, request.query["page_size"]?.toIntOrNull() ?: DEFAULT_PAGE_SIZE))
        },
        "user/add_address/" to { request -> answer(addresses.add(users.userFor(request.headers["Authorization"]), bodyOf(request))) },
        "user/update_address/" to { request -> answer(addresses.update(users.userFor(request.headers["Authorization"]), bodyOf(request))) },
        "user/delete_address/" to { request -> answer(addresses.delete(users.userFor(request.headers["Authorization"]), bodyOf(request))) },
        "collections/list_extended_collections/" to { _ -> ok(seed["collections"]) },
        "store/currency_conversion_rates/" to { _ -> ok(conversionRates()) },
        "push/configurations/" to { _ -> Response(200, seed["push_configurations"]) },
        "push/users/register/" to { request ->
            if (push.register(bodyOf(request))) Response(201, mapOf("registered" to true)) else error(400, "device_id and token are required.")
        },
        "push/notifications/" to { request ->
            Response(200, push.page(request.query["device_id"], request.query["token"],
                request.query["page"]?.toIntOrNull() ?: 1, request.query["page_size"]?.toIntOrNull() ?: 10))
        },
        "push/notifications/mark_as_read/" to { request ->
            if (push.mark(request.query["notification_id"], (bodyOf(request)["status"] as Number?)?.toInt())) Response(200, mapOf("status" to "ok"))
            else error(404, "Notification not found.")
        },
        "push/notifications/mark_as_read_from_popup/" to { request ->
            val body = bodyOf(request)
            if (push.markFromPopUp(body["token"] as String?, body["notification_id"] as String?, (body["status"] as Number?)?.toInt())) Response(200, mapOf("status" to "ok"))
            else error(404, "Notification not found.")
        },
        "push/notifications/unread_count/" to { request -> Response(200, mapOf("count" to push.unreadCount(request.query["device_id"]))) },
        "collections/list_collections/" to { request -> ok(collectionsOfType(request.query["collection_type"] ?: COLLECTION_PAGE)) },
        "collections/list_carousels/" to { request -> ok(carousels(request.query["page_size"]?.toIntOrNull())) },
        "products/list_products/" to { request -> ok(page(productsOf(request.query["slug"].orEmpty()), request)) },
        "products/search/" to { request -> ok(page(productsNamed(request.query["query"].orEmpty()), request)) },
        "store/list_ads/" to { _ -> ok(ads) },
        "v2/orders/get_last_order/" to { request -> lastOrder(request) },
        "v2/orders/list_orders/" to { request -> listOrders(request) },
        "v2/orders/reorder/" to { request -> reorder(request) },
        "token/" to { request -> answer(users.token(bodyOf(request))) },
        "token/code/" to { request -> answer(users.sendPhoneCode(bodyOf(request))) },
        "token/refresh/" to { request -> answer(users.refresh(bodyOf(request))) },
        "users/signup/" to { request -> answer(users.signUp(bodyOf(request))) },
        "users/resend_verify_email/" to { request -> answer(users.resendVerifyEmail(bodyOf(request))) },
        "users/forget_password/" to { request -> answer(users.forgetPassword(bodyOf(request))) },
        "users/guest_verify_phone/" to { request -> answer(users.sendGuestCode(bodyOf(request))) },
        "users/guest_verify_code/" to { request -> answer(users.verifyGuestCode(bodyOf(request))) },
        "user/get_user_info/" to { request -> answer(users.profile(request.headers["Authorization"])) },
        "user/update_user_info/" to { request -> answer(users.updateProfile(request.headers["Authorization"], bodyOf(request))) },
        "user/reset_password/" to { request -> answer(users.changePassword(request.headers["Authorization"], bodyOf(request))) },
        "user/signout/" to { request -> answer(users.signOut(request.headers["Authorization"])) },
        "user/delete_user_account/" to { request -> answer(users.deleteAccount(request.headers["Authorization"])) },
        "products/get_product/" to { request -> productById(request) },
        "products/get_related_products" to { request -> relatedProducts(request) },
        "v2/carts/initialize_cart/" to { _ -> ok(carts.initialize()) },
        "v2/carts/get_cart/" to { request -> cartCall { carts.get(request.query["id"]) } },
        "v2/carts/add_to_cart/" to { request -> addToCart(request) },
        "v2/carts/add_quantity/" to { request -> addQuantity(request) },
        "v2/carts/refresh_cart/" to { request -> cartCall { carts.refresh(bodyOf(request)["cart_id"] as String?) } },
        "store/get_store_status/" to { _ -> storeStatus() },
        "store/get_delivery_methods/" to { _ -> ok(checkouts.deliveryMethods()) },
        "store/get_payment_methods/" to { request -> ok(checkouts.paymentMethods(request.query["only_enabled"] == "true")) },
        "store/list_order_custom_fields" to { request -> ok(checkouts.orderCustomFields(request.query["delivery_method"], request.query["payment_method"])) },
        "store/get_supported_countries/" to { _ -> ok(checkoutSeed["supported_countries"]) },
        "v3/orders/get_shipping_rate/" to { request -> checkoutCall { checkouts.shippingRates(bodyOf(request)) } },
        "v2/orders/create_order/" to { request -> checkoutCall { checkouts.createOrder(bodyOf(request)) } },
        "v2/orders/place_order/" to { request -> placeOrder(request) },
        "v2/payments/add_payment/" to { request -> checkoutCall { checkouts.addPayment(bodyOf(request)) } },
        "v2/payments/get_payment_data/" to { request -> checkoutCall { checkouts.paymentData(bodyOf(request)) } },
        "v2/payments/verify_3ds_payment/" to { request -> checkoutCall { checkouts.verify3dsPayment(bodyOf(request)) } },
        "maps/api/geocode/json" to { request -> Response(200, geocoding.reverse(request.query["latlng"])) },
    )

    class Request(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val body: String,
        val headers: Map<String, String> = emptyMap()
    )
    class Response(val status: Int, val body: Any?)

    private fun ok(data: Any?) = Response(200, mapOf("data" to data))

    /** The push service's devices and notifications. */
    @Suppress("UNCHECKED_CAST")
    val push = PushNotifications(seed["push_notifications"] as List<Map<String, Any?>>? ?: emptyList())

    /** The store as the branch whose host the request's Host header names sees it (its current branch), else as seeded. */
    @Suppress("UNCHECKED_CAST")
    private fun storeFor(request: Request): Map<String, Any?> {
        val store = seed["store"] as Map<String, Any?>
        val host = request.headers.entries.firstOrNull { it.key.equals("Host", ignoreCase = true) }?.value?.substringBefore(':')
        val branch = (store["branches"] as List<Map<String, Any?>>?).orEmpty().firstOrNull { it["host"] == host }
            ?: return store
        return store + ("current_branch" to branch)
    }

    /** The shoppers, their codes and tokens; other routes find a request's user with users.userFor(header). */
    val users = Users()

    /** The users' address books. */
    val addresses = Addresses()

    /** The reverse geocoding that stands in for Google's (the app's geocoding setting points at it). */
    val geocoding = Geocoding()

    private fun answer(result: Users.Result): Response = when (result) {
        is Users.Result.Ok -> ok(result.data)
        is Users.Result.Error -> error(result.status, result.message)
        is Users.Result.Invalid -> Response(400, mapOf("validation_error" to result.fields))
    }

    private fun error(status: Int, message: String) =
        Response(status, mapOf("behavioral_error" to mapOf("message" to message)))

    @Suppress("UNCHECKED_CAST")
    private val collections: List<Map<String, Any?>> = seed["collections"] as List<Map<String, Any?>>

    /** The seed's products; each names the slugs of the collections it is in ("collections"). */
    @Suppress("UNCHECKED_CAST")
    private val products: List<Map<String, Any?>> = (seed["products"] as List<Map<String, Any?>>?).orEmpty()

    /**
     * Orders placed, the seed's first; each carries the bearer token of the user who placed it
     * ("user_token"), the routes that place orders add to it.
     */
    @Suppress("UNCHECKED_CAST")
    private val orders: MutableList<Map<String, Any?>> =
        (seed["orders"] as List<Map<String, Any?>>?).orEmpty().toMutableList()

    /** The store's collections of a type; the featured ones for "featured_collections". */
    private fun collectionsOfType(type: String): List<Map<String, Any?>> =
        if (type == FEATURED_COLLECTIONS) collections.filter { it["featured"] == true }
        else collections.filter { it["type"] == type }

    /** The collection of [slug] and, below it, all its children's. */
    @Suppress("UNCHECKED_CAST")
    private fun slugsUnder(slug: String, among: List<Map<String, Any?>> = collections): Set<String> {
        for (collection in among) {
            val children = (collection["children"] as List<Map<String, Any?>>?).orEmpty()
            if (collection["slug"] == slug) {
                return setOf(slug) + children.flatMap { child -> slugsUnder(child["slug"] as String, children) }
            }
            slugsUnder(slug, children).takeIf { it.isNotEmpty() }?.let { return it }
        }
        return emptySet()
    }

    /** The products of the collection [slug] and its children; all products for no slug. */
    @Suppress("UNCHECKED_CAST")
    private fun productsOf(slug: String): List<Map<String, Any?>> {
        if (slug.isBlank()) return products
        val slugs = slugsUnder(slug)
        return products.filter { product -> (product["collections"] as List<String>?).orEmpty().any { it in slugs } }
    }

    /** The products whose name contains [query], whatever the case. */
    private fun productsNamed(query: String): List<Map<String, Any?>> =
        if (query.isBlank()) emptyList()
        else products.filter { (it["name"] as String?).orEmpty().contains(query.trim(), ignoreCase = true) }

    /**
     * A page of [list]: page_size items after the one whose pk is the request's marker (from the
     * start without one), and the marker of the next page (the pk of this page's last), null at the end.
     */
    private fun page(list: List<Map<String, Any?>>, request: Request): Map<String, Any?> {
        val size = request.query["page_size"]?.toIntOrNull()?.takeIf { it > 0 } ?: DEFAULT_PAGE_SIZE
        val marker = request.query["marker"]?.toIntOrNull()
        val start = if (marker == null) 0 else list.indexOfFirst { (it["pk"] as Number).toInt() == marker } + 1
        val items = list.drop(start).take(size)
        val more = start + items.size < list.size
        return mapOf("data" to items, "marker" to if (more) (items.last()["pk"] as Number).toInt() else null)
    }

    /** The first [pageSize] carousels, each with the first products of its collection. */
    @Suppress("UNCHECKED_CAST")
    private fun carousels(pageSize: Int?): List<Map<String, Any?>> {
        val all = (seed["carousels"] as List<Map<String, Any?>>?).orEmpty()
        return all.take(pageSize ?: all.size).map { carousel ->
            val shown = productsOf(carousel["collection"] as String).take((carousel["size"] as Number).toInt())
            mapOf("id" to carousel["id"], "title" to carousel["title"], "products" to shown)
        }
    }

    /** The last order of the user of the request's bearer token; 401 without one. */
    private fun lastOrder(request: Request): Response {
        val token = request.headers["Authorization"]?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() }
            ?: return error(401, "Authentication credentials were not provided.")
        val order = orders.lastOrNull { it["user_token"] == token } ?: return error(404, "No orders yet.")
        return ok(order - "user_token")
    }

    /** Adds [order] (shaped as list_orders answers it) to the orders of the user whose bearer token is [userToken]. */
    @Synchronized
    fun addOrder(userToken: String, order: Map<String, Any?>) {
        orders.add(order + ("user_token" to userToken))
    }

    /** The orders of the request's user (tokens of the same account count as one), or null without a signed-in user. */
    @Synchronized
    private fun ordersOf(request: Request): List<Map<String, Any?>>? {
        val user = users.userFor(request.headers["Authorization"]) ?: return null
        return orders.filter { users.userFor("Bearer ${it["user_token"]}") == user }.map { it - "user_token" }
    }

    /** list_orders: the user's orders, newest first, page_size (default 10) after the order whose id is the marker. */
    private fun listOrders(request: Request): Response {
        val mine = ordersOf(request)?.asReversed() ?: return error(401, "Authentication credentials were not provided.")
        val size = request.query["page_size"]?.toIntOrNull()?.takeIf { it > 0 } ?: DEFAULT_PAGE_SIZE
        val marker = request.query["marker"]?.toIntOrNull()
        val start = if (marker == null) 0 else mine.indexOfFirst { (it["id"] as Number).toInt() == marker } + 1
        val items = mine.drop(start).take(size)
        val more = start + items.size < mine.size
        return ok(mapOf("data" to items, "marker" to if (more) (items.last()["id"] as Number).toInt() else null))
    }

    /**
     * reorder: puts the purchases of the user's order order_id into the cart cart_id (each as add_to_cart
     * would, with its custom field values), after emptying the cart when clear_existing_items; answers the cart.
     */
    @Suppress("UNCHECKED_CAST")
    private fun reorder(request: Request): Response {
        val mine = ordersOf(request) ?: return error(401, "Authentication credentials were not provided.")
        val body = bodyOf(request)
        val order = mine.firstOrNull { (it["id"] as Number?)?.toInt() == (body["order_id"] as Number?)?.toInt() }
            ?: return error(404, "Order not found.")
        val cartId = body["cart_id"] as String?
        return cartCall {
            synchronized(carts) {
                val cart = carts.cart(cartId)
                if (body["clear_existing_items"] == true) cart.lines.clear()
                (order["purchases"] as List<Map<String, Any?>>?).orEmpty().forEach { purchase ->
                    val fields = (purchase["custom_fields"] as List<Map<String, Any?>>?).orEmpty().associate { field ->
                        field["id"].toString() to (field["value"] as List<Any?>?).orEmpty().map { it.toString() }
                    }
                    carts.add(cartId, (purchase["product_id"] as Number?)?.toInt(), (purchase["quantity"] as Number?)?.toInt(), fields, null)
                }
                mapOf("cart" to carts.get(cartId))
            }
        }
    }

    /** The shoppers' carts, in memory. */
    val carts = Carts(products)

    @Suppress("UNCHECKED_CAST")
    private val checkoutSeed: Map<String, Any?> = seed["checkout"] as Map<String, Any?>? ?: emptyMap()

    /** The checkout: delivery and payment methods, shipping rates, the orders created, placed and paid. */
    val checkouts = Checkouts(checkoutSeed, carts)

    /** Answers [call]'s data, or the error a refused checkout request gets. */
    private fun checkoutCall(call: () -> Any?): Response =
        try {
            ok(call())
        } catch (e: Checkouts.CheckoutException) {
            Response(e.status, mapOf("behavioral_error" to mapOf("message" to e.message, "code" to e.code)))
        } catch (e: Carts.CartException) {
            error(e.status, e.message.orEmpty())
        }

    /** place_order: places the order; it joins the orders of the request's user (a guest's under no token). */
    private fun placeOrder(request: Request): Response = checkoutCall {
        val order = checkouts.placeOrder(bodyOf(request))
        addOrder(request.headers["Authorization"]?.removePrefix("Bearer ")?.trim().orEmpty(), order)
        order
    }

    /** Answers [call]'s cart, or the error a refused cart request gets. */
    private fun cartCall(call: () -> Map<String, Any?>): Response =
        try {
            ok(call())
        } catch (e: Carts.CartException) {
            error(e.status, e.message.orEmpty())
        }

    /** The seed product of the query's product_id (a product or a variant), with its variants and custom fields. */
    private fun productById(request: Request): Response {
        val product = request.query["product_id"]?.toIntOrNull()?.let { carts.product(it) }
            ?: return error(404, "Product not found.")
        return ok(product - "collections")
    }

    /** The other products of the collections of the query's product_id. */
    @Suppress("UNCHECKED_CAST")
    private fun relatedProducts(request: Request): Response {
        val pk = request.query["product_id"]?.toIntOrNull()
        val product = products.firstOrNull { (it["pk"] as Number).toInt() == pk } ?: return error(404, "Product not found.")
        val slugs = (product["collections"] as List<String>?).orEmpty()
        return ok(products.filter { other -> other !== product && (other["collections"] as List<String>?).orEmpty().any { it in slugs } }
            .take(RELATED_PRODUCTS))
    }

    /** Adds the body's product, quantity and custom field values to its cart (replacing its update_item line). */
    @Suppress("UNCHECKED_CAST")
    private fun addToCart(request: Request): Response {
        val body = json.fromJson(request.body.ifBlank { "{}" }).orEmpty()
        val fields = (body["custom_fields"] as List<Map<String, Any?>>?).orEmpty().associate { field ->
            field["id"].toString() to (field["value"] as List<Any?>?).orEmpty().map { it.toString() }
        }
        return cartCall {
            carts.add(
                body["cart_id"] as String?,
                (body["product_id"] as Number?)?.toInt(),
                (body["quantity"] as Number?)?.toInt(),
                fields,
                body["update_item"] as String?
            )
        }
    }

    /** The store's ads: the seed's, unless a test sets others. */
    @Volatile
    var ads: Any? = seed["ads"]

    /** Whether the store accepts orders now; a closed store answers its status call with an error. */
    @Volatile
    var storeOpen: Boolean = true

    private fun storeStatus(): Response =
        if (storeOpen) ok(mapOf("is_open" to true))
        else error(400, "The store is not accepting orders right now.")

    /** The request's JSON body as a map (empty without one). */
    private fun bodyOf(request: Request): Map<String, Any?> = json.fromJson(request.body.ifBlank { "{}" }).orEmpty()

    /** Changes the quantity of the body's cart line (key) by its quantity. */
    private fun addQuantity(request: Request): Response {
        val body = bodyOf(request)
        return cartCall {
            carts.addQuantity(body["cart_id"] as String?, body["key"] as String?, (body["quantity"] as Number?)?.toInt())
        }
    }

    /** Rates of the store's currencies (its main one and the others it offers) against its main currency, from the seed's rate table. */
    @Suppress("UNCHECKED_CAST")
    private fun conversionRates(): Map<String, Any?> {
        val store = seed["store"] as Map<String, Any?>
        val rates = seed["currency_rates"] as Map<String, Double>
        val base = rates.getValue(store["currency"] as String)
        val offered = listOf(store["currency"] as String) + store["multi_currencies"] as List<String>
        return mapOf("exchange_list" to offered.associateWith { code -> rates.getValue(code) / base })
    }

    fun start(port: Int = 0): Int {
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/") { exchange -> handle(exchange) }
        http.start()
        server = http
        return http.address.port
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/").removePrefix("apis/")
        val query = exchange.requestURI.rawQuery?.split("&")?.filter { it.isNotEmpty() }?.associate { pair ->
            val parts = pair.split("=", limit = 2)
            URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
        } ?: emptyMap()
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val route = routes[path]
        val headers = exchange.requestHeaders.entries.associate { (name, values) -> name to values.firstOrNull().orEmpty() }
        val response = route?.invoke(Request(exchange.requestMethod, path, query, body, headers))
            ?: Response(404, mapOf("behavioral_error" to mapOf("message" to "Unknown path $path")))
        val bytes = json.toJson(response.body as Map<String, Any?>?).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(response.status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** The store info overrides that serve the seed store in the standard theme. */
        val STANDARD_STORE: Map<String, Any?> = mapOf("store_theme" to null)

        /** The store info overrides that serve the seed store in flat mode (standard theme). */
        val FLAT_STORE: Map<String, Any?> = mapOf("store_theme" to null, "store_mode" to 1)

        private const val COLLECTION_PAGE = "collection-page"
        private const val FEATURED_COLLECTIONS = "featured_collections"
        private const val DEFAULT_PAGE_SIZE = 10
        private const val RELATED_PRODUCTS = 6

        /** Runs the stand-in on the port given (default 8080), as a standard or flat store when asked, until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val overrides = when (args.getOrNull(1)) {
                "standard" -> STANDARD_STORE
                "flat" -> FLAT_STORE
                else -> emptyMap()
            }
            val port = BackendServer(storeOverrides = overrides).start(args.firstOrNull()?.toInt() ?: 8080)
            println("Backend stand-in listening on 127.0.0.1:$port")
        }
    }
}
