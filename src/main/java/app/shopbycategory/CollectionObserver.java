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
	public final int caseId;
	public final ShopByCategoryFragment fragment;

	@Override
	public final void
	onChanged(
			Object T) {

		switch (this.caseId) {
			case 0:
				ShopByCategoryFragment this$0 = this.fragment;
				Collections it = (Collections) T;
				Intrinsics.checkNotNullParameter(this$0, "this$0");
				NavController findNavController = NavHostFragment.findNavController(this$0);
				Intrinsics.checkNotNullExpressionValue(findNavController, "NavHostFragment.findNavController(this)");
				findNavController.navigate(it.getType() == null ? ShopByCategoryFragmentDirections.Companion.showCollection() : ShopByCategoryFragmentDirections.Companion.showCollection(it));
				return;
			case 1:
				ShopByCategoryFragment this$02 = this.fragment;
				List it2 = (List) T;
				Intrinsics.checkNotNullParameter(this$02, "this$0");
				this$02.getCollectionsAdapter().clearItems();
				BaseRecyclerAdapter collectionsAdapter = this$02.getCollectionsAdapter();
				Intrinsics.checkNotNullExpressionValue(it2, "it1");
				collectionsAdapter.addItems(it2);
				this$02.setLoading(false);
				return;
			case 2:
				ShopByCategoryFragment.toggleLoading(this.fragment, (Boolean) T);
				return;
			case 3:
				ShopByCategoryFragment this$03 = this.fragment;
				Boolean it3 = (Boolean) T;
				Intrinsics.checkNotNullParameter(this$03, "this$0");
				Intrinsics.checkNotNullExpressionValue(it3, "it");
				this$03.setLoading(it3.booleanValue());
				return;
			default:
				ShopByCategoryFragment this$04 = this.fragment;
				List it4 = (List) T;
				Intrinsics.checkNotNullParameter(this$04, "this$0");
				this$04.getCategoriesAdapter().clearItems();
				BaseRecyclerAdapter categoriesAdapter = this$04.getCategoriesAdapter();
				Intrinsics.checkNotNullExpressionValue(it4, "it");
				categoriesAdapter.addItems(it4);
				return;
		}
	}

	public CollectionObserver(ShopByCategoryFragment shopByCategoryFragment, int i) {
		this.caseId = i;
		this.fragment = shopByCategoryFragment;
	}
}
