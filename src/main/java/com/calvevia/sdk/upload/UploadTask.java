/*
 * An upload of a parameter map to the address set by setUrl, answered through UploadCallback. The
 * tests call setUrl first.
 */
package com.calvevia.sdk.upload;

import java.util.Map;

public interface UploadTask<T> {
  void upload(Map<String, Object> params, UploadCallback<T> callback);

  void setUrl(String url);

  interface UploadCallback<T> {
    void onSuccess(T data);

    void onFailure(int code, String msg);
  }
}
