/*
 * Binds a list of MoreAppsModel entries to row_more_apps rows, one row per list element in list
 * order. onCreateViewHolder inflates a row and caches its four views in a ViewHolder, and
 * onBindViewHolder fills them from the model at that position and sets a click listener that opens
 * the model's link.
 */
package com.telvolin.soundessentials.Dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvolin.soundessentials.Model.MoreAppsModel;
import com.telvolin.soundessentials.R;

import java.util.List;

/**
 * Lists the other apps with icon, name, description and price; tapping one opens its link.
 */
public class MoreAppsAdapter extends RecyclerView.Adapter<MoreAppsAdapter.ViewHolder> {
    /**
     * The constructor keeps the caller's list itself, so the row count follows that list's size at
     * each getItemCount call.
     */
    private List<MoreAppsModel> moreAppsList;
    private Context context;

    public MoreAppsAdapter(Context context, List<MoreAppsModel> moreAppsList) {
        this.context = context;
        this.moreAppsList = moreAppsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // gives the row layout params that fit the list.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_more_apps, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // final so the click listener below can capture it; the listener is set again on every
        // bind, so a recycled row opens the link of the entry it now shows, not one it showed
        // before.
        final MoreAppsModel app = moreAppsList.get(position);
        holder.img_app_icon.setImageResource(app.getIcon());
        holder.txt_app_name.setText(app.getTitle());
        holder.txt_app_description.setText(app.getDescription());
        holder.txt_app_price.setText(app.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW on the parsed link lets the system choose an app that can display
                // that URI.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.getLink())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return moreAppsList.size();
    }

    /**
     * Holds the row's views, looked up once per inflated row, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_app_icon;
        TextView txt_app_name, txt_app_description, txt_app_price;

        public ViewHolder(View v) {
            super(v);
            img_app_icon = v.findViewById(R.id.img_app_icon);
            txt_app_name = v.findViewById(R.id.txt_app_name);
            txt_app_description = v.findViewById(R.id.txt_app_description);
            txt_app_price = v.findViewById(R.id.txt_app_price);
        }
    }
}
