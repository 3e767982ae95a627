/*
 * Runs a match-the-sound settings screen with three toggles (timer, random, gesture), whose
 * starting states come from boolean extras of the launching intent. For a paid caller, each toggle
 * click writes its new state back into that same intent as an extra; otherwise a purchase dialog
 * opens. On a fresh start the background and items are hidden, then after the shared-element enter
 * transition the background circle-reveals and the items fade in one after another. Back fades the
 * items out in reverse, shrinks the background after one animation duration and then finishes,
 * returning the intent as the result if any toggle was clicked. shareClick is a second exit that
 * centres the tapped view, scales the background and fades out.
 */
package com.telvolin.soundessentials.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.telvolin.soundessentials.Dialog.AlertDialogBuyNow;
import com.telvolin.soundessentials.R;
import com.telvolin.soundessentials.ViewAdapter.TransitionAdapter;

/**
 * API 21 is the level at which the window shared-element transitions and
 * ViewAnimationUtils.createCircularReveal used below are available.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class Setting_FindTheSoundActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mBackgroundView;
    private View mItemViews[];

    private ViewGroup mRootView;
    /**
     * Base duration from resources, used for the reveal, for the hide start delay, and divided
     * among the items for their stagger.
     */
    private int mDefaultAnimDuration;
    private ToggleButton btn_timer,btn_gesture,btn_random;
    private SharedPreferences sharedpreferences_match_the_sound;
    /**
     * isSettingChanged is set by every toggle click, paid or not, and decides whether
     * onBackPressed sets a result.
     */
    private boolean isSettingChanged=false,isRandomChanged =false;
    /**
     * Assigned on each click to the launching intent itself, so extras written here are returned
     * to the caller as the result data.
     */
    private Intent returnIntent;
    private SharedPreferences.Editor sharedpreferences_editor_match_the_sound;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_find_match_the_sound);
        mDefaultAnimDuration =  getResources().getInteger (R.integer.default_anim_duration);
        mRootView            = findViewById(R.id.content_root);
        mBackgroundView      = findViewById(R.id.background);
        // These three fields are reassigned from mItemViews a few lines below; the views bound
        // there are the ones that get listeners and initial states.
        btn_timer             = findViewById(R.id.btn_english);
        btn_random             = findViewById(R.id.btn_arabic);
        btn_gesture             = findViewById(R.id.btn_gesture);
        ImageButton btn_close_setting   = findViewById(R.id.btn_close_setting);
        // Order matters: indices 1 to 3 are cast to ToggleButton, and the array order is also the
        // fade order, with the heading first in and last out.
        mItemViews = new View[] {
                findViewById (R.id.heading),
                findViewById (R.id.btn_timer),
                findViewById (R.id.btn_random),
                findViewById (R.id.btn_gesture),
                findViewById (R.id.btn_close_setting),
        };
        btn_timer       =(ToggleButton) mItemViews[1];
        btn_random=(ToggleButton) mItemViews[2];
        btn_gesture = (ToggleButton) mItemViews[3];


            // On a fresh start the background and items begin hidden so the enter animations bring
            // them in; when restored from saved state they are left as inflated.
            if (savedInstanceState == null){
                mBackgroundView.setVisibility(View.INVISIBLE);
                for (View item : mItemViews) {
                    item.setAlpha (0);
                }
            }
            // Below API 21 the background is shown at once and only the item fade runs.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getSharedElementEnterTransition().addListener(new TransitionAdapter() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        // Share element transition has finished, so start the background reveal
                        getWindow().getSharedElementEnterTransition().removeListener(this);

                        revealTheBackground();
                        showTheItems();
                    }
                });
            }
            else{
                mBackgroundView.setVisibility (View.VISIBLE);
                showTheItems ();
            }

        btn_timer.setOnClickListener (this);
        btn_gesture.setOnClickListener (this);
        btn_random.setOnClickListener (this);

        btn_close_setting.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                onBackPressed ();
            }
        });

        SetSelectedSettingUI ();
    }


    /**
     * isChecked() reads the state after the click has already toggled the button. Example: a paid
     * caller unchecks random, which writes setting_random_changed=true and setting_random=false.
     * Unpaid clicks write no extra, so the caller's values stay as they were.
     */
    @Override
    public void onClick(View view) {
        returnIntent=getIntent();
        switch (view.getId()) {
            case R.id.btn_timer:
                if(returnIntent.getBooleanExtra("isPaid",false)){
                    if (btn_timer.isChecked()) {
                        returnIntent.putExtra("setting_timer",true);
                    } else {
                        returnIntent.putExtra("setting_timer",false);
                    }
                }
                else{
                    // With setCancelable(false) the dialog cannot be dismissed with Back or by
                    // touching outside it.
                    AlertDialogBuyNow alertDialogBuyNow=new AlertDialogBuyNow(this,true);
                    alertDialogBuyNow.setCancelable(false);
                    alertDialogBuyNow.show();
                }
                break;
            case R.id.btn_random:
                if(returnIntent.getBooleanExtra("isPaid",false)){
                    isRandomChanged=true;
                    returnIntent.putExtra("setting_random_changed",true);
                    if (btn_random.isChecked()) {
                        returnIntent.putExtra("setting_random",true);
                    }
                    else {
                        returnIntent.putExtra("setting_random",false);
                    }
                }
                else{
                    AlertDialogBuyNow alertDialogBuyNow=new AlertDialogBuyNow(this,true);
                    alertDialogBuyNow.setCancelable(false);
                    alertDialogBuyNow.show();
                }
                break;
            case R.id.btn_gesture:
                if(returnIntent.getBooleanExtra("isPaid",false)){
                    if (btn_gesture.isChecked()) {
                        returnIntent.putExtra("setting_gesture",true);
                    }
                    else {
                        returnIntent.putExtra("setting_gesture",false);
                    }
                }
                else{
                    AlertDialogBuyNow alertDialogBuyNow=new AlertDialogBuyNow(this,true);
                    alertDialogBuyNow.setCancelable(false);
                    alertDialogBuyNow.show();
                }
                break;
        }
        // Set for unpaid clicks too, so Back will still return the intent as the result even when
        // no extra changed.
        isSettingChanged=true;
    }

    /**
     * Each missing extra defaults to true, so a caller that passes none sees all three toggles
     * checked. setChecked does not fire the click listener, so no extras are written here.
     */
    private void SetSelectedSettingUI() {
        Intent i =getIntent();
        if(i.getBooleanExtra("setting_gesture",true)){
            btn_gesture.setChecked(true);
        }
        else{
            btn_gesture.setChecked(false);
        }
        if(i.getBooleanExtra("setting_random",true)){
            btn_random.setChecked(true);
        }
        else{
            btn_random.setChecked(false);
        }
        if(i.getBooleanExtra("setting_timer",true)){
            btn_timer.setChecked(true);
        }
        else{
            btn_timer.setChecked(false);
        }
    }

    /**
     * super is not called: finishing happens in hideTheBackground's end callback, or directly
     * below API 21. setResult runs before that callback, so the result is in place before the
     * activity finishes. returnIntent is assigned only in onClick, and isSettingChanged being true
     * guarantees that onClick has run.
     */
    @Override
    public void onBackPressed() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hideTheItems();
            hideTheBackground();
        }else{
            mBackgroundView.setVisibility (View.GONE);
            hideTheItems();
            finish ();
        }

        if(isSettingChanged){
            setResult(RESULT_FIRST_USER,returnIntent);
        }

    }

    private void revealTheBackground (){
        mBackgroundView.setVisibility(View.VISIBLE);
        Animator revealAnimator = createRevealAnimator( true);
        revealAnimator.start();
    }

    /**
     * The start delay of one duration lets the reverse-staggered item fades, whose longest delay
     * is about one duration, play before the background shrinks; finishing then follows the end of
     * the shrink.
     */
    private void hideTheBackground (){
        Animator hideAnimator = createRevealAnimator( false);
        hideAnimator.setStartDelay (mDefaultAnimDuration);
        hideAnimator.addListener( new AnimatorListenerAdapter () {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBackgroundView.setVisibility( View.INVISIBLE );
                supportFinishAfterTransition();
            }
        });
        hideAnimator.start();
    }

    private void showTheItems (){
        for (int i = 0; i < mItemViews.length; i++) {
            View item = mItemViews[i];
            // Integer division sets the step. Example: with a 500 ms duration and 5 items the step
            // is 100, so indices 0 to 4 start at 100 to 500 ms, heading first and close button
            // last. A 503 ms duration still gives a step of 100.
            long delay = (mDefaultAnimDuration / mItemViews.length) * (i + 1);
            item.animate ().alpha (1).setStartDelay (delay);
        }
    }

    private void hideTheItems (){
        for (int i = 0; i < mItemViews.length; i++) {
            View item = mItemViews[i];
            // Reversed delays: with the same numbers, index 4 starts at 100 ms and index 0 at 500
            // ms, so the close button fades first and the heading last.
            long delay = (mDefaultAnimDuration / mItemViews.length) * (mItemViews.length - i);
            item.animate ().alpha (0).setStartDelay (delay);
        }
    }

    private Animator createRevealAnimator (boolean show) {
        Animator animator;
        int x = mBackgroundView.getWidth () / 2;
        int y = mBackgroundView.getHeight () / 2;

        int startRadius = 0;
        int endRadius    = (int) Math.hypot (x, y);

        if (show) {
            animator = ViewAnimationUtils.createCircularReveal (mBackgroundView, x, y, startRadius, endRadius);
            animator.setInterpolator (new DecelerateInterpolator ());
        }
        else {
            // Invert the start and end values to have the reveal
            // shrink rather than grow.
            animator = ViewAnimationUtils.createCircularReveal (mBackgroundView, x, y, endRadius, startRadius);
            animator.setInterpolator (new AccelerateInterpolator ());
        }

        // Both directions use the resource duration, which also keeps the hide timing in step with
        // the item stagger.
        animator.setDuration (mDefaultAnimDuration);
        return animator;
    }

    /**
     * beginDelayedTransition records the current layout, so the layout-param and visibility
     * changes that follow are animated by the inflated transition. When that transition ends the
     * activity finishes with a fade-out.
     */
    public void shareClick (View view) {

        // Re-arrange all items so they disappear
        // Selected item stays at the center
        Transition explode = TransitionInflater.from (this).inflateTransition(R.transition.sharing_item_chosen);
        explode.addListener (new TransitionAdapter () {
            @Override
            public void onTransitionEnd (Transition transition) {
                // End of the Activity transitions
                finish ();
                overridePendingTransition (0, android.R.anim.fade_out);
            }
        });
        TransitionManager.beginDelayedTransition (mRootView, explode);

        // Move the selected item to the centre (the transitions
        // will animate the movement)
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule (RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams (params);

        // For the share action the remaining items are just hidden
        for (View item : mItemViews) {
            if (item != view) {
                item.setVisibility (View.INVISIBLE);
            }
        }

        // Calculate how much to scale the background to fill the screen
        float screenDiagonal = (float) Math.sqrt (mRootView.getHeight () * mRootView.getHeight ()   + mRootView.getWidth ()  * mRootView.getWidth ());
        float scaleSize      = (float) (screenDiagonal / 2d);

        // Scale the background to fill the screen
        int   arrowHeight    = mBackgroundView.getDrawable ().getIntrinsicHeight ();
        float scale          = (float) scaleSize / (float) (arrowHeight / 2f   );
        Matrix matrix        = new Matrix (mBackgroundView.getImageMatrix ());
        matrix.postScale (scale, scale, mBackgroundView.getWidth  () / 2f , mBackgroundView.getHeight () / 2f );

        // Apply the Matrix back to the background ImageView
        mBackgroundView.setScaleType  (ImageView.ScaleType.MATRIX);
        mBackgroundView.setImageMatrix (matrix);

    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Applies the same fixed system UI visibility flags as onResume each time the window focus
        // changes.
        getWindow().getDecorView().setSystemUiVisibility(0x00000f06);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().getDecorView().setSystemUiVisibility(0x00000f06);

    }
}
