/*
 * Declares 452 int constants, from add at 2130837504 to list_backgroud_normal at 2130837955, each
 * one greater than the field before it, so no two share a value. Names mostly run alphabetically,
 * so families such as face_, faces_, others_, item_ and shadow_ fill contiguous blocks of values.
 * Inside a block, though, the order follows the text of the name rather than its number. Like the
 * other constant classes here, every field is a compile-time constant that javac copies into its
 * readers, so a change to a value reaches callers only after they are recompiled.
 */
package com.valvalix;

public final class R$drawable {
    /**
     * This holds the lowest value of all the constant classes shown. R$layout starts 65536 higher
     * at 2130903040, and R$anim starts another 65536 higher, so the ranges of different classes
     * never overlap and an int from one class never equals one from another.
     */
    public static final int add = 2130837504;
    public static final int add_white = 2130837505;
    public static final int aio_image_fail = 2130837506;
    public static final int animation = 2130837507;
    public static final int app_icon = 2130837508;
    public static final int app_icon_state = 2130837509;
    /**
     * Four adjacent values: avatar_man 2130837510, avatar_man_mark 2130837511, avatar_woman
     * 2130837512 and avatar_woman_mark 2130837513, so each mark is its avatar plus one.
     */
    public static final int avatar_man = 2130837510;
    public static final int avatar_man_mark = 2130837511;
    public static final int avatar_woman = 2130837512;
    public static final int avatar_woman_mark = 2130837513;
    /**
     * The plain sport names are scattered through the alphabet: badminton 2130837514, basketball
     * 2130837516, billiards 2130837564, bowling 2130837565, football 2130837722, kolf 2130837822,
     * tabletennis 2130837940, tennis 2130837941, volleyball 2130837945. No fixed offset links them
     * to the item_ or shadow_ families.
     */
    public static final int badminton = 2130837514;
    public static final int bar = 2130837515;
    public static final int basketball = 2130837516;
    public static final int bg_bar = 2130837517;
    public static final int bg_bar_white = 2130837518;
    /**
     * A name ending in _p that directly follows its base name sits one above it, as with bg_box
     * 2130837519 and bg_box_p 2130837520. The same holds for btn_default, ic_topbar_back_normal
     * and the icon_ pairs further down.
     */
    public static final int bg_box = 2130837519;
    public static final int bg_box_p = 2130837520;
    public static final int bg_chat = 2130837521;
    public static final int bg_chat_plusbar = 2130837522;
    public static final int bg_chat_plusitem = 2130837523;
    public static final int bg_chat_repeat = 2130837524;
    public static final int bg_chatbar_textmode = 2130837525;
    public static final int bg_common_tabselector_off = 2130837526;
    public static final int bg_common_tabselector_on = 2130837527;
    public static final int bg_common_toast = 2130837528;
    public static final int bg_cover_userheader = 2130837529;
    public static final int bg_cover_userheader_outerpress = 2130837530;
    public static final int bg_dialog_listitem_selector = 2130837531;
    public static final int bg_dialog_simplelist = 2130837532;
    public static final int bg_download_process_bar = 2130837533;
    public static final int bg_dropmenu = 2130837534;
    public static final int bg_gender_famal = 2130837535;
    public static final int bg_gender_male = 2130837536;
    public static final int bg_grouplist_ower = 2130837537;
    public static final int bg_headerbar_spinner = 2130837538;
    public static final int bg_item = 2130837539;
    public static final int bg_item_bar = 2130837540;
    public static final int bg_loadbar = 2130837541;
    /**
     * bg_message_box_receive and bg_message_box_send are 2130837542 and 2130837543. The separate
     * normal and press entries for bg_msgbox_ come later, at 2130837550 to 2130837553, in the
     * order receive normal, receive press, send normal, send press.
     */
    public static final int bg_message_box_receive = 2130837542;
    public static final int bg_message_box_send = 2130837543;
    public static final int bg_message_photo = 2130837544;
    /**
     * The five message status backgrounds run 2130837545 to 2130837549 in the order failed, new,
     * readed, sended, sending, which is name order and not any order of states.
     */
    public static final int bg_message_status_failed = 2130837545;
    public static final int bg_message_status_new = 2130837546;
    public static final int bg_message_status_readed = 2130837547;
    public static final int bg_message_status_sended = 2130837548;
    public static final int bg_message_status_sending = 2130837549;
    public static final int bg_msgbox_receive_normal = 2130837550;
    public static final int bg_msgbox_receive_press = 2130837551;
    public static final int bg_msgbox_send_normal = 2130837552;
    public static final int bg_msgbox_send_press = 2130837553;
    public static final int bg_nearbygroup_parent = 2130837554;
    public static final int bg_popwindow = 2130837555;
    public static final int bg_reg_userhead = 2130837556;
    public static final int bg_tb_item_center = 2130837557;
    public static final int bg_tips = 2130837558;
    public static final int bg_vipavatar_cover = 2130837559;
    public static final int bglistitem_selector = 2130837560;
    public static final int bglistitem_selector_feedcomments = 2130837561;
    public static final int bglistitem_selector_session_select = 2130837562;
    public static final int bglistitem_selector_user = 2130837563;
    public static final int billiards = 2130837564;
    public static final int bowling = 2130837565;
    public static final int box = 2130837566;
    /**
     * The btn_ entries fill 2130837567 through 2130837584 in name order. The chat buttons camera,
     * face, keyboard, map, pic, plus, send and voice sit at 2130837569 through 2130837576.
     */
    public static final int btn_back = 2130837567;
    public static final int btn_bottombar = 2130837568;
    public static final int btn_chat_camera = 2130837569;
    public static final int btn_chat_face = 2130837570;
    public static final int btn_chat_keyboard = 2130837571;
    public static final int btn_chat_map = 2130837572;
    public static final int btn_chat_pic = 2130837573;
    public static final int btn_chat_plus = 2130837574;
    public static final int btn_chat_send = 2130837575;
    public static final int btn_chat_voice = 2130837576;
    public static final int btn_clear = 2130837577;
    public static final int btn_default = 2130837578;
    public static final int btn_default_p = 2130837579;
    public static final int btn_filter_cover = 2130837580;
    public static final int btn_play = 2130837581;
    public static final int btn_record = 2130837582;
    public static final int btn_record_stop = 2130837583;
    public static final int btn_small_default = 2130837584;
    public static final int cert = 2130837585;
    public static final int circle = 2130837586;
    public static final int circle_gray = 2130837587;
    public static final int circle_light = 2130837588;
    public static final int circle_trans = 2130837589;
    public static final int common_background = 2130837590;
    public static final int common_item_background = 2130837591;
    public static final int course = 2130837592;
    public static final int dash_line = 2130837593;
    public static final int defaultpic = 2130837594;
    public static final int del_white = 2130837595;
    /**
     * The edittext entries fill 2130837596 through 2130837601: edittext, edittext_default,
     * edittext_focus, edittext_multiline, edittext_multiline_focus, edittext_multiline_normal.
     */
    public static final int edittext = 2130837596;
    public static final int edittext_default = 2130837597;
    public static final int edittext_focus = 2130837598;
    public static final int edittext_multiline = 2130837599;
    public static final int edittext_multiline_focus = 2130837600;
    public static final int edittext_multiline_normal = 2130837601;
    /**
     * The 64 face_ entries fill 2130837602 through 2130837665 in text order of the suffix, so
     * numbers do not line up. face_01 is 2130837602 and face_010 is 2130837603, while face_02 is
     * 2130837613. Adding 1 to face_01 therefore yields face_010, not face_02, and an index loop
     * must go through the names, not through arithmetic on face_01.
     */
    public static final int face_01 = 2130837602;
    public static final int face_010 = 2130837603;
    public static final int face_011 = 2130837604;
    public static final int face_012 = 2130837605;
    public static final int face_013 = 2130837606;
    public static final int face_014 = 2130837607;
    public static final int face_015 = 2130837608;
    public static final int face_016 = 2130837609;
    public static final int face_017 = 2130837610;
    public static final int face_018 = 2130837611;
    public static final int face_019 = 2130837612;
    public static final int face_02 = 2130837613;
    public static final int face_020 = 2130837614;
    public static final int face_021 = 2130837615;
    public static final int face_022 = 2130837616;
    public static final int face_023 = 2130837617;
    public static final int face_024 = 2130837618;
    public static final int face_025 = 2130837619;
    public static final int face_026 = 2130837620;
    public static final int face_027 = 2130837621;
    public static final int face_028 = 2130837622;
    public static final int face_029 = 2130837623;
    public static final int face_03 = 2130837624;
    public static final int face_030 = 2130837625;
    public static final int face_031 = 2130837626;
    public static final int face_032 = 2130837627;
    public static final int face_033 = 2130837628;
    public static final int face_034 = 2130837629;
    public static final int face_035 = 2130837630;
    public static final int face_036 = 2130837631;
    public static final int face_037 = 2130837632;
    public static final int face_038 = 2130837633;
    public static final int face_039 = 2130837634;
    public static final int face_04 = 2130837635;
    public static final int face_040 = 2130837636;
    public static final int face_041 = 2130837637;
    public static final int face_042 = 2130837638;
    public static final int face_043 = 2130837639;
    public static final int face_044 = 2130837640;
    public static final int face_045 = 2130837641;
    public static final int face_046 = 2130837642;
    public static final int face_047 = 2130837643;
    public static final int face_048 = 2130837644;
    public static final int face_049 = 2130837645;
    public static final int face_05 = 2130837646;
    public static final int face_050 = 2130837647;
    public static final int face_051 = 2130837648;
    public static final int face_052 = 2130837649;
    public static final int face_053 = 2130837650;
    public static final int face_054 = 2130837651;
    public static final int face_055 = 2130837652;
    public static final int face_056 = 2130837653;
    public static final int face_057 = 2130837654;
    public static final int face_058 = 2130837655;
    public static final int face_059 = 2130837656;
    public static final int face_06 = 2130837657;
    public static final int face_060 = 2130837658;
    public static final int face_061 = 2130837659;
    public static final int face_062 = 2130837660;
    public static final int face_063 = 2130837661;
    public static final int face_064 = 2130837662;
    public static final int face_07 = 2130837663;
    public static final int face_08 = 2130837664;
    public static final int face_09 = 2130837665;
    /**
     * The 55 faces_ entries fill 2130837666 through 2130837720 with the same text ordering.
     * faces_1 is 2130837666, faces_10 is 2130837667 and faces_2 is 2130837677, so faces_1 + 1 is
     * faces_10.
     */
    public static final int faces_1 = 2130837666;
    public static final int faces_10 = 2130837667;
    public static final int faces_11 = 2130837668;
    public static final int faces_12 = 2130837669;
    public static final int faces_13 = 2130837670;
    public static final int faces_14 = 2130837671;
    public static final int faces_15 = 2130837672;
    public static final int faces_16 = 2130837673;
    public static final int faces_17 = 2130837674;
    public static final int faces_18 = 2130837675;
    public static final int faces_19 = 2130837676;
    public static final int faces_2 = 2130837677;
    public static final int faces_20 = 2130837678;
    public static final int faces_21 = 2130837679;
    public static final int faces_22 = 2130837680;
    public static final int faces_23 = 2130837681;
    public static final int faces_24 = 2130837682;
    public static final int faces_25 = 2130837683;
    public static final int faces_26 = 2130837684;
    public static final int faces_27 = 2130837685;
    public static final int faces_28 = 2130837686;
    public static final int faces_29 = 2130837687;
    public static final int faces_3 = 2130837688;
    public static final int faces_30 = 2130837689;
    public static final int faces_31 = 2130837690;
    public static final int faces_32 = 2130837691;
    public static final int faces_33 = 2130837692;
    public static final int faces_34 = 2130837693;
    public static final int faces_35 = 2130837694;
    public static final int faces_36 = 2130837695;
    public static final int faces_37 = 2130837696;
    public static final int faces_38 = 2130837697;
    public static final int faces_39 = 2130837698;
    public static final int faces_4 = 2130837699;
    public static final int faces_40 = 2130837700;
    public static final int faces_41 = 2130837701;
    public static final int faces_42 = 2130837702;
    public static final int faces_43 = 2130837703;
    public static final int faces_44 = 2130837704;
    public static final int faces_45 = 2130837705;
    public static final int faces_46 = 2130837706;
    public static final int faces_47 = 2130837707;
    public static final int faces_48 = 2130837708;
    public static final int faces_49 = 2130837709;
    public static final int faces_5 = 2130837710;
    public static final int faces_50 = 2130837711;
    public static final int faces_51 = 2130837712;
    public static final int faces_52 = 2130837713;
    public static final int faces_53 = 2130837714;
    public static final int faces_54 = 2130837715;
    public static final int faces_55 = 2130837716;
    public static final int faces_6 = 2130837717;
    public static final int faces_7 = 2130837718;
    public static final int faces_8 = 2130837719;
    public static final int faces_9 = 2130837720;
    public static final int field_tip = 2130837721;
    public static final int football = 2130837722;
    public static final int guide_line = 2130837723;
    public static final int ic_common_arrow = 2130837724;
    public static final int ic_common_droparrow = 2130837725;
    public static final int ic_common_droparrow_up = 2130837726;
    public static final int ic_loading = 2130837727;
    /**
     * With single-digit suffixes, text order and number order agree here: ic_loading_msgplus_01
     * through _04 are 2130837728 through 2130837731, so _01 + 3 gives _04.
     */
    public static final int ic_loading_msgplus_01 = 2130837728;
    public static final int ic_loading_msgplus_02 = 2130837729;
    public static final int ic_loading_msgplus_03 = 2130837730;
    public static final int ic_loading_msgplus_04 = 2130837731;
    public static final int ic_refrashbar_cancel_normal = 2130837732;
    public static final int ic_refrashbar_cancel_press = 2130837733;
    public static final int ic_tab_chat = 2130837734;
    public static final int ic_tab_discovery = 2130837735;
    public static final int ic_tab_friend = 2130837736;
    public static final int ic_tab_nearby = 2130837737;
    public static final int ic_tab_profile = 2130837738;
    /**
     * ic_topbar_back_normal is 2130837739 and ic_topbar_back_normal_p is 2130837740.
     */
    public static final int ic_topbar_back_normal = 2130837739;
    public static final int ic_topbar_back_normal_p = 2130837740;
    public static final int ic_topbar_c_profile = 2130837741;
    public static final int ic_topbar_dropdown_arrow = 2130837742;
    public static final int ic_topbar_g_profile = 2130837743;
    public static final int ic_topbar_logo = 2130837744;
    public static final int ic_topbar_more = 2130837745;
    public static final int ic_topbar_profile = 2130837746;
    public static final int ic_topbar_rotation = 2130837747;
    public static final int ic_topbar_save = 2130837748;
    public static final int icon_add_friend = 2130837749;
    public static final int icon_addgroup = 2130837750;
    public static final int icon_address = 2130837751;
    public static final int icon_campaign_pre = 2130837752;
    /**
     * Each icon_chat_ base and its _p variant are adjacent, add at 2130837753 and 2130837754,
     * camera at 2130837755 and 2130837756. icon_chat_circle takes 2130837757 on its own, which
     * pushes face to 2130837758 and 2130837759, pos, send and voice following in pairs up to
     * 2130837765.
     */
    public static final int icon_chat_add = 2130837753;
    public static final int icon_chat_add_p = 2130837754;
    public static final int icon_chat_camera = 2130837755;
    public static final int icon_chat_camera_p = 2130837756;
    public static final int icon_chat_circle = 2130837757;
    public static final int icon_chat_face = 2130837758;
    public static final int icon_chat_face_p = 2130837759;
    public static final int icon_chat_pos = 2130837760;
    public static final int icon_chat_pos_p = 2130837761;
    public static final int icon_chat_send = 2130837762;
    public static final int icon_chat_send_p = 2130837763;
    public static final int icon_chat_voice = 2130837764;
    public static final int icon_chat_voice_p = 2130837765;
    public static final int icon_circle = 2130837766;
    public static final int icon_circle_small = 2130837767;
    public static final int icon_coach = 2130837768;
    public static final int icon_coach_edit = 2130837769;
    public static final int icon_course = 2130837770;
    public static final int icon_del = 2130837771;
    public static final int icon_field = 2130837772;
    public static final int icon_friend = 2130837773;
    public static final int icon_gcoding = 2130837774;
    public static final int icon_group = 2130837775;
    public static final int icon_invite = 2130837776;
    /**
     * The same base-then-_p pattern continues for icon_keyboard at 2130837777 and 2130837778,
     * icon_pic at 2130837791 and 2130837792, icon_play at 2130837793 and 2130837794, icon_record
     * at 2130837796 and 2130837797, and icon_record_stop at 2130837798 and 2130837799.
     */
    public static final int icon_keyboard = 2130837777;
    public static final int icon_keyboard_p = 2130837778;
    public static final int icon_list = 2130837779;
    public static final int icon_map = 2130837780;
    public static final int icon_marka = 2130837781;
    public static final int icon_myfield = 2130837782;
    public static final int icon_nav_campaign = 2130837783;
    public static final int icon_nav_contact = 2130837784;
    public static final int icon_nav_discovery = 2130837785;
    public static final int icon_nav_me = 2130837786;
    public static final int icon_nav_message = 2130837787;
    public static final int icon_newfriend = 2130837788;
    public static final int icon_noread = 2130837789;
    public static final int icon_phone = 2130837790;
    public static final int icon_pic = 2130837791;
    public static final int icon_pic_p = 2130837792;
    public static final int icon_play = 2130837793;
    public static final int icon_play_p = 2130837794;
    public static final int icon_qq = 2130837795;
    public static final int icon_record = 2130837796;
    public static final int icon_record_p = 2130837797;
    public static final int icon_record_stop = 2130837798;
    public static final int icon_record_stop_p = 2130837799;
    public static final int icon_remove = 2130837800;
    public static final int icon_select = 2130837801;
    public static final int icon_setting = 2130837802;
    public static final int icon_venue_edit = 2130837803;
    public static final int icon_venue_mark = 2130837804;
    public static final int icon_wechat = 2130837805;
    /**
     * index_content_1 through index_content_5 are 2130837806 through 2130837810. With single
     * digits, index_content_1 + 2 is 2130837808, which is index_content_3.
     */
    public static final int index_content_1 = 2130837806;
    public static final int index_content_2 = 2130837807;
    public static final int index_content_3 = 2130837808;
    public static final int index_content_4 = 2130837809;
    public static final int index_content_5 = 2130837810;
    /**
     * The eleven item_ entries fill 2130837811 through 2130837821: badminton, basketball, bicycle,
     * billiards, bowling, football, hiking, kolf, tabletennis, tennis, volleyball.
     */
    public static final int item_badminton = 2130837811;
    public static final int item_basketball = 2130837812;
    public static final int item_bicycle = 2130837813;
    public static final int item_billiards = 2130837814;
    public static final int item_bowling = 2130837815;
    public static final int item_football = 2130837816;
    public static final int item_hiking = 2130837817;
    public static final int item_kolf = 2130837818;
    public static final int item_tabletennis = 2130837819;
    public static final int item_tennis = 2130837820;
    public static final int item_volleyball = 2130837821;
    public static final int kolf = 2130837822;
    /**
     * l_sound0 to l_sound2 are 2130837823 to 2130837825, and r_sound0 to r_sound2 are 2130837912
     * to 2130837914 further down. sound is 2130837938 and sound0 is 2130837939, a different entry
     * from l_sound0 and r_sound0.
     */
    public static final int l_sound0 = 2130837823;
    public static final int l_sound1 = 2130837824;
    public static final int l_sound2 = 2130837825;
    public static final int list_selector_transition = 2130837826;
    /**
     * Three loading names hold three values: ic_loading 2130837727, loading 2130837827 and
     * loading_anim 2130837828. R$anim.loading is 2130968594, in another range altogether.
     */
    public static final int loading = 2130837827;
    public static final int loading_anim = 2130837828;
    public static final int logo = 2130837829;
    /**
     * R$layout.map is 2130903176 and differs from this map at 2130837830; the class named at the
     * call site decides which one is passed.
     */
    public static final int map = 2130837830;
    public static final int map_tip = 2130837831;
    public static final int mark_location = 2130837832;
    public static final int message_rbtn_bg = 2130837833;
    public static final int mymap_tip = 2130837834;
    public static final int myself_tip = 2130837835;
    public static final int net_warning = 2130837836;
    public static final int net_warning_bar_bg = 2130837837;
    public static final int new_green = 2130837838;
    public static final int noread = 2130837839;
    /**
     * The 66 others_ entries fill 2130837840 through 2130837905, again in text order: others_01 is
     * 2130837840, others_010 is 2130837841 and others_02 is 2130837851, so others_02 is not
     * others_01 + 1.
     */
    public static final int others_01 = 2130837840;
    public static final int others_010 = 2130837841;
    public static final int others_011 = 2130837842;
    public static final int others_012 = 2130837843;
    public static final int others_013 = 2130837844;
    public static final int others_014 = 2130837845;
    public static final int others_015 = 2130837846;
    public static final int others_016 = 2130837847;
    public static final int others_017 = 2130837848;
    public static final int others_018 = 2130837849;
    public static final int others_019 = 2130837850;
    public static final int others_02 = 2130837851;
    public static final int others_020 = 2130837852;
    public static final int others_021 = 2130837853;
    public static final int others_022 = 2130837854;
    public static final int others_023 = 2130837855;
    public static final int others_024 = 2130837856;
    public static final int others_025 = 2130837857;
    public static final int others_026 = 2130837858;
    public static final int others_027 = 2130837859;
    public static final int others_028 = 2130837860;
    public static final int others_029 = 2130837861;
    public static final int others_03 = 2130837862;
    public static final int others_030 = 2130837863;
    public static final int others_031 = 2130837864;
    public static final int others_032 = 2130837865;
    public static final int others_033 = 2130837866;
    public static final int others_034 = 2130837867;
    public static final int others_035 = 2130837868;
    public static final int others_036 = 2130837869;
    public static final int others_037 = 2130837870;
    public static final int others_038 = 2130837871;
    public static final int others_039 = 2130837872;
    public static final int others_04 = 2130837873;
    public static final int others_040 = 2130837874;
    public static final int others_041 = 2130837875;
    public static final int others_042 = 2130837876;
    public static final int others_043 = 2130837877;
    public static final int others_044 = 2130837878;
    public static final int others_045 = 2130837879;
    public static final int others_046 = 2130837880;
    public static final int others_047 = 2130837881;
    public static final int others_048 = 2130837882;
    public static final int others_049 = 2130837883;
    public static final int others_05 = 2130837884;
    public static final int others_050 = 2130837885;
    public static final int others_051 = 2130837886;
    public static final int others_052 = 2130837887;
    public static final int others_053 = 2130837888;
    public static final int others_054 = 2130837889;
    public static final int others_055 = 2130837890;
    public static final int others_056 = 2130837891;
    public static final int others_057 = 2130837892;
    public static final int others_058 = 2130837893;
    public static final int others_059 = 2130837894;
    public static final int others_06 = 2130837895;
    public static final int others_060 = 2130837896;
    public static final int others_061 = 2130837897;
    public static final int others_062 = 2130837898;
    public static final int others_063 = 2130837899;
    public static final int others_064 = 2130837900;
    public static final int others_065 = 2130837901;
    public static final int others_066 = 2130837902;
    public static final int others_07 = 2130837903;
    public static final int others_08 = 2130837904;
    public static final int others_09 = 2130837905;
    public static final int overlay = 2130837906;
    public static final int pic_about_immomo = 2130837907;
    public static final int pic_about_logo = 2130837908;
    public static final int picture_cut_button_normal = 2130837909;
    public static final int progress_style = 2130837910;
    public static final int progress_style_left = 2130837911;
    public static final int r_sound0 = 2130837912;
    public static final int r_sound1 = 2130837913;
    public static final int r_sound2 = 2130837914;
    public static final int red_del_btn_bg = 2130837915;
    public static final int red_del_btn_bg_nor = 2130837916;
    public static final int red_del_btn_bg_pre = 2130837917;
    /**
     * The round-corner filter covers are nomarl 2130837918, press 2130837919 and selected
     * 2130837920; nomarl is spelled as it stands in the name.
     */
    public static final int round_corner_filter_cover_nomarl = 2130837918;
    public static final int round_corner_filter_cover_press = 2130837919;
    public static final int round_corner_filter_cover_selected = 2130837920;
    public static final int round_corner_filter_gray = 2130837921;
    public static final int round_corner_vipavatar_press = 2130837922;
    /**
     * The eleven shadow_ entries fill 2130837923 through 2130837933, but the names differ from
     * item_: here cycling replaces bicycle and sorts after bowling. So item_badminton to
     * shadow_badminton is +112 (2130837811 to 2130837923), while item_billiards to
     * shadow_billiards is +111 (2130837814 to 2130837925). No single offset maps every item_ entry
     * to its shadow_ entry.
     */
    public static final int shadow_badminton = 2130837923;
    public static final int shadow_basketball = 2130837924;
    public static final int shadow_billiards = 2130837925;
    public static final int shadow_bowling = 2130837926;
    public static final int shadow_cycling = 2130837927;
    public static final int shadow_football = 2130837928;
    public static final int shadow_hiking = 2130837929;
    public static final int shadow_kolf = 2130837930;
    public static final int shadow_tabletennis = 2130837931;
    public static final int shadow_tennis = 2130837932;
    public static final int shadow_volleyball = 2130837933;
    public static final int skin_list_item_normal = 2130837934;
    public static final int skin_list_item_pressed = 2130837935;
    public static final int small_map = 2130837936;
    public static final int small_phone = 2130837937;
    public static final int sound = 2130837938;
    public static final int sound0 = 2130837939;
    public static final int tabletennis = 2130837940;
    public static final int tennis = 2130837941;
    /**
     * R$color.transparent is 2131165188, so a value taken from one class cannot stand in for the
     * other.
     */
    public static final int transparent = 2130837942;
    public static final int troop_member_level_bg = 2130837943;
    public static final int unknown = 2130837944;
    public static final int volleyball = 2130837945;
    /**
     * wave_left 2130837946, wave_left_yellow 2130837947, wave_right 2130837948 and
     * wave_right_yellow 2130837949, so each yellow variant is its base plus one.
     */
    public static final int wave_left = 2130837946;
    public static final int wave_left_yellow = 2130837947;
    public static final int wave_right = 2130837948;
    public static final int wave_right_yellow = 2130837949;
    public static final int welcome = 2130837950;
    public static final int white_line = 2130837951;
    public static final int z_arrow_down = 2130837952;
    public static final int z_arrow_up = 2130837953;
    /**
     * These two break alphabetical order by coming after z_arrow_up, yet the values still climb by
     * one: draw_temp is 2130837954 and list_backgroud_normal 2130837955, the highest in the class.
     */
    public static final int draw_temp = 2130837954;
    public static final int list_backgroud_normal = 2130837955;
}
