package com.elnevik.storefrontapp.fashion.basket.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import app.databinding.FashionCartBinding
import app.fashion.cart.CartAdapter
import app.fashion.cart.CartViewModel
import com.makane.sotcafe.R
import com.elnevik.storefrontapp.data.basket.models.CartItem
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewModel

class FashionCartFragment : BaseFragment() {

    private lateinit var viewBinding: FashionCartBinding
    val adapter: CartAdapter by lazy { getKoinScope().get<CartAdapter>() }

    private var allowDisableEditQuantity: Boolean = false
    val viewModel: CartViewModel by viewModel()

    fun enableEditQuantity() {
        allowDisableEditQuantity = true
        adapter.enableEditing()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewBinding = FashionCartBinding.inflate(inflater, container, false)

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.viewModel = sharedViewModel.localization

        viewBinding.cartRc.adapter = adapter
        viewModel.cartItems.observe(viewLifecycleOwner, Observer {
            adapter.listUpdated(it)
        })

        viewModel.showConfirmationDialog.observe(viewLifecycleOwner, Observer {

        })

        viewModel.editProduct.observe(viewLifecycleOwner, Observer {

        })

        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClick(view: View, `object`: Any?, type: Int) {
                val model = `object` as CartItem?
                if (model != null) {
                    when (view.id) {
                        R.id.btnMinus -> {
                            decreaseQuantity(model)
                        }
                        R.id.btnPlus -> {
                            increaseQuantity(model)
                        }
                        else -> {
                            // Opening the product is only possible while quantity editing is not enabled
                            if (!allowDisableEditQuantity) {
                                viewModel.getProductById(model.product?.parent_pk, model)
                            }
                        }
                    }
                }
            }

            fun decreaseQuantity(item: CartItem) {
                viewModel.decreaseQuantity(item)
            }

            fun increaseQuantity(item: CartItem) {
                item.quantity?.toInt()
                viewModel.updateQuantity(1, item.key)
            }
        })
    }

    override fun notifyLoadingChanged(isLoading: Boolean) {
        viewBinding.loading = isLoading
    }

    override fun getBaseViewModel(): BaseViewModel? = viewModel

    companion object {
        const val TAG: String = "CartFragment"
        const val ARG_IS_WITH_TEXT: String = "ARG_IS_WITH_TEXT"
    }
}
