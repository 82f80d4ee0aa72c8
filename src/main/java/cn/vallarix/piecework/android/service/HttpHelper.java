/*
 * Lazily creates one shared Retrofit instance. Its OkHttp client has fixed timeouts, body logging
 * outside release builds, and a BasicParamsInterceptor holding the common stmb, source and version
 * parameters. The base URL is chosen from MyApp.release when the instance is first built.
 * setCertificates later rebuilds the client from the same builder with a custom trust store and
 * replaces retrofit.
 */
package cn.vallarix.piecework.android.service;

import cn.vallarix.piecework.android.app.MyApp;
import cn.vallarix.piecework.android.comm.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpHelper {
    /**
     * Set only by the constructor, so it reads "" until getInstance has run once.
     */
    public static String BASE_URL = "";
    public static String HTML_URL = "";
    public static String KEY_URL = "";

    public static final String HOST = "www.vendor.example";

    public static final int DEFAULT_TIMEOUT = 7;
    public static final int READ_TIMEOUT = 45;

    private static HttpHelper instance;
    private OkHttpClient.Builder httpClientBuilder;
    public Retrofit retrofit;
    private HttpHelper() {
        // In release builds the system property piecework.baseUrl, when set, overrides the default
        // server.
        if (MyApp.release) {
            BASE_URL = System.getProperty("piecework.baseUrl", "https://biu.vendor.example/clerk-front/");
        } else {
            BASE_URL = "https://api.vendor.example/clerk-front-test/";
        }
        httpClientBuilder = new OkHttpClient.Builder();
        if (!MyApp.release) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // As a network interceptor it runs after BasicParamsInterceptor, so the log shows the
            // encrypted data, sign and token rather than the service's own arguments.
            httpClientBuilder.addNetworkInterceptor(interceptor);
        }

        httpClientBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
        // With retries off, a POST that fails on connection goes back to the caller as an error
        // instead of being sent again.
        httpClientBuilder.retryOnConnectionFailure(false);
        httpClientBuilder.addInterceptor(
                new BasicParamsInterceptor.Builder()
                        .addParam("stmb",""+System.currentTimeMillis())
                        .addParam("source", "01")
                        .addParam("version", Constants.VERSION_CODE)
                        .build());

        retrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(BASE_URL)
                .build();
    }

    public static HttpHelper getInstance() {
        if (instance == null) {
            instance = new HttpHelper();
        }
        return instance;
    }

    /**
     * Each stream is stored under alias "0", "1" and so on, and is closed after parsing. The key
     * store holds only these certificates, so the trust manager accepts only chains leading to
     * them instead of the platform's defaults. Any exception is printed and leaves the current
     * retrofit in place.
     */
    public void setCertificates(InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException ignored) {
                }
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            httpClientBuilder.sslSocketFactory(sslContext.getSocketFactory());
            // Reusing httpClientBuilder keeps the timeouts and interceptors. Services created from
            // the old retrofit keep the old client, so they must be created again after this call.
            retrofit = retrofit.newBuilder().client(httpClientBuilder.build()).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
