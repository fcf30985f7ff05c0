/*
 * Converts density-independent pixels to screen pixels using the display density.
 */
package com.zennotor.wolonge.Util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

// 分辨率转换辅助类

public final class DensityUtils
{

	public static float dpToPx(Resources resources, float dp) {   
		   DisplayMetrics metrics = resources.getDisplayMetrics();   
		   // The 0.5 is added but not truncated, so 10dp at density 2.0 returns 20.5.
		   float px = dp * metrics.density + 0.5f;   

		   return px;   
	}
}
