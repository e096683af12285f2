/*
 * Stand-in for a channel's adapter, the channel's own sign-in that a game ships beside the SDK.
 * Its login data is the channel user that its caller signs in; it keeps what the SDK hands it.
 */
package channel;

import com.calvevia.sdk.plugin.PluginProtocol;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelAdapter implements PluginProtocol {
  private final JSONObject loginData = new JSONObject();
  public JSONObject serverData;
  public JSONObject ownLogin;

  public void signIn(String user) throws JSONException {
    loginData.put("user", user);
  }

  @Override
  public JSONObject getLoginData() {
    return loginData;
  }

  @Override
  public void loginDataCallback(JSONObject data) {
    serverData = data;
  }

  @Override
  public void ownLogined(JSONObject data) {
    ownLogin = data;
  }

  @Override
  public Map<String, Object> getLoginExt() {
    return null;
  }
}
