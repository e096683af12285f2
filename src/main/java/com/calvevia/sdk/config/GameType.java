/*
 * The two game kinds. Configurationer picks TYPE_HTML only for the value html.
 */
package com.calvevia.sdk.config;

public enum GameType {
  TYPE_HTML,
  TYPE_NATIVE
}
