/*
 * Routes observed values to a ShopByCategoryFragment, with caseId choosing what one instance
 * handles: a collection to navigate to, the collection list, two kinds of loading signal, or the
 * category list. Each list update clears its adapter and then adds the new items, so the new list
 * replaces the old one.
 */
package app.shopbycategory;

import androidx.lifecycle.Observer;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.elnevik.storefrontapp.data.product.models.Collections;
import com.elnevik.storefrontapp.fashion.home.shopbycategory.ShopByCategoryFragment;

import java.util.List;

import ui.base.BaseRecyclerAdapter;

import fashion.home.ShopByCategoryFragmentDirections;

import kotlin.jvm.internal.Intrinsics;

public final class CollectionObserver implements Observer {
	/**
	 * Values 0 to 3 select a case; any other value falls through to the category list.
	 */
	public final int caseId;
	public final ShopByCategoryFragment fragment;

	@Override
	public final void
	onChanged(
			Object value) {

		switch (this.caseId) {
			case 0:
				Collections collection = (Collections) value;
				NavController findNavController = NavHostFragment.findNavController(fragment);
				Intrinsics.checkNotNullExpressionValue(findNavController, "NavHostFragment.findNavController(this)");
				// A collection whose type is null navigates without an argument; otherwise the
				// collection itself is passed on.
				findNavController.navigate(collection.getType() == null ? ShopByCategoryFragmentDirections.Companion.showCollection() : ShopByCategoryFragmentDirections.Companion.showCollection(collection));
				return;
			case 1:
				List collections = (List) value;
				fragment.getCollectionsAdapter().clearItems();
				BaseRecyclerAdapter collectionsAdapter = fragment.getCollectionsAdapter();
				Intrinsics.checkNotNullExpressionValue(collections, "it1");
				collectionsAdapter.addItems(collections);
				// The arrival of collections ends the loading state.
				fragment.setLoading(false);
				return;
			case 2:
				ShopByCategoryFragment.toggleLoading(this.fragment, (Boolean) value);
				return;
			case 3:
				Boolean loading = (Boolean) value;
				// Throws NullPointerException on a null value before it is unboxed.
				Intrinsics.checkNotNullExpressionValue(loading, "it");
				fragment.setLoading(loading.booleanValue());
				return;
			default:
				List categories = (List) value;
				fragment.getCategoriesAdapter().clearItems();
				BaseRecyclerAdapter categoriesAdapter = fragment.getCategoriesAdapter();
				Intrinsics.checkNotNullExpressionValue(categories, "it");
				categoriesAdapter.addItems(categories);
				return;
		}
	}

	public CollectionObserver(ShopByCategoryFragment fragment, int caseId) {
		this.caseId = caseId;
		this.fragment = fragment;
	}
}
