/*
 * Runs one round of a listen-and-tap game on a board of cards read from the local database. The
 * board is not built in onCreate: billing setup queries the inventory, and its listener sets
 * isPaid and calls getDataFromDataBase, which fills the grid and plays the first target. The
 * adapter then reports taps through WordMatch, which drops the found word and plays the next one
 * after a delay. The filter and settings screens return through onActivityResult, which saves the
 * choices to the game's SharedPreferences and builds a new board. A Chronometer times the round
 * across pause and resume unless the timer setting hides it.
 */
package com.telvolin.soundessentials.Activities;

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
import android.os.SystemClock;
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

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.plattysoft.leonids.ParticleSystem;
import com.telvolin.soundessentials.DataBase.Database;
import com.telvolin.soundessentials.Dialog.AlertDialogBuyNow;
import com.telvolin.soundessentials.Dialog.ScoringDialog;
import com.telvolin.soundessentials.Helper.AudioPlayHelper;
import com.telvolin.soundessentials.Interface.MatchTheSound_CorerctSound_Callback;
import com.telvolin.soundessentials.Model.SoundAppModel;
import com.telvolin.soundessentials.R;
import com.telvolin.soundessentials.Utils.Utils;
import com.telvolin.soundessentials.ViewAdapter.FindTheSoundAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Find the Sound: a fixed board of four cards; the player taps the card whose sound plays. It runs
 * as Match the Sound does: billing decides the cards, the timer runs, and the last match shows the
 * finish panel with its stars and fireworks.
 */
public class FindTheSoundActivity extends AppCompatActivity implements View.OnClickListener, MatchTheSound_CorerctSound_Callback, IabBroadcastReceiver.IabBroadcastListener {

    /**
     * Request codes passed to open(); onActivityResult tells the two results apart by them.
     */
    static final int Filter_REQUEST = 1;
    static final int Setting_REQUEST = 2;
    /**
     * Product id whose purchase in the queried inventory turns isPaid on.
     */
    private static final String ITEM_SKU = "com.telvolin.soundsessentials.pro2";

    /**
     * Defaults that onCreate replaces with any values saved in the preferences; OrderType is the
     * ordering clause handed to the database queries.
     */
    protected boolean isPaid = false;
    protected String OrderType = "Order By random()";
    protected String filter_category = "*";

    private SharedPreferences sharedpreferences;
    private FindTheSoundAdapter adapter;
    private List<String> itemsList;
    private AudioPlayHelper audioPlayHelper;
    private MediaPlayer mplayer;
    private Chronometer tv_timer;
    private LinearLayout timer_layout;
    private RecyclerView recyclerView;
    private ImageButton img_btn_play_voice, img_btn_settings, img_btn_filter, img_btn_done, btn_retry;
    /**
     * setting_Timer true hides the timer and keeps it from being started; the three flags are
     * saved under setting_timer, setting_random and setting_gesture.
     */
    private boolean setting_Timer = false, setting_Randnom = true, setting_Gesture = true;
    private boolean isGameStart = false, isFinish = false;
    /**
     * Chronometer base minus elapsedRealtime, taken in onPause: a timer showing 0:30 gives -30000,
     * and onResume sets the base to now - 30000 so it shows 0:30 again. Zero makes it restart from
     * 0:00.
     */
    private long timeWhenStopped = 0;

    private IabHelper mHelper;
    private IabBroadcastReceiver mBroadcastReceiver;
    /**
     * Built in Google_Billing; every inventory query, the first one and those after a purchase
     * broadcast, reports to this listener.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_the_sound);

        // Each game keeps its own preferences file, named from gameName() with spaces removed:
        // here SoundEssentials_FindTheSound, so a subclass that overrides gameName gets a separate
        // one.
        sharedpreferences = getSharedPreferences("SoundEssentials_" + gameName().replace(" ", ""), Context.MODE_PRIVATE);
        recyclerView = findViewById(R.id.recyclerView_Match_The_Sound);
        img_btn_play_voice = findViewById(R.id.img_btn_play_voice);
        img_btn_settings = findViewById(R.id.img_btn_settings);
        img_btn_filter = findViewById(R.id.img_btn_filter);
        img_btn_done = findViewById(R.id.img_btn_done);
        tv_timer = findViewById(R.id.tv_timer);
        timer_layout = findViewById(R.id.timer_layout);
        btn_retry = findViewById(R.id.btn_retry);
        tv_timer.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/salina.ttf"));
        // This game has no level picker: its board is fixed.
        findViewById(R.id.img_btn_level).setVisibility(View.GONE);

        img_btn_play_voice.setOnClickListener(this);
        img_btn_settings.setOnClickListener(this);
        img_btn_filter.setOnClickListener(this);
        img_btn_done.setOnClickListener(this);
        btn_retry.setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);

        // Saved choices win over the field defaults; the order clause is derived from the random
        // flag before ShowTimer hides or starts the timer.
        filter_category = sharedpreferences.getString("filter", filter_category);
        setting_Randnom = sharedpreferences.getBoolean("setting_random", setting_Randnom);
        setting_Timer = sharedpreferences.getBoolean("setting_timer", setting_Timer);
        setting_Gesture = sharedpreferences.getBoolean("setting_gesture", setting_Gesture);
        OrderType = setting_Randnom ? "Order By random()" : "Order By word";
        ShowTimer();

        audioPlayHelper = new AudioPlayHelper(getApplicationContext());
        Utils.activityName = gameName();
        BouncePlayButton();
        // Billing setup starts last, and its inventory listener builds the first board, so adapter
        // stays null until then and onResume skips replaying.
        Google_Billing();
    }

    /**
     * The name that scores and preferences are kept under.
     */
    protected String gameName() {
        return "Find The Sound";
    }

    /**
     * Grid width: two columns lay the four cards out two by two.
     */
    protected int columns() {
        return 2;
    }

    // The cards of one board, read with the current filter and order.
    protected List<SoundAppModel> loadCards(Database database) {
        // Takes the first four rows of a query that follows the current filter, paid state and
        // order; the query needs at least four rows, since subList(0, 4) throws
        // IndexOutOfBoundsException otherwise.
        return database.get_MatchTheSoundData(filter_category, isPaid, OrderType).subList(0, 4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Replays the current target without changing it; the board stays as it is.
            case R.id.img_btn_play_voice:
                BouncePlayButton();
                PlaySound();
                break;
            case R.id.img_btn_done:
            // Both the top done button and the finish panel's button close the activity.
            case R.id.btn_finish:
                finish();
                break;
            case R.id.img_btn_settings:
                audioPlayHelper.PlaySound("tick");
                // The current settings and isPaid go to the settings screen as extras, and
                // onActivityResult reads the settings back from its result.
                Intent settings = new Intent(this, Setting_FindTheSoundActivity.class);
                settings.putExtra("setting_timer", setting_Timer);
                settings.putExtra("setting_random", setting_Randnom);
                settings.putExtra("setting_gesture", setting_Gesture);
                settings.putExtra("isPaid", isPaid);
                open(settings, Setting_REQUEST, img_btn_settings, R.string.share_transition_name);
                break;
            case R.id.img_btn_filter:
                audioPlayHelper.PlaySound("tick");
                Intent filter = new Intent(this, FilterActivity.class);
                filter.putExtra("filter", filter_category);
                filter.putExtra("isPaid", isPaid);
                open(filter, Filter_REQUEST, img_btn_filter, R.string.filter_transition_name);
                break;
            case R.id.btn_retry:
                // Opens the scoring dialog with the game name and the time shown now; the
                // chronometer is not stopped for it.
                ScoringDialog scoringDialog = new ScoringDialog(this, gameName(), tv_timer.getText().toString());
                scoringDialog.setCancelable(false);
                scoringDialog.show();
                break;
        }
    }

    /**
     * Starts a child screen for a result; from Lollipop on, sharedView animates into the new
     * screen under the given transition name, while older versions start it without that
     * animation.
     */
    private void open(Intent intent, int requestCode, View sharedView, int transitionName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(this, sharedView, getString(transitionName));
            startActivityForResult(intent, requestCode, options.toBundle());
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 counts, which FilterActivity sends as RESULT_FIRST_USER; any other
        // code, such as RESULT_CANCELED (0) from its close button, keeps the board and timer as
        // they are.
        if (resultCode != 1) {
            return;
        }
        // A new board starts its time over: onResume, which runs after this, sets the timer base
        // to the current moment.
        timeWhenStopped = 0;
        if (requestCode == Filter_REQUEST) {
            filter_category = data.getStringExtra("filter");
        } else if (requestCode == Setting_REQUEST) {
            // Missing extras fall back to true, so a result without them hides the timer and
            // orders randomly.
            setting_Timer = data.getBooleanExtra("setting_timer", true);
            setting_Randnom = data.getBooleanExtra("setting_random", true);
            setting_Gesture = data.getBooleanExtra("setting_gesture", true);
            OrderType = setting_Randnom ? "Order By random()" : "Order By word";
            ShowTimer();
        }
        // All four values are written each time with commit, so the next onCreate reads the same
        // choices.
        sharedpreferences.edit().putString("filter", filter_category).putBoolean("setting_timer", setting_Timer)
                .putBoolean("setting_random", setting_Randnom).putBoolean("setting_gesture", setting_Gesture).commit();
        // Builds a fresh board with the new filter or order and plays its first target.
        getDataFromDataBase();
    }

    // setting_Timer true hides the timer and the save button, as in Match the Sound.
    private void ShowTimer() {
        timer_layout.setVisibility(setting_Timer ? View.GONE : View.VISIBLE);
        btn_retry.setVisibility(setting_Timer ? View.GONE : View.VISIBLE);
        if (!setting_Timer) {
            tv_timer.start();
        }
    }

    void getDataFromDataBase() {
        // A new Database helper is made for each load; the word list and the adapter's cards come
        // from the same rows, so every target has a card on the board.
        List<SoundAppModel> list = loadCards(new Database(getApplicationContext()));
        itemsList = new ArrayList<>();
        for (SoundAppModel model : list) {
            itemsList.add(model.getWord());
        }
        // The first word of itemsList is always the sound to find.
        Collections.shuffle(itemsList);
        // The adapter gets the rows in query order while itemsList is shuffled, so the order of
        // targets differs from the card layout.
        adapter = new FindTheSoundAdapter(this, list, list.size(), columns(), true, filter_category);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), columns()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        PlaySound();
    }

    void PlaySound() {
        // Nothing is played once every word has been found, or before the first board exists.
        if (itemsList == null || itemsList.isEmpty()) {
            return;
        }
        try {
            // Asset names drop ? ' , . " ! from the word, as in Match the Sound.
            AssetFileDescriptor descriptor = getAssets().openFd("Audios/" + itemsList.get(0).replaceAll("\\?", "")
                    .replaceAll("\'", "").replaceAll(",", "").replace(".", "").replaceAll("\"", "").replaceAll("\\!", "") + ".mp3");
            // The adapter learns the new target only once its asset has opened.
            adapter.sendCurrentSound(itemsList.get(0));
            // The previous player is released first, so at most one target sound is held at a
            // time.
            if (mplayer != null) {
                mplayer.release();
            }
            mplayer = new MediaPlayer();
            mplayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // setDataSource has taken the descriptor's range by now, so the descriptor can be
            // closed before prepare.
            descriptor.close();
            mplayer.prepare();
            mplayer.start();
        } catch (IOException | RuntimeException e) {
            Log.v("Error", e.toString());
        }
    }

    @Override
    public void WordMatch(boolean isMatched) {
        if (isMatched && itemsList.size() > 0) {
            isGameStart = true;
            itemsList.remove(0);
            Collections.shuffle(itemsList);
            audioPlayHelper.PlaySound(Utils.Correct_SOUND[new Random().nextInt(2)]);
            // The next target plays after the correct-answer sound.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PlaySound();
                }
            }, 1500);
        }
    }

    @Override
    public void BouncePlayButton() {
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        myAnim.setInterpolator(new BounceInterpolator());
        img_btn_play_voice.startAnimation(myAnim);
    }

    @Override
    public void GameFinish() {
        // isFinish keeps onResume from restarting the timer or the sound after the round.
        isFinish = true;
        tv_timer.stop();
        tv_timer.setTextColor(getResources().getColor(R.color.edu_btn_green));
        audioPlayHelper.PlaySound("finish2");
        // Released and cleared, so onPause and onDestroy find no player to stop or release.
        if (mplayer != null) {
            mplayer.release();
            mplayer = null;
        }

        TextView tv_finish_Time = findViewById(R.id.tv_finish_Time);
        tv_finish_Time.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/salina.ttf"));
        tv_finish_Time.setText("Time: " + tv_timer.getText().toString());
        LinearLayout finish_layout = findViewById(R.id.finish_layout);
        finish_layout.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.SlideInUp).playOn(finish_layout);

        // The game controls and the board give way to the finish panel.
        for (View view : new View[]{img_btn_play_voice, img_btn_filter, img_btn_settings, img_btn_done, recyclerView}) {
            view.setVisibility(View.GONE);
        }
        timer_layout.setVisibility(View.GONE);

        // Ranks 0 to 4 light five stars down to one; with the timer hidden there is no time to rank.
        if (!setting_Timer) {
            int rank = new Database(getApplicationContext()).getRank(tv_timer.getText().toString(), gameName());
            int[] starIds = {R.id.img_big_star, R.id.img_medium_star_right, R.id.img_medium_star_left, R.id.img_small_star_right, R.id.img_small_star_left};
            int[] starArt = {R.mipmap.ic_big_star, R.mipmap.ic_mid_left_star, R.mipmap.ic_medium_right_star, R.mipmap.ic_small_right_star, R.mipmap.ic_small_left_star};
            // With rank 2 the loop runs for i = 0 to 2: the big star and both medium stars light,
            // zooming in over 200, 400 and 600 ms.
            for (int i = 0; i < starIds.length - rank; i++) {
                ImageView star = findViewById(starIds[i]);
                star.setBackground(getResources().getDrawable(starArt[i]));
                YoYo.with(Techniques.ZoomIn).duration(200 * (i + 1)).playOn(star);
            }
        } else {
            tv_finish_Time.setVisibility(View.GONE);
        }

        // The second burst follows the first by one second.
        FireWorks(R.id.fireworksOne);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FireWorks(R.id.fireworksTwo);
            }
        }, 1000);

        // Unpaid players see the buy dialog over the finish panel.
        if (!isPaid) {
            AlertDialogBuyNow alertDialogBuyNow = new AlertDialogBuyNow(this);
            alertDialogBuyNow.setCancelable(false);
            alertDialogBuyNow.show();
        }
    }

    /**
     * Fires two one-shot confetti bursts at the anchor view, each emitting 70 particles of one
     * randomly drawn picture that live 1000 ms, scale between 0.7 and 1.3 and fade out over their
     * last 200 ms.
     */
    private void FireWorks(int anchorId) {
        Random random = new Random();
        for (int i = 0; i < 2; i++) {
            // partyPaperList has 13 entries; nextInt(12) stays inside it.
            ParticleSystem particleSystem = new ParticleSystem(this, 100, Utils.partyPaperList[random.nextInt(12)], 1000);
            particleSystem.setScaleRange(0.7f, 1.3f);
            particleSystem.setSpeedRange(0.1f, 0.25f);
            particleSystem.setRotationSpeedRange(90, 180);
            particleSystem.setFadeOut(200, new AccelerateInterpolator());
            particleSystem.oneShot(findViewById(anchorId), 70);
        }
    }

    @Override
    public void onBackPressed() {
        // As in Match the Sound, back leaves only before the first match.
        if (!isGameStart) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the running time as a negative offset, so onResume can continue from the same
        // reading.
        timeWhenStopped = tv_timer.getBase() - SystemClock.elapsedRealtime();
        tv_timer.stop();
        // Only a playing sound is stopped; the player is kept, and onResume starts the target
        // again through PlaySound.
        if (mplayer != null && mplayer.isPlaying()) {
            mplayer.stop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped once the round is finished and before the first board has been built.
        if (!isFinish && adapter != null) {
            tv_timer.setBase(SystemClock.elapsedRealtime() + timeWhenStopped);
            if (!setting_Timer) {
                tv_timer.start();
            }
            // The stopped target sound starts again from the beginning with a new player.
            PlaySound();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An exception here is ignored, as when billing setup never registered the receiver.
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
        if (mHelper != null) try {
            mHelper.dispose();
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
        // Cleared so that a setup callback arriving after destruction stops at its null check.
        mHelper = null;
        if (mplayer != null) {
            mplayer.release();
        }
    }

    private void Google_Billing() {
        mHelper = new IabHelper(this, "YOUR_BASE64_ENCODED_PUBLIC_KEY");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // Stops on a failed setup or once onDestroy has cleared mHelper; then no receiver
                // is registered and no inventory query starts.
                if (!result.isSuccess() || mHelper == null) {
                    return;
                }
                mBroadcastReceiver = new IabBroadcastReceiver(FindTheSoundActivity.this);
                // Listens for purchase changes, then queries the inventory at once, which loads
                // the first board.
                registerReceiver(mBroadcastReceiver, new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED"));
                receivedBroadcast();
            }
        });
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // Each query result sets isPaid again and rebuilds the board, so a purchase made
                // mid-round starts a new board.
                isPaid = inventory.hasPurchase(ITEM_SKU);
                getDataFromDataBase();
            }
        };
    }

    // A purchase change queries the inventory again, and its listener reloads the board.
    @Override
    public void receivedBroadcast() {
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            new AlertDialog.Builder(this).setMessage("Error: Error querying inventory. Another async operation in progress.")
                    .setNeutralButton("OK", null).create().show();
        }
    }
}
