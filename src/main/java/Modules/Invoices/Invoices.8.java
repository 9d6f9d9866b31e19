package Modules.Invoices;
import Handlers.OkHttpHandler;
import PrivaRa.CoteTva;
import PrivaRa.Invoice;
import PrivaRa.InvoiceProduct;
import PrivaRa.Product;
import PrivaRa.SendReciveData2;
import PrivaRa.Stock2;

import Utils.Utils_2;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.google.android.material.snackbar.Snackbar;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Screen logic for invoice lines, bound to one BaseActivity1; its fields hold the current
 * selection, the line being edited and the running invoice totals.
 */
public class Invoices {

    BaseActivity1 activity;
    public boolean selectItem=false;
    public boolean selectInvoiceProductItem=false;
    public Invoice selectedInvoice;
    public InvoiceProduct selectedInvoiceProduct;
    ArrayList<InvoiceProduct> productsList;
    public Product selectedProduct;
    public Stock2 selectedStock;
    String mode;
    public Toolbar toolbar;

    TextView tvTitle;
    TextView tvProduct,tvPret,tvUnitMeasure,tvVat,tvDiscount,tvVatValue,tvQuantity,tvTotalValue,tvPretWithDiscount;
    float totalValue,totalTva,totalPriceAndTva,price1,discount,quantity1,tva,priceWithDiscount,value;
    float displayedTotalValue,displayedTotalTva,displayedTotalPriceAndTva;
    String price,quantity,modeChitanta;
    CoteTva selectedVat;
    Utils_2 utils;
    View vizInvoiceProduct_View;
    TextView tvTotalTva;
    TextView tvTotalFaraTva;
    TextView tvValTva;
    EditText tbxReceiptValue;
    TextView tvValLinie;

    TextView tvInvoiceTotals;

    SendReciveData2 data1;
    Dialog dialog;

    //______________________________________________________________________________________________________________________________________
    public void VizInvoiceProduct(){
        //hide all subviews
        activity.mainView.removeAllViews();

        //start animation
        Slide slide = new Slide();
        // The transition is started after the old views are removed and before the new one is
        // added, so the new view slides in from the end edge.
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        //set the dialog view from xml
        vizInvoiceProduct_View=activity.getLayoutInflater().inflate(R.layout.dialog_viz_invoiceproduct,null);
        vizInvoiceProduct_View.setLayoutParams(new LinearLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        //add to main view
        activity.mainView.addView(vizInvoiceProduct_View);

        //find controls
        tvTitle=vizInvoiceProduct_View.findViewById(R.id.tvTitle);
        ImageView imgEdit=vizInvoiceProduct_View.findViewById(R.id.imgEdit);
        ImageView imgDelete=vizInvoiceProduct_View.findViewById(R.id.imgDelete);
        ImageView imgBack =vizInvoiceProduct_View.findViewById(R.id.imgBack);
        toolbar =vizInvoiceProduct_View.findViewById(R.id.toolbar);

        //themes
        SharedPreferences loginUser = activity.getSharedPreferences("LoginStore", 0);
        String theme=loginUser.getString("Theme", "Default");

        // Any theme other than "Default" or "Default1" keeps the colors from the layout.
        if(theme.equals("Default")){
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        }
        if(theme.equals("Default1")){
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#00838f"));
        }

        tvTitle.setText("Vizualizare Produs/Serviciu");
        tvProduct=vizInvoiceProduct_View.findViewById(R.id.tvProduct);
        tvUnitMeasure=vizInvoiceProduct_View.findViewById(R.id.tvUnitMeasure);
        tvVat=vizInvoiceProduct_View.findViewById(R.id.tvVat);
        tvDiscount=vizInvoiceProduct_View.findViewById(R.id.tvDiscount);
        tvQuantity=vizInvoiceProduct_View.findViewById(R.id.tvQuantity);
        tvPret=vizInvoiceProduct_View.findViewById(R.id.tvPret);
        tvVatValue=vizInvoiceProduct_View.findViewById(R.id.tvVatValue);
        tvTotalValue=vizInvoiceProduct_View.findViewById(R.id.tvTotalValue);
        tvPretWithDiscount=vizInvoiceProduct_View.findViewById(R.id.tvPretWithDiscount);

        //click event btn Back
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clear the line selection so the invoice screen opens without a line picked.
                selectInvoiceProductItem=false;
                AddEditInvoice1();
            }
        });

        //click btn Edit
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save the invprod qty
                if(selectedInvoiceProduct!=null) activity.getSharedPreferences("LoginStore", 0).edit().putString("invoiceProductQuantity",String.valueOf(selectedInvoiceProduct.getQuantity())).commit();

                // Reset every selection so the edit screen starts from the chosen invoice line
                // only.
                selectedStock=null;
                selectedProduct=null;
                selectItem=false;
                selectInvoiceProductItem=false;

                //edit product from document
                AddInvoiceProduct("Edit");
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialog=new AlertDialog.Builder(activity);
                // selectedInvoiceProduct must be set before this screen opens, otherwise building
                // the message throws.
                dialog.setMessage("Esti sigur ca vrei sa stergi Produsul '"+selectedInvoiceProduct.getProductName()+"' de pe factura ?");
                dialog.setTitle("Stergere!");
                dialog.setCancelable(false);
                // "DA" (yes) sits in the negative button slot and "NU" (no) in the positive one,
                // so the confirming action is the negative listener.
                dialog.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //delete only if we have internet access
                        if(utils.isOnline(activity)){
                            // Removes the first element equal to the selected line; if none
                            // matches, the list is left unchanged.
                            productsList.remove(selectedInvoiceProduct);

                            // Totals are recomputed before the list is redrawn and the invoice
                            // screen is rebuilt, so both show the reduced amounts.
                            UpdateInvoiceTotals();
                            tvInvoiceTotals.setText(String.valueOf(displayedTotalPriceAndTva)+" Lei");

                            RefreshInvoiceProducts();
                            selectItem=true;
                            AddEditInvoice(mode);

                            Snackbar.make(activity.findViewById(R.id.mainView), "Produs / Serviciu sters cu succes!", Snackbar.LENGTH_LONG)
                                    .setAction("Action", null).show();
                        }
                        else{
                            new AlertDialog.Builder(activity)
                                    .setMessage("Internet oprit! Nu se poate sterge produsul/serviciul de pe Document!")
                                    .setTitle("Eroare!")
                                    .setCancelable(false)
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    }
                });
                dialog.setPositiveButton("NU", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = dialog.create();
                alert11.setIcon(android.R.drawable.ic_dialog_alert);
                alert11.show();
            }
        });
    }
    //______________________________________________________________________________________________________________________________________
    public void DeleteInvoiceProduct(){
        AlertDialog.Builder dialog=new AlertDialog.Builder(activity);
        dialog.setMessage("Esti sigur ca vrei sa stergi Produsul '"+selectedInvoiceProduct.getProductName()+"' de pe factura ?");
        dialog.setTitle("Stergere!");
        dialog.setCancelable(false);
        dialog.setNegativeButton("DA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Unlike the viewer's delete, this path removes the line without an online check.
                dialog.dismiss();

                productsList.remove(selectedInvoiceProduct);

                UpdateInvoiceTotals();
                tvInvoiceTotals.setText(String.valueOf(displayedTotalPriceAndTva)+" Lei");
                RefreshInvoiceProducts();
                selectItem=true;

                Snackbar.make(activity.findViewById(R.id.mainView), "Produs sters cu succes!", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });
        dialog.setPositiveButton("NU", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert11 = dialog.create();
        alert11.setIcon(android.R.drawable.ic_dialog_alert);
        alert11.show();
    }
    //______________________________________________________________________________________________________________________________________
    public void CalcValLinie(){
        //initialize
        price1=0.0f;
        // Every field is reset first, so an empty price or quantity gives a line value of 0.
        value=0;
        tva=0;
        discount=0.0f;
        quantity1=0.0f;

        //process only when price and quantity are filled in
        if(!"".equals(price) && !"".equals(quantity)){

            // Throws NumberFormatException if the text is not a number; only the empty string is
            // filtered above.
            price1=Float.parseFloat(price);
            quantity1=Float.parseFloat(quantity);
        }
        // discount is zeroed above, so this yields price1 unchanged, e.g. price 10 gives 10.
        priceWithDiscount=price1-(discount/100)*price1;
        value=(price1*quantity1);

        // Without a selected VAT rate the rate stays 0 and the VAT amount is 0. Example: price 50,
        // quantity 2 gives value 100; with rate 19 VAT is 19.
        float vat=0.0f;
        if(selectedVat!=null){
            vat=selectedVat.getCotaTva();
        }
        //calc TVA value
        tva=value*vat/100;

        tvValTva.setText(" "+utils.formatNumber(String.valueOf(value))+" Lei");
        tvValLinie.setText(" "+utils.formatNumber(String.valueOf(tva))+" Lei");
    }
    //______________________________________________________________________________________________________________________________________
    public void UpdateInvoiceTotals(){
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);

        //reset values
        totalPriceAndTva=0;
        totalValue=0;
        totalTva=0;

        //recalculate
        if(productsList!=null){

            for (InvoiceProduct product : productsList) {

                //get price && quantity
                float price=product.getPrice();
                // Lines with no VAT rate count toward the net total with 0 VAT. Example: lines
                // 2×50 at 19% and 1×30 at 9% give net 130, VAT 19 + 2.7 = 21.7, gross 151.7.
                float quantiy=product.getQuantity();

                //process values
                float value= price*quantiy;

                float vat=0.0f;
                if(product.getVat()!=null){
                    vat=product.getVat().getCotaTva();
                }
                //calc TVA value
                float tva=value*vat/100;

                //add value to totals
                totalValue+=value;
                totalTva+=tva;

                Float.parseFloat(utils.formatNumber(String.valueOf(price)));
                Float.parseFloat(utils.formatNumber(String.valueOf(value)));
                Float.parseFloat(utils.formatNumber(String.valueOf(tva)));
            }
        }

        //calc totalPrice
        totalPriceAndTva=totalValue+totalTva;
        // The displayed totals go through formatNumber and back to float, so that output must
        // parse as a float; the raw totals keep full float precision.
        displayedTotalValue= Float.parseFloat(utils.formatNumber(String.valueOf(totalValue)));
        displayedTotalTva= Float.parseFloat(utils.formatNumber(String.valueOf(totalTva)));
        displayedTotalPriceAndTva= Float.parseFloat(utils.formatNumber(String.valueOf(totalPriceAndTva)));

        //we have chitanta
        if(tbxReceiptValue!=null && modeChitanta.equals("Add")){
            //update text
            tbxReceiptValue.setText(totalPriceAndTva+"");
        }

        // The labels are written only when all three are bound, so this can run before the invoice
        // screen exists.
        if(tvInvoiceTotals!=null && tvTotalTva!=null && tvTotalFaraTva!=null){
            tvInvoiceTotals.setText(String.valueOf(displayedTotalPriceAndTva)+" Lei");
            tvTotalTva.setText(String.valueOf(displayedTotalTva)+" Lei");
            tvTotalFaraTva.setText(String.valueOf(displayedTotalValue)+" Lei");
        }
    }

    //______________________________________________________________________________________________________________________________________
    public void VizFactura1(){
        try{
            activity.loadingDialog.show();

            SendReciveData2 sendData=new SendReciveData2();
            sendData.setInvoiceGuid(selectedInvoice.getGuid());

            OkHttpHandler httpHandler=new OkHttpHandler(activity);
            httpHandler.OkHttpCall("api/sync/GetInvoicePdfByGuid",sendData);
            // The listener runs off the UI thread, so the dialog and view work is posted with
            // runOnUiThread.
            httpHandler.setListener(result->{
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();

                        // A null result only closes the loading dialog; the previous data1 is
                        // kept.
                        if(result!=null){
                            //save the response data
                            data1=result;

                            VizFactura1();
                        }
                    }
                });
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //______________________________________________________________________________________________________________________________________

}
