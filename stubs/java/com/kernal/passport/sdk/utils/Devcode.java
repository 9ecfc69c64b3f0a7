/*
 * Stand-in for the ID-card reader SDK's licence key holder: no key is held.
 */
package com.kernal.passport.sdk.utils;

public class Devcode {
    public static String devcode = "";
}
