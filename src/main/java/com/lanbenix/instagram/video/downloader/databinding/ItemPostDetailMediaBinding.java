/*
 * Binds the post-detail media page, a ConstraintLayout root, to nine required children. Six are
 * plain views: a zoomable PhotoView for the media, play-button frame and icon, not-downloaded
 * icon, warning button and warning text. Three are included layouts for loading, pending download
 * and download progress, each wrapped in its own binding. bind looks the children up in a fixed
 * order and builds the holder only if every one is present. On the first missing child it throws
 * an exception naming that id. Both inflate overloads create the layout and pass its root to bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class ItemPostDetailMediaBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnWarning;

    @NonNull
    public final FrameLayout frPlayButton;

    @NonNull
    public final ImageView ivNotDownloaded;

    @NonNull
    public final ImageView ivPlayVideo;

    /**
     * Nested binding for the included loading layout.
     */
    @NonNull
    public final LayoutItemLoadingBinding loading;

    /**
     * Nested binding for the included pending-download layout.
     */
    @NonNull
    public final LayoutPendingDownloadBinding pending;

    /**
     * A PhotoView, so the media can be zoomed and panned, unlike a plain ImageView.
     */
    @NonNull
    public final PhotoView photoViewPostMedia;

    /**
     * Nested binding for the included progress-download layout.
     */
    @NonNull
    public final LayoutProgressDownloadBinding progress;

    @NonNull
    public final TextView tvWarning;

    /**
     * Private, so a holder exists only once bind has found all nine children.
     */
    private ItemPostDetailMediaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnWarning,
            @NonNull FrameLayout frPlayButton, @NonNull ImageView ivNotDownloaded, @NonNull ImageView ivPlayVideo,
            @NonNull LayoutItemLoadingBinding loading, @NonNull LayoutPendingDownloadBinding pending,
            @NonNull PhotoView photoViewPostMedia, @NonNull LayoutProgressDownloadBinding progress,
            @NonNull TextView tvWarning) {
        this.rootView = rootView;
        this.btnWarning = btnWarning;
        this.frPlayButton = frPlayButton;
        this.ivNotDownloaded = ivNotDownloaded;
        this.ivPlayVideo = ivPlayVideo;
        this.loading = loading;
        this.pending = pending;
        this.photoViewPostMedia = photoViewPostMedia;
        this.progress = progress;
        this.tvWarning = tvWarning;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no container layout params.
     */
    @NonNull
    public static ItemPostDetailMediaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates against the parent only for layout params, then attaches by hand, so bind receives
     * the ConstraintLayout root rather than the parent. attachToParent set to true needs a
     * non-null parent.
     */
    @NonNull
    public static ItemPostDetailMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_post_detail_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemPostDetailMediaBinding bind(@NonNull View rootView) {
        // Always set just before each lookup, so a break leaves it naming the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.btn_warning;
            ImageView btnWarning = ViewBindings.findChildViewById(rootView, id);
            if (btnWarning == null) {
                break missingId;
            }

            id = R.id.fr_play_button;
            FrameLayout frPlayButton = ViewBindings.findChildViewById(rootView, id);
            if (frPlayButton == null) {
                break missingId;
            }

            id = R.id.iv_not_downloaded;
            ImageView ivNotDownloaded = ViewBindings.findChildViewById(rootView, id);
            if (ivNotDownloaded == null) {
                break missingId;
            }

            id = R.id.iv_play_video;
            ImageView ivPlayVideo = ViewBindings.findChildViewById(rootView, id);
            if (ivPlayVideo == null) {
                break missingId;
            }

            id = R.id.loading;
            // The loading entry is an included layout: fetched as a View, then wrapped by
            // LayoutItemLoadingBinding.bind.
            View loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }
            LayoutItemLoadingBinding binding_loading = LayoutItemLoadingBinding.bind(loading);

            id = R.id.pending;
            // Included pending-download layout, wrapped by its own binding once found.
            View pending = ViewBindings.findChildViewById(rootView, id);
            if (pending == null) {
                break missingId;
            }
            LayoutPendingDownloadBinding binding_pending = LayoutPendingDownloadBinding.bind(pending);

            id = R.id.photo_view_post_media;
            PhotoView photoViewPostMedia = ViewBindings.findChildViewById(rootView, id);
            if (photoViewPostMedia == null) {
                break missingId;
            }

            id = R.id.progress;
            // Included progress-download layout, wrapped by its own binding once found.
            View progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            LayoutProgressDownloadBinding binding_progress = LayoutProgressDownloadBinding.bind(progress);

            id = R.id.tv_warning;
            TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
            if (tvWarning == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded. The cast requires the layout root to be a
            // ConstraintLayout.
            return new ItemPostDetailMediaBinding((ConstraintLayout) rootView, btnWarning, frPlayButton,
                    ivNotDownloaded, ivPlayVideo, binding_loading, binding_pending, photoViewPostMedia,
                    binding_progress, tvWarning);
        }
        // Reached only by a break. If tv_warning is the missing view, for instance, id equals
        // R.id.tv_warning, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
