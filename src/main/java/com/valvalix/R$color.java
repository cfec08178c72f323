/*
 * Declares 149 int constants that cover 2131165184 through 2131165332 exactly once each, so no two
 * colors share a value. Fields are listed alphabetically, but the values follow another order:
 * white, declared last, holds the lowest value and black, red and dark_red take the next three.
 * Only the top block from btn_text_color to theme_item is numbered in alphabetical order. Code
 * that walks a range of these values or compares them therefore sees neither the declaration order
 * nor any order of meaning, only the numbers listed here.
 */
package com.valvalix;

public final class R$color {
    /**
     * First in the list, yet valued 2131165237, in the middle of the range; declaration position
     * tells nothing about value anywhere below the alphabetical block that starts at
     * btn_text_color.
     */
    public static final int actionbutton_divider_color = 2131165237;
    public static final int avatar_border = 2131165251;
    public static final int background_dark = 2131165220;
    public static final int background_normal = 2131165215;
    public static final int background_normal_press = 2131165216;
    public static final int background_normal_selected = 2131165217;
    public static final int background_undercard = 2131165218;
    public static final int background_undercard_press = 2131165219;
    public static final int bg_group_waiting = 2131165312;
    public static final int bg_groupower = 2131165313;
    /**
     * The three spinner states are not numbered in the order they are declared: normal is
     * 2131165307, selected 2131165308 and press 2131165309, so press is not normal plus one.
     */
    public static final int bg_headerbar_spinner_normal = 2131165307;
    public static final int bg_headerbar_spinner_press = 2131165309;
    public static final int bg_headerbar_spinner_selected = 2131165308;
    public static final int bg_message_audiorecord = 2131165211;
    public static final int bg_normal_color = 2131165310;
    public static final int bg_photo_bellow_tip = 2131165311;
    public static final int bg_red = 2131165288;
    public static final int bg_red_process = 2131165289;
    public static final int bg_sitespan = 2131165226;
    public static final int bg_sitespan_press = 2131165227;
    public static final int bg_sitetype_normal = 2131165315;
    public static final int bg_sitetype_selected = 2131165316;
    public static final int bg_tips_normal = 2131165317;
    public static final int bg_tips_press = 2131165318;
    /**
     * black is 2131165185, one above white at 2131165184, and red and dark_red follow at
     * 2131165186 and 2131165187, even though these four names are spread across the alphabetical
     * list.
     */
    public static final int black = 2131165185;
    public static final int blue = 2131165221;
    public static final int border_color = 2131165198;
    /**
     * Starts the top block: btn_text_color at 2131165320, then feed_site_textcolor,
     * maintab_text_color, profile_bottom_text_color and the rest, up to theme_item at 2131165332,
     * each one above the last in name order; contact_indicator_color at 2131165319 sits just below
     * and outside that order.
     */
    public static final int btn_text_color = 2131165320;
    public static final int btn_triangle_normal = 2131165303;
    public static final int btn_triangle_pressed = 2131165304;
    public static final int chat_tab_stroke = 2131165258;
    public static final int contact_indicator_color = 2131165319;
    public static final int dark_gray = 2131165191;
    public static final int dark_red = 2131165187;
    public static final int devideline = 2131165222;
    public static final int devideline_listview = 2131165223;
    public static final int devideline_undercard = 2131165224;
    public static final int dialog_backgroud_full = 2131165210;
    public static final int dialog_divider = 2131165208;
    public static final int dialog_listitem_press = 2131165209;
    public static final int download_progressbar_bg = 2131165300;
    public static final int dropbar_backgroud_color = 2131165240;
    public static final int dropbar_text_color = 2131165241;
    public static final int feed_site_textcolor = 2131165321;
    public static final int font_attribute = 2131165228;
    public static final int font_empty = 2131165232;
    public static final int font_highlight = 2131165231;
    public static final int font_undercard = 2131165230;
    public static final int font_value = 2131165229;
    public static final int friend_search_bar_belowline = 2131165306;
    public static final int friend_search_bar_bg = 2131165305;
    public static final int friend_tab_bg = 2131165277;
    public static final int friend_tab_end_line = 2131165278;
    /**
     * gender_famal is 2131165276 and gender_male 2131165275; the spelling famal is part of the
     * name and must be written as it stands.
     */
    public static final int gender_famal = 2131165276;
    public static final int gender_male = 2131165275;
    public static final int gray = 2131165203;
    public static final int green = 2131165199;
    /**
     * Each gradient pair puts its end one above its start: grey off runs 2131165252 to 2131165253,
     * grey on 2131165254 to 2131165255 and green off 2131165256 to 2131165257, so these six values
     * are adjacent.
     */
    public static final int green_btn_off_end_gradient = 2131165257;
    public static final int green_btn_off_start_gradient = 2131165256;
    public static final int grey_btn_off_end_gradient = 2131165253;
    public static final int grey_btn_off_start_gradient = 2131165252;
    public static final int grey_btn_on_end_gradient = 2131165255;
    public static final int grey_btn_on_start_gradient = 2131165254;
    public static final int group_member_count = 2131165314;
    public static final int header_btn_backgroud_press_color = 2131165236;
    public static final int header_btn_text_color_normal = 2131165235;
    public static final int header_divider_color = 2131165234;
    public static final int hi_message_bg_normal = 2131165301;
    public static final int hi_message_bg_select = 2131165302;
    public static final int light_blue = 2131165192;
    public static final int light_gray = 2131165189;
    public static final int light_notes_color = 2131165243;
    public static final int light_yellow = 2131165190;
    public static final int link_color = 2131165233;
    public static final int maintab_text_color = 2131165322;
    public static final int maintab_text_normal = 2131165238;
    public static final int maintab_text_selected_color = 2131165239;
    public static final int menu_backgroud = 2131165295;
    public static final int menu_border = 2131165298;
    public static final int menu_item_dark = 2131165296;
    public static final int menu_text = 2131165297;
    public static final int message_backgroud = 2131165214;
    public static final int middle_gray = 2131165202;
    public static final int msg_editor_backgroud = 2131165266;
    public static final int msg_emote_divider = 2131165272;
    public static final int msg_emotebar_backgroud = 2131165269;
    public static final int msg_emotebar_item_press = 2131165270;
    public static final int msg_emotebar_item_selected = 2131165271;
    public static final int msg_photo_border = 2131165267;
    public static final int msg_plus_item_press = 2131165268;
    public static final int msg_short_line_normal = 2131165273;
    public static final int msg_short_line_selected = 2131165274;
    /**
     * The message status colors form the block 2131165259 to 2131165265 in the order sent,
     * sending, read, failed, new, new_stroke, new_text, which differs from the alphabetical order
     * in which they are declared here.
     */
    public static final int msg_status_failed = 2131165262;
    public static final int msg_status_new = 2131165263;
    public static final int msg_status_new_stroke = 2131165264;
    public static final int msg_status_new_text = 2131165265;
    public static final int msg_status_read = 2131165261;
    public static final int msg_status_sending = 2131165260;
    public static final int msg_status_sent = 2131165259;
    public static final int notes_color = 2131165242;
    public static final int orange = 2131165200;
    public static final int profile_add_avater_normal = 2131165283;
    public static final int profile_add_avater_pressed = 2131165282;
    public static final int profile_add_avater_text_color = 2131165284;
    public static final int profile_avater_bg = 2131165287;
    public static final int profile_avater_cover_normal = 2131165286;
    public static final int profile_avater_cover_selected = 2131165285;
    public static final int profile_bottom_pressed = 2131165281;
    public static final int profile_bottom_text_color = 2131165323;
    public static final int profile_info_block_bg = 2131165280;
    public static final int profile_photo_bg = 2131165279;
    public static final int radiobutton_text_color = 2131165324;
    public static final int red = 2131165186;
    public static final int round_corner_filter_border = 2131165207;
    public static final int round_corner_filter_green = 2131165206;
    public static final int round_normal = 2131165204;
    public static final int round_selected = 2131165205;
    public static final int sharecard_bg = 2131165299;
    public static final int silver = 2131165201;
    public static final int skin_black_item = 2131165325;
    public static final int skin_blue_item = 2131165326;
    public static final int skin_dark_gray_item = 2131165327;
    public static final int skin_gray_item = 2131165328;
    public static final int skin_notification = 2131165329;
    public static final int switcher_textcolor = 2131165330;
    public static final int text_color = 2131165244;
    public static final int text_color_blue = 2131165246;
    public static final int text_color_grey = 2131165245;
    public static final int text_color_line_normal = 2131165250;
    public static final int text_color_line_press = 2131165249;
    public static final int text_color_selector_default = 2131165331;
    public static final int text_press_color = 2131165248;
    public static final int text_selected_color = 2131165247;
    public static final int textcolor_disable = 2131165212;
    public static final int theme_button_text_color = 2131165195;
    public static final int theme_color = 2131165193;
    public static final int theme_item = 2131165332;
    public static final int theme_select_color = 2131165196;
    public static final int theme_yellow = 2131165194;
    public static final int timestampline = 2131165225;
    /**
     * Three names share the word transparent and hold three unrelated values: transparent
     * 2131165188, transparent_theme_color 2131165197 and transparent_background 2131165294;
     * R$drawable.transparent is yet another int, 2130837942.
     */
    public static final int transparent = 2131165188;
    public static final int transparent_background = 2131165294;
    public static final int transparent_theme_color = 2131165197;
    public static final int weibo_bg_drive = 2131165293;
    public static final int weibo_bg_profile = 2131165292;
    public static final int weibo_bg_top = 2131165290;
    public static final int weibo_text_name = 2131165291;
    public static final int welcome_backgroud = 2131165213;
    /**
     * Declared last but valued 2131165184, the lowest in the class.
     */
    public static final int white = 2131165184;
}
