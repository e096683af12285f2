/*
 * Small string and map helpers used when building requests.
 */
package com.calvevia.sdk.utils;

import java.util.Map;
import java.util.TreeMap;

public final class CharUtils {
  /** k=v pairs by ascending key, joined with &, values as they are. */
  public static String getSortString(Map<String, Object> map) {
    StringBuilder out = new StringBuilder();
    // TreeMap sorts keys in natural order, capitals first, so APIVersion comes before message. A
    // null key throws, and a null value prints as null.
    for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
      if (out.length() > 0) {
        out.append('&');
      }
      out.append(entry.getKey()).append('=').append(entry.getValue());
    }
    return out.toString();
  }

  public static boolean isEmpty(String s) {
    return s == null || s.length() == 0;
  }

  public static void safelyPut(Map<String, Object> from, String key, Map<String, Object> to) {
    // Copies a key only if it is present, even when it maps to null. A null source map copies
    // nothing.
    if (from != null && from.containsKey(key)) {
      to.put(key, from.get(key));
    }
  }
}
