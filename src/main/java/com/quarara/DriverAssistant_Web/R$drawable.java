package com.quarara.DriverAssistant_Web;

/**
 * Generated table of drawable resource IDs. Each value is one 32-bit ID: the top byte is the
 * package (0x7f for the app itself), the next byte is the resource type (0x02 here, shared by
 * every entry), and the low 16 bits are the entry index. The fields are static final int
 * constants, so javac copies their values into every class that reads them. If a value is changed
 * here without recompiling those classes, they keep the old number and resolve the wrong image, or
 * none. The numbers are reassigned whenever drawables are added, removed or renamed. They must not
 * be stored in preferences, files or server data and read back by a later build.
 */
public final class R$drawable {
    /**
     * Entry index 0 of the type: 0x7f020000 splits into package 0x7f, type 0x02 and index 0x0000.
     * The indexes run with no gaps up to 0x136, so this table holds 311 drawables. Any new ID must
     * take an unused index inside the 0x7f02 block, or it collides with another resource.
     */
    public static final int anniulv = 0x7f020000;
    public static final int arrow_r = 0x7f020001;
    public static final int bg = 0x7f020002;
    public static final int bg_map_content = 0x7f020003;
    public static final int black_car = 0x7f020004;
    public static final int blank = 0x7f020005;
    public static final int blue_car = 0x7f020006;
    public static final int bottom_bar_bg = 0x7f020007;
    public static final int bsk = 0x7f020008;
    public static final int btn_back = 0x7f020009;
    public static final int btn_back_bg = 0x7f02000a;
    public static final int btn_back_click = 0x7f02000b;
    public static final int btn_back_down = 0x7f02000c;
    public static final int btn_back_on = 0x7f02000d;
    public static final int btn_back_web = 0x7f02000e;
    public static final int btn_back_web_down = 0x7f02000f;
    public static final int btn_back_web_on = 0x7f020010;
    public static final int btn_bind_car = 0x7f020011;
    public static final int btn_brhandle = 0x7f020012;
    public static final int btn_brhandle_down = 0x7f020013;
    public static final int btn_brhandle_on = 0x7f020014;
    public static final int btn_brquery = 0x7f020015;
    public static final int btn_brquery_down = 0x7f020016;
    public static final int btn_brquery_on = 0x7f020017;
    public static final int btn_call = 0x7f020018;
    public static final int btn_call_down = 0x7f020019;
    public static final int btn_call_on = 0x7f02001a;
    public static final int btn_carinfo = 0x7f02001b;
    public static final int btn_carinfo_down = 0x7f02001c;
    public static final int btn_carinfo_on = 0x7f02001d;
    public static final int btn_confirm = 0x7f02001e;
    public static final int btn_confirm_down = 0x7f02001f;
    public static final int btn_confirm_on = 0x7f020020;
    public static final int btn_czmm = 0x7f020021;
    public static final int btn_favor_down = 0x7f020022;
    public static final int btn_favor_down2 = 0x7f020023;
    public static final int btn_favor_on = 0x7f020024;
    public static final int btn_favor_on2 = 0x7f020025;
    public static final int btn_forgetpw = 0x7f020026;
    public static final int btn_forgetpw_down = 0x7f020027;
    public static final int btn_forgetpw_on = 0x7f020028;
    public static final int btn_home = 0x7f020029;
    public static final int btn_home_down = 0x7f02002a;
    public static final int btn_home_on = 0x7f02002b;
    public static final int btn_home_share = 0x7f02002c;
    public static final int btn_home_share_down = 0x7f02002d;
    public static final int btn_home_share_on = 0x7f02002e;
    public static final int btn_id_code = 0x7f02002f;
    public static final int btn_id_code2 = 0x7f020030;
    public static final int btn_id_code_bg = 0x7f020031;
    public static final int btn_id_code_disable = 0x7f020032;
    public static final int btn_left = 0x7f020033;
    public static final int btn_left_f = 0x7f020034;
    public static final int btn_left_n = 0x7f020035;
    public static final int btn_left_p = 0x7f020036;
    public static final int btn_personal_center = 0x7f020037;
    public static final int btn_personal_center_down = 0x7f020038;
    public static final int btn_personal_center_on = 0x7f020039;
    public static final int btn_real = 0x7f02003a;
    public static final int btn_real_down = 0x7f02003b;
    public static final int btn_real_on = 0x7f02003c;
    public static final int btn_reset = 0x7f02003d;
    public static final int btn_reset_down = 0x7f02003e;
    public static final int btn_reset_on = 0x7f02003f;
    public static final int btn_return = 0x7f020040;
    public static final int btn_return_down = 0x7f020041;
    public static final int btn_return_on = 0x7f020042;
    public static final int btn_right = 0x7f020043;
    public static final int btn_right_f = 0x7f020044;
    public static final int btn_right_n = 0x7f020045;
    public static final int btn_right_p = 0x7f020046;
    public static final int btn_setting_down = 0x7f020047;
    public static final int btn_setting_down1 = 0x7f020048;
    public static final int btn_setting_on = 0x7f020049;
    public static final int btn_setting_on1 = 0x7f02004a;
    public static final int btn_toggle = 0x7f02004b;
    public static final int btn_toggle_bg = 0x7f02004c;
    public static final int btn_toggle_off = 0x7f02004d;
    public static final int btn_toggle_on = 0x7f02004e;
    public static final int btn_tools_down = 0x7f02004f;
    public static final int btn_tools_on = 0x7f020050;
    public static final int btn_wash_down = 0x7f020051;
    public static final int btn_wash_on = 0x7f020052;
    public static final int button_login = 0x7f020053;
    public static final int cancel = 0x7f020054;
    public static final int cancel2 = 0x7f020055;
    public static final int cancel_button = 0x7f020056;
    public static final int cancel_down = 0x7f020057;
    public static final int cancel_on = 0x7f020058;
    public static final int cancel_p = 0x7f020059;
    public static final int chose = 0x7f02005a;
    public static final int close222 = 0x7f02005b;
    public static final int close_button = 0x7f02005c;
    public static final int cxmr = 0x7f02005d;
    public static final int default_ptr_rotate = 0x7f02005e;
    public static final int editbox = 0x7f02005f;
    public static final int edittext_name = 0x7f020060;
    public static final int ewmimg = 0x7f020061;
    public static final int head = 0x7f020062;
    public static final int head_bg = 0x7f020063;
    public static final int home_ad1 = 0x7f020064;
    public static final int home_ad2 = 0x7f020065;
    public static final int home_ad3 = 0x7f020066;
    public static final int home_ad_banner = 0x7f020067;
    public static final int home_btn_blackpoint = 0x7f020068;
    public static final int home_btn_blackpoint_down = 0x7f020069;
    public static final int home_btn_blackpoint_on = 0x7f02006a;
    public static final int home_btn_brhandle = 0x7f02006b;
    public static final int home_btn_brhandle_down = 0x7f02006c;
    public static final int home_btn_brhandle_on = 0x7f02006d;
    public static final int home_btn_brquery = 0x7f02006e;
    public static final int home_btn_brquery_down = 0x7f02006f;
    public static final int home_btn_brquery_on = 0x7f020070;
    public static final int home_btn_real = 0x7f020071;
    public static final int home_btn_real_down = 0x7f020072;
    public static final int home_btn_real_on = 0x7f020073;
    public static final int home_btn_recommend = 0x7f020074;
    public static final int home_btn_recommend_down = 0x7f020075;
    public static final int home_btn_recommend_on = 0x7f020076;
    public static final int home_btn_tool = 0x7f020077;
    public static final int home_btn_tool_down = 0x7f020078;
    public static final int home_btn_tool_on = 0x7f020079;
    public static final int home_logo = 0x7f02007a;
    public static final int home_se_btn_addcar_unbind = 0x7f02007b;
    public static final int home_se_btn_blackpoint = 0x7f02007c;
    public static final int home_se_btn_blackpoint_down = 0x7f02007d;
    public static final int home_se_btn_blackpoint_down2 = 0x7f02007e;
    public static final int home_se_btn_blackpoint_on = 0x7f02007f;
    public static final int home_se_btn_blackpoint_on2 = 0x7f020080;
    public static final int home_se_btn_blackpoint_unbind = 0x7f020081;
    public static final int home_se_btn_blackpoint_unbind2 = 0x7f020082;
    public static final int home_se_btn_blackpoint_unbind3 = 0x7f020083;
    public static final int home_se_btn_brquery = 0x7f020084;
    public static final int home_se_btn_brquery_down = 0x7f020085;
    public static final int home_se_btn_brquery_on = 0x7f020086;
    public static final int home_se_btn_brquery_unbind = 0x7f020087;
    public static final int home_se_btn_highreal_unbind = 0x7f020088;
    public static final int home_se_btn_real = 0x7f020089;
    public static final int home_se_btn_real_down = 0x7f02008a;
    public static final int home_se_btn_real_on = 0x7f02008b;
    public static final int home_se_btn_real_unbind = 0x7f02008c;
    public static final int home_se_btn_real_unbind1 = 0x7f02008d;
    public static final int home_se_center_logo = 0x7f02008e;
    public static final int home_se_center_logo_empty = 0x7f02008f;
    public static final int homebottombg = 0x7f020090;
    public static final int homeico2 = 0x7f020091;
    public static final int homeico3 = 0x7f020092;
    public static final int homeicon1 = 0x7f020093;
    public static final int hometitle = 0x7f020094;
    public static final int homeyuan = 0x7f020095;
    /**
     * Worked split: 0x7f020096 has index 0x96, which is 150. That is its position in the sorted
     * run that starts at anniulv. Inserting a drawable whose name sorts before this one moves it
     * to 151, along with every ID after it.
     */
    public static final int ic_launcher = 0x7f020096;
    public static final int icon = 0x7f020097;
    public static final int icon_car = 0x7f020098;
    public static final int icon_phone = 0x7f020099;
    public static final int img_list1 = 0x7f02009a;
    public static final int input_bg = 0x7f02009b;
    public static final int jiantou = 0x7f02009c;
    public static final int kk3 = 0x7f02009d;
    public static final int lan_bg = 0x7f02009e;
    /**
     * The list is in name order, but this value is 0x135, not the next free number after lbbg's
     * neighbours. It and line_background at 0x136 are numbered after yellow_car, the end of the
     * sorted run. Index order therefore does not follow name order here. Code that steps through
     * IDs arithmetically would land on lbbg, not on this entry.
     */
    public static final int layout_backgroud = 0x7f020135;
    public static final int lbbg = 0x7f02009f;
    public static final int line = 0x7f0200a0;
    /**
     * Like layout_backgroud, this takes an index, 0x136, past the alphabetical block rather than
     * one between line and line_fg. It is the highest index in the type.
     */
    public static final int line_background = 0x7f020136;
    public static final int line_fg = 0x7f0200a1;
    public static final int list_bg_color = 0x7f0200a2;
    public static final int lk_icon1 = 0x7f0200a3;
    public static final int lk_icon2 = 0x7f0200a4;
    public static final int lkbb_dlh = 0x7f0200a5;
    public static final int lksj_dlh = 0x7f0200a6;
    public static final int loading = 0x7f0200a7;
    public static final int login = 0x7f0200a8;
    public static final int login2 = 0x7f0200a9;
    public static final int login_down = 0x7f0200aa;
    public static final int login_on = 0x7f0200ab;
    public static final int login_p = 0x7f0200ac;
    public static final int lukuangbobao = 0x7f0200ad;
    public static final int main_setting_btn_np = 0x7f0200ae;
    /**
     * mic_0 to mic_3 happen to have consecutive IDs, 0x7f0200af to 0x7f0200b2. That only holds
     * while no drawable is added whose name sorts among them. Computing mic_0 + level therefore
     * relies on the current set of names.
     */
    public static final int mic_0 = 0x7f0200af;
    public static final int mic_1 = 0x7f0200b0;
    public static final int mic_2 = 0x7f0200b1;
    public static final int mic_3 = 0x7f0200b2;
    public static final int name_left = 0x7f0200b3;
    public static final int name_right = 0x7f0200b4;
    public static final int nav_turn_via = 0x7f0200b5;
    public static final int navigation_config = 0x7f0200b6;
    public static final int navigation_home = 0x7f0200b7;
    public static final int navtop = 0x7f0200b8;
    public static final int new_mark = 0x7f0200b9;
    public static final int new_message_round = 0x7f0200ba;
    public static final int ok = 0x7f0200bb;
    public static final int ok_button = 0x7f0200bc;
    public static final int ok_d = 0x7f0200bd;
    public static final int ok_p = 0x7f0200be;
    public static final int open_button = 0x7f0200bf;
    public static final int orange = 0x7f0200c0;
    public static final int pane_bg = 0x7f0200c1;
    public static final int person_bar = 0x7f0200c2;
    public static final int person_brhandle = 0x7f0200c3;
    public static final int person_car = 0x7f0200c4;
    public static final int person_evaluation = 0x7f0200c5;
    public static final int person_favorite = 0x7f0200c6;
    public static final int person_head = 0x7f0200c7;
    public static final int person_head_bg = 0x7f0200c8;
    public static final int person_help = 0x7f0200c9;
    public static final int person_item_bg_bottom = 0x7f0200ca;
    public static final int person_item_bg_center = 0x7f0200cb;
    public static final int person_item_bg_top = 0x7f0200cc;
    public static final int person_license = 0x7f0200cd;
    public static final int person_logout = 0x7f0200ce;
    public static final int person_logout_down = 0x7f0200cf;
    public static final int person_logout_on = 0x7f0200d0;
    public static final int person_message = 0x7f0200d1;
    public static final int person_name = 0x7f0200d2;
    public static final int person_password = 0x7f0200d3;
    public static final int person_qr = 0x7f0200d4;
    public static final int person_service = 0x7f0200d5;
    public static final int person_share = 0x7f0200d6;
    public static final int person_sms = 0x7f0200d7;
    public static final int person_summary = 0x7f0200d8;
    public static final int person_time = 0x7f0200d9;
    public static final int person_update = 0x7f0200da;
    public static final int person_user_nor = 0x7f0200db;
    public static final int person_user_vip = 0x7f0200dc;
    public static final int person_wifi = 0x7f0200dd;
    public static final int progress_progress2 = 0x7f0200de;
    public static final int qchc = 0x7f0200df;
    public static final int radio_adpoint = 0x7f0200e0;
    public static final int radio_adpoint_down = 0x7f0200e1;
    public static final int radio_adpoint_on = 0x7f0200e2;
    public static final int radio_brhandle = 0x7f0200e3;
    public static final int radio_brquery = 0x7f0200e4;
    public static final int radio_carinfo = 0x7f0200e5;
    public static final int radio_favor = 0x7f0200e6;
    public static final int radio_home = 0x7f0200e7;
    public static final int radio_real = 0x7f0200e8;
    public static final int radio_setting = 0x7f0200e9;
    public static final int radio_tools = 0x7f0200ea;
    public static final int radio_wash = 0x7f0200eb;
    public static final int raidogroup_bg = 0x7f0200ec;
    public static final int register = 0x7f0200ed;
    public static final int register_down = 0x7f0200ee;
    public static final int register_on = 0x7f0200ef;
    public static final int reslog_name = 0x7f0200f0;
    public static final int reslog_password_lock = 0x7f0200f1;
    public static final int reslog_password_open = 0x7f0200f2;
    public static final int reslog_tel = 0x7f0200f3;
    public static final int reslog_verify_code = 0x7f0200f4;
    public static final int reslog_verify_code_down = 0x7f0200f5;
    public static final int reslog_verify_code_on = 0x7f0200f6;
    public static final int service_bg = 0x7f0200f7;
    public static final int setting = 0x7f0200f8;
    public static final int setting_p = 0x7f0200f9;
    public static final int shuzi = 0x7f0200fa;
    public static final int smkk = 0x7f0200fb;
    public static final int star = 0x7f0200fc;
    public static final int star3 = 0x7f0200fd;
    public static final int star5 = 0x7f0200fe;
    public static final int superman = 0x7f0200ff;
    public static final int sysbg = 0x7f020100;
    public static final int tag_xcd = 0x7f020101;
    public static final int tag_xcd2 = 0x7f020102;
    public static final int testure = 0x7f020103;
    public static final int time_bg = 0x7f020104;
    public static final int tsbg = 0x7f020105;
    public static final int tsjl_icon = 0x7f020106;
    /**
     * The umeng_ entries follow the same numbering as the app's own drawables and share this type.
     * Their values move whenever an app drawable that sorts before them is added or removed, so
     * nothing outside this build may rely on the numbers.
     */
    public static final int umeng_common_gradient_green = 0x7f020107;
    public static final int umeng_common_gradient_orange = 0x7f020108;
    public static final int umeng_common_gradient_red = 0x7f020109;
    /**
     * The two push-notification icons are ordinary drawables of this package, 0x7f02010a and
     * 0x7f02010b. They are resolved by ID at run time like any other entry here.
     */
    public static final int umeng_push_notification_default_large_icon = 0x7f02010a;
    public static final int umeng_push_notification_default_small_icon = 0x7f02010b;
    public static final int umeng_update_btn_check_off_focused_holo_light = 0x7f02010c;
    public static final int umeng_update_btn_check_off_holo_light = 0x7f02010d;
    public static final int umeng_update_btn_check_off_pressed_holo_light = 0x7f02010e;
    public static final int umeng_update_btn_check_on_focused_holo_light = 0x7f02010f;
    public static final int umeng_update_btn_check_on_holo_light = 0x7f020110;
    public static final int umeng_update_btn_check_on_pressed_holo_light = 0x7f020111;
    public static final int umeng_update_button_cancel_bg_focused = 0x7f020112;
    public static final int umeng_update_button_cancel_bg_normal = 0x7f020113;
    public static final int umeng_update_button_cancel_bg_selector = 0x7f020114;
    public static final int umeng_update_button_cancel_bg_tap = 0x7f020115;
    public static final int umeng_update_button_check_selector = 0x7f020116;
    public static final int umeng_update_button_close_bg_selector = 0x7f020117;
    public static final int umeng_update_button_ok_bg_focused = 0x7f020118;
    public static final int umeng_update_button_ok_bg_normal = 0x7f020119;
    public static final int umeng_update_button_ok_bg_selector = 0x7f02011a;
    public static final int umeng_update_button_ok_bg_tap = 0x7f02011b;
    public static final int umeng_update_close_bg_normal = 0x7f02011c;
    public static final int umeng_update_close_bg_tap = 0x7f02011d;
    public static final int umeng_update_dialog_bg = 0x7f02011e;
    public static final int umeng_update_title_bg = 0x7f02011f;
    public static final int umeng_update_wifi_disable = 0x7f020120;
    public static final int unbind = 0x7f020121;
    public static final int unchose = 0x7f020122;
    public static final int wdsqmj = 0x7f020123;
    public static final int wdsqmj2 = 0x7f020124;
    public static final int wdxcq = 0x7f020125;
    public static final int web_loading = 0x7f020126;
    public static final int welcome_bg = 0x7f020127;
    public static final int welcome_copyright = 0x7f020128;
    public static final int wxlogo = 0x7f020129;
    public static final int wzdb_dlh = 0x7f02012a;
    public static final int wzhd_dlh = 0x7f02012b;
    public static final int wzhd_dlh2 = 0x7f02012c;
    public static final int wzhd_dlh3 = 0x7f02012d;
    public static final int xcd_clock = 0x7f02012e;
    public static final int xcd_icon2 = 0x7f02012f;
    public static final int xcd_wz = 0x7f020130;
    public static final int xsearch_loading = 0x7f020131;
    public static final int xsearch_loading2 = 0x7f020132;
    public static final int xsearch_msg_pull_arrow_down = 0x7f020133;
    /**
     * Last entry of the alphabetical run, index 0x134, which is 308. Only layout_backgroud and
     * line_background have higher indexes.
     */
    public static final int yellow_car = 0x7f020134;
}
