/*
 * Sends the contact form without blocking the screen. Each tap reads the three fields and enqueues
 * one sendContact call with this activity as its callback. Either callback ends in showResult,
 * which runs on the main thread: success shows a toast and closes the form, and anything else
 * shows an error and keeps the typed text for another try.
 */
package com.sollania.vpnsun.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sollania.vpnsun.R;
import com.sollania.vpnsun.retrofit.ApiProvider;

import app.shared.base.settings.util.AppConfig;
import app.toast.ToastConfig;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Contact form: sends email, subject and message to the backend and says whether it was sent.
 */
public class ContactActivity extends Activity implements View.OnClickListener, Callback<ResponseBody> {

    public EditText emailText;
    public EditText subjectText;
    public EditText messageText;
    public Button sendButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        emailText = findViewById(R.id.txtEmail);
        subjectText = findViewById(R.id.txtSubject);
        messageText = findViewById(R.id.txtMessage);
        sendButton = findViewById(R.id.btnSend);
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The text is read at tap time and sent as typed; nothing here checks for empty fields or
        // a valid address.
        ApiProvider.initInterface(getApplicationContext())
                .sendContact(emailText.getText().toString(), subjectText.getText().toString(), messageText.getText().toString())
                .enqueue(this);
    }

    // Retrofit may call back off the main thread, so the result is shown on it.
    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // isSuccessful is true only for HTTP codes 200 to 299, so a reply such as 500 counts as
        // not sent.
        showResult(response.isSuccessful());
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Reached when no usable reply arrives at all, such as on a network error.
        showResult(false);
    }

    public void showResult(final boolean sent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sent) {
                    ToastConfig.info(ContactActivity.this, "Your message was sent", Toast.LENGTH_SHORT, true).show();
                    // The form closes only on success, so after a failure the user can send the
                    // same text again.
                    finish();
                } else {
                    AppConfig.showError(ContactActivity.this, "Your message was not sent, please try again");
                }
            }
        });
    }
}
