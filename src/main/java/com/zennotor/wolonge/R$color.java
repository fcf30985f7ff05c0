/*
 * Lists the app's colour resource IDs by name; each value is an identifier with package byte 0x7f
 * and type byte 0x06, not a colour, and has to be resolved through Android's Resources before
 * drawing. Most entries are numbered in the listed name order, but eight, the rg_menu,
 * sdl_primary_text and selector_ entries, sit after that sequence at 0xa7 to 0xae.
 */
package com.zennotor.wolonge;

/**
 * The fields are compile-time constants copied into every reader, so a changed value only reaches
 * classes that are recompiled.
 */
public final class R$color {
    	/**
    	 * Numbering runs from entry 0 at actionbar_bg to entry 0xa6 at yellow_text_color, with the
    	 * eight later-numbered entries left out of that run.
    	 */
    	public static final int actionbar_bg = 0x7f060000;
    	public static final int actionbar_bg_trans = 0x7f060001;
    	public static final int afterwork_text_color = 0x7f060002;
    	public static final int background = 0x7f060003;
    	public static final int background_dark = 0x7f060004;
    	public static final int black = 0x7f060005;
    	public static final int blue = 0x7f060006;
    	public static final int blue_setting_text_color = 0x7f060007;
    	public static final int bottom_label_color = 0x7f060008;
    	public static final int button_press_color = 0x7f060009;
    	public static final int card_bg = 0x7f06000a;
    	public static final int card_outline = 0x7f06000b;
    	public static final int change_name_bg = 0x7f06000c;
    	public static final int com_sina_weibo_sdk_blue = 0x7f06000d;
    	public static final int com_sina_weibo_sdk_loginview_text_color = 0x7f06000e;
    	public static final int comp_label_color = 0x7f06000f;
    	public static final int company_page_bg = 0x7f060010;
    	public static final int date_text_color = 0x7f060011;
    	/**
    	 * The nine default_ indicator colours fill 0x12 to 0x1a; R$bool has default_ entries with
    	 * similar names, but those are type 0x05 IDs and do not name these colours.
    	 */
    	public static final int default_circle_indicator_fill_color = 0x7f060012;
    	public static final int default_circle_indicator_page_color = 0x7f060013;
    	public static final int default_circle_indicator_stroke_color = 0x7f060014;
    	public static final int default_line_indicator_selected_color = 0x7f060015;
    	public static final int default_line_indicator_unselected_color = 0x7f060016;
    	public static final int default_title_indicator_footer_color = 0x7f060017;
    	public static final int default_title_indicator_selected_color = 0x7f060018;
    	public static final int default_title_indicator_text_color = 0x7f060019;
    	public static final int default_underline_indicator_selected_color = 0x7f06001a;
    	/**
    	 * dialog_button_focused through dialog_title_text_dark hold 16 IDs, 0x1b to 0x2a, in plain
    	 * and _dark pairs, the _dark one numbered next, e.g. dialog_button_text 0x23 and
    	 * dialog_button_text_dark 0x24.
    	 */
    	public static final int dialog_button_focused = 0x7f06001b;
    	public static final int dialog_button_focused_dark = 0x7f06001c;
    	public static final int dialog_button_normal = 0x7f06001d;
    	public static final int dialog_button_normal_dark = 0x7f06001e;
    	public static final int dialog_button_pressed = 0x7f06001f;
    	public static final int dialog_button_pressed_dark = 0x7f060020;
    	public static final int dialog_button_separator = 0x7f060021;
    	public static final int dialog_button_separator_dark = 0x7f060022;
    	public static final int dialog_button_text = 0x7f060023;
    	public static final int dialog_button_text_dark = 0x7f060024;
    	public static final int dialog_message_text = 0x7f060025;
    	public static final int dialog_message_text_dark = 0x7f060026;
    	public static final int dialog_title_separator = 0x7f060027;
    	public static final int dialog_title_separator_dark = 0x7f060028;
    	public static final int dialog_title_text = 0x7f060029;
    	public static final int dialog_title_text_dark = 0x7f06002a;
    	public static final int drop_bar_text_color = 0x7f06002b;
    	public static final int excite_color = 0x7f06002c;
    	/**
    	 * The twenty-one fbutton_color_ entries span 0x2d to 0x41, followed by
    	 * fbutton_default_color at 0x42 and fbutton_default_shadow_color at 0x43.
    	 */
    	public static final int fbutton_color_alizarin = 0x7f06002d;
    	public static final int fbutton_color_amethyst = 0x7f06002e;
    	public static final int fbutton_color_asbestos = 0x7f06002f;
    	public static final int fbutton_color_belize_hole = 0x7f060030;
    	public static final int fbutton_color_carrot = 0x7f060031;
    	public static final int fbutton_color_clouds = 0x7f060032;
    	public static final int fbutton_color_concrete = 0x7f060033;
    	public static final int fbutton_color_emerald = 0x7f060034;
    	public static final int fbutton_color_green_sea = 0x7f060035;
    	public static final int fbutton_color_midnight_blue = 0x7f060036;
    	public static final int fbutton_color_nephritis = 0x7f060037;
    	public static final int fbutton_color_orange = 0x7f060038;
    	public static final int fbutton_color_peter_river = 0x7f060039;
    	public static final int fbutton_color_pomegranate = 0x7f06003a;
    	public static final int fbutton_color_pumpkin = 0x7f06003b;
    	public static final int fbutton_color_silver = 0x7f06003c;
    	public static final int fbutton_color_sun_flower = 0x7f06003d;
    	public static final int fbutton_color_transparent = 0x7f06003e;
    	public static final int fbutton_color_turquoise = 0x7f06003f;
    	public static final int fbutton_color_wet_asphalt = 0x7f060040;
    	public static final int fbutton_color_wisteria = 0x7f060041;
    	public static final int fbutton_default_color = 0x7f060042;
    	public static final int fbutton_default_shadow_color = 0x7f060043;
    	public static final int forget_pwd_color = 0x7f060044;
    	public static final int friends_label_color = 0x7f060045;
    	public static final int gray_bg = 0x7f060046;
    	public static final int horizontal_divider = 0x7f060047;
    	public static final int horizontal_vertical = 0x7f060048;
    	public static final int label_color = 0x7f060049;
    	public static final int label_text_color = 0x7f06004a;
    	public static final int light_blue = 0x7f06004b;
    	public static final int load_err_color = 0x7f06004c;
    	public static final int login_bt_gray = 0x7f06004d;
    	public static final int login_bt_normal = 0x7f06004e;
    	public static final int login_bt_selected = 0x7f06004f;
    	public static final int logout_color = 0x7f060050;
    	public static final int main_page_bg = 0x7f060051;
    	/**
    	 * md__defaultBackground keeps its double underscore; it is colour entry 0x52 of type 0x06,
    	 * a different ID from any md value in R$attr, which use type 0x01.
    	 */
    	public static final int md__defaultBackground = 0x7f060052;
    	public static final int msg_not_selected = 0x7f060053;
    	/**
    	 * The 36 new_ colours run 0x54 to 0x77; new_interest_name_color at 0x62 and
    	 * new_interest_name_color1 at 0x63 are separate resources despite the near-identical
    	 * names.
    	 */
    	public static final int new_back_color = 0x7f060054;
    	public static final int new_comment_color = 0x7f060055;
    	public static final int new_comment_color_selected = 0x7f060056;
    	public static final int new_comment_name_color = 0x7f060057;
    	public static final int new_company_color = 0x7f060058;
    	public static final int new_content_color = 0x7f060059;
    	public static final int new_detail_color = 0x7f06005a;
    	public static final int new_feed_bg = 0x7f06005b;
    	public static final int new_filter_color = 0x7f06005c;
    	public static final int new_find_color = 0x7f06005d;
    	public static final int new_fri_bg_color = 0x7f06005e;
    	public static final int new_fri_menu_color = 0x7f06005f;
    	public static final int new_go_on_color = 0x7f060060;
    	public static final int new_interest_comp_color = 0x7f060061;
    	public static final int new_interest_name_color = 0x7f060062;
    	public static final int new_interest_name_color1 = 0x7f060063;
    	public static final int new_interest_selected_color = 0x7f060064;
    	public static final int new_interest_unselected_color = 0x7f060065;
    	public static final int new_label_color = 0x7f060066;
    	public static final int new_list_comp_color = 0x7f060067;
    	public static final int new_location_flag_color = 0x7f060068;
    	public static final int new_main_color = 0x7f060069;
    	public static final int new_menu_color = 0x7f06006a;
    	public static final int new_name_color = 0x7f06006b;
    	public static final int new_navi_text_color = 0x7f06006c;
    	public static final int new_per_menu_color = 0x7f06006d;
    	public static final int new_per_pro_color = 0x7f06006e;
    	public static final int new_predict_text_color = 0x7f06006f;
    	public static final int new_predict_time_text_color = 0x7f060070;
    	public static final int new_publish_color = 0x7f060071;
    	public static final int new_remark_color = 0x7f060072;
    	public static final int new_share_cancel_color = 0x7f060073;
    	public static final int new_time_color = 0x7f060074;
    	public static final int new_title_color = 0x7f060075;
    	public static final int new_title_color_change = 0x7f060076;
    	public static final int new_top_menu_color = 0x7f060077;
    	public static final int not_afterwork_color = 0x7f060078;
    	public static final int publish_a_bg = 0x7f060079;
    	public static final int publish_text_color = 0x7f06007a;
    	/**
    	 * rg_menu_personal_text_selector 0xa7 and rg_menu_text_selector 0xa8 break the sequence:
    	 * by position they would follow publish_text_color, yet they are numbered after
    	 * yellow_text_color at 0xa6.
    	 */
    	public static final int rg_menu_personal_text_selector = 0x7f0600a7;
    	public static final int rg_menu_text_selector = 0x7f0600a8;
    	/**
    	 * rippelColor is entry 0x7b, and references must use this exact spelling.
    	 */
    	public static final int rippelColor = 0x7f06007b;
    	/**
    	 * The 22 sdl_ entries at 0x7c to 0x91 come in _dark and _light pairs, dark numbered first,
    	 * for example sdl_button_text_dark 0x88 and sdl_button_text_light 0x89.
    	 */
    	public static final int sdl_bright_foreground_disabled_holo_dark = 0x7f06007c;
    	public static final int sdl_bright_foreground_disabled_holo_light = 0x7f06007d;
    	public static final int sdl_bright_foreground_holo_dark = 0x7f06007e;
    	public static final int sdl_bright_foreground_holo_light = 0x7f06007f;
    	public static final int sdl_button_focused_dark = 0x7f060080;
    	public static final int sdl_button_focused_light = 0x7f060081;
    	public static final int sdl_button_normal_dark = 0x7f060082;
    	public static final int sdl_button_normal_light = 0x7f060083;
    	public static final int sdl_button_pressed_dark = 0x7f060084;
    	public static final int sdl_button_pressed_light = 0x7f060085;
    	public static final int sdl_button_separator_dark = 0x7f060086;
    	public static final int sdl_button_separator_light = 0x7f060087;
    	public static final int sdl_button_text_dark = 0x7f060088;
    	public static final int sdl_button_text_light = 0x7f060089;
    	public static final int sdl_list_item_separator_dark = 0x7f06008a;
    	public static final int sdl_list_item_separator_light = 0x7f06008b;
    	public static final int sdl_message_text_dark = 0x7f06008c;
    	public static final int sdl_message_text_light = 0x7f06008d;
    	/**
    	 * The two sdl_primary_text entries are the exception in that family, at 0xa9 and 0xaa
    	 * instead of inside 0x7c to 0x91.
    	 */
    	public static final int sdl_primary_text_holo_dark = 0x7f0600a9;
    	public static final int sdl_primary_text_holo_light = 0x7f0600aa;
    	public static final int sdl_title_separator_dark = 0x7f06008e;
    	public static final int sdl_title_separator_light = 0x7f06008f;
    	public static final int sdl_title_text_dark = 0x7f060090;
    	public static final int sdl_title_text_light = 0x7f060091;
    	/**
    	 * The four selector_ entries close the class at 0xab to 0xae, the highest colour IDs here;
    	 * code must refer to them by field, not by counting from a neighbour.
    	 */
    	public static final int selector_excite = 0x7f0600ab;
    	public static final int selector_interest_text = 0x7f0600ac;
    	public static final int selector_rg_menu_text_main = 0x7f0600ad;
    	public static final int selector_top_menu_color = 0x7f0600ae;
    	public static final int split_bar_color = 0x7f060092;
    	public static final int split_bar_color1 = 0x7f060093;
    	public static final int switchtextcolor = 0x7f060094;
    	public static final int text_color_location = 0x7f060095;
    	public static final int trans_white = 0x7f060096;
    	/**
    	 * The eight vpi__ colours occupy 0x97 to 0x9e, again as _dark and _light pairs with the
    	 * dark one first.
    	 */
    	public static final int vpi__background_holo_dark = 0x7f060097;
    	public static final int vpi__background_holo_light = 0x7f060098;
    	public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f060099;
    	public static final int vpi__bright_foreground_disabled_holo_light = 0x7f06009a;
    	public static final int vpi__bright_foreground_holo_dark = 0x7f06009b;
    	public static final int vpi__bright_foreground_holo_light = 0x7f06009c;
    	public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f06009d;
    	public static final int vpi__bright_foreground_inverse_holo_light = 0x7f06009e;
    	/**
    	 * white (0x7f06009f) is an ID: passing it where an ARGB int is expected would paint with
    	 * that number as a colour, so resolve it through Resources first.
    	 */
    	public static final int white = 0x7f06009f;
    	public static final int wlg_text_color = 0x7f0600a0;
    	public static final int yellow = 0x7f0600a1;
    	public static final int yellow_a_bg = 0x7f0600a2;
    	public static final int yellow_look_btn = 0x7f0600a3;
    	public static final int yellow_msg = 0x7f0600a4;
    	public static final int yellow_old = 0x7f0600a5;
    	/**
    	 * yellow_text_color at 0xa6 ends the sequential run; the numbers just above it, 0xa7 to
    	 * 0xae, are already taken by the eight entries listed earlier.
    	 */
    	public static final int yellow_text_color = 0x7f0600a6;
}
