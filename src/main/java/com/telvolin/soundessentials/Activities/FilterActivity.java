/*
 * Lets the player pick one sound category and hands it back to the screen that launched it.
 * onCreate marks the toggle that matches the incoming "filter" extra. For a paid launch, onClick
 * writes the tapped toggle's category into that same launch intent and returns it with
 * RESULT_FIRST_USER, which is 1. For an unpaid launch it leaves the choice unsaved and shows the
 * buy dialog.
 */
package com.telvolin.soundessentials.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ToggleButton;

import com.telvolin.soundessentials.Dialog.AlertDialogBuyNow;
import com.telvolin.soundessentials.R;

/**
 * Category filter of the games. The chosen category ("*" for all) goes back in the launch intent's
 * "filter" extra with result code 1; unpaid, a choice shows the buy dialog instead.
 */
public class FilterActivity extends AppCompatActivity implements View.OnClickListener {

    // Index i of CATEGORIES belongs to filterButtons[i].
    private static final String[] CATEGORIES = {"*", "Animals", "Instruments", "Transport", "Nature", "Action"};
    /**
     * Filled in onCreate; onClick finds the tapped toggle here by identity to get its category.
     */
    private ToggleButton[] filterButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        filterButtons = new ToggleButton[]{
                findViewById(R.id.btn_filter_all),
                findViewById(R.id.btn_filter_animals),
                findViewById(R.id.btn_filter_instruments),
                findViewById(R.id.btn_filter_transport),
                findViewById(R.id.btn_filter_nature),
                findViewById(R.id.btn_filter_action),
        };
        ImageButton btn_close_filter = findViewById(R.id.btn_close_filter);
        btn_close_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The current filter is checked and can't be picked again, as on the level screen.
        String filter = getIntent().getStringExtra("filter");
        for (int i = 0; i < filterButtons.length; i++) {
            // A null or unknown filter extra matches no entry, so every toggle starts unchecked
            // and clickable.
            boolean isSelected = CATEGORIES[i].equals(filter);
            filterButtons[i].setChecked(isSelected);
            filterButtons[i].setClickable(!isSelected);
            filterButtons[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The launch intent is reused as the result, so its isPaid extra decides the branch and
        // the new filter overwrites the old one.
        Intent returnIntent = getIntent();
        if (returnIntent.getBooleanExtra("isPaid", false)) {
            for (int i = 0; i < filterButtons.length; i++) {
                if (filterButtons[i] == v) {
                    returnIntent.putExtra("filter", CATEGORIES[i]);
                }
            }
            setResult(RESULT_FIRST_USER, returnIntent);
            supportFinishAfterTransition();
        } else {
            ((ToggleButton) v).setChecked(false);
            AlertDialogBuyNow alertDialogBuyNow = new AlertDialogBuyNow(this, true);
            alertDialogBuyNow.setCancelable(false);
            alertDialogBuyNow.show();
        }
    }
}
