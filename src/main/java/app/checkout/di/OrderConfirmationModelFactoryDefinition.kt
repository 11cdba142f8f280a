package app.checkout.di

import app.checkout.confirm.OrderConfirmationModel
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OrderConfirmationModelFactoryDefinition : Function2<Scope, ParametersHolder, OrderConfirmationModel> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): OrderConfirmationModel {
        return OrderConfirmationModel()
    }
}
