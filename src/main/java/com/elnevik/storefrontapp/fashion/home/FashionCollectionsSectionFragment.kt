/*
 * Shows the collection carousels as a vertical list. When the view is created it attaches the
 * adapter and registers an observer on the view model's collections, and it asks for a load only
 * when nothing has been delivered yet. Each delivery replaces the adapter's contents with the
 * carousels that have at least one product. After a rotation or a return, the list kept in the
 * view model is shown again instead of being fetched.
 */
package com.elnevik.storefrontapp.fashion.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentFashionCollectionsSectionBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel

/** The collection carousels of the fashion home (the list carousels call). */
class FashionCollectionsSectionFragment : BaseFragment() {

    /**
     * Gets its own JVM name so this property's getter does not clash with the getViewModel()
     * override below.
     */
    @get:JvmName("getSectionViewModel")
    val viewModel: FashionCollectionsSectionViewModel by viewModel()

    private lateinit var binding: FragmentFashionCollectionsSectionBinding

    private val carouselsAdapter = CarouselsAdapter()

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFashionCollectionsSectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.carouselsRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.carouselsRecycler.adapter = carouselsAdapter
        onCollectionsChanged()
        // The value stays null until a load succeeds, because an error never sets it. The next
        // view creation therefore tries again.
        if (viewModel.collections.value == null) {
            viewModel.loadCollectionsData()
        }
    }

    private fun onCollectionsChanged() {
        viewModel.collections.observe(viewLifecycleOwner) { carousels ->
            carouselsAdapter.clearItems()
            // Clearing before adding makes each delivery a full replacement. A carousel whose
            // products are null or empty is dropped; for example, 10 carousels with 2 empty ones
            // show 8 rows.
            carouselsAdapter.addItems(carousels.filter { !it.products.isNullOrEmpty() })
        }
    }
}
