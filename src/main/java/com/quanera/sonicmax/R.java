package com.quanera.sonicmax;

public final class R {
    public static final class anim {
        public static final int fragment_slide_left_in = 0x7f040000;
        public static final int fragment_slide_left_out = 0x7f040001;
        public static final int fragment_slide_right_in = 0x7f040002;
        public static final int fragment_slide_right_out = 0x7f040003;
        public static final int fragment_spin_in = 0x7f040004;
        public static final int fragment_spin_out = 0x7f040005;
    }
    public static final class attr {
        public static final int customFont = 0x7f010000;
        public static final int collapsed_height = 0x7f010001;
        public static final int drag_scroll_start = 0x7f010002;
        public static final int max_drag_scroll_speed = 0x7f010003;
        public static final int float_background_color = 0x7f010004;
        public static final int remove_mode = 0x7f010005;
        public static final int track_drag_scroll = 0x7f010006;
    }
    public static final class drawable {
        public static final int album_art = 0x7f020000;
        public static final int background_list =
                0x7f020001;
        public static final int background_selected_preset =
                0x7f020002;
        public static final int bar = 0x7f020003;
        public static final int bar_pressed = 0x7f020004;
        public static final int bg_pattern =
                0x7f020005;
        public static final int bg_red = 0x7f020006;

        public static final int btn_reset =
                0x7f020007;
        public static final int btn_reset_pressed =
                0x7f020008;
        public static final int clear = 0x7f020009;
        public static final int clear_all =
                0x7f02000a;
        public static final int clear_all_pressed =
                0x7f02000b;
        public static final int clear_pressed =
                0x7f02000c;
        public static final int divider = 0x7f02000d;
        public static final int drag = 0x7f02000e;
        public static final int header_bar =
                0x7f02000f;

        public static final int highlight =
                0x7f020010;
        public static final int ic_add = 0x7f020011;
        public static final int ic_add_active =
                0x7f020012;
        public static final int ic_albums =
                0x7f020013;
        public static final int ic_albums_pressed =
                0x7f020014;
        public static final int ic_artists =
                0x7f020015;
        public static final int ic_artists_pressed =
                0x7f020016;
        public static final int ic_back =
                0x7f020017;
        public static final int ic_back_pressed =
                0x7f020018;
        public static final int ic_bkgd =
                0x7f020019;
        public static final int ic_earbuds =
                0x7f02001a;
        public static final int ic_earbuds_pressed =
                0x7f02001b;
        public static final int ic_forward =
                0x7f02001c;
        public static final int ic_forward_pressed =
                0x7f02001d;
        public static final int ic_handle =
                0x7f02001e;
        public static final int ic_handle_pressed =
                0x7f02001f;
        public static final int ic_headphones =
                0x7f020020;
        public static final int ic_headphones_pressed =
                0x7f020021;
        public static final int ic_home =
                0x7f020022;
        public static final int ic_home_pressed =
                0x7f020023;
        public static final int ic_list_back =
                0x7f020024;
        public static final int ic_list_back_pressed =
                0x7f020025;
        public static final int ic_music =
                0x7f020026;
        public static final int ic_music_active =
                0x7f020027;
        public static final int ic_nowplaying =
                0x7f020028;
        public static final int ic_pause =
                0x7f020029;
        public static final int ic_pause_pressed =
                0x7f02002a;
        public static final int ic_play =
                0x7f02002b;
        public static final int ic_play_pressed =
                0x7f02002c;
        public static final int ic_playlists =
                0x7f02002d;
        public static final int ic_playlists_pressed =
                0x7f02002e;
        public static final int ic_presets =
                0x7f02002f;
        public static final int ic_presets_active =
                0x7f020030;
        public static final int ic_queue =
                0x7f020031;
        public static final int ic_queue_active =
                0x7f020032;
        public static final int ic_repeat =
                0x7f020033;
        public static final int ic_repeat_active =
                0x7f020034;
        public static final int ic_repeat_active1 =
                0x7f020035;
        public static final int ic_settings =
                0x7f020036;
        public static final int ic_settings_active =
                0x7f020037;
        public static final int ic_share =
                0x7f020038;
        public static final int ic_shfl =
                0x7f020039;
        public static final int ic_shfl_active =
                0x7f02003a;
        public static final int ic_songs =
                0x7f02003b;
        public static final int ic_songs_pressed =
                0x7f02003c;
        public static final int ic_vol =
                0x7f02003d;
        public static final int ic_vol_light =
                0x7f02003e;
        public static final int ic_vol_lightoff =
                0x7f02003f;
        public static final int icon =
                0x7f020040;
        public static final int iset_numbers =
                0x7f020041;

        public static final int knob =
                0x7f020042;
        public static final int knob_active =
                0x7f020043;
        public static final int l1_knob_rotate_off =
                0x7f020044;
        public static final int l2_iset_numbers_off =
                0x7f020045;
        public static final int l2_iset_numbers_on =
                0x7f020046;
        public static final int l2_knob_static_off =
                0x7f020047;
        public static final int l2_m3freq_numbers_off =
                0x7f020048;
        public static final int l2_m3freq_numbers_on =
                0x7f020049;
        public static final int l2_numbers_off =
                0x7f02004a;
        public static final int l2_numbers_on =
                0x7f02004b;
        public static final int l3_knob_rotate_off =
                0x7f02004c;
        public static final int l4_knob_static_off =
                0x7f02004d;
        public static final int l4_knob_static_on =
                0x7f02004e;
        public static final int lite =
                0x7f02004f;
        public static final int m3freq_numbers =
                0x7f020050;

        public static final int nav_bg =
                0x7f020051;
        public static final int nowplayiing_bkgrd =
                0x7f020052;
        public static final int nowplaying_bkgrd =
                0x7f020053;

        public static final int numbers =
                0x7f020054;
        public static final int play_bar =
                0x7f020055;
        public static final int play_btn =
                0x7f020056;
        public static final int play_btn_pressed =
                0x7f020057;
        public static final int presetpack =
                0x7f020058;
        public static final int presets_custom1 =
                0x7f020059;
        public static final int presets_custom2 =
                0x7f02005a;
        public static final int presets_custom3 =
                0x7f02005b;
        public static final int presets_dock =
                0x7f02005c;
        public static final int presets_in_ear_headphones =
                0x7f02005d;
        public static final int presets_multimedia_speakers =
                0x7f02005e;
        public static final int presets_over_ear_headphones =
                0x7f02005f;
        public static final int pro =
                0x7f020060;
        public static final int pro_purchased =
                0x7f020061;
        public static final int pull_bar =
                0x7f020062;
        public static final int seekbar_background =
                0x7f020063;
        public static final int selector_btn_add =
                0x7f020064;
        public static final int selector_btn_albums =
                0x7f020065;
        public static final int selector_btn_artists =
                0x7f020066;
        public static final int selector_btn_back =
                0x7f020067;
        public static final int selector_btn_clear =
                0x7f020068;
        public static final int selector_btn_clear_all =
                0x7f020069;
        public static final int selector_btn_drag =
                0x7f02006a;
        public static final int selector_btn_forward =
                0x7f02006b;
        public static final int selector_btn_list_back =
                0x7f02006c;
        public static final int selector_btn_list_home =
                0x7f02006d;
        public static final int selector_btn_pause =
                0x7f02006e;
        public static final int selector_btn_play =
                0x7f02006f;
        public static final int selector_btn_playlists =
                0x7f020070;
        public static final int selector_btn_repeat =
                0x7f020071;
        public static final int selector_btn_reset =
                0x7f020072;
        public static final int selector_btn_share =
                0x7f020073;
        public static final int selector_btn_shuffle =
                0x7f020074;
        public static final int selector_btn_songs =
                0x7f020075;
        public static final int selector_drawer =
                0x7f020076;
        public static final int selector_tgl_bbe_settings =
                0x7f020077;
        public static final int selector_tgl_earbuds =
                0x7f020078;
        public static final int selector_tgl_headphones =
                0x7f020079;
        public static final int selector_tgl_nav =
                0x7f02007a;
        public static final int selector_tgl_now_playing =
                0x7f02007b;
        public static final int selector_tgl_presets =
                0x7f02007c;
        public static final int selector_tgl_queue =
                0x7f02007d;
        public static final int selector_tgl_switch =
                0x7f02007e;
        public static final int splash_background =
                0x7f02007f;
        public static final int splash_logo =
                0x7f020080;
        public static final int splash_text =
                0x7f020081;
        public static final int switchoff =
                0x7f020082;
        public static final int switchon =
                0x7f020083;
        public static final int title_bar =
                0x7f020084;
    }
    public static final class id {
        public static final int activity_bbe_settings_img_dial_1 =
                0x7f06003b;
        public static final int activity_bbe_settings_img_dial_1_glow =
                0x7f06003a;
        public static final int activity_bbe_settings_img_dial_1_glow_off =
                0x7f060039;
        public static final int activity_bbe_settings_img_dial_2 =
                0x7f06003e;
        public static final int activity_bbe_settings_img_dial_2_glow =
                0x7f06003d;
        public static final int activity_bbe_settings_img_dial_2_glow_off =
                0x7f06003c;
        public static final int activity_bbe_settings_img_dial_3 =
                0x7f060041;
        public static final int activity_bbe_settings_img_dial_3_glow =
                0x7f060040;
        public static final int activity_bbe_settings_img_dial_3_glow_off =
                0x7f06003f;
        public static final int activity_bbe_settings_img_dial_4 =
                0x7f060044;
        public static final int activity_bbe_settings_img_dial_4_glow =
                0x7f060043;
        public static final int activity_bbe_settings_img_dial_4_glow_off =
                0x7f060042;
        public static final int activity_bbe_settings_img_dial_5 =
                0x7f060047;
        public static final int activity_bbe_settings_img_dial_5_glow =
                0x7f060046;
        public static final int activity_bbe_settings_img_dial_5_glow_off =
                0x7f060045;
        public static final int activity_bbe_settings_img_dial_6 =
                0x7f06004a;
        public static final int activity_bbe_settings_img_dial_6_glow =
                0x7f060049;
        public static final int activity_bbe_settings_img_dial_6_glow_off =
                0x7f060048;
        public static final int activity_main_drawer_content =
                0x7f06000f;
        public static final int activity_main_flow_btn_music =
                0x7f060009;
        public static final int activity_main_flow_btn_store =
                0x7f06000a;
        public static final int activity_main_handle_button =
                0x7f06000e;
        public static final int activity_main_layout_now_playing =
                0x7f060005;
        public static final int activity_main_lbl_now_playing =
                0x7f060006;
        public static final int activity_main_sliding_drawer =
                0x7f06000d;
        public static final int activity_main_txt_update =
                0x7f060007;
        public static final int drag =
                0x7f0600c6;
        public static final int fragment_music_btn_albums =
                0x7f060074;
        public static final int fragment_music_btn_artists =
                0x7f060073;
        public static final int fragment_music_btn_playlists =
                0x7f060077;
        public static final int fragment_music_btn_songs =
                0x7f060076;
        public static final int fragment_music_center_point_row_1 =
                0x7f060072;
        public static final int fragment_music_center_point_row_2 =
                0x7f060075;
        public static final int fragment_place =
                0x7f060008;
        public static final int fragmnet_drawer_content_radio =
                0x7f06006b;
        public static final int frag_albums_btn_back =
                0x7f060013;
        public static final int frag_albums_btn_home =
                0x7f060012;
        public static final int frag_albums_lbl_title =
                0x7f060014;
        public static final int frag_artists_btn_back =
                0x7f060018;
        public static final int frag_artists_btn_home =
                0x7f060017;

        public static final int frag_artists_lbl_play_all =
                0x7f06001a;
        public static final int frag_artists_lbl_title =
                0x7f060019;
        public static final int frag_artists_lst =
                0x7f06001b;
        public static final int frag_bbe_settings_overlay =
                0x7f06004b;
        public static final int frag_playlists_lbl_title =
                0x7f06009f;
        public static final int frag_song_queue_lbl_save_playlist =
                0x7f0600a3;
        public static final int frag_song_queue_lst =
                0x7f0600a5;
        public static final int frag_songs_btn_back =
                0x7f0600a7;
        public static final int frag_songs_btn_home =
                0x7f0600a6;

        public static final int frag_songs_lbl_add_all =
                0x7f0600a9;
        public static final int frag_songs_lbl_title =
                0x7f0600a8;
        public static final int frag_songs_lst =
                0x7f0600aa;
        public static final int fragment_bbe_settings_btn_switch =
                0x7f060022;
        public static final int fragment_bbe_settings_layout_bottom =
                0x7f060020;
        public static final int fragment_bbe_settings_layout_right =
                0x7f060021;
        public static final int fragment_bbe_settings_layout_top =
                0x7f06001c;
        public static final int fragment_bbe_settings_layout_volume_slider =
                0x7f060038;
        public static final int fragment_bbe_settings_lbl_bbe_title =
                0x7f06001d;
        public static final int fragment_bbe_settings_lbl_knob_info =
                0x7f06001f;
        public static final int fragment_bbe_settings_lbl_knob_title =
                0x7f06001e;
        public static final int fragment_bbe_settings_vol_1 =
                0x7f060037;
        public static final int fragment_bbe_settings_vol_10 =
                0x7f060025;
        public static final int fragment_bbe_settings_vol_10_off =
                0x7f060024;
        public static final int fragment_bbe_settings_vol_1_off =
                0x7f060036;
        public static final int fragment_bbe_settings_vol_2 =
                0x7f060035;
        public static final int fragment_bbe_settings_vol_2_off =
                0x7f060034;
        public static final int fragment_bbe_settings_vol_3 =
                0x7f060033;
        public static final int fragment_bbe_settings_vol_3_off =
                0x7f060032;
        public static final int fragment_bbe_settings_vol_4 =
                0x7f060031;
        public static final int fragment_bbe_settings_vol_4_off =
                0x7f060030;
        public static final int fragment_bbe_settings_vol_5 =
                0x7f06002f;
        public static final int fragment_bbe_settings_vol_5_off =
                0x7f06002e;
        public static final int fragment_bbe_settings_vol_6 =
                0x7f06002d;
        public static final int fragment_bbe_settings_vol_6_off =
                0x7f06002c;
        public static final int fragment_bbe_settings_vol_7 =
                0x7f06002b;
        public static final int fragment_bbe_settings_vol_7_off =
                0x7f06002a;
        public static final int fragment_bbe_settings_vol_8 =
                0x7f060029;
        public static final int fragment_bbe_settings_vol_8_off =
                0x7f060028;
        public static final int fragment_bbe_settings_vol_9 =
                0x7f060027;
        public static final int fragment_bbe_settings_vol_9_off =
                0x7f060026;
        public static final int fragment_drawer_content_btn_next =
                0x7f060093;
        public static final int fragment_drawer_content_btn_now_playing =
                0x7f06006c;
        public static final int fragment_drawer_content_btn_play =
                0x7f060092;
        public static final int fragment_drawer_content_btn_presets =
                0x7f06006e;
        public static final int fragment_drawer_content_btn_previous =
                0x7f060091;
        public static final int fragment_drawer_content_btn_queue =
                0x7f06006f;
        public static final int fragment_drawer_content_btn_repeat =
                0x7f060094;
        public static final int fragment_drawer_content_btn_settings =
                0x7f06006d;
        public static final int fragment_drawer_content_btn_shuffle =
                0x7f060090;
        public static final int fragment_drawer_content_btn_stop =
                0x7f060095;
        public static final int fragment_drawer_content_layout_tabs =
                0x7f06006a;
        public static final int fragment_drawer_controls =
                0x7f06008f;
        public static final int fragment_drawer_volume =
                0x7f060078;
        public static final int fragment_now_playing_layout_volume =
                0x7f060079;
        public static final int fragment_now_playing_layout_volume_slider =
                0x7f06008e;
        public static final int fragment_now_playing_vol_1 =
                0x7f06007b;
        public static final int fragment_now_playing_vol_10 =
                0x7f06008d;
        public static final int fragment_now_playing_vol_10_off =
                0x7f06008c;
        public static final int fragment_now_playing_vol_1_off =
                0x7f06007a;
        public static final int fragment_now_playing_vol_2 =
                0x7f06007d;
        public static final int fragment_now_playing_vol_2_off =
                0x7f06007c;
        public static final int fragment_now_playing_vol_3 =
                0x7f06007f;
        public static final int fragment_now_playing_vol_3_off =
                0x7f06007e;
        public static final int fragment_now_playing_vol_4 =
                0x7f060081;
        public static final int fragment_now_playing_vol_4_off =
                0x7f060080;
        public static final int fragment_now_playing_vol_5 =
                0x7f060083;
        public static final int fragment_now_playing_vol_5_off =
                0x7f060082;
        public static final int fragment_now_playing_vol_6 =
                0x7f060085;
        public static final int fragment_now_playing_vol_6_off =
                0x7f060084;
        public static final int fragment_now_playing_vol_7 =
                0x7f060087;
        public static final int fragment_now_playing_vol_7_off =
                0x7f060086;
        public static final int fragment_now_playing_vol_8 =
                0x7f060089;
        public static final int fragment_now_playing_vol_8_off =
                0x7f060088;
        public static final int fragment_now_playing_vol_9 =
                0x7f06008b;
        public static final int fragment_now_playing_vol_9_off =
                0x7f06008a;
        public static final int frag_albums_lst =
                0x7f060016;
        public static final int frag_controls_edt_bbe_cont_level =
                0x7f06004d;
        public static final int frag_controls_edt_bbe_freq =
                0x7f060051;
        public static final int frag_controls_edt_bbe_proc_level =
                0x7f06004f;
        public static final int frag_controls_edt_bypass_level =
                0x7f060061;
        public static final int frag_controls_edt_d3_mix =
                0x7f060055;
        public static final int frag_controls_edt_headroom_level =
                0x7f060063;
        public static final int frag_controls_edt_hi_level =
                0x7f060053;
        public static final int frag_controls_edt_hp_freq =
                0x7f06005f;
        public static final int frag_controls_edt_m3_freq =
                0x7f06005b;
        public static final int frag_controls_edt_m3_gain =
                0x7f06005d;
        public static final int frag_controls_edt_m3q =
                0x7f060057;
        public static final int frag_controls_edt_mp_harm =
                0x7f060059;
        public static final int frag_controls_seek_bbe_cont_level =
                0x7f06004e;
        public static final int frag_controls_seek_bbe_freq =
                0x7f060052;
        public static final int frag_controls_seek_bbe_proc_level =
                0x7f060050;
        public static final int frag_controls_seek_bypass_level =
                0x7f060062;
        public static final int frag_controls_seek_d3_mix =
                0x7f060056;
        public static final int frag_controls_seek_headroom_level =
                0x7f060064;
        public static final int frag_controls_seek_hi_level =
                0x7f060054;
        public static final int frag_controls_seek_hp_freq =
                0x7f060060;
        public static final int frag_controls_seek_m3_freq =
                0x7f06005c;
        public static final int frag_controls_seek_m3_gain =
                0x7f06005e;
        public static final int frag_controls_seek_m3q =
                0x7f060058;
        public static final int frag_controls_seek_mp_harm =
                0x7f06005a;
        public static final int frag_controls_tgl_bbe_process =
                0x7f06004c;
        public static final int frag_controls_tgl_d3_bypass =
                0x7f060066;
        public static final int frag_controls_tgl_hi_bypass =
                0x7f060065;
        public static final int frag_controls_tgl_hp_bypass =
                0x7f060069;
        public static final int frag_controls_tgl_m3_bypass =
                0x7f060068;
        public static final int frag_controls_tgl_mp_bypass =
                0x7f060067;
        public static final int frag_now_playing_img_art =
                0x7f060098;
        public static final int frag_now_playing_lbl_artist =
                0x7f060097;
        public static final int frag_now_playing_lbl_time_in =
                0x7f060099;
        public static final int frag_now_playing_lbl_time_left =
                0x7f06009a;
        public static final int frag_now_playing_lbl_title =
                0x7f060096;
        public static final int frag_now_playing_seek =
                0x7f06009b;
        public static final int frag_playlist_lst =
                0x7f06009c;
        public static final int frag_playlists_btn_back =
                0x7f06009e;
        public static final int frag_playlists_btn_home =
                0x7f06009d;
        public static final int frag_playlists_lbl_add_all =
                0x7f0600a0;
        public static final int frag_playlists_lst =
                0x7f0600a1;
        public static final int frag_preset_lst =
                0x7f0600a2;
        public static final int frag_song_queue_lbl_clear_all =
                0x7f0600a4;
        public static final int fragment_bbe_settings_btn_reset =
                0x7f060023;
        public static final int fragment_drawer_content =
                0x7f060070;
        public static final int frag_albums_lbl_play_all =
                0x7f060015;
        public static final int list_item_album_btn_add =
                0x7f0600b1;
        public static final int list_item_album_img_album =
                0x7f0600ae;
        public static final int list_item_album_lbl_subtitle =
                0x7f0600b0;
        public static final int list_item_album_lbl_title =
                0x7f0600af;
        public static final int slide =
                0x7f060002;
        public static final int list_item_artist_btn_add =
                0x7f0600b5;
        public static final int list_item_artist_img_album =
                0x7f0600b2;
        public static final int list_item_artist_lbl_subtitle =
                0x7f0600b4;
        public static final int list_item_artist_lbl_title =
                0x7f0600b3;
        public static final int list_item_playlist_btn_clear =
                0x7f0600b6;
        public static final int list_item_playlist_lbl_subtitle =
                0x7f0600b8;
        public static final int list_item_playlist_lbl_title =
                0x7f0600b7;
        public static final int list_item_preset_img =
                0x7f0600b9;
        public static final int list_item_preset_lbl_subtitle =
                0x7f0600bb;
        public static final int list_item_song_btn_add =
                0x7f0600c4;
        public static final int list_item_song_img_album =
                0x7f0600c1;
        public static final int list_item_song_lbl_subtitle =
                0x7f0600c3;
        public static final int list_item_song_lbl_title =
                0x7f0600c2;
        public static final int list_item_song_queue_btn_clear =
                0x7f0600c5;
        public static final int list_item_song_queue_img_album =
                0x7f0600c7;
        public static final int list_item_song_queue_img_now_playing =
                0x7f0600ca;
        public static final int list_item_song_queue_lbl_subtitle =
                0x7f0600c9;
        public static final int list_item_song_queue_lbl_title =
                0x7f0600c8;
        public static final int none =
                0x7f060000;
        public static final int none2 =
                0x7f0600cf;
        public static final int none3 =
                0x7f0600d0;
        public static final int none4 =
                0x7f0600d1;
        public static final int list_item_preset_lbl_title =
                0x7f0600ba;
        public static final int list_item_product_img =
                0x7f0600be;
        public static final int list_item_product_lbl_subtitle =
                0x7f0600bd;
        public static final int list_item_product_lbl_title =
                0x7f0600bc;
        public static final int list_item_section_header =
                0x7f0600bf;
        public static final int list_item_section_header_lbl_title =
                0x7f0600c0;
        public static final int item_name =
                0x7f0600ac;
        public static final int item_quantity =
                0x7f0600ad;
        public static final int process =
                0x7f0600cc;
        public static final int bypass =
                0x7f0600cd;
        public static final int content =
                0x7f060071;
        public static final int contour =
                0x7f0600cb;
        public static final int enable =
                0x7f0600ce;
        public static final int fling =
                0x7f060001;
        public static final int flow_item_music_content =
                0x7f06000b;
        public static final int flow_item_preferences_content =
                0x7f060010;
        public static final int flow_item_store_content =
                0x7f060011;
        public static final int my_tab_content =
                0x7f06000c;
        public static final int owned_items =
                0x7f0600ab;
        public static final int playback =
                0x7f0600d2;
        public static final int slideLeft =
                0x7f060004;
        public static final int slideRight =
                0x7f060003;
    }
    public static final class layout {
        public static final int activity_main =
                0x7f030000;
        public static final int activity_main_flow =
                0x7f030001;
        public static final int activity_splash =
                0x7f030002;
        public static final int flow_item_music =
                0x7f030003;
        public static final int flow_item_preferences =
                0x7f030004;
        public static final int flow_item_store =
                0x7f030005;
        public static final int fragment_albums =
                0x7f030006;
        public static final int fragment_artists =
                0x7f030007;
        public static final int fragment_asset =
                0x7f030008;
        public static final int fragment_bbe_settings =
                0x7f030009;
        public static final int fragment_controls =
                0x7f03000a;
        public static final int fragment_drawer =
                0x7f03000b;
        public static final int fragment_music =
                0x7f03000c;
        public static final int fragment_music_menu =
                0x7f03000d;
        public static final int fragment_now_playing =
                0x7f03000e;
        public static final int fragment_playlist =
                0x7f03000f;
        public static final int fragment_playlists =
                0x7f030010;
        public static final int fragment_preset =
                0x7f030011;
        public static final int fragment_song_queue =
                0x7f030012;
        public static final int fragment_songs =
                0x7f030013;
        public static final int fragment_store =
                0x7f030014;
        public static final int item_row =
                0x7f030015;
        public static final int list_item_album =
                0x7f030016;
        public static final int list_item_artist =
                0x7f030017;
        public static final int list_item_playlist =
                0x7f030018;
        public static final int list_item_preset =
                0x7f030019;
        public static final int list_item_product =
                0x7f03001a;
        public static final int list_item_section_header =
                0x7f03001b;
        public static final int list_item_song =
                0x7f03001c;
        public static final int list_item_song_queue =
                0x7f03001d;
        public static final int main =
                0x7f03001e;
    }
    public static final class string {
        public static final int albums =
                0x7f070002;
        public static final int android_test_canceled =
                0x7f070031;
        public static final int android_test_item_unavailable =
                0x7f070033;
        public static final int android_test_purchased =
                0x7f070032;
        public static final int android_test_refunded =
                0x7f070034;
        public static final int app_name =
                0x7f070000;
        public static final int artists =
                0x7f070001;
        public static final int asset =
                0x7f070005;
        public static final int bbe_cont_level =
                0x7f070009;
        public static final int bbe_freq =
                0x7f07000b;
        public static final int bbe_proc_level =
                0x7f07000a;
        public static final int bbe_process =
                0x7f070007;
        public static final int billing_not_supported_message =
                0x7f07001a;
        public static final int billing_not_supported_title =
                0x7f070019;

        public static final int btn_play_asset =
                0x7f070006;
        public static final int buy =
                0x7f070022;
        public static final int bypass_level =
                0x7f070012;
        public static final int cannot_connect_message =
                0x7f07001e;
        public static final int cannot_connect_title =
                0x7f07001d;
        public static final int controls =
                0x7f070004;
        public static final int d3_bypass =
                0x7f070014;
        public static final int d3_mix =
                0x7f070008;
        public static final int edit_payload =
                0x7f070024;
        public static final int edit_payload_accept =
                0x7f070026;
        public static final int edit_payload_clear =
                0x7f070027;
        public static final int edit_payload_title =
                0x7f070025;
        public static final int edit_subscriptions =
                0x7f070035;
        public static final int headroom_level =
                0x7f070013;
        public static final int help_url =
                0x7f070021;
        public static final int hi_bypass =
                0x7f070015;
        public static final int hi_level =
                0x7f07000c;
        public static final int hp_bypass =
                0x7f070018;
        public static final int hp_freq =
                0x7f070011;
        public static final int items_for_sale =
                0x7f070028;
        public static final int items_you_own =
                0x7f070029;
        public static final int learn_more =
                0x7f070020;
        public static final int m3_bypass =
                0x7f070016;
        public static final int m3_freq =
                0x7f07000f;
        public static final int m3_gain =
                0x7f07000e;
        public static final int m3q =
                0x7f07000d;
        public static final int mp_bypass =
                0x7f070017;
        public static final int mp_harm =
                0x7f070010;
        public static final int potions =
                0x7f07002e;
        public static final int recent_transactions =
                0x7f07002a;
        public static final int restoring_transactions =
                0x7f07001f;
        public static final int select_item =
                0x7f070023;
        public static final int sonic_max_lite =
                0x7f07002b;
        public static final int sonic_max_pro =
                0x7f07002c;
        public static final int songs =
                0x7f070003;
        public static final int subscription_monthly =
                0x7f07002f;
        public static final int subscription_yearly =
                0x7f070030;
        public static final int subscriptions_not_supported_message =
                0x7f07001c;
        public static final int subscriptions_not_supported_title =
                0x7f07001b;
        public static final int two_handed_sword =
                0x7f07002d;
    }
    public static final class style {
        public static final int ImageBBESettings =
                0x7f08000f;
        public static final int ImageButtonMusicAdd =
                0x7f08000d;
        public static final int ImageButtonMusicAddNormal =
                0x7f08000e;
        public static final int ListHeaderLayout =
                0x7f080000;
        public static final int ListHeaderLayoutBackButton =
                0x7f080002;
        public static final int ListHeaderLayoutHomeButton =
                0x7f080001;
        public static final int ListHeaderLayoutTitle =
                0x7f080003;
        public static final int ListItemMusic =
                0x7f080007;
        public static final int ListItemMusicNormal =
                0x7f080008;
        public static final int ListItemSection =
                0x7f080004;
        public static final int ListItemSectionNormal =
                0x7f080005;
        public static final int TextViewMusicSubTitle =
                0x7f08000a;
        public static final int TextViewMusicSubTitleNormal =
                0x7f08000c;
        public static final int TextViewMusicTitle =
                0x7f080009;
        public static final int TextViewMusicTitleNormal =
                0x7f08000b;
        public static final int TextViewSectionHeader =
                0x7f080006;
    }
    public static final class styleable {
        /**  Attributes that can be used with a DragSortListView.
         */
        public static final int[] DragSortListView = {
                0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
                0x7f010005, 0x7f010006
        };
        /**  Attributes that can be used with a TextViewFont.
         */
        public static final int[] TextViewFont = {
                0x7f010000
        };
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_track_drag_scroll = 5;
        public static final int TextViewFont_customFont = 0;
    }
    public static final class xml {
        public static final int preferences =
                0x7f050000;
    }
}
