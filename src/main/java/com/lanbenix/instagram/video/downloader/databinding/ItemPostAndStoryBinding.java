/*
 * Binds the post-and-story grid item, a FrameLayout root, to nine required children. Five are
 * plain views: the card, media image, media-type icon, like-count text and downloaded-cover frame.
 * Four are included layouts, each wrapped in its own binding class: selection check, loading,
 * pending download and download progress. bind finds the children one by one in a fixed order and
 * stops at the first missing one, throwing with that id's name. Included layouts are wrapped as
 * soon as they are found, so a later miss discards those nested bindings along with the rest. Both
 * inflate overloads end in bind, and the resulting fields are set once in the constructor.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class ItemPostAndStoryBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Nested binding for the included selection layout; its inner views are reached through this
     * object, not through fields of this class.
     */
    @NonNull
    public final LayoutSelectableItemBinding check;

    @NonNull
    public final FrameLayout frCoverDownloadedPost;

    @NonNull
    public final ImageView ivMediaContent;

    @NonNull
    public final ImageView ivMediaType;

    /**
     * Nested binding for the included loading layout.
     */
    @NonNull
    public final LayoutItemLoadingBinding loading;

    @NonNull
    public final CardView mainItem;

    /**
     * Nested binding for the included pending-download layout.
     */
    @NonNull
    public final LayoutPendingDownloadBinding pending;

    /**
     * Nested binding for the included progress-download layout.
     */
    @NonNull
    public final LayoutProgressDownloadBinding progress;

    @NonNull
    public final TextView tvLikeCount;

    /**
     * Private, so the only instances are those built by bind after all nine lookups succeed.
     */
    private ItemPostAndStoryBinding(@NonNull FrameLayout rootView, @NonNull LayoutSelectableItemBinding check,
            @NonNull FrameLayout frCoverDownloadedPost, @NonNull ImageView ivMediaContent,
            @NonNull ImageView ivMediaType, @NonNull LayoutItemLoadingBinding loading, @NonNull CardView mainItem,
            @NonNull LayoutPendingDownloadBinding pending, @NonNull LayoutProgressDownloadBinding progress,
            @NonNull TextView tvLikeCount) {
        this.rootView = rootView;
        this.check = check;
        this.frCoverDownloadedPost = frCoverDownloadedPost;
        this.ivMediaContent = ivMediaContent;
        this.ivMediaType = ivMediaType;
        this.loading = loading;
        this.mainItem = mainItem;
        this.pending = pending;
        this.progress = progress;
        this.tvLikeCount = tvLikeCount;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached, with no parent to supply layout params.
     */
    @NonNull
    public static ItemPostAndStoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent gives layout params while attach stays false, so bind gets the FrameLayout root
     * and not the parent. A true attachToParent requires a non-null parent.
     */
    @NonNull
    public static ItemPostAndStoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_post_and_story, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPostAndStoryBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so the code after the labelled block can name
        // the view that was missing.
        int id;
        missingId: {
            id = R.id.check;
            // check is an included layout, so it is fetched as a plain View and wrapped by
            // LayoutSelectableItemBinding.bind.
            View check = ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }
            LayoutSelectableItemBinding binding_check = LayoutSelectableItemBinding.bind(check);

            id = R.id.fr_cover_downloaded_post;
            FrameLayout frCoverDownloadedPost = ViewBindings.findChildViewById(rootView, id);
            if (frCoverDownloadedPost == null) {
                break missingId;
            }

            id = R.id.iv_media_content;
            ImageView ivMediaContent = ViewBindings.findChildViewById(rootView, id);
            if (ivMediaContent == null) {
                break missingId;
            }

            id = R.id.iv_media_type;
            ImageView ivMediaType = ViewBindings.findChildViewById(rootView, id);
            if (ivMediaType == null) {
                break missingId;
            }

            id = R.id.loading;
            // Included layout: found as a View, then wrapped by LayoutItemLoadingBinding.
            View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            LayoutItemLoadingBinding binding_loading = LayoutItemLoadingBinding.bind(loading);

            id = R.id.main_item;
            CardView mainItem = ViewBindings.findChildViewById(rootView, id);
            if (mainItem == null) {
                break missingId;
            }

            id = R.id.pending;
            // Included layout: wrapped by LayoutPendingDownloadBinding once found.
            View pending = ViewBindings.findChildViewById(rootView, id);
            if (pending == null) {
                break missingId;
            }
            LayoutPendingDownloadBinding binding_pending = LayoutPendingDownloadBinding.bind(pending);

            id = R.id.progress;
            // Included layout: wrapped by LayoutProgressDownloadBinding once found.
            View progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            LayoutProgressDownloadBinding binding_progress = LayoutProgressDownloadBinding.bind(progress);

            id = R.id.tv_like_count;
            TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
            if (tvLikeCount == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null. The cast requires the layout
            // root to be a FrameLayout.
            return new ItemPostAndStoryBinding((FrameLayout) rootView, binding_check, frCoverDownloadedPost,
                    ivMediaContent, ivMediaType, binding_loading, mainItem, binding_pending, binding_progress,
                    tvLikeCount);
        }
        // Reached only through a break. For example, if main_item is absent, the earlier lookups
        // have passed, id still holds R.id.main_item, and that name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
