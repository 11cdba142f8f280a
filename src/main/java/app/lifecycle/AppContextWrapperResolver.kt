/*
 * Resolves an AppContextWrapper from Koin on every invoke, so it can be handed to code that
 * expects a no-argument factory; the stored qualifier and parameters are passed on each time.
 */
package app.lifecycle

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import ui.base.AppContextWrapper

class AppContextWrapperResolver(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<AppContextWrapper> {
    /**
     * Opt-in is required because the root-scope fallback reaches scopeRegistry, which is marked as
     * internal Koin API.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): AppContextWrapper {
        // Scope components resolve inside their own scope so that scoped definitions are found;
        // every other component falls back to the root scope.
        val scope = when (component) {
            is KoinScopeComponent -> component.scope
            else -> component.getKoin().scopeRegistry.rootScope
        }

        return scope.get(AppContextWrapper::class, qualifier, parameters)
    }
}
