package com.misatra.library;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.misatra.library.application.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        AppStart.reset();
    }

    @Test
    public void launcherOpensMainScreenWithSections() {
        Activity_Main main = AppStart.launch();
        ListView list = (ListView) main.findViewById(R.id.listView_main);
        assertEquals("lite", PreferencesHelper.getInstance(main).getVersion());
        assertEquals(5, main.mTabHost.getTabWidget().getTabCount());
        System.out.println("rows " + list.getAdapter().getCount());
    }
}
