package backend

/**
 * The push service's state, in memory: the devices registered with their push tokens, and each
 * device's notifications (the seed's, sent to every device that registers), unread until marked.
 */
class PushNotifications(private val seeded: List<Map<String, Any?>>) {

    /** device_id to the push token it registered with. */
    private val tokens = mutableMapOf<String, String>()

    /** device_id to its notifications, newest first; each has a status (1 sent, 3 read). */
    private val notifications = mutableMapOf<String, MutableList<MutableMap<String, Any?>>>()

    @Synchronized
    fun register(body: Map<String, Any?>): Boolean {
        val device = body["device_id"] as String? ?: return false
        val token = body["token"] as String? ?: return false
        tokens[device] = token
        notifications.getOrPut(device) {
            seeded.mapTo(mutableListOf()) { note ->
                note.toMutableMap().apply {
                    put("id", "$device-${note["notification"]}")
                    put("status", SENT)
                }
            }
        }
        return true
    }

    /** The device's token, or null when it never registered. */
    @Synchronized
    fun tokenOf(device: String?): String? = tokens[device]

    /** A page (1-based, [pageSize] long) of the notifications of the device, or of the device with [token]. */
    @Synchronized
    fun page(device: String?, token: String?, page: Int, pageSize: Int): Map<String, Any?> {
        val all = listOf(device ?: deviceOf(token)).flatMap { notifications[it].orEmpty() }
        val pages = (all.size + pageSize - 1) / pageSize
        return mapOf(
            "notification_list" to all.drop((page - 1) * pageSize).take(pageSize).map { it.toMap() },
            "page_count" to pages
        )
    }

    /** Sets the status of the notification [id] (of whichever device has it); false when none has. */
    @Synchronized
    fun mark(id: String?, status: Int?): Boolean {
        val note = notifications.values.flatten().firstOrNull { it["id"] == id } ?: return false
        note["status"] = status ?: READ
        return true
    }

    /** Sets the status of the notification the device with [token] opened from a pop-up. */
    @Synchronized
    fun markFromPopUp(token: String?, notificationId: String?, status: Int?): Boolean {
        val note = notifications[deviceOf(token)].orEmpty().firstOrNull {
            it["id"] == notificationId || it["notification"].toString() == notificationId
        } ?: return false
        note["status"] = status ?: READ
        return true
    }

    @Synchronized
    fun unreadCount(device: String?): Int = notifications[device].orEmpty().count { it["status"] != READ }

    private fun deviceOf(token: String?): String? = tokens.entries.firstOrNull { it.value == token }?.key

    companion object {
        const val SENT = 1
        const val READ = 3
    }
}
