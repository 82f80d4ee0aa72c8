/*
 * Rewrites each outgoing OkHttp request from one shared configuration. Extra headers and header
 * lines are appended, query parameters go onto the URL, and POST bodies are rebuilt. A form body
 * becomes the common parameters plus data, the original fields as JSON encrypted with ThreeDES,
 * plus sign, the upper-case MD5 of "data=<json>&stmb=<stmb>", plus token, the stored session key
 * or Constants.TOKEN when none is stored. A multipart body keeps its parts and gains the common
 * parameters as leading form parts. The maps are filled through Builder and only read by
 * intercept.
 */
package cn.vallarix.piecework.android.service;

import android.text.TextUtils;

import cn.vallarix.piecework.android.app.PrefsMdl;
import cn.vallarix.piecework.android.comm.Constants;
import cn.vallarix.piecework.android.util.SysUtil;
import cn.vallarix.piecework.android.util.ThreeDES;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.json.JSONObject;

public class BasicParamsInterceptor implements Interceptor {
    /**
     * Package-private so Builder can fill them; intercept never changes them.
     */
    Map<String, String> queryParamsMap = new HashMap<>();
    Map<String, String> paramsMap = new HashMap<>();
    Map<String, String> headerParamsMap = new HashMap<>();
    List<String> headerLinesList = new ArrayList<>();
    private String token = "";

    private BasicParamsInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request oldRequest = chain.request();

        // 新的请求
        Request.Builder requestBuilder = oldRequest.newBuilder();
        if (token.isEmpty()) {
            token = PrefsMdl.getSessionKey().isEmpty() ? Constants.TOKEN : PrefsMdl.getSessionKey();
        }

        // 新的Header
        Headers.Builder headerBuilder = oldRequest.headers().newBuilder();
        // add, not set: a header already on the request keeps its old value and gains a second
        // one.
        if (headerParamsMap.size() > 0) {
            for (Map.Entry<String, String> params : headerParamsMap.entrySet()) {
                headerBuilder.add(params.getKey(), params.getValue());
            }
        }
        if (headerLinesList.size() > 0) {
            for (String line : headerLinesList) {
                headerBuilder.add(line);
            }
        }
        requestBuilder.headers(headerBuilder.build());

        // 添加请求参数
        Request newRequest;
        // injectParamsIntoUrl returns null for an empty map, and this size check keeps that null
        // out of newRequest.
        if (queryParamsMap.size() > 0) {
            newRequest = injectParamsIntoUrl(oldRequest.url().newBuilder(), requestBuilder, queryParamsMap);
        } else {
            newRequest = requestBuilder.build();
        }
        // Only POST bodies are rewritten; a GET such as download gets headers and query parameters
        // alone. A POST body that is neither a form nor multipart passes through unchanged.
        if (paramsMap != null && paramsMap.size() > 0 && newRequest.method().equals("POST")) {
            if (newRequest.body() instanceof FormBody) {
                FormBody.Builder newFormBody = new FormBody.Builder();
                // The timestamp is taken from the common parameters because the signature must use
                // the same value the server receives. Without an stmb entry it stays empty, and
                // the signed text ends in "&stmb=".
                String stmb = "";
                if (paramsMap.size() > 0) {
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        newFormBody.add(entry.getKey(), entry.getValue());
                        if ("stmb".equals(entry.getKey())) {
                            stmb = "" + entry.getValue();
                        }
                    }
                }
                // Original fields keyed by name. Empty names are skipped, and a repeated name
                // keeps its last value; for example, userLogin("p", "c") gives {phone=p,
                // smsCode=c}.
                Map<String, String> map = new HashMap<>();
                if (newRequest.body() != null) {
                    FormBody formBody = (FormBody) newRequest.body();
                    if (formBody.size() > 0) {
                        int size = formBody.size();
                        for (int i = 0; i < size; i++) {
                            if (!formBody.name(i).isEmpty()) {
                                map.put(formBody.name(i), formBody.value(i));
                            }
                        }
                    }
                }
                // The original form fields are sent encrypted as "data", signed together with the timestamp
                if (map.size() == 0) {
                    // Same shape as the other branch with an empty object, so a call whose only
                    // field is unnamed still sends data and a sign over "data={}&stmb=" plus the
                    // timestamp.
                    newFormBody.add("data", ThreeDES.get3DESValue("{}"));
                    newFormBody.add("sign", SysUtil.MD5("data={}&stmb=" + stmb).toUpperCase());
                    newFormBody.add("token", PrefsMdl.getSessionKey().isEmpty() ? Constants.TOKEN : PrefsMdl.getSessionKey());
                } else {
                    JSONObject object = new JSONObject(map);
                    // Both toString calls walk the same map in the same order, so data and sign
                    // cover identical text even though HashMap order is unspecified. In the
                    // example, data encrypts {"phone":"p","smsCode":"c"} in whatever key order the
                    // map gives, and sign is the upper-case MD5 of "data=" plus that text plus
                    // "&stmb=" plus the timestamp.
                    newFormBody.add("data", ThreeDES.get3DESValue(object.toString()));
                    newFormBody.add("sign", SysUtil.MD5("data=" + object.toString() + "&stmb=" + stmb).toUpperCase());
                    // PrefsMdl is read on each request, so a session key stored after login is
                    // used from the next call.
                    newFormBody.add("token", PrefsMdl.getSessionKey().isEmpty() ? Constants.TOKEN : PrefsMdl.getSessionKey());
                }
                // requestBuilder still holds the new headers and any query URL set by
                // injectParamsIntoUrl, so swapping the body keeps them.
                requestBuilder.post(newFormBody.build());
                newRequest = requestBuilder.build();
            } else if (newRequest.body() instanceof MultipartBody) {
                // Forced to the FORM type; the common parameters go first, then the original parts
                // in order. There is no encryption or signature on this path.
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                //追加参数
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }

                //追加原有的body里面的参数
                MultipartBody multipartBody = (MultipartBody) newRequest.body();
                List<MultipartBody.Part> parts = multipartBody.parts();
                if (parts != null && parts.size() > 0) {
                    for (MultipartBody.Part part : parts) {
                        builder.addPart(part);
                    }
                }
                //生成新的requestBody和新的请求
                requestBuilder.post(builder.build());
                newRequest = requestBuilder.build();
            }
        }

        return chain.proceed(newRequest);
    }

    private boolean canInjectIntoBody(Request request) {
        if (request == null) {
            return false;
        }
        if (!TextUtils.equals(request.method(), "POST")) {
            return false;
        }
        RequestBody body = request.body();
        if (body == null) {
            return false;
        }
        MediaType mediaType = body.contentType();
        if (mediaType == null) {
            return false;
        }
        if (!TextUtils.equals(mediaType.subtype(), "x-www-form-urlencoded")) {
            return false;
        }
        return true;
    }

    /**
     * addQueryParameter appends, so a key already in the URL appears twice; the request is built
     * from requestBuilder with the new URL.
     */
    private Request injectParamsIntoUrl(HttpUrl.Builder httpUrlBuilder, Request.Builder requestBuilder, Map<String, String> paramsMap) {
        if (paramsMap.size() > 0) {
            for (Map.Entry<String, String> param : paramsMap.entrySet()) {
                httpUrlBuilder.addQueryParameter(param.getKey(), param.getValue());
            }
            requestBuilder.url(httpUrlBuilder.build());
            return requestBuilder.build();
        }

        return null;
    }

    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            if (request != null)
                request.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Each add call mutates the one instance made in the constructor, and build returns that same
     * instance, so calls made after build still change a live interceptor.
     */
    public static class Builder {

        BasicParamsInterceptor interceptor;

        public Builder() {
            interceptor = new BasicParamsInterceptor();
        }

        public Builder addParam(String key, String value) {
            interceptor.paramsMap.put(key, value);
            return this;
        }

        public Builder addParamsMap(Map<String, String> paramsMap) {
            interceptor.paramsMap.putAll(paramsMap);
            return this;
        }

        public Builder addHeaderParam(String key, String value) {
            interceptor.headerParamsMap.put(key, value);
            return this;
        }

        public Builder addHeaderParamsMap(Map<String, String> headerParamsMap) {
            interceptor.headerParamsMap.putAll(headerParamsMap);
            return this;
        }

        /**
         * Only checks for a colon; Headers.Builder.add splits the line there and may still reject
         * it.
         */
        public Builder addHeaderLine(String headerLine) {
            int index = headerLine.indexOf(":");
            if (index == -1) {
                throw new IllegalArgumentException("Unexpected header: " + headerLine);
            }
            interceptor.headerLinesList.add(headerLine);
            return this;
        }

        public Builder addHeaderLinesList(List<String> headerLinesList) {
            for (String headerLine : headerLinesList) {
                int index = headerLine.indexOf(":");
                if (index == -1) {
                    throw new IllegalArgumentException("Unexpected header: " + headerLine);
                }
                interceptor.headerLinesList.add(headerLine);
            }
            return this;
        }

        public Builder addQueryParam(String key, String value) {
            interceptor.queryParamsMap.put(key, value);
            return this;
        }

        public Builder addQueryParamsMap(Map<String, String> queryParamsMap) {
            interceptor.queryParamsMap.putAll(queryParamsMap);
            return this;
        }

        public BasicParamsInterceptor build() {
            return interceptor;
        }

    }
}
