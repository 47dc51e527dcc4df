/*
 * Binds the load-more item, a ConstraintLayout root holding one Lottie animation view, and exposes
 * that view as loadMore. The inflate overloads build the layout and pass its root to bind, which
 * requires the animation child and throws, naming its id, when it is missing.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.lanbenix.instagram.video.downloader.R;

public final class ItemLoadMoreBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LottieAnimationView loadMore;

    /**
     * Private, so an instance always holds a found animation view.
     */
    private ItemLoadMoreBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView loadMore) {
        this.rootView = rootView;
        this.loadMore = loadMore;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with no parent for layout params.
     */
    @NonNull
    public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Uses the parent only for layout params and attaches manually afterward, so bind gets the
     * layout root. A true attachToParent needs a non-null parent.
     */
    @NonNull
    public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_load_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLoadMoreBinding bind(@NonNull View rootView) {
        // Only one view is required, so the result is checked inline instead of inside a labelled
        // block.
        LottieAnimationView loadMore = ViewBindings.findChildViewById(rootView, R.id.load_more);
        if (loadMore == null) {
            String missingId = rootView.getResources().getResourceName(R.id.load_more);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast assumes the layout root is a ConstraintLayout; any other root type throws here.
        return new ItemLoadMoreBinding((ConstraintLayout) rootView, loadMore);
    }
}
