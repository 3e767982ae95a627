/*
 * Shows a screen for picking a difficulty level (easy, medium or hard) with toggle buttons. It
 * fades in over a background that grows as a circle once the shared-element enter transition ends.
 * The launching intent supplies the current "level" and an "isPaid" flag. Picking a level while
 * paid sets a result carrying level 4, 9 or 12. Otherwise it opens a purchase dialog. Leaving runs
 * the reverse order: items fade out, the background shrinks, and only the end of that shrink
 * finishes the activity.
 */
package com.telvolin.soundessentials.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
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
 * Marked for Lollipop and up because the circular reveal and window transition calls used below
 * exist only from that API level.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class Level_MatchTheSound_Activity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Not looked up separately; they are cast from positions 1 to 3 of mItemViews in onCreate.
     */
    ToggleButton btn_level_easy, btn_level_medium, btn_level_hard;
    /**
     * Read from resources and used three ways: as the reveal and hide duration, as the delay
     * before the background shrinks, and as the total span of the staggered item fades.
     */
    private int mDefaultAnimDuration;
    private ImageView mBackgroundView;
    ImageButton btn_close_filter, share_button;
    /**
     * Order matters: index 0 is the heading, 1 to 3 are the level buttons, 4 is the close button;
     * the fade delays are computed from each index.
     */
    private View[] mItemViews;
    private ViewGroup mRootView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_matchthesound);

        mDefaultAnimDuration = getResources().getInteger(R.integer.default_anim_duration);
        mRootView = (ViewGroup) findViewById(R.id.content_root);
        mBackgroundView = (ImageView) findViewById(R.id.background);
        share_button = (ImageButton) findViewById(R.id.share_button);
        btn_close_filter = (ImageButton) findViewById(R.id.btn_close_filter);

        mItemViews = new View[]{
                findViewById(R.id.heading),
                findViewById(R.id.btn_level_easy),
                findViewById(R.id.btn_level_medium),
                findViewById(R.id.btn_level_hard),
                findViewById(R.id.btn_close_filter),
        };

        // Only on a fresh start are the background and items hidden, so the enter animation can
        // bring them in; when restoring from saved state this step is skipped.
        if (savedInstanceState == null) {
            mBackgroundView.setVisibility(View.INVISIBLE);
            for (View item : mItemViews) {
                item.setAlpha(0f);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getSharedElementEnterTransition().addListener(new TransitionAdapter() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Detaches itself so the reveal and fade-in happen once, on this first
                        // transition end, and not again if the transition fires later.
                        getWindow().getSharedElementEnterTransition().removeListener(this);
                    }
                    revealTheBackground();
                    showTheItems();
                }
            });
        } else {
            mBackgroundView.setVisibility(View.VISIBLE);
            showTheItems();
        }

        // These casts depend on the array order set up above; reordering mItemViews would make
        // them throw ClassCastException or bind the wrong view.
        btn_level_easy = (ToggleButton) mItemViews[1];
        btn_level_medium = (ToggleButton) mItemViews[2];
        btn_level_hard = (ToggleButton) mItemViews[3];
        btn_level_easy.setOnClickListener(this);
        btn_level_medium.setOnClickListener(this);
        btn_level_hard.setOnClickListener(this);
        mBackgroundView.setOnClickListener(this);
        btn_close_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Must run after the buttons are bound, since it reads the launching intent and checks one
        // of them.
        SetSelectedLevelUI();
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View v) {

        // This is the launching intent itself, so the "level" extra put below is added next to its
        // existing extras, including "isPaid".
        Intent returnIntent = getIntent();

        switch (v.getId()) {

            case R.id.background:
                onBackPressed();
                break;

            case R.id.mRootView:
                onBackPressed();
                break;

            case R.id.btn_level_easy:

                // A missing "isPaid" extra counts as false and leads to the purchase dialog.
                boolean IsPaid = returnIntent.getBooleanExtra("isPaid", false);

                if (IsPaid) {
                    share_button.setBackground(getResources().getDrawable(R.drawable.btn_easy));
                    // 4, 9 and 12 are the same values SetSelectedLevelUI checks to tell easy,
                    // medium and hard apart.
                    returnIntent.putExtra("level", 4);
                    setResult(RESULT_FIRST_USER, returnIntent);
                    // Goes through the animated exit, so the result set just above is returned
                    // when the activity finishes.
                    onBackPressed();

                } else {
                    // Made non-cancelable, so it cannot be dismissed by tapping outside it or with
                    // back.
                    AlertDialogBuyNow alertDialogBuyNow = new AlertDialogBuyNow(this, true);
                    alertDialogBuyNow.setCancelable(false);
                    alertDialogBuyNow.show();
                }

                break;


            case R.id.btn_level_medium:

                boolean IsPaid1 = returnIntent.getBooleanExtra("isPaid", false);

                if (IsPaid1) {
                    share_button.setBackground(getResources().getDrawable(R.drawable.btn_medium));
                    returnIntent.putExtra("level", 9);
                    setResult(RESULT_FIRST_USER, returnIntent);
                    onBackPressed();

                } else {
                    AlertDialogBuyNow alertDialogBuyNow = new AlertDialogBuyNow(this, true);
                    alertDialogBuyNow.setCancelable(false);
                    alertDialogBuyNow.show();
                }


                break;


            case R.id.btn_level_hard:

                boolean IsPaid2 = returnIntent.getBooleanExtra("isPaid", false);

                if (IsPaid2) {
                    share_button.setBackground(getResources().getDrawable(R.drawable.btn_hard));

                    // Unlike the other two cases, the result intent here is new and carries only
                    // the "level" extra.
                    Intent returnIntent1 = new Intent();
                    returnIntent1.putExtra("level", 12);
                    setResult(RESULT_FIRST_USER, returnIntent1);
                    onBackPressed();

                } else {
                    AlertDialogBuyNow alertDialogBuyNow = new AlertDialogBuyNow(this, true);
                    alertDialogBuyNow.setCancelable(false);
                    alertDialogBuyNow.show();
                }

                break;

        }

    }

    /**
     * The level defaults to 9, so a missing extra or any value other than 4 or 12 selects medium.
     * The matching button is made non-clickable, so tapping the current level does nothing.
     */
    private void SetSelectedLevelUI() {

        Intent intent = getIntent();

        if (intent.getIntExtra("level", 9) == 4) {
            btn_level_easy.setClickable(false);
            btn_level_easy.setChecked(true);
            btn_level_medium.setChecked(false);
            btn_level_hard.setChecked(false);


        } else if (intent.getIntExtra("level", 9) == 12) {
            btn_level_hard.setClickable(false);
            btn_level_easy.setChecked(false);
            btn_level_medium.setChecked(false);
            btn_level_hard.setChecked(true);


        } else {
            btn_level_medium.setClickable(false);
            btn_level_easy.setChecked(false);
            btn_level_medium.setChecked(true);
            btn_level_hard.setChecked(false);

        }

    }

    @Override
    public void onBackPressed() {
        // On Lollipop and up, finishing waits for the background hide animator to end; on older
        // versions the activity finishes at once, without waiting for the fades.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            hideTheItems();
            hideTheBackground();
        } else {
            mBackgroundView.setVisibility(View.GONE);
            hideTheItems();
            finish();
        }
    }

    private void revealTheBackground() {
        mBackgroundView.setVisibility(View.VISIBLE);
        Animator reveal = createRevealAnimator(true);
        reveal.start();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void hideTheBackground() {
        Animator hide = createRevealAnimator(false);
        // The delay equals the full duration, so the background starts shrinking only after the
        // last item fade has started. For example, with 500 ms and five items, the item fades
        // start at 100 to 500 ms and the shrink starts at 500 ms.
        hide.setStartDelay(mDefaultAnimDuration);
        hide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBackgroundView.setVisibility(View.INVISIBLE);
                // Called only after the shrink has ended, so the shared-element return transition
                // plays over a hidden background.
                supportFinishAfterTransition();
            }
        });
        hide.start();
    }

    private void showTheItems() {
        for (int i = 0; i < mItemViews.length; i++) {
            View item = mItemViews[i];
            // Each item waits one equal share of the duration longer than the one before. For 500
            // ms and five items the share is 100, giving delays of 100, 200, 300, 400 and 500 ms.
            // Integer division drops any remainder.
            long delay = (mDefaultAnimDuration / mItemViews.length) * (i + 1);
            item.animate().alpha(1f).setStartDelay(delay);
        }
    }

    private void hideTheItems() {
        for (int i = 0; i < mItemViews.length; i++) {
            View item = mItemViews[i];
            // Reverses the stagger so the last item fades first. For 500 ms and five items, index
            // 4 waits 100 ms and index 0 waits 500 ms.
            long delay = (mDefaultAnimDuration / mItemViews.length) * (mItemViews.length - i);
            item.animate().alpha(0f).setStartDelay(delay);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Animator createRevealAnimator(boolean reveal) {

        // The circle is centred in the view. Its full radius is half the diagonal, so it reaches
        // the corners. For a 1080x1920 view, x=540 and y=960, giving a radius of about 1101.
        int x = mBackgroundView.getWidth() / 2;
        int y = mBackgroundView.getHeight() / 2;
        int startRadius = 0;
        int endRadius = (int) Math.hypot(x, y);
        Animator anim;

        // Revealing grows the circle from 0 with deceleration; hiding shrinks it back to 0 with
        // acceleration.
        if (reveal) {
            anim = ViewAnimationUtils.createCircularReveal(mBackgroundView, x, y, startRadius, endRadius);
            anim.setInterpolator(new DecelerateInterpolator());
        } else {
            anim = ViewAnimationUtils.createCircularReveal(mBackgroundView, x, y, endRadius, startRadius);
            anim.setInterpolator(new AccelerateInterpolator());
        }

        anim.setDuration(mDefaultAnimDuration);
        return anim;
    }


    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive mode without sticky is cleared when the user brings back the system bars, so
        // the flags are set again each time focus changes.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Applied again on resume because the flags do not survive the activity leaving the
        // foreground.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }


    /**
     * Moves the clicked view to the centre with an animation, hides the other items, and enlarges
     * the background to cover the root. It finishes with a fade-out when the transition ends.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void shareClick(View view) {

        Transition chosenTransition = TransitionInflater.from(this)
                .inflateTransition(R.transition.sharing_item_chosen);

        chosenTransition.addListener(new TransitionAdapter() {

            @Override
            public void onTransitionEnd(Transition transition) {

                finish();
                // 0 means no enter animation for the screen returning to view; this screen fades
                // out.
                overridePendingTransition(0, android.R.anim.fade_out);
            }
        });



        // Must come before the layout and visibility changes below so that they are captured and
        // animated by the inflated transition.
        TransitionManager.beginDelayedTransition(mRootView, chosenTransition);

        RelativeLayout.LayoutParams newLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        newLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(newLp);

        for (View item : mItemViews) {
            if (item != view) {
                item.setVisibility(View.INVISIBLE);
            }
        }

        // Scale the background so it covers the whole root view
        float scaleFactor = (float) (Math.sqrt(
                mRootView.getHeight() * mRootView.getHeight() +
                        mRootView.getWidth() * mRootView.getWidth()) / 2);
        // The scale is half the root's diagonal divided by half the drawable's height. For
        // example, a 1080x1920 root gives about 1101.5, and a 200 px drawable gives 100, so the
        // scale is about 11.
        int backgroundDiameter = mBackgroundView.getBackground().getIntrinsicHeight();
        scaleFactor /= (backgroundDiameter / 2f);

        // The current image matrix is copied so the scale is added on top of it, with the view's
        // centre as the pivot.
        Matrix m = new Matrix(mBackgroundView.getImageMatrix());
        m.postScale(scaleFactor, scaleFactor,
                mBackgroundView.getWidth() / 2f,
                mBackgroundView.getHeight() / 2f);
        // The image matrix only affects drawing when the scale type is MATRIX, so it is switched
        // before the matrix is set.
        mBackgroundView.setScaleType(ImageView.ScaleType.MATRIX);
        mBackgroundView.setImageMatrix(m);
    }

}
