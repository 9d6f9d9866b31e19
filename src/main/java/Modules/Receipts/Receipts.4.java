package Modules.Receipts;

import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;
import PrivaRa.Client;
import PrivaRa.Invoice2;
import PrivaRa.Nir2;
import PrivaRa.Receipt2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;
import PrivaRa.Supplier2;

import Utils.Utils_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.MyCustomPrintDocumentAdapter;
import com.dalrizo.factura.R;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.ameriod.lib.pdfviewer.PdfViewerView;

//Class to get Receipts
public class Receipts
{
    BaseActivity1 activity;
    RealmDatabaseHandler db1;
    public Toolbar toolbar;
    FloatingActionButton fab;
    Dialog dialog;
    PdfViewerView pdfViewer1;
    SendReciveData2 data1;
    OkHttpHandler okHttpHandler;
    Utils_2 utils;
    Date invoiceDate;
    ImageView tvInvoiceActions;
    ImageView imgSent, imgVizualizata;
    TextView tvSpace;
 
    TextView tvStatus;
    public Receipt2 selectedInvoice = null;
    public boolean selectItem = false;
    View viewviwinvoice;
    LoadingDots tvLoading1;
    File file;
    LoadingDots tvLoading;
    File file1;
    ImageView imgMenu;
    TextView tvTitle;
  
    int invoiceNumber;
    Series2 selectedSeries;
    public Invoice2 selectedFactura = null;
    public Nir2 selectedNir = null;
    public Supplier2 selectedSupplier = null;
    public Client selectedClient = null;
    public boolean selectNir = false;
    public boolean selectInvoice = false;
    public boolean selectSupplier = false;
    public boolean selectClient = false;
    String currentView;
    public boolean vizRegDeCasaReceipt = false;
    TextView tvClientFurnizor;

    /**
     * Builds the detail screen for selectedInvoice, which must be set and have a document type. A
     * "Chitanta" gets the layout with the PDF viewer; any other type gets the plain layout that
     * lists its fields.
     */
    public void VizFactura1() {

        // The previous screen is removed first, so mainView only ever holds this view.
        activity.mainView.removeAllViews();

        //Set up animation
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        // The transition has to start before the view is added, or the add will not slide in from
        // the end edge.
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        currentView = "VizualizareFactura";

        // The document type decides the layout, the menu entries and whether the series name
        // appears in titles and file names.
        if (selectedInvoice.getTipDocument().equals("Chitanta")) {

            viewviwinvoice = activity.getLayoutInflater().inflate(R.layout.view_view_invoice, null);
            viewviwinvoice.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            activity.mainView.addView(viewviwinvoice);

            //Init view
            tvTitle = viewviwinvoice.findViewById(R.id.tvTitle);
            ImageView imgBack = viewviwinvoice.findViewById(R.id.imgBack);
            ImageView imgPrint = viewviwinvoice.findViewById(R.id.imgPrint);
            ImageView imgEdit = viewviwinvoice.findViewById(R.id.imgEdit);
            ImageView imgMenu = viewviwinvoice.findViewById(R.id.imgMenu);
            fab = viewviwinvoice.findViewById(R.id.fab);
            tvStatus = viewviwinvoice.findViewById(R.id.tvStatus);
            toolbar = viewviwinvoice.findViewById(R.id.toolbar);
            tvLoading1 = (LoadingDots) viewviwinvoice.findViewById(R.id.tvLoading);
            pdfViewer1 = (PdfViewerView) viewviwinvoice.findViewById(R.id.pdfViewer);
            imgSent = (ImageView) viewviwinvoice.findViewById(R.id.imgSent);
            imgVizualizata = (ImageView) viewviwinvoice.findViewById(R.id.imgVizualizata);
            tvSpace = (TextView) viewviwinvoice.findViewById(R.id.tvSpace);

            // getVizualizata is a nullable Boolean. A null value is handled the same as false, so
            // the icon is shown only for an explicit true.
            if (selectedInvoice.getVizualizata() != null) {
                if (selectedInvoice.getVizualizata()) {
                    imgVizualizata.setVisibility(View.VISIBLE);
                } else {
                    imgVizualizata.setVisibility(View.GONE);
                }
            } else {
                imgVizualizata.setVisibility(View.GONE);
            }

            // A null sent flag is handled like false, so the icon is shown only for an explicit
            // true.
            if (selectedInvoice.getSent() != null) {
                if (selectedInvoice.getSent()) {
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

            if (fab != null) {
                fab.setVisibility(View.VISIBLE);
                fab.setImageResource(R.drawable.ic_menu_mail1);
            }

            // The back target is chosen in priority order: the invoice detail, then the cash
            // register, then the client balance, then the receipts list. Only the client balance
            // flag is cleared here, so it does not catch a later back press.
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.invoices.retainInvoiceDetailView) {
                        activity.invoices.LoadInvoiceDetailView();
                    } else if (activity.registruDeCasa.vizRegDeCasaReceipt) {
                        activity.registruDeCasa.ListaRegistruDeCasa1();
                    } else if (activity.clients.soldClientViewInvoiceReceipt) {
                        activity.clients.LoadSoldClient();
                        activity.clients.soldClientViewInvoiceReceipt = false;
                    } else {
                        ListaIncasariPlati1();
                    }
                }
            });

            imgPrint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // file is assigned only after a PDF from data1 has been decoded below.
                        // Printing needs that file on disk; otherwise the user is asked to reload.
                        if (file.exists()) {
                            String documentName;
                            // For a receipt, the print name includes the series, for example
                            // Chitanta_A_12.pdf. Other types use only the type and the number.
                            if (selectedInvoice.getTipDocument().equals("Chitanta")) {
                                documentName = selectedInvoice.getTipDocument() + "_" + selectedInvoice.getSeries().getSeriesName() + "_" + selectedInvoice.getDocumentNumber() + ".pdf";
                            } else {
                                documentName = selectedInvoice.getTipDocument() + "_" + selectedInvoice.getDocumentNumber() + ".pdf";
                            }
                            PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);

                            String jobName = "Document";
                            PrintDocumentAdapter printAdapter = new MyCustomPrintDocumentAdapter(file, documentName);

                            printManager.print(jobName, printAdapter, null);

                        } else {
                            new AlertDialog.Builder(activity)
                                    .setMessage("Reincarcati documentul pdf! Fisierul pdf nu exista!")
                                    .setTitle("Eroare!")
                                    .setCancelable(true)
                                    .setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // All selection state is cleared before editing, so the form does not carry over a
            // series, date, number or linked document picked earlier.
            imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectItem = false;
                    selectedSeries = null;
                    invoiceDate = null;
                    invoiceNumber = 0;
                    selectedFactura = null;
                    selectedNir = null;
                    selectedSupplier = null;
                    selectedClient = null;
                    selectNir = false;
                    selectInvoice = false;
                    selectSupplier = false;
                    selectClient = false;
                    AddEditInvoice("Edit");
                }
            });

            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SendEmail();
                }
            });

            tvTitle.setText(selectedInvoice.getTipDocument() + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getDocumentNumber());
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(activity, imgMenu);
                    popup.getMenuInflater()
                            .inflate(R.menu.main, popup.getMenu());

                    popup.getMenu().findItem(R.id.action_send).setVisible(false);
                    popup.getMenu().findItem(R.id.action_fiter).setVisible(false);
                    popup.getMenu().findItem(R.id.action_edit).setVisible(false);
                    popup.getMenu().findItem(R.id.action_delete).setVisible(true);
                    popup.getMenu().findItem(R.id.action_exportpdf).setVisible(true);
                    popup.getMenu().findItem(R.id.action_cancel).setVisible(false);
                    popup.getMenu().findItem(R.id.action_save).setVisible(false);
                    popup.getMenu().findItem(R.id.action_print).setVisible(false);
                    popup.getMenu().findItem(R.id.action_deschide_pdf).setVisible(true);

                    MenuItem anulare = popup.getMenu().findItem(R.id.action_anuleaza);

                    // The same menu entry cancels or restores, depending on the current status.
                    if (selectedInvoice.getStatus().equals("Anulata")) {
                        anulare.setTitle("Restaureaza");
                    } else {
                        anulare.setTitle("Anuleaza");
                    }

                    anulare.setVisible(true);
                    popup.getMenu().findItem(R.id.action_share).setVisible(true);
                    popup.getMenu().findItem(R.id.action_client_signature).setVisible(false);
                    popup.getMenu().findItem(R.id.action_titlu_proforma).setVisible(false);
                    popup.getMenu().findItem(R.id.action_reincarca).setVisible(true);
                    popup.getMenu().findItem(R.id.action_exportexcel).setVisible(false);
                    popup.getMenu().findItem(R.id.action_mod_afisare).setVisible(true);
                    popup.getMenu().findItem(R.id.action_personalizeaza).setVisible(true);
                    popup.getMenu().findItem(R.id.action_vezi_client).setVisible(true);

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // The client is fetched from the server by the receipt's client guid
                            // and copied field by field into a new Client. That copy becomes the
                            // selection shown by the clients module.
                            if (item.getItemId() == R.id.action_vezi_client) {
                                try {
                                    activity.loadingDialog.show();
                                    SendReciveData2 sendReciveData = new SendReciveData2();
                                    sendReciveData.setGuid(selectedInvoice.getClientGuid());
                                    sendReciveData.setMethodName("GetClient2ByGuid");

                                    OkHttpHandler okhttphandler = new OkHttpHandler(activity);
                                    okhttphandler.OkHttpCall("api/sync/SendReciveData11", sendReciveData);
                                    // The listener runs on the HTTP callback thread, so all view
                                    // and dialog work is posted to the UI thread.
                                    okhttphandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.loadingDialog.dismiss();
                                            if (data != null && data.getClient2() != null) {
                                                Client newClient = new Client();
                                                newClient.setCif(data.getClient2().getCif());
                                                newClient.setDenumire(data.getClient2().getDenumire());
                                                newClient.setRegCom(data.getClient2().getRegCom());
                                                newClient.setCodClient(data.getClient2().getCodClient());
                                                newClient.setLocalitate(data.getClient2().getLocalitate());
                                                newClient.setJudet(data.getClient2().getJudet());
                                                newClient.setAdresa(data.getClient2().getAdresa());
                                                newClient.setTara(data.getClient2().getTara());
                                                newClient.setEmail(data.getClient2().getEmail());
                                                newClient.setPersContact(data.getClient2().getPersContact());
                                                newClient.setPhone(data.getClient2().getPhone());
                                                newClient.setBanca(data.getClient2().getBanca());
                                                newClient.setIban(data.getClient2().getIban());
                                                newClient.setPlatitorTVA(data.getClient2().getPlatitorTVA());
                                                newClient.setCumparatorGuid(data.getClient2().getCumparatorGuid());
                                                newClient.setAddingModifyingDate(data.getClient2().getAddingModifyingDate());
                                                newClient.setGuid(data.getClient2().getGuid());
                                                activity.clients.selectedClient = newClient;
                                                activity.clients.VizClient();
                                            }
                                        }
                                    }));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (item.getItemId() == R.id.action_personalizeaza) {
                                PersonalizeazaChitanta();
                            }
                            if (item.getItemId() == R.id.action_mod_afisare) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

                                alertDialog.setTitle("Alege Formatul de afisare");

                                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_choose_receipt_format, null);
                                alertDialog.setView(dialogView);

                                RadioButton rbtnDefault = (RadioButton) dialogView.findViewById(R.id.rbtnDefault);
                                RadioButton rbtnDefault1 = (RadioButton) dialogView.findViewById(R.id.rbtnDefault1);

                                // The receipt PDF format is kept in the LoginStore preferences and
                                // defaults to "Default" when unset.
                                String loginStore = activity.getSharedPreferences("LoginStore",
                                        Context.MODE_PRIVATE).getString("ReceiptFormat", "Default");

                                if (loginStore.equals("Default")) {
                                    rbtnDefault.setChecked(true);
                                }
                                if (loginStore.equals("Default1")) {
                                    rbtnDefault1.setChecked(true);
                                }

                                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Inchide", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        alertDialog.dismiss();
                                    }
                                });
                                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Salveaza", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        String menuAlegeriArticol = "";

                                        if (rbtnDefault.isChecked()) {
                                        }
                                        // Only "Default1" is stored explicitly; any other choice
                                        // is saved as "Default".
                                        if (rbtnDefault1.isChecked()) {
                                            menuAlegeriArticol = "Default1";
                                        } else {
                                            menuAlegeriArticol = "Default";
                                        }

                                        SharedPreferences loginStore = activity.getSharedPreferences("LoginStore",
                                                Context.MODE_PRIVATE);
                                        SharedPreferences.Editor prefEdit = loginStore.edit();
                                        prefEdit.putString("ReceiptFormat", menuAlegeriArticol);
                                        // commit writes synchronously, so the VizFactura reload
                                        // that follows reads the new format.
                                        prefEdit.commit();

                                        VizFactura();

                                        Toast.makeText(activity, "Format afisare chitanta pe pdf schimbat cu success!", Toast.LENGTH_LONG).show();

                                        alertDialog.dismiss();
                                    }
                                });

                                alertDialog.show();
                            }
                            if (item.getItemId() == R.id.action_deschide_pdf) {
                                if (file != null) {
                                    try {
                                        // The viewed PDF is always report.pdf. It is copied to a
                                        // file named after the receipt so the external app shows a
                                        // meaningful name.
                                        file1 = new File(activity.getFilesDir(), "Chitanta_" + selectedInvoice.getSeries().getSeriesName() + "_" + selectedInvoice.getDocumentNumber() + ".pdf");
                                        utils.copyFile(file, file1);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The authority must be the package name plus ".provider" to
                                    // match the FileProvider declared for the app.
                                    Uri fileUri = FileProvider.getUriForFile(activity,activity.getPackageName() + ".provider",file1);

                                    intent.setDataAndType(fileUri, "application/pdf");
                                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    activity.startActivity(Intent.createChooser(intent, "Deschide PDF..."));
                                } else {
                                    new AlertDialog.Builder(activity)
                                            .setMessage("Documentul nu a fost incarcat! Incercati din nou cand este vizibil!")
                                            .setTitle("Informatie.")
                                            .setCancelable(false)
                                            .setPositiveButton("Ok",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {
                                                            dialog.dismiss();
                                                        }
                                                    }).show();
                                }
                            }
                            if (item.getItemId() == R.id.action_delete) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                                if (selectedInvoice.getSeries() != null) {
                                    builder1.setMessage("Esti sigur ca vrei sa stergi Documentul Seria " + selectedInvoice.getSeries().getSeriesName() + " Nr. " + selectedInvoice.getDocumentNumber() + " ?");
                                } else {
                                    builder1.setMessage("Esti sigur ca vrei sa stergi aceast Document ?");
                                }

                                builder1.setTitle("Stergere!");
                                builder1.setCancelable(false);

                                builder1.setNegativeButton(
                                        "DA",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                String action;

                                                if (selectedInvoice.getTipDocument().equals("Chitanta")) {
                                                    action = "Stergere " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getDocumentNumber();
                                                } else {
                                                    action = "Stergere " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber();
                                                }
                                                // The deletion is logged locally before the server
                                                // call, so the log entry exists whatever the server
                                                // answers.
                                                db1.AddAction("Receipt", action, selectedInvoice.getGuid());

                                                try {
                                                    SendReciveData2 sendReciveData = new SendReciveData2();
                                                    sendReciveData.setGuid(selectedInvoice.getGuid());

                                                    activity.loadingDialog.show();
                                                    okHttpHandler.OkHttpCall("api/Sync/DeleteReceipt", sendReciveData);
                                                    // The screen returns to the list only when the
                                                    // server sends back a message. With no response the
                                                    // user stays on the receipt.
                                                    okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.loadingDialog.dismiss();
                                                            if (data != null && data.getResponseMessage() != null) {
                                                                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                ListaIncasariPlati();
                                                            }
                                                        }
                                                    }));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                builder1.setPositiveButton(
                                        "NU",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                AlertDialog alert11 = builder1.create();
                                alert11.setIcon(android.R.drawable.ic_dialog_alert);
                                alert11.show();
                            }
                            if (item.getItemId() == R.id.action_exportpdf) {
                                if (selectedInvoice != null) {
                                    // The export opens the server download page for this receipt's
                                    // guid in an external app.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://factura-host.example/Home/DownloadChitanta?guid=" + selectedInvoice.getGuid()));
                                    activity.startActivity(intent);
                                } else {
                                    Toast.makeText(activity, "Eroare! Incercati din nou!", Toast.LENGTH_LONG).show();
                                }
                            }
                            if (item.getItemId() == R.id.action_anuleaza) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);

                                if (selectedInvoice.getStatus().equals("Anulata")) {
                                    builder1.setMessage("Esti sigur ca vrei sa restaurezi " + selectedInvoice.getTipDocument() + " Seria " + selectedInvoice.getSeries().getSeriesName() + " Nr. " + selectedInvoice.getDocumentNumber() + " ?");
                                }
                                if (selectedInvoice.getStatus().equals("Anulata") == false) {
                                    builder1.setMessage("Esti sigur ca vrei sa anulezi " + selectedInvoice.getTipDocument() + " Seria " + selectedInvoice.getSeries().getSeriesName() + " Nr. " + selectedInvoice.getDocumentNumber() + " ?");
                                }

                                builder1.setTitle("Anulare / Restaurare " + selectedInvoice.getTipDocument() + ".");
                                builder1.setCancelable(false);

                                builder1.setNegativeButton(
                                        "DA",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // The actions view is looked up when the user
                                                // confirms, from the layout currently shown.
                                                tvInvoiceActions = (ImageView) viewviwinvoice.findViewById(R.id.tvInvoiceActions);

                                                if (selectedInvoice.getStatus().equals("Anulata")) {
                                                    try {
                                                        activity.loadingDialog.show();
                                                        SendReciveData2 sendReciveData = new SendReciveData2();
                                                        sendReciveData.setAction("Restaurare");
                                                        sendReciveData.setGuid(selectedInvoice.getGuid());

                                                        okHttpHandler.OkHttpCall("api/sync/ChangeReceiptStatus", sendReciveData);
                                                        okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.loadingDialog.dismiss();
                                                                if (data != null && data.getResponseMessage() != null) {
                                                                    Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                }
                                                                // The local status and colours switch to issued
                                                                // after any response, even one without a message.
                                                                // The action log is written afterwards.
                                                                selectedInvoice.setStatus("Emisa");
                                                                tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                tvStatus.setText("Emisa");
                                                                imgSent.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                imgVizualizata.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                tvSpace.setBackgroundColor(Color.parseColor("#0099cc"));

                                                                db1.AddAction("Receipt", "Restaurare " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getDocumentNumber(), selectedInvoice.getGuid());
                                                            }
                                                        }));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    try {
                                                        activity.loadingDialog.show();
                                                        SendReciveData2 sendReciveData = new SendReciveData2();
                                                        sendReciveData.setAction("Anulare");
                                                        sendReciveData.setGuid(selectedInvoice.getGuid());

                                                        okHttpHandler.OkHttpCall("api/sync/ChangeReceiptStatus", sendReciveData);
                                                        okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.loadingDialog.dismiss();
                                                                if (data != null && data.getResponseMessage() != null) {
                                                                    Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                }
                                                                // The local status is marked cancelled and greyed
                                                                // after any response, mirroring the restore branch.
                                                                selectedInvoice.setStatus("Anulata");
                                                                tvStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                tvInvoiceActions.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                tvStatus.setText("Anulata");
                                                                imgSent.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                imgVizualizata.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                tvSpace.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                db1.AddAction("Receipt", "Anulare " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getDocumentNumber(), selectedInvoice.getGuid());
                                                            }
                                                        }));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });

                                builder1.setPositiveButton(
                                        "NU",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                AlertDialog alert11 = builder1.create();
                                alert11.setIcon(android.R.drawable.ic_dialog_alert);
                                alert11.show();
                            }
                            if (item.getItemId() == R.id.action_share) {
                                try {
                                    // Sharing uses the same renamed copy as opening, so the
                                    // recipient sees the receipt's series and number in the file
                                    // name.
                                    file1 = new File(activity.getFilesDir(), "Chitanta_" + selectedInvoice.getSeries().getSeriesName() + "_" + selectedInvoice.getDocumentNumber() + ".pdf");
                                    utils.copyFile(file, file1);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Math.round turns the float document number into an int, so a
                                // value like 12.0 appears as "12" in the subject and text.
                                invoiceNumber = Math.round(selectedInvoice.getDocumentNumber());

                                String subject = "Documentul " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber + " - Via Factura";
                                String message = "Documentul " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber;
                                Intent email = new Intent(Intent.ACTION_SEND);
                                email.setType("application/pdf");
                                email.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                                                activity.getPackageName() + ".provider", file1));
                                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                                email.putExtra(Intent.EXTRA_TEXT, message);
                                email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                activity.startActivity(Intent.createChooser(email, "Distribuie PDF..."));
                            }
                            if (item.getItemId() == R.id.action_reincarca) {
                                VizFactura();
                            }
                            return true;
                        }
                    });

                    popup.show();
                }
            });



            // The PDF arrives in data1 as a Base64 string. Without a message no file is written
            // and file keeps its earlier value.
            if (data1 != null && data1.getResponseMessage() != null) {
                try{
                    String encodedDocument = data1.getResponseMessage();
                    // Every receipt is decoded into the same report.pdf in the app files
                    // directory, so each view overwrites the previous one.
                    file = new File(activity.getFilesDir(), "report.pdf");
                    FileOutputStream fos = new FileOutputStream(file.getPath());
                    // NO_WRAP matches an encoded string without line breaks.
                    fos.write(Base64.decode(encodedDocument, Base64.NO_WRAP));
                    fos.close();
                    pdfViewer1.setPdf(file);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        else if (!selectedInvoice.equals("Chitanta")) {

            // This is the field-only layout for other document types. It has no PDF viewer, no
            // print button and no mail button.
            viewviwinvoice = activity.getLayoutInflater().inflate(R.layout.viewviewreceipt, null);
            viewviwinvoice.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            activity.mainView.addView(viewviwinvoice);

            //Init view
            tvTitle = viewviwinvoice.findViewById(R.id.tvTitle);
            ImageView imgBack = viewviwinvoice.findViewById(R.id.imgBack);
            ImageView imgEdit = viewviwinvoice.findViewById(R.id.imgEdit);
            ImageView imgMenu = viewviwinvoice.findViewById(R.id.imgMenu);
            toolbar = viewviwinvoice.findViewById(R.id.toolbar);

            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

            tvTitle.setText(selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber());

            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (activity.invoices.retainInvoiceDetailView) {
                        activity.invoices.LoadInvoiceDetailView();
                    } else if (activity.registruDeCasa.vizRegDeCasaReceipt) {
                        // From this layout, a return to the cash register reloads it with Load.
                        activity.registruDeCasa.Load();
                    } else if (activity.clients.soldClientViewInvoiceReceipt) {
                        activity.clients.LoadSoldClient();
                        activity.clients.soldClientViewInvoiceReceipt = false;
                    } else {
                        ListaIncasariPlati1();
                    }
                }
            });

            imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectItem = false;
                    selectedSeries = null;
                    invoiceDate = null;
                    invoiceNumber = 0;
                    selectedFactura = null;
                    selectedNir = null;
                    selectedSupplier = null;
                    selectedClient = null;
                    selectNir = false;
                    selectInvoice = false;
                    selectSupplier = false;
                    selectClient = false;
                    AddEditInvoice("Edit");
                }
            });

            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(activity, imgMenu);
                    popup.getMenuInflater()
                            .inflate(R.menu.main, popup.getMenu());

                    popup.getMenu().findItem(R.id.action_send).setVisible(false);
                    popup.getMenu().findItem(R.id.action_fiter).setVisible(false);
                    popup.getMenu().findItem(R.id.action_edit).setVisible(false);
                    popup.getMenu().findItem(R.id.action_delete).setVisible(true);
                    // This layout offers no PDF export, share or reload, because no PDF is shown
                    // here.
                    popup.getMenu().findItem(R.id.action_exportpdf).setVisible(false);
                    popup.getMenu().findItem(R.id.action_cancel).setVisible(false);
                    popup.getMenu().findItem(R.id.action_save).setVisible(false);
                    popup.getMenu().findItem(R.id.action_print).setVisible(false);

                    MenuItem anulare = popup.getMenu().findItem(R.id.action_anuleaza);

                    if (selectedInvoice.getStatus().equals("Anulata")) {
                        anulare.setTitle("Restaureaza");
                    } else {
                        anulare.setTitle("Anuleaza");
                    }

                    anulare.setVisible(true);
                    popup.getMenu().findItem(R.id.action_share).setVisible(false);
                    popup.getMenu().findItem(R.id.action_client_signature).setVisible(false);
                    popup.getMenu().findItem(R.id.action_titlu_proforma).setVisible(false);
                    popup.getMenu().findItem(R.id.action_reincarca).setVisible(false);
                    popup.getMenu().findItem(R.id.action_exportexcel).setVisible(false);
                    popup.getMenu().findItem(R.id.action_vezi_client).setVisible(true);


                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.action_anuleaza) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);

                                if (selectedInvoice.getStatus().equals("Anulata")) {
                                    builder1.setMessage("Esti sigur ca vrei sa restaurezi " + selectedInvoice.getTipDocument() + " Nr. " + selectedInvoice.getDocumentNumber() + " ?");
                                }
                                if (selectedInvoice.getStatus().equals("Anulata") == false) {
                                    builder1.setMessage("Esti sigur ca vrei sa anulezi " + selectedInvoice.getTipDocument() + " Nr. " + selectedInvoice.getDocumentNumber() + " ?");
                                }

                                builder1.setTitle("Anulare / Restaurare " + selectedInvoice.getTipDocument() + ".");
                                builder1.setCancelable(false);

                                builder1.setNegativeButton(
                                        "DA",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                tvInvoiceActions = (ImageView) viewviwinvoice.findViewById(R.id.tvInvoiceActions);

                                                if (selectedInvoice.getStatus().equals("Anulata")) {
                                                    try {
                                                        activity.loadingDialog.show();
                                                        SendReciveData2 sendReciveData = new SendReciveData2();
                                                        sendReciveData.setAction("Restaurare");
                                                        sendReciveData.setGuid(selectedInvoice.getGuid());

                                                        okHttpHandler.OkHttpCall("api/sync/ChangeReceiptStatus", sendReciveData);
                                                        okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.loadingDialog.dismiss();
                                                                if (data != null && data.getResponseMessage() != null) {
                                                                    Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                }
                                                                selectedInvoice.setStatus("Emisa");
                                                                // The restore branch only updates the status strip,
                                                                // since this layout has no sent or viewed icons.
                                                                tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                tvStatus.setText("Emisa");

                                                                db1.AddAction("Receipt", "Restaurare " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber(), selectedInvoice.getGuid());
                                                            }
                                                        }));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    try {
                                                        activity.loadingDialog.show();
                                                        SendReciveData2 sendReciveData = new SendReciveData2();
                                                        sendReciveData.setAction("Anulare");
                                                        sendReciveData.setGuid(selectedInvoice.getGuid());

                                                        okHttpHandler.OkHttpCall("api/sync/ChangeReceiptStatus", sendReciveData);
                                                        okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.loadingDialog.dismiss();
                                                                if (data != null && data.getResponseMessage() != null) {
                                                                    Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                }
                                                                selectedInvoice.setStatus("Anulata");
                                                                tvStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                tvInvoiceActions.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                tvStatus.setText("Anulata");
                                                                db1.AddAction("Receipt", "Anulare " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber(), selectedInvoice.getGuid());
                                                            }
                                                        }));
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });

                                builder1.setPositiveButton(
                                        "NU",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                AlertDialog alert11 = builder1.create();
                                alert11.setIcon(android.R.drawable.ic_dialog_alert);
                                alert11.show();
                            }
                            if (item.getItemId() == R.id.action_delete) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                                if (selectedInvoice.getSeries() != null) {
                                    builder1.setMessage("Esti sigur ca vrei sa stergi Documentul Seria " + selectedInvoice.getSeries().getSeriesName() + " Nr. " + selectedInvoice.getDocumentNumber() + " ?");
                                } else {
                                    builder1.setMessage("Esti sigur ca vrei sa stergi aceast Document ?");
                                }

                                builder1.setTitle("Stergere!");
                                builder1.setCancelable(false);

                                builder1.setNegativeButton(
                                        "DA",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                try {

                                                    activity.loadingDialog.show();
                                                    SendReciveData2 sendRecData = new SendReciveData2();
                                                    sendRecData.setGuid(selectedInvoice.getGuid());

                                                    okHttpHandler.OkHttpCall("api/Sync/DeleteReceipt", sendRecData);
                                                    okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.loadingDialog.dismiss();
                                                            // The deletion result is shown in a dialog, while
                                                            // the receipts list loads behind it.
                                                            if (data != null && data.getResponseMessage() != null) {
                                                                new AlertDialog.Builder(activity)
                                                                        .setMessage(data.getResponseMessage())
                                                                        .setTitle("Informatie.")
                                                                        .setCancelable(false)
                                                                        .setPositiveButton("Ok",
                                                                                new DialogInterface.OnClickListener() {
                                                                                    public void onClick(DialogInterface dialog, int id) {
                                                                                        dialog.dismiss();
                                                                                    }
                                                                                }).show();
                                                                ListaIncasariPlati();
                                                            }
                                                        }
                                                    }));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                builder1.setPositiveButton(
                                        "NU",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();
                                            }
                                        });

                                AlertDialog alert11 = builder1.create();
                                alert11.setIcon(android.R.drawable.ic_dialog_alert);
                                alert11.show();
                            }
                            if (item.getItemId() == R.id.action_vezi_client) {
                                try {
                                    activity.loadingDialog.show();
                                    SendReciveData2 sendReciveData = new SendReciveData2();
                                    sendReciveData.setGuid(selectedInvoice.getClientGuid());
                                    sendReciveData.setMethodName("GetClient2ByGuid");

                                    OkHttpHandler okhttphandler = new OkHttpHandler(activity);
                                    okhttphandler.OkHttpCall("api/sync/SendReciveData11", sendReciveData);
                                    okhttphandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.loadingDialog.dismiss();
                                            if (data != null && data.getClient2() != null) {
                                                Client newClient = new Client();
                                                newClient.setCif(data.getClient2().getCif());
                                                newClient.setDenumire(data.getClient2().getDenumire());
                                                newClient.setRegCom(data.getClient2().getRegCom());
                                                newClient.setCodClient(data.getClient2().getCodClient());
                                                newClient.setLocalitate(data.getClient2().getLocalitate());
                                                newClient.setJudet(data.getClient2().getJudet());
                                                newClient.setAdresa(data.getClient2().getAdresa());
                                                newClient.setTara(data.getClient2().getTara());
                                                newClient.setEmail(data.getClient2().getEmail());
                                                newClient.setPersContact(data.getClient2().getPersContact());
                                                newClient.setPhone(data.getClient2().getPhone());
                                                newClient.setBanca(data.getClient2().getBanca());
                                                newClient.setIban(data.getClient2().getIban());
                                                newClient.setPlatitorTVA(data.getClient2().getPlatitorTVA());
                                                newClient.setCumparatorGuid(data.getClient2().getCumparatorGuid());
                                                newClient.setAddingModifyingDate(data.getClient2().getAddingModifyingDate());
                                                newClient.setGuid(data.getClient2().getGuid());
                                                activity.clients.selectedClient = newClient;
                                                activity.clients.VizClient();
                                            }
                                        }
                                    }));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            return true;
                        }
                    });

                    popup.show();
                }
            });

            TextView tvReprezentand = viewviwinvoice.findViewById(R.id.tvReprezentand);
            TextView tvValue = viewviwinvoice.findViewById(R.id.tvValue);
            TextView tvDate = viewviwinvoice.findViewById(R.id.tvDate);
            TextView tvClientFurnizor = viewviwinvoice.findViewById(R.id.tvClientFurnizor);
            TextView tvDocumentNumber = viewviwinvoice.findViewById(R.id.tvDocumentNumber);
            TextView tvDocument = viewviwinvoice.findViewById(R.id.tvDocument);

            // The date is shown as day/month/year with slashes.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            tvReprezentand.setText(selectedInvoice.getReprezentand());
            // The amount is shown as stored, followed by the currency label.
            tvValue.setText(selectedInvoice.getValue() + " Lei");
            tvDate.setText(dateFormat.format(selectedInvoice.getDate()));
            tvClientFurnizor.setText(selectedInvoice.getClientName());
            tvDocumentNumber.setText("" + selectedInvoice.getDocumentNumber());
            tvDocument.setText(selectedInvoice.getTipDocument());
        }


        // The status colours apply to both layouts. Issued is shown blue and cancelled grey; any
        // other status keeps the layout defaults.
        tvStatus = (TextView) viewviwinvoice.findViewById(R.id.tvStatus);
        ImageView tvInvoiceActions = (ImageView) viewviwinvoice.findViewById(R.id.tvInvoiceActions);

        if (selectedInvoice.getStatus() != null) {
            if (selectedInvoice.getStatus().equals("Emisa")) {
                tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                tvStatus.setText("Emisa");
                // imgSent, imgVizualizata and tvSpace are assigned only by the PDF layout, so they
                // are coloured only when all three are present.
                if (imgSent != null && imgVizualizata != null && tvSpace != null) {
                    imgSent.setBackgroundColor(Color.parseColor("#0099cc"));
                    imgVizualizata.setBackgroundColor(Color.parseColor("#0099cc"));
                    tvSpace.setBackgroundColor(Color.parseColor("#0099cc"));
                }
            }
            if (selectedInvoice.getStatus().equals("Anulata")) {
                tvStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
                tvInvoiceActions.setBackgroundColor(Color.parseColor("#D3D3D3"));
                tvStatus.setText("Anulata");
                if (imgSent != null && imgVizualizata != null && tvSpace != null) {
                    imgSent.setBackgroundColor(Color.parseColor("#D3D3D3"));
                    imgVizualizata.setBackgroundColor(Color.parseColor("#D3D3D3"));
                    tvSpace.setBackgroundColor(Color.parseColor("#D3D3D3"));
                }
            }
        }

        // Tapping the status strip opens the receipt detail view.
        tvInvoiceActions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadReceiptDetailView();
            }
        });
    }
}
