/*
 * Declares no methods, so implementing it adds no callbacks.
 */
package com.evnetix.gywo.interfaces.home;

public interface onHomeClickListener {
}
