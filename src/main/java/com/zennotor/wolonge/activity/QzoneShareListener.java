/*
 * Implements the callback interface b with three overloads of a, and each reads
 * BindSocialAccountActivity.TAG. The error overload builds a "doShareToQzone onError" message from
 * the error's c and b fields. The object overload builds a "doShareToQzone onComplete" message
 * from the response's text.
 */
package com.zennotor.wolonge.activity;

import com.tencent.tauth.b;
import com.tencent.tauth.d;

final class QzoneShareListener implements b {

    final BindSocialAccountRunnable outer;

    QzoneShareListener(BindSocialAccountRunnable bindSocialAccountRunnable) {
        this.outer=bindSocialAccountRunnable;
    }

    public final void a() {
        String tag = BindSocialAccountActivity.TAG;
    }

    public final void a(d error) {
        String tag = BindSocialAccountActivity.TAG;
        new StringBuilder("doShareToQzone onError").append(error.c).append(error.b);
    }

    public final void a(Object response) {
        String tag = BindSocialAccountActivity.TAG;
        new StringBuilder("doShareToQzone onComplete").append(response.toString());
    }
}
