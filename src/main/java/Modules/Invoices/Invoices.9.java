package Modules.Invoices;
import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;
import PrivaRa.Adress2;
import PrivaRa.Client;
import PrivaRa.Delegate2;
import PrivaRa.Firm;
import PrivaRa.Invoice;
import PrivaRa.InvoiceProduct;
import PrivaRa.PunctDeLucru2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series;
import PrivaRa.Signature2;
import PrivaRa.User2;

import Utils.Utils_2;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.print.PrintManager;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.MyCustomPrintDocumentAdapter;
import com.dalrizo.factura.R;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pdfview.PDFView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;

import me.ameriod.lib.pdfviewer.PdfViewerView;
import me.panavtec.drawableview.DrawableView;
import me.panavtec.drawableview.DrawableViewConfig;

public class Invoices {
    BaseActivity1 activity;
    public Client selectedClient;
    public Invoice selectedInvoice;
   public String invoiceType;
    String signature;
    ArrayList<InvoiceProduct> productsList;
    DrawableView clientSignature;

    Date invoiceDate;
    int invoiceNumber;
    String seriesName;
    public Series selectedSeries;
    public User2 selectedUser;
    public Delegate2 selectedDelegate;
    public PunctDeLucru2 selectedPunctDeLucru;
    public Adress2 selectedClientAdress;
    public Firm selectedFirm ;
    public boolean selectItem;
    public boolean retainInvoiceDetailView;
    public String selectedClientGuid;
    Dialog dialog,dialog2;
    Utils_2 utils;
    OkHttpHandler okHttpHandler;
    String currentView;
    View viewviwinvoice;
    PdfViewerView pdfViewer1;
    File file,file1;
    ImageView imgSent, imgVizualizata;
    TextView tvSpace;
    SendReciveData2 data1;
    RealmDatabaseHandler db1;
    FloatingActionButton fab;
    ImageView imgMenu;
    PDFView pdfViewer;
    public Toolbar toolbar;
    ImageView tvInvoiceActions;
    LoadingDots tvLoading;
    LoadingDots tvLoading1;
    TextView tvStatus;
    TextView tvTitle;


    public void VizFactura() {
        db1=new RealmDatabaseHandler(activity);
        utils=new Utils_2();
        okHttpHandler=new OkHttpHandler(activity);
        // The screen is rebuilt from scratch on every call, and views and listeners are bound
        // again. This is why other actions simply call VizFactura again to refresh.
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        viewviwinvoice = activity.getLayoutInflater().inflate(R.layout.viewviwinvoice, null);
        activity.mainView.addView(viewviwinvoice);
        tvTitle = viewviwinvoice.findViewById(R.id.tvTitle);
        ImageView btnBack = viewviwinvoice.findViewById(R.id.imgBack);
        ImageView btnPrint = viewviwinvoice.findViewById(R.id.imgPrint);
        ImageView btnEdit = viewviwinvoice.findViewById(R.id.imgEdit);
        ImageView imgMenu=viewviwinvoice.findViewById(R.id.imgMenu);
        tvLoading1=viewviwinvoice.findViewById(R.id.tvLoading);
         fab =  viewviwinvoice.findViewById(R.id.fab);
        tvStatus=viewviwinvoice.findViewById(R.id.tvStatus);
        tvInvoiceActions=viewviwinvoice.findViewById(R.id.tvInvoiceActions);
        toolbar=viewviwinvoice.findViewById(R.id.toolbar);
        pdfViewer1=viewviwinvoice.findViewById(R.id.pdfViewer);
        imgSent=viewviwinvoice.findViewById(R.id.imgSent);
        imgVizualizata=viewviwinvoice.findViewById(R.id.imgVizualizata);
        tvSpace=viewviwinvoice.findViewById(R.id.tvSpace);
        // Null flags are treated as false, so the indicator stays hidden.
        if (selectedInvoice.getVizualizata() != null) {
            if (selectedInvoice.getVizualizata() == true) {
                imgVizualizata.setVisibility(View.VISIBLE);
            } else {
                imgVizualizata.setVisibility(View.GONE);
            }
        } else {
            imgVizualizata.setVisibility(View.GONE);
        }
        if (selectedInvoice.getSent() != null) {
            if (selectedInvoice.getSent() == true) {
                imgSent.setVisibility(View.VISIBLE);
            } else {
                imgSent.setVisibility(View.GONE);
            }
        } else {
            imgSent.setVisibility(View.GONE);
        }

            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e73df")));
        if (fab!=null) {
            fab.setVisibility(View.VISIBLE);
            fab.setImageResource(R.drawable.ic_menu_mail1);
        }
        currentView = "VizualizareFactura";
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns to the client balance when the invoice was opened from there, and
                // clears that flag so the next back goes to the list.
                if (activity.clients.soldClientViewInvoiceReceipt){
                    activity.clients.LoadSoldClient();
                    activity.clients.soldClientViewInvoiceReceipt=false;
                }else{
                    ListaFacturi1();
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendEmail();
            }
        });
        // Editing starts from cleared selections, the same as copy and storno.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productsList=null;
                selectedFirm=null;
                selectedPunctDeLucru=null;
                selectedClient=null;
                selectedDelegate=null;
                selectedClientAdress=null;
                selectedUser=null;
                selectedSeries=null;
                productsList=null;
                invoiceDate=null;
                selectItem=false;
                AddEditInvoice("Edit");
            }
        });

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View clickedView) {
                try {
                    // Printing uses the last downloaded "report.pdf". If it is missing, the user
                    // is asked to reload. A null file throws here and is only logged.
                    if (file.exists()){
                        String fileType,fileName;
                        fileType = "Factura";
                        // The print job name follows the same type rule, for example
                        // "Proforma_ABC_12.pdf". Unknown types fall back to "Factura".
                        if (invoiceType.equals("Aviz")) {
                            fileType = "Aviz";
                        }
                        if (invoiceType.equals("Proforma")) {
                            fileType = "Proforma";
                        }
                        if (invoiceType.equals("OUT")) {
                            fileType = "Factura";
                        }
                        fileName =fileType+ "_" + selectedInvoice.getSeries().getSeriesName()
                                + "_" + selectedInvoice.getInvoiceNumber()
                                + ".pdf";
                        PrintManager printManager=(PrintManager)activity.getSystemService(Context.PRINT_SERVICE);
                        printManager.print("Document",new MyCustomPrintDocumentAdapter(file,fileName),null);
                    }else{
                        AlertDialog alertDialog=new AlertDialog.Builder(activity)
                                .setMessage("Reincarcati documentul pdf! Fisierul pdf nu exista!")
                                .setTitle("Eroare!")
                                .setCancelable(true)
                                .setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface a, int id) {
                                                a.dismiss();
                                            }
                                        })
                                .show();
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });


        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                PopupMenu wrapper = new PopupMenu(activity, imgMenu);
                wrapper.getMenuInflater().inflate(R.menu.main, wrapper.getMenu());
                // Menu items are shown or hidden by document type. The proforma items are only
                // made visible for proformas, and the storno and payment items only for "OUT".
                if (invoiceType.equals("Proforma")) {
                    wrapper.getMenu().findItem(R.id.action_titlu_proforma).setVisible(true);
                    wrapper.getMenu().findItem(R.id.action_factureaza_proforma).setVisible(true);
                }
                wrapper.getMenu().findItem(R.id.action_send).setVisible(false);
                if (invoiceType.equals("OUT")) {
                    wrapper.getMenu().findItem(R.id.action_storneaza).setVisible(true);
                } else {
                    wrapper.getMenu().findItem(R.id.action_storneaza).setVisible(false);
                }
                wrapper.getMenu().findItem(R.id.action_fiter).setVisible(false);
                wrapper.getMenu().findItem(R.id.action_edit).setVisible(false);
                wrapper.getMenu().findItem(R.id.action_delete).setVisible(true);
                wrapper.getMenu().findItem(R.id.action_exportpdf).setVisible(true);
                wrapper.getMenu().findItem(R.id.action_cancel).setVisible(false);
                wrapper.getMenu().findItem(R.id.action_save).setVisible(false);
                wrapper.getMenu().findItem(R.id.action_print).setVisible(false);
                MenuItem anuleaza = wrapper.getMenu().findItem(R.id.action_anuleaza);
                anuleaza.setVisible(true);
                wrapper.getMenu().findItem(R.id.action_deschide_pdf).setVisible(true);
                // Only the exact status "Anulata" turns this item into "Restaureaza". Every other
                // status, including a null-safe case that is not handled here, shows "Anuleaza".
                if (selectedInvoice.getStatus().equals("Anulata")) {
                    anuleaza.setTitle("Restaureaza");
                } else {
                    anuleaza.setTitle("Anuleaza");
                }
                wrapper.getMenu().findItem(R.id.action_share).setVisible(true);
                wrapper.getMenu().findItem(R.id.action_client_signature).setVisible(true);
                wrapper.getMenu().findItem(R.id.action_reincarca).setVisible(true);
                wrapper.getMenu().findItem(R.id.action_exportexcel).setVisible(false);
                wrapper.getMenu().findItem(R.id.action_vezi_client).setVisible(true);

                if (invoiceType.equals("OUT")) {
                    wrapper.getMenu().findItem(R.id.action_incaseaza).setVisible(true);
                } else {
                    wrapper.getMenu().findItem(R.id.action_incaseaza).setVisible(false);
                }
                wrapper.getMenu().findItem(R.id.action_personalizeaza).setVisible(true);
                wrapper.getMenu().findItem(R.id.action_copy).setVisible(true);
                wrapper.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        // Copy, invoicing a proforma and storno all clear the selections held by
                        // this object first. This makes AddEditInvoice load them again from the
                        // selected invoice instead of reusing earlier picks.
                        if (id == R.id.action_copy) {
                            productsList=null;
                            selectedFirm=null;
                            selectedPunctDeLucru=null;
                            selectedClient=null;
                            selectedDelegate=null;
                            selectedClientAdress=null;
                            selectedUser=null;
                            selectedSeries=null;
                            productsList=null;
                            invoiceDate=null;
                            selectItem=false;
                            AddEditInvoice("Copy");
                        }
                        if (id == R.id.action_factureaza_proforma) {
                            productsList=null;
                            selectedFirm=null;
                            selectedPunctDeLucru=null;
                            selectedClient=null;
                            selectedDelegate=null;
                            selectedClientAdress=null;
                            selectedUser=null;
                            selectedSeries=null;
                            productsList=null;
                            invoiceDate=null;
                            selectItem=false;
                            // The type is switched to "OUT" before the editor opens, so the
                            // proforma's data is turned into an invoice.
                            invoiceType="OUT";
                            AddEditInvoice("FactureazaProforma");
                        }
                        if (id == R.id.action_storneaza) {
                            productsList=null;
                            selectedFirm=null;
                            selectedPunctDeLucru=null;
                            selectedClient=null;
                            selectedDelegate=null;
                            selectedClientAdress=null;
                            selectedUser=null;
                            selectedSeries=null;
                            productsList=null;
                            invoiceDate=null;
                            selectItem=false;
                            AddEditInvoice("Storneaza");
                        }
                        if (id == R.id.action_personalizeaza) {
                            PersonalizeazaFactura();
                        }
                        // The shared "report.pdf" is copied to a per-invoice file name before it
                        // is opened. For example, type "OUT", series "ABC" and number 12 give
                        // "Factura_ABC_12.pdf". Without a series the name becomes
                        // "Factura_12.pdf".
                        if (id == R.id.action_deschide_pdf) {
                            String file3 = "";
                            if (file != null) {
                                try {
                                    // Because of the if/else on Proforma, any type other than
                                    // "Proforma" first becomes "Factura". Only "Aviz" then
                                    // overrides it. So "OUT" gives "Factura", "Aviz" gives "Aviz",
                                    // and "Proforma" gives "Proforma".
                                    if (selectedInvoice.getInvoiceType().equals("OUT")) {
                                        file3 = "Factura";
                                    }
                                    if (selectedInvoice.getInvoiceType().equals("Proforma")) {
                                        file3 = "Proforma";
                                    } else {
                                        file3 = "Factura";
                                    }
                                    if (selectedInvoice.getInvoiceType().equals("Aviz")) {
                                        file3 = "Aviz";
                                    }
                                    if (selectedInvoice.getSeries() != null) {
                                        file1 = new File(activity.getFilesDir(), file3 + "_" + selectedInvoice.getSeries().getSeriesName() + "_" + selectedInvoice.getInvoiceNumber() + ".pdf");
                                    } else {
                                        file1 = new File(activity.getFilesDir(), file3 + "_" + selectedInvoice.getInvoiceNumber() + ".pdf");
                                    }
                                    utils.copyFile(file, file1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // If the copy above throws, file1 keeps its earlier value, which
                                // may still be null on first use. The intent is then built from
                                // that value.
                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The authority must match the FileProvider declared under the
                                // package name plus ".provider". Otherwise getUriForFile throws.
                                Uri photoURI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file1);
                                intent.setDataAndType(photoURI, "application/pdf");
                                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                                // The read grant lets the receiving viewer open the content URI
                                // without broader storage access.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                activity.startActivity(Intent.createChooser(intent, "Deschide PDF..."));
                            } else {
                                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                                        .setMessage("Documentul nu a fost incarcat! Incercati din nou cand este vizibil!")
                                        .setTitle("Informatie.")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface a, int id) {
                                                        a.dismiss();
                                                    }
                                                })
                                        .show();

                            }
                        }

                        // The payment screen gets the client and invoice guids before it opens, so
                        // the receipt is linked to this invoice.
                        if (id == R.id.action_incaseaza) {
                            activity.receipts.selectedClientGuid = selectedInvoice.getClientGuid();
                            activity.receipts.InvoiceGuid = selectedInvoice.getGuid();
                            activity.receipts.AddEditInvoice("AddIncasare");
                        }
                        if (id == R.id.action_vezi_client) {
                            try {
                                activity.loadingDialog.show();
                                SendReciveData2 sendReciveData2=new SendReciveData2();
                                sendReciveData2.setGuid(selectedInvoice.getClientGuid());
                                sendReciveData2.setMethodName("GetClient2ByGuid");
                                OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
                                okHttpHandler1.OkHttpCall("api/sync/SendReciveData11",sendReciveData2);
                                okHttpHandler1.setListener(new OkHttpHandler.OkHttpListener() {
                                    @Override
                                    public void onHttpResponse(SendReciveData2 data) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.loadingDialog.dismiss();
                                                // Only a subset of fields is copied from the server
                                                // client into the local Client before the client
                                                // view opens. Fields not listed here stay at their
                                                // defaults.
                                                if (data!=null&&data.getClient2()!=null){
                                                    Client client=new Client();
                                                    client.setCif(data.getClient2().getCif());
                                                    client.setDenumire(data.getClient2().getDenumire());
                                                    client.setRegCom(data.getClient2().getRegCom());
                                                    client.setCodClient(data.getClient2().getCodClient());
                                                    client.setLocalitate(data.getClient2().getLocalitate());
                                                    client.setJudet(data.getClient2().getJudet());
                                                    client.setAdresa(data.getClient2().getAdresa());
                                                    client.setTara(data.getClient2().getTara());
                                                    client.setEmail(data.getClient2().getEmail());
                                                    client.setPersContact(data.getClient2().getPersContact());
                                                    client.setPhone(data.getClient2().getPhone());
                                                    client.setBanca(data.getClient2().getBanca());
                                                    client.setIban(data.getClient2().getIban());
                                                    client.setPlatitorTVA(data.getClient2().getPlatitorTVA());
                                                    client.setCumparatorGuid(data.getClient2().getCumparatorGuid());
                                                    client.setAddingModifyingDate(data.getClient2().getAddingModifyingDate());
                                                    client.setGuid(data.getClient2().getGuid());
                                                    activity.clients.selectedClient=client;
                                                    activity.clients.VizClient();
                                                }
                                            }
                                        });
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (id == R.id.action_delete) {
                            AlertDialog.Builder a_builder = new AlertDialog.Builder(activity);
                            if (selectedInvoice.getSeries() != null) {
                                a_builder.setMessage("Esti sigur ca vrei sa stergi Factura/Avizul/Proforma Seria " + selectedInvoice.getSeries().getSeriesName() + " Nr. " + selectedInvoice.getInvoiceNumber() + " ?");
                            } else {
                                a_builder.setMessage("Esti sigur ca vrei sa stergi aceasta Factura/Aviz/Proforma ?");
                            }
                            a_builder.setTitle("Stergere!")
                                    .setCancelable(false)
                                    .setNegativeButton("DA",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // The guid is read when the user confirms, so it is
                                                    // the invoice selected at that moment.
                                                    String guid=selectedInvoice.getGuid();
                                                    try{
                                                        activity.loadingDialog.show();
                                                        SendReciveData2 sendReciveData2=new SendReciveData2();
                                                        sendReciveData2.setGuid(guid);
                                                        OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
                                                        // On a non-null response message the server's text
                                                        // is shown and the list is reloaded. With no message
                                                        // the screen stays on this invoice.
                                                        okHttpHandler1.OkHttpCall("api/sync/DeleteInvoice",sendReciveData2);
                                                        okHttpHandler1.setListener(new OkHttpHandler.OkHttpListener() {
                                                            @Override
                                                            public void onHttpResponse(SendReciveData2 data) {
                                                                activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        activity.loadingDialog.dismiss();
                                                                        if (data!=null&&data.getResponseMessage()!=null){
                                                                            Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                            ListaFacturi();
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                    // This type label is built again from invoiceType,
                                                    // with the same precedence as for the file name:
                                                    // Proforma beats the generic case, and Aviz
                                                    // overrides last.
                                                    String str34;
                                                    if (invoiceType.equals("OUT")) {
                                                        str34 = "Factura";
                                                    }
                                                    if (invoiceType.equals("Proforma")) {
                                                        str34 = "Proforma";
                                                    } else {
                                                        str34 = "Factura";
                                                    }
                                                    if (invoiceType.equals("Aviz")) {
                                                        str34 = "Aviz";
                                                    }
                                                    // The local action log entry is written right away,
                                                    // without waiting for the server to confirm the
                                                    // delete. It needs a non-null series.
                                                    db1.AddAction("Invoice", "Stergere " + str34 + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber(), selectedInvoice.getGuid());
                                                }
                                            });
                            a_builder.setPositiveButton("NU",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = a_builder.create();
                            alert.setIcon(android.R.drawable.ic_dialog_alert);
                            alert.show();
                        }

                        // The same menu item either cancels or restores, depending on the current
                        // status. The title set when the menu was built shows which of the two
                        // will happen.
                        if (id == R.id.action_anuleaza) {
                            AlertDialog.Builder a_builder = new AlertDialog.Builder(activity);
                            if (selectedInvoice.getStatus().equals("Anulata")) {
                                a_builder.setMessage("Esti sigur ca vrei sa restaurezi Documentul Seria " + selectedInvoice.getSeries().getSeriesName() + " Nr. " + selectedInvoice.getInvoiceNumber() + " ?");
                            }
                            if (!selectedInvoice.getStatus().equals("Anulata")) {
                                a_builder.setMessage("Esti sigur ca vrei sa anulezi Documentul Seria " + selectedInvoice.getSeries().getSeriesName() + " Nr. " + selectedInvoice.getInvoiceNumber() + " ?");
                            }
                            a_builder.setTitle("Anulare/Restaurare Document.")
                                    .setCancelable(false)
                                    .setNegativeButton("DA",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // The status is checked again when "DA" is pressed,
                                                    // not when the menu opened, because an earlier
                                                    // response may have changed it.
                                                    if (selectedInvoice.getStatus().equals("Anulata")) {
                                                        try{
                                                            activity.loadingDialog.show();
                                                            SendReciveData2 sendReciveData2=new SendReciveData2();
                                                            sendReciveData2.setAction("Restaurare");
                                                            sendReciveData2.setGuid(selectedInvoice.getGuid());
                                                            OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
                                                            okHttpHandler1.OkHttpCall("api/sync/ChangeInvoiceStatus",sendReciveData2);
                                                            okHttpHandler1.setListener(new OkHttpHandler.OkHttpListener() {
                                                                @Override
                                                                public void onHttpResponse(SendReciveData2 data) {
                                                                    activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            activity.loadingDialog.dismiss();
                                                                            // After a restore, a server message becomes the new
                                                                            // status and the whole view is reloaded. With no
                                                                            // message, or no response, the status is set locally
                                                                            // to "Emisa" and the colors are changed in place.
                                                                            if (data!=null){
                                                                                if (data.getResponseMessage()!=null){
                                                                                    selectedInvoice.setStatus(data.getResponseMessage());
                                                                                    tvStatus.setText(data.getResponseMessage());
                                                                                    VizFactura();
                                                                                }else{
                                                                                    selectedInvoice.setStatus("Emisa");
                                                                                    tvStatus.setText("Emisa");
                                                                                    tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                                    tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                                }

                                                                            }else{
                                                                                selectedInvoice.setStatus("Emisa");
                                                                                tvStatus.setText("Emisa");
                                                                                tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                                tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                            }
                                                                            String str34;
                                                                            if (selectedInvoice.getInvoiceType().equals("OUT")) {
                                                                                str34 = "Factura";
                                                                            }
                                                                            if (selectedInvoice.getInvoiceType().equals("Proforma")) {
                                                                                str34 = "Proforma";
                                                                            } else {
                                                                                str34 = "Factura";
                                                                            }
                                                                            if (selectedInvoice.getInvoiceType().equals("Aviz")) {
                                                                                str34 = "Aviz";
                                                                            }
                                                                            // The restore log entry is written after the
                                                                            // response, whatever it was, including when the
                                                                            // response was null.
                                                                            db1.AddAction("Invoice", "Restaurare " + str34 + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber(), selectedInvoice.getGuid());
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        try{
                                                            activity.loadingDialog.show();
                                                            SendReciveData2 sendReciveData2=new SendReciveData2();
                                                            sendReciveData2.setAction("Anulare");
                                                            sendReciveData2.setGuid(selectedInvoice.getGuid());
                                                            OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
                                                            okHttpHandler1.OkHttpCall("api/sync/ChangeInvoiceStatus",sendReciveData2);
                                                            okHttpHandler1.setListener(new OkHttpHandler.OkHttpListener() {
                                                                @Override
                                                                public void onHttpResponse(SendReciveData2 data) {
                                                                    activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            activity.loadingDialog.dismiss();
                                                                            // The cancel state is applied locally only when the
                                                                            // server returns a message. The log entry below is
                                                                            // written in every case.
                                                                            if (data!=null&&data.getResponseMessage()!=null){
                                                                                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                                selectedInvoice.setStatus("Anulata");
                                                                                tvStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                                tvInvoiceActions.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                                tvStatus.setText("Anulata");
                                                                                imgSent.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                                imgVizualizata.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                                tvSpace.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                            }
                                                                            String str34;
                                                                            if (selectedInvoice.getInvoiceType().equals("OUT")) {
                                                                                str34 = "Factura";
                                                                            }
                                                                            if (selectedInvoice.getInvoiceType().equals("Proforma")) {
                                                                                str34 = "Proforma";
                                                                            } else {
                                                                                str34 = "Factura";
                                                                            }
                                                                            if (selectedInvoice.getInvoiceType().equals("Aviz")) {
                                                                                str34 = "Aviz";
                                                                            }
                                                                            // Building this log entry needs the invoice series.
                                                                            // It is written even when the server returned
                                                                            // nothing.
                                                                            db1.AddAction("Invoice", "Anulare " + str34 + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber(), selectedInvoice.getGuid());
                                                                        }
                                                                    });
                                                                }
                                                            });

                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                }
                                            });
                            a_builder.setPositiveButton("NU",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = a_builder.create();
                            alert.setIcon(android.R.drawable.ic_dialog_alert);
                            alert.show();
                        }
                        if (id == R.id.action_reincarca) {
                            VizFactura();
                        }
                        // The export opens the server download in the browser, keyed by the
                        // invoice guid.
                        if (id == R.id.action_exportpdf) {
                            if (selectedInvoice!=null){
                                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://factura.example/Home/DownloadFactura?guid=" + selectedInvoice.getGuid()));
                                activity.startActivity(browseIntent);
                            }else{
                                Toast.makeText(activity, "Eroare! Incercati din nou!", Toast.LENGTH_LONG).show();
                            }

                        }

                        // Sharing uses the same per-invoice copy as "open PDF", so the attachment
                        // name shows the document type, series and number instead of "report.pdf".
                        if (id == R.id.action_share) {
                            String type = "";
                            String amount = "";
                            try {
                                if (selectedInvoice.getInvoiceType().equals("OUT")) {
                                    type = "Factura";
                                }
                                if (selectedInvoice.getInvoiceType().equals("Proforma")) {
                                    type = "Proforma";
                                } else {
                                    type = "Factura";
                                }
                                if (selectedInvoice.getInvoiceType().equals("Aviz")) {
                                    type = "Aviz";
                                }
                                if (selectedInvoice.getSeries() != null) {
                                    file1 = new File(activity.getFilesDir(), type + "_" + selectedInvoice.getSeries().getSeriesName() + "_" + selectedInvoice.getInvoiceNumber() + ".pdf");
                                } else {
                                    file1 = new File(activity.getFilesDir(), type + "_" + selectedInvoice.getInvoiceNumber() + ".pdf");
                                }
                                utils.copyFile(file, file1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String subject = "";
                            // When the type is "Aviz" the body word is "avizul"; otherwise it
                            // starts as "factura". "Proforma" and "OUT" then overwrite it. The
                            // share action also changes the screen title to a "Trimite ..." text.
                            if (invoiceType.equals("Aviz")) {
                                tvTitle.setText("Trimite Avizul");
                                amount = "avizul";
                            } else {
                                amount = "factura";
                            }
                            if (invoiceType.equals("Proforma")) {
                                tvTitle.setText("Trimite Proforma");
                                amount = "factura proforma";
                            }
                            if (invoiceType.equals("OUT")) {
                                tvTitle.setText("Trimite Factura");
                                amount = "factura";
                            }
                            // The invoice number is rounded to an int for the subject and body.
                            // The shown title and file name use the raw value instead.
                            invoiceNumber = Math.round(selectedInvoice.getInvoiceNumber());
                            if (selectedInvoice.getSeries() != null) {
                                seriesName = selectedInvoice.getSeries().getSeriesName();
                            }
                            if (selectedInvoice.getSeries() != null) {
                                subject = "Documentul " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber + " - Via Factura";
                            } else {
                                subject = "Documentul " + invoiceNumber + " - Via Factura";
                            }
                            // The variable "amount" holds the email body text here, not a sum. For
                            // example, "OUT" with series "ABC" and number 12 gives "Documentul
                            // factura ABC 12." followed by the attachment note.
                            if (selectedInvoice.getSeries() != null) {
                                amount = "Documentul " + amount + " " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber + ".\n\n Documentul este atasat emailului.";
                            } else {
                                amount = "Documentul " + amount + " " + invoiceNumber + ".\n\n Documentul este atasat emailului.";
                            }
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("application/pdf");
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file1));
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            intent.putExtra(Intent.EXTRA_TEXT, amount);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(Intent.createChooser(intent, "Distribuie PDF..."));
                        }
                        if (id == R.id.action_client_signature) {
                            dialog2 = new Dialog(activity);
                            dialog2.setContentView(R.layout.dialog_clientsignature);
                            dialog2.setTitle("Semantura Client");
                            dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            clientSignature = dialog2.findViewById(R.id.clientSignature);
                            TextView btnSave = dialog2.findViewById(R.id.btnSave);
                            TextView btnCancel = dialog2.findViewById(R.id.btnCancel);

                            DrawableViewConfig config = new DrawableViewConfig();
                            config.setStrokeColor(Color.parseColor("#000F55"));
                            config.setShowCanvasBounds(true); // If the view is bigger than canvas, with this the user will see the bounds
                            config.setStrokeWidth(5.0f);
                            config.setMinZoom(1.0f);
                            config.setMaxZoom(3.0f);
                            // The canvas is 1200 by 600, a 2:1 ratio, with zoom between 1x and 3x.
                            // The bitmap from obtainBitmap has the canvas size.
                            config.setCanvasHeight(600);
                            config.setCanvasWidth(1200);
                            clientSignature.setConfig(config);
                            dialog2.show();
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog2.dismiss();
                                }
                            });

                            // The signature is sent as a lossless PNG with its alpha channel,
                            // encoded in Base64 with line wrapping (DEFAULT). It is uploaded
                            // together with the invoice guid.
                            btnSave.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clickedView) {
                                    String encodedImage="";
                                    Bitmap bitmap = clientSignature.obtainBitmap();
                                    bitmap.setHasAlpha(true);
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                    byte[] btImage = baos.toByteArray();
                                     encodedImage = Base64.encodeToString(btImage, Base64.DEFAULT);
                                    try{
                                        activity.loadingDialog.show();
                                        Signature2 signature=new Signature2();
                                        signature.setInvoiceGuid(selectedInvoice.getGuid());
                                        signature.setSignature(encodedImage);
                                        SendReciveData2 sendReciveData2=new SendReciveData2();
                                        sendReciveData2.setSignature2(signature);
                                        // This reuses the shared okHttpHandler field instead of
                                        // creating a new handler, so the listener set here
                                        // replaces any earlier listener on that handler.
                                        okHttpHandler.OkHttpCall("api/sync/SetInvoiceSignature",sendReciveData2);
                                        okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                                            @Override
                                            public void onHttpResponse(SendReciveData2 data) {
                                               activity.runOnUiThread(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       activity.loadingDialog.dismiss();
                                                       if (data!=null&&data.getResponseMessage()!=null){
                                                           Toast.makeText(activity,data.getResponseMessage(),Toast.LENGTH_LONG).show();
                                                           dialog2.dismiss();
                                                           // On success the view reloads so the regenerated PDF
                                                           // is downloaded and shown.
                                                           VizFactura();
                                                       }
                                                   }
                                               });
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }



                                }
                            });


                        }

                        if (id == R.id.action_titlu_proforma) {
                            dialog2 = new Dialog(activity);
                            dialog2.setContentView(R.layout.dialog_changeproformatitle);
                            dialog2.setTitle("Schimba Titlul Proformei");
                            dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            EditText tbxProformaTitle = dialog2.findViewById(R.id.tbxProformaTitle);
                            TextView btnSave = dialog2.findViewById(R.id.btnSave);
                            TextView btnCancel = dialog2.findViewById(R.id.btnCancel);
                            // The title field falls back to "FACTURA PROFORMA" when the invoice
                            // has no custom title.
                            if (selectedInvoice != null) {
                                if (selectedInvoice.getTitluProforma() != null) {
                                    tbxProformaTitle.setText(selectedInvoice.getTitluProforma());
                                } else {
                                    tbxProformaTitle.setText("FACTURA PROFORMA");
                                }
                            } else {
                                tbxProformaTitle.setText("FACTURA PROFORMA");
                            }
                            btnSave.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clickedView) {
                                    try{
                                        activity.loadingDialog.show();
                                        SendReciveData2 sendReciveData2=new SendReciveData2();
                                        sendReciveData2.setInvoiceGuid(selectedInvoice.getGuid());
                                        // The new proforma title is sent in the response message
                                        // field of the request object.
                                        sendReciveData2.setResponseMessage(tbxProformaTitle.getText().toString());
                                        OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
                                        okHttpHandler1.OkHttpCall("api/sync/ChangeTitluProforma",sendReciveData2);
                                        okHttpHandler1.setListener(new OkHttpHandler.OkHttpListener() {
                                            @Override
                                            public void onHttpResponse(SendReciveData2 data) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        activity.loadingDialog.dismiss();
                                                        if (data!=null&&data.getResponseMessage()!=null){
                                                            Toast.makeText(activity,data.getResponseMessage(),Toast.LENGTH_LONG).show();
                                                            dialog2.dismiss();
                                                            VizFactura();
                                                        }
                                                    }
                                                });

                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog2.dismiss();
                                }
                            });
                            dialog2.show();
                        }
                        return true;
                    }
                });
                wrapper.show();
            }
        });
        // The title needs a non-null series. For an unknown type it keeps the layout's default
        // text.
        if (invoiceType.equals("Aviz")) {
            tvTitle.setText("Aviz " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber());
        }
        if (invoiceType.equals("Proforma")) {
            tvTitle.setText("Proforma " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber());
        }
        if (invoiceType.equals("OUT")) {
            tvTitle.setText("Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber());
        }
        // The status is fetched from the server each time the view opens. The value the server
        // returns replaces the local invoice status before it is shown, so the locally cached
        // status is only used until the response arrives.
        try{
            SendReciveData2 sendReciveData2=new SendReciveData2();
            sendReciveData2.setGuid(selectedInvoice.getGuid());
            sendReciveData2.setDocumentName("Invoice");
            sendReciveData2.setMethodName("GetInvoiceNirStatus");
            OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
            okHttpHandler1.OkHttpCall("api/sync/SendReciveData",sendReciveData2);
            okHttpHandler1.setListener(new OkHttpHandler.OkHttpListener() {
                @Override
                public void onHttpResponse(SendReciveData2 data) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the statuses listed below change the colors. Any other returned
                            // text is stored on the invoice but leaves the status label and its
                            // colors unchanged.
                            if (data!=null&&data.getResponseMessage()!=null){
                                selectedInvoice.setStatus(data.getResponseMessage());
                                if (selectedInvoice.getStatus()!=null){
                                    // Each status paints five views in one color: the status
                                    // label, the actions bar, both indicator icons and the spacer.
                                    // A new status needs all five set, or the header shows mixed
                                    // colors.
                                    if (selectedInvoice.getStatus().equals("Emisa")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                                        tvStatus.setText("Emisa");
                                        imgSent.setBackgroundColor(Color.parseColor("#0099cc"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#0099cc"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#0099cc"));
                                    }
                                    // Both "Emisa" and "Emis" are accepted with the same color.
                                    // Each sets its own label text.
                                    if (selectedInvoice.getStatus().equals("Emis")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                                        tvStatus.setText("Emis");
                                        imgSent.setBackgroundColor(Color.parseColor("#0099cc"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#0099cc"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#0099cc"));
                                    }
                                    if (selectedInvoice.getStatus().equals("Anulata")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                        tvStatus.setText("Anulata");
                                        imgSent.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                    }

                                    if (selectedInvoice.getStatus().equals("Storno")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#CD2323"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#CD2323"));
                                        tvStatus.setText("Storno");
                                        imgSent.setBackgroundColor(Color.parseColor("#CD2323"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#CD2323"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#CD2323"));
                                    }
                                    if (selectedInvoice.getStatus().equals("Depasita")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#E67300"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#E67300"));
                                        tvStatus.setText("Depasita");
                                        imgSent.setBackgroundColor(Color.parseColor("#E67300"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#E67300"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#E67300"));
                                    }
                                    if (selectedInvoice.getStatus().equals("Incasata Partial")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#FFB366"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#FFB366"));
                                        tvStatus.setText("Incasata Partial");
                                        imgSent.setBackgroundColor(Color.parseColor("#FFB366"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#FFB366"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#FFB366"));
                                    }
                                    if (selectedInvoice.getStatus().equals("Neincasata")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#FF8080"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#FF8080"));
                                        tvStatus.setText("Neincasata");
                                        imgSent.setBackgroundColor(Color.parseColor("#FF8080"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#FF8080"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#FF8080"));

                                    }
                                    if (selectedInvoice.getStatus().equals("Incasata")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#00FF00"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#00FF00"));
                                        tvStatus.setText("Incasata");
                                        imgSent.setBackgroundColor(Color.parseColor("#00FF00"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#00FF00"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#00FF00"));
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // Opening the details view clears the retain flag first, so the details are built fresh.
        tvInvoiceActions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retainInvoiceDetailView=false;
                LoadInvoiceDetailView();
            }
        });

        // This download runs asynchronously and does not block the rest of the screen setup. Until
        // its callback has run, "file" is either null or still points at the previous invoice's
        // PDF.
        try{
            activity.loadingDialog.show();
            SendReciveData2 sendReciveData2=new SendReciveData2();
            sendReciveData2.setInvoiceGuid(selectedInvoice.getGuid());
            OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
            // This endpoint path uses "Sync" with a capital S, while every other call here uses
            // "sync". The string is passed to the handler exactly as written.
            okHttpHandler1.OkHttpCall("api/Sync/GetInvoicePdfByGuid",sendReciveData2);
            okHttpHandler1.setListener(new OkHttpHandler.OkHttpListener() {
                @Override
                public void onHttpResponse(SendReciveData2 data) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.loadingDialog.dismiss();
                            try {
                                // The PDF arrives as Base64 in the response message and is always
                                // written to the same "report.pdf" in the app's files directory,
                                // so each load overwrites the previous invoice's PDF. The print,
                                // open and share actions all read the field "file" set here, which
                                // is why they depend on this request having finished.
                                if (data!=null&&data!=null){
                                    String base64Data=data.getResponseMessage();

                                    // The fixed name means that only the most recently loaded
                                    // invoice's PDF exists on disk. Open and share copy it to a
                                    // per-invoice name before handing it to other apps.
                                    file=new File(activity.getFilesDir()+"/report.pdf");
                                    FileOutputStream fos = new FileOutputStream(file.getPath());
                                    // NO_WRAP decoding expects the Base64 text without line
                                    // breaks. If the data cannot be decoded, the exception is
                                    // caught below and the viewer keeps whatever it showed before.
                                    byte[] bytesData = Base64.decode(base64Data, Base64.NO_WRAP);
                                    fos.write(bytesData);
                                    fos.close();
                                    // The PDF is shown only after the file has been fully written
                                    // and closed. The viewer reads the file from disk rather than
                                    // from the byte array.
                                    pdfViewer1.setPdf(file);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
