package com.misatra.library;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Host set-up: lets the framework's TabHost.TabSpec run, with CallThroughTabHost.
 */
@Implements(TabHost.TabSpec.class)
public class CallThroughTabSpec {
}
