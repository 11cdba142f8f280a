package com.elnevik.storefrontapp.data.ordershistory

import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryResponse
import com.elnevik.storefrontapp.data.ordershistory.models.ReorderRequest
import com.elnevik.storefrontapp.data.ordershistory.models.ReorderResponse
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse

/**
 * The orders of the user, a page of [OrderHistoryResponse] at a time ([marker] is the one the previous page returned).
 */
interface OrdersHistoryDataSource {

    suspend fun getOrderHistoryWithFilter(
        limit: Int,
        marker: Int?
    ): RepoResponse<GenericResponse<OrderHistoryResponse>>

    suspend fun getOrdersHistory(
        pageSize: Int,
        marker: Int?
    ): RepoResponse<GenericResponse<OrderHistoryResponse>>

    suspend fun reorder(reorderRequest: ReorderRequest): RepoResponse<GenericResponse<ReorderResponse>>
}
