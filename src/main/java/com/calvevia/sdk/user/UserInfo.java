/*
 * Holds the uid, token and game page url. Each setter returns this, so the fields can be set in
 * one chain, and any field not set reads as null.
 */
package com.calvevia.sdk.user;

/** The user that the SDK server's login returned. */
public final class UserInfo {
  private String uid;
  private String token;
  private String url;

  public UserInfo uid(String uid) {
    this.uid = uid;
    return this;
  }

  public UserInfo token(String token) {
    this.token = token;
    return this;
  }

  public UserInfo url(String url) {
    this.url = url;
    return this;
  }

  public String getUid() {
    return uid;
  }

  public String getToken() {
    return token;
  }

  public String getUrl() {
    return url;
  }
}
