package app.ui.menu

import android.view.View
import androidx.core.view.isVisible
import app.databinding.ParentCollectionsItemViewBinding
import com.elnevik.storefrontapp.data.product.models.Collections

/**
 * The click on a side-menu collection's title: a collection with children shows or hides them,
 * one without opens it through the parent adapter's item click listener.
 */
class CollectionTitleClickListener(
    private val collection: Collections?,
    private val binding: ParentCollectionsItemViewBinding,
    private val adapter: CollectionsParentAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (collection?.hasChilds == true) {
            binding.recycler.isVisible = !binding.recycler.isVisible
        } else {
            adapter.getOnItemClickListener()?.onItemClick(view, collection, position)
        }
    }
}
