/*
 * Shows a list of payment methods from the payment SDK, each row with a localized name and an
 * image loaded by Glide. A tap on the name or the image goes to PaymentMethodClickListener with
 * the adapter, the item, its position and a code telling which view was tapped.
 */
package app.payment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.MyFatoorahPaymentMethodItemBinding
import com.bumptech.glide.Glide
import com.makane.sotcafe.R
import com.myfatoorah.sdk.entity.initiatepayment.PaymentMethod
import java.util.Locale
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

class PaymentMethodAdapter : BaseRecyclerAdapter<PaymentMethod>() {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<PaymentMethod> {
        val inflater = LayoutInflater.from(parent.context)
        val binding: MyFatoorahPaymentMethodItemBinding =
            DataBindingUtil.inflate(inflater, R.layout.my_fatoorah_payment_method_item, parent, false)
        return PaymentMethodViewHolder(binding)
    }

    inner class PaymentMethodViewHolder(val itemBinding: MyFatoorahPaymentMethodItemBinding) : BaseViewHolder<PaymentMethod>(itemBinding) {
        /**
         * item may be null; every read uses a safe call, so a null item passes null to the name
         * text and to Glide.
         */
        override fun bind(position: Int, item: PaymentMethod?) {
            val binding = itemBinding
            with(item as PaymentMethod?) {
                binding.appContext = appContextWrapper.appContext
                // Only a default locale whose language is Arabic picks the Arabic name; any other
                // locale gets the English one.
                binding.name.text = if (Locale.getDefault().language == "ar") this?.paymentMethodAr else this?.paymentMethodEn
                Glide.with(binding.image).load(this?.imageUrl).into(binding.image)
                // 0 marks a click on the name, 1 a click on the image
                binding.name.setOnClickListener(PaymentMethodClickListener(this@PaymentMethodAdapter, this, position, 0))
                binding.image.setOnClickListener(PaymentMethodClickListener(this@PaymentMethodAdapter, this, position, 1))
                // Applies the bindings now rather than on the next frame, so a recycled row does
                // not briefly show the previous item's data.
                binding.executePendingBindings()
            }

        }
    }
}
