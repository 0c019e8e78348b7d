/*
 * Receives an upload's outcome: failure type and message, or URL and key.
 */
package com.mirirel.party.upload;

public interface UploadFileCallback {

    void onUploadFail(int type, String message);

    void onUploadOk(String url, String key);
}
