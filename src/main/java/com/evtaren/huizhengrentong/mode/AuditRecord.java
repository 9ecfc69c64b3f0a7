/*
 * Plain bean holding an audit check status and its check time, both kept as unparsed strings with
 * no validation in the setters.
 */
package com.evtaren.huizhengrentong.mode;

/**
 * AuditRecord class
 *
 */

public class AuditRecord {

    private String cCheckStatus;
    private String cCheckTime;

    public String getcCheckStatus() {
        return cCheckStatus;
    }

    public void setcCheckStatus(String cCheckStatus) {
        this.cCheckStatus = cCheckStatus;
    }

    public String getcCheckTime() {
        return cCheckTime;
    }

    public void setcCheckTime(String cCheckTime) {
        this.cCheckTime = cCheckTime;
    }
}
