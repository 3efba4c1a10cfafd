// Stand-in for the host app's HTTP client: a JSON POST through okhttp; a failed call or an error
// status goes to onError, any other answer's text to onResponse, on okhttp's thread.
package com.yy.appbase.http;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class HttpUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * @param headers the host's extra headers; the report module gives none
     */
    public static void httpReqPostString(String url, String content, Map<String, String> headers,
                                         INetOriginRespCallback<String> callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(content, JSON)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(call, e, 0);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    callback.onResponse(body, null, 0);
                } else {
                    callback.onError(call, new IOException("HTTP " + response.code() + ": " + body), 0);
                }
            }
        });
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static final class PostStringBuilder {
        private String url;
        private String content;

        public PostStringBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostStringBuilder content(String content) {
            this.content = content;
            return this;
        }

        public void execute(INetOriginRespCallback<String> callback) {
            httpReqPostString(url, content, null, callback);
        }
    }
}
