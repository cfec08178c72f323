/*
 * Declares 155 int constants whose values climb by one in declaration order, from activity_about
 * at 2130903040 to venueoverlay at 2130903194, so each value appears once. The names are in
 * alphabetical order, so entries sharing a prefix such as activity_, include_, listitem_ or
 * message_ form contiguous value blocks, and a field's value equals 2130903040 plus its position
 * in the list counting from zero. Inserting a name in the middle would move every value after it.
 * Any stored copy of a value, or a caller compiled against the old number, would then point at a
 * different entry.
 */
package com.valvalix;

public final class R$layout {
    /**
     * The 53 activity_ entries fill 2130903040 through 2130903092, ending at activity_welcome.
     */
    public static final int activity_about = 2130903040;
    public static final int activity_addcontact = 2130903041;
    public static final int activity_alarmsetting = 2130903042;
    public static final int activity_album = 2130903043;
    public static final int activity_baseweb = 2130903044;
    public static final int activity_campaign = 2130903045;
    public static final int activity_campaign_create = 2130903046;
    public static final int activity_campaign_detail = 2130903047;
    public static final int activity_chat = 2130903048;
    public static final int activity_circle_create = 2130903049;
    public static final int activity_circle_detail = 2130903050;
    public static final int activity_class_create = 2130903051;
    public static final int activity_coach = 2130903052;
    public static final int activity_contact = 2130903053;
    public static final int activity_contacttabs = 2130903054;
    public static final int activity_conversation = 2130903055;
    public static final int activity_course = 2130903056;
    public static final int activity_course_detail = 2130903057;
    public static final int activity_discovery = 2130903058;
    public static final int activity_discovery_venues = 2130903059;
    public static final int activity_discoveryfriends = 2130903060;
    public static final int activity_editavatar = 2130903061;
    public static final int activity_edittext = 2130903062;
    public static final int activity_groupprofile = 2130903063;
    public static final int activity_groups = 2130903064;
    public static final int activity_imagebrowser = 2130903065;
    public static final int activity_imagefactory = 2130903066;
    public static final int activity_login = 2130903067;
    public static final int activity_maintabs = 2130903068;
    public static final int activity_map = 2130903069;
    public static final int activity_me = 2130903070;
    public static final int activity_mymap = 2130903071;
    public static final int activity_myself = 2130903072;
    public static final int activity_myvenue = 2130903073;
    public static final int activity_new_friend = 2130903074;
    public static final int activity_phone_contact = 2130903075;
    public static final int activity_pre_campaign = 2130903076;
    public static final int activity_profile = 2130903077;
    /**
     * activity_register 2130903078, activity_register_test 2130903079, activity_registerfield
     * 2130903080 and activity_registervenue 2130903081 are adjacent only because their names sort
     * together.
     */
    public static final int activity_register = 2130903078;
    public static final int activity_register_test = 2130903079;
    public static final int activity_registerfield = 2130903080;
    public static final int activity_registervenue = 2130903081;
    public static final int activity_resetpwdphone = 2130903082;
    public static final int activity_select_circle = 2130903083;
    public static final int activity_select_contact = 2130903084;
    public static final int activity_select_groups = 2130903085;
    public static final int activity_setting = 2130903086;
    public static final int activity_settingalarm = 2130903087;
    public static final int activity_splash = 2130903088;
    public static final int activity_test = 2130903089;
    public static final int activity_userguide = 2130903090;
    public static final int activity_venue_detail = 2130903091;
    public static final int activity_welcome = 2130903092;
    public static final int campaign_category_container = 2130903093;
    /**
     * The five bottom-bar tabs are campaign 2130903094, chat 2130903095, discovery 2130903096,
     * friend 2130903097 and profile 2130903098; their order is alphabetical, so it need not match
     * any order in which tabs are shown.
     */
    public static final int common_bottombar_tab_campaign = 2130903094;
    public static final int common_bottombar_tab_chat = 2130903095;
    public static final int common_bottombar_tab_discovery = 2130903096;
    public static final int common_bottombar_tab_friend = 2130903097;
    public static final int common_bottombar_tab_profile = 2130903098;
    public static final int common_dialog_generic = 2130903099;
    public static final int common_emotionbar = 2130903100;
    public static final int common_flipping_loading_diloag = 2130903101;
    public static final int common_headerbar = 2130903102;
    public static final int common_headerbar_spinner = 2130903103;
    public static final int common_switcher = 2130903104;
    public static final int common_toast = 2130903105;
    public static final int datetime = 2130903106;
    public static final int footer = 2130903107;
    public static final int footer_space = 2130903108;
    public static final int fragment_nearbycampaign = 2130903109;
    public static final int fragment_nearbygroup = 2130903110;
    public static final int fragment_nearbypeople = 2130903111;
    /**
     * The include_ entries fill 2130903112 through 2130903146, from include_alarm_default to
     * include_welcome_item.
     */
    public static final int include_alarm_default = 2130903112;
    public static final int include_campaign_create = 2130903113;
    public static final int include_campaign_create_part2 = 2130903114;
    public static final int include_campaign_header = 2130903115;
    public static final int include_contact_header = 2130903116;
    public static final int include_dialog_edittext = 2130903117;
    public static final int include_dialog_filter = 2130903118;
    public static final int include_dialog_gender = 2130903119;
    public static final int include_dialog_gender1 = 2130903120;
    public static final int include_dialog_simplelist = 2130903121;
    public static final int include_dialog_web = 2130903122;
    public static final int include_fullscreen_mask = 2130903123;
    public static final int include_header = 2130903124;
    public static final int include_header_rightimagebutton = 2130903125;
    public static final int include_header_righttext = 2130903126;
    public static final int include_image = 2130903127;
    public static final int include_imagefactory_crop = 2130903128;
    public static final int include_loading_indicator = 2130903129;
    public static final int include_message_shortline = 2130903130;
    public static final int include_message_textditor = 2130903131;
    public static final int include_nearby_group_header = 2130903132;
    public static final int include_otherprofile_joingroup = 2130903133;
    public static final int include_otherprofile_photos = 2130903134;
    public static final int include_otherprofile_selfintroduction = 2130903135;
    public static final int include_popupwindow = 2130903136;
    public static final int include_pull_to_refresh = 2130903137;
    public static final int include_recorder = 2130903138;
    /**
     * The six include_register_ entries run 2130903139 to 2130903144 in the order baseinfo,
     * birthday, phone, photo, setpwd, verify. That is name order, so stepping through the values
     * does not follow any order of screens.
     */
    public static final int include_register_baseinfo = 2130903139;
    public static final int include_register_birthday = 2130903140;
    public static final int include_register_phone = 2130903141;
    public static final int include_register_photo = 2130903142;
    public static final int include_register_setpwd = 2130903143;
    public static final int include_register_verify = 2130903144;
    public static final int include_userguide_item = 2130903145;
    public static final int include_welcome_item = 2130903146;
    public static final int item_image = 2130903147;
    public static final int item_info = 2130903148;
    public static final int item_jump = 2130903149;
    public static final int item_switch = 2130903150;
    public static final int item_title = 2130903151;
    /**
     * The 24 listitem_ entries fill 2130903152 through 2130903175, from listitem_alarm to
     * listitem_venue.
     */
    public static final int listitem_alarm = 2130903152;
    public static final int listitem_album = 2130903153;
    public static final int listitem_campaign = 2130903154;
    public static final int listitem_category = 2130903155;
    public static final int listitem_category_filter = 2130903156;
    public static final int listitem_circle = 2130903157;
    public static final int listitem_comment = 2130903158;
    public static final int listitem_contact = 2130903159;
    public static final int listitem_conversation = 2130903160;
    public static final int listitem_course = 2130903161;
    public static final int listitem_dialog = 2130903162;
    public static final int listitem_discovery_coach = 2130903163;
    public static final int listitem_discovery_friend = 2130903164;
    public static final int listitem_drop = 2130903165;
    public static final int listitem_emote = 2130903166;
    public static final int listitem_feedcomment = 2130903167;
    public static final int listitem_field = 2130903168;
    public static final int listitem_group = 2130903169;
    public static final int listitem_new_friend = 2130903170;
    public static final int listitem_phone_contact = 2130903171;
    public static final int listitem_select_circle = 2130903172;
    public static final int listitem_select_contact = 2130903173;
    public static final int listitem_select_group = 2130903174;
    public static final int listitem_venue = 2130903175;
    /**
     * R$drawable.map is 2130837830; this layout map is 2130903176, a separate int in a separate
     * range.
     */
    public static final int map = 2130903176;
    /**
     * The message_ entries fill 2130903177 through 2130903185. The group templates are receive
     * 2130903178 and send 2130903179, one apart.
     */
    public static final int message_audio = 2130903177;
    public static final int message_group_receive_template = 2130903178;
    public static final int message_group_send_template = 2130903179;
    public static final int message_image = 2130903180;
    public static final int message_map = 2130903181;
    public static final int message_plus = 2130903182;
    public static final int message_rich = 2130903183;
    public static final int message_text = 2130903184;
    public static final int message_timestamp = 2130903185;
    public static final int net_status_bar_info_top = 2130903186;
    public static final int notification = 2130903187;
    public static final int notification_progress = 2130903188;
    public static final int otherprofile_joingroup_item = 2130903189;
    public static final int typing_filter = 2130903190;
    public static final int user_item = 2130903191;
    /**
     * user_item is 2130903191 and user_item2 is 2130903192, one apart.
     */
    public static final int user_item2 = 2130903192;
    public static final int user_list_container = 2130903193;
    /**
     * Declared last and valued 2130903194, the highest in this class.
     */
    public static final int venueoverlay = 2130903194;
}
