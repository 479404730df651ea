package com.telnovel.tudcsdk.midcore.listener;

/**
 * Receives system messages of the middle layer; returns true when the message was handled.
 */
public interface TUDCHttpSysListener {
    public boolean TUDCHttpSysMsgProc(int msg, Object wParam, int lParam);
}
