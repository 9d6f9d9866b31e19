package Modules.Receipts;
import Adapters.CustomPagerAdapter;
import Adapters.Series2Adapter;

import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;
import PrivaRa.Client;
import PrivaRa.Firm;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptInvoice2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;

import Utils.Utils_2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;

/**
 * Receipt screens: wires up the listeners of the add/edit receipt form,
 * and saves or cancels the receipt.
 */
public class Receipts {

    BaseActivity1 activity;

    Utils_2 utils;
    RealmDatabaseHandler db1;
    OkHttpHandler okHttpHandler;
    SendReciveData2 data1;
    CustomPagerAdapter adapter;

    public String selectedClientName, selectedClientGuid;

    View addInvoice_View;
    public Firm selectedFirm;
    Series2 selectedSeries;
    public Receipt2 selectedInvoice = null;
    public Client selectedClient = null;
    public boolean selectClient = false;

    TextView tvReceiptDate, tvClient, tvFirm, tvSeries;
    EditText tbxNumber, tbxReceiptValue, tbxReprezentand;
    ImageView imgCancel, imgSave;
    Spinner cbxDocSeries, cbxDocument;
    int invoiceNumber;
    Date invoiceDate;
    String receiptGuid;

    public ArrayList<ReceiptInvoice2> receiptInvoicesList;

    int year = 0, month = 0, day = 0;
    String mode = "";
    Dialog dialog, dialog6;

    public void AddEditInvoice1() {

        // Replaces the whole main view with the receipt form.
        activity.mainView.removeAllViews();
        activity.mainView.addView(addInvoice_View);

        // Prefills the client from a preselected Client. When there is none, selectedClientName
        // and selectedClientGuid keep whatever they held before.
        if (selectedClient != null) {
            tvClient.setText(selectedClient.getDenumire());
            selectedClientName = selectedClient.getDenumire();
            selectedClientGuid = selectedClient.getGuid();
        }

        tvClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current mode is handed to the client picker so it can return to this form in
                // the same add or edit state.
                selectClient = true;
                activity.clients.selectReceiptClient = true;
                activity.clients.receiptAddEditMode = mode;
                activity.clients.Load();
            }
        });
        tvFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode is passed on the same way to the firm picker.
                activity.firms.selectReceiptFirm = true;
                activity.firms.invoiceAddEditMode = mode;
                activity.firms.Load();
            }
        });

        tbxNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // invoiceNumber changes only on valid integer text. Invalid input shows an error
                // and leaves the previous number in place.
                if (utils.isInt(tbxNumber.getText().toString())) {
                    invoiceNumber = Integer.parseInt(tbxNumber.getText().toString());
                } else {
                    tbxNumber.setError("Numarul Documentului trebuie sa fie numar intreg!");
                    tbxNumber.requestFocus();
                }
            }


        });

        tbxReceiptValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        cbxDocument.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (cbxDocument.getSelectedItem() != null) {
                    // The document type drives numbering only when adding a document. In Edit
                    // mode, the number and series of the existing document are left unchanged.
                    if (mode.equals("Add")) {


                        if ((cbxDocument.getSelectedItem().toString()).equals("Chitanta")) {

                            // A Chitanta takes its number from the selected series' current
                            // number, so manual entry is turned off. Other document types are
                            // numbered by hand.
                            tbxNumber.setEnabled(false);

                            if (selectedSeries != null) {
                                invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                                tvSeries.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + invoiceNumber);
                            } else tvSeries.setText("Apasa aici pentru a selecta seria si numarul Documentului!");

                            tbxNumber.setText("" + invoiceNumber);

                        } else {

                            tvSeries.setText("Document fara Serie, doar cu Numar.");

                            tbxNumber.setEnabled(true);
                        }


                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvReceiptDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All three being zero means the picker has not been opened yet. A real date
                // always has a day of at least 1. On the first open the picker starts at the
                // stored invoiceDate if there is one, otherwise at today. Later opens reuse the
                // last picked date.
                if (day == 0 && month == 0 && year == 0) {
                    final Calendar c = Calendar.getInstance();
                    if (invoiceDate != null) {
                        c.setTime(invoiceDate);

                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH);
                        day = c.get(Calendar.DAY_OF_MONTH);
                    } else {
                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH);
                        day = c.get(Calendar.DAY_OF_MONTH);

                    }
                }
                DatePickerDialog.OnDateSetListener picker = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        Receipts.this.year = year;
                        month = monthOfYear;
                        day = dayOfMonth;
                        SimpleDateFormat dateFormate = new SimpleDateFormat("dd-MM-yyyy");
                        // Calendar months are 0-based. Picking 5 March 2024 gives monthOfYear 2,
                        // and the date is shown as "05-03-2024".
                        invoiceDate = (new GregorianCalendar(Receipts.this.year, month, day)).getTime();
                        tvReceiptDate.setText(dateFormate.format(invoiceDate));

                    }
                };
                DatePickerDialog pickerDialog = new DatePickerDialog(activity,picker, year, month, day);
                pickerDialog.show();

            }
        });

        tvSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mode.equals("Add")) {
                    // Series selection applies only to a Chitanta being added. getSelectedItem
                    // must be non-null here.
                    if ((cbxDocument.getSelectedItem().toString()).equals("Chitanta")) {
                        dialog6 = new Dialog(activity);
                        dialog6.setTitle("Selectare Serie Document");
                        dialog6.setContentView(R.layout.dialogaddseries);
                        dialog6.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        final TextView btnSaveSeries = (TextView) dialog6.findViewById(R.id.btnSaveSeries);
                        final TextView btnCancelSeries = (TextView) dialog6.findViewById(R.id.btnCancelSeries);
                        final Button btnAddDocSeries = (Button) dialog6.findViewById(R.id.btnAddDocSeries);
                        cbxDocSeries = (Spinner) dialog6.findViewById(R.id.cbxDocSeries);

                        btnCancelSeries.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                dialog6.dismiss();
                            }
                        });
                        btnSaveSeries.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {

                                // Takes whatever series the spinner shows. Until the series list
                                // has loaded, the spinner may hold no item.
                                selectedSeries = (Series2) cbxDocSeries.getSelectedItem();
                                dialog6.dismiss();

                                // The number is copied from the series' current number, which
                                // keeps the number field in line with the series label.
                                invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                                tvSeries.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + selectedSeries.getSeriesCurrentNumber());
                                tbxNumber.setText("" + invoiceNumber);

                            }
                        });

                        try {
                            String cumparatorGuid;

                            // The buyer guid comes from the login store, with "-" used when it is
                            // missing. Every series request is scoped by it.
                            SharedPreferences settings = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                            cumparatorGuid = settings.getString("CumparatorGuid", "-");

                            SendReciveData2 data = new SendReciveData2();
                            data.setCumparatorGuid(cumparatorGuid);
                            data.setDocumentName("Chitanta");
                            activity.loadingDialog.show();
                            okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", data);
                            okHttpHandler.setListener((SendReciveData2 data1) -> {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();
                                        if (data1 != null) {
                                            if (data1.getSeriesList() != null) {

                                                Series2Adapter seriesAdapter = new Series2Adapter(activity, R.id.tvCol1, data1.getSeriesList());
                                                cbxDocSeries.setAdapter(seriesAdapter);
                                                cbxDocSeries.setSelection(utils.getSeries2Index(cbxDocSeries, selectedSeries));


                                            }
                                        }
                                    }
                                });
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        btnAddDocSeries.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog = new Dialog(activity);
                                dialog.setTitle("Adaugare Serie Document");
                                dialog.setContentView(R.layout.dialogadddocseries1);
                                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                final TextView btnSaveDocSeries = (TextView) dialog.findViewById(R.id.btnSaveDocSeries);
                                final TextView btnCancelDocSeries = (TextView) dialog.findViewById(R.id.btnCancelDocSeries);
                                final EditText tbxSeriesName = (EditText) dialog.findViewById(R.id.tbxSeriesName);
                                final EditText tbxSeriesfirstNumber = (EditText) dialog.findViewById(R.id.tbxSeriesfirstNumber);
                                tbxSeriesfirstNumber.setText("1");
                                btnSaveDocSeries.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (tbxSeriesName.getText().toString().isEmpty()) {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                                            alertDialogBuilder.setMessage("Introduceti numele seriei!").setTitle("Eroare!").setCancelable(false)
                                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            alertDialogBuilder.show();
                                        } else {

                                            // parseInt throws if the first-number field is empty
                                            // or not an integer. The field is prefilled with "1".
                                            int seriesFirstNumberInt = Integer.parseInt(tbxSeriesfirstNumber.getText().toString());
                                            activity.loadingDialog.show();
                                            String cumparatorGuid;
                                            SharedPreferences settings = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                                            cumparatorGuid = settings.getString("CumparatorGuid", "-");

                                            Series2 newSeries = new Series2();
                                            newSeries.setDocumentName("Chitanta");
                                            newSeries.setSeriesName(tbxSeriesName.getText().toString());
                                            newSeries.setSeriesFirstNumber(seriesFirstNumberInt);
                                            // A new series starts with its current number equal to
                                            // its first number, and is marked as not yet used.
                                            newSeries.setSeriesCurrentNumber(seriesFirstNumberInt);
                                            newSeries.setSerieUtilizata(false);
                                            newSeries.setCumparatorGuid(cumparatorGuid);
                                            newSeries.setAddingModifyingDate(new Date());
                                            // The guid is generated on the client, so the series
                                            // has its identity before the server answers.
                                            newSeries.setGuid(UUID.randomUUID().toString());
                                            try {
                                                SendReciveData2 data = new SendReciveData2();
                                                data.setSeries2(newSeries);
                                                okHttpHandler.OkHttpCall("api/sync/AddEditSeries", data);

                                                // The add-series reply is handled in a nested chain.
                                                // Once the server returns a message, the add dialog
                                                // closes and the series list is requested again, so
                                                // the new series shows up in the spinner that is
                                                // still open.
                                                okHttpHandler.setListener((SendReciveData2 response) -> {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.loadingDialog.dismiss();
                                                            if (response != null) {
                                                                if (response.getResponseMessage() != null) {
                                                                    dialog.dismiss();
                                                                    Toast.makeText(activity, response.getResponseMessage(), Toast.LENGTH_LONG).show();

                                                                    // Reload the series list so the new series can be selected
                                                                    try {
                                                                        activity.loadingDialog.show();
                                                                        String cumparatorGuid;

                                                                        SharedPreferences settings = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                                                                        cumparatorGuid = settings.getString("CumparatorGuid", "-");

                                                                        SendReciveData2 data1 = new SendReciveData2();
                                                                        data1.setCumparatorGuid(cumparatorGuid);
                                                                        data1.setDocumentName("Chitanta");
                                                                        okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", data1);
                                                                        // Refills the series spinner from the fresh list.
                                                                        // The selection is restored to selectedSeries
                                                                        // through utils.getSeries2Index, so the user's
                                                                        // earlier choice stays highlighted when it is still
                                                                        // in the list.
                                                                        okHttpHandler.setListener((SendReciveData2 seriesResponse) -> {
                                                                            activity.runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    activity.loadingDialog.dismiss();
                                                                                    if (seriesResponse != null) {
                                                                                        if (seriesResponse.getSeriesList() != null) {

                                                                                            Series2Adapter seriesAdapter = new Series2Adapter(activity, R.id.tvCol1, seriesResponse.getSeriesList());
                                                                                            cbxDocSeries.setAdapter(seriesAdapter);
                                                                                            cbxDocSeries.setSelection(utils.getSeries2Index(cbxDocSeries, selectedSeries));


                                                                                        }
                                                                                    }
                                                                                }
                                                                            });
                                                                        });

                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }
                                                            }
                                                        }
                                                    });
                                                });

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }


                                    }
                                });

                                btnCancelDocSeries.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();

                            }
                        });


                        dialog6.show();
                    }
                }
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestui Document?");
                builder.setCancelable(false);
                // "DA" (yes) is on the negative button and "NU" (no) on the positive one.
                // Confirming leaves the form for the screen that matches the mode: the
                // receipts/payments list for Add, the other list for AddIncasare, and the document
                // view for Edit.
                builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mode.equals("Add")) {

                            ListaIncasariPlati1();
                        }
                        if (mode.equals("AddIncasare")) {

                            ListaIncasariPlati();
                        }
                        if (mode.equals("Edit")) {

                            VizFactura();
                        }
                    }


                });
                builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                alert.setIcon(android.R.drawable.ic_dialog_info);
                alert.show();

            }
        });

        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                float selectedInvoicesValue = 0;

                for (ReceiptInvoice2 i : receiptInvoicesList) {
                    selectedInvoicesValue = selectedInvoicesValue + i.getValue();
                }

                // Float.parseFloat throws on empty or non-numeric text, so the value field must
                // hold a number before save is tapped.
                float receiptValue = Float.parseFloat(tbxReceiptValue.getText().toString());

                // A total of zero means no invoice amounts are allocated, and then any receipt
                // value is accepted. Otherwise the two must match exactly as floats. For example,
                // allocations of 100.5 and 49.5 sum to 150, so the value field must also read 150.
                // An empty receiptInvoicesList gives 0 and skips this check.
                if (selectedInvoicesValue != 0 && selectedInvoicesValue != receiptValue) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setMessage("Valoarea incasarii trebuie sa fie egala cu suma valorilor repartizate ale facturilor incasarii! Stergeti toate facturile de pe incasare daca vrei sa modificati valoarea incasarii!")
                            .setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialogBuilder.show();
                } else if (selectedClientGuid.equals("-")){

                    tvClient.setText("Selectati un Client!");
                    tvClient.setTextColor(Color.RED);
                    tvClient.getParent().requestChildFocus(tvClient, tvClient);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setMessage("Selectati Clientul!").setTitle("Eroare!").setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialogBuilder.show();


                } else if (selectedSeries == null && (cbxDocument.getSelectedItem().toString()).equals("Chitanta")) {

                    tvSeries.setText("Selectati Seria!");
                    tvSeries.setTextColor(Color.RED);
                    tvSeries.getParent().requestChildFocus(tvSeries, tvSeries);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setMessage("Selectati Seria!").setTitle("Eroare!").setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialogBuilder.show();

                } else {


                    // Obtine propriile elemente din UI
                    String docType = (String) cbxDocument.getSelectedItem();

                    if (mode.equals("Add") || mode.equals("AddIncasare")) {

                        // receiptGuid becomes both the key for the action log and the guid of the
                        // saved receipt, so both records point at the same document.
                        String guid = receiptGuid;
                        String docByName = "";

                        // Clears the series for documents other than a receipt, so the log text
                        // and newReceipt below carry no series for them.
                        if (!docType.equals("Chitanta")) selectedSeries = null;

                        // The series name is read only on the Chitanta branch. That branch is
                        // reached only after the check above has ensured selectedSeries is set.
                        if (docType.equals("Chitanta"))
                            docByName = "Emis " + docType + " " + selectedSeries.getSeriesName() + " " + invoiceNumber;
                        else
                            docByName = "Emis " + docType + " " + invoiceNumber;

                        // Three kinds of action are logged, in this order: an "Emis" entry for the
                        // receipt, one "Invoice" entry per allocated invoice with its amount, and
                        // then a receipt summary with the total value. All receipt entries use the
                        // same guid.
                        db1.AddAction("Receipt", docByName, guid);

                        for (ReceiptInvoice2 i : receiptInvoicesList) {

                            if (docType.equals("Chitanta")) {

                                docByName = tbxReprezentand.getText().toString() + " de " + utils.formatNumber(String.valueOf(i.getValue())) +
                                        " Lei prin " + docType + " " + selectedSeries.getSeriesName() + " " + invoiceNumber;
                            } else {

                                docByName = tbxReprezentand.getText().toString() + " de " + utils.formatNumber(String.valueOf(i.getValue())) +
                                        " Lei prin " + docType + " " + invoiceNumber;
                            }

                            db1.AddAction("Invoice", docByName, i.getInvoiceGuid());

                        }

                        if (docType.equals("Chitanta")) {

                            docByName = tbxReprezentand.getText().toString() + " in valoare de " + utils.formatNumber(String.valueOf(tbxReceiptValue.getText().toString())) +
                                    " prin " + docType + " " + selectedSeries.getSeriesName() + " " + invoiceNumber;
                        } else {

                            docByName = tbxReprezentand.getText().toString() + " in valoare de " + utils.formatNumber(String.valueOf(tbxReceiptValue.getText().toString())) +
                                    " prin " + docType + " " + invoiceNumber;
                        }

                        db1.AddAction("Receipt", docByName, guid);

                        String cumparatorGuid;
                        SharedPreferences settings = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                        cumparatorGuid = settings.getString("CumparatorGuid", "-");

                        Receipt2 newReceipt = new Receipt2();

                        // Every document saved from this form is recorded as an incoming payment
                        // ("Incasare").
                        newReceipt.setIncasarePlata("Incasare");

                        // Firm fields are filled only when a firm was chosen. Otherwise they stay
                        // unset on the receipt.
                        if (selectedFirm != null) {
                            newReceipt.setFirmGuid(selectedFirm.getGuid());
                            newReceipt.setFirmName(selectedFirm.getFirmName());

                        }

                        newReceipt.setClientGuid(selectedClientGuid);
                        newReceipt.setClientName(selectedClientName);

                        newReceipt.setTipDocument(docType);
                        newReceipt.setSeries(selectedSeries);
                        newReceipt.setDocumentNumber(invoiceNumber);
                        newReceipt.setDate(invoiceDate);
                        newReceipt.setValue(Float.parseFloat(tbxReceiptValue.getText().toString()));
                        newReceipt.setReprezentand(tbxReprezentand.getText().toString());
                        // New documents always start with status "Emisa".
                        newReceipt.setStatus("Emisa");
                        newReceipt.setReceiptInvoices(receiptInvoicesList);

                        newReceipt.setCumparatorGuid(cumparatorGuid);
                        newReceipt.setAddingModifyingDate(new Date());
                        newReceipt.setGuid(guid);

                        // selectedInvoice is set before the request is sent, so VizFactura on
                        // success shows the receipt that was just built.
                        selectedInvoice = newReceipt;
                        try {
                            activity.loadingDialog.show();
                            SendReciveData2 data = new SendReciveData2();
                            data.setReceipt2(newReceipt);
                            okHttpHandler.OkHttpCall("api/sync/AddEditReceipt", data);

                            // Each request wires its response callback on the same shared handler
                            // right after the call. The reply arrives off the UI thread, so all
                            // view work is posted back through runOnUiThread before the dialog or
                            // screen is touched.
                            okHttpHandler.setListener((SendReciveData2 response) -> {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();
                                        if (response != null) {
                                            if (response.getResponseMessage() != null) {
                                                Toast.makeText(activity, response.getResponseMessage(), Toast.LENGTH_LONG).show();

                                                VizFactura();

                                            }
                                        }
                                    }
                                });
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    if (mode.equals("Edit")) {

                        Receipt2 editedReceipt = new Receipt2();

                        editedReceipt.setIncasarePlata("Incasare");

                        if (selectedFirm != null) {
                            editedReceipt.setFirmGuid(selectedFirm.getGuid());
                            editedReceipt.setFirmName(selectedFirm.getFirmName());

                        }

                        editedReceipt.setClientGuid(selectedClientGuid);
                        editedReceipt.setClientName(selectedClientName);

                        editedReceipt.setTipDocument(docType);
                        editedReceipt.setSeries(selectedSeries);
                        editedReceipt.setDocumentNumber(invoiceNumber);
                        editedReceipt.setDate(invoiceDate);
                        editedReceipt.setValue(Float.parseFloat(tbxReceiptValue.getText().toString()));
                        editedReceipt.setReprezentand(tbxReprezentand.getText().toString());
                        // In Edit mode, status, buyer guid and guid are copied from the receipt
                        // being edited, so the server updates that same record and does not create
                        // a new one. selectedInvoice must therefore be non-null in Edit mode.
                        editedReceipt.setStatus(selectedInvoice.getStatus());
                        editedReceipt.setReceiptInvoices(receiptInvoicesList);

                        editedReceipt.setCumparatorGuid(selectedInvoice.getCumparatorGuid());
                        editedReceipt.setAddingModifyingDate(new Date());
                        editedReceipt.setGuid(selectedInvoice.getGuid());

                        // selectedInvoice is replaced before the log text is built, so the
                        // "Modificare" entry describes the edited values, not the old ones.
                        selectedInvoice = editedReceipt;

                        String docByName = "";

                        if (selectedInvoice.getTipDocument().equals("Chitanta"))
                            docByName = "Modificare " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getDocumentNumber();
                        else docByName = "Modificare " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber();

                        db1.AddAction("Receipt", docByName, selectedInvoice.getGuid());


                        // editedReceipt was built above with the current selectedSeries, so
                        // clearing the field here changes only later state and not the payload
                        // being sent.
                        if (!docType.equals("Chitanta")) selectedSeries = null;

                        try {

                            SendReciveData2 data = new SendReciveData2();
                            data.setReceipt2(editedReceipt);
                            activity.loadingDialog.show();
                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                            okHttpHandler.OkHttpCall("api/sync/AddEditReceipt", data);

                            // This path builds its own OkHttpHandler instead of using the shared
                            // field, so this callback and the one set by the series dialog sit on
                            // separate handler objects.
                            okHttpHandler.setListener((SendReciveData2 response) -> {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();
                                        if (response != null) {
                                            if (response.getResponseMessage() != null) {
                                                Toast.makeText(activity, response.getResponseMessage(), Toast.LENGTH_LONG).show();

                                                VizFactura();
                                            }
                                        }
                                    }
                                });
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            }
        });
    }


}
