// Stand-in for NoHttp: the kind of object that carries out the HTTP requests.
package com.yanzhenjie.nohttp;

public interface NetworkExecutor {
}
