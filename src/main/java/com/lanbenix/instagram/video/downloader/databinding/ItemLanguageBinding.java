/*
 * Binds the language list item, a LinearLayout root with one radio button, so callers can read and
 * set the choice through rbLanguage. The inflate overloads create the layout and delegate to bind,
 * which checks the single child and throws if it is absent.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class ItemLanguageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatRadioButton rbLanguage;

    /**
     * Private, so the only path to an instance is bind after the radio button has been found.
     */
    private ItemLanguageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatRadioButton rbLanguage) {
        this.rootView = rootView;
        this.rbLanguage = rbLanguage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so no container layout params are applied.
     */
    @NonNull
    public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against the parent for layout params but attaches manually, so the returned root,
     * not the parent, is what bind receives. attachToParent set to true requires a non-null
     * parent.
     */
    @NonNull
    public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_language, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLanguageBinding bind(@NonNull View rootView) {
        // With only one child to find, the lookup is checked directly, without the labelled block
        // the multi-view bindings use.
        AppCompatRadioButton rbLanguage = ViewBindings.findChildViewById(rootView, R.id.rb_language);
        if (rbLanguage == null) {
            String missingId = rootView.getResources().getResourceName(R.id.rb_language);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // Fails with a ClassCastException if the layout root is not a LinearLayout.
        return new ItemLanguageBinding((LinearLayout) rootView, rbLanguage);
    }
}
