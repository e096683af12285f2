/*
 * Settings for one exchange. proxyEnable defaults to true, which uses the system proxy.
 */
package com.calvevia.sdk.net;

public class HttpRequest {
  public String requestUrl;
  public String requestBody;
  public int readTimeout;
  public String userAgent;
  public boolean proxyEnable = true;
  public String method;
  public String contentType;
}
