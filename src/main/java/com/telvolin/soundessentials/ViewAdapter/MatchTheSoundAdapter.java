/*
 * Drives a sound-matching card grid. Each list entry becomes a card whose picture is found by
 * turning its word into a mipmap resource name, and the hosting MatchingCardsActivity supplies the
 * word to find through sendCurrentSound. A tap compares the card's word with that word: a hit
 * locks the model, reveals and animates the card, reports to the activity and counts toward
 * playingCardsCount, while a miss shakes the card and plays a wrong sound. With uncoverCards set,
 * cards are shown face up for three seconds, then flipped to a category back with the picture
 * hidden, and clicks stay off during that preview.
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
import com.telvolin.soundessentials.Activities.MatchingCardsActivity;
import com.telvolin.soundessentials.Helper.AudioPlayHelper;
import com.telvolin.soundessentials.Model.SoundAppModel;
import com.telvolin.soundessentials.R;
import com.nineoldandroids.animation.Animator;

import java.io.IOException;
import java.util.List;

public class MatchTheSoundAdapter extends RecyclerView.Adapter<MatchTheSoundAdapter.ViewHolder> {

    /**
     * Opened from the Setting preferences file and read for switch_ScoringSound, which is compared
     * as the string "true", with "true" as the default.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Word the player must find. It is null until sendCurrentSound is first called, and while it
     * is null a tap only bounces the play button.
     */
    private String CurrentItemName;
    private List<SoundAppModel> soundAppModelList;
    private Context context;
    private AssetFileDescriptor descriptor;
    /**
     * Used only by playSound. isMediaRelease is false from the start of playback until the
     * completion listener releases the player.
     */
    private MediaPlayer mplayer;
    private boolean isMediaRelease = true;
    /**
     * Replaced by a new Handler on every bind, so delays posted from clicks go through the handler
     * of the most recent bind, on the thread that ran onBindViewHolder.
     */
    private Handler handler;
    private int lastPosition = -1;
    /**
     * Number of correct matches made through this adapter. Nothing in this class resets it, and
     * reaching playingCardsCount finishes the game.
     */
    private int count = 0;
    /**
     * uncoverCards turns on the three-second face-up preview and the brief reveal on a wrong tap.
     * hideMatchedCards makes a matched card disappear after its zoom animation.
     */
    private boolean uncoverCards, hideMatchedCards;
    private int mCurrentPosition;
    /**
     * Key that CoverCards uses to pick the card-back drawable. It must be non-null whenever a card
     * is covered, because equals is called on it.
     */
    private String filter_category;
    /**
     * Number of cards in play. It selects the card size (4, 9 or any other count) and is the match
     * count that ends the game.
     */
    private int playingCardsCount;

    /**
     * context must be a MatchingCardsActivity, because the click and scoring paths cast it. The
     * list is kept as given, and its models' clickable flags are changed in place.
     */
    public MatchTheSoundAdapter(Context context, List<SoundAppModel> soundAppModels, int playingCardsCount,
                                boolean uncoverCards, boolean hideMatchedCards,String filter_category) {
        this.uncoverCards = uncoverCards;
        this.hideMatchedCards = hideMatchedCards;
        this.context = context;
        this.playingCardsCount = playingCardsCount;
        soundAppModelList = soundAppModels;
        this.filter_category = filter_category;
        sharedPreferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_match_the_sound_activity, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Called by the activity when a new target sound is chosen. The value is compared with each
     * card's word using exact, case-sensitive equals.
     */
    public void sendCurrentSound(String currentItemName) {
        CurrentItemName = currentItemName;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // setting image to card
        int id = context.getResources().getIdentifier(soundAppModelList.get(position).getWord().toLowerCase(), "mipmap",
                context.getPackageName());

        holder.imageView_soundHunt.setTag(R.id.imageView_soundHunt, position);
        holder.container.setTag(position);

        // These calls replace the position tags set just above, so both views end up tagged with
        // their holder.
        holder.imageView_soundHunt.setTag(R.id.imageView_soundHunt, holder);
        holder.container.setTag(holder);

        handler = new Handler();

        // set size card according to screen size
        boolean istablet = context.getResources().getBoolean(R.bool.isTablet);
        boolean is600 = context.getResources().getBoolean(R.bool.is600);
        boolean is400 = context.getResources().getBoolean(R.bool.is400);
        boolean is700 = context.getResources().getBoolean(R.bool.is700);

        // Size buckets come from resource booleans. Within a bucket the card is a square whose dp
        // size depends on the card count (4, 9 or other), multiplied by the screen density to get
        // pixels. For example, 9 cards with is600 and density 2.0 gives 160 * 2 = 320 px.
        if (is600) {
            if (playingCardsCount == 4) {
                final float scale = this.context.getResources().getDisplayMetrics().density;
                int width = (int) (230 * scale);
                int height = (int) (230 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                holder.container.setLayoutParams(lp);
            } else if (playingCardsCount == 9) {
                final float scale = this.context.getResources().getDisplayMetrics().density;
                int width = (int) (160 * scale);
                int height = (int) (160 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                holder.container.setLayoutParams(lp);
            } else {
                final float scale = this.context.getResources().getDisplayMetrics().density;
                int width = (int) (150 * scale);
                int height = (int) (150 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                holder.container.setLayoutParams(lp);
            }

        } else if (is400) {

            if (playingCardsCount == 4) {
                final float scale = this.context.getResources().getDisplayMetrics().density;
                int width = (int) (160 * scale);
                int height = (int) (160 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                holder.container.setLayoutParams(lp);
            } else if (playingCardsCount == 9) {
                final float scale = this.context.getResources().getDisplayMetrics().density;
                int width = (int) (120 * scale);
                int height = (int) (120 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                holder.container.setLayoutParams(lp);
            } else {
                final float scale = this.context.getResources().getDisplayMetrics().density;
                int width = (int) (110 * scale);
                int height = (int) (110 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                holder.container.setLayoutParams(lp);
            }

        } else if (is700) {
            if (playingCardsCount == 4) {
                final float scale = this.context.getResources().getDisplayMetrics().density;
                int width = (int) (280 * scale);
                int height = (int) (280 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                holder.container.setLayoutParams(lp);
            } else if (playingCardsCount == 9) {
                final float scale = this.context.getResources().getDisplayMetrics().density;
                int width = (int) (220 * scale);
                int height = (int) (220 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                holder.container.setLayoutParams(lp);
            } else {
                final float scale = this.context.getResources().getDisplayMetrics().density;
                int width = (int) (200 * scale);
                int height = (int) (200 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                holder.container.setLayoutParams(lp);
            }
        }

        // Applied after the tablet buckets, so on a non-tablet this size wins even if is600, is400
        // or is700 also matched. For example, 4 cards at density 3.0 gives 150 * 3 = 450 px. A
        // tablet that matches no bucket keeps the layout's own size.
        if (!istablet) {
            if (playingCardsCount == 4) {
                final float scale = this.context.getResources().getDisplayMetrics().density;
                int width = (int) (150 * scale);
                int height = (int) (150 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                holder.container.setLayoutParams(lp);
            } else if (playingCardsCount == 9) {
                final float scale = this.context.getResources().getDisplayMetrics().density;
                int width = (int) (105 * scale);
                int height = (int) (105 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                holder.container.setLayoutParams(lp);
            } else {
                final float scale = this.context.getResources().getDisplayMetrics().density;
                int width = (int) (100 * scale);
                int height = (int) (100 * scale);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
                holder.container.setLayoutParams(lp);
            }
        }

        // fall back to alternative resource names when the plain word has no image
        if (id == 0) {
            // getIdentifier returns 0 when no resource matches, so each fallback runs only while
            // the earlier names failed. The order is: the word plus a trailing underscore, then
            // spaces replaced by underscores, then hyphens replaced by underscores. For example,
            // "Fire Truck" tries "fire truck", then "fire truck_", then "fire_truck". A word with
            // both a space and a hyphen matches none of these forms.
            id = context.getResources().getIdentifier(soundAppModelList.get(position).getWord().toLowerCase() + "_", "mipmap",
                    context.getPackageName());
        }

        if (id == 0) {
            id = context.getResources().getIdentifier(soundAppModelList.get(position).getWord().toLowerCase().replaceAll(" ", "_"), "mipmap",
                    context.getPackageName());
        }
        if (id == 0) {
            id = context.getResources().getIdentifier(soundAppModelList.get(position).getWord().toLowerCase().replaceAll("-", "_"), "mipmap",
                    context.getPackageName());
        }
        // When every name fails, Glide is not called and no image is loaded for this bind.
        if (id != 0) {
            Glide.with(context).load(id)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(holder.imageView_soundHunt);
        }

        holder.txtSoundHunt.setText(soundAppModelList.get(position).getWord());

        // card image view on click listener
        holder.imageView_soundHunt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The picture and the container both route to the same handler, with the position
                // captured at bind time.
                PerformActionOnItemClick(position, holder);
            }
        });

        // card container view on click listener
        holder.container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                PerformActionOnItemClick(position, holder);
            }
        });

        if (uncoverCards) {
            // After the three-second preview the card flips out, and once that animation ends,
            // CoverCards puts the back on and hides the picture.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    YoYo.with(Techniques.FlipOutX).duration(500).withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            CoverCards(holder);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).playOn(holder.container);
                }
            }, 3000);
        }

        // Flips each bound card in at once; this runs well before the 3000 ms delay above fires.
        SetContainer(holder.container);

        // Clicks are off for the same 3000 ms as the preview, so a face-up card cannot be picked
        // before it is covered.
        if (uncoverCards) {
            holder.imageView_soundHunt.setClickable(false);
            holder.container.setClickable(false);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.imageView_soundHunt.setClickable(true);
                    holder.container.setClickable(true);
                }
            }, 3000);
        }
    }

    /**
     * Ignores taps on models that are already matched. With no target word yet it only bounces the
     * play button; otherwise an exact word match scores and any other word counts as wrong.
     */
    private void PerformActionOnItemClick(final int position, final ViewHolder holder) {

        if (soundAppModelList.get(position).isClickable()) {

            if (CurrentItemName != null) {
                if (soundAppModelList.get(position).getWord().equals(CurrentItemName)) {

                    // After On click disable the click of both image view and container view,
                    // and of the model, so a rebound holder cannot score this card again.
                    soundAppModelList.get(position).setClickable(false);
                    holder.imageView_soundHunt.setClickable(false);
                    holder.container.setClickable(false);

                    // The picture is shown again in case the card was covered, and the face
                    // background replaces the card back.
                    holder.imageView_soundHunt.setVisibility(View.VISIBLE);
                    holder.container.setBackground(context.getResources().getDrawable(R.mipmap.bg_match_the_sound_items));
                    ((MatchingCardsActivity) context).WordMatch(true);
                    // A zero delay posts the zoom so it starts after this click handling returns.
                    // With hideMatchedCards set, the card is removed from view when the zoom ends.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            YoYo.with(Techniques.ZoomIn).
                                    withListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            if(hideMatchedCards){
                                                holder.container.setClickable(false);
                                                holder.container.setVisibility(View.GONE);
                                            }
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    })
                                    .playOn(holder.container);
                        }
                    }, 0);

                    holder.container.setClickable(false);
                    CorrectMatch();
                } else {

                    // The shake plays on every wrong tap, whether the card is covered or not.
                    YoYo.with(Techniques.Shake).duration(500)
                            .playOn(holder.container);

                    // Only a covered card in preview mode is revealed. It stays open for 500 ms
                    // and is then covered again.
                    if (uncoverCards && holder.imageView_soundHunt.getVisibility() != View.VISIBLE) {
                        holder.imageView_soundHunt.setVisibility(View.VISIBLE);
                        holder.container.setBackground(context.getResources().getDrawable(R.mipmap.bg_match_the_sound_items));
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CoverCards(holder);
                            }
                        }, 500);
                    }

                    WrongMatch();
                }
            } else {

                ((MatchingCardsActivity) context).BouncePlayButton();
            }
        }
    }

    /**
     * Picks the card back by exact category string, with "*" giving uncover_card_all. An unlisted
     * category leaves the current background in place. The picture is hidden and the card flips in
     * either way.
     */
    private void CoverCards(final ViewHolder holder) {

        if(filter_category.equals("*")){
            holder.container.setBackground(context.getResources().getDrawable(R.mipmap.uncover_card_all));
        }else if(filter_category.equals("Machines")){
            holder.container.setBackground(context.getResources().getDrawable(R.mipmap.uncover_card_machine));
        }else if(filter_category.equals("Animals")){
            holder.container.setBackground(context.getResources().getDrawable(R.mipmap.uncover_card_animal));
        }else if(filter_category.equals("Action")){
            holder.container.setBackground(context.getResources().getDrawable(R.mipmap.uncover_card_action));
        }else if(filter_category.equals("Instruments")){
            holder.container.setBackground(context.getResources().getDrawable(R.mipmap.uncover_card_instrument));
        }else if(filter_category.equals("Transport")){
            holder.container.setBackground(context.getResources().getDrawable(R.mipmap.uncover_card_transport));
        }else if(filter_category.equals("Nature")){
            holder.container.setBackground(context.getResources().getDrawable(R.mipmap.uncover_card_nature));
        }
        holder.imageView_soundHunt.setVisibility(View.GONE);
        YoYo.with(Techniques.FlipInX).duration(500).playOn(holder.container);
    }

    /**
     * Makes the view visible and plays a 500 ms flip-in. It is called once per bind.
     */
    private void SetContainer(View viewToAnimate) {
        viewToAnimate.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.FlipInX).duration(500).playOn(viewToAnimate);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, otherwise the list size.
        int itemCount = 0;

        try {
            if (soundAppModelList != null && soundAppModelList.size() > 0) {
                itemCount = soundAppModelList.size();
            }

        } catch (Exception e) {

        }
        return itemCount;
    }

    /**
     * Plays the slice of descriptor given by its start offset and length. The existing player is
     * kept unless it is still playing, in which case it is released and replaced. If the check
     * throws, as isPlaying does on a player already released by the completion listener, a new
     * player is made.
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
        // Errors from setDataSource and prepare are only printed, and start is still called
        // afterwards.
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
        // On completion the player is stopped and released, and isMediaRelease is set back to
        // true.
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
     * Holds the card picture, its word label and the container that takes the face or back
     * background.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView_soundHunt;
        TextView txtSoundHunt;
        RelativeLayout container;

        ViewHolder(View itemView) {
            super(itemView);
            imageView_soundHunt = (ImageView) itemView.findViewById(R.id.imageView_soundHunt);
            txtSoundHunt = (TextView) itemView.findViewById(R.id.txtSoundHunt);
            container = (RelativeLayout) itemView.findViewById(R.id.container);
        }
    }

    /**
     * Waits about one second on a new thread while holding that thread's own monitor, then posts
     * an empty runnable to the UI thread. The cast requires context to be an Activity.
     */
    private void Sleep() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    synchronized (this) {
                        wait(1000);
                        Activity activity = (Activity) context;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * Counts the match and plays the scoring sounds if they are switched on. It then either
     * finishes the game or bounces the play button for the next sound. For example, with
     * playingCardsCount 4 the fourth correct tap calls GameFinish.
     */
    private void CorrectMatch() {
        ++count;

        if (sharedPreferences.getString("switch_ScoringSound", "true").equals("true")) {
            // Set sound after match
            AudioPlayHelper.ClickSound(context, R.raw.cards_match);
            // If the helper player is still playing after the cards_match call, it is stopped and
            // released, and ClickSound is called again with the correct sound before start.
            if (AudioPlayHelper.player.isPlaying()) {
                AudioPlayHelper.player.stop();
                AudioPlayHelper.player.release();
                AudioPlayHelper.ClickSound(context, R.raw.correct);
            }
            AudioPlayHelper.player.start();
            // The listener releases whichever player finished, and logs any release error.
            AudioPlayHelper.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        mp.release();
                    } catch (Exception e) {
                        Log.v("Error", e.toString());
                    }
                }
            });
        }

        if (count == playingCardsCount) {
            ((MatchingCardsActivity) context).GameFinish();
        } else {
            ((MatchingCardsActivity) context).BouncePlayButton();
        }
    }

    /**
     * Plays the wrong sound when scoring sounds are on. It does not change count or any clickable
     * state.
     */
    private void WrongMatch() {
        if (sharedPreferences.getString("switch_ScoringSound", "true").equals("true")) {
            AudioPlayHelper.ClickSound(context, R.raw.wrong);
            // A helper player that is still playing is stopped and released, and the wrong sound
            // is loaded again before start.
            if (AudioPlayHelper.player.isPlaying()) {
                AudioPlayHelper.player.stop();
                AudioPlayHelper.player.release();
                AudioPlayHelper.ClickSound(context, R.raw.wrong);
            }
            AudioPlayHelper.player.start();
            AudioPlayHelper.player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    try {
                        // Release errors here are swallowed.
                        mp.release();
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

}
