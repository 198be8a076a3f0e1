/*
 * String values naming the lite and pro editions.
 */
package com.misatra.library;

public class VersionConstant {
    public static final String VERSION_LITE = "lite";
    public static final String VERSION_PRO = "pro";
}
