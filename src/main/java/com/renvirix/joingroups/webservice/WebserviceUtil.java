/*
 * Makes one blocking JSON POST and reads the whole reply into memory as UTF-8 text. Because it
 * blocks, it must run off the main thread, where Android refuses network calls. Callers can tell a
 * failure from a reply only by the returned "123" string.
 */
package com.renvirix.joingroups.webservice;

import com.renvirix.joingroups.comman.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WebserviceUtil {

    /**
     * POSTs the JSON to the url and returns the response body, or "123" when the request fails.
     */
    public String postMethod(String json, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            // For HTTP error statuses of 400 and above, getInputStream throws an IOException, so
            // those replies also end in the catch and return "123".
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            AppLog.handleException("postMethod", e);
            return "123";
        }
    }
}
