/*
 * Runs the product screens of the host activity: a server-backed product list, an add/edit form, a
 * detail view, a per-product movement history, a name filter and a stock dialog. Each screen
 * method clears activity.mainView, inflates or reattaches a layout, records a screen tag in
 * currentView and wires its listeners, and OnBackPressed and the toolbar icon branch on that tag.
 * Data comes from requests sent through OkHttpHandler, mostly a SendReciveData2 carrying a method
 * name, and each reply is applied on the UI thread. Load must run first because it creates db1 and
 * utils, and ListaProduse must have inflated the list before ListaProduse1 can reattach it.
 * selectedProduct, the name filter and the selectProduct/selectNirProduct flags are shared between
 * screens and with the invoice and NIR modules.
 */
package Modules.Products;

import Adapters.CoteTvaArrayAdapter;
import Adapters.ProductsAdapter;

import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;

import PrivaRa.CoteTva;
import PrivaRa.IstoricProdus;
import PrivaRa.Product;
import PrivaRa.SendReciveData2;
import PrivaRa.Stock2;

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
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Widget fields such as tvTitle, toolbar and tvPrice are reassigned by each screen method, so at
 * any moment they refer to the most recently inflated layout, not to the list screen.
 */
public class Products {

    /**
     * SharedPreferences file from which each request reads CumparatorGuid; when that key is absent
     * the literal "-" is sent instead.
     */
    public static final String PREFS_NAME = "LoginStore";
    Context context;
    OkHttpHandler okHttpHandler;
    RecyclerView lstProducts;
    public Toolbar toolbar;
    RealmDatabaseHandler db1;
    /**
     * tvTitle is found again in every screen, so after opening the form or detail view it no
     * longer points at the list title.
     */
    TextView emptyView, tvTitle, tvPrice, tvStock, tvLoading;
    FloatingActionButton fab;
    ImageView imgDrawerMenu, imgMenu, imgSerarch;
    /**
     * productsList_view is kept across screens because ListaProduse1 re-adds this same instance
     * instead of inflating a new one.
     */
    View productsList_view, addProduct_View, viewviewproduct, view_istoric_produs, view_filter_invoices;
    BaseActivity1 activity;
    SwipeRefreshLayout refreshView;
    Utils_2 utils;
    /**
     * Holds "Add" or "Edit" as passed to AddEditProduct; the VAT reply and the save handler read
     * it later, after the method has returned.
     */
    String mode;
    DrawerLayout drawerLayout;
    EditText tbxDenumire, tbxUnitateMasura, tbxPrice, tbxDenumire1;
    Spinner cbxVat;
    /**
     * Last product list from the server after the name filter and sorting; the Excel export walks
     * it, and it stays null until the first successful refresh.
     */
    ArrayList<Product> productsList;
    /**
     * Entries from the last successful GetIstoricProdus reply; the history export reads it, and
     * only that reply overwrites it.
     */
    public ArrayList<IstoricProdus> istoricProdusList;
    /**
     * Must be non-null before VizProdus, IstoricProdus or AddEditProduct("Edit") runs; this class
     * reads it but never assigns it, and the edit save changes this same object in place.
     */
    public Product selectedProduct;
    /**
     * Must be set before VizStock opens its dialog; every label and the barcode request read from
     * it.
     */
    public Stock2 selectedStock;
    RecyclerView lstIstoricProdus;
    /**
     * Set true when a filter is saved and false on reset; when true the filter screen refills its
     * text box with the saved name.
     */
    boolean filtreActive=false;
    /**
     * Name filter passed to db1.GetProductsListWithFilters on every refresh; ListaProduse clears
     * it, while ListaProduse1 keeps it so a saved filter survives returning to the list.
     */
    String tbxProductName1="";
    Dialog dialog;
    public String currentDialog="";
    /**
     * Screen tag, one of "ListaProduse", "AddEditProduct", "VizualizareProdus", "IstoricProdus" or
     * "FilterList"; OnBackPressed does nothing while it is still null.
     */
    String currentView;
    public String invoiceProductAddEditMode,invoiceAddEditMode;
    /**
     * When true the list was opened to pick a product for an invoice, so the toolbar icon and Back
     * return to the invoice editor instead of toggling the drawer; both flags start true.
     */
    public boolean selectProduct=true;
    /**
     * Same role as selectProduct but returns to the NIR editor; when both are true the invoice
     * branches always win.
     */
    public boolean selectNirProduct=true;
    /**
     * Row counter for the history export; it starts at 4 and is incremented before each write, so
     * the first entry lands in row 5, right below the header row.
     */
    int i=0;
    /**
     * First visible list row saved when scrolling stops; each refresh scrolls back to it, so after
     * a reload the list keeps its place.
     */
    int position;
    /**
     * Stock figure from the last history reply, written into the history export.
     */
    int stock=0;
    /**
     * The context must be a BaseActivity1, otherwise the cast throws ClassCastException. The
     * handler created here is used only by the delete request; every other request builds its own
     * OkHttpHandler.
     */
    public Products(Context context) {
        this.context=context;
        activity = (BaseActivity1) context;
        okHttpHandler = new OkHttpHandler(this.context);

    }
    /**
     * Creates db1 and utils before building the list, because RefreshProducts, AddEditProduct and
     * VizStock call them without null checks.
     */
    public void Load(){
        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        ListaProduse();
    }

    /**
     * Re-adds the list view inflated by ListaProduse, keeping its RecyclerView, adapter, listeners
     * and filter, and only re-registers the toolbar icon handler before refreshing. It requires
     * ListaProduse to have run, or productsList_view is null.
     */
    public void ListaProduse1() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        TransitionManager.beginDelayedTransition(activity.mainView);
        productsList_view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(productsList_view);
        // The field is looked up again because tvTitle and other fields may point into another
        // layout, while this icon must come from the list view being re-added.
        imgDrawerMenu = productsList_view.findViewById(R.id.imgDrawerMenu);
        currentView = "ListaProduse";
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the drawer only when no selection is pending; with a pending invoice or
                // NIR pick the icon returns to that editor, and the final branch toggles the
                // drawer when currentView no longer holds the list tag.
                if(currentView.equals("ListaProduse") && selectProduct==false && selectNirProduct==false) {
                    if (activity.drawer.isDrawerOpen(GravityCompat.START)) {
                        activity.drawer.closeDrawer(GravityCompat.START);
                    } else {
                        activity.drawer.openDrawer(GravityCompat.START);
                    }
                }else if(currentView.equals("ListaProduse") && selectProduct==true){
                    // Reloads the invoice module, marks it as returning from a product pick and
                    // reopens its product editor, then clears this flag so the next list open
                    // behaves as a plain list.
                    activity.invoices.Load();
                    activity.invoices.selectItem = true;
                    activity.invoices.selectInvoiceProductItem = true;
                    activity.invoices.AddInvoiceProduct1();
                    activity.products.selectProduct=false;
                }else if(currentView.equals("ListaProduse") && selectNirProduct==true){
                    // Same return path as the invoice branch, but into the NIR module, clearing
                    // selectNirProduct.
                    activity.nirs.Load();
                    activity.nirs.selectItem = true;
                    activity.nirs.selectInvoiceProductItem = true;
                    activity.nirs.AddInvoiceProduct1();
                    activity.products.selectNirProduct=false;
                }
                else if (activity.drawer.isDrawerOpen(GravityCompat.START)) {
                        activity.drawer.closeDrawer(GravityCompat.START);
                    } else {
                        activity.drawer.openDrawer(GravityCompat.START);
                    }


            }
        });
        // Refreshes with the current tbxProductName1, so a filter just saved or reset on the
        // filter screen takes effect here.
        RefreshProducts();


    }
    public void ListaProduse(){
        activity.mainView.removeAllViews();
        Slide slide=new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView,slide);
        TransitionManager.beginDelayedTransition(activity.mainView);
        // Inflates a fresh layout on every call, so the RecyclerView, its decoration and every
        // listener below are new; the adapter is set only once RefreshProducts gets a reply.
        productsList_view = activity.getLayoutInflater().inflate(R.layout.activity_firms1, null);
        productsList_view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(productsList_view);
        lstProducts =  productsList_view.findViewById(R.id.lstItems);
        fab= productsList_view.findViewById(R.id.fab);
        emptyView=productsList_view.findViewById(R.id.empty_view);
        imgDrawerMenu=productsList_view.findViewById(R.id.imgDrawerMenu);
        tvTitle=productsList_view.findViewById(R.id.tvTitle);
        imgMenu=productsList_view.findViewById(R.id.imgMenu);
        imgSerarch=productsList_view.findViewById(R.id.imgSerarch);
        fab=productsList_view.findViewById(R.id.fab);
        drawerLayout=activity.findViewById(R.id.drawer_layout1);
        refreshView=productsList_view.findViewById(R.id.refreshView);
        toolbar=productsList_view.findViewById(R.id.toolbar);
        tvLoading=productsList_view.findViewById(R.id.tvLoading);
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e73df")));
        // Sets the title shown on the list toolbar.
        tvTitle.setText("Produse");
        this.currentView="ListaProduse";

        // A new LinearLayoutManager and a single divider are added to this newly inflated
        // RecyclerView, so decorations never pile up across calls.
        LinearLayoutManager llm2 = new LinearLayoutManager(activity);
        lstProducts.setLayoutManager(llm2);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        lstProducts.addItemDecoration(itemDecoration);
        lstProducts.setItemAnimator(new DefaultItemAnimator());
        // Shows a back arrow instead of the drawer icon while the list is open to pick a product
        // for an invoice or NIR.
        if(selectProduct==true || selectNirProduct==true ){
            imgDrawerMenu.setImageResource(R.drawable.ic_menu_back);
        }else{
            imgDrawerMenu.setImageResource(R.drawable.ic_menu2);
        }

        // Colours that the swipe-refresh spinner cycles through.
        refreshView.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Pulling down reloads from the server with the current filter; RefreshProducts stops the
        // spinner when a list arrives.
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                RefreshProducts();
            }
        });


        // Saves the first visible row only when scrolling comes to rest, not on every frame;
        // RefreshProducts restores this position after rebuilding the adapter.
        lstProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    position = ((LinearLayoutManager)lstProducts.getLayoutManager()).findFirstVisibleItemPosition();
                }
            }
        });
        // Clears the name filter so a full open lists every product; filtreActive is not touched
        // here.
        tbxProductName1="";
        RefreshProducts();
        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating button opens an empty form; the save there sends a new product with
                // a fresh guid.
                AddEditProduct("Add");
            }
        });
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first if is separate from the invoice/NIR else-if pair. With selectProduct false and
                // selectNirProduct true, one click both toggles the drawer and returns to the NIR
                // editor.
                if(currentView.equals("ListaProduse") && selectProduct==false) {
                    if (activity.drawer.isDrawerOpen(GravityCompat.START)) {
                        activity.drawer.closeDrawer(GravityCompat.START);
                    } else {
                        activity.drawer.openDrawer(GravityCompat.START);
                    }
                }
                // This if/else-if pair is checked after the drawer toggle above, and selectProduct
                // is tested before selectNirProduct, so with both flags true only the invoice
                // editor is opened.
                if(currentView.equals("ListaProduse") && selectProduct==true){
                    activity.invoices.Load();
                    activity.invoices.selectItem = true;
                    activity.invoices.selectInvoiceProductItem = true;
                    activity.invoices.AddInvoiceProduct1();
                    activity.products.selectProduct=false;
                }

                else if(currentView.equals("ListaProduse") && selectNirProduct==true){
                    activity.nirs.Load();
                    activity.nirs.selectItem = true;
                    activity.nirs.selectInvoiceProductItem = true;
                    activity.nirs.AddInvoiceProduct1();
                    activity.products.selectNirProduct=false;
                }
            }
        });

        imgMenu.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(activity, imgMenu);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());

                // The shared main menu is trimmed to the single Excel export entry.
                popup.getMenu().findItem(R.id.action_fiter).setVisible(false);
                popup.getMenu().findItem(R.id.action_edit).setVisible(false);
                popup.getMenu().findItem(R.id.action_delete).setVisible(false);
                popup.getMenu().findItem(R.id.action_exportpdf).setVisible(false);
                popup.getMenu().findItem(R.id.action_cancel).setVisible(false);
                popup.getMenu().findItem(R.id.action_save).setVisible(false);
                popup.getMenu().findItem(R.id.action_exportexcel).setVisible(true);
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.action_exportexcel) {
                            try {
                                // Always the same file in the app's private files dir, overwritten
                                // by each export. FileProvider.getUriForFile below throws
                                // IllegalArgumentException if this path is outside the provider's
                                // configured paths, which the catch only prints.
                                File exportDir = new File(activity.getFilesDir(), "Lista_Produse.xls");
                                WorkbookSettings ws = new WorkbookSettings();
                                // Fixes the workbook locale so the export does not depend on the
                                // device locale.
                                ws.setLocale(new Locale("en", "EN"));
                                WritableWorkbook workbook = Workbook.createWorkbook(exportDir, ws);
                                WritableSheet sheet = workbook.createSheet("Lista Produse", 0);
                                // Row 0 holds the four column headers; products start at row 1.
                                sheet.addCell(new Label(0, 0, "Denumire"));
                                sheet.addCell(new Label(1, 0, "Unitate masura"));
                                sheet.addCell(new Label(2, 0, "Pret"));
                                sheet.addCell(new Label(3, 0, "Cota TVA"));
                                for(Product product:productsList){
                                    // Row is the list index plus one because of the header: the
                                    // product at index 2 goes to row 3, in the same sorted order
                                    // as on screen.
                                    int i=productsList.indexOf(product)+1;
                                    sheet.addCell(new Label(0, i, product.getDenumire()));
                                    sheet.addCell(new Label(1, i, product.getUnitateDeMasura()));
                                    // Price is written as text through string concatenation, so
                                    // 12.5f becomes the cell "12.5", not a numeric cell.
                                    sheet.addCell(new Label(2, i, product.getPrice()+""));
                                    sheet.addCell(new Label(3, i, product.getCotaTvaName()));
                                }
                                // write must come before close; the file is only complete after
                                // both, and only then is it handed to a viewer.
                                workbook.write();
                                workbook.close();

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // Authority is the package name plus ".provider" and must match
                                // the FileProvider declared for the app; the read-URI flag lets
                                // the chosen app open the private file.
                                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", exportDir);
                                intent.setDataAndType(uri, "application/vnd.ms-excel");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);

                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // A chooser is shown each time so the user picks which app opens
                                // the spreadsheet.
                                activity.startActivity(Intent.createChooser(intent, "Deschide Excel..."));

                            } catch (Exception e) {
                                // Any failure in building or opening the file is only printed; the
                                // user gets no message.
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });

                popup.show();//showing popup menu
            }

        });
        imgSerarch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterProductsListView();
            }
        });
    }
    /**
     * Fetches the products for the stored CumparatorGuid with method GetProductsList1, narrows
     * them by tbxProductName1 through db1, sorts them by name and shows them in a new
     * ProductsAdapter. When the reply or its list is null only the loading dialog is dismissed,
     * leaving tvLoading, the list and the swipe spinner unchanged.
     */
    public void RefreshProducts(){
        try {
            // Both the inline loading text and the modal dialog are shown; the reply hides the
            // dialog always and the text only on success.
            tvLoading.setVisibility(View.VISIBLE);
            activity.loadingDialog.show();
            SharedPreferences pref = activity.getSharedPreferences(PREFS_NAME, 0); // 0 - for private mode
            final String CumparatorGuid =pref.getString("CumparatorGuid","-");
            final SendReciveData2 sendReciveData=new SendReciveData2();
            sendReciveData.setCumparatorGuid(CumparatorGuid);
            sendReciveData.setMethodName("GetProductsList1");
            OkHttpHandler okHttpHandler=new OkHttpHandler(activity);
            // Request and reply share one SendReciveData2 shape; the reply's product list is read
            // in the listener below.
            okHttpHandler.OkHttpCall("api/sync/SendReciveData",sendReciveData);
            okHttpHandler.setListener(new OkHttpHandler.OkHttpHandlerListener() {
                @Override
                public void onResponseFromOkHttp(SendReciveData2 data) {
                    // The reply is applied through runOnUiThread because views may only be changed
                    // on the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.loadingDialog.dismiss();
                            if (data != null && data.getProductList()!=null) {
                                productsList = data.getProductList();
                                // Filtering is done locally on the server list, not on the server;
                                // the filtered result replaces productsList before sorting.
                                productsList = db1.GetProductsListWithFilters(productsList, tbxProductName1);
                                Collections.sort(productsList, new Comparator<Product>() {
                                    @Override
                                    public int compare(Product product1, Product product2) {
                                        // Case-insensitive name order, so "apple" sorts before
                                        // "Banana".
                                        return product1.getDenumire().compareToIgnoreCase(product2.getDenumire());
                                    }
                                });
                                // A new adapter is built on each refresh instead of updating the
                                // old one, which is why the scroll position has to be restored
                                // afterwards.
                                ProductsAdapter productsListAdapter = new ProductsAdapter(productsList, activity);
                                lstProducts.setHasFixedSize(true);
                                lstProducts.setAdapter(productsListAdapter);
                                tvLoading.setVisibility(View.GONE);
                                // The fall-down layout animation plays on the next layout pass of
                                // the list.
                                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
                                lstProducts.setLayoutAnimation(controller);
                                // On an empty result the list and its swipe container are hidden
                                // together and only the empty-state view remains.
                                if (productsList.isEmpty()) {
                                    lstProducts.setVisibility(View.GONE);
                                    refreshView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    lstProducts.setVisibility(View.VISIBLE);
                                    refreshView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                }
                                // Posted so the spinner stops after the current UI work; a refresh
                                // started from Load or a screen switch has nothing to stop.
                                refreshView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshView.setRefreshing(false);
                                    }
                                });
                                if (lstProducts != null) {
                                    // Jumps back to the row saved by the scroll listener; position
                                    // stays 0 until the user first scrolls.
                                    lstProducts.scrollToPosition(position);
                                }

                            }
                        }
                    });

                }
            });


        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the add/edit form for Mode "Add" or "Edit", loads the VAT rates into the spinner,
     * prefills the fields in edit mode and sends the result with method AddEditProduct. After the
     * reply an add reloads the full list and an edit returns to the detail view. Edit mode
     * requires selectedProduct.
     */
    public void AddEditProduct(String Mode) {
        mode = Mode;
        activity.mainView.removeAllViews();
        Slide slide=new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView,slide);
        // A fresh form is inflated on every call, so no text or errors carry over from an earlier
        // add or edit.
        addProduct_View = activity.getLayoutInflater().inflate(R.layout.viewaddeditproduct, null);
        addProduct_View.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(addProduct_View);
        ImageView imgCancel = addProduct_View.findViewById(R.id.imgCancel);
        tvTitle = addProduct_View.findViewById(R.id.tvTitle);
        ImageView imgSave = addProduct_View.findViewById(R.id.imgSave);
        toolbar=addProduct_View.findViewById(R.id.toolbar);
        tbxDenumire = addProduct_View.findViewById(R.id.tbxDenumire);
        tbxUnitateMasura = addProduct_View.findViewById(R.id.tbxUnitateMasura);
        tbxPrice = addProduct_View.findViewById(R.id.tbxPrice);
        cbxVat =addProduct_View.findViewById(R.id.cbxVat);
        addProduct_View.setBackgroundColor(Color.parseColor("#E8E8E8"));
        this.currentView="AddEditProduct";
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        if(mode.equals("Edit")){
            // In edit mode the title is the product's current name; in add mode a fixed caption.
            tvTitle.setText(selectedProduct.getDenumire());
        }
        else if(mode.equals("Add")){
            tvTitle.setText("Adaugare Produs");
        }
        try {
            activity.loadingDialog.show();
            SharedPreferences pref = activity.getSharedPreferences(PREFS_NAME, 0); // 0 - for private mode
            final String CumparatorGuid =pref.getString("CumparatorGuid","-");
            final SendReciveData2 sendReciveData=new SendReciveData2();
            sendReciveData.setCumparatorGuid(CumparatorGuid);
            // The VAT rates come from the server each time the form opens; until the reply arrives
            // the spinner is empty and the save check reports a missing rate.
            sendReciveData.setMethodName("GetCoteTvaList");
            OkHttpHandler okHttpHandler=new OkHttpHandler(activity);
            okHttpHandler.OkHttpCall("api/sync/SendReciveData",sendReciveData);
            okHttpHandler.setListener(new OkHttpHandler.OkHttpHandlerListener() {
                @Override
                public void onResponseFromOkHttp(SendReciveData2 data) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.loadingDialog.dismiss();
                            if (data != null && data.getCoteTva1List()!=null) {
                                ArrayList<CoteTva> coteTvaList=new ArrayList<>();
                                coteTvaList = data.getCoteTva1List();
                                // The spinner gets its own copy of the list just received; nothing
                                // is cached between form openings.
                                CoteTvaArrayAdapter cotaTvaAdapter = new CoteTvaArrayAdapter(activity, R.id.tvCol1, coteTvaList);
                                cbxVat.setAdapter(cotaTvaAdapter);
                                if (mode == "Add") {
                                    // New products default to the rate named "19 %", found by
                                    // utils.getCoteTva2Index among the spinner entries.
                                    cbxVat.setSelection(utils.getCoteTva2Index(cbxVat, "19 %"));
                                }

                                if (mode == "Edit") {
                                    if (selectedProduct.getCotaTvaName() != null) {
                                        // Reselects the product's stored rate by display name; the
                                        // names are built as Math.round(rate) + " %" on save, so a
                                        // stored 19.0 matches the entry "19 %".
                                        cbxVat.setSelection(utils.getCoteTva2Index(cbxVat, selectedProduct.getCotaTvaName()));
                                    }

                                }
                            }
                        }
                    });

                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // These fields are filled right away, before the VAT reply, since they do not depend on
        // it.
        if (mode == "Edit") {
            tbxDenumire.setText(selectedProduct.getDenumire());
            tbxUnitateMasura.setText(selectedProduct.getUnitateDeMasura());
            // Price shown through string concatenation: a stored 12.5f appears as "12.5".
            tbxPrice.setText(selectedProduct.getPrice() + "");
        }
        tbxPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Marks the price field on every keystroke the moment the text stops being a valid
                // number, for example while it is briefly empty; saving is blocked separately in
                // the save handler.
                if (!utils.isFloat(tbxPrice.getText().toString())) {
                    tbxPrice.setError("Pretul trebuie sa fie numar intreg cu x zecimale!");
                    tbxPrice.requestFocus();
                }



            }
        });
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order (price, then name, then VAT rate) and only the first failure
                // is reported; the unit of measure is not checked and may be empty.
                if (!utils.isFloat(tbxPrice.getText().toString())) {
                    tbxPrice.setError("Pretul trebuie sa fie numar cu x zecimale!");
                    tbxPrice.requestFocus();
                } else if (tbxDenumire.getText().toString().isEmpty()) {
                    tbxDenumire.setError("Introduceti Denumirea Produsului!");
                    tbxDenumire.requestFocus();
                } else if (cbxVat.getSelectedItem() == null) {
                    Toast.makeText(activity, "Selectati cota TVA!", Toast.LENGTH_LONG).show();
                } else {
                    if (mode == "Add") {
                        // The CumparatorGuid is read at save time and stored on the new product so
                        // the server can attribute it.
                        SharedPreferences pref = activity.getSharedPreferences(PREFS_NAME, 0); // 0 - for private mode
                        String CumparatorGuid = pref.getString("CumparatorGuid", "-");
                        CoteTva coteTva = (CoteTva) cbxVat.getSelectedItem();
                        Product product = new Product();
                        product.setDenumire(tbxDenumire.getText().toString());
                        product.setUnitateDeMasura(tbxUnitateMasura.getText().toString());
                        // parseFloat runs only after utils.isFloat accepted the same text in the
                        // check above.
                        product.setPrice(Float.parseFloat(tbxPrice.getText().toString()));
                        product.setCotaTvaGuid(coteTva.getGuid());
                        // Display name of the rate, rounded to a whole percent: a rate of 9.0
                        // gives "9 %", and 5.5 rounds to "6 %".
                        product.setCotaTvaName(Math.round(coteTva.getCotaTva()) + " %");
                        product.setCumparatorGuid(CumparatorGuid);
                        product.setAddingModifyingDate(new Date());
                        // The guid of a new product is generated on the device as a random UUID
                        // and the date is set to the current time.
                        product.setGuid(UUID.randomUUID().toString());
                        try {
                            activity.loadingDialog.show();
                            final SendReciveData2 sendReciveData=new SendReciveData2();
                            sendReciveData.setProduct(product);
                            // The Guid field carries the mode string "Add" or "Edit" here rather
                            // than an id, so the same AddEditProduct method serves both cases.
                            sendReciveData.setGuid(mode);
                            sendReciveData.setMethodName("AddEditProduct");
                            OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
                            okHttpHandler1.OkHttpCall("api/sync/SendReciveData",sendReciveData);
                            okHttpHandler1.setListener(new OkHttpHandler.OkHttpHandlerListener() {
                                @Override
                                public void onResponseFromOkHttp(SendReciveData2 data) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.loadingDialog.dismiss();
                                            if (data != null && data.getResponseMessage()!=null) {
                                                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                // After an add the list is rebuilt from scratch by
                                                // ListaProduse, which also clears the name filter,
                                                // so the new product shows even if a filter would
                                                // have hidden it.
                                                ListaProduse();
                                            }
                                        }
                                    });

                                }
                            });
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Writes the form values into selectedProduct itself before sending, so the
                    // detail view opened after the reply shows the new values.
                    if (mode == "Edit") {
                        CoteTva coteTva = (CoteTva) cbxVat.getSelectedItem();
                        selectedProduct.setDenumire(tbxDenumire.getText().toString());
                        selectedProduct.setUnitateDeMasura(tbxUnitateMasura.getText().toString());
                        selectedProduct.setPrice(Float.parseFloat(tbxPrice.getText().toString()));
                        selectedProduct.setCotaTvaGuid(coteTva.getGuid());
                        selectedProduct.setCotaTvaName(Math.round(coteTva.getCotaTva()) + " %");
                        try {
                            activity.loadingDialog.show();
                            final SendReciveData2 sendReciveData=new SendReciveData2();
                            sendReciveData.setProduct(selectedProduct);
                            sendReciveData.setGuid(mode);
                            sendReciveData.setMethodName("AddEditProduct");
                            OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
                            okHttpHandler1.OkHttpCall("api/sync/SendReciveData",sendReciveData);
                            okHttpHandler1.setListener(new OkHttpHandler.OkHttpHandlerListener() {
                                @Override
                                public void onResponseFromOkHttp(SendReciveData2 data) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.loadingDialog.dismiss();
                                            if (data != null && data.getResponseMessage()!=null) {
                                                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                // Only a reply with a message leads back to the
                                                // detail view; otherwise the form stays open.
                                                VizProdus();
                                            }
                                        }
                                    });

                                }
                            });
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirms before discarding the form; "DA" sits on the negative button and "NU"
                // on the positive one, so the labels, not the button roles, carry the meaning.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestui Produs?");
                builder.setCancelable(false);

                builder.setNegativeButton("DA",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Mode is the method parameter captured by the listener: an edit
                                // returns to the detail view, an add returns to the list with its
                                // filter kept.
                                if (Mode.equals("Edit")) {
                                    VizProdus();
                                } else {
                                    ListaProduse1();
                                }

                            }
                        });

                builder.setPositiveButton("NU",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setIcon(android.R.drawable.ic_dialog_info);
                alert.show();
            }
        });
    }
    /**
     * Shows selectedProduct read-only with actions to delete it, edit it, go back to the list or
     * open its movement history; selectedProduct must be set before the call.
     */
    public void VizProdus() {
        activity.mainView.removeAllViews();
        Slide slide=new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView,slide);
        viewviewproduct = activity.getLayoutInflater().inflate(R.layout.viewviewproduct, null);
        viewviewproduct.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(viewviewproduct);
        this.currentView="VizualizareProdus";
        ImageView imgDelete=viewviewproduct.findViewById(R.id.imgDelete);
        tvTitle=viewviewproduct.findViewById(R.id.tvTitle);
        toolbar=viewviewproduct.findViewById(R.id.toolbar);
        ImageView imgEdit=viewviewproduct.findViewById(R.id.imgEdit);
        ImageView imgBack=viewviewproduct.findViewById(R.id.imgBack);
        TextView tvDenumire=viewviewproduct.findViewById(R.id.tvDenumire);
        TextView tvUnitateMasura=viewviewproduct.findViewById(R.id.tvUnitateMasura);
        tvPrice=viewviewproduct.findViewById(R.id.tvPrice);
        TextView tvCotaTva=viewviewproduct.findViewById(R.id.tvCotaTva);
        Button btnIstoricProdus = viewviewproduct.findViewById(R.id.btnIstoricProdus);
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        tvTitle.setText(selectedProduct.getDenumire());
        tvDenumire.setText(selectedProduct.getDenumire());
        tvUnitateMasura.setText(selectedProduct.getUnitateDeMasura());
        // Price followed by the currency suffix, for example 12.5 gives "12.5 Lei".
        tvPrice.setText(selectedProduct.getPrice() + " Lei");
        tvCotaTva.setText(selectedProduct.getCotaTvaName());

            // Deletion is confirmed first, then the product guid is posted to
            // api/sync/DeleteProduct, not through the SendReciveData method dispatch.
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Esti sigur ca vrei sa stergi Produsul " +
                            selectedProduct.getDenumire() + " ?");
                    builder.setTitle("Stergere!");
                    builder.setCancelable(false);
                    builder.setNegativeButton("DA",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The confirmation closes before the request starts, so only
                                    // the loading dialog shows while waiting.
                                    dialog.dismiss();
                                    try {
                                        SendReciveData2 sendReciveData2=new SendReciveData2();
                                        sendReciveData2.setGuid(selectedProduct.getGuid());
                                        activity.loadingDialog.show();
                                        // Uses the handler field created in the constructor;
                                        // setListener on it replaces whatever listener an earlier
                                        // delete registered.
                                        okHttpHandler.OkHttpCall("api/sync/DeleteProduct",sendReciveData2);
                                        okHttpHandler.setListener(new OkHttpHandler.OkHttpHandlerListener() {
                                            @Override
                                            public void onResponseFromOkHttp(SendReciveData2 data) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        activity.loadingDialog.dismiss();
                                                        if (data != null && data.getResponseMessage()!=null) {
                                                            // The server message is shown in a dialog and the
                                                            // list is rebuilt right after; the dialog is a
                                                            // separate window, so it stays on top of the new
                                                            // list until dismissed.
                                                            new AlertDialog.Builder(activity)
                                                                    .setMessage(data.getResponseMessage())
                                                                    .setTitle("Informatie.")
                                                                    .setCancelable(false)
                                                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface infoDialog, int which) {
                                                                            infoDialog.dismiss();
                                                                        }
                                                                    }).show();
                                                            ListaProduse();
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }catch (Exception ex){
                                        ex.printStackTrace();
                                    }


                                }
                            });

                    builder.setPositiveButton("NU",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.setIcon(android.R.drawable.ic_dialog_alert);
                    alert.show();

                }


            });

        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the form prefilled from selectedProduct; its save and cancel both lead
                // back to this view.
                AddEditProduct("Edit");
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the reused list view with its filter kept, not to a fresh list.
                ListaProduse1();
            }
        });

        btnIstoricProdus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the movement history for the same selectedProduct.
                IstoricProdus();
            }
        });

    }
    /**
     * Shows the movement history and current stock of selectedProduct, fetched with method
     * GetIstoricProdus using its guid, with an Excel export of the same data. istoricProdusList
     * and stock are overwritten only by a successful reply, and the export reads whatever they
     * hold when it runs.
     */
    public void IstoricProdus(){
        activity.mainView.removeAllViews();
        Slide slide=new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView,slide);
        view_istoric_produs = activity.getLayoutInflater().inflate(R.layout.view_istoric_produs, null);
        view_istoric_produs.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(view_istoric_produs);
        this.currentView="IstoricProdus";
        tvTitle=view_istoric_produs.findViewById(R.id.tvTitle);
        toolbar=view_istoric_produs.findViewById(R.id.toolbar);
        ImageView imgBack=view_istoric_produs.findViewById(R.id.imgBack);
        tvStock=view_istoric_produs.findViewById(R.id.tvStock);
        lstIstoricProdus=view_istoric_produs.findViewById(R.id.lstIstoricProdus);
        // This local imgMenu belongs to the history layout and hides the list's field of the same
        // name inside this method.
        ImageView imgMenu=view_istoric_produs.findViewById(R.id.imgMenu);
        tvTitle.setText(selectedProduct.getDenumire());
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back from the history always returns to the detail view of selectedProduct.
                VizProdus();
            }
        });
        LinearLayoutManager llm2 = new LinearLayoutManager(activity);
        lstIstoricProdus.setLayoutManager(llm2);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        lstIstoricProdus.addItemDecoration(itemDecoration);
        lstIstoricProdus.setItemAnimator(new DefaultItemAnimator());
        imgMenu.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(activity, imgMenu);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());

                popup.getMenu().findItem(R.id.action_fiter).setVisible(false);
                popup.getMenu().findItem(R.id.action_edit).setVisible(false);
                popup.getMenu().findItem(R.id.action_delete).setVisible(false);
                popup.getMenu().findItem(R.id.action_exportpdf).setVisible(false);
                popup.getMenu().findItem(R.id.action_cancel).setVisible(false);
                popup.getMenu().findItem(R.id.action_save).setVisible(false);
                popup.getMenu().findItem(R.id.action_exportexcel).setVisible(true);
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.action_exportexcel) {
                            try {
                                File exportDir = new File(activity.getFilesDir(), "Istoric_Produs.xls");
                                WorkbookSettings ws = new WorkbookSettings();
                                ws.setLocale(new Locale("en", "EN"));
                                WritableWorkbook workbook = Workbook.createWorkbook(exportDir, ws);
                                WritableSheet sheet = workbook.createSheet("Istoric Produs", 0);
                                // Sheet layout: row 0 names the product, row 2 gives the stock,
                                // row 4 holds the column headers and entries start at row 5.
                                sheet.addCell(new Label(0, 0, "Produs: "));
                                sheet.addCell(new Label(1, 0, selectedProduct.getDenumire()));
                                sheet.addCell(new Label(0, 2, "Stock Produs"));
                                sheet.addCell(new Label(1, 2, stock+""));
                                sheet.addCell(new Label(0, 4, "Tip factura"));
                                sheet.addCell(new Label(1, 4, "Client/Furnizor."));
                                sheet.addCell(new Label(2, 4, "Data"));
                                sheet.addCell(new Label(3, 4, "Serie Nr."));
                                sheet.addCell(new Label(4, 4, "Cantitate adaugata/scazuta"));
                                sheet.addCell(new Label(5, 4, "Pret Unitar (Fara TVA)"));
                                sheet.addCell(new Label(6, 4, "Stock la care s-a ajuns"));
                                i=4;
                                for(IstoricProdus istoricProdus:istoricProdusList){
                                    i=i+1;
                                    // Dates use the day/month/year pattern in the device's default
                                    // locale.
                                    SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
                                    // anything other than "Factura Iesire" counts as an addition
                                    String stringCantitateAdugataScazuta = istoricProdus.getIntrareIesire().equals("Factura Iesire") ? "-" : "+";
                                    sheet.addCell(new Label(0, i, istoricProdus.getIntrareIesire()));
                                    sheet.addCell(new Label(1, i, istoricProdus.getClientFurnizorName()));
                                    sheet.addCell(new Label(2, i, df.format(istoricProdus.getDate())));
                                    sheet.addCell(new Label(3, i, istoricProdus.getSerieNumarDocument()));
                                    // Quantity written with a sign prefix: a "Factura Iesire"
                                    // entry of 3 becomes "- 3", any other type becomes "+ 3".
                                    sheet.addCell(new Label(4, i, stringCantitateAdugataScazuta+ " "+ istoricProdus.getCantitateAdaugataScazuta()));
                                    sheet.addCell(new Label(5, i, istoricProdus.getPrice()+""));
                                    // Running stock after this movement, as sent by the server;
                                    // nothing is recomputed here.
                                    sheet.addCell(new Label(6, i, istoricProdus.getCantitateLaCareSaAjuns()+""));


                                }
                                workbook.write();
                                workbook.close();

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", exportDir);
                                intent.setDataAndType(uri, "application/vnd.ms-excel");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);

                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // As in the list export, the file is opened through the
                                // FileProvider with a read grant and an app chooser.
                                activity.startActivity(Intent.createChooser(intent, "Deschide Istoric_Produs.xls"));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });

                popup.show();//showing popup menu
            }

        });
        try {
            activity.loadingDialog.show();
            final SendReciveData2 sendReciveData=new SendReciveData2();
            sendReciveData.setGuid(selectedProduct.getGuid());
            sendReciveData.setMethodName("GetIstoricProdus");
            OkHttpHandler okHttpHandler=new OkHttpHandler(activity);
            okHttpHandler.OkHttpCall("api/sync/SendReciveData",sendReciveData);
            okHttpHandler.setListener(new OkHttpHandler.OkHttpHandlerListener() {
                @Override
                public void onResponseFromOkHttp(SendReciveData2 data) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.loadingDialog.dismiss();
                            // The adapter is given the reply's list directly; the same list is
                            // kept in istoricProdusList for the export.
                            if (data != null && data.getIstoricProdusList()!=null) {
                                istoricProdusList =data.getIstoricProdusList();
                                IstoricProdusAdapter1 istoricProdusAdapter = new IstoricProdusAdapter1(data.getIstoricProdusList(), activity);
                                lstIstoricProdus.setHasFixedSize(true);
                                lstIstoricProdus.setAdapter(istoricProdusAdapter);
                                stock=data.getStock();
                                // The stock label is set only when the history list is present; a
                                // reply without a list leaves it at its layout text.
                                tvStock.setText("Stock Produs: " +data.getStock());
                            }
                        }
                    });

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Handles Back for whichever screen currentView names. From the filter it rebuilds the full
     * list, which clears the filter; from the form it asks for confirmation and then returns to
     * the list in both modes; from the detail view it returns to the list; from the list with a
     * pending pick it returns to the invoice or NIR editor. In any other state, including the
     * history and a plain list, it does nothing.
     */
    public void OnBackPressed(){
    if(currentView!=null) {
        if (this.currentView.equals("FilterList")) {
            ListaProduse();
            return;
        }
        if (this.currentView.equals("AddEditProduct")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestui Produs?");
            builder.setCancelable(false);

            builder.setNegativeButton("DA",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Unlike the form's cancel icon, Back leads to the list even for an
                            // edit, not to the detail view.
                            ListaProduse1();
                        }
                    });

            builder.setPositiveButton("NU",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.setIcon(android.R.drawable.ic_dialog_info);
            alert.show();
        } else if (this.currentView.equals("VizualizareProdus")) {
            ListaProduse1();
        }else if (this.currentView.equals("ListaProduse") && selectProduct==true) {
            // Same return path as the list's toolbar icon: reopen the invoice product editor and
            // clear the pick flag.
            activity.invoices.Load();
            activity.invoices.selectItem = true;
            activity.invoices.selectInvoiceProductItem = true;
            activity.invoices.AddInvoiceProduct1();
            activity.products.selectProduct = false;
        }else if (this.currentView.equals("ListaProduse") && selectNirProduct==true) {
            activity.nirs.Load();
            activity.nirs.selectItem = true;
            activity.nirs.selectInvoiceProductItem = true;
            activity.nirs.AddInvoiceProduct1();
            activity.products.selectNirProduct = false;
        }
    }
    }
    /**
     * Shows selectedStock's lot number, product name, quantity and safety level in a dialog; its
     * print button fetches a barcode report as Base64 PDF through db1, saves it under Download and
     * offers it to a PDF viewer.
     */
    public void VizStock(){
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_viz_stock);
        dialog.setTitle("Stock");
        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        //set up buttons and fields
        Button btnPrintCode=dialog.findViewById(R.id.btnPrintCode);
        Button btnClose=dialog.findViewById(R.id.btnClose);
        TextView tvCodLot=dialog.findViewById(R.id.tvCodLot);
        TextView tvProduct=dialog.findViewById(R.id.tvProduct);
        TextView tvQuantity=dialog.findViewById(R.id.tvQuantity);
        TextView tvSafetyStockLevel=dialog.findViewById(R.id.tvSafetyStockLevel);
        tvCodLot.setText(selectedStock.getProductNumber()+"");
        // A stock entry without a product shows an empty name rather than failing.
        tvProduct.setText(selectedStock.getProduct() != null ? selectedStock.getProduct().getDenumire() : "");
        tvQuantity.setText(selectedStock.getQuantity()+"");
        tvSafetyStockLevel.setText(selectedStock.getSafetyStockLevel()+"");

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnPrintCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is requested only when utils.isOnline reports a connection; otherwise
                // an alert asks the user to connect.
                if(utils.isOnline(activity)) {
                    try {

                        // The report arrives as Base64 text and is decoded to raw PDF bytes before
                        // writing; NO_WRAP selects the line-break-free Base64 variant.
                        String reportBase64 = db1.GetBarCodeReportFromWeb(selectedStock.getProductNumber());
                        File documentsDir = new File(Environment.getExternalStorageDirectory(), "Download");
                        // Creates the Download directory on external storage if it does not exist
                        // yet.
                        if (!documentsDir.exists()) {
                            documentsDir.mkdirs();
                        }
                        // the File to save
                        File file = new File(Environment.getExternalStorageDirectory(), "Download/BarCodeReport.pdf");
                        FileOutputStream pdf= new FileOutputStream(file.getPath());
                        // The finally block closes the stream even if the write throws; the
                        // exception then reaches the outer catch and is only printed.
                        try {
                            pdf.write(Base64.decode(reportBase64, Base64.NO_WRAP));
                        } finally {
                            pdf.close();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Through the FileProvider, as the Excel exports: another app is given
                        // no plain file URI.
                        intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file), "application/pdf");
                        // setFlags replaces all intent flags with the read-URI grant, which is all
                        // the viewer needs.
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        Intent intent1 = Intent.createChooser(intent, "Print Code");
                        activity.startActivity(intent1);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }else{
                    new AlertDialog.Builder(activity)

                            .setMessage("Conectati internetul pentru a printa codul!")
                            .setTitle("Eroare!").setCancelable(false)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

            }
        });
        dialog.show();
    }
    /**
     * Shows the name-filter form: save stores the text and returns to the reused list, reset
     * clears the filter and returns, and back returns without changing it; RefreshProducts in
     * ListaProduse1 applies the stored name.
     */
    public void FilterProductsListView() {
        activity.mainView.removeAllViews();
        Slide slide=new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView,slide);
        // A fresh form is inflated each time, so the text box is refilled below only when a filter
        // is active.
        view_filter_invoices = activity.getLayoutInflater().inflate(R.layout.dialog_filterproductslist, null);
        view_filter_invoices.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(view_filter_invoices);
        view_filter_invoices.setBackgroundColor(Color.parseColor("#E8E8E8"));
        ImageView imgSave = view_filter_invoices.findViewById(R.id.imgSave);
        tvTitle = view_filter_invoices.findViewById(R.id.tvTitle);
        toolbar= view_filter_invoices.findViewById(R.id.toolbar);
        ImageView imgReset = view_filter_invoices.findViewById(R.id.imgReset);
        ImageView imgBack = view_filter_invoices.findViewById(R.id.imgBack);
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        // The tag makes Back from this screen rebuild the full list through ListaProduse, which
        // also clears the filter, unlike the back icon below.
        this.currentView="FilterList";
        tvTitle.setText("Filtrare produse");
        tbxDenumire1=view_filter_invoices.findViewById(R.id.tbxDenumire);
        if(filtreActive==true){
            tbxDenumire1.setText(tbxProductName1);

        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves filtreActive and tbxProductName1 unchanged, so the list shows whatever
                // filter was already in force.
                ListaProduse1();
            }
        });
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears both the flag and the name, so the next refresh lists all products and
                // the filter form opens empty.
                filtreActive=false;
                tbxProductName1="";
                ListaProduse1();
            }
        });
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving an empty box still sets filtreActive; the stored empty name is then
                // passed to the filter on each refresh.
                filtreActive=true;
                tbxProductName1=tbxDenumire1.getText().toString();
                ListaProduse1();
            }
        });

    }
}
