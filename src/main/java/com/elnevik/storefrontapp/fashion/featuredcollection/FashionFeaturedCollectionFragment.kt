/*
 * Featured collections strip on the fashion home: a horizontal list filled from the view model's
 * LiveData. A tap on a collection navigates to show that collection through the shop-by-category
 * directions.
 */
package com.elnevik.storefrontapp.fashion.featuredcollection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentFashionFeaturedCollectionBinding
import com.elnevik.storefrontapp.data.product.models.Collections
import fashion.home.ShopByCategoryFragmentDirections
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel

/** The store's featured collections on the fashion home; a tap opens the collection. */
class FashionFeaturedCollectionFragment : BaseFragment() {

    private val viewModel: FashionFeaturedCollectionViewModel by viewModel()

    private lateinit var binding: FragmentFashionFeaturedCollectionBinding

    /**
     * The adapter is created with the fragment, not the view, so it outlives a recreated view and
     * is reattached in onViewCreated.
     */
    private val collectionsAdapter = FeaturedCollectionsAdapter()

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFashionFeaturedCollectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.collectionsRecycler.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.collectionsRecycler.adapter = collectionsAdapter
        collectionsAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<Collections> {
            override fun onItemClick(view: View, obj: Collections?, position: Int) {
                // A null item, which the listener's signature allows, is ignored.
                obj?.let {
                    NavHostFragment.findNavController(this@FashionFeaturedCollectionFragment)
                        .navigate(ShopByCategoryFragmentDirections.showCollection(it))
                }
            }
        })
        // The fragment observes first and then loads. On a recreated view the held value is
        // delivered again, and the load returns early because the view model fetches only while
        // its list is empty.
        onFeaturedCollectionChanged()
        viewModel.loadFeaturedCollection()
    }

    private fun onFeaturedCollectionChanged() {
        viewModel.featuredCollection.observe(viewLifecycleOwner) { response ->
            collectionsAdapter.clearItems()
            collectionsAdapter.addItems(response.data)
        }
    }
}
