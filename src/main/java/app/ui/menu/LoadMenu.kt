/*
 * Shows loading, loads static pages, calls launchStoreDataLoad, waits 100 ms, then hides all
 * progress.
 */
package app.ui.menu

import kotlinx.coroutines.delay

/**
 * Coroutine body launched by [SideMenuViewModel.initData].
 */
internal suspend fun SideMenuViewModel.loadMenu() {
    showLoading()
    loadStaticPages()
    launchStoreDataLoad()
    delay(100L)
    hideAllProgress()
}
