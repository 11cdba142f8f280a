package app.ui.menu

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body launched by [SideMenuViewModel.onClickWhatsapp].
 */
internal class OnClickWhatsappSuspendLambda(
    private val viewModel: SideMenuViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val store = viewModel.getStoreData()
        store?.liveChat?.whatsappBusiness?.let {
            viewModel._onWhatsappBusiness.value = it
        }
    }
}
