package com.normerio.misatra;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.misatra.library.Activity_Main;
import com.misatra.library.DBAapter;
import com.misatra.library.VersionConstant;
import com.misatra.library.application.MyApplication;
import com.misatra.library.application.PreferencesHelper;
import com.misatra.library.classes.SaxParserPList;
import com.misatra.library.classes.Species;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * The app's start: applies a pending reset, stores the version, loads the species and the stored
 * favourites, then opens the main screen.
 */
public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferencesHelper preferences = PreferencesHelper.getInstance(this);
		// Help > Reset only sets the flag; the first-use hints come back here, at the next start.
		if (preferences.getResetView()) {
			preferences.clearAll();
		}
		preferences.setVersion(VersionConstant.VERSION_LITE);

		// The handler reads localName, which only a namespace-aware parser fills in.
		SaxParserPList handler = new SaxParserPList();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(getAssets().open("species.plist"), handler);
		} catch (Exception e) {
			Log.e("Splash", "species data: " + e);
		}

		DBAapter dba = new DBAapter(this);
		dba.open();
		List<String> favourites = dba.getCommanName();
		dba.close();
		for (Species species : handler.speciesList) {
			species.setIsFavourite(favourites.contains(species.getCommanName()));
		}

		// FragmentSpecies starts a letter section wherever the first letter changes, so both lists
		// are sorted by the name they are shown under.
		List<Species> speciesCommon = new ArrayList<Species>(handler.speciesList);
		Collections.sort(speciesCommon, new Comparator<Species>() {
			@Override
			public int compare(Species arg0, Species arg1) {
				return arg0.getCommanName().compareTo(arg1.getCommanName());
			}
		});
		List<Species> speciesLatin = new ArrayList<Species>(handler.speciesList);
		Collections.sort(speciesLatin, new Comparator<Species>() {
			@Override
			public int compare(Species arg0, Species arg1) {
				return arg0.getLatinName().compareTo(arg1.getLatinName());
			}
		});
		MyApplication.setSpeciesCommonData(speciesCommon);
		MyApplication.setSpeciesLatinData(speciesLatin);

		MyApplication.initImageLoader(this);
		startActivity(new Intent(this, Activity_Main.class));
		finish();
	}
}
