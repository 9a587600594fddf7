/*
 * Builds its whole screen in code: a single centred TextView holding the error_content string
 * becomes the content view. There are no buttons or other handlers, so the user leaves with the
 * system's back action.
 */
package com.galmero.mcperumods.russkiecarsformcpe.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galmero.mcperumods.russkiecarsformcpe.R;

/**
 * Opened by the splash when the content file lacks a part: tells the user the content could not be
 * loaded.
 */
public class ErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.error_content);
        setContentView(textView);
    }
}
