// Stand-in for NoHttp: the database cache store; keeps whether it is enabled.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

public class DBCacheStore implements CacheStore {

    private final Context context;
    private boolean enable = true;

    public DBCacheStore(Context context) {
        this.context = context;
    }

    public DBCacheStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }

    @Override
    public boolean isEnable() {
        return enable;
    }
}
