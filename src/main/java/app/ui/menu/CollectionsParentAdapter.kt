/*
 * Shows each collection as a row with its title and a nested list of its children.
 * createItemViewHolder inflates the row and sets up its inner RecyclerView, and all rows share one
 * view pool. Each view holder resolves its own child adapter once, lazily, through
 * ChildAdapterProvider. On every bind that child adapter's items are replaced with the
 * collection's children. Clicks on child items go through CollectionClickListener to this
 * adapter's item click listener.
 */
package app.ui.menu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ParentCollectionsItemViewBinding
import com.elnevik.storefrontapp.data.product.models.Collections
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.mp.KoinPlatformTools
import ui.base.BaseRecyclerAdapter
import ui.base.BaseViewHolder

/**
 * Parent adapter for displaying collections and their children in a RecyclerView.
 *
 * This adapter inflates the [ParentCollectionsItemViewBinding].
 */
class CollectionsParentAdapter :
    BaseRecyclerAdapter<Collections>() {

    /**
     * Each row's inner RecyclerView uses this pool, so child item views released by one row can be
     * reused by another row.
     */
    private val viewPool = RecyclerView.RecycledViewPool()

    /**
     * Resolves the child [CollectionsAdapter] from the Koin scope of the given component.
     */
    class ChildAdapterProvider(
        private val component: KoinComponent,
        private val qualifier: Qualifier?,
        private val params: ParametersDefinition?
    ) : Function0<CollectionsAdapter> {

        @OptIn(org.koin.core.annotation.KoinInternalApi::class)
        override fun invoke(): CollectionsAdapter {
            // CollectionsViewHolder implements only KoinComponent and not KoinScopeComponent, so
            // for it the cast yields null and the adapter comes from the root scope.
            val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
            return scope.get(CollectionsAdapter::class, qualifier, params)
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Collections> {
        val inflater = LayoutInflater.from(parent.context)
        val binding: ParentCollectionsItemViewBinding = ParentCollectionsItemViewBinding.inflate(inflater, parent, false)
        // With no item animator, replacing a row's children on rebind is not animated.
        binding.recycler.itemAnimator = null
        // Lets the inner list skip re-measuring itself when its item contents change.
        binding.recycler.setHasFixedSize(true)
        binding.recycler.setRecycledViewPool(viewPool)
        return CollectionsViewHolder(binding)
    }

    /**
     * View holder for displaying a collection and its children.
     */
    inner class CollectionsViewHolder(
        binding: ParentCollectionsItemViewBinding
    ) : BaseViewHolder<Collections>(binding), KoinComponent {

        /**
         * Child adapter for displaying the collection's children.
         */
        private val childAdapter: CollectionsAdapter by lazy(
            KoinPlatformTools.defaultLazyMode(),
            ChildAdapterProvider(this, null, null)
        )

        /**
         * childAdapter is created once per holder and kept when the holder is rebound. Clearing it
         * first stops the previous collection's children from staying in the list. A null
         * collection or null children leaves the list empty.
         */
        override fun bind(position: Int, collection: Collections?) {
            val binding = this.binding as ParentCollectionsItemViewBinding
            binding.setColorScheme(this@CollectionsParentAdapter.appContextWrapper.colorScheme)
            binding.recycler.adapter = childAdapter

            childAdapter.run {
                clearItems()
                collection?.children?.let { children -> addItems(children) }
            }

            binding.title = collection?.title
            binding.hasChilds = collection?.hasChilds
            binding.showLoadMore = false

            binding.titleTxt.setOnClickListener(
                CollectionTitleClickListener(collection, binding, this@CollectionsParentAdapter, position)
            )

            // The listener is set again on every bind. With this constructor it forwards each
            // child click, with the clicked item and its position, to this adapter's current item
            // click listener.
            childAdapter.setOnItemClickListener(CollectionClickListener(this@CollectionsParentAdapter))
            this.binding.executePendingBindings()
        }
    }
}
