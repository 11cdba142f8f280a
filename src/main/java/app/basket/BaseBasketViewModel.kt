package app.basket

/** The basket view model under the name the fashion basket extends. */
typealias BaseBasketViewModel = com.elnevik.storefrontapp.ui.basket.BasketViewModel
