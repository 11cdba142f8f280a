package domain.store

typealias BasketStoreRepository = domain.common.BasketStoreRepository
