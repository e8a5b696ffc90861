/*
 * Builds a Retrofit HttpService for the configured server and hands it out through one shared
 * HttpClient. Replies are parsed with Gson and calls are wrapped for RxJava 2. getInstance
 * compares the URL the current client was built with against getBaseUrl's answer now, and builds a
 * new client when they differ. A changed jiachengdance.api property therefore takes effect on the
 * next getInstance call.
 */
package com.example.jiachengdance.http;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClient {
    private static HttpClient mHttpClient;
    /**
     * Field initializers run before the constructor body, so this is already set when the Retrofit
     * builder reads it.
     */
    private final String mBaseUrl = getBaseUrl();
    private HttpService mApiService;

    private HttpClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(mBaseUrl)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mApiService = retrofit.create(HttpService.class);
    }

    /**
     * Built again when the base URL setting has changed since the last call.
     */
    public static HttpClient getInstance() {
        if (mHttpClient == null || !mHttpClient.mBaseUrl.equals(getBaseUrl())) {
            mHttpClient = new HttpClient();
        }
        return mHttpClient;
    }

    /**
     * The server in force: the "jiachengdance.api" system property, else Config.BaseUrls.BASE_URL.
     */
    public static String getBaseUrl() {
        return System.getProperty("jiachengdance.api", Config.BaseUrls.BASE_URL);
    }

    public HttpService getApiService() {
        return mApiService;
    }
}
