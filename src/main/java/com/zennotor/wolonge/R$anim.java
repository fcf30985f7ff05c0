/*
 * Maps each animation resource name to its integer resource ID, so Android code can name an
 * animation by field rather than by file; the class holds only constants.
 */
package com.zennotor.wolonge;

public final class R$anim {
    	/**
    	 * IDs follow the 0xPPTTEEEE layout: 0x7f is the app package, 0x04 the animation type and
    	 * the low bits the entry, so left_in at 0x7f040004 is entry 4.
    	 */
    	public static final int alarm_rotate = 0x7f040000;
    	public static final int fade_back = 0x7f040001;
    	public static final int fade_forward = 0x7f040002;
    	public static final int float_alpha = 0x7f040003;
    	public static final int left_in = 0x7f040004;
    	public static final int left_out = 0x7f040005;
    	public static final int out_rightly = 0x7f040006;
    	public static final int push_bottom_in = 0x7f040007;
    	public static final int push_bottom_out = 0x7f040008;
    	public static final int right_in = 0x7f040009;
    	public static final int right_out = 0x7f04000a;
    	public static final int slide_in_from_bottom = 0x7f04000b;
    	public static final int slide_in_from_top = 0x7f04000c;
    	public static final int slide_in_left = 0x7f04000d;
    	public static final int slide_in_right = 0x7f04000e;
    	public static final int slide_out_left = 0x7f04000f;
    	public static final int slide_out_right = 0x7f040010;
    	public static final int slide_out_to_bottom = 0x7f040011;
    	public static final int slide_out_to_top = 0x7f040012;
}
