/*
 * Declares the single ads call, which returns the store's banners wrapped in a RepoResponse.
 */
package com.elnevik.storefrontapp.data.ads

import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

interface AdsBannerDataSource {

    suspend fun getAdsBanner(): RepoResponse<GenericResponse<AdBanner>>
}
