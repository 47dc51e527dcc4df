/*
 * Binds the dialog_change_video_speed layout, whose root is a LinearLayout, to a holder with five
 * TextViews. The inflate overloads create the layout and pass it to bind, and bind can also wrap a
 * view that is already inflated. bind checks the five ids in the same order as the fields. If any
 * view is missing it throws a NullPointerException naming it, so every field of a returned holder
 * is set.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

public final class DialogChangeVideoSpeedBinding implements ViewBinding {
  /**
   * Unlike most of the dialog bindings, this root is a LinearLayout, and getRoot returns that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tv05x;

  @NonNull
  public final TextView tv10x;

  @NonNull
  public final TextView tv15x;

  @NonNull
  public final TextView tv20x;

  @NonNull
  public final TextView tv30x;

  private DialogChangeVideoSpeedBinding(@NonNull LinearLayout rootView, @NonNull TextView tv05x,
      @NonNull TextView tv10x, @NonNull TextView tv15x, @NonNull TextView tv20x,
      @NonNull TextView tv30x) {
    this.rootView = rootView;
    this.tv05x = tv05x;
    this.tv10x = tv10x;
    this.tv15x = tv15x;
    this.tv20x = tv20x;
    this.tv30x = tv30x;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeVideoSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeVideoSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater so that it returns the layout root itself. Any
    // attaching happens by hand afterwards.
    View root = inflater.inflate(R.layout.dialog_change_video_speed, parent, false);
    // attachToParent set to true with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeVideoSpeedBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so when a check breaks out, it identifies the missing
    // view. For example, if only tv_1_5x is absent, the first two lookups pass and the message
    // names tv_1_5x.
    missingId: {
      id = R.id.tv_0_5x;
      TextView tv05x = ViewBindings.findChildViewById(rootView, id);
      if (tv05x == null) {
        break missingId;
      }

      id = R.id.tv_1_0x;
      TextView tv10x = ViewBindings.findChildViewById(rootView, id);
      if (tv10x == null) {
        break missingId;
      }

      id = R.id.tv_1_5x;
      TextView tv15x = ViewBindings.findChildViewById(rootView, id);
      if (tv15x == null) {
        break missingId;
      }

      id = R.id.tv_2_0x;
      TextView tv20x = ViewBindings.findChildViewById(rootView, id);
      if (tv20x == null) {
        break missingId;
      }

      id = R.id.tv_3_0x;
      TextView tv30x = ViewBindings.findChildViewById(rootView, id);
      if (tv30x == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all five lookups succeed. A root of another
      // type then fails with ClassCastException.
      return new DialogChangeVideoSpeedBinding((LinearLayout) rootView, tv05x, tv10x, tv15x, tv20x,
          tv30x);
    }
    // The numeric id is turned into its resource name so that the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
