/*
 * Binds the second rating step layout: a Barrier, three action text views, two comment text views
 * and the bad, good and excellent choices under a ConstraintLayout root. inflate creates the tree
 * and delegates to bind. bind looks up each child in a fixed order and either builds the binding
 * or throws a NullPointerException carrying the resource name of the first child not found.
 */
package com.lanbenix.ratemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.ratemodule.R;

public final class RmdFragmentSecondBinding implements ViewBinding {
  /**
   * Backs getRoot(); it is the same ConstraintLayout instance stored in the public rootView field.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * A ConstraintLayout helper that positions other views; it is required here like any other
   * child, so a layout without it fails to bind.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView btnAsk;

  @NonNull
  public final AppCompatTextView btnGive;

  @NonNull
  public final AppCompatTextView btnSend;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView tvBad;

  @NonNull
  public final AppCompatTextView tvComment1;

  @NonNull
  public final AppCompatTextView tvComment2;

  @NonNull
  public final AppCompatTextView tvExcellent;

  @NonNull
  public final AppCompatTextView tvGood;

  private RmdFragmentSecondBinding(@NonNull ConstraintLayout root, @NonNull Barrier barrier,
      @NonNull AppCompatTextView btnAsk, @NonNull AppCompatTextView btnGive,
      @NonNull AppCompatTextView btnSend, @NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView tvBad, @NonNull AppCompatTextView tvComment1,
      @NonNull AppCompatTextView tvComment2, @NonNull AppCompatTextView tvExcellent,
      @NonNull AppCompatTextView tvGood) {
    this.root = root;
    this.barrier = barrier;
    this.btnAsk = btnAsk;
    this.btnGive = btnGive;
    this.btnSend = btnSend;
    this.rootView = rootView;
    this.tvBad = tvBad;
    this.tvComment1 = tvComment1;
    this.tvComment2 = tvComment2;
    this.tvExcellent = tvExcellent;
    this.tvGood = tvGood;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static RmdFragmentSecondBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RmdFragmentSecondBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added manually, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.rmd_fragment_second, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RmdFragmentSecondBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is barrier, btnAsk, btnGive, btnSend, tvBad, tvComment1, tvComment2,
    // tvExcellent, tvGood. If both btnSend and tvGood were missing, only btnSend would be
    // reported.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.btnAsk;
      AppCompatTextView btnAsk = ViewBindings.findChildViewById(rootView, id);
      if (btnAsk == null) {
        break missingId;
      }

      id = R.id.btnGive;
      AppCompatTextView btnGive = ViewBindings.findChildViewById(rootView, id);
      if (btnGive == null) {
        break missingId;
      }

      id = R.id.btnSend;
      AppCompatTextView btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      // The root is cast rather than looked up, and only after the first four children are found.
      // A root that is not a ConstraintLayout therefore fails here with ClassCastException, unless
      // an earlier child is already missing.
      ConstraintLayout rootView1 = (ConstraintLayout) rootView;

      id = R.id.tvBad;
      // tvBad, tvGood and tvExcellent share ids with the first step layout, but the search stays
      // inside this root, so no view from the other layout is picked up.
      AppCompatTextView tvBad = ViewBindings.findChildViewById(rootView, id);
      if (tvBad == null) {
        break missingId;
      }

      id = R.id.tvComment1;
      AppCompatTextView tvComment1 = ViewBindings.findChildViewById(rootView, id);
      if (tvComment1 == null) {
        break missingId;
      }

      id = R.id.tvComment2;
      AppCompatTextView tvComment2 = ViewBindings.findChildViewById(rootView, id);
      if (tvComment2 == null) {
        break missingId;
      }

      id = R.id.tvExcellent;
      AppCompatTextView tvExcellent = ViewBindings.findChildViewById(rootView, id);
      if (tvExcellent == null) {
        break missingId;
      }

      id = R.id.tvGood;
      AppCompatTextView tvGood = ViewBindings.findChildViewById(rootView, id);
      if (tvGood == null) {
        break missingId;
      }

      return new RmdFragmentSecondBinding((ConstraintLayout) rootView, barrier, btnAsk, btnGive,
          btnSend, rootView1, tvBad, tvComment1, tvComment2, tvExcellent, tvGood);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
