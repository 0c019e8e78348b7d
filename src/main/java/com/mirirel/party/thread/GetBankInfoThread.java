/*
 * Looks up the bank name for a card number by querying a remote card-check service and reports the
 * result through GetBankInfoListener. Each attempt appends a zero to the number. The loop stops on
 * a validated response, on an exception, or once the number exceeds 30 characters. The listener
 * runs on whatever thread executes run.
 */
package com.mirirel.party.thread;

import com.mirirel.party.ui.utils.CommonUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class GetBankInfoThread implements Runnable {
    private static String bankCheckUrl = "https://ccdcapi.alipay.com/validateAndCacheCardInfo.json?_input_charset=utf-8&cardBinCheck=true&cardNo=";
    private String cardNo;
    private GetBankInfoListener listener;
    private HttpClient httpClient;
    public GetBankInfoThread(String cardNo,GetBankInfoListener listener){
        this.cardNo = cardNo;
        this.listener = listener;
        httpClient = CommonUtils.getNewHttpClient();
    }
    @Override
    public void run() {
        boolean isFind = true;
        while (isFind){
            try {
                HttpGet getMethod = new HttpGet(bankCheckUrl+cardNo);
                HttpResponse response = httpClient.execute(getMethod);
                int status = response.getStatusLine().getStatusCode();
                // A non-200 reply gives no callback and moves on to the next padded number.
                if(status==200){
                    String strResult = EntityUtils.toString(response.getEntity());
                    JSONObject jsonObject = new JSONObject(strResult);
                    boolean success = jsonObject.getBoolean("validated");
                    if(success){
                        String bankName = jsonObject.getString("bank");
                        listener.onGetBankInfo(bankName);
                        isFind = false;
                    }else {
                        listener.onGetBankInfo("");
                    }
                }
                // Pad the card number and retry until it grows past 30 digits
                cardNo = cardNo+"0";
                // For a 16-digit number this allows 15 attempts: lengths 16 through 30 are
                // queried, and the 31-character one is not.
                if(cardNo.length()>30){
                    isFind = false;
                }
            } catch (Exception e) {
                // An exception, including a missing JSON key, stops the loop without calling the
                // listener.
                e.printStackTrace();
                isFind = false;
            }
        }
    }

    public interface GetBankInfoListener{
        void onGetBankInfo(String bankName);
    }
}
