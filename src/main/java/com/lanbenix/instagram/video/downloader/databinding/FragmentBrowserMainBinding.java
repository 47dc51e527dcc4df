/*
 * Holds typed references to a page holding a WebView, a progress bar, three page navigation
 * buttons and a no-network sub-tree, all under a ConstraintLayout root. inflate builds the tree
 * from the layout resource and passes it to bind. bind finds each child by id, wraps the
 * no-network sub-tree in its own binding, and builds the instance through the private constructor.
 * If any child is missing, bind throws a NullPointerException naming its id, so a returned binding
 * never holds null fields.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanbenix.instagram.video.downloader.R;

@SuppressWarnings("all")
public final class FragmentBrowserMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnForwardPage;

  @NonNull
  public final ImageButton btnPreviousPage;

  @NonNull
  public final ImageButton btnReloadPage;

  /**
   * Although named like a LinearLayout, it is looked up and typed as a ConstraintLayout, so the
   * layout must use that type.
   */
  @NonNull
  public final ConstraintLayout llPageNavigation;

  /**
   * Binding wrapped around a sub-tree, not a view; its own children are reached through it.
   */
  @NonNull
  public final LayoutNoNetworkBinding noNetwork;

  @NonNull
  public final ProgressBar progressBarInstagram;

  @NonNull
  public final WebView webviewInstagram;

  private FragmentBrowserMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnForwardPage, @NonNull ImageButton btnPreviousPage,
      @NonNull ImageButton btnReloadPage, @NonNull ConstraintLayout llPageNavigation,
      @NonNull LayoutNoNetworkBinding noNetwork, @NonNull ProgressBar progressBarInstagram,
      @NonNull WebView webviewInstagram) {
    this.rootView = rootView;
    this.btnForwardPage = btnForwardPage;
    this.btnPreviousPage = btnPreviousPage;
    this.btnReloadPage = btnReloadPage;
    this.llPageNavigation = llPageNavigation;
    this.noNetwork = noNetwork;
    this.progressBarInstagram = progressBarInstagram;
    this.webviewInstagram = webviewInstagram;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrowserMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params to the inflater even when attachToParent is false. When it is
   * true, parent must be non-null for addView.
   */
  @NonNull
  public static FragmentBrowserMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_browser_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attaching, so a failed lookup leaves the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentBrowserMainBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order, and the first missing one determines the reported id.
      id = R.id.btn_forward_page;
      ImageButton btnForwardPage = ViewBindings.findChildViewById(rootView, id);
      if (btnForwardPage == null) {
        break missingId;
      }

      id = R.id.btn_previous_page;
      ImageButton btnPreviousPage = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousPage == null) {
        break missingId;
      }

      id = R.id.btn_reload_page;
      ImageButton btnReloadPage = ViewBindings.findChildViewById(rootView, id);
      if (btnReloadPage == null) {
        break missingId;
      }

      id = R.id.ll_page_navigation;
      ConstraintLayout llPageNavigation = ViewBindings.findChildViewById(rootView, id);
      if (llPageNavigation == null) {
        break missingId;
      }

      id = R.id.no_network;
      View noNetwork = ViewBindings.findChildViewById(rootView, id);
      if (noNetwork == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so LayoutNoNetworkBinding.bind always receives
      // a found view.
      LayoutNoNetworkBinding binding_noNetwork = LayoutNoNetworkBinding.bind(noNetwork);

      id = R.id.progress_bar_instagram;
      ProgressBar progressBarInstagram = ViewBindings.findChildViewById(rootView, id);
      if (progressBarInstagram == null) {
        break missingId;
      }

      id = R.id.webview_instagram;
      WebView webviewInstagram = ViewBindings.findChildViewById(rootView, id);
      if (webviewInstagram == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentBrowserMainBinding((ConstraintLayout) rootView, btnForwardPage,
          btnPreviousPage, btnReloadPage, llPageNavigation, binding_noNetwork, progressBarInstagram,
          webviewInstagram);
    }
    // Converts the id left by the last assignment into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
