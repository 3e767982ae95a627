/*
 * Shows user avatars in a RecyclerView, where the first row is an add-user card and the later rows
 * show a user's first name and picture. onBindViewHolder picks between those two looks by
 * position, and ViewHolder looks up each row's views once per inflated row. The item count equals
 * the list size, so the add-user card takes the slot of list entry 0.
 */
package com.telvolin.soundessentials.ViewAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvolin.soundessentials.Model.UserModel;
import com.telvolin.soundessentials.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class ScoringDialogAdapter extends RecyclerView.Adapter<ScoringDialogAdapter.ViewHolder> {
    /**
     * Indexed directly by adapter position.
     */
    private List<UserModel> userModelList;
    private Context context;

    public ScoringDialogAdapter(Context context, List<UserModel> userModelList) {
        this.context = context;
        this.userModelList = userModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_avatar, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Row 0 only gets the add-user background and never reads userModelList.get(0), so the
        // list needs an entry at index 0 that stands for that card. A recycled holder keeps what
        // its last row set, so each branch clears what the other one sets.
        if (position == 0) {
            holder.layout_container.setBackground(context.getResources().getDrawable(R.mipmap.card_add_user));
            holder.txt_Name.setText("");
            // Clears any avatar left behind by a user row this holder showed before.
            holder.profile_image.setImageDrawable(null);
        } else {
            // Clears the add-user background that a holder recycled from row 0 would still carry.
            holder.layout_container.setBackground(null);
            holder.txt_Name.setText(userModelList.get(position).getFirstName());
            try {
                // Same resolution order as the score list.
                if (userModelList.get(position).getImageLocation().equals("")) {
                    // centerCrop scales the image to fill the view and crops the overflow; unlike
                    // the score list, no placeholder is set.
                    Glide.with(context).load(R.mipmap.avatar_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().into(holder.profile_image);
                } else {

                    // exists() checks the file system at bind time, so a path to a deleted file
                    // falls through to the resource lookup.
                    File f = new File(userModelList.get(position).getImageLocation());
                    try {

                        if (f.exists()) {
                            Glide.with(context).load(f).
                                    diskCacheStrategy(DiskCacheStrategy.SOURCE).
                                    centerCrop().
                                    into(holder.profile_image);
                        } else {
                            // getIdentifier returns 0 when no mipmap has this name, hence the > 0
                            // test.
                            int sourceId = context.getResources().getIdentifier(userModelList.get(position).getImageLocation(), "mipmap", context.getPackageName());
                            if (sourceId > 0) {
                                holder.profile_image.setImageResource(sourceId);
                            } else {
                                Glide.
                                        with(context).
                                        load(userModelList.get(position).getImageLocation()).
                                        diskCacheStrategy(DiskCacheStrategy.SOURCE).
                                        centerCrop().
                                        into(holder.profile_image);
                            }

                        }
                    } catch (Exception e) {
                        // The failure is only logged, and the row keeps whatever image the view
                        // held before.
                        Log.v("ImageError", e.toString());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return userModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView profile_image;
        LinearLayout layout_container;
        TextView txt_Name;

        ViewHolder(View itemView) {
            super(itemView);
            profile_image = (CircleImageView) itemView.findViewById(R.id.profile_image);
            layout_container = (LinearLayout) itemView.findViewById(R.id.layout_container);
            txt_Name = (TextView) itemView.findViewById(R.id.txt_Name);

        }
    }
}
