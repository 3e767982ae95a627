/*
 * Robolectric test that resolves the package's launch intent, checks it names MainActivity, then
 * builds that activity through setup and idles the main looper. It reads the ViewPager adapter's
 * card count and finds each card by its integer tag, checking the card is shown and that its
 * background was created from the expected mipmap.
 */
package com.telvolin.soundessentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telvolin.soundessentials.Activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import billing_utils.TestBilling;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** The manifest's launcher starts the main menu, which shows its five cards, each with its picture. */
    @Test
    public void launcherShowsFiveMenuCards() throws Exception {
        // Lets Robolectric's MediaPlayer load sounds, which must be in place before the activity
        // starts and creates players.
        TestBilling.allowMedia();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // The class is loaded from the resolved intent, so the activity built is the one the
        // manifest launches.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Runs work the activity posted during startup before its views are inspected.
        ShadowLooper.idleMainLooper();

        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        int[] pictures = {R.mipmap.card_find_the_sound, R.mipmap.card_know_the_sound,
                R.mipmap.card_match_the_sound, R.mipmap.card_sound_hunt, R.mipmap.card_more_apps};
        for (int i = 0; i < pictures.length; i++) {
            // findViewWithTag matches with equals, so the int is boxed to an Integer and the cards
            // must carry Integer tags 0 to 4.
            View card = pager.findViewWithTag(i);
            assertTrue("card " + i, card.isShown());
            // The shadow records which resource id the drawable was created from, so each card's
            // background is checked against its mipmap.
            assertEquals("card " + i, pictures[i],
                    Shadows.shadowOf(card.getBackground()).getCreatedFromResId());
        }
    }
}
