package notificationlist

import android.view.LayoutInflater
import android.view.ViewGroup
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder
import com.elnevik.storefrontapp.data.store.models.Branch
import databinding.RelevantBranchesItemBinding

class BranchesAdapter() : BaseRecyclerAdapter<Branch>() {
    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<RelevantBranchesItemBinding> {
        val binding: RelevantBranchesItemBinding = RelevantBranchesItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return BranchViewHolder(binding)
    }

        inner class BranchViewHolder(binding: RelevantBranchesItemBinding) :
            BaseViewHolder<RelevantBranchesItemBinding>(binding) {
            override fun bind(position: Int, item: Branch?) {
                binding.language = appContextWrapper.language
                binding.name.text = item?.name
                binding.executePendingBindings()

            }
        }
}
