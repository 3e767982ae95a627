package com.telvolin.soundessentials.Activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.telvolin.soundessentials.R;
import com.telvolin.soundessentials.ViewAdapter.CardItem;
import com.telvolin.soundessentials.ViewAdapter.CardPagerAdapter;
import com.telvolin.soundessentials.ViewAdapter.ShadowTransformer;

import java.util.Arrays;
import java.util.List;

/**
 * The main menu: one card for each game and one for More Apps, and a button for the settings
 * panel.
 */
public class MainActivity extends AppCompatActivity {

    private RelativeLayout layout_main;
    private boolean isGameOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        layout_main = findViewById(R.id.layout_main);
        VideoView videoView = findViewById(R.id.videoView);
        ViewPager viewPager = findViewById(R.id.viewPager);
        final ImageButton img_btn_main_settings = findViewById(R.id.img_btn_main_settings);

        // The card names are the mipmaps of their pictures, in the order the adapter opens them.
        List<String> cardNames = Arrays.asList("card_find_the_sound", "card_know_the_sound",
                "card_match_the_sound", "card_sound_hunt", "card_more_apps");
        CardPagerAdapter cardPagerAdapter = new CardPagerAdapter(this, cardNames, layout_main, videoView);
        for (int i = 0; i < cardNames.size(); i++) {
            cardPagerAdapter.addCardItem(new CardItem());
        }
        ShadowTransformer shadowTransformer = new ShadowTransformer(viewPager, cardPagerAdapter);
        viewPager.setAdapter(cardPagerAdapter);
        viewPager.setPageTransformer(false, shadowTransformer);
        viewPager.setOffscreenPageLimit(cardNames.size());

        img_btn_main_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(MainActivity.this, img_btn_main_settings, getString(R.string.share_transition_name));
                    startActivity(intent, options.toBundle());
                } else {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Called by the card adapter when a game opens, after the reveal has filled the menu with the
     * game's colour.
     */
    public void onCallback() {
        isGameOpened = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from a game shows the menu's own background again instead of its colour.
        if (isGameOpened) {
            isGameOpened = false;
            layout_main.setBackgroundResource(R.color.menu_background);
        }
    }
}
