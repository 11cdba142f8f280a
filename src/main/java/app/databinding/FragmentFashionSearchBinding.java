/*
 * Binds the search screen and derives which panel shows from two remembered values, the empty flag
 * and the query without results. Each setter stores its value and calls bind, which recomputes the
 * visibility of the invitation, the no-result panel, the results list and the clear action
 * together, so the order of the two setter calls does not change the final state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.makane.sotcafe.R;

/**
 * Binding of fragment_fashion_search: the search field, the results, the state before a search
 * (empty layout) and the state of a search without results, and the error states.
 */
public class FragmentFashionSearchBinding {

    @NonNull
    private final View root;
    @NonNull
    public final EditText searchET;
    @NonNull
    public final TextView clearTV;
    @NonNull
    public final RecyclerView resultsRecyclerView;
    @NonNull
    public final View emptyLayout;
    @NonNull
    public final View noResultLayout;
    @NonNull
    public final TextView noResultTitleTV;
    @NonNull
    public final LayoutStateBinding layoutState;

    /**
     * Starts true, but the views only follow it once a setter has called bind.
     */
    private boolean mIsEmpty = true;
    @Nullable
    private String mNoResultQuery;

    private FragmentFashionSearchBinding(@NonNull View root) {
        this.root = root;
        this.searchET = root.findViewById(R.id.searchET);
        this.clearTV = root.findViewById(R.id.clearTV);
        this.resultsRecyclerView = root.findViewById(R.id.resultsRecyclerView);
        this.emptyLayout = root.findViewById(R.id.emptyLayout);
        this.noResultLayout = root.findViewById(R.id.noResultLayout);
        this.noResultTitleTV = root.findViewById(R.id.noResultTitleTV);
        this.layoutState = new LayoutStateBinding(root.findViewById(R.id.layoutState));
    }

    @NonNull
    public static FragmentFashionSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return new FragmentFashionSearchBinding(inflater.inflate(R.layout.fragment_fashion_search, parent, attachToParent));
    }

    @NonNull
    public View getRoot() {
        return root;
    }

    /** Nothing searched yet: the invitation to search, in place of the results. */
    public void setIsEmpty(boolean isEmpty) {
        mIsEmpty = isEmpty;
        bind();
    }

    /** The query that found nothing, or null when the last search found products. */
    public void setNoResultQuery(@Nullable String query) {
        mNoResultQuery = query;
        bind();
    }

    private void bind() {
        // The no-result panel needs both a search (not empty) and a query: for example mIsEmpty
        // false and query "abc" gives noResult true, so only the no-result panel and clear are
        // shown, while mIsEmpty true hides that panel whatever the query.
        boolean noResult = !mIsEmpty && mNoResultQuery != null;
        emptyLayout.setVisibility(mIsEmpty ? View.VISIBLE : View.GONE);
        noResultLayout.setVisibility(noResult ? View.VISIBLE : View.GONE);
        resultsRecyclerView.setVisibility(mIsEmpty || noResult ? View.GONE : View.VISIBLE);
        clearTV.setVisibility(mIsEmpty ? View.GONE : View.VISIBLE);
        if (noResult) {
            // The title formats the query into the search_no_result_title string; it is only
            // rewritten when there is a query to show.
            noResultTitleTV.setText(root.getContext().getString(R.string.search_no_result_title, mNoResultQuery));
        }
    }
}
