/*
 * Shows a RulerView, with the ruler_bg drawable as its background, inside a ScrollView that fills
 * the screen, so a ruler longer than the screen can be scrolled.
 */
package com.normerio.misatra;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;

import com.misatra.library.R;
import com.misatra.library.RulerView;

/**
 * Full-screen ruler, built the way the Help tab builds one.
 */
public class RulerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RulerView rv = new RulerView(this);
		rv.setBackgroundResource(R.drawable.ruler_bg);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(rv);
		setContentView(scrollView);
	}
}
