/*
 * Base subscriber for string replies. It maps any Throwable to a NetError with a numeric code,
 * offers that error to the XApi common provider, and calls the subclass's onNetError only if the
 * provider does not claim it. Subclasses supply onNext and onNetError, and completion is ignored.
 */
package com.mirirel.party.net;

import cn.droidlover.xdroidmvp.net.NetError;
import cn.droidlover.xdroidmvp.net.XApi;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import io.reactivex.subscribers.ResourceSubscriber;

import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.adapter.rxjava2.HttpException;

public abstract class StringSubscriber<T extends String> extends ResourceSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        // A null throwable is dropped without any callback.
        if (e != null) {
            NetError error;
            // Examples of the codes: a failed host lookup gives code 1, a JSON parse failure gives
            // 0, an HTTP 404 reply gives 404, and anything else gives 5.
            if (!(e instanceof NetError)) {
                if (e instanceof UnknownHostException) {
                    error = new NetError(e, 1);
                } else if (e instanceof JSONException || e instanceof JsonParseException || e instanceof JsonSyntaxException) {
                    error = new NetError(e, 0);
                } else if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    error = new NetError(e, httpException.code());
                } else {
                    error = new NetError(e, 5);
                }
            } else {
                // An existing NetError keeps its code, so re-delivering one does not re-map it.
                error = (NetError) e;
            }
            //回调之前做一些自定义异常处理，如果被处理了，就不再走出错回调
            if (shouldHandleGlobally() && XApi.getCommonProvider() != null) {
                // When handleError returns true the error is treated as consumed and onNetError is
                // skipped.
                if (XApi.getCommonProvider().handleError(error)) {
                    return;
                }
            }
            onNetError(error);
        }
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onNetError(NetError error);

    /**
     * Subclasses return false to bypass the common provider and always get onNetError.
     */
    protected boolean shouldHandleGlobally() {
        return true;
    }
}
