// Stand-in for NoHttp: the HttpURLConnection-based executor, kept in the configuration.
package com.yanzhenjie.nohttp;

public class URLConnectionNetworkExecutor implements NetworkExecutor {
}
