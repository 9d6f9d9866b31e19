package Modules.Invoices;

import DataEntities.ModelObject;
import DataEntities.PeriodInfo;
import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;
import PrivaRa.Client;
import PrivaRa.Firm;
import PrivaRa.Invoice;
import PrivaRa.InvoiceProduct;
import PrivaRa.ReceiptInvoice2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series;

import Utils.Utils_2;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.UUID;

/**
 * Controller for the add/edit invoice screen. It inflates its own view, keeps the selected series,
 * client, firm, dates and products in fields, and fills them from local state or from server
 * calls.
 */
public class Invoices {

    Context context;
    BaseActivity1 activity;
    public Toolbar toolbar;
  
    RealmDatabaseHandler db1;
    Utils_2 utils;
    OkHttpHandler okHttpHandler;

    RecyclerView lstInvoiceProducts;
    ImageView imgSave;
    ImageView imgCancel;
    Button btnAddInvoiceProduct;
    CardView card_view1;

    TextView tvTitle;
    TextView tvTotalFaraTva;
    TextView tvTotalTva;
    TextView tvInvoiceTotals;

    TextView tvDate;
    TextView tvClient;
    TextView tvFirm;
    TextView tvTermenPlata;
    EditText tbxUser;
    TextView tvDataLivrarii;
    TextView tvDataIncasarii;
    public String selectedClientGuid;
    public String selectedClientName;
    String mode;
    String currentView;
    Dialog dialog;


    public Series selectedSeries;
    Series selectedSeries2;
    int invoiceNumber;
    int invoiceNumber2;
    public String invoiceGuid;
    public Firm selectedFirm;
    public Invoice selectedInvoice;

    Date termenDePlata;
    Date invoiceDate;
    Date dataLivrarii;
    Date dataIncasarii;


    TextView tvSeries1;
    Spinner cbxDocument;
    ArrayAdapter<String> documentDataAdapter;

    TextView tvSeries2;
    EditText tbxAviz;
    RadioButton rbtnTVAlaincasareDa;
    RadioButton rbtnTVAlaincasareNu;
    SendReciveData2 data1;


    View addInvoice_View;
    TableLayout tblIncaseazaAcum;
    public ProgressDialog progressDialog;

    /**
     * Builds the invoice form for the given mode: "Add", "AddWithClient", "Edit", "Copy",
     * "Storneaza" or "FactureazaProforma". It expects context, activity and invoiceType to be set
     * before the call. For every mode except the two add modes it also expects selectedInvoice to
     * be set, and for "AddWithClient" it expects selectedClient. Otherwise the dereferences below
     * throw NullPointerException.
     */
    public void AddEditInvoice(String mode) {


        // setup progress dialog
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Asteptati...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);



        // setup realm
        db1 = new RealmDatabaseHandler(activity);


        // setup utils
        utils = new Utils_2();

        // setup okhttp handler
        okHttpHandler = new OkHttpHandler(context);

            this.mode = mode;
            Slide transition = new Slide();
            transition.setSlideEdge(Gravity.END);

            // The slide transition has to be started before the new view is attached, so that the
            // attach is animated from the end edge.
            TransitionManager.beginDelayedTransition(activity.mainView, transition);

            addInvoice_View = activity.getLayoutInflater().inflate(R.layout.viewaddeditinvoice, null);
            addInvoice_View.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            imgCancel = addInvoice_View.findViewById(R.id.imgCancel);
            tvTitle = addInvoice_View.findViewById(R.id.tvTitle);
            imgSave = addInvoice_View.findViewById(R.id.imgSave);
            toolbar = addInvoice_View.findViewById(R.id.toolbar);
            tvClient = addInvoice_View.findViewById(R.id.tvClient);
            tvDate = addInvoice_View.findViewById(R.id.tvDate);
            tvSeries1 = addInvoice_View.findViewById(R.id.tvSeriesNumber);
            btnAddInvoiceProduct = addInvoice_View.findViewById(R.id.btnAddInvoiceProduct);
            lstInvoiceProducts = addInvoice_View.findViewById(R.id.lstInvoiceProducts);
            tvTotalFaraTva = addInvoice_View.findViewById(R.id.tvTotalFaraTva);
            tvTotalTva = addInvoice_View.findViewById(R.id.tvTotalTva);
            tvInvoiceTotals = addInvoice_View.findViewById(R.id.tvInvoiceTotals);
            tbxUser = addInvoice_View.findViewById(R.id.tbxUser);
            tvDelegate = addInvoice_View.findViewById(R.id.tvDelegate);
            tbxAviz = addInvoice_View.findViewById(R.id.tbxAviz);
            tvTermenPlata = addInvoice_View.findViewById(R.id.tvTermenPlata);
            tbxMentiuni = addInvoice_View.findViewById(R.id.tbxMentiuni);
            rbtnTVAlaincasareDa = addInvoice_View.findViewById(R.id.rbtnTVAlaincasareDa);
            rbtnTVAlaincasareNu = addInvoice_View.findViewById(R.id.rbtnTVAlaincasareNu);
            tvDataLivrarii = addInvoice_View.findViewById(R.id.tvDataLivrarii);
            tvDataIncasarii = addInvoice_View.findViewById(R.id.tvDataIncasarii);
            trDataIncasarii = addInvoice_View.findViewById(R.id.trDataIncasarii);
            trDataLivrarii = addInvoice_View.findViewById(R.id.trDataLivrarii);
            trTVAlaincasare = addInvoice_View.findViewById(R.id.trTVAlaincasare);
            trAviz = addInvoice_View.findViewById(R.id.trAviz);
            tvFirm = addInvoice_View.findViewById(R.id.tvFirm);
            cbxDocument = addInvoice_View.findViewById(R.id.cbxDocument);
            tvSeries2 = addInvoice_View.findViewById(R.id.tvSeries2);
            tbxNumber = addInvoice_View.findViewById(R.id.tbxNumber);

            tbxReceiptValue = addInvoice_View.findViewById(R.id.tbxReceiptValue);
            tblIncaseazaAcum = addInvoice_View.findViewById(R.id.tblIncaseazaAcum);
            chkIncaseazaAcum = addInvoice_View.findViewById(R.id.chkIncaseazaAcum);
            card_view1 = addInvoice_View.findViewById(R.id.card_view1);





            // change primary color
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

            addInvoice_View.setBackgroundColor(Color.parseColor("#E8E8E8"));

            // remember the current view
            currentView = "AddEditInvoice";
            

            // Unchecking the box on an existing invoice only hides the receipt table after the
            // user confirms. The message says the receipt is removed on save. Choosing "Renuntare"
            // re-checks the box, which fires this listener again with isChecked true and shows the
            // table again.
            chkIncaseazaAcum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        tblIncaseazaAcum.setVisibility(View.VISIBLE);
                    } else {

                        if (Invoices.this.mode.equals("Edit")) {

                            // setup alert dialog
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                            builder1.setMessage("Aceasta actiune va sterge incasarea facturii la salvarea facturii.  Continuati?");
                            builder1.setCancelable(false);


                            // The labels are swapped against the usual button roles: the negative
                            // button continues and the positive button cancels. Keep this pairing
                            // if the labels change.
                            builder1.setNegativeButton(
                                    "Continuare",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            tblIncaseazaAcum.setVisibility(View.GONE);
                                            dialog.dismiss();
                                        }
                                    });

                            builder1.setPositiveButton(
                                    "Renuntare",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            chkIncaseazaAcum.setChecked(true);
                                            tblIncaseazaAcum.setVisibility(View.VISIBLE);
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert11 = builder1.create();
                            alert11.setIcon(android.R.drawable.ic_dialog_info);
                            alert11.show();

                        } else {
                            tblIncaseazaAcum.setVisibility(View.GONE);

                        }

                    }

                }
            });


            // Proforma and Aviz documents have no VAT-on-collection row and no delivery or
            // collection date rows. Aviz also hides its own aviz-number row.
            if(invoiceType.equals("Proforma")) {
                trTVAlaincasare.setVisibility(View.GONE);
                trDataIncasarii.setVisibility(View.GONE);
                trDataLivrarii.setVisibility(View.GONE);
            }

            if(invoiceType.equals("Aviz")) {
                trAviz.setVisibility(View.GONE);
                trTVAlaincasare.setVisibility(View.GONE);
                trDataIncasarii.setVisibility(View.GONE);
                trDataLivrarii.setVisibility(View.GONE);
            }



        // The receipt document types for the payment spinner. "Chitanta" must stay in this list,
        // because every mode selects it by text through getPosition. If it were missing,
        // getPosition would return -1.
        List<String> list = new ArrayList<>();
        list.add("Bilet la ordin");
        list.add("Bon fiscal");
        list.add("Cec");
        list.add("Card online");
        list.add("Mandat postal");
        list.add("Chitanta");
        list.add("Ordin de plata");
        list.add("Extras de cont");
        list.add("Ramburs");
        list.add("Card");
        list.add("Compensare");
        list.add("Stornare");
        list.add("Alta incasare");


        documentDataAdapter = new ArrayAdapter<String>
                (activity, android.R.layout.simple_spinner_item,list);

        documentDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        cbxDocument.setAdapter(documentDataAdapter);



        // for factura normala
        if (invoiceType.equals("") || invoiceType.equals("OUT")) {
            card_view1.setVisibility(View.VISIBLE);
            chkIncaseazaAcum.setVisibility(View.VISIBLE);

        }


        // for factura proforma
        if (invoiceType.equals("Proforma")) {
            card_view1.setVisibility(View.GONE);
            chkIncaseazaAcum.setVisibility(View.GONE);
        }

        // for ddocument aviz
        if (invoiceType.equals("Aviz")) {
            card_view1.setVisibility(View.GONE);
            chkIncaseazaAcum.setVisibility(View.GONE);
        }



        // New documents get a fresh GUID, the current date for every date field, and a receipt
        // mode of "Add".
        if (this.mode.equals("Add") || this.mode.equals("AddWithClient")) {

            // generate guid
            invoiceGuid = UUID.randomUUID().toString();

            // This shows the payment card even for Proforma or Aviz, overriding the hiding just
            // above. Only chkIncaseazaAcum stays hidden for those types.
            card_view1.setVisibility(View.VISIBLE);



            modeChitanta = "Add";

            if (invoiceType.equals("") || invoiceType.equals("OUT")) {
                tvTitle.setText("Factura noua");
                invoiceType = "OUT";
            }

            if (invoiceType.equals("Proforma")) {
                tvTitle.setText("Proforma noua");
                invoiceType = "Proforma";
            }

            if (invoiceType.equals("Aviz")) {
                tvTitle.setText("Aviz nou");
                invoiceType = "Aviz";
            }

            // initialise products
            productsList = new ArrayList<>();


            // create current date
            Date date = new Date();
            invoiceDate = new Date();

            termenDePlata = new Date();
            dataLivrarii = new Date();
            dataIncasarii = new Date();

            selectedFirm = null;
            selectedClientGuid = "-";
            selectedClientName = "-";
            // The user id is read from the "LoginStore" preferences, with "-" when it is absent.
            // The user name stays as the placeholder until GetUserByGuid returns.
            IntocmitDeUserGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("UserGuid", "-");
            IntocmitDeUserName = "Utilizator";
            DelegateName = "";

            cbxDocument.setSelection(documentDataAdapter.getPosition("Chitanta"));


            // get series for receipt
            try {

                // The four requests below run at the same time, and each one calls show and
                // dismiss on the same loading dialog. The first reply to arrive dismisses it, even
                // while the other requests are still pending.
                activity.loadingDialog.show();
                //create ws object
                String forFirma = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

                    // Asks the server for the current receipt ("Chitanta") series. On reply, the
                    // receipt number field is filled from the series and locked, so the user
                    // cannot type a number.
                    SendReciveData2 data1 = new SendReciveData2();
                    data1.setCumparatorGuid(forFirma);
                    data1.setDocumentName("Chitanta");
                    data1.setMethodName("GetUtilizedSeries1");
                    OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                    // The request is sent before the listener is attached. This relies on
                    // OkHttpHandler delivering the reply asynchronously, after setListener has
                    // run.
                    okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);
                    okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                        @Override
                        public void onEventComplete(final SendReciveData2 data) {
                            // Replies arrive off the UI thread, so all view updates are posted
                            // through runOnUiThread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadingDialog.dismiss();

                                    if (data != null && data.getSerie() != null) {


                                        selectedSeries2 = data.getSerie();


                                        if (selectedSeries2 != null) {
                                            invoiceNumber2 = selectedSeries2.getSeriesCurrentNumber();
                                            tvSeries2.setText("Serie " + selectedSeries2.getSeriesName() + " , Nr. " + invoiceNumber2);
                                            tbxNumber.setEnabled(false);
                                            tbxNumber.setText("" + invoiceNumber2);
                                        }



                                    }
                                }
                            });
                        }
                    });

            } catch (Exception ex) {
                ex.printStackTrace();
            }



            // format current date
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            // The date is shown as dd-MM-yyyy, for example 05-03-2024. The term date picker below
            // uses dd/MM/yyyy instead.
            tvDate.setText(dateFormat.format(date));
            tvTermenPlata.setText(dateFormat.format(date));
            tvDataLivrarii.setText(dateFormat.format(date));
            tvDataIncasarii.setText(dateFormat.format(date));


            // Maps invoiceType to the document name the series service expects. "OUT" and any
            // other value fall back to "Factura".
            String forDocument = "Factura";

            if (invoiceType.equals("Aviz")) {
                forDocument = "Aviz";
            }

            if (invoiceType.equals("Proforma")) {
                forDocument = "Proforma";
            }

            if (invoiceType.equals("OUT")) {
                forDocument = "Factura";
            }


            // get client if is add with client
            if (this.mode.equals("AddWithClient")) {

                    // "AddWithClient" copies the preselected client's GUID, name and contact
                    // person into the form. The contact person becomes the delegate.
                    selectedClientGuid = selectedClient.getGuid();
                    selectedClientName = selectedClient.getDenumire();
                    tvClient.setText(selectedClient.getDenumire());
                    DelegateName = selectedClient.getPersContact();
                    tvDelegate.setText(selectedClient.getPersContact());


            } else {
                selectedClientGuid = "-";
                selectedClientName = "-";
                DelegateName = "";
            }








            // get series
        try {

            activity.loadingDialog.show();
            //create ws object
            String forFirma = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

                SendReciveData2 data1 = new SendReciveData2();
                data1.setCumparatorGuid(forFirma);
                data1.setDocumentName(forDocument);
                data1.setMethodName("GetUtilizedSeries1");
                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);
                okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                    @Override
                    public void onEventComplete(final SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();

                                if (data != null && data.getSerie() != null) {


                                    selectedSeries = data.getSerie();


                                    if (selectedSeries != null) {
                                        invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                                        tvSeries1.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + invoiceNumber);
                                    }


                                }
                            }
                        });
                    }
                });

        } catch (Exception ex) {
            ex.printStackTrace();
        }


            // Replaces the placeholder user name, and the GUID, with the server's user record, if
            // the server finds one.
            try {


                activity.loadingDialog.show();

                // create models
                SendReciveData2 data1 = new SendReciveData2();
                data1.setGuid(IntocmitDeUserGuid);
                data1.setMethodName("GetUserByGuid");

                    OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                    okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);
                    okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                @Override
                public void onEventComplete(final SendReciveData2 data) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.loadingDialog.dismiss();


                            if (data != null && data.getUser() != null) {
                                tbxUser.setText(data.getUser().getFirstName() + " " + data.getUser().getLastName());
                                IntocmitDeUserName = data.getUser().getFirstName() + " " + data.getUser().getLastName();
                                IntocmitDeUserGuid = data.getUser().getGuid();

                            }



                        }
                    });
                }
            });

            } catch (Exception ex) {
                ex.printStackTrace();
            }






            // get firm ce factureaza
           try {

               //get cumparatorGuid from preference
               String cumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

               // create models
               SendReciveData2 data2 = new SendReciveData2();
               data2.setCumparatorGuid(cumparatorGuid);


               activity.loadingDialog.show();

               OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
               okHttpHandler.OkHttpCall("api/sync/GetFirmaCeFactureazaByCumparatorGuid", data2);
               okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                   @Override
                   public void onEventComplete(final SendReciveData2 data) {
                       activity.runOnUiThread(new Runnable() {
                           public void run() {
                               activity.loadingDialog.dismiss();


                              if (data != null && data.getFirm1()!= null) {
                                   tvFirm.setText(data.getFirm1().getFirmName());
                                   selectedFirm = data.getFirm1();



                            }



                           }
                       });
                   }
               });

           }catch (Exception ex){
               ex.printStackTrace();
           }




        }


        // The existing-document modes start from the stored invoice. Only "Edit" keeps its GUID,
        // series, number and date. The other modes get a new GUID, today's date and fresh series
        // numbers, because they produce a new document.
        if (mode.equals("Edit") || mode.equals("Copy") || mode.equals("Storneaza") || mode.equals("FactureazaProforma")) {


            // set payment by invoice
            cbxDocument.setSelection(documentDataAdapter.getPosition("Chitanta"));


           // change title
            if (mode.equals("Edit")) {
                if (invoiceType.equals("") || invoiceType.equals("OUT")) {
                    tvTitle.setText("Editeaza Factura");
                    invoiceType = "OUT";
                }

                if (invoiceType.equals("Proforma")) {
                    tvTitle.setText("Editeaza Proforma");
                    invoiceType = "Proforma";
                }

                if (invoiceType.equals("Aviz")) {
                    tvTitle.setText("Editeaza Avizul");
                    invoiceType = "Aviz";
                }
            }


            if(mode.equals("Copy") || mode.equals("Storneaza") || mode.equals("FactureazaProforma")) {

                // generate guid
                invoiceGuid = UUID.randomUUID().toString();

                if (invoiceType.equals("") || invoiceType.equals("OUT")) {
                    tvTitle.setText("Factura noua");
                    invoiceType = "OUT";
                }

                if (invoiceType.equals("Proforma")) {
                    tvTitle.setText("Proforma noua");
                    invoiceType = "Proforma";
                }

                if (invoiceType.equals("Aviz")) {
                    tvTitle.setText("Aviz nou");
                    invoiceType = "Aviz";
                }
            }


            if (mode.equals("Edit")) {

                // Edit keeps the invoice's original series and number, and does not ask the server
                // for a new one.
                selectedSeries = selectedInvoice.getSeries();
                invoiceNumber = selectedInvoice.getInvoiceNumber();
                invoiceDate = selectedInvoice.getDate();


                // format date
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                tvDate.setText(dateFormat.format(invoiceDate));

            }

            // Copy, storno and proforma conversion fetch new document and receipt series. A
            // missing series shows the prompt text instead of a number.
            if (mode.equals("Copy") || mode.equals("Storneaza") || mode.equals("FactureazaProforma")) {

                modeChitanta = "Add";


                // create current date
                Date date = new Date();
                invoiceDate = date;


                // format current date
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                tvDate.setText(dateFormat.format(date));




                String forDocument = "Factura";


                if (invoiceType.equals("Aviz")) {
                    forDocument = "Aviz";
                }

                if (invoiceType.equals("Proforma")) {
                    forDocument = "Proforma";
                }

                if (invoiceType.equals("OUT")) {
                    forDocument = "Factura";
                }


                // get series
                try {

                    activity.loadingDialog.show();
                    //create ws object
                    String forFirma = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

                        SendReciveData2 data1 = new SendReciveData2();
                        data1.setCumparatorGuid(forFirma);
                        data1.setDocumentName(forDocument);
                        data1.setMethodName("GetUtilizedSeries1");
                        OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                        okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);
                        okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                            @Override
                            public void onEventComplete(final SendReciveData2 data) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();

                                        if (data != null && data.getSerie() != null) {


                                            selectedSeries = data.getSerie();


                                            if (selectedSeries != null) {
                                                invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                                                tvSeries1.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + invoiceNumber);
                                            } else {
                                                // This branch is never reached, because the outer
                                                // check already requires getSerie() to be non-null.
                                                tvSeries1.setText("Selectati seria si numarul documentului!");
                                            }


                                        }
                                    }
                                });
                            }
                        });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                // set payment by invoice
                cbxDocument.setSelection(documentDataAdapter.getPosition("Chitanta"));


                // set series for CHITANTA
                // get series
                try {


                    activity.loadingDialog.show();
                    //create ws object
                    String forFirma = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

                        SendReciveData2 data1 = new SendReciveData2();
                        data1.setCumparatorGuid(forFirma);
                        data1.setDocumentName("Chitanta");
                        data1.setMethodName("GetUtilizedSeries1");
                        OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                        okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);
                        okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                            @Override
                            public void onEventComplete(final SendReciveData2 data) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();

                                        if (data != null && data.getSerie() != null) {


                                            selectedSeries2 = data.getSerie();


                                            if (selectedSeries2 != null) {
                                                invoiceNumber2 = selectedSeries2.getSeriesCurrentNumber();
                                                tvSeries2.setText("Serie " + selectedSeries2.getSeriesName() + " , Nr. " + invoiceNumber2);
                                                tbxNumber.setEnabled(false);
                                                tbxNumber.setText("" + invoiceNumber2);
                                            }



                                           }
                                    }
                                });
                            }
                        });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }




        // set series for receipt
        if (mode.equals("Edit")) {
            modeChitanta = "Add";

            try {


                activity.loadingDialog.show();
                //create ws object
                String forFirma = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

                    SendReciveData2 data1 = new SendReciveData2();
                    data1.setCumparatorGuid(forFirma);
                    data1.setDocumentName("Chitanta");
                    data1.setMethodName("GetUtilizedSeries1");
                    OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                    okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);
                    okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                        @Override
                        public void onEventComplete(final SendReciveData2 data) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadingDialog.dismiss();

                                    if (data != null && data.getSerie() != null) {


                                        selectedSeries2 = data.getSerie();


                                        if (selectedSeries2 != null) {
                                            invoiceNumber2 = selectedSeries2.getSeriesCurrentNumber();
                                            tvSeries2.setText("Serie " + selectedSeries2.getSeriesName() + " , Nr. " +  invoiceNumber2);
                                            tbxNumber.setEnabled(false);
                                            tbxNumber.setText("" + invoiceNumber2);
                                        }



                                    }
                                }
                            });
                        }
                    });

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


            // disable chkIncaseaza if is Edit
            if (mode.equals("Edit")) {
                // While editing, the checkbox stays disabled until the receipt check further down
                // finds no previous receipts.
                chkIncaseazaAcum.setEnabled(false);
                tblIncaseazaAcum.setVisibility(View.GONE);
            } else {

                chkIncaseazaAcum.setText("Incaseaza acum");

            }

            // set default data

            if(selectedInvoice.getFirm()!= null)
            {
                tvFirm.setText(selectedInvoice.getFirm().getFirmName());
            } else {
                tvFirm.setText(selectedInvoice.getFirmName());
            }




            // These assignments overwrite the firm, client and user loaded by the add-mode
            // requests, whenever those replies arrive after this point.
            selectedFirm = selectedInvoice.getFirm();
            selectedClient = selectedInvoice.getClient();
            IntocmitDeUserGuid = selectedInvoice.getIntocmitDeUserGuid();
            IntocmitDeUserName = selectedInvoice.getIntocmitDeUserName();
            DelegateName = selectedInvoice.getDelegateName();

            //load products
            if (mode.equals("Copy") || mode.equals("Edit") || mode.equals("FactureazaProforma")) {
                productsList = selectedInvoice.getProducts();
            }

            // load products storno
            if (mode.equals("Storneaza")) {

                // storniare factura
                productsList = selectedInvoice.getProducts();
                ArrayList<InvoiceProduct> productsList1 = new ArrayList<>();

                for (InvoiceProduct el: productsList) {
                    el.setQuantity(-el.getQuantity());
                    el.setValue(-el.getValue());
                    el.setTva(-el.getTva());
                    productsList1.add(el);
                }

                productsList = productsList1;
            }


            // get client
            selectedClientGuid = selectedInvoice.getClientGuid();
            selectedClientName = selectedInvoice.getClientName();

            //load termen de plata
                termenDePlata = selectedInvoice.getTermenPlata();
                dataLivrarii = selectedInvoice.getDataLivrarii();
                dataIncasarii = selectedInvoice.getDataIncasarii();

            // load mentiuni
            tbxAviz.setText(selectedInvoice.getAviz());
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            // format throws NullPointerException if the stored term, delivery or collection date
            // is null.
            tvTermenPlata.setText(dateFormat.format(selectedInvoice.getTermenPlata()));
            tbxMentiuni.setText(selectedInvoice.getMentiuni());
            tbxUser.setText(selectedInvoice.getIntocmitDeUserName());

            // A null VAT-on-collection flag leaves both radio buttons as they are in the layout.
            if (selectedInvoice.getTvaLaIncasare() != null) {
                if (selectedInvoice.getTvaLaIncasare()) {
                    rbtnTVAlaincasareDa.setChecked(true);
                    rbtnTVAlaincasareNu.setChecked(false);
                } else {
                    rbtnTVAlaincasareDa.setChecked(false);
                    rbtnTVAlaincasareNu.setChecked(true);
                }
            }

            tvDataLivrarii.setText(dateFormat.format(selectedInvoice.getDataLivrarii()));
            tvDataIncasarii.setText(dateFormat.format(selectedInvoice.getDataIncasarii()));

            // set client
            tvClient.setText(selectedInvoice.getClientName());

            // set delegate
            tvDelegate.setText(selectedInvoice.getDelegateName());



            // is paid
            try {

                // create models
                SendReciveData2 data1 = new SendReciveData2();
                data1.setGuid(selectedInvoice.getGuid());

               OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/GetReceiptInvoicesByInvoiceGuid", data1);
                okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                    @Override
                    public void onEventComplete(final SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (data != null && data.getReceiptInvoice2List()!= null) {
                                    float incasariAnterioare = 0;
                                    for(ReceiptInvoice2 el: data.getReceiptInvoice2List()){
                                        incasariAnterioare = incasariAnterioare + el.getValue();
                                    }

                                    // no receipts yet
                                    if(incasariAnterioare == 0) {

                                        // check if is edit
                                        if (Invoices.this.mode.equals("Edit")) {
                                            chkIncaseazaAcum.setText("Incaseaza acum (total sau partial).");
                                            chkIncaseazaAcum.setEnabled(true);
                                            modeChitanta = "Add";

                                        } else {
                                            chkIncaseazaAcum.setEnabled(true);
                                            modeChitanta = "Add";
                                            chkIncaseazaAcum.setText("Incaseaza acum (total sau partial).");
                                        }

                                    } else {
                                        chkIncaseazaAcum.setText("Exista incasari pe aceasta factura in valoare de " + utils.formatNumber(String.valueOf(incasariAnterioare)) + " Lei");
                                    }
                                }



                            }
                        });
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }






        // Shows the series text straight away from whatever is known now. The async series replies
        // overwrite it later.
        if (selectedSeries != null) {
            tvSeries1.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + invoiceNumber);
        } else {
            tvSeries1.setText("Selectati seria si numarul documentului!");
        }








        // Null delegate names are skipped, so the text from the client or the invoice already on
        // the field is kept.
        if (DelegateName != null) {
            tvDelegate.setText(DelegateName);
        }





        // refresh invoice products
        RefreshInvoiceProducts();
        UpdateInvoiceTotals();



        // setup view
        AddEditInvoice1();

    }

    String modeChitanta;
    /**
     * Holds "OUT", "Proforma" or "Aviz" once normalised. An empty string is treated as "OUT".
     */
    public String invoiceType; // OUT, Proforma or Aviz

    //fields

    EditText tvDelegate;
    EditText tbxMentiuni;
    EditText tbxReceiptValue;
    EditText tbxNumber;
    CheckBox chkIncaseazaAcum;
    String IntocmitDeUserGuid;
    String IntocmitDeUserName;
    String DelegateName;
    ArrayList<InvoiceProduct> productsList;

    TableRow trDataIncasarii;
    TableRow trDataLivrarii;
    TableRow trAviz;
    TableRow trTVAlaincasare;

    public PeriodInfo selectedTermDate;
    int year;
    int month;
    int day;


    Dialog dialog1;
    ArrayList<ModelObject> list1;

    /**
     * Applies the chosen payment term. "Personalizat" closes the term popup and opens a date
     * picker that starts at the current term date. Any other option takes that option's from-date.
     * Nothing happens while selectedTermDate is null, and dialog1 must be set before this is
     * called.
     */
    public void SelectTermDate(){

        if (selectedTermDate != null){
            // check for custom option
            if(selectedTermDate.getText().equals("Personalizat")){

                // hide pop up
                dialog1.dismiss();

                // show calendar dialog
                // initialise year and month for datePicker
                final Calendar c = Calendar.getInstance();
                c.setTime(termenDePlata);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                // setup date picker
                DatePickerDialog.OnDateSetListener datePickerDialogListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // format date
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                        //get date picker new date
                        Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);

                        Date date = calendar.getTime();

                        // set termen
                        termenDePlata = date;
                        tvTermenPlata.setText(dateFormat.format(date));
                    }
                };

                // open date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, datePickerDialogListener, year, month, day);
                datePickerDialog.show();



            } else{
                dialog1.dismiss();
                 SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                termenDePlata = selectedTermDate.getFromDate();
                // The preset label is shown with its date, for example "30 zile - 05/04/2024". A
                // custom date shows the date only.
                tvTermenPlata.setText(selectedTermDate.getText() + " - " + dateFormat.format(termenDePlata));

            }
        }
    }

    public Client selectedClient;

    /**
     * Copies the picked client into the form. The contact person becomes the delegate. A null
     * client leaves the form unchanged.
     */
    public void SelectClient(){


        if(selectedClient != null){
            tvClient.setText(selectedClient.getDenumire());
            selectedClientGuid = selectedClient.getGuid();
            selectedClientName = selectedClient.getDenumire();
            tvDelegate.setText(selectedClient.getPersContact());
            DelegateName = selectedClient.getPersContact();
        }
    }

}
