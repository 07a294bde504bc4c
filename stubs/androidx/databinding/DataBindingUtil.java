// Stand-in for androidx.databinding's DataBindingUtil (the data-binding runtime is served by no
// registry here): binds inflated views through the app's generated mapper.
package androidx.databinding;

import android.view.View;

public class DataBindingUtil {
    private static final DataBinderMapper MAPPER = new DataBinderMapperImpl();
    private static DataBindingComponent defaultComponent = null;

    private DataBindingUtil() {
    }

    /**
     * This is always null in this stub, which lacks setDefaultComponent; the library returns
     * whatever that setter stored.
     */
    public static DataBindingComponent getDefaultComponent() {
        return defaultComponent;
    }

    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        @SuppressWarnings("unchecked")
        T binding = (T) MAPPER.getDataBinder(component, root, layoutId);
        return binding;
    }

    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View[] roots, int layoutId) {
        @SuppressWarnings("unchecked")
        T binding = (T) MAPPER.getDataBinder(component, roots, layoutId);
        return binding;
    }
}
