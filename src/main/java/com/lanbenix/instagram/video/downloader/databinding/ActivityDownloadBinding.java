/*
 * Maps the downloaded-items screen layout to typed final fields. inflate builds the view tree, and
 * bind looks up seven required children in order, wrapping the two included sub-layouts (empty and
 * loading) in their own binding classes. Any missing child stops binding with a
 * NullPointerException naming its resource.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MySmallNativeView;
import com.lanbenix.instagram.video.downloader.R;

public final class ActivityDownloadBinding implements ViewBinding {
    public final LayoutEmptyContentBinding empty;
    public final FrameLayout layoutToolbar;
    public final LayoutLoadingBinding loading;
    public final MySmallNativeView nativeAds;
    public final RecyclerView rcDownloaded;
    private final ConstraintLayout rootView;
    public final Toolbar toolbar;
    public final TextView tvTitle;

    private ActivityDownloadBinding(ConstraintLayout rootView, LayoutEmptyContentBinding empty, FrameLayout layoutToolbar, LayoutLoadingBinding loading, MySmallNativeView nativeAds, RecyclerView rcDownloaded, Toolbar toolbar, TextView tvTitle) {
        this.rootView = rootView;
        this.empty = empty;
        this.layoutToolbar = layoutToolbar;
        this.loading = loading;
        this.nativeAds = nativeAds;
        this.rcDownloaded = rcDownloaded;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityDownloadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDownloadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the view to the parent only when asked, which requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.activity_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityDownloadBinding bind(View rootView) {
        // id is updated before each lookup, so the failure path below can name whichever view was
        // not found; the chain stops at the first miss.
        int id = R.id.empty;
        View findChildViewById = ViewBindings.findChildViewById(rootView, id);
        if (findChildViewById != null) {
            LayoutEmptyContentBinding bind = LayoutEmptyContentBinding.bind(findChildViewById);
            id = R.id.layout_toolbar;
            FrameLayout layoutToolbar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            // The loading lookup runs only after layout_toolbar is found, so a missing toolbar
            // frame is reported under its own ID.
            if (layoutToolbar != null && (findChildViewById = ViewBindings.findChildViewById(rootView, (id = R.id.loading))) != null) {
                LayoutLoadingBinding bind2 = LayoutLoadingBinding.bind(findChildViewById);
                id = R.id.nativeAds;
                MySmallNativeView nativeAds = (MySmallNativeView) ViewBindings.findChildViewById(rootView, id);
                if (nativeAds != null) {
                    id = R.id.rc_downloaded;
                    RecyclerView rcDownloaded = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (rcDownloaded != null) {
                        id = R.id.toolbar;
                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                        if (toolbar != null) {
                            id = R.id.tv_title;
                            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvTitle != null) {
                                // The cast requires the layout's top element to be a
                                // ConstraintLayout, which getRoot then returns.
                                return new ActivityDownloadBinding((ConstraintLayout) rootView, bind, layoutToolbar, bind2, nativeAds, rcDownloaded, toolbar, tvTitle);
                            }
                        }
                    }
                }
            }
        }
        // Converts the numeric ID of the failed lookup into its resource name for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
