package app.ui.menu

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory definition that creates a new [CollectionsAdapter].
 */
object ChildAdapterDefinition : Function2<Scope, ParametersHolder, CollectionsAdapter> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CollectionsAdapter {
        return CollectionsAdapter()
    }
}
