// Stand-in for the pull-to-refresh library's loading header: the caller sets the "last updated"
// text it shows while refreshing.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
