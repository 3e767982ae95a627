/*
 * Contract exposing card count, per-position card views and shared base elevation.
 */
package com.telvolin.soundessentials.ViewAdapter;

import android.widget.ImageView;

public interface CardAdapter
{
    int MAX_ELEVATION_FACTOR = 8;

    float getBaseElevation();

    ImageView getCardViewAt(int position);

    int getCount();
}
