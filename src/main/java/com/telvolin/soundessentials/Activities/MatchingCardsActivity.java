/*
 * Runs a sound-matching card game: words are queried from Database, the first `level` of them
 * become cards in a grid, and the audio asset of one still-unmatched word is played for the player
 * to find. Matches reported through WordMatch drop that word from the shuffled itemsList and queue
 * the next sound. GameFinish stops the Chronometer, hides the board and shows stars from a rank
 * the database computes from the finishing time. Level, category filter and game settings are
 * picked in child activities started for result, and each accepted result is written to
 * SharedPreferences and rebuilds the board. Utils.version selects the billing flavour, which sets
 * isPaid for the query and the child screens; in the "Google" flavour the first load waits for the
 * inventory query.
 */
package com.telvolin.soundessentials.Activities;

import amazon_billing.MySku;
import amazon_billing.SampleIapManager;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import billing_utils.IabBroadcastReceiver;
import billing_utils.IabHelper;
import billing_utils.IabResult;
import billing_utils.Inventory;
import billing_utils.Purchase;

import com.amazon.device.iap.PurchasingService;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telvolin.soundessentials.Animations.MyBounceInterpolator;
import com.telvolin.soundessentials.DataBase.Database;
import com.telvolin.soundessentials.Dialog.AlertDialogBuyNow;
import com.telvolin.soundessentials.Dialog.ScoringDialog;
import com.telvolin.soundessentials.Helper.AudioPlayHelper;
import com.telvolin.soundessentials.Helper.OomExceptionHandler;
import com.telvolin.soundessentials.Interface.MatchTheSound_CorerctSound_Callback;
import com.telvolin.soundessentials.Model.SoundAppModel;
import com.telvolin.soundessentials.R;
import com.telvolin.soundessentials.Utils.Utils;
import com.telvolin.soundessentials.ViewAdapter.MatchTheSoundAdapter;
import com.plattysoft.leonids.ParticleSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Listens to its own buttons, receives match, finish and bounce events through
 * MatchTheSound_CorerctSound_Callback, and hears purchase-update broadcasts through
 * IabBroadcastReceiver.
 */
public class MatchingCardsActivity extends AppCompatActivity implements View.OnClickListener, MatchTheSound_CorerctSound_Callback, IabBroadcastReceiver.IabBroadcastListener {

    /**
     * Recreated by each setAdapter call; PlaySound reports the current word to it, so it must
     * exist before any sound plays.
     */
    private MatchTheSoundAdapter adapter;

    /**
     * Full query result in the order given by OrderType; only its first `level` rows are shown, so
     * the query must return at least `level` rows for getDataFromDataBase and UpdateSettingView to
     * index it.
     */
    private List<SoundAppModel> list;
    /**
     * Request codes matched in onActivityResult to tell the level, filter and settings screens
     * apart.
     */
    static final int Level_REQUEST = 3;  // The request code
    static final int Filter_REQUEST = 1;  // The request code
    static final int Setting_REQUEST = 2;  // The request code

    /**
     * Static handles to this game's preferences file, reassigned in every onCreate; the keys used
     * are level, filter, setting_random, setting_HideMatchedCards_changed, setting_uncover_cards
     * and setting_timer.
     */
    public static SharedPreferences sharedpreferences;
    public static SharedPreferences.Editor sharedpreferencesEditor;

    private AudioPlayHelper audioPlayHelper;
    /**
     * Opened by PlaySound for the current word, then consumed and closed by playSound, so
     * playSound must run right after a successful open.
     */
    private AssetFileDescriptor descriptor;
    /**
     * Words still to be matched, shuffled; index 0 is the word being played and the one the
     * adapter is told to expect, and a correct match removes it.
     */
    private List<String> itemsList;
    private boolean isMediaRelease=true;
    private ImageButton btn_retry, btn_finish;
    private ImageButton img_btn_play_voice, img_btn_settings, img_btn_filter, img_btn_done, img_btn_level;
    private LinearLayout layout_save, timer_layout;
    private Chronometer tv_timer;
    private Intent intent;
    private Random random;
    private long totalSeconds = 30;
    private ActivityOptions options = null;
    private ParticleSystem particleSystem;
    /**
     * Ordering clause passed to the database query; switched between random order and ordering by
     * the word column when the random setting changes.
     */
    private String OrderType = "Order By random()";
    /**
     * Becomes true on the first correct match; from then on onBackPressed does nothing.
     */
    private boolean isGameStart=false;
    /**
     * Chronometer base minus elapsed time at the last pause, so zero or negative; zero makes
     * onResume restart the clock from 00:00.
     */
    private long timeWhenStopped = 0;
    private RecyclerView recyclerView_Match_The_Sound;
    private MediaPlayer mplayer;
    /**
     * Game settings, overwritten from preferences in onCreate. setting_Timer being true hides the
     * clock and retry button; when false they are shown and the clock runs.
     */
    private boolean setting_Randnom=true,setting_Timer=false,setting_UncoverCards=false,setting_HideMatchedCards=true;
    private String filter_category="*";
    /**
     * Number of cards and words in play; setAdapter maps 4 to two columns, 9 to three and any
     * other value to four.
     */
    private int level = 9;
    /**
     * Set once GameFinish has run, so onResume no longer restarts the clock or replays a word.
     */
    private boolean isFinish=false;
    private boolean mIsPremium;
    private ImageView img_big_star, img_medium_star_left, img_small_star_left, img_medium_star_right, img_small_star_right;
    private Database database;


    private IabHelper mHelper;
    private SampleIapManager sampleIapManager;
    private IabBroadcastReceiver mBroadcastReceiver;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_the_sound);


        sharedpreferences = getSharedPreferences("SoundEssentials_MatchTheSound",
                Context.MODE_PRIVATE);
        sharedpreferencesEditor = sharedpreferences.edit();


        layout_save = findViewById(R.id.layout_save);
        recyclerView_Match_The_Sound = findViewById(R.id.recyclerView_Match_The_Sound);
        img_btn_play_voice = findViewById(R.id.img_btn_play_voice);
        img_btn_settings = findViewById(R.id.img_btn_settings);
        img_btn_filter = findViewById(R.id.img_btn_filter);
        img_btn_level = findViewById(R.id.img_btn_level);
        img_btn_done = findViewById(R.id.img_btn_done);
        tv_timer = findViewById(R.id.tv_timer);
        timer_layout = findViewById(R.id.timer_layout);
        btn_finish=findViewById(R.id.btn_finish);
        btn_retry=findViewById(R.id.btn_retry);

        Typeface typeface7 = Typeface.createFromAsset(getAssets(), "fonts/salina.ttf");
        tv_timer.setTypeface(typeface7);

        img_btn_play_voice.setOnClickListener(this);
        img_btn_settings.setOnClickListener(this);
        img_btn_filter.setOnClickListener(this);
        img_btn_done.setOnClickListener(this);
        img_btn_level.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        btn_retry.setOnClickListener(this);


        // Bounces the play button only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            BounceInterpolator();

        }

        // Restores the last chosen level, filter and settings; the field initialisers serve as
        // defaults on first launch.
        level = sharedpreferences.getInt("level", level);
        filter_category = sharedpreferences.getString("filter", filter_category);
        setting_Randnom = sharedpreferences.getBoolean("setting_random", setting_Randnom);
        setting_HideMatchedCards = sharedpreferences.getBoolean("setting_HideMatchedCards_changed", setting_HideMatchedCards);
        setting_UncoverCards = sharedpreferences.getBoolean("setting_uncover_cards", setting_UncoverCards);
        setting_Timer = sharedpreferences.getBoolean("setting_timer", setting_Timer);

        // Visibility follows the inverted meaning of setting_Timer: false shows the clock and
        // retry button, true hides them.
        if(!setting_Timer){

            timer_layout.setVisibility(View.VISIBLE);
            btn_retry.setVisibility(View.VISIBLE);

        }else{

            timer_layout.setVisibility(View.GONE);
            btn_retry.setVisibility(View.GONE);

        }
        // Created before any click can reach onClick, which plays the tick sound through it.
        audioPlayHelper = new AudioPlayHelper(getApplicationContext());

        // The clock starts running now; onResume then sets its base from timeWhenStopped, which is
        // zero on a fresh start.
        if (!setting_Timer) {
            StartTimer();
        }

        OomExceptionHandler.install(this);
        Utils.activityName="Match The Sound";


        // Chooses the billing path: "Google" defers loading to the inventory query, "AmazonLite"
        // loads free content, and any other value loads paid content.
        if (Utils.version.equals("Google")){

            Google_Billing();

        }
        else if (Utils.version.equals("AmazonLite")){

            isPaid = false;
            getDataFromDataBase(level, filter_category);

        }else{

            isPaid = true;
            getDataFromDataBase(level, filter_category);

        }

    }

    @Override
    public void onClick(View v) {
        // Every branch besides play, retry and finish plays a tick; the filter branch plays it
        // after launching the screen.
        switch (v.getId()) {
            case R.id.img_btn_play_voice:
                // Replays the current word (itemsList index 0) rather than advancing, and starts
                // the clock when it is shown.
                BounceInterpolator();
                PlaySound();
                if (!setting_Timer) {
                    StartTimer();
                }
                break;
            case R.id.img_btn_done:
                audioPlayHelper.PlaySound("tick");
                onDone();
                break;
            case R.id.img_btn_settings:
                audioPlayHelper.PlaySound("tick");
                openSettings();
                break;
            case R.id.img_btn_filter:
                onFilter();
                audioPlayHelper.PlaySound("tick");
                break;
            case R.id.btn_retry:
                // Shows the scoring dialog with the clock text as it reads now, such as 01:05,
                // without stopping the game.
                ScoringDialog scoringDialog = new ScoringDialog(MatchingCardsActivity.this, "Match The Sound", tv_timer.getText().toString());
                scoringDialog.setCancelable(false);
                scoringDialog.show();
                break;
            case R.id.btn_finish:
                finish();
                break;
            case R.id.img_btn_level:
                audioPlayHelper.PlaySound("tick");
                onChangeLevel();
                break;
        }
    }

    /**
     * Sends the current category and isPaid to the filter screen; its answer comes back in
     * onActivityResult under Filter_REQUEST.
     */
    private void onFilter() {


        intent = new Intent(this, FilterActivity.class);
        intent.putExtra("filter", filter_category);
        intent.putExtra("isPaid", isPaid);

        // Shared-element transitions need API 21, so older devices get a plain start with the same
        // request code; the level and settings screens follow the same pattern.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            options = ActivityOptions.makeSceneTransitionAnimation(this, (View) img_btn_filter, getString(R.string.filter_transition_name));
            startActivityForResult(intent, Filter_REQUEST, options.toBundle());

        } else {

            startActivityForResult(intent, Filter_REQUEST);

        }

    }

    /**
     * Sends the current level to the level screen; the chosen value returns under Level_REQUEST.
     */
    private void onChangeLevel() {

        intent = new Intent(this, Level_MatchTheSound_Activity.class);
        intent.putExtra("level", level);
        intent.putExtra("isPaid", isPaid);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            options = ActivityOptions.makeSceneTransitionAnimation(this, (View) img_btn_level, getString(R.string.level_matchthesound_transition_name));
            startActivityForResult(intent, Level_REQUEST, options.toBundle());

        } else {

            startActivityForResult(intent, Level_REQUEST);

        }

    }

    /**
     * Passes all four settings under the same keys used in preferences, plus isPaid; the edited
     * values return under Setting_REQUEST.
     */
    void openSettings() {

        intent = new Intent(this, Setting_MatchTheSoundActivity.class);
        intent.putExtra("setting_uncover_cards", setting_UncoverCards);
        intent.putExtra("setting_HideMatchedCards_changed", setting_HideMatchedCards);
        intent.putExtra("setting_random", setting_Randnom);
        intent.putExtra("setting_timer", setting_Timer);
        intent.putExtra("isPaid", isPaid);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            options = ActivityOptions.makeSceneTransitionAnimation(this, (View) img_btn_settings, getString(R.string.share_transition_name));
            startActivityForResult(intent, Setting_REQUEST, options.toBundle());

        } else {

            startActivityForResult(intent, Setting_REQUEST);

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Level_REQUEST) {

            if (resultCode == RESULT_FIRST_USER) {

                timeWhenStopped = 0;

                // Falls back to nine cards when the extra is missing, and persists the choice
                // before reloading.
                level = data.getIntExtra("level", 9);
                sharedpreferencesEditor.putInt("level", level);
                sharedpreferencesEditor.commit();

                // A null list means the first load has not happened yet, as in the "Google"
                // flavour before the inventory answers; that later load reads the updated level
                // field.
                if (list != null) {
                    getDataFromDataBase(level, filter_category);
                }

            }
        } else if (requestCode == Filter_REQUEST) {

            if (resultCode == RESULT_FIRST_USER) {

                timeWhenStopped = 0;
                FilterData(data);

            }

        } else if (requestCode == Setting_REQUEST) {

            if (resultCode == RESULT_FIRST_USER) {

                timeWhenStopped = 0;
                UpdateSettingView(data);
            }
        }

    }

    /**
     * Keeps the current level and reloads with the new category, so the category must yield at
     * least `level` words.
     */
    private void FilterData(Intent data) {

        filter_category = data.getStringExtra("filter");
        sharedpreferencesEditor.putString("filter", filter_category);
        sharedpreferencesEditor.commit();

        getDataFromDataBase(level, filter_category);

    }

    /**
     * Builds a fresh adapter over the shown rows and picks the grid width from the level field
     * rather than cardsCount; callers pass the field, so both agree. For example level 9 gives a
     * 3x3 grid and level 16 a 4x4 grid. It ends by playing the current word, so itemsList must
     * already be filled.
     */
    private void setAdapter(List<SoundAppModel> soundAppModelList, int cardsCount, boolean isUncovercards, boolean isHideMatchedCards, String filter_category) {

        adapter = new MatchTheSoundAdapter(this, soundAppModelList, cardsCount, isUncovercards, isHideMatchedCards, filter_category);
        RecyclerView.LayoutManager mLayoutManager;
        if (level == 4) {
            mLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        } else if (level == 9) {

            mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);

        } else {

            mLayoutManager = new GridLayoutManager(getApplicationContext(), 4);

        }

        recyclerView_Match_The_Sound.setLayoutManager(mLayoutManager);
        recyclerView_Match_The_Sound.setItemAnimator(new DefaultItemAnimator());
        recyclerView_Match_The_Sound.setAdapter(adapter);

        PlaySound();
    }

    /**
     * Reads the edited settings; missing extras default to clock hidden, random order, matched
     * cards hidden and cards covered.
     */
    private void UpdateSettingView(Intent data) {

        setting_Timer = data.getBooleanExtra("setting_timer", true);
        setting_Randnom = data.getBooleanExtra("setting_random", true);
        setting_HideMatchedCards = data.getBooleanExtra("setting_HideMatchedCards_changed", true);
        setting_UncoverCards = data.getBooleanExtra("setting_uncover_cards", false);
        boolean isRandomChanged = data.getBooleanExtra("setting_random_changed", false);
        data.getBooleanExtra("setting_HideMatchedCards_changed", false);
        // Only a change of the random setting needs a new query, because OrderType affects nothing
        // but row order.
        if (isRandomChanged) {

            if (setting_Randnom)
                this.OrderType = "Order By random()";
            else
                this.OrderType = "Order By word";

            getDataFromDataBase(level, filter_category);

        }

        // Runs for every accepted settings result so the new uncover and hide flags reach a new
        // adapter; when the order changed, this follows the rebuild getDataFromDataBase has just
        // made, and each rebuild plays the current word.
        setAdapter(list.subList(0, level), level, setting_UncoverCards, setting_HideMatchedCards, filter_category);

        if(!setting_Timer){

            timer_layout.setVisibility(View.VISIBLE);
            btn_retry.setVisibility(View.VISIBLE);

        }else{
            timer_layout.setVisibility(View.GONE);
            btn_retry.setVisibility(View.GONE);

        }


        // Saved after the view update so the next onCreate restores the same settings.
        sharedpreferencesEditor.putBoolean("setting_uncover_cards", setting_UncoverCards);
        sharedpreferencesEditor.putBoolean("setting_HideMatchedCards_changed", setting_HideMatchedCards);
        sharedpreferencesEditor.putBoolean("setting_random", setting_Randnom);
        sharedpreferencesEditor.putBoolean("setting_timer", setting_Timer);
        sharedpreferencesEditor.commit();


    }


    /**
     * Queries with the category, isPaid and OrderType, keeps the words of the first `level` rows
     * as itemsList, shuffles them and rebuilds the board. With level 4 and rows a, b, c, d, e the
     * cards are a to d and itemsList might become c, a, d, b, so c is played first. The level
     * parameter shadows the field; every caller passes the field.
     */
    void getDataFromDataBase(int level, String Categories) {


        Database db = new Database(getApplicationContext());
        list = db.get_MatchTheSoundData(Categories, isPaid, OrderType);
        itemsList = new ArrayList<>();
        for (int i = 0; i < level; i++) {

            itemsList.add(list.get(i).getWord());

        }
        Collections.shuffle(itemsList);
        setAdapter(list.subList(0, level), level, setting_UncoverCards, setting_HideMatchedCards, filter_category);
    }

    private void onDone() {

        finish();

    }


    private void StartTimer() {

        tv_timer.start();

    }


    @Override
    public void GameFinish() {

        YoYo.with(Techniques.ZoomIn).playOn(tv_timer);
        tv_timer.setTextColor(getResources().getColor(R.color.edu_btn_green));
        tv_timer.stop();

        img_btn_play_voice.setVisibility(View.GONE);
        audioPlayHelper.PlaySound("finish2");

        TextView tv_finish_Time = findViewById(R.id.tv_finish_Time);
        Typeface typeface6 = Typeface.createFromAsset(getAssets(), "fonts/salina.ttf");
        tv_finish_Time.setTypeface(typeface6);
        tv_finish_Time.setText("Time: "+tv_timer.getText().toString());

        LinearLayout constraintLayout = findViewById(R.id.finish_layout);
        YoYo.with(Techniques.SlideInUp).playOn(constraintLayout);
        constraintLayout.setVisibility(View.VISIBLE);

        // Made unclickable as well as hidden so no late tap can open another screen after the
        // round ended.
        img_btn_filter.setClickable(false);
        img_btn_settings.setClickable(false);
        img_btn_level.setClickable(false);
        img_btn_done.setClickable(false);

        img_btn_filter.setVisibility(View.GONE);
        img_btn_settings.setVisibility(View.GONE);
        img_btn_done.setVisibility(View.GONE);
        img_btn_level.setVisibility(View.GONE);
        timer_layout.setVisibility(View.GONE);
        recyclerView_Match_The_Sound.setVisibility(View.GONE);

        img_big_star = findViewById(R.id.img_big_star);
        img_medium_star_left = findViewById(R.id.img_medium_star_left);
        img_small_star_left = findViewById(R.id.img_small_star_left);
        img_medium_star_right = findViewById(R.id.img_medium_star_right);
        img_small_star_right = findViewById(R.id.img_small_star_right);

        // One second later the rank for this time is fetched; ranks 0 through 4 map to five down
        // to one stars and any other rank animates none.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                database = new Database(getApplicationContext());
                // The rank is looked up by the clock text, such as 00:42, under this game's name.
                int rank = database.getRank(tv_timer.getText().toString(), "Match The Sound");

                if (rank == 0) {

                    FirstRank();

                } else if (rank == 1) {

                    SecondRank();
                } else if (rank == 2) {

                    ThirdRank();
                } else if (rank == 3) {

                    FourRank();
                } else if (rank == 4) {

                    FiveRank();
                }

            }
        }, 1000);


        FireWorks();

        // Stops any word still playing; a null or released player throws here, which is ignored.
        try {
            if (mplayer.isPlaying()) {
                mplayer.stop();
                mplayer.release();
            }
        } catch (Exception e) {

        }

        // With the clock hidden the time has no meaning, so the stars and the time label are
        // hidden too.
        if(setting_Timer){

            img_big_star.setVisibility(View.GONE);
            img_medium_star_left.setVisibility(View.GONE);
            img_small_star_left.setVisibility(View.GONE);
            img_medium_star_right.setVisibility(View.GONE);
            img_small_star_right.setVisibility(View.GONE);

            tv_finish_Time.setVisibility(View.GONE);

        }

        isFinish=true;

    }

    /**
     * Five stars, zooming in with durations rising from 200 to 1000 ms so they settle one after
     * another.
     */
    private void FirstRank() {

        YoYo.with(Techniques.ZoomIn).duration(200).playOn(img_big_star);
        YoYo.with(Techniques.ZoomIn).duration(400).playOn(img_medium_star_left);
        YoYo.with(Techniques.ZoomIn).duration(600).playOn(img_medium_star_right);
        YoYo.with(Techniques.ZoomIn).duration(800).playOn(img_small_star_right);
        YoYo.with(Techniques.ZoomIn).duration(1000).playOn(img_small_star_left);

        img_big_star.setBackground(getResources().getDrawable(R.mipmap.ic_big_star));
        img_medium_star_left.setBackground(getResources().getDrawable(R.mipmap.ic_medium_right_star));
        img_medium_star_right.setBackground(getResources().getDrawable(R.mipmap.ic_mid_left_star));
        img_small_star_left.setBackground(getResources().getDrawable(R.mipmap.ic_small_left_star));
        img_small_star_right.setBackground(getResources().getDrawable(R.mipmap.ic_small_right_star));

    }

    /**
     * Four stars: the same sequence without the small left star.
     */
    private void SecondRank() {

        YoYo.with(Techniques.ZoomIn).duration(200).playOn(img_big_star);
        YoYo.with(Techniques.ZoomIn).duration(400).playOn(img_medium_star_left);
        YoYo.with(Techniques.ZoomIn).duration(600).playOn(img_medium_star_right);
        YoYo.with(Techniques.ZoomIn).duration(800).playOn(img_small_star_right);


        img_big_star.setBackground(getResources().getDrawable(R.mipmap.ic_big_star));
        img_medium_star_left.setBackground(getResources().getDrawable(R.mipmap.ic_medium_right_star));
        img_medium_star_right.setBackground(getResources().getDrawable(R.mipmap.ic_mid_left_star));
        img_small_star_right.setBackground(getResources().getDrawable(R.mipmap.ic_small_right_star));

    }

    /**
     * Three stars: the big one and both medium ones.
     */
    private void ThirdRank() {

        YoYo.with(Techniques.ZoomIn).duration(200).playOn(img_big_star);
        YoYo.with(Techniques.ZoomIn).duration(400).playOn(img_medium_star_left);
        YoYo.with(Techniques.ZoomIn).duration(600).playOn(img_medium_star_right);

        img_big_star.setBackground(getResources().getDrawable(R.mipmap.ic_big_star));
        img_medium_star_left.setBackground(getResources().getDrawable(R.mipmap.ic_medium_right_star));
        img_medium_star_right.setBackground(getResources().getDrawable(R.mipmap.ic_mid_left_star));

    }

    /**
     * Two stars: the big one and the medium right one.
     */
    private void FourRank() {
        YoYo.with(Techniques.ZoomIn).duration(200).playOn(img_big_star);
        YoYo.with(Techniques.ZoomIn).duration(600).playOn(img_medium_star_right);

        img_big_star.setBackground(getResources().getDrawable(R.mipmap.ic_big_star));
        img_medium_star_right.setBackground(getResources().getDrawable(R.mipmap.ic_mid_left_star));
    }

    /**
     * One star: only the big one.
     */
    private void FiveRank() {

        YoYo.with(Techniques.ZoomIn).duration(200).playOn(img_big_star);
        img_big_star.setBackground(getResources().getDrawable(R.mipmap.ic_big_star));

    }

    /**
     * Plays the audio for itemsList index 0 when the screen is on, first telling the adapter which
     * word is now expected. Any failure, such as an empty itemsList after the last match, a null
     * itemsList before the first load or a missing asset, is only logged and nothing plays.
     */
    void PlaySound() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean screen_on = pm.isScreenOn();
        if (screen_on){
            try {

                // The asset name is the word with question marks, apostrophes, commas, periods,
                // double quotes and exclamation marks removed, so "What's up?" becomes
                // Audios/Whats up.mp3. The period uses replace because as a regex it would match
                // every character.
                descriptor = getAssets().openFd("Audios/" + itemsList.get(0).replaceAll("\\?", "")
                        .replaceAll("\'", "").replaceAll(",", "").replace(".", "").replaceAll("\"", "").replaceAll("\\!","") + ".mp3");
                adapter.sendCurrentSound(itemsList.get(0));

                playSound();


            } catch (Exception e) {

                Log.v("Error", e.toString());
                e.printStackTrace();

            }
        }
    }

    @Override
    public void WordMatch(boolean isMatched) {
        if (isMatched) {
            try {
                // Set from the first match on, which disables the back button.
                isGameStart = isMatched;
                if (itemsList.size() > 0) {
                    itemsList.remove(0);
                    Collections.shuffle(itemsList);
                    Handler handler = new Handler();
                    Random random = new Random();
                    // nextInt(2) picks index 0 or 1, so Correct_SOUND needs at least two entries.
                    audioPlayHelper.PlaySound(Utils.Correct_SOUND[random.nextInt(2)]);
                    // Stops the word audio so it does not overlap the next; failures from a null
                    // or released player are ignored.
                    try {
                        if (mplayer.isPlaying()) {
                            mplayer.stop();
                            mplayer.release();
                            isMediaRelease=true;
                        }

                        mplayer.start();
                    } catch (Exception e) {

                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlaySound();
                        }
                    }, 1500);
                }
            } catch (Exception e) {

                Log.v("Exception", e.toString());
            }

        }

    }

    /**
     * Bounces the play button with the platform BounceInterpolator applied to the bounce animation
     * resource.
     */
    private void BounceInterpolator() {

        final Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        final MyBounceInterpolator interpolator = new MyBounceInterpolator(1, 10);
        myAnim.setInterpolator(new BounceInterpolator());
        img_btn_play_voice.startAnimation(myAnim);

    }

    @Override
    public void BouncePlayButton() {
        BounceInterpolator();
    }


    /**
     * Fires two one-shot bursts at fireworksOne now, two more at fireworksTwo after one second,
     * and after two seconds starts confetti and star emitters that run for five seconds.
     */
    void FireWorks() {

        random = new Random();
        // nextInt(12) picks index 0 to 11, so partyPaperList needs at least twelve drawables; each
        // burst allows up to 100 particles living 1000 ms and releases 70 at once.
        particleSystem = new ParticleSystem(this, 100, Utils.partyPaperList[random.nextInt(12)], 1000);
        particleSystem.setScaleRange(0.7f, 1.3f);
        particleSystem.setSpeedRange(0.1f, 0.25f);
        particleSystem.setRotationSpeedRange(90, 180);
        particleSystem.setFadeOut(200, new AccelerateInterpolator());
        particleSystem.oneShot(findViewById(R.id.fireworksOne), 70);


        ParticleSystem particleSystem2 = new ParticleSystem(this, 100, Utils.partyPaperList[random.nextInt(12)], 1000);
        particleSystem2.setScaleRange(0.7f, 1.3f);
        particleSystem2.setSpeedRange(0.1f, 0.25f);
        particleSystem2.setRotationSpeedRange(90, 180);
        particleSystem2.setFadeOut(200, new AccelerateInterpolator());
        particleSystem2.oneShot(findViewById(R.id.fireworksOne), 70);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fireworks of party papers
                ParticleSystem particleSystem3 = new ParticleSystem(MatchingCardsActivity.this, 100, Utils.partyPaperList[random.nextInt(12)], 1000);
                particleSystem3.setScaleRange(0.7f, 1.3f);
                particleSystem3.setSpeedRange(0.1f, 0.25f);
                particleSystem3.setRotationSpeedRange(90, 180);
                particleSystem3.setFadeOut(200, new AccelerateInterpolator());
                particleSystem3.oneShot(findViewById(R.id.fireworksTwo), 70);

                ParticleSystem particleSystem4 = new ParticleSystem(MatchingCardsActivity.this, 100, Utils.partyPaperList[random.nextInt(12)], 1000);
                particleSystem4.setScaleRange(0.7f, 1.3f);
                particleSystem4.setSpeedRange(0.1f, 0.25f);
                particleSystem4.setRotationSpeedRange(90, 180);
                particleSystem4.setFadeOut(200, new AccelerateInterpolator());
                particleSystem4.oneShot(findViewById(R.id.fireworksTwo), 70);

            }
        }, 1000);

        // Springs effects
        random = new Random();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {


                // Emits 50 particles per second for 5000 ms, each living up to 10 seconds, spread
                // over angles 0 to 180 with a small acceleration at 90 degrees that pulls them
                // downward.
                ParticleSystem particleSystems = new ParticleSystem(MatchingCardsActivity.this, 250, R.drawable.animated_confetti, 10000);
                particleSystems.setScaleRange(0.7f, 1.3f);
                particleSystems.setSpeedModuleAndAngleRange(0f, 0.2f, 0, 180);
                particleSystems.setRotationSpeedRange(90, 180);
                particleSystems.setAcceleration(0.00013f, 90);
                particleSystems.setFadeOut(200, new AccelerateInterpolator());
                particleSystems.emit(findViewById(R.id.emiter_top_left), 50, 5000);

                ParticleSystem particleSystems2 = new ParticleSystem(MatchingCardsActivity.this, 250, R.drawable.animtion_star, 10000);
                particleSystems2.setScaleRange(0.7f, 1.3f);
                particleSystems2.setSpeedModuleAndAngleRange(0.07f, 0.5f, 0, 180);
                particleSystems2.setRotationSpeedRange(90, 180);
                particleSystems2.setAcceleration(0.00013f, 90);
                particleSystems2.setFadeOut(200, new AccelerateInterpolator());
                particleSystems2.emit(findViewById(R.id.emiter_top_right), 50, 5000);


            }
        }, 2000);

        // In the unpaid flavour the buy-now dialog appears over the celebration and cannot be
        // dismissed by back or outside taps.
        if (!isPaid) {
            AlertDialogBuyNow alertDialogBuyNow = new AlertDialogBuyNow(this);
            alertDialogBuyNow.setCancelable(false);
            alertDialogBuyNow.show();
        }

    }

    /**
     * Makes sure a MediaPlayer exists, loads the current descriptor into it, prepares and starts
     * playback. A playing player is released and replaced, a null one is created, and if isPlaying
     * throws, as on a released player, a new one is created too.
     */
    private void playSound() {

        try {
            if (mplayer != null) {
                if (mplayer.isPlaying()) {
                    mplayer.release();
                    mplayer = new MediaPlayer();
                }
            } else {
                mplayer = new MediaPlayer();
            }
        } catch (Exception e) {
            mplayer = new MediaPlayer();
        }

        isMediaRelease = false;
        long start = descriptor.getStartOffset();
        long length = descriptor.getLength();
        try {
            // Asset descriptors point into the packaged app file, so the player must be given the
            // offset and length, not just the descriptor.
            mplayer.setDataSource(descriptor.getFileDescriptor(), start, length);
            // The player keeps its own copy of the descriptor, so this one is closed.
            descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Synchronous prepare, so start below follows only after the asset has been loaded.
            mplayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mplayer.setVolume(1.0f, 1.0f);
        mplayer.start();
        // Releases the player as soon as the word ends, which is why later isPlaying calls on it
        // are wrapped in catch blocks.
        mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                mp.release();
                isMediaRelease = true;
            }
        });
    }

    @Override
    public void onBackPressed() {

        if (!isGameStart) {
            super.onBackPressed();
            Intent intent= new Intent(this,MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            timeWhenStopped = tv_timer.getBase() - SystemClock.elapsedRealtime();
            tv_timer.stop();

            if (mplayer.isPlaying()) {
                mplayer.stop();
                mplayer.release();
                mplayer = new MediaPlayer();
            }
        } catch (Exception e) {

        }

        // In the "Amazon" flavour the IAP manager is switched off here and back on in onResume.
        if (Utils.version.equals("Amazon")){
            sampleIapManager.deactivate();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (!isFinish) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean screen_on = pm.isScreenOn();
            if (screen_on) {

                if (Utils.version.equals("Amazon")) {

                    sampleIapManager.activate();

                    // Asks the store for the user's account data and purchase updates once the IAP
                    // manager is active again.
                    PurchasingService.getUserData();
                    PurchasingService.getPurchaseUpdates(false);
                }

                try {
                    tv_timer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
                    tv_timer.start();
                    if (mplayer != null) {
                        if (mplayer.isPlaying()) {
                            mplayer.release();
                            mplayer = new MediaPlayer();
                        }
                    }else{
                        mplayer = new MediaPlayer();
                    }

                } catch (Exception e) {
                    mplayer = new MediaPlayer();

                }

               PlaySound();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (Utils.version.equals("Amazon")) {

            final Set<String> skuSet = new HashSet<String>();
            for (final MySku gameSku : MySku.values()) {
                skuSet.add(gameSku.getSku());
            }

            PurchasingService.getProductData(skuSet);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }

        if (mHelper != null) try {
            mHelper.dispose();
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
        mHelper = null;

        try {
            if (mplayer != null) {
                mplayer.stop();
                mplayer.release();
            }
        } catch (Exception e) {

            Log.v("Exception", e.toString());

        }

    }

    private void setupIAPOnCreate() {

    }


    /**
     * Product identifier looked up in the inventory to decide premium status.
     */
    private static final String ITEM_SKU = "com.telvolin.soundsessentials.pro2";


    /**
     * Creates the billing helper and starts its setup. On success it registers for purchase-update
     * broadcasts and queries the inventory, whose listener sets isPaid and performs the first
     * load; on failure nothing is loaded here.
     */
    private  void Google_Billing(){

        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {

                } else {

                    // The activity may have been destroyed while setup ran, since onDestroy clears
                    // mHelper.
                    if (mHelper == null) return;

                    // Register for broadcasts about updated purchases.
                    mBroadcastReceiver = new IabBroadcastReceiver(MatchingCardsActivity.this);
                    IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    registerReceiver(mBroadcastReceiver, broadcastFilter);

                    // Query the inventory of owned items.
                    try {
                        mHelper.queryInventoryAsync(mGotInventoryListener);

                    } catch (IabHelper.IabAsyncInProgressException e) {

                    }
                }

            }
        });


        // Assigned after startSetup is called; the successful setup callback, which arrives later
        // through the service connection, reads this field when it queries.
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result,
                                                 Inventory inventory) {

                // Do we have the premium upgrade?
                mIsPremium = inventory.hasPurchase(ITEM_SKU);

                // Premium ownership marks content paid and clears Utils.show_Billing before the
                // load; otherwise the load uses the current isPaid.
                if (mIsPremium) {

                    isPaid= true;
                    Utils.show_Billing=false;
                    getDataFromDataBase(level, filter_category);

                } else {

                    getDataFromDataBase(level, filter_category);

                }

            }
        };

        IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            public void onIabPurchaseFinished(IabResult result,
                                              Purchase purchase) {

                if (mHelper == null) return;

                if (result.isFailure()) {

                    complain("Error purchasing: " + result);
                    return;

                } else if (purchase.getSku().equals(ITEM_SKU)) {

                    String Categories= filter_category;
                    if(Categories.equals("*")){

                    }
                    mIsPremium = true;
                    isPaid = true;
                    Intent intent= getIntent();
                    finish();
                    startActivity(intent);

                }

            }
        };

    }


    /////////////////// Billing code ///////////////////////

    private boolean isPaid = false;

    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener;

    /**
     * Applies store results: an available, purchased product sets isPaid; an available,
     * unpurchased one clears it and shows a buy-now dialog that cannot be cancelled; an
     * unavailable product changes nothing. The board is not reloaded here.
     */
    public void setLevel2Availbility(final boolean isProductAvailable, final boolean isAlreadyPurchased) {

        AlertDialogBuyNow alertDialogBuyNow = new AlertDialogBuyNow(this);

        if (isProductAvailable) {
            if (isAlreadyPurchased) {

                alertDialogBuyNow.dismiss();
                isPaid = true;

            } else {

                isPaid = false;
                alertDialogBuyNow.setCancelable(false);
                alertDialogBuyNow.show();

            }

        }


    }

    @Override
    public void receivedBroadcast() {
        // Received a broadcast notification that the inventory of items has changed
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error querying inventory. Another async operation in progress.");
        }
    }

    /**
     * Prefixes the message with Error: and shows it through alert as a dialog with a single OK
     * button.
     */
    void complain(String message) {
        alert("Error: " + message);
    }

    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    }


}
