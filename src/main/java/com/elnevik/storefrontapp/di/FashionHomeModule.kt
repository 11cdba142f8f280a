/*
 * Registers with Koin the fashion home's view model and the view models of its shop-by-category,
 * collections and featured-collection sections, each kept for the lifetime of the screen that asks
 * for it.
 */
package com.elnevik.storefrontapp.di

import app.shopbycategory.ShopByCategoryViewModel
import com.elnevik.storefrontapp.fashion.featuredcollection.FashionFeaturedCollectionViewModel
import com.elnevik.storefrontapp.fashion.home.FashionCollectionsSectionViewModel
import fashion.home.FashionHomeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The fashion home and its sections. */
val fashionHomeModule = module {
    // Each get() resolves one constructor argument by its type from the Koin graph.
    viewModel { FashionHomeViewModel(get(), get(), get(), get(), get(), get(), get()) }
    viewModel { ShopByCategoryViewModel(get(), get(), get()) }
    viewModel { FashionCollectionsSectionViewModel(get(), get(), get()) }
    viewModel { FashionFeaturedCollectionViewModel(get(), get(), get()) }
}
