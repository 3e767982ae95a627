/*
 * Records microphone audio to timestamped 3GP files on external storage and plays back either the
 * latest recording or a named file. One MediaRecorder and one MediaPlayer are held at a time:
 * starting a recording stops and releases the current recorder, and starting playback stops and
 * releases the current player. The path of each recording that starts is added to recordingsList,
 * which recordingStop returns. outputFile connects recording and playback by holding the latest
 * recording's path, which playback uses when no file is named.
 */
package com.telvolin.soundessentials.Helper;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import com.telvolin.soundessentials.Utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MediaHelper {
    /**
     * Path built by the latest recordingStart; it is assigned before prepare and start, so it is
     * set even when that start then fails.
     */
    private String outputFile;
    private MediaPlayer mediaPlayer;
    private MediaRecorder myAudioRecorder;
    private Context context;
    /**
     * Grows by one path with each successful start and is not cleared by this class, so it spans
     * the helper's whole lifetime.
     */
    private List<String> recordingsList;

    public MediaHelper(Context context) {
        this.context = context;
        recordingsList = new ArrayList<>();
        File Mainfolder = new File(Environment.getExternalStorageDirectory() + File.separator + "AlphabetEssentials-VocabularyBuilder");
        // The recordings folder is created inside this one, and mkdir makes only one level at a
        // time.
        if (!Mainfolder.exists()) Mainfolder.mkdir();
    }

    /**
     * Returns false when recording could not start, for example with the microphone busy.
     */
    public boolean recordingStart() {
        try {
            // A recorder left by an earlier start is stopped and released first.
            recordingStop();

            myAudioRecorder = new MediaRecorder();
            // MediaRecorder requires the source, then the output format, then the encoder, all set
            // before prepare.
            myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            Calendar c = Calendar.getInstance();

            File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "/AlphabetEssentials-VocabularyBuilder/AudioRecordings");
            if (!folder.exists()) folder.mkdir();
            // At 1700000000000 ms this gives AudioRecordings/1700000000000recording.3gp, and the
            // leading slash joins the name to the folder path.
            String fileName = "/" + c.getTimeInMillis() + "recording.3gp";

            outputFile = folder + fileName;


            myAudioRecorder.setOutputFile(outputFile);

            myAudioRecorder.prepare();

            myAudioRecorder.start();
            // The path is listed only once recording has started.
            recordingsList.add(outputFile);


        } catch (Exception e) {
            Log.v("Recording", e.toString());
            // When prepare or start fails, the recorder stays assigned; the next recordingStart or
            // recordingStop releases it.
            return false;
        }

        return true;
    }

    public void recordingPlay(String file) {
        // A player still playing, or left by a failed setup, is stopped and released first.
        stopAudio();
        mediaPlayer = new MediaPlayer();
        try {
            // An empty name selects the latest recording held in outputFile.
            if (file.equals("")) {
                mediaPlayer.setDataSource(outputFile);
            } else {
                mediaPlayer.setDataSource(file);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.v("Recording", e.toString());
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("Recording", e.toString());
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.start();

        // The listener is attached after start.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    // The finished player is released, but mediaPlayer still refers to it, so a
                    // later stopAudio throws on stop and clears the field in its catch.
                    mp.release();
                    if (Utils.activityName.equals("WordSwapActivity")) {
                    }
                    if (Utils.activityName.equals("FindSoundActivity")) {
                    }
                } catch (Exception e) {
                    mediaPlayer = new MediaPlayer();
                }
            }
        });
    }

    /**
     * Leaves things as they are when no recorder is active, and each call returns the same list
     * instance.
     */
    public List<String> recordingStop() {
        try {
            if (myAudioRecorder != null) {
                try {
                    myAudioRecorder.stop();
                } finally {
                    // Released even when stop throws, so the microphone is given back.
                    myAudioRecorder.release();
                    myAudioRecorder = null;
                }
            }
        } catch (Exception e) {
            Log.v("Recording", e.toString());
        }
        return recordingsList;
    }

    public boolean isPlayingAudio() {
        boolean res = false;
        try {
            // Throws when the field is null or the player has been released; the catch then leaves
            // res false and puts a new idle player in place.
            res = mediaPlayer.isPlaying();
        } catch (Exception e) {
            mediaPlayer = new MediaPlayer();
        }

        return res;
    }

    public void stopAudio() {
        try {
            if (mediaPlayer != null) {
                // If stop throws, for example on a player the completion listener already
                // released, release is skipped and the catch only nulls the field.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }


        } catch (Exception e) {
            mediaPlayer = null;
        }
    }

    /**
     * Takes the same steps as recordingPlay with an empty name: it always plays outputFile.
     */
    public void recordingPlay() {
        stopAudio();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(outputFile);
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("Recording", e.toString());
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
        }
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            Log.v("Recording", e.toString());
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.start();

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    mp.release();
                    if (Utils.activityName.equals("WordSwapActivity")) {
                    }
                    if (Utils.activityName.equals("MatchActivity")) {
                    }
                    if (Utils.activityName.equals("FindSoundActivity")) {
                    }
                    if (Utils.activityName.equals("SoundHuntActivity")) {
                    }
                } catch (Exception e) {
                    mediaPlayer = null;
                }
            }
        });
    }
}
