package com.zennotor.wolonge.listener;

import android.support.v4.view.ViewPager;

// 与android.support.v4.view.ViewPager.OnPageChangeListener完全一致
public interface PageListener extends ViewPager.OnPageChangeListener {

}
