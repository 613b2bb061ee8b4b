package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Previews one bundled raw tone with MediaPlayer; the player is released when the tone ends.
 */
public class RingtonePlayer {
    private int rawId;
    private Activity activity;

    public RingtonePlayer(int rawId, Activity activity) {
        this.rawId = rawId;
        this.activity = activity;
    }

    public void startPlaying() {
        MediaPlayer mediaPlayer = MediaPlayer.create(activity, rawId);
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        mediaPlayer.start();
    }
}
