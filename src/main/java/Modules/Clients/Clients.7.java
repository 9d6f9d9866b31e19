/*
 * Shows and edits a client's delegates and addresses through dialogs built on a BaseActivity1.
 * VizDelegat and VizAdresa open detail dialogs for selectedDelegate or selectedAdress and store
 * their TextViews in fields. Their edit icons open EditDelegate or EditAdress. The Save handlers
 * there update the matching entry in delegatesList1 or adressesList1, rebuild the RecyclerView
 * adapter and rewrite those same TextViews, so the view dialog must already be open. An address is
 * kept as one text of the form "street, number", which the view and edit dialogs split on ", ".
 * When currentView equals "VizualizareClient" the edit and delete icons do nothing, so the dialogs
 * are read-only.
 */
package Modules.Clients;
import Adapters.AdressesAdapter;
import Adapters.DelegatesAdapter;

import PrivaRa.Adress2;
import PrivaRa.Delegate2;

import Utils.Utils_2;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;

/**
 * There is no constructor logic here. activity, utils, the two lists, the two RecyclerViews and
 * currentView are package fields that must be set before any dialog method runs, because every
 * method builds its dialogs on activity.
 */
public class Clients {
    String Phone;
    RecyclerView delegates;
    /**
     * The delegate shown and edited by the dialogs. EditDelegate reads it without a null check, so
     * it must be set before EditDelegate or the link handlers run.
     */
    public Delegate2 selectedDelegate = null;
    /**
     * The address shown and edited by the dialogs. EditAdress reads it without a null check, so it
     * must be set before EditAdress or the address link runs.
     */
    public Adress2 selectedAdress = null;
    RecyclerView lstAdresses;
    /**
     * Street and number last read by the EditAdress Save handler. Each becomes "-" when its field
     * is blank.
     */
    String street1, number1;
    BaseActivity1 activity;
    /**
     * Used only for the integer check on the number field in EditAdress.
     */
    Utils_2 utils;
    /**
     * The edit inputs are stored on the instance, so the current edit dialog's fields stay
     * reachable outside the method that created them.
     */
    EditText edtStreet,tbxDelegateFirstName,tbxDelegateLastName,tbxDelegateMobilePhone,tbxDelegateHomePhone,edtJudet,edtLocality,edtAdress;
    /**
     * Backing list for the delegates RecyclerView. The EditDelegate Save handler updates entries
     * in place and hands the same list to a new adapter.
     */
    ArrayList<Delegate2> delegatesList1;
    ArrayList<Adress2> adressesList1;

    /**
     * Opens an edit dialog prefilled from selectedDelegate. Save turns every blank field into "-"
     * and writes the values into the matching list entry. It then rebuilds the delegates list and
     * refreshes the labels of the VizDelegat dialog, which stays open underneath.
     */
    public void EditDelegate(){
        Button btnImport;
        Button btnSave,btnCancel;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_adddelegate);
        dialog.setTitle("Modifica Delegat");
        // The dialog takes the full width, while its height follows the content.
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);
        tbxDelegateFirstName = dialog.findViewById(R.id.tbxDelegateFirstName);
        tbxDelegateLastName = dialog.findViewById(R.id.tbxDelegateLastName);
        EditText tbxDelegateCnp = dialog.findViewById(R.id.tbxDelegateCnp);
        EditText tbxDelegateEmail = dialog.findViewById(R.id.tbxDelegateEmail);
        tbxDelegateHomePhone = dialog.findViewById(R.id.tbxDelegateHomePhone);
        tbxDelegateMobilePhone = dialog.findViewById(R.id.tbxDelegateMobilePhone);
        EditText tbxDelegateTransport = dialog.findViewById(R.id.tbxDelegateTransport);
        EditText tbxDelegateNrTransport = dialog.findViewById(R.id.tbxDelegateNrTransport);
        btnSave = dialog.findViewById(R.id.btnSaveDelegate);
        btnCancel = dialog.findViewById(R.id.btnCancelDelegate);
        btnImport = dialog.findViewById(R.id.btnImportContact);
        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the system picker over phone-number contacts. Request code 111 is
                // delivered to the activity's onActivityResult, so any handling of the chosen
                // contact happens there and not in this class.
                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                activity.startActivityForResult(i,111);
            }
        });
        tbxDelegateFirstName.setText(selectedDelegate.getFirstName());
        tbxDelegateLastName.setText(selectedDelegate.getLastName());
        tbxDelegateCnp.setText(selectedDelegate.getCiCnp());
        tbxDelegateEmail.setText(selectedDelegate.getEmail());
        tbxDelegateHomePhone.setText(selectedDelegate.getHomePhone());
        tbxDelegateMobilePhone.setText(selectedDelegate.getMobilePhone());
        tbxDelegateTransport.setText(selectedDelegate.getTransport());
        tbxDelegateNrTransport.setText(selectedDelegate.getNrTransport());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank inputs are stored as "-" instead of empty strings. Example: clearing the
                // email field saves "-", which later fails the email pattern in VizDelegat and
                // shows the "Email invalid!!" dialog instead of opening a mail app.
                String fName = "",lName="",cnp="",transport="",nrTransport="",email="",homePhone="",mobilePhone="";
                if(!tbxDelegateFirstName.getText().toString().isEmpty()){
                    fName = tbxDelegateFirstName.getText().toString();
                }else{
                    fName = "-";
                }
                if(!tbxDelegateLastName.getText().toString().isEmpty()){
                    lName = tbxDelegateLastName.getText().toString();
                }else{
                    lName = "-";
                }
                if(!tbxDelegateCnp.getText().toString().isEmpty()){
                    cnp = tbxDelegateCnp.getText().toString();
                }else{
                    cnp = "-";
                }
                if(!tbxDelegateTransport.getText().toString().isEmpty()){
                    transport = tbxDelegateTransport.getText().toString();
                }else{
                    transport = "-";
                }
                if(!tbxDelegateNrTransport.getText().toString().isEmpty()){
                    nrTransport = tbxDelegateNrTransport.getText().toString();
                }else{
                    nrTransport = "-";
                }
                if(!tbxDelegateEmail.getText().toString().isEmpty()){
                    email = tbxDelegateEmail.getText().toString();
                }else{
                    email = "-";
                }
                if(!tbxDelegateHomePhone.getText().toString().isEmpty()){
                    homePhone = tbxDelegateHomePhone.getText().toString();
                }else{
                    homePhone = "-";
                }
                if(!tbxDelegateMobilePhone.getText().toString().isEmpty()){
                    mobilePhone = tbxDelegateMobilePhone.getText().toString();
                }else{
                    mobilePhone = "-";
                }
                // indexOf uses Delegate2 equality to find the entry matching selectedDelegate. If
                // none matches, no entry changes, but the list and labels are still refreshed.
                // Each setter repeats the lookup, so all eight values land on the same first
                // matching entry.
                if(delegatesList1.indexOf(selectedDelegate) > -1) {
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setFirstName(fName);
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setLastName(lName);
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setCiCnp(cnp);
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setTransport(transport);
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setNrTransport(nrTransport);
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setEmail(email);
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setHomePhone(homePhone);
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setMobilePhone(mobilePhone);
                }
                // A new adapter over the whole list replaces the old one so the edited row is
                // redrawn. The layout manager, animator and divider are applied again on every
                // save.
                DelegatesAdapter mAdapter = new DelegatesAdapter(delegatesList1,activity);
                delegates.setHasFixedSize(true);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
                delegates.setLayoutManager(mLayoutManager);
                delegates.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
                delegates.setItemAnimator(new DefaultItemAnimator());
                delegates.setNestedScrollingEnabled(true);
                delegates.setAdapter(mAdapter);
                // Rewrites the view dialog's labels from selectedDelegate. These label fields are
                // assigned only in VizDelegat, so VizDelegat must have run before this handler.
                tvDelegateFirstName.setText(selectedDelegate.getFirstName());
                tvDelegateLastName.setText(selectedDelegate.getLastName());
                tvDelegateCnp.setText(selectedDelegate.getCiCnp());
                tvDelegateEmail.setText(selectedDelegate.getEmail());
                tvDelegateHomePhone.setText(selectedDelegate.getHomePhone());
                tvDelegateMobilePhone.setText(selectedDelegate.getMobilePhone());
                tvDelegateTransport.setText(selectedDelegate.getTransport());
                tvDelegateNrTransport.setText(selectedDelegate.getNrTransport());
                dialog.dismiss();
                // The confirmation is anchored to the activity's mainView, so it shows over the
                // activity after this dialog closes.
                Snackbar.make(activity.findViewById(R.id.mainView), "Delegat modificat cu succes!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        dialog.show();

    }

    /**
     * Mode string checked by the view dialogs. When it equals "VizualizareClient", the edit and
     * delete icons take no action.
     */
    String currentView;
    /**
     * Opens a detail dialog for selectedDelegate. The dialog has edit and delete icons and
     * tappable links that open email, dial or SMS apps with the delegate's stored contact values.
     */
    public void VizDelegat(){
        ImageView edit,delete;
        Button btnClose;
        Dialog dialog1 = new Dialog(activity);
        dialog1.setContentView(R.layout.dialog_vizdelegat);
        dialog1.setTitle("Delegat");
        dialog1.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);
        tvDelegateFirstName = dialog1.findViewById(R.id.tvDelegateFirstName);
        tvDelegateLastName = dialog1.findViewById(R.id.tvDelegateLastName);
        tvDelegateCnp = dialog1.findViewById(R.id.tvDelegateCnp);
        tvDelegateEmail = dialog1.findViewById(R.id.tvDelegateEmail);
        tvDelegateHomePhone = dialog1.findViewById(R.id.tvDelegateHomePhone);
        tvDelegateMobilePhone = dialog1.findViewById(R.id.tvDelegateMobilePhone);
        tvDelegateTransport = dialog1.findViewById(R.id.tvDelegateTransport);
        tvDelegateNrTransport = dialog1.findViewById(R.id.tvDelegateNrTransport);
        tvEmailLink = dialog1.findViewById(R.id.tvEmailLink);
        tvHomePhoneLink = dialog1.findViewById(R.id.tvHomePhoneLink);
        tvMobilePhoneLink = dialog1.findViewById(R.id.tvMobilePhoneLink);
        edit = dialog1.findViewById(R.id.imgEdit);
        delete = dialog1.findViewById(R.id.imgDelete);
        btnClose = dialog1.findViewById(R.id.btnClose);
        // With no selected delegate, the labels keep the text from the layout.
        if(selectedDelegate != null){
            tvDelegateFirstName.setText(selectedDelegate.getFirstName());
            tvDelegateLastName.setText(selectedDelegate.getLastName());
            tvDelegateCnp.setText(selectedDelegate.getCiCnp());
            tvDelegateEmail.setText(selectedDelegate.getEmail());
            tvDelegateHomePhone.setText(selectedDelegate.getHomePhone());
            tvDelegateMobilePhone.setText(selectedDelegate.getMobilePhone());
            tvDelegateTransport.setText(selectedDelegate.getTransport());
            tvDelegateNrTransport.setText(selectedDelegate.getNrTransport());
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        // Edit leaves this dialog open, so the Save handler in EditDelegate can update its labels.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!currentView.equals("VizualizareClient")) {
                    EditDelegate();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete closes this dialog first, in any mode, and runs DeleteDelegate only
                // outside the read-only mode.
                dialog1.dismiss();
                if(!currentView.equals("VizualizareClient")) {
                    DeleteDelegate();
                }
            }
        });
        tvEmailLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is matched against Android's email pattern before a mailto intent is
                // built. ACTION_SENDTO with a mailto URI targets email apps, and the subject is
                // preset to "Factura".
                String clientEmail = selectedDelegate.getEmail();
                if (android.util.Patterns.EMAIL_ADDRESS.matcher(clientEmail).matches()) {
                    try {
                        Uri emailUri = Uri.parse("mailto:" + clientEmail);
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, emailUri);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Factura");
                        activity.startActivity(sendIntent);
                    } catch (Exception e) {

                    }
                } else {

                    // The error dialog can't be cancelled by tapping outside it; only Ok closes
                    // it.
                    new AlertDialog.Builder(activity).setMessage("Email invalid!!").setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }

                                    }).show();
                }
            }
        });
        tvHomePhoneLink.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // A home number that matches Android's phone pattern gets a choice dialog. The
                // negative button opens the dialer with the number filled in (ACTION_DIAL does not
                // place the call), and the positive button opens an SMS composer through an sms
                // URI.
                String clientPhone = selectedDelegate.getHomePhone();
                if (android.util.Patterns.PHONE.matcher(clientPhone).matches()) {
                    try {
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setButton(Dialog.BUTTON_NEGATIVE, "Telefon",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                        Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", clientPhone, null));
                                        activity.startActivity(call);
                                    }
                                });
                        alertDialog.setButton(Dialog.BUTTON_POSITIVE, "SMS",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent sms = new Intent(Intent.ACTION_VIEW, Uri.fromParts( "sms", clientPhone, null));
                                        activity.startActivity(sms);
                                    }
                                });
                        alertDialog.show();
                    } catch (Exception e) {
                    }
                } else {

                    new AlertDialog.Builder(activity).setMessage("Telefon invalid!!").setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }

                                    }).show();
                }
            }
        });
        // Same flow as the home phone link, using the mobile number instead.
        tvMobilePhoneLink.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                String clientPhone = selectedDelegate.getMobilePhone();
                if (android.util.Patterns.PHONE.matcher(clientPhone).matches()) {
                    try {
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setButton(Dialog.BUTTON_NEGATIVE, "Telefon",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                        Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", clientPhone, null));
                                        activity.startActivity(call);
                                    }
                                });
                        alertDialog.setButton(Dialog.BUTTON_POSITIVE, "SMS",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent sms = new Intent(Intent.ACTION_VIEW, Uri.fromParts( "sms", clientPhone, null));
                                        activity.startActivity(sms);
                                    }
                                });
                        alertDialog.show();
                    } catch (Exception e) {
                    }
                } else {

                    new AlertDialog.Builder(activity).setMessage("Telefon invalid!!").setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }

                                    }).show();
                }
            }
        });
        dialog1.show();
    }
    /**
     * Opens a detail dialog for selectedAdress. It shows street, number, locality and judet, with
     * edit and delete icons and a link that clears the activity's main view.
     */
    public void VizAdresa(){
        final ImageView edit, delete;
        final Button btnClose;
        Dialog dialog1 = new Dialog(activity);
        dialog1.setContentView(R.layout.dialog_vizadresa);
        dialog1.setTitle("Adresa");
        // The dialog takes the full width, while its height follows the content.
        dialog1.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        tvStreet = dialog1.findViewById(R.id.tvStreet);
        tvNumber = dialog1.findViewById(R.id.tvNumber);
        tvLocality = dialog1.findViewById(R.id.tvLocality);
        tvJudet = dialog1.findViewById(R.id.tvJudet);
        tvAdressLink = dialog1.findViewById(R.id.tvAdressLink);
        edit = dialog1.findViewById(R.id.imgEdit);
        delete = dialog1.findViewById(R.id.imgDelete);
        btnClose = dialog1.findViewById(R.id.btnClose);
        if(selectedAdress != null){
            // The stored text has the form "street, number", as written by EditAdress. For "Main,
            // 12", the street label gets "Main" and the number label gets "12".
            String[] adresa = selectedAdress.getAdressText().split(", ");
            tvStreet.setText(adresa[0]);
            tvNumber.setText(adresa[1]);
            tvLocality.setText(selectedAdress.getLocality());
            tvJudet.setText(selectedAdress.getJudet());
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        // Same read-only rule as in VizDelegat. Edit keeps this dialog open so EditAdress can
        // refresh its labels.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!currentView.equals("VizualizareClient")){
                    EditAdress();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete closes the dialog before the mode check, so it closes even in read-only
                // mode.
                dialog1.dismiss();
                if(!currentView.equals("VizualizareClient")){
                    DeleteAdress();
                }
            }
        });
        tvAdressLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, empties the activity's mainView and starts a slide transition
                // from the start edge. The transition animates the changes made to mainView in the
                // next frame.
                dialog1.dismiss();
                String clientAdress = selectedAdress.getAdressText() + ", " + selectedAdress.getLocality() + ", " + selectedAdress.getJudet();
                activity.mainView.removeAllViews();
                Slide slide = new Slide();
                slide.setSlideEdge(Gravity.START);
                TransitionManager.beginDelayedTransition(activity.mainView, slide);
            }
        });
        dialog1.show();

    }

    Dialog dialog;
    /**
     * Labels of the open view dialogs. They are assigned by VizDelegat and VizAdresa and rewritten
     * by the Save handlers of EditDelegate and EditAdress.
     */
    TextView tvAdressLink,tvEmailLink,tvDelegateFirstName,tvDelegateLastName,tvDelegateCnp,tvDelegateEmail,tvDelegateHomePhone,
            tvDelegateMobilePhone,tvDelegateTransport,tvDelegateNrTransport,tvStreet,tvNumber,tvLocality,
            tvJudet,tvHomePhoneLink,tvMobilePhoneLink;
    /**
     * Opens an edit dialog for selectedAdress, with street and number in separate fields. Save
     * joins them back into "street, number", updates the matching list entry, rebuilds the address
     * list and refreshes the VizAdresa labels.
     */
    public void EditAdress(){
        Button btnSave,btnCancel;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_addadress);
        dialog.setTitle("Adresa");
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);
        edtAdress = dialog.findViewById(R.id.edtAdress);
        edtStreet = dialog.findViewById(R.id.edtStreet);
        edtLocality = dialog.findViewById(R.id.edtLocality);
        edtJudet = dialog.findViewById(R.id.edtJudet);
        btnSave = dialog.findViewById(R.id.btnSaveAdress);
        btnCancel = dialog.findViewById(R.id.btnCancelAdress);
        // Whenever the number field's text is not an integer according to utils.isInt, this sets
        // an error on the field and moves focus to it. The watcher is attached before the prefill
        // below, so it already fires when setText loads the stored number.
        edtAdress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!utils.isInt(s.toString())) {
                    edtAdress.setError("Numarul trebuie sa fie numar intreg!");
                    edtAdress.requestFocus();

                }
            }

        });
        // Splits the stored "street, number" text back into its two parts. edtAdress receives the
        // number part and edtStreet the street.
        if(!TextUtils.isEmpty(selectedAdress.getAdressText())){
            String[] adresa = selectedAdress.getAdressText().split(", ");
            edtAdress.setText(adresa[1]);
            edtStreet.setText(adresa[0]);
        }
        edtLocality.setText(selectedAdress.getLocality());
        edtJudet.setText(selectedAdress.getJudet());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank street or number becomes "-", so the joined text keeps the "street,
                // number" shape. Example: a blank street with number 7 saves "-, 7", which
                // VizAdresa shows as "-" and "7".
                street1 = edtStreet.getText().toString();
                number1 = edtAdress.getText().toString();
                if (TextUtils.isEmpty(street1))
                    street1 = "-";
                if (TextUtils.isEmpty(number1))
                    number1 = "-";
                // Locality and judet also default to "-" when left blank.
                String locality = "-";
                String judet = "-";
                if(!edtLocality.getText().toString().isEmpty()){
                    locality = edtLocality.getText().toString();
                }
                if(!edtJudet.getText().toString().isEmpty()){
                    judet = edtJudet.getText().toString();
                }
                // Updates the list entry equal to selectedAdress. Each setter repeats the indexOf
                // lookup. If no entry matches, nothing is written, but the list and labels are
                // still refreshed.
                if(adressesList1.indexOf(selectedAdress) > - 1) {
                    adressesList1.get(adressesList1.indexOf(selectedAdress)).setAdressText(street1 + ", " + number1);
                    adressesList1.get(adressesList1.indexOf(selectedAdress)).setLocality(locality);
                    adressesList1.get(adressesList1.indexOf(selectedAdress)).setJudet(judet);
                }
                // A new adapter over the whole list replaces the old one. The layout setup is
                // applied again on every save, as in EditDelegate.
                AdressesAdapter mAdapter = new AdressesAdapter(adressesList1,activity);
                lstAdresses.setHasFixedSize(true);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
                lstAdresses.setLayoutManager(mLayoutManager);
                lstAdresses.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
                lstAdresses.setItemAnimator(new DefaultItemAnimator());
                lstAdresses.setNestedScrollingEnabled(true);
                lstAdresses.setAdapter(mAdapter);
                // Splits the text from selectedAdress again to refresh the VizAdresa labels. Those
                // labels are assigned only in VizAdresa, so that dialog must have been opened
                // first.
                String[] adresa = selectedAdress.getAdressText().split(", ");
                tvStreet.setText(adresa[0]);
                tvNumber.setText(adresa[1]);
                tvLocality.setText(selectedAdress.getLocality());
                tvJudet.setText(selectedAdress.getJudet());
                dialog.dismiss();
                // The confirmation is anchored to the activity's mainView, so it shows after this
                // dialog closes.
                Snackbar.make(activity.findViewById(R.id.mainView), "Adresa modificata cu succes!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        dialog.show();




    }

}
