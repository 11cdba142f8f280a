/*
 * Turns the basket data source's cart LiveData into a Flow. Each collector observes it separately,
 * starting from its current value when one is set.
 */
package domain.usecases

import androidx.lifecycle.asFlow
import com.elnevik.storefrontapp.data.basket.BasketDataSource
import com.elnevik.storefrontapp.data.basket.models.CartResponse
import kotlinx.coroutines.flow.Flow

/** The shopper's cart, each time it changes. */
class GetCartChangesUseCase(private val basketDataSource: BasketDataSource) {

    operator fun invoke(): Flow<CartResponse> = basketDataSource.getOnCart().asFlow()
}
