/*
 * Checks launches from the splash screen. The first launch loads the bundled data and then shows
 * the guide. After the guide's last page has been used, a later launch skips the guide and goes
 * straight to the main screen. The store singleton is reset before each test, and shownEnterButton
 * finds the enter button among the pager's pages.
 */
package com.zennotor.wolonge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zennotor.wolonge.data.LocalDataStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs A1 (splash and first-run data) and A2 (guide pages), from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Compared by class name with the activity that follow returns or with the component of the
     * next intent.
     */
    private static final String GUIDE = "com.zennotor.wolonge.activity.IndicatorActivity";
    private static final String MAIN = "com.zennotor.wolonge.activity.NewMainActivity";

    @Before
    public void freshStore() {
        // The store is a process-wide singleton; each test has a fresh app data folder.
        LocalDataStore.instance = null;
    }

    @Test
    public void firstStartLoadsTheDataThenShowsTheGuide() {
        Activity splash = AppRunner.launch();
        // The splash must show the app name before handing on.
        assertTrue(AppRunner.texts(splash.getWindow().getDecorView()).contains(splash.getString(R.string.app_name)));
        Activity guide = AppRunner.follow(splash);
        assertEquals(GUIDE, guide.getClass().getName());
        LocalDataStore store = LocalDataStore.getInstance();
        // These counts and the lookup of city 104 pin the exact data the first launch put into the
        // store.
        assertEquals(5, store.getProvinceCount());
        assertEquals(15, store.getCityCount());
        assertEquals(6, store.getIndustryCount());
        assertEquals(8, store.getProfessionCount());
        assertEquals("海淀区", store.getCityName("104"));
        // The first launch leaves init true in the common_data preferences.
        assertTrue(guide.getSharedPreferences("common_data", Context.MODE_PRIVATE).getBoolean("init", false));
    }

    @Test
    public void lastGuidePageEntersTheMainScreenAndLaterStartsSkipTheGuide() {
        Activity guide = AppRunner.follow(AppRunner.launch());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Jumps to the last of the four pages without animation; the wait gives the pager time to
        // lay that page out and show its enter button.
        pager.setCurrentItem(3, false);
        AppRunner.waitUntil(() -> shownEnterButton(pager) != null);
        shownEnterButton(pager).performClick();
        // Clicking enter must open the main screen and finish the guide, so back does not return
        // to it.
        assertEquals(MAIN, AppRunner.nextIntent(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The data is loaded and the guide was seen: the splash waits, then opens the main screen.
        Activity splash = AppRunner.launch();
        assertEquals(MAIN, AppRunner.nextIntent(splash).getComponent().getClassName());
    }

    /**
     * Returns the first visible enter button among the pager's current child pages. It skips pages
     * where the button is absent or hidden, and returns null while none is shown, which is the
     * condition waitUntil polls.
     */
    private static View shownEnterButton(ViewGroup pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View enter = pager.getChildAt(i).findViewById(R.id.enter_btn);
            if (enter != null && enter.getVisibility() == View.VISIBLE) {
                return enter;
            }
        }
        return null;
    }
}
