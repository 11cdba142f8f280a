/*
 * Shows the partners' logos in a vertical list. A PartnerLogosFetcher launched in the view model's
 * scope fills the view model, and each onPartnerLogos emission replaces the adapter's items.
 */
package com.elnevik.storefrontapp.ui.menu.partners

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.makane.sotcafe.R
import kotlinx.coroutines.launch
import menu.partners.PartnerLogosFetcher
import menu.partners.PartnersAdapter
import menu.partners.PartnersViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel

/** The store's partners: their logos, from the store info. */
class PartnersFragment : BaseFragment() {

    private val viewModel: PartnersViewModel by viewModel()
    /**
     * Held by the fragment, so the same adapter is reattached to each new view.
     */
    private val partnersAdapter = PartnersAdapter()

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_partners, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.partnersRecycler).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = partnersAdapter
        }
        viewModelListeners()
        // Launched in the view model's scope rather than the view's, so the fetch is not tied to
        // this view and starts again on each onViewCreated.
        viewModel.viewModelScope.launch { PartnerLogosFetcher(viewModel).fetch() }
    }

    private fun viewModelListeners() {
        viewModel.onPartnerLogos.observe(viewLifecycleOwner) { logos ->
            partnersAdapter.clearItems()
            partnersAdapter.addItems(logos.orEmpty())
        }
    }
}
