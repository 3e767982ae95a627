/*
 * Shows a dialog whose setup depends on the activity name passed in. Only the empty name inflates
 * the avatar layout, fills a grid with a fixed list of image resources and wires its clicks.
 * "MainActivity" applies fonts and window styling, and "MainActivityEnding" plays a thank-you
 * sound and applies the same styling. Picking a cell dismisses the dialog, sets Utils.isfromavatar
 * and passes the chosen resource id to the AddUserActivity that opened it. The cross button plays
 * a tick sound and closes the dialog.
 */
package com.telvolin.soundessentials.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvolin.soundessentials.Helper.AudioPlayHelper;
import com.telvolin.soundessentials.R;
import com.telvolin.soundessentials.Utils.Utils;
import com.telvolin.soundessentials.ViewAdapter.AvatarAdapterlist;

public class AvatarDialog extends Dialog {
    private Context context;
    private String activityname;
    private TextView textdialog_detail, textdialog_heasding;

    /**
     * Resource ids shown in the grid; the clicked position indexes straight into this array.
     */
    private Integer avatarImages[];
    SharedPreferences.Editor editor;

    public AvatarDialog(Context context, String ActivityName) {
        super(context);
        this.context = context;
        this.activityname = ActivityName;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
        // Opens an editor on the preferences file on every onCreate and keeps it in the field.
        SharedPreferences sharedPref = context.getSharedPreferences("SEQUENCE_TAP_TARGET_Main", Context.MODE_PRIVATE);
        this.editor = sharedPref.edit();
        // The three name checks are separate ifs and a name matches at most one; any name other
        // than the empty string sets no content view.
        if (activityname.equals("MainActivity")) {


            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/text_font.TTF");
            textdialog_detail.setTypeface(font);
            textdialog_heasding.setTypeface(font);
            getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            getWindow().getAttributes().windowAnimations = R.style.animationdialog;

        }
        if (activityname.equals("MainActivityEnding")) {
            // Prepares the shared player with the thank-you clip and starts it at once.
            AudioPlayHelper.SoundPlayer(context, R.raw.thank_you);
            AudioPlayHelper.player.start();
            getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            getWindow().getAttributes().windowAnimations = R.style.animationdialog;

        }
        if (activityname.equals("")) {
            getWindow().getAttributes().windowAnimations = R.style.animationdialog;
            // The content view must be set before init, because init looks up its views in this
            // layout.
            setContentView(R.layout.dialog_avatar);
            init();
            Log.v("Permission", "" + Utils.permissionOn);


        }
    }


    private void init() {
        ImageButton imgBtnCross = (ImageButton) findViewById(R.id.imgBtnCross);
        GridView gridview = (GridView) findViewById(R.id.listView);


        // Array order is grid order; the same avatar_ten resource sits at positions 2 and 8, so
        // both cells yield the same id.
        avatarImages = new Integer[]{R.mipmap.avatar_nine, R.mipmap.avatar_thirtythree,
                R.mipmap.avatar_ten, R.mipmap.avatar_four, R.mipmap.avatar_fifteen,
                R.mipmap.avatar_six, R.mipmap.avatar_twentytwo, R.mipmap.avatar_twentynine,
                R.mipmap.avatar_ten, R.mipmap.avatar_twenty, R.mipmap.avatar_tweleve, R.mipmap.girl_one,
                R.mipmap.avatar_thirteen, R.mipmap.girl_two, R.mipmap.avatar_sixteen, R.mipmap.girl_three,
                R.mipmap.avatar_seventeen, R.mipmap.girl_four,
                R.mipmap.avatar_eleven, R.mipmap.girl_five,
                R.mipmap.avatar_twentyfout};

        gridview.setAdapter(new AvatarAdapterlist(context, avatarImages));


        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {

                Utils.isfromavatar = true;
                AvatarDialog.this.dismiss();
                int avatar_id;

                // Position 0 yields avatar_nine and position 20 the last entry; the context must
                // be an AddUserActivity, or the cast throws ClassCastException after the dialog is
                // already dismissed.
                avatar_id = avatarImages[position];
                ((AddUserActivity) context).imageAvatar(avatar_id);


            }
        });


        imgBtnCross.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Exceptions from the activity-name checks below, such as those caused by a null
                // Utils.activityName, are swallowed.
                PlaySound("tick");
                AvatarDialog.this.dismiss();
                try {


                    if (Utils.activityName.equals("WordSwapActivity")) {
                    }

                    if (Utils.activityName.equals("MatchActivity")) {
                    }

                    if (Utils.activityName.equals("FindSoundActivity")) {
                    }

                    if (Utils.activityName.equals("SoundHuntActivity")) {
                    }

                    if (Utils.activityName.equals("Main")) {
                    }

                } catch (Exception e) {

                }


            }
        });


    }


    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted to the app.
     */
    private boolean PermissionCheckAudio() {
        int result = ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {

            return false;
        }
    }

    /**
     * Plays the raw resource with this name when the "switch_ClickSound" setting is "true", which
     * is also the default when unset. A player that is already playing is stopped, released and
     * rebuilt before start, and any exception is ignored.
     */
    private void PlaySound(String sound) {
        String click_sound = context.getSharedPreferences("Setting", Context.MODE_PRIVATE).getString("switch_ClickSound", "true");
        if (click_sound.equals("true")) {
            try {
                int id = context.getResources().getIdentifier(sound, "raw", context.getPackageName());
                AudioPlayHelper.ClickSound(context, id);
                if (AudioPlayHelper.player.isPlaying()) {
                    AudioPlayHelper.player.stop();
                    AudioPlayHelper.player.release();
                    AudioPlayHelper.SoundPlayer(context, id);

                }
                AudioPlayHelper.player.start();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default handling cancels only a cancelable dialog; the explicit dismiss closes it in
        // every case, and dismissing an already closed dialog has no effect.
        super.onBackPressed();
        AvatarDialog.this.dismiss();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus gain because the system can clear these flags; they hide both
        // system bars and draw the layout beneath them.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
