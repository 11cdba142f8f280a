package com.elnevik.storefrontapp.data.checkout.models

/**
 * Response of the Google Distance Matrix API; the app reads none of its fields.
 */
class DistanceMatrix
