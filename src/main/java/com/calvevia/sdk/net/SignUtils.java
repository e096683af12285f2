/*
 * Builds signed query strings. encodeParams URL-encodes the values of k=v pairs. sign appends a
 * hex MD5 computed over the plain pairs plus the game key. encodeMessage turns text into Base64
 * without line breaks.
 */
package com.calvevia.sdk.net;

import android.net.Uri;
import android.util.Base64;

import com.calvevia.sdk.config.Configurationer;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SignUtils {
  /** The same k=v&.. pairs with each value URL-encoded. */
  public static String encodeParams(String s) {
    StringBuilder out = new StringBuilder();
    for (String pair : s.split("&")) {
      // For a pair without '=', indexOf gives -1, so eq is 0 and the whole pair is encoded.
      // role_name=Role One becomes role_name=Role%20One.
      int eq = pair.indexOf('=') + 1;
      if (out.length() > 0) {
        out.append('&');
      }
      out.append(pair, 0, eq).append(Uri.encode(pair.substring(eq)));
    }
    return out.toString();
  }

  /** The encoded pairs and the hex MD5 of the plain pairs followed by the game key. */
  public static String sign(String s) {
    try {
      byte[] digest = MessageDigest.getInstance("MD5")
          .digest((s + Configurationer.getInstance().getGameKey()).getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder();
      for (byte b : digest) {
        // %02x turns each byte, negative ones included, into two lower-case digits, so the digest
        // becomes 32 characters.
        hex.append(String.format("%02x", b));
      }
      return encodeParams(s) + "&sign=" + hex;
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  public static String encodeMessage(String s) {
    return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
  }
}
