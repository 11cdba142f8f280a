package androidx.databinding;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The mapper DataBindingUtil instantiates (the binding compiler generates it): from a layout id to
 * the binding class that binds it. Each generated-style binding inflated through DataBindingUtil
 * adds one {@code add(R.layout.x, "x", XBinding::new)} line to {@link AppMapper}.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    public DataBinderMapperImpl() {
        addMapper(new AppMapper());
    }

    /** Makes the binding of one layout from its component and root view. */
    interface Factory {
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    static final class AppMapper extends DataBinderMapper {
        private final Map<Integer, Factory> factories = new HashMap<>();
        private final Map<String, Integer> layoutIds = new HashMap<>();

        AppMapper() {
        }

        private void add(int layoutId, String layoutName, Factory factory) {
            factories.put(layoutId, factory);
            layoutIds.put("layout/" + layoutName + "_0", layoutId);
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            Factory factory = factories.get(layoutId);
            return factory == null ? null : factory.create(component, view);
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            if (views == null || views.length == 0) {
                return null;
            }
            return getDataBinder(component, views[0], layoutId);
        }

        @Override
        public int getLayoutId(String tag) {
            Integer layoutId = tag == null ? null : layoutIds.get(tag);
            return layoutId == null ? 0 : layoutId;
        }

        @Override
        public String convertBrIdToString(int localId) {
            return null;
        }
    }
}
