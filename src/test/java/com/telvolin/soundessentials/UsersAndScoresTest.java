/*
 * Tests the scoring dialog that a game's retry button opens: adding a user through
 * AddUserActivity, refusing blank and taken names, saving and ranking a finished time, and
 * renaming or deleting users from the edit list. openScoring() builds the game and opens the
 * dialog, and it must run first in each test because it sets the game field that tapRow() reads
 * started activities from. tapRow() clicks a row or a button inside it, and save() fills in and
 * submits an AddUserActivity built from a given intent. users() reads the user table straight from
 * the database to check what each step stored.
 */
package com.telvolin.soundessentials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvolin.soundessentials.Activities.MatchingCardsActivity;
import com.telvolin.soundessentials.DataBase.Database;
import com.telvolin.soundessentials.Dialog.AddUserActivity;
import com.telvolin.soundessentials.Dialog.ScoringDialog;
import com.telvolin.soundessentials.Model.ScoreModel;
import com.telvolin.soundessentials.Model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import billing_utils.TestBilling;

@RunWith(RobolectricTestRunner.class)
public class UsersAndScoresTest {
    /**
     * Set by openScoring(); tapRow() reads the next started activity from it, so it is null until
     * openScoring() has run.
     */
    private Activity game;

    private ScoringDialog openScoring() {
        TestBilling.allowMedia();
        // Built with no intent, then idled so its posted start-up work runs before retry is
        // tapped.
        game = Robolectric.buildActivity(MatchingCardsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        game.findViewById(R.id.btn_retry).performClick();
        ShadowLooper.idleMainLooper();
        // The cast throws if the latest dialog is anything other than the scoring dialog.
        return (ScoringDialog) ShadowDialog.getLatestDialog();
    }

    private Intent tapRow(Dialog dialog, int row, int button) {
        RecyclerView list = dialog.findViewById(R.id.recyclerView);
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        (button == 0 ? item : item.findViewById(button)).performClick();
        ShadowLooper.idleMainLooper();
        // Returns null when the tap started no activity from the game.
        return shadowOf(game).getNextStartedActivity();
    }

    private AddUserActivity save(Intent intent, String name) {
        // Each call builds a fresh screen from the same intent, so one add or edit intent can be
        // submitted several times, as the tests below do.
        AddUserActivity screen = Robolectric.buildActivity(AddUserActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edt_name)).setText(name);
        screen.findViewById(R.id.btn_save).performClick();
        return screen;
    }

    private static List<UserModel> users() {
        return new Database(RuntimeEnvironment.getApplication()).getUserData();
    }

    /** A finished game's save button: a user with an avatar is added from row 0 (a holder recycled between that card and a user row keeps nothing of the other), then tapping them saves the time and ranks it with that avatar. */
    @Test
    public void timeIsSavedUnderNewUserAndRanked() {
        ScoringDialog scoring = openScoring();
        String time = ((TextView) game.findViewById(R.id.tv_timer)).getText().toString();
        assertEquals("Time: " + time, ((TextView) scoring.findViewById(R.id.tv_time)).getText());
        Intent add = tapRow(scoring, 0, 0);
        assertEquals(AddUserActivity.class.getName(), add.getComponent().getClassName());

        AddUserActivity screen = Robolectric.buildActivity(AddUserActivity.class, add).setup().get();
        screen.findViewById(R.id.img_avatar).performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals(21, grid.getAdapter().getCount());
        // Picks grid position 1 with id 1, and the saved user is then expected to carry
        // avatar_thirtythree.
        grid.performItemClick(null, 1, 1);
        ((EditText) screen.findViewById(R.id.edt_name)).setText("Ann");
        screen.findViewById(R.id.btn_save).performClick();
        assertTrue(screen.isFinishing());
        // Index 1, because the list already holds one user before this one is added, as
        // emptyOrRepeatedNameIsRefused checks.
        assertEquals("avatar_thirtythree", users().get(1).getImageLocation());

        // The focus callback is called by hand, since nothing in this test gives focus back to the
        // dialog when the add screen finishes.
        scoring.onWindowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        RecyclerView userList = scoring.findViewById(R.id.recyclerView);
        RecyclerView.Adapter rows = userList.getAdapter();
        // One holder of view type 0 is bound to Ann's row and then to row 0, the add card; the add
        // card must show no name and no image, so nothing of Ann is left.
        RecyclerView.ViewHolder recycled = rows.createViewHolder(userList, 0);
        rows.bindViewHolder(recycled, 1);
        rows.bindViewHolder(recycled, 0);
        assertEquals("", ((TextView) recycled.itemView.findViewById(R.id.txt_Name)).getText().toString());
        assertNull(((ImageView) recycled.itemView.findViewById(R.id.profile_image)).getDrawable());
        // When the holder is bound back to Ann's row, it must have no background, so nothing of
        // the add card is left either.
        rows.bindViewHolder(recycled, 1);
        assertNull(recycled.itemView.getBackground());
        // Tapping Ann saves the game's time for her and swaps the user list for the ranked list.
        tapRow(scoring, 1, 0);
        RecyclerView ranked = scoring.findViewById(R.id.recyclerView_score);
        assertEquals(View.GONE, scoring.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(View.VISIBLE, ranked.getVisibility());
        // Idles so the ranked list lays out its rows before row 0 is read.
        ShadowLooper.idleMainLooper();
        View row = ranked.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ann", ((TextView) row.findViewById(R.id.score_detail_name)).getText().toString());
        assertEquals("Time: " + time, ((TextView) row.findViewById(R.id.score_detail_finish_time)).getText().toString());
        ImageView avatar = row.findViewById(R.id.score_detail_imageview);
        // The avatar name stored for Ann must turn into the mipmap drawable of the same name.
        assertEquals(R.mipmap.avatar_thirtythree, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        List<ScoreModel> scores = new Database(game).getScoreData("Match The Sound");
        assertEquals(1, scores.size());
        // The single score row belongs to the user added above, matched by id.
        assertEquals(users().get(1).getUserid(), scores.get(0).getUser_Id());
    }

    /** An empty (blank) name and a name already taken are refused with their messages, and nothing is added. */
    @Test
    public void emptyOrRepeatedNameIsRefused() {
        // The add intent is kept so that the same screen can be opened again for each attempt.
        Intent add = tapRow(openScoring(), 0, 0);
        // Two spaces count as an empty name.
        AddUserActivity screen = save(add, "  ");
        assertEquals("Please enter a name", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Still only the one user that existed before.
        assertEquals(1, users().size());

        // The first Ann is accepted; the second one below is refused and the count stays at 2.
        assertTrue(save(add, "Ann").isFinishing());
        screen = save(add, "Ann");
        assertEquals("This name already exists", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(2, users().size());
    }

    /** The edit button opens the users: edit renames in place (own name kept is fine, another's refused); delete asks, then removes the user and their scores. */
    @Test
    public void userIsRenamedThenDeletedWithScores() {
        Database db = new Database(RuntimeEnvironment.getApplication());
        db.insertUserData_DB("Ann", "5", "avatar_nine", "Female");
        db.insertUserData_DB("Cid", "6", "", "Male");
        // Read back to learn the ids the database gave them; index 0 is the user that already
        // existed, so Ann is at 1 and Cid at 2.
        List<UserModel> added = users();
        db.insertScoringData(added.get(1).getUserid(), "Ann", "Match The Sound", "00:30", "avatar_nine");
        db.insertScoringData(added.get(2).getUserid(), "Cid", "Match The Sound", "00:40", "");
        ScoringDialog scoring = openScoring();

        scoring.findViewById(R.id.btnEditUser).performClick();
        ShadowLooper.idleMainLooper();
        Dialog edit = ShadowDialog.getLatestDialog();
        // Row 0 of the edit list is Ann, as the rename checks below show; tapping its edit button
        // closes the list and opens the edit screen.
        Intent intent = tapRow(edit, 0, R.id.btn_edit_user);
        assertFalse(edit.isShowing());
        AddUserActivity screen = save(intent, "Cid");
        assertEquals("This name already exists", ShadowToast.getTextOfLatestToast());
        // The refused screen still shows Ann's stored gender.
        assertTrue(((RadioButton) screen.findViewById(R.id.radio_female)).isChecked());
        // Keeping her own name is accepted, and so is Bea after it.
        assertTrue(save(intent, "Ann").isFinishing());
        assertTrue(save(intent, "Bea").isFinishing());
        UserModel bea = users().get(1);
        assertEquals("Bea", bea.getFirstName());
        assertEquals("avatar_nine", bea.getImageLocation());
        assertEquals("Female", bea.getGender());
        // There are still three users, so editing renamed Ann in place and kept her avatar and
        // gender.
        assertEquals(3, users().size());

        scoring.findViewById(R.id.btnEditUser).performClick();
        ShadowLooper.idleMainLooper();
        edit = ShadowDialog.getLatestDialog();
        tapRow(edit, 0, R.id.btndelete_user);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(3, users().size());
        // The same row again, this time confirmed.
        tapRow(edit, 0, R.id.btndelete_user);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Bea and her score are gone, and only Cid's score remains.
        assertEquals(2, users().size());
        List<ScoreModel> scores = db.getScoreData("Match The Sound");
        assertEquals(1, scores.size());
        assertEquals("Cid", scores.get(0).getUser_name());
        // After the delete, the latest dialog must be showing and must list only Cid.
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        RecyclerView list = again.findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txt_Name);
        assertEquals("Cid", name.getText().toString());
    }
}
