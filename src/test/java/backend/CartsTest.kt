/*
 * Drives BackendServer's cart endpoints over plain HTTP with JSON bodies. The test opens a cart
 * and is refused a line whose required custom field is empty. It then adds two lines and checks
 * the running totals, and finally replaces the second line through update_item. The server starts
 * when the test instance is built and stops after each test. post reads the error stream for
 * status 400 and above, so a refusal's body is parsed just like a success.
 */
package backend

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL

/**
 * The stand-in's cart rules the add to basket screens rest on: a line costs its variant's (or
 * promotion's) price plus its custom fields' prices; a required custom field left empty is refused;
 * an update_item replaces that line.
 */
class CartsTest {

    private val server = BackendServer()
    private val port = server.start()
    private val json = Moshi.Builder().build()
        .adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

    @After
    fun stop() = server.stop()

    private fun post(path: String, body: Map<String, Any?>): Pair<Int, Map<String, Any?>> {
        val connection = URL("http://127.0.0.1:$port/apis/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(json.toJson(body).toByteArray()) }
        // HttpURLConnection throws from inputStream on status 400 or above, which is why the error
        // stream is read for those.
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        // Moshi parses every JSON number as a Double, so counts and product ids are compared
        // against 2.0 and 137.0.
        return connection.responseCode to json.fromJson(stream.readBytes().toString(Charsets.UTF_8))!!
    }

    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.data() = this["data"] as Map<String, Any?>

    /**
     * Every line goes in with quantity 2 and no options. Each custom field is sent as its id with
     * a list of values. A null updateItem adds a new line.
     */
    private fun add(cartId: Any?, productId: Int, fields: Map<String, List<String>>, updateItem: String? = null) =
        post("v2/carts/add_to_cart/", mapOf(
            "cart_id" to cartId, "product_id" to productId, "quantity" to 2, "options" to emptyList<String>(),
            "custom_fields" to fields.map { (id, value) -> mapOf("id" to id, "value" to value) },
            "update_item" to updateItem
        ))

    @Test
    @Suppress("UNCHECKED_CAST")
    fun linesCostTheirPricesAndCustomFieldsAndRequiredFieldsAreEnforced() {
        // The cart id is sent back as Moshi parsed it, without conversion.
        val cartId = post("v2/carts/initialize_cart/", emptyMap()).second.data()["id"]

        val (refused, error) = add(cartId, 137, mapOf("cf-message" to listOf("")))
        assertEquals(400, refused)
        assertEquals("Message on cake is required.", (error["behavioral_error"] as Map<String, Any?>)["message"])

        // promotion 1.200 + message 0.500 + cream 0.200 + candle 0.100, twice
        val cake = add(cartId, 137, mapOf("cf-message" to listOf("Happy birthday"), "cf-extras" to listOf("extra-cream", "extra-candle")))
        // The four prices sum to 2.000, and the quantity of 2 gives 4.000.
        assertEquals("4.000", cake.second.data()["total"])
        // large latte 1.500 + oat milk 0.250, twice
        val latte = add(cartId, 1052, mapOf("cf-milk" to listOf("milk-oat"))).second.data()
        // The total covers the whole cart: 4.000 for the cake plus (1.500 + 0.250) × 2 = 3.500
        // gives 7.500. count is 2 although 4 units are in the cart, so it counts lines.
        assertEquals("7.500", latte["total"])
        assertEquals(2.0, latte["count"])

        // Items come back in the order added, so index 1 is the latte.
        val latteKey = ((latte["items"] as List<Map<String, Any?>>)[1])["key"] as String
        // Sending the latte's key as update_item swaps that line for product 1051 with full milk.
        // The key and the line's position stay the same. The total of 6.500 means the new line
        // costs 6.500 − 4.000 = 2.500.
        val changed = add(cartId, 1051, mapOf("cf-milk" to listOf("milk-full")), updateItem = latteKey).second.data()
        val items = changed["items"] as List<Map<String, Any?>>
        assertEquals(listOf(137.0, 1051.0), items.map { (it["product"] as Map<String, Any?>)["pk"] })
        assertEquals(latteKey, items[1]["key"])
        assertEquals("6.500", changed["total"])
    }
}
