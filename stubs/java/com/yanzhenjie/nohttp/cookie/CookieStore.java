// Stand-in for NoHttp: a cookie store.
package com.yanzhenjie.nohttp.cookie;

public interface CookieStore {
    boolean isEnable();
}
