/*
 * Drives a card grid for a sound-matching game, one card per SoundAppModel, each showing a picture
 * looked up from its word plus the word itself. The hosting FindTheSoundActivity names the current
 * target word through sendCurrentSound, and each tap on a card runs PerformActionOnItemClick,
 * which compares the card's word with that target. A match locks the card in its model, flips it
 * out, notifies the activity and counts toward playingCardsCount; reaching that count ends the
 * game through GameFinish. A miss shakes the card and plays the wrong sound. The context passed in
 * must be that activity, since every game callback casts it.
 */
package com.telvolin.soundessentials.ViewAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telvolin.soundessentials.Activities.FindTheSoundActivity;
import com.telvolin.soundessentials.Helper.AudioPlayHelper;
import com.telvolin.soundessentials.Model.SoundAppModel;
import com.telvolin.soundessentials.R;
import com.nineoldandroids.animation.Animator;

import java.io.IOException;
import java.util.List;

public class FindTheSoundAdapter extends RecyclerView.Adapter<FindTheSoundAdapter.ViewHolder> {

    /**
     * Backing data, read by position on every bind and every tap; a model's clickable flag turns
     * false once its card is matched.
     */
    private List<SoundAppModel> soundAppModelList;
    private Context context;
    private MediaPlayer mplayer;
    private boolean isMediaRelease = true;
    /**
     * Number of correct matches that ends the game; CorrectMatch compares count against it.
     */
    private int playingCardsCount;
    /**
     * Target word set by sendCurrentSound; it is null until the first call, and a tap while it is
     * null only bounces the activity's play button.
     */
    private String CurrentItemName;
    /**
     * Recreated on every bind, so taps post their delayed animations through whichever Handler was
     * made last; binding runs on the UI thread, so each one posts to the main looper.
     */
    private Handler handler;
    private AssetFileDescriptor descriptor;
    private boolean uncoverCards;
    /**
     * Opened from the "Setting" preferences file; its switch_ScoringSound entry decides whether
     * match and miss sounds play.
     */
    private SharedPreferences sharedPreferences;
    private int mCurrentPosition;
    /**
     * Board level; levels 2 and 3 get their own card sizes, and any other value falls to the
     * smallest size of the device bucket.
     */
    private int level;
    /**
     * When true, a matched card is set GONE once its flip-out animation ends.
     */
    private boolean hideMatchedCards;

    /**
     * Category name that picks the card-back image in CoverCards; it is compared with equals, so
     * it must not be null when that runs.
     */
    private String filter_category;


    public FindTheSoundAdapter(Context context, List<SoundAppModel> t_SoundAppModels, int playingCardsCount, int level, boolean hideMatchedCards, String filter_category) {

        this.hideMatchedCards = hideMatchedCards;

        this.context = context;
        this.playingCardsCount = playingCardsCount;
        this.soundAppModelList = t_SoundAppModels;

        this.filter_category = filter_category;

        this.level = level;

        sharedPreferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public FindTheSoundAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_pick_the_sound_activity, parent, false);

        return new ViewHolder(v);
    }

    /**
     * Called by the activity each time a new sound is picked; taps compare this value with each
     * card's word using exact, case-sensitive String.equals.
     */
    public void sendCurrentSound(String word) {
        CurrentItemName = word;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.imageView_soundHunt.setTag(R.id.imageView_soundHunt, position);
        holder.container.setTag(position);

        handler = new Handler();


        // Four boolean resources pick a device bucket. The is600, is400 and is700 checks form an
        // if/else chain, so at most one of them applies, but the later !istablet block runs on its
        // own and overwrites their size on any non-tablet device.
        boolean istablet = context.getResources().getBoolean(R.bool.isTablet);
        boolean is600 = context.getResources().getBoolean(R.bool.is600);
        boolean is400 = context.getResources().getBoolean(R.bool.is400);
        boolean is700 = context.getResources().getBoolean(R.bool.is700);

        if (is600) {

            if (level == 2) {

                // Side lengths are in dp and become pixels through the display density, with the
                // int cast dropping any fraction. For example, a level 2 card is 290 * 2.0 = 580
                // px square at density 2.0, and 290 * 1.33 = 385.7 gives 385 px.
                final float scale = context.getResources().getDisplayMetrics().density;
                int pixels = (int) (290 * scale);
                int pixels1 = (int) (290 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pixels, pixels1);
                holder.container.setLayoutParams(lp);
            } else if (level == 3) {
                final float scale = context.getResources().getDisplayMetrics().density;
                int pixels = (int) (260 * scale);
                int pixels1 = (int) (260 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pixels, pixels1);
                holder.container.setLayoutParams(lp);
            } else {
                final float scale = context.getResources().getDisplayMetrics().density;
                int pixels = (int) (200 * scale);
                int pixels1 = (int) (200 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pixels, pixels1);
                holder.container.setLayoutParams(lp);
            }
        } else if (is400) {

            if (level == 2) {
                final float scale = context.getResources().getDisplayMetrics().density;
                int pixels = (int) (210 * scale);
                int pixels1 = (int) (210 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pixels, pixels1);
                holder.container.setLayoutParams(lp);
            } else if (level == 3) {
                final float scale = context.getResources().getDisplayMetrics().density;
                int pixels = (int) (190 * scale);
                int pixels1 = (int) (190 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pixels, pixels1);
                holder.container.setLayoutParams(lp);
            } else {
                final float scale = context.getResources().getDisplayMetrics().density;
                int pixels = (int) (160 * scale);
                int pixels1 = (int) (160 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pixels, pixels1);
                holder.container.setLayoutParams(lp);
            }


        } else if (is700) {

            if (level == 2) {

                final float scale = context.getResources().getDisplayMetrics().density;
                int pixels = (int) (380 * scale);
                int pixels1 = (int) (380 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pixels, pixels1);
                holder.container.setLayoutParams(lp);
            } else if (level == 3) {
                final float scale = context.getResources().getDisplayMetrics().density;
                int pixels = (int) (330 * scale);
                int pixels1 = (int) (330 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pixels, pixels1);
                holder.container.setLayoutParams(lp);
            } else {
                final float scale = context.getResources().getDisplayMetrics().density;
                int pixels = (int) (300 * scale);
                int pixels1 = (int) (300 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pixels, pixels1);
                holder.container.setLayoutParams(lp);
            }
        }


        // Runs after the bucket chain, so on a phone these sizes win even when is600, is400 or
        // is700 also matched; for example, a level 3 card ends at 180 dp.
        if (!istablet) {

            if (level == 2) {
                final float scale = context.getResources().getDisplayMetrics().density;
                int pixels = (int) (200 * scale);
                int pixels1 = (int) (200 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pixels, pixels1);
                holder.container.setLayoutParams(lp);
            } else if (level == 3) {
                final float scale = context.getResources().getDisplayMetrics().density;
                int pixels = (int) (180 * scale);
                int pixels1 = (int) (180 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pixels, pixels1);
                holder.container.setLayoutParams(lp);
            } else {
                final float scale = context.getResources().getDisplayMetrics().density;
                int pixels = (int) (150 * scale);
                int pixels1 = (int) (150 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pixels, pixels1);
                holder.container.setLayoutParams(lp);
            }


        }


        // Tries four mipmap names in turn and keeps the first that exists (getIdentifier returns 0
        // for a missing name): the lowercased word, then that with a trailing underscore, then
        // spaces as underscores, then hyphens as underscores. For "Fire Truck" the tries are "fire
        // truck", "fire truck_", then "fire_truck".
        int resID = context.getResources().getIdentifier(soundAppModelList.get(position).getWord().toLowerCase(), "mipmap", context.getPackageName());
        if (resID == 0) {
            resID = context.getResources().getIdentifier(soundAppModelList.get(position).getWord().toLowerCase() + "_", "mipmap", context.getPackageName());

        }

        if (resID == 0) {
            resID = context.getResources().getIdentifier(soundAppModelList.get(position).getWord().toLowerCase().replaceAll(" ", "_"), "mipmap", context.getPackageName());
        }

        if (resID == 0) {
            resID = context.getResources().getIdentifier(soundAppModelList.get(position).getWord().toLowerCase().replaceAll("-", "_"), "mipmap", context.getPackageName());
        }

        // When all four tries return 0, no image is loaded in this bind; otherwise Glide keeps the
        // source data in its disk cache.
        if (resID != 0) {
            Glide.with(context).load(resID).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageView_soundHunt);
        }


        // The word is shown whether or not an image was found.
        holder.txtSoundHunt.setText(soundAppModelList.get(position).getWord());

        // The picture and the card background both lead to the same handler with the position
        // captured at bind time, so a tap on either part of the card behaves the same.
        holder.imageView_soundHunt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PerformActionOnItemClick(position, holder);
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PerformActionOnItemClick(position, holder);
            }
        });


        // Only when uncoverCards is true does the card flip out three seconds after binding and
        // then turn face down through CoverCards when that 500 ms flip ends.
        if (uncoverCards) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    YoYo.with(Techniques.FlipOutX)
                            .duration(500)
                            .withListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {

                                    CoverCards(holder);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            })
                            .playOn(holder.container);
                }
            }, 3000);
        }


        // Every bind makes the card visible and plays a flip-in, so a matched card hidden by
        // hideMatchedCards reappears if its holder is bound again; the model flag set on a match
        // keeps such a card from scoring twice.
        setContainer(holder.container);
    }

    /**
     * Ignores taps on cards whose model is no longer clickable. With a target set, an equal word
     * counts as a match and anything else as a miss; with no target yet, the tap just prompts the
     * player to press play.
     */
    private void PerformActionOnItemClick(final int position, final ViewHolder _holder) {

        if (soundAppModelList.get(position).isClickable()) {

            if (CurrentItemName != null) {
                if (soundAppModelList.get(position).getWord().equals(CurrentItemName)) {
                    // Kept on the model too, so a rebound holder cannot score this card again.
                    soundAppModelList.get(position).setClickable(false);
                    // Stops further taps on this holder at once; a later bind calls
                    // setOnClickListener, which makes the views clickable again.
                    _holder.imageView_soundHunt.setClickable(false);
                    _holder.container.setClickable(false);

                    // Forces the picture visible and sets the matched background, so the found
                    // card shows face up even if it had been covered.
                    _holder.imageView_soundHunt.setVisibility(View.VISIBLE);
                    _holder.container.setBackground(context.getResources().getDrawable(R.mipmap.bg_match_the_sound_items));

                    ((FindTheSoundActivity) context).WordMatch(true);


                    // The flip-out starts 500 ms after the tap so the face-up card is seen first;
                    // hiding waits for onAnimationEnd, so the card disappears only after the
                    // animation finishes.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            YoYo.with(Techniques.FlipOutX)
                                    .duration(500)
                                    .withListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {

                                            if (hideMatchedCards) {
                                                _holder.container.setClickable(false);
                                                _holder.container.setVisibility(View.GONE);
                                            }

                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {

                                        }
                                    })
                                    .playOn(_holder.container);
                        }
                    }, 500); //hide matched cards with animation

                    _holder.container.setClickable(false);
                    // Runs right away rather than in the delayed step, so the score sound and any
                    // game-end call are not held back by the animation.
                    CorrectMatch();
                } else {

                    // A wrong pick shakes the card for 500 ms; the model and the card stay
                    // clickable, so the card can still be picked later.
                    YoYo.with(Techniques.Shake)
                            .duration(500)
                            .playOn(_holder.container);

                    // With covered cards, a wrong card that is still face down is shown briefly
                    // and then turned back 500 ms later through CoverCards.
                    if (uncoverCards && _holder.imageView_soundHunt.getVisibility() != View.VISIBLE) {
                        _holder.imageView_soundHunt.setVisibility(View.VISIBLE);
                        _holder.container.setBackground(context.getResources().getDrawable(R.mipmap.bg_match_the_sound_items));

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                CoverCards(_holder);
                            }
                        }, 500); //covers card back
                    }

                    // Only plays feedback; it leaves count unchanged and makes no call to the
                    // activity.
                    WrongMatch();
                }

            } else { //Play button
                ((FindTheSoundActivity) context).BouncePlayButton(); }

        }
    }

    /**
     * Turns a card face down. The back image is chosen by filter_category, with "*" selecting
     * uncover_card_all, and a name outside the listed ones leaves the background unchanged. The
     * picture is then hidden and the card flips in for 500 ms.
     */
    private void CoverCards(final ViewHolder _holder) {

        if (filter_category.equals("*")) {
            _holder.container.setBackground(context.getResources().getDrawable(R.mipmap.uncover_card_all));

        } else if (filter_category.equals("Animals")) {
            _holder.container.setBackground(context.getResources().getDrawable(R.mipmap.uncover_card_animal));

        } else if (filter_category.equals("Instruments")) {
            _holder.container.setBackground(context.getResources().getDrawable(R.mipmap.uncover_card_instrument));

        } else if (filter_category.equals("Action")) {
            _holder.container.setBackground(context.getResources().getDrawable(R.mipmap.uncover_card_action));

        } else if (filter_category.equals("Transport")) {
            _holder.container.setBackground(context.getResources().getDrawable(R.mipmap.uncover_card_transport));

        } else if (filter_category.equals("Nature")) {
            _holder.container.setBackground(context.getResources().getDrawable(R.mipmap.uncover_card_nature));
        } else if (filter_category.equals("Machines")) {
            _holder.container.setBackground(context.getResources().getDrawable(R.mipmap.uncover_card_nature));
        }
        _holder.imageView_soundHunt.setVisibility(View.GONE);

        YoYo.with(Techniques.FlipInX)
                .duration(500)
                .playOn(_holder.container);
    }

    /**
     * Called at the end of every bind, so this 500 ms flip-in plays each time a card is bound,
     * including when it scrolls back into view.
     */
    private void setContainer(View viewToAnimate) {
        viewToAnimate.setVisibility(View.VISIBLE);

        YoYo.with(Techniques.FlipInX)
                .duration(500)
                .playOn(viewToAnimate);

    }

    @Override
    public int getItemCount() {
        // Reports 0 for a null or empty list and the list size otherwise; an exception while
        // reading the size is swallowed and also yields 0.
        int itemCount = 0;
        try {
            if (soundAppModelList != null)
                if (soundAppModelList.size() > 0)
                    itemCount = soundAppModelList.size();
        } catch (Exception e) {

        }

        return itemCount;
    }

    /**
     * A player that is still playing is released and replaced; otherwise the existing instance is
     * reused. descriptor must be set before this call. isMediaRelease stays false until playback
     * completes.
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
            mplayer.setDataSource(descriptor.getFileDescriptor(), start, length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mplayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mplayer.setVolume(1, 1);
        mplayer.start();
        mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.stop();
                mp.release();
                isMediaRelease = true;
            }
        });

    }

    /**
     * Correct matches so far; it is incremented only in CorrectMatch and never reset, so counting
     * from zero again needs a new adapter instance.
     */
    private int count = 0;


    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {


        ImageView imageView_soundHunt;
        TextView txtSoundHunt;
        RelativeLayout container;

        /**
         * Looks the three views up once per holder, so binds reuse them without repeating
         * findViewById.
         */
        ViewHolder(View v) {
            super(v);


            imageView_soundHunt = v.findViewById(R.id.imageView_soundHunt);
            txtSoundHunt = v.findViewById(R.id.txtSoundHunt);

            container = v.findViewById(R.id.container);


        }
    }

    private int lastPosition = -1;

    private void Sleep() {
        Thread t = new Thread() {

            public void run() {
                try {
                    synchronized (this) {
                        wait(1000);
                        Activity mActivity = (Activity) context;
                        mActivity.runOnUiThread(new Runnable() {
                            public void run() {

                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        };

        t.start();
        return;
    }


    /**
     * Counts the match, plays feedback when scoring sounds are on, then either ends the game or
     * prompts for the next sound. For example, with playingCardsCount 6, matches one to five call
     * BouncePlayButton and the sixth calls GameFinish.
     */
    private void CorrectMatch() { //match found
        count++;
        // Sound plays only when the stored string equals "true"; a missing entry defaults to
        // "true", so scoring sounds are on until the setting says otherwise.
        if (sharedPreferences.getString("switch_ScoringSound", "true").equals("true")) {
            AudioPlayHelper.ClickSound(context, R.raw.cards_match);

            // If AudioPlayHelper.player reports playing after the cards_match request, it is
            // stopped and released, and the correct clip is requested in its place before start.
            if (AudioPlayHelper.player.isPlaying()) {
                AudioPlayHelper.player.stop();
                AudioPlayHelper.player.release();
                AudioPlayHelper.ClickSound(context, R.raw.correct);
            }

            AudioPlayHelper.player.start();

            // The player is released when its clip finishes; an exception from release is only
            // logged.
            AudioPlayHelper.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.release();

                    } catch (Exception ec) {
                        Log.v("Error", ec.toString());
                    }
                }
            });
        }

        // The game ends once every card of the board has been found.
        if (count == playingCardsCount) {

            ((FindTheSoundActivity) context).GameFinish();
        } else {
            ((FindTheSoundActivity) context).BouncePlayButton(); //pick next item
        }


    }

    /**
     * Follows the sound steps of CorrectMatch with the wrong clip for both requests, and changes
     * no count or game state.
     */
    private void WrongMatch() {

        if (sharedPreferences.getString("switch_ScoringSound", "true").equals("true")) {
            AudioPlayHelper.ClickSound(context, R.raw.wrong);

            if (AudioPlayHelper.player.isPlaying()) {
                AudioPlayHelper.player.stop();
                AudioPlayHelper.player.release();
                AudioPlayHelper.ClickSound(context, R.raw.wrong);
            }

            AudioPlayHelper.player.start();

            // Releases the player when the clip finishes; any exception from release is ignored.
            AudioPlayHelper.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.release();

                    } catch (Exception ec) {
                    }
                }
            });
        }


    }


}
