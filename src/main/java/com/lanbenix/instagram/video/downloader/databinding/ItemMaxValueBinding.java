/*
 * Binds the max-value option item, a FrameLayout root holding one radio button exposed as rbValue.
 * Both inflate overloads end in bind, which fails with a NullPointerException naming rb_value when
 * that child is absent.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class ItemMaxValueBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RadioButton rbValue;

    /**
     * Private, so instances exist only once bind has found the radio button.
     */
    private ItemMaxValueBinding(@NonNull FrameLayout rootView, @NonNull RadioButton rbValue) {
        this.rootView = rootView;
        this.rbValue = rbValue;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no layout params come from a container.
     */
    @NonNull
    public static ItemMaxValueBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against the parent for layout params but attaches by hand, so the root returned to
     * bind is the layout's own FrameLayout. Passing true requires a non-null parent.
     */
    @NonNull
    public static ItemMaxValueBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_max_value, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMaxValueBinding bind(@NonNull View rootView) {
        // Single lookup, checked directly with no labelled block.
        RadioButton rbValue = ViewBindings.findChildViewById(rootView, R.id.rb_value);
        if (rbValue == null) {
            String missingId = rootView.getResources().getResourceName(R.id.rb_value);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Requires the layout root to be a FrameLayout; otherwise the cast throws.
        return new ItemMaxValueBinding((FrameLayout) rootView, rbValue);
    }
}
