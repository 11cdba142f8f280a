package app.ui.menu

import android.view.View
import com.elnevik.storefrontapp.data.product.models.Collections
import ui.base.BaseRecyclerAdapter

/**
 * Listener class for clicks on items in a collection list: a child collection's click goes to the
 * child adapter's item click listener, which hands it to the parent adapter's.
 *
 * @param forward Hands a click on to the adapter's item click listener.
 */
class CollectionClickListener private constructor(
    private val forward: (View, Collections?, Int) -> Unit,
    private val collection: Collections?,
    private val position: Int
) : BaseRecyclerAdapter.OnItemClickListener<Collections?>, View.OnClickListener {

    /** Hands the child adapter's item clicks to the parent adapter's item click listener. */
    constructor(parent: CollectionsParentAdapter) :
        this({ view, clicked, at -> parent.getOnItemClickListener()?.onItemClick(view, clicked, at) }, null, -1)

    /** The click on the name of [collection], at [position] of the child adapter. */
    constructor(adapter: CollectionsAdapter, collection: Collections?, position: Int) :
        this({ view, clicked, at -> adapter.getOnItemClickListener()?.onItemClick(view, clicked, at) }, collection, position)

    override fun onItemClick(view: View, obj: Collections?, position: Int) {
        forward(view, obj, position)
    }

    override fun onClick(view: View) {
        forward(view, collection, position)
    }
}
