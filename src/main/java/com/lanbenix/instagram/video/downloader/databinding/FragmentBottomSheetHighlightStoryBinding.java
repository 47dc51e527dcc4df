/*
 * Holds typed references to the views of the highlight story bottom sheet, rooted in a
 * ConstraintLayout. It has the same layout of fields and lookup steps as the download media
 * binding, but without the plain RecyclerView, so only the DiscreteScrollView and the ViewPager2
 * carry the media. inflate builds the tree and calls bind. bind checks each child by id, wraps the
 * load-fail, loading and page-number sub-trees in their own bindings, and then calls the private
 * constructor. Any absent child aborts with a NullPointerException that carries its resource name.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lanbenix.instagram.video.downloader.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

@SuppressWarnings("all")
public final class FragmentBottomSheetHighlightStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final Button btnDownload;

  /**
   * Refers to the root view itself, not a child, so it is equal to what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout csBottomSheet;

  @NonNull
  public final WormDotsIndicator dotsIndicator;

  @NonNull
  public final FrameLayout flIndicators;

  /**
   * Nested bindings rather than views; the children of each wrapped sub-tree are reached through
   * them.
   */
  @NonNull
  public final LayoutLoadApiFailBinding loadFail;

  @NonNull
  public final LayoutLoadingBinding loading;

  @NonNull
  public final DiscreteScrollView rvSelectStoryMedia;

  @NonNull
  public final LayoutTabPageNumberBinding tabLayoutPageNumber;

  @NonNull
  public final TextView tvSelectDeselect;

  @NonNull
  public final ViewPager2 vpSelectMedia;

  private FragmentBottomSheetHighlightStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnClose, @NonNull Button btnDownload,
      @NonNull ConstraintLayout csBottomSheet, @NonNull WormDotsIndicator dotsIndicator,
      @NonNull FrameLayout flIndicators, @NonNull LayoutLoadApiFailBinding loadFail,
      @NonNull LayoutLoadingBinding loading, @NonNull DiscreteScrollView rvSelectStoryMedia,
      @NonNull LayoutTabPageNumberBinding tabLayoutPageNumber, @NonNull TextView tvSelectDeselect,
      @NonNull ViewPager2 vpSelectMedia) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnDownload = btnDownload;
    this.csBottomSheet = csBottomSheet;
    this.dotsIndicator = dotsIndicator;
    this.flIndicators = flIndicators;
    this.loadFail = loadFail;
    this.loading = loading;
    this.rvSelectStoryMedia = rvSelectStoryMedia;
    this.tabLayoutPageNumber = tabLayoutPageNumber;
    this.tvSelectDeselect = tvSelectDeselect;
    this.vpSelectMedia = vpSelectMedia;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no parent layout params, and the caller attaches getRoot()
   * itself.
   */
  @NonNull
  public static FragmentBottomSheetHighlightStoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it directly.
   */
  @NonNull
  public static FragmentBottomSheetHighlightStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_highlight_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child throws only after the root may already sit inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetHighlightStoryBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btn_close;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_download;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      // The root is taken directly, so id is not updated and no break is possible at this step. A
      // root of another type fails the cast with ClassCastException.
      ConstraintLayout csBottomSheet = (ConstraintLayout) rootView;

      id = R.id.dots_indicator;
      WormDotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.fl_indicators;
      FrameLayout flIndicators = ViewBindings.findChildViewById(rootView, id);
      if (flIndicators == null) {
        break missingId;
      }

      id = R.id.load_fail;
      // Looked up as a plain View, then bound only once it is known to be non-null.
      View loadFail = ViewBindings.findChildViewById(rootView, id);
      if (loadFail == null) {
        break missingId;
      }
      LayoutLoadApiFailBinding binding_loadFail = LayoutLoadApiFailBinding.bind(loadFail);

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      LayoutLoadingBinding binding_loading = LayoutLoadingBinding.bind(loading);

      id = R.id.rv_select_story_media;
      DiscreteScrollView rvSelectStoryMedia = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectStoryMedia == null) {
        break missingId;
      }

      id = R.id.tab_layout_page_number;
      View tabLayoutPageNumber = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutPageNumber == null) {
        break missingId;
      }
      LayoutTabPageNumberBinding binding_tabLayoutPageNumber = LayoutTabPageNumberBinding.bind(tabLayoutPageNumber);

      id = R.id.tv_select_deselect;
      TextView tvSelectDeselect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectDeselect == null) {
        break missingId;
      }

      id = R.id.vp_select_media;
      ViewPager2 vpSelectMedia = ViewBindings.findChildViewById(rootView, id);
      if (vpSelectMedia == null) {
        break missingId;
      }

      // Passes the wrapped bindings, not the raw views, for loadFail, loading and
      // tabLayoutPageNumber.
      return new FragmentBottomSheetHighlightStoryBinding((ConstraintLayout) rootView, btnClose,
          btnDownload, csBottomSheet, dotsIndicator, flIndicators, binding_loadFail,
          binding_loading, rvSelectStoryMedia, binding_tabLayoutPageNumber, tvSelectDeselect,
          vpSelectMedia);
    }
    // id still holds the last value assigned before the break, which is the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
