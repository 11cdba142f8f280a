package com.elnevik.storefrontapp.data.pushNotification.models

/** Answer of the unread notifications counter call (the app reads no field of it). */
class NotificationCounterResponse
