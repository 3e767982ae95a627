/*
 * Shows a settings panel that stays hidden until the shared-element enter transition ends and then
 * grows from its centre with a circular reveal. Closing by the cross button or by Back runs the
 * same reveal in reverse and only then finishes with the return transition. One helper builds the
 * reveal animator for both directions. Fixed system UI visibility flags are set again on every
 * resume and focus change.
 */
package com.telvolin.soundessentials.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.transition.Transition;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.telvolin.soundessentials.R;
import com.telvolin.soundessentials.ViewAdapter.TransitionAdapter;

public class SettingActivity extends AppCompatActivity {
    private ImageButton share_button;
    CardView content_root;
    private ImageButton imgBtnCross;
    private View mItemViews[];

    private ViewGroup mRootView;

    RelativeLayout setting_Dialog_MainLayout;
    ScrollView ScrollLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Sets a window flag by its raw numeric value.
        getWindow().addFlags(4);
        share_button        = findViewById(R.id.share_button);
        setting_Dialog_MainLayout= findViewById(R.id.setting_Dialog_MainLayout);
        content_root            = findViewById(R.id.content_root);
        imgBtnCross         = findViewById(R.id.imgBtnCross);

        // Only on a fresh start is the panel hidden, so that the reveal is what first shows it;
        // when restored from saved state it keeps its inflated visibility.
        if(savedInstanceState == null){
            setting_Dialog_MainLayout.setVisibility(View.INVISIBLE);
        }

        // The listener removes itself on its first end callback, so the reveal is started once per
        // enter transition.
        getWindow().getSharedElementEnterTransition().addListener(new TransitionAdapter() {
            @Override
            public void onTransitionEnd(Transition transition) {
                // Share element transition has finished, so start the background reveal
                getWindow().getSharedElementEnterTransition().removeListener(this);

                revealTheBackground ();
            }
        });

        imgBtnCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                hideTheBackground();
            }
        });
    }

    @Override
    public void onBackPressed() {
        hideTheBackground();
    }


    private void revealTheBackground (){
            setting_Dialog_MainLayout.setVisibility(View.VISIBLE);
            Animator revealAnimator = createRevealAnimator( true);
            revealAnimator.start();
    }

    /**
     * Finishing is deferred to the animator's end callback so the panel shrinks fully before the
     * activity leaves; calling supportFinishAfterTransition here directly would cut the shrink
     * short.
     */
    private void hideTheBackground (){
        Animator hideAnimator = createRevealAnimator( false);
        hideAnimator.addListener( new AnimatorListenerAdapter () {
            @Override
            public void onAnimationEnd(Animator animation) {
                setting_Dialog_MainLayout.setVisibility( View.INVISIBLE );
                supportFinishAfterTransition();
            }
        });
        hideAnimator.start();
    }

    /**
     * The centre and radius are read at call time, so the panel must already be laid out (a
     * zero-sized view gives a zero radius). Example: a 600x800 panel gives x=300, y=400 and
     * endRadius=hypot(300,400)=500, the distance to a corner, so the full circle covers the whole
     * rectangle. show=true grows 0 to 500 and decelerates, while false shrinks 500 to 0 and
     * accelerates. No duration is set, so the animator's default applies.
     */
    private Animator createRevealAnimator (boolean show) {
        Animator animator;
        int x = setting_Dialog_MainLayout.getWidth () / 2;
        int y = setting_Dialog_MainLayout.getHeight () / 2;

        int startRadius = 0;
        int endRadius    = (int) Math.hypot (x, y);

        if (show) {
            animator = ViewAnimationUtils.createCircularReveal (setting_Dialog_MainLayout, x, y, startRadius, endRadius);
            animator.setInterpolator (new DecelerateInterpolator ());
        }
        else {
            // Invert the start and end values to have the reveal
            // shrink rather than grow.
            animator = ViewAnimationUtils.createCircularReveal (setting_Dialog_MainLayout, x, y, endRadius, startRadius);
            animator.setInterpolator (new AccelerateInterpolator ());
        }
        return animator;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Applies a fixed set of system UI visibility flags; the same value is set again in
        // onWindowFocusChanged so the flags come back whenever the window regains focus.
        getWindow().getDecorView().setSystemUiVisibility(0x00000f06);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getWindow().getDecorView().setSystemUiVisibility(0x00000f06);
    }
}
