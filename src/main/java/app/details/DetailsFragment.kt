/*
 * Shows one product, or a basket item being changed, and lets the user pick a variant, fill custom
 * fields and set the quantity before adding or updating. onCreateView inflates the binding and
 * looks up the variant and quantity views. onViewCreated wires the view model's observers, then
 * asks it to load only if it holds no parent product yet. A product emission rebuilds the variant
 * buttons, custom fields and related products, while variant emissions only redraw prices. Custom
 * fields report their prices back through SelectionListener into the view model's total.
 */
package app.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import app.databinding.ProductDetailsBinding
import app.fashion.details.FashionRelatedProductsFragment
import com.elnevik.storefrontapp.data.ads.AdBanner
import com.elnevik.storefrontapp.fashion.addtobasket.FashionCustomFieldsFragment
import com.elnevik.storefrontapp.data.product.models.Product
import com.makane.sotcafe.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.ads.AdsBannerSliderAdapter
import ui.base.BaseFragment
import ui.base.BaseViewModel
import java.util.Locale

/**
 * The standard and flat stores' product details (bound by [ProductDetailsBinding]): image, name,
 * description, price (converted to the selected currency), variants, custom fields, quantity, ads and related products;
 * adds the product to the basket, or, opened with a cart item, changes that basket item.
 */
class DetailsFragment : BaseFragment(), SelectionListener {

    /**
     * Resolved through Koin and scoped to this fragment, so it outlives a rebuilt view while the
     * fragment lives.
     */
    private val viewModel: DetailsViewModel by viewModel()

    /**
     * Set in onCreateView; these lateinit fields must not be read before it runs.
     */
    private lateinit var binding: ProductDetailsBinding
    private lateinit var txtVariantsTitle: TextView
    private lateinit var variantsGroup: RadioGroup
    private lateinit var txtQuantity: TextView

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.product_details, container, false)
        binding.setColorScheme(appContextWrapper.colorScheme)
        val root = binding.root
        txtVariantsTitle = root.findViewById(R.id.txtVariantsTitle)
        variantsGroup = root.findViewById(R.id.variantsGroup)
        txtQuantity = root.findViewById(R.id.txtQuantity)
        root.findViewById<View>(R.id.btnIncrement).setOnClickListener { viewModel.incrementQuantity() }
        root.findViewById<View>(R.id.btnDecrement).setOnClickListener { viewModel.decrementQuantity() }
        binding.toolbarLayout.btnBack.setOnClickListener { findNavController().navigateUp() }
        // the screen has no pull to refresh
        binding.refreshLayout.isEnabled = false
        setScreenStateBinding(binding.layoutState)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = DetailsFragmentArgs.fromBundle(requireArguments())

        // The product arrives as a pair whose second part is ignored here.
        viewModel.onProduct.observe(viewLifecycleOwner) { (product, _) -> showProduct(product) }
        viewModel.onPreFilledVariant.observe(viewLifecycleOwner) { checkVariant(it) }
        viewModel.onUserSelectVariant.observe(viewLifecycleOwner) { showPrice(it) }
        viewModel.onUpdateQuantity.observe(viewLifecycleOwner) { txtQuantity.text = it.toString() }
        viewModel.outOfStock.observe(viewLifecycleOwner) {
            binding.txtProductOutOfStoke.visibility = if (it) View.VISIBLE else View.GONE
        }
        // The view model reports disabled while the binding takes enabled, hence the negation.
        viewModel.onButtonDisabled.observe(viewLifecycleOwner) { binding.setIsButtonEnabled(!it) }
        viewModel.adsBanner.observe(viewLifecycleOwner) { showAds(it) }
        // Example: not editing, total 12.5, currency "USD" gives the add_to_basket text, then " ·
        // 12.500 USD". Locale.ENGLISH keeps a dot as the decimal sign and three decimals always
        // show; a null currency leaves a trailing space that trim removes.
        viewModel.onUpdateFinalPrice.observe(viewLifecycleOwner) { (editing, total, currency) ->
            val label = getString(if (editing) R.string.update_basket else R.string.add_to_basket)
            binding.addToBasketBtn.text = String.format(Locale.ENGLISH, "%s · %.3f %s", label, total, currency.orEmpty()).trim()
        }
        viewModel.validateVariants.observe(viewLifecycleOwner) { showMessageRes(R.string.choose_variant_first, false) }
        viewModel.validateCustomField.observe(viewLifecycleOwner) {
            showMessage(getString(R.string.custom_field_required, it.title.orEmpty()), false)
        }
        // An edited basket item closes the screen after the message; a new addition keeps the user
        // here.
        viewModel.onAddedToCart.observe(viewLifecycleOwner) { edited ->
            if (edited) {
                showMessageRes(R.string.basket_item_updated, true)
                findNavController().navigateUp()
            } else {
                showMessageRes(R.string.added_to_basket, true)
            }
        }

        binding.addToBasketBtn.setOnClickListener { viewModel.addToCart() }
        variantsGroup.setOnCheckedChangeListener { group, checkedId ->
            val variant = group.findViewById<RadioButton>(checkedId)?.tag as Product? ?: return@setOnCheckedChangeListener
            // Checking the variant whose pk already equals viewModel.pk does not select it again,
            // so such checks don't feed back into the view model.
            if (variant.pk != viewModel.pk) viewModel.setUserSelectedVariant(variant)
        }

        // A load runs only while the view model has no parent product, so a rebuilt view just
        // observes again. A productId of 0 or below goes in as null, e.g. (0, item) becomes (null,
        // item).
        if (viewModel.parentProduct == null) {
            viewModel.initFromCartItem(args.productId.takeIf { it > 0 }, args.cartItem)
        }
    }

    private fun showProduct(product: Product) {
        binding.setItem(product)
        binding.setProductImage(product.productImage)
        // The description is HTML loaded with no base URL; a null description shows an empty page.
        binding.webviewDesc.loadDataWithBaseURL(null, product.description.orEmpty(), "text/html", "utf-8", null)
        showPrice(product)

        val variants = product.variants.orEmpty().filterNotNull()
        txtVariantsTitle.visibility = if (variants.isEmpty()) View.GONE else View.VISIBLE
        // Old buttons are removed first, so each product emission rebuilds the list instead of
        // appending to it.
        variantsGroup.removeAllViews()
        variants.forEach { variant ->
            variantsGroup.addView(RadioButton(requireContext()).apply {
                // A generated id lets the RadioGroup track the check and the listener find the
                // button; the tag carries the variant to the listener and checkVariant.
                id = View.generateViewId()
                tag = variant
                // Attribute values joined by " / ", e.g. "Red / L"; with no attributes the label
                // falls back to the variant's name.
                text = variant.attributes.orEmpty().joinToString(" / ") { it.value.orEmpty() }
                    .ifEmpty { variant.name.orEmpty() }
            })
        }
        showCustomFields(product)

        // Added only once, found again by its tag, and only for a product with a pk, since the pk
        // is its argument.
        if (childFragmentManager.findFragmentByTag(FashionRelatedProductsFragment.TAG) == null && product.pk != null) {
            childFragmentManager.beginTransaction().replace(
                R.id.fragmentRelatedProducts, FashionRelatedProductsFragment::class.java,
                bundleOf(FashionRelatedProductsFragment.ARG_PRODUCT_ID to product.pk), FashionRelatedProductsFragment.TAG
            ).commit()
        }
    }

    /** The product's custom fields, filled in on the custom fields screen under the variants. */
    private fun showCustomFields(product: Product) {
        val fields = product.customFields.orEmpty()
        // With no fields the container is hidden and no fragment is created.
        requireView().findViewById<View>(R.id.fragmentCustomFields).visibility = if (fields.isEmpty()) View.GONE else View.VISIBLE
        if (fields.isEmpty()) return
        // An existing fragment is reused; a new one goes in with commitNow, so a later call finds
        // it by tag and doesn't add a second.
        val fragment = childFragmentManager.findFragmentByTag(FashionCustomFieldsFragment.TAG) as FashionCustomFieldsFragment?
            ?: FashionCustomFieldsFragment().also {
                childFragmentManager.beginTransaction().replace(R.id.fragmentCustomFields, it, FashionCustomFieldsFragment.TAG).commitNow()
            }
        fragment.setListener(this)
        // Fields go with the price's final currency, empty when the product has no price.
        fragment.loadCustomFields(fields to product.price?.finalCurrency.orEmpty())
    }

    /** The custom fields' prices by field id changed: they go into the total. */
    override fun onResult(resultData: HashMap<String?, Double?>) {
        val prices = HashMap<String, Double>()
        // Entries with a null id or price are dropped, e.g. {a=1.5, null=2.0, b=null} keeps only
        // a=1.5.
        resultData.forEach { (id, price) -> if (id != null && price != null) prices[id] = price }
        viewModel.setCustomFieldsPriceMap(prices)
        // The button state is recomputed only while a basket item is being edited.
        if (viewModel.cartItem != null) viewModel.updateButtonState()
    }

    /** The custom fields were checked: a basket item being edited may be saved once they differ. */
    override fun onConfirm() {
        if (viewModel.cartItem != null) viewModel.updateButtonState()
    }

    /** Checks the variant's button without choosing it again. */
    private fun checkVariant(variant: Product) {
        // Every child is a RadioButton tagged with a Product by showProduct, which these casts
        // rely on.
        for (i in 0 until variantsGroup.childCount) {
            val button = variantsGroup.getChildAt(i) as RadioButton
            // An already checked button is skipped, so the group listener doesn't fire for it
            // again.
            if ((button.tag as Product).pk == variant.pk && !button.isChecked) button.isChecked = true
        }
        showPrice(variant)
    }

    /** The price of [product] as shown (converted to the selected currency), then the price before its promotion. */
    private fun showPrice(product: Product) {
        // The promotions price wins when present; the regular value is the fallback.
        binding.setNewPrice(product.promotionsPrice ?: product.price?.value)
        // The old price is set only when the product has a promotions list, otherwise cleared.
        binding.setOldPrice(if (product.promotions != null) product.price?.value else null)
    }

    /** The store's ad: a single image, or a slider of its images. */
    private fun showAds(banner: AdBanner) {
        // Only the first ad with at least one image is used; if there is none, the ad area is
        // hidden.
        val ad = banner.data?.firstOrNull { !it.images.isNullOrEmpty() }
        binding.setShowAds(ad != null)
        // Any type other than SLIDER, including no ad at all, takes the single image layout.
        binding.setShowSingleAd(ad?.type != SLIDER)
        binding.setSingleAdImage(ad?.images?.firstOrNull()?.url)
        // A fresh adapter is built for every emission, so images never pile up across emissions.
        binding.adsBannerSlider.setSliderAdapter(AdsBannerSliderAdapter(requireContext()).apply { ad?.images?.forEach { add(it) } })
    }

    private companion object {
        const val SLIDER = 2
    }
}
