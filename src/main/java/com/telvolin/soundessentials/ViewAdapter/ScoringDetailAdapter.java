/*
 * Binds a list of ScoreModel entries to ranked score rows in a RecyclerView. The constructor
 * builds a parallel list of rank labels, and onBindViewHolder reads the model and the label at the
 * same position to fill in the finish time, name, rank, avatar and a star badge chosen from the
 * rank and the isTablet resource flag. ViewHolder looks up each row's views once per inflated row.
 * The labels are built only in the constructor, so they line up with modelList only while that
 * list keeps the size it had then.
 */
package com.telvolin.soundessentials.ViewAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvolin.soundessentials.Helper.AudioPlayHelper;
import com.telvolin.soundessentials.Model.ScoreModel;
import com.telvolin.soundessentials.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScoringDetailAdapter extends RecyclerView.Adapter<ScoringDetailAdapter.ViewHolder> {

    /**
     * Kept by reference and indexed directly by adapter position.
     */
    private List<ScoreModel> modelList;
    /**
     * Rank labels as strings, where element i is size minus i. For three models the loop gives
     * "1","2","3" and the reversal turns it into "3","2","1", so position 0 shows rank 3 and the
     * last row shows rank 1.
     */
    private List<String> count;
    private Context context;
    private String userName;

    public ScoringDetailAdapter(Context context, List<ScoreModel> modelList) {
        this.modelList = modelList;
        this.context = context;
        this.count = new ArrayList<>();
        // Runs from 1 to size inclusive, so an empty modelList leaves count empty.
        for (int i = 1; i <= modelList.size() ; i++) {
            count.add(Integer.toString(i));
        }
        // Without the reversal the ranks would count up from the top row instead of down.
        Collections.reverse(count);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_scoringdetail, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Any exception here is only logged, so a recycled holder can keep text from an earlier
        // row for any field not yet set.
        try {
            modelList.get(position).getActivity_Name();
            holder.score_detail_finish_time.setText("Time: " + modelList.get(position).getFinish_Time());
            holder.score_detail_name.setText(modelList.get(position).getUser_name());
            holder.score_detail_serial.setText(count.get(position));
            // The text fields are set before this block, so an image or badge failure still leaves
            // name, time and rank in place.
            try {
                // Image_url is resolved in order: empty uses the default avatar, an existing file
                // path loads that file, a mipmap resource name sets that resource, and anything
                // else is handed to Glide as a string.
                if (modelList.get(position).getImage_url().equals("")) {
                    // DiskCacheStrategy.SOURCE makes Glide keep the original image data in its
                    // disk cache.
                    Glide.with(context).load(R.mipmap.avatar_default)
                            .placeholder(R.mipmap.avatar_default)
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(holder.score_detail_imageview);
                } else {
                    // exists() checks the file system at bind time, so a path to a deleted file
                    // falls through to the resource lookup.
                    File f = new File(modelList.get(position).getImage_url());
                    try {
                        if (f.exists()) {
                            Glide.
                                    with(context).
                                    load(f).
                                    placeholder(R.mipmap.avatar_default).
                                    diskCacheStrategy(DiskCacheStrategy.SOURCE).
                                    into(holder.score_detail_imageview);
                        } else {
                            // getIdentifier returns 0 when no mipmap has this name, hence the >
                            // 0 test below.
                            int imagedigit = context.getResources().getIdentifier(modelList.get(position).getImage_url(), "mipmap", context.getPackageName());
                            if (imagedigit > 0) {
                                // The mipmap is set directly on the view, without going through
                                // Glide.
                                holder.score_detail_imageview.setImageResource(imagedigit);
                            } else {
                                Glide.
                                        with(context).
                                        load(modelList.get(position).getImage_url()).
                                        placeholder(R.mipmap.avatar_default).
                                        diskCacheStrategy(DiskCacheStrategy.SOURCE).
                                        into(holder.score_detail_imageview);
                            }
                        }
                    } catch (Exception e) {
                        // The failure is only logged; the badge code below still runs because this
                        // catch is nested inside the outer try.
                        Log.v("ImageError", e.toString());
                    }
                }
                // isTablet comes from the app's resources, so the device configuration decides
                // between the large and the _mob badge drawables.
                boolean istablet = context.getResources().getBoolean(R.bool.isTablet);
                if (istablet){
                    // Rank "1" gets gold five, "2" silver four, "3" silver three, "4" bronze two,
                    // and every other label gets bronze one. With six models, positions 0 and 1
                    // hold "6" and "5" and both show bronze one.
                    if (count.get(position).equals("1")){
                        holder.imgView_star.setBackground(context.getResources().getDrawable(R.mipmap.gold_star_five));
                    }
                    else if (count.get(position).equals("2")){
                        holder.imgView_star.setBackground(context.getResources().getDrawable(R.mipmap.silver_star_four));
                    }
                    else if (count.get(position).equals("3")){
                        holder.imgView_star.setBackground(context.getResources().getDrawable(R.mipmap.silver_star_three));
                    }
                    else if (count.get(position).equals("4")){
                        holder.imgView_star.setBackground(context.getResources().getDrawable(R.mipmap.bronze_star_two));
                    }
                    else{
                        holder.imgView_star.setBackground(context.getResources().getDrawable(R.mipmap.bronze_star_one));
                    }

                }
                else {
                    // Same rank mapping as the tablet branch, using the _mob drawables.
                    if (count.get(position).equals("1")){
                        holder.imgView_star.setBackground(context.getResources().getDrawable(R.mipmap.gold_star_five_mob));

                    }
                    else if (count.get(position).equals("2")){
                        holder.imgView_star.setBackground(context.getResources().getDrawable(R.mipmap.silver_star_four_mob));
                    }
                    else if (count.get(position).equals("3")){
                        holder.imgView_star.setBackground(context.getResources().getDrawable(R.mipmap.silver_star_three_mob));
                    }
                    else if (count.get(position).equals("4")){
                        holder.imgView_star.setBackground(context.getResources().getDrawable(R.mipmap.bronze_star_two_mob));
                    }
                    else{
                        holder.imgView_star.setBackground(context.getResources().getDrawable(R.mipmap.bronze_star_one_mob));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.v("Exception", e.toString());
        }
    }

    private void PlaySound(String digit) {
        // A missing "switch_ClickSound" entry defaults to "true", so the click sound counts as on
        // until it is stored as something else.
        boolean clickEffecton = context.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("switch_ClickSound", "true").equals("true");
        if (clickEffecton) {
            try {
                // digit is taken as the name of a raw resource; getIdentifier returns 0 when no
                // raw resource has that name.
                int soundResourceId = context.getResources().getIdentifier(digit, "raw", context.getPackageName());
                AudioPlayHelper.ClickSound(context,soundResourceId);
                // If the player is still playing after ClickSound, it is stopped, released and
                // rebuilt through SoundPlayer before the start call below.
                if (AudioPlayHelper.player.isPlaying()) {
                    AudioPlayHelper.player.stop();
                    AudioPlayHelper.player.release();
                    AudioPlayHelper.SoundPlayer(context,soundResourceId);
                }
                AudioPlayHelper.player.start();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int getItemCount() {
        // count must be at least this long, since onBindViewHolder reads count at every position
        // up to this size.
        return modelList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView score_detail_name, score_detail_serial, score_detail_finish_time;
        CircleImageView score_detail_imageview;
        ImageView imgView_star;

        ViewHolder(View itemView) {
            super(itemView);
            imgView_star = (ImageView) itemView.findViewById(R.id.imgView_star);
            score_detail_name = (TextView) itemView.findViewById(R.id.score_detail_name);
            score_detail_serial = (TextView) itemView.findViewById(R.id.score_detail_serial);
            score_detail_finish_time = (TextView) itemView.findViewById(R.id.score_detail_finish_time);
            score_detail_imageview = (CircleImageView) itemView.findViewById(R.id.score_detail_imageview);
        }
    }

}
