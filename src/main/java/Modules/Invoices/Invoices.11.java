package Modules.Invoices;

import Adapters.ModelPicker;

import DataEntities.Image;
import DataEntities.ModelObject;
import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;
import PrivaRa.Invoice;
import PrivaRa.InvoiceProduct2;
import PrivaRa.SendReciveData2;
import PrivaRa.Settings2;

import Utils.Utils_2;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.google.android.material.snackbar.Snackbar;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Invoices {
    BaseActivity1 activity;
    public Toolbar toolbar;
    EditText tbxMessage,tbxFrom,tbxSubject,tbxTo;
    Dialog dialog;
    ImageView imgSave,imgCancel;
    TextView tvTitle;
    View pers_factura,view_sendemail;
    ImageButton btnSetLogo,btnSetWatermark,btnSetStampila;
    SharedPreferences settings;
    public Invoice selectedInvoice;
    public String invoiceType,receiptAddEditMode;
    String currentView;
    public boolean selectItem, selectInvoice;
    RealmDatabaseHandler db1;
    InfiniteScrollAdapter<?> infiniteAdapter;
    ArrayList<String> list;
    String firmName, firmEmail, clientEmail,seriesName;
    int  invoiceNumber;
    String model;
    DiscreteScrollView picker;
    ArrayList<ModelObject> list1;
    int requestPermssion1;
    SendReciveData2 data1;
    Utils_2 utils;
    float displayedTotalPriceAndTva,displayedTotalTva, displayedTotalValue,totalValue,totalTva,totalPriceAndTva;
    int invoiceDiscount;
    String price;
    /**
     * Trimiterea Facturii pe Email
     */
    public void SendEmail() {
        // Screens are swapped by clearing mainView and inflating a new layout; currentView records
        // which one is active so OnBackPressed can route the back action.
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        view_sendemail = activity.getLayoutInflater().inflate(R.layout.view_sendemail, null);
        view_sendemail.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(view_sendemail);

        tvTitle = view_sendemail.findViewById(R.id.tvTitle);
        ImageView imgBack = view_sendemail.findViewById(R.id.imgBack);
        ImageView imgSend = view_sendemail.findViewById(R.id.imgSend);
        toolbar = view_sendemail.findViewById(R.id.toolbar);
        tbxMessage = view_sendemail.findViewById(R.id.tbxMessage);
        tbxFrom = view_sendemail.findViewById(R.id.tbxFrom);
        tbxSubject = view_sendemail.findViewById(R.id.tbxSubject);
        tbxTo = view_sendemail.findViewById(R.id.tbxTo);
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        view_sendemail.setBackgroundColor(Color.parseColor("#E8E8E8"));
        String facturaProforma = "factura";
        // These checks are independent ifs for separate type values; any other type keeps the
        // default "factura" wording and leaves the layout's default title.
        if(invoiceType.equals("Aviz")){
            tvTitle.setText("Trimite Avizul");
            facturaProforma = "avizul";
        }
        if(invoiceType.equals("Proforma")) {
            tvTitle.setText("Trimite Proforma");
            facturaProforma = "factura proforma";

        }
        if(invoiceType.equals("OUT")) {
            tvTitle.setText("Trimite Factura");
            facturaProforma = "factura";

        }
        currentView="SendEmail";
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VizFactura();
            }
        });
        // Getting Client Email:

        try {
            activity.loadingDialog.show();
            SendReciveData2 data = new SendReciveData2();
            data.setGuid(selectedInvoice.getClientGuid());
            data.setMethodName("GetClient2ByGuid");
            OkHttpHandler myClient = new OkHttpHandler(activity);
            myClient.OkHttpCall("api/sync/SendReciveData11", data);
            // The listener is attached after OkHttpCall is started; it updates views, so it is
            // posted to the UI thread.
            myClient.setListener(response -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    if (response != null) {
                        if (response.getClient2() != null) {
                            tbxTo.setText(response.getClient2().getEmail());
                        }

                    }

                }
            }));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Getting Client Email End Code.

        firmName = "Factura";
        firmEmail = "";
        clientEmail = "";
        // Math.round turns the stored invoice number into a whole number for the subject and
        // message, so a value like 12.0 appears as 12; the action log below uses the raw
        // getInvoiceNumber() value instead.
        invoiceNumber = Math.round(selectedInvoice.getInvoiceNumber());
        seriesName = selectedInvoice.getSeries().getSeriesName();
        tbxFrom.setText(firmEmail);
        tbxSubject.setText("Documentul " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber
                + " - Via Factura");
        tbxMessage.setText("Buna ziua, \n\n Va anuntam ca s-a emis "+facturaProforma+" " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber
                + ". Documentul poate fi vizualizat dand click pe link-ul de mai jos. \n\n" + "https://docs-host.example/Home/DownloadFactura?guid=" + selectedInvoice.getGuid() + "\n\n Multumim pentru colaborare!");
        imgSend.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to email apps; the
                // recipient comes from EXTRA_EMAIL as a one-element array.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setType("text/plain");
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_SUBJECT, tbxSubject.getText().toString());
                intent.putExtra(Intent.EXTRA_TEXT, tbxMessage.getText().toString());
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{tbxTo.getText().toString()});
                activity.startActivity(Intent.createChooser(intent, "Trimite factura..."));

                // Proforma and Aviz keep their own label and every other type is logged as
                // Factura. The action is recorded and the success message shown right after the
                // chooser opens, whether or not the user actually sends the email.
                String actionName = selectedInvoice.getInvoiceType().equals("Proforma") ? "Proforma" : "Factura";
                actionName = selectedInvoice.getInvoiceType().equals("Aviz") ? "Aviz" : actionName;
                db1.AddAction("Invoice", "Trimis " + actionName + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " pe Email catre: " + tbxTo.getText().toString(), selectedInvoice.getGuid());
                Snackbar.make(activity.findViewById(R.id.mainView), actionName + " trimis(a) cu success!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                VizFactura();
            }
        });

    }

    /**
     * Rebuilds the product rows with sequence numbers starting at 1 and recomputes the invoice
     * totals into fields. The returned rows are new objects carrying only quantity, number, price,
     * value and VAT; other fields of the input rows are not copied.
     */
    public ArrayList<InvoiceProduct2> UpdateInvoiceTotals1(ArrayList<InvoiceProduct2> invProducts) {
        ArrayList<InvoiceProduct2> products = new ArrayList<>();
        // This formatter is configured but never used; rounding is done by utils.formatNumber.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);

        // Totals are fields reset on each call, so the method is not reentrant and the last call
        // wins. With null or empty input they stay 0 and an empty list is returned.
        totalPriceAndTva = 0;
        totalValue = 0;
        totalTva = 0;

        if (invProducts != null) {
            int crtCounter = 1;
            for (InvoiceProduct2 row : invProducts) {
                // Calculate row totals
                float price = row.getPrice();
                // The multiplier here is the literal 0, so priceWithVat always equals the row
                // price; it takes no VAT rate from the row.
                float priceWithVat = price - ((float)0 * price);
                float rowValue = priceWithVat * row.getQuantity();
                // The rate here is also the literal 0, so rowTva is always 0 and totalTva stays 0
                // for every invoice this method processes.
                float rowTva = rowValue * (float)0 / 100;

                // Update invoice totals
                totalValue += rowValue;
                totalTva += rowTva;

                // Row values
                float rowPrice = Float.parseFloat(utils.formatNumber(String.valueOf(priceWithVat)));
                float rowTotalValue = Float.parseFloat(utils.formatNumber(String.valueOf(rowValue)));
                float rowTotalTva = Float.parseFloat(utils.formatNumber(String.valueOf(rowTva)));

                InvoiceProduct2 updatedRow = new InvoiceProduct2();
                updatedRow.setQuantity(row.getQuantity());
                updatedRow.set_nrCrt(crtCounter);
                updatedRow.setPrice(rowPrice);
                updatedRow.setValue(rowTotalValue);
                updatedRow.setTva(rowTotalTva);
                products.add(updatedRow);
                crtCounter++;
            }
        }

        // The discount is a whole-number percentage applied to value plus VAT; invoiceDiscount /
        // 100f forces float division, so a discount of 15 gives 0.15, whereas invoiceDiscount /
        // 100 would truncate to 0 for any discount under 100. Example: value 200, VAT 0, discount
        // 15 gives 200 - 0.15 * 200 = 170.
        totalPriceAndTva = (totalValue + totalTva) - invoiceDiscount / 100f * (totalValue + totalTva);

        // The displayed totals are the rounded forms of the stored totals, which stay unrounded;
        // this assumes formatNumber returns text Float.parseFloat accepts, or the parse throws
        // NumberFormatException.
        displayedTotalValue = Float.parseFloat(utils.formatNumber(String.valueOf(totalValue)));
        displayedTotalTva = Float.parseFloat(utils.formatNumber(String.valueOf(totalTva)));
        displayedTotalPriceAndTva = Float.parseFloat(utils.formatNumber(String.valueOf(totalPriceAndTva)));

        return products;
    }


    /**
     * Actiune apasare buton Back
     */
    public void OnBackPressed() {


        // Each screen name is checked separately, so only the branch matching currentView runs; an
        // unknown or null currentView makes Back do nothing here.
        if(currentView != null){
            if (currentView.equals("VizualizareFactura")) {
                // When the invoice was opened from a client's balance view, Back returns there and
                // clears the flag so the next Back goes to the invoice list.
                if(activity.clients.soldClientViewInvoiceReceipt){
                    activity.clients.LoadSoldClient();
                    activity.clients.soldClientViewInvoiceReceipt = false;
                }else {
                    ListaFacturi1();
                }
            }
            if (currentView.equals("AddEditInvoice")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestei Facturi?");
                builder.setCancelable(false);
                // The negative button is labelled "DA" and confirms leaving the edit, while the
                // positive button "NU" only closes the dialog; swapping the listeners would invert
                // the choice.
                builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ListaFacturi1();
                    }
                });

                builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.setIcon(android.R.drawable.ic_dialog_info);
                alert11.show();
            }
            // In invoice-selection mode, opened from a receipt, Back returns to the receipt editor
            // in its saved add/edit mode and clears the selection flags on both modules.
            if(currentView.equals("ListaFacturi") && selectInvoice) {
                activity.receipts.Load();
                activity.receipts.selectItem = true;
                activity.receipts.selectInvoice = false;
                activity.receipts.AddEditInvoice(activity.invoices.receiptAddEditMode);
                activity.invoices.selectInvoice = false;
            }
            if(currentView.equals("DetaliiFactura")){
                VizFactura();
            }
            if(currentView.equals("SendEmail")){
                VizFactura();
            }
            if(currentView.equals("FilterList")){
                ListaFacturi();
            }
        }

    }

    /**
     * Personalizarea Facturii
     */
    public void PersonalizeazaFactura(){

        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        pers_factura = activity.getLayoutInflater().inflate(R.layout.dialog_personalizare_factura, null);
        activity.mainView.addView(pers_factura);
        tvTitle = (TextView) pers_factura.findViewById(R.id.tvTitle);
        tvTitle.setText("Personalizare");
        ImageView imgCancel = (ImageView) pers_factura.findViewById(R.id.imgCancel);
        btnSetLogo = (ImageButton) pers_factura.findViewById(R.id.btnSetLogo);
        btnSetWatermark = (ImageButton) pers_factura.findViewById(R.id.btnSetWatermark);
        btnSetStampila = (ImageButton) pers_factura.findViewById(R.id.btnSetStampila);
        ImageView imgSave = (ImageView) pers_factura.findViewById(R.id.imgSave);
        Button btnSetModel = (Button) pers_factura.findViewById(R.id.btnSetModel);

        picker = (DiscreteScrollView) pers_factura.findViewById(R.id.picker);
        ArrayList<Image> list = new ArrayList<>();
        list.add(new Image(R.drawable.model1));
        list.add(new Image(R.drawable.model2));
        ModelPicker mpA = new ModelPicker(list);
        // The infinite wrapper is kept in a field, but the picker itself gets the plain adapter,
        // so scrolling stops at the two ends.
        infiniteAdapter = InfiniteScrollAdapter.wrap(mpA);
        picker.setAdapter(mpA);
        picker.setOrientation(DSVOrientation.HORIZONTAL);
        picker.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());
        picker.setSlideOnFling(true);
        // Picker position 0 is "Model1" and 1 is "Model2"; the save handlers below use the same
        // mapping. An invoice without a model is set to Model1 locally.
        if(selectedInvoice.getModel() != null) {

            if (selectedInvoice.getModel().equals("Model1"))
                picker.scrollToPosition(0);

            if (selectedInvoice.getModel().equals("Model2"))
                picker.scrollToPosition(1);
        }else{
            picker.scrollToPosition(0);
            selectedInvoice.setModel("Model1");
        }
        // Saves the chosen model on the server and stays on this screen. The success toast appears
        // whenever the reply arrives, even if response is null.
        btnSetModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // If the current item is neither 0 nor 1, model keeps its previous value,
                    // which may be null on first use.
                    if(picker.getCurrentItem() == 0)
                        model = "Model1";
                    if(picker.getCurrentItem() == 1)
                        model = "Model2";

                    selectedInvoice.setModel(model);
                    SendReciveData2 data = new SendReciveData2();
                    data.setResponseMessage(model);
                    data.setGuid(selectedInvoice.getGuid());
                    activity.loadingDialog.show();
                    OkHttpHandler myClient = new OkHttpHandler(activity);
                    myClient.OkHttpCall("api/sync/SchimbaModelFacturaPeFactura", data);
                    myClient.setListener(response -> activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.loadingDialog.dismiss();
                            Toast.makeText(activity,"Setare salvata cu success!",Toast.LENGTH_LONG).show();
                            if (response != null) {
                                String msg = response.getResponseMessage();
                            }
                        }
                    }));
                }catch (Exception ex)
                {ex.printStackTrace();}
            }
        });
        // Same save as btnSetModel, but returns to the invoice view after the reply arrives.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try  {
                    if(picker.getCurrentItem() == 0)
                        model = "Model1";
                    if(picker.getCurrentItem() == 1)
                        model = "Model2";

                    selectedInvoice.setModel(model);
                    SendReciveData2 data = new SendReciveData2();
                    data.setResponseMessage(model);
                    data.setGuid(selectedInvoice.getGuid());
                    activity.loadingDialog.show();
                    OkHttpHandler myClient = new OkHttpHandler(activity);
                    myClient.OkHttpCall("api/sync/SchimbaModelFacturaPeFactura", data);
                    myClient.setListener(response -> activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.loadingDialog.dismiss();
                            VizFactura();
                            Toast.makeText(activity,"Setare salvata cu success!",Toast.LENGTH_LONG).show();
                            if (response != null) {
                                String msg = response.getResponseMessage();
                            }
                        }
                    }));
                }catch (Exception ex)
                {ex.printStackTrace();}
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VizFactura();
            }
        });

        // The request reuses SendReciveData2 fields to carry the logo, watermark and stamp GUIDs
        // (InvoiceGuid, NirGuid and UserGuid); the server reads them in that order. "-" is sent
        // when no CumparatorGuid is stored.
        try  {
            SharedPreferences settings = activity.getSharedPreferences("LoginStore", 0);
            String cumparatorGuid = settings.getString("CumparatorGuid", "-");

            SendReciveData2 data = new SendReciveData2();
            data.setCumparatorGuid(cumparatorGuid);
            data.setInvoiceGuid(selectedInvoice.getLogoGuid());
            data.setNirGuid(selectedInvoice.getWatermarkGuid());
            data.setUserGuid(selectedInvoice.getStampilaGuid());

            OkHttpHandler myClient = new OkHttpHandler(activity);
            myClient.OkHttpCall("api/sync/GetPersonalizareFacturaSettingsByGuids", data);
            myClient.setListener(response -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(response != null ) {
                        if (response.getSettings2List() != null) {
                            for (Settings2 setting : response.getSettings2List()) {
                                // Each setting holds a Base64 image; settings with no value are
                                // skipped. If the bytes do not decode as an image, decodeByteArray
                                // returns null and the button is left with no image.
                                if (setting.getSetting() != null) {
                                    if (setting.getName().equals("LogoFactura")) {
                                        byte[] decodedString = Base64.decode(setting.getSetting(), Base64.DEFAULT);
                                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                        btnSetLogo.setImageBitmap(decodedByte);
                                    }
                                    if (setting.getName().equals("WatermarkFactura")) {
                                        byte[] decodedString = Base64.decode(setting.getSetting(), Base64.DEFAULT);
                                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                        btnSetWatermark.setImageBitmap(decodedByte);
                                    }
                                    if (setting.getName().equals("StampilaFactura")) {
                                        byte[] decodedString = Base64.decode(setting.getSetting(), Base64.DEFAULT);
                                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                        btnSetStampila.setImageBitmap(decodedByte);
                                    }
                                }
                            }
                        }
                    }
                }
            }));
        }catch (Exception ex)
        {ex.printStackTrace();}
        btnSetLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // requestPermssion1 records which image is being set (1 logo, 2 watermark, 3
                // stamp) so the code that handles the picked image knows where it belongs. It must
                // be set before the permission request or picker opens.
                requestPermssion1 = 1;
                // From API 33 on, reading images needs READ_MEDIA_IMAGES; older versions use
                // READ_EXTERNAL_STORAGE. Request code 2100 is shared by all three buttons, so the
                // result handler must use requestPermssion1 to tell them apart.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (ContextCompat.checkSelfPermission(activity,android.Manifest.permission.READ_MEDIA_IMAGES)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{android.Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
                    } else
                    {OpenImagePickerDialog();}
                } else {
                    if (ContextCompat.checkSelfPermission(activity,android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
                    }else
                    {OpenImagePickerDialog();}
                }
            }
        });
        btnSetWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermssion1 = 2;
                if (Build.VERSION.SDK_INT >= 33) {
                    if (ContextCompat.checkSelfPermission(activity,android.Manifest.permission.READ_MEDIA_IMAGES)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{android.Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
                    } else
                    {OpenImagePickerDialog();}
                } else {
                    if (ContextCompat.checkSelfPermission(activity,android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
                    }else
                    {OpenImagePickerDialog();}
                }
            }
        });
        btnSetStampila.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermssion1 = 3;
                if (Build.VERSION.SDK_INT >= 33) {
                    if (ContextCompat.checkSelfPermission(activity,android.Manifest.permission.READ_MEDIA_IMAGES)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{android.Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
                    } else
                    {OpenImagePickerDialog();}
                } else {
                    if (ContextCompat.checkSelfPermission(activity,android.Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity,
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
                    }else
                    {OpenImagePickerDialog();}
                }
            }
        });
    }
}
