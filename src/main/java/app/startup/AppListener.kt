package app.startup

import androidx.appcompat.widget.Toolbar

/** What the app's activity does for the fragments it hosts. */
interface AppListener {
    fun lockDrawer(toolBar: Toolbar?)
    fun showLoadingIndicator()
    fun hideLoadingIndicator()
    fun onRefreshCartRequested()
    fun fetchBackDeepLinkData()
    fun onSessionRefreshRequested()
    fun switchLanguage()
    fun reloadHomeData()
    fun showBranchesBottomSheet()
    fun onNoOpAction()
    fun onStartRequested()
}
