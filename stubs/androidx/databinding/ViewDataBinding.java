// Stand-in for androidx.databinding's ViewDataBinding (the data-binding runtime is served by no
// registry here): inflates a layout, finds its tagged and id'd views for the generated binding,
// and runs the pending bindings on the next turn of the root view's looper.
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {
    private static final Map<View, ViewDataBinding> BOUND_ROOTS = new WeakHashMap<>();

    private final View mRoot;
    private boolean mRebindPosted;

    /**
     * Ignores bindingComponent and localFieldCount, whereas the library keeps the component and
     * sets up that many observed fields, which is what makes onFieldChange fire.
     */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    /** Runs the bindings now if any are pending. */
    public void executePendingBindings() {
        mRebindPosted = false;
        if (hasPendingBindings()) executeBindings();
    }

    protected void requestRebind() {
        if (mRebindPosted) return;
        mRebindPosted = true;
        // Posts to the root view, whereas the library waits for the next Choreographer frame.
        mRoot.post(this::executePendingBindings);
    }

    /** Remembers this binding for the root views of a merged layout. */
    protected void setRootTag(View[] roots) {
        // Keeps the binding in a weak map, whereas the library tags each root view with its
        // binding.
        for (View root : roots) BOUND_ROOTS.put(root, this);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View root, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, root, layoutId);
    }

    /**
     * Inflates the layout; a layout whose root is a merge adds its views to the parent, and the
     * views it added are bound.
     */
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
            ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        DataBindingComponent component = (DataBindingComponent) bindingComponent;
        int before = parent == null ? 0 : parent.getChildCount();
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent && view == parent) {
            int added = parent.getChildCount() - before;
            if (added == 1) return DataBindingUtil.bind(component, parent.getChildAt(before), layoutId);
            View[] views = new View[added];
            for (int i = 0; i < added; i++) views[i] = parent.getChildAt(before + i);
            return DataBindingUtil.bind(component, views, layoutId);
        }
        return DataBindingUtil.bind(component, view, layoutId);
    }

    /**
     * Collects the binding's views into slots: a view tagged "layout/name_N" (a root) or
     * "binding_N" goes into slot N, an untagged view whose id is in viewsWithIds into that slot.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        // includes is never read here, whereas the library binds included layouts into their
        // slots.
        for (View root : roots) mapBindings(root, bindings, viewsWithIds);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds) {
        Object tag = view.getTag();
        int index = -1;
        if (tag instanceof String) {
            String text = (String) tag;
            if (text.startsWith("layout/")) {
                index = Integer.parseInt(text.substring(text.lastIndexOf('_') + 1));
            } else if (text.startsWith("binding_")) {
                index = Integer.parseInt(text.substring("binding_".length()));
            }
        }
        if (index < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) bindings[index] = view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) mapBindings(group.getChildAt(i), bindings, viewsWithIds);
        }
    }

    /** The layouts included through &lt;include&gt;; compass_view includes none. */
    protected static class IncludedLayouts {
    }
}
