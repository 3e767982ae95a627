/*
 * Serves pages for a horizontal pager, one per SoundAppModel, each showing the word in a font
 * loaded from assets and a picture found by the word. instantiateItem inflates a page, adds it to
 * the container and returns the page view itself as its key. isViewFromObject matches views
 * against that key by equality, and destroyItem removes that same view. The list is read live, so
 * its current size sets the page count.
 */
package com.telvolin.soundessentials.ViewAdapter;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvolin.soundessentials.Activities.SwappingCardsActivity;
import com.telvolin.soundessentials.Model.SoundAppModel;
import com.telvolin.soundessentials.R;

import java.io.IOException;
import java.util.List;

public class HorizontalPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<SoundAppModel> list;
    private MediaPlayer mplayer;
    private AssetFileDescriptor descriptor;

    /**
     * The data list is stored as given, so later changes to it show up through getCount and in
     * newly built pages.
     */
    public HorizontalPagerAdapter(Context context, boolean type, List<SoundAppModel> data) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        list = data;
    }

    @Override
    public int getCount() {
        // The list must be non-null; an empty list yields no pages.
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {

        // Keeps PagerAdapter's default answer, POSITION_UNCHANGED, so notifyDataSetChanged does
        // not rebuild pages that already exist.
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.item, container, false);

        TextView txt = itemView.findViewById(R.id.txt_item);
        // The font is created from assets again each time a page is built.
        Typeface custom_font2 = Typeface.createFromAsset(mContext.getAssets(), "fonts/arl.TTF");
        txt.setTypeface(custom_font2);
        txt.setText(list.get(position).getWord());

        final ImageView img = itemView.findViewById(R.id.img_item);
        try {
            // Tries four mipmap names and keeps the first that exists: the lowercased word, then a
            // trailing underscore, then spaces and then hyphens as underscores. For "T-Rex" the
            // tries are "t-rex", "t-rex_", "t-rex" and "t_rex".
            int resId = mContext.getResources().getIdentifier(list.get(position).getWord().toLowerCase(), "mipmap", mContext.getPackageName());
            if (resId == 0) {
                resId = mContext.getResources().getIdentifier(list.get(position).getWord().toLowerCase() + "_", "mipmap", mContext.getPackageName());

            }

            if (resId == 0) {
                resId = mContext.getResources().getIdentifier(list.get(position).getWord().toLowerCase().replaceAll(" ", "_"), "mipmap", mContext.getPackageName());
            }

            if (resId == 0) {
                resId = mContext.getResources().getIdentifier(list.get(position).getWord().toLowerCase().replaceAll("-", "_"), "mipmap", mContext.getPackageName());
            }

            if (resId != 0) {
                Glide.with(mContext).load(resId).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(img);
            }

            // Adding the view here and returning it lets isViewFromObject and destroyItem use the
            // view as the page key.
            container.addView(itemView);
        } catch (Exception e) {

        }
        return itemView;
    }

    private void PlaySound(int pos) {

        try {
            ((SwappingCardsActivity) mContext).playSound(pos);
        } catch (Exception ec) {
            Log.v("Error", ec.toString());
            ec.printStackTrace();
        }

    }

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
            }
        });
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, so matching is plain equality.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added and returned for this position.
        container.removeView((View) object);
    }

}
