/*
 * Instantiates the adapter class named in the settings through its no-argument constructor.
 * Reflective failures become IllegalStateException, and a class that doesn't implement
 * PluginProtocol fails the cast.
 */
package com.calvevia.sdk.plugin;

import com.calvevia.sdk.config.Configurationer;

public final class PluginFactory {
  /** Creates the channel adapter whose class the settings name. */
  public static PluginProtocol create() {
    String name = Configurationer.getInstance().getPlugin();
    try {
      return (PluginProtocol) Class.forName(name).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("channel adapter " + name + " cannot be created", e);
    }
  }
}
