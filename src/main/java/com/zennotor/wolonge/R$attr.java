/*
 * Holds the integer IDs of the app's custom attributes, which Android code passes to style and
 * attribute lookups to name a setting by number. All values share the 0x7f package byte and the
 * 0x01 attribute type byte, with the entry index in the low 16 bits. Fields appear sorted by name,
 * but entry indices do not follow that order, so neither a field's position nor a neighbour's
 * value predicts its ID.
 */
package com.zennotor.wolonge;

/**
 * Every field is a compile-time constant, so Java copies the number into each class that reads it;
 * changing a value here means recompiling those readers, or they keep the old ID.
 */
public final class R$attr {
    	/**
    	 * Names sort in character-code order, which puts capitalised names first; SwipeFlingStyle
    	 * sits right below SwipeBackLayoutStyle, yet its ID is 0x7f0100a1 against 0x7f010000,
    	 * entries 161 and 0.
    	 */
    	public static final int SwipeBackLayoutStyle = 0x7f010000;
    	public static final int SwipeFlingStyle = 0x7f0100a1;
    	/**
    	 * The low indices 0x01 to 0x0f mix names with no shared prefix, for example
    	 * menuDrawerStyle at 0x03 between centered at 0x02 and selectedColor at 0x04, so
    	 * consecutive IDs do not mark one family.
    	 */
    	public static final int abstractWheelViewStyle = 0x7f010001;
    	/**
    	 * actionSheetBackground opens the run 0x10 to 0x1c, which also holds the cancelButton and
    	 * otherButton entries and ends with actionSheetStyle; these names are scattered through
    	 * the sorted list but numbered together.
    	 */
    	public static final int actionSheetBackground = 0x7f010010;
    	public static final int actionSheetPadding = 0x7f010018;
    	public static final int actionSheetStyle = 0x7f01001c;
    	public static final int actionSheetTextSize = 0x7f01001b;
    	public static final int arcProgressStyle = 0x7f0100b8;
    	/**
    	 * The thirteen arc_ attributes fill 0x1d to 0x29 without gaps, starting at arc_progress
    	 * rather than arc_angle; arcProgressStyle is not in that run and sits at 0xb8.
    	 */
    	public static final int arc_angle = 0x7f01001e;
    	public static final int arc_bottom_text = 0x7f010028;
    	public static final int arc_bottom_text_size = 0x7f010029;
    	public static final int arc_finished_color = 0x7f010022;
    	public static final int arc_max = 0x7f010020;
    	public static final int arc_progress = 0x7f01001d;
    	public static final int arc_stroke_width = 0x7f01001f;
    	public static final int arc_suffix_text = 0x7f010025;
    	public static final int arc_suffix_text_padding = 0x7f010027;
    	public static final int arc_suffix_text_size = 0x7f010026;
    	public static final int arc_text_color = 0x7f010024;
    	public static final int arc_text_size = 0x7f010023;
    	public static final int arc_unfinished_color = 0x7f010021;
    	/**
    	 * backgroundColor at 0x75 and foregroundColor at 0x74 are neighbours by number though far
    	 * apart in the list; they sit just before the ptr entries that begin at 0x76.
    	 */
    	public static final int backgroundColor = 0x7f010075;
    	public static final int border_color = 0x7f01002c;
    	public static final int border_width = 0x7f01002b;
    	/**
    	 * The button and listItem colours take 0x3e to 0x46, right after dialogBackground,
    	 * titleTextColor, titleSeparatorColor and messageTextColor at 0x3a to 0x3d; buttonColor at
    	 * 0x57 is a separate attribute outside that run.
    	 */
    	public static final int buttonBackgroundColorFocused = 0x7f010042;
    	public static final int buttonBackgroundColorNormal = 0x7f010040;
    	public static final int buttonBackgroundColorPressed = 0x7f010041;
    	public static final int buttonColor = 0x7f010057;
    	public static final int buttonSeparatorColor = 0x7f01003f;
    	public static final int buttonTextColor = 0x7f01003e;
    	public static final int cancelButtonBackground = 0x7f010011;
    	public static final int cancelButtonMarginTop = 0x7f01001a;
    	public static final int cancelButtonTextColor = 0x7f010016;
    	/**
    	 * cd_orientation (0x2a) and orientation (0x5d) are two distinct attributes; code that
    	 * reads one by ID will not see a value set through the other.
    	 */
    	public static final int cd_orientation = 0x7f01002a;
    	public static final int centered = 0x7f010002;
    	/**
    	 * circle_progress through circle_suffix_text occupy the eight entries 0x32 to 0x39;
    	 * circleProgressStyle is at 0xb6, beside donutProgressStyle at 0xb7 and arcProgressStyle
    	 * at 0xb8.
    	 */
    	public static final int circleProgressStyle = 0x7f0100b6;
    	public static final int circle_finished_color = 0x7f010035;
    	public static final int circle_max = 0x7f010033;
    	public static final int circle_prefix_text = 0x7f010038;
    	public static final int circle_progress = 0x7f010032;
    	public static final int circle_suffix_text = 0x7f010039;
    	public static final int circle_text_color = 0x7f010037;
    	public static final int circle_text_size = 0x7f010036;
    	public static final int circle_unfinished_color = 0x7f010034;
    	public static final int clipPadding = 0x7f0100b9;
    	public static final int cornerRadius = 0x7f01005a;
    	public static final int debugDraw = 0x7f01005e;
    	public static final int dialogBackground = 0x7f01003a;
    	public static final int donutProgressStyle = 0x7f0100b7;
    	/**
    	 * The eleven donut_ attributes run 0x47 to 0x51; in decimal donut_progress is entry 71 and
    	 * donut_background_color entry 81, since 0x47 = 4*16+7 and 0x51 = 5*16+1.
    	 */
    	public static final int donut_background_color = 0x7f010051;
    	public static final int donut_finished_color = 0x7f01004a;
    	public static final int donut_finished_stroke_width = 0x7f01004b;
    	public static final int donut_max = 0x7f010048;
    	public static final int donut_prefix_text = 0x7f01004f;
    	public static final int donut_progress = 0x7f010047;
    	public static final int donut_suffix_text = 0x7f010050;
    	public static final int donut_text_color = 0x7f01004e;
    	public static final int donut_text_size = 0x7f01004d;
    	public static final int donut_unfinished_color = 0x7f010049;
    	public static final int donut_unfinished_stroke_width = 0x7f01004c;
    	/**
    	 * edge_size 0x9c, edge_flag 0x9d, shadow_left 0x9e, shadow_right 0x9f and shadow_bottom
    	 * 0xa0 form one consecutive run, continued by SwipeFlingStyle at 0xa1 near the top of the
    	 * list.
    	 */
    	public static final int edge_flag = 0x7f01009d;
    	public static final int edge_size = 0x7f01009c;
    	public static final int emojiconSize = 0x7f010052;
    	public static final int emojiconTextLength = 0x7f010054;
    	public static final int emojiconTextStart = 0x7f010053;
    	public static final int emojiconUseSystemDefault = 0x7f010055;
    	public static final int fadeDelay = 0x7f0100c5;
    	public static final int fadeLength = 0x7f0100c6;
    	public static final int fades = 0x7f0100c4;
    	public static final int fillColor = 0x7f01002d;
    	public static final int footerColor = 0x7f0100ba;
    	public static final int footerIndicatorHeight = 0x7f0100bd;
    	public static final int footerIndicatorStyle = 0x7f0100bc;
    	public static final int footerIndicatorUnderlinePadding = 0x7f0100be;
    	public static final int footerLineHeight = 0x7f0100bb;
    	public static final int footerPadding = 0x7f0100bf;
    	public static final int foregroundColor = 0x7f010074;
    	public static final int gapWidth = 0x7f010063;
    	/**
    	 * horizontalSpacing 0x5b and verticalSpacing 0x5c are separate IDs from
    	 * layout_horizontalSpacing 0x60 and layout_verticalSpacing 0x61; the prefix makes a
    	 * different attribute, so one cannot stand in for the other.
    	 */
    	public static final int horizontalSpacing = 0x7f01005b;
    	public static final int isAllVisible = 0x7f010008;
    	public static final int isCyclic = 0x7f01000f;
    	public static final int isHeadParallax = 0x7f01008a;
    	public static final int itemOffsetPercent = 0x7f010009;
    	public static final int itemsDimmedAlpha = 0x7f01000e;
    	public static final int itemsPadding = 0x7f01000a;
    	public static final int layout_horizontalSpacing = 0x7f010060;
    	public static final int layout_newLine = 0x7f01005f;
    	public static final int layout_verticalSpacing = 0x7f010061;
    	public static final int linePosition = 0x7f0100c0;
    	public static final int lineWidth = 0x7f010062;
    	public static final int listHeadView = 0x7f010089;
    	public static final int listItemColorFocused = 0x7f010044;
    	public static final int listItemColorNormal = 0x7f010043;
    	public static final int listItemColorPressed = 0x7f010045;
    	public static final int listItemSeparatorColor = 0x7f010046;
    	public static final int max_visible = 0x7f0100a4;
    	/**
    	 * The sixteen md attributes fill 0x64 to 0x73 with no gaps, from mdContentBackground up to
    	 * mdPosition; menuDrawerStyle lies outside the run at 0x03.
    	 */
    	public static final int mdActiveIndicator = 0x7f010067;
    	public static final int mdAllowIndicatorAnimation = 0x7f01006d;
    	public static final int mdContentBackground = 0x7f010064;
    	public static final int mdDrawOverlay = 0x7f010072;
    	public static final int mdDrawerClosedUpContentDescription = 0x7f010071;
    	public static final int mdDrawerOpenUpContentDescription = 0x7f010070;
    	public static final int mdDropShadow = 0x7f01006b;
    	public static final int mdDropShadowColor = 0x7f01006a;
    	public static final int mdDropShadowEnabled = 0x7f010068;
    	public static final int mdDropShadowSize = 0x7f010069;
    	public static final int mdMaxAnimationDuration = 0x7f01006e;
    	public static final int mdMenuBackground = 0x7f010065;
    	public static final int mdMenuSize = 0x7f010066;
    	public static final int mdPosition = 0x7f010073;
    	public static final int mdSlideDrawable = 0x7f01006f;
    	public static final int mdTouchBezelSize = 0x7f01006c;
    	public static final int menuDrawerStyle = 0x7f010003;
    	public static final int messageTextColor = 0x7f01003d;
    	public static final int min_adapter_stack = 0x7f0100a3;
    	public static final int orientation = 0x7f01005d;
    	public static final int otherButtonBottomBackground = 0x7f010014;
    	public static final int otherButtonMiddleBackground = 0x7f010013;
    	public static final int otherButtonSingleBackground = 0x7f010015;
    	public static final int otherButtonSpacing = 0x7f010019;
    	public static final int otherButtonTextColor = 0x7f010017;
    	public static final int otherButtonTopBackground = 0x7f010012;
    	public static final int pageColor = 0x7f01002e;
    	/**
    	 * The nineteen ptr attributes fill 0x76 to 0x88; the next entries 0x89 to 0x8d go to
    	 * listHeadView, isHeadParallax, scrollHeadView, scrollContentView and scrollZoomView, in
    	 * that order.
    	 */
    	public static final int ptrAdapterViewBackground = 0x7f010086;
    	public static final int ptrAnimationStyle = 0x7f010082;
    	public static final int ptrDrawable = 0x7f01007c;
    	public static final int ptrDrawableBottom = 0x7f010088;
    	public static final int ptrDrawableEnd = 0x7f01007e;
    	public static final int ptrDrawableStart = 0x7f01007d;
    	public static final int ptrDrawableTop = 0x7f010087;
    	public static final int ptrHeaderBackground = 0x7f010077;
    	public static final int ptrHeaderSubTextColor = 0x7f010079;
    	public static final int ptrHeaderTextAppearance = 0x7f010080;
    	public static final int ptrHeaderTextColor = 0x7f010078;
    	public static final int ptrListViewExtrasEnabled = 0x7f010084;
    	public static final int ptrMode = 0x7f01007a;
    	public static final int ptrOverScroll = 0x7f01007f;
    	public static final int ptrRefreshableViewBackground = 0x7f010076;
    	public static final int ptrRotateDrawableWhilePulling = 0x7f010085;
    	public static final int ptrScrollingWhileRefreshingEnabled = 0x7f010083;
    	public static final int ptrShowIndicator = 0x7f01007b;
    	public static final int ptrSubHeaderTextAppearance = 0x7f010081;
    	public static final int radius = 0x7f01002f;
    	public static final int reflectionColor = 0x7f010098;
    	public static final int rotation_degrees = 0x7f0100a2;
    	/**
    	 * The ten rv_ attributes take 0x8e to 0x97, numbered rv_alpha, rv_framerate,
    	 * rv_rippleDuration, rv_zoomDuration, rv_color and onward, not by name.
    	 */
    	public static final int rv_alpha = 0x7f01008e;
    	public static final int rv_centered = 0x7f010093;
    	public static final int rv_color = 0x7f010092;
    	public static final int rv_framerate = 0x7f01008f;
    	public static final int rv_rippleDuration = 0x7f010090;
    	public static final int rv_ripplePadding = 0x7f010095;
    	public static final int rv_type = 0x7f010094;
    	public static final int rv_zoom = 0x7f010096;
    	public static final int rv_zoomDuration = 0x7f010091;
    	public static final int rv_zoomScale = 0x7f010097;
    	public static final int scrollContentView = 0x7f01008c;
    	public static final int scrollHeadView = 0x7f01008b;
    	public static final int scrollZoomView = 0x7f01008d;
    	/**
    	 * The three sdl attributes are 0x99 to 0x9b, with sdlTitleTextStyle (0x9a) numbered before
    	 * sdlMessageTextStyle (0x9b) although listed after it.
    	 */
    	public static final int sdlDialogStyle = 0x7f010099;
    	public static final int sdlMessageTextStyle = 0x7f01009b;
    	public static final int sdlTitleTextStyle = 0x7f01009a;
    	public static final int selectedBold = 0x7f0100c1;
    	public static final int selectedColor = 0x7f010004;
    	public static final int selectionDivider = 0x7f01000d;
    	public static final int selectionDividerActiveAlpha = 0x7f01000c;
    	public static final int selectionDividerDimmedAlpha = 0x7f01000b;
    	/**
    	 * selectionDividerWidth 0xcd and selectionDividerHeight 0xce are the highest indices in
    	 * this class, far from selectionDivider at 0x0d, so a shared prefix says nothing about the
    	 * number.
    	 */
    	public static final int selectionDividerHeight = 0x7f0100ce;
    	public static final int selectionDividerWidth = 0x7f0100cd;
    	public static final int shadowColor = 0x7f010058;
    	public static final int shadowEnabled = 0x7f010056;
    	public static final int shadowHeight = 0x7f010059;
    	public static final int shadow_bottom = 0x7f0100a0;
    	public static final int shadow_left = 0x7f01009e;
    	public static final int shadow_right = 0x7f01009f;
    	public static final int snap = 0x7f010030;
    	public static final int strokeColor = 0x7f010031;
    	public static final int strokeWidth = 0x7f010005;
    	/**
    	 * switchMinWidth belongs to the run 0xa5 to 0xb5 that starts at thumb and track and ends
    	 * at textAllCaps, so the generic names textColor 0xae, textSize 0xaf and textStyle 0xb0
    	 * sit inside it.
    	 */
    	public static final int switchMinWidth = 0x7f0100ab;
    	public static final int switchPadding = 0x7f0100ac;
    	public static final int switchStyle = 0x7f0100ad;
    	public static final int switchTextAppearance = 0x7f0100aa;
    	public static final int textAllCaps = 0x7f0100b5;
    	public static final int textColor = 0x7f0100ae;
    	public static final int textColorHighlight = 0x7f0100b2;
    	public static final int textColorHint = 0x7f0100b3;
    	public static final int textColorLink = 0x7f0100b4;
    	public static final int textOff = 0x7f0100a8;
    	public static final int textOn = 0x7f0100a7;
    	public static final int textSize = 0x7f0100af;
    	public static final int textStyle = 0x7f0100b0;
    	public static final int thumb = 0x7f0100a5;
    	public static final int thumbTextPadding = 0x7f0100a9;
    	/**
    	 * clipPadding, the footer entries, linePosition, selectedBold, titlePadding and topPadding
    	 * fill 0xb9 to 0xc3; fades, fadeDelay and fadeLength follow at 0xc4 to 0xc6.
    	 */
    	public static final int titlePadding = 0x7f0100c2;
    	public static final int titleSeparatorColor = 0x7f01003c;
    	public static final int titleTextColor = 0x7f01003b;
    	public static final int topPadding = 0x7f0100c3;
    	public static final int track = 0x7f0100a6;
    	public static final int typeface = 0x7f0100b1;
    	public static final int unselectedColor = 0x7f010006;
    	public static final int verticalSpacing = 0x7f01005c;
    	public static final int visibleItems = 0x7f010007;
    	/**
    	 * The six vpi style attributes take 0xc7 to 0xcc; the Title style is 0xca and the Tab
    	 * style 0xcb, the reverse of their listed order.
    	 */
    	public static final int vpiCirclePageIndicatorStyle = 0x7f0100c7;
    	public static final int vpiIconPageIndicatorStyle = 0x7f0100c8;
    	public static final int vpiLinePageIndicatorStyle = 0x7f0100c9;
    	public static final int vpiTabPageIndicatorStyle = 0x7f0100cb;
    	public static final int vpiTitlePageIndicatorStyle = 0x7f0100ca;
    	public static final int vpiUnderlinePageIndicatorStyle = 0x7f0100cc;
}
