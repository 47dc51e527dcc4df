/*
 * Binds the home screen layout, whose root is a DrawerLayout holding the app bar, tab strip,
 * ViewPager2, a loading include, a navigation view and a set of text entries. inflate creates the
 * tree and passes it to bind, which resolves sixteen child views by id, wraps the loading include
 * in its own binding, and takes the drawer straight from the root. Any absent id stops bind with a
 * NullPointerException naming that id, so a returned binding has every field set.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lanbenix.instagram.video.downloader.R;

/**
 * Binding for R.layout.activity_main: the home screen with its toolbar, Home/Browser pager and
 * navigation drawer. drawerLayoutMain is the root.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarLayout appbarMain;

  @NonNull
  public final ImageView btnBack;

  /**
   * Holds the same view as rootView, so drawer calls made through this field and through getRoot
   * act on one object.
   */
  @NonNull
  public final DrawerLayout drawerLayoutMain;

  @NonNull
  public final ImageView ivMainNavHeader;

  /**
   * Wrapper for the included loading layout; its own views are reached through this binding rather
   * than as fields here.
   */
  @NonNull
  public final LayoutLoadingBinding loading;

  @NonNull
  public final LinearLayout navView;

  @NonNull
  public final TabLayout tabLayoutMain;

  @NonNull
  public final Toolbar toolbarMain;

  @NonNull
  public final TextView tvCollection;

  @NonNull
  public final TextView tvFavourite;

  @NonNull
  public final TextView tvHowToDownload;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvPremium;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvSetting;

  @NonNull
  public final ImageView viewDownloadAnimation;

  @NonNull
  public final ViewPager2 vp2Main;

  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarLayout appbarMain,
      @NonNull ImageView btnBack, @NonNull DrawerLayout drawerLayoutMain,
      @NonNull ImageView ivMainNavHeader, @NonNull LayoutLoadingBinding loading,
      @NonNull LinearLayout navView, @NonNull TabLayout tabLayoutMain, @NonNull Toolbar toolbarMain,
      @NonNull TextView tvCollection, @NonNull TextView tvFavourite,
      @NonNull TextView tvHowToDownload, @NonNull TextView tvLogout, @NonNull TextView tvPremium,
      @NonNull TextView tvRate, @NonNull TextView tvSetting,
      @NonNull ImageView viewDownloadAnimation, @NonNull ViewPager2 vp2Main) {
    this.rootView = rootView;
    this.appbarMain = appbarMain;
    this.btnBack = btnBack;
    this.drawerLayoutMain = drawerLayoutMain;
    this.ivMainNavHeader = ivMainNavHeader;
    this.loading = loading;
    this.navView = navView;
    this.tabLayoutMain = tabLayoutMain;
    this.toolbarMain = toolbarMain;
    this.tvCollection = tvCollection;
    this.tvFavourite = tvFavourite;
    this.tvHowToDownload = tvHowToDownload;
    this.tvLogout = tvLogout;
    this.tvPremium = tvPremium;
    this.tvRate = tvRate;
    this.tvSetting = tvSetting;
    this.viewDownloadAnimation = viewDownloadAnimation;
    this.vp2Main = vp2Main;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so the returned view is the DrawerLayout root that bind
    // expects; parent, if non-null, still provides layout parameters. A true attachToParent needs
    // a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // id names the view being looked up, so a missing one is named in the exception.
    int id;
    missingId: {
      id = R.id.appbar_main;
      // Each result is checked for null before the next id is assigned, which keeps id equal to
      // the failing view when control leaves the block.
      AppBarLayout appbarMain = ViewBindings.findChildViewById(rootView, id);
      if (appbarMain == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      // Cast rather than looked up, since findChildViewById searches only the root's descendants
      // and would never match the root itself; a root that is not a DrawerLayout throws
      // ClassCastException here instead of the missing-view exception.
      DrawerLayout drawerLayoutMain = (DrawerLayout) rootView;

      id = R.id.iv_main_nav_header;
      ImageView ivMainNavHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivMainNavHeader == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      // The include is bound at this point, so its own views are resolved before nav_view and the
      // ids after it are checked.
      LayoutLoadingBinding binding_loading = LayoutLoadingBinding.bind(loading);

      id = R.id.nav_view;
      LinearLayout navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.tab_layout_main;
      TabLayout tabLayoutMain = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutMain == null) {
        break missingId;
      }

      id = R.id.toolbar_main;
      Toolbar toolbarMain = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMain == null) {
        break missingId;
      }

      id = R.id.tv_collection;
      TextView tvCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvCollection == null) {
        break missingId;
      }

      id = R.id.tv_favourite;
      TextView tvFavourite = ViewBindings.findChildViewById(rootView, id);
      if (tvFavourite == null) {
        break missingId;
      }

      id = R.id.tv_how_to_download;
      TextView tvHowToDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvHowToDownload == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_premium;
      TextView tvPremium = ViewBindings.findChildViewById(rootView, id);
      if (tvPremium == null) {
        break missingId;
      }

      id = R.id.tv_rate;
      TextView tvRate = ViewBindings.findChildViewById(rootView, id);
      if (tvRate == null) {
        break missingId;
      }

      id = R.id.tv_setting;
      TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      id = R.id.view_download_animation;
      ImageView viewDownloadAnimation = ViewBindings.findChildViewById(rootView, id);
      if (viewDownloadAnimation == null) {
        break missingId;
      }

      id = R.id.vp2_main;
      ViewPager2 vp2Main = ViewBindings.findChildViewById(rootView, id);
      if (vp2Main == null) {
        break missingId;
      }

      // The root appears twice in the argument list, first as rootView and again as
      // drawerLayoutMain; both refer to the same view.
      return new ActivityMainBinding((DrawerLayout) rootView, appbarMain, btnBack, drawerLayoutMain,
          ivMainNavHeader, binding_loading, navView, tabLayoutMain, toolbarMain, tvCollection,
          tvFavourite, tvHowToDownload, tvLogout, tvPremium, tvRate, tvSetting,
          viewDownloadAnimation, vp2Main);
    }
    // Reached only via break, with id left at the failing lookup: if btn_back is missing, the
    // appbar check has passed, id equals R.id.btn_back, and the message is Missing required view
    // with ID: followed by a name like package:id/btn_back.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
