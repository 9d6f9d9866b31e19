/*
 * Hosts the app's main screen: a drawer layout whose menu swaps feature modules into a shared
 * content area. onCreate builds the progress HUD, the preferences and every module field, each
 * module given this activity, then starts the firm request and loads the home module. The firm
 * reply fills the drawer header and then triggers an activity report, so the two network calls run
 * in that order. Drawer selections reset a module's flags before calling its Load. Back presses,
 * activity results and permission results are forwarded to subsets of the modules.
 */
package com.dalrizo.factura;

import Handlers.OkHttpHandler;

import Modules.Administrare.Administrare;
import Modules.Clients.Clients;
import Modules.Firms.Firms;
import Modules.Home.Home;
import Modules.Invoices.Invoices;
import Modules.Nirs.Nirs;
import Modules.Plati.Receipts;
import Modules.Products.Products;
import Modules.RegistruDeCasa.RegistruDeCasa;
import Modules.Settings.Settings;
import Modules.Suppliers.Suppliers;
import Modules.Users.Users;

import PrivaRa.Activity2;
import PrivaRa.SendReciveData2;

import Utils.Utils_2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Date;
import java.util.UUID;

/**
 * Implements the drawer's item listener itself; onCreate registers this instance with the
 * navigation view.
 */
public class BaseActivity1<tvModuleName> extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Public, like the other views and modules below, so code holding this activity can reach
     * them.
     */
    public DrawerLayout drawer;
    public LinearLayout mainView;
    public KProgressHUD loadingDialog;
    /**
     * Opened in onCreate, but SaveActivity, GetFirm and the logout handler each reopen the same
     * file locally instead of using this field.
     */
    SharedPreferences settings;
    public TextView tvMenuHeader;
    public Toolbar toolbar;
    public TextView tvLastSyncDate;

    /**
     * Preferences file that holds the login flags and the CumparatorGuid sent by GetFirm and
     * SaveActivity; Factura declares the same name.
     */
    public static final String PREFS_NAME = "LoginStore";

    Utils_2 utils;

    public Home home;
    public Products products;
    public Clients clients;
    public Invoices invoices;
    public Settings settings1;
    /**
     * Two classes share the name Receipts: this field is the imported one and is opened by the
     * nav_plati item, while receipts below uses the fully qualified Modules.Receipts class for
     * nav_incasari_plati.
     */
    public Receipts plati;
    public Modules.Receipts.Receipts receipts;
    public RegistruDeCasa registruDeCasa;
    public Administrare administrare;
    public Users users;
    public Suppliers suppliers;
    public Nirs nirs;
    OkHttpHandler okHttpHandler;
    public Firms firms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placed right after super.onCreate so the activity enters with the framework's built-in
        // slide animations.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        setContentView(R.layout.activity_base1);

        // Configured here but not shown; setCancellable(true) lets the user dismiss the spinner,
        // and a dim amount of 0.5 darkens the screen halfway behind it.
        loadingDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        utils = new Utils_2();
        // Mode 0 is MODE_PRIVATE, the same mode the logout handler passes by name.
        settings = getSharedPreferences(PREFS_NAME, 0);

        okHttpHandler = new OkHttpHandler(this);

        drawer = findViewById(R.id.drawer_layout1);
        NavigationView navigationView = findViewById(R.id.nav_view);
        // Index 0 is the navigation view's first header; tvMenuHeader is later filled with the
        // firm name by the GetFirm listener.
        View headerView = navigationView.getHeaderView(0);
        tvMenuHeader = headerView.findViewById(R.id.tvMenuHeader);
        mainView = findViewById(R.id.mainView);

        // Every module is built here, after the views are found, and must exist before
        // onBackPressed, onActivityResult or a drawer selection, which call them without null
        // checks.
        home = new Home(this);
        products = new Products(this);
        clients = new Clients(this);
        invoices = new Invoices(this);
        settings1 = new Settings(this);
        receipts = new Modules.Receipts.Receipts(this);
        registruDeCasa = new RegistruDeCasa(this);
        administrare = new Administrare(this);
        users = new Users(this);
        suppliers = new Suppliers(this);
        nirs = new Nirs(this);
        plati = new Receipts(this);
        firms = new Firms(this);

        // Looks up the same navigation view again and registers this activity as its item
        // listener.
        NavigationView nv = findViewById(R.id.nav_view);
        nv.setNavigationItemSelectedListener(this);

        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            int verCode = pInfo.versionCode;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // GetFirm only starts the request, and its listener fills the header later; home.Load runs
        // right after, whatever the request's outcome.
        GetFirm();

        home.Load();
    }

    /**
     * Reports one app start to the server: builds an Activity2 with the CumparatorGuid, the
     * current time, a PorniriAplicatie count of 1 and a new random guid, wraps it with the method
     * name SaveActivity and posts it to the sync endpoint. Offline, it shows a no-internet alert
     * instead. In the shown code it is called only from the GetFirm reply listener.
     */
    public void SaveActivity() {
        if (utils.isOnline(this)) {
            try {
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                // When no CumparatorGuid is stored, "-" is sent in its place.
                String CumparatorGuid = settings.getString("CumparatorGuid", "-");

                Activity2 activity2 = new Activity2();
                activity2.setCumparatorGuid(CumparatorGuid);
                activity2.setDate(new Date());
                activity2.setPorniriAplicatie(1);
                activity2.setAddingModifyingDate(new Date());
                // A fresh random guid per call, so two reports never share an id.
                activity2.setGuid(UUID.randomUUID().toString());

                SendReciveData2 sendReciveData = new SendReciveData2();
                sendReciveData.setActivity2(activity2);
                sendReciveData.setMethodName("SaveActivity");

                // A new handler with no listener set, so the server's reply is not read here.
                OkHttpHandler okHttpHandler = new OkHttpHandler(this);
                okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // setCancelable(false) means the alert can only be closed with its Ok button, not with
            // back or an outside tap.
            AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("Porniti internetul si reincercati.").setTitle("Fara Internet.").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * Posts the stored CumparatorGuid to the firm endpoint. When the reply arrives, the listener
     * switches to the UI thread and shows the firm name in the drawer header if both the reply and
     * its firm are present, then calls SaveActivity. Offline, it shows the same no-internet alert
     * as SaveActivity, and no start is reported.
     */
    public void GetFirm() {
        if (utils.isOnline(this)) {
            try {
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                String CumparatorGuid = settings.getString("CumparatorGuid", "-");

                SendReciveData2 sendReciveData = new SendReciveData2();
                sendReciveData.setCumparatorGuid(CumparatorGuid);

                OkHttpHandler okHttpHandler = new OkHttpHandler(this);
                // The listener is attached after the call is started; a reply that arrives before
                // setListener has run is kept for it.
                okHttpHandler.OkHttpCall("api/sync/GetFirmaCeFactureazaByCumparatorGuid", sendReciveData);
                // Hands the work to the UI thread, where view changes such as setText must run,
                // whichever thread the listener is called on.
                okHttpHandler.setListener(data -> runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (data != null && data.getFirm1() != null) {
                            if (tvMenuHeader != null) {
                                tvMenuHeader.setText(data.getFirm1().getFirmName());
                            }
                        }
                        // Called even when the reply or its firm is null, so the start report does
                        // not depend on the lookup finding a firm.
                        SaveActivity();
                    }
                }));

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("Porniti internetul si reincercati.").setTitle("Fara Internet.").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * super is not called, so the default back handling never finishes this activity; instead the
     * press is passed in turn to the twelve modules listed.
     */
    @Override
    public void onBackPressed() {
        home.OnBackPressed();
        products.OnBackPressed();
        clients.OnBackPressed();
        invoices.OnBackPressed();
        suppliers.OnBackPressed();
        settings1.OnBackPressed();
        receipts.OnBackPressed();
        plati.OnBackPressed();
        nirs.OnBackPressed();
        users.OnBackPressed();
        registruDeCasa.OnBackPressed();
        firms.OnBackPressed();
    }

    //Closes drawer if the menu item is clicked
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // The checks below are partly chained with else-if and partly separate, but each menu id
        // matches at most one branch, so only one action runs per selection.
        if (id == R.id.nav_doneaza) {
            startActivity(new Intent(this, PayActivity.class));
        }

        if (id == R.id.nav_distribuie) {
            try {
                // The app name becomes the share subject; the text adds the store listing address
                // built from the package name of the installed app.
                String shareBody = getString(R.string.app_name);
                String appname = getApplicationContext().getPackageName();

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Utilizez Factura pentru facturare! Incearca-l si tu gratuit: \n" + "https://play.google.com/store/apps/details?id=" + appname);

                startActivity(Intent.createChooser(sendIntent, "Alege..."));
            } catch (Exception ex) {
                Log.e("Error", ex.getMessage());
            }
        }

        if (id == R.id.nav_evaluare_aplicatie) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalrizo.factura"));
                // NEW_TASK opens the store page in its own task; if no app can handle the view
                // intent, the exception is only logged.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            } catch (Exception ex) {
                Log.e("Error", ex.getMessage());
            }
        }

        if (id == R.id.nav_clienti) {
            // All four flags are reset to false before Load, so state set by an earlier use of the
            // module does not carry into the drawer's view.
            clients.selectReceiptClient = false;
            clients.selectClient = false;
            clients.selectDelegate = false;
            clients.selectAdress = false;
            clients.Load();
        }

        if (id == R.id.nav_furnizori) {
            suppliers.Load();
        }

        if (id == R.id.nav_incasari_plati) {
            // Cleared before Load, as the flags of the other modules are.
            receipts.vizRegDeCasaReceipt = false;
            receipts.Load();
        }

        if (id == R.id.nav_plati) {
            plati.vizRegDeCasaReceipt = false;
            plati.Load();

        } else if (id == R.id.nav_facturi) {
            invoices.selectInvoice = false;
            // invoiceType chooses which kind the shared Invoices instance loads: "OUT" here,
            // "Proforma" and "Aviz" for the items below.
            invoices.invoiceType = "OUT";
            invoices.Load();

        } else if (id == R.id.nav_dashboard) {
            // The dashboard item also clears both products flags before reloading home.
            products.selectNirProduct = false;
            products.selectProduct = false;
            home.Load();

        }

        if (id == R.id.nav_proforme) {
            invoices.selectInvoice = false;
            invoices.invoiceType = "Proforma";
            invoices.Load();
        }

        if (id == R.id.nav_avize) {
            invoices.selectInvoice = false;
            invoices.invoiceType = "Aviz";
            invoices.Load();

        } else if (id == R.id.nav_regdecasa) {
            registruDeCasa.Load();

        } else if (id == R.id.nav_utilizatori) {
            users.Load();
        }

        if (id == R.id.nav_firme) {
            firms.selectFirm = false;
            firms.Load();
        } else if (id == R.id.nav_niruri) {
            nirs.Load();
        } else if (id == R.id.nav_info) {
            startActivity(new Intent(this, AccountInfoActivity.class));

        } else if (id == R.id.nav_produse) {
            products.selectNirProduct = false;
            products.selectProduct = false;
            products.Load();
        } else if (id == R.id.nav_configurari) {
            settings1.Load();
        } else if (id == R.id.nav_deconectare) {
            // Asks for confirmation; only the Da button clears the login state and opens
            // LoginActivity, while Nu just closes the dialog.
            final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
            builder.setMessage("Esti sigur ca vrei sa te deloghezi?")
                    .setCancelable(false)
                    .setNegativeButton("Nu", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Da", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                            SharedPreferences.Editor editor = settings.edit();
                            // Overwrites the CumparatorGuid that GetFirm and SaveActivity send;
                            // apply writes it to disk in the background.
                            editor.putString("CumparatorGuid", "--");
                            editor.apply();

                            settings = getSharedPreferences(PREFS_NAME, 0);
                            editor = settings.edit();
                            editor.putString("UserGuid", "---");
                            // commit writes synchronously, so this key and LoggedIn below are on
                            // disk before LoginActivity starts; the three keys use separate
                            // editors on the same file.
                            editor.commit();

                            SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            SharedPreferences.Editor editor11 = pref.edit();
                            editor11.putBoolean("LoggedIn", false);
                            editor11.commit();

                            Intent resultIntent = new Intent(BaseActivity1.this, LoginActivity.class);
                            // This activity is not finished, so it stays in the back stack beneath
                            // the login screen.
                            BaseActivity1.this.startActivity(resultIntent);
                        }
                    });
            final android.app.AlertDialog alert = builder.create();
            alert.show();
        }

        // Runs for every item, including those that start another activity or show the logout
        // dialog; returning true shows the item as selected.
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Every result goes to all five modules with the same arguments, whatever its requestCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        settings1.onActivityResult(requestCode, resultCode, intent);
        clients.onActivityResult(requestCode, resultCode, intent);
        invoices.onActivityResult(requestCode, resultCode, intent);
        receipts.onActivityResult(requestCode, resultCode, intent);
        nirs.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Permission results reach four modules in the same way, each receiving every request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        settings1.onRequestPermissionsResult(requestCode, permissions, grantResults);
        invoices.onRequestPermissionsResult(requestCode, permissions, grantResults);
        receipts.onRequestPermissionsResult(requestCode, permissions, grantResults);
        nirs.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
}
