package com.quarara.DriverAssistant_Web;

public final class R {

    public static final class anim {
        public static final int left_in = 2130968576;
        public static final int left_out = 2130968577;
        public static final int navigation_in = 2130968578;
        public static final int navigation_out = 2130968579;
        public static final int register_left_in = 2130968580;
        public static final int register_left_out = 2130968581;
        public static final int right_in = 2130968582;
        public static final int right_out = 2130968583;
        public static final int update_loading_progressbar_anim = 2130968584;
        public static final int welcome_anime = 2130968585;
    }

    public static final class array {
        public static final int engine_entries = 2131427328;
        public static final int engine_values = 2131427329;
        public static final int language_entries = 2131427334;
        public static final int language_values = 2131427335;
        public static final int punc_entries = 2131427336;
        public static final int punc_values = 2131427337;
        public static final int stream_entries = 2131427332;
        public static final int stream_values = 2131427333;
        public static final int voicer_cloud_entries = 2131427330;
        public static final int voicer_cloud_values = 2131427331;
    }

    public static final class attr {
        public static final int ptrAdapterViewBackground = 2130771984;
        public static final int ptrAnimationStyle = 2130771980;
        public static final int ptrDrawable = 2130771974;
        public static final int ptrDrawableBottom = 2130771986;
        public static final int ptrDrawableEnd = 2130771976;
        public static final int ptrDrawableStart = 2130771975;
        public static final int ptrDrawableTop = 2130771985;
        public static final int ptrHeaderBackground = 2130771969;
        public static final int ptrHeaderSubTextColor = 2130771971;
        public static final int ptrHeaderTextAppearance = 2130771978;
        public static final int ptrHeaderTextColor = 2130771970;
        public static final int ptrListViewExtrasEnabled = 2130771982;
        public static final int ptrMode = 2130771972;
        public static final int ptrOverScroll = 2130771977;
        public static final int ptrRefreshableViewBackground = 2130771968;
        public static final int ptrRotateDrawableWhilePulling = 2130771983;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130771981;
        public static final int ptrShowIndicator = 2130771973;
        public static final int ptrSubHeaderTextAppearance = 2130771979;
    }

    public static final class color {
        public static final int TextColor = 2131165184;
        public static final int bgColor = 2131165185;
        public static final int black = 2131165193;
        public static final int blue = 2131165189;
        public static final int brown = 2131165194;
        public static final int btn_long_text = 2131165201;
        public static final int content_color = 2131165204;
        public static final int contents_text = 2131165205;
        public static final int darkgray = 2131165187;
        public static final int deepblue = 2131165190;
        public static final int encode_view = 2131165206;
        public static final int fullAlpha = 2131165199;
        public static final int gray = 2131165195;
        public static final int green = 2131165192;
        public static final int halfAlpha = 2131165198;
        public static final int help_button_view = 2131165207;
        public static final int help_view = 2131165208;
        public static final int light_gray = 2131165196;
        public static final int light_yellow = 2131165186;
        public static final int list_backgroud_color = 2131165202;
        public static final int listview_divider = 2131165197;
        public static final int possible_result_points = 2131165209;
        public static final int red = 2131165191;
        public static final int result_image_border = 2131165210;
        public static final int result_minor_text = 2131165211;
        public static final int result_points = 2131165212;
        public static final int result_text = 2131165213;
        public static final int result_view = 2131165214;
        public static final int sbc_header_text = 2131165215;
        public static final int sbc_header_view = 2131165216;
        public static final int sbc_layout_view = 2131165218;
        public static final int sbc_list_item = 2131165217;
        public static final int sbc_page_number_text = 2131165219;
        public static final int sbc_snippet_text = 2131165220;
        public static final int share_text = 2131165221;
        public static final int share_view = 2131165222;
        public static final int sliding_menu_background = 2131165230;
        public static final int sliding_menu_body_background = 2131165231;
        public static final int sliding_menu_item_down = 2131165228;
        public static final int sliding_menu_item_release = 2131165229;
        public static final int status_text = 2131165224;
        public static final int status_view = 2131165223;
        public static final int title_color = 2131165203;
        public static final int transparent = 2131165200;
        public static final int viewfinder_frame = 2131165225;
        public static final int viewfinder_laser = 2131165226;
        public static final int viewfinder_mask = 2131165227;
        public static final int white = 2131165188;
    }

    public static final class dimen {
        public static final int BasicTextSize = 2131230721;
        public static final int ChattingContentMinHeight = 2131230727;
        public static final int ChattingTextSize = 2131230726;
        public static final int ConversationItemHeight = 2131230729;
        public static final int LargeAvatarSize = 2131230730;
        public static final int LargeTextSize = 2131230720;
        public static final int LargestTextSize = 2131230725;
        public static final int PreferenceItemHeight = 2131230728;
        public static final int SmallTextSize = 2131230723;
        public static final int SmallerTextSize = 2131230724;
        public static final int TitleTextSize = 2131230722;
        public static final int actionbar_height = 2131230758;
        public static final int actionbar_item_height = 2131230759;
        public static final int actionbar_item_width = 2131230760;
        public static final int activity_horizontal_margin = 2131230731;
        public static final int activity_vertical_margin = 2131230732;
        public static final int app_icon_size = 2131230789;
        public static final int body_padding_large = 2131230750;
        public static final int body_padding_medium = 2131230749;
        public static final int btn_long_text_size = 2131230737;
        public static final int btn_size = 2131230742;
        public static final int button_text_size = 2131230745;
        public static final int expand_tab_eara_height = 2131230747;
        public static final int expand_tab_item_height = 2131230746;
        public static final int fastscroll_overlay_size = 2131230792;
        public static final int fastscroll_thumb_height = 2131230794;
        public static final int fastscroll_thumb_width = 2131230793;
        public static final int head_bar_height = 2131230748;
        public static final int head_btn_padleft = 2131230733;
        public static final int head_btn_padright = 2131230734;
        public static final int header_footer_left_right_padding = 2131230784;
        public static final int header_footer_top_bottom_padding = 2131230785;
        public static final int indicator_corner_radius = 2131230782;
        public static final int indicator_internal_padding = 2131230783;
        public static final int indicator_right_padding = 2131230781;
        public static final int line_height = 2131230744;
        public static final int margin = 2131230786;
        public static final int margin_ = 2131230740;
        public static final int pading_ = 2131230741;
        public static final int pciture_view_pager_margin = 2131230761;
        public static final int picture_action_bar_button_margin = 2131230762;
        public static final int picture_action_bar_height = 2131230763;
        public static final int picture_action_bar_page_index_text_size = 2131230773;
        public static final int picture_album_column_margin = 2131230770;
        public static final int picture_album_item_title_height = 2131230772;
        public static final int picture_album_text_margin = 2131230769;
        public static final int picture_album_title_text_size = 2131230765;
        public static final int picture_album_top_margin = 2131230771;
        public static final int picture_album_view_margin = 2131230767;
        public static final int picture_album_view_margin_bottom = 2131230768;
        public static final int picture_count_text_size = 2131230766;
        public static final int picture_loading_text_top_margin = 2131230775;
        public static final int picture_pull_to_refresh_footer_height = 2131230779;
        public static final int picture_pull_to_refresh_last_update_time_text_size = 2131230777;
        public static final int picture_pull_to_refresh_last_update_time_top_margin = 2131230778;
        public static final int picture_pull_to_refresh_loading_text_size = 2131230776;
        public static final int picture_reload_text_size = 2131230764;
        public static final int picture_user_guide_margin = 2131230774;
        public static final int random_girdview_title_text_margin = 2131230796;
        public static final int random_gridview_lp_0dp = 2131230799;
        public static final int random_gridview_lp_1dp = 2131230800;
        public static final int random_gridview_text_size1 = 2131230801;
        public static final int random_gridview_text_size2 = 2131230802;
        public static final int random_gridview_title_height = 2131230795;
        public static final int random_gridview_title_text_padding = 2131230797;
        public static final int random_gridview_title_text_size = 2131230798;
        public static final int shareLayoutHeight = 2131230739;
        public static final int shareLayoutWidth = 2131230738;
        public static final int speaker_image_padding = 2131230756;
        public static final int speaker_image_size = 2131230755;
        public static final int status_bar_height = 2131230791;
        public static final int stgv_margin = 2131230780;
        public static final int text_size_large = 2131230753;
        public static final int text_size_medium = 2131230752;
        public static final int text_size_small = 2131230751;
        public static final int text_size_xlarge = 2131230754;
        public static final int thumbnail_height = 2131230788;
        public static final int thumbnail_width = 2131230787;
        public static final int title_bar_height = 2131230736;
        public static final int title_font_size = 2131230735;
        public static final int toast_y_offset = 2131230790;
        public static final int txt_size = 2131230743;
        public static final int vendor_image_size = 2131230757;
    }
}
