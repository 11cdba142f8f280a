package ui.base

import android.os.Handler
import android.os.Looper
import android.text.BidiFormatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LoaderRowBinding
import com.makane.sotcafe.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

/**
 * Base Recycler Adapter class to display list of the given type
 *
 */
abstract class BaseRecyclerAdapter<M> : RecyclerView.Adapter<BaseViewHolder<M>>(),
    KoinComponent {
    private var onItemClickListener: OnItemClickListener<M>? = null
    val list: MutableList<M> = ArrayList()
    val items: MutableList<M> get() = list
    private var currentState = ItemState.STATE_NORMAL
    /**
     * Every mutation below is posted to the main looper, so list changes and their notify calls
     * run on the UI thread in the order they were posted. The change happens later, not when the
     * method returns.
     */
    private val rvHandler = Handler(Looper.getMainLooper())


    val appContextWrapper:AppContextWrapper by inject()

    /**
     * Both view types are negative. A subclass that overrides getItemViewType should not return
     * -2, or its rows will be built as loader rows.
     */
    enum class ItemState {
        STATE_LOADING {
            override fun viewType(): Int {
                return -2
            }
        },

        STATE_NORMAL {
            override fun viewType(): Int {
                return -1
            }
        };

        abstract fun viewType(): Int


    }

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<M>

    fun getState(): ItemState {
        return currentState
    }

    fun getItem(position: Int): M? {
        return if (position < 0 || position >= list.size) {
            null
        } else {
            list[position]
        }
    }

    /**
     * While loading there is one extra loader row after the data. For example, 10 items give a
     * count of 11, and position 10 is the loader.
     */
    override fun getItemCount(): Int {
        return if (currentState === ItemState.STATE_LOADING) {
            list.size + 1
        } else {
            list.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every data row gets -1, so createItemViewHolder receives -1 unless a subclass overrides
        // this method.
        return if (position >= list.size) ItemState.STATE_LOADING.viewType() else ItemState.STATE_NORMAL.viewType()
    }

    /**
     * add items to list
     * @param items list of given type
     */
    fun addItems(items: List<M>) {
        rvHandler.post {
            list.addAll(items)
            // The start index is computed after addAll. For example, a list of 5 plus 3 new items
            // has size 8, so the range starts at 5 with a count of 3.
            notifyItemRangeInserted(
                list.size - items.size,
                items.size
            )
        }

    }

    /**
     * add item to the given position in the list
     * @param itemMode object of given type
     * @param position position in the list
     */
    fun insertItem(itemMode: M, position: Int) {
        rvHandler.post {
            // The position must be within 0..size when the post runs, or add throws
            // IndexOutOfBoundsException.
            list.add(position, itemMode)
            notifyItemInserted(position)
        }

    }

    /**
     * add item to list
     * @param itemMode object of given type
     */
    fun addItem(itemMode: M) {
        rvHandler.post {
            list.add(itemMode)
            notifyItemInserted(list.size - 1)
        }

    }

    /**
     * clear all list items
     */
    fun clearItems() {
        rvHandler.post {
            list.clear()
            notifyDataSetChanged()
        }

    }

    /**
     * remove the item at the given position, if it exists
     * @param position position in the list
     */
    fun removeItem(position: Int) {
        rvHandler.post {
            // Bounds are checked inside the post because earlier posted changes may have resized
            // the list since the call.
            if (position >= 0 && position < list.size) {
                list.removeAt(position)
                notifyItemRemoved(position)
            }
        }

    }

    /**
     * set list with loading view
     * @param loading is list in loading state or not.
     */
    fun setLoading(loading: Boolean) {
        rvHandler.post {
            currentState = if (loading) ItemState.STATE_LOADING else ItemState.STATE_NORMAL
            // The loader row appears or disappears, so the whole set is refreshed.
            notifyDataSetChanged()
        }

    }

    /**
     * check if the given position is last or not
     */
    fun isLastPosition(position: Int): Boolean {
        // The loader row is ignored. An empty list matches only -1.
        return position == list.size - 1
    }

    /**
     * create a list item's view holder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<M> {
        return if (viewType == ItemState.STATE_LOADING.viewType()) {
            val inflater = LayoutInflater.from(parent.context)
            val binding: LoaderRowBinding = LoaderRowBinding.inflate(
                inflater,
                parent,
                false
            )
            // The loader holder is typed for Void?, so it must never get a model. onBindViewHolder
            // returns before bind for it.
            LoaderViewHolder(binding) as BaseViewHolder<M>
        } else {
            createItemViewHolder(parent, viewType)
        }
    }

    /**
     * bind the row's data
     */
    override fun onBindViewHolder(holder: BaseViewHolder<M>, position: Int) {
        if (holder is LoaderViewHolder) {
            return
        }
        holder.bind(position, list[position])

        // The listener and position are read at click time, so a listener set later applies to
        // rows already bound, and moved rows report their current position. With NO_POSITION,
        // getItem gives null.
        holder.itemView.setOnClickListener { v ->

            if (onItemClickListener != null)
                onItemClickListener!!.onItemClick(v, getItem(holder.bindingAdapterPosition), holder.bindingAdapterPosition)

        }
    }

    fun getOnItemClickListener(): OnItemClickListener<M>? {
        return onItemClickListener
    }

    /**
     * Returns this for chaining.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<M>?): BaseRecyclerAdapter<M>? {
        this.onItemClickListener = onItemClickListener
        return this
    }

    interface OnItemClickListener<M> {
        fun onItemClick(view: View, obj: M?, position: Int)
    }

    class LoaderViewHolder(binding: LoaderRowBinding) :
        BaseViewHolder<Void?>(binding) {
        override fun bind(position: Int, model: Void?) {

            (binding as LoaderRowBinding).executePendingBindings()
        }

    }

    /**
     * wrap the text for bidirectional display in the current locale
     * @param value value to be wrapped
     */
    fun wrapBidiText(value: String): String {
        return BidiFormatter.getInstance(Locale.getDefault()).unicodeWrap(value)
    }

}
