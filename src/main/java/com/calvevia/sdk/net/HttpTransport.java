/*
 * Performs one blocking exchange over HttpURLConnection and stores the status and reason phrase in
 * fields that HttpClient reads right afterwards on the same thread. It returns the body only for
 * status 200 and null for any other status. Connection failures and timeouts surface as
 * IOException.
 */
package com.calvevia.sdk.net;

import com.calvevia.sdk.utils.CharUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/** One HTTP exchange: GET carries the body as the query, POST as the form body. */
public class HttpTransport {
  int status;
  String message;

  String exchange(HttpRequest request) throws IOException {
    boolean get = "GET".equals(request.method);
    String address = request.requestUrl;
    // An empty or null body adds no question mark, so the address stays exactly as given.
    if (get && !CharUtils.isEmpty(request.requestBody)) {
      address += "?" + request.requestBody;
    }
    URL url = new URL(address);
    HttpURLConnection connection = (HttpURLConnection)
        (request.proxyEnable ? url.openConnection() : url.openConnection(Proxy.NO_PROXY));
    try {
      connection.setRequestMethod(request.method);
      // The single timeout bounds both connecting and each read. A value of 0 means waiting
      // without limit.
      connection.setConnectTimeout(request.readTimeout);
      connection.setReadTimeout(request.readTimeout);
      if (request.userAgent != null) {
        connection.setRequestProperty("User-Agent", request.userAgent);
      }
      if (request.contentType != null) {
        connection.setRequestProperty("Content-Type", request.contentType);
      }
      // setDoOutput must be called before getOutputStream. A POST with a null body sends no body
      // at all.
      if (!get && request.requestBody != null) {
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
          out.write(request.requestBody.getBytes("UTF-8"));
        }
      }
      status = connection.getResponseCode();
      message = connection.getResponseMessage();
      // Any other status, even 201 or 204, is treated as a failure.
      if (status != HttpURLConnection.HTTP_OK) {
        return null;
      }
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      try (InputStream in = connection.getInputStream()) {
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
          body.write(buffer, 0, n);
        }
      }
      return body.toString("UTF-8");
    } finally {
      connection.disconnect();
    }
  }
}
