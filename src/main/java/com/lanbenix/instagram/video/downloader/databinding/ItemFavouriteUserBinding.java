/*
 * Binds the favourite-user row layout to typed references for its delete frame, round avatar
 * image, item container and full-name text, with a SwipeLayout as the row's root. Either inflate
 * overload creates the layout and passes its root to bind. bind looks up each required child by id
 * and builds the holder only when all four are found; otherwise it throws, naming the first id it
 * could not find. Callers reach the swipe container through getRoot and the children through the
 * public final fields, which are set once in the constructor.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.apachat.swipereveallayout.core.SwipeLayout;
import com.lanbenix.instagram.video.downloader.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemFavouriteUserBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, whose return type is narrowed to SwipeLayout so
     * callers need no cast.
     */
    @NonNull
    private final SwipeLayout rootView;

    @NonNull
    public final FrameLayout ivDeleteView;

    @NonNull
    public final CircleImageView ivUserAvatar;

    @NonNull
    public final LinearLayout llItem;

    @NonNull
    public final TextView tvFullName;

    /**
     * Private, so instances come only from bind, and only after every child lookup has returned
     * non-null.
     */
    private ItemFavouriteUserBinding(@NonNull SwipeLayout rootView, @NonNull FrameLayout ivDeleteView,
            @NonNull CircleImageView ivUserAvatar, @NonNull LinearLayout llItem, @NonNull TextView tvFullName) {
        this.rootView = rootView;
        this.ivDeleteView = ivDeleteView;
        this.ivUserAvatar = ivUserAvatar;
        this.llItem = llItem;
        this.tvFullName = tvFullName;
    }

    @Override
    @NonNull
    public SwipeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container.
     */
    @NonNull
    public static ItemFavouriteUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed with attach set to false, so the inflater can use it for layout params
     * yet still return the layout's own root. Attaching is then done by hand, so bind always
     * receives that root. A true attachToParent needs a non-null parent, since addView is called
     * on it.
     */
    @NonNull
    public static ItemFavouriteUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_favourite_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFavouriteUserBinding bind(@NonNull View rootView) {
        // id always holds the id being looked up, so after a break out of the labelled block it
        // names the view that was missing.
        int id;
        missingId: {
            id = R.id.iv_delete_view;
            FrameLayout ivDeleteView = ViewBindings.findChildViewById(rootView, id);
            if (ivDeleteView == null) {
                break missingId;
            }

            id = R.id.iv_user_avatar;
            CircleImageView ivUserAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivUserAvatar == null) {
                break missingId;
            }

            id = R.id.ll_item;
            LinearLayout llItem = ViewBindings.findChildViewById(rootView, id);
            if (llItem == null) {
                break missingId;
            }

            id = R.id.tv_full_name;
            TextView tvFullName = ViewBindings.findChildViewById(rootView, id);
            if (tvFullName == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a SwipeLayout; any other root type fails
            // here with a ClassCastException.
            return new ItemFavouriteUserBinding((SwipeLayout) rootView, ivDeleteView, ivUserAvatar, llItem,
                    tvFullName);
        }
        // Reached only through a break. For example, if iv_user_avatar is absent, id still holds
        // R.id.iv_user_avatar, and its resource name goes into the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
