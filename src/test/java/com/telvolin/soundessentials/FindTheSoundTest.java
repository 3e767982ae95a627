/*
 * Robolectric tests that play the Find the Sound and Sound Hunt games to the end and drive Find
 * the Sound's settings screen. Helpers imported from KnowTheSoundTest record played sounds, open a
 * game from the menu and start activities. board lays the card RecyclerView out at a fixed size
 * and maps each card's word to its clickable container. playToFinish makes one wrong tap, then
 * taps cards in the order their sounds played, checking each card hides, the finish layout appears
 * and the buy dialog shows.
 */
package com.telvolin.soundessentials;

import static com.telvolin.soundessentials.KnowTheSoundTest.click;
import static com.telvolin.soundessentials.KnowTheSoundTest.openFromMenu;
import static com.telvolin.soundessentials.KnowTheSoundTest.recordSounds;
import static com.telvolin.soundessentials.KnowTheSoundTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvolin.soundessentials.Activities.FindTheSoundActivity;
import com.telvolin.soundessentials.Activities.Setting_FindTheSoundActivity;
import com.telvolin.soundessentials.Activities.SoundHuntActivity;
import com.telvolin.soundessentials.DataBase.Database;
import com.telvolin.soundessentials.Dialog.AlertDialogBuyNow;
import com.telvolin.soundessentials.Model.SoundAppModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import billing_utils.TestBilling;

@RunWith(RobolectricTestRunner.class)
public class FindTheSoundTest {

    /**
     * Entries are compared with the words on the cards and used as keys into board's map, so each
     * entry names a card; entries are added in the order the sounds play.
     */
    private List<String> played;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so every test starts with its own empty record.
        played = recordSounds();
    }

    private static Map<String, View> board(Activity game) {
        RecyclerView board = game.findViewById(R.id.recyclerView_Match_The_Sound);
        // A fixed 1080x1920 measure and layout makes the RecyclerView create its child cards
        // before getChildCount is read.
        board.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 1080, 1920);
        Map<String, View> cards = new HashMap<>();
        for (int i = 0; i < board.getChildCount(); i++) {
            View card = board.getChildAt(i);
            // Keyed by the card's word, so two cards with the same word would collapse into one
            // entry and fail the size check in playToFinish.
            cards.put(((TextView) card.findViewById(R.id.txtSoundHunt)).getText().toString(), card.findViewById(R.id.container));
        }
        return cards;
    }

    private void playToFinish(Activity game, int count) {
        Map<String, View> cards = board(game);
        assertEquals(count, cards.size());
        View finish = game.findViewById(R.id.finish_layout);
        // Picks the first card that is not the current target, taps it once and stops; the wrong
        // card must stay visible.
        for (String word : cards.keySet()) {
            if (!word.equals(played.get(0))) {
                cards.get(word).performClick();
                // Advancing the clock two seconds runs the game's delayed steps, such as hiding a
                // found card and playing the next sound.
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                assertEquals(View.VISIBLE, cards.get(word).getVisibility());
                break;
            }
        }
        // Before each tap exactly found + 1 sounds have played: with found = 0 one sound has
        // played, its card is tapped and hidden, and the next sound brings the size to 2. After
        // the last tap no new sound plays, so the size stays at count.
        for (int found = 0; found < count; found++) {
            assertEquals(View.GONE, finish.getVisibility());
            assertEquals(found + 1, played.size());
            View card = cards.get(played.get(found));
            card.performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            assertEquals(View.GONE, card.getVisibility());
        }
        assertEquals(View.VISIBLE, finish.getVisibility());
        assertEquals(count, played.size());
        // With count sounds and count distinct cards, equal sets mean every card was the target
        // exactly once.
        assertEquals(cards.keySet(), new HashSet<>(played));
        // An unpaid game ends by showing the buy dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialogBuyNow);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A whole unpaid Find the Sound game from the menu: four cards, a wrong tap, then each sound found. */
    @Test
    public void findTheSound() throws Exception {
        // Menu card 0 is expected to open Find the Sound.
        Intent intent = openFromMenu(0);
        assertEquals(FindTheSoundActivity.class.getName(), intent.getComponent().getClassName());
        FindTheSoundActivity game = start(FindTheSoundActivity.class, intent);
        // This game hides the level button and shows the timer by default.
        assertEquals(View.GONE, game.findViewById(R.id.img_btn_level).getVisibility());
        assertEquals(View.VISIBLE, game.findViewById(R.id.timer_layout).getVisibility());
        playToFinish(game, 4);
        assertTrue(((TextView) game.findViewById(R.id.tv_finish_Time)).getText().toString().startsWith("Time: "));
    }

    /** A whole unpaid Sound Hunt game from the menu: two lite words from each of three categories. */
    @Test
    public void soundHunt() throws Exception {
        Intent intent = openFromMenu(3);
        assertEquals(SoundHuntActivity.class.getName(), intent.getComponent().getClassName());
        SoundHuntActivity game = start(SoundHuntActivity.class, intent);
        assertEquals(View.GONE, game.findViewById(R.id.img_btn_filter).getVisibility());
        Map<String, String> lite = new HashMap<>();
        // Builds a word-to-category map from the database rows the test treats as the lite word
        // set.
        for (SoundAppModel model : new Database(game).get_MatchTheSoundData("*", false, "")) {
            lite.put(model.getWord(), model.getCategory());
        }
        Map<String, Integer> categories = new HashMap<>();
        for (String word : board(game).keySet()) {
            // Stores 1 the first time a category appears and 2 after that, so a third word in the
            // same category would still show 2.
            categories.put(lite.get(word), categories.containsKey(lite.get(word)) ? 2 : 1);
        }
        // A null key would mean a board word missing from the lite set.
        assertFalse(categories.containsKey(null));
        // Six cards and three categories that each reached 2 mean exactly two words per category;
        // because the values are all equal, the map's iteration order does not matter.
        assertEquals("[2, 2, 2]", categories.values().toString());
        playToFinish(game, 6);
    }

    /** Settings open onto the game's shared settings icon and show the buy dialog unpaid; paid, the timer toggle hides and shows the timer, and the toggles are stored and sent back. */
    @Test
    public void settings() throws Exception {
        // Started directly rather than from the menu, because only the settings flow is under
        // test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FindTheSoundActivity.class);
        FindTheSoundActivity game = start(FindTheSoundActivity.class, intent);
        game.findViewById(R.id.img_btn_settings).performClick();
        // The recorded start also holds the options bundle, which carries the scene-transition
        // data.
        ShadowActivity.IntentForResult opened = shadowOf(game).getNextStartedActivityForResult();
        Intent sent = opened.intent;
        assertEquals(Setting_FindTheSoundActivity.class.getName(), sent.getComponent().getClassName());
        Setting_FindTheSoundActivity settings = start(Setting_FindTheSoundActivity.class, sent);
        Map<String, View> named = new HashMap<>();
        ((ViewGroup) settings.getWindow().getDecorView()).findNamedViews(named);
        // The first shared-element name sent with the transition must match a transition name in
        // the settings screen's view tree, or the shared icon has nothing to animate to.
        assertTrue(named.containsKey(ActivityOptions.fromBundle(opened.options).getSceneTransitionInfo().getSharedElementNames().get(0)));
        settings.findViewById(R.id.btn_timer).performClick();
        // Unpaid, the timer toggle shows the buy dialog instead of changing the setting.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialogBuyNow);

        // Marks the item bought inside the game and lets it refresh, so the next settings start
        // carries isPaid.
        TestBilling.setPaid(game);
        sent = click(game, R.id.img_btn_settings);
        assertTrue(sent.getBooleanExtra("isPaid", false));
        settings = start(Setting_FindTheSoundActivity.class, sent);
        settings.findViewById(R.id.btn_timer).performClick();
        settings.findViewById(R.id.btn_random).performClick();
        settings.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Going back from settings finishes the screen with result code 1 once the delayed steps
        // have run.
        assertEquals(1, shadowOf(settings).getResultCode());
        // Cleared so that the sounds played by the round the game rebuilds on receiving the result
        // are counted from zero.
        played.clear();
        // Delivers the settings result to the game as if returning from that screen.
        shadowOf(game).receiveResult(sent, 1, shadowOf(settings).getResultIntent());
        assertEquals(View.GONE, game.findViewById(R.id.timer_layout).getVisibility());
        // The board is rebuilt with four cards, and the first newly played sound is one of them.
        assertEquals(4, board(game).size());
        assertTrue(board(game).containsKey(played.get(0)));
        SharedPreferences prefs = game.getSharedPreferences("SoundEssentials_FindTheSound", Context.MODE_PRIVATE);
        // After one tap each, the stored values are true for setting_timer and false for
        // setting_random.
        assertTrue(prefs.getBoolean("setting_timer", false));
        assertFalse(prefs.getBoolean("setting_random", true));
        // A fresh game reads the stored setting and starts with the timer hidden.
        assertEquals(View.GONE, start(FindTheSoundActivity.class, intent).findViewById(R.id.timer_layout).getVisibility());

        sent = click(game, R.id.img_btn_settings);
        // The next settings start carries the stored toggles as extras.
        assertTrue(sent.getBooleanExtra("setting_timer", false));
        assertFalse(sent.getBooleanExtra("setting_random", true));
        settings = start(Setting_FindTheSoundActivity.class, sent);
        settings.findViewById(R.id.btn_timer).performClick();
        settings.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Passes the result code settings actually set; tapping the timer toggle a second time
        // makes the timer visible again.
        shadowOf(game).receiveResult(sent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        assertEquals(View.VISIBLE, game.findViewById(R.id.timer_layout).getVisibility());
    }
}
