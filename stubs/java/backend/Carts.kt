/*
 * Part of the backend stand-in (see BackendServer.kt): the shoppers' carts, kept in memory. Each
 * line's price comes from the seed product (or variant) chosen, its promotion, and the prices of the
 * custom fields' values sent with it.
 */
package backend

import java.util.Locale
import java.util.UUID

class Carts(
    /** The seed's products; a product's "variants" are products too (with "parent_pk"). */
    private val products: List<Map<String, Any?>>
) {

    /** Thrown for a request the backend refuses; [message] is what it answers. */
    class CartException(message: String, val status: Int = 400) : Exception(message)

    /** One line of a cart: [quantity] of the product [productPk] with the custom field values sent. */
    class Line(
        val key: String,
        val productPk: Int,
        var quantity: Int,
        val customFields: Map<String, List<String>>
    )

    class Cart(val id: String, val lines: MutableList<Line> = mutableListOf())

    private val carts = LinkedHashMap<String, Cart>()

    /** A new empty cart. */
    @Synchronized
    fun initialize(): Map<String, Any?> {
        val cart = Cart(UUID.randomUUID().toString())
        carts[cart.id] = cart
        return json(cart)
    }

    @Synchronized
    fun get(cartId: String?): Map<String, Any?> = json(cart(cartId))

    /**
     * Adds [quantity] of product [productId] with [customFields] (id to values) to the cart; replaces
     * the line [updateItem] when given; adds to an equal line's quantity otherwise.
     */
    @Synchronized
    fun add(
        cartId: String?,
        productId: Int?,
        quantity: Int?,
        customFields: Map<String, List<String>>,
        updateItem: String?
    ): Map<String, Any?> {
        val cart = cart(cartId)
        val product = productId?.let { product(it) } ?: throw CartException("Product not found.", 404)
        if (product["parent_pk"] == null && !(product["variants"] as List<*>?).isNullOrEmpty())
            throw CartException("Choose one of the product's variants.")
        val count = quantity ?: 1
        if (count < 1) throw CartException("Quantity must be at least 1.")
        val sent = customFields.mapValues { (_, values) -> values.filter { it.isNotBlank() } }.filterValues { it.isNotEmpty() }
        for (field in fieldsOf(product)) {
            val id = field["id"].toString()
            // a field whose options are all off can't be answered: it is not asked for
            val options = (field["options"] as List<Map<String, Any?>>?).orEmpty()
            if (field["required"] == true && field["enabled"] != false && sent[id].isNullOrEmpty() && (options.isEmpty() || options.any { it["enabled"] == true }))
                throw CartException("${field["title"]} is required.")
        }
        val pk = (product["pk"] as Number).toInt()
        if (updateItem != null) {
            val index = cart.lines.indexOfFirst { it.key == updateItem }
            if (index < 0) throw CartException("Cart item not found.", 404)
            cart.lines[index] = Line(updateItem, pk, count, sent)
        } else {
            val same = cart.lines.firstOrNull { it.productPk == pk && it.customFields == sent }
            if (same != null) same.quantity += count
            else cart.lines.add(Line(UUID.randomUUID().toString(), pk, count, sent))
        }
        return json(cart)
    }

    /** Keys of the lines whose product changed (price or stock) since they were added, until a refresh reports them. */
    private val changedLines = mutableSetOf<String>()

    /**
     * Changes the quantity of the line [key] by [quantity] (negative to lower it); a line whose
     * quantity comes to 0 leaves the cart.
     */
    @Synchronized
    fun addQuantity(cartId: String?, key: String?, quantity: Int?): Map<String, Any?> {
        val cart = cart(cartId)
        val line = cart.lines.firstOrNull { it.key == key } ?: throw CartException("Cart item not found.", 404)
        val count = line.quantity + (quantity ?: 0)
        if (count < 0) throw CartException("Quantity must be at least 0.")
        if (count == 0) {
            cart.lines.remove(line)
            changedLines.remove(line.key)
        } else {
            line.quantity = count
        }
        return json(cart)
    }

    /**
     * Changes the seed product (or variant) [pk]: its price amount and/or its stock (the quantity
     * left, which makes it tracked). The lines that hold it are reported by the next refresh.
     */
    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun changeProduct(pk: Int, price: String? = null, stock: Int? = null) {
        val product = product(pk) as MutableMap<String, Any?>? ?: throw CartException("Product not found.", 404)
        if (price != null) product["price"] = (product["price"] as Map<String, Any?>?).orEmpty() + ("amount" to price)
        if (stock != null) {
            product["track_quantity"] = true
            product["quantity"] = stock
        }
        carts.values.flatMap { it.lines }.filter { it.productPk == pk }.forEach { changedLines.add(it.key) }
    }

    /** The cart as it is now, with a message for each line whose product changed since it was added (reported once). */
    @Synchronized
    fun refresh(cartId: String?): Map<String, Any?> {
        val cart = cart(cartId)
        val changed = cart.lines.filter { it.key in changedLines }
        changedLines.removeAll(changed.map { it.key }.toSet())
        val issues = changed.map { line ->
            val name = product(line.productPk)?.get("name")
            mapOf("key" to line.key, "message" to "$name has changed since it was added to the cart.")
        }
        return json(cart) + ("issues_messages" to issues)
    }

    @Synchronized
    fun cart(cartId: String?): Cart = carts[cartId] ?: throw CartException("Cart not found.", 404)

    /** The seed product or variant of [pk]. */
    @Suppress("UNCHECKED_CAST")
    fun product(pk: Int): Map<String, Any?>? {
        for (product in products) {
            if ((product["pk"] as Number).toInt() == pk) return product
            (product["variants"] as List<Map<String, Any?>>?)?.firstOrNull { (it["pk"] as Number).toInt() == pk }
                ?.let { variant -> return variant }
        }
        return null
    }

    /** The custom fields of a product, a variant's being its parent's. */
    @Suppress("UNCHECKED_CAST")
    private fun fieldsOf(product: Map<String, Any?>): List<Map<String, Any?>> {
        val owner = (product["parent_pk"] as Number?)?.let { product(it.toInt()) } ?: product
        return (owner["custom_fields"] as List<Map<String, Any?>>?).orEmpty()
    }

    /** Price of one of [product]: its promotion's new price, else its price. */
    @Suppress("UNCHECKED_CAST")
    private fun unitPrice(product: Map<String, Any?>): Double {
        val promotion = product["promotions"] as Map<String, Any?>?
        val price = product["price"] as Map<String, Any?>?
        return (promotion?.get("new_price") ?: price?.get("amount"))?.toString()?.toDoubleOrNull() ?: 0.0
    }

    /** Price the values [sent] add: each chosen option's price (the field's flat price when it has none), a filled-in text's flat price. */
    @Suppress("UNCHECKED_CAST")
    private fun fieldsPrice(product: Map<String, Any?>, sent: Map<String, List<String>>): Double =
        fieldsOf(product).sumOf { field ->
            val values = sent[field["id"].toString()].orEmpty()
            val flat = field["flat_price"]?.toString()?.toDoubleOrNull() ?: 0.0
            val options = (field["options"] as List<Map<String, Any?>>?).orEmpty()
            if (options.isEmpty()) {
                if (values.isEmpty()) 0.0 else flat
            } else {
                options.filter { it["id"].toString() in values }
                    .sumOf { option -> option["price"]?.toString()?.toDoubleOrNull() ?: flat }
            }
        }

    @Suppress("UNCHECKED_CAST")
    private fun json(cart: Cart): Map<String, Any?> {
        var currency: String? = null
        var total = 0.0
        val items = cart.lines.map { line ->
            val product = product(line.productPk)!!
            val parent = (product["parent_pk"] as Number?)?.let { product(it.toInt()) }
            currency = currency ?: (product["price"] as Map<String, Any?>?)?.get("currency") as String?
            total += (unitPrice(product) + fieldsPrice(product, line.customFields)) * line.quantity
            val fields = fieldsOf(product).filter { line.customFields.containsKey(it["id"].toString()) }
                .map { field -> field + ("value" to line.customFields[field["id"].toString()]) }
            mapOf(
                "key" to line.key,
                "quantity" to line.quantity,
                "product" to (product - "variants" - "custom_fields" - "collections") +
                    ("images" to (product["images"] ?: parent?.get("images"))),
                "custom_fields" to fields,
                "has_selected_custom_fields" to fields.isNotEmpty(),
                "has_selected_variant" to (parent != null)
            )
        }
        return mapOf(
            "id" to cart.id,
            "count" to items.size,
            "total" to String.format(Locale.ENGLISH, "%.3f", total),
            "currency" to currency,
            "total_quantity" to cart.lines.sumOf { it.quantity },
            "items" to items,
            "issues_messages" to emptyList<Any>()
        )
    }
}
