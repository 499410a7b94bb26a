package com.bytedance.sdk.openadsdk.component.banner;

public final class R{
    public static final class anim{
        public static int tt_dislike_animation_dismiss = 0x7f010031;
        public static int tt_dislike_animation_show = 0x7f010032;
    }

    public static final class color{
        public static int tt_app_detail_bg = 0x7f0601c4;
        public static int tt_app_detail_line_bg = 0x7f0601c5;
        public static int tt_app_detail_privacy_text_bg = 0x7f0601c6;
        public static int tt_app_detail_stroke_bg = 0x7f0601c7;
        public static int tt_cancle_bg = 0x7f0601c8;
        public static int tt_common_download_bg = 0x7f0601c9;
        public static int tt_common_download_btn_bg = 0x7f0601ca;
        public static int tt_dislike_dialog_background = 0x7f0601cb;
        public static int tt_dislike_transparent = 0x7f0601cc;
        public static int tt_divider = 0x7f0601cd;
        public static int tt_download_app_name = 0x7f0601ce;
        public static int tt_download_bar_background = 0x7f0601cf;
        public static int tt_download_bar_background_new = 0x7f0601d0;
        public static int tt_download_text_background = 0x7f0601d1;
        public static int tt_draw_btn_back = 0x7f0601d2;
        public static int tt_full_screen_skip_bg = 0x7f0601d3;
        public static int tt_header_font = 0x7f0601d4;
        public static int tt_heise3 = 0x7f0601d5;
        public static int tt_listview = 0x7f0601d6;
        public static int tt_listview_press = 0x7f0601d7;
        public static int tt_rating_comment = 0x7f0601d8;
        public static int tt_rating_comment_vertical = 0x7f0601d9;
        public static int tt_rating_star = 0x7f0601da;
        public static int tt_skip_red = 0x7f0601db;
        public static int tt_ssxinbaise4 = 0x7f0601dc;
        public static int tt_ssxinbaise4_press = 0x7f0601dd;
        public static int tt_ssxinheihui3 = 0x7f0601de;
        public static int tt_ssxinhongse1 = 0x7f0601df;
        public static int tt_ssxinmian1 = 0x7f0601e0;
        public static int tt_ssxinmian11 = 0x7f0601e1;
        public static int tt_ssxinmian15 = 0x7f0601e2;
        public static int tt_ssxinmian6 = 0x7f0601e3;
        public static int tt_ssxinmian7 = 0x7f0601e4;
        public static int tt_ssxinmian8 = 0x7f0601e5;
        public static int tt_ssxinxian11 = 0x7f0601e6;
        public static int tt_ssxinxian11_selected = 0x7f0601e7;
        public static int tt_ssxinxian3 = 0x7f0601e8;
        public static int tt_ssxinxian3_press = 0x7f0601e9;
        public static int tt_ssxinzi12 = 0x7f0601ea;
        public static int tt_ssxinzi15 = 0x7f0601eb;
        public static int tt_ssxinzi4 = 0x7f0601ec;
        public static int tt_ssxinzi9 = 0x7f0601ed;
        public static int tt_text_font = 0x7f0601ee;
        public static int tt_titlebar_background_dark = 0x7f0601ef;
        public static int tt_titlebar_background_ffffff = 0x7f0601f0;
        public static int tt_titlebar_background_light = 0x7f0601f1;
        public static int tt_trans_black = 0x7f0601f2;
        public static int tt_trans_half_black = 0x7f0601f3;
        /**
         * <//透明
         */
        public static int tt_transparent = 0x7f0601f4;
        public static int tt_video_player_text = 0x7f0601f5;
        public static int tt_video_player_text_withoutnight = 0x7f0601f6;
        public static int tt_video_playerbg_color = 0x7f0601f7;
        public static int tt_video_shadow_color = 0x7f0601f8;
        public static int tt_video_shaoow_color_fullscreen = 0x7f0601f9;
        public static int tt_video_time_color = 0x7f0601fa;
        public static int tt_video_traffic_tip_background_color = 0x7f0601fb;
        public static int tt_video_transparent = 0x7f0601fc;
        public static int tt_white = 0x7f0601fd;
    }
    public static final class dimen{
        public static int tt_video_container_maxheight = 0x7f070323;
        public static int tt_video_container_minheight = 0x7f070324;
        /**
         * <//draw视频封面水平间距
         */
        public static int tt_video_cover_padding_horizon = 0x7f070325;
        /**
         * <//draw视频封面竖直间距
         */
        public static int tt_video_cover_padding_vertical = 0x7f070326;
    }
    public static final class drawable{
        public static int tt_ad_backup_bk = 0x7f080669;
        public static int tt_ad_backup_bk2 = 0x7f08066a;
        public static int tt_ad_cover_btn_begin_bg = 0x7f08066b;
        public static int tt_ad_cover_btn_draw_begin_bg = 0x7f08066c;
        public static int tt_ad_download_progress_bar_horizontal = 0x7f08066d;
        public static int tt_ad_logo = 0x7f08066e;
        public static int tt_ad_logo_background = 0x7f08066f;
        public static int tt_ad_logo_reward_full = 0x7f080670;
        public static int tt_ad_logo_small = 0x7f080671;
        public static int tt_ad_logo_small_rectangle = 0x7f080672;
        public static int tt_ad_skip_btn_bg = 0x7f080673;
        public static int tt_app_detail_back_btn = 0x7f080674;
        public static int tt_app_detail_bg = 0x7f080675;
        public static int tt_app_detail_black = 0x7f080676;
        public static int tt_app_detail_info = 0x7f080677;
        public static int tt_back_video = 0x7f080678;
        public static int tt_backup_btn_1 = 0x7f080679;
        public static int tt_backup_btn_2 = 0x7f08067a;
        public static int tt_browser_download_selector = 0x7f08067b;
        public static int tt_browser_progress_style = 0x7f08067c;
        public static int tt_circle_solid_mian = 0x7f08067d;
        public static int tt_close_move_detail = 0x7f08067e;
        public static int tt_close_move_details_normal = 0x7f08067f;
        public static int tt_close_move_details_pressed = 0x7f080680;
        public static int tt_comment_tv = 0x7f080681;
        public static int tt_common_download_bg = 0x7f080682;
        public static int tt_common_download_btn_bg = 0x7f080683;
        public static int tt_custom_dialog_bg = 0x7f080684;
        public static int tt_detail_video_btn_bg = 0x7f080685;
        public static int tt_dislike_bottom_seletor = 0x7f080686;
        public static int tt_dislike_cancle_bg_selector = 0x7f080687;
        public static int tt_dislike_dialog_bg = 0x7f080688;
        public static int tt_dislike_flowlayout_tv_bg = 0x7f080689;
        public static int tt_dislike_icon = 0x7f08068a;
        public static int tt_dislike_icon2 = 0x7f08068b;
        public static int tt_dislike_middle_seletor = 0x7f08068c;
        public static int tt_dislike_son_tag = 0x7f08068d;
        public static int tt_dislike_top_bg = 0x7f08068e;
        public static int tt_dislike_top_seletor = 0x7f08068f;
        public static int tt_download_btn_bg = 0x7f080690;
        public static int tt_download_corner_bg = 0x7f080691;
        public static int tt_download_dialog_btn_bg = 0x7f080692;
        public static int tt_draw_back_bg = 0x7f080693;
        public static int tt_enlarge_video = 0x7f080694;
        public static int tt_forward_video = 0x7f080695;
        public static int tt_install_bk = 0x7f080696;
        public static int tt_install_btn_bk = 0x7f080697;
        public static int tt_leftbackbutton_titlebar_photo_preview = 0x7f080698;
        public static int tt_leftbackicon_selector = 0x7f080699;
        public static int tt_leftbackicon_selector_for_dark = 0x7f08069a;
        public static int tt_lefterbackicon_titlebar = 0x7f08069b;
        public static int tt_lefterbackicon_titlebar_for_dark = 0x7f08069c;
        public static int tt_lefterbackicon_titlebar_press = 0x7f08069d;
        public static int tt_lefterbackicon_titlebar_press_for_dark = 0x7f08069e;
        public static int tt_mute = 0x7f08069f;
        public static int tt_mute_btn_bg = 0x7f0806a0;
        public static int tt_new_pause_video = 0x7f0806a1;
        public static int tt_new_pause_video_press = 0x7f0806a2;
        public static int tt_new_play_video = 0x7f0806a3;
        public static int tt_normalscreen_loading = 0x7f0806a4;
        public static int tt_open_app_detail_download_btn_bg = 0x7f0806a5;
        public static int tt_open_app_detail_list_item = 0x7f0806a6;
        public static int tt_play_movebar_textpage = 0x7f0806a7;
        public static int tt_playable_btn_bk = 0x7f0806a8;
        public static int tt_playable_l_logo = 0x7f0806a9;
        public static int tt_playable_progress_style = 0x7f0806aa;
        public static int tt_refreshing_video_textpage = 0x7f0806ab;
        public static int tt_refreshing_video_textpage_normal = 0x7f0806ac;
        public static int tt_refreshing_video_textpage_pressed = 0x7f0806ad;
        public static int tt_reward_countdown_bg = 0x7f0806ae;
        public static int tt_reward_dislike_icon = 0x7f0806af;
        public static int tt_reward_full_new_bar_bg = 0x7f0806b0;
        public static int tt_reward_full_new_bar_btn_bg = 0x7f0806b1;
        public static int tt_reward_full_video_backup_btn_bg = 0x7f0806b2;
        public static int tt_reward_video_download_btn_bg = 0x7f0806b3;
        public static int tt_seek_progress = 0x7f0806b4;
        public static int tt_seek_thumb = 0x7f0806b5;
        public static int tt_seek_thumb_fullscreen = 0x7f0806b6;
        public static int tt_seek_thumb_fullscreen_press = 0x7f0806b7;
        public static int tt_seek_thumb_fullscreen_selector = 0x7f0806b8;
        public static int tt_seek_thumb_normal = 0x7f0806b9;
        public static int tt_seek_thumb_press = 0x7f0806ba;
        public static int tt_shadow_btn_back = 0x7f0806bb;
        public static int tt_shadow_btn_back_withoutnight = 0x7f0806bc;
        public static int tt_shadow_fullscreen_top = 0x7f0806bd;
        public static int tt_shadow_lefterback_titlebar = 0x7f0806be;
        public static int tt_shadow_lefterback_titlebar_press = 0x7f0806bf;
        public static int tt_shadow_lefterback_titlebar_press_withoutnight = 0x7f0806c0;
        public static int tt_shadow_lefterback_titlebar_withoutnight = 0x7f0806c1;
        public static int tt_shrink_fullscreen = 0x7f0806c2;
        public static int tt_shrink_video = 0x7f0806c3;
        public static int tt_skip_text_bg = 0x7f0806c4;
        public static int tt_splash_ad_logo = 0x7f0806c5;
        public static int tt_splash_mute = 0x7f0806c6;
        public static int tt_splash_unmute = 0x7f0806c7;
        public static int tt_star_empty_bg = 0x7f0806c8;
        public static int tt_star_full_bg = 0x7f0806c9;
        public static int tt_stop_movebar_textpage = 0x7f0806ca;
        public static int tt_suggestion_logo = 0x7f0806cb;
        public static int tt_titlebar_close_drawable = 0x7f0806cc;
        public static int tt_titlebar_close_for_dark = 0x7f0806cd;
        public static int tt_titlebar_close_press = 0x7f0806ce;
        public static int tt_titlebar_close_press_for_dark = 0x7f0806cf;
        public static int tt_titlebar_close_seletor = 0x7f0806d0;
        public static int tt_titlebar_close_seletor_for_dark = 0x7f0806d1;
        public static int tt_unmute = 0x7f0806d2;
        public static int tt_video_black_desc_gradient = 0x7f0806d3;
        public static int tt_video_close_drawable = 0x7f0806d4;
        public static int tt_video_loading_progress_bar = 0x7f0806d5;
        public static int tt_video_progress_drawable = 0x7f0806d6;
        public static int tt_video_traffic_continue_play_bg = 0x7f0806d7;
        public static int tt_white_lefterbackicon_titlebar = 0x7f0806d8;
        public static int tt_white_lefterbackicon_titlebar_press = 0x7f0806d9;
    }
    public static final class id{
        public static int tt_ad_container = 0x7f090a21;
        public static int tt_ad_content_layout = 0x7f090a22;
        public static int tt_ad_logo = 0x7f090a23;
        public static int tt_app_detail_back_tv = 0x7f090a24;
        public static int tt_app_developer_tv = 0x7f090a25;
        public static int tt_app_name_tv = 0x7f090a26;
        public static int tt_app_privacy_back_tv = 0x7f090a27;
        public static int tt_app_privacy_title = 0x7f090a28;
        public static int tt_app_privacy_tv = 0x7f090a29;
        public static int tt_app_privacy_url_tv = 0x7f090a2a;
        public static int tt_app_version_tv = 0x7f090a2b;
        public static int tt_backup_draw_bg = 0x7f090a2c;
        public static int tt_battery_time_layout = 0x7f090a2d;
        public static int tt_browser_download_btn = 0x7f090a2e;
        public static int tt_browser_download_btn_stub = 0x7f090a2f;
        public static int tt_browser_progress = 0x7f090a30;
        public static int tt_browser_titlebar_dark_view_stub = 0x7f090a31;
        public static int tt_browser_titlebar_view_stub = 0x7f090a32;
        public static int tt_browser_webview = 0x7f090a33;
        public static int tt_browser_webview_loading = 0x7f090a34;
        public static int tt_bu_close = 0x7f090a35;
        public static int tt_bu_desc = 0x7f090a36;
        public static int tt_bu_dislike = 0x7f090a37;
        public static int tt_bu_download = 0x7f090a38;
        public static int tt_bu_icon = 0x7f090a39;
        public static int tt_bu_img = 0x7f090a3a;
        public static int tt_bu_img_1 = 0x7f090a3b;
        public static int tt_bu_img_2 = 0x7f090a3c;
        public static int tt_bu_img_3 = 0x7f090a3d;
        public static int tt_bu_img_container = 0x7f090a3e;
        public static int tt_bu_img_content = 0x7f090a3f;
        public static int tt_bu_name = 0x7f090a40;
        public static int tt_bu_score = 0x7f090a41;
        public static int tt_bu_score_bar = 0x7f090a42;
        public static int tt_bu_title = 0x7f090a43;
        public static int tt_bu_video_container = 0x7f090a44;
        public static int tt_bu_video_container_inner = 0x7f090a45;
        public static int tt_bu_video_icon = 0x7f090a46;
        public static int tt_bu_video_name1 = 0x7f090a47;
        public static int tt_bu_video_name2 = 0x7f090a48;
        public static int tt_bu_video_score = 0x7f090a49;
        public static int tt_bu_video_score_bar = 0x7f090a4a;
        public static int tt_column_line = 0x7f090a4d;
        public static int tt_comment_close = 0x7f090a4f;
        public static int tt_comment_commit = 0x7f090a50;
        public static int tt_comment_content = 0x7f090a51;
        public static int tt_comment_number = 0x7f090a52;
        public static int tt_dislike_dialog_linearlayout = 0x7f090a54;
        public static int tt_dislike_header_back = 0x7f090a55;
        public static int tt_dislike_header_tv = 0x7f090a56;
        public static int tt_dislike_line1 = 0x7f090a57;
        public static int tt_dislike_title_content = 0x7f090a58;
        public static int tt_download_app_btn = 0x7f090a59;
        public static int tt_download_app_detail = 0x7f090a5a;
        public static int tt_download_app_developer = 0x7f090a5b;
        public static int tt_download_app_privacy = 0x7f090a5c;
        public static int tt_download_app_version = 0x7f090a5d;
        public static int tt_download_btn = 0x7f090a5e;
        public static int tt_download_cancel = 0x7f090a5f;
        public static int tt_download_icon = 0x7f090a60;
        public static int tt_download_layout = 0x7f090a61;
        public static int tt_download_title = 0x7f090a62;
        public static int tt_edit_suggestion = 0x7f090a63;
        public static int tt_filer_words_lv = 0x7f090a64;
        public static int tt_filer_words_lv_second = 0x7f090a65;
        public static int tt_image = 0x7f090a66;
        public static int tt_insert_ad_img = 0x7f090a67;
        public static int tt_insert_ad_logo = 0x7f090a68;
        public static int tt_insert_ad_text = 0x7f090a69;
        public static int tt_insert_dislike_icon_img = 0x7f090a6a;
        public static int tt_insert_express_ad_fl = 0x7f090a6b;
        public static int tt_install_btn_no = 0x7f090a6c;
        public static int tt_install_btn_yes = 0x7f090a6d;
        public static int tt_install_content = 0x7f090a6e;
        public static int tt_install_title = 0x7f090a6f;
        public static int tt_item_desc_tv = 0x7f090a70;
        public static int tt_item_select_img = 0x7f090a71;
        public static int tt_item_title_tv = 0x7f090a72;
        public static int tt_item_tv = 0x7f090a73;
        public static int tt_item_tv_son = 0x7f090a74;
        public static int tt_message = 0x7f090a75;
        public static int tt_native_video_container = 0x7f090a76;
        public static int tt_native_video_frame = 0x7f090a77;
        public static int tt_native_video_img_cover = 0x7f090a78;
        public static int tt_native_video_img_cover_viewStub = 0x7f090a79;
        public static int tt_native_video_img_id = 0x7f090a7a;
        public static int tt_native_video_layout = 0x7f090a7b;
        public static int tt_native_video_play = 0x7f090a7c;
        public static int tt_native_video_titlebar = 0x7f090a7d;
        public static int tt_negtive = 0x7f090a7e;
        public static int tt_open_app_detail_layout = 0x7f090a7f;
        public static int tt_playable_ad_close = 0x7f090a80;
        public static int tt_playable_ad_close_layout = 0x7f090a81;
        public static int tt_playable_loading = 0x7f090a82;
        public static int tt_playable_view = 0x7f090a86;
        public static int tt_positive = 0x7f090a87;
        public static int tt_privacy_layout = 0x7f090a88;
        public static int tt_privacy_list = 0x7f090a89;
        public static int tt_privacy_webview = 0x7f090a8a;
        public static int tt_rl_download = 0x7f090a98;
        public static int tt_root_view = 0x7f090a99;
        public static int tt_scroll_view = 0x7f090a9a;
        public static int tt_splash_ad_gif = 0x7f090a9b;
        public static int tt_splash_express_container = 0x7f090a9c;
        public static int tt_splash_skip_btn = 0x7f090a9d;
        public static int tt_splash_video_ad_mute = 0x7f090a9e;
        public static int tt_splash_video_container = 0x7f090a9f;
        public static int tt_title = 0x7f090aa0;
        public static int tt_titlebar_app_detail = 0x7f090aa1;
        public static int tt_titlebar_app_name = 0x7f090aa2;
        public static int tt_titlebar_app_privacy = 0x7f090aa3;
        public static int tt_titlebar_back = 0x7f090aa4;
        public static int tt_titlebar_close = 0x7f090aa5;
        public static int tt_titlebar_detail_layout = 0x7f090aa6;
        public static int tt_titlebar_developer = 0x7f090aa7;
        public static int tt_titlebar_dislike = 0x7f090aa8;
        public static int tt_titlebar_title = 0x7f090aa9;
        public static int tt_video_ad_bottom_layout = 0x7f090aaf;
        public static int tt_video_ad_button = 0x7f090ab0;
        public static int tt_video_ad_button_draw = 0x7f090ab1;
        public static int tt_video_ad_cover = 0x7f090ab4;
        public static int tt_video_ad_cover_center_layout = 0x7f090ab5;
        public static int tt_video_ad_cover_center_layout_draw = 0x7f090ab6;
        public static int tt_video_ad_covers = 0x7f090ab7;
        public static int tt_video_ad_finish_cover_image = 0x7f090ab8;
        public static int tt_video_ad_full_screen = 0x7f090ab9;
        public static int tt_video_ad_logo_image = 0x7f090aba;
        public static int tt_video_ad_name = 0x7f090abb;
        public static int tt_video_ad_replay = 0x7f090abc;
        public static int tt_video_app_detail = 0x7f090abd;
        public static int tt_video_app_detail_layout = 0x7f090abe;
        public static int tt_video_app_name = 0x7f090abf;
        public static int tt_video_app_privacy = 0x7f090ac0;
        public static int tt_video_back = 0x7f090ac1;
        public static int tt_video_btn_ad_image_tv = 0x7f090ac2;
        public static int tt_video_close = 0x7f090ac3;
        public static int tt_video_current_time = 0x7f090ac4;
        public static int tt_video_developer = 0x7f090ac5;
        public static int tt_video_draw_layout_viewStub = 0x7f090ac6;
        public static int tt_video_fullscreen_back = 0x7f090ac7;
        public static int tt_video_loading_cover_image = 0x7f090ac8;
        public static int tt_video_loading_progress = 0x7f090ac9;
        public static int tt_video_loading_retry = 0x7f090aca;
        public static int tt_video_loading_retry_layout = 0x7f090acb;
        public static int tt_video_play = 0x7f090acc;
        public static int tt_video_progress = 0x7f090acd;
        public static int tt_video_retry = 0x7f090ace;
        public static int tt_video_retry_des = 0x7f090acf;
        public static int tt_video_seekbar = 0x7f090ad2;
        public static int tt_video_time_left_time = 0x7f090ad3;
        public static int tt_video_time_play = 0x7f090ad4;
        public static int tt_video_title = 0x7f090ad5;
        public static int tt_video_top_layout = 0x7f090ad6;
        public static int tt_video_top_title = 0x7f090ad7;
        public static int tt_video_traffic_continue_play_btn = 0x7f090ad8;
        public static int tt_video_traffic_continue_play_tv = 0x7f090ad9;
        public static int tt_video_traffic_tip_layout = 0x7f090ada;
        public static int tt_video_traffic_tip_layout_viewStub = 0x7f090adb;
        public static int tt_video_traffic_tip_tv = 0x7f090adc;
        public static int web_frame = 0x7f090c1f;
    }

    public static final class integer{
        public static int tt_video_progress_max = 0x7f0a0015;
    }

    public static final class layout{
        public static int tt_activity_ttlandingpage = 0x7f0c02c2;
        public static int tt_activity_ttlandingpage_playable = 0x7f0c02c3;
        public static int tt_activity_video_scroll_landingpage = 0x7f0c02c4;
        public static int tt_activity_videolandingpage = 0x7f0c02c5;
        public static int tt_app_detail_dialog = 0x7f0c02c6;
        public static int tt_app_detail_full_dialog = 0x7f0c02c7;
        public static int tt_app_detail_full_dialog_list_head = 0x7f0c02c8;
        public static int tt_app_detail_listview_item = 0x7f0c02c9;
        public static int tt_app_privacy_dialog = 0x7f0c02ca;
        public static int tt_backup_ad = 0x7f0c02cb;
        public static int tt_backup_ad1 = 0x7f0c02cc;
        public static int tt_backup_ad2 = 0x7f0c02cd;
        public static int tt_backup_banner_layout1 = 0x7f0c02ce;
        public static int tt_backup_banner_layout2 = 0x7f0c02cf;
        public static int tt_backup_banner_layout3 = 0x7f0c02d0;
        public static int tt_backup_draw = 0x7f0c02d1;
        public static int tt_backup_feed_horizontal = 0x7f0c02d2;
        public static int tt_backup_feed_img_group = 0x7f0c02d3;
        public static int tt_backup_feed_img_small = 0x7f0c02d4;
        public static int tt_backup_feed_vertical = 0x7f0c02d5;
        public static int tt_backup_feed_video = 0x7f0c02d6;
        public static int tt_backup_full_reward = 0x7f0c02d7;
        public static int tt_backup_insert_layout1 = 0x7f0c02d8;
        public static int tt_backup_insert_layout2 = 0x7f0c02d9;
        public static int tt_backup_insert_layout3 = 0x7f0c02da;
        public static int tt_browser_download_layout = 0x7f0c02db;
        public static int tt_browser_titlebar = 0x7f0c02dc;
        public static int tt_browser_titlebar_for_dark = 0x7f0c02dd;
        public static int tt_common_download_dialog = 0x7f0c02de;
        public static int tt_custom_dailog_layout = 0x7f0c02df;
        public static int tt_dialog_listview_item = 0x7f0c02e0;
        public static int tt_dislike_comment_layout = 0x7f0c02e1;
        public static int tt_dislike_dialog_layout = 0x7f0c02e2;
        public static int tt_dislike_dialog_layout1 = 0x7f0c02e3;
        public static int tt_dislike_dialog_layout2 = 0x7f0c02e4;
        public static int tt_dislike_flowlayout_tv = 0x7f0c02e5;
        public static int tt_insert_ad_layout = 0x7f0c02e6;
        public static int tt_install_dialog_layout = 0x7f0c02e7;
        public static int tt_native_video_ad_view = 0x7f0c02e8;
        public static int tt_native_video_img_cover_layout = 0x7f0c02e9;
        public static int tt_playable_view_layout = 0x7f0c02eb;
        public static int tt_splash_view = 0x7f0c02ec;
        public static int tt_video_ad_cover_layout = 0x7f0c02f0;
        public static int tt_video_detail_layout = 0x7f0c02f1;
        public static int tt_video_draw_btn_layout = 0x7f0c02f2;
        public static int tt_video_play_layout_for_live = 0x7f0c02f3;
        public static int tt_video_traffic_tip = 0x7f0c02f4;
        public static int tt_video_traffic_tips_layout = 0x7f0c02f5;
    }

    public static final class string{
        public static int tt_00_00 = 0x7f11066b;
        /**
         * < 广告
         */
        public static int tt_ad = 0x7f11066c;
        public static int tt_ad_logo_txt = 0x7f11066d;
        public static int tt_app_name = 0x7f11066e;
        /**
         * <//权限弹窗提示
         */
        public static int tt_app_privacy_dialog_title = 0x7f11066f;
        public static int tt_auto_play_cancel_text = 0x7f110670;
        public static int tt_cancel = 0x7f110671;
        /**
         * <//评论数
         */
        public static int tt_comment_num = 0x7f110672;
        public static int tt_comment_num_backup = 0x7f110673;
        public static int tt_comment_score = 0x7f110674;
        public static int tt_common_download_app_detail = 0x7f110675;
        public static int tt_common_download_app_privacy = 0x7f110676;
        public static int tt_common_download_cancel = 0x7f110677;
        public static int tt_confirm_download = 0x7f110678;
        public static int tt_confirm_download_have_app_name = 0x7f110679;
        /**
         * <//自定义负反馈 返回
         */
        public static int tt_dislike_header_tv_back = 0x7f11067a;
        /**
         * <//自定义负反馈标题
         */
        public static int tt_dislike_header_tv_title = 0x7f11067b;
        /**
         * < 跳过
         */
        public static int tt_full_screen_skip_tx = 0x7f11067c;
        /**
         * <//取消
         */
        public static int tt_label_cancel = 0x7f11067d;
        public static int tt_label_ok = 0x7f11067e;
        public static int tt_no_network = 0x7f11067f;
        public static int tt_open_app_detail_developer = 0x7f110680;
        public static int tt_open_app_detail_privacy = 0x7f110681;
        public static int tt_open_app_detail_privacy_list = 0x7f110682;
        public static int tt_open_app_name = 0x7f110683;
        public static int tt_open_app_version = 0x7f110684;
        public static int tt_open_landing_page_app_name = 0x7f110685;
        public static int tt_permission_denied = 0x7f110686;
        public static int tt_playable_btn_play = 0x7f110687;
        public static int tt_request_permission_descript_external_storage = 0x7f110688;
        public static int tt_request_permission_descript_location = 0x7f110689;
        public static int tt_request_permission_descript_read_phone_state = 0x7f11068a;
        public static int tt_reward_feedback = 0x7f11068b;
        /**
         * < 跳过
         */
        public static int tt_reward_screen_skip_tx = 0x7f11068c;
        public static int tt_splash_skip_tv_text = 0x7f11068d;
        public static int tt_tip = 0x7f11068e;
        /**
         * < 不喜欢
         */
        public static int tt_unlike = 0x7f11068f;
        public static int tt_video_bytesize = 0x7f110690;
        public static int tt_video_bytesize_M = 0x7f110691;
        public static int tt_video_bytesize_MB = 0x7f110692;
        public static int tt_video_continue_play = 0x7f110693;
        /**
         * <电话弹窗提示
         */
        public static int tt_video_dial_phone = 0x7f110694;
        public static int tt_video_dial_replay = 0x7f110695;
        public static int tt_video_download_apk = 0x7f110696;
        public static int tt_video_mobile_go_detail = 0x7f110697;
        public static int tt_video_retry_des_txt = 0x7f110698;
        /**
         * < 当前非wifi环境是否继续播放视频
         */
        public static int tt_video_without_wifi_tips = 0x7f110699;
        public static int tt_web_title_default = 0x7f11069a;
        /**
         * <//即将播放
         */
        public static int tt_will_play = 0x7f11069b;
    }

    public static final class style{
        public static int DialogFullscreen = 0x7f1200d7;
        public static int EditTextStyle = 0x7f1200d8;
        public static int Theme_Dialog_TTDownload = 0x7f120199;
        public static int Theme_Dialog_TTDownloadOld = 0x7f12019a;
        public static int tt_Widget_ProgressBar_Horizontal = 0x7f12026d;
        public static int tt_back_view = 0x7f12026e;
        public static int tt_custom_dialog = 0x7f12026f;
        public static int tt_dislikeDialog = 0x7f120270;
        public static int tt_dislikeDialogAnimation = 0x7f120271;
        public static int tt_dislikeDialog_new = 0x7f120272;
        public static int tt_ss_popup_toast_anim = 0x7f120273;
        public static int tt_wg_insert_dialog = 0x7f120274;
        public static int tt_widget_gifView = 0x7f120275;
    }


}
