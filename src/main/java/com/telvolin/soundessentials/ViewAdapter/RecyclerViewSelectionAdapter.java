/*
 * Supplies one row per GroupSessionModel in the list, each inflated from row_recycler_selection.
 * Binding only tags the row's image view with its position, so this adapter shows no model data.
 */
package com.telvolin.soundessentials.ViewAdapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvolin.soundessentials.Model.GroupSessionModel;
import com.telvolin.soundessentials.R;

import java.util.List;

public class RecyclerViewSelectionAdapter extends RecyclerView.Adapter<RecyclerViewSelectionAdapter.ViewHolder> {

    private List<GroupSessionModel> UserNameList;
    Context context;
    private SharedPreferences sharedPreferences_Group_Session;
    private boolean tabletSize, is600;

    public RecyclerViewSelectionAdapter(Context context, List<GroupSessionModel> UserNameList) {
        this.UserNameList = UserNameList;
        this.context = context;
        sharedPreferences_Group_Session = context.getSharedPreferences("GroupSession",Context.MODE_PRIVATE);
    }

    @Override
    public RecyclerViewSelectionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_recycler_selection, parent, false);
        RecyclerViewSelectionAdapter.ViewHolder vh = new RecyclerViewSelectionAdapter.ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerViewSelectionAdapter.ViewHolder holder, final int position) {

        // Only the bind-time position is stored on the view; the model at that position is not
        // read.
        holder.imgView.setTag(position);

    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size is called on it directly; its size is the row
        // count.
        return UserNameList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgView;

        ViewHolder(View itemView) {
            super(itemView);
            // The image view is the only view looked up in the row layout.
            imgView = (ImageView) itemView.findViewById(R.id.imgView);
        }
    }


}
