/*
 * Shows partner logos in a list, where each row inflates its own data binding and receives the
 * logo URL plus the app's current language.
 */
package menu.partners

import android.view.LayoutInflater
import android.view.ViewGroup
import com.elnevik.storefrontapp.app.databinding.ViewItemPartnersBinding
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

class PartnersAdapter : BaseRecyclerAdapter<String>() {

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<String> {
        val inflater = LayoutInflater.from(parent.context)
        // Not attached to the parent here, because the RecyclerView adds the row itself.
        val binding = ViewItemPartnersBinding.inflate(
            inflater,
            parent,
            false
        )
        return PartnerViewHolder(binding)
    }

    inner class PartnerViewHolder(binding: ViewItemPartnersBinding) :
        BaseViewHolder<String>(binding) {

        override fun bind(position: Int, item: String?) {
            binding as ViewItemPartnersBinding
            binding.setLanguage(appContextWrapper.getLanguage())
            binding.setLogoUrl(item)
            // Applies the bound values now so a recycled row does not briefly keep its previous
            // logo.
            binding.executePendingBindings()
        }

    }
}
