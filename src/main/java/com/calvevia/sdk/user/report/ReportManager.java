/*
 * Turns a JSON event into a request parameter map and hands it to a fresh ReportUploader, choosing
 * one of two report URLs by type. getInstance creates the shared instance lazily without locking.
 */
package com.calvevia.sdk.user.report;

import com.calvevia.sdk.api.UrlConfig;
import com.calvevia.sdk.log.Logger;
import com.calvevia.sdk.net.SignUtils;
import com.calvevia.sdk.upload.UploadTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 上报数据入口类
 */
public final class ReportManager {

  private static ReportManager instance;

  public static ReportManager getInstance() {
    if (instance == null) {
      instance = new ReportManager();
    }
    return instance;
  }

  /**
   * 上报事件数据
   */
  public void reportEvent(JSONObject jsonObject, int type) {
    Map<String, Object> reportMap = new HashMap<>();
    try {
      reportMap.put("APIVersion", "0.6.0");
      reportMap.put("message", URLEncoder.encode(SignUtils.encodeMessage(jsonObject.toString()), "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    sendReport(reportMap, type);
  }

  /**
   * 发送数据
   */
  private void sendReport(Map<String, Object> params, int type) {
    // A new uploader per report keeps each report's retry state separate.
    UploadTask<String> uploader = new ReportUploader();
    UploadTask.UploadCallback callback = new UploadTask.UploadCallback() {
      @Override
      public void onSuccess(Object data) {
        Logger.debug().i("role update success");
      }

      @Override
      public void onFailure(int errorCode, String msg) {
        Logger.debug().i("role update failed code:" + errorCode + "msg" + msg);
      }
    };
    // Only type 0 uses REPORT_URL; any other value, such as 1 or -1, uses the secondary URL.
    if (type == 0) {
      uploader.setUrl(UrlConfig.REPORT_URL);
    } else {
      uploader.setUrl(UrlConfig.REPORT_URL_SECONDARY);
    }
    uploader.upload(params, callback);
  }
}
