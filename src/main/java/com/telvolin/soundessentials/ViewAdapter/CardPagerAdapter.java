/*
 * Feeds a ViewPager with image cards whose backgrounds come from mipmap names in userNameList, and
 * turns a tap on a card into navigation. addCardItem must be called once per page before paging
 * starts. It grows mData, which sets the page count, and mViews, whose null slot instantiateItem
 * fills and destroyItem clears. A tap on pages 0 to 3 picks a colour and a target activity and
 * collapses the card with a circular reveal. On SDK 21+ the supplied layout is then revealed in
 * that colour, MainActivity is called back and the activity starts. Page 4 opens a dialog instead.
 * The context must be a MainActivity, because startTransition casts it.
 */
package com.telvolin.soundessentials.ViewAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.telvolin.soundessentials.Activities.FindTheSoundActivity;
import com.telvolin.soundessentials.Activities.MainActivity;
import com.telvolin.soundessentials.Activities.MatchingCardsActivity;
import com.telvolin.soundessentials.Activities.SoundHuntActivity;
import com.telvolin.soundessentials.Activities.SwappingCardsActivity;
import com.telvolin.soundessentials.Dialog.DialogMoreApps;
import com.telvolin.soundessentials.R;
import com.telvolin.soundessentials.Utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter
{

    /**
     * mData sets the page count. mViews keeps one slot per page, and a slot is null while that
     * page is not instantiated.
     */
    private List<CardItem> mData;
    private List<ImageView> mViews;
    /**
     * Stays 0 until the first card is instantiated on SDK 21+, and is then taken from that card's
     * layout elevation.
     */
    private float mBaseElevation;
    private int click = 0;
    private Context context;
    /**
     * The click handler and the animation callbacks share these: the handler sets them before
     * startTransition, and the listeners read them when an animation ends.
     */
    private Intent intent;
    private int color;
    private RelativeLayout constraintLayout;
    /**
     * Holds only the most recently inflated card. The click handler works on the clicked view v,
     * not on this field.
     */
    private ImageView cardView;
    private int id;
    private List<String> userNameList = new ArrayList<>();
    private View view_click = null;
    /**
     * Time of the last accepted tap, in elapsedRealtime milliseconds. Starting at 0 lets the first
     * tap through the 1500 ms check.
     */
    private long mLastClickTime = 0;
    private VideoView videoView;
    private LinearLayout container;

    /**
     * userNameList is kept by reference, not copied, and must hold a mipmap name for every
     * position the pager will show.
     */
    public CardPagerAdapter(Context context, List<String> userNameList, RelativeLayout constraintLayout, VideoView videoView)
    {
        mData = new ArrayList<>();
        mViews = new ArrayList<>();
        this.context = context;
        this.userNameList = userNameList;
        this.constraintLayout = constraintLayout;
        this.videoView = videoView;
    }

    /**
     * Appending null to mViews keeps its indices aligned with mData, so instantiateItem can set
     * the slot at the same position. Without it, mViews.set would throw IndexOutOfBoundsException.
     */
    public void addCardItem(CardItem item)
    {
        mViews.add(null);
        mData.add(item);
    }

    @Override
    public float getBaseElevation()
    {
        return mBaseElevation;
    }

    @Override
    public ImageView getCardViewAt(int position)
    {
        // Returns null for a position that has not been instantiated yet or has since been
        // destroyed.
        return mViews.get(position);
    }

    @Override
    public int getCount()
    {
        return mData.size();
    }


    @Override
    public boolean isViewFromObject(View view, Object o)
    {
        // instantiateItem returns the inflated view itself as the page key, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.main_viewadapter, container, false);

        // The layout was inflated with attachToRoot false, so this addView is the only attach, and
        // PagerAdapter requires the page to be in the container when instantiateItem returns.
        container.addView(view);
        cardView = (ImageView) view.findViewById(R.id.ImageButton);
        // Elevation APIs exist only from SDK 21. The base is captured from the first card, and
        // each card is then raised to 8 times it; a layout elevation of 2 gives 16.
        if (mBaseElevation == 0 && Build.VERSION.SDK_INT >= 21)
        {

            mBaseElevation = cardView.getElevation();
        }

        if (Build.VERSION.SDK_INT >= 21)
        {
            cardView.setElevation(mBaseElevation * MAX_ELEVATION_FACTOR);
        }
        mViews.set(position, cardView);
        // Storing the position as the tag lets the listener read which page was tapped from the
        // clicked view.
        cardView.setTag(position);
        context.getSharedPreferences("SoundEssentials_MatchTheSound", Context.MODE_PRIVATE);
        // getIdentifier returns 0 when no mipmap has the name at this position, and
        // setBackgroundResource(0) then clears the background. userNameList.get throws if the list
        // is shorter than the page count.
        id = context.getResources().getIdentifier(userNameList.get(position), "mipmap", context.getPackageName());
        cardView.setBackgroundResource(id);

        cardView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                int pos = (int) v.getTag();

                // These static Utils values are set on every tap, including taps the check below
                // rejects, before any target screen starts.
                Utils.sound1 = "Animals";
                Utils.sound2 = "Animals";
                Utils.isAlphabets = false;

                Log.v("Click", "Click");
                // Ignore taps that follow the previous one within 1.5 seconds
                if (SystemClock.elapsedRealtime() - mLastClickTime >= 1500)
                {
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // Pages 0 to 3 each choose a colour and an activity. FLAG_ACTIVITY_CLEAR_TOP
                    // reuses an existing instance of that activity in the task by clearing the
                    // activities above it. A position above 4 does nothing.
                    if (pos == 0)
                    {
                        color = context.getResources().getColor(R.color.color_find_the_sound);
                        intent = new Intent(context, FindTheSoundActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startTransition(v);
                    }
                    else if (pos == 1)
                    {
                        color = context.getResources().getColor(R.color.color_know_the_sound);
                        intent = new Intent(context, SwappingCardsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startTransition(v);
                    }
                    else if (pos == 2)
                    {
                        color = context.getResources().getColor(R.color.color_match_the_sound);
                        intent = new Intent(context, MatchingCardsActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startTransition(v);
                    }
                    else if (pos == 3)
                    {
                        color = context.getResources().getColor(R.color.color_sound_hunt);
                        intent = new Intent(context, SoundHuntActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startTransition(v);
                    }
                    else if(pos==4)
                    {
                        // Page 4 opens the dialog directly, without the reveal animation or the
                        // MainActivity callback.
                        DialogMoreApps dialogMoreApps=new DialogMoreApps(context);
                        dialogMoreApps.show();
                    }
                }
            }
        });
        return view;
    }


    /**
     * Collapses the tapped view from a circle that reaches its corners down to radius 0 around its
     * centre. For a 200×100 view, cx=100, cy=50 and the starting radius is hypot(100,50)≈111.8.
     */
    private void startTransition(View v)
    {
        int cx = v.getWidth() / 2;
        int cy = v.getHeight() / 2;

        float initialRadius = (float) Math.hypot(cx, cy);
        click = 0;
        // Below SDK 21 there is no circular reveal, so the callback and the activity start run
        // immediately, with no animation.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Animator anim = ViewAnimationUtils.createCircularReveal(v, cx, cy, initialRadius, 0f);

            anim.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                    // RevealTransition only starts its animation, so the MainActivity callback and
                    // startActivity run right after it, without waiting for the layout reveal to
                    // finish.
                    RevealTransition();
                    ((MainActivity) context).onCallback();

                    context.startActivity(intent);
                }
            });
            anim.start();
        }
        else
        {
            ((MainActivity) context).onCallback();
            context.startActivity(intent);
        }
    }


    /**
     * Paints the supplied layout in the colour chosen by the tap, then expands it from its centre
     * to a radius equal to its larger side. For a 1080×1920 layout at 0,0 the circle grows from
     * (540,960) to radius 1920.
     */
    private void RevealTransition()
    {
        int cx = (constraintLayout.getLeft() + constraintLayout.getRight()) / 2;
        int cy = (constraintLayout.getTop() + constraintLayout.getBottom()) / 2;

        int finalRadius = Math.max(constraintLayout.getWidth(), constraintLayout.getHeight());
        Animator anim = null;
        // anim stays null below SDK 21. This method is only called from inside the SDK 21 branch
        // of startTransition.
        if (Build.VERSION.SDK_INT >= 21)
        {
            anim = ViewAnimationUtils.createCircularReveal(constraintLayout, cx, cy, 0, finalRadius);
        }
        constraintLayout.setBackgroundColor(color);
        anim.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // The supplied VideoView stops playing only once the reveal has finished expanding
                // over the layout.
                videoView.stopPlayback();
            }
        });

        anim.start();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
        mViews.set(position, null);
    }

}
