package com.telvolin.soundessentials.Activities;

import android.os.Bundle;
import android.view.View;

import com.telvolin.soundessentials.R;

/**
 * Know the Sound's settings: the random toggle of Find the Sound's screen alone.
 */
public class Setting_SwappingActivity extends Setting_FindTheSoundActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btn_timer).setVisibility(View.GONE);
        findViewById(R.id.btn_gesture).setVisibility(View.GONE);
    }
}
