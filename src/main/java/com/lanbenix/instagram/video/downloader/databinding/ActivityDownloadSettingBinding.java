/*
 * inflate builds the settings view tree and hands it to bind. bind looks up eight typed children
 * by id in a fixed order and constructs the binding only when every lookup succeeds. The first
 * missing id aborts with an exception that names its resource.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.lanbenix.instagram.video.downloader.R;

/**
 * Binding for R.layout.activity_download_setting: the Wi-Fi-only switch row and the max download
 * tasks row.
 */
public final class ActivityDownloadSettingBinding implements ViewBinding {
  /**
   * This is the view handed to bind, cast to LinearLayout, so a layout whose root is another type
   * makes bind throw ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clDownloadOnlyWifi;

  @NonNull
  public final LinearLayout clMaxDownloadTask;

  @NonNull
  public final SwitchMaterial swOnlyWifi;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvDownloadOnlyWifi;

  @NonNull
  public final TextView tvMaxDownloadTasks;

  @NonNull
  public final TextView tvMaxTask;

  @NonNull
  public final TextView tvTitle;

  private ActivityDownloadSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clDownloadOnlyWifi, @NonNull LinearLayout clMaxDownloadTask,
      @NonNull SwitchMaterial swOnlyWifi, @NonNull Toolbar toolbar,
      @NonNull TextView tvDownloadOnlyWifi, @NonNull TextView tvMaxDownloadTasks,
      @NonNull TextView tvMaxTask, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clDownloadOnlyWifi = clDownloadOnlyWifi;
    this.clMaxDownloadTask = clMaxDownloadTask;
    this.swOnlyWifi = swOnlyWifi;
    this.toolbar = toolbar;
    this.tvDownloadOnlyWifi = tvDownloadOnlyWifi;
    this.tvMaxDownloadTasks = tvMaxDownloadTasks;
    this.tvMaxTask = tvMaxTask;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved against a container, and the
    // view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, with parent only supplying layout params, so the view returned
    // is the inflated root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_download_setting, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadSettingBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so a missing one is named in the exception.
    int id;
    // Each break jumps past the return to the lines after the block, with id still naming the view
    // that was not found.
    missingId: {
      id = R.id.cl_download_only_wifi;
      LinearLayout clDownloadOnlyWifi = ViewBindings.findChildViewById(rootView, id);
      if (clDownloadOnlyWifi == null) {
        break missingId;
      }

      id = R.id.cl_max_download_task;
      LinearLayout clMaxDownloadTask = ViewBindings.findChildViewById(rootView, id);
      if (clMaxDownloadTask == null) {
        break missingId;
      }

      id = R.id.sw_only_wifi;
      SwitchMaterial swOnlyWifi = ViewBindings.findChildViewById(rootView, id);
      if (swOnlyWifi == null) {
        break missingId;
      }

      // The lookups run in this fixed order, so when several ids are missing, only the first one
      // is reported.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_download_only_wifi;
      TextView tvDownloadOnlyWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadOnlyWifi == null) {
        break missingId;
      }

      id = R.id.tv_max_download_tasks;
      TextView tvMaxDownloadTasks = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxDownloadTasks == null) {
        break missingId;
      }

      id = R.id.tv_max_task;
      TextView tvMaxTask = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxTask == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityDownloadSettingBinding((LinearLayout) rootView, clDownloadOnlyWifi,
          clMaxDownloadTask, swOnlyWifi, toolbar, tvDownloadOnlyWifi, tvMaxDownloadTasks, tvMaxTask,
          tvTitle);
    }
    // getResourceName gives the full package:type/entry form, for example package:id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers of inflate and bind get either a
    // complete binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
