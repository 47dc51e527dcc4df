package com.lanbenix.ratemodule;

public final class R {
  private R() {}

  public static final class color {
    public static final int rmd_action_color=0x7f0602cc;

    public static final int rmd_bg_dialog=0x7f0602cd;

    public static final int rmd_blue=0x7f0602ce;

    public static final int rmd_comment_1_text=0x7f0602cf;

    public static final int rmd_comment_2_text=0x7f0602d0;

    public static final int rmd_first_item_text=0x7f0602d1;

    public static final int rmd_first_item_tint=0x7f0602d2;

    public static final int rmd_first_message_text=0x7f0602d3;

    public static final int rmd_grey=0x7f0602d4;

    public static final int rmd_grey_2=0x7f0602d5;

    public static final int rmd_rate_container_title=0x7f0602d6;

    public static final int rmd_second_item_tint=0x7f0602d7;

    public static final int rmd_selected_color=0x7f0602d8;

    public static final int rmd_text_color=0x7f0602d9;

    public static final int rmd_text_state_color=0x7f0602da;

    public static final int rmd_text_title_color=0x7f0602db;

    public static final int rmd_title_black=0x7f0602dc;

    public static final int rmd_yellow=0x7f0602dd;

    private color() {}
  }

  public static final class dimen {
    public static final int rmd_dimen_12=0x7f070324;

    public static final int rmd_dimen_16=0x7f070325;

    public static final int rmd_dimen_24=0x7f070326;

    public static final int rmd_dimen_306=0x7f070327;

    public static final int rmd_dimen_356=0x7f070328;

    public static final int rmd_dimen_4=0x7f070329;

    public static final int rmd_dimen_8=0x7f07032a;

    public static final int rmd_font_size_12=0x7f07032b;

    public static final int rmd_font_size_14=0x7f07032c;

    public static final int rmd_font_size_16=0x7f07032d;

    public static final int rmd_font_size_18=0x7f07032e;

    public static final int rmd_fragment_container_height=0x7f07032f;

    public static final int rmd_fragment_height=0x7f070330;

    public static final int rmd_icon_size=0x7f070331;

    private dimen() {}
  }

  public static final class drawable {
    public static final int rmd_bg_button=0x7f080200;

    public static final int rmd_bg_dialog=0x7f080201;

    public static final int rmd_bg_title=0x7f080202;

    public static final int rmd_ic_bad=0x7f080203;

    public static final int rmd_ic_comment=0x7f080204;

    public static final int rmd_ic_excellent=0x7f080205;

    public static final int rmd_ic_good=0x7f080206;

    public static final int rmd_ic_help=0x7f080207;

    public static final int rmd_ic_star=0x7f080208;

    private drawable() {}
  }

  public static final class font {
    public static final int inter_medium=0x7f090001;

    private font() {}
  }

  public static final class id {
    public static final int barrier=0x7f0a007b;

    public static final int btnAsk=0x7f0a008b;

    public static final int btnGive=0x7f0a008d;

    public static final int btnSend=0x7f0a0090;

    public static final int content_first=0x7f0a00e4;

    public static final int content_second=0x7f0a00e5;

    public static final int flContain=0x7f0a017e;

    public static final int rootView=0x7f0a02cc;

    public static final int tvAsk=0x7f0a0379;

    public static final int tvBad=0x7f0a037a;

    public static final int tvComment1=0x7f0a037b;

    public static final int tvComment2=0x7f0a037c;

    public static final int tvExcellent=0x7f0a037d;

    public static final int tvGood=0x7f0a037e;

    public static final int tvMessage=0x7f0a0380;

    public static final int tv_title=0x7f0a03d7;

    private id() {}
  }

  public static final class layout {
    public static final int rmd_dialog_rate=0x7f0d00d1;

    public static final int rmd_fragment_first=0x7f0d00d2;

    public static final int rmd_fragment_rate=0x7f0d00d3;

    public static final int rmd_fragment_rate_container=0x7f0d00d4;

    public static final int rmd_fragment_second=0x7f0d00d5;

    private layout() {}
  }

  public static final class string {
    public static final int ask_for_help=0x7f13002b;

    public static final int bad=0x7f130030;

    public static final int did_you_like=0x7f130070;

    public static final int dont_worry=0x7f130073;

    public static final int email_address=0x7f13007f;

    public static final int excellent=0x7f130092;

    public static final int give_5_star=0x7f1300e5;

    public static final int give_suggestion=0x7f1300e6;

    public static final int good=0x7f1300e8;

    public static final int how_you_feel=0x7f1300f2;

    public static final int need_help=0x7f13017b;

    public static final int or_may_be=0x7f130195;

    public static final int please_give=0x7f13019e;

    public static final int send=0x7f1301d3;

    public static final int send_email=0x7f1301d4;

    public static final int thank_you=0x7f1301f3;

    public static final int write_problems_suggestions=0x7f130209;

    private string() {}
  }
}
