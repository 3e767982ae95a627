package com.telvolin.soundessentials.Activities;

import android.os.Bundle;
import android.view.View;

import com.telvolin.soundessentials.DataBase.Database;
import com.telvolin.soundessentials.Model.SoundAppModel;
import com.telvolin.soundessentials.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Sound Hunt: Find the Sound played on a few words from each of three categories drawn at random,
 * so it needs no category filter.
 */
public class SoundHuntActivity extends FindTheSoundActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.img_btn_filter).setVisibility(View.GONE);
    }

    @Override
    protected String gameName() {
        return "Sound Hunt";
    }

    @Override
    protected int columns() {
        return 3;
    }

    @Override
    protected List<SoundAppModel> loadCards(Database database) {
        List<String> categories = new ArrayList<>(Arrays.asList("Animals", "Instruments", "Transport", "Nature", "Action"));
        Collections.shuffle(categories);
        return database.get_SoundHuntData(OrderType, categories, isPaid);
    }
}
