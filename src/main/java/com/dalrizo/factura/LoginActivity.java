/*
 * Runs the app's entry flow: a welcome splash, a storage permission step, an automatic check of a
 * saved login, and then an onboarding pager with sign-in, sign-up and password-reset screens, each
 * swapped into the one mainView container. onCreate shows the welcome view and, after a 3000 ms
 * delay, either asks for storage permission or goes straight to MakeDirectories and LoadUser; the
 * permission callback also ends in LoadUser. LoadUser reads the "LoginStore" preferences and
 * either verifies the saved GUIDs with the server or falls back to LoadIntroScreen. Sign-in,
 * registration, verification and reset each post a SendReciveData2 payload, tagged with a method
 * name, to a SendReciveData path through OkHttpHandler, and handle the reply on the UI thread. The
 * strencth field and both strength labels are shared by the register and reset screens through
 * calculateStrength.
 */
package com.dalrizo.factura;

import Handlers.OkHttpHandler;

import PrivaRa.Cumparator2;
import PrivaRa.SendReciveData2;
import PrivaRa.User2;
import PrivaRa.WalkTrough;

import Utils.Utils_2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Every screen is a separate layout inflated into mainView after removeAllViews, so mainView holds
 * one child at a time and the view fields below point at whichever screen was built last. Session
 * state lives in SharedPreferences under "LoginStore", not in this object, which is why LoadUser
 * can resume a login on a later start.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Set to "OnBoardScreen" by LoadIntroScreen; none of the other shown methods assign it.
     */
    String currentView;
    // UI references.
    private ImageView[] dots;
    /**
     * Sized by addBottomDots from adapter.getCount(), together with the dots array; onPageSelected
     * loops up to this count, so the two must be rebuilt together.
     */
    private int dotsCount;
    /**
     * Unsuffixed fields belong to the login and register layouts, the fields ending in 1 to the
     * password-reset layout. They are rebound with findViewById each time their screen is
     * inflated, so a reference from an earlier screen points at a detached view.
     */
    EditText mEmailView, mPasswordView, edtPassword1, edtEmail, edtPassword, edtConfirmPassword, edtUsername, edtName, edtSurName, edtConfirmPassword1, edtUsername1;
    LinearLayout layoutDots, mainView;

    /**
     * Created once in onCreate, but every request in this class builds its own local OkHttpHandler
     * that shadows this field.
     */
    OkHttpHandler okHttpHandler;
    ViewPager viewPager;
    /**
     * Each of these is reinflated whenever its screen is opened, so no screen keeps state (typed
     * text, pager position) between visits.
     */
    View on_board_screen, welcomScreenView, loginView, registerUser_view, viewmodifypassword;
    MyViewPagerAdapter adapter;
    /**
     * Filled with fresh random UUIDs on each register tap; the register reply handler reads these
     * fields when the reply arrives, so they hold the values from the most recent tap at that
     * moment.
     */
    String userGuid, cumparatorGuid;
    TextView tvRegisterIfNot, tvForgetPassword, passwordStrencth, passwordStrencth1, tvServerAdress;
    Utils_2 utils;
    Button btnResetPassword, btnRegisterUser, btnCancelRegister;
    /**
     * Result of the last calculateStrength call, written by both the edtPassword and the
     * edtPassword1 watchers, so it reflects whichever password field was edited last. The register
     * button reads it before sending.
     */
    Boolean strencth;
    /**
     * Name of the preferences file for the server address and session keys; several methods below
     * open the same file with the literal "LoginStore", so both have to be kept in step if the
     * name changes.
     */
    public static final String PREFS_NAME = "LoginStore";
    SharedPreferences settings;
    /**
     * Built once in onCreate and reused: each request shows it before sending and each reply
     * callback dismisses it before looking at the data.
     */
    public KProgressHUD loadingDialog;
    /**
     * Kept so anonymous listeners can pass the activity as a Context without writing
     * LoginActivity.this.
     */
    Activity activity;
    /**
     * Server address read at startup; it is not refreshed when the address dialog on the login
     * screen saves a new value.
     */
    String url1;

    /**
     * Request code handed to requestPermissions in onCreate; onRequestPermissionsResult only acts
     * on results that carry this code.
     */
    final int REQUEST_WRITE_STORAGE = 112;

    /**
     * Everything after super.onCreate is wrapped in one try block, so a failure during setup is
     * only printed and the activity stays on whatever was built up to that point.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_clients);
            overridePendingTransition(0, 0);
            // Spinner HUD that the user can cancel, with the background dimmed to half.
            loadingDialog = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true).setAnimationSpeed(2).setDimAmount(0.5f);

            // Reads the saved server address, falling back to the built-in default, and writes it
            // straight back, so the "ServerAdress" key exists after the first start and the
            // login-screen dialog finds a value to edit.
            SharedPreferences preferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            url1 = preferences.getString("ServerAdress", "http://app-server.example/");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("ServerAdress", url1);
            editor.commit();
            try {
                // disableDeathOnFileUriExposure is not public StrictMode API, so it is looked up
                // by reflection; invoke gets null because the method is static. If the lookup or
                // call fails the exception is printed and startup continues.
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {

                e.printStackTrace();
            }
            // Must run before LoadUser, which is reached from the delayed task below and uses
            // utils and loadingDialog.
            okHttpHandler = new OkHttpHandler(this);
            // mainView must be found before LoadWelcomeScreen, which clears it and adds the splash
            // view.
            mainView = findViewById(R.id.clientsView);
            activity = this;
            utils = new Utils_2();
            settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

            // The splash stays up for the 3000 ms delay below; nothing else is loaded into
            // mainView until the delayed task runs.
            LoadWelcomeScreen();
            // A Handler made on the main thread, so the Runnable runs on the UI thread and can
            // touch views and show dialogs.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs once the welcome screen delay is over

                    if (Build.VERSION.SDK_INT < 33) {

                        // Below API level 33 the write permission is checked at runtime; if it is
                        // missing, the rest of startup moves to onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(LoginActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // Both permissions are asked for under REQUEST_WRITE_STORAGE, but the
                            // result handler looks only at grantResults[0], the write permission.
                            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE}, REQUEST_WRITE_STORAGE);
                        } else {
                            // Permission already held: create the folders, then check the saved
                            // login.
                            MakeDirectories();
                            LoadUser();
                        }
                    } else {
                        // From API level 33 no permission is requested here and startup goes
                        // straight on.
                        MakeDirectories();
                        LoadUser();
                    }

                }
            }, 3000);

        } catch (Exception e) {
            // Any exception during setup ends up here and is only printed.
            e.printStackTrace();
        }

    }

    /**
     * Builds the splash screen: the theme color is applied both to the view and to the status bar
     * so they match, and the version label is filled from the package info.
     */
    public void LoadWelcomeScreen() {
        mainView.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with a null parent, so the layout's own root parameters are dropped; the
        // MATCH_PARENT params set just below make the view fill mainView.
        welcomScreenView = inflater.inflate(R.layout.welcome_screen, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        welcomScreenView.setLayoutParams(lp);
        mainView.addView(welcomScreenView);


        TextView version = welcomScreenView.findViewById(R.id.tvVersion);

        welcomScreenView.setBackgroundColor(Color.parseColor("#4e73df"));

        Window window = getWindow();
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS has to be set for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#4e73df"));
        // Starts as null and stays null if getPackageInfo throws; the exception is only printed.
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        version.setText("Versiune " + "1.0.0." + pInfo.versionCode);


    }

    /**
     * Builds the sign-in screen and wires its buttons: cancel back to the intro, a server address
     * editor, the login request, the link to registration and an inline password-reset screen.
     */
    public void LoadLoginScreen() {
        mainView.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        loginView = inflater.inflate(R.layout.login_view, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        loginView.setLayoutParams(lp);
        mainView.addView(loginView);


        mEmailView = loginView.findViewById(R.id.email);
        mPasswordView = loginView.findViewById(R.id.password);
        Button doLoginBtn = loginView.findViewById(R.id.email_sign_in_button);
        Button btnCancel = loginView.findViewById(R.id.btnCancel);
        tvRegisterIfNot = loginView.findViewById(R.id.tvRegisterIfNot);
        tvForgetPassword = loginView.findViewById(R.id.tvForgetPassword);
        tvServerAdress = loginView.findViewById(R.id.tvServerAdress);
        // Cancel goes back to the onboarding pager, not to the splash.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LoadIntroScreen();
            }
        });

        loginView.setBackgroundColor(Color.parseColor("#4e73df"));
        // Opens an editor for the "ServerAdress" preference, prefilled with the saved value or the
        // default.
        tvServerAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                AlertDialog alertDialog = dialog.create();
                alertDialog.setTitle("Adresa Server");
                LayoutInflater inflater = activity.getLayoutInflater();
                // Reuses the dialog_addbank layout; its bankName field holds the server address
                // text here.
                View dialogView = inflater.inflate(R.layout.dialog_addbank, null);
                alertDialog.setView(dialogView);

                EditText bankName = dialogView.findViewById(R.id.bankName);
                // Same file as PREFS_NAME, opened by its literal name.
                SharedPreferences sp = getSharedPreferences("LoginStore", MODE_PRIVATE);
                bankName.setText(sp.getString("ServerAdress", "http://app-server.example/"));
                // The positive button, labelled "Renunta", only closes the dialog without saving.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Renunta", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                // The negative button, labelled "Salveaza", is the one that stores the typed
                // address.
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Salveaza", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences sp = getSharedPreferences("LoginStore", MODE_PRIVATE);
                        // The text is stored exactly as typed, with no trimming or format check;
                        // commit writes synchronously before the dialog closes. url1 is not
                        // updated, so only later reads of the preference see the new address.
                        sp.edit().putString("ServerAdress", bankName.getText().toString()).commit();
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        // Sends the typed user name and password with method "LogInIsValid"; the reply decides
        // between storing the session and showing an error.
        doLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Without a connection no request is built and the "Fara Internet." dialog at the
                // end of this handler is shown instead.
                if (utils.isOnline(LoginActivity.this)) {

                    try {
                        loadingDialog.show();
                        // User name and password go in unchanged, with no empty-field check, so an
                        // empty form is still sent to the server.
                        SendReciveData2 sendReciveData = new SendReciveData2();
                        sendReciveData.setUserName(mEmailView.getText().toString());
                        sendReciveData.setPassword(mPasswordView.getText().toString());
                        sendReciveData.setMethodName("LogInIsValid");
                        OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                        // The request is started first and the listener attached on the next line;
                        // the listener wraps its work in runOnUiThread so the dialogs and view
                        // changes below run on the main thread.
                        okHttpHandler.OkHttpCall("api/Sync/SendReciveData", sendReciveData);
                        okHttpHandler.setListener(data -> runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                loadingDialog.dismiss();
                                // Three outcomes: no data at all, data without a
                                // CumparatorUtilizator2 (both treated as a server error), or a
                                // record whose getLoginValid flag decides between success and bad
                                // credentials.
                                if (data != null) {
                                    if (data.getCumparatorUtilizator2() != null) {

                                        if (data.getCumparatorUtilizator2().getLoginValid()) {
                                            // Four separate editors each commit one key:
                                            // CumparatorGuid, UserGuid, the display name as first
                                            // and last name joined by a space, and LoggedIn=true.
                                            // LoadUser reads CumparatorGuid, UserGuid and LoggedIn
                                            // on the next start to skip this screen.
                                            SharedPreferences sp = getSharedPreferences("LoginStore", MODE_PRIVATE);
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.putString("CumparatorGuid", data.getCumparatorUtilizator2().getCumparatorGuid());
                                            editor.commit();
                                            SharedPreferences.Editor editor1 = sp.edit();
                                            editor1.putString("UserGuid", data.getCumparatorUtilizator2().getUserGuid());
                                            editor1.commit();
                                            SharedPreferences.Editor editor2 = sp.edit();
                                            editor2.putString("UserName", data.getCumparatorUtilizator2().getFirstName() + " " + data.getCumparatorUtilizator2().getLastName());
                                            editor2.commit();
                                            SharedPreferences.Editor editor3 = sp.edit();
                                            editor3.putBoolean("LoggedIn", true);
                                            editor3.commit();
                                            // BaseActivity1 is started without calling finish()
                                            // here, and onBackPressed below is empty.
                                            Intent myIntent = new Intent(LoginActivity.this, BaseActivity1.class);
                                            startActivity(myIntent);


                                        } else {
                                            // Wrong credentials: the dialog is shown but the
                                            // screen is not rebuilt, so the typed values stay in
                                            // the fields.
                                            AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                                    .setMessage("Utilizatorul | Parola nu sunt valide!")
                                                    .setTitle("Eroare!")
                                                    .setCancelable(false)
                                                    .setPositiveButton("ok",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int i) {
                                                                    dialog.dismiss();
                                                                }
                                                            })
                                                    .show();

                                        }
                                    } else {
                                        // Server errors show the dialog and then call
                                        // LoadLoginScreen, which reinflates the form and clears
                                        // what was typed; the dialog is its own window, so it
                                        // stays on top.
                                        AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                                .setMessage("Eroare server! Incercati din nou!")
                                                .setTitle("Eroare!")
                                                .setCancelable(false)
                                                .setPositiveButton("ok",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int i) {
                                                                dialog.dismiss();
                                                            }
                                                        })
                                                .show();
                                        LoadLoginScreen();
                                    }
                                } else {
                                    AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                            .setMessage("Eroare server! Incercati din nou!")
                                            .setTitle("Eroare!")
                                            .setCancelable(false)
                                            .setPositiveButton("ok",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int i) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                            .show();
                                    LoadLoginScreen();

                                }
                            }
                        }));
                    } catch (Exception ex) {
                        // A failure while building or sending the request is printed and the login
                        // form is rebuilt; the HUD shown above is not dismissed on this path.
                        ex.printStackTrace();
                        LoadLoginScreen();


                    }
                } else {
                    // Offline: the dialog tells the user to turn internet on; the form is left as
                    // it is.
                    AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                            .setMessage("Porniti internetul si reincercati.")
                            .setTitle("Fara Internet.")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            dialog.dismiss();
                                        }
                                    })
                            .show();
                }
            }
        });

        tvRegisterIfNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LoadRegisterView();
            }
        });
        // The reset screen is built inline here rather than in a method, and its Cancel returns to
        // a freshly built login screen.
        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                mainView.removeAllViews();
                LayoutInflater inflater = getLayoutInflater();
                viewmodifypassword = inflater.inflate(R.layout.viewmodifypassword, null);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

                viewmodifypassword.setLayoutParams(lp);
                mainView.addView(viewmodifypassword);
                viewmodifypassword.setBackgroundColor(Color.parseColor("#4e73df"));
                Button BtnCancel = viewmodifypassword.findViewById(R.id.btnCancel);
                btnResetPassword = viewmodifypassword.findViewById(R.id.btnResetPassword);
                edtConfirmPassword1 = viewmodifypassword.findViewById(R.id.edtConfirmPassword1);
                passwordStrencth1 = viewmodifypassword.findViewById(R.id.passwordStrencth1);
                edtPassword1 = viewmodifypassword.findViewById(R.id.edtPassword1);
                edtUsername1 = viewmodifypassword.findViewById(R.id.edtUsername1);
                BtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadLoginScreen();
                    }
                });
                // Live strength feedback for the new password; it updates strencth and
                // passwordStrencth1, but the reset button handler below does not read strencth.
                edtPassword1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        // Also writes to passwordStrencth if the register screen was built
                        // earlier, since that field is not cleared when its view is removed.
                        strencth = calculateStrength(s.toString());

                    }
                });
                // Checks run in a fixed order (password, user, confirm, match) and stop at the
                // first failure, so only one field shows an error per tap.
                btnResetPassword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String Password = edtPassword1.getText().toString();
                        String confirmPassword = edtConfirmPassword1.getText().toString();
                        String User = edtUsername1.getText().toString();


                        if (Password.isEmpty()) {
                            edtPassword1.setError("Introduceti Parola!");
                            edtPassword1.requestFocus();
                            return;
                        }
                        if (User.isEmpty()) {

                            edtUsername1.setError("Introduceti Utilizatorul!");
                            edtUsername1.requestFocus();
                            return;

                        }
                        if (confirmPassword.isEmpty()) {
                            edtConfirmPassword1.setError("Confirmati Parola!");
                            edtConfirmPassword1.requestFocus();
                            return;
                        }

                        // Both fields get the error; the second requestFocus wins, so focus ends
                        // on the confirm field.
                        if (!Password.equals(confirmPassword)) {
                            edtPassword1.setError("Parola trebuie sa fie la fel ca Confirma Parola!");
                            edtPassword1.requestFocus();
                            edtConfirmPassword1.setError("Parola trebuie sa fie la fel ca Confirma Parola!");
                            edtConfirmPassword1.requestFocus();
                            return;
                        }

                        // Only after every local check passes is the connection tested and the
                        // request sent.
                        if (utils.isOnline(LoginActivity.this)) {


                            try {
                                loadingDialog.show();

                                // The user name and new password are sent under method
                                // "ChangeUserPassword"; no old password or token is part of this
                                // payload.
                                SendReciveData2 sendReciveData = new SendReciveData2();
                                sendReciveData.setUserName(edtUsername1.getText().toString());
                                sendReciveData.setPassword(edtPassword1.getText().toString());
                                sendReciveData.setMethodName("ChangeUserPassword");
                                OkHttpHandler okHttpHandler = new OkHttpHandler(LoginActivity.this);
                                okHttpHandler.OkHttpCall("api/Sync/SendReciveData", sendReciveData);
                                okHttpHandler.setListener(data -> runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {


                                        loadingDialog.dismiss();
                                        // Any reply carrying a message counts as handled by the
                                        // server; the exact text "Utilizatorul nu exista!" gets an
                                        // "Eroare!" title and any other text is shown as
                                        // information.
                                        if (data != null) {
                                            if (data.getResponseMessage() != null) {
                                                if (data.getResponseMessage().equals("Utilizatorul nu exista!")) {
                                                    AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                                            .setMessage("Utilizatorul nu exista!")
                                                            .setTitle("Eroare!")
                                                            .setCancelable(false)
                                                            .setPositiveButton("ok",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int i) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    })
                                                            .show();

                                                } else {
                                                    // The server text is shown as sent, so success
                                                    // wording comes from the server, not from this
                                                    // class.
                                                    AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                                            .setMessage(data.getResponseMessage())
                                                            .setTitle("Informatie.")
                                                            .setCancelable(false)
                                                            .setPositiveButton("ok",
                                                                    new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int i) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    })
                                                            .show();
                                                }
                                            } else {
                                                // A reply with no message gets the same generic
                                                // error as no reply at all.
                                                AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                                        .setMessage("Eroare server! Incercati din nou!")
                                                        .setTitle("Raspuns server!")
                                                        .setCancelable(false)
                                                        .setPositiveButton("Ok",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int i) {

                                                                        dialog.dismiss();
                                                                    }
                                                                })
                                                        .show();
                                            }
                                        } else {
                                            AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                                    .setMessage("Eroare server! Incercati din nou!")
                                                    .setTitle("Raspuns server!")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Ok",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int i) {

                                                                    dialog.dismiss();
                                                                }
                                                            })
                                                    .show();
                                        }
                                    }
                                }));
                            } catch (Exception e) {
                                // Build or send failures are printed and reported with the generic
                                // server-error dialog; the HUD shown earlier is not dismissed on
                                // this path.
                                e.printStackTrace();
                                AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                        .setMessage("Eroare server! Incercati din nou!")
                                        .setTitle("Raspuns server!")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int i) {

                                                        dialog.dismiss();
                                                    }
                                                })
                                        .show();


                            }
                        } else {
                            // Offline: nothing is sent and the filled form stays on screen.
                            AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                    .setMessage("Porniti internetul si reincercati.")
                                    .setTitle("Fara Internet.")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int i) {
                                                    dialog.dismiss();
                                                }
                                            })
                                    .show();
                        }


                    }
                });


            }
        });


    }

    /**
     * Builds the sign-up screen, checks the form field by field, generates the client-side GUIDs
     * and a subscription end date, and posts the new user and buyer records with method
     * "RegisterUser".
     */
    public void LoadRegisterView() {

        mainView.removeAllViews();
        // Gets the inflater from the system service instead of getLayoutInflater; the result is
        // used the same way, with a null parent and params set by hand.
        LayoutInflater inflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        registerUser_view = inflater.inflate(R.layout.dialog_inregistrareutilizator, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        registerUser_view.setLayoutParams(lp);

        mainView.addView(registerUser_view);
        edtName = registerUser_view.findViewById(R.id.edtName);
        edtSurName = registerUser_view.findViewById(R.id.edtSurName);
        edtUsername = registerUser_view.findViewById(R.id.edtUsername);
        edtPassword = registerUser_view.findViewById(R.id.edtPassword);
        edtConfirmPassword = registerUser_view.findViewById(R.id.edtConfirmPassword);
        passwordStrencth = registerUser_view.findViewById(R.id.passwordStrencth);
        edtEmail = registerUser_view.findViewById(R.id.edtEmail);
        btnRegisterUser = registerUser_view.findViewById(R.id.btnRegisterUser);
        btnCancelRegister = registerUser_view.findViewById(R.id.btnCancelRegister);
        registerUser_view.setBackgroundColor(Color.parseColor("#4e73df"));
        // Keeps strencth and the strength labels in step with every edit of the password; the
        // register button reads strencth after the form checks.
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shares strencth with the reset screen's watcher, so it holds the verdict for
                // whichever password field changed last.
                strencth = calculateStrength(s.toString());

            }
        });

        // Cancel leads back to the onboarding pager.
        btnCancelRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadIntroScreen();


            }
        });
        // Checks run top to bottom in the order name, surname, email present, email format, user,
        // password, confirm, match, strength; the first failure sets an error or shows a dialog
        // and stops the tap.
        btnRegisterUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String Password = edtPassword.getText().toString();
                String confirmPassword = edtConfirmPassword.getText().toString();
                String User = edtUsername.getText().toString();
                String Name = edtName.getText().toString();
                String SurName = edtSurName.getText().toString();
                String Email = edtEmail.getText().toString();
                // Computed before the checks; an empty email fails both isEmpty and this, but the
                // emptiness check runs first and its message wins.
                boolean valid = !TextUtils.isEmpty(Email) && Patterns.EMAIL_ADDRESS.matcher(Email).matches();

                if (Name.isEmpty()) {
                    edtName.setError("Introduceti Numele!");
                    edtName.requestFocus();
                    return;
                }
                if (SurName.isEmpty()) {
                    edtSurName.setError("Introduceti Prenumele!");
                    edtSurName.requestFocus();
                    return;
                }
                if (Email.isEmpty()) {
                    edtEmail.setError("Introduceti Emailul!");
                    edtEmail.requestFocus();
                    return;
                }
                if (!valid) {
                    edtEmail.setError("Emailul nu este valid!");
                    edtEmail.requestFocus();
                    return;
                }
                if (User.isEmpty()) {

                    edtUsername.setError("Introduceti Utilizatorul!");
                    edtUsername.requestFocus();
                    return;

                }
                if (Password.isEmpty()) {
                    edtPassword.setError("Introduceti Parola!");
                    edtPassword.requestFocus();
                    return;
                }
                if (confirmPassword.isEmpty()) {
                    edtConfirmPassword.setError("Confirmati Parola!");
                    edtConfirmPassword.requestFocus();
                    return;
                }

                // The isEmpty part is always true at this point, because the check above has
                // already returned on an empty confirm field.
                if (!confirmPassword.isEmpty() && !Password.equals(confirmPassword)) {

                    edtConfirmPassword.setError("Confirma Parola trebuie sa fie egala cu Parola!");
                    edtConfirmPassword.requestFocus();
                    return;


                }

                // A weak or medium score from calculateStrength blocks registration with a local
                // dialog, even though its title reads as a server reply.
                if (!strencth) {


                    AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                            .setMessage("Parola nu este suficient de puternica!")
                            .setTitle("Raspuns server!")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {

                                            dialog.dismiss();
                                        }
                                    })
                            .show();
                } else {

                    // Both GUIDs are created on the device and sent to the server; on success they
                    // are stored as the session keys, not values taken from the reply.
                    cumparatorGuid = UUID.randomUUID().toString();
                    userGuid = UUID.randomUUID().toString();
                    // d and now are both the current time; d stamps the records and now is the
                    // base for the end date.
                    Date d = new Date();

                    Date now = new Date();

                    // Subscription ends 30 days from today.
                    Calendar c = Calendar.getInstance();
                    // Calendar.add with DATE rolls over month and year ends, so 30 days after the
                    // 20th of a 31-day month lands on the 19th of the next month.
                    c.setTime(now);
                    c.add(Calendar.DATE, 30);
                    Date dateIn30Days = c.getTime();

                    // Buyer record: name, email, subscription end and the new buyer GUID; the user
                    // record below points back to it through setCumparatorGuid.
                    Cumparator2 cumparator = new Cumparator2();
                    cumparator.setFirstName(Name);
                    cumparator.setLastName(SurName);
                    cumparator.setEmail(Email);
                    cumparator.setDataSfarsitAbonament(dateIn30Days);
                    cumparator.setAddingModifyingDate(d);
                    cumparator.setGuid(cumparatorGuid);

                    // The password is put into the User2 record as typed and sent inside the
                    // payload.
                    User2 user = new User2();
                    user.setFirstName(Name);
                    user.setLastName(SurName);
                    user.setUserName(User);
                    user.setPassword(Password);
                    user.setCumparatorGuid(cumparatorGuid);
                    user.setAddingModifyingDate(d);
                    user.setGuid(userGuid);


                    // The connection is tested only after the records are built; offline, they are
                    // discarded and the next tap generates new GUIDs.
                    if (utils.isOnline(LoginActivity.this)) {

                        try {
                            loadingDialog.show();

                            SendReciveData2 sendReciveData = new SendReciveData2();
                            sendReciveData.setUser2(user);
                            sendReciveData.setCumparator2(cumparator);
                            sendReciveData.setMethodName("RegisterUser");
                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                            // Path written with a lowercase "sync", unlike the login and reset
                            // calls; both reach SendReciveData through the same handler.
                            okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData);
                            okHttpHandler.setListener(data -> runOnUiThread(new Runnable() {
                                @Override
                                public void run() {


                                    loadingDialog.dismiss();
                                    if (data != null) {
                                        if (data.getResponseMessage() != null) {
                                            // Success is recognised only by the exact text
                                            // "Success!"; any other message is shown to the user
                                            // as the server's answer.
                                            if (data.getResponseMessage().equals("Success!")) {
                                                // Stores the locally generated GUIDs and the name
                                                // typed in the form, the same four keys the login
                                                // path writes, so LoadUser can verify this account
                                                // on the next start.
                                                SharedPreferences sp = getSharedPreferences("LoginStore", MODE_PRIVATE);
                                                SharedPreferences.Editor editor = sp.edit();
                                                editor.putString("CumparatorGuid", cumparatorGuid);
                                                editor.commit();
                                                SharedPreferences.Editor editor1 = sp.edit();
                                                editor1.putString("UserGuid", userGuid);
                                                editor1.commit();
                                                SharedPreferences.Editor editor2 = sp.edit();
                                                editor2.putString("UserName", Name + " " + SurName);
                                                editor2.commit();
                                                SharedPreferences.Editor editor3 = sp.edit();
                                                editor3.putBoolean("LoggedIn", true);
                                                editor3.commit();
                                                Intent myIntent = new Intent(LoginActivity.this, BaseActivity1.class);
                                                // As with login, BaseActivity1 is started without
                                                // finishing this activity.
                                                startActivity(myIntent);
                                            } else {
                                                AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                                        .setMessage(data.getResponseMessage())
                                                        .setTitle("Raspuns server!")
                                                        .setCancelable(false)
                                                        .setPositiveButton("Ok",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int i) {

                                                                        dialog.dismiss();
                                                                    }
                                                                })
                                                        .show();
                                            }
                                        } else {
                                            // A reply without a message is reported as a server
                                            // error and the form keeps its values.
                                            AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                                    .setMessage("Eroare server! Incercati din nou!")
                                                    .setTitle("Raspuns server!")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Ok",
                                                            new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int i) {

                                                                    dialog.dismiss();
                                                                }
                                                            })
                                                    .show();
                                        }
                                    } else {
                                        AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                                .setMessage("Eroare server! Incercati din nou!")
                                                .setTitle("Raspuns server!")
                                                .setCancelable(false)
                                                .setPositiveButton("Ok",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int i) {

                                                                dialog.dismiss();
                                                            }
                                                        })
                                                .show();
                                    }
                                }
                            }));
                        } catch (
                                Exception e) {
                            // Build or send failures are printed and reported; the HUD shown above
                            // is not dismissed on this path.
                            e.printStackTrace();
                            AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                    .setMessage("Eroare server! Incercati din nou!")
                                    .setTitle("Raspuns server!")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int i) {

                                                    dialog.dismiss();
                                                }
                                            })
                                    .show();


                        }
                    } else {
                        // Offline: the filled form stays on screen for another try.
                        AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                                .setMessage("Porniti internetul si reincercati.")
                                .setTitle("Fara Internet.")
                                .setCancelable(false)
                                .setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int i) {
                                                dialog.dismiss();
                                            }
                                        })
                                .show();
                    }
                }
            }
        });
    }


    /**
     * Decides the first real screen: without the LoggedIn flag the onboarding pager is shown; with
     * it, the saved GUIDs are checked with the server before opening BaseActivity1.
     */
    public void LoadUser() {

        SharedPreferences sp = getSharedPreferences("LoginStore", MODE_PRIVATE);
        // Missing keys read as "-", which is sent to the server as is; only LoggedIn decides
        // whether verification is tried.
        String cumparatorGuid = sp.getString("CumparatorGuid", "-");
        String userGuid = sp.getString("UserGuid", "-");
        Boolean LoggedIn = sp.getBoolean("LoggedIn", false);

        if (LoggedIn) {

            if (utils.isOnline(LoginActivity.this)) {

                try {
                    loadingDialog.show();
                    SendReciveData2 sendReciveData = new SendReciveData2();
                    sendReciveData.setCumparatorGuid(cumparatorGuid);
                    sendReciveData.setUserGuid(userGuid);
                    // Only the two GUIDs are sent under method "VerifyUser"; no user name or
                    // password is stored or reused.
                    sendReciveData.setMethodName("VerifyUser");
                    OkHttpHandler okHttpHandler = new OkHttpHandler(LoginActivity.this);
                    okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData);
                    okHttpHandler.setListener(data -> runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            loadingDialog.dismiss();
                            if (data != null) {
                                // A non-null Cumparator2 counts as a valid account; its GUID
                                // replaces the stored CumparatorGuid, while UserGuid and LoggedIn
                                // are left as they were.
                                if (data.getCumparator2() != null) {

                                    SharedPreferences sp = getSharedPreferences("LoginStore", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("CumparatorGuid", data.getCumparator2().getGuid());
                                    editor.commit();


                                    Intent myIntent = new Intent(LoginActivity.this, BaseActivity1.class);
                                    startActivity(myIntent);


                                } else {

                                    // A failed verification shows the intro but leaves LoggedIn
                                    // true, so the next start tries verification again.
                                    LoadIntroScreen();
                                }
                            } else {
                                LoadIntroScreen();
                            }


                        }
                    }));

                } catch (Exception ex) {
                    // Build or send failures are printed and the intro is shown; the HUD shown
                    // above is not dismissed on this path.
                    ex.printStackTrace();
                    LoadIntroScreen();
                }

            } else {

                // The dialog cannot be cancelled, so "Reincercare" is the only way out; it calls
                // LoadUser again, which shows this dialog once more if the device is still
                // offline.
                AlertDialog alertDialog = new AlertDialog.Builder(LoginActivity.this)
                        .setMessage("Porniti internetul si apasati 'Reincercare'.")
                        .setTitle("Fara Internet")
                        .setCancelable(false)
                        .setPositiveButton("Reincercare",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int i) {
                                        LoadUser();

                                        dialog.dismiss();
                                    }
                                })
                        .show();


            }

        } else {
            LoadIntroScreen();
        }


    }

    /**
     * Builds the onboarding pager with four fixed pages and its dot indicator, plus buttons
     * leading to registration and sign-in.
     */
    public void LoadIntroScreen() {

        mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        // beginDelayedTransition is started before the new view is added, so adding
        // on_board_screen is animated as a slide in from the start edge.
        TransitionManager.beginDelayedTransition(mainView, slide);
        LayoutInflater inflater = getLayoutInflater();
        on_board_screen = inflater.inflate(R.layout.on_board_screen, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        on_board_screen.setLayoutParams(lp);
        mainView.addView(on_board_screen);
        viewPager = on_board_screen.findViewById(R.id.view_pager);
        layoutDots = on_board_screen.findViewById(R.id.layoutDots);
        Button sign_up = on_board_screen.findViewById(R.id.sign_up);
        Button sign_in = on_board_screen.findViewById(R.id.sign_in);
        currentView = "OnBoardScreen";
        // Each WalkTrough gets a drawable, a title and a description; the order of the add calls
        // below is the page order.
        List<WalkTrough> walkTroughList = new ArrayList<WalkTrough>();
        WalkTrough walktrough1 = new WalkTrough();
        walktrough1.WalkThrough(R.drawable.intro_img3, "Rezolvi tot ce tine de facturare si gestiune.", "Gestionezi documentele esentiale");
        WalkTrough walktrough2 = new WalkTrough();
        walktrough2.WalkThrough(R.drawable.model1, "Ai documente cu aspect profesional care sa te reprezinte", "Personalizezi cu logo si fundal.");
        WalkTrough walktrough3 = new WalkTrough();
        walktrough3.WalkThrough(R.drawable.intro_notif_img2, "Iti incasezi mai repede facturile!", "Ai notificari automate in functie de scadenta.");
        WalkTrough walktrough4 = new WalkTrough();
        walktrough4.WalkThrough(R.drawable.intro_cup_img2, "Ai garantia programului Nr.1.", "Mii de firme ne-au ales deja.");


        walkTroughList.add(walktrough1);
        walkTroughList.add(walktrough2);
        walkTroughList.add(walktrough3);
        walkTroughList.add(walktrough4);
        // adapter must be assigned before addBottomDots, which reads adapter.getCount() to size
        // the dots.
        adapter = new MyViewPagerAdapter(this, walkTroughList);
        viewPager.setAdapter(adapter);
        // Page 0 matches the dot that addBottomDots marks as selected.
        viewPager.setCurrentItem(0);
        addBottomDots();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // All dots are reset first, so exactly one shows as selected; position comes from
                // the same adapter, so it stays inside dots.
                for (int i = 0; i < dotsCount; i++) {
                    dots[i].setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_unselected));
                }
                dots[position].setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_selected));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Marks the button as pressed before the screen is replaced.
                sign_up.setPressed(true);
                LoadRegisterView();


            }
        });
        sign_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sign_in.setPressed(true);
                LoadLoginScreen();
            }
        });


    }

    /**
     * Rebuilds the dot row from adapter.getCount(): one unselected ImageView per page with small
     * margins, then the first dot marked as selected.
     */
    public void addBottomDots() {

        dotsCount = adapter.getCount();
        // The array is allocated before the zero check, so with no pages dots is an empty array
        // and the row keeps its old children.
        dots = new ImageView[dotsCount];

        if (dotsCount == 0) {
            return;
        }

        // Clears earlier dots so repeated visits to the intro screen do not stack extra rows of
        // indicators.
        layoutDots.removeAllViews();
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_unselected));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the gap between dots scales with screen density.
            params.setMargins(4, 4, 4, 4);

            layoutDots.addView(dots[i], params);
        }

        // Index 0 exists here because the zero-page case returned above.
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.ic_dot_selected));

    }

    /**
     * Pager adapter over the WalkTrough list: each page is inflated from pager_item, filled with
     * the item's title, description and image, and removed again by destroyItem.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        List<WalkTrough> list;
        Context context;

        MyViewPagerAdapter(Context context, List<WalkTrough> list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false so the view can be added to the container
            // explicitly below, as PagerAdapter expects.
            View v = LayoutInflater.from(container.getContext()).inflate(R.layout.pager_item, container, false);
            WalkTrough currentItem = list.get(position);
            TextView title = v.findViewById(R.id.title);
            TextView description = v.findViewById(R.id.description);
            ImageView img = v.findViewById(R.id.img_pager_item);
            title.setText(currentItem.title);
            description.setText(currentItem.description);
            // Glide loads the drawable resource id into the image view, so decoding is handled by
            // Glide instead of the UI code.
            Glide.with(context).load(currentItem.drawable).into(img);
            container.addView(v);
            return v;
        }

        @Override
        public int getCount() {
            // Drives both the pager's page count and, through addBottomDots, the number of dots.
            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object handed back by instantiateItem is the page view itself, so it can be
            // removed directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the view it added.
            return view == object;
        }

    }

    /**
     * super.onBackPressed is not called, so the key does not finish the activity on any screen
     * here.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    /**
     * Finishes the startup that onCreate deferred while the permission dialog was open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_STORAGE) {
            // Only the first result, the write permission, is checked; the network-state result
            // does not change the path.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // Folders are created only when the write permission was granted; every branch
                // still goes on to LoadUser.
                MakeDirectories();

                LoadUser();


            }
            else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                LoadUser();

            }
            else {
                // Covers an empty results array, such as an interrupted request, so startup still
                // reaches LoadUser.
                LoadUser();
            }
        }

    }

    /**
     * Creates two folders at the top of external storage when they are missing; failures are
     * printed and startup goes on.
     */
    public void MakeDirectories() {
        try {
            // Built on Environment.getExternalStorageDirectory(); the boolean from mkdirs is not
            // checked, so a failed create is silent.
            File path1 = new File(Environment.getExternalStorageDirectory(), "Demo Soft");
            if (!path1.exists()) {
                //should create a folder on the SD card
                path1.mkdirs();

            }
            File path2 = new File(Environment.getExternalStorageDirectory(), "Factura");
            if (!path2.exists()) {
                //should create a folder on the SD card
                path2.mkdirs();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scores a password from its length band plus bonuses for each kind of character seen, updates
     * whichever strength labels exist, and returns true only for the strong band. For example
     * "abcdefgh" scores 3 for length and 2 for lowercase, 5 in all, medium and false.
     */
    private boolean calculateStrength(String password) {
        int currentScore = 0;
        int charUsed = password.length();


        // An empty password marks both labels invalid and returns false before any scoring.
        if (charUsed == 0) {
            if (passwordStrencth != null) {
                passwordStrencth.setText("Parola Invalida");
                passwordStrencth.setTextColor(Color.RED);
            }
            if (passwordStrencth1 != null) {
                passwordStrencth1.setText("Parola Invalida");
                passwordStrencth1.setTextColor(Color.RED);
            }
            return false;

        }
        // Length bands: up to 5 characters gives 1, 6 to 10 gives 3, 11 or more gives 4.
        if (charUsed <= 5) {
            currentScore = 1;

        } else if (charUsed <= 10) {

            currentScore = 3;
        } else {

            currentScore = 4;
        }
        boolean set = false;
        boolean number = false;
        boolean special = false;
        boolean other = false;
        boolean other1 = false;

        // Each character class adds to the score only once.
        for (int i = 0; i < charUsed; i += 1) {

            // Compared by char value, so only ASCII letters and digits reach the first three
            // classes.
            int letter = password.charAt(i);
            // Lowercase letters set the flag named number; each flag adds its bonus just once
            // however many such characters appear.
            if ((letter >= 'a') && (letter <= 'z')) {
                if (!number) {
                    currentScore = currentScore + 2;

                }
                number = true;
            } else if ((letter >= 'A') && (letter <= 'Z')) {
                if (!set) {
                    currentScore = currentScore + 2;
                }
                set = true;
            } else if ((letter >= '0') && (letter <= '9')) {
                if (!special) {
                    currentScore = currentScore + 2;
                }
                special = true;
            } else if (((letter == '_') || (letter == '@'))) {
                if (!other) {
                    currentScore = currentScore + 2;
                }
                other = true;
            } else {
                if (!other1) {
                    currentScore = currentScore + 3;
                }
                other1 = true;
            }
        }

        // Bands: 3 or less is weak, 4 to 6 medium, 7 or more strong. "abc" scores 1+2=3, weak;
        // "Abc" scores 1+2+2=5, medium; "Abc1" scores 1+2+2+2=7, strong, so a four-character
        // password can pass.
        if (currentScore <= 3) {
            if (passwordStrencth != null) {
                passwordStrencth.setText("Intensitatea Parolei : MICA, Parola nu este suficient de puternica, Introduceti alta parola!");
                passwordStrencth.setTextColor(Color.RED);
            }
            if (passwordStrencth1 != null) {
                passwordStrencth1.setText("Intensitatea Parolei : MICA");
                passwordStrencth1.setTextColor(Color.RED);
            }
            return false;

        } else if (currentScore <= 6) {
            // Medium also returns false, so the register button refuses it; the register label
            // says so, while the reset label only names the level.
            if (passwordStrencth != null) {
                passwordStrencth.setText("Intensitatea Parolei : MEDIE, Parola nu este suficient de puternica, Introduceti alta parola!");
                passwordStrencth.setTextColor(Color.parseColor("#FFA500"));
            }

            if (passwordStrencth1 != null) {
                passwordStrencth1.setText("Intensitatea Parolei : MEDIE");
                // The reset label uses Color.YELLOW for medium, while the register label uses the
                // orange hex value.
                passwordStrencth1.setTextColor(Color.YELLOW);
            }
            return false;
        } else {


            // Only the strong band returns true; each label gets its own success message for its
            // screen.
            if (passwordStrencth != null) {
                passwordStrencth.setText("Intensitatea Parolei : MARE , Te poti inregistra acum.");
                passwordStrencth.setTextColor(Color.parseColor("#00cc00"));
            }
            if (passwordStrencth1 != null) {
                passwordStrencth1.setText("Intensitatea Parolei : MARE , Poti reseta parola acum.");
                passwordStrencth1.setTextColor(Color.parseColor("#00cc00"));

            }

            return true;
        }

    }
}
