/*
 * Holds a single process-wide int session status, written through setStatus.
 */
package com.evtaren.huizhengrentong.util;

/**
 * 保存本次会话的状态
 */
public class SessionHelper {
    private static int status;

    public static void setStatus(int status) {
        SessionHelper.status = status;
    }
}
