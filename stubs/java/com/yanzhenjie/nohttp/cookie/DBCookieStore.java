// Stand-in for NoHttp: the database cookie store; keeps whether it is enabled.
package com.yanzhenjie.nohttp.cookie;

import android.content.Context;

public class DBCookieStore implements CookieStore {

    private final Context context;
    private boolean enable = true;

    public DBCookieStore(Context context) {
        this.context = context;
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    @Override
    public boolean isEnable() {
        return enable;
    }
}
