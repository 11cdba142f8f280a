/*
 * Binds the details screen's views once in onCreateView, then in onViewCreated subscribes to the
 * view model's live data and starts loading only if the view model holds no parent product yet.
 * Each product emission redraws the name, images, variant buttons, custom fields and related
 * products. Variant, stock, button and total events update only their own views. Shopper input
 * returns to the view model through the variant group's listener and the basket button, and
 * through the custom fields child via the SelectionListener callbacks onResult and onConfirm.
 */
package app.fashion.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.details.SelectionListener
import app.databinding.LayoutStateBinding
import com.elnevik.storefrontapp.data.product.models.Product
import com.elnevik.storefrontapp.fashion.addtobasket.FashionCustomFieldsFragment
import com.google.android.material.button.MaterialButton
import com.makane.sotcafe.R
import com.smarteist.autoimageslider.SliderView
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel
import java.util.Locale

/**
 * The fashion store's product details: images, name, price, variants and the related products;
 * adds the product to the basket, or, opened with a cart item, changes that basket item.
 */
class FashionDetailsFragment : BaseFragment(), SelectionListener {

    private val viewModel: FashionDetailsViewModel by viewModel()

    /**
     * Read from the fragment arguments in onViewCreated, before initWithCartItem uses its
     * productId and cartItem.
     */
    private lateinit var args: FashionDetailsFragmentArgs

    private lateinit var txtName: TextView
    private lateinit var txtPrice: TextView
    private lateinit var txtOldPrice: TextView
    private lateinit var txtDescription: TextView
    private lateinit var txtOutOfStock: TextView
    private lateinit var txtVariantsTitle: TextView
    private lateinit var variantsGroup: RadioGroup
    private lateinit var imageSlider: SliderView
    private lateinit var addToBasketBtn: MaterialButton

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_fashion_details, container, false)
        txtName = root.findViewById(R.id.txtName)
        txtPrice = root.findViewById(R.id.txtPrice)
        txtOldPrice = root.findViewById(R.id.txtOldPrice)
        txtDescription = root.findViewById(R.id.txtDescription)
        txtOutOfStock = root.findViewById(R.id.txtOutOfStock)
        txtVariantsTitle = root.findViewById(R.id.txtVariantsTitle)
        variantsGroup = root.findViewById(R.id.variantsGroup)
        imageSlider = root.findViewById(R.id.imageSlider)
        addToBasketBtn = root.findViewById(R.id.addToBasketBtn)
        // Wraps the included state layout in its binding and registers it with the base fragment.
        setScreenStateBinding(LayoutStateBinding(root.findViewById(R.id.layoutState)))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        args = FashionDetailsFragmentArgs.fromBundle(requireArguments())

        // A product arrives with a flag telling whether a variant was pre-filled. If none was, the
        // view model's selected variant is checked again, because showProduct rebuilds the radio
        // buttons and loses their checked state.
        viewModel.onProduct.observe(viewLifecycleOwner) { (product, variantPreFilled) ->
            showProduct(product)
            if (!variantPreFilled) viewModel.selectedVariant?.let { checkVariant(it) }
        }
        viewModel.onPreFilledVariant.observe(viewLifecycleOwner) { checkVariant(it) }
        viewModel.onUserSelectVariant.observe(viewLifecycleOwner) { showPrice(it) }
        // This only ever disables the button. The button is enabled again only through
        // onButtonDisabled.
        viewModel.outOfStock.observe(viewLifecycleOwner) {
            txtOutOfStock.visibility = if (it) View.VISIBLE else View.GONE
            if (it) addToBasketBtn.isEnabled = false
        }
        viewModel.onButtonDisabled.observe(viewLifecycleOwner) { addToBasketBtn.isEnabled = !it }
        viewModel.onUpdateFinalPrice.observe(viewLifecycleOwner) { (editing, total, currency) ->
            val label = getString(if (editing) R.string.update_basket else R.string.add_to_basket)
            // Example: editing, a total of 12.5 and currency USD give "label · 12.500 USD".
            // Locale.ENGLISH keeps the dot as the decimal separator, and trim drops the trailing
            // space when the currency is null.
            addToBasketBtn.text = String.format(Locale.ENGLISH, "%s · %.3f %s", label, total, currency.orEmpty()).trim()
        }
        viewModel.validateVariants.observe(viewLifecycleOwner) { showMessageRes(R.string.choose_variant_first, false) }
        viewModel.validateCustomField.observe(viewLifecycleOwner) {
            showMessage(getString(R.string.custom_field_required, it.title.orEmpty()), false)
        }
        // A saved edit of a basket item closes the screen, while a newly added item keeps the
        // shopper on the product.
        viewModel.onAddedToCart.observe(viewLifecycleOwner) { edited ->
            if (edited) {
                showMessageRes(R.string.basket_item_updated, true)
                findNavController().navigateUp()
            } else {
                showMessageRes(R.string.added_to_basket, true)
            }
        }

        addToBasketBtn.setOnClickListener { viewModel.addToCart() }
        variantsGroup.setOnCheckedChangeListener { group, checkedId ->
            val variant = group.findViewById<RadioButton>(checkedId)?.tag as Product? ?: return@setOnCheckedChangeListener
            // The call is skipped only when the variant's pk equals both viewModel.pk and the
            // selected variant's pk. In every other case the choice goes to the view model.
            if (variant.pk != viewModel.pk || viewModel.selectedVariant?.pk != variant.pk) viewModel.setUserSelectedVariant(variant)
        }

        // The view model keeps its product across view recreation, so loading starts only the
        // first time. A productId of 0 or less is passed as null, leaving the cart item to name
        // the product.
        if (viewModel.parentProduct == null) {
            viewModel.initWithCartItem(args.productId.takeIf { it > 0 }, args.cartItem)
        }
    }

    private fun showProduct(product: Product) {
        txtName.text = product.name
        txtDescription.text = product.formattedDescriptionCompact
        // The selected variant's price takes precedence over the parent's, so a redraw keeps the
        // chosen variant's price.
        showPrice(viewModel.selectedVariant ?: product)

        // Images without a url are dropped, and the slider is hidden when none remain.
        val images = product.images.orEmpty().mapNotNull { it.url }
        val sliderAdapter = ProductImageSliderAdapter(requireContext())
        images.forEach { sliderAdapter.addSliderItem(it) }
        imageSlider.setSliderAdapter(sliderAdapter)
        imageSlider.visibility = if (images.isEmpty()) View.GONE else View.VISIBLE

        val variants = product.variants.orEmpty().filterNotNull()
        txtVariantsTitle.visibility = if (variants.isEmpty()) View.GONE else View.VISIBLE
        // Buttons are rebuilt on every product emission, so the checked state has to be restored
        // by the observers.
        variantsGroup.removeAllViews()
        variants.forEach { variant ->
            variantsGroup.addView(RadioButton(requireContext()).apply {
                // Generated ids let the RadioGroup keep single-choice checking for buttons created
                // in code.
                id = View.generateViewId()
                tag = variant
                // The label joins the attribute values with slashes, e.g. "Red / M", and falls
                // back to the variant name when there are no attributes.
                text = variant.attributes.orEmpty().joinToString(" / ") { it.value.orEmpty() }
                    .ifEmpty { variant.name.orEmpty() }
            })
        }

        showCustomFields(product)

        val relatedTag = FashionRelatedProductsFragment.TAG
        // The child is looked up by tag, so redraws and recreated views reuse it instead of adding
        // another. A product without a pk gets no related products.
        if (childFragmentManager.findFragmentByTag(relatedTag) == null && product.pk != null) {
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.fragmentRelatedProducts,
                    FashionRelatedProductsFragment::class.java,
                    bundleOf(FashionRelatedProductsFragment.ARG_PRODUCT_ID to product.pk),
                    relatedTag
                )
                .commit()
        }
    }

    /** The product's custom fields, filled in on the custom fields screen under the variants. */
    private fun showCustomFields(product: Product) {
        val fields = product.customFields.orEmpty()
        val container = requireView().findViewById<View>(R.id.fragmentCustomFields)
        container.visibility = if (fields.isEmpty()) View.GONE else View.VISIBLE
        if (fields.isEmpty()) return
        // An existing child is reused by tag. A new one is attached with commitNow so that
        // setListener and loadCustomFields below can reach it at once.
        val fragment = childFragmentManager.findFragmentByTag(FashionCustomFieldsFragment.TAG) as FashionCustomFieldsFragment?
            ?: FashionCustomFieldsFragment().also {
                childFragmentManager.beginTransaction()
                    .replace(R.id.fragmentCustomFields, it, FashionCustomFieldsFragment.TAG)
                    .commitNow()
            }
        fragment.setListener(this)
        fragment.loadCustomFields(fields to product.price?.finalCurrency.orEmpty())
    }

    /** The custom fields' prices by field id changed: they go into the total. */
    override fun onResult(resultData: HashMap<String?, Double?>) {
        val prices = HashMap<String, Double>()
        // Null ids and null prices are dropped. For example, {a=2.0, b=null, null=1.0} becomes
        // {a=2.0}.
        resultData.forEach { (id, price) -> if (id != null && price != null) prices[id] = price }
        viewModel.setCustomFieldsPriceMap(prices)
        // Only a basket item being edited rechecks the button state here.
        if (viewModel.cartItem != null) viewModel.updateButtonDisabled()
    }

    /** The custom fields were checked: a basket item being edited may be saved once they differ. */
    override fun onConfirm() {
        if (viewModel.cartItem != null) viewModel.updateButtonDisabled()
    }

    /** Checks the variant's button without choosing it again. */
    private fun checkVariant(variant: Product) {
        for (i in 0 until variantsGroup.childCount) {
            val button = variantsGroup.getChildAt(i) as RadioButton
            // Every child is a button built by showProduct with a Product tag. Buttons that are
            // already checked are left alone, so the change listener does not fire again.
            if ((button.tag as Product).pk == variant.pk && !button.isChecked) button.isChecked = true
        }
        showPrice(variant)
    }

    /** The price of [product] as shown (converted to the selected currency), and the price before its promotion. */
    private fun showPrice(product: Product) {
        txtPrice.text = product.promotionsPrice ?: product.price?.value
        // The old price appears only when the product has promotions, and the view is hidden
        // otherwise.
        txtOldPrice.text = if (product.promotions != null) product.price?.value else null
        txtOldPrice.visibility = if (product.promotions != null) View.VISIBLE else View.GONE
    }
}
