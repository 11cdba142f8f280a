package com.elnevik.storefrontapp.data.basket.models

/** A change of the cart's products reported by the server (the app reads no field of it). */
class IssueMessage
