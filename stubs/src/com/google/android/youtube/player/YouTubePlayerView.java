// Stand-in for the YouTube Android Player API's YouTubePlayerView. Nothing can stream YouTube here:
// initialize answers on the main thread, like the real view, with a player that shows the id of the
// video it was asked to load; an empty developer key fails as the real API does.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView screen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        screen = new TextView(context);
        screen.setGravity(Gravity.CENTER);
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.isEmpty()) {
                    listener.onInitializationFailure(YouTubePlayerView.this, YouTubeInitializationResult.INVALID_DEVELOPER_KEY);
                } else {
                    listener.onInitializationSuccess(YouTubePlayerView.this, new YouTubePlayer() {
                        @Override
                        public void loadVideo(String videoId) {
                            screen.setText(videoId);
                        }
                    }, false);
                }
            }
        });
    }
}
