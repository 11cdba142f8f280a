/*
 * The stand-in's address books: each signed-in user's saved addresses, in memory, in the order
 * they were added; "index" identifies an address in its book.
 */
package backend

import java.util.IdentityHashMap

class Addresses {

    private val books = IdentityHashMap<Users.User, MutableList<Map<String, Any?>>>()
    private val nextIndex = IdentityHashMap<Users.User, Int>()

    /** The user's addresses, oldest first. */
    @Synchronized
    fun of(user: Users.User): List<Map<String, Any?>> = books[user].orEmpty().toList()

    /** user/list_addresses: page page_number (from 1) of page_size addresses. */
    @Synchronized
    fun page(user: Users.User?, pageNumber: Int, pageSize: Int): Users.Result {
        user ?: return NOT_SIGNED_IN
        val start = (pageNumber.coerceAtLeast(1) - 1) * pageSize.coerceAtLeast(1)
        return Users.Result.Ok(of(user).drop(start).take(pageSize.coerceAtLeast(1)))
    }

    /** user/add_address/: a new address in the user's book, with its index. */
    @Synchronized
    fun add(user: Users.User?, body: Map<String, Any?>): Users.Result {
        user ?: return NOT_SIGNED_IN
        missing(body)?.let { return it }
        val index = nextIndex[user] ?: 1
        nextIndex[user] = index + 1
        val address = fieldsOf(body) + ("index" to index)
        books.getOrPut(user) { mutableListOf() }.add(address)
        return Users.Result.Ok(address)
    }

    /** user/update_address/: the address with the body's index, its fields replaced by the body's. */
    @Synchronized
    fun update(user: Users.User?, body: Map<String, Any?>): Users.Result {
        user ?: return NOT_SIGNED_IN
        val book = books[user].orEmpty().toMutableList()
        val at = book.indexOfFirst { it["index"] == indexOf(body) }
        if (at < 0) return NOT_FOUND
        missing(body)?.let { return it }
        val address = fieldsOf(body) + ("index" to indexOf(body))
        book[at] = address
        books[user] = book
        return Users.Result.Ok(address)
    }

    /** user/delete_address/: removes the address with the body's index; the addresses left. */
    @Synchronized
    fun delete(user: Users.User?, body: Map<String, Any?>): Users.Result {
        user ?: return NOT_SIGNED_IN
        val book = books[user] ?: return NOT_FOUND
        if (!book.removeIf { it["index"] == indexOf(body) }) return NOT_FOUND
        return Users.Result.Ok(book.toList())
    }

    private fun indexOf(body: Map<String, Any?>): Int? = (body["index"] as Number?)?.toInt()

    private fun fieldsOf(body: Map<String, Any?>): Map<String, Any?> = FIELDS.associateWith { body[it] }

    /** The required fields the body leaves empty, as a validation error; null when none is. */
    private fun missing(body: Map<String, Any?>): Users.Result? {
        val empty = REQUIRED.filter { (body[it] as String?).isNullOrBlank() }
        return if (empty.isEmpty()) null else Users.Result.Invalid(empty.associateWith { listOf("This field is required.") })
    }

    companion object {
        private val FIELDS = listOf("first_name", "last_name", "line1", "line2", "city", "country", "postcode", "telephone", "email")
        private val REQUIRED = listOf("first_name", "last_name", "line1", "city", "country", "telephone")
        private val NOT_SIGNED_IN = Users.Result.Error(401, "Authentication credentials were not provided.")
        private val NOT_FOUND = Users.Result.Error(404, "No such address.")
    }
}
