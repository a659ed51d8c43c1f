/*
 * Builds a dialog whose status text and play button follow the MediaPlayer callbacks. Playback
 * starts by itself once asynchronous preparation ends, the button then toggles pause and play, and
 * dismissing the dialog releases the player. The mediaPlayer field holds the player of the latest
 * dialog.
 */
package com.raldetra.mandmdemo.AudioPlayer;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.widget.Button;
import android.widget.TextView;

import com.raldetra.mandmdemo.R;

/**
 * Plays a message's audio from its URL in a dialog; closing the dialog stops the sound.
 */
public class AudioPlayer {
    Context context;
    MediaPlayer mediaPlayer;

    public AudioPlayer(Context context) {
        this.context = context;
    }

    public void MediaPlayerDialog(String audioUrl) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.audio_player_dialog);
        dialog.setTitle("Audio");
        final TextView status = (TextView) dialog.findViewById(R.id.audio_status);
        final Button play = (Button) dialog.findViewById(R.id.audio_play);
        Button close = (Button) dialog.findViewById(R.id.audio_close);
        // The button stays disabled until onPrepared, because calling start or pause before
        // preparation puts MediaPlayer into its error state.
        play.setEnabled(false);
        status.setText("Loading...");

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                status.setText("Playing");
                play.setText("Pause");
                play.setEnabled(true);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                status.setText("Finished");
                play.setText("Play");
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                status.setText("Could not play the audio");
                play.setEnabled(false);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        play.setOnClickListener(v -> {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                status.setText("Paused");
                play.setText("Play");
            } else {
                mediaPlayer.start();
                status.setText("Playing");
                play.setText("Pause");
            }
        });
        close.setOnClickListener(v -> dialog.dismiss());
        // Release runs on every dismiss, including back and touches outside the dialog, so the
        // player is freed however the dialog closes.
        dialog.setOnDismissListener(d -> mediaPlayer.release());
        try {
            mediaPlayer.setDataSource(audioUrl);
            // prepareAsync returns at once while loading continues in the background, followed
            // later by onPrepared or onError. If setDataSource throws, the catch below reports it
            // and the button stays disabled.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            status.setText("Could not play the audio");
        }
        dialog.show();
    }
}
