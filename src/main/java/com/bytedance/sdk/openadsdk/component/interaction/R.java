package com.bytedance.sdk.openadsdk.component.interaction;

public final class R {
  public static final class anim {
    public static int tt_dislike_animation_dismiss = 2130772017;
    
    public static int tt_dislike_animation_show = 2130772018;
  }
  
  public static final class color {
    public static int tt_app_detail_bg = 2131100100;
    
    public static int tt_app_detail_line_bg = 2131100101;
    
    public static int tt_app_detail_privacy_text_bg = 2131100102;
    
    public static int tt_app_detail_stroke_bg = 2131100103;
    
    public static int tt_cancle_bg = 2131100104;
    
    public static int tt_common_download_bg = 2131100105;
    
    public static int tt_common_download_btn_bg = 2131100106;
    
    public static int tt_dislike_dialog_background = 2131100107;
    
    public static int tt_dislike_transparent = 2131100108;
    
    public static int tt_divider = 2131100109;
    
    public static int tt_download_app_name = 2131100110;
    
    public static int tt_download_bar_background = 2131100111;
    
    public static int tt_download_bar_background_new = 2131100112;
    
    public static int tt_download_text_background = 2131100113;
    
    public static int tt_draw_btn_back = 2131100114;
    
    public static int tt_full_screen_skip_bg = 2131100115;
    
    public static int tt_header_font = 2131100116;
    
    public static int tt_heise3 = 2131100117;
    
    public static int tt_listview = 2131100118;
    
    public static int tt_listview_press = 2131100119;
    
    public static int tt_rating_comment = 2131100120;
    
    public static int tt_rating_comment_vertical = 2131100121;
    
    public static int tt_rating_star = 2131100122;
    
    public static int tt_skip_red = 2131100123;
    
    public static int tt_ssxinbaise4 = 2131100124;
    
    public static int tt_ssxinbaise4_press = 2131100125;
    
    public static int tt_ssxinheihui3 = 2131100126;
    
    public static int tt_ssxinhongse1 = 2131100127;
    
    public static int tt_ssxinmian1 = 2131100128;
    
    public static int tt_ssxinmian11 = 2131100129;
    
    public static int tt_ssxinmian15 = 2131100130;
    
    public static int tt_ssxinmian6 = 2131100131;
    
    public static int tt_ssxinmian7 = 2131100132;
    
    public static int tt_ssxinmian8 = 2131100133;
    
    public static int tt_ssxinxian11 = 2131100134;
    
    public static int tt_ssxinxian11_selected = 2131100135;
    
    public static int tt_ssxinxian3 = 2131100136;
    
    public static int tt_ssxinxian3_press = 2131100137;
    
    public static int tt_ssxinzi12 = 2131100138;
    
    public static int tt_ssxinzi15 = 2131100139;
    
    public static int tt_ssxinzi4 = 2131100140;
    
    public static int tt_ssxinzi9 = 2131100141;
    
    public static int tt_text_font = 2131100142;
    
    public static int tt_titlebar_background_dark = 2131100143;
    
    public static int tt_titlebar_background_ffffff = 2131100144;
    
    public static int tt_titlebar_background_light = 2131100145;
    
    public static int tt_trans_black = 2131100146;
    
    public static int tt_trans_half_black = 2131100147;
    
    public static int tt_transparent = 2131100148;
    
    public static int tt_video_player_text = 2131100149;
    
    public static int tt_video_player_text_withoutnight = 2131100150;
    
    public static int tt_video_playerbg_color = 2131100151;
    
    public static int tt_video_shadow_color = 2131100152;
    
    public static int tt_video_shaoow_color_fullscreen = 2131100153;
    
    public static int tt_video_time_color = 2131100154;
    
    public static int tt_video_traffic_tip_background_color = 2131100155;
    
    public static int tt_video_transparent = 2131100156;
    
    public static int tt_white = 2131100157;
  }
  
  public static final class dimen {
    public static int tt_video_container_maxheight = 2131165987;
    
    public static int tt_video_container_minheight = 2131165988;
    
    public static int tt_video_cover_padding_horizon = 2131165989;
    
    public static int tt_video_cover_padding_vertical = 2131165990;
  }
  
  public static final class drawable {
    public static int tt_ad_backup_bk = 2131232361;
    
    public static int tt_ad_backup_bk2 = 2131232362;
    
    public static int tt_ad_cover_btn_begin_bg = 2131232363;
    
    public static int tt_ad_cover_btn_draw_begin_bg = 2131232364;
    
    public static int tt_ad_download_progress_bar_horizontal = 2131232365;
    
    public static int tt_ad_logo = 2131232366;
    
    public static int tt_ad_logo_background = 2131232367;
    
    public static int tt_ad_logo_reward_full = 2131232368;
    
    public static int tt_ad_logo_small = 2131232369;
    
    public static int tt_ad_logo_small_rectangle = 2131232370;
    
    public static int tt_ad_skip_btn_bg = 2131232371;
    
    public static int tt_app_detail_back_btn = 2131232372;
    
    public static int tt_app_detail_bg = 2131232373;
    
    public static int tt_app_detail_black = 2131232374;
    
    public static int tt_app_detail_info = 2131232375;
    
    public static int tt_back_video = 2131232376;
    
    public static int tt_backup_btn_1 = 2131232377;
    
    public static int tt_backup_btn_2 = 2131232378;
    
    public static int tt_browser_download_selector = 2131232379;
    
    public static int tt_browser_progress_style = 2131232380;
    
    public static int tt_circle_solid_mian = 2131232381;
    
    public static int tt_close_move_detail = 2131232382;
    
    public static int tt_close_move_details_normal = 2131232383;
    
    public static int tt_close_move_details_pressed = 2131232384;
    
    public static int tt_comment_tv = 2131232385;
    
    public static int tt_common_download_bg = 2131232386;
    
    public static int tt_common_download_btn_bg = 2131232387;
    
    public static int tt_custom_dialog_bg = 2131232388;
    
    public static int tt_detail_video_btn_bg = 2131232389;
    
    public static int tt_dislike_bottom_seletor = 2131232390;
    
    public static int tt_dislike_cancle_bg_selector = 2131232391;
    
    public static int tt_dislike_dialog_bg = 2131232392;
    
    public static int tt_dislike_flowlayout_tv_bg = 2131232393;
    
    public static int tt_dislike_icon = 2131232394;
    
    public static int tt_dislike_icon2 = 2131232395;
    
    public static int tt_dislike_middle_seletor = 2131232396;
    
    public static int tt_dislike_son_tag = 2131232397;
    
    public static int tt_dislike_top_bg = 2131232398;
    
    public static int tt_dislike_top_seletor = 2131232399;
    
    public static int tt_download_btn_bg = 2131232400;
    
    public static int tt_download_corner_bg = 2131232401;
    
    public static int tt_download_dialog_btn_bg = 2131232402;
    
    public static int tt_draw_back_bg = 2131232403;
    
    public static int tt_enlarge_video = 2131232404;
    
    public static int tt_forward_video = 2131232405;
    
    public static int tt_install_bk = 2131232406;
    
    public static int tt_install_btn_bk = 2131232407;
    
    public static int tt_leftbackbutton_titlebar_photo_preview = 2131232408;
    
    public static int tt_leftbackicon_selector = 2131232409;
    
    public static int tt_leftbackicon_selector_for_dark = 2131232410;
    
    public static int tt_lefterbackicon_titlebar = 2131232411;
    
    public static int tt_lefterbackicon_titlebar_for_dark = 2131232412;
    
    public static int tt_lefterbackicon_titlebar_press = 2131232413;
    
    public static int tt_lefterbackicon_titlebar_press_for_dark = 2131232414;
    
    public static int tt_mute = 2131232415;
    
    public static int tt_mute_btn_bg = 2131232416;
    
    public static int tt_new_pause_video = 2131232417;
    
    public static int tt_new_pause_video_press = 2131232418;
    
    public static int tt_new_play_video = 2131232419;
    
    public static int tt_normalscreen_loading = 2131232420;
    
    public static int tt_open_app_detail_download_btn_bg = 2131232421;
    
    public static int tt_open_app_detail_list_item = 2131232422;
    
    public static int tt_play_movebar_textpage = 2131232423;
    
    public static int tt_playable_btn_bk = 2131232424;
    
    public static int tt_playable_l_logo = 2131232425;
    
    public static int tt_playable_progress_style = 2131232426;
    
    public static int tt_refreshing_video_textpage = 2131232427;
    
    public static int tt_refreshing_video_textpage_normal = 2131232428;
    
    public static int tt_refreshing_video_textpage_pressed = 2131232429;
    
    public static int tt_reward_countdown_bg = 2131232430;
    
    public static int tt_reward_dislike_icon = 2131232431;
    
    public static int tt_reward_full_new_bar_bg = 2131232432;
    
    public static int tt_reward_full_new_bar_btn_bg = 2131232433;
    
    public static int tt_reward_full_video_backup_btn_bg = 2131232434;
    
    public static int tt_reward_video_download_btn_bg = 2131232435;
    
    public static int tt_seek_progress = 2131232436;
    
    public static int tt_seek_thumb = 2131232437;
    
    public static int tt_seek_thumb_fullscreen = 2131232438;
    
    public static int tt_seek_thumb_fullscreen_press = 2131232439;
    
    public static int tt_seek_thumb_fullscreen_selector = 2131232440;
    
    public static int tt_seek_thumb_normal = 2131232441;
    
    public static int tt_seek_thumb_press = 2131232442;
    
    public static int tt_shadow_btn_back = 2131232443;
    
    public static int tt_shadow_btn_back_withoutnight = 2131232444;
    
    public static int tt_shadow_fullscreen_top = 2131232445;
    
    public static int tt_shadow_lefterback_titlebar = 2131232446;
    
    public static int tt_shadow_lefterback_titlebar_press = 2131232447;
    
    public static int tt_shadow_lefterback_titlebar_press_withoutnight = 2131232448;
    
    public static int tt_shadow_lefterback_titlebar_withoutnight = 2131232449;
    
    public static int tt_shrink_fullscreen = 2131232450;
    
    public static int tt_shrink_video = 2131232451;
    
    public static int tt_skip_text_bg = 2131232452;
    
    public static int tt_splash_ad_logo = 2131232453;
    
    public static int tt_splash_mute = 2131232454;
    
    public static int tt_splash_unmute = 2131232455;
    
    public static int tt_star_empty_bg = 2131232456;
    
    public static int tt_star_full_bg = 2131232457;
    
    public static int tt_stop_movebar_textpage = 2131232458;
    
    public static int tt_suggestion_logo = 2131232459;
    
    public static int tt_titlebar_close_drawable = 2131232460;
    
    public static int tt_titlebar_close_for_dark = 2131232461;
    
    public static int tt_titlebar_close_press = 2131232462;
    
    public static int tt_titlebar_close_press_for_dark = 2131232463;
    
    public static int tt_titlebar_close_seletor = 2131232464;
    
    public static int tt_titlebar_close_seletor_for_dark = 2131232465;
    
    public static int tt_unmute = 2131232466;
    
    public static int tt_video_black_desc_gradient = 2131232467;
    
    public static int tt_video_close_drawable = 2131232468;
    
    public static int tt_video_loading_progress_bar = 2131232469;
    
    public static int tt_video_progress_drawable = 2131232470;
    
    public static int tt_video_traffic_continue_play_bg = 2131232471;
    
    public static int tt_white_lefterbackicon_titlebar = 2131232472;
    
    public static int tt_white_lefterbackicon_titlebar_press = 2131232473;
  }
  
  public static final class id {
    public static int tt_ad_container = 2131298849;
    
    public static int tt_ad_content_layout = 2131298850;
    
    public static int tt_ad_logo = 2131298851;
    
    public static int tt_app_detail_back_tv = 2131298852;
    
    public static int tt_app_developer_tv = 2131298853;
    
    public static int tt_app_name_tv = 2131298854;
    
    public static int tt_app_privacy_back_tv = 2131298855;
    
    public static int tt_app_privacy_title = 2131298856;
    
    public static int tt_app_privacy_tv = 2131298857;
    
    public static int tt_app_privacy_url_tv = 2131298858;
    
    public static int tt_app_version_tv = 2131298859;
    
    public static int tt_backup_draw_bg = 2131298860;
    
    public static int tt_battery_time_layout = 2131298861;
    
    public static int tt_browser_download_btn = 2131298862;
    
    public static int tt_browser_download_btn_stub = 2131298863;
    
    public static int tt_browser_progress = 2131298864;
    
    public static int tt_browser_titlebar_dark_view_stub = 2131298865;
    
    public static int tt_browser_titlebar_view_stub = 2131298866;
    
    public static int tt_browser_webview = 2131298867;
    
    public static int tt_browser_webview_loading = 2131298868;
    
    public static int tt_bu_close = 2131298869;
    
    public static int tt_bu_desc = 2131298870;
    
    public static int tt_bu_dislike = 2131298871;
    
    public static int tt_bu_download = 2131298872;
    
    public static int tt_bu_icon = 2131298873;
    
    public static int tt_bu_img = 2131298874;
    
    public static int tt_bu_img_1 = 2131298875;
    
    public static int tt_bu_img_2 = 2131298876;
    
    public static int tt_bu_img_3 = 2131298877;
    
    public static int tt_bu_img_container = 2131298878;
    
    public static int tt_bu_img_content = 2131298879;
    
    public static int tt_bu_name = 2131298880;
    
    public static int tt_bu_score = 2131298881;
    
    public static int tt_bu_score_bar = 2131298882;
    
    public static int tt_bu_title = 2131298883;
    
    public static int tt_bu_video_container = 2131298884;
    
    public static int tt_bu_video_container_inner = 2131298885;
    
    public static int tt_bu_video_icon = 2131298886;
    
    public static int tt_bu_video_name1 = 2131298887;
    
    public static int tt_bu_video_name2 = 2131298888;
    
    public static int tt_bu_video_score = 2131298889;
    
    public static int tt_bu_video_score_bar = 2131298890;
    
    public static int tt_column_line = 2131298893;
    
    public static int tt_comment_close = 2131298895;
    
    public static int tt_comment_commit = 2131298896;
    
    public static int tt_comment_content = 2131298897;
    
    public static int tt_comment_number = 2131298898;
    
    public static int tt_dislike_dialog_linearlayout = 2131298900;
    
    public static int tt_dislike_header_back = 2131298901;
    
    public static int tt_dislike_header_tv = 2131298902;
    
    public static int tt_dislike_line1 = 2131298903;
    
    public static int tt_dislike_title_content = 2131298904;
    
    public static int tt_download_app_btn = 2131298905;
    
    public static int tt_download_app_detail = 2131298906;
    
    public static int tt_download_app_developer = 2131298907;
    
    public static int tt_download_app_privacy = 2131298908;
    
    public static int tt_download_app_version = 2131298909;
    
    public static int tt_download_btn = 2131298910;
    
    public static int tt_download_cancel = 2131298911;
    
    public static int tt_download_icon = 2131298912;
    
    public static int tt_download_layout = 2131298913;
    
    public static int tt_download_title = 2131298914;
    
    public static int tt_edit_suggestion = 2131298915;
    
    public static int tt_filer_words_lv = 2131298916;
    
    public static int tt_filer_words_lv_second = 2131298917;
    
    public static int tt_image = 2131298918;
    
    public static int tt_insert_ad_img = 2131298919;
    
    public static int tt_insert_ad_logo = 2131298920;
    
    public static int tt_insert_ad_text = 2131298921;
    
    public static int tt_insert_dislike_icon_img = 2131298922;
    
    public static int tt_insert_express_ad_fl = 2131298923;
    
    public static int tt_install_btn_no = 2131298924;
    
    public static int tt_install_btn_yes = 2131298925;
    
    public static int tt_install_content = 2131298926;
    
    public static int tt_install_title = 2131298927;
    
    public static int tt_item_desc_tv = 2131298928;
    
    public static int tt_item_select_img = 2131298929;
    
    public static int tt_item_title_tv = 2131298930;
    
    public static int tt_item_tv = 2131298931;
    
    public static int tt_item_tv_son = 2131298932;
    
    public static int tt_message = 2131298933;
    
    public static int tt_native_video_container = 2131298934;
    
    public static int tt_native_video_frame = 2131298935;
    
    public static int tt_native_video_img_cover = 2131298936;
    
    public static int tt_native_video_img_cover_viewStub = 2131298937;
    
    public static int tt_native_video_img_id = 2131298938;
    
    public static int tt_native_video_layout = 2131298939;
    
    public static int tt_native_video_play = 2131298940;
    
    public static int tt_native_video_titlebar = 2131298941;
    
    public static int tt_negtive = 2131298942;
    
    public static int tt_open_app_detail_layout = 2131298943;
    
    public static int tt_playable_ad_close = 2131298944;
    
    public static int tt_playable_ad_close_layout = 2131298945;
    
    public static int tt_playable_loading = 2131298946;
    
    public static int tt_playable_view = 2131298950;
    
    public static int tt_positive = 2131298951;
    
    public static int tt_privacy_layout = 2131298952;
    
    public static int tt_privacy_list = 2131298953;
    
    public static int tt_privacy_webview = 2131298954;
    
    public static int tt_rl_download = 2131298968;
    
    public static int tt_root_view = 2131298969;
    
    public static int tt_scroll_view = 2131298970;
    
    public static int tt_splash_ad_gif = 2131298971;
    
    public static int tt_splash_express_container = 2131298972;
    
    public static int tt_splash_skip_btn = 2131298973;
    
    public static int tt_splash_video_ad_mute = 2131298974;
    
    public static int tt_splash_video_container = 2131298975;
    
    public static int tt_title = 2131298976;
    
    public static int tt_titlebar_app_detail = 2131298977;
    
    public static int tt_titlebar_app_name = 2131298978;
    
    public static int tt_titlebar_app_privacy = 2131298979;
    
    public static int tt_titlebar_back = 2131298980;
    
    public static int tt_titlebar_close = 2131298981;
    
    public static int tt_titlebar_detail_layout = 2131298982;
    
    public static int tt_titlebar_developer = 2131298983;
    
    public static int tt_titlebar_dislike = 2131298984;
    
    public static int tt_titlebar_title = 2131298985;
    
    public static int tt_video_ad_bottom_layout = 2131298991;
    
    public static int tt_video_ad_button = 2131298992;
    
    public static int tt_video_ad_button_draw = 2131298993;
    
    public static int tt_video_ad_cover = 2131298996;
    
    public static int tt_video_ad_cover_center_layout = 2131298997;
    
    public static int tt_video_ad_cover_center_layout_draw = 2131298998;
    
    public static int tt_video_ad_covers = 2131298999;
    
    public static int tt_video_ad_finish_cover_image = 2131299000;
    
    public static int tt_video_ad_full_screen = 2131299001;
    
    public static int tt_video_ad_logo_image = 2131299002;
    
    public static int tt_video_ad_name = 2131299003;
    
    public static int tt_video_ad_replay = 2131299004;
    
    public static int tt_video_app_detail = 2131299005;
    
    public static int tt_video_app_detail_layout = 2131299006;
    
    public static int tt_video_app_name = 2131299007;
    
    public static int tt_video_app_privacy = 2131299008;
    
    public static int tt_video_back = 2131299009;
    
    public static int tt_video_btn_ad_image_tv = 2131299010;
    
    public static int tt_video_close = 2131299011;
    
    public static int tt_video_current_time = 2131299012;
    
    public static int tt_video_developer = 2131299013;
    
    public static int tt_video_draw_layout_viewStub = 2131299014;
    
    public static int tt_video_fullscreen_back = 2131299015;
    
    public static int tt_video_loading_cover_image = 2131299016;
    
    public static int tt_video_loading_progress = 2131299017;
    
    public static int tt_video_loading_retry = 2131299018;
    
    public static int tt_video_loading_retry_layout = 2131299019;
    
    public static int tt_video_play = 2131299020;
    
    public static int tt_video_progress = 2131299021;
    
    public static int tt_video_retry = 2131299022;
    
    public static int tt_video_retry_des = 2131299023;
    
    public static int tt_video_seekbar = 2131299026;
    
    public static int tt_video_time_left_time = 2131299027;
    
    public static int tt_video_time_play = 2131299028;
    
    public static int tt_video_title = 2131299029;
    
    public static int tt_video_top_layout = 2131299030;
    
    public static int tt_video_top_title = 2131299031;
    
    public static int tt_video_traffic_continue_play_btn = 2131299032;
    
    public static int tt_video_traffic_continue_play_tv = 2131299033;
    
    public static int tt_video_traffic_tip_layout = 2131299034;
    
    public static int tt_video_traffic_tip_layout_viewStub = 2131299035;
    
    public static int tt_video_traffic_tip_tv = 2131299036;
    
    public static int web_frame = 2131299359;
  }
  
  public static final class integer {
    public static int tt_video_progress_max = 2131361813;
  }
  
  public static final class layout {
    public static int tt_activity_ttlandingpage = 2131493570;
    
    public static int tt_activity_ttlandingpage_playable = 2131493571;
    
    public static int tt_activity_video_scroll_landingpage = 2131493572;
    
    public static int tt_activity_videolandingpage = 2131493573;
    
    public static int tt_app_detail_dialog = 2131493574;
    
    public static int tt_app_detail_full_dialog = 2131493575;
    
    public static int tt_app_detail_full_dialog_list_head = 2131493576;
    
    public static int tt_app_detail_listview_item = 2131493577;
    
    public static int tt_app_privacy_dialog = 2131493578;
    
    public static int tt_backup_ad = 2131493579;
    
    public static int tt_backup_ad1 = 2131493580;
    
    public static int tt_backup_ad2 = 2131493581;
    
    public static int tt_backup_banner_layout1 = 2131493582;
    
    public static int tt_backup_banner_layout2 = 2131493583;
    
    public static int tt_backup_banner_layout3 = 2131493584;
    
    public static int tt_backup_draw = 2131493585;
    
    public static int tt_backup_feed_horizontal = 2131493586;
    
    public static int tt_backup_feed_img_group = 2131493587;
    
    public static int tt_backup_feed_img_small = 2131493588;
    
    public static int tt_backup_feed_vertical = 2131493589;
    
    public static int tt_backup_feed_video = 2131493590;
    
    public static int tt_backup_full_reward = 2131493591;
    
    public static int tt_backup_insert_layout1 = 2131493592;
    
    public static int tt_backup_insert_layout2 = 2131493593;
    
    public static int tt_backup_insert_layout3 = 2131493594;
    
    public static int tt_browser_download_layout = 2131493595;
    
    public static int tt_browser_titlebar = 2131493596;
    
    public static int tt_browser_titlebar_for_dark = 2131493597;
    
    public static int tt_common_download_dialog = 2131493598;
    
    public static int tt_custom_dailog_layout = 2131493599;
    
    public static int tt_dialog_listview_item = 2131493600;
    
    public static int tt_dislike_comment_layout = 2131493601;
    
    public static int tt_dislike_dialog_layout = 2131493602;
    
    public static int tt_dislike_dialog_layout1 = 2131493603;
    
    public static int tt_dislike_dialog_layout2 = 2131493604;
    
    public static int tt_dislike_flowlayout_tv = 2131493605;
    
    public static int tt_insert_ad_layout = 2131493606;
    
    public static int tt_install_dialog_layout = 2131493607;
    
    public static int tt_native_video_ad_view = 2131493608;
    
    public static int tt_native_video_img_cover_layout = 2131493609;
    
    public static int tt_playable_view_layout = 2131493611;
    
    public static int tt_splash_view = 2131493612;
    
    public static int tt_video_ad_cover_layout = 2131493616;
    
    public static int tt_video_detail_layout = 2131493617;
    
    public static int tt_video_draw_btn_layout = 2131493618;
    
    public static int tt_video_play_layout_for_live = 2131493619;
    
    public static int tt_video_traffic_tip = 2131493620;
    
    public static int tt_video_traffic_tips_layout = 2131493621;
  }
  
  public static final class string {
    public static int tt_00_00 = 2131822187;
    
    public static int tt_ad = 2131822188;
    
    public static int tt_ad_logo_txt = 2131822189;
    
    public static int tt_app_name = 2131822190;
    
    public static int tt_app_privacy_dialog_title = 2131822191;
    
    public static int tt_auto_play_cancel_text = 2131822192;
    
    public static int tt_cancel = 2131822193;
    
    public static int tt_comment_num = 2131822194;
    
    public static int tt_comment_num_backup = 2131822195;
    
    public static int tt_comment_score = 2131822196;
    
    public static int tt_common_download_app_detail = 2131822197;
    
    public static int tt_common_download_app_privacy = 2131822198;
    
    public static int tt_common_download_cancel = 2131822199;
    
    public static int tt_confirm_download = 2131822200;
    
    public static int tt_confirm_download_have_app_name = 2131822201;
    
    public static int tt_dislike_header_tv_back = 2131822202;
    
    public static int tt_dislike_header_tv_title = 2131822203;
    
    public static int tt_full_screen_skip_tx = 2131822204;
    
    public static int tt_label_cancel = 2131822205;
    
    public static int tt_label_ok = 2131822206;
    
    public static int tt_no_network = 2131822207;
    
    public static int tt_open_app_detail_developer = 2131822208;
    
    public static int tt_open_app_detail_privacy = 2131822209;
    
    public static int tt_open_app_detail_privacy_list = 2131822210;
    
    public static int tt_open_app_name = 2131822211;
    
    public static int tt_open_app_version = 2131822212;
    
    public static int tt_open_landing_page_app_name = 2131822213;
    
    public static int tt_permission_denied = 2131822214;
    
    public static int tt_playable_btn_play = 2131822215;
    
    public static int tt_request_permission_descript_external_storage = 2131822216;
    
    public static int tt_request_permission_descript_location = 2131822217;
    
    public static int tt_request_permission_descript_read_phone_state = 2131822218;
    
    public static int tt_reward_feedback = 2131822219;
    
    public static int tt_reward_screen_skip_tx = 2131822220;
    
    public static int tt_splash_skip_tv_text = 2131822221;
    
    public static int tt_tip = 2131822222;
    
    public static int tt_unlike = 2131822223;
    
    public static int tt_video_bytesize = 2131822224;
    
    public static int tt_video_bytesize_M = 2131822225;
    
    public static int tt_video_bytesize_MB = 2131822226;
    
    public static int tt_video_continue_play = 2131822227;
    
    public static int tt_video_dial_phone = 2131822228;
    
    public static int tt_video_dial_replay = 2131822229;
    
    public static int tt_video_download_apk = 2131822230;
    
    public static int tt_video_mobile_go_detail = 2131822231;
    
    public static int tt_video_retry_des_txt = 2131822232;
    
    public static int tt_video_without_wifi_tips = 2131822233;
    
    public static int tt_web_title_default = 2131822234;
    
    public static int tt_will_play = 2131822235;
  }
  
  public static final class style {
    public static int DialogFullscreen = 2131886295;
    
    public static int EditTextStyle = 2131886296;
    
    public static int Theme_Dialog_TTDownload = 2131886489;
    
    public static int Theme_Dialog_TTDownloadOld = 2131886490;
    
    public static int tt_Widget_ProgressBar_Horizontal = 2131886701;
    
    public static int tt_back_view = 2131886702;
    
    public static int tt_custom_dialog = 2131886703;
    
    public static int tt_dislikeDialog = 2131886704;
    
    public static int tt_dislikeDialogAnimation = 2131886705;
    
    public static int tt_dislikeDialog_new = 2131886706;
    
    public static int tt_ss_popup_toast_anim = 2131886707;
    
    public static int tt_wg_insert_dialog = 2131886708;
    
    public static int tt_widget_gifView = 2131886709;
  }
}
