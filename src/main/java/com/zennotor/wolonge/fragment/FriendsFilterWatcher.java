package com.zennotor.wolonge.fragment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Forwards each finished edit of a search box to the adapter's filter. It does nothing until the
 * section task has created the adapter.
 */
final class FriendsFilterWatcher implements TextWatcher {

    final FriendsFragment fragment;

    FriendsFilterWatcher(FriendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String s1 = s.toString();
        if(fragment.adapter != null && s1 != null)
            fragment.adapter.getFilter().filter(s1);
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
