/*
 * Asks the server for an upload token using a hash of the bytes, then either returns the URL of a
 * file the server already holds or uploads the bytes through a shared Qiniu UploadManager.
 * getInstance lazily builds one instance, and its UploadManager is pinned to a fixed zone.
 * uploadFile posts the token request as JSON and decides in the subscriber's onNext whether to
 * reuse or upload. Each branch shown ends in one call to onUploadFail or onUploadOk.
 */
package com.mirirel.party.upload;

import cn.droidlover.xdroidmvp.log.XLog;
import cn.droidlover.xdroidmvp.net.NetError;

import com.telvivio.messagelibs.utils.CommonUtil;
import com.telvivio.rosebar.protobuf.RosebarLogin;
import com.mirirel.party.RoseBarApplication;
import com.mirirel.party.net.Api;
import com.mirirel.party.net.StringSubscriber;
import com.mirirel.party.ui.utils.CommonUtils;
import com.googlecode.protobuf.format.JsonFormat;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.Etag;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

/**
 * Uploads a byte array with the Qiniu SDK, to the upload service at the API host, after asking the
 * server for an upload token tied to the data's etag.
 */
public class QiniuUploadFileManager {

    private static QiniuUploadFileManager instance;

    private UploadManager uploadManager;

    private QiniuUploadFileManager() {
        // The zone's host list holds only the authority of NORMAL_HTTP_HOST, meaning host and
        // optional port without scheme or path.
        uploadManager = new UploadManager(new Configuration.Builder().zone(new FixedZone(new String[]{
                URI.create(RoseBarApplication.NORMAL_HTTP_HOST).getAuthority()})).build());
    }

    /**
     * The instance is created on the first call, and later calls return the same object and
     * therefore the same UploadManager.
     */
    public static QiniuUploadFileManager getInstance() {
        if (instance == null) {
            instance = new QiniuUploadFileManager();
        }
        return instance;
    }

    public void uploadFile(byte[] data, UploadFileCallback callback) {
        // Null data is rejected before any network call, with failure type -1.
        if (data == null) {
            callback.onUploadFail(-1, "没有获取到数据");
            return;
        }

        // The etag is derived from the content itself, and it is the only trace of the data in the
        // token request.
        String etag = Etag.data(data);
        RosebarLogin.GetFileUploadTokenReq reqPB = RosebarLogin.GetFileUploadTokenReq.newBuilder().setFileEtag(etag)
                .setFileSdkType(1).build();
        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        // The protobuf request is serialized to JSON text and sent with a JSON content type.
        RequestBody req = RequestBody.create(mediaType, JsonFormat.printToString(reqPB));
        // Results arrive in onNext as the raw response string or in onNetError, after the Api
        // transformer and scheduler are applied.
        Api.getMsgService().postMessage("api/v1/utils/getFileUploadToken", req)
                .compose(Api.getApiTransformer())
                .compose(Api.getScheduler()).subscribe(new StringSubscriber<String>() {
            @Override
            protected void onNetError(NetError error) {
                callback.onUploadFail(error.getType(), error.getMessage());
            }

            @Override
            public void onNext(String msg) {
                RosebarLogin.GetFileUploadTokenAns resultPB = CommonUtils
                        .converterJson2Pb(msg, RosebarLogin.GetFileUploadTokenAns.class);
                // Null means the response string could not be converted to GetFileUploadTokenAns,
                // which is reported as type -1.
                if (resultPB == null) {
                    callback.onUploadFail(-1, "请求错误");
                    return;
                }
                // A nonzero result code becomes the failure type, and the server's result string
                // becomes the message.
                if (resultPB.getResultCode() != 0) {
                    callback.onUploadFail(resultPB.getResultCode(), resultPB.getResultString());
                    return;
                }
                // When the server flags the file as existing (value 1), nothing is uploaded and
                // onUploadOk gets the existing URL with an empty key.
                if (CommonUtil.equal(resultPB.getFileHaveExist(), 1)) {
                    callback.onUploadOk(resultPB.getFileExistUrl(), "");
                } else {
                    // Sends the bytes captured from uploadFile with no explicit key, the
                    // server-issued token and no upload options.
                    uploadManager.put(data, null, resultPB.getFileUploadToken(),
                            new UpCompletionHandler() {

                                @Override
                                public void complete(String key, ResponseInfo info,
                                        JSONObject res) {
                                    // isOK covers only the transport result, so the body's
                                    // error_code decides between success and failure.
                                    if (info.isOK()) {
                                        XLog.i("qiniu", "Upload Success");
                                        try {
                                            // A missing body is raised as a JSONException so it
                                            // takes the same -1 path as a malformed body, which
                                            // includes missing error_code, url or path fields.
                                            if (res == null) {
                                                throw new JSONException("empty body");
                                            }
                                            int errorCode = res.getInt("error_code");
                                            if (errorCode == 0) {
                                                callback.onUploadOk(res.getString("url"),
                                                        res.getString("path"));
                                            } else {
                                                callback.onUploadFail(errorCode, res.toString());
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            callback.onUploadFail(-1, "请求错误");
                                        }
                                    } else {
                                        XLog.i("qiniu", "Upload Fail");
                                        // On transport failure the HTTP status code is used as the
                                        // failure type.
                                        callback.onUploadFail(info.statusCode, info.toString());
                                    }
                                    XLog.i("qiniu", key + ",\r\n " + info + ",\r\n " + res);
                                }
                            }, null);
                }
            }
        });
    }
}
