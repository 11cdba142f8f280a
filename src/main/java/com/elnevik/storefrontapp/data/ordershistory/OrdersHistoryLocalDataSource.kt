/*
 * Device-side implementation of OrdersHistoryDataSource, alongside OrdersHistoryRemoteDataSource.
 * It takes the same paging arguments: a limit or page size, plus the marker of the previous page
 * (null for the first).
 */
package com.elnevik.storefrontapp.data.ordershistory

import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryResponse
import com.elnevik.storefrontapp.data.ordershistory.models.ReorderRequest
import com.elnevik.storefrontapp.data.ordershistory.models.ReorderResponse
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

/**
 * Orders are not kept on the device; [OrdersHistoryRepository] asks [OrdersHistoryRemoteDataSource] for them.
 */
class OrdersHistoryLocalDataSource : OrdersHistoryDataSource {

    override suspend fun getOrderHistoryWithFilter(
        limit: Int,
        marker: Int?
    ): RepoResponse<GenericResponse<OrderHistoryResponse>> {
        TODO()
    }

    override suspend fun getOrdersHistory(
        pageSize: Int,
        marker: Int?
    ): RepoResponse<GenericResponse<OrderHistoryResponse>> {
        TODO()
    }

    override suspend fun reorder(reorderRequest: ReorderRequest): RepoResponse<GenericResponse<ReorderResponse>> {
        TODO()
    }
}
