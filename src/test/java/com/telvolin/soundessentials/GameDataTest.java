/*
 * Checks the card lists each game draws from the bundled word database, that each stored word has
 * a matching picture and sound, and that saved times are ranked. Each test builds its own Database
 * on the Robolectric application context. The ranking test relies on rows written by one Database
 * being read both by a second instance and by the first one after Close.
 */
package com.telvolin.soundessentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.telvolin.soundessentials.DataBase.Database;
import com.telvolin.soundessentials.Model.SoundAppModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The games get their boards: 9+ lite cards unpaid, 12 of one category paid, 2 lite words of each Sound Hunt category. */
    @Test
    public void gamesGetTheirCardsFromTheDatabase() {
        Database database = new Database(context);
        // With "*" and false, the lite deck is drawn from every category; the order clause is
        // random(), so only a lower bound of 9 cards is checked.
        assertTrue(database.get_MatchTheSoundData("*", false, "Order By random()").size() >= 9);

        List<SoundAppModel> match = database.get_MatchTheSoundData("Animals", true, "Order By random()");
        assertEquals(12, match.size());
        for (SoundAppModel card : match) {
            assertEquals("Animals", card.getCategory());
        }

        // Asked for 12 paid Transport cards, the call returns 13 entries: 12 Transport cards
        // ordered by word, then one more whose word is empty, which sits at index 12.
        List<SoundAppModel> swapping = database.get_SwappingData("Transport", true, 12, "Order By word");
        assertEquals(13, swapping.size());
        for (SoundAppModel card : swapping.subList(0, 12)) {
            assertEquals("Transport", card.getCategory());
        }
        assertEquals("", swapping.get(12).getWord());

        List<SoundAppModel> hunt = database.get_SoundHuntData("Order By random()",
                Arrays.asList("Nature", "Action", "Instruments"), false);
        Map<String, Integer> perCategory = new HashMap<>();
        for (SoundAppModel card : hunt) {
            // merge counts cards per category, so a category outside the three would show up as an
            // extra key and fail the map comparison.
            perCategory.merge(card.getCategory(), 1, Integer::sum);
        }
        Map<String, Integer> expected = new HashMap<>();
        expected.put("Nature", 2);
        expected.put("Action", 2);
        expected.put("Instruments", 2);
        assertEquals(expected, perCategory);
    }

    /** Every word of the database has its picture (mipmap by name) and its sound asset that openFd opens. */
    @Test
    public void everyWordHasItsPictureAndSound() throws Exception {
        // Paid and with no order clause, "*" returns the whole word table, 60 rows.
        List<SoundAppModel> all = new Database(context).get_MatchTheSoundData("*", true, "");
        assertEquals(60, all.size());
        for (SoundAppModel card : all) {
            String word = card.getWord();
            // The picture name is the word in lower case with spaces turned to underscores, so a
            // word "Ab Cd" looks up mipmap "ab_cd". getIdentifier returns 0 when there is no such
            // resource, and the word serves as the failure message.
            assertNotEquals(word, 0, context.getResources().getIdentifier(
                    word.toLowerCase().replaceAll(" ", "_"), "mipmap", context.getPackageName()));
            // openFd throws for an absent or compressed asset, so such a sound fails here, before
            // its length is checked.
            AssetFileDescriptor sound = context.getAssets().openFd("Audios/" + word + ".mp3");
            assertTrue(word, sound.getLength() > 0);
            sound.close();
        }
    }

    /** A fresh Database, never opened, ranks a time against scores saved earlier: the copy keeps saved rows and queries reopen. */
    @Test
    public void freshDatabaseRanksWithoutOpen() {
        Database scores = new Database(context);
        scores.insertScoringData("1", "Ann", "Match The Sound", "00:30", "");
        scores.insertScoringData("1", "Ann", "Match The Sound", "00:50", "");
        scores.insertScoringData("1", "Ann", "Sound Hunt", "00:10", "");
        // Closing first means both queries below must reopen the database, one on a new instance
        // and one on this closed one.
        scores.Close();
        // Of the two Match The Sound times, only 00:30 is below 00:45, which gives rank 1.
        assertEquals(1, new Database(context).getRank("00:45", "Match The Sound"));
        // 00:20 gets rank 0 because no Match The Sound time is below it, which shows that the
        // Sound Hunt row at 00:10 is not counted.
        assertEquals(0, scores.getRank("00:20", "Match The Sound"));
    }
}
