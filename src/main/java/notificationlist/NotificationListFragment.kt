/*
 * Shows notifications from NotificationListViewModel in a RecyclerView whose inner adapter reads
 * the fragment's own list. The view model drives the list through three LiveData: clearAdapter
 * empties it, notificationList appends a page, and showEmptyNotification toggles the empty text.
 * Scrolling to the last row asks for the next page. Tapping an unread row asks the view model to
 * mark it read and then rebinds that row.
 */
package notificationlist

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnevik.storefrontapp.data.pushNotification.models.NotificationItem
import com.makane.sotcafe.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.base.BaseFragment
import ui.base.BaseViewModel

/**
 * The device's notifications, ten a page (the next page loads at the end of the list); unread ones
 * are bold, and opening one marks it read.
 */
class NotificationListFragment : BaseFragment() {

    private val viewModel: NotificationListViewModel by viewModel()
    /**
     * Shared backing list for the adapter, which reads it by position. Every change to it must be
     * followed by the matching notify call.
     */
    private val items = mutableListOf<NotificationItem>()
    private val adapter = NotificationsAdapter()

    override fun getViewModel(): BaseViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_notification_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = view.findViewById<RecyclerView>(R.id.notificationsRecycler)
        val layoutManager = LinearLayoutManager(requireContext())
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Runs on every scroll event while the last row is visible, so repeated load-more
                // requests can reach the view model. With no rows, both sides are -1
                // (RecyclerView.NO_POSITION), so the condition also holds then.
                if (layoutManager.findLastVisibleItemPosition() == items.size - 1) viewModel.loadNotifications(isLoadMore = true)
            }
        })
        viewModel.clearAdapter.observe(viewLifecycleOwner) {
            items.clear()
            adapter.notifyDataSetChanged()
        }
        // Appends the page after the rows already shown and notifies only the inserted range. For
        // example, 10 shown rows plus a page of 10 inserts positions 10 to 19. A null page inserts
        // nothing.
        viewModel.notificationList.observe(viewLifecycleOwner) { page ->
            val start = items.size
            items.addAll(page.orEmpty())
            adapter.notifyItemRangeInserted(start, items.size - start)
        }
        // The empty text shows only when the view model reports empty and no rows are held, so a
        // late empty report never covers loaded rows.
        viewModel.showEmptyNotification.observe(viewLifecycleOwner) { empty ->
            view.findViewById<View>(R.id.emptyNotificationsTxt).isVisible = empty && items.isEmpty()
        }
    }

    private inner class NotificationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.notification_item, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val title = holder.itemView.findViewById<TextView>(R.id.notificationTitleTxt)
            title.text = item.title
            // Every status other than READ, unknown ones included, renders bold.
            title.setTypeface(null, if (item.status == READ) Typeface.NORMAL else Typeface.BOLD)
            holder.itemView.findViewById<TextView>(R.id.notificationBodyTxt).text = item.body
            // The listener captures the item of this bind, so a recycled row gets a fresh listener
            // for its new item.
            holder.itemView.setOnClickListener {
                if (item.status != READ) {
                    viewModel.markNotificationAsRead(item)
                    // Rebinds the row at its current adapter position so the typeface reflects
                    // whatever status the item holds after the call.
                    notifyItemChanged(holder.bindingAdapterPosition)
                }
            }
        }
    }

    /**
     * READ is compared against each item's status both when binding and when handling a tap.
     */
    companion object {
        /** The status of a notification the user has read. */
        private const val READ = 3
    }
}
