/*
 * Shows the signed-in buyer's account screen: it fills a toolbar shell with an inflated account
 * layout, fetches the buyer from the server, and wires buttons for editing the profile, logging
 * out, ordering, paying and opening two web pages. The buyer GUID is read from the "LoginStore"
 * preferences and sent with method name "VerifyUser" to the "api/sync/SendReciveData" endpoint.
 * The returned buyer is kept in a field that EditAccount later uses to prefill its form and to
 * supply the GUID for the "EditCumparator" request. Each network reply arrives through a listener
 * and is moved to the UI thread before any view is touched.
 */
package com.dalrizo.factura;

import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;

import PrivaRa.Cumparator2;
import PrivaRa.SendReciveData2;

import Utils.Utils_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;

/**
 * Both server calls go through OkHttpHandler with a SendReciveData2 payload whose method name
 * picks the server action, and the handler's listener receives the reply object.
 */
public class AccountInfoActivity extends AppCompatActivity {

    /**
     * Name of the shared preferences file that holds the keys "CumparatorGuid", "UserGuid" and
     * "LoggedIn" read and written here.
     */
    public static final String PREFS_NAME = "LoginStore";
    Toolbar toolbar;
    RealmDatabaseHandler db1;
    TextView tvCumparator, tvAbonament,tvLoading;
    OkHttpHandler okHttpHandler;
    Utils_2 utils;
    /**
     * Set from the VerifyUser reply and replaced on save in EditAccount; stays null when the
     * device is offline or the reply has no buyer, and EditAccount then refuses to send an edit.
     */
    Cumparator2 cumparator;
    ProgressDialog progressDialog;
    /**
     * Spinner overlay shown while a request is in flight and dismissed first thing in each reply
     * callback, whether or not the reply holds data.
     */
    public KProgressHUD loadingDialog;
    /**
     * Edit-profile dialog, kept as a field so the save callback can close it after the server
     * confirms.
     */
    Dialog dialog;
    View view_infCont;
    /**
     * Builds the whole screen inside one try block, so any exception during setup is caught and
     * shown to the user as a full stack trace in an alert.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        try {
            setContentView(R.layout.activity_accountinfo1);
            utils = new Utils_2();
            okHttpHandler = new OkHttpHandler(this);
            progressDialog  = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Asteptati...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            // Cancellable HUD at half dim; the user can close it before the reply arrives, and the
            // callback's later dismiss still runs.
            loadingDialog = KProgressHUD.create(this)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(.5f);

            LinearLayout settingsView = findViewById(R.id.settingsView);
            final TextView tvTitle = findViewById(R.id.tvTitle);
            final ImageView imgBack= findViewById(R.id.imgBack);
            toolbar = findViewById(R.id.toolbar);
            // The toolbar colours and title are set in code, so the shell layout can serve screens
            // with different titles.
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
            tvTitle.setText("Informatii Cont");
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back arrow only closes this activity, the same as the system back button
                    // below.
                    finish();
                }
            });

            // The account view is inflated with no parent, so it has no layout params of its own;
            // giving it MATCH_PARENT here makes it fill the settings container it is added to.
            view_infCont = getLayoutInflater().inflate(R.layout.activity_accountinfo, null);
            view_infCont.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            settingsView.addView(view_infCont);
            tvCumparator = view_infCont.findViewById(R.id.tvCumparator);
            tvAbonament = view_infCont.findViewById(R.id.tvAbonament);
            final TextView tv1 = view_infCont.findViewById(R.id.tv1);
            final TextView tv2 = view_infCont.findViewById(R.id.tv2);
            final TextView tv3 = view_infCont.findViewById(R.id.tv3);
            final Button btnOrder = view_infCont.findViewById(R.id.btnOrder);
            final Button btnLoginActivity = view_infCont.findViewById(R.id.btnLoginActivity);
            final TextView tvVersion = view_infCont.findViewById(R.id.tvVersion);
            this.tvLoading = view_infCont.findViewById(R.id.tvLoading);
            CardView modifyProfile= view_infCont.findViewById(R.id.modifyProfile);
            ImageView imgSite = view_infCont.findViewById(R.id.btnSite);
            TextView tvSite = view_infCont.findViewById(R.id.tvSite);
            ImageView imgSite1 = view_infCont.findViewById(R.id.btnSite1);
            TextView tvSite1 = view_infCont.findViewById(R.id.tvSite1);
            Button btnPay = view_infCont.findViewById(R.id.btnPay);
            PackageInfo pinfo=null;
            // Looks up this app's own package info only to show its version code.
            try {
                pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (Exception e) { e.printStackTrace(); }
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent myIntent = new Intent(AccountInfoActivity.this, PayActivity.class);
                    startActivity(myIntent);
                }
            });
            tvVersion.setText("Versiune 1.0.0."+ pinfo.versionCode);
            SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);
            // An empty string is used when no GUID has been stored, and that empty value is still
            // sent to the server.
            final String CumparatorGuid = settings.getString("CumparatorGuid", "");
            tvSite.setPaintFlags(tvSite.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvSite1.setPaintFlags(tvSite1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // Without a connection no request is sent, the buyer field stays null and the name
            // label keeps its layout text.
            if (utils.isOnline(AccountInfoActivity.this)){
                try {
                    loadingDialog.show();
                    final SendReciveData2 sendReciveData2 = new SendReciveData2();
                    sendReciveData2.setCumparatorGuid(CumparatorGuid);
                    sendReciveData2.setMethodName("VerifyUser");
                    // A fresh handler per request, shadowing the field created above, so each call
                    // carries its own listener.
                    OkHttpHandler okHttpHandler = new OkHttpHandler(this);
                    okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData2);
                    // The listener may fire off the main thread, so the reply is handed to
                    // runOnUiThread before views or the HUD are touched.
                    okHttpHandler.setListener(data -> runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            if (data != null) {
                                // Only a reply that carries a buyer updates the screen; a null
                                // reply or one without a buyer leaves the field and label
                                // unchanged.
                                if (data.getCumparator2()!=null) {
                                    cumparator = data.getCumparator2();
                                    SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                                    data.getCumparator2().getDataSfarsitAbonament();
                                    // Shows the buyer's first and last name joined by a single
                                    // space.
                                    tvCumparator.setText(data.getCumparator2().getFirstName()+" "+data.getCumparator2().getLastName());

                                }
                            }
                        }
                    }));
                }
                catch (Exception ex){ex.printStackTrace();}
            }
            else {
                // Non-cancellable alert; the Ok button only dismisses it and does not retry the
                // request.
                AlertDialog alertDialog = new AlertDialog.Builder(AccountInfoActivity.this).setMessage("Porniti internetul si reincercati.").setTitle("Fara Internet.")
                        .setCancelable(false)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener(){
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).show();
            }
            modifyProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the edit dialog; it can open before the VerifyUser reply has arrived,
                    // in which case the form starts empty.
                    EditAccount();
                }
            });
            btnLoginActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logout asks for confirmation first, and the dialog cannot be dismissed by
                    // tapping outside it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(AccountInfoActivity.this);
                    builder.setMessage("Esti sigur ca vrei sa te deloghezi?")
                            .setCancelable(false)
                            .setNegativeButton("Nu", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    //de facut dismiss la alert dialog daca userul apasa pe butonul Nu
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("Da", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    try {
                                        // Logout overwrites the stored buyer GUID and user GUID
                                        // with fixed placeholder strings and sets LoggedIn to
                                        // false, all in the same preferences file.
                                        SharedPreferences settings1 = getSharedPreferences(PREFS_NAME,0);
                                        SharedPreferences.Editor editorCumparatorGuid = settings1.edit();
                                        editorCumparatorGuid.putString("CumparatorGuid","--");
                                        // apply writes to disk in the background, while the two
                                        // later edits use commit and write synchronously; all
                                        // three values are visible in memory at once.
                                        editorCumparatorGuid.apply();
                                        SharedPreferences settings = getSharedPreferences(PREFS_NAME,0);
                                        SharedPreferences.Editor editor = settings.edit();
                                        editor.putString("UserGuid","---");
                                        editor.commit();
                                        SharedPreferences settings11 = getSharedPreferences(PREFS_NAME,0);
                                        SharedPreferences.Editor editor11 = settings11.edit();
                                        editor11.putBoolean("LoggedIn",false);
                                        editor11.commit();
                                        // LoginActivity is started without calling finish, so this
                                        // screen stays on the back stack beneath it.
                                        Intent myIntent = new Intent(AccountInfoActivity.this, LoginActivity.class);
                                        startActivity(myIntent);
                                    }
                                    catch (Exception ex)
                                    {ex.printStackTrace();}
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            });
            btnOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent myIntent = new Intent(AccountInfoActivity.this, PurchaseActivity.class);
                        startActivity(myIntent);
                    }
                    catch (Exception e){
                        // Any failure to start the purchase screen is turned into its stack trace
                        // text and shown in a non-cancellable alert.
                        StringWriter sw = new StringWriter();
                        e.printStackTrace(new PrintWriter(sw));
                        AlertDialog alertDialog = new AlertDialog.Builder(AccountInfoActivity.this).setMessage(sw.toString()).setTitle("Eroare!")
                                .setCancelable(false)
                                .setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener(){
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                        e.printStackTrace();
                    }

                }
            });
            // Fixed price texts for the monthly and yearly plan, not taken from the server reply.
            tv1.setText("Pret 1 luna 6.99 Lei.");
            tv2.setText("Pret 1 an 69.99 Lei.");
            // The icon and the underlined text next to it open the same page in a browser, so both
            // views get the same handler; the next pair does the same for the second page.
            imgSite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // A failure to start the browser, such as no app handling ACTION_VIEW, is
                        // caught here and only logged.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.dev-studio.example"));
                        startActivity(browserIntent);
                    }catch (Exception e){e.printStackTrace();}
                }
            });
            tvSite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.dev-studio.example"));
                        startActivity(browserIntent);
                    }catch (Exception e){e.printStackTrace();}
                }
            });
            imgSite1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.billing-portal.example"));
                        startActivity(browserIntent);
                    }catch (Exception e){e.printStackTrace();}
                }
            });
            tvSite1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.billing-portal.example"));
                        startActivity(browserIntent);
                    }catch (Exception e){e.printStackTrace();}
                }
            });

        }
        catch (Exception e){
            // Catch-all for setup: the stack trace text becomes the alert message.
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            AlertDialog alertDialog = new AlertDialog.Builder(AccountInfoActivity.this).setMessage(sw.toString()).setTitle("Eroare!")
                    .setCancelable(false)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            }).show();
            e.printStackTrace();
        }
    }
    /**
     * Builds a fresh edit dialog on each call, prefilled from the loaded buyer, and sends the
     * edited names and email to the server under the buyer's existing GUID.
     */
    public void EditAccount() {
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_edit_accountinfo);
        dialog.setTitle("Cont");
        // The size is set after setContentView so the dialog spans the full screen width and is
        // only as tall as its content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final EditText tbxFirstName = dialog.findViewById(R.id.tbxFirstName);
        final EditText tbxLastName = dialog.findViewById(R.id.tbxLastName);
        final EditText tbxEmail = dialog.findViewById(R.id.tbxEmail);
        final TextView btnSave = dialog.findViewById(R.id.btnSave);
        final TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        // When no buyer is loaded the form opens empty with a toast, and saving it later stops at
        // the same check.
        if (cumparator != null) {
            tbxFirstName.setText(cumparator.getFirstName());
            tbxLastName.setText(cumparator.getLastName());
            tbxEmail.setText(cumparator.getEmail());
        } else
            Toast.makeText(AccountInfoActivity.this,"Cumparatorul nu a fost gasit!",Toast.LENGTH_LONG).show();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked again on each tap, since it may have changed since the
                // screen opened.
                if (utils.isOnline(AccountInfoActivity.this)) {
                    try {
                        // A new object carries only the three form fields plus the GUID; other
                        // values from the loaded buyer are not copied into it.
                        Cumparator2 cumparator = new Cumparator2();
                        cumparator.setFirstName(tbxFirstName.getText().toString());
                        cumparator.setLastName(tbxLastName.getText().toString());
                        cumparator.setEmail(tbxEmail.getText().toString());
                        // With no loaded buyer a toast is shown and no request is sent.
                        if (AccountInfoActivity.this.cumparator!=null)
                            cumparator.setGuid(AccountInfoActivity.this.cumparator.getGuid());
                        else {
                            Toast.makeText(AccountInfoActivity.this,"Cumparatorul nu a fost gasit!",Toast.LENGTH_LONG).show();
                            return;
                        }
                        // The field is replaced before the server replies, so the edited values
                        // are kept here whatever the outcome of the request.
                        AccountInfoActivity.this.cumparator = cumparator;
                        // The payload carries the edited buyer object instead of the GUID string
                        // used by VerifyUser.
                        final SendReciveData2 sendReciveData2 = new SendReciveData2();
                        sendReciveData2.setCumparator2(cumparator);
                        sendReciveData2.setMethodName("EditCumparator");
                        loadingDialog.show();
                        OkHttpHandler okHttpHandler = new OkHttpHandler(AccountInfoActivity.this);
                        okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData2);
                        // Same reply path as VerifyUser: the callback is moved to the UI thread
                        // and the HUD is hidden first.
                        okHttpHandler.setListener(data -> runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                if (data != null) {
                                    // Only a reply with a message counts as done: the message is
                                    // shown as a toast, the dialog closes and the name label is
                                    // rebuilt from the form, e.g. "Ana" and "Pop" give "Ana Pop".
                                    // Otherwise the dialog stays open for another try.
                                    if (data.getResponseMessage() != null) {
                                        Toast.makeText(AccountInfoActivity.this, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                        dialog.dismiss();
                                        tvCumparator.setText(tbxFirstName.getText().toString()+" "+tbxLastName.getText().toString());
                                    }
                                }

                            }
                        }));
                    } catch (Exception ex) {
                        // Exceptions while building or sending the request are only logged, and
                        // the dialog stays open.
                        ex.printStackTrace();
                    }
                }else{
                    // Offline saves show the same no-internet alert as the initial load and leave
                    // the dialog open with its edits.
                    AlertDialog alertDialog = new AlertDialog.Builder(AccountInfoActivity.this).setMessage("Porniti internetul si reincercati.").setTitle("Fara Internet.")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener(){
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            }
        });
        // Cancel closes the dialog without restoring anything, which is harmless because the field
        // changes only on save.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Back closes this activity directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
