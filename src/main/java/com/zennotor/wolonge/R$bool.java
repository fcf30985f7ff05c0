/*
 * Resource IDs for five boolean defaults, type byte 0x05, entries 0 to 4; the ints are IDs, not
 * flags, so read them through Resources.getBoolean.
 */
package com.zennotor.wolonge;

public final class R$bool {
    	public static final int default_circle_indicator_centered = 0x7f050000;
    	public static final int default_circle_indicator_snap = 0x7f050001;
    	public static final int default_line_indicator_centered = 0x7f050002;
    	public static final int default_title_indicator_selected_bold = 0x7f050003;
    	public static final int default_underline_indicator_fades = 0x7f050004;
}
