/*
 * Synchronous GET helper for the app server. It uses the same base URL as ApiClient, so the tests'
 * base.url property applies here too. Results come back only through the callback, never as a
 * return value or a thrown exception; this method never calls onCancelled.
 */
package torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.splashdata.tokendata;

import torranix.funnyvideowhatsapp.funnyvideomaker.heaveninfo.appdata.rest.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP calls to the app's server, made on the caller's thread.
 */
public class CallAPI {

    public interface ResultCallBack {
        void onSuccess(int responseCode, String response);

        void onFailure(int responseCode, String errorMessage);

        void onCancelled();
    }

    /**
     * GETs the server's base URL plus path, sending token as the Authorization header when
     * withToken is set. A 2xx answer goes to onSuccess with its body; any other answer, or no
     * answer (code -1), to onFailure.
     */
    public static void callGet(String token, String path, boolean withToken, ResultCallBack callBack) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiClient.getBaseUrl() + path).openConnection();
            if (withToken) {
                connection.setRequestProperty("Authorization", token);
            }
            int code = connection.getResponseCode();
            // Integer division groups the status code: 204 gives 2 and succeeds, while 301 gives 3
            // and 404 gives 4, both failures.
            if (code / 100 != 2) {
                callBack.onFailure(code, connection.getResponseMessage());
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole body is read in 4 KB chunks before decoding, so a UTF-8 character split
            // across two chunks still decodes intact.
            try (InputStream input = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int count; (count = input.read(buffer)) != -1; ) {
                    body.write(buffer, 0, count);
                }
            }
            callBack.onSuccess(code, body.toString("UTF-8"));
        } catch (IOException e) {
            callBack.onFailure(-1, e.getMessage());
        }
    }
}
