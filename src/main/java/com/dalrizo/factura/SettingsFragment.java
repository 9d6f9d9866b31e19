/*
 * Preference screen hosted by BaseActivity1. The server address is edited in a dialog and saved
 * under "ServerAdress" in the LoginStore file, with the summary kept in step. Six other
 * preferences each set activity.settings1.currentDialog to a key and then call LoadSettings,
 * leaving the dialog itself to that object. A change listener is registered in onResume and
 * removed in onPause, and its callback does nothing.
 */
package com.dalrizo.factura;

import Utils.Utils_2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.io.File;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set by casting getActivity, so hosting this fragment in any other activity type throws
     * ClassCastException in onCreate.
     */
    BaseActivity1 activity;
    public static final String PREFS_NAME = "LoginStore";
    SharedPreferences settings;
    Preference adresaServerPreference;
    File downloadFolder;
    File facturaDir;
    String dirPath;
    Utils_2 utils;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findPreference, which returns only keys declared in this XML resource.
        addPreferencesFromResource(R.xml.activity_preferences);
        utils = new Utils_2();
        activity = (BaseActivity1) getActivity();
        dirPath = getActivity().getFilesDir() + "/Factura/reports";
        facturaDir = new File(Environment.getExternalStorageDirectory(), "Download");
        settings = getActivity().getSharedPreferences(PREFS_NAME, 0);
        Preference persFactPref = findPreference("persFactPreference");
        Preference persChitantaPref = findPreference("persChitantaPreference");
        Preference seriiPref = findPreference("seriiDocumentePreference");
        Preference coteTvaPref = findPreference("coteTvaPreference");
        adresaServerPreference = findPreference("adresaServerPreference");
        Preference dateFirmaPref = findPreference("dateFirmaPreference");
        Preference changePasswordPref = findPreference("changePasswordPreference");
        // The fallback address applies until a value has been saved under "ServerAdress".
        String adresaServer = settings.getString("ServerAdress", "http://invoice-server.example/");

        // Summary shows the stored address, or the fallback address when none is saved.
        adresaServerPreference.setSummary(adresaServer);
        downloadFolder=new File(Environment.getExternalStorageDirectory(),"Download");


        adresaServerPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                final AlertDialog alert = new AlertDialog.Builder(activity).create();
                alert.setTitle("Adresa Server");
                final LayoutInflater inflater = activity.getLayoutInflater();
                View dialoglayout = inflater.inflate(R.layout.dialog_addbank, null);
                alert.setView(dialoglayout);
                final EditText bankName = dialoglayout.findViewById(R.id.bankName);
                // Re-read on each click rather than taken from the value read in onCreate, so the
                // field shows the latest saved address.
                String adresaServer = getActivity().getSharedPreferences(PREFS_NAME, 0).getString("ServerAdress", "http://invoice-server.example/");
                bankName.setText(adresaServer);
                adresaServerPreference.setSummary(adresaServer);

                // The positive button only dismisses and does not save; saving is wired to the
                // negative button below.
                alert.setButton(DialogInterface.BUTTON_POSITIVE, "Renunta", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });
                alert.setButton(DialogInterface.BUTTON_NEGATIVE, "Salveaza", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // commit writes synchronously, so the new address is on disk before the
                        // dialog closes. The text is stored exactly as typed, including an empty
                        // string.
                        getActivity().getSharedPreferences(PREFS_NAME, 0)
                                .edit()
                                .putString("ServerAdress", bankName.getText().toString())
                                .commit();

                        // The summary is updated by hand because no preference-change handling
                        // refreshes it.
                        adresaServerPreference.setSummary(bankName.getText().toString());
                        dialog.dismiss();

                    }
                });
                alert.show();
                return true;
            }
        });
        persChitantaPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference persChitantaPref) {
                // currentDialog is assigned before LoadSettings is called; each of the six
                // delegating preferences follows this order with its own key. Returning true marks
                // the click as handled.
                activity.settings1.currentDialog="persChitanta";
                activity.settings1.LoadSettings();

                return true;
            }
        });
        persFactPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference persFactPref) {
                activity.settings1.currentDialog="persFact";
                activity.settings1.LoadSettings();

                return true;
            }
        });
        seriiPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference seriiPref) {
                activity.settings1.currentDialog="seriiDocumente";
                activity.settings1.LoadSettings();

                return true;
            }
        });
        changePasswordPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference changePasswordPref) {
                activity.settings1.currentDialog="changePassword";
                activity.settings1.LoadSettings();

                return true;
            }
        });
        coteTvaPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference coteTvaPref) {
                activity.settings1.currentDialog="coteTva";
                activity.settings1.LoadSettings();

                return true;
            }
        });
        dateFirmaPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference dateFirmaPref) {
                activity.settings1.currentDialog="dateFirma";
                activity.settings1.LoadSettings();
                return true;
            }
        });
    }
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // Listens on the screen's own SharedPreferences, which can differ from the LoginStore file
        // used for the server address.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Called when the fragment is paused
     */
    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the register call in onResume, so the listener is held
        // only while the fragment is resumed.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
}
