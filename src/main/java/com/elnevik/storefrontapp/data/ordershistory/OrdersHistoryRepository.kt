/*
 * Implements OrdersHistoryDataSource by handing each call to the remote source and running it on
 * Dispatchers.IO rather than on the caller's dispatcher. Responses come back unchanged, wrapped as
 * RepoResponse of GenericResponse.
 */
package com.elnevik.storefrontapp.data.ordershistory

import com.elnevik.storefrontapp.data.ordershistory.models.OrderHistoryResponse
import com.elnevik.storefrontapp.data.ordershistory.models.ReorderRequest
import com.elnevik.storefrontapp.data.ordershistory.models.ReorderResponse
import com.elnevik.storefrontapp.data.remote.GenericResponse
import com.elnevik.storefrontapp.data.remote.RepoResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OrdersHistoryRepository(
    private val remoteDataSource: OrdersHistoryDataSource,
    private val localDataSource: OrdersHistoryDataSource,
) : OrdersHistoryDataSource {

    /**
     * pageSize and marker, including a null marker, are forwarded unchanged; no validation or
     * paging logic happens here.
     */
    override suspend fun getOrderHistoryWithFilter(
        pageSize: Int,
        marker: Int?
    ): RepoResponse<GenericResponse<OrderHistoryResponse>> =
        withContext(Dispatchers.IO) {
            remoteDataSource.getOrderHistoryWithFilter(
                pageSize,
                marker,
            )
        }

    override suspend fun getOrdersHistory(
        pageSize: Int,
        marker: Int?
    ): RepoResponse<GenericResponse<OrderHistoryResponse>> =
        withContext(Dispatchers.IO) {
            remoteDataSource.getOrdersHistory(
                pageSize,
                marker,
            )
        }

    /**
     * The request object is passed through as is, with the same dispatcher switch as the history
     * calls.
     */
    override suspend fun reorder(reorderRequest: ReorderRequest) :  RepoResponse<GenericResponse<ReorderResponse>> =
        withContext(Dispatchers.IO) {
            remoteDataSource.reorder(reorderRequest)
        }

}
