/*
 * Builds the local address data source for Koin, taking Moshi and SharedPreferences from the scope
 * in that constructor order and ignoring the passed parameters.
 */
package com.elnevik.storefrontapp.data.address

import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddressLocalDataSourceDefinition : Function2<Scope, ParametersHolder, AddressDataSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AddressDataSource {
        return AddressLocalDataSource(
            scope.get<Moshi>(),
            scope.get<SharedPreferences>()
        )
    }
}
