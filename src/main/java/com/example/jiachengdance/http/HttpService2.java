/*
 * Downloads whatever URL is passed to it as a raw ResponseBody through a Retrofit Call, with no
 * BaseResponse wrapper.
 */
package com.example.jiachengdance.http;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface HttpService2 {
    @GET
    Call<ResponseBody> download(@Url String fileUrl);

}
