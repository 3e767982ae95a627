/*
 * Scales, raises and spins card images in a ViewPager as the user swipes. The constructor
 * registers this object as a page change listener, and onPageScrolled works out which card is
 * being left and which is arriving from the direction of travel, then sets their scale and
 * elevation in proportion to the scroll offset. enableScaling switches the scale effect and
 * animates the shown card to the matching rest size. Cards are fetched from the CardAdapter by
 * index, and mLastOffset carries the previous offset from one scroll callback to the next.
 */
package com.telvolin.soundessentials.ViewAdapter;

import android.animation.ValueAnimator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class ShadowTransformer implements ViewPager.OnPageChangeListener,ViewPager.PageTransformer
{

    private ViewPager      mViewPager;
    private CardAdapter    mAdapter;
    /**
     * The previous positionOffset, compared with the new one to tell the swipe direction.
     */
    private float          mLastOffset;
    private boolean        mScalingEnabled;
    /**
     * A field rather than a local because the animator's update listener reads it after
     * onPageScrolled returns.
     */
    ImageView currentCard;

    public ShadowTransformer(ViewPager viewPager, CardAdapter adapter)
    {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        mAdapter = adapter;
    }

    public void enableScaling(boolean enable)
    {
        // Acts only when the flag actually changes; repeating the same value leaves the card
        // untouched. Off, the shown card goes back to its normal size; on, to the 1.5 that
        // onPageScrolled gives a card at rest.
        if (mScalingEnabled && !enable)
        {
            ImageView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());

            if (currentCard != null)
            {
                currentCard.animate().scaleY(1);
                currentCard.animate().scaleX(1);
            }

        }
        else if (!mScalingEnabled && enable)
        {
            ImageView currentCard = mAdapter.getCardViewAt(mViewPager.getCurrentItem());

            if (currentCard != null)
            {
                currentCard.animate().scaleY(1.5f);
                currentCard.animate().scaleX(1.5f);
            }
        }

        mScalingEnabled = enable;
    }

    @Override
    public void transformPage(View page, float position)
    {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


        float realOffset;
        float baseElevation = mAdapter.getBaseElevation();

        // A falling offset means the swipe is moving toward the lower page. Example: 0.6 then 0.4
        // gives goingLeft, the card being left is position+1, and realOffset is 1 - 0.4 = 0.6.
        boolean goingLeft = mLastOffset > positionOffset;

        int realCurrentPosition;
        int nextPosition;
        if (goingLeft)
        {
            realCurrentPosition = position + 1;
            nextPosition = position;

            realOffset = 1 - positionOffset;
        }
        else
        {
            nextPosition = position + 1;
            realCurrentPosition = position;

            // In both branches realOffset runs from 0, fully on the card being left, to 1, fully
            // on the next card.
            realOffset = positionOffset;
        }

        // Avoid crash on overscroll
        if (nextPosition > mAdapter.getCount() - 1
                || realCurrentPosition > mAdapter.getCount() - 1)
        {
            return;
        }

        currentCard = mAdapter.getCardViewAt(realCurrentPosition);

        if (currentCard != null)
        {
            if (mScalingEnabled)
            {
                // A scale of 1.5 at rest that shrinks to 1 as the card leaves; realOffset 0.4
                // gives 1 + 0.5 * 0.6 = 1.3.
                currentCard.setScaleX((float) (1 + 0.5 * (1 - realOffset)));
                currentCard.setScaleY((float) (1 + 0.5 * (1 - realOffset)));

            }
            // Elevation runs from 8 times the base at rest down to the base itself; a base of 2 at
            // realOffset 0.5 gives 7 * 2 * 0.5 + 2 = 9.
            currentCard.setElevation(7 * baseElevation * (1 - realOffset) + baseElevation);

            // Each scroll callback starts a new 10 ms linear animation that turns the card from 0
            // to 360 degrees, which ends at the same angle it began.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 360);

            // add update listener
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float val = (Float) animation.getAnimatedValue();
                    currentCard.setRotation(val);
                }
            });
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(10);
            animator.start();
        }

        ImageView nextCard = mAdapter.getCardViewAt(nextPosition);

        if (nextCard != null)
        {
            if (mScalingEnabled)
            {
                // Mirrors the leaving card, growing toward 1.5 as realOffset nears 1.
                nextCard.setScaleX((float) (1 + 0.5 * (realOffset)));
                nextCard.setScaleY((float) (1 + 0.5 * (realOffset)));

            }
            nextCard.setElevation(7 * baseElevation * realOffset + baseElevation);
        }

        // Stored only after both cards are updated, so the next callback compares against this
        // offset.
        mLastOffset = positionOffset;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
