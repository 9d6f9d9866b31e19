package Modules.Receipts;
import Adapters.CustomPagerAdapter;

import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;
import PrivaRa.Firm;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptInvoice2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;

import Utils.Utils_2;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Receipts {
    String currentView;
    BaseActivity1 activity;
    Utils_2 utils;
    String mode = "";
    SendReciveData2 data1;
    Date invoiceDate;
    Series2 selectedSeries;
    public String selectedClientName;
    public String selectedClientGuid;
    public Firm selectedFirm;
    View addInvoice_View;
    public Toolbar toolbar;
    FloatingActionButton fab;
    TextView tvTitle;
    ImageView imgCancel;
    ImageView imgSave;
    Spinner cbxDocument;
    Button btnSearch;
    ArrayAdapter<String> documentDataAdapter;
    EditText tbxNumber;
    TextView tvSeries;
    EditText tbxReceiptValue;
    EditText tbxReprezentand;
    EditText tbxSearch;
    String reprezentand;
    public String InvoiceGuid;
    RealmDatabaseHandler db1;
    public ArrayList<ReceiptInvoice2> receiptInvoicesList;
    RecyclerView lstFacturiIncasate;
    RecyclerView lstFacturiNeincasate;
    OkHttpHandler okHttpHandler;
    CustomPagerAdapter adapter;
    public Receipt2 selectedInvoice = null;
    TextView tvFirm;
    Context context;
    TextView tvClient;
    String receiptGuid;
    float receiptValue = 0;
    int invoiceNumber;

    public ArrayList<ReceiptInvoice2> facturiNeincasateList;
    TextView tvReceiptDate;

    public void AddEditInvoice(String s){
        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        // Each request below creates its own OkHttpHandler, so its listener is bound to that
        // single call.
        okHttpHandler = new OkHttpHandler(context);
        mode = s;
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);

        // The delayed transition must start before the new view is attached so the slide from the
        // end edge is animated.
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        addInvoice_View = activity.getLayoutInflater().inflate(R.layout.viewaddeditreceipt, null);
        addInvoice_View.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        imgCancel = addInvoice_View.findViewById(R.id.imgCancel);
        tvTitle = addInvoice_View.findViewById(R.id.tvTitle);
        imgSave = addInvoice_View.findViewById(R.id.imgSave);

        tvClient = addInvoice_View.findViewById(R.id.tvClient);
        tvFirm = addInvoice_View.findViewById(R.id.tvFirm);
        cbxDocument = addInvoice_View.findViewById(R.id.cbxDocument);
        tvSeries = addInvoice_View.findViewById(R.id.tvSeries);
        tbxNumber = addInvoice_View.findViewById(R.id.tbxNumber);
        tvReceiptDate = addInvoice_View.findViewById(R.id.tvReceiptDate);
        tbxReceiptValue = addInvoice_View.findViewById(R.id.tbxReceiptValue);
        tbxReprezentand = addInvoice_View.findViewById(R.id.tbxReprezentand);

        tbxSearch = addInvoice_View.findViewById(R.id.tbxSearch);
        btnSearch = addInvoice_View.findViewById(R.id.btnSearch);

        lstFacturiNeincasate = addInvoice_View.findViewById(R.id.lstFacturiNeincasate);
        lstFacturiIncasate = addInvoice_View.findViewById(R.id.lstFacturiIncasate);
        toolbar = addInvoice_View.findViewById(R.id.toolbar);
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        String color = "#4e73df";
        toolbar.setBackgroundColor(Color.parseColor(color));
        addInvoice_View.setBackgroundColor(Color.parseColor("#E8E8E8"));
        currentView = "AddEditInvoice";

        // The list screen's add button is hidden while this form is open.
        if(fab!=null){fab.setVisibility(View.GONE);}

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        lstFacturiNeincasate.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        lstFacturiNeincasate.addItemDecoration(dividerItemDecoration);
        lstFacturiNeincasate.setItemAnimator(new DefaultItemAnimator());

        //Vertical linear layout manager for the collected invoices list
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        lstFacturiIncasate.setLayoutManager(layoutManager1);

        DividerItemDecoration dividerItemDecoration1 = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        lstFacturiIncasate.addItemDecoration(dividerItemDecoration1);
        lstFacturiIncasate.setItemAnimator(new DefaultItemAnimator());

        // The spinner is looked up by these exact strings. "Chitanta" is compared in several
        // places, so renaming an entry changes which documents get a series.
        List<String> category = new ArrayList<String>();
        category.add("Bilet la ordin");
        category.add("Bon fiscal");
        category.add("Cec");
        category.add("Card online");
        category.add("Mandat postal");
        category.add("Chitanta");
        category.add("Ordin de plata");
        category.add("Extras de cont");
        category.add("Ramburs");
        category.add("Card");
        category.add("Compensare");
        category.add("Stornare");
        category.add("Alta incasare");


        documentDataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, category);
        documentDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbxDocument.setAdapter(documentDataAdapter);

        // AddIncasare starts a receipt from a known invoice, with InvoiceGuid set by the caller.
        // It sends three independent requests. Each one shows the shared loading dialog, and each
        // response dismisses it, in whatever order they arrive.
        if(mode.equals("AddIncasare")){
            reprezentand = "";
            receiptValue = 0f;
            tvClient.setEnabled(false);
            // A fresh guid is made for every new receipt. Every ReceiptInvoice2 created in this
            // session points back to it.
            receiptGuid = UUID.randomUUID().toString();
            receiptInvoicesList = new ArrayList<>();
            cbxDocument.setEnabled(true);
            tvTitle.setText("Incasare noua");



            selectedClientName = "-";
            cbxDocument.setSelection(documentDataAdapter.getPosition("Chitanta"));

            try {
                SendReciveData2 data = new SendReciveData2();

                data.setGuid(InvoiceGuid);

                data.setCumparatorGuid(selectedClientGuid);
                data.setMethodName("GetAddIncasareData");

                activity.loadingDialog.show();
                OkHttpHandler handler = new OkHttpHandler(activity);
                handler.OkHttpCall("api/Sync/SendReciveData",data);
                handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();

                        // A null response leaves the receipt with no invoice lines, the value at
                        // "0.00" and the client shown as "-".
                        if(data1 != null){

                            // The client comes from the server's view of the invoice, not from the
                            // caller. selectedClientGuid is replaced only when a client is
                            // returned.
                            if(data1.getClient2() != null){
                                selectedClientName = data1.getClient2().getDenumire();
                                selectedClientGuid = data1.getClient2().getGuid();
                                tvClient.setText(selectedClientName);}

                            receiptInvoicesList = new ArrayList<>();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            float value = 0;

                            // Builds the label "Factura <series> <number> din dd/MM/yyyy".
                            // FillValueAndReprezentand later joins these labels into the receipt's
                            // description text, so the wording ends up on the receipt.
                            String s = "Factura " +
                                    data1.getInvoice2().getSeries().getSeriesName() + " " +
                                    data1.getInvoice2().getInvoiceNumber() + " din " +
                                    simpleDateFormat.format(data1.getInvoice2().getDate());

                            // Sums what earlier receipts have already collected against this
                            // invoice. With a total of 100 and earlier receipt lines of 30 and 20,
                            // value is 50.
                            for (ReceiptInvoice2 ri: data1.getReceiptInvoice2List()) {
                                value += ri.getValue();
                            }

                            float oldInvoiceValue = data1.getInvoice2().getTotalValue();
                            float newInvoiceValue = oldInvoiceValue - value + value;
                            float soldFactura = oldInvoiceValue-newInvoiceValue;

                            SharedPreferences loginPrefs = activity.getSharedPreferences("LoginStore", 0);
                            String cumparatorGuid = loginPrefs.getString("CumparatorGuid", "-");

                            // The line is tied both to the receipt being created (receiptGuid) and
                            // to the invoice it pays (InvoiceGuid). The receipt guid must already
                            // be set before this callback runs, which the AddIncasare branch does
                            // synchronously.
                            ReceiptInvoice2 ri = new ReceiptInvoice2();
                            ri.setReceiptGuid(receiptGuid);
                            ri.setInvoiceGuid(InvoiceGuid);
                            ri.setInvoiceTotalValue(data1.getInvoice2().getTotalValue());
                            ri.setSoldInvoice(soldFactura);
                            // The new line collects only what is still open on the invoice. For
                            // the example above, 100 - 50 = 50. An invoice with no earlier
                            // receipts is proposed for its full total.
                            ri.setValue(data1.getInvoice2().getTotalValue() - value);
                            ri.setInvoiceText(s);
                            ri.setCumparatorGuid(cumparatorGuid);
                            ri.setAddingModifyingDate(new Date());
                            ri.setGuid(UUID.randomUUID().toString());
                            receiptInvoicesList.add(ri);
                            // The order matters here. The list must hold the new line before the
                            // totals are recomputed from it. LoadClientFacturiNeincasate also
                            // needs selectedClientGuid, which was set from the response just
                            // above.
                            RefreshReceiptInvoicesList();
                            FillValueAndReprezentand();
                            LoadClientFacturiNeincasate();

                        }
                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {

                SharedPreferences loginPrefs = activity.getSharedPreferences("LoginStore", 0);
                String cumparatorGuid = loginPrefs.getString("CumparatorGuid", "-");

                SendReciveData2 data = new SendReciveData2();
                data.setCumparatorGuid(cumparatorGuid);
                data.setDocumentName("Chitanta");
                data.setMethodName("GetUtilizedSeries77");

                activity.loadingDialog.show();
                OkHttpHandler handler = new OkHttpHandler(activity);
                handler.OkHttpCall("api/sync/SendReciveData",data);
                handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        activity.loadingDialog.dismiss();

                        // The document number is taken from the series' current number and is
                        // locked from editing. For Chitanta the number always follows the series.
                        if(data1 != null && data1.getSeries2() != null){

                            selectedSeries = data1.getSeries2();
                            if (selectedSeries != null) {
                                // The number is shown in both the series label and the locked
                                // number box, so they always agree.
                                invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                                tvSeries.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + invoiceNumber);
                                tbxNumber.setEnabled(false);
                                tbxNumber.setText(invoiceNumber + "");
                            }
                        }
                    }
                }));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new receipt is always dated now. The label uses dd-MM-yyyy, while the invoice
            // labels above use dd/MM/yyyy.
            invoiceDate = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            tvReceiptDate.setText(formatter.format(invoiceDate));

            tbxReceiptValue.setText("0.00");

            try {



                SharedPreferences loginPrefs = activity.getSharedPreferences("LoginStore", 0);
                String cumparatorGuid = loginPrefs.getString("CumparatorGuid", "-");


                SendReciveData2 data = new SendReciveData2();
                data.setCumparatorGuid(cumparatorGuid);

                activity.loadingDialog.show();

                //Get the firms this user can create invoices
                OkHttpHandler handler = new OkHttpHandler(activity);

                // This endpoint answers with the firm that issues the documents for the logged-in
                // buyer. Only getFirm1 is read from the response.
                handler.OkHttpCall("api/sync/GetFirmaCeFactureazaByCumparatorGuid",data);
                handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        activity.loadingDialog.dismiss();

                        if(data1 != null && data1.getFirm1() != null){

                            tvFirm.setText(data1.getFirm1().getFirmName());
                            selectedFirm = data1.getFirm1();

                        }

                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }




        }

        // Add is a free receipt with no starting invoice. The client stays "-" until one is
        // chosen, so no unpaid invoices are loaded here.
        if(mode.equals("Add")){
            reprezentand = "";
            receiptValue = 0f;
            receiptGuid = UUID.randomUUID().toString();
            receiptInvoicesList = new ArrayList<>();
            cbxDocument.setEnabled(true);
            tvTitle.setText("Incasare noua");



            // "-" marks "no client chosen". It is the same value used as the default for a missing
            // CumparatorGuid in the stored login data.
            selectedClientGuid = "-";
            selectedClientName = "-";
            cbxDocument.setSelection(documentDataAdapter.getPosition("Chitanta"));

            try {

                SharedPreferences loginPrefs = activity.getSharedPreferences("LoginStore", 0);
                String cumparatorGuid = loginPrefs.getString("CumparatorGuid", "-");
                activity.loadingDialog.show();
                SendReciveData2 data = new SendReciveData2();
                data.setCumparatorGuid(cumparatorGuid);
                data.setDocumentName("Chitanta");
                data.setMethodName("GetUtilizedSeries77");


                OkHttpHandler handler = new OkHttpHandler(activity);
                handler.OkHttpCall("api/sync/SendReciveData",data);
                handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        activity.loadingDialog.dismiss();

                        if(data1 != null && data1.getSeries2() != null){

                            selectedSeries = data1.getSeries2();

                            if (selectedSeries != null) {
                                invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                                tvSeries.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + invoiceNumber);
                                tbxNumber.setEnabled(false);
                                tbxNumber.setText(invoiceNumber + "");
                            }

                        }
                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }

            invoiceDate = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            tvReceiptDate.setText(formatter.format(invoiceDate));

            tbxReceiptValue.setText("0.00");

            try {

                SharedPreferences loginPrefs = activity.getSharedPreferences("LoginStore", 0);
                String cumparatorGuid = loginPrefs.getString("CumparatorGuid", "-");


                SendReciveData2 data = new SendReciveData2();
                data.setCumparatorGuid(cumparatorGuid);

                activity.loadingDialog.show();

                //Get the firms this user can create invoices
                OkHttpHandler handler = new OkHttpHandler(activity);

                handler.OkHttpCall("api/sync/GetFirmaCeFactureazaByCumparatorGuid",data);
                handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        activity.loadingDialog.dismiss();

                        if(data1 != null && data1.getFirm1() != null){

                            tvFirm.setText(data1.getFirm1().getFirmName());

                            selectedFirm = data1.getFirm1();

                        }

                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Edit needs selectedInvoice set by the caller before this runs, because every field below
        // is read from it.
        if (mode.equals("Edit")){
            reprezentand = selectedInvoice.getReprezentand();
            receiptValue = selectedInvoice.getValue();
            receiptGuid = selectedInvoice.getGuid();

            tvFirm.setText(selectedInvoice.getFirmName());
            // Only the name and guid of the firm are known from the saved receipt, so a partial
            // Firm is rebuilt rather than fetched.
            selectedFirm = new Firm();
            selectedFirm.setFirmName(selectedInvoice.getFirmName());
            selectedFirm.setGuid(selectedInvoice.getFirmGuid());

            // A receipt saved without lines may return null here. An empty list keeps
            // RefreshReceiptInvoicesList and FillValueAndReprezentand from failing on it.
            receiptInvoicesList = selectedInvoice.getReceiptInvoices();
            if(receiptInvoicesList == null)
                receiptInvoicesList = new ArrayList<>();

            tvTitle.setText("Editeaza Incasarea");
            // The document type, series and client are fixed once a receipt exists. Only the
            // value, the description and the lines can change.
            cbxDocument.setEnabled(false);
            tvSeries.setEnabled(false);
            tvClient.setEnabled(false);

            // getPosition returns -1 for a type not in the category list. The spinner then keeps
            // its previous selection.
            cbxDocument.setSelection(documentDataAdapter.getPosition(selectedInvoice.getTipDocument()));
            selectedClientGuid = selectedInvoice.getClientGuid();
            selectedClientName = selectedInvoice.getClientName();


            try {
                SendReciveData2 data = new SendReciveData2();
                data.setGuid(selectedClientGuid);

                OkHttpHandler handler = new OkHttpHandler(activity);

                activity.loadingDialog.show();

                handler.OkHttpCall("api/sync/GetFacturiNeincasate",data);
                handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        activity.loadingDialog.dismiss();

                        if(data1 != null && data1.getReceiptInvoice2List() != null){

                            FacturiNeincasateAdapter adapter = new FacturiNeincasateAdapter(data1.getReceiptInvoice2List(),activity);
                            lstFacturiNeincasate.setHasFixedSize(true);
                            lstFacturiNeincasate.setAdapter(adapter);

                        }
                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }

            tvClient.setText(selectedInvoice.getClientName());

            tbxReceiptValue.setText(selectedInvoice.getValue()+"");
            tbxReprezentand.setText(selectedInvoice.getReprezentand());
            invoiceDate = selectedInvoice.getDate();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            tvReceiptDate.setText(formatter.format(invoiceDate));

            // For Chitanta the number belongs to the series and stays locked. Other document types
            // carry a number the user types in.
            if(selectedInvoice.getTipDocument().equals("Chitanta")){
                tbxNumber.setEnabled(false);
            }
            else{
                tbxNumber.setEnabled(true);
            }

            selectedSeries = selectedInvoice.getSeries();
            invoiceNumber = selectedInvoice.getDocumentNumber();
            tbxNumber.setText(invoiceNumber + "");
            // The series text is shown only for Chitanta with a known series. Otherwise it reports
            // that no series was found.
            if(selectedInvoice.getTipDocument().equals("Chitanta") && selectedSeries != null)
                tvSeries.setText("Serie " + selectedSeries.getSeriesName() +
                        " , Nr. " + invoiceNumber);
            else
                tvSeries.setText("Seria nu s-a gasit!");
        }

        // These two checks run after every mode. For Add and AddIncasare the series request has
        // not answered yet, so selectedSeries is still null here and the placeholder text shows
        // until the response replaces it.
        if (selectedSeries == null && cbxDocument.getSelectedItem().toString().equals("Chitanta")){
            tvSeries.setText("Apasati aici pentru a selecta seria si numarul documentului!");
        }

        if (selectedSeries == null && !cbxDocument.getSelectedItem().toString().equals("Chitanta")){
            tvSeries.setText("Document Fara Serie, doar cu numar.");
        }

        RefreshReceiptInvoicesList();

        AddEditInvoice1();

    }

    /**
     * Replaces facturiNeincasateList only when the server returns a list. On a failed or empty
     * response the previous list and adapter stay in place.
     */
    public void LoadClientFacturiNeincasate(){
        try {
            SendReciveData2 data = new SendReciveData2();
            // With no client chosen this sends "-" as the guid.
            data.setGuid(selectedClientGuid);

            activity.loadingDialog.show();

            OkHttpHandler handler = new OkHttpHandler(activity);
            handler.OkHttpCall("api/sync/GetFacturiNeincasate",data);
            handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    activity.loadingDialog.dismiss();

                    if(data1 != null && data1.getReceiptInvoice2List() != null){

                        facturiNeincasateList = data1.getReceiptInvoice2List();

                        FacturiNeincasateAdapter adapter = new FacturiNeincasateAdapter(data1.getReceiptInvoice2List(),activity);
                        lstFacturiNeincasate.setHasFixedSize(true);
                        lstFacturiNeincasate.setAdapter(adapter);

                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter is built on every call instead of notifying the old one, so the list always
     * reflects receiptInvoicesList as it is now.
     */
    public void RefreshReceiptInvoicesList(){
        //Creating vertical adapter
        FacturiIncasateAdapter adapter = new FacturiIncasateAdapter(receiptInvoicesList, activity);
        lstFacturiIncasate.setHasFixedSize(true);
        lstFacturiIncasate.setAdapter(adapter);
        // In Edit the client can be changed only while the receipt has no invoice lines. Once a
        // line exists, the client is locked so every line belongs to one client.
        if(receiptInvoicesList.isEmpty() && mode.equals("Edit")){
            tvClient.setEnabled(true);
        }
        else if(!receiptInvoicesList.isEmpty() && mode.equals("Edit")){
            tvClient.setEnabled(false);
        }
    }

    /**
     * The receipt value is always the sum of its lines, overwriting whatever was typed. For lines
     * of 50 and 25.5, the value is 75.5.
     */
    public void FillValueAndReprezentand(){
        reprezentand = "Incasare ";
        float value = 0;
        for (ReceiptInvoice2 ri:receiptInvoicesList) {
            value += ri.getValue();
            // Each label is followed by ", ", so the text always ends with a trailing separator.
            // With no lines it is just "Incasare ".
            reprezentand += ri.getInvoiceText() + ", ";
        }
        receiptValue = value;
        tbxReceiptValue.setText(value + "");
        tbxReprezentand.setText(reprezentand);
    }
}
