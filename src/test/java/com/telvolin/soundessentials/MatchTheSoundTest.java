/*
 * Drives the Match The Sound game under Robolectric, from the menu card through wrong and right
 * taps to the finish panel, then checks the level, filter and settings screens that the game opens
 * for a result. setUp hooks the shadow MediaPlayer so that every data source it is asked about is
 * logged in played. target() reads that log newest first to learn which board word the game
 * sounded last, so the tests can tap the right card without knowing the game's order. board()
 * forces a layout so view holders exist before words() and card() read them. choose() runs each
 * screen first unpaid, then paid, and feeds its result back into the game.
 */
package com.telvolin.soundessentials;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvolin.soundessentials.Activities.FilterActivity;
import com.telvolin.soundessentials.Activities.Level_MatchTheSound_Activity;
import com.telvolin.soundessentials.Activities.MainActivity;
import com.telvolin.soundessentials.Activities.MatchingCardsActivity;
import com.telvolin.soundessentials.Activities.Setting_MatchTheSoundActivity;
import com.telvolin.soundessentials.DataBase.Database;
import com.telvolin.soundessentials.Dialog.AlertDialogBuyNow;
import com.telvolin.soundessentials.Dialog.ScoringDialog;
import com.telvolin.soundessentials.Helper.AudioPlayHelper;
import com.telvolin.soundessentials.Model.SoundAppModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import billing_utils.TestBilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchTheSoundTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Log of every source the shadow MediaPlayer is asked about, in call order; JUnit builds a new
     * instance for each test, so each test starts with an empty log.
     */
    private final List<DataSource> played = new ArrayList<>();

    @Before
    public void setUp() {
        // Keys a descriptor's source by its offset alone, so a descriptor opened again for the
        // same asset in sound() gives a source equal to the one the game set, although the two
        // descriptor objects differ.
        DataSource.setFileDescriptorTransform((fd, offset) -> "apk@" + offset);
        // Each source given to any shadow MediaPlayer is logged before its media info is returned;
        // the info gives a 500 ms duration and no preparation delay, so playback can complete
        // while the looper idles.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
    }

    /** From menu card 2: 9 unpaid cards in 3 columns, a wrong tap, nine right ones, the finish panel, rank stars, buy and scoring dialogs. */
    @Test
    public void game() throws Exception {
        MainActivity menu = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two seconds of main-looper time let any delayed work the menu posted run before its
        // pager card is looked up by tag 2.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ((ViewPager) menu.findViewById(R.id.viewPager)).findViewWithTag(2).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The menu's started intent is reused to build the game, so the game sees whatever extras
        // the menu put on it.
        Intent sent = shadowOf(menu).getNextStartedActivity();
        assertEquals(MatchingCardsActivity.class.getName(), sent.getComponent().getClassName());
        // A stored 00:00 score puts an entry in the Match The Sound table before the game starts,
        // and the rank check at the end is computed against it.
        new Database(app).insertScoringData("1", "Ann", "Match The Sound", "00:00", "avatar_1");
        MatchingCardsActivity game = Robolectric.buildActivity(MatchingCardsActivity.class, sent).setup().get();
        game.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        ShadowLooper.idleMainLooper();
        RecyclerView board = board(game);
        assertEquals(9, board.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) board.getLayoutManager()).getSpanCount());
        // The texts are read once, so target() only picks among these nine words, while card()
        // reads the current texts on each call.
        List<String> words = words(board);
        String target = target(words);
        // Picks the first card unless it holds the asked word, and then the second: with words
        // [Dog, Cat, ...] and target Dog, Cat is tapped.
        View wrong = card(board, words.get(words.get(0).equals(target) ? 1 : 0));
        wrong.performClick();
        // The wrong tap shows up as the static AudioPlayHelper.player being set to the raw wrong
        // sound.
        assertEquals(R.raw.wrong, shadowOf(AudioPlayHelper.player).getSourceResId());
        View finish = game.findViewById(R.id.finish_layout);
        // Nine right taps clear the nine-card board, and finish must stay hidden before each one,
        // so it cannot appear early. After each tap, two idle seconds let the game ask for its
        // next sound, which target() then finds as the newest logged source.
        for (int i = 0; i < 9; i++) {
            assertEquals(View.GONE, finish.getVisibility());
            card(board, target(words)).performClick();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        assertEquals(View.VISIBLE, finish.getVisibility());
        String time = ((TextView) game.findViewById(R.id.tv_timer)).getText().toString();
        // The finish label must repeat the running timer's text after a Time: prefix; a timer
        // reading 00:12 gives Time: 00:12.
        assertEquals("Time: " + time, ((TextView) game.findViewById(R.id.tv_finish_Time)).getText().toString());
        // getRank is asked about this game's time against the stored rows and must give 1.
        assertEquals(1, new Database(app).getRank(time, "Match The Sound"));
        // Rank stars: only the right small star is expected to get a background.
        assertNotNull(game.findViewById(R.id.img_small_star_right).getBackground());
        assertNull(game.findViewById(R.id.img_small_star_left).getBackground());
        // While unpaid, finishing the game leaves the buy dialog as the latest dialog, and it must
        // be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialogBuyNow);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Retry then opens the scoring dialog.
        game.findViewById(R.id.btn_retry).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScoringDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Level: unpaid shows the buy dialog; paid, easy returns 4 and the board becomes 4 cards in 2 columns. */
    @Test
    public void level() throws Exception {
        MatchingCardsActivity game = startGame();
        Intent result = choose(game, R.id.img_btn_level, Level_MatchTheSound_Activity.class, R.id.btn_level_easy);
        // The easy button must return level 4; the fallback is 0, so a missing extra fails.
        assertEquals(4, result.getIntExtra("level", 0));
        RecyclerView board = board(game);
        // Once the result is fed back, the game rebuilds the board as 4 cards in 2 columns.
        assertEquals(4, board.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) board.getLayoutManager()).getSpanCount());
    }

    /** Filter: unpaid shows the buy dialog; paid, Animals returns filter=Animals and the board holds only animals. */
    @Test
    public void filter() throws Exception {
        MatchingCardsActivity game = startGame();
        Intent result = choose(game, R.id.img_btn_filter, FilterActivity.class, R.id.btn_filter_animals);
        assertEquals("Animals", result.getStringExtra("filter"));
        List<String> animals = new ArrayList<>();
        // Collects every word the database gives for Animals with these arguments; each of the
        // board's nine words must be among them.
        for (SoundAppModel model : new Database(app).get_MatchTheSoundData("Animals", true, "")) {
            animals.add(model.getWord());
        }
        List<String> words = words(board(game));
        assertEquals(9, words.size());
        // Appending an empty string turns the board words into the failure message, so a failed
        // check shows them.
        assertTrue(words + "", animals.containsAll(words));
    }

    /** Settings: unpaid shows the buy dialog; paid, the four toggles come back, are stored, hide the timer and cover the rebuilt board. */
    @Test
    public void settings() throws Exception {
        MatchingCardsActivity game = startGame();
        // Taps the four toggles in this order and then close, which is expected to return the
        // result.
        Intent result = choose(game, R.id.img_btn_settings, Setting_MatchTheSoundActivity.class, R.id.btn_uncover_cards,
                R.id.btn_hide_matched_cards, R.id.btn_random, R.id.btn_timer, R.id.btn_close_setting);
        // setting_random_changed must be set, because the random toggle was tapped.
        assertTrue(result.getBooleanExtra("setting_random_changed", false));
        SharedPreferences prefs = app.getSharedPreferences("SoundEssentials_MatchTheSound", 0);
        String[] keys = {"setting_uncover_cards", "setting_HideMatchedCards_changed", "setting_random", "setting_timer"};
        boolean[] values = {true, false, false, true};
        for (int i = 0; i < keys.length; i++) {
            // Each key is read with the opposite of its expected value as the fallback, so a key
            // missing from the result or the preferences fails instead of passing by default;
            // setting_timer, for example, falls back to false and must come back true.
            assertEquals(keys[i], values[i], result.getBooleanExtra(keys[i], !values[i]));
            assertEquals(keys[i], values[i], prefs.getBoolean(keys[i], !values[i]));
        }
        // The timer row is hidden once the result is handled.
        assertEquals(View.GONE, game.findViewById(R.id.timer_layout).getVisibility());
        RecyclerView board = board(game);
        // The board is laid out first; then four idle seconds let delayed card work run before the
        // first card's image is checked.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, board.getChildAt(0).findViewById(R.id.imageView_soundHunt).getVisibility());
    }

    private MatchingCardsActivity startGame() {
        // Built from a plain intent with no extras, unlike game(), which used the menu's intent;
        // idling once then runs the posted start-up work.
        MatchingCardsActivity game = Robolectric.buildActivity(MatchingCardsActivity.class,
                new Intent(app, MatchingCardsActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        return game;
    }

    /** Opens the screen by the game's button: unpaid, the first tap shows the buy dialog; paid, the taps give result 1, fed back. */
    private static Intent choose(Activity game, int button, Class<? extends Activity> screen, int... taps) throws Exception {
        // First pass, while unpaid: the screen is built from the intent the game's button started,
        // and its first tap must bring up the buy dialog, which is dismissed before paying.
        Robolectric.buildActivity(screen, tap(game, button)).setup().get().findViewById(taps[0]).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialogBuyNow);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        // From here on the game is marked paid, so the same taps are expected to go through.
        TestBilling.setPaid(game);
        // A second button tap gives a fresh intent, and receiveResult below matches its request
        // code against the game's pending request.
        Intent sent = tap(game, button);
        Activity shown = Robolectric.buildActivity(screen, sent).setup().get();
        for (int id : taps) {
            shown.findViewById(id).performClick();
        }
        // Every screen used here is expected to return result code 1.
        assertEquals(1, shadowOf(shown).getResultCode());
        // Delivers the screen's result to the game's onActivityResult, then idles so any work the
        // game posts in response has run before the caller checks the board.
        shadowOf(game).receiveResult(sent, 1, shadowOf(shown).getResultIntent());
        ShadowLooper.idleMainLooper();
        return shadowOf(shown).getResultIntent();
    }

    private static Intent tap(Activity game, int id) {
        game.findViewById(id).performClick();
        // getNextStartedActivityForResult removes the intent from the shadow's queue and returns
        // null when the click started nothing for a result, so a missed start ends here with a
        // NullPointerException.
        return shadowOf(game).getNextStartedActivityForResult().intent;
    }

    private static RecyclerView board(Activity game) {
        RecyclerView board = game.findViewById(R.id.recyclerView_Match_The_Sound);
        // Without this measure and layout the RecyclerView has bound no holders, and
        // findViewHolderForAdapterPosition would give null in words() and card(). The width is at
        // most 1080 and the height exactly 1920, and the whole board is expected to fit.
        board.requestLayout();
        board.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, board.getMeasuredWidth(), 1920);
        return board;
    }

    private static List<String> words(RecyclerView board) {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < board.getAdapter().getItemCount(); i++) {
            // Reads each card's text by adapter position; a position without a laid-out holder
            // throws here.
            View card = board.findViewHolderForAdapterPosition(i).itemView;
            words.add(((TextView) card.findViewById(R.id.txtSoundHunt)).getText().toString());
        }
        return words;
    }

    private static View card(RecyclerView board, String word) {
        // A word that is not on the board gives index -1, no holder and a NullPointerException;
        // the click goes to the card's container view.
        return board.findViewHolderForAdapterPosition(words(board).indexOf(word)).itemView.findViewById(R.id.container);
    }

    /** The board's word whose sound was asked last. */
    private String target(List<String> words) throws Exception {
        // Scans the log newest first and tries every board word against each logged source; with a
        // log of [Dog, Cat] and both words on the board, Cat is returned.
        for (int i = played.size() - 1; i >= 0; i--) {
            for (String word : words) {
                // Each word's asset is opened again and turned into a source through the setUp
                // transform, so equality compares only asset offsets.
                if (played.get(i).equals(sound(app.getAssets().openFd("Audios/" + word + ".mp3")))) {
                    return word;
                }
            }
        }
        // No logged source matches a board word, meaning the game asked for no sound the test can
        // see.
        throw new AssertionError("no word asked");
    }

    private static DataSource sound(AssetFileDescriptor fd) {
        // Goes through the transform set in setUp, so the key is apk@ followed by the asset's
        // start offset.
        return DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
    }
}
