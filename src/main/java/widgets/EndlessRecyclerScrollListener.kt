package widgets

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page ([onLoadMore]) when a list scrolled down comes within [visibleThreshold]
 * items of its end; asks once per growth of the list. (Its callers import it also as
 * com.elnevik.storefrontapp.utils and paging EndlessRecyclerScrollListener.)
 */
abstract class EndlessRecyclerScrollListener(
    private val layoutManager: RecyclerView.LayoutManager,
    private val visibleThreshold: Int = 2
) : RecyclerView.OnScrollListener() {

    private var previousTotalItemCount = 0

    abstract fun onLoadMore()

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy <= 0) return
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = when (layoutManager) {
            is GridLayoutManager -> layoutManager.findLastVisibleItemPosition()
            is LinearLayoutManager -> layoutManager.findLastVisibleItemPosition()
            else -> return
        }
        if (totalItemCount > previousTotalItemCount && lastVisibleItem + visibleThreshold >= totalItemCount - 1) {
            previousTotalItemCount = totalItemCount
            onLoadMore()
        }
    }

    /** Starts over, for a list that was emptied and is loaded again from its first page. */
    fun resetState() {
        previousTotalItemCount = 0
    }

    /** The same as [resetState]. */
    fun reset() = resetState()
}
