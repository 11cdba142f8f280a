package app.checkout.di

import domain.checkout.usecases.AppointmentRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppointmentRepositoryFactoryDefinition : Function2<Scope, ParametersHolder, AppointmentRepository> {
    override operator fun invoke(
        parameterHolder: Scope,
        parametersHolder: ParametersHolder
    ): AppointmentRepository {
        return AppointmentRepository(parameterHolder.get())
    }
}
