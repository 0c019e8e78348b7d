/*
 * Retrofit endpoint that POSTs a body to a caller-given relative path, left unescaped, and emits
 * the reply as a String.
 */
package com.mirirel.party.net;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface MessageService {
    @POST("{url}")
    Flowable<String> postMessage(@Path(value = "url", encoded = true) String url, @Body RequestBody requestBody);
}
