/*
 * Gives typed, direct access to the favourites screen's views so callers skip repeated id lookups.
 * Both inflate methods build the view tree and pass its root to bind, which resolves each required
 * view by id in a fixed order and wraps the empty-state include in its own binding. Only bind
 * calls the private constructor, and only after every lookup has succeeded, so each field of a
 * returned binding is non-null.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

/**
 * Binding for R.layout.activity_favourite: the favourite users list over the empty-state include.
 */
public final class ActivityFavouriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutEmptyContentBinding empty;

  @NonNull
  public final RecyclerView rcUsers;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  private ActivityFavouriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutEmptyContentBinding empty, @NonNull RecyclerView rcUsers,
      @NonNull Toolbar toolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.empty = empty;
    this.rcUsers = rcUsers;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFavouriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFavouriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the layout root itself; a non-null
    // parent only supplies layout parameters. Attaching is done by hand below, and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_favourite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFavouriteBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so a missing one is named in the exception.
    int id;
    missingId: {
      id = R.id.empty;
      View empty = ViewBindings.findChildViewById(rootView, id);
      if (empty == null) {
        break missingId;
      }
      LayoutEmptyContentBinding binding_empty = LayoutEmptyContentBinding.bind(empty);

      id = R.id.rc_users;
      RecyclerView rcUsers = ViewBindings.findChildViewById(rootView, id);
      if (rcUsers == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityFavouriteBinding((ConstraintLayout) rootView, binding_empty, rcUsers,
          toolbar, tvTitle);
    }
    // Reached only through a break, so id still holds the first id whose lookup returned null:
    // with both rc_users and toolbar missing, the message names rc_users, in a form such as
    // package:id/rc_users.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
