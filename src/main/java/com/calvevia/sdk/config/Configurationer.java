/*
 * Loads the SDK's key-value settings once, in the constructor of the lazily created single
 * instance, and answers every getter from them. A getter returns null for a missing key. Nothing
 * reloads the file, although LoginTest edits the loaded Properties by reflection.
 */
package com.calvevia.sdk.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The SDK's settings, read once from calvevia_sdk.properties on the class path. */
public final class Configurationer {
  private static Configurationer instance;
  private final Properties settings = new Properties();

  private Configurationer() {
    try (InputStream in = Configurationer.class.getResourceAsStream("/calvevia_sdk.properties")) {
      settings.load(in);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  public static synchronized Configurationer getInstance() {
    if (instance == null) {
      instance = new Configurationer();
    }
    return instance;
  }

  public String getGame_appid() {
    return settings.getProperty("game_appid");
  }

  public String getChannel_id() {
    return settings.getProperty("channel_id");
  }

  public String getSdkchannel() {
    return settings.getProperty("sdkchannel");
  }

  public String getPackage_id() {
    return settings.getProperty("package_id");
  }

  /**
   * Only the exact value html selects TYPE_HTML. A missing value, or any other value including
   * HTML, gives TYPE_NATIVE.
   */
  public GameType getGameType() {
    return "html".equals(settings.getProperty("game_type")) ? GameType.TYPE_HTML : GameType.TYPE_NATIVE;
  }

  public String getServer() {
    return settings.getProperty("server");
  }

  public String getPlugin() {
    return settings.getProperty("plugin");
  }

  public String getGameKey() {
    return settings.getProperty("game_key");
  }

  /**
   * parseBoolean is true only for true in any letter case, so a missing key means false.
   */
  public boolean isDebug() {
    return Boolean.parseBoolean(settings.getProperty("debug"));
  }
}
