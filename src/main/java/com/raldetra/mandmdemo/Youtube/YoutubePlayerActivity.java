/*
 * Plays one YouTube video whose id arrives as the "video_code" intent extra. onCreate sets up the
 * player view with the API key from resources and registers this activity as its listener. It then
 * stores the id for the callbacks to use. On success the player loads the video. On failure the
 * activity closes and hands a watch URL to any app that can open it.
 */
package com.raldetra.mandmdemo.Youtube;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.raldetra.mandmdemo.R;

public class YoutubePlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    YouTubePlayerView youtube_player;
    /**
     * Stays null when the starting intent carries no "video_code" extra.
     */
    String YOUTUBE_VIDEO_CODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);

        youtube_player = (YouTubePlayerView) findViewById(R.id.youtube_player);
        // The key comes from the youtube_id string resource, and passing this routes the success
        // and failure callbacks below to this activity.
        youtube_player.initialize(getResources().getString(R.string.youtube_id), this);

        Intent i = getIntent();
        if(i.hasExtra("video_code"))
        YOUTUBE_VIDEO_CODE  = i.getStringExtra("video_code");


    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {

        // The boolean is the player API's wasRestored flag. Only a freshly created player loads
        // the video, so a player restored from saved state is not sent back to the start.
        if (!b) {
            youTubePlayer.loadVideo(YOUTUBE_VIDEO_CODE);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        Toast.makeText(this, "Couldn't load video", Toast.LENGTH_SHORT).show();
        // finish only marks the activity for closing, so the lines after it still run.
        finish();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + YOUTUBE_VIDEO_CODE));
        startActivity(intent);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
