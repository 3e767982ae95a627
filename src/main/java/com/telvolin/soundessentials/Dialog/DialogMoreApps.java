/*
 * Shows a dialog listing other apps in a vertical RecyclerView. onCreate sets up a title-less,
 * transparent, animated window, sets the layout and calls init. init builds a fixed list of four
 * MoreAppsModel entries and hands it to MoreAppsAdapter. Each entry takes a title, a description,
 * a store link, a launcher icon resource and a price label, in that constructor order.
 */
package com.telvolin.soundessentials.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;

import com.telvolin.soundessentials.Helper.AudioPlayHelper;
import com.telvolin.soundessentials.Model.MoreAppsModel;
import com.telvolin.soundessentials.R;

import java.util.ArrayList;
import java.util.List;

public class DialogMoreApps extends Dialog {
    private Context context;

    public DialogMoreApps(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.animationdialog;
        setContentView(R.layout.dialog_more_apps);
        // init runs after the layout is inflated, since it looks up the RecyclerView by id.
        init();
    }

    private void init() {

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);


        // List order is display order; the entries are fixed here, so changing what the dialog
        // shows means editing these constructor calls.
        List<MoreAppsModel> moreAppsList = new ArrayList<>();

        MoreAppsModel moreAppsModel = new MoreAppsModel("Articulation Essentials Pro",
                "Articulation Essentials is a great app that makes speech therapy fun and is the best way to practice articulation. It has everything you would need for practicing articulation, all at one place.",
                "https://play.google.com/store/apps/details?id=com.telvolin.articulationessentials",
                R.mipmap.ic_launcher_arti_full,"$9.99");
        moreAppsList.add(moreAppsModel);

        MoreAppsModel moreAppsModel1 = new MoreAppsModel("Articulation Essentials Lite",
                "Articulation Essentials is a great app that makes speech therapy fun and is the best way to practice articulation. It has everything you would need for practicing articulation, all at one place.",
                "https://play.google.com/store/apps/details?id=com.telvolin.articulationessentials.lite",
                R.mipmap.ic_launcher_arti_lite,"Free");
        moreAppsList.add(moreAppsModel1);

        MoreAppsModel moreAppsModel2 = new MoreAppsModel("Alphabet Essentials Pro",
                "Introduce your child to the world of alphabets, with the Alphabet Essentials and help them learn their ABC and make words through sight, sound and touch.",
                "https://play.google.com/store/apps/details?id=com.telvolin.alphabetessentials",
                R.mipmap.ic_launcher_alpha_full,"$4.99");
        moreAppsList.add(moreAppsModel2);

        MoreAppsModel moreAppsModel3 = new MoreAppsModel("Alphabet Essentials Lite",
                "Introduce your child to the world of alphabets, with the Alphabet Essentials and help them learn their ABC and make words through sight, sound and touch.",
                "https://play.google.com/store/apps/details?id=com.telvolin.alphabetessentials.lite",
                R.mipmap.ic_launcher_alpha_lite,"Free");
        moreAppsList.add(moreAppsModel3);


        // The RecyclerView lays out no rows without a layout manager; LinearLayoutManager's
        // default orientation stacks the rows vertically.
        MoreAppsAdapter scoringDialogAdapter = new MoreAppsAdapter(context, moreAppsList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(scoringDialogAdapter);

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
     * Reads the "switch_ClickSound" setting, defaulting to "true"; any other stored value mutes
     * the click. If the shared player is mid-playback it is rebuilt before start, and every
     * exception is ignored.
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
        // The default handling cancels only a cancelable dialog; the explicit dismiss closes it
        // either way.
        super.onBackPressed();
        DialogMoreApps.this.dismiss();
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
