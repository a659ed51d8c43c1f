/*
 * Lets the user write a heading and text and send them as a new message. Each tap on Send builds a
 * MessageOps upload task. Its hooks show a progress dialog before it runs, then dismiss the dialog
 * and toast the outcome. The two fields are URL-encoded into its parameters before execute. Every
 * way out of this screen goes through backToMessages: a successful send, Back and the toolbar's up
 * arrow.
 */
package com.raldetra.mandmdemo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.net.URLEncoder;

/**
 * Writes a new message and sends it through MessageOps; it shows in Messages after the next
 * download.
 */
public class NewMessage extends AppCompatActivity {
    EditText msg_heading, msg_text;
    Button send_button;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_message);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("New Message");
        actionBar.setHomeAsUpIndicator(R.drawable.actionbar_icon);
        msg_heading = (EditText) findViewById(R.id.msg_heading);
        msg_text = (EditText) findViewById(R.id.msg_text);
        send_button = (Button) findViewById(R.id.send_button);
        send_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is built on every click because an AsyncTask instance can be executed
                // only once.
                MessageOps messageOperation = new MessageOps(NewMessage.this, MessageOps.MESSAGE_UPLOAD) {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The dialog is indeterminate and kept in a field so onPostExecute can
                        // dismiss it.
                        progress = ProgressDialog.show(NewMessage.this, "Sending", "Please wait while we send your message", true);
                    }

                    @Override
                    protected void onPostExecute(Boolean sent) {
                        super.onPostExecute(sent);
                        progress.dismiss();
                        // On failure the screen stays open with the typed text, so the user can
                        // simply tap Send again.
                        if (sent) {
                            Toast.makeText(NewMessage.this, "Message sent", Toast.LENGTH_SHORT).show();
                            backToMessages();
                        } else {
                            Toast.makeText(NewMessage.this, "Message not sent. Please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                };
                // Encoding both fields as UTF-8 keeps characters such as & or = in the user's text
                // from splitting the form body into extra fields.
                try {
                    // MessageOps posts this as a form-urlencoded body.
                    messageOperation.setParams("heading=" + URLEncoder.encode(msg_heading.getText().toString(), "UTF-8")
                            + "&description=" + URLEncoder.encode(msg_text.getText().toString(), "UTF-8"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                messageOperation.execute();
            }
        });
    }

    // Messages closed itself to open this screen, so leaving goes back to it.
    private void backToMessages() {
        startActivity(new Intent(getApplicationContext(), Messages.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        backToMessages();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backToMessages();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
