/*
 * Exercises the backup, media and database helpers on Robolectric's application. This covers CSV
 * backup and restore of users and scores, recording and playback through MediaHelper, and the
 * licence counter, remarks and sentence-sound log in Database. The backup files are found by a
 * name pattern in the external-storage backup folder, because each name starts with a run of
 * digits. The media test installs a Robolectric media-info provider, so each playback can be
 * observed without real audio.
 */
package com.telvolin.soundessentials;

import android.app.Application;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;

import com.telvolin.soundessentials.DataBase.Database;
import com.telvolin.soundessentials.Helper.BackUp;
import com.telvolin.soundessentials.Helper.MediaHelper;
import com.telvolin.soundessentials.Model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Backup writes the users and scores CSVs (score rows in the header's columns, readable again); restoring the users file brings deleted users back, one with no gender too. */
    @Test
    public void backUpWritesCsvAndRestoresUsers() throws Exception {
        Database db = new Database(app);
        // Noor is saved with an empty gender, so the CSV line and the restore both have to keep a
        // trailing empty column.
        db.insertUserData_DB("Ann", "5", "avatar_four", "Female");
        db.insertUserData_DB("Noor", "6", "avatar_five", "");
        db.insertUserData_DB("Pat", "7", "avatar_six", "Male");
        db.insertScoringData("1", "Ann", "Match", "00:30", "avatar_four");
        BackUp backUp = new BackUp(app);
        backUp.BackupUserProfileData();
        backUp.BackupUserScoreData();

        File users = backupFile(" User Profile Backup.csv");
        // Users are written comma-separated under a header row, and an empty gender becomes a line
        // that ends in a comma.
        assertEquals(Arrays.asList("userid,firstname,age,imageurl,gender", "1,Ann,5,avatar_four,Female",
                "2,Noor,6,avatar_five,", "3,Pat,7,avatar_six,Male"),
                Files.readAllLines(users.toPath(), StandardCharsets.UTF_8));
        List<String> scores = Files.readAllLines(backupFile(" User Score Backup.csv").toPath(), StandardCharsets.UTF_8);
        assertEquals(2, scores.size());
        // Score rows use semicolons. Only the header's leading columns are pinned, but the data
        // row is compared in full, with its empty fields and four bracketed empty lists.
        assertTrue(scores.get(0).startsWith("scoreid;userid;date;"));
        assertEquals("1;1;;;;Match;00:30;;;[];[];[];[];", scores.get(1));
        // Clearing the log first means only an exception logged while reading the score backup can
        // fail the next check.
        ShadowLog.clear();
        backUp.ReadUserScoreDataBackUp(backupFile(" User Score Backup.csv"));
        assertTrue(ShadowLog.getLogsForTag("Exception").isEmpty());

        // After the user rows are deleted, the restore reads the users CSV back in.
        db.deleteUserProfile();
        backUp.ReadUserProfileDataBackUp(users);
        List<UserModel> restored = db.getUserData();
        // The restored list holds four entries, with the three users at indexes 1 to 3; index 0 is
        // not checked here.
        assertEquals(4, restored.size());
        assertEquals("Ann", restored.get(1).getFirstName());
        assertEquals("Female", restored.get(1).getGender());
        assertEquals("", restored.get(2).getGender());
        assertEquals("Pat", restored.get(3).getFirstName());
    }

    /**
     * Returns the first file whose whole name is a run of digits followed by the suffix, such as
     * digits then " User Profile Backup.csv". It throws AssertionError when no name matches.
     */
    private static File backupFile(String suffix) {
        File[] files = new File(Environment.getExternalStorageDirectory(), "SoundsEssentials/Backup").listFiles();
        for (File f : files) {
            if (f.getName().matches("\\d+" + suffix)) {
                return f;
            }
        }
        throw new AssertionError("no backup file ending in" + suffix);
    }

    /** A recording goes to a timestamped .3gp that is listed, played back (last or given) and stopped; starting or playing again releases the recorder or player still running. */
    @Test
    public void mediaHelperRecordsListsAndPlays() {
        final List<DataSource> played = new ArrayList<>();
        // Each data source handed to a MediaPlayer is logged in order. Every source is given a 500
        // ms duration and no preparation delay, so playback starts at once.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                played.add(dataSource);
                return new ShadowMediaPlayer.MediaInfo(500, 0);
            }
        });
        MediaHelper helper = new MediaHelper(app);
        // A start followed at once by a stop still leaves one recording in the returned list.
        helper.recordingStart();
        List<String> recordings = helper.recordingStop();
        assertEquals(1, recordings.size());
        File file = new File(recordings.get(0));
        assertTrue(file.getName().matches("\\d+recording\\.3gp"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "AlphabetEssentials-VocabularyBuilder/AudioRecordings"),
                file.getParentFile());
        assertTrue(file.getParentFile().isDirectory());

        // An empty path plays the latest recording, which the last logged data source confirms.
        helper.recordingPlay("");
        assertTrue(helper.isPlayingAudio());
        assertEquals(DataSource.toDataSource(recordings.get(0)), played.get(played.size() - 1));
        helper.stopAudio();
        assertFalse(helper.isPlayingAudio());

        helper.recordingPlay("/sdcard/other.3gp");
        assertEquals(DataSource.toDataSource("/sdcard/other.3gp"), played.get(played.size() - 1));
        assertTrue(helper.isPlayingAudio());
        helper.stopAudio();
        assertFalse(helper.isPlayingAudio());

        assertTrue(helper.recordingStart());
        // The private recorder is read before the next start replaces it, so its state can be
        // checked afterwards. Starting again while it records must return true and leave this
        // recorder released.
        MediaRecorder recorder = ReflectionHelpers.getField(helper, "myAudioRecorder");
        assertTrue(helper.recordingStart());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        helper.recordingPlay("");
        // The same check for playback: the player started here must reach the END state once a
        // second playback begins.
        MediaPlayer player = ReflectionHelpers.getField(helper, "mediaPlayer");
        helper.recordingPlay("/sdcard/other.3gp");
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    /** Licence counters count unlicensed starts and reset; remarks go to the right score; getAllData logs missing sentence sounds. */
    @Test
    public void databaseLicenceRemarksAndSentenceCheck() throws Exception {
        Database db = new Database(app);
        // Each NotLicenced call adds one to the stored counter, and Licenced puts it back to 0.
        db.NotLicenced();
        db.NotLicenced();
        assertEquals(2, db.getLicenceCount());
        db.Licenced();
        assertEquals(0, db.getLicenceCount());

        db.insertScoringData("7", "Ann", "Match", "00:30", "avatar_four");
        // Score 1 belongs to user 7. After one remark for user 7 and one for user 8, only the
        // user-7 remark is read back, and a score with no remark reads as an empty string.
        db.insertRemarks("1", "Well done", "7");
        db.insertRemarks("1", "Not hers", "8");
        assertEquals("Well done", db.getRemarks("1"));
        assertEquals("", db.getRemarks("2"));

        ShadowLog.clear();
        db.getAllData();
        int rows = db.get_MatchTheSoundData("*", true, "").size();
        int summaries = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Miss")) {
            // getAllData logs under the tag "Miss". A message ending in "-" and the row count,
            // such as "-60" when there are 60 rows, counts as one row's summary, and there must be
            // exactly one per row.
            if (item.msg.endsWith("-" + rows)) {
                summaries++;
            }
        }
        assertEquals(rows, summaries);
    }
}
