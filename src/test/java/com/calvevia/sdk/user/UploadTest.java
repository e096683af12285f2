/*
 * Checks the SDK's uploads against GameServer. Each test triggers an upload and waits until the
 * expected request appears in GameServer.received, and where a callback logs, until the debug log
 * holds its line. Entries read METHOD path {params}, with keys sorted and values as the server
 * decoded them.
 */
package com.calvevia.sdk.user;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.calvevia.GameFunction;
import com.calvevia.sdk.SdkTestBase;
import com.calvevia.sdk.api.UrlConfig;
import com.calvevia.sdk.manager.ChannelSdkManager;
import com.calvevia.sdk.shield.RoleUpdater;
import com.calvevia.sdk.shield.ShieldManager;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest extends SdkTestBase {
  private static final String SERVER = "http://127.0.0.1:18080";

  private static void awaitRequest(String request) throws InterruptedException {
    await(request + " in " + GameServer.received, () -> GameServer.received.contains(request));
  }

  private static boolean logged(String message) {
    // Reads only the debug logger's tag, which is where the upload callbacks write.
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CalveviaDebug")) {
      if (item.msg.equals(message)) {
        return true;
      }
    }
    return false;
  }

  private static HashMap<String, Object> role() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("roleId", "r 1");
    params.put("level", 3);
    return params;
  }

  @Test
  public void reportsReachTheirAddresses() throws Exception {
    GameFunction.INSTANCE.channelRegister(new JSONObject().put("event", "register"));
    // A report is a GET carrying APIVersion and the event JSON as message. channelRealInformation
    // goes to the secondary report address instead.
    awaitRequest("GET /report {APIVersion=0.6.0, message={\"event\":\"register\"}}");
    GameFunction.INSTANCE.channelRealInformation(new JSONObject().put("name", "a b"));
    awaitRequest("GET /report/realinfo {APIVersion=0.6.0, message={\"name\":\"a b\"}}");
  }

  @Test
  public void realNameSendsOnlyItsFourKeys() throws Exception {
    HashMap<String, Object> ext = new HashMap<>();
    ext.put("uid", "demo_alice");
    ext.put("age", 20);
    ext.put("isAdult", true);
    ext.put("name", "Alice");
    // Code 1 sends nothing. Code 3 posts only age, birthday, isAdult and uid and drops name.
    // birthday is included because it was put into the map before that call.
    ChannelSdkManager.getInstance().onChannelRealName(1, "verifying", ext);
    ext.put("birthday", "2006-01-01");
    ChannelSdkManager.getInstance().onChannelRealName(3, "verified", ext);
    awaitRequest("POST /realname {age=20, birthday=2006-01-01, isAdult=true, uid=demo_alice}");
    await("real name callback", () -> logged("real name update success"));
    // A single recorded request proves that the first call sent nothing.
    assertEquals(1, GameServer.received.size());
  }

  @Test
  public void roleSyncerSendsEncodedParams() throws Exception {
    // The uploader is used directly, with setUrl called before upload.
    RoleSyncer syncer = new RoleSyncer();
    syncer.setUrl(SERVER + "/role/sync");
    syncer.upload(role(), new RoleManager.RoleSyncCallback(RoleManager.instance));
    // The entry shows r 1 decoded back to the value put in the map.
    awaitRequest("GET /role/sync {level=3, roleId=r 1}");
    await("role callback", () -> logged("role update success"));
  }

  @Test
  public void roleUpdaterSendsPlainParams() throws Exception {
    HashMap<String, Object> params = role();
    params.put("roleId", "r1");
    RoleUpdater updater = new RoleUpdater();
    updater.setUrl(SERVER + "/role/update");
    updater.upload(params, new ShieldManager.RoleUpdateCallback(ShieldManager.instance));
    awaitRequest("GET /role/update {level=3, roleId=r1}");
    await("role callback", () -> logged("role update success"));
  }

  @Test
  public void logReporterSendsToTheTrackingHost() throws Exception {
    // The log reporter adds APIVersion, and an empty msg is left out of the request, as the second
    // entry shows.
    LogReporter.log("http://game/page", 7, "boom");
    awaitRequest("GET /logstores/http-log/track {APIVersion=0.6.0, code=7, msg=boom, url=http://game/page}");
    LogReporter.log("http://game/page", 8, "");
    awaitRequest("GET /logstores/http-log/track {APIVersion=0.6.0, code=8, url=http://game/page}");
  }

  @Test
  public void failedUploadIsSentOnceMoreTwoMinutesLater() throws Exception {
    String reportUrl = UrlConfig.REPORT_URL;
    // The first report fails with status 500, and the retry receives the success reply.
    UrlConfig.REPORT_URL = replying("500 down", "200 {\"code\":0}");
    try {
      GameFunction.INSTANCE.channelRegister(new JSONObject().put("event", "register"));
      // Waits until the retry sits on the main looper with a delay, which shows the failure was
      // handled.
      await("retry scheduled",
          () -> !shadowOf(getMainLooper()).getNextScheduledTaskTime().equals(Duration.ZERO));
      // At 119 seconds the retry hasn't run yet. The sleep gives any upload started by the idling
      // time to log before the check.
      shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(119));
      Thread.sleep(500);
      assertFalse(logged("role update success"));
      // One more second reaches the two-minute delay, and the retried report succeeds, detected
      // through the same debug line the role tests wait for.
      shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
      await("retried report succeeds", () -> logged("role update success"));
    } finally {
      UrlConfig.REPORT_URL = reportUrl;
    }
  }
}
