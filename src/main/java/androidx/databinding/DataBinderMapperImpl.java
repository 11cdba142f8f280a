/*
 * Binds inflated layouts to their binding classes by layout id. The constructor registers one
 * AppMapper, whose constructor fills two tables through add: layout id to factory, and root tag to
 * layout id. getDataBinder looks up the factory for an id and calls it with the component and root
 * view. getLayoutId reads the second table to turn a root view's tag back into its id.
 */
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

    /**
     * MergedDataBinderMapper consults the mappers added to it, so without this call the layouts
     * listed below are unknown to it.
     */
    public DataBinderMapperImpl() {
        addMapper(new AppMapper());
    }

    /** Makes the binding of one layout from its component and root view. */
    interface Factory {
        /**
         * Has the same shape as the binding classes' (DataBindingComponent, View) constructors, so
         * each one is passed as ClassName::new.
         */
        ViewDataBinding create(DataBindingComponent component, View root);
    }

    static final class AppMapper extends DataBinderMapper {
        /**
         * Keyed by the int layout id; a second add with the same id replaces the earlier factory.
         */
        private final Map<Integer, Factory> factories = new HashMap<>();
        /**
         * Keyed by the root tag in the form "layout/<name>_0", which is the form getLayoutId is
         * asked for.
         */
        private final Map<String, Integer> layoutIds = new HashMap<>();

        AppMapper() {
            // Each line registers one layout under both keys; a layout missing here gets a null
            // binding and a tag id of 0.
            add(com.makane.sotcafe.R.layout.my_fatoorah_payment_method_item, "my_fatoorah_payment_method_item", app.databinding.MyFatoorahPaymentMethodItemBinding::new);
            add(com.makane.sotcafe.R.layout.bottom_sheet_menu_languages, "bottom_sheet_menu_languages", app.databinding.BottomSheetMenuLanguagesBinding::new);
            add(com.makane.sotcafe.R.layout.address_fields, "address_fields", app.databinding.AddressFieldsBindingImpl::new);
            add(com.makane.sotcafe.R.layout.address_form, "address_form", app.databinding.AddressFormBindingImpl::new);
            add(com.makane.sotcafe.R.layout.address_item, "address_item", app.databinding.AddressItemBinding::new);
            add(com.makane.sotcafe.R.layout.coupon_code, "coupon_code", app.databinding.CouponCodeBinding::new);
            add(com.makane.sotcafe.R.layout.custom_field_option, "custom_field_option", app.databinding.CustomFieldOptionBinding::new);
            add(com.makane.sotcafe.R.layout.delivery_method_item, "delivery_method_item", app.databinding.DeliveryMethodItemBinding::new);
            add(com.makane.sotcafe.R.layout.error_message, "error_message", app.databinding.ErrorMessageBinding::new);
            add(com.makane.sotcafe.R.layout.error_text, "error_text", app.databinding.ErrorTextBindingImpl::new);
            add(com.makane.sotcafe.R.layout.image_title, "image_title", app.databinding.ImageTitleBinding::new);
            add(com.makane.sotcafe.R.layout.layout_state, "layout_state", app.databinding.LayoutStateBinding::new);
            add(com.makane.sotcafe.R.layout.no_orders, "no_orders", app.databinding.NoOrdersBinding::new);
            add(com.makane.sotcafe.R.layout.option_check_box, "option_check_box", app.databinding.OptionCheckBoxBinding::new);
            add(com.makane.sotcafe.R.layout.product_card, "product_card", app.databinding.ProductCardBinding::new);
            add(com.makane.sotcafe.R.layout.product_details, "product_details", app.databinding.ProductDetailsBinding::new);
            add(com.makane.sotcafe.R.layout.product_list, "product_list", app.databinding.ProductListBindingImpl::new);
            add(com.makane.sotcafe.R.layout.purchase_item, "purchase_item", app.databinding.PurchaseItemBinding::new);
            add(com.makane.sotcafe.R.layout.radio_field, "radio_field", app.databinding.RadioFieldBindingImpl::new);
            add(com.makane.sotcafe.R.layout.radio_item, "radio_item", app.databinding.RadioItemBinding::new);
            add(com.makane.sotcafe.R.layout.radio_option, "radio_option", app.databinding.RadioOptionBinding::new);
            add(com.makane.sotcafe.R.layout.text_input, "text_input", app.databinding.TextInputBinding::new);
            add(com.makane.sotcafe.R.layout.text_with_back_btn_toolbar, "text_with_back_btn_toolbar", app.databinding.TextWithBackBtnToolbarBinding::new);
            add(com.makane.sotcafe.R.layout.themed_text_input, "themed_text_input", app.databinding.ThemedTextInputBinding::new);
            // This binding class comes from the databinding package rather than app.databinding,
            // but its keys are built the same way.
            add(com.makane.sotcafe.R.layout.fragment_pick_address, "fragment_pick_address", databinding.FragmentPickAddressBinding::new);
        }

        private void add(int layoutId, String layoutName, Factory factory) {
            factories.put(layoutId, factory);
            // Example: the coupon_code line stores "layout/coupon_code_0", so a tag of
            // "layout/coupon_code" without the "_0" finds nothing.
            layoutIds.put("layout/" + layoutName + "_0", layoutId);
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
            Factory factory = factories.get(layoutId);
            // An id that was never added gives null rather than an exception, which tells the
            // caller this mapper has no binding for the layout.
            return factory == null ? null : factory.create(component, view);
        }

        @Override
        public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
            // With several root views only the first one picks the binding; a null or empty array
            // means no binding.
            if (views == null || views.length == 0) {
                return null;
            }
            return getDataBinder(component, views[0], layoutId);
        }

        @Override
        public int getLayoutId(String tag) {
            // A null tag and an unknown tag both give 0, which is never a valid resource id.
            Integer layoutId = tag == null ? null : layoutIds.get(tag);
            return layoutId == null ? 0 : layoutId;
        }

        @Override
        public String convertBrIdToString(int localId) {
            // This mapper gives no BR id a name.
            return null;
        }
    }
}
