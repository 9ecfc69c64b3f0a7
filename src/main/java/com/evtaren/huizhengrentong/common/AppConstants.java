package com.evtaren.huizhengrentong.common;

/**
 * 应用常量
 */
public class AppConstants {
    // 身份信息已上传
    public static final int SESSION_STATUS = 1;
    // 审核状态已改变
    public static final int STATUS_CHANGED = 2;
}
