package app.ui.menu

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Coroutine body launched by [SideMenuViewModel.initData].
 */
internal class InitDataSuspendLambda(
    private val viewModel: SideMenuViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.showLoading()
        viewModel.loadStaticPages()
        viewModel.launchStoreDataLoad()
        delay(100L)
        viewModel.hideAllProgress()
    }
}
