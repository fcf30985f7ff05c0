package com.zennotor.wolonge.fragment;

import com.zennotor.wolonge.bean.PinyinNameBean;

import java.util.Comparator;

/**
 * Orders PinyinNameBean entries by plain String comparison of their toPinyin() values;
 * SortAndGroupTask sorts with it before grouping.
 */
final class NameComparator implements Comparator {
	final SortAndGroupTask owner;

	NameComparator(SortAndGroupTask task) {
		owner = task;
	}

	@Override
	public int compare(Object a, Object b) {
		PinyinNameBean data1 = (PinyinNameBean) a;
		PinyinNameBean data2 = (PinyinNameBean) b;
		String pinyin1 = data1.toPinyin();
		String pinyin2 = data2.toPinyin();
		return pinyin1.compareTo(pinyin2);
	}
}
