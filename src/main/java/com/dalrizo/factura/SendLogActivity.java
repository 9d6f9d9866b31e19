/*
 * Shows an error text passed in the "error" intent extra and lets the user email it through an
 * email app chooser, or return to LoginActivity. The "Theme" preference is read three times:
 * before super.onCreate to pick the night mode, after setContentView to colour the status bar, and
 * after inflation to colour the toolbar. "Default" and "Default1" each select a colour pair, and
 * any other value keeps the platform defaults.
 */
package com.dalrizo.factura;

import Repository.RealmDatabaseHandler;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import java.io.File;

public class SendLogActivity extends AppCompatActivity {
    LinearLayout clientsView;

    TextView btnSendError;
    String error;
    File file;
    Toolbar toolbar;
    public static final String PREFS_NAME = "LoginStore";
    String userName = "-";
    TextView tvError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // get shared preferences object
        SharedPreferences settingst = getSharedPreferences(PREFS_NAME, 0);
        // Read before super.onCreate so the night mode is in force when the activity builds its
        // views.
        String theme = settingst.getString("Theme", "Default");

        if (theme.equals("Default")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        if (theme.equals("Default1")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clients);
        // Status bar colour needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set first, or
        // setStatusBarColor has no visible effect.
        String theme1 = getSharedPreferences(PREFS_NAME, 0).getString("Theme", "Default");
        if (theme1.equals("Default")) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#4e73df"));
        }
        if (theme1.equals("Default1")) {

            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#00838f"));
        }

        clientsView = findViewById(R.id.clientsView);
        final LayoutInflater inflater = this.getLayoutInflater();
        // attachToRoot is false and the parent is null, so explicit layout params are set before
        // the view is added by hand.
        View view = inflater.inflate(R.layout.activity_sendlog, null,false);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        clientsView.addView(view);


        btnSendError = view.findViewById(R.id.btnSendError);
        tvError = view.findViewById(R.id.tvError);
        Button btnCancel = view.findViewById(R.id.btnCancel);
        ImageView imgBack = view.findViewById(R.id.imgBack);
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        // The toolbar, title and back image are looked up in the inflated child, so they must
        // exist in activity_sendlog rather than activity_clients.
        toolbar = view.findViewById(R.id.toolbar);


        btnSendError.setPaintFlags(btnSendError.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        String theme11 = getSharedPreferences(PREFS_NAME, 0).getString("Theme", "Default");

        if (theme11.equals("Default")) {

            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        }
        if (theme11.equals("Default1")) {

            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#00838f"));
        }

        new RealmDatabaseHandler(SendLogActivity.this);
        userName = "-";
        tvTitle.setText("A aparut o problema.");
        Bundle extras = getIntent().getExtras();
        // The caller must start this activity with an extras bundle, because getExtras returns
        // null without one and this line would then throw. A missing "error" key gives null, which
        // shows as empty text.
        error = extras.getString("error");
        tvError.setText(error);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back and Cancel both start LoginActivity without finishing this screen.
                Intent intent = new Intent(SendLogActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendLogActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });
        btnSendError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                emailIntent.setData(Uri.parse("mailto:")); // only email apps should handle this
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Eroare Aplicatia Factura Android");
                // The subject is fixed and the body is exactly the error text shown on screen.
                emailIntent.putExtra(Intent.EXTRA_TEXT, error);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});

                // Wrapped in a chooser so the user picks the email app each time.
                startActivity(Intent.createChooser(emailIntent, "Trimite eroarea..."));
            }
        });
    }
}
