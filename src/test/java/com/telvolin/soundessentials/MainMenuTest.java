/*
 * Drives the main menu on Robolectric. It checks that the card pager opens each game and More
 * Apps, that the menu background changes while a game opens, that the settings panel closes, and
 * that the page transformer scales cards. Each test starts the menu through startMenu, which lets
 * 2 s of main-looper time pass so delayed startup work is done before any card is tapped. Cards
 * are found by their Integer position tags, and the menu background is read as a plain colour.
 */
package com.telvolin.soundessentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.telvolin.soundessentials.Activities.FindTheSoundActivity;
import com.telvolin.soundessentials.Activities.MainActivity;
import com.telvolin.soundessentials.Activities.MatchingCardsActivity;
import com.telvolin.soundessentials.Activities.SettingActivity;
import com.telvolin.soundessentials.Activities.SoundHuntActivity;
import com.telvolin.soundessentials.Activities.SwappingCardsActivity;
import com.telvolin.soundessentials.Dialog.DialogMoreApps;
import com.telvolin.soundessentials.ViewAdapter.CardPagerAdapter;
import com.telvolin.soundessentials.ViewAdapter.ShadowTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import billing_utils.TestBilling;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private ActivityController<MainActivity> startMenu() {
        TestBilling.allowMedia();
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return menu;
    }

    private static void tapCard(Activity menu, int position) {
        ViewPager pager = menu.findViewById(R.id.viewPager);
        // findViewWithTag compares the autoboxed position with tags anywhere under the pager, so
        // only cards the pager has already built can be tapped.
        pager.findViewWithTag(position).performClick();
    }

    private static int backgroundColour(Activity menu) {
        // Reads the layout's background colour, so the change while a game opens can be compared
        // as a plain int.
        return ((ColorDrawable) menu.findViewById(R.id.layout_main).getBackground()).getColor();
    }

    /** Cards 0-3 open their games (a quick second tap is ignored), back on the menu its own background shows again, and the settings cross closes its panel after the hide animation. */
    @Test
    public void cardsOpenGamesAndSettingsPanelOpensAndCloses() {
        ActivityController<MainActivity> controller = startMenu();
        MainActivity menu = controller.get();
        int menuColour = backgroundColour(menu);
        Class<?>[] games = {FindTheSoundActivity.class, SwappingCardsActivity.class,
                MatchingCardsActivity.class, SoundHuntActivity.class};
        for (int i = 0; i < games.length; i++) {
            tapCard(menu, i);
            // For card 0, a second card is tapped right away. Only one launch may follow, which
            // the assertNull after taking the first intent checks.
            if (i == 0) {
                tapCard(menu, 1);
            }
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent game = shadowOf(menu).getNextStartedActivity();
            assertEquals(games[i].getName(), game.getComponent().getClassName());
            // Each game must get through its own setup with the intent the menu sent, without
            // finishing at once.
            assertFalse(Robolectric.buildActivity(games[i].asSubclass(Activity.class), game).setup().get().isFinishing());
            assertNull(shadowOf(menu).getNextStartedActivity());
            // While a game opens, the menu shows another background. Running pause through resume,
            // as when the user comes back, must bring back the original colour.
            assertNotEquals(menuColour, backgroundColour(menu));
            controller.pause().stop().restart().start().resume();
            assertEquals(menuColour, backgroundColour(menu));
        }

        menu.findViewById(R.id.img_btn_main_settings).performClick();
        Intent sent = shadowOf(menu).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), sent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, sent).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The cross starts a hide animation, so the panel is still open right after the click and
        // finishes only after 2 s of looper time.
        settings.findViewById(R.id.imgBtnCross).performClick();
        assertFalse(settings.isFinishing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(settings.isFinishing());
    }

    /** Switching card scaling on and off while a card shows sets it to its raised and then its normal size. */
    @Test
    public void cardScalingSwitchesBetweenRaisedAndNormalSize() {
        ViewPager pager = startMenu().get().findViewById(R.id.viewPager);
        CardPagerAdapter cards = (CardPagerAdapter) pager.getAdapter();
        // A transformer is built on the live pager and its adapter. Turning scaling on raises the
        // shown card to 1.5 times, and turning it off returns it to 1, each checked after 2 s of
        // looper time to within 0.01.
        ShadowTransformer transformer = new ShadowTransformer(pager, cards);
        transformer.enableScaling(true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1.5f, cards.getCardViewAt(0).getScaleX(), 0.01f);
        transformer.enableScaling(false);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1f, cards.getCardViewAt(0).getScaleY(), 0.01f);
    }

    /** Card 4 shows More Apps with its four apps, and tapping one opens its store link. */
    @Test
    public void moreAppsListsFourAppsAndOpensLink() {
        MainActivity menu = startMenu().get();
        tapCard(menu, 4);
        ShadowLooper.idleMainLooper();
        // Card 4 opens a dialog rather than an activity, so it is read as the latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogMoreApps);
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        // All four rows must be laid out as children of the list, so getChildAt reaches each app's
        // name and price in list order.
        assertEquals(4, list.getChildCount());
        String[] names = new String[4];
        String[] prices = new String[4];
        for (int i = 0; i < 4; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.txt_app_name)).getText().toString();
            prices[i] = ((TextView) list.getChildAt(i).findViewById(R.id.txt_app_price)).getText().toString();
        }
        assertEquals(Arrays.asList("Articulation Essentials Pro", "Articulation Essentials Lite",
                "Alphabet Essentials Pro", "Alphabet Essentials Lite"), Arrays.asList(names));
        assertEquals(Arrays.asList("$9.99", "Free", "$4.99", "Free"), Arrays.asList(prices));

        // Tapping the third row, index 2, opens that app's store page through an ACTION_VIEW
        // intent whose data is the store link.
        list.getChildAt(2).performClick();
        Intent view = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.telvolin.alphabetessentials",
                view.getDataString());
    }
}
