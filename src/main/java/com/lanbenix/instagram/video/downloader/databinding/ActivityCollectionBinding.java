/*
 * Maps the inflated collection-screen layout to typed final fields, one per required child view,
 * so callers read fields instead of calling findViewById. inflate builds the view tree and hands
 * it to bind. bind looks up thirteen children in a fixed order and wraps the five included
 * sub-layouts (empty, error, loading, noNetwork, notLoggedIn) in their own binding classes. The
 * constructor is private, so a binding can only come from bind, and binding stops with a
 * NullPointerException naming the first required view that is missing.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.adsmodule.MySmallNativeView;
import com.lanbenix.instagram.video.downloader.R;

public final class ActivityCollectionBinding implements ViewBinding {
    public final TextView btnDownloadCollection;
    public final ImageView btnRetry;
    public final LayoutEmptyContentBinding empty;
    public final LayoutLoadApiFailBinding error;
    public final ConstraintLayout layoutCollection;
    public final LayoutLoadingBinding loading;
    public final MySmallNativeView nativeAds;
    public final LayoutNoNetworkBinding noNetwork;
    public final LayoutRequireLoginSavedBinding notLoggedIn;
    public final RecyclerView rcCollection;
    private final ConstraintLayout rootView;
    public final SwipeRefreshLayout swRefresh;
    public final Toolbar toolbar;
    public final TextView tvTitle;

    private ActivityCollectionBinding(ConstraintLayout rootView, TextView btnDownloadCollection, ImageView btnRetry, LayoutEmptyContentBinding empty, LayoutLoadApiFailBinding error, ConstraintLayout layoutCollection, LayoutLoadingBinding loading, MySmallNativeView nativeAds, LayoutNoNetworkBinding noNetwork, LayoutRequireLoginSavedBinding notLoggedIn, RecyclerView rcCollection, SwipeRefreshLayout swRefresh, Toolbar toolbar, TextView tvTitle) {
        this.rootView = rootView;
        this.btnDownloadCollection = btnDownloadCollection;
        this.btnRetry = btnRetry;
        this.empty = empty;
        this.error = error;
        this.layoutCollection = layoutCollection;
        this.loading = loading;
        this.nativeAds = nativeAds;
        this.noNetwork = noNetwork;
        this.notLoggedIn = notLoggedIn;
        this.rcCollection = rcCollection;
        this.swRefresh = swRefresh;
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivityCollectionBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and attaches nothing, so the root's XML layout_ attributes are
        // not resolved against any container.
        return inflate(inflater, null, false);
    }

    public static ActivityCollectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and adds the view by hand, so the parent is
        // still used to build layout params. When attachToParent is true the parent must be
        // non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_collection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup first stores its resource ID in id, so when a view is missing the nested ifs
     * fall through with id still holding that view's ID for the error message.
     * ViewBindings.findChildViewById searches the root's descendants, not the root itself.
     */
    public static ActivityCollectionBinding bind(View rootView) {
        int id = R.id.btn_download_collection;
        TextView btnDownloadCollection = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnDownloadCollection != null) {
            id = R.id.btn_retry;
            ImageView btnRetry = (ImageView) ViewBindings.findChildViewById(rootView, id);
            View findChildViewById;
            // Because of short-circuit evaluation, the empty lookup and its id assignment run only
            // after btnRetry is found. A missing retry button is therefore reported as btn_retry,
            // not empty.
            if (btnRetry != null && (findChildViewById = ViewBindings.findChildViewById(rootView, (id = R.id.empty))) != null) {
                // Included layouts are found as plain Views and passed to the matching binding
                // class's bind, which builds the nested binding object.
                LayoutEmptyContentBinding bind = LayoutEmptyContentBinding.bind(findChildViewById);
                id = R.id.error;
                findChildViewById = ViewBindings.findChildViewById(rootView, id);
                if (findChildViewById != null) {
                    LayoutLoadApiFailBinding bind2 = LayoutLoadApiFailBinding.bind(findChildViewById);
                    id = R.id.layout_collection;
                    ConstraintLayout layoutCollection = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutCollection != null && (findChildViewById = ViewBindings.findChildViewById(rootView, (id = R.id.loading))) != null) {
                        LayoutLoadingBinding bind3 = LayoutLoadingBinding.bind(findChildViewById);
                        id = R.id.nativeAds;
                        MySmallNativeView nativeAds = (MySmallNativeView) ViewBindings.findChildViewById(rootView, id);
                        if (nativeAds != null && (findChildViewById = ViewBindings.findChildViewById(rootView, (id = R.id.no_network))) != null) {
                            LayoutNoNetworkBinding bind4 = LayoutNoNetworkBinding.bind(findChildViewById);
                            id = R.id.not_logged_in;
                            findChildViewById = ViewBindings.findChildViewById(rootView, id);
                            if (findChildViewById != null) {
                                LayoutRequireLoginSavedBinding bind5 = LayoutRequireLoginSavedBinding.bind(findChildViewById);
                                id = R.id.rc_collection;
                                RecyclerView rcCollection = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                if (rcCollection != null) {
                                    id = R.id.sw_refresh;
                                    SwipeRefreshLayout swRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (swRefresh != null) {
                                        id = R.id.toolbar;
                                        Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                        if (toolbar != null) {
                                            id = R.id.tv_title;
                                            TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (tvTitle != null) {
                                                // Reached only when all thirteen lookups succeed.
                                                // The cast requires the layout's top element to be a
                                                // ConstraintLayout, or it throws ClassCastException,
                                                // and getRoot later returns that cast view.
                                                return new ActivityCollectionBinding((ConstraintLayout) rootView, btnDownloadCollection, btnRetry, bind, bind2, layoutCollection, bind3, nativeAds, bind4, bind5, rcCollection, swRefresh, toolbar, tvTitle);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID of the failed lookup into its full resource name
        // for the message, which reports only the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
