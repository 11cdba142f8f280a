package com.elnevik.storefrontapp.ui.checkout.flat.deliveryMethod

/** The flat checkout's order note: the same note as the standard checkout's, handed in as "note". */
class PlaceOrderNotesFragment : PlaceOrderNotesStandardFragment()
