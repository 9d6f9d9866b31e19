/*
 * Runs the client screens of an invoicing activity. It holds the views and the in-memory address
 * and delegate lists used while a client is edited, and opens dialogs that add or remove entries
 * and then rebind their RecyclerViews. It fetches the client list from the server, narrows it
 * through the Realm handler, and routes the back button by the currentView string and the select
 * flags. State is shared with the host BaseActivity1 (mainView, loadingDialog, invoices, receipts)
 * and through the filter strings, which FilterClientsListView writes and refreshClients reads. The
 * contact picker opened in AddDelegate answers through onActivityResult, which the host must
 * forward with the same request code.
 */
package Modules.Clients;

import Adapters.AdressesAdapter;
import Adapters.ClientsAdapter;
import Adapters.DelegatesAdapter;

import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;

import PrivaRa.Adress2;
import PrivaRa.Client;
import PrivaRa.Delegate2;
import PrivaRa.SendReciveData2;

import Utils.Utils_2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import ru.nikartm.support.ImageBadgeView;

public class Clients
{
    /**
     * Host activity. Every dialog, inflater, content resolver and Snackbar anchor (R.id.mainView)
     * comes from it, and OnBackPressed reaches its invoices, receipts and clients members.
     */
    BaseActivity1 activity;

    public RecyclerView client;
    RecyclerView lstAdresses,  delegates;
    TextView emptyView, tvLoading, tvTitle;
    SwipeRefreshLayout refreshView;
    /**
     * Index passed to scrollToPosition after each successful refresh, so the list comes back near
     * where it was.
     */
    int position;
    /**
     * In-memory addresses and delegates of the client being edited. AddAdress and AddDelegate
     * append, DeleteAdress removes, and after each change a new adapter is built over the same
     * list.
     */
    ArrayList<Adress2> adressesList1;
    ArrayList<Delegate2> delegatesList1;
    Dialog dialog12;

    EditText edtAdress, edtStreet, edtLocality, edtJudet;
    /**
     * Address that DeleteAdress removes. It is set back to null after a delete, a cancel or an
     * add, so a later delete never reuses an older pick.
     */
    public Adress2 selectedAdress = null;
    /**
     * True once the filter has been saved, so that reopening the filter screen refills its fields
     * with the saved strings. Reset sets it back to false.
     */
    boolean filtreActive = false;

    /**
     * These flags tell OnBackPressed which caller screen opened the client list, so that back
     * returns to that caller instead of the normal client navigation.
     */
    public boolean selectClient = false;
    public boolean selectDelegate = false;
    public boolean selectAdress = false;
    /**
     * Mode string handed back to invoices.AddEditInvoice when back is pressed while an address or
     * delegate is being picked.
     */
    public String invoiceAddEditMode;

    EditText tbxCif, tbxDenumire, tbxRegCom, tbxCodClient, tbxEmail, tbxPersContact, tbxPhone;
    /**
     * currentView names the screen now shown and is compared in OnBackPressed. Cif through Phone
     * are the filter values passed to GetClientsListWithFilters; they stay null until the first
     * save or reset.
     */
    String currentView, Cif, Denumire, RegCom, CodClient, Email, PersContact, Phone;
    View view_filter_invoices;
    /**
     * Badge on the search icon showing how many filter fields are non-empty.
     */
    ImageBadgeView imgSerarch;
    public boolean selectReceiptClient;

    /**
     * The name and phone inputs of the delegate dialog are kept as fields, while its other inputs
     * stay locals captured by the save listener.
     */
    EditText tbxDelegateFirstName, tbxDelegateLastName, tbxDelegateMobilePhone, tbxDelegateHomePhone;

    /**
     * Replaced as a whole on every successful refresh, never merged.
     */
    ArrayList<Client> clientsList;

    Dialog dialog;
    Utils_2 utils;
    RealmDatabaseHandler db1;
    /**
     * Reassigned to the filter screen's toolbar each time FilterClientsListView inflates it.
     */
    public Toolbar toolbar;

    /**
     * Asks for confirmation, then removes selectedAdress from the in-memory list and rebinds the
     * address list. Nothing is written to the database here.
     */
    public void DeleteAdress()
    {
        //dialog confirmare stergere adresa
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Esti sigur ca vrei sa stergi Adresa?");
        builder.setTitle("Stergere!");
        builder.setCancelable(false);
        //dialog delete
        builder.setNegativeButton("DA",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The remove uses equals. If selectedAdress is null or not in the list, the list
                // stays unchanged, yet the list is still rebound and the success message still
                // shows.
                final Adress2 adress = selectedAdress;
                adressesList1.remove(adress);
                // dialog12 is dismissed only when it has been set.
                if (dialog12 != null) {
                    dialog12.dismiss();
                }

                // A new adapter over the whole list is built rather than notifying the old one, so
                // the view always shows the current list contents.
                AdressesAdapter adapter = new AdressesAdapter(adressesList1,activity);
                lstAdresses.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                lstAdresses.setLayoutManager(layoutManager);
                lstAdresses.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
                lstAdresses.setItemAnimator(new DefaultItemAnimator());
                lstAdresses.setNestedScrollingEnabled(true);
                lstAdresses.setAdapter(adapter);

                // Cleared so that a later delete cannot act on an address that is already gone.
                selectedAdress = null;
                Snackbar.make((activity.findViewById(R.id.mainView)), "Adresa stearsa cu succes!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        //dialog delete
        builder.setPositiveButton("NU",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining only closes the prompt and drops the selection, so the list stays as
                // it was.
                dialog.cancel();
                selectedAdress = null;
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.show();
    }

    /**
     * Opens the delegate form. On save it builds a Delegate2 from the inputs and appends it to
     * delegatesList1 in memory, without any database call here.
     */
    public void AddDelegate()
    {
        Dialog dialog = new Dialog(activity, R.style.DialogAnimation);

        dialog.setContentView(R.layout.dialog_adddelegate);
        dialog.setTitle("Delegat");
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        tbxDelegateFirstName = dialog.findViewById(R.id.tbxDelegateFirstName);
        tbxDelegateLastName = dialog.findViewById(R.id.tbxDelegateLastName);

        EditText tbxDelegateCnp = dialog.findViewById(R.id.tbxDelegateCnp);
        EditText tbxDelegateEmail = dialog.findViewById(R.id.tbxDelegateEmail);

        tbxDelegateHomePhone = dialog.findViewById(R.id.tbxDelegateHomePhone);
        tbxDelegateMobilePhone = dialog.findViewById(R.id.tbxDelegateMobilePhone);

        EditText tbxDelegateTransport = dialog.findViewById(R.id.tbxDelegateTransport);
        EditText tbxDelegateNrTransport = dialog.findViewById(R.id.tbxDelegateNrTransport);

        Button btnSaveDelegate = dialog.findViewById(R.id.btnSaveDelegate);
        Button btnCancel = dialog.findViewById(R.id.btnCancelDelegate);
        Button btnImportContact = dialog.findViewById(R.id.btnImportContact);

        btnImportContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks a phone row from the contacts. The result arrives with request code 111,
                // which onActivityResult writes into tbxPhone and tbxPersContact, the filter
                // fields, not into the delegate inputs.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                activity.startActivityForResult(intent, 111);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSaveDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String FirstName, LastName, CNP, Transport, NrTransport, Email, HomePhone, MobilePhone;

                // Every empty input is stored as "-". For example, "" becomes "-", while a single
                // space is not empty and is kept as it is.
                FirstName = tbxDelegateFirstName.getText().toString().isEmpty() ? "-" : tbxDelegateFirstName.getText().toString();
                LastName = tbxDelegateLastName.getText().toString().isEmpty() ? "-" : tbxDelegateLastName.getText().toString();
                CNP = tbxDelegateCnp.getText().toString().isEmpty() ? "-" : tbxDelegateCnp.getText().toString();
                Transport = tbxDelegateTransport.getText().toString().isEmpty() ? "-" : tbxDelegateTransport.getText().toString();
                NrTransport = tbxDelegateNrTransport.getText().toString().isEmpty() ? "-" : tbxDelegateNrTransport.getText().toString();
                Email = tbxDelegateEmail.getText().toString().isEmpty() ? "-" : tbxDelegateEmail.getText().toString();
                HomePhone = tbxDelegateHomePhone.getText().toString().isEmpty() ? "-" : tbxDelegateHomePhone.getText().toString();
                // Same rule as the lines above, with the condition inverted: an empty mobile
                // number becomes "-".
                MobilePhone = !tbxDelegateMobilePhone.getText().toString().isEmpty() ? tbxDelegateMobilePhone.getText().toString() : "-";

                Delegate2 delegate = new Delegate2();

                delegate.setFirstName(FirstName);
                delegate.setLastName(LastName);
                delegate.setCiCnp(CNP);
                delegate.setTransport(Transport);
                delegate.setNrTransport(NrTransport);
                delegate.setEmail(Email);
                delegate.setHomePhone(HomePhone);
                delegate.setMobilePhone(MobilePhone);
                // Each save stamps the current time and a fresh random GUID. Saving the same data
                // twice gives two delegates with different GUIDs, because no duplicate check is
                // made.
                delegate.setAddingModifyingDate(new Date());
                delegate.setGuid(UUID.randomUUID().toString());

                delegatesList1.add(delegate);

                DelegatesAdapter adapter = new DelegatesAdapter(delegatesList1,activity);
                delegates.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                delegates.setLayoutManager(layoutManager);
                delegates.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
                delegates.setItemAnimator(new DefaultItemAnimator());
                delegates.setNestedScrollingEnabled(true);
                delegates.setAdapter(adapter);

                // The dialog is dismissed only after the list has been rebound, so the new
                // delegate is visible when it closes.
                dialog.dismiss();

                Snackbar.make((activity.findViewById(R.id.mainView)), "Delegat adaugat cu succes!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

            }
        });

        dialog.show();
    }

    /**
     * Opens the address form. On save it appends a new Adress2 to adressesList1 in memory and
     * rebinds lstAdresses.
     */
    public void AddAdress()
    {
        Dialog dialog = new Dialog(activity);

        dialog.setContentView(R.layout.dialog_addadress);
        dialog.setTitle("Adauga Adresa");
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        edtAdress = dialog.findViewById(R.id.edtAdress);
        edtStreet = dialog.findViewById(R.id.edtStreet);
        edtLocality = dialog.findViewById(R.id.edtLocality);
        edtJudet = dialog.findViewById(R.id.edtJudet);
        Button btnSaveAdress = dialog.findViewById(R.id.btnSaveAdress);
        Button btnCancel = dialog.findViewById(R.id.btnCancelAdress);

        edtAdress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The number field is checked after every edit. The error only marks the field and
                // takes focus; it never blocks the save button.
                if (!utils.isInt(s.toString())) {
                    edtAdress.setError("Numarul trebuie sa fie numar intreg!");
                    edtAdress.requestFocus();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSaveAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String Street, Adress, Locality, Judet;

                Street = edtStreet.getText().toString();
                Adress = edtAdress.getText().toString();

                // TextUtils.isEmpty also treats null as empty, so both end up as "-".
                Street = TextUtils.isEmpty(Street) ? "-" : Street;
                Adress = TextUtils.isEmpty(Adress) ? "-" : Adress;

                Locality = edtLocality.getText().toString().isEmpty() ? "-" : edtLocality.getText().toString();
                Judet = edtJudet.getText().toString().isEmpty() ? "-" : edtJudet.getText().toString();

                Adress2 adress = new Adress2();

                // Street and number are joined into one text. For example, "Mihai" and "12" give
                // "Mihai, 12", and two empty fields give "-, -".
                adress.setAdressText(Street+", "+Adress);
                // The type is always "-" for addresses added here.
                adress.setAdressType("-");
                adress.setLocality(Locality);
                adress.setJudet(Judet);
                adress.setAddingModifyingDate(new Date());
                adress.setGuid(UUID.randomUUID().toString());

                adressesList1.add(adress);

                AdressesAdapter adapter = new AdressesAdapter(adressesList1,activity);
                lstAdresses.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                lstAdresses.setLayoutManager(layoutManager);
                lstAdresses.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
                lstAdresses.setItemAnimator(new DefaultItemAnimator());
                lstAdresses.setNestedScrollingEnabled(true);
                lstAdresses.setAdapter(adapter);

                dialog.dismiss();

                Snackbar.make((activity.findViewById(R.id.mainView)), "Adresa adaugata cu succes!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

                selectedAdress = null;
            }
        });
        dialog.show();
    }

    /**
     * Asks the server for the buyer's clients, then filters and shows them on the UI thread. The
     * loading dialog opened here is closed only inside the response callback.
     */
    public void refreshClients()
    {
        try {
            tvLoading.setVisibility(View.VISIBLE);
            activity.loadingDialog.show();

            // Buyer GUID read from the "LoginStore" preferences in mode 0 (private). It falls back
            // to "-" when nothing is stored.
            String CumparatorGuid = activity.getSharedPreferences("LoginStore", 0).getString("CumparatorGuid", "-");

            SendReciveData2 data = new SendReciveData2();

            data.setCumparatorGuid(CumparatorGuid);
            data.setMethodName("GetClientsList1");

            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
            okHttpHandler.OkHttpCall("api/sync/SendReciveData", data);
            okHttpHandler.setListener(data1 ->

                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // On a null response or a null list, only the loading dialog is
                            // dismissed. tvLoading stays visible and the old list stays bound.
                            if (data1 != null && data1.getClientList() != null) {

                            clientsList = data1.getClientList();

                                // The server list is narrowed by the current filter strings before
                                // it is bound, so a saved filter also applies to later refreshes.
                                clientsList = db1.GetClientsListWithFilters(clientsList, Cif, Denumire, RegCom, CodClient, Email, PersContact, Phone);

                                ClientsAdapter adapter = new ClientsAdapter(clientsList, activity);
                                client.setHasFixedSize(true);
                                client.setAdapter(adapter);
                                tvLoading.setVisibility(View.GONE);

                                // The layout animation is set after the adapter, so the rows fall
                                // into place when they are next laid out.
                                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
                                client.setLayoutAnimation(controller);

                                // An empty result hides both the list and its swipe container and
                                // shows emptyView; any rows bring the list back.
                                if (clientsList.isEmpty()) {
                                    client.setVisibility(View.GONE);
                                    refreshView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    client.setVisibility(View.VISIBLE);
                                    refreshView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                }

                                // Posted to the refresh view's queue so the spinner stops after
                                // the current layout pass.
                                refreshView.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        refreshView.setRefreshing(false);
                                    }
                                });

                                if (client != null)
                                    client.scrollToPosition(position);
                            }

                            // Dismissed after every response, whether or not a list came back.
                            activity.loadingDialog.dismiss();
                        }
                }));
        }
        catch (Exception e)
        {
            // This only catches exceptions raised while the request is built and sent. Errors
            // inside the UI callback are not caught here.
            e.printStackTrace();
        }
    }

    /**
     * Chooses the back target from currentView and the select flags. The branches are checked in
     * order: with both selectAdress and selectDelegate set, the address branch wins and clears
     * only selectAdress. "ListaClienti" with no select flag set, an unknown tag, or a null tag
     * does nothing.
     */
    public void OnBackPressed() {

        if(currentView != null)
        {
            if (currentView.equals("FilterList"))
            {
                ListaClienti();
            }
            else if (currentView.equals("VizualizareClient") && !selectAdress && !selectDelegate)
            {
                ListaClienti1();
            }
            else if (currentView.equals("VizualizareClient") && selectAdress)
            {
                // Returns to the invoice form in the saved mode. The flag is cleared through
                // activity.clients, the instance the host holds.
                activity.invoices.Load();
                activity.invoices.selectItem = true;
                activity.invoices.AddEditInvoice(activity.clients.invoiceAddEditMode);
                activity.clients.selectAdress = false;
            }
            else if (currentView.equals("VizualizareClient") && selectDelegate)
            {
                activity.invoices.Load();
                activity.invoices.selectItem = true;
                activity.invoices.AddEditInvoice(activity.clients.invoiceAddEditMode);
                activity.clients.selectDelegate = false;
            }
            else if (currentView.equals("ListaClienti") && selectClient) {
                // Client picking for an invoice is checked before client picking for a receipt, so
                // if both flags are set the invoice branch wins.
                activity.invoices.selectItem = true;
                activity.invoices.AddEditInvoice1();
                activity.clients.selectClient = false;
            }
            else if (currentView.equals("AddEditClient"))
            {
                // Leaving the add/edit screen needs a confirmation. "DA" calls ListaClienti1, and
                // "NU" only closes the prompt.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestui Client?");
                builder.setCancelable(false);
                builder.setNegativeButton("DA",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ListaClienti1();
                    }
                });
                builder.setPositiveButton("NU",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.setIcon(android.R.drawable.ic_dialog_info);
                dialog.show();
            }
            else if (currentView.equals("ListaClienti") && selectReceiptClient) {
                // Sets the receipt module's flags before AddEditInvoice1 runs, then clears this
                // class's receipt flag.
                activity.receipts.selectItem = true;
                activity.receipts.selectClient = false;
                activity.receipts.AddEditInvoice1();
                activity.clients.selectReceiptClient = false;
            }
            else if (currentView.equals("SoldClient"))
            {
                // From the balance screen, back calls VizClient.
                VizClient();
            }
        }
    }

    /**
     * Handles only request code 111 from the contact picker. It fills tbxPhone and tbxPersContact
     * when those filter fields exist; other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //Check if activity result is from ContactChooser
        if(requestCode==111) {
            //RequestCode is for contact - bring us the contact
            if(resultCode==Activity.RESULT_OK) {
                //Get the chosen contact URI
                Uri contactData = data.getData();
                // The same picked URI is queried twice, once for the number and once for the
                // display name, each with a one-column projection.
                String[] numberProjection = {
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                };

                String[] nameProjection = {
                        ContactsContract.Contacts.DISPLAY_NAME
                };

                //Create cursor to retrieve data
                Cursor numberCursor = activity.getContentResolver().query(contactData, numberProjection, null, null, null);
                // Both cursors are moved to their first row, and the values are read from that
                // row.
                numberCursor.moveToFirst();

                Cursor contactNameCursor = activity.getContentResolver().query(contactData, nameProjection, null, null, null);
                contactNameCursor.moveToFirst();

                //Retrieve the phone number from the NUMBER column
                int column1 = numberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String number = numberCursor.getString(column1);

                //Set phone number field to contact number
                if (tbxPhone != null) {
                    tbxPhone.setText(number);
                }

                //Retrieve the contact name from the DISPLAY_NAME column
                int column2 = contactNameCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                String name = contactNameCursor.getString(column2);

                if(tbxPersContact != null)
                {
                    tbxPersContact.setText(name);
                }
            }

            // Code 0 is RESULT_CANCELED, which comes back when the picker is left without a
            // choice; this shows an error dialog.
            if(resultCode == 0) {
                //User has left the picker without selecting a contact

                new AlertDialog.Builder(activity)
                        .setMessage("Eroare! Nu s-a putut aduce contactul!")
                        .setTitle("Eroare!")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Replaces the main view with the filter form, sliding it in from the end edge. It preloads
     * the saved values when a filter is active and wires three buttons: back, reset and save.
     */
    public void FilterClientsListView() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        // The transition is begun before addView so that adding the inflated view is animated.
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        view_filter_invoices = activity.getLayoutInflater().inflate(R.layout.dialog_filterclientlist,null);
        view_filter_invoices.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(view_filter_invoices);

        ImageView imgSave = view_filter_invoices.findViewById(R.id.imgSave);
        tvTitle = view_filter_invoices.findViewById(R.id.tvTitle);
        toolbar = view_filter_invoices.findViewById(R.id.toolbar);
        ImageView imgReset = view_filter_invoices.findViewById(R.id.imgReset);
        ImageView imgBack = view_filter_invoices.findViewById(R.id.imgBack);

        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        view_filter_invoices.setBackgroundColor(Color.parseColor("#E8E8E8"));

        // Set so that OnBackPressed knows back should leave the filter screen via ListaClienti.
        currentView = "FilterList";

        tvTitle.setText("Filtrare clienti");

        tbxCif = view_filter_invoices.findViewById(R.id.tbxCif);
        tbxDenumire = view_filter_invoices.findViewById(R.id.tbxDenumire);
        tbxRegCom = view_filter_invoices.findViewById(R.id.tbxRegCom);
        tbxCodClient = view_filter_invoices.findViewById(R.id.tbxCodClient);
        tbxEmail = view_filter_invoices.findViewById(R.id.tbxEmail);
        tbxPersContact = view_filter_invoices.findViewById(R.id.tbxPersContact);
        tbxPhone = view_filter_invoices.findViewById(R.id.tbxPhone);

        // The saved strings are restored only while a filter is active, so after a reset the
        // fields open empty.
        if(filtreActive)
        {
            tbxCif.setText(Cif);
            tbxDenumire.setText(Denumire);
            tbxRegCom.setText(RegCom);
            tbxCodClient.setText(CodClient);
            tbxEmail.setText(Email);
            tbxPersContact.setText(PersContact);
            tbxPhone.setText(Phone);
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListaClienti1();
            }
        });

        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset sets the strings to "" rather than null and hides the badge before calling
                // ListaClienti1.
                filtreActive = false;

                Cif = "";
                Denumire = "";
                RegCom = "";
                CodClient = "";
                Email = "";
                PersContact = "";
                Phone = "";

                imgSerarch.setShowCounter(false);
                imgSerarch.setBadgeValue(0);

                ListaClienti1();
            }
        });

        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving stores the raw field texts, including empty ones; empty strings only
                // lower the badge count.
                filtreActive = true;

                Cif = tbxCif.getText().toString();
                Denumire = tbxDenumire.getText().toString();
                RegCom = tbxRegCom.getText().toString();
                CodClient = tbxCodClient.getText().toString();
                Email = tbxEmail.getText().toString();
                PersContact = tbxPersContact.getText().toString();
                Phone = tbxPhone.getText().toString();

                // Counts non-empty fields. For example, Cif "RO1" plus Email "a@b" with the rest
                // empty gives 2, so the badge shows 2. Setting 1 for Cif matches an increment,
                // since the count starts at 0.
                int filtre = 0;

                if(!"".equals(Cif))
                    filtre = 1;

                if(!"".equals(Denumire))
                    filtre++;

                if(!"".equals(RegCom))
                    filtre++;

                if(!"".equals(CodClient))
                    filtre++;

                if(!"".equals(Email))
                    filtre++;

                if(!"".equals(PersContact))
                    filtre++;

                if(!"".equals(Phone))
                    filtre++;

                // With no non-empty field the badge is hidden, but filtreActive stays true.
                if(filtre == 0)
                    imgSerarch.setShowCounter(false);
                else
                {
                    imgSerarch.setShowCounter(true);
                    imgSerarch.setBadgeValue(filtre);
                }

                ListaClienti1();
            }
        });
    }
}
