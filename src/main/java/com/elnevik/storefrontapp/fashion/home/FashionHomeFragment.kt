package com.elnevik.storefrontapp.fashion.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import app.databinding.FragmentFashionHomeBinding
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.ads.AdBanner
import fashion.home.FashionHomeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel

/**
 * The fashion store's home: the ads banner, the last order banner and the sections (shop by
 * category, featured collections, collection carousels), which are child fragments of its layout.
 */
class FashionHomeFragment : BaseFragment() {

    private val viewModel: FashionHomeViewModel by viewModel()

    private lateinit var binding: FragmentFashionHomeBinding

    private val adsAdapter = AdsBannerAdapter()
    private val adsHandler = Handler(Looper.getMainLooper())
    private var adsRotationMillis = 0L

    /** Shows the banner's next image, and comes back after the ad's rotation time. */
    private val nextAd = object : Runnable {
        override fun run() {
            if (adsAdapter.itemCount > 1) {
                binding.adsPager.currentItem = (binding.adsPager.currentItem + 1) % adsAdapter.itemCount
                adsHandler.postDelayed(this, adsRotationMillis)
            }
        }
    }

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentFashionHomeBinding.inflate(inflater, container, false)
        setScreenStateBinding(binding.layoutState)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbar(binding.toolbarLayout.toolbar)
        binding.adsPager.adapter = adsAdapter

        viewModel.adsBanner.observe(viewLifecycleOwner) { showAds(it) }
        viewModel.onLastOrder.observe(viewLifecycleOwner) { binding.setHasLastOrder(it) }
        binding.lastOrderBanner.setOnClickListener { viewModel.getUserProfile() }
        viewModel.goToOrderHistory.observe(viewLifecycleOwner) { findNavController().navigate(R.id.fashionOrdersHistoryFragment) }

        // the last order is polled while the view model lives: start it once
        if (viewModel.lastOrderJob?.isActive != true) {
            viewModel.getLastOrder()
        }
    }

    /** The home's ad: a single image, or (a slider) images that follow one another. */
    private fun showAds(banner: AdBanner) {
        adsHandler.removeCallbacks(nextAd)
        val ad = banner.data?.firstOrNull { it.placement == HOME_PLACEMENT }
        val images = ad?.images.orEmpty()
        binding.adsPager.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE
        adsAdapter.clearItems()
        adsAdapter.addItems(images)
        val rotationSeconds = ad?.rotation_duration
        if (ad?.type == SLIDER && rotationSeconds != null && images.size > 1) {
            adsRotationMillis = rotationSeconds * 1000L
            adsHandler.postDelayed(nextAd, adsRotationMillis)
        }
    }

    override fun onDestroyView() {
        adsHandler.removeCallbacks(nextAd)
        super.onDestroyView()
    }

    companion object {
        private const val HOME_PLACEMENT = 1
        private const val SLIDER = 2
    }
}
