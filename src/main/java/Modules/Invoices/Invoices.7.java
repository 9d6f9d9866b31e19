package Modules.Invoices;
import Adapters.CoteTvaArrayAdapter;
import Adapters.CustomPagerAdapter;
import Adapters.InvoiceProductsAdapter;
import Handlers.OkHttpHandler;
import PrivaRa.CoteTva;
import PrivaRa.InvoiceProduct;
import PrivaRa.Product;
import PrivaRa.SendReciveData2;

import Utils.Utils_2;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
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
import com.google.android.material.snackbar.Snackbar;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class Invoices {
    CustomPagerAdapter adapter;
    ArrayList<InvoiceProduct> productsList;
    OkHttpHandler okHttpHandler;
    SendReciveData2 data1;
    Utils_2 utils;
    View addInvoiceProduct_View;
    TextView tvTitle;
    TextView lblProductName;
    EditText tbxQuantity;
    EditText tbxPrice;
    EditText tbxProductName;
    EditText tbxUnitateMasura;
    TextView tvInvoiceTotals;
    Spinner cbxVat;
    TextView tvValTva;
    TextView tvValLinie;
    RecyclerView lstInvoiceProducts;
    ImageView btnCancelOrderProduct;
    ImageView btnSaveOrderProduct;
    ImageView imgCancel;
    ImageView imgSave;
    public Toolbar toolbar;
    boolean selectProduct;
    public InvoiceProduct selectedInvoiceProduct;
    CoteTva selectedVat;
    BaseActivity1 activity;
    String ProductGuid;
    String ProductName;
    String mode;
    String mode2;
    public boolean selectItem;
    public boolean selectInvoiceProductItem;
    String quantity;
    String price;
    float price1;
    float value;
    float tva;
    float displayedTotalPriceAndTva;
    public void RefreshInvoiceProducts()
    {
        // A missing list is replaced by an empty one so the adapter always has something to bind
        // to.
        if (this.productsList==null) this.productsList=new ArrayList<>();
        InvoiceProductsAdapter adapter = new InvoiceProductsAdapter(this.productsList,this.activity);

        lstInvoiceProducts.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManagaer = new LinearLayoutManager(this.activity);
        lstInvoiceProducts.setLayoutManager(layoutManagaer);
        // Each call adds one more divider decoration to the same RecyclerView.
        lstInvoiceProducts.addItemDecoration(new DividerItemDecoration(this.activity, DividerItemDecoration.VERTICAL));
        lstInvoiceProducts.setItemAnimator(new DefaultItemAnimator());
        lstInvoiceProducts.setAdapter(adapter);

    }
    /**
     * Inflates the add/edit form for an invoice line and shows it over the main view. mode2 must
     * be "Add" or "Edit". In edit mode, selectedInvoiceProduct must be set beforehand.
     */
    public void AddInvoiceProduct(String mode2) {
        this.mode2=mode2;
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(this.activity.mainView, slide);
        this.addInvoiceProduct_View = (this.activity.getLayoutInflater().inflate(R.layout.view_add_invoice_product, null));
        addInvoiceProduct_View.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.activity.mainView.addView(addInvoiceProduct_View);
        this.btnCancelOrderProduct = (ImageView) this.addInvoiceProduct_View.findViewById(R.id.imgCancel);
        this.tvTitle = (TextView) this.addInvoiceProduct_View.findViewById(R.id.tvTitle);
        this.btnSaveOrderProduct = (ImageView) this.addInvoiceProduct_View.findViewById(R.id.imgSave);
        this.toolbar = (Toolbar) this.addInvoiceProduct_View.findViewById(R.id.toolbar);
        this.lblProductName = (TextView) this.addInvoiceProduct_View.findViewById(R.id.lblProductName);
        this.tbxQuantity = (EditText) this.addInvoiceProduct_View.findViewById(R.id.tbxQuantity);
        this.tbxUnitateMasura = (EditText) this.addInvoiceProduct_View.findViewById(R.id.tbxUnitateMasura);
        this.tbxPrice = (EditText) this.addInvoiceProduct_View.findViewById(R.id.tbxPrice);
        this.cbxVat = (Spinner) this.addInvoiceProduct_View.findViewById(R.id.cbxVat);
        this.tvValTva = (TextView) this.addInvoiceProduct_View.findViewById(R.id.tvValTva);
        this.tvValLinie = (TextView) this.addInvoiceProduct_View.findViewById(R.id.tvValLinie);
        this.tbxProductName = (EditText) this.addInvoiceProduct_View.findViewById(R.id.tbxProductName);




        this.tvTitle.setTextColor(Color.parseColor("#ffffff"));
        this.toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        this.addInvoiceProduct_View.setBackgroundColor(Color.parseColor("#E8E8E8"));

        if (this.mode2.equals("Add")) {
            this.tvTitle.setText("Adaugare Produs");
            // "-" marks that no product has been chosen yet; the save handler checks for it.
            this.ProductGuid = "-";
            this.ProductName = "Selectati produsul!";
            this.tbxQuantity.setText("1");
            this.tbxPrice.setText("0.00");
            this.quantity = "1";
            this.price = "0.00";
            this.lblProductName.setText(this.ProductName);
            this.tbxUnitateMasura.setText("buc");

            try {
                this.activity.loadingDialog.show();
                // The buyer guid is read from the login preferences and defaults to "-" when no
                // value is stored.
                SharedPreferences sh = this.activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                String cumparatorGuid = sh.getString("CumparatorGuid", "-");
                SendReciveData2 data1 = new SendReciveData2();
                data1.setCumparatorGuid(cumparatorGuid);
                data1.setMethodName("GetCoteTvaList");
                this.okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);
                // The listener is registered after the call is started. The response runs on the
                // UI thread because it touches the spinner and the loading dialog.
                this.okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();
                        // When the response is null or has no VAT list, the loading dialog still
                        // closes but the spinner keeps its previous adapter, which may be none.
                        if (data != null && data.getCoteTva1List() != null) {
                            ArrayList<CoteTva> items = new ArrayList<>();
                            items = data.getCoteTva1List();
                            CoteTvaArrayAdapter adapter = new CoteTvaArrayAdapter(activity, R.id.tvCol1, items);
                            cbxVat.setAdapter(adapter);
                            // In add mode the spinner defaults to the rate whose text is "19 %".
                            cbxVat.setSelection(utils.getCoteTva2Index(cbxVat, "19 %"));
                            CalcValLinie();
                        }
                    }
                }));
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
        if (this.mode2 == "Edit") {
            this.tvTitle.setText("Editare Produs");
            this.ProductGuid = this.selectedInvoiceProduct.getProductGuid();
            this.ProductName = this.selectedInvoiceProduct.getProductName();
            this.selectedVat=this.selectedInvoiceProduct.getVat();
            this.tbxQuantity.setText("" + this.selectedInvoiceProduct.getQuantity());
            this.tbxUnitateMasura.setText("" + this.selectedInvoiceProduct.getUnitateMasura());
            this.tbxPrice.setText("" + this.selectedInvoiceProduct.getPrice());
            this.quantity = "" + this.selectedInvoiceProduct.getQuantity();
            this.price = "" + this.selectedInvoiceProduct.getPrice();
            this.lblProductName.setText(this.selectedInvoiceProduct.getProductName());
            this.tbxProductName.setText(this.selectedInvoiceProduct.getProductName());

            // A first line value is computed before the VAT list arrives; it is computed again
            // once the spinner is filled.
            CalcValLinie();

            try {
                this.activity.loadingDialog.show();
                SharedPreferences sh = this.activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                String cumparatorGuid = sh.getString("CumparatorGuid", "-");
                SendReciveData2 data1 = new SendReciveData2();
                data1.setCumparatorGuid(cumparatorGuid);
                // Edit mode posts to a different endpoint than add mode and sets no method name.
                okHttpHandler.OkHttpCall("api/sync/GetCoteTvaList", data1);
                okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();
                        if (data != null && data.getCoteTva1List() != null) {
                            ArrayList<CoteTva> items = new ArrayList<>();
                            items = data.getCoteTva1List();
                            CoteTvaArrayAdapter adapter = new CoteTvaArrayAdapter(activity, R.id.tvCol1, items);
                            cbxVat.setAdapter(adapter);
                            // The stored VAT of the line being edited is selected again by its
                            // text, so that the spinner shows the rate saved on the line.
                            selectedVat=selectedInvoiceProduct.getVat();
                            cbxVat.setSelection(utils.getCoteTva2Index(cbxVat,selectedVat.getText()));
                            CalcValLinie();
                        }
                    }
                }));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        // Both modes finish by attaching the form and wiring its listeners; any mode other than
        // "Add" or "Edit" still shows the form, with no fields preset.
        AddInvoiceProduct1();

    }
    /**
     * Called when a product has been picked from the product list. The form is put back on screen
     * first, and then its fields are filled from the product. A null product just returns to the
     * form unchanged.
     */
    public void SelectProduct(Product product){
        AddInvoiceProduct1();

        if(product!=null){
            this.ProductGuid=product.getGuid();
            this.ProductName=product.getDenumire();
            this.lblProductName.setText(product.getDenumire());
            this.tbxProductName.setText(product.getDenumire());
            this.tbxPrice.setText("" +product.getPrice() );
            this.price="" +product.getPrice() ;
            // The quantity typed earlier is kept; only the product-related fields are replaced.
            this.quantity=this.tbxQuantity.getText().toString();
            this.tbxUnitateMasura.setText(product.getUnitateDeMasura());
            // The VAT rate is changed only when the product carries a rate guid. Otherwise the
            // current spinner choice stays.
            if (product.getCotaTvaGuid()!=null) {
                this.cbxVat.setSelection(this.utils.getCoteTvaIndex(this.cbxVat,product.getCotaTvaGuid()));
                this.selectedVat=(CoteTva) this.cbxVat.getSelectedItem();

            }
            this.CalcValLinie();
        }

    }

    /**
     * Clears the main container and puts the already inflated form back with a slide from the
     * start edge. It then attaches all handlers again. It relies on AddInvoiceProduct having
     * inflated the form and looked up its views.
     */
    public void AddInvoiceProduct1() {

        this.activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(this.activity.mainView, slide);
        this.activity.mainView.addView(this.addInvoiceProduct_View);

        this.selectInvoiceProductItem = false;
        this.selectProduct=false;
        // Tapping the product name opens the product list in selection mode. The current invoice
        // mode and line mode are passed along so the list can come back to this form in the same
        // state.
        this.lblProductName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               activity.products.selectNirProduct=false;
                activity.products.selectProduct=true;
                activity.products.invoiceAddEditMode=mode;
                activity.products.invoiceProductAddEditMode=mode2;

                activity.products.Load();

            }
        });

        this.cbxVat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {
                if (cbxVat.getSelectedItem()!=null) {
                    selectedVat = (CoteTva) cbxVat.getSelectedItem();


                    CalcValLinie();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
        this.tbxQuantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // A quantity that is not an integer is stored as "0" and flagged, so the line
                // value is not recomputed from invalid text.
                if (utils.isInt(tbxQuantity.getText().toString())) {
                    quantity = tbxQuantity.getText().toString();
                    CalcValLinie();
                } else {
                    quantity = "0";
                    tbxQuantity.setError("Cantitatea trebuie sa fie numar intreg!");
                    tbxQuantity.requestFocus();
                }
            }
        });

        this.tbxPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {
                // An invalid price is stored as "0" and flagged; the line value is left as last
                // computed.
                if (utils.isFloat(tbxPrice.getText().toString())) {
                    price = tbxPrice.getText().toString();
                    CalcValLinie();
                } else {
                    price = "0";
                    tbxPrice.setError("Pretul trebuie sa fie numar intreg cu x zecimale!");
                    tbxPrice.requestFocus();
                }
            }
        });


        this.btnCancelOrderProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the form without touching productsList.
                selectItem=true;
                AddEditInvoice1();
            }
        });
        this.selectInvoiceProductItem = false;
        this.btnSaveOrderProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order: quantity, then price, then product choice, then VAT rate. Each
                // failure marks the field and stops the save.
                if (!Utils_2.isNumeric(tbxQuantity.getText().toString())) {
                    tbxQuantity.setError("Cantitatea trebuie sa fie numerica!");
                    tbxQuantity.requestFocus();
                    return;
                }
                if (!utils.isFloat(tbxPrice.getText().toString())) {
                    tbxPrice.setError("Pretul trebuie sa fie numar cu x zecimale!");
                    tbxPrice.requestFocus();
                    return;
                }
                // "-" is the guid placeholder set in add mode while no product has been picked
                // yet.
                if (ProductGuid == "-") {
                    lblProductName.setText("Selectati un Produs!");
                    lblProductName.getParent().requestChildFocus(lblProductName, lblProductName);
                    lblProductName.setTextColor(Color.RED);
                    final AlertDialog.Builder b = new AlertDialog.Builder(activity);
                    b.setMessage("Selectati un Produs!").setTitle("Eroare!").setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    d.dismiss();
                                }
                            }).show();
                    return;
                }
                if (cbxVat.getSelectedItem()==null) {
                    final AlertDialog.Builder b = new AlertDialog.Builder(activity);
                    b.setMessage("Selectati cota TVA !").setTitle("Eroare!").setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    d.dismiss();
                                }
                            }).show();
                    return;
                }
                // This local name shadows the field of the same name; the line gets the rate
                // currently shown in the spinner.
                CoteTva selectedVat=(CoteTva)cbxVat.getSelectedItem();
                if (mode2.equals("Add")) {
                    SharedPreferences sh = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                    String cumparatorGuid = sh.getString("CumparatorGuid", "-");
                    InvoiceProduct invoiceProduct = new InvoiceProduct();
                    invoiceProduct.setProductGuid(ProductGuid);
                    invoiceProduct.setProductName(tbxProductName.getText().toString());
                    // parseInt runs after the isNumeric check above; a value that passes that
                    // check but is not a whole int would throw here.
                    invoiceProduct.setQuantity(Integer.parseInt(tbxQuantity.getText().toString()));
                    invoiceProduct.setUnitateMasura(tbxUnitateMasura.getText().toString());
                    invoiceProduct.setVat(selectedVat);
                    // The stored price, value and VAT come from the fields price1, value and tva
                    // as they stand at the moment of saving, not from re-reading the price box, so
                    // they must already reflect the current inputs.
                    invoiceProduct.setPrice(price1);
                    invoiceProduct.setValue(value);
                    invoiceProduct.setTva(tva);
                    invoiceProduct.setCumparatorGuid(cumparatorGuid);
                    invoiceProduct.setAddingModifyingDate(new Date());
                    // Every added line gets a new random guid. Two identical products therefore
                    // become two separate lines.
                    invoiceProduct.setGuid(UUID.randomUUID().toString());
                    productsList.add(invoiceProduct);
                    selectItem=true;
                    Snackbar.make(activity.findViewById(R.id.mainView), "Produs adaugat cu succes!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();

                }
                if (mode2.equals("Edit")) {
                    // The edit is applied to the list element that equals selectedInvoiceProduct;
                    // if no such element is found, nothing changes but the success message still
                    // shows.
                    if (productsList.indexOf(selectedInvoiceProduct)>-1) {
                        // The row number is reset to 0 for the edited line.
                        productsList.get(productsList.indexOf(selectedInvoiceProduct)).set_nrCrt(0);
                        productsList.get(productsList.indexOf(selectedInvoiceProduct)).setProductGuid(ProductGuid);
                        productsList.get(productsList.indexOf(selectedInvoiceProduct)).setProductName(tbxProductName.getText().toString());
                        productsList.get(productsList.indexOf(selectedInvoiceProduct)).setQuantity(Integer.parseInt(tbxQuantity.getText().toString()));
                        productsList.get(productsList.indexOf(selectedInvoiceProduct)).setUnitateMasura(tbxUnitateMasura.getText().toString());
                        productsList.get(productsList.indexOf(selectedInvoiceProduct)).setPrice(price1);
                        productsList.get(productsList.indexOf(selectedInvoiceProduct)).setVat(selectedVat);
                        productsList.get(productsList.indexOf(selectedInvoiceProduct)).setValue(value);
                        productsList.get(productsList.indexOf(selectedInvoiceProduct)).setTva(tva);
                        productsList.get(productsList.indexOf(selectedInvoiceProduct)).setAddingModifyingDate(new Date());
                    }
                    Snackbar.make(activity.findViewById(R.id.mainView), "Produs modificat cu succes!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }

                // Order matters: the editor is left first, then the totals are recomputed and
                // shown, and the list is rebuilt from productsList so the new or edited line
                // appears.
                AddEditInvoice1();
                UpdateInvoiceTotals();
                // The total is shown as the raw float followed by the currency suffix, with no
                // rounding applied here.
                tvInvoiceTotals.setText(String.valueOf(displayedTotalPriceAndTva)+" " + "Lei");
                RefreshInvoiceProducts();


            }
        });

    }
}
