package app.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import app.databinding.LayoutStateBinding
import com.elnevik.storefrontapp.fashion.addtobasket.FashionCustomFieldsFragment
import com.elnevik.storefrontapp.data.product.models.Product
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.makane.sotcafe.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel
import java.util.Locale

/**
 * The standard and flat stores' product details: image, name, description, price (converted to the
 * selected currency), variants, custom fields and quantity; adds the product to the basket, or, opened
 * with a cart item, changes that basket item.
 */
class DetailsFragment : BaseFragment(), SelectionListener {

    private val viewModel: DetailsViewModel by viewModel()

    private lateinit var imgProduct: AppCompatImageView
    private lateinit var txtName: TextView
    private lateinit var newPriceTxt: MaterialTextView
    private lateinit var txtDescription: TextView
    private lateinit var txtOutOfStock: TextView
    private lateinit var txtVariantsTitle: TextView
    private lateinit var variantsGroup: RadioGroup
    private lateinit var txtQuantity: TextView
    private lateinit var addToBasketBtn: MaterialButton

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_details, container, false)
        imgProduct = root.findViewById(R.id.imgProduct)
        txtName = root.findViewById(R.id.txtName)
        newPriceTxt = root.findViewById(R.id.newPriceTxt)
        txtDescription = root.findViewById(R.id.txtDescription)
        txtOutOfStock = root.findViewById(R.id.txtProductOutOfStoke)
        txtVariantsTitle = root.findViewById(R.id.txtVariantsTitle)
        variantsGroup = root.findViewById(R.id.variantsGroup)
        txtQuantity = root.findViewById(R.id.txtQuantity)
        addToBasketBtn = root.findViewById(R.id.addToBasketBtn)
        root.findViewById<View>(R.id.btnIncrement).setOnClickListener { viewModel.incrementQuantity() }
        root.findViewById<View>(R.id.btnDecrement).setOnClickListener { viewModel.decrementQuantity() }
        setScreenStateBinding(LayoutStateBinding(root.findViewById(R.id.layoutState)))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = DetailsFragmentArgs.fromBundle(requireArguments())

        viewModel.onProduct.observe(viewLifecycleOwner) { (product, _) -> showProduct(product) }
        viewModel.onPreFilledVariant.observe(viewLifecycleOwner) { checkVariant(it) }
        viewModel.onUserSelectVariant.observe(viewLifecycleOwner) { showPrice(it) }
        viewModel.onUpdateQuantity.observe(viewLifecycleOwner) { txtQuantity.text = it.toString() }
        viewModel.outOfStock.observe(viewLifecycleOwner) {
            txtOutOfStock.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.onButtonDisabled.observe(viewLifecycleOwner) { addToBasketBtn.isEnabled = !it }
        viewModel.onUpdateFinalPrice.observe(viewLifecycleOwner) { (editing, total, currency) ->
            val label = getString(if (editing) R.string.update_basket else R.string.add_to_basket)
            addToBasketBtn.text = String.format(Locale.ENGLISH, "%s · %.3f %s", label, total, currency.orEmpty()).trim()
        }
        viewModel.validateVariants.observe(viewLifecycleOwner) { showMessageRes(R.string.choose_variant_first, false) }
        viewModel.validateCustomField.observe(viewLifecycleOwner) {
            showMessage(getString(R.string.custom_field_required, it.title.orEmpty()), false)
        }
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
            if (variant.pk != viewModel.pk) viewModel.setUserSelectedVariant(variant)
        }

        if (viewModel.parentProduct == null) {
            viewModel.initFromCartItem(args.productId.takeIf { it > 0 }, args.cartItem)
        }
    }

    private fun showProduct(product: Product) {
        txtName.text = product.name
        txtDescription.text = product.formattedDescriptionCompact
        showPrice(product)
        DataBindingUtil.getDefaultComponent()?.a()
            ?.loadImage(imgProduct, product.productImage, 0f, 0f, 0, false, 0f, null, null)

        val variants = product.variants.orEmpty().filterNotNull()
        txtVariantsTitle.visibility = if (variants.isEmpty()) View.GONE else View.VISIBLE
        variantsGroup.removeAllViews()
        variants.forEach { variant ->
            variantsGroup.addView(RadioButton(requireContext()).apply {
                id = View.generateViewId()
                tag = variant
                text = variant.attributes.orEmpty().joinToString(" / ") { it.value.orEmpty() }
                    .ifEmpty { variant.name.orEmpty() }
            })
        }
        showCustomFields(product)
    }

    /** The product's custom fields, filled in on the custom fields screen under the variants. */
    private fun showCustomFields(product: Product) {
        val fields = product.customFields.orEmpty()
        requireView().findViewById<View>(R.id.fragmentCustomFields).visibility = if (fields.isEmpty()) View.GONE else View.VISIBLE
        if (fields.isEmpty()) return
        val fragment = childFragmentManager.findFragmentByTag(FashionCustomFieldsFragment.TAG) as FashionCustomFieldsFragment?
            ?: FashionCustomFieldsFragment().also {
                childFragmentManager.beginTransaction().replace(R.id.fragmentCustomFields, it, FashionCustomFieldsFragment.TAG).commitNow()
            }
        fragment.setListener(this)
        fragment.loadCustomFields(fields to product.price?.finalCurrency.orEmpty())
    }

    /** The custom fields' prices by field id changed: they go into the total. */
    override fun onResult(resultData: HashMap<String?, Double?>) {
        val prices = HashMap<String, Double>()
        resultData.forEach { (id, price) -> if (id != null && price != null) prices[id] = price }
        viewModel.setCustomFieldsPriceMap(prices)
        if (viewModel.cartItem != null) viewModel.updateButtonState()
    }

    /** The custom fields were checked: a basket item being edited may be saved once they differ. */
    override fun onConfirm() {
        if (viewModel.cartItem != null) viewModel.updateButtonState()
    }

    /** Checks the variant's button without choosing it again. */
    private fun checkVariant(variant: Product) {
        for (i in 0 until variantsGroup.childCount) {
            val button = variantsGroup.getChildAt(i) as RadioButton
            if ((button.tag as Product).pk == variant.pk && !button.isChecked) button.isChecked = true
        }
        showPrice(variant)
    }

    /** The price of [product] as shown (converted to the selected currency), then the price before its promotion. */
    private fun showPrice(product: Product) {
        val price = product.promotionsPrice ?: product.price?.value
        val before = if (product.promotions != null) product.price?.value else null
        DataBindingUtil.getDefaultComponent()?.a()?.setPriceText(newPriceTxt, price, before, true, true, null, null)
            ?: run { newPriceTxt.text = price }
    }
}
