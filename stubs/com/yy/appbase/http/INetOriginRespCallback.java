// Stand-in for the host app's HTTP callback.
package com.yy.appbase.http;

import okhttp3.Call;

public interface INetOriginRespCallback<T> {
    void onError(Call call, Exception e, int id);

    void onResponse(String response, BaseResponseBean<T> res, int id);
}
