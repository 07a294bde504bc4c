/*
 * Gives typed access to the views of the compass_view layout. These are four cardinal-direction
 * labels, twelve degree labels at 30° steps, the compass rose image, a heading indicator, and a
 * status container with degree and direction text. The constructor only stores the views that a
 * concrete subclass, here CompassViewBindingImpl, has already found and cast. The static inflate
 * and bind factories pass R.layout.compass_view to ViewDataBinding, and the overloads without a
 * component first fetch the default component from DataBindingUtil. The layout declares no
 * variables, so the binding gives view references but sets no data.
 */
package cn.cyroto.bladepoint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.cyroto.bladepoint.R;

public abstract class CompassViewBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView cardinalDirectionEastText;

    @NonNull
    public final AppCompatTextView cardinalDirectionNorthText;

    @NonNull
    public final AppCompatTextView cardinalDirectionSouthText;

    @NonNull
    public final AppCompatTextView cardinalDirectionWestText;

    @NonNull
    public final AppCompatImageView compassRoseImage;

    /**
     * The degree labels are declared in name order rather than numeric order, and the constructor
     * parameters follow the same order.
     */
    @NonNull
    public final AppCompatTextView degree0Text;

    @NonNull
    public final AppCompatTextView degree120Text;

    @NonNull
    public final AppCompatTextView degree150Text;

    @NonNull
    public final AppCompatTextView degree180Text;

    @NonNull
    public final AppCompatTextView degree210Text;

    @NonNull
    public final AppCompatTextView degree240Text;

    @NonNull
    public final AppCompatTextView degree270Text;

    @NonNull
    public final AppCompatTextView degree300Text;

    @NonNull
    public final AppCompatTextView degree30Text;

    @NonNull
    public final AppCompatTextView degree330Text;

    @NonNull
    public final AppCompatTextView degree60Text;

    @NonNull
    public final AppCompatTextView degree90Text;

    /**
     * This image view is separate from compassRoseImage.
     */
    @NonNull
    public final AppCompatImageView deviceHeadingIndicator;

    @NonNull
    public final AppCompatTextView statusCardinalDirectionText;

    /**
     * Holds statusDegreesText and statusCardinalDirectionText.
     */
    @NonNull
    public final ConstraintLayout statusContainer;

    @NonNull
    public final AppCompatTextView statusDegreesText;

    /**
     * The parameters must arrive in exactly this order. Most have the same AppCompatTextView type,
     * so a swapped argument in a subclass would compile and silently bind the wrong label.
     */
    protected CompassViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatTextView cardinalDirectionEastText,
            AppCompatTextView cardinalDirectionNorthText,
            AppCompatTextView cardinalDirectionSouthText,
            AppCompatTextView cardinalDirectionWestText,
            AppCompatImageView compassRoseImage,
            AppCompatTextView degree0Text,
            AppCompatTextView degree120Text,
            AppCompatTextView degree150Text,
            AppCompatTextView degree180Text,
            AppCompatTextView degree210Text,
            AppCompatTextView degree240Text,
            AppCompatTextView degree270Text,
            AppCompatTextView degree300Text,
            AppCompatTextView degree30Text,
            AppCompatTextView degree330Text,
            AppCompatTextView degree60Text,
            AppCompatTextView degree90Text,
            AppCompatImageView deviceHeadingIndicator,
            AppCompatTextView statusCardinalDirectionText,
            ConstraintLayout statusContainer,
            AppCompatTextView statusDegreesText) {
        // _localFieldCount is the number of observable fields the binding tracks, and
        // CompassViewBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.cardinalDirectionEastText = cardinalDirectionEastText;
        this.cardinalDirectionNorthText = cardinalDirectionNorthText;
        this.cardinalDirectionSouthText = cardinalDirectionSouthText;
        this.cardinalDirectionWestText = cardinalDirectionWestText;
        this.compassRoseImage = compassRoseImage;
        this.degree0Text = degree0Text;
        this.degree120Text = degree120Text;
        this.degree150Text = degree150Text;
        this.degree180Text = degree180Text;
        this.degree210Text = degree210Text;
        this.degree240Text = degree240Text;
        this.degree270Text = degree270Text;
        this.degree300Text = degree300Text;
        this.degree30Text = degree30Text;
        this.degree330Text = degree330Text;
        this.degree60Text = degree60Text;
        this.degree90Text = degree90Text;
        this.deviceHeadingIndicator = deviceHeadingIndicator;
        this.statusCardinalDirectionText = statusCardinalDirectionText;
        this.statusContainer = statusContainer;
        this.statusDegreesText = statusDegreesText;
    }

    @NonNull
    public static CompassViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // If root is non-null, it supplies layout params for the inflated root view, and the view
        // is added to root only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CompassViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // ViewDataBinding chooses the concrete binding class for the layout id and returns it
        // typed as CompassViewBinding.
        return ViewDataBinding.<CompassViewBinding>inflateInternal(inflater, R.layout.compass_view, root, attachToRoot, component);
    }

    @NonNull
    public static CompassViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so layout params on the layout's root element are not resolved
        // against a container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static CompassViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Passing null and false leaves the view unattached, and the caller must add
        // binding.getRoot() itself.
        return ViewDataBinding.<CompassViewBinding>inflateInternal(inflater, R.layout.compass_view, null, false, component);
    }

    public static CompassViewBinding bind(@NonNull View view) {
        // The view should be the root of an inflated compass_view layout, because binding uses
        // that layout id.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CompassViewBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast is needed because the inherited static bind returns a general ViewDataBinding.
        return (CompassViewBinding)bind(component, view, R.layout.compass_view);
    }
}
