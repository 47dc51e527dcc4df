/*
 * Holds typed references to the views of the download filter bottom sheet, whose root is a
 * ScrollView. Callers get an instance from inflate, which builds the view tree from the layout
 * resource, or from bind, which wraps a tree that already exists. Both paths end in bind, which
 * looks up every required child by id and hands them all to the private constructor. All fields
 * are final and set once, so a binding always points at a single view tree. If any required child
 * is absent, bind throws instead of returning a partly filled binding.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

@SuppressWarnings("all")
public final class FragmentBottomSheetDownloadFilterBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final TextView btnResetFilter;

  @NonNull
  public final LinearLayout llDateRange;

  @NonNull
  public final RecyclerView rvByDateFilter;

  @NonNull
  public final RecyclerView rvByMediaTypeFilter;

  @NonNull
  public final RecyclerView rvByNameFilter;

  @NonNull
  public final RecyclerView rvByPostTypeFilter;

  @NonNull
  public final TextView tvByDateTitle;

  @NonNull
  public final TextView tvByMediaTypeTitle;

  @NonNull
  public final TextView tvByNameTitle;

  @NonNull
  public final TextView tvByPostTypeTitle;

  @NonNull
  public final TextView tvFilterEndDate;

  @NonNull
  public final TextView tvFilterStartDate;

  @NonNull
  public final TextView tvFiltersTitle;

  @NonNull
  public final TextView tvTo;

  /**
   * Private, so bind is the only way to create a binding, and every argument it receives has
   * already passed a null check there.
   */
  private FragmentBottomSheetDownloadFilterBinding(@NonNull ScrollView rootView,
      @NonNull Button btnApply, @NonNull TextView btnResetFilter, @NonNull LinearLayout llDateRange,
      @NonNull RecyclerView rvByDateFilter, @NonNull RecyclerView rvByMediaTypeFilter,
      @NonNull RecyclerView rvByNameFilter, @NonNull RecyclerView rvByPostTypeFilter,
      @NonNull TextView tvByDateTitle, @NonNull TextView tvByMediaTypeTitle,
      @NonNull TextView tvByNameTitle, @NonNull TextView tvByPostTypeTitle,
      @NonNull TextView tvFilterEndDate, @NonNull TextView tvFilterStartDate,
      @NonNull TextView tvFiltersTitle, @NonNull TextView tvTo) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.btnResetFilter = btnResetFilter;
    this.llDateRange = llDateRange;
    this.rvByDateFilter = rvByDateFilter;
    this.rvByMediaTypeFilter = rvByMediaTypeFilter;
    this.rvByNameFilter = rvByNameFilter;
    this.rvByPostTypeFilter = rvByPostTypeFilter;
    this.tvByDateTitle = tvByDateTitle;
    this.tvByMediaTypeTitle = tvByMediaTypeTitle;
    this.tvByNameTitle = tvByNameTitle;
    this.tvByPostTypeTitle = tvByPostTypeTitle;
    this.tvFilterEndDate = tvFilterEndDate;
    this.tvFilterStartDate = tvFilterStartDate;
    this.tvFiltersTitle = tvFiltersTitle;
    this.tvTo = tvTo;
  }

  /**
   * Narrows the View return type of the interface to ScrollView, so callers need no cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout params from a container,
   * and the caller must add getRoot() somewhere itself.
   */
  @NonNull
  public static FragmentBottomSheetDownloadFilterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always given false but still receives parent, so it can build the root's
   * layout params from parent without attaching it. Attaching is done here only when
   * attachToParent is true, and then parent must be non-null or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static FragmentBottomSheetDownloadFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bottom_sheet_download_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a child is missing the exception is thrown with the
    // root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetDownloadFilterBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the view that was not found.
      // For example, if btn_apply exists but btn_reset_filter does not, the second break exits
      // with id still equal to R.id.btn_reset_filter.
      id = R.id.btn_apply;
      Button btnApply = ViewBindings.findChildViewById(rootView, id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.btn_reset_filter;
      TextView btnResetFilter = ViewBindings.findChildViewById(rootView, id);
      if (btnResetFilter == null) {
        break missingId;
      }

      id = R.id.ll_date_range;
      LinearLayout llDateRange = ViewBindings.findChildViewById(rootView, id);
      if (llDateRange == null) {
        break missingId;
      }

      id = R.id.rv_by_date_filter;
      RecyclerView rvByDateFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvByDateFilter == null) {
        break missingId;
      }

      id = R.id.rv_by_media_type_filter;
      RecyclerView rvByMediaTypeFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvByMediaTypeFilter == null) {
        break missingId;
      }

      id = R.id.rv_by_name_filter;
      RecyclerView rvByNameFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvByNameFilter == null) {
        break missingId;
      }

      id = R.id.rv_by_post_type_filter;
      RecyclerView rvByPostTypeFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvByPostTypeFilter == null) {
        break missingId;
      }

      id = R.id.tv_by_date_title;
      TextView tvByDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvByDateTitle == null) {
        break missingId;
      }

      id = R.id.tv_by_media_type_title;
      TextView tvByMediaTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvByMediaTypeTitle == null) {
        break missingId;
      }

      id = R.id.tv_by_name_title;
      TextView tvByNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvByNameTitle == null) {
        break missingId;
      }

      id = R.id.tv_by_post_type_title;
      TextView tvByPostTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvByPostTypeTitle == null) {
        break missingId;
      }

      id = R.id.tv_filter_end_date;
      TextView tvFilterEndDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterEndDate == null) {
        break missingId;
      }

      id = R.id.tv_filter_start_date;
      TextView tvFilterStartDate = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterStartDate == null) {
        break missingId;
      }

      id = R.id.tv_filters_title;
      TextView tvFiltersTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFiltersTitle == null) {
        break missingId;
      }

      id = R.id.tv_to;
      TextView tvTo = ViewBindings.findChildViewById(rootView, id);
      if (tvTo == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; any other root type throws
      // ClassCastException here, after every child lookup has already succeeded.
      return new FragmentBottomSheetDownloadFilterBinding((ScrollView) rootView, btnApply,
          btnResetFilter, llDateRange, rvByDateFilter, rvByMediaTypeFilter, rvByNameFilter,
          rvByPostTypeFilter, tvByDateTitle, tvByMediaTypeTitle, tvByNameTitle, tvByPostTypeTitle,
          tvFilterEndDate, tvFilterStartDate, tvFiltersTitle, tvTo);
    }
    // getResourceName turns the numeric id into its full name of package, type and entry, so the
    // message shows which view is missing, for example one ending in id/tv_to.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the NonNull contract that bind and every field
    // declare.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
