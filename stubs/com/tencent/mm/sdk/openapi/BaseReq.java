/* Stand-in for the WeChat SDK and the WeChat app (see README): only what this module calls. */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    /** Writes the request's own fields into the extras of the Intent that starts WeChat. */
    void putExtras(Intent intent) {
    }
}
