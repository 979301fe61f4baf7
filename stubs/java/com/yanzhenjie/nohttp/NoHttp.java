// Stand-in for NoHttp (not served by any repository here): keeps the context and configuration the
// app gives at start. No request is made through it.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.cache.CacheStore;
import com.yanzhenjie.nohttp.cookie.CookieStore;

public final class NoHttp {

    private static Context sContext;
    private static Config sConfig;

    private NoHttp() {
    }

    public static synchronized void initialize(Context context, Config config) {
        sContext = context;
        sConfig = config == null ? new Config() : config;
    }

    /** Settings of the HTTP stack; each setter keeps its value and returns this. */
    public static class Config {

        private CacheStore cacheStore;
        private CookieStore cookieStore;
        private NetworkExecutor networkExecutor;
        private int connectTimeout = 10000;

        public Config setCacheStore(CacheStore cacheStore) {
            this.cacheStore = cacheStore;
            return this;
        }

        public Config setCookieStore(CookieStore cookieStore) {
            this.cookieStore = cookieStore;
            return this;
        }

        public Config setNetworkExecutor(NetworkExecutor networkExecutor) {
            this.networkExecutor = networkExecutor;
            return this;
        }

        public Config setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

    }
}
