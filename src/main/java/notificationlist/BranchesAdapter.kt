/*
 * Displays a list of Branch items in a RecyclerView. Each view holder inflates a
 * RelevantBranchesItemBinding row and fills it with the branch name and the wrapper's current
 * language.
 */
package notificationlist

import android.view.LayoutInflater
import android.view.ViewGroup
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder
import com.elnevik.storefrontapp.data.store.models.Branch
import databinding.RelevantBranchesItemBinding

class BranchesAdapter() : BaseRecyclerAdapter<Branch>() {
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Branch> {
        val binding: RelevantBranchesItemBinding = RelevantBranchesItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return BranchViewHolder(binding)
    }

        inner class BranchViewHolder(binding: RelevantBranchesItemBinding) :
            BaseViewHolder<Branch>(binding) {
            override fun bind(position: Int, item: Branch?) {
                // The base holder keeps the binding as its general type, so it is cast back here
                // to reach this row's generated fields; a null item leaves the name text null.
                val binding = binding as RelevantBranchesItemBinding
                binding.language = appContextWrapper.language
                binding.name.text = item?.name
                binding.executePendingBindings()

            }
        }
}
