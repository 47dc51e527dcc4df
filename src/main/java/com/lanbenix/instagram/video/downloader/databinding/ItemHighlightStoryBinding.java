/*
 * Binds the highlight-story item layout, rooted in a ConstraintLayout, to its round highlight
 * image, its title text and a nested binding for an included loading layout. Both inflate
 * overloads end in bind. bind fetches the three children in a fixed order, wraps the loading child
 * in LayoutItemLoadingBinding, and builds the holder only when every lookup succeeds. When a
 * lookup fails, it throws an exception that names the id it could not find.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemHighlightStoryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleImageView ivStoryHighlight;

    /**
     * Holds the included loading layout as its own binding rather than as a bare View, so its
     * inner views are reached through this field.
     */
    @NonNull
    public final LayoutItemLoadingBinding loading;

    @NonNull
    public final TextView tvStoryHighlightTitle;

    /**
     * Private, so a holder exists only after bind has found every child.
     */
    private ItemHighlightStoryBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView ivStoryHighlight,
            @NonNull LayoutItemLoadingBinding loading, @NonNull TextView tvStoryHighlightTitle) {
        this.rootView = rootView;
        this.ivStoryHighlight = ivStoryHighlight;
        this.loading = loading;
        this.tvStoryHighlightTitle = tvStoryHighlightTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with no parent to supply layout params.
     */
    @NonNull
    public static ItemHighlightStoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passes the parent only for layout params and then adds the root by hand, so bind gets the
     * layout root and not the parent. When attachToParent is true, parent must not be null.
     */
    @NonNull
    public static ItemHighlightStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_highlight_story, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemHighlightStoryBinding bind(@NonNull View rootView) {
        // Tracks the id of the current lookup, so the code after the labelled block can report
        // which one failed.
        int id;
        missingId: {
            id = R.id.iv_story_highlight;
            CircleImageView ivStoryHighlight = ViewBindings.findChildViewById(rootView, id);
            if (ivStoryHighlight == null) {
                break missingId;
            }

            id = R.id.loading;
            // The loading entry is an included layout, so it is fetched as a plain View and then
            // wrapped by LayoutItemLoadingBinding.bind.
            View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            LayoutItemLoadingBinding binding_loading = LayoutItemLoadingBinding.bind(loading);

            id = R.id.tv_story_highlight_title;
            TextView tvStoryHighlightTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvStoryHighlightTitle == null) {
                break missingId;
            }

            // Requires the inflated root to be a ConstraintLayout; any other type fails this cast.
            return new ItemHighlightStoryBinding((ConstraintLayout) rootView, ivStoryHighlight, binding_loading,
                    tvStoryHighlightTitle);
        }
        // Reached only by a break. If tv_story_highlight_title is missing, for instance, id still
        // equals R.id.tv_story_highlight_title, and that resource name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
