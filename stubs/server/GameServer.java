/*
 * Stand-in for the SDK's game server, on 127.0.0.1: at the port of the settings' server address,
 * and at port 80 for the tracking host that LogReporter names (which -Djdk.net.hosts.file maps to
 * 127.0.0.1). It checks the sign of signed requests, answers the login from the channel user that
 * it is sent, every pay return as unpaid and anything else with code 0; it prints and keeps what
 * it receives.
 */
package server;

import com.calvevia.sdk.config.Configurationer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class GameServer {
  /** Each request as "METHOD /path {decoded params}". */
  public static final List<String> received = new CopyOnWriteArrayList<>();
  private static final String SERVER = Configurationer.getInstance().getServer();
  private static final String KEY = Configurationer.getInstance().getGameKey();
  private static boolean started;

  public static synchronized void start() throws IOException {
    if (started) {
      return;
    }
    for (int port : new int[] {URI.create(SERVER).getPort(), 80}) {
      HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
      http.createContext("/", GameServer::handle);
      http.start();
    }
    started = true;
  }

  private static void handle(HttpExchange exchange) throws IOException {
    String method = exchange.getRequestMethod();
    String path = exchange.getRequestURI().getPath();
    Map<String, String> params = decode("GET".equals(method)
        ? exchange.getRequestURI().getRawQuery()
        : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    String answer;
    try {
      answer = answer(path, params).toString();
    } catch (JSONException e) {
      answer = "{\"code\":40000,\"msg\":\"" + e.getMessage() + "\"}";
    }
    String request = method + " " + path + " " + params;
    received.add(request);
    System.out.println("[game server] " + request + " -> " + answer);
    byte[] body = answer.getBytes(StandardCharsets.UTF_8);
    exchange.sendResponseHeaders(200, body.length);
    exchange.getResponseBody().write(body);
    exchange.close();
  }

  private static Map<String, String> decode(String form) {
    Map<String, String> params = new TreeMap<>();
    if (form != null && !form.isEmpty()) {
      for (String pair : form.split("&")) {
        String[] kv = pair.split("=", 2);
        params.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
      }
    }
    return params;
  }

  private static JSONObject answer(String path, Map<String, String> params) throws JSONException {
    String sign = params.remove("sign");
    if (sign != null) {
      StringBuilder plain = new StringBuilder();
      for (Map.Entry<String, String> entry : params.entrySet()) {
        plain.append(plain.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
      }
      if (!sign.equals(md5(plain + KEY))) {
        return reply(40001, "sign mismatch", null);
      }
    }
    if (params.containsKey("message")) {
      params.put("message", new String(Base64.getDecoder().decode(params.get("message")), StandardCharsets.UTF_8));
    }
    if (path.equals("/login")) {
      String user = new JSONObject(params.getOrDefault("data", "{}")).optString("user");
      if (user.isEmpty()) {
        return reply(40002, "unknown channel user", null);
      }
      String uid = params.get("sdk_channel") + "_" + user;
      return reply(0, "login success", new JSONObject()
          .put("uid", uid).put("token", md5(uid + KEY)).put("url", SERVER + "/game?uid=" + uid));
    }
    if (path.equals("/payreturn")) {
      return reply(0, "unpaid", new JSONObject().put("paid", false));
    }
    return reply(0, "ok", null);
  }

  private static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
    return new JSONObject().put("code", code).put("msg", msg).putOpt("data", data);
  }

  private static String md5(String s) {
    try {
      StringBuilder hex = new StringBuilder();
      for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
        hex.append(String.format("%02x", b));
      }
      return hex.toString();
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
