/*
 * Fetches the user's order history page by page and requests reorders through ApiEndpoints. Each
 * method handles its answer the same way. The Retrofit response goes to RepoResponse.create, which
 * sorts it into success, empty or error. An exception thrown during the call, such as a network
 * failure, is wrapped as a RepoErrorResponse, so callers get a result back instead of a throw.
 */
package com.elnevik.storefrontapp.data.ordershistory

import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryResponse
import com.elnevik.storefrontapp.data.ordershistory.models.ReorderRequest
import com.elnevik.storefrontapp.data.ordershistory.models.ReorderResponse
import com.elnevik.storefrontapp.data.remote.ApiEndpoints
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

class OrdersHistoryRemoteDataSource(private val endpoints: ApiEndpoints) : OrdersHistoryDataSource {

    override suspend fun getOrderHistoryWithFilter(
        limit: Int,
        marker: Int?
    ): RepoResponse<GenericResponse<OrderHistoryResponse>> {
        return try {
            // marker is null for the first page. For later pages, pass the marker of the previous
            // OrderHistoryResponse, which is null after the last page.
            RepoResponse.create(endpoints.getOrdersHistoryWithFilter(limit, marker))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun getOrdersHistory(
        pageSize: Int,
        marker: Int?
    ): RepoResponse<GenericResponse<OrderHistoryResponse>> {
        return try {
            RepoResponse.create(endpoints.getOrdersHistory(pageSize, marker))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }

    override suspend fun reorder(reorderRequest: ReorderRequest): RepoResponse<GenericResponse<ReorderResponse>> {
        return try {
            RepoResponse.create(endpoints.reorder(reorderRequest))
        } catch (e: Exception) {
            RepoResponse.create(e)
        }
    }
}
