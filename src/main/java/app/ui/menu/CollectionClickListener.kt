package app.ui.menu

import android.view.View
import com.elnevik.storefrontapp.data.product.models.Collections
import ui.base.BaseRecyclerAdapter

/**
 * Listener class for clicks on items in a collection list.
 *
 * @param parent The parent adapter whose item click listener receives the clicks.
 */
class CollectionClickListener(private val parent: CollectionsParentAdapter) :
    BaseRecyclerAdapter.OnItemClickListener<Collections> {

    override fun onItemClicked(view: View, collection: Collections?, position: Int) {
        parent.onItemClickListener?.onItemClicked(view, collection, position)
    }
}
