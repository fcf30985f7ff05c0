// Stand-in for an analytics agent known only by its obfuscated name com.e.a.g (page pause and
// resume, configuration, error and event reports). It records nothing.
package com.e.a;

import android.content.Context;

import java.util.Map;

public class g {
    /** Configures the agent at start-up. */
    public static void a() {
    }

    /** Checks for configuration or updates at start-up. */
    public static void c(Context context) {
    }

    /** A screen is paused. */
    public static void a(Context context) {
    }

    /** A screen is resumed. */
    public static void b(Context context) {
    }

    /** Reports an error text. */
    public static void a(Context context, String error) {
    }

    /** Reports a named event with its values. */
    public static void a(Context context, String event, Map<String, String> values) {
    }
}
