/*
 * Lists the cart's lines through the adapter. Taps on a line's controls go to CartViewModel, and
 * any other tap goes to the subclass's openItem. Before a line is removed, showConfirmationDialog
 * raises a confirmation whose result is handled by ConfirmDialogListener. The fragment-scoped
 * BasketViewModel feeds the progress flag and messages. The details dialog builds rows with a bold
 * title followed by the value from the product's attributes and the line's custom fields,
 * replacing option ids with option names.
 */
package com.elnevik.storefrontapp.ui.basket.cart

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.CartBinding
import cart.CartAdapter
import cart.CartItemClickListener
import cart.CartViewModel
import cart.ConfirmDialogListener
import cart.CustomFieldAdapter
import com.elnevik.storefrontapp.data.basket.models.CartItem
import com.elnevik.storefrontapp.data.store.models.ProductImageAppearance
import com.elnevik.storefrontapp.ui.basket.BasketViewModel
import com.makane.sotcafe.R
import dialog.ConfirmationDialog
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel

/**
 * The cart's lines (layout cart): + and − change a line's quantity, − at 1 asks before it removes the
 * line, a line's details list its chosen options; the basket around it (total, checkout) and where a
 * tapped line opens are the subclass's.
 */
abstract class CartFragment : BaseFragment() {

    lateinit var viewBinding: CartBinding
    /**
     * Both are scoped to this fragment, not to the activity.
     */
    val viewModel: CartViewModel by viewModel()
    val basketViewModel: BasketViewModel by viewModel()
    /**
     * Resolved from the dependency container on first use, which is in onViewCreated.
     */
    val adapter: CartAdapter by lazy { getKoin().get<CartAdapter>() }

    override fun getViewModel(): BaseViewModel? = viewModel

    /** Opens [item]'s product to edit the line. */
    abstract fun openItem(item: CartItem)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = CartBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.colorScheme = appContextWrapper.colorScheme
        // Without store theme settings, product images fall back to ProductImageAppearance.Non.
        adapter.imageTheme = appContextWrapper.store?.themeSettings?.productsImages ?: ProductImageAppearance.Non
        viewBinding.cartRc.adapter = adapter

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener<CartItem> {
            override fun onItemClick(view: View, obj: CartItem?, position: Int) {
                // only the line's own views tell which one was tapped (the row around them has no id)
                val item = obj?.takeIf { view.id != View.NO_ID } ?: return
                // Here position is an action code, not a list index. The three
                // CartItemClickListener constants pick plus, minus or details, and any other value
                // opens the line.
                when (position) {
                    // Plus adds one by the line's key. Minus gets the whole item so the view model
                    // can see its quantity and ask before removing a line at 1.
                    CartItemClickListener.PLUS -> viewModel.updateQuantity(1, item.key)
                    CartItemClickListener.MINUS -> viewModel.decrementQuantity(item)
                    CartItemClickListener.DETAILS -> showItemDetails(item)
                    else -> openItem(item)
                }
            }
        })

        viewModel.showConfirmationDialog.observe(viewLifecycleOwner) {
            val dialog = ConfirmationDialog.newInstance(
                R.string.delete_item_title, R.string.delete_item_message, R.string.delete_item, R.string.keep_item
            )
            // it is the view model's payload for the line in question, passed on with the dialog
            // and this fragment.
            dialog.listener = ConfirmDialogListener(dialog, this, it)
            dialog.show(childFragmentManager, ConfirmationDialog.TAG)
        }
        basketViewModel.loading.observe(viewLifecycleOwner) { viewBinding.showProgress = it }
        // The basket's resource-id and text messages are both shown here with their success flag.
        basketViewModel.toastRid.observe(viewLifecycleOwner) { showMessageRes(it.first, it.second) }
        basketViewModel.toast.observe(viewLifecycleOwner) { showMessage(it.first, it.second) }
    }

    /**
     * Writes the same showProgress flag as the basket's loading observer, so whichever reports
     * last decides what shows.
     */
    override fun notifyLoadingChanged(isLoading: Boolean) {
        viewBinding.showProgress = isLoading
    }

    /** Lists [item]'s variant attributes and filled custom fields, each as "title: values". */
    private fun showItemDetails(item: CartItem) {
        val lines = mutableListOf<SpannableStringBuilder>()
        item.product?.attributes?.forEach { attribute -> lines.add(detailLine(attribute.key, attribute.value)) }
        item.customFields?.forEach { field ->
            val options = item.product?.customFields?.firstOrNull { it.id == field.id }?.options ?: field.options
            // Blank values are dropped, and each remaining value is looked up as an option id. For
            // example, values "3" and " " with option 3 named Large give just Large, and an id
            // with no match is shown as is.
            val values = field.value.orEmpty().filter { it.isNotBlank() }
                .map { value -> options?.firstOrNull { it.id == value }?.name ?: value }
            // A field left with no values adds no row; several values are joined with ", ".
            if (values.isNotEmpty()) lines.add(detailLine(field.title, values.joinToString()))
        }
        val detailsAdapter = CustomFieldAdapter()
        // The list is built in code as the dialog's view, with attribute rows first and then
        // custom-field rows.
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = detailsAdapter
        detailsAdapter.addItems(lines)
        AlertDialog.Builder(requireContext())
            .setTitle(item.product?.name)
            .setView(list)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private fun detailLine(title: String?, value: String?): SpannableStringBuilder {
        // The bold span is set before ": " and the value are appended. Because it is exclusive at
        // both ends, only the title is bold.
        val line = SpannableStringBuilder(viewModel.wrapUnicode(title.orEmpty()))
        line.setSpan(StyleSpan(Typeface.BOLD), 0, line.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        line.append(": ").append(viewModel.wrapUnicode(value.orEmpty()))
        return line
    }
}
