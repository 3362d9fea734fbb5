package com.module.zhanting;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alignOnlyOneLine = 2130772045;
        public static final int android_textColor = 2130772050;
        public static final int bg = 2130772114;
        public static final int bg_height = 2130772116;
        public static final int fg = 2130772571;
        public static final int indicator = 2130772680;
        public static final int indicator_size = 2130772692;
        public static final int max = 2130772966;
        public static final int maxHeight = 2130772971;
        public static final int maxWidth = 2130772977;
        public static final int progress = 2130773119;
        public static final int progressDrawable = 2130773124;
        public static final int radius = 2130773140;
        public static final int second_fg = 2130773205;
        public static final int second_show = 2130773206;

        private attr() {
        }
    }

    public static final class color {
        public static final int black = 2131099701;
        public static final int black_0 = 2131099702;
        public static final int black_100 = 2131099706;
        public static final int black_150 = 2131099707;
        public static final int black_20 = 2131099708;
        public static final int black_200 = 2131099709;
        public static final int black_40 = 2131099713;
        public static final int black_60 = 2131099714;
        public static final int black_80 = 2131099716;
        public static final int btnText = 2131099748;
        public static final int btnTextShadow = 2131099749;
        public static final int fd_btn_text = 2131099945;
        public static final int fd_btn_text_disable = 2131099946;
        public static final int fd_indicator_off = 2131099947;
        public static final int fd_indicator_on = 2131099948;
        public static final int fd_intro_title = 2131099949;
        public static final int fd_progress_bg = 2131099950;
        public static final int fd_progress_fg = 2131099951;
        public static final int fd_progress_stroke = 2131099952;
        public static final int fd_separator = 2131099953;
        public static final int fd_separator2 = 2131099954;
        public static final int fd_text_exchange = 2131099955;
        public static final int fd_text_has = 2131099956;
        public static final int fd_text_normal = 2131099957;
        public static final int fd_text_play_time = 2131099958;
        public static final int fd_text_primary = 2131099959;
        public static final int fd_text_step = 2131099960;
        public static final int fd_text_time = 2131099961;
        public static final int fd_transparent = 2131099962;
        public static final int fd_video_progress_bg_color = 2131099963;
        public static final int gray = 2131099976;
        public static final int gray_8 = 2131099990;
        public static final int jygy_seprator = 2131100081;
        public static final int jygy_text_normal = 2131100082;
        public static final int jygy_text_normal2 = 2131100083;
        public static final int jygy_text_normal3 = 2131100084;
        public static final int jygy_text_normal4 = 2131100085;
        public static final int jygy_text_normal5 = 2131100086;
        public static final int jygy_text_normal6 = 2131100087;
        public static final int jygy_title_1 = 2131100088;
        public static final int line = 2131100097;
        public static final int purple_200 = 2131100757;
        public static final int purple_500 = 2131100758;
        public static final int purple_700 = 2131100759;
        public static final int strokePrimay = 2131100815;
        public static final int teal_200 = 2131100825;
        public static final int teal_700 = 2131100826;
        public static final int teal_900 = 2131100827;
        public static final int textHint = 2131100831;
        public static final int textNumber = 2131100832;
        public static final int textPrimay = 2131100833;
        public static final int textSecond = 2131100834;
        public static final int tipText = 2131100845;
        public static final int white = 2131100920;
        public static final int yellow_1 = 2131100928;
        public static final int yellow_2 = 2131100929;

        private color() {
        }
    }

    public static final class dimen {
        public static final int text_margin = 2131166485;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_splash = 2131231034;
        public static final int btn_back = 2131231112;
        public static final int shape_gradient = 2131232848;
        public static final int shape_height_9 = 2131232850;
        public static final int shape_round_rect = 2131232863;
        public static final int shape_round_rect_a99 = 2131232864;
        public static final int shape_round_rect_teal900 = 2131232865;
        public static final int shape_round_rect_white = 2131232866;
        public static final int shape_round_rect_white_18 = 2131232867;
        public static final int shape_solid_stroke_1 = 2131232871;
        public static final int shape_solid_stroke_selected_1 = 2131232872;
        public static final int shape_stroke_round_13 = 2131232873;
        public static final int shape_stroke_round_2 = 2131232874;
        public static final int shape_stroke_round_6 = 2131232875;
        public static final int shape_transparent = 2131232878;
        public static final int zt_progress_drawable = 2131233343;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int fragment_preview = 2131558658;
        public static final int zt_activity_ar_world = 2131559326;

        private layout() {
        }
    }

    public static final class raw {
        public static final int loading = 2131820552;

        private raw() {
        }
    }

    public static final class string {
        public static final int permission_rejected = 2131887814;
        public static final int share_to = 2131887996;
        public static final int zt_loading = 2131888139;
        public static final int zt_loading_tip = 2131888140;

        private string() {
        }
    }

    public static final class style {
        public static final int DialogFullScreen = 2131951911;
        public static final int DialogFullScreenTransparent = 2131951912;
        public static final int MyDialog = 2131951984;

        private style() {
        }
    }

    public static final class styleable {
        public static final int BothEndsAlignTextView_alignOnlyOneLine = 0;
        public static final int BothEndsAlignTextView_android_textColor = 1;
        public static final int ImageProgressBar_max = 0;
        public static final int ImageProgressBar_progress = 1;
        public static final int ImageProgressBar_progressDrawable = 2;
        public static final int MaxRectRecyclerView_maxHeight = 0;
        public static final int MaxRectRecyclerView_maxWidth = 1;
        public static final int RProgressBar_bg = 0;
        public static final int RProgressBar_bg_height = 1;
        public static final int RProgressBar_fg = 2;
        public static final int RProgressBar_indicator = 3;
        public static final int RProgressBar_indicator_size = 4;
        public static final int RProgressBar_second_fg = 5;
        public static final int RProgressBar_second_show = 6;
        public static final int RoundImageView_radius = 0;
        public static final int[] BothEndsAlignTextView = {2130772045, 2130772050};
        public static final int[] ImageProgressBar = {2130772966, 2130773119, 2130773124};
        public static final int[] MaxRectRecyclerView = {2130772971, 2130772977};
        public static final int[] RProgressBar = {2130772114, 2130772116, 2130772571, 2130772680, 2130772692, 2130773205, 2130773206};
        public static final int[] RoundImageView = {2130773140};

        private styleable() {
        }
    }

    public static final class anim {
        public static final int slide_bottom_in = 2130968686;
        public static final int slide_bottom_out = 2130968687;
        public static final int slide_top_in = 2130968690;

        private anim() {
        }
    }

    public static final class id {
        public static final int ar_container = 2131361985;
        public static final int back = 2131362022;
        public static final int ezArWorldView = 2131362556;
        public static final int fragment_container = 2131362652;
        public static final int loading = 2131363494;
        public static final int preview = 2131363914;
        public static final int progressBar = 2131363921;
        public static final int progressText = 2131363922;
        public static final int text_loading = 2131364646;
        public static final int tip_first_loading = 2131364671;
        public static final int toast = 2131364678;

        private id() {
        }
    }
}
