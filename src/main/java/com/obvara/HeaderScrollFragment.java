package com.obvara;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Space;

/**
 * Lays a fixed-height header over scrolling content and translates the header, title, background
 * and footer as the content scrolls.
 */
public abstract class HeaderScrollFragment extends Fragment {
    private int scrollOffset;
    private void updateScroll(int yOffset, boolean immediate) {
        // Clamps to [-headerHeight, 0]. With headerHeight 300, -450 becomes -300 and 20 becomes 0.
        yOffset = Math.min(Math.max(yOffset, -headerHeight), 0);
        int oldOffset = scrollOffset;
        scrollOffset = yOffset;
        // an unchanged offset is skipped unless the update is forced
        if (!(!immediate & (oldOffset == yOffset))) {
            // The field contentView holds the header view, not the scrolling content.
            setViewTranslationY(contentView, yOffset);
            // The title moves opposite to the header, so it stays put on screen.
            setViewTranslationY(titleView, -yOffset);
            switch (mode) {
                case 0:
                    setViewTranslationY(backgroundView, 0f);
                    break;
                case 1:
                    // Parallax: an offset of -160 moves the background 100 px.
                    setViewTranslationY(backgroundView, -yOffset / 1.6f);
                    break;
                case 2:
                    setViewTranslationY(backgroundView, -yOffset);
                    break;
            }
            if (footerView != null) {
                ViewGroup.LayoutParams params = footerView.getLayoutParams();
                // yOffset is now the visible header height. With header 300 and offset -100 that
                // is 200, so the footer is 200 px shorter than the container and shifted down 200
                // to sit just below the header.
                yOffset += headerHeight;
                params.height = container.getHeight() - yOffset;
                footerView.setLayoutParams(params);
                footerView.setTranslationY(yOffset);
            }

            int fullHeight = headerHeight;
            int visibleHeight = headerHeight;
            if (scrollCallback != null) {
                ScrollOffsetListener cb = scrollCallback;
            }
        }
    }

    private static void setViewTranslationY(View view, float translationY) {
        if (view != null) {
            view.setTranslationY(translationY);
        }
    }

    static void scrollHeaderTo(HeaderScrollFragment fragment, int yOffset) {
        fragment.updateScroll(yOffset, false);
    }

    static void resetHeader(HeaderScrollFragment fragment) {
        // Forced because scrollOffset starts at 0, and an unforced update to 0 would be skipped.
        fragment.updateScroll(0, true);
    }

    public abstract View createFooterView();

    public abstract View createHeaderView(LayoutInflater inflater, ViewGroup container);

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        Activity activity = getActivity();
        // Checked only when assertions are enabled.
        assert activity != null;

        container = new FrameLayout(activity);
        // this.contentView is the header; the local contentView declared below is the scrolling
        // content.
        contentView = createHeaderView(inflater, container);
        titleView = contentView.findViewById(android.R.id.title);
        backgroundView = contentView.findViewById(android.R.id.background);
        assert contentView.getLayoutParams() != null;
        // The header layout must give an explicit pixel height, since this value is used as a
        // length everywhere.
        headerHeight = contentView.getLayoutParams().height;
        spacer = new Space(activity);
        // The spacer reserves room the height of the header, so the first content starts below it.
        spacer.setLayoutParams(new AbsListView.LayoutParams(0, headerHeight));
        View contentView = createContentView(inflater, container);
        if (contentView instanceof ListView) {
            isListView = true;
            ListView listView = (ListView) contentView;
            listView.addHeaderView(spacer);
            listView.setOnScrollListener(new HeaderScrollListener(this));
        } else {
            // Non-list content is stacked under the spacer and wrapped in an ObservableScrollView.
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(spacer);
            linearLayout.addView(contentView);
            ObservableScrollView scrollView = new ObservableScrollView(activity);
            contentView = scrollView;
            scrollView.addView(linearLayout);
            scrollView.setScrollCallback(new NegatedScrollCallback(this));
        }
        // Order matters: FrameLayout draws later children on top, so the header is added after the
        // content.
        container.addView(contentView);
        container.addView(this.contentView);
        FrameLayout frameLayout = container;
        footerView = createFooterView();
        if (footerView != null) {
            // The footer is added last and so sits above both the header and the content.
            container.addView(footerView, new FrameLayout.LayoutParams(-1, -1));
        }
        // Posted so it runs after layout, when container.getHeight() is valid for sizing the
        // footer.
        container.post(new ShowHeaderRunnable(this));
        return container;
    }


    private View contentView;
    private FrameLayout container;
    private View titleView;
    private View footerView;
    private View backgroundView;
    // 0: background fixed, 1: background moves at reduced speed, 2: background moves with the header
    private int mode = 0;
    int headerHeight;
    Space spacer;
    boolean isListView;

    AbsListView.OnScrollListener scrollListener;
    private ScrollOffsetListener scrollCallback;
}
