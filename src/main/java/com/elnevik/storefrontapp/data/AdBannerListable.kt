package com.elnevik.storefrontapp.data

/** A list item that is an ad banner. */
interface AdBannerListable : Listable
