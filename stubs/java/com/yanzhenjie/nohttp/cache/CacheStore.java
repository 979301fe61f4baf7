// Stand-in for NoHttp: a response cache store.
package com.yanzhenjie.nohttp.cache;

public interface CacheStore {
    boolean isEnable();
}
