package com.telvolin.soundessentials.Helper;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the raw sounds. The static player is shared by the adapters and dialogs, which start,
 * stop and release it themselves; PlaySound plays one sound on a player of its own.
 */
public class AudioPlayHelper {

    public static MediaPlayer player;
    private Context context;

    public AudioPlayHelper(Context context) {
        this.context = context;
    }

    // Loads the raw sound into the shared player without starting it.
    public static void ClickSound(Context context, int rawId) {
        player = MediaPlayer.create(context, rawId);
    }

    public static void SoundPlayer(Context context, int rawId) {
        player = MediaPlayer.create(context, rawId);
    }

    // Plays res/raw/<rawName> once and releases its player when it ends.
    public void PlaySound(String rawName) {
        int id = context.getResources().getIdentifier(rawName, "raw", context.getPackageName());
        MediaPlayer mediaPlayer = MediaPlayer.create(context, id);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }
}
