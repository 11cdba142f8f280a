package com.elnevik.storefrontapp.data.basket.models

/** Body of the refresh cart call; the app sets nothing in it. */
class RefreshCartRequest
