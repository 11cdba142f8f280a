/*
 * Puts the store's partner logos into the view model holder, or an empty list when unavailable.
 */
package menu.partners

class PartnerLogosFetcher(private val viewModel: PartnersViewModel) {

    suspend fun fetch() {
        val partnerLogos = viewModel.getMutablePartnerLogos()
        val partners = viewModel.getStoreData()?.partnerLogos

        partnerLogos.value = partners ?: ArrayList()
    }
}
