/*
 * Declares one callback receiving a View together with its integer list position.
 */
package com.telvolin.soundessentials.Interface;

import android.view.View;

public interface RecyclerViewItemClickInterface
{
    void onClick(View v, int position);
}
