/*
 * Runs a client add/edit form and a delegate-deletion prompt inside a host BaseActivity1.
 * AddEditClient replaces the activity's mainView with an inflated form, binds every input to a
 * field and wires its buttons. The form can be prefilled from selectedClient in Edit mode, filled
 * from a company lookup keyed by the digits of the CIF, or given a contact pick whose result goes
 * back to the activity. Saving copies the inputs into a Client, wraps it in SendReciveData2 and
 * posts it through OkHttpHandler, then moves to VizClient or ListaClienti depending on the reply.
 * DeleteDelegate works on the shared selectedDelegate, delegatesList1 and delegates view, which
 * callers must set first.
 */
package Modules.Clients;
import Adapters.DelegatesAdapter;

import Handlers.OkHttpHandler;
import PrivaRa.Client;
import PrivaRa.Delegate2;
import PrivaRa.SendReciveData2;

import Utils.Utils_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.google.android.material.snackbar.Snackbar;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Keeps screen state between calls: the view references that AddEditClient stores are read by its
 * click listeners when they fire, so the listeners see the field values at click time, not at
 * setup time.
 */
public class Clients {
    /**
     * Host activity that supplies mainView, loadingDialog, the layout inflater, shared preferences
     * and the UI thread. Every method here dereferences it, so it must be set before any call.
     */
    BaseActivity1 activity;
    /**
     * In the shown code this is used only for the connectivity check made before the CIF lookup.
     */
    Utils_2 utils;
    public RecyclerView client;
    /**
     * Backs the delegates RecyclerView. DeleteDelegate removes from it and builds a new adapter
     * from it, so it must be non-null before that call.
     */
    ArrayList<Delegate2> delegatesList1;
    /**
     * dialog11 is dismissed after a confirmed delegate deletion whenever it is non-null, so a
     * dialog stored here closes together with the confirmation.
     */
    Dialog dialog, dialog11;
    /**
     * Client being viewed or edited. Edit mode prefills the form from it and writes the inputs
     * back into this same object on save. A successful Add replaces it with the newly built client
     * before VizClient runs.
     */
    public Client selectedClient;

    /**
     * Target of DeleteDelegate. Both answers of the confirmation reset it to null, so every
     * deletion needs a fresh selection.
     */
    public Delegate2 selectedDelegate = null;
    RecyclerView delegates;
    public Toolbar toolbar;

    /**
     * Set to AddEditClient each time the form is shown.
     */
    String currentView;

    /**
     * mode keeps the last string passed to AddEditClient. clientGuid takes the existing GUID in
     * Edit mode or a new random UUID in Add mode. Any other mode string leaves both clientGuid and
     * the title unchanged.
     */
    String mode, clientGuid;
    View addclient_View;
    TextView tvTitle;
    EditText tbxCif, tbxDenumire, tbxRegCom, tbxCodClient, tbxLocalitate, tbxJudet, tbxAdresa, tbxTara,
            tbxEmail, tbxPersContact, tbxPhone, tbxBanca, tbxIban, tbxBuletin, tbxMijlocTransport, tbxNumarAuto;
    RadioButton rbtnPlatitorTVADa, rbtnPlatitorTVANu;
    ImageView imgCloudDownload;

    /**
     * Spinner dialog built anew on every AddEditClient call: indeterminate and cancellable. The
     * CIF lookup shows activity.loadingDialog, not this one.
     */
    ProgressDialog progressDialog;

    String Phone;

    /**
     * Accepts "Add" or "Edit", compared exactly and case-sensitively. With any other value the
     * form opens empty and the save button still checks the name, but no branch sends anything.
     */
    public void AddEditClient(String modeAddEdit) {
        // Clearing mainView and starting the delayed transition before addView makes the new form
        // slide in from the end edge instead of appearing at once.
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        addclient_View = activity.getLayoutInflater().inflate(R.layout.viewaddeditclient, null);
        // The layout is inflated with a null parent, so its params are set by hand to fill
        // mainView in both directions.
        addclient_View.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(addclient_View);
        mode = modeAddEdit;

        ImageView imgCancel = addclient_View.findViewById(R.id.imgCancel);
        tvTitle = addclient_View.findViewById(R.id.tvTitle);
        ImageView imgSave = addclient_View.findViewById(R.id.imgSave);
        toolbar = addclient_View.findViewById(R.id.toolbar);
        tbxCif = addclient_View.findViewById(R.id.tbxCif);
        tbxDenumire = addclient_View.findViewById(R.id.tbxDenumire);
        imgCloudDownload = addclient_View.findViewById(R.id.imgCloudDownload);
        tbxRegCom = addclient_View.findViewById(R.id.tbxRegCom);
        tbxCodClient = addclient_View.findViewById(R.id.tbxCodClient);
        tbxLocalitate = addclient_View.findViewById(R.id.tbxLocalitate);
        tbxJudet = addclient_View.findViewById(R.id.tbxJudet);
        tbxAdresa = addclient_View.findViewById(R.id.tbxAdresa);
        tbxTara = addclient_View.findViewById(R.id.tbxTara);
        tbxEmail = addclient_View.findViewById(R.id.tbxEmail);
        tbxPersContact = addclient_View.findViewById(R.id.tbxPersContact);
        tbxPhone = addclient_View.findViewById(R.id.tbxPhone);
        tbxBanca = addclient_View.findViewById(R.id.tbxBanca);
        tbxIban = addclient_View.findViewById(R.id.tbxIban);
        rbtnPlatitorTVADa = addclient_View.findViewById(R.id.rbtnPlatitorTVADa);
        rbtnPlatitorTVANu = addclient_View.findViewById(R.id.rbtnPlatitorTVANu);
        ImageView imgContact = addclient_View.findViewById(R.id.imgContact);
        // Looks up the same view as imgCloudDownload; the lookup listener is attached through this
        // local.
        ImageView cloudDownloadButton = addclient_View.findViewById(R.id.imgCloudDownload);

        tbxBuletin = addclient_View.findViewById(R.id.tbxBuletin);
        tbxMijlocTransport = addclient_View.findViewById(R.id.tbxMijlocTransport);
        tbxNumarAuto = addclient_View.findViewById(R.id.tbxNumarAuto);

        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        addclient_View.setBackgroundColor(Color.parseColor("#E8E8E8"));

        currentView = "AddEditClient";

        // The dialog is configured here on every call, so each form gets a new instance.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Se Preiau datele...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);

        // Looks up the company by CIF and fills in the form fields
        cloudDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first. When offline, only the "Porniti internetul!"
                // alert appears and no request is built.
                if (utils.isOnline(activity)){
                    // Shown before the task starts and dismissed only inside the OkHttp callbacks,
                    // because doInBackground returns before the enqueued call finishes.
                    activity.loadingDialog.show();
                    // The task only builds and enqueues the request. All reply handling lives in
                    // the Callback, so onPreExecute and onPostExecute do nothing and the returned
                    // null is ignored.
                    class NetworkTask extends AsyncTask<Object, Void, SendReciveData2> {
                        @Override
                        protected void onPreExecute() {
                        }

                        @Override
                        protected SendReciveData2 doInBackground(Object... objects) {
                            try {
                                // Keeps only digits and dots, so an input of RO12345678 becomes
                                // 12345678. An empty result is still placed in the URL and the
                                // body.
                                String cui = tbxCif.getText().toString().replaceAll("[^0-9.]","");

                                // A new client is created for each lookup, with default settings.
                                OkHttpClient client = new OkHttpClient.Builder()
                                        .build();
                                FormBody body = new FormBody.Builder()
                                        .addEncoded("cif", cui)
                                        .build();
                                // The cleaned CIF goes into both the path and the query string,
                                // and the x-api-key header is attached to the request.
                                Request request = new Request.Builder()
                                        .addHeader("x-api-key", "YOUR_API_KEY")
                                        .url("https://api.openapi.ro/api/companies/" + cui + "?cif=" + cui)
                                        .post(body)
                                        .get()
                                        .build();
                                // enqueue runs the call on OkHttp's own threads, so both callbacks
                                // arrive off the UI thread and must pass through runOnUiThread
                                // before they touch dialogs or views.
                                client.newCall(request).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // Any transport failure produces the same invalid-CIF
                                        // alert as a bad reply, so the user cannot tell the two
                                        // cases apart.
                                        call.cancel();
                                        activity.loadingDialog.dismiss();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertDialog.Builder a_builder = new AlertDialog.Builder(activity);
                                                a_builder.setMessage("CIFul nu este valid!")
                                                        .setTitle("Informatie.")
                                                        .setCancelable(false)

                                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });

                                                AlertDialog alert = a_builder.create();
                                                alert.show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, final Response response) throws IOException {
                                        activity.loadingDialog.dismiss();
                                        // A non-null body does not mean success. Parsing happens
                                        // inside the Runnable, and any failure there falls to its
                                        // own catch, which shows the same alert.
                                        if (response.body() != null) {
                                            try {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String responseData = null;

                                                        try {
                                                            // string() consumes the body, so it can be read only
                                                            // once. The read happens here on the UI thread,
                                                            // inside the Runnable.
                                                            responseData = response.body().string();
                                                            JSONObject mainObject = null;
                                                            mainObject = new JSONObject(responseData);
                                                            // getString throws JSONException when a key is
                                                            // missing. A reply without any one of these five
                                                            // keys therefore shows the alert and leaves every
                                                            // field untouched.
                                                            String denumire = mainObject.getString("denumire");
                                                            String adresa = mainObject.getString("adresa");
                                                            String judet = mainObject.getString("judet");
                                                            String regcom = mainObject.getString("numar_reg_com");
                                                            String telefon = mainObject.getString("telefon");

                                                            // An empty name shows the alert, but execution
                                                            // continues and the five fields below are still
                                                            // overwritten with the returned values.
                                                            if (denumire.isEmpty()) {
                                                                AlertDialog.Builder a_builder = new AlertDialog.Builder(activity);
                                                                a_builder.setMessage("CIFul nu este valid!")
                                                                        .setTitle("Informatie.")
                                                                        .setCancelable(false)
                                                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                dialog.dismiss();
                                                                            }
                                                                        });

                                                                AlertDialog alert = a_builder.create();
                                                                alert.show();
                                                            }

                                                            // Only name, address, county, trade register number
                                                            // and phone are filled in. The CIF, locality and all
                                                            // other inputs keep what the user typed.
                                                            tbxDenumire.setText(denumire);
                                                            tbxAdresa.setText(adresa);
                                                            tbxJudet.setText(judet);
                                                            tbxRegCom.setText(regcom);
                                                            tbxPhone.setText(telefon);

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            AlertDialog.Builder a_builder = new AlertDialog.Builder(activity);
                                                            a_builder.setMessage("CIFul nu este valid!")
                                                                    .setTitle("Informatie.")
                                                                    .setCancelable(false)

                                                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    });

                                                            AlertDialog alert = a_builder.create();
                                                            alert.show();
                                                        }
                                                    }
                                                });
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else {
                                            // A null body gets the same alert on the UI thread;
                                            // loadingDialog was already dismissed above.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AlertDialog.Builder a_builder = new AlertDialog.Builder(activity);
                                                    a_builder.setMessage("CIFul nu este valid!")
                                                            .setTitle("Informatie.")
                                                            .setCancelable(false)

                                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            });

                                                    AlertDialog alert = a_builder.create();
                                                    alert.show();
                                                }
                                            });
                                        }
                                    }
                                });

                            } catch (Exception ex) {
                                // Errors raised while building or enqueueing the request are only
                                // logged.
                                ex.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(SendReciveData2 sendReciveData) {

                        }
                    }
                    NetworkTask task = new NetworkTask();
                    task.execute();
                }else {

                    AlertDialog.Builder a_builder = new AlertDialog.Builder(activity);
                    a_builder.setMessage("Porniti internetul!")
                            .setTitle("Informatie.")
                            .setCancelable(false)

                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alert = a_builder.create();
                    alert.show();
                }

            }
        });

        // This check picks the title and clientGuid. The field prefill below is a separate Edit
        // check.
        if (mode.equals("Edit")) {
            tvTitle.setText(selectedClient.getDenumire());
            clientGuid = selectedClient.getGuid();
        } else if (mode.equals("Add")) {
            tvTitle.setText("Adaugare Client");
            clientGuid = UUID.randomUUID().toString();
        }

        if (mode.equals("Edit")) {
            // Each input gets the stored value as-is. The radio buttons are handled apart from the
            // text fields because the VAT flag is a nullable Boolean.
            tbxCif.setText(selectedClient.getCif());
            tbxDenumire.setText(selectedClient.getDenumire());
            tbxRegCom.setText(selectedClient.getRegCom());
            tbxCodClient.setText(selectedClient.getCodClient());
            tbxLocalitate.setText(selectedClient.getLocalitate());
            tbxJudet.setText(selectedClient.getJudet());
            tbxAdresa.setText(selectedClient.getAdresa());
            tbxTara.setText(selectedClient.getTara());
            tbxEmail.setText(selectedClient.getEmail());
            tbxPersContact.setText(selectedClient.getPersContact());
            tbxPhone.setText(selectedClient.getPhone());
            tbxBanca.setText(selectedClient.getBanca());
            tbxIban.setText(selectedClient.getIban());
            tbxBuletin.setText(selectedClient.getBuletin());
            tbxMijlocTransport.setText(selectedClient.getMijlocTransport());
            tbxNumarAuto.setText(selectedClient.getNumarAuto());

            // With a null VAT flag, both radio buttons keep their state from the layout.
            if (selectedClient.getPlatitorTVA() != null) {
                if (selectedClient.getPlatitorTVA()) {
                    rbtnPlatitorTVADa.setChecked(true);
                    rbtnPlatitorTVANu.setChecked(false);
                } else {
                    rbtnPlatitorTVADa.setChecked(false);
                    rbtnPlatitorTVANu.setChecked(true);
                }
            }
        }

        imgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system picker limited to phone numbers. The result returns to the
                // activity's onActivityResult under request code 111.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                activity.startActivityForResult(intent, 111);
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestui Client?");
                builder.setCancelable(false);
                // DA is registered as the negative button and NU as the positive one, so DA
                // confirms leaving. Edit returns to VizClient; any other mode goes to
                // ListaClienti1.
                builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (modeAddEdit.equals("Edit")) {
                            VizClient();
                        } else {
                            ListaClienti1();
                        }
                    }
                });
                builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.setIcon(android.R.drawable.ic_dialog_info);
                alert11.show();
            }
        });

        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean validEmail = false;

                // An empty email is skipped; a non-empty one is checked against the platform email
                // pattern.
                if (!TextUtils.isEmpty(tbxEmail.getText().toString())) {
                    if (Patterns.EMAIL_ADDRESS.matcher(tbxEmail.getText().toString()).matches()) {
                        validEmail = true;
                    } else {
                        validEmail = false;
                    }
                }

                // The name is the only field checked before saving. When it is empty, an inline
                // error appears, the field takes focus and no request is made.
                if (tbxDenumire.getText().toString().isEmpty()) {
                    tbxDenumire.setError("Introduceti Denumirea Clientului!");
                    tbxDenumire.requestFocus();
                } else {

                    if (modeAddEdit.equals("Add")) {

                        // Reads the buyer GUID stored under LoginStore; "-" is used when none is
                        // saved.
                        String cumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

                        // Defaults to VAT payer. With neither radio checked the value stays true;
                        // with Nu checked it becomes false; Da alone leaves it true.
                        Boolean platitorTVA = true;
                        if (rbtnPlatitorTVADa.isChecked()) {
                            platitorTVA = true;
                        }
                        if (rbtnPlatitorTVANu.isChecked()) {
                            platitorTVA = false;
                        }

                        // A new Client is built from the inputs instead of reusing selectedClient,
                        // so Add never changes the previously selected object.
                        Client newClient = new Client();
                        newClient.setCif(tbxCif.getText().toString());
                        newClient.setDenumire(tbxDenumire.getText().toString());
                        newClient.setRegCom(tbxRegCom.getText().toString());
                        newClient.setCodClient(tbxCodClient.getText().toString());
                        newClient.setLocalitate(tbxLocalitate.getText().toString());
                        newClient.setJudet(tbxJudet.getText().toString());
                        newClient.setAdresa(tbxAdresa.getText().toString());
                        newClient.setTara(tbxTara.getText().toString());
                        newClient.setEmail(tbxEmail.getText().toString());
                        newClient.setPersContact(tbxPersContact.getText().toString());
                        newClient.setPhone(tbxPhone.getText().toString());
                        newClient.setBanca(tbxBanca.getText().toString());
                        newClient.setIban(tbxIban.getText().toString());
                        newClient.setBuletin(tbxBuletin.getText().toString());
                        newClient.setMijlocTransport(tbxMijlocTransport.getText().toString());
                        newClient.setNumarAuto(tbxNumarAuto.getText().toString());
                        newClient.setPlatitorTVA(platitorTVA);
                        newClient.setCumparatorGuid(cumparatorGuid);
                        // Stamps the modification time from the device clock and gives the new
                        // client its own random GUID.
                        newClient.setAddingModifyingDate(new Date());
                        newClient.setGuid(UUID.randomUUID().toString());

                        try {
                            SendReciveData2 sendReciveData = new SendReciveData2();
                            sendReciveData.setClient(newClient);
                            // The payload's guid slot carries the mode string, Add or Edit, next
                            // to the method name AddEditClient.
                            sendReciveData.setGuid(modeAddEdit);
                            sendReciveData.setMethodName("AddEditClient");
                            // Shown before the request starts and dismissed first thing in the
                            // listener.
                            activity.loadingDialog.show();

                            // A new handler is created for each save. It receives the endpoint
                            // path and payload, and its listener gets the decoded reply, which may
                            // be null.
                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                            okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData);
                            // The listener switches to the UI thread because it dismisses dialogs,
                            // shows toasts and swaps the screen.
                            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadingDialog.dismiss();
                                    if (data != null) {

                                        // A non-null response message counts as success: it is
                                        // shown as a toast, the new client becomes selectedClient,
                                        // and VizClient displays it. A null reply or a null
                                        // message shows a server-error toast and returns to
                                        // ListaClienti.
                                        if (data.getResponseMessage() != null) {
                                            Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                            selectedClient = newClient;
                                            VizClient();
                                        } else {
                                            Toast.makeText(activity, "Eroare Server! Incercati din nou!", Toast.LENGTH_LONG).show();
                                            ListaClienti();
                                        }
                                    } else {
                                        Toast.makeText(activity, "Eroare Server! Incercati din nou!", Toast.LENGTH_LONG).show();
                                        ListaClienti();
                                    }
                                }
                            }));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // This is a separate if rather than an else. The mode values are exclusive, so
                    // at most one of the two branches runs.
                    if (modeAddEdit.equals("Edit")) {

                        // Same default as in Add: true unless the Nu radio is checked.
                        Boolean platitorTVA = true;
                        if (rbtnPlatitorTVADa.isChecked()) {
                            platitorTVA = true;
                        }
                        if (rbtnPlatitorTVANu.isChecked()) {
                            platitorTVA = false;
                        }

                        // Writes directly into selectedClient, so the in-memory object holds the
                        // edits before the server answers. CumparatorGuid, the modification date
                        // and the GUID keep their earlier values.
                        selectedClient.setCif(tbxCif.getText().toString());
                        selectedClient.setDenumire(tbxDenumire.getText().toString());
                        selectedClient.setRegCom(tbxRegCom.getText().toString());
                        selectedClient.setCodClient(tbxCodClient.getText().toString());
                        selectedClient.setLocalitate(tbxLocalitate.getText().toString());
                        selectedClient.setJudet(tbxJudet.getText().toString());
                        selectedClient.setAdresa(tbxAdresa.getText().toString());
                        selectedClient.setTara(tbxTara.getText().toString());
                        selectedClient.setEmail(tbxEmail.getText().toString());
                        selectedClient.setPersContact(tbxPersContact.getText().toString());
                        selectedClient.setPhone(tbxPhone.getText().toString());
                        selectedClient.setBanca(tbxBanca.getText().toString());
                        selectedClient.setIban(tbxIban.getText().toString());
                        selectedClient.setBuletin(tbxBuletin.getText().toString());
                        selectedClient.setMijlocTransport(tbxMijlocTransport.getText().toString());
                        selectedClient.setNumarAuto(tbxNumarAuto.getText().toString());
                        selectedClient.setPlatitorTVA(platitorTVA);

                        try {
                            // The payload mirrors the Add branch, carrying the edited
                            // selectedClient itself and Edit as the mode string.
                            SendReciveData2 sendReciveData = new SendReciveData2();
                            sendReciveData.setClient(selectedClient);
                            sendReciveData.setGuid(modeAddEdit);
                            sendReciveData.setMethodName("AddEditClient");
                            activity.loadingDialog.show();

                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                            okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData);
                            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The loading dialog closes on every reply, including a null
                                    // one.
                                    activity.loadingDialog.dismiss();
                                    if (data != null) {
                                        // Only a non-null message is acted on: it is shown as a
                                        // toast and VizClient redisplays the client. Otherwise the
                                        // dialog closes and the form stays open with its inputs.
                                        if (data.getResponseMessage() != null) {
                                            Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                            VizClient();
                                        }
                                    }
                                }
                            }));

                        } catch ( Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation and, on DA, removes selectedDelegate from delegatesList1 and rebuilds
     * the delegates adapter. The caller must set selectedDelegate, delegatesList1 and delegates
     * first.
     */
    public void DeleteDelegate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Esti sigur ca vrei sa stergi Delegatul?");
        builder.setTitle("Stergere!");
        builder.setCancelable(false);
        // As in the other dialogs, DA sits on the negative button and is the one that deletes.
        builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The reference is copied before removal, because selectedDelegate is cleared a
                // few steps later.
                Delegate2 del = selectedDelegate;

                // ArrayList.remove(Object) matches by equals and removes only the first match. A
                // null or absent delegate leaves the list unchanged.
                delegatesList1.remove(del);

                // A new adapter is attached instead of notifying the old one, so the view redraws
                // fully from the updated delegatesList1.
                DelegatesAdapter delegatesAdapter = new DelegatesAdapter(delegatesList1, activity);
                delegates.setHasFixedSize(true);
                delegates.setNestedScrollingEnabled(true);
                delegates.setAdapter(delegatesAdapter);

                selectedDelegate = null;

                // The delegate dialog stored in dialog11, if any, closes as well, so the user
                // returns to the underlying screen.
                if (dialog11 != null) {
                    dialog11.dismiss();
                }

                dialog.dismiss();
                // The snackbar anchors to the activity's mainView, and its Action has no click
                // handler.
                Snackbar.make(activity.findViewById(R.id.mainView), "Delegat sters cu succes!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // Declining also clears the selection, so the delegate is no longer targeted.
        builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                selectedDelegate = null;
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.setIcon(android.R.drawable.ic_dialog_alert);
        alert11.show();
    }


}
