/*
 * Plays the Swapping Cards game end to end on Robolectric: it is opened from the menu card, paged
 * through, run unpaid and paid, and driven through its settings and filter screens. Before each
 * test, a Robolectric DataSource transform captures every sound the game plays as its word, so a
 * page turn can be checked by the list of words heard. The static helpers open the menu, start
 * activities, click buttons that start a screen for a result, and page a ViewPager; they are
 * package-visible for other tests. Results from the settings and filter screens are handed back to
 * the game with receiveResult, as the platform would do after those screens finish.
 */
package com.telvolin.soundessentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolin.soundessentials.Activities.FilterActivity;
import com.telvolin.soundessentials.Activities.MainActivity;
import com.telvolin.soundessentials.Activities.Setting_SwappingActivity;
import com.telvolin.soundessentials.Activities.SwappingCardsActivity;
import com.telvolin.soundessentials.Dialog.AlertDialogBuyNow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import billing_utils.TestBilling;

@RunWith(RobolectricTestRunner.class)
public class KnowTheSoundTest {

    /**
     * Holds the words of the sounds played since setUp, in play order. The tests clear it so that
     * only one deck's sounds are compared.
     */
    private List<String> played;

    @Before
    public void setUp() throws Exception {
        played = recordSounds();
    }

    /**
     * Maps each asset in Audios to its word by the asset's start offset. It then installs a
     * transform that Robolectric calls with a descriptor and offset whenever a data source is
     * built from them; the transform logs the word for that offset and returns a key made of both.
     * The lookup relies on each audio asset having its own start offset.
     */
    static List<String> recordSounds() throws Exception {
        TestBilling.allowMedia();
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        final Map<Long, String> words = new HashMap<>();
        for (String file : assets.list("Audios")) {
            AssetFileDescriptor fd = assets.openFd("Audios/" + file);
            // replace drops the extension, so "Car.mp3" is stored as Car.
            words.put(fd.getStartOffset(), file.replace(".mp3", ""));
            fd.close();
        }
        final List<String> played = new ArrayList<>();
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            played.add(words.get(offset));
            return fd.toString() + offset;
        });
        return played;
    }

    /**
     * Builds the menu, lets 2 s of delayed main-looper work run, clicks the image button of each
     * pager child whose tag equals the card number, and returns the next started intent. When no
     * tag matches, that intent is null. Only pages the ViewPager has already created as children
     * are searched.
     */
    static Intent openFromMenu(int card) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ViewPager cards = main.findViewById(R.id.viewPager);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View view = cards.getChildAt(i).findViewById(R.id.ImageButton);
            // card is autoboxed to Integer, so only an Integer tag of the same value matches.
            if (view.getTag().equals(card)) {
                view.performClick();
            }
        }
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * setup runs create, start, post-create and resume and makes the activity visible; idling the
     * main looper then runs the work posted during startup.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Returns the intent the click started for a result. The tests pass it to the screen they
     * start and later to receiveResult.
     */
    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    /**
     * Moves to pages 1 through count minus 2, skipping page 0, which plays on opening, and the
     * last page, which ends the round. With 11 pages it visits 1 to 9, so the returned words cover
     * all ten card pages.
     */
    private String pageThrough(ViewPager pager) {
        for (int i = 1; i < pager.getAdapter().getCount() - 1; i++) {
            pager.setCurrentItem(i);
        }
        return played.toString();
    }

    /** An unpaid round from the menu plays each lite card and ends in the buy dialog; paid, the finish panel. */
    @Test
    public void round() throws Exception {
        Intent intent = openFromMenu(1);
        assertEquals(SwappingCardsActivity.class.getName(), intent.getComponent().getClassName());
        SwappingCardsActivity game = start(SwappingCardsActivity.class, intent);
        ViewPager pager = game.findViewById(R.id.hicvp);
        TextView counter = game.findViewById(R.id.tv_bottom_count);
        ImageView picture = pager.getChildAt(0).findViewById(R.id.img_item);
        // The picture arrives only after some real time has passed, so this polls up to 50 times,
        // 20 ms apart, idling the looper so the result gets posted before the drawable is checked.
        for (int i = 0; i < 50 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Car", ((TextView) pager.getChildAt(0).findViewById(R.id.txt_item)).getText().toString());
        assertTrue(picture.getDrawable() != null);
        assertEquals("1", counter.getText().toString());
        // The unpaid deck has 10 cards plus one last page, which makes 11 pages; the bottom
        // counter shows the 1-based card number.
        assertEquals(11, pager.getAdapter().getCount());
        assertEquals("[Car, Cat, Clap, Dog, Drum, Knock, Piano, Rain, Thunder, Train]", pageThrough(pager));
        assertEquals("10", counter.getText().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialogBuyNow);
        // Reaching the last page plays no sound, so the list stays at 10 words. Unpaid, it hides
        // the pager and shows the buy dialog instead of the finish panel.
        pager.setCurrentItem(10);
        assertEquals(10, played.size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialogBuyNow);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.GONE, game.findViewById(R.id.finish_layout).getVisibility());

        // A second game is started from the same intent and switched to paid. The latest dialog at
        // this point is kept so the test can show that ending the round opens no new one.
        SwappingCardsActivity paid = start(SwappingCardsActivity.class, intent);
        TestBilling.setPaid(paid);
        Dialog buy = ShadowDialog.getLatestDialog();
        pager = paid.findViewById(R.id.hicvp);
        // Paid, 20 cards plus the last page make 21 pages, and the finish panel shows only after 3
        // s of looper time.
        assertEquals(21, pager.getAdapter().getCount());
        pager.setCurrentItem(20);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, paid.findViewById(R.id.finish_layout).getVisibility());
        assertSame(buy, ShadowDialog.getLatestDialog());
        // Retry finishes this game and starts a fresh one at card 1; finish only ends the game.
        paid.findViewById(R.id.btn_retry).performClick();
        assertTrue(paid.isFinishing());
        SwappingCardsActivity again = start(SwappingCardsActivity.class, shadowOf(paid).getNextStartedActivity());
        assertEquals(View.VISIBLE, again.findViewById(R.id.hicvp).getVisibility());
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_bottom_count)).getText().toString());
        again.findViewById(R.id.btn_finish).performClick();
        assertTrue(again.isFinishing());
    }

    /** Settings and filter show the buy dialog unpaid; paid, random off orders the deck by word and the filter picks its cards. */
    @Test
    public void settingsAndFilter() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SwappingCardsActivity.class);
        SwappingCardsActivity game = start(SwappingCardsActivity.class, intent);
        Intent sent = click(game, R.id.img_btn_settings);
        Setting_SwappingActivity settings = start(Setting_SwappingActivity.class, sent);
        // Unpaid, the settings screen hides the timer and gesture buttons, and the random switch
        // opens the buy dialog instead of toggling.
        assertEquals(View.GONE, settings.findViewById(R.id.btn_timer).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.btn_gesture).getVisibility());
        settings.findViewById(R.id.btn_random).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy instanceof AlertDialogBuyNow);
        FilterActivity filter = start(FilterActivity.class, click(game, R.id.img_btn_filter));
        filter.findViewById(R.id.btn_filter_animals).performClick();
        // Picking a category unpaid opens a new buy dialog rather than reusing the one from
        // settings.
        assertNotSame(buy, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialogBuyNow);

        game = start(SwappingCardsActivity.class, intent);
        TestBilling.setPaid(game);
        sent = click(game, R.id.img_btn_settings);
        // The settings intent carries the paid state and the current random setting, which starts
        // out on.
        assertTrue(sent.getBooleanExtra("isPaid", false));
        assertTrue(sent.getBooleanExtra("setting_random", false));
        settings = start(Setting_SwappingActivity.class, sent);
        settings.findViewById(R.id.btn_random).performClick();
        // Back sends result code 1 with the new random value, once 2 s of looper time have run.
        settings.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, shadowOf(settings).getResultCode());
        assertFalse(shadowOf(settings).getResultIntent().getBooleanExtra("setting_random", true));
        // Clearing the words before the result is delivered lets pageThrough show only the rebuilt
        // deck. With random off the deck is ordered by word, so the 20 paid cards come in
        // alphabetical order.
        played.clear();
        shadowOf(game).receiveResult(sent, 1, shadowOf(settings).getResultIntent());
        ViewPager pager = game.findViewById(R.id.hicvp);
        assertEquals(21, pager.getAdapter().getCount());
        assertEquals("[Ambulance, Bell, Bicycle, Bird, Boat, Bus, Car, Cat, Clap, Cough, Cow, Cry, Cymbals, Dog, Drum, Duck, "
                + "Fire, Flute, Frog, Guitar]", pageThrough(pager));
        // The choice is saved in the SoundEssentials_Swapping preferences and sent again with the
        // next settings click.
        assertFalse(game.getSharedPreferences("SoundEssentials_Swapping", Context.MODE_PRIVATE).getBoolean("setting_random", true));
        assertFalse(click(game, R.id.img_btn_settings).getBooleanExtra("setting_random", true));

        sent = click(game, R.id.img_btn_filter);
        filter = start(FilterActivity.class, sent);
        filter.findViewById(R.id.btn_filter_animals).performClick();
        // Picking a category returns code 1 at once. The deck then shrinks to 12 animal cards plus
        // the last page, 13 pages, and tv_total shows 12.
        assertEquals(1, shadowOf(filter).getResultCode());
        played.clear();
        shadowOf(game).receiveResult(sent, 1, shadowOf(filter).getResultIntent());
        assertEquals(13, pager.getAdapter().getCount());
        assertEquals("12", ((TextView) game.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("[Bird, Cat, Cow, Dog, Duck, Frog, Horse, Lion, Owl, Pig, Rooster, Sheep]", pageThrough(pager));

        sent = click(game, R.id.img_btn_filter);
        filter = start(FilterActivity.class, sent);
        // All brings back the full deck; its result code is passed on exactly as the filter set
        // it.
        filter.findViewById(R.id.btn_filter_all).performClick();
        shadowOf(game).receiveResult(sent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        assertEquals(21, pager.getAdapter().getCount());
        assertEquals("20", ((TextView) game.findViewById(R.id.tv_total)).getText().toString());
    }
}
