package com.zennotor.wolonge.listener;

import android.view.View;

public interface PinnedHeaderAdapter {
    /**
     * @param position 选项位置
     * @return 该选项的视图类型
     */
    int getViewType(int position);

    /**
     * Fills headerView with the content for the item at position.
     */
    void bindView(View headerView, int position);
}
