/*
 * Serializable holder for one integer result code, which starts at -1.
 */
package com.kernal.common;

import java.io.Serializable;

/**
 * DetectResult class
 *
 */
public class DetectResult implements Serializable {

    public int code = -1;
}
