package com.misatra.library;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host set-up: replaces Robolectric's own TabHost stand-in, which adds no tab views, so the
 * framework's TabHost runs.
 */
@Implements(TabHost.class)
public class CallThroughTabHost extends ShadowViewGroup {
}
