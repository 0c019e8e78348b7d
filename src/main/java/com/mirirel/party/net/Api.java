package com.mirirel.party.net;

import android.text.TextUtils;

import cn.droidlover.xdroidmvp.net.NetError;

import com.mirirel.party.RoseBarApplication;
import com.mirirel.party.cache.UserCache;
import com.mirirel.party.config.ErrorCode;
import com.mirirel.party.config.SysConstant;

import org.json.JSONObject;
import org.reactivestreams.Publisher;

import java.io.IOException;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The app server's HTTP API at RoseBarApplication.NORMAL_HTTP_HOST. Every request carries the
 * logged-in user in the headers "uid" and "token" (0 and "" when logged out), which is how the
 * server knows the caller; answers come back as text.
 */
public class Api {

    private static MessageService msgService;
    private static String msgServiceHost;

    /**
     * Built again when NORMAL_HTTP_HOST has changed since the last call.
     */
    public static synchronized MessageService getMsgService() {
        if (msgService == null || !RoseBarApplication.NORMAL_HTTP_HOST.equals(msgServiceHost)) {
            msgServiceHost = RoseBarApplication.NORMAL_HTTP_HOST;
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    String token = UserCache.getInstance().getUserToken();
                    Request request = chain.request().newBuilder()
                            .header(SysConstant.KEY_UID, String.valueOf(UserCache.getInstance().getLoginUserId()))
                            .header(SysConstant.KEY_TOKEN, token == null ? "" : token)
                            .build();
                    return chain.proceed(request);
                }
            }).build();
            msgService = new Retrofit.Builder()
                    .baseUrl(msgServiceHost + "/")
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(MessageService.class);
        }
        return msgService;
    }

    /**
     * Turns an answer whose result_code is the token error (1101) into a NetError of type 2 (auth
     * error); every other answer passes unchanged.
     */
    public static FlowableTransformer<String, String> getApiTransformer() {
        return new FlowableTransformer<String, String>() {
            @Override
            public Publisher<String> apply(Flowable<String> upstream) {
                return upstream.flatMap(new Function<String, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(String answer) throws Exception {
                        if (!TextUtils.isEmpty(answer) && answer.trim().startsWith("{")
                                && new JSONObject(answer).optInt("result_code") == ErrorCode.E_TOKEN_ERROR) {
                            return Flowable.error(new NetError("token error", NetError.AuthError));
                        }
                        return Flowable.just(answer);
                    }
                });
            }
        };
    }

    /**
     * Requests run on the IO threads; answers and errors arrive on the main thread.
     */
    public static FlowableTransformer<String, String> getScheduler() {
        return new FlowableTransformer<String, String>() {
            @Override
            public Publisher<String> apply(Flowable<String> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
