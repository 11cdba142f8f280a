/*
 * Publishes the store's WhatsApp Business live-chat value; if store, chat or value is null,
 * nothing is published.
 */
package app.ui.menu

/**
 * Coroutine body launched by [SideMenuViewModel.onClickWhatsapp].
 */
internal suspend fun SideMenuViewModel.showWhatsappBusiness() {
    val store = getStoreData()
    store?.liveChat?.whatsappBusiness?.let {
        _onWhatsappBusiness.value = it
    }
}
