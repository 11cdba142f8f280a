package com.elnevik.storefrontapp.data.store.models

/** Answer of the store status call; the app reads nothing from it beyond its success. */
class StoreStatus
