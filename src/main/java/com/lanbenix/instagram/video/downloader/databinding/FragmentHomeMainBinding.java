/*
 * Holds typed references to the views of the fragment_home_main layout (two buttons, a Material
 * text input with its edit field, two RecyclerViews, several LinearLayout panels and an included
 * loading layout), so callers can reach them without repeated id lookups. Either inflate overload
 * builds the view tree and hands it to bind. bind finds each required child by id, wraps the
 * nested loading layout in its own binding, and only then calls the private constructor with every
 * result. A missing view stops binding with a NullPointerException naming the absent id, so after
 * construction every field is non-null and never reassigned.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentHomeMainBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the passed view to ConstraintLayout, so binding a view of any
   * other type fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final Button btnPasteLink;

  @NonNull
  public final TextInputEditText edtLink;

  @NonNull
  public final LinearLayout frequentlyVisitedLayout;

  @NonNull
  public final LinearLayout llInternetDisconnected;

  @NonNull
  public final LinearLayout llSaveEmpty;

  @NonNull
  public final LinearLayout llVisitedEmpty;

  /**
   * Typed as the included layout's binding rather than a bare View, which gives access to that
   * layout's own children.
   */
  @NonNull
  public final LayoutLoadingBinding loading;

  @NonNull
  public final LinearLayout myCollectionLayout;

  @NonNull
  public final RecyclerView rcMyCollection;

  @NonNull
  public final RecyclerView rcVisited;

  @NonNull
  public final TextInputLayout txtLink;

  private FragmentHomeMainBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDownload,
      @NonNull Button btnPasteLink, @NonNull TextInputEditText edtLink,
      @NonNull LinearLayout frequentlyVisitedLayout, @NonNull LinearLayout llInternetDisconnected,
      @NonNull LinearLayout llSaveEmpty, @NonNull LinearLayout llVisitedEmpty,
      @NonNull LayoutLoadingBinding loading, @NonNull LinearLayout myCollectionLayout,
      @NonNull RecyclerView rcMyCollection, @NonNull RecyclerView rcVisited,
      @NonNull TextInputLayout txtLink) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.btnPasteLink = btnPasteLink;
    this.edtLink = edtLink;
    this.frequentlyVisitedLayout = frequentlyVisitedLayout;
    this.llInternetDisconnected = llInternetDisconnected;
    this.llSaveEmpty = llSaveEmpty;
    this.llVisitedEmpty = llVisitedEmpty;
    this.loading = loading;
    this.myCollectionLayout = myCollectionLayout;
    this.rcMyCollection = rcMyCollection;
    this.rcVisited = rcVisited;
    this.txtLink = txtLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater creates no container layout parameters for the root, and the
   * returned view is attached to nothing.
   */
  @NonNull
  public static FragmentHomeMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent serves only as a source of layout parameters, and false is always passed to the
   * inflater; the root is then added by hand when attachToParent is true. With attachToParent true
   * and a null parent, addView throws a NullPointerException.
   */
  @NonNull
  public static FragmentHomeMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMainBinding bind(@NonNull View rootView) {
    // Each lookup assigns id before searching, so when a search fails and the block is left, id
    // still names the view that was not found. Because the lookups run in a fixed order, the first
    // missing id in that order is the one reported.
    int id;
    missingId: {
      id = R.id.btn_download;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_paste_link;
      Button btnPasteLink = ViewBindings.findChildViewById(rootView, id);
      if (btnPasteLink == null) {
        break missingId;
      }

      id = R.id.edt_link;
      TextInputEditText edtLink = ViewBindings.findChildViewById(rootView, id);
      if (edtLink == null) {
        break missingId;
      }

      id = R.id.frequently_visited_layout;
      LinearLayout frequentlyVisitedLayout = ViewBindings.findChildViewById(rootView, id);
      if (frequentlyVisitedLayout == null) {
        break missingId;
      }

      id = R.id.ll_internet_disconnected;
      LinearLayout llInternetDisconnected = ViewBindings.findChildViewById(rootView, id);
      if (llInternetDisconnected == null) {
        break missingId;
      }

      id = R.id.ll_save_empty;
      LinearLayout llSaveEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llSaveEmpty == null) {
        break missingId;
      }

      id = R.id.ll_visited_empty;
      LinearLayout llVisitedEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llVisitedEmpty == null) {
        break missingId;
      }

      id = R.id.loading;
      // The include's root is looked up as a plain View and then handed to
      // LayoutLoadingBinding.bind, which resolves that layout's own children.
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loading = LayoutLoadingBinding.bind(loading);

      id = R.id.my_collection_layout;
      LinearLayout myCollectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (myCollectionLayout == null) {
        break missingId;
      }

      id = R.id.rc_my_collection;
      RecyclerView rcMyCollection = ViewBindings.findChildViewById(rootView, id);
      if (rcMyCollection == null) {
        break missingId;
      }

      id = R.id.rc_visited;
      RecyclerView rcVisited = ViewBindings.findChildViewById(rootView, id);
      if (rcVisited == null) {
        break missingId;
      }

      id = R.id.txt_link;
      TextInputLayout txtLink = ViewBindings.findChildViewById(rootView, id);
      if (txtLink == null) {
        break missingId;
      }

      return new FragmentHomeMainBinding((ConstraintLayout) rootView, btnDownload, btnPasteLink,
          edtLink, frequentlyVisitedLayout, llInternetDisconnected, llSaveEmpty, llVisitedEmpty,
          binding_loading, myCollectionLayout, rcMyCollection, rcVisited, txtLink);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // like "Missing required view with ID: package:id/btn_download" instead of showing a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
