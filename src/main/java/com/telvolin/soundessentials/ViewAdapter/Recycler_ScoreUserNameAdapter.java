/*
 * Lists user names as text rows. Each bind applies the font from fonts/text_font.TTF in assets,
 * sets the name at that position and colors the row by whether its position is even or odd.
 */
package com.telvolin.soundessentials.ViewAdapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvolin.soundessentials.R;

import java.util.List;

public class Recycler_ScoreUserNameAdapter extends RecyclerView.Adapter<Recycler_ScoreUserNameAdapter.ViewHolder>  {

    private List<String> UserNameList;
    Context context;

    public Recycler_ScoreUserNameAdapter(Context context, List<String> UserNameList) {
        this.UserNameList = UserNameList;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_username_layout, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The typeface is loaded from assets again on every bind, not kept in a field.
        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/text_font.TTF");
        holder.tv_recycler_userName.setTypeface(face);

        holder.tv_recycler_userName.setText(UserNameList.get(position));
        // Even positions get md_grey_300 and odd positions get md_white_1000, so rows 0, 1 and 2
        // are grey, white and grey. Both branches set a color, so a recycled holder always has its
        // color reset.
        if (position % 2 == 0) {
            holder.tv_recycler_userName.setBackgroundColor(context.getResources().getColor(R.color.md_grey_300));
        } else {
            holder.tv_recycler_userName.setBackgroundColor(context.getResources().getColor(R.color.md_white_1000));
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; its size is the row count.
        return UserNameList.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_recycler_userName;

        ViewHolder(View itemView) {
            super(itemView);
            tv_recycler_userName = (TextView) itemView.findViewById(R.id.tv_recycler_userName);
        }
    }

}
