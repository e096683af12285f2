/*
 * Declares no methods, so implementing it adds nothing but the type.
 */
package com.calvevia.sdk.callback;

public interface ShieldListener {
}
