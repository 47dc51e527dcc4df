package com.lanbenix.adsmodule;

public final class R {
   private R() {
   }

   public static final class attr {
      public static final int amd_exitNativeActionButtonBackground = 2130968634;
      public static final int amd_exitNativeActionButtonTextColor = 2130968635;
      public static final int amd_exitNativeRatingStarProgressTint = 2130968636;
      public static final int amd_nativeActionButtonBackground = 2130968637;
      public static final int amd_nativeActionButtonTextColor = 2130968638;
      public static final int amd_nativeRatingStarProgressTint = 2130968639;
      public static final int amd_smallNativeActionButtonBackground = 2130968640;
      public static final int amd_smallNativeActionButtonTextColor = 2130968641;
      public static final int amd_smallNativeRatingStarProgressTint = 2130968642;
      public static final int my_banner_size = 2130969477;

      private attr() {
      }
   }

   public static final class color {
      public static final int colorAccent = 2131099721;
      public static final int colorDialog = 2131099722;
      public static final int color_background = 2131099723;
      public static final int gnt_ad_green = 2131099798;
      public static final int gnt_black = 2131099799;
      public static final int gnt_blue = 2131099800;
      public static final int gnt_gray = 2131099801;
      public static final int gnt_green = 2131099802;
      public static final int gnt_outline = 2131099803;
      public static final int gnt_red = 2131099804;
      public static final int gnt_test_background_color = 2131099805;
      public static final int gnt_test_background_color_2 = 2131099806;
      public static final int gnt_white = 2131099807;

      private color() {
      }
   }

   public static final class dimen {
      public static final int banner_32dp = 2131165266;
      public static final int banner_50dp = 2131165267;
      public static final int banner_90dp = 2131165268;
      public static final int gnt_ad_indicator_bar_height = 2131165419;
      public static final int gnt_ad_indicator_bottom_margin = 2131165420;
      public static final int gnt_ad_indicator_height = 2131165421;
      public static final int gnt_ad_indicator_text_size = 2131165422;
      public static final int gnt_ad_indicator_top_margin = 2131165423;
      public static final int gnt_ad_indicator_width = 2131165424;
      public static final int gnt_default_margin = 2131165425;
      public static final int gnt_media_view_weight = 2131165426;
      public static final int gnt_medium_cta_button_height = 2131165427;
      public static final int gnt_medium_template_bottom_weight = 2131165428;
      public static final int gnt_medium_template_top_weight = 2131165429;
      public static final int gnt_no_margin = 2131165430;
      public static final int gnt_no_size = 2131165431;
      public static final int gnt_small_cta_button_height = 2131165432;
      public static final int gnt_text_row_weight = 2131165433;
      public static final int gnt_text_size_large = 2131165434;
      public static final int gnt_text_size_small = 2131165435;

      private dimen() {
      }
   }

   public static final class drawable {
      public static final int amd_bg_ads = 2131230870;
      public static final int amd_bg_gradient = 2131230871;
      public static final int amd_outline_shape = 2131230872;
      public static final int amd_rounded_corners_shape = 2131230873;
      public static final int amd_shape_button_photo_ads = 2131230874;
      public static final int thankyou = 2131231254;

      private drawable() {
      }
   }

   public static final class id {
      public static final int ad_advertiser = 2131361878;
      public static final int ad_app_icon = 2131361879;
      public static final int ad_body = 2131361880;
      public static final int ad_call_to_action = 2131361881;
      public static final int ad_choices_container = 2131361882;
      public static final int ad_headline = 2131361883;
      public static final int ad_media = 2131361884;
      public static final int ad_notification_view = 2131361885;
      public static final int ad_price = 2131361886;
      public static final int ad_stars = 2131361887;
      public static final int ad_store = 2131361888;
      public static final int ad_unit = 2131361889;
      public static final int adsContent = 2131361893;
      public static final int background = 2131361913;
      public static final int content = 2131362018;
      public static final int cta = 2131362047;
      public static final int headline = 2131362207;
      public static final int icon = 2131362215;
      public static final int native_ad_body = 2131362411;
      public static final int native_ad_call_to_action = 2131362412;
      public static final int native_ad_icon = 2131362413;
      public static final int native_ad_media = 2131362414;
      public static final int native_ad_social_context = 2131362415;
      public static final int native_ad_sponsored_label = 2131362416;
      public static final int native_ad_title = 2131362417;
      public static final int native_ad_view = 2131362418;
      public static final int primary = 2131362476;
      public static final int rating_bar = 2131362486;
      public static final int row_two = 2131362514;
      public static final int secondary = 2131362562;
      public static final int spin_kit = 2131362591;

      private id() {
      }
   }

   public static final class layout {
      public static final int amd_dialog_loading = 2131558445;
      public static final int amd_layout_my_banner = 2131558446;
      public static final int amd_layout_my_exit_native = 2131558447;
      public static final int amd_layout_my_native = 2131558448;
      public static final int amd_layout_native_admob = 2131558449;
      public static final int amd_layout_native_fan = 2131558450;
      public static final int amd_small_template_view = 2131558451;

      private layout() {
      }
   }

   public static final class string {
      public static final int banner_admob_1 = 2131951665;
      public static final int banner_admob_2 = 2131951666;
      public static final int banner_admob_3 = 2131951667;
      public static final int banner_fan_1 = 2131951668;
      public static final int full_admob_1 = 2131951836;
      public static final int full_admob_2 = 2131951837;
      public static final int full_admob_3 = 2131951838;
      public static final int full_admob_4 = 2131951839;
      public static final int full_admob_5 = 2131951840;
      public static final int full_facebook_1 = 2131951841;
      public static final int loading_ads = 2131951878;
      public static final int native_admob_1 = 2131951987;
      public static final int native_admob_2 = 2131951988;
      public static final int native_admob_3 = 2131951989;
      public static final int native_exit = 2131951990;
      public static final int native_fan_1 = 2131951991;
      public static final int open_admob_1 = 2131952012;
      public static final int open_admob_2 = 2131952013;
      public static final int open_admob_3 = 2131952014;
      public static final int reward_admob = 2131952064;
      public static final int sponsored_content = 2131952105;

      private string() {
      }
   }

   public static final class styleable {
      public static final int[] MyBannerView;
      public static final int MyBannerView_my_banner_size = 0;
      public static final int[] MyExitNativeView;
      public static final int MyExitNativeView_amd_exitNativeActionButtonBackground = 0;
      public static final int MyExitNativeView_amd_exitNativeActionButtonTextColor = 1;
      public static final int MyExitNativeView_amd_exitNativeRatingStarProgressTint = 2;
      public static final int[] MyNativeView;
      public static final int MyNativeView_amd_nativeActionButtonBackground = 0;
      public static final int MyNativeView_amd_nativeActionButtonTextColor = 1;
      public static final int MyNativeView_amd_nativeRatingStarProgressTint = 2;
      public static final int[] MySmallNativeView;
      public static final int MySmallNativeView_amd_smallNativeActionButtonBackground = 0;
      public static final int MySmallNativeView_amd_smallNativeActionButtonTextColor = 1;
      public static final int MySmallNativeView_amd_smallNativeRatingStarProgressTint = 2;

      static {
         MyBannerView = new int[]{2130969477};
         MyExitNativeView = new int[]{2130968634, 2130968635, 2130968636};
         MyNativeView = new int[]{2130968637, 2130968638, 2130968639};
         MySmallNativeView = new int[]{2130968640, 2130968641, 2130968642};
      }

      private styleable() {
      }
   }

   public static final class xml {
      public static final int network_security_config = 2132148228;

      private xml() {
      }
   }
}
