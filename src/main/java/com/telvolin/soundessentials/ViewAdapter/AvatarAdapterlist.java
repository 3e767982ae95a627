/*
 * Feeds a GridView from an array of drawable resource ids, where each position maps to the same
 * index in the array. getView builds a square, centre-cropped ImageView the first time and reuses
 * the recycled one after that, only changing its image.
 */
package com.telvolin.soundessentials.ViewAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * Shows the avatar mipmaps as square images in the avatar dialog's grid.
 */
public class AvatarAdapterlist extends BaseAdapter {
    private Context context;
    /**
     * Indexed directly by position in getItem and getView, so a position outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private Integer[] avatarImages;

    public AvatarAdapterlist(Context context, Integer[] avatarImages) {
        this.context = context;
        this.avatarImages = avatarImages;
    }

    @Override
    public int getCount() {
        return avatarImages.length;
    }

    @Override
    public Object getItem(int position) {
        return avatarImages[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids stay meaningful only while the array order
        // is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // 80dp in pixels, cut down to an int: density 1.5 gives 120px and density 2.75 gives
            // 220px per side.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new GridView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // GridView passes back views this adapter created, so the cast holds; size and scale
            // type are already set and are not repeated.
            imageView = (ImageView) convertView;
        }
        imageView.setImageResource(avatarImages[position]);
        return imageView;
    }
}
