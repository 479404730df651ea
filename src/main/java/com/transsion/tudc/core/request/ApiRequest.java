/*
 * Base for the account API calls. A subclass constructor calls send, which signs the request,
 * chooses its body and builds an OkHttp client. Later, execute calls enqueue, which needs that
 * request and client. enqueue runs the call asynchronously and reports each outcome to
 * TUDCCenter.requestResult with the request id and a request type. Responses also update the TUDC
 * preferences: a domain header sets DOMAIN, and a 401 with a server timestamp sets TIME_OFFSET and
 * triggers one re-signed retry.
 */
package com.transsion.tudc.core.request;

import android.text.TextUtils;

import com.telnovel.tudcsdk.constant.BuildApkConfig;
import com.telnovel.tudcsdk.midcore.TUDCCenter;
import com.transsion.core.CoreUtil;
import com.transsion.core.log.LogUtils;
import com.transsion.core.utils.SharedPreferencesUtil;
import com.transsion.json.Tson;
import com.transsion.tudc.core.request.client.SignedRequest;
import com.transsion.tudc.core.request.data.response.BaseResponse;
import com.transsion.tudc.core.request.net.AppLogger;
import com.transsion.tudc.core.request.net.RequestUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * API请求基类
 */
public abstract class ApiRequest {

    /**
     * Echoed back in every requestResult report.
     */
    private int requestId = 0;
    private Request request;
    /**
     * send keeps its inputs in these fields so the 401 retry can call send again with the same
     * values.
     */
    private String method;

    /**
     * Shared by all instances and created on the first send; used only when the new-server flag is
     * off.
     */
    private static SSLContext sslContext = null;
    private OkHttpClient client;

    private String domain = "";
    private String path;
    private String json;
    private SignedRequest signer;
    /**
     * Allows one clock-skew retry per instance; a later 401 is reported as a failure.
     */
    private boolean retried = false;

    private RequestBody body;
    private Map params;
    private Map headers;

    public ApiRequest(int requestId) {
        this.requestId = requestId;
    }

    /**
     * 构建请求
     */
    public final void send(String method, String path, String json, RequestBody body, Map params, Map headers) {
        this.method = method;
        this.path = path;
        this.json = json;
        this.body = body;
        this.params = params;
        this.headers = headers;

        if (sslContext == null) {
            sslContext = RequestUtil.createSslContext(CoreUtil.getContext());
        }

        // The signer supplies both the final URL and the request headers.
        signer = new SignedRequest(method, json, path, params, headers);
        Headers reqHeaders = signer.getHeaders();

        Request.Builder builder = new Request.Builder();
        builder.url(signer.getUrl())
                .headers(reqHeaders);
        // An explicit body wins, then a non-empty json string posted as UTF-8 JSON. With neither,
        // OkHttp's builder keeps its default GET, since method reaches only the signer and the
        // log.
        if (body != null) {
            builder.post(body);
        } else if (null != json && json.length() != 0) {
            builder.post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        }
        request = builder.build();


        // Each send builds a new client, and both branches use 15-second timeouts; only the other
        // branch installs the custom SSL socket factory.
        if (BuildApkConfig.isNewServer()) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build();
        } else {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .sslSocketFactory(sslContext.getSocketFactory())
                    .build();
        }
        // Body and header values (passwords, codes, signature, TGT) stay out of the log.
        AppLogger.LOG.i("send " + method + " " + path);
        AppLogger.LOG.i("send Headers \n" + reqHeaders.names());
    }

    /**
     * 事务请求回调接口
     */
    public interface ResultCallback {
        void onSuccess(String response);
    }

    /**
     * Callbacks run on OkHttp's dispatcher thread. For any code other than 401, results are
     * reported only when callback is non-null.
     */
    protected final void enqueue(final int requestType, final ResultCallback callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("request fail, url:" + request.url() + ", error:" + e.getMessage());
                if (callback != null) {
                    e.getMessage();
                }

                TUDCCenter.requestResult(requestId, requestType, -1, e.getMessage(), -1, "");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // string() consumes the body, so it is read once here and reused below.
                String rawRep = response.body().string();
                LogUtils.d("request success, url:" + request.url() + ", code:" + response.code());
                AppLogger.LOG.i("Receive Headers\n" + response.headers());
                AppLogger.LOG.i(response.message());
                AppLogger.LOG.i(rawRep);

                String newDomain = response.header("X-Telnovel-Domain");
                if (!TextUtils.isEmpty(newDomain)) {
                    AppLogger.LOG.i("new domain:" + newDomain);
                    if (!newDomain.startsWith("http")) {
                        newDomain = "https://" + newDomain;
                    }
                    SharedPreferencesUtil.getInstance("TUDC").putString("DOMAIN", newDomain);
                }

                if (response.code() == 401) {
                    String timeStamp = response.header("X-Telnovel-Timestamp");
                    if (timeStamp != null) {
                        long serverTime = Long.valueOf(timeStamp);
                        // Signer time minus server time: a signer timestamp of 5000 and a server
                        // value of 4400 store 600. A header that is not a number makes
                        // Long.valueOf throw.
                        long timeOffset = signer.getTimestamp() - serverTime;
                        AppLogger.LOG.i("Time Offset(minutes):" + timeOffset);
                        SharedPreferencesUtil.getInstance("TUDC").putLong("TIME_OFFSET", timeOffset);

                        // 校正时间偏差后只重试一次
                        if (!retried) {
                            // Set before the new call so that a second 401 is reported instead of
                            // retried; send rebuilds the signer, request and client before enqueue
                            // runs.
                            retried = true;
                            AppLogger.LOG.i("Request retry!");
                            send(method, path, json, body, params, headers);
                            enqueue(requestType, callback);
                        } else {
                            TUDCCenter.requestResult(requestId, requestType, -1, response.message(), response.code(), "");
                            response.code();
                            response.message();
                        }

                    } else {
                        TUDCCenter.requestResult(requestId, requestType, -1, response.message(), response.code(), "");
                    }
                } else
                    //回调给调用者
                    if (response.code() == 200) {
                        if (callback != null) {
                            AppLogger.LOG.json(rawRep);
                            // The callback runs before the report, so anything it stores is in
                            // place when TUDCCenter hears the result, whose code and message come
                            // from the parsed body.
                            callback.onSuccess(rawRep);

                            BaseResponse rsp = Tson.fromJson(rawRep, BaseResponse.class);

                            TUDCCenter.requestResult(requestId, requestType, rsp.getCode(), rsp.getMsg(), 200, rawRep);
                        }

                    } else if (callback != null) {
                        // Other codes report -1 with the status message and the HTTP code.
                        TUDCCenter.requestResult(requestId, requestType, -1, response.message(), response.code(), "");
                        response.code();
                        response.message();

                        AppLogger.LOG.e("onFail-code:" + response.code());
                        AppLogger.LOG.e("onFail-" + response.message());
                    }
            }
        });
    }
}
