/*
 * Stores carousels as one JSON string under a fixed preferences key, converting through a Moshi
 * adapter for a list of carousels.
 */
package com.elnevik.storefrontapp.data.collectionslistcarousels

import android.content.SharedPreferences
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response

/** Keeps the last carousels fetched in the preferences. */
class CollectionListCarouselsLocalDataSource(
    private val prefs: SharedPreferences
) : CollectionListCarouselsDataSource, KoinComponent {

    private val moshi: Moshi by inject()

    /**
     * The adapter is looked up from the injected Moshi on every access.
     */
    private val adapter: JsonAdapter<List<CollectionListCarousels>>
        get() = moshi.adapter(Types.newParameterizedType(List::class.java, CollectionListCarousels::class.java))

    /** The saved carousels, whatever [pageSize]. */
    override suspend fun getCollectionsListCarousels(pageSize: Int): RepoResponse<GenericResponse<List<CollectionListCarousels>>> {
        // A missing key and a null parse result both yield a failed RepoResponse; malformed JSON
        // makes fromJson throw, and that is not caught here.
        return prefs.getString(COLLECTION_LIST_CAROUSELS, null)
            ?.let { adapter.fromJson(it) }
            ?.let { RepoResponse.create(Response.success(GenericResponse(it))) }
            ?: RepoResponse.create(Exception())
    }

    override suspend fun saveCollectionsListCarousels(carousels: List<CollectionListCarousels>) {
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // overwriting the previous list.
        prefs.edit().putString(COLLECTION_LIST_CAROUSELS, adapter.toJson(carousels)).apply()
    }

    companion object {
        private const val COLLECTION_LIST_CAROUSELS = "COLLECTION_LIST_CAROUSELS"
    }
}
