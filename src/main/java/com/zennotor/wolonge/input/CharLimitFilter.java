/*
 * Limits text input by weighted width rather than by character count: each character
 * AppUtils.isChinese accepts counts 2, and every other character counts 1. filter works out how
 * much width an edit may add. When nothing is left, it rejects the edit and notifies the optional
 * LimitListener. When the inserted text is too wide, it cuts it to fit, and otherwise it returns
 * null to accept it. measureWidth and findCutIndex share the same weighting, so the cut point
 * matches the budget.
 */
package com.zennotor.wolonge.input;

import android.text.InputFilter;
import android.text.Spanned;

import com.zennotor.wolonge.Util.AppUtils;

/** 长度控制过滤器 */
public final class CharLimitFilter implements InputFilter
{
	private int maxLength;// 最大长度：中文2个长度
	private LimitListener listener;

	public CharLimitFilter(int maxLength)
	{
		super();
		this.maxLength = maxLength;
	}


	/** 找到合适的剪切位置(第一个超出 maxLength 的字符),找不到时返回0
	 * @param finaStr 要剪切的文本原串
	 * @param maxLength 最大可保留的长度 */
	private static int findCutIndex(CharSequence finaStr, int maxLength)
	{
		int locationstrlength = 0;
		int i = 0;
		while (i < finaStr.length())
		{
			char temp = finaStr.charAt(i);
			String tempstring = temp + "";
			if (AppUtils.isChinese(tempstring))
			{
				locationstrlength = locationstrlength + 2;
			} else
			{
				locationstrlength += 1;
			}
			// the first character that no longer fits is where the text is cut
			if (locationstrlength > maxLength)
			{
				return i;
			}
			i += 1;
		}
		// Reached only when the whole text fits, so an empty string also gives 0.
		return 0;
	}

	/**
	 * 计算文本的长度，一个汉字=两个英文字符
	 */
	public static int measureWidth(String langStr)
	{
		int locationnum = 0;
		int i = 0;
		while (i < langStr.length())
		{
			char temp = langStr.charAt(i);
			String tempString = temp + "";
			if (AppUtils.isChinese(tempString))
			{
				locationnum = locationnum + 2;
			} else
			{
				locationnum = locationnum + 1;
			}
			i++;
		}
		return locationnum;
	}

	/** 设置超过限制时的监听,忽略空监听 */
	public final void setListener(LimitListener listener)
	{
		if(listener!=null) this.listener = listener;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend)
	{
		// 获取控件原始内容
		String destContent = dest.toString();

		// 原始内容总长度
		int destTotalLen = measureWidth(destContent);

		// 原始内容开始替换处的长度
		String destPre = dest.subSequence(0, dstart).toString();
		int destPreLen = measureWidth(destPre);

		// 原始内容结束替换处的长度
		int destEnd = dend;
		String destPost = dest.subSequence(0, destEnd).toString();
		// destPostLen - destPreLen is the width of the range dstart..dend being replaced, taken as
		// the difference of two prefix widths.
		int destPostLen = measureWidth(destPost);

		// 需要替换的值的长度，如果只进行删除，则为空字符串
		String srcPre = source.subSequence(0, start).toString();
		int srcPreLen = measureWidth(srcPre);

		String srcStr = source.subSequence(0, end).toString();
		// Likewise, srcLen - srcPreLen is the width of the incoming slice start..end.
		int srcLen = measureWidth(srcStr);

		// 可替换的长度 = 最大长度 - （原内容总长度 - 原内容被替换部分的长度）
		int res = (maxLength - (destTotalLen - (destPostLen - destPreLen)));
		// Example with maxLength 10: inserting into a width-8 field leaves res 2, while a full
		// field gives 0 and the edit is dropped with a listener call.
		if (res <= 0)
		{
			if (listener != null)
				listener.onLimitReached();
			return "";
		} else
		{
			if (res < (srcLen - srcPreLen))
			{
				// The budget is re-expressed as a width counted from index 0 of source, because
				// findCutIndex measures from there.
				int sourceTmpLen = res + srcPreLen;

				int sourceLen = sourceTmpLen - 1;

				int locationstrlength = 0;
				int locationstr = 0;
				char charSource = '\0';
				// Walks source to the character where the running width first equals the budget;
				// if a 2-wide character jumps past it, the loop steps back one, so charSource is
				// the last character that fits.
				while (locationstr < source.length())
				{
					char temp = source.charAt(locationstr);
					String tempstring = temp + "";
					if (AppUtils.isChinese(tempstring))
					{
						locationstrlength = locationstrlength + 2;
					} else
					{
						locationstrlength += 1;
					}

					if (locationstrlength == sourceLen + 1)
					{
						new StringBuilder().append(source.charAt(locationstr)).append("i").toString();
						charSource = source.charAt(locationstr);
						break;
					} else if (locationstrlength >= sourceLen + 2 && locationstr > 0)
					{
						new StringBuilder().append(source.charAt(locationstr - 1)).append("i-1").toString();
						locationstr -= 1;
						charSource = source.charAt(locationstr);
						break;
					}
					locationstr += 1;
				}

				// 不截断代理对
				if (Character.isHighSurrogate(charSource))
				{
					// Shrinking the budget by one makes findCutIndex stop before the high
					// surrogate; if that leaves nothing past start, the input is rejected.
					sourceTmpLen = sourceTmpLen - 1;
					if (sourceTmpLen == start)
						return "";
				}

				// Example, with maxLength 10, a width-8 field, and 中文 appended (if
				// AppUtils.isChinese accepts both): res 2, srcLen 4, sourceTmpLen 2; 中 reaches
				// width 2, findCutIndex returns 1, and only 中 is kept.
				CharSequence res2 = source.subSequence(start, findCutIndex(source, sourceTmpLen));

				return res2;

			}
		}

		// Null tells the framework to keep source unchanged; it is reached when the incoming slice
		// fits within res.
		return null;
	}
}
