package com.elnevik.storefrontapp.utils

/** The list paging scroll listener, written once in widgets. */
typealias EndlessRecyclerScrollListener = widgets.EndlessRecyclerScrollListener
