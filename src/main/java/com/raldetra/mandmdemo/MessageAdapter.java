/*
 * Binds a list of message models to list rows and reveals them in pages. The list is told about
 * only the first count messages, and showMore widens that window by a fixed step until it covers
 * the whole list. getView reuses rows through a ViewHolder tag and sets each message's heading,
 * description and time. It then shows or hides the image, video, file and audio parts by whether
 * the message has a usable value for each. Tapping these parts opens a full-screen image, a
 * YouTube player, a viewer for the file URL or an audio dialog.
 */
package com.raldetra.mandmdemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.raldetra.mandmdemo.AudioPlayer.AudioPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageAdapter extends ArrayAdapter<MessageModel> {

    Context context;
    int resource;
    ArrayList<MessageModel> messages;
    /**
     * count is how many messages the list shows; it starts at startCount, only grows, and never
     * passes messages.size().
     */
    private int count;
    private int stepNumber;
    private int startCount;

    public MessageAdapter(Context context, int resource, ArrayList<MessageModel> objects, int startNumber, int stepNumber) {
        super(context, resource, objects);
        this.context = context;
        this.resource = resource;
        this.messages = objects;
        // Clamped so getView is never asked for a position past the end; with 5 messages and
        // startNumber 10, count starts at 5.
        this.startCount = Math.min(startNumber, objects.size());
        count = this.startCount;
        this.stepNumber = stepNumber;
    }

    @Override
    public int getCount() {
        // Returning count rather than messages.size() is what keeps the messages not yet revealed
        // out of the list.
        return count;
    }

    @Override
    public MessageModel getItem(int position) {
        return messages.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        final ViewHolder holder;
        // A row is inflated only when there is none to recycle, and its holder is stored as the
        // tag so later binds skip the lookups. The context must be an Activity for this cast and
        // for the player intent.
        if (row == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            row = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) row.findViewById(R.id.msghead);
            holder.desc = (TextView) row.findViewById(R.id.msgdesc);
            holder.progressBar = (ProgressBar) row.findViewById(R.id.img_progressbar);
            holder.youtube_container = (CoordinatorLayout) row.findViewById(R.id.youtube_container);
            holder.video_img = (ImageView) row.findViewById(R.id.video_img);
            holder.file_button = (Button) row.findViewById(R.id.file_button);
            holder.audio_button = (Button) row.findViewById(R.id.audio_button);
            holder.author_txt = (TextView) row.findViewById(R.id.author_txt);
            // The asset typeface is loaded once per inflated row, not on every bind.
            Typeface typeface = Typeface.createFromAsset(row.getContext().getAssets(), "fonts/PT_Sans-Narrow-Web-Regular.ttf");
            holder.desc.setTypeface(typeface);
            holder.time = (TextView) row.findViewById(R.id.msgtime);
            holder.image = (ImageView) row.findViewById(R.id.msgimg);
            holder.image.setVisibility(View.GONE);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }
        final MessageModel message = getItem(position);
        System.out.println("Message Head: " + message.getHead());
        holder.title.setTypeface(EntityUtils.app_font);
        holder.title.setText(message.getHead());
        System.out.println("Message Desc: " + message.getDesc());
        holder.desc.setTypeface(EntityUtils.app_font);
        holder.desc.setText(message.getDesc());
        // The date is parsed in the device's default time zone and formatted in the same pattern
        // with the zone set to IST. If parsing fails, the exception is swallowed and the time view
        // is left unchanged.
        SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mmaa MM/dd/yyyy");
        Date date;
        try {
            date = dateFormat.parse(message.getDate());
            dateFormat.setTimeZone(TimeZone.getTimeZone("IST"));
            holder.time.setText(dateFormat.format(date));
        } catch (Exception e) {
        }
        // A media field counts as present only when it is non-null, not blank and not the text
        // null in any case. The same test gates the video, file and audio parts. Each branch sets
        // visibility both ways because a recycled row may carry another message's state.
        if (message.getImage_url() != null && message.getImage_url().trim().length() > 0 && !message.getImage_url().equalsIgnoreCase("null")) {
            holder.image.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            // The row shows the thumbnail, while a tap opens the full image URL. Both listener
            // methods return false, so the library still places the result itself; the progress
            // bar is hidden only once a resource is ready.
            Glide.with(context).load(message.getThumb()).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    holder.progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MessageFullImage.class);
                    // MessageFullImage reads these two extras; position 0 selects the single URL.
                    intent.putExtra("urls", new String[]{message.getImage_url()});
                    intent.putExtra("position", 0);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.progressBar.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        }
        if (message.getYoutube_url() != null && message.getYoutube_url().trim().length() > 0 && !message.getYoutube_url().equalsIgnoreCase("null")) {
            holder.youtube_container.setVisibility(View.VISIBLE);
            String videoID = null;
            String url = message.getYoutube_url();
            // The short youtu.be/ form is rewritten into the watch?v= form so that one pattern
            // finds the ID in either kind of link.
            if (url.contains("youtu.be/")) {
                url = url.replace("youtu.be/", "www.youtube.com/watch?v=");
            }
            // The ID is everything after v= up to whitespace, an ampersand or a hash. In
            // watch?v=abc123&t=5 it is abc123, which then names the medium-size thumbnail image.
            Pattern compiledPattern = Pattern.compile("v=([^\\s&#]*)", Pattern.MULTILINE);
            Matcher matcher = compiledPattern.matcher(url);
            if (matcher.find()) {
                System.out.println(matcher.group(1));
                videoID = matcher.group(1);
                url = "https://img.youtube.com/vi/" + videoID + "/mqdefault.jpg";
            } else {
                Toast.makeText(context, "Video Not Found", Toast.LENGTH_SHORT).show();
                url = "";
            }
            Glide.with(context).load(url).into(holder.video_img);
            // Copied into a final local so the click listener can capture it.
            final String id = videoID;
            holder.author_txt.setText(message.getAuthor());
            holder.youtube_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(YouTubeStandalonePlayer.createVideoIntent((Activity) context, "YOUR_YOUTUBE_API_KEY", id, 0, true, true));
                }
            });
        } else {
            holder.youtube_container.setVisibility(View.GONE);
        }
        if (message.getFile() != null && message.getFile().trim().length() > 0 && !message.getFile().equalsIgnoreCase("null")) {
            holder.file_button.setVisibility(View.VISIBLE);
            holder.file_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message.getFile())));
                }
            });
        } else {
            holder.file_button.setVisibility(View.GONE);
        }
        if (message.getAudio() != null && message.getAudio().trim().length() > 0 && !message.getAudio().equalsIgnoreCase("null")) {
            holder.audio_button.setVisibility(View.VISIBLE);
            // Each tap creates a new AudioPlayer for this message's audio URL.
            holder.audio_button.setOnClickListener(v -> new AudioPlayer(context).MediaPlayerDialog(message.getAudio()));
        } else {
            holder.audio_button.setVisibility(View.GONE);
        }
        return row;
    }

    /**
     * Returns true once every message is shown. At the end it returns true without refreshing;
     * otherwise count grows by stepNumber, capped at the list size. With 25 messages, start 10 and
     * step 10, calls give 20 (false) and then 25 (true).
     */
    public boolean showMore() {
        if (count == messages.size()) {
            return true;
        } else {
            count = Math.min(count + stepNumber, messages.size());
            notifyDataSetChanged();
            return endReached();
        }
    }

    public boolean endReached() {
        return count == messages.size();
    }

    /**
     * Caches a row's child views so getView does not look them up on every bind.
     */
    static class ViewHolder {
        TextView title, desc, time, author_txt;
        Button file_button, audio_button;
        ImageView image, video_img;
        ProgressBar progressBar;
        CoordinatorLayout youtube_container;
    }
}
