/*
 * A lazily created single container that passes each result to every registered listener, in the
 * order they were added, on the caller's thread.
 */
package com.calvevia.sdk.wrapper;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Hands every result of the SDK to the listeners that the game registered. */
public final class ChannelListenerContainer {
  public interface ChannelListener {
    void onResult(int code, String message, HashMap<String, Object> ext);
  }

  private static ChannelListenerContainer instance;
  /**
   * The list is copy-on-write, so a listener can be added during a dispatch without disturbing the
   * running loop. Duplicates aren't filtered, and a listener that throws stops the ones after it.
   */
  private final List<ChannelListener> listeners = new CopyOnWriteArrayList<>();

  public static synchronized ChannelListenerContainer getInstance() {
    if (instance == null) {
      instance = new ChannelListenerContainer();
    }
    return instance;
  }

  public void addListener(ChannelListener listener) {
    listeners.add(listener);
  }

  public void onResult(int code, String message, HashMap<String, Object> ext) {
    for (ChannelListener listener : listeners) {
      listener.onResult(code, message, ext);
    }
  }
}
