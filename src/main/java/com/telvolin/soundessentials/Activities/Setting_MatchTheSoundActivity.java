package com.telvolin.soundessentials.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.telvolin.soundessentials.Dialog.AlertDialogBuyNow;
import com.telvolin.soundessentials.R;

/**
 * Match the Sound's settings: the timer and random toggles of Find the Sound's screen, with the
 * uncover-cards and hide-matched-cards toggles in place of the gesture one.
 */
public class Setting_MatchTheSoundActivity extends Setting_FindTheSoundActivity {
    private ToggleButton btn_uncover_cards, btn_hide_matched_cards;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_gesture).setVisibility(View.GONE);
        btn_uncover_cards = findViewById(R.id.btn_uncover_cards);
        btn_hide_matched_cards = findViewById(R.id.btn_hide_matched_cards);
        btn_uncover_cards.setVisibility(View.VISIBLE);
        btn_hide_matched_cards.setVisibility(View.VISIBLE);
        btn_uncover_cards.setChecked(getIntent().getBooleanExtra("setting_uncover_cards", false));
        btn_hide_matched_cards.setChecked(getIntent().getBooleanExtra("setting_HideMatchedCards_changed", true));
        btn_uncover_cards.setOnClickListener(this);
        btn_hide_matched_cards.setOnClickListener(this);
    }

    // The two toggles of this screen write their extras into the launch intent, which the base
    // class returns with the others.
    @Override
    public void onClick(View view) {
        if (view == btn_uncover_cards || view == btn_hide_matched_cards) {
            Intent returnIntent = getIntent();
            if (returnIntent.getBooleanExtra("isPaid", false)) {
                returnIntent.putExtra("setting_uncover_cards", btn_uncover_cards.isChecked());
                returnIntent.putExtra("setting_HideMatchedCards_changed", btn_hide_matched_cards.isChecked());
            } else {
                AlertDialogBuyNow alertDialogBuyNow = new AlertDialogBuyNow(this, true);
                alertDialogBuyNow.setCancelable(false);
                alertDialogBuyNow.show();
            }
        }
        super.onClick(view);
    }
}
