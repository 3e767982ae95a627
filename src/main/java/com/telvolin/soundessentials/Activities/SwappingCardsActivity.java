/*
 * Runs a listen-and-swipe word card game: it loads a deck of words from the database, shows them
 * as ViewPager pages, and plays an mp3 asset named after the word on the current card. The deck
 * size comes from the paid state and the category filter: 20 cards for "*", 12 for a single
 * category, and 5 when the purchase query finds no premium item. The filter and settings screens
 * return their choices through onActivityResult; those choices are stored in shared preferences
 * and reloaded through getDataFromDataBase. Reaching the last page either offers the purchase
 * dialog or calls GameFinish, which hides the game controls, shows the finish layout and runs
 * particle effects. One MediaPlayer field is shared by every playback path and by the lifecycle
 * methods, and the current page index is kept in Utils.currentPagePosition.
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
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import billing_utils.IabBroadcastReceiver;
import billing_utils.IabHelper;
import billing_utils.IabResult;
import billing_utils.Inventory;
import billing_utils.Purchase;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telvolin.soundessentials.Animations.MyBounceInterpolator;
import com.telvolin.soundessentials.DataBase.Database;
import com.telvolin.soundessentials.Dialog.AlertDialogBuyNow;
import com.telvolin.soundessentials.Helper.AudioPlayHelper;
import com.telvolin.soundessentials.Interface.InAppCallback;
import com.telvolin.soundessentials.Model.SoundAppModel;
import com.telvolin.soundessentials.R;
import com.telvolin.soundessentials.Utils.Utils;
import com.telvolin.soundessentials.ViewAdapter.HorizontalPagerAdapter;
import com.plattysoft.leonids.ParticleSystem;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Besides click handling, the activity receives callbacks from other components: onCallback() ends
 * the game, onCallback(int) updates the counter, playSound(int) plays a card, isPurchase and
 * setLevel2Availbility reload the deck with the paid or free size, and receivedBroadcast
 * re-queries the purchase inventory.
 */
public class SwappingCardsActivity extends AppCompatActivity implements View.OnClickListener, com.telvolin.soundessentials.Interface.Callback, InAppCallback, IabBroadcastReceiver.IabBroadcastListener {
    private static final String TAG = "SampleIAPEntitlementsApp";
    private static final int Filter_REQUEST = 1;
    private static final int Setting_REQUEST = 2;
    private static final int Level_REQUEST = 3;
    /**
     * Alphabet for RandomString: ten digits followed by the 26 lowercase letters, 36 symbols in
     * all.
     */
    private static final char[] symbols = new char[36];

    static {
        // Indices 0 to 9 hold '0' to '9'.
        for (int idx = 0; idx < 10; ++idx)
            symbols[idx] = (char) ('0' + idx);
        // Indices 10 to 35 hold 'a' to 'z'; for example, idx 10 gives 'a' + 0 = 'a' and idx 35
        // gives 'a' + 25 = 'z'.
        for (int idx = 10; idx < 36; ++idx)
            symbols[idx] = (char) ('a' + idx - 10);
    }

    /**
     * Billing helper; the purchase callback checks it for null and stops if it is null.
     */
    private IabHelper mHelper;
    /**
     * Registered once billing setup succeeds and unregistered in onDestroy.
     */
    private IabBroadcastReceiver mBroadcastReceiver;
    /**
     * Shared by the initial inventory query and by receivedBroadcast, so both paths resize the
     * deck the same way.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener;

    private ViewPager horizontalInfiniteCycleViewPager;
    private TextView tv_bottom_count, tv_total;
    private ViewPager viewPager;
    private ImageButton img_btn_play_voice, img_btn_settings, img_btn_filter, img_btn_done, img_btn_level;
    /**
     * Static, so every instance shares the editor most recently created in onCreate; FilterData
     * and UpdateSettingView write through it.
     */
    private static SharedPreferences.Editor sharedpreferencesEditor;

    private AudioPlayHelper audioPlayHelper;

    private List<SoundAppModel> list;
    private Database database;

    private LinearLayout layout_counter;
    private Intent intent;

    private Random random;
    private AssetFileDescriptor descriptor;
    private boolean isMediaRelease = true;
    private long intervalSeconds = 1;
    private ActivityOptions options = null;
    /**
     * Deck size passed to the database query; the code sets it to 20, 12 or 5 depending on the
     * filter and the paid state.
     */
    private int cardsCount = 5;
    private MediaPlayer mplayer;
    /**
     * Ordering text passed to the database query; getDataFromDataBase always rebuilds it from
     * setting_Randnom before querying.
     */
    private String OrderType = "Order By random()";
    private boolean setting_Randnom = true;
    private boolean setting_UncoverCards = false;
    private boolean setting_HideMatchedCards = true;
    private boolean filter_All = true;
    private boolean filter_Animals = false;
    private boolean filter_Instruments = false;
    private boolean filter_Transport = false;
    private boolean filter_Nature = false;
    private boolean filter_Actions = false;
    /**
     * "*" selects the full deck and the "20" total label; any other value gives 12 cards and the
     * "12" label.
     */
    private String filter_category = "*";
    /**
     * Decides the deck size, the choice between GameFinish and the buy dialog on the last page,
     * and the flags sent to the filter and settings screens.
     */
    private boolean isPaid = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_know_the_sound);
        // Hides the navigation bar at once; onResume and onWindowFocusChanged later apply the full
        // immersive flag set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Private preferences file holding the "filter" and "setting_random" choices between
        // sessions.
        final SharedPreferences sharedpreferences = getSharedPreferences("SoundEssentials_Swapping", Context.MODE_PRIVATE);
        sharedpreferencesEditor = sharedpreferences.edit();

        tv_bottom_count = (TextView) findViewById(R.id.tv_bottom_count);
        tv_total = (TextView) findViewById(R.id.tv_total);

        img_btn_play_voice = (ImageButton) findViewById(R.id.img_btn_play_voice);
        img_btn_settings = (ImageButton) findViewById(R.id.img_btn_settings);
        img_btn_filter = (ImageButton) findViewById(R.id.img_btn_filter);
        img_btn_done = (ImageButton) findViewById(R.id.img_btn_done);
        layout_counter = (LinearLayout) findViewById(R.id.layout_counter);

        ImageButton btn_finish = (ImageButton) findViewById(R.id.btn_finish);
        ImageButton btn_retry = (ImageButton) findViewById(R.id.btn_retry);
        ImageButton btn_cancel = (ImageButton) findViewById(R.id.img_btn_later);
        ImageButton imgBtnDownload = (ImageButton) findViewById(R.id.imgBtnDownload);


        img_btn_play_voice.setOnClickListener(this);
        img_btn_settings.setOnClickListener(this);
        img_btn_filter.setOnClickListener(this);
        img_btn_done.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        btn_retry.setOnClickListener(this);

        horizontalInfiniteCycleViewPager = (ViewPager) findViewById(R.id.hicvp);
        // Shifts the pager two pixels horizontally.
        horizontalInfiniteCycleViewPager.offsetLeftAndRight(2);

        horizontalInfiniteCycleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Stores the index globally, because PlaySound() and onResume read the current
                // card from Utils instead of from the pager.
                Utils.currentPagePosition = position;

                // The counter is one-based, so page 0 shows "1".
                tv_bottom_count.setText("" + (position + 1));

                // The last page ends the round; with a 5-card deck, selecting position 4 stops the
                // sound and hides the pager, play button and counter.
                if (list.size() - 1 == position) {
                    audioPlayHelper.PlaySound("finish2");
                    try {
                        // The completion listener may already have released this player, and
                        // stopping a released MediaPlayer throws; the catch absorbs that.
                        if (mplayer != null) {
                            mplayer.stop();
                            mplayer.release();
                        }
                    } catch (Exception e) {
                        Log.v("Exception", e.toString());
                    }

                    horizontalInfiniteCycleViewPager.setVisibility(View.GONE);
                    img_btn_play_voice.setVisibility(View.GONE);
                    layout_counter.setVisibility(View.GONE);

                    // A free user is shown the buy dialog in place of the finish screen; a paid
                    // user goes straight to GameFinish.
                    if (!isPaid) {
                        AlertDialogBuyNow alertDialogBuyNow = new AlertDialogBuyNow(SwappingCardsActivity.this, true);
                        alertDialogBuyNow.setCancelable(false);
                        alertDialogBuyNow.show();

                    } else {
                        GameFinish();
                    }


                }

                // Every page except the last plays its own word as soon as it is selected.
                if (!(list.size() - 1 == position)) {
                    PlaySound();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The play button bounces only on a fresh start, not when the activity is rebuilt from
        // saved state.
        if (savedInstanceState == null) {
            BounceInterpolator();

        }

        // Saved choices must be read before any deck is loaded, because getDataFromDataBase reads
        // filter_category and setting_Randnom.
        filter_category = sharedpreferences.getString("filter", filter_category);
        setting_Randnom = sharedpreferences.getBoolean("setting_random", setting_Randnom);

        audioPlayHelper = new AudioPlayHelper(getApplicationContext());
        btn_cancel.setOnClickListener(this);
        imgBtnDownload.setOnClickListener(this);
        Utils.CurrentActivityContext = SwappingCardsActivity.this;
        Utils.activityName = "Know The Sound";


        // Both literals are equal, so Google_Billing runs and the deck loads from its inventory
        // callback; the other branches load a deck directly with a fixed paid state.
        if ("Google".equals("Google")) {
            Google_Billing();

        } else if ("Google".equals("AmazonLite")) {
            isPaid = false;
            getDataFromDataBase(20, filter_category);

        } else {
            isPaid = true;
            if (filter_category.equals("*")) {
                cardsCount = 20;
            } else {
                cardsCount = 12;
            }

            getDataFromDataBase(cardsCount, filter_category);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_btn_play_voice:
                // Bounces the button and replays the word on the current card.
                BounceInterpolator();
                PlaySound();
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

                audioPlayHelper.PlaySound("tick");
                onFilter();
                break;

            // Restarts with the same intent, so the new instance starts with the original extras
            // and reruns onCreate, which loads a fresh deck.
            case R.id.btn_retry:
                Utils.currentPagePosition = 0;
                horizontalInfiniteCycleViewPager = null;
                list.clear();
                final Intent intent = getIntent();
                finish();
                startActivity(intent);
                break;
            case R.id.btn_finish:
                finish();
                break;
            case R.id.imgBtnDownload:
                AlertDialogBuyNow alertDialogBuyNow = new AlertDialogBuyNow(this);
                alertDialogBuyNow.setCancelable(false);
                alertDialogBuyNow.show();
                break;
        }
    }

    /**
     * Sends the current filter and paid state; the choice comes back to onActivityResult under
     * Filter_REQUEST.
     */
    private void onFilter() {
        intent = new Intent(SwappingCardsActivity.this, FilterActivity.class);
        intent.putExtra("filter", filter_category);
        intent.putExtra("isPaid", isPaid);
        // Scene transitions exist from Lollipop on; the filter button acts as the shared element,
        // and older versions start the screen without an animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            options = ActivityOptions.makeSceneTransitionAnimation(this, img_btn_filter, getString(R.string.filter_transition_name));
            startActivityForResult(intent, Filter_REQUEST, options.toBundle());
        } else {
            startActivityForResult(intent, Filter_REQUEST);
        }


    }

    private void openSettings() {

        // A free user always has random order switched off, so the settings screen receives false
        // and the next load orders by word.
        if (!isPaid) {
            setting_Randnom = false;
        }

        intent = new Intent(SwappingCardsActivity.this, Setting_SwappingActivity.class);
        intent.putExtra("setting_random", setting_Randnom);

        intent.putExtra("isPaid", isPaid);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            options = ActivityOptions.makeSceneTransitionAnimation(this, img_btn_settings, getString(R.string.share_transition_name));
            startActivityForResult(intent, Setting_REQUEST, options.toBundle());
        } else {
            startActivityForResult(intent, Setting_REQUEST);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_FIRST_USER carries a choice; a cancel or any other code leaves filter and
        // settings unchanged.
        if (requestCode == Filter_REQUEST) {
            if (resultCode == RESULT_FIRST_USER) {
                FilterData(data);
            }

        }
        if (requestCode == Setting_REQUEST) {

            if (resultCode == RESULT_FIRST_USER) {
                UpdateSettingView(data);
            }
        }


    }

    /**
     * Reads the new category, saves it with commit (which writes synchronously), sets the deck
     * size for that category and reloads the pager.
     */
    private void FilterData(Intent data) {

        filter_category = data.getStringExtra("filter");
        sharedpreferencesEditor.putString("filter", filter_category);
        sharedpreferencesEditor.commit();

        if (filter_category.equals("*")) {
            cardsCount = 20;
        } else {
            cardsCount = 12;
        }

        getDataFromDataBase(cardsCount, filter_category);
    }


    /**
     * Ends the round: hides and disables the game controls, slides in a result layout, starts the
     * fireworks and stops the player.
     */
    public void GameFinish() {


        img_btn_play_voice.setVisibility(View.GONE);


        audioPlayHelper.PlaySound("finish2");

        // The flag is cleared just before it is tested, so the finish layout is the branch that
        // runs here.
        Utils.show_Billing = false;
        if (!Utils.show_Billing) {
            Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/salina.ttf");

            LinearLayout constraintLayout = (LinearLayout) findViewById(R.id.finish_layout);
            YoYo.with(Techniques.SlideInUp)
                    .playOn(constraintLayout);
            constraintLayout.setVisibility(View.VISIBLE);
        } else {
            RelativeLayout billingLayout = (RelativeLayout) findViewById(R.id.billing_realativelayout);
            YoYo.with(Techniques.SlideInUp)
                    .playOn(billingLayout);
            billingLayout.setVisibility(View.VISIBLE);
        }

        // Controls are made unclickable as well as hidden, so no tap can reopen filter, settings
        // or done after the round ends.
        img_btn_filter.setClickable(false);
        img_btn_settings.setClickable(false);
        img_btn_done.setClickable(false);


        img_btn_filter.setVisibility(View.GONE);
        img_btn_settings.setVisibility(View.GONE);
        img_btn_done.setVisibility(View.GONE);

        horizontalInfiniteCycleViewPager.setVisibility(View.GONE);
        layout_counter.setVisibility(View.GONE);

        FireWorks();

        // Exceptions are ignored because the player may already be released by its completion
        // listener.
        try {
            if (mplayer != null) {
                mplayer.stop();
                mplayer.release();
            }
        } catch (Exception e) {
        }


    }

    /**
     * Three timed waves: two one-shot bursts of 70 particles at fireworksOne at once, two more at
     * fireworksTwo after 1000 ms, then confetti and stars from the top corners after 2000 ms.
     */
    private void FireWorks() {
        random = new Random();
        // nextInt(12) returns an index from 0 to 11, so Utils.partyPaperList must hold at least 12
        // drawables.
        ParticleSystem ps = new ParticleSystem(this, 100, Utils.partyPaperList[random.nextInt(12)], 1000);
        ps.setScaleRange(0.7f, 1.3f);
        ps.setSpeedRange(0.1f, 0.25f);
        ps.setRotationSpeedRange(90, 180);
        ps.setFadeOut(200, new AccelerateInterpolator());
        ps.oneShot(findViewById(R.id.fireworksOne), 70);


        ParticleSystem ps2 = new ParticleSystem(this, 100, Utils.partyPaperList[random.nextInt(12)], 1000);
        ps2.setScaleRange(0.7f, 1.3f);
        ps2.setSpeedRange(0.1f, 0.25f);
        ps2.setRotationSpeedRange(90, 180);
        ps2.setFadeOut(200, new AccelerateInterpolator());
        ps2.oneShot(findViewById(R.id.fireworksOne), 70);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                ParticleSystem ps = new ParticleSystem(SwappingCardsActivity.this, 100, Utils.partyPaperList[random.nextInt(12)], 1000);
                ps.setScaleRange(0.7f, 1.3f);
                ps.setSpeedRange(0.1f, 0.25f);
                ps.setRotationSpeedRange(90, 180);
                ps.setFadeOut(200, new AccelerateInterpolator());
                ps.oneShot(findViewById(R.id.fireworksTwo), 70);


                ParticleSystem ps2 = new ParticleSystem(SwappingCardsActivity.this, 100, Utils.partyPaperList[random.nextInt(12)], 1000);
                ps2.setScaleRange(0.7f, 1.3f);
                ps2.setSpeedRange(0.1f, 0.25f);
                ps2.setRotationSpeedRange(90, 180);
                ps2.setFadeOut(200, new AccelerateInterpolator());
                ps2.oneShot(findViewById(R.id.fireworksTwo), 70);


            }
        }, 1000);

        random = new Random();
        handler.postDelayed(new Runnable() {
            public void run() {

                // Up to 250 particles, each living up to 10000 ms, move at angles from 0 to 180
                // degrees while an acceleration at 90 degrees pulls them down the screen.
                ParticleSystem ps = new ParticleSystem(SwappingCardsActivity.this, 250, R.drawable.animated_confetti, 10000);
                ps.setScaleRange(0.7f, 1.3f);
                ps.setSpeedModuleAndAngleRange(0f, 0.2f, 0, 180);
                ps.setRotationSpeedRange(90, 180);
                ps.setAcceleration(0.00013f, 90);
                ps.setFadeOut(200, new AccelerateInterpolator());
                // Emits 50 particles per second for 5000 ms.
                ps.emit(findViewById(R.id.emiter_top_left), 50, 5000);


                ParticleSystem ps1 = new ParticleSystem(SwappingCardsActivity.this, 250, R.drawable.animtion_star, 10000);
                ps1.setScaleRange(0.7f, 1.3f);
                ps1.setSpeedModuleAndAngleRange(0.07f, 0.5f, 0, 180);
                ps1.setRotationSpeedRange(90, 180);
                ps1.setAcceleration(0.00013f, 90);
                ps1.setFadeOut(200, new AccelerateInterpolator());
                ps1.emit(findViewById(R.id.emiter_top_right), 50, 5000);
            }
        }, 2000);

        // Free users also get the buy dialog over the finish screen.
        if (!isPaid) {
            AlertDialogBuyNow alertDialogBuyNow = new AlertDialogBuyNow(this);
            alertDialogBuyNow.setCancelable(false);
            alertDialogBuyNow.show();
        }
    }

    /**
     * Product id checked against the inventory and the finished purchase.
     */
    private static final String ITEM_SKU = "com.telvolin.soundsessentials.pro2";

    private boolean mIsPremium;

    /**
     * Creates the billing helper and starts setup; only a successful setup registers the purchase
     * receiver and queries the inventory, and that query's callback loads the deck.
     */
    private void Google_Billing() {
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        mHelper = new IabHelper(this, base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // When setup fails, nothing is queried and no deck is loaded on this path.
                if (!result.isSuccess()) {
                    return;
                }

                if (mHelper == null) return;

                // Register for broadcast messages about updated purchases.
                mBroadcastReceiver = new IabBroadcastReceiver(SwappingCardsActivity.this);
                // Purchase-update broadcasts arrive at receivedBroadcast, which runs the inventory
                // query again.
                IntentFilter broadcastFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                registerReceiver(mBroadcastReceiver, broadcastFilter);

                // Query the items we own.
                try {
                    // mGotInventoryListener is assigned after startSetup returns, so this callback
                    // uses whatever value the field holds when it runs.
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                } catch (IabHelper.IabAsyncInProgressException e) {

                }


            }
        });

        // Listener that's called when we finish querying the items we own
        mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
            // Premium ownership sets the paid state and loads 20 or 12 cards; otherwise the deck
            // is 5 cards with isPaid unchanged.
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

                // Do we have the premium upgrade?
                mIsPremium = inventory.hasPurchase(ITEM_SKU);

                if (mIsPremium) {
                    isPaid = true;
                    Utils.show_Billing = false;
                    if (filter_category.equals("*")) {
                        cardsCount = 20;
                    } else {
                        cardsCount = 12;
                    }
                    getDataFromDataBase(cardsCount, filter_category);
                } else {

                    getDataFromDataBase(5, filter_category);
                }

            }
        };

        // Callback for when a purchase is finished
        IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
            // A failed purchase shows an error dialog; a matching purchase marks the user paid and
            // restarts the activity with the same intent.
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

                // if we were disposed of in the meantime, quit.
                if (mHelper == null) return;

                if (result.isFailure()) {
                    complain("Error purchasing: " + result);
                    return;
                }
                if (purchase.getSku().equals("com.telvolin.soundsessentials.pro2")) {
                    if (filter_category.equals("*")) {
                        cardsCount = 20;
                    } else {
                        cardsCount = 12;
                    }
                    // restart the activity as the paid version
                    mIsPremium = true;
                    isPaid = true;
                    final Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }

            }
        };
    }

    /**
     * A missing extra counts as random order; the choice is saved and the deck reloads with the
     * current count and filter.
     */
    private void UpdateSettingView(Intent data) {

        setting_Randnom = data.getBooleanExtra("setting_random", true);
        if (setting_Randnom) {
            OrderType = "Order By random()";
        } else {
            OrderType = "Order By word";
        }


        sharedpreferencesEditor.putBoolean("setting_random", setting_Randnom);
        sharedpreferencesEditor.commit();

        getDataFromDataBase(cardsCount, filter_category);
    }


    /**
     * Rebuilds the deck: queries the database with the current ordering, attaches a new adapter,
     * resets the counter and position, and plays the first card.
     */
    private void getDataFromDataBase(int cardsCount, String filterData) {
        database = new Database(getApplicationContext());

        if (setting_Randnom) {
            OrderType = "Order By random()";
        } else {
            OrderType = "Order By word";
        }

        // The query receives the category, paid state, count and ordering text; each returned
        // model supplies the word used for its audio file.
        list = database.get_SwappingData(filterData, isPaid, cardsCount, OrderType);


        List<String> itemsList = new ArrayList<String>();
        // Reads exactly cardsCount entries, so list.get throws IndexOutOfBoundsException if the
        // query returned fewer rows.
        for (int i = 0; i < cardsCount; i++) {
            itemsList.add(list.get(i).getWord());
        }


        HorizontalPagerAdapter mCustomPagerAdapter = new HorizontalPagerAdapter(this, false, list);
        horizontalInfiniteCycleViewPager.setAdapter(mCustomPagerAdapter);

        // The total label depends only on the filter, not on cardsCount.
        if (filter_category.equals("*")) {
            tv_total.setText("20");
        } else {
            tv_total.setText("12");
        }
        tv_bottom_count.setText("1");

        // Resets the shared position so a later PlaySound() or onResume starts from the first
        // card.
        Utils.currentPagePosition = 0;
        PlaySound(0);

    }


    private void onDone() {
        finish();
    }


    public void PlaySound() {
        // Sound plays only while the screen is on.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        boolean isScreenOn = pm.isScreenOn();
        if (isScreenOn) {
            try {
                // Builds the asset path from the word with ?, ', comma, period, double quote and !
                // removed; "What's up?" becomes "Audios/Whats up.mp3". Failures, including a
                // missing file or a null list, are logged.
                descriptor = getAssets().openFd("Audios/" + list.get(Utils.currentPagePosition).getWord().replaceAll("\\?", "").replaceAll("'", "").replaceAll(",", "").replace(".", "").replaceAll("\"", "").replaceAll("\\!", "") + ".mp3");
                playSound();
            } catch (Exception e) {
                Log.v("Error", e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Same as PlaySound() but with an explicit card index instead of the stored page position.
     */
    public void PlaySound(int pos) {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        boolean isScreenOn = pm.isScreenOn();
        if (isScreenOn) {
            try {
                descriptor = getAssets().openFd("Audios/" + list.get(pos).getWord().replaceAll("\\?", "").replaceAll("'", "").replaceAll(",", "").replace(".", "").replaceAll("\"", "").replaceAll("\\!", "") + ".mp3");
                playSound();
            } catch (Exception e) {
                Log.v("Error", e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays the bounce animation on the play button, with the framework BounceInterpolator setting
     * its timing.
     */
    private void BounceInterpolator() {
        // load the animation
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.bounce);

        MyBounceInterpolator interpolator = new MyBounceInterpolator(
                1.0, 10.0);
        myAnim.setInterpolator(new BounceInterpolator());

        // Start animating the image
        img_btn_play_voice.startAnimation(myAnim);
    }

    @Override
    public void onBackPressed() {
        // The local flag is false, so the back press always reaches the default handling.
        boolean isGameStart = false;
        if (!isGameStart) {
            super.onBackPressed();
        }
    }

    /**
     * Plays the asset in descriptor, reusing or replacing the shared player first; callers must
     * open descriptor before calling.
     */
    private void playSound() {
        try {
            // A playing player is released and replaced; an idle one is reused; a player already
            // released by the completion listener throws on isPlaying, and the catch replaces it.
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

        // The asset sits inside the package file, so the player needs its start offset and length,
        // not just the descriptor.
        long start = descriptor.getStartOffset();
        long length = descriptor.getLength();
        try {
            mplayer.setDataSource(descriptor.getFileDescriptor(), start, length);
            // The player keeps its own copy of the descriptor, so this one is closed.
            descriptor.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            // Synchronous prepare; if it fails, the exception is only printed.
            mplayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mplayer.setVolume(1, 1);
        mplayer.start();
        // When the sound finishes, the player releases itself, but mplayer still points to it
        // until the next playSound replaces it.
        mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                mp.release();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Unregistering a receiver that was never registered, as after a failed billing setup,
            // throws; the exception is ignored.
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {

        }
        try {
            if (mplayer != null) {
                mplayer.stop();
                mplayer.release();
            }
        } catch (Exception e) {
            Log.v("Exception", e.toString());
        }
        finish();


    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // A null player throws here and the exception is ignored; a playing one is stopped,
            // released and replaced, so no sound continues in the background.
            if (mplayer.isPlaying()) {
                mplayer.stop();
                mplayer.release();
                mplayer = new MediaPlayer();
            }
        } catch (Exception e) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Restores full-screen immersive mode, which the system can clear while the activity is
        // paused.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        boolean isScreenOn = pm.isScreenOn();
        if (isScreenOn) {
            Log.v("Position_onresume", "" + Utils.currentPagePosition);

            // Plays card 0, replaces the player that is now playing, then plays the stored
            // position, so the card heard in the end is the current one. While the deck is still
            // unloaded, PlaySound catches the failure and logs it.
            PlaySound(0);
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
            PlaySound(Utils.currentPagePosition);
        }
    }

    @Override
    public void onCallback() {
        GameFinish();
    }

    @Override
    public void onCallback(int pos) {
        // Position 64 sets cardsCount to 15 without reloading; any other value is written to the
        // counter as given.
        if (pos == 64) {

            cardsCount = 15;
        } else {
            tv_bottom_count.setText("" + pos);

            Log.v("Position_callback", "" + pos);

        }
    }

    @Override
    public void playSound(int pos) {
        try {
            descriptor = getAssets().openFd("Audios/" + list.get(pos).getWord().replaceAll("\\?", "").replaceAll("'", "").replaceAll(",", "").replace(".", "").replaceAll("\"", "").replaceAll("\\!", "") + ".mp3");
            playSound();
        } catch (Exception e) {
            Log.v("Error", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void isPurchase(boolean value) {
        // Sets the shared free flag and reloads; a purchase gives 20 or 12 cards, otherwise both
        // filter cases give 5.
        if (value) {
            Utils.isFree = false;
            if (filter_category.equals("*")) {
                cardsCount = 20;
            } else {
                cardsCount = 12;
            }
            getDataFromDataBase(cardsCount, filter_category);
        } else {
            Utils.isFree = true;
            if (filter_category.equals("*")) {
                cardsCount = 5;
            } else {
                cardsCount = 5;
            }
            getDataFromDataBase(cardsCount, filter_category);
        }
    }

    /**
     * Runs the inventory query again after a purchase broadcast; if an async billing call is
     * already running, an error dialog is shown.
     */
    @Override
    public void receivedBroadcast() {
        try {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } catch (IabHelper.IabAsyncInProgressException e) {
            complain("Error querying inventory. Another async operation in progress.");
        }


    }

    /**
     * Does nothing when the product is unavailable; otherwise it sets the paid state and reloads,
     * showing the buy dialog only to users who have not purchased.
     */
    public void setLevel2Availbility(boolean productAvailable, boolean userAlreadyPurchased) {
        AlertDialogBuyNow alertDialogBuyNow = new AlertDialogBuyNow(this);
        if (productAvailable) {
            if (userAlreadyPurchased) {
                alertDialogBuyNow.dismiss();
                isPaid = true;
                if (filter_category.equals("*")) {
                    cardsCount = 20;
                } else {
                    cardsCount = 12;
                }
                getDataFromDataBase(cardsCount, filter_category);
            } else {
                isPaid = false;
                if (filter_category.equals("*")) {
                    cardsCount = 5;
                } else {
                    cardsCount = 5;
                }
                getDataFromDataBase(cardsCount, filter_category);
                alertDialogBuyNow.setCancelable(false);
                alertDialogBuyNow.show();
            }

        }
    }


    /**
     * Prefixes the message with "Error: " and shows it in a dialog.
     */
    private void complain(String message) {

        alert("Error: " + message);

    }

    /**
     * Modal dialog with a single OK button that only closes it.
     */
    private void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    /**
     * Long toast, unlike the modal dialog from alert.
     */
    public void showMessage(String message) {
        Toast toast = Toast.makeText(SwappingCardsActivity.this, message, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        // Applies the same immersive flags as onResume whenever focus changes, for example after a
        // dialog closes.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    public final class SessionIdentifierGenerator {
        private SecureRandom random = new SecureRandom();

        public String nextSessionId() {
            // 130 random bits printed in base 32 give at most 26 characters (130 / 5), using 0 to
            // 9 and a to v; leading zero bits make it shorter.
            return new BigInteger(130, random).toString(32);
        }
    }


    /**
     * Random strings of a fixed length drawn from the 36 symbols.
     */
    private class RandomString {

        private final Random random = new Random();

        /**
         * One buffer reused by every nextString call; each call overwrites it and returns a new
         * String built from it.
         */
        private final char[] buf;

        public RandomString(int length) {
            // Lengths below 1 are rejected, so every string has at least one character.
            if (length < 1)
                throw new IllegalArgumentException("length < 1: " + length);
            buf = new char[length];
        }

        public String nextString() {
            // For example, length 8 gives eight characters, each picked independently from the 36
            // symbols.
            for (int idx = 0; idx < buf.length; ++idx)
                buf[idx] = symbols[random.nextInt(symbols.length)];
            return new String(buf);
        }
    }
}
