/*
 * Adapter for the RecyclerView inside EditUserDialog that shows one row per user, with a name, an
 * avatar and edit and delete buttons. Deleting asks for confirmation, removes the user and their
 * scores through Database, then dismisses the hosting dialog and shows a new EditUserDialog.
 * Editing opens AddUserActivity with the row's fields as extras and dismisses the dialog. Both
 * buttons first play a click sound through AudioPlayHelper when the stored setting allows it, and
 * selected_pos carries the chosen user id from the delete click to the confirmation callback.
 */
package com.telvolin.soundessentials.ViewAdapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telvolin.soundessentials.DataBase.Database;
import com.telvolin.soundessentials.Dialog.AddUserActivity;
import com.telvolin.soundessentials.Dialog.EditUserDialog;
import com.telvolin.soundessentials.Helper.AudioPlayHelper;
import com.telvolin.soundessentials.Model.UserModel;
import com.telvolin.soundessentials.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class EditUserDialogAdapter  extends RecyclerView.Adapter<EditUserDialogAdapter.ViewHolder> {
    private Context context;
    private List<UserModel> userModelList;
    /**
     * User id captured by the delete click and read later inside the Yes callback; an id of "-1"
     * makes the click do nothing beyond the sound.
     */
    private String selected_pos = "-1";
    private EditUserDialog  context_dialog;

    public EditUserDialogAdapter(Context context, List<UserModel> userModels,EditUserDialog  contextd) {
        this.context = context;
        this.context_dialog = contextd;
        this.userModelList = userModels;
        // Removes the first entry from the caller's own list, so that user never gets a row and
        // the caller's list shrinks too; an empty list throws IndexOutOfBoundsException here.
        this.userModelList.remove(0);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView profile_image;
        LinearLayout layout_container;
        ImageButton btn_edit_user;
        ImageButton btndelete_user;
        TextView txt_Name;

        ViewHolder(View view) {
            super(view);
            profile_image = view.findViewById(R.id.profile_image);
            layout_container = itemView.findViewById(R.id.layout_container);
            btn_edit_user = itemView.findViewById(R.id.btn_edit_user);
            btndelete_user = itemView.findViewById(R.id.btndelete_user);
            txt_Name = itemView.findViewById(R.id.txt_Name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_edit_user, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The row index is stored as each button's tag, and both click listeners read it back with
        // getTag() to find their user.
        holder.btn_edit_user.setTag(position);
        holder.btndelete_user.setTag(position);

        holder.txt_Name.setText(userModelList.get(position).getFirstName());

        // If this outer try catches an error, such as a null image location failing on equals,
        // only a stack trace is printed and a recycled row keeps whatever avatar it showed before.
        try {
            // The avatar source is tried in order: an empty location gives the default mipmap, an
            // existing file path loads that file, a mipmap resource name sets that resource, and
            // any other string is handed to Glide as is.
            if (userModelList.get(position).getImageLocation().equals("")) {

                Glide.with(context).load(R.mipmap.avatar_default).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .centerCrop()
                        .into(holder.profile_image);
            } else {

                File f = new File(userModelList.get(position).getImageLocation());

                try {
                    if (f.exists()) {

                        Glide.with(context).load(f).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .centerCrop()
                                .into(holder.profile_image);
                    } else {

                        int imageId = context.getResources().getIdentifier(userModelList.get(position).getImageLocation(), "mipmap", context.getPackageName());
                        // getIdentifier returns 0 when no mipmap has that name, so only a positive
                        // id counts as a resource match.
                        if (imageId > 0) {

                            holder.profile_image.setImageResource(imageId);
                        } else {

                            Glide.with(context).load(userModelList.get(position).getImageLocation()).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .centerCrop()
                                    .into(holder.profile_image);


                        }
                    }
                } catch (Exception e) {
                    Log.v("ImageError", e.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.btndelete_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaySound("tick");
               //delete user
                selected_pos = userModelList.get((Integer) v.getTag()).getUserid();
               if(!selected_pos.equals("-1")){
                   AlertDialog.Builder builder;
                   // API 21 and above get the light Material dialog theme, and older versions use
                   // the builder's default.
                   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                       builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog);
                   } else {
                       builder = new AlertDialog.Builder(context);
                   }
                   builder.setTitle("Delete user")
                           .setMessage("Are you sure you want to delete this user?")
                           .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {
                                   // The user row and that user's scores are deleted separately,
                                   // both keyed by the id saved in selected_pos.
                                   Database database = new Database(context);
                                   database.deleteUser(selected_pos);
                                   database.deleteUserScore(selected_pos);
                                   context_dialog.setCancelable(false);
                                   // The current dialog is closed and a new EditUserDialog is
                                   // shown in its place, which builds a new adapter rather than
                                   // updating this one.
                                   context_dialog.dismiss();
                                   EditUserDialog edit = new EditUserDialog(context);
                                   edit.show();
                               }
                           })
                           .setNegativeButton("No", new DialogInterface.OnClickListener() {
                               public void onClick(DialogInterface dialog, int which) {

                               }
                           })
                           .setIcon(android.R.drawable.ic_dialog_alert)
                           .show();
               }
            }
        });
        holder.btn_edit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaySound("tick");
                //edit user
                Intent intent = new Intent(context, AddUserActivity.class);
                // isEditUser set to true, together with the row's id, name, gender, image location
                // and age, is what this adapter passes to AddUserActivity.
                intent.putExtra("isEditUser", true);
                intent.putExtra("UserId", userModelList.get((Integer) v.getTag()).getUserid());
                intent.putExtra("UserName", userModelList.get((Integer) v.getTag()).getFirstName());
                intent.putExtra("UserGender", userModelList.get((Integer) v.getTag()).getGender());
                intent.putExtra("UserImage", userModelList.get((Integer) v.getTag()).getImageLocation());
                intent.putExtra("UserAge",userModelList.get((Integer) v.getTag()).getAge());
                context.startActivity(intent);
                // The dialog is dismissed right after the activity is started.
                context_dialog.dismiss();
            }
        });

    }

    /**
     * The setting is stored as a string, and with no stored value it defaults to "true", so the
     * sound plays unless the setting holds some other text. The raw resource is looked up by name.
     * If the shared player is already playing after ClickSound, it is stopped, released and
     * rebuilt through SoundPlayer before start. Any exception, for example from an unknown sound
     * name giving id 0, is swallowed and nothing plays.
     */
    private void PlaySound(String sound){
        SharedPreferences pref = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String isClick = pref.getString("switch_ClickSound", "true");
        if (isClick.equals("true")) {
            try {
                int resID = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
                AudioPlayHelper.ClickSound(context, resID);
                if (AudioPlayHelper.player.isPlaying()) {
                    AudioPlayHelper.player.stop();
                    AudioPlayHelper.player.release();
                    AudioPlayHelper.SoundPlayer(context, resID);
                }
                AudioPlayHelper.player.start();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is the list size after the constructor removed its first entry.
        return userModelList.size();
    }

}
