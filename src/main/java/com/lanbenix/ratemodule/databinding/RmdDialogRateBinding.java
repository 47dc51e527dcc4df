/*
 * Binds the rate dialog layout: it inflates the layout, looks up its title text view and two
 * included sub-layouts, and wraps each include in its own binding class, so callers reach nested
 * views through contentFirst and contentSecond. inflate always goes through bind, and bind either
 * returns a fully populated object or throws an exception naming the first missing view.
 */
package com.lanbenix.ratemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.ratemodule.R;

public final class RmdDialogRateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RmdFragmentFirstBinding contentFirst;

  @NonNull
  public final RmdFragmentSecondBinding contentSecond;

  @NonNull
  public final AppCompatTextView tvTitle;

  private RmdDialogRateBinding(@NonNull ConstraintLayout rootView,
      @NonNull RmdFragmentFirstBinding contentFirst, @NonNull RmdFragmentSecondBinding contentSecond,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.contentFirst = contentFirst;
    this.contentSecond = contentSecond;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RmdDialogRateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RmdDialogRateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added afterwards, so parent must be non-null when attachToParent is
    // true, since addView is called on it.
    View root = inflater.inflate(R.layout.rmd_dialog_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RmdDialogRateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this block leaves id holding
    // the first one not found; below, that id is turned into a readable resource name.
    missingId: {
      id = R.id.content_first;
      View contentFirst = ViewBindings.findChildViewById(rootView, id);
      if (contentFirst == null) {
        break missingId;
      }
      // The nested bind runs before content_second is looked up, so a view missing inside the
      // first include throws from RmdFragmentFirstBinding with that include's id.
      RmdFragmentFirstBinding binding_contentFirst = RmdFragmentFirstBinding.bind(contentFirst);

      id = R.id.content_second;
      View contentSecond = ViewBindings.findChildViewById(rootView, id);
      if (contentSecond == null) {
        break missingId;
      }
      RmdFragmentSecondBinding binding_contentSecond = RmdFragmentSecondBinding.bind(contentSecond);

      id = R.id.tv_title;
      AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new RmdDialogRateBinding((ConstraintLayout) rootView, binding_contentFirst,
          binding_contentSecond, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
