package com.lanbenix.billing;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int button_open_google_play = 2131230916;
        public static final int dialog_background = 2131230944;
        public static final int ic_caution = 2131231045;
        public static final int ic_google_play = 2131231078;
        public static final int ic_tick = 2131231144;
        public static final int ic_wrap_google_play = 2131231152;
        public static final int shape_btn_cancel = 2131231244;
        public static final int shape_btn_confirm = 2131231245;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int dlg_billing_notification_dialog = 2131558484;
        public static final int fragment_purchase_manager = 2131558502;
        public static final int item_purchase = 2131558522;
        public static final int layout_purchase_list_header = 2131558537;

        private layout() {
        }
    }

    public static final class color {
        public static final int amber_500 = 2131099675;
        public static final int black = 2131099685;
        public static final int gray200 = 2131099808;
        public static final int green_success = 2131099811;
        public static final int red_error = 2131100361;
        public static final int white = 2131100407;

        private color() {
        }
    }

    public static final class string {
        public static final int billing_notification = 2131951669;
        public static final int billing_unavailable = 2131951670;
        public static final int billing_unavailable_message = 2131951671;
        public static final int close = 2131951690;
        public static final int develop_error = 2131951726;
        public static final int develop_error_message = 2131951727;
        public static final int doAction = 2131951730;
        public static final int error = 2131951753;
        public static final int error_message = 2131951760;
        public static final int feature_not_support = 2131951827;
        public static final int feature_not_support_message = 2131951828;
        public static final int index = 2131951860;
        public static final int item_already_owned = 2131951866;
        public static final int item_already_owned_message = 2131951867;
        public static final int item_not_owned = 2131951868;
        public static final int item_not_owned_message = 2131951869;
        public static final int item_unavailable = 2131951870;
        public static final int item_unavailable_message = 2131951871;
        public static final int lib_name = 2131951876;
        public static final int name = 2131951986;
        public static final int open_on_google_play = 2131952017;
        public static final int pending = 2131952028;
        public static final int price = 2131952036;
        public static final int purchase_canceled = 2131952040;
        public static final int purchase_canceled_by_user = 2131952041;
        public static final int purchase_manager = 2131952044;
        public static final int purchase_pending = 2131952045;
        public static final int purchase_pending_message = 2131952046;
        public static final int purchase_success = 2131952047;
        public static final int purchase_success_message = 2131952048;
        public static final int purchase_unspecified_state = 2131952049;
        public static final int purchase_unspecified_state_message = 2131952050;
        public static final int purchased = 2131952051;
        public static final int retry = 2131952063;
        public static final int service_disconnect = 2131952086;
        public static final int service_disconnect_message = 2131952087;
        public static final int service_timeout_message = 2131952088;
        public static final int service_unavailable = 2131952089;
        public static final int service_unavailable_message = 2131952090;
        public static final int some_thing_went_wrong = 2131952100;
        public static final int status = 2131952108;
        public static final int timeout_title = 2131952120;
        public static final int type = 2131952126;
        public static final int unspecified_state = 2131952128;

        private string() {
        }
    }

    public static final class id {
        public static final int btnClose = 2131361932;
        public static final int btnOpenGooglePlay = 2131361934;
        public static final int btnPerformAction = 2131361935;
        public static final int ln_content = 2131362326;
        public static final int ln_header = 2131362327;
        public static final int ln_root = 2131362328;
        public static final int ln_title = 2131362329;
        public static final int progress_bar = 2131362479;
        public static final int rvPurchase = 2131362515;
        public static final int tvIndex = 2131362687;
        public static final int tvMessage = 2131362688;
        public static final int tvName = 2131362689;
        public static final int tvPrice = 2131362690;
        public static final int tvStatus = 2131362691;
        public static final int tvTitle = 2131362692;
        public static final int tvType = 2131362693;
        public static final int view_header_line = 2131362795;

        private id() {
        }
    }
}
