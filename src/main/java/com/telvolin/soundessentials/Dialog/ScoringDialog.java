/*
 * Shows a finished game's time beside a three-column grid of users, then, once a user is picked,
 * replaces the grid with that game's saved scores. The constructor only stores the context, game
 * name and time; onCreate styles the window and init wires the views. Taps reach onUserClick
 * through a listener attached to each grid child as it appears, which turns the tapped view back
 * into its adapter position. loadUsers runs in init and again on every focus gain, so the grid is
 * rebuilt from the database after other screens change the users.
 */
package com.telvolin.soundessentials.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.telvolin.soundessentials.DataBase.Database;
import com.telvolin.soundessentials.Model.UserModel;
import com.telvolin.soundessentials.R;
import com.telvolin.soundessentials.ViewAdapter.ScoringDetailAdapter;
import com.telvolin.soundessentials.ViewAdapter.ScoringDialogAdapter;

import java.util.List;

/**
 * Saves a finished game's time under a picked user, then shows that game's ranked times. Row 0 of
 * the user list is the add-user card.
 */
public class ScoringDialog extends Dialog {
    private Context context;
    /**
     * activityName both tags the saved score and selects which scores are listed; time is shown
     * and saved exactly as the caller passed it.
     */
    private String activityName, time;
    private Database database;
    /**
     * Must stay the same list the grid's adapter was built from, because onUserClick indexes it by
     * the grid position.
     */
    private List<UserModel> userList;
    /**
     * recyclerView is the user grid and recyclerView_score the score list; only one of them is
     * made visible after a pick.
     */
    private RecyclerView recyclerView, recyclerView_score;

    public ScoringDialog(Context context, String activityName, String time) {
        super(context);
        this.context = context;
        this.activityName = activityName;
        this.time = time;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.animationdialog;
        setContentView(R.layout.dialog_scoring);
        init();
    }

    private void init() {
        database = new Database(context);
        ((TextView) findViewById(R.id.tv_time)).setText("Time: " + time);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView_score = (RecyclerView) findViewById(R.id.recyclerView_score);
        // Three columns, so position 0 (the add-user card) sits in the top-left cell.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView_score.setLayoutManager(new LinearLayoutManager(context));

        // ScoringDialogAdapter has no click hook, so each row gets one when it is added.
        final View.OnClickListener rowClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) when the view has
                // no known position; onUserClick's two branches test 0 and above 0, so -1 does
                // nothing.
                onUserClick(recyclerView.getChildAdapterPosition(v));
            }
        };
        // Every child that attaches, including recycled ones, gets the listener again, so each
        // visible cell is clickable; nothing is needed on detach because attaching resets it.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(rowClick);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        // Called after the attach listener is registered, so the first cells laid out for this
        // adapter already get the click listener.
        loadUsers();

        findViewById(R.id.btnEditUser).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EditUserDialog(context).show();
            }
        });
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void loadUsers() {
        userList = database.getUserData();
        // A new adapter replaces the old one each time, and userList is reassigned first, so
        // positions and the list always match.
        recyclerView.setAdapter(new ScoringDialogAdapter(context, userList));
    }

    private void onUserClick(int position) {
        if (position == 0) {
            context.startActivity(new Intent(context, AddUserActivity.class));
        } else if (position > 0) {
            // Any position above 0 maps straight to userList, e.g. the third cell (position 2)
            // saves under userList.get(2).
            UserModel user = userList.get(position);
            // The score row stores the user's id, first name and image location together with this
            // game's name and time.
            database.insertScoringData(user.getUserid(), user.getFirstName(), activityName, time, user.getImageLocation());
            // Hiding the grid stops further taps on it, so one pick inserts one score.
            recyclerView.setVisibility(View.GONE);
            recyclerView_score.setVisibility(View.VISIBLE);
            // The score list is read after the insert, so the time just saved is included.
            recyclerView_score.setAdapter(new ScoringDetailAdapter(context, database.getScoreData(activityName)));
        }
    }

    /**
     * Focus comes back after AddUserActivity or EditUserDialog closes: the user list is reloaded.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The fullscreen and hide-navigation flags are applied again on every focus change to keep
        // the system bars hidden in this dialog's window.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Reloading only when focus is gained avoids a database read when the dialog loses focus
        // to another window.
        if (hasFocus) {
            loadUsers();
        }
    }
}
