/*
 * Receives cancel and ensure events from a dialog, each tagged with an int flag.
 */
package com.evnetix.gywo.interfaces.dialog;

public interface DialogTokenCallback {

    void onCancelDialog(int flag);

    void onEnsureDialog(int flag);
}
