package com.elnevik.storefrontapp.data

/** An item of the products lists (a product, or an ad banner shown among the products). */
interface Listable
