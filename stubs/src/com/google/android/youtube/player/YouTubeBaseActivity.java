// Stand-in for the YouTube Android Player API's YouTubeBaseActivity (the API's jar is not served
// by any registry). The activity that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
