package com.zennotor.wolonge.listener;

import android.view.View;

public interface PinnedHeaderAdapter {
    /**
     * @param position 第一个可见选项的位置
     * @return 0 不显示固定头, 1 显示, 2 正被下一个分段推上
     */
    int getPinnedHeaderState(int position);

    /**
     * Fills headerView with the content for the item at position.
     */
    void configurePinnedHeader(View headerView, int position);
}
