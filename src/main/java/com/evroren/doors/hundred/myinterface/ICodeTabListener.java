package com.evroren.doors.hundred.myinterface;

/**
 * Listener for code entry and key card events.
 */
public interface ICodeTabListener {
    public void onCodeVerified();

    public void onKeyCardInsert();
}
