/*
 * Runs the supplier screens inside the host activity's mainView. These are a supplier list that
 * can be filtered and exported to Excel, an add/edit form, a read-only detail card with email,
 * SMS, dial and map shortcuts, and a balance screen that lists the supplier's documents for a
 * chosen period. Most screen methods clear mainView, inflate their own layout with a slide
 * transition, bind its views into fields and write the screen's name into currentView;
 * OnBackPressed and the drawer button read currentView to decide where to go next. Supplier lists,
 * balances and documents come from the server through OkHttpHandler, and each reply handler moves
 * to the UI thread with runOnUiThread before it touches any view. Load must run first because it
 * creates the database handler and the Utils_2 helper that later calls use. Filter texts, the
 * selected period and its dates are kept in fields, so they survive moving between screens.
 */
package Modules.Suppliers;

import Adapters.ActiveFilterAdapter;
import Adapters.PeriodArrayAdapter;
import Adapters.SupplierActivityAdapter;
import Adapters.SuppliersAdapter;

import DataEntities.Adress;
import DataEntities.PeriodInfo;

import Handlers.OkHttpHandler;
import Handlers.RecyclerTouchListener;

import Repository.RealmDatabaseHandler;

import PrivaRa.ClientActivity2;
import PrivaRa.SendReciveData2;
import PrivaRa.Supplier;

import Utils.Utils_2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import jxl.Cell;
import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

import ru.nikartm.support.ImageBadgeView;

import static android.content.Context.MODE_PRIVATE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class Suppliers {
    /**
     * The list currently shown by lstSuppliers. Every load replaces it with the server list after
     * filtering and sorting by name. A row tap and the Excel export both index into it, so it has
     * to stay the same list object that the current adapter was built from.
     */
    ArrayList<Supplier> suppliersList;
    /**
     * Holds the geocoder matches for the selected supplier's address. The map thread writes it and
     * uses only the first match.
     */
    List<Address> adressesList;
    ArrayList<Adress> list6;
    RecyclerView lstSuppliers;
    /**
     * Name of the shared preferences file that holds CumparatorGuid. The supplier requests read
     * that value with "-" as the default.
     */
    public static final String PREFS_NAME = "LoginStore";

    /**
     * Keeps the context twice: once as a plain Context and once cast to BaseActivity1. The screens
     * use the activity's mainView, drawer, loadingDialog and its nirs, plati and suppliers
     * modules. Passing any other Context type fails here with a ClassCastException.
     */
    public Suppliers(Context context){
        this.context = context;
        this.activity = (BaseActivity1) context;
    }
    /**
     * Creates the Realm handler that filters supplier lists and the Utils_2 helper used for number
     * formatting and period lookups, then builds the list screen. The loaders and the balance
     * screen depend on these two objects, so this must be called before any of them. The progress
     * dialog is set up as an indeterminate, cancelable spinner.
     */
    public void Load(){

        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(
                ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Asteptati...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        ListaFurnizori();
    }

    /**
     * Shows the supplier list again by re-adding the view that ListaFurnizori inflated, so
     * ListaFurnizori must have run at least once before this. Unlike ListaFurnizori, it keeps the
     * saved filter strings and the listeners already attached to that view. It replaces only the
     * drawer button's listener and then reloads the data, so filters saved on the filter screen
     * take effect.
     */
    public void ListaFurnizori1() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        LinearLayout.LayoutParams LayoutParameters5 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        suppliersList_view.setLayoutParams(LayoutParameters5);
        activity.mainView.addView(suppliersList_view);
        imgDrawerMenu = suppliersList_view.findViewById(R.id.imgDrawerMenu);
        emptyView = suppliersList_view.findViewById(R.id.empty_view);
        currentView = "ListaFurnizori";
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In plain list mode the button toggles the navigation drawer. When the list was
                // opened to pick a supplier for the nirs form, it reloads that module and reopens
                // its edit form with selectItem set. In receipt-pick mode it does the same with
                // the plati form. The pick flag is cleared after the form opens, so the next visit
                // to the list behaves normally.
                if (currentView.equals("ListaFurnizori") && !selectSupplier && !selectReceiptSupplier) {
                    if (activity.drawer.isDrawerOpen(Gravity.START)) {
                        activity.drawer.closeDrawer(Gravity.START);
                    } else {
                        activity.drawer.openDrawer(Gravity.START);
                    }

                } else if (currentView.equals("ListaFurnizori") && selectSupplier) {

                    activity.nirs.Load();
                    activity.nirs.selectItem = true;
                    activity.nirs.AddEditInvoice1();
                    activity.suppliers.selectSupplier = false;
                } else if(currentView.equals("ListaFurnizori") && selectReceiptSupplier) {
                    activity.plati.Load();
                    activity.plati.selectItem = true;
                    activity.plati.selectSupplier = false;
                    activity.plati.AddEditInvoice1();
                    activity.suppliers.selectReceiptSupplier = false;

                }else{

                    // Any other currentView value also falls back to toggling the drawer.
                    if (activity.drawer.isDrawerOpen(Gravity.START)) {
                        activity.drawer.closeDrawer(Gravity.START);

                    } else {
                        activity.drawer.openDrawer(Gravity.START);
                    }

                }

            }
        });

        // Reloading after re-attaching makes the adapter show the latest server list, filtered by
        // whatever strings FilterSuppliersListView last saved.
        RefreshSuppliers();

    }
    /**
     * Builds the supplier list screen from scratch. It inflates the layout, binds the toolbar,
     * list, refresh and button views into fields, and installs the refresh, scroll, tap, drawer,
     * menu and search listeners. When a pick mode is active, the drawer icon is swapped for a back
     * arrow so the button visibly returns to the calling form.
     */
    public void ListaFurnizori() {
            activity.mainView.removeAllViews();
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.START);
            TransitionManager.beginDelayedTransition(activity.mainView, slide);
            suppliersList_view = activity.getLayoutInflater().inflate(R.layout.activity_suppliers1, null);
            LinearLayout.LayoutParams LayoutParameters5 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            suppliersList_view.setLayoutParams(LayoutParameters5);
            activity.mainView.addView(suppliersList_view);
            imgDrawerMenu = suppliersList_view.findViewById(R.id.imgDrawerMenu);
            tvTitle = suppliersList_view.findViewById(R.id.tvTitle);
            imgMenu = suppliersList_view.findViewById(R.id.imgMenu);
            imgSerarch = suppliersList_view.findViewById(R.id.imgSerarch);
            fab = suppliersList_view.findViewById(R.id.fab);
            // Looked up on the activity rather than on the inflated view, because the drawer
            // belongs to the host layout.
            drawerLayout = activity.findViewById(R.id.drawer_layout1);
            refreshView = suppliersList_view.findViewById(R.id.refreshView);
            lstSuppliers = suppliersList_view.findViewById(R.id.lstSuppliers);
            emptyView = suppliersList_view.findViewById(R.id.empty_view);
            fab = suppliersList_view.findViewById(R.id.fab);
            toolbar = suppliersList_view.findViewById(R.id.toolbar);
            tvLoading = suppliersList_view.findViewById(R.id.tvLoading);
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e73df")));
            tvTitle.setText("Furnizori");
            fab.setVisibility(View.VISIBLE);
            currentView = "ListaFurnizori";

            if(selectSupplier || selectReceiptSupplier) {
                imgDrawerMenu.setImageResource(R.drawable.ic_menu_back);
            }else {
                imgDrawerMenu.setImageResource(R.drawable.ic_menu2);
            }
            refreshView.setColorScheme(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // Posted so that a load runs once the view is attached. The swipe spinner is turned
            // off right away because RefreshSuppliers shows its own loading text and dialog.
            refreshView.post(new Runnable() {
                @Override public void run() {
                    RefreshSuppliers();
                    refreshView.setRefreshing(false);
                }
            });
            // Pull-to-refresh reloads from the server. The spinner is stopped immediately, and
            // RefreshSuppliers stops it again when the reply arrives.
            refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    RefreshSuppliers();
                    refreshView.setRefreshing(false);
                }
            });
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
            lstSuppliers.setLayoutManager(mLayoutManager);
            lstSuppliers.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            lstSuppliers.setItemAnimator(new DefaultItemAnimator());
            // Only the idle state is handled, so position holds the first visible row at the
            // moment scrolling last stopped. For example, a fling that ends with row 12 at the top
            // stores 12, and the next reload calls scrollToPosition(12).
            lstSuppliers.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            // The RecyclerView stopped scrolling. Get position of first visible item
                            // and keep it so the list can be restored after a refresh
                            position = ((LinearLayoutManager)lstSuppliers.getLayoutManager()).findFirstVisibleItemPosition();
                            break;
                    }
                }
            });
            // The nine saved filter strings are emptied, so a freshly built list screen shows
            // every supplier. Filters saved on the filter screen survive only while the list is
            // re-shown through ListaFurnizori1.
            edtSupplierName1 = "";
            edtSupplierCif1 = "";
            edtSupplierNrreg1 = "";
            edtSupplierWeb1 = "";
            edtSupplierBank1 = "";
            edtSupplierBankAccount1 = "";
            edtSupplierEmail1 = "";
            edtSupplierPhone1 = "";
            edtSupplierAdress1 = "";
            RefreshSuppliers();

            // The add button opens an empty form in Add mode. This path does not read
            // selectedSupplier.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddEditSupplier("Add");
                }
            });
            // A tap only stores the supplier at that adapter position in selectedSupplier; no
            // screen is opened from here. A long press does nothing.
            lstSuppliers.addOnItemTouchListener(
                    new RecyclerTouchListener(activity, lstSuppliers, new RecyclerTouchListener.ClickListener() {
                        @Override
                        public void onClick(View view, final int position) {
                            selectedSupplier = suppliersList.get(position);
                        }

                        @Override
                        public void onLongClick(View view, int position) {

                        }
                    }));
            // In plain mode the drawer toggles. In either pick mode the matching form (nirs or
            // plati) is reloaded and reopened with selectItem set, and the pick flag is cleared
            // afterwards.
            imgDrawerMenu.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (currentView.equals("ListaFurnizori") && !selectSupplier && !selectReceiptSupplier) {
                        if (activity.drawer.isDrawerOpen(Gravity.START)) {
                            activity.drawer.closeDrawer(Gravity.START);
                        } else {
                            activity.drawer.openDrawer(Gravity.START);
                        }

                    }

                    if (currentView.equals("ListaFurnizori") && selectSupplier) {

                        activity.nirs.Load();
                        activity.nirs.selectItem = true;
                        activity.nirs.AddEditInvoice1();
                        activity.suppliers.selectSupplier = false;
                    }

                    if(currentView.equals("ListaFurnizori") && selectReceiptSupplier) {
                        activity.plati.Load();
                        activity.plati.selectItem = true;
                        activity.plati.selectSupplier = false;
                        activity.plati.AddEditInvoice1();
                        activity.suppliers.selectReceiptSupplier = false;

                    }

                }
            });
            // Ties the drawer to this screen's toolbar and invalidates the options menu when the
            // drawer opens, so the activity rebuilds it. setDrawerListener replaces the listener
            // set by the previous call, so each rebuild of the list screen swaps in a new toggle.
            activity.drawer.setDrawerListener(new ActionBarDrawerToggle(activity, activity.drawer, toolbar, 0, 0) {
                public void onDrawerClosed(View view) {
                    super.onDrawerClosed(view);
                }

                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                    activity.invalidateOptionsMenu();
                }
            });
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reuses the shared main menu resource and hides every action except Excel
                    // export, so this popup offers only that one item.
                    PopupMenu popupMenu = new PopupMenu(activity, imgMenu);
                    popupMenu.getMenuInflater().inflate(R.menu.main, popupMenu.getMenu());
                    popupMenu.getMenu().findItem(R.id.action_fiter).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.action_edit).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.action_delete).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.action_exportpdf).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.action_cancel).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.action_save).setVisible(false);
                    popupMenu.getMenu().findItem(R.id.action_exportexcel).setVisible(true);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.action_exportexcel) {
                                try {
                                    // The export writes Lista_Furnizori.xls into app-private file
                                    // storage, replacing any earlier export. FileProvider exposes
                                    // the file under the authority packageName + ".provider",
                                    // which must match a provider declared in the manifest. The
                                    // read-permission flag lets the chosen viewer open the file.
                                    File file = new File(activity.getFilesDir(), "Lista_Furnizori.xls");
                                    WorkbookSettings wbSettings = new WorkbookSettings();
                                    wbSettings.setLocale(new Locale("en", "EN"));
                                    WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
                                    WritableSheet sheet = workbook.createSheet("Lista Furnizori", 0);
                                    // Row 0 holds the six headers. A JXL Label takes the column
                                    // first, then the row.
                                    sheet.addCell(new Label(0, 0, "Denumire"));
                                    sheet.addCell(new Label(1, 0, "C.I.F."));
                                    sheet.addCell(new Label(2, 0, "Web"));
                                    sheet.addCell(new Label(3, 0, "Email"));
                                    sheet.addCell(new Label(4, 0, "Telefon"));
                                    sheet.addCell(new Label(5, 0, "Adresa"));

                                    // Each supplier goes into the row after its list position:
                                    // index 0 fills row 1, index 9 fills row 10. The six columns
                                    // follow the header order.
                                    for (Supplier m : suppliersList) {
                                        int i = suppliersList.indexOf(m) + 1;
                                        sheet.addCell(new Label(0, i, m.getName()));
                                        sheet.addCell(new Label(1, i, m.getCif()));
                                        sheet.addCell(new Label(2, i, m.getWeb()));
                                        sheet.addCell(new Label(3, i, m.getEmail()));
                                        sheet.addCell(new Label(4, i, m.getPhone()));
                                        sheet.addCell(new Label(5, i, m.getAdress()));

                                    }

                                    // Column widths are fitted before write, which serializes the
                                    // sheet, and close releases the file. The viewer intent is
                                    // launched only after close, so it sees a complete file.
                                    sheetAutoFitColumns(sheet);
                                    workbook.write();
                                    workbook.close();
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    Uri contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                                    intent.setDataAndType(contentUri, "application/vnd.ms-excel");
                                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    activity.startActivity(Intent.createChooser(intent, "Deschide Excel..."));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
            imgSerarch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FilterSuppliersListView();
                }
            });
    }
    /**
     * Loads the supplier list the same way as RefreshSuppliers, but filters with the current text
     * of the nine filter EditTexts instead of the saved strings. Those fields must already be
     * bound by the filter form or the add/edit form. It does not show the activity's loading
     * dialog and does not restore the scroll position.
     */
    public void FilterSuppliers() {
        try {

            tvLoading.setVisibility(View.VISIBLE);
            // The CumparatorGuid preference scopes the request. If it is absent, the literal "-"
            // is sent instead.
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            String CumparatorGuid = prefs.getString("CumparatorGuid", "-");
            SendReciveData2 syncEntity = new SendReciveData2();
            syncEntity.setCumparatorGuid(CumparatorGuid);
            syncEntity.setMethodName("GetSuppliersList1");
            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
            // The request is started and the listener attached next. The reply is moved onto the
            // UI thread with runOnUiThread before any view is changed.
            okHttpHandler.OkHttpCall("api/sync/SendReciveData", syncEntity);
            okHttpHandler.setListener(new OkHttpHandler.Listener() {
                @Override
                public void onCompleted(final SendReciveData2 data) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // A null reply leaves the screen as it was, including the visible
                            // loading text.
                            if (data != null) {
                                if (data != null) {
                                    suppliersList = data.getSupplierList();
                                    // The server list is narrowed by GetSuppliersListWithFilters
                                    // using the nine field texts, then sorted by name ignoring
                                    // case. For example, "beta", "Alpha", "Gamma" becomes Alpha,
                                    // beta, Gamma.
                                    suppliersList = db1.GetSuppliersListWithFilters(suppliersList,
                                            edtSupplierName.getText().toString(),
                                            edtSupplierCif.getText().toString(),
                                            edtSupplierNrreg.getText().toString(),
                                            edtSupplierWeb.getText().toString(),
                                            edtSupplierBank.getText().toString(),
                                            edtSupplierBankAccount.getText().toString(),
                                            edtSupplierEmail.getText().toString(),
                                            edtSupplierPhone.getText().toString(),
                                            edtSupplierAdress.getText().toString());
                                    Collections.sort(suppliersList, new Comparator<Supplier>() {
                                        @Override
                                        public int compare(Supplier s1, Supplier s2) {
                                            return s1.getName().compareToIgnoreCase(s2.getName());
                                        }
                                    });
                                    // A new adapter is built on every load instead of updating the
                                    // old one. setHasFixedSize tells the RecyclerView that item
                                    // changes do not alter its own size.
                                    SuppliersAdapter adapter = new SuppliersAdapter(suppliersList, activity);
                                    lstSuppliers.setHasFixedSize(true);
                                    lstSuppliers.setAdapter(adapter);

                                    tvLoading.setVisibility(View.GONE);
                                    // The fall-down layout animation is set after the adapter, so
                                    // it plays while the new rows are first laid out.
                                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
                                    lstSuppliers.setLayoutAnimation(controller);
                                    // An empty result hides both the list and its swipe container
                                    // and shows the empty view. Pull-to-refresh is therefore
                                    // unavailable until another load brings rows back.
                                    if (suppliersList.isEmpty()) {
                                        lstSuppliers.setVisibility(View.GONE);
                                        refreshView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        lstSuppliers.setVisibility(View.VISIBLE);
                                        refreshView.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                    }
                                    refreshView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshView.setRefreshing(false);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Main loader for the list screen. It shows the loading text and the activity's loading
     * dialog, requests GetSuppliersList1, filters the reply with the saved filter strings (all
     * empty unless the filter form saved some), and sorts it by name. It then rebinds the adapter
     * and scrolls back to the stored position. It writes into views bound by ListaFurnizori, so
     * that screen must have been built at least once.
     */
    public void RefreshSuppliers() {
        try {

            tvLoading.setVisibility(View.VISIBLE);
            activity.loadingDialog.show();
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            String CumparatorGuid = prefs.getString("CumparatorGuid", "-");
            SendReciveData2 syncEntity = new SendReciveData2();
            syncEntity.setCumparatorGuid(CumparatorGuid);
            syncEntity.setMethodName("GetSuppliersList1");
            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
            okHttpHandler.OkHttpCall("api/sync/SendReciveData", syncEntity);
            okHttpHandler.setListener(new OkHttpHandler.Listener() {
                @Override
                public void onCompleted(final SendReciveData2 data) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The dialog is dismissed before the null check, so a null reply still
                            // closes it.
                            activity.loadingDialog.dismiss();

                            if (data != null) {
                                if (data != null) {
                                    suppliersList = data.getSupplierList();
                                    suppliersList = db1.GetSuppliersListWithFilters(suppliersList,
                                            edtSupplierName1,
                                            edtSupplierCif1,
                                            edtSupplierNrreg1,
                                            edtSupplierWeb1,
                                            edtSupplierBank1,
                                            edtSupplierBankAccount1,
                                            edtSupplierEmail1,
                                            edtSupplierPhone1,
                                            edtSupplierAdress1);
                                    Collections.sort(suppliersList, new Comparator<Supplier>() {
                                        @Override
                                        public int compare(Supplier s1, Supplier s2) {
                                            return s1.getName().compareToIgnoreCase(s2.getName());
                                        }
                                    });
                                    SuppliersAdapter adapter = new SuppliersAdapter(suppliersList, activity);
                                    lstSuppliers.setHasFixedSize(true);
                                    lstSuppliers.setAdapter(adapter);

                                    tvLoading.setVisibility(View.GONE);
                                    LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
                                    lstSuppliers.setLayoutAnimation(controller);
                                    if (suppliersList.isEmpty()) {
                                        lstSuppliers.setVisibility(View.GONE);
                                        refreshView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        lstSuppliers.setVisibility(View.VISIBLE);
                                        refreshView.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                    }
                                    refreshView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshView.setRefreshing(false);
                                        }
                                    });
                                    // Restores the row index stored by the scroll listener, so a
                                    // reload after scrolling keeps the user near the same place
                                    // instead of at the top.
                                    if (lstSuppliers != null) {
                                        lstSuppliers.scrollToPosition(position);
                                    }
                                }
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows the supplier form for mode "Add" or "Edit". Edit needs selectedSupplier and prefills
     * the fields from it. The mode is stored in a field and captured by the listeners: on save it
     * decides whether a new supplier is created or the selected one is updated, and on cancel it
     * decides where to return.
     */
    public void AddEditSupplier(final String mode) {

            this.mode = mode;
            activity.mainView.removeAllViews();
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.END);
            TransitionManager.beginDelayedTransition(activity.mainView, slide);
            addSupplier_View = activity.getLayoutInflater().inflate(R.layout.viewaddeditsupplier, null);
            LinearLayout.LayoutParams LayoutParameters = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addSupplier_View.setLayoutParams(LayoutParameters);
            activity.mainView.addView(addSupplier_View);
            addSupplier_View.setBackgroundColor(Color.parseColor("#E8E8E8"));
            // These EditText fields are the same ones the filter screen binds, so whichever form
            // was inflated last owns them. FilterSuppliers reads whatever they currently hold.
            edtSupplierName = addSupplier_View.findViewById(R.id.edtSupplierName);
            edtSupplierCif = addSupplier_View.findViewById(R.id.edtSupplierCif);
            edtSupplierNrreg = addSupplier_View.findViewById(R.id.edtSupplierNrreg);
            edtSupplierWeb = addSupplier_View.findViewById(R.id.edtSupplierWeb);
            edtSupplierBank = addSupplier_View.findViewById(R.id.edtSupplierBank);
            edtSupplierBankAccount = addSupplier_View.findViewById(R.id.edtSupplierBankAccount);
            edtSupplierEmail = addSupplier_View.findViewById(R.id.edtSupplierEmail);
            edtSupplierPhone = addSupplier_View.findViewById(R.id.edtSupplierPhone);
            edtSupplierAdress = addSupplier_View.findViewById(R.id.edtSupplierAdress);
            final ImageView btnCancel = addSupplier_View.findViewById(R.id.imgCancel);
            tvTitle = addSupplier_View.findViewById(R.id.tvTitle);
            final ImageView btnSave = addSupplier_View.findViewById(R.id.imgSave);
            toolbar = addSupplier_View.findViewById(R.id.toolbar);
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
            currentView = "AddEditSupplier";
            // In Edit mode the title shows the supplier's name and in Add mode a fixed title. Any
            // other mode keeps the title text from the layout.
            if (mode.equals("Edit")) {
                tvTitle.setText(selectedSupplier.getName());
            } else if (mode.equals("Add")) {
                tvTitle.setText("Adaugare Furnizor");
            }
            // After confirmation, an edit returns to the same supplier's detail card and an add
            // returns to the list. The confirming answer sits in the negative-button slot and the
            // refusing one in the positive slot, so swapping the builder calls swaps the sides on
            // which they appear.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                    builder1.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestui Furnizor?");
                    builder1.setCancelable(false);
                    builder1.setNegativeButton(
                            "DA",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (mode.equals("Edit")) {
                                        VizFurnizor();
                                    } else {
                                        ListaFurnizori1();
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
                    alert11.setIcon(android.R.drawable.ic_dialog_info);
                    alert11.show();
                }
            });
            // Prefills every field from selectedSupplier, so saving an untouched form sends the
            // same values back.
            if (mode == "Edit") {
                edtSupplierName.setText(selectedSupplier.getName());
                edtSupplierCif.setText(selectedSupplier.getCif());
                edtSupplierNrreg.setText("" + selectedSupplier.getNrReg());
                edtSupplierWeb.setText("" + selectedSupplier.getWeb());
                edtSupplierBank.setText(selectedSupplier.getBank());
                edtSupplierBankAccount.setText(selectedSupplier.getBankAccount());
                edtSupplierEmail.setText(selectedSupplier.getEmail());
                edtSupplierPhone.setText(selectedSupplier.getPhone());
                edtSupplierAdress.setText(selectedSupplier.getAdress());

            }
            // Save requires a name. With an empty name the field shows an error, takes focus, and
            // nothing is sent. Every other blank field is stored as "-". For example, a form with
            // only the name and phone filled sends CIF, NrReg, web, bank, account, email and
            // address as "-".
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (edtSupplierName.getText().toString().isEmpty()) {
                        edtSupplierName.setError("Introduceti Denumirea Furnizorului!");
                        edtSupplierName.requestFocus();
                    }
                    if (!edtSupplierName.getText().toString().isEmpty()) {
                        String Cif = "";
                        String NrReg = "";
                        String Web = "";
                        String Bank = "";
                        String BankAccount = "";
                        String Email = "";
                        String Phone = "";
                        String Adress = "";
                        if (edtSupplierCif.getText().toString().isEmpty()) {
                            Cif = "-";
                        } else {
                            Cif = edtSupplierCif.getText().toString();
                        }
                        if (edtSupplierNrreg.getText().toString().isEmpty()) {
                            NrReg = "-";
                        } else {
                            NrReg = edtSupplierNrreg.getText().toString();
                        }
                        if (edtSupplierWeb.getText().toString().isEmpty()) {
                            Web = "-";
                        } else {
                            Web = edtSupplierWeb.getText().toString();
                        }
                        if (edtSupplierBank.getText().toString().isEmpty()) {
                            Bank = "-";
                        } else {
                            Bank = edtSupplierBank.getText().toString();
                        }
                        if (edtSupplierBankAccount.getText().toString().isEmpty()) {
                            BankAccount = "-";
                        } else {
                            BankAccount = edtSupplierBankAccount.getText().toString();
                        }
                        if (edtSupplierEmail.getText().toString().isEmpty()) {
                            Email = "-";
                        } else {
                            Email = edtSupplierEmail.getText().toString();
                        }
                        if (edtSupplierPhone.getText().toString().isEmpty()) {
                            Phone = "-";
                        } else {
                            Phone = edtSupplierPhone.getText().toString();
                        }
                        if (edtSupplierAdress.getText().toString().isEmpty()) {
                            Adress = "-";
                        } else {
                            Adress = edtSupplierAdress.getText().toString();
                        }
                        // A new supplier gets a random UUID as its GUID, the current time as its
                        // change date, and the CumparatorGuid preference. The request's Guid field
                        // carries the mode string rather than a supplier GUID, and MethodName
                        // selects the server action.
                        if (mode == "Add") {
                            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            String CumparatorGuid = prefs.getString("CumparatorGuid", "-");
                            Supplier supplier = new Supplier();
                            supplier.setName(edtSupplierName.getText().toString());
                            supplier.setCif(Cif);
                            supplier.setNrReg(NrReg);
                            supplier.setWeb(Web);
                            supplier.setBankAccount(BankAccount);
                            supplier.setBank(Bank);
                            supplier.setPhone(Phone);
                            supplier.setEmail(Email);
                            supplier.setAdress(Adress);
                            supplier.setCumparatorGuid(CumparatorGuid);
                            supplier.setAddingModifyingDate(new Date());
                            supplier.setGuid(UUID.randomUUID().toString());
                            try {

                                SendReciveData2 syncEntity = new SendReciveData2();
                                syncEntity.setSupplier(supplier);
                                syncEntity.setGuid(mode);
                                syncEntity.setMethodName("AddEditSupplier");
                                activity.loadingDialog.show();
                                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                okHttpHandler.OkHttpCall("api/sync/SendReciveData", syncEntity);
                                okHttpHandler.setListener(new OkHttpHandler.Listener() {
                                    @Override
                                    public void onCompleted(final SendReciveData2 data) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.loadingDialog.dismiss();

                                                // Only a reply with a response message counts as
                                                // done: the message is shown as a toast and the list
                                                // is re-shown, which reloads it. A null reply, or
                                                // one without a message, leaves the form open with
                                                // the user's input.
                                                if (data != null) {
                                                    if (data != null) {
                                                        if (data.getResponseMessage() != null) {
                                                            Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                            ListaFurnizori1();
                                                        }

                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The selected supplier object is updated in place with the form values
                        // before the request, keeping its existing GUID. The detail card opened on
                        // success therefore shows the new values without another fetch. When the
                        // supplier was picked from the list, the same object is in suppliersList,
                        // so the list shows the new values too until its next reload.
                        if (mode == "Edit") {
                            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                            final String CumparatorGuid = prefs.getString("CumparatorGuid", "-");
                            selectedSupplier.setName(edtSupplierName.getText().toString());
                            selectedSupplier.setCif(Cif);
                            selectedSupplier.setNrReg(NrReg);
                            selectedSupplier.setWeb(Web);
                            selectedSupplier.setBankAccount(BankAccount);
                            selectedSupplier.setBank(Bank);
                            selectedSupplier.setPhone(Phone);
                            selectedSupplier.setEmail(Email);
                            selectedSupplier.setAdress(Adress);
                            selectedSupplier.setCumparatorGuid(CumparatorGuid);
                            selectedSupplier.setAddingModifyingDate(new Date());
                            selectedSupplier.setGuid(selectedSupplier.getGuid());
                            try {
                                SendReciveData2 syncEntity = new SendReciveData2();
                                syncEntity.setSupplier(selectedSupplier);
                                syncEntity.setGuid(mode);
                                syncEntity.setMethodName("AddEditSupplier");
                                activity.loadingDialog.show();
                                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                okHttpHandler.OkHttpCall("api/sync/SendReciveData", syncEntity);
                                okHttpHandler.setListener(new OkHttpHandler.Listener() {
                                    @Override
                                    public void onCompleted(final SendReciveData2 data) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.loadingDialog.dismiss();

                                                if (data != null) {
                                                    if (data != null) {
                                                        // On success the detail card is rebuilt first and
                                                        // the toast shown after it. A reply without a
                                                        // message leaves the form as it is.
                                                        if (data.getResponseMessage() != null) {
                                                            VizFurnizor();

                                                            Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                        }

                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }

                            selectedSupplier.setName(edtSupplierName.getText().toString());
                            selectedSupplier.setCif(Cif);
                            selectedSupplier.setNrReg(NrReg);
                            selectedSupplier.setWeb(Web);
                            selectedSupplier.setBankAccount(BankAccount);
                            selectedSupplier.setBank(Bank);
                            selectedSupplier.setPhone(Phone);
                            selectedSupplier.setEmail(Email);
                            selectedSupplier.setAdress(Adress);
                        }
                    }
                }
            });
    }
    /**
     * Read-only detail card for selectedSupplier. It sets the balance request mode to
     * "FaraFiltre", asks for the total balance, fills the text views with the stored values
     * (blanks appear as "-"), and wires the delete, edit, back, balance, email, SMS, dial and map
     * actions.
     */
    public void VizFurnizor() {
                    activity.mainView.removeAllViews();
                    Slide slide = new Slide();
                    slide.setSlideEdge(Gravity.END);
                    TransitionManager.beginDelayedTransition(activity.mainView, slide);
                    viewviewsupplier = activity.getLayoutInflater().inflate(R.layout.viewviewsupplier, null);
                    LinearLayout.LayoutParams LayoutParameters6 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    viewviewsupplier.setLayoutParams(LayoutParameters6);
                    activity.mainView.addView(viewviewsupplier);
                    linearSold = viewviewsupplier.findViewById(R.id.linearSold);
                    final ImageView btnDelete = viewviewsupplier.findViewById(R.id.imgDelete);
                    tvTitle = viewviewsupplier.findViewById(R.id.tvTitle);
                    final ImageView btnEdit = viewviewsupplier.findViewById(R.id.imgEdit);
                    final ImageView btnBack = viewviewsupplier.findViewById(R.id.imgBack);
                    toolbar = viewviewsupplier.findViewById(R.id.toolbar);
                    final LinearLayout emailLink = viewviewsupplier.findViewById(R.id.tvEmailLink);
                    final LinearLayout phoneLink = viewviewsupplier.findViewById(R.id.tvPhoneLink);
                    final LinearLayout mapLink = viewviewsupplier.findViewById(R.id.tvMapLink);
                    final LinearLayout smsLink = viewviewsupplier.findViewById(R.id.tvSms);
                    tvSoldTotal = viewviewsupplier.findViewById(R.id.tvSoldTotal);
                    FaraFiltreCuFiltre = "FaraFiltre";
                    // tvSoldTotal is bound just before this call because the reply handler writes
                    // into it.
                    LoadSoldTotal();
                    tvTitle.setTextColor(Color.parseColor("#ffffff"));
                    toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
                    currentView = "VizualizareFurnizor";
                    tvTitle.setText("Vizualizare Furnizor");
                    tvName = viewviewsupplier.findViewById(R.id.tvName);
                    tvCif = viewviewsupplier.findViewById(R.id.tvCif);
                    tvNrReg = viewviewsupplier.findViewById(R.id.tvNrReg);
                    tvWeb = viewviewsupplier.findViewById(R.id.tvWeb);
                    tvBank = viewviewsupplier.findViewById(R.id.tvBank);
                    tvBankAccount = viewviewsupplier.findViewById(R.id.tvBankAccount);
                    tvEmail = viewviewsupplier.findViewById(R.id.tvEmail);
                    tvPhone = viewviewsupplier.findViewById(R.id.tvPhone);
                    tvAdress = viewviewsupplier.findViewById(R.id.tvAdress);
                    TextView tvSupplierName1 = viewviewsupplier.findViewById(R.id.tvSupplierName1);
                    tvSupplierName1.setText(selectedSupplier.getName());
                    tvName.setText(selectedSupplier.getName());
                    tvCif.setText(selectedSupplier.getCif());
                    tvNrReg.setText(selectedSupplier.getNrReg());
                    tvWeb.setText(selectedSupplier.getWeb());
                    tvBank.setText(selectedSupplier.getBank());
                    tvBankAccount.setText(selectedSupplier.getBankAccount());
                    tvEmail.setText(selectedSupplier.getEmail());
                    tvPhone.setText(selectedSupplier.getPhone());
                    tvAdress.setText(selectedSupplier.getAdress());
                    // Tapping the balance area opens the balance screen for the same supplier.
                    linearSold.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LoadSoldFurnizor();
                        }
                    });
                    // Deleting sends only the supplier GUID to api/sync/DeleteSupplier. When a
                    // reply with a message arrives, the message appears in an info dialog and the
                    // list is re-shown behind it. A reply without a message leaves the detail card
                    // in place.
                    btnDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                            builder1.setMessage("Esti sigur ca vrei sa stergi Furnizorul " + selectedSupplier.getName() + " ?");
                            builder1.setTitle("Stergere!");
                            builder1.setCancelable(false);
                            builder1.setNegativeButton(
                                    "DA",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            try {
                                                SendReciveData2 syncEntity = new SendReciveData2();
                                                syncEntity.setGuid(selectedSupplier.getGuid());
                                                activity.loadingDialog.show();
                                                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                                okHttpHandler.OkHttpCall("api/sync/DeleteSupplier", syncEntity);
                                                okHttpHandler.setListener(new OkHttpHandler.Listener() {
                                                    @Override
                                                    public void onCompleted(final SendReciveData2 data) {
                                                        activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.loadingDialog.dismiss();

                                                                if (data != null) {
                                                                    if (data != null) {
                                                                        if (data.getResponseMessage() != null) {
                                                                            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(activity);
                                                                            alert.setMessage(data.getResponseMessage())
                                                                                    .setTitle("Informatie.")
                                                                                    .setCancelable(false)
                                                                                    .setPositiveButton("Ok",
                                                                                            new DialogInterface.OnClickListener() {
                                                                                                public void onClick(DialogInterface dialogInterface, int which) {
                                                                                                    dialogInterface.dismiss();
                                                                                                }
                                                                                            }).show();
                                                                            ListaFurnizori1();
                                                                        }

                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            } catch (final Exception e) {
                                                e.printStackTrace();
                                            }
                                            // Closes the confirmation dialog right after the
                                            // request is started, whether or not starting it
                                            // threw.
                                            dialog.dismiss();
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
                    });
                    btnEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AddEditSupplier("Edit");
                        }
                    });
                    btnBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ListaFurnizori1();
                        }
                    });

                    // The email must match Android's EMAIL_ADDRESS pattern. A blank field saved as
                    // "-" fails the match and shows the error dialog. A mailto URI with
                    // ACTION_SENDTO limits the choice to email apps, and the subject is fixed.
                    emailLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String emailStr = selectedSupplier.getEmail();
                            if (android.util.Patterns.EMAIL_ADDRESS.matcher(emailStr).matches()) {
                                try {
                                    Uri data = Uri.parse("mailto:" + emailStr);
                                    Intent intent = new Intent(Intent.ACTION_SENDTO, data);
                                    intent.putExtra(Intent.EXTRA_SUBJECT, "Factura");
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                new AlertDialog.Builder(activity)
                                        .setMessage("Email invalid.")
                                        .setTitle("Eroare!")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        dialogInterface.dismiss();
                                                    }
                                                }).show();
                            }
                        }
                    });
                    // SMS and dialing both require Patterns.PHONE to match the stored phone. A
                    // blank saved as "-" has no digits, so it fails and shows the error dialog.
                    smsLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String phone = selectedSupplier.getPhone();
                            if (android.util.Patterns.PHONE.matcher(phone).matches()) {
                                try {
                                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                                    // With no SMS app, startActivity throws and a short message
                                    // is shown instead.
                                    smsIntent.setData(Uri.fromParts("sms", phone, null));
                                    activity.startActivity(smsIntent);
                                } catch (Exception e) {
                                    Toast.makeText(activity, "Nu exista o aplicatie pentru aceasta actiune.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                new AlertDialog.Builder(activity)
                                        .setMessage("Telefon invalid.")
                                        .setTitle("Eroare!")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        dialogInterface.dismiss();
                                                    }
                                                }).show();
                            }
                        }
                    });
                    phoneLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String phone = selectedSupplier.getPhone();
                            if (android.util.Patterns.PHONE.matcher(phone).matches()) {
                                try {
                                    // ACTION_DIAL only opens the dialer with the number filled in,
                                    // so no call permission is needed. If no app can handle it,
                                    // startActivity throws and a toast is shown.
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
                                    activity.startActivity(callIntent);
                                } catch (Exception e) {
                                    Toast.makeText(activity, "Nu exista o aplicatie pentru aceasta actiune.", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                new AlertDialog.Builder(activity)
                                        .setMessage("Telefon invalid.")
                                        .setTitle("Eroare!")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialogInterface, int which) {
                                                        dialogInterface.dismiss();
                                                    }
                                                }).show();
                            }
                        }
                    });
                    mapLink.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens a full-screen dialog with an osmdroid map. The osmdroid
                            // Configuration is loaded from the default shared preferences and
                            // given a user agent before any tiles are requested, because osmdroid
                            // sends that value with its tile downloads. Tiles come from the MAPNIK
                            // source and pinch zoom is enabled.
                            dialog = new Dialog(activity);
                            dialog.setContentView(R.layout.dialog_show_location);
                            dialog.setTitle("Adresa client");
                            dialog.getWindow().setLayout(MATCH_PARENT, MATCH_PARENT);

                            map = dialog.findViewById(R.id.map);
                            TextView btnClose = dialog.findViewById(R.id.btnClose);
                            tvAdress11 = dialog.findViewById(R.id.tvAdress);
                            ((TextView) dialog.findViewById(R.id.tvDenumire1)).setText(selectedSupplier.getName());
                            Configuration.getInstance().load(activity, PreferenceManager.getDefaultSharedPreferences(activity));
                            Configuration.getInstance().setUserAgentValue("com.dalrizo.factura");
                            map.setTileSource(TileSourceFactory.MAPNIK);
                            map.setMultiTouchControls(true);
                            mapController = map.getController();
                            map.setBuiltInZoomControls(false);
                            // Geocoding runs on a new thread because getFromLocationName does a
                            // blocking lookup; views are changed only inside the runOnUiThread
                            // block. If the lookup throws, adressesList stays the empty list
                            // created just before it. If the lookup returns nothing, no marker is
                            // drawn and the dialog shows only the map.
                            new Thread(new Runnable() {
                                public void run() {
                                    String adress;
                                    list6 = new ArrayList<>();
                                    adressesList = new ArrayList<>();
                                    Geocoder geocoder = new Geocoder(activity);
                                    try {
                                        adress = selectedSupplier.getAdress();
                                        adressesList = geocoder.getFromLocationName(adress, 100);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (adressesList != null && adressesList.size() > 0) {
                                        // Only the first of up to 100 matches is used. Each
                                        // non-null part is followed by a space and null parts are
                                        // skipped. For example, street "Main", no number, postal
                                        // code "100", locality "Town" and no admin area or country
                                        // give "Main 100 Town ".
                                        Address addressL = adressesList.get(0);
                                        // The coordinates and the text go into one-element final
                                        // arrays so the UI Runnable can read them.
                                        final double[] latL = {addressL.getLatitude()};
                                        final double[] lngL = {addressL.getLongitude()};
                                        final String[] adrStrL = {""};
                                        String thoroughfare = addressL.getThoroughfare() == null ? "" : addressL.getThoroughfare() + " ";
                                        String subThoroughfare = addressL.getSubThoroughfare() == null ? "" : addressL.getSubThoroughfare() + " ";
                                        String postalCode = addressL.getPostalCode() == null ? "" : addressL.getPostalCode() + " ";
                                        String locality = addressL.getLocality() == null ? "" : addressL.getLocality() + " ";
                                        String subAdminArea = addressL.getAdminArea() == null ? "" : addressL.getAdminArea() + " ";
                                        String countryName = addressL.getCountryName() == null ? "" : addressL.getCountryName() + " ";
                                        adrStrL[0] += thoroughfare + subThoroughfare + postalCode + locality + subAdminArea + countryName;
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                tvAdress11.setText(adrStrL[0]);
                                                GeoPoint geoPoint = new GeoPoint(latL[0], lngL[0]);
                                                Marker marker = new Marker(map);
                                                marker.setPosition(geoPoint);
                                                marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
                                                marker.setTitle(selectedSupplier.getName());
                                                marker.setSnippet(adrStrL[0]);
                                                marker.showInfoWindow();
                                                // Existing overlays are cleared before the marker is
                                                // added, so the map holds only this pin. Zoom 19
                                                // centres closely on it.
                                                map.getOverlays().clear();
                                                marker.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_pin_map));
                                                map.getOverlays().add(marker);
                                                mapController.setZoom(19);
                                                mapController.setCenter(geoPoint);
                                                map.invalidate();
                                            }
                                        });
                                    }
                                }
                            }).start();
                            // Closing the dialog leaves the geocoding thread running. If it
                            // finishes later, it writes into views of the dismissed dialog.
                            btnClose.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });


    }
    /**
     * Decides what the back key does from currentView. The filter screen goes to a rebuilt list,
     * which clears the saved filter strings. The form asks for confirmation, then goes to the
     * list. The detail card goes to the list, and the balance screen goes to the detail card. A
     * list opened to pick a supplier returns to the calling form. A plain list, or a null
     * currentView, does nothing here.
     */
    public void OnBackPressed(){
        if (currentView != null) {
            if (currentView.equals("FilterList")) {
                ListaFurnizori();
            } else if (currentView.equals("AddEditSupplier")) {
                // Unlike the form's cancel button, confirming here always returns to the list,
                // even in Edit mode.
                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                builder1.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestui Furnizor?");
                builder1.setCancelable(false);
                builder1.setNegativeButton(
                        "DA",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ListaFurnizori1();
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
                alert11.setIcon(android.R.drawable.ic_dialog_info);
                alert11.show();
            } else if (currentView.equals("VizualizareFurnizor")) {
                ListaFurnizori1();
            }


            else if(currentView.equals("ListaFurnizori") && selectSupplier){

                // The nirs form also gets its mode restored from invoiceAddEditMode; the receipt
                // branch below sets no mode.
                activity.nirs.Load();
                activity.nirs.selectItem = true;
                activity.nirs.mode = activity.suppliers.invoiceAddEditMode;
                activity.nirs.AddEditInvoice1();
                activity.suppliers.selectSupplier = false;
            }

            else if(currentView.equals("ListaFurnizori") && selectReceiptSupplier) {
                activity.plati.Load();
                activity.plati.selectItem = true;
                activity.plati.selectSupplier = false;
                activity.plati.AddEditInvoice1();
                activity.suppliers.selectReceiptSupplier = false;

            }

            else if (currentView.equals("SoldFurnizor")) {
                VizFurnizor();
            }
        }
    }
    /**
     * Sizes each column to its longest trimmed cell text, capped at 255 characters. JXL measures
     * column width in 1/256 of a character, so a longest value of 10 characters gives 10 × 256 +
     * 100 = 2660, and the cap gives 255 × 256 + 100 = 65380. Columns with no cells, or whose cells
     * are all empty, keep their width.
     */
    public  void sheetAutoFitColumns(WritableSheet sheet) {
        for (int i = 0; i < sheet.getColumns(); i++) {
            Cell[] cells = sheet.getColumn(i);
            if (cells.length == 0)
                continue;
            int longestStrLen = -1;
            for (int j = 0; j < cells.length; j++) {
                // A cell whose raw length is not greater than the current longest is skipped
                // before trimming, so the running maximum only grows. For example, after
                // "Denumire" sets 8, a 6-character cell is ignored.
                if (cells[j].getContents().length() <= longestStrLen)
                    continue;
                String value = cells[j].getContents();
                if (value == null || value.isEmpty())
                    continue;
                longestStrLen = Math.max(longestStrLen, value.trim().length());
            }
            // -1 means no cell in the column had any text.
            if (longestStrLen == -1)
                continue;
            longestStrLen = longestStrLen > 255 ? 255 : longestStrLen;
            CellView cv = sheet.getColumnView(i);
            cv.setSize(longestStrLen * 256 + 100);
            sheet.setColumnView(i, cv);
        }
    }
    /**
     * Filter form for the supplier list. Save copies the nine field texts into the saved strings
     * and sets filtreActive; RefreshSuppliers, reached through ListaFurnizori1, then applies them.
     * Reset empties the strings and clears the flag, and the back button leaves everything as it
     * was.
     */
    public void FilterSuppliersListView() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        view_filter_invoices = activity.getLayoutInflater().inflate(R.layout.dialog_filtesupplierslist, null);
        LinearLayout.LayoutParams LayoutParameters3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view_filter_invoices.setLayoutParams(LayoutParameters3);
        activity.mainView.addView(view_filter_invoices);
        view_filter_invoices.setBackgroundColor(Color.parseColor("#E8E8E8"));
        final ImageView btnSave = view_filter_invoices.findViewById(R.id.imgSave);
        tvTitle = view_filter_invoices.findViewById(R.id.tvTitle);
        toolbar = view_filter_invoices.findViewById(R.id.toolbar);
        final ImageView btnReset = view_filter_invoices.findViewById(R.id.imgReset);
        final ImageView btnBack = view_filter_invoices.findViewById(R.id.imgBack);
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        // With this value OnBackPressed sends the system back key to ListaFurnizori, which clears
        // the saved filters. This screen's own back button goes to ListaFurnizori1 and keeps them.
        currentView = "FilterList";
        tvTitle.setText("Filtrare furnizori");
        edtSupplierName = view_filter_invoices.findViewById(R.id.edtSupplierName);
        edtSupplierCif = view_filter_invoices.findViewById(R.id.edtSupplierCif);
        edtSupplierNrreg = view_filter_invoices.findViewById(R.id.edtSupplierNrreg);
        edtSupplierWeb = view_filter_invoices.findViewById(R.id.edtSupplierWeb);
        edtSupplierBank = view_filter_invoices.findViewById(R.id.edtSupplierBank);
        edtSupplierBankAccount = view_filter_invoices.findViewById(R.id.edtSupplierBankAccount);
        edtSupplierEmail = view_filter_invoices.findViewById(R.id.edtSupplierEmail);
        edtSupplierPhone = view_filter_invoices.findViewById(R.id.edtSupplierPhone);
        edtSupplierAdress = view_filter_invoices.findViewById(R.id.edtSupplierAdress);

        // The fields are prefilled from the saved strings only while filtreActive is true. The
        // balance screen also writes this flag, so its value here reflects whichever screen set it
        // last.
        if (filtreActive) {
            edtSupplierName.setText(edtSupplierName1);
            edtSupplierCif.setText(edtSupplierCif1);
            edtSupplierNrreg.setText(edtSupplierNrreg1);
            edtSupplierWeb.setText(edtSupplierWeb1);
            edtSupplierBank.setText(edtSupplierBank1);
            edtSupplierBankAccount.setText(edtSupplierBankAccount1);
            edtSupplierEmail.setText(edtSupplierEmail1);
            edtSupplierPhone.setText(edtSupplierPhone1);
            edtSupplierAdress.setText(edtSupplierAdress1);

        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListaFurnizori1();
            }
        });
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filtreActive = false;
                edtSupplierName1 = "";
                edtSupplierCif1 = "";
                edtSupplierNrreg1 = "";
                edtSupplierWeb1 = "";
                edtSupplierBank1 = "";
                edtSupplierBankAccount1 = "";
                edtSupplierEmail1 = "";
                edtSupplierPhone1 = "";
                edtSupplierAdress1 = "";
                ListaFurnizori1();

            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw texts are stored unchanged, empty ones included.
                // GetSuppliersListWithFilters decides how each one is matched.
                filtreActive = true;
                edtSupplierName1 = edtSupplierName.getText().toString();
                edtSupplierCif1 = edtSupplierCif.getText().toString();
                edtSupplierNrreg1 = edtSupplierNrreg.getText().toString();
                edtSupplierWeb1 = edtSupplierWeb.getText().toString();
                edtSupplierBank1 = edtSupplierBank.getText().toString();
                edtSupplierBankAccount1 = edtSupplierBankAccount.getText().toString();
                edtSupplierEmail1 = edtSupplierEmail.getText().toString();
                edtSupplierPhone1 = edtSupplierPhone.getText().toString();
                edtSupplierAdress1 = edtSupplierAdress.getText().toString();
                ListaFurnizori1();
            }
        });
    }
    /**
     * Fetches the supplier's total balance by GUID from api/sync/GetSoldFurnizor. It shows the
     * returned Number through Utils_2.formatNumber, followed by " Lei". A null reply leaves the
     * previous text.
     */
    public  void LoadSoldTotal() {
            try {
                activity.loadingDialog.show();
                SendReciveData2 syncEntity = new SendReciveData2();
                syncEntity.setGuid(selectedSupplier.getGuid());
                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/GetSoldFurnizor", syncEntity);
                okHttpHandler.setListener(new OkHttpHandler.Listener() {
                    @Override
                    public void onCompleted(final SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();
                                if (data != null) {
                                    if (data != null) {
                                        tvSoldTotal.setText(utils.formatNumber(String.valueOf(data.getNumber())) + " Lei");
                                    }
                                }
                            }
                        });
                    }
                });
            } catch (final Exception e) {
                e.printStackTrace();
            }
    }
    /**
     * Balance screen that lists the supplier's documents for a period and shows their balance. It
     * binds the views, sets the period to the whole current month, clears filtreActive and
     * requests the list. It then wires the search icon to a period dialog whose Ok and Reset
     * buttons update the stored dates and reload the list.
     */
    public void LoadSoldFurnizor()
    {
            activity.mainView.removeAllViews();
            Slide slide = new Slide();
            slide.setSlideEdge(Gravity.END);
            TransitionManager.beginDelayedTransition(activity.mainView, slide);
            view_sold_client = activity.getLayoutInflater().inflate(R.layout.view_sold_client, null);
            LinearLayout.LayoutParams LayoutParameters6 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view_sold_client.setLayoutParams(LayoutParameters6);
            activity.mainView.addView(view_sold_client);
            refreshView1 = view_sold_client.findViewById(R.id.refreshView);
            lstClientActivity = view_sold_client.findViewById(R.id.lstClientActivity);
            tvSoldTotal1 = view_sold_client.findViewById(R.id.tvSoldTotal1);
            final ImageView btnBack = view_sold_client.findViewById(R.id.imgBack);
            tvTitle = view_sold_client.findViewById(R.id.tvTitle);
            imgSerarch1 = view_sold_client.findViewById(R.id.imgSerarch);
            toolbar = view_sold_client.findViewById(R.id.toolbar);
            tvLoading1 = view_sold_client.findViewById(R.id.tvLoading);
            emptyView = view_sold_client.findViewById(R.id.empty_view);
            tvFromDate2 = view_sold_client.findViewById(R.id.tvFromDate);
            tvToDate2 = view_sold_client.findViewById(R.id.tvToDate);
            layoutFiltreActive = view_sold_client.findViewById(R.id.layoutFiltreActive);
            layoutFiltreActiveList = view_sold_client.findViewById(R.id.layoutFiltreActiveList);
            lstActiveFilterList = view_sold_client.findViewById(R.id.lstActiveFilterList);
            tvFilterName = view_sold_client.findViewById(R.id.tvFilterName);
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
            tvTitle.setText("Sold: " + selectedSupplier.getName());
            // The search icon carries a badge whose counter stays hidden until Ok applies a period
            // other than the current month.
            imgSerarch1.setBadgeOvalAfterFirst(true)
                    .setBadgeTextSize(11)
                    .setBadgePosition(3)
                    .setBadgeTextStyle(Typeface.NORMAL)
                    .setBadgePadding(0);
            imgSerarch1.setShowCounter(false);
            RecyclerView.LayoutManager mLayoutManager3 = new LinearLayoutManager(activity);
            lstClientActivity.setLayoutManager(mLayoutManager3);
            lstClientActivity.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            lstClientActivity.setItemAnimator(new DefaultItemAnimator());
            currentView = "SoldFurnizor";
            // Clearing filtreActive makes the next opening of the period dialog restore the
            // current-month default.
            filtreActive = false;
            // The default range runs from day 1 of the current month at 00:00:00 to its last day
            // at 23:59:59. In a 30-day month that is day 1 to day 30. The header shows both dates
            // in parentheses as dd/MM/yyyy.
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            fromDate1 = calendar.getTime();
            Calendar calendar1 = Calendar.getInstance();
            calendar1.set(Calendar.DAY_OF_MONTH, calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));
            calendar1.set(Calendar.HOUR_OF_DAY, 23);
            calendar1.set(Calendar.MINUTE, 59);
            calendar1.set(Calendar.SECOND, 59);
            toDate1 = calendar1.getTime();
            tvFromDate2.setText("(" + simpleDateFormat2.format(fromDate1) + ")");
            tvToDate2.setText("(" + simpleDateFormat2.format(toDate1) + ")");
            FaraFiltreCuFiltre = "CuFiltre";
            RefreshClientActivityList();
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VizFurnizor();
                }
            });
            imgSerarch1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The period dialog is rebuilt each time it opens. It computes the period
                    // boundaries, fills periods2 with ten entries in a fixed order (today,
                    // yesterday, this week, last week, this month, last month, this year, last 30
                    // days, last 12 months, custom) and binds them to the spinner. Later code
                    // replaces the custom entry with periods2.set(9, ...), so it must stay the
                    // tenth entry.
                    final Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog_period);
                    dialog.getWindow().setLayout(MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView btnOk = dialog.findViewById(R.id.btnOk);
                    TextView btnResetFilters = dialog.findViewById(R.id.btnResetFilters);
                    TextView btnCancel = dialog.findViewById(R.id.btnCancel);
                    // Kept in fields so the nested listeners and the custom-date dialog can update
                    // these dialog views.
                    tvFromDate = dialog.findViewById(R.id.tvFromDate);
                    tvToDate = dialog.findViewById(R.id.tvToDate);
                    cbxPeriod2 = dialog.findViewById(R.id.cbxPeriod);
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy");
                    java.util.Date todayStart = new java.util.Date();
                    todayStart.setHours(0);
                    todayStart.setMinutes(0);
                    todayStart.setSeconds(0);
                    java.util.Date todayEnd = new java.util.Date();
                    todayEnd.setHours(23);
                    todayEnd.setMinutes(59);
                    todayEnd.setSeconds(59);
                    // Yesterday comes from one calendar. The start is todayStart minus one day,
                    // and a second getTime() call returns a separate Date for the end, so setting
                    // 23:59:59 on the end leaves the start unchanged.
                    Calendar calendarYesterdayStart = Calendar.getInstance();
                    calendarYesterdayStart.clear();
                    calendarYesterdayStart.setTime(todayStart);
                    calendarYesterdayStart.add(Calendar.DAY_OF_MONTH, -1);
                    java.util.Date yesterdayStart = calendarYesterdayStart.getTime();
                    yesterdayStart.setHours(0);
                    yesterdayStart.setMinutes(0);
                    yesterdayStart.setSeconds(0);
                    java.util.Date yesterdayEnd = calendarYesterdayStart.getTime();
                    yesterdayEnd.setHours(23);
                    yesterdayEnd.setMinutes(59);
                    yesterdayEnd.setSeconds(59);
                    // Week boundaries follow the locale's first day of the week. With Monday
                    // first, on a Wednesday this week starts on that Monday. Last week starts
                    // seven days earlier and ends six days after its start, on the Sunday just
                    // before.
                    Calendar calendarCurrentWeekStart = Calendar.getInstance();
                    calendarCurrentWeekStart.set(Calendar.DAY_OF_WEEK, calendarCurrentWeekStart.getFirstDayOfWeek());
                    java.util.Date currentWeekStart = calendarCurrentWeekStart.getTime();
                    currentWeekStart.setHours(0);
                    currentWeekStart.setMinutes(0);
                    currentWeekStart.setSeconds(0);
                    Calendar calendarLastWeekStart = Calendar.getInstance();
                    calendarLastWeekStart.set(Calendar.DAY_OF_WEEK, calendarLastWeekStart.getFirstDayOfWeek());
                    calendarLastWeekStart.add(Calendar.WEEK_OF_YEAR, -1);
                    java.util.Date lastWeekStart = calendarLastWeekStart.getTime();
                    lastWeekStart.setHours(0);
                    lastWeekStart.setMinutes(0);
                    lastWeekStart.setSeconds(0);
                    Calendar calendarLastWeekEnd = Calendar.getInstance();
                    calendarLastWeekEnd.set(Calendar.DAY_OF_WEEK, calendarLastWeekEnd.getFirstDayOfWeek());
                    calendarLastWeekEnd.add(Calendar.WEEK_OF_YEAR, -1);
                    calendarLastWeekEnd.add(Calendar.DAY_OF_MONTH, 6);
                    java.util.Date lastWeekEnd = calendarLastWeekEnd.getTime();
                    lastWeekEnd.setHours(23);
                    lastWeekEnd.setMinutes(59);
                    lastWeekEnd.setSeconds(59);
                    Calendar calendarCurrentMonthStart = Calendar.getInstance();
                    calendarCurrentMonthStart.set(Calendar.DAY_OF_MONTH, 1);
                    java.util.Date currentMonthStart = calendarCurrentMonthStart.getTime();
                    currentMonthStart.setHours(0);
                    currentMonthStart.setMinutes(0);
                    currentMonthStart.setSeconds(0);
                    Calendar calendarLastMonthStart = Calendar.getInstance();
                    calendarLastMonthStart.set(Calendar.DAY_OF_MONTH, 1);
                    calendarLastMonthStart.add(Calendar.MONTH, -1);
                    java.util.Date lastMonthStart = calendarLastMonthStart.getTime();
                    lastMonthStart.setHours(0);
                    lastMonthStart.setMinutes(0);
                    lastMonthStart.setSeconds(0);
                    // Moving back one month before taking the month's last day clamps correctly.
                    // For example, on the 31st of a month that follows a 30-day month, the move
                    // lands on the 30th, and the end becomes the 30th at 23:59:59.
                    Calendar calendarLastMonthEnd = Calendar.getInstance();
                    calendarLastMonthEnd.add(Calendar.MONTH, -1);
                    calendarLastMonthEnd.set(Calendar.DAY_OF_MONTH, calendarLastMonthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                    java.util.Date lastMonthEnd = calendarLastMonthEnd.getTime();
                    lastMonthEnd.setHours(23);
                    lastMonthEnd.setMinutes(59);
                    lastMonthEnd.setSeconds(59);
                    Calendar calendarCurrentYearStart = Calendar.getInstance();
                    calendarCurrentYearStart.set(Calendar.DAY_OF_YEAR, 1);
                    java.util.Date currentYearStart = calendarCurrentYearStart.getTime();
                    currentYearStart.setHours(0);
                    currentYearStart.setMinutes(0);
                    currentYearStart.setSeconds(0);
                    // The 30-day start is one month back, then one day forward. From the 15th of a
                    // month this gives the 16th of the previous month, so the range spans 28 to 31
                    // days depending on that month's length.
                    Calendar calendarLast30DaysStart = Calendar.getInstance();
                    calendarLast30DaysStart.add(Calendar.MONTH, -1);
                    calendarLast30DaysStart.add(Calendar.DAY_OF_MONTH, 1);
                    java.util.Date last30DaysStart = calendarLast30DaysStart.getTime();
                    last30DaysStart.setHours(0);
                    last30DaysStart.setMinutes(0);
                    last30DaysStart.setSeconds(0);
                    // The 12-month start is the same moment one year earlier, moved back to
                    // midnight.
                    Calendar calendarLast12MonthsStart = Calendar.getInstance();
                    calendarLast12MonthsStart.add(Calendar.YEAR, -1);
                    java.util.Date last12MonthsStart = calendarLast12MonthsStart.getTime();
                    last12MonthsStart.setHours(0);
                    last12MonthsStart.setMinutes(0);
                    last12MonthsStart.setSeconds(0);
                    // The current month ends on its last day at 23:59:59; lunaCurrenta uses this
                    // as its end, not today.
                    Calendar calendarCurrentMonthEnd = Calendar.getInstance();
                    calendarCurrentMonthEnd.set(Calendar.DAY_OF_MONTH, calendarCurrentMonthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                    calendarCurrentMonthEnd.set(Calendar.HOUR_OF_DAY, 23);
                    calendarCurrentMonthEnd.set(Calendar.MINUTE, 59);
                    calendarCurrentMonthEnd.set(Calendar.SECOND, 59);
                    periods2 = new ArrayList<PeriodInfo>();
                    PeriodInfo periodInfoRecord = new PeriodInfo();
                    periodInfoRecord.setID("aziListaFacturi");
                    periodInfoRecord.setText("Azi");
                    periodInfoRecord.setPeriod(simpleDateFormat1.format(todayStart));
                    periodInfoRecord.setFromDate(todayStart);
                    periodInfoRecord.setToDate(todayEnd);
                    periods2.add(periodInfoRecord);
                    PeriodInfo periodInfoRecord1 = new PeriodInfo();
                    periodInfoRecord1.setID("ieriListaFacturi");
                    periodInfoRecord1.setText("Ieri");
                    periodInfoRecord1.setPeriod(simpleDateFormat1.format(yesterdayStart));
                    periodInfoRecord1.setFromDate(yesterdayStart);
                    periodInfoRecord1.setToDate(yesterdayEnd);
                    periods2.add(periodInfoRecord1);
                    PeriodInfo periodInfoRecord2 = new PeriodInfo();
                    periodInfoRecord2.setID("saptamanaCurentaListaFacturi");
                    periodInfoRecord2.setText("Saptamana curenta");
                    periodInfoRecord2.setPeriod(simpleDateFormat1.format(currentWeekStart) + " - " + simpleDateFormat1.format(todayStart));
                    periodInfoRecord2.setFromDate(currentWeekStart);
                    periodInfoRecord2.setToDate(todayEnd);
                    periods2.add(periodInfoRecord2);
                    PeriodInfo periodInfoRecord3 = new PeriodInfo();
                    periodInfoRecord3.setID("saptamanaTrecutaListaFacturi");
                    periodInfoRecord3.setText("Saptamana trecuta");
                    periodInfoRecord3.setPeriod(simpleDateFormat1.format(lastWeekStart) + " - " + simpleDateFormat1.format(lastWeekEnd));
                    periodInfoRecord3.setFromDate(lastWeekStart);
                    periodInfoRecord3.setToDate(lastWeekEnd);
                    periods2.add(periodInfoRecord3);
                    lunaCurrenta = new PeriodInfo();
                    lunaCurrenta.setID("lunaCurentaListaFacturi");
                    lunaCurrenta.setText("Luna currenta");
                    lunaCurrenta.setPeriod(simpleDateFormat1.format(currentMonthStart) + " - " + simpleDateFormat1.format(calendarCurrentMonthEnd.getTime()));
                    lunaCurrenta.setFromDate(currentMonthStart);
                    lunaCurrenta.setToDate(calendarCurrentMonthEnd.getTime());
                    periods2.add(lunaCurrenta);
                    PeriodInfo periodInfoRecord5 = new PeriodInfo();
                    periodInfoRecord5.setID("lunaTrecutaListaFacturi");
                    periodInfoRecord5.setText("Luna trecuta");
                    periodInfoRecord5.setPeriod(simpleDateFormat1.format(lastMonthStart) + " - " + simpleDateFormat1.format(lastMonthEnd));
                    periodInfoRecord5.setFromDate(lastMonthStart);
                    periodInfoRecord5.setToDate(lastMonthEnd);
                    periods2.add(periodInfoRecord5);
                    PeriodInfo periodInfoRecord6 = new PeriodInfo();
                    periodInfoRecord6.setID("anulCurentListaFacturi");
                    periodInfoRecord6.setText("Anul current");
                    periodInfoRecord6.setPeriod(simpleDateFormat1.format(currentYearStart) + " - " + simpleDateFormat1.format(todayStart));
                    periodInfoRecord6.setFromDate(currentYearStart);
                    periodInfoRecord6.setToDate(todayEnd);
                    periods2.add(periodInfoRecord6);
                    PeriodInfo periodInfoRecord7 = new PeriodInfo();
                    periodInfoRecord7.setID("ultimele30ZileListaFacturi");
                    periodInfoRecord7.setText("Ultimele 30 zile");
                    periodInfoRecord7.setPeriod(simpleDateFormat1.format(last30DaysStart) + " - " + simpleDateFormat1.format(todayStart));
                    periodInfoRecord7.setFromDate(last30DaysStart);
                    periodInfoRecord7.setToDate(todayEnd);
                    periods2.add(periodInfoRecord7);
                    PeriodInfo periodInfoRecord8 = new PeriodInfo();
                    periodInfoRecord8.setID("ultimele12LuniListaFacturi");
                    periodInfoRecord8.setText("Ultimele 12 luni");
                    periodInfoRecord8.setPeriod(simpleDateFormat1.format(last12MonthsStart) + " - " + simpleDateFormat1.format(todayStart));
                    periodInfoRecord8.setFromDate(last12MonthsStart);
                    periodInfoRecord8.setToDate(todayEnd);
                    periods2.add(periodInfoRecord8);
                    // The tenth entry, custom, is labelled with the range currently held in
                    // fromDate1 and toDate1. Picking dates later replaces the whole entry.
                    SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd MMM yyyy");
                    PeriodInfo periodInfo = new PeriodInfo();
                    periodInfo.setID("altaPerioadaListaFacturi");
                    periodInfo.setText("Alta perioada");
                    periodInfo.setPeriod(simpleDateFormat3.format(fromDate1) + " - " + simpleDateFormat3.format(toDate1));
                    periodInfo.setFromDate(currentMonthStart);
                    periodInfo.setToDate(todayEnd);
                    periods2.add(periodInfo);
                    dataAdapter2 = new PeriodArrayAdapter(activity, R.id.tvCol1, periods2, true);
                    cbxPeriod2.setAdapter(dataAdapter2);
                    dataAdapter2.notifyDataSetChanged();
                    // Restores the previous choice by looking up the index of selectedPeriodInfo1
                    // through Utils_2.getPeriodIndex5.
                    if (selectedPeriodInfo1 != null) {
                        cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
                    }
                    // The spinner reports selections here, including the one it makes when it is
                    // first laid out. Choosing the custom entry opens a second dialog for two
                    // dates. Any other entry copies its bounds into fromDate1 and toDate1 and
                    // shows them as dd-MM-yyyy.
                    cbxPeriod2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (cbxPeriod2.getSelectedItem() != null) {
                                selectedPeriodInfo1 = periods2.get(position);
                                if (selectedPeriodInfo1.getText().equals("Alta perioada")) {
                                    dialog3 = new Dialog(activity);
                                    dialog3.setContentView(R.layout.dialog_period1);
                                    dialog3.setTitle("Filtru");
                                    dialog3.getWindow().setLayout(MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    TextView buttonOk = dialog3.findViewById(R.id.btnOk);
                                    TextView buttonCancel = dialog3.findViewById(R.id.btnCancel);
                                    tvFromDate1 = dialog3.findViewById(R.id.tvFromDate);
                                    tvToDate1 = dialog3.findViewById(R.id.tvToDate);
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                    tvFromDate1.setText(simpleDateFormat.format(fromDate1));
                                    tvToDate1.setText(simpleDateFormat.format(toDate1));
                                    // The shared datePicker field tells this listener which of the
                                    // two dates is being picked. Each date label's click handler
                                    // sets it just before showing a DatePickerDialog. The month
                                    // argument is zero-based, like Calendar.MONTH, so it goes
                                    // straight into GregorianCalendar.
                                    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                            if (datePicker.equals("fromDate")) {
                                                Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
                                                calendar.set(Calendar.HOUR, 0);
                                                calendar.set(Calendar.MINUTE, 0);
                                                calendar.set(Calendar.SECOND, 0);
                                                fromDate1 = calendar.getTime();
                                                tvFromDate1.setText(simpleDateFormat.format(fromDate1));
                                            }
                                            if (datePicker.equals("toDate")) {
                                                Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
                                                calendar.set(Calendar.HOUR, 23);
                                                calendar.set(Calendar.MINUTE, 59);
                                                calendar.set(Calendar.SECOND, 59);
                                                toDate1 = calendar.getTime();
                                                tvToDate1.setText(simpleDateFormat.format(toDate1));
                                            }
                                        }
                                    };
                                    // The picker opens on the stored date, split into year,
                                    // zero-based month and day.
                                    tvFromDate1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            datePicker = "fromDate";
                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(fromDate1);
                                            int year = cal.get(Calendar.YEAR);
                                            int month = cal.get(Calendar.MONTH);
                                            int day = cal.get(Calendar.DAY_OF_MONTH);
                                            new DatePickerDialog(activity, date, year, month, day).show();
                                        }
                                    });
                                    tvToDate1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            datePicker = "toDate";
                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(toDate1);
                                            int year = cal.get(Calendar.YEAR);
                                            int month = cal.get(Calendar.MONTH);
                                            int day = cal.get(Calendar.DAY_OF_MONTH);
                                            new DatePickerDialog(activity, date, year, month, day).show();
                                        }
                                    });
                                    buttonCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog3.dismiss();
                                        }
                                    });
                                    // Applying builds a new custom entry from the picked dates,
                                    // puts it at index 9, selects it and makes it the current
                                    // period. The outer dialog's date labels switch to dd/MM/yyyy.
                                    // The balance list is not reloaded until the outer dialog's Ok
                                    // is pressed.
                                    buttonOk.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog3.dismiss();
                                            SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd MMM yyyy");
                                            PeriodInfo periodInfo = new PeriodInfo();
                                            periodInfo.setID("altaPerioadaListaFacturi");
                                            periodInfo.setText("Alta perioada");
                                            periodInfo.setPeriod(simpleDateFormat3.format(fromDate1) + " - " + simpleDateFormat3.format(toDate1));
                                            periodInfo.setFromDate(fromDate1);
                                            periodInfo.setToDate(toDate1);
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                            tvFromDate1.setText(simpleDateFormat.format(fromDate1));
                                            tvToDate1.setText(simpleDateFormat.format(toDate1));
                                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                                            tvFromDate.setText(simpleDateFormat2.format(fromDate1));
                                            tvToDate.setText(simpleDateFormat2.format(toDate1));

                                            periods2.set(9, periodInfo);
                                            dataAdapter2.notifyDataSetChanged();
                                            cbxPeriod2.setSelection(9);
                                            selectedPeriodInfo1 = periodInfo;
                                        }
                                    });
                                    dialog3.show();
                                } else {
                                    // For a preset entry, its stored bounds become the range that
                                    // will be sent.
                                    fromDate1 = selectedPeriodInfo1.getFromDate();
                                    toDate1 = selectedPeriodInfo1.getToDate();
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                    tvFromDate.setText(simpleDateFormat.format(fromDate1));
                                    tvToDate.setText(simpleDateFormat.format(toDate1));
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                    // While filtreActive is false, opening the dialog resets the dates and the
                    // selection to the current month. Once Ok has applied a period, the dialog
                    // reopens on that period and its dates.
                    if (!filtreActive) {
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        fromDate1 = calendar.getTime();
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.set(Calendar.DAY_OF_MONTH, calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));
                        calendar1.set(Calendar.HOUR_OF_DAY, 23);
                        calendar1.set(Calendar.MINUTE, 59);
                        calendar1.set(Calendar.SECOND, 59);
                        toDate1 = calendar1.getTime();
                        tvFromDate.setText(simpleDateFormat2.format(fromDate1));
                        tvToDate.setText(simpleDateFormat2.format(toDate1));
                        // lunaCurrenta was rebuilt just above, so the selection index is looked up
                        // for the fresh current-month entry.
                        selectedPeriodInfo1 = lunaCurrenta;
                        fromDate1 = selectedPeriodInfo1.getFromDate();
                        toDate1 = selectedPeriodInfo1.getToDate();
                        cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
                        SimpleDateFormat simpleDateFormat2p = new SimpleDateFormat("dd-MM-yyyy");
                        tvFromDate.setText(simpleDateFormat2p.format(fromDate1));
                        tvToDate.setText(simpleDateFormat2p.format(toDate1));

                    } else {
                        if (selectedPeriodInfo1 != null) {
                            cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
                        }
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        tvFromDate.setText(simpleDateFormat.format(fromDate1));
                        tvToDate.setText(simpleDateFormat.format(toDate1));
                    }
                    // Changing a date directly in the outer dialog turns the selection into a
                    // custom period. Each change rebuilds the tenth entry from both stored dates,
                    // selects it and makes it current.
                    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                            if (datePicker.equals("fromDate")) {
                                Calendar calendar2 = new GregorianCalendar(year, month, dayOfMonth);
                                calendar2.set(Calendar.HOUR, 0);
                                calendar2.set(Calendar.MINUTE, 0);
                                calendar2.set(Calendar.SECOND, 0);
                                fromDate1 = calendar2.getTime();
                                tvFromDate.setText(simpleDateFormat2.format(fromDate1));
                                SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd MMM yyyy");
                                PeriodInfo periodInfo = new PeriodInfo();
                                periodInfo.setID("altaPerioadaListaFacturi");
                                periodInfo.setText("Alta perioada");
                                periodInfo.setPeriod(simpleDateFormat3.format(fromDate1) + " - " + simpleDateFormat3.format(toDate1));
                                periodInfo.setFromDate(fromDate1);
                                periodInfo.setToDate(toDate1);
                                periods2.set(9, periodInfo);
                                dataAdapter2.notifyDataSetChanged();
                                cbxPeriod2.setSelection(9);
                                selectedPeriodInfo1 = periodInfo;
                            }
                            if (datePicker.equals("toDate")) {
                                Calendar calendar2 = new GregorianCalendar(year, month, dayOfMonth);
                                calendar2.set(Calendar.HOUR, 23);
                                calendar2.set(Calendar.MINUTE, 59);
                                calendar2.set(Calendar.SECOND, 59);
                                toDate1 = calendar2.getTime();
                                tvToDate.setText(simpleDateFormat2.format(toDate1));
                                SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd MMM yyyy");
                                PeriodInfo periodInfo = new PeriodInfo();
                                periodInfo.setID("altaPerioadaListaFacturi");
                                periodInfo.setText("Alta perioada");
                                periodInfo.setPeriod(simpleDateFormat3.format(fromDate1) + " - " + simpleDateFormat3.format(toDate1));
                                periodInfo.setFromDate(fromDate1);
                                periodInfo.setToDate(toDate1);
                                periods2.set(9, periodInfo);
                                dataAdapter2.notifyDataSetChanged();
                                cbxPeriod2.setSelection(9);
                                selectedPeriodInfo1 = periodInfo;
                            }
                        }
                    };
                    // This handler and the one below set datePicker before opening the picker, so
                    // the shared listener knows which bound to replace.
                    tvFromDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            datePicker = "fromDate";
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(fromDate1);
                            int year = cal.get(Calendar.YEAR);
                            int month = cal.get(Calendar.MONTH);
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            new DatePickerDialog(activity, date, year, month, day).show();
                        }
                    });
                    tvToDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            datePicker = "toDate";
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(toDate1);
                            int year = cal.get(Calendar.YEAR);
                            int month = cal.get(Calendar.MONTH);
                            int day = cal.get(Calendar.DAY_OF_MONTH);
                            new DatePickerDialog(activity, date, year, month, day).show();

                        }
                    });
                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Reset restores the current-month range and clears the filter indicators: the
                    // badge, the active-filter strip and its period list. It then reloads the
                    // balance list and closes the dialog.
                    btnResetFilters.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.DAY_OF_MONTH, 1);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            fromDate1 = calendar.getTime();
                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.set(Calendar.DAY_OF_MONTH, calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));
                            calendar1.set(Calendar.HOUR_OF_DAY, 23);
                            calendar1.set(Calendar.MINUTE, 59);
                            calendar1.set(Calendar.SECOND, 59);
                            toDate1 = calendar1.getTime();
                            filtreActive = false;
                            tvFromDate2.setText("(" + simpleDateFormat2.format(fromDate1) + ")");
                            tvToDate2.setText("(" + simpleDateFormat2.format(toDate1) + ")");
                            FaraFiltreCuFiltre = "CuFiltre";
                            imgSerarch1.setShowCounter(false);
                            imgSerarch1.setBadgeValue(0);
                            layoutFiltreActive.setVisibility(View.GONE);
                            lstActiveFilterList.setVisibility(View.GONE);
                            tvFilterName.setVisibility(View.GONE);
                            RefreshClientActivityList();
                            dialog.dismiss();
                        }
                    });
                    // Ok applies the chosen range: it writes the range into the header labels,
                    // sets filtreActive and counts the active filters. Only the period counts, and
                    // only when it is not the current-month entry. For example, choosing last week
                    // shows a badge of 1, while choosing this month hides the badge. list feeds
                    // LoadFiltreActive, which draws one chip per entry.
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            filtreActive = true;
                            dialog.dismiss();
                            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                            FaraFiltreCuFiltre = "CuFiltre";
                            tvFromDate2.setText("(" + simpleDateFormat2.format(fromDate1) + ")");
                            tvToDate2.setText("(" + simpleDateFormat2.format(toDate1) + ")");
                            list = new ArrayList<>();
                            int Count = 0;
                            // selectedPeriodInfo1 is set when the dialog opens with filters
                            // inactive, or by an earlier Ok, so it is available here.
                            if (!(selectedPeriodInfo1.getID().equals("lunaCurentaListaFacturi"))) {
                                list.add("Perioada");
                                Count++;

                            }
                            if (Count == 0) {
                                imgSerarch1.setShowCounter(false);
                                layoutFiltreActive.setVisibility(View.GONE);
                            } else {
                                imgSerarch1.setShowCounter(true);
                                imgSerarch1.setBadgeValue(Count);
                                layoutFiltreActive.setVisibility(View.VISIBLE);
                            }
                            lstActiveFilterList.setVisibility(View.GONE);
                            tvFilterName.setVisibility(View.GONE);
                            LoadFiltreActive();
                            RefreshClientActivityList();
                        }
                    });
                    dialog.show();
                }
            });

    }
    /**
     * Shared by two screens. The supplier filter form reads it to decide whether to prefill its
     * fields; the balance screen sets it on Ok and clears it when the screen opens or is reset. It
     * starts as true.
     */
    boolean filtreActive = true;
    /**
     * Names of the active balance filters, rebuilt on each Ok. It holds "Perioada" or nothing.
     */
    ArrayList<String> list;
    View filtruListItem;
    CardView cardviewItem;
    String selectedFilter;
    PeriodArrayAdapter dataAdapter2;

    RecyclerView lstActiveFilterList;
    TextView tvFilterName;
    /**
     * Requests the supplier's documents between fromDate1 and toDate1 from
     * api/sync/GetFurnizorActivity. The request carries FaraFiltreCuFiltre in its ResponseMessage
     * field; LoadSoldFurnizor, the period dialog and SelectedPeriod set it to "CuFiltre" before
     * calling. The reply fills clientActivityList, the balance label and the adapter. The list,
     * its swipe container and emptyView are then shown or hidden depending on whether the list is
     * empty or null.
     */
    public void RefreshClientActivityList() {
            try {

                // tvLoading1 and the other balance-screen views stay null until LoadSoldFurnizor
                // first binds them, hence the null checks.
                if (tvLoading1 != null)
                    tvLoading1.setVisibility(View.VISIBLE);
                activity.loadingDialog.show();
                SendReciveData2 syncEntity = new SendReciveData2();
                syncEntity.setGuid(selectedSupplier.getGuid());
                syncEntity.setResponseMessage(FaraFiltreCuFiltre);
                syncEntity.setFromDate(fromDate1);
                syncEntity.setToDate(toDate1);
                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/GetFurnizorActivity", syncEntity);
                okHttpHandler.setListener(new OkHttpHandler.Listener() {
                    @Override
                    public void onCompleted(final SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();
                                if (tvLoading1 != null)
                                    tvLoading1.setVisibility(View.GONE);
                                if (data != null) {
                                    if (data != null) {
                                        // A reply without an activity list keeps the previous
                                        // clientActivityList, and the visibility checks below then
                                        // apply to that older list.
                                        if (data.getClientActivity2List() != null) {
                                            clientActivityList = data.getClientActivity2List();
                                            // The balance of the documents listed comes in Number.
                                            if (tvSoldTotal1 != null)
                                                tvSoldTotal1.setText(utils.formatNumber(String.valueOf(data.getNumber())) + " Lei");
                                            if (!(clientActivityList == null)) {
                                                if (!(lstClientActivity == null) && !(refreshView1 == null) && !(emptyView == null)) {
                                                    SupplierActivityAdapter adapter = new SupplierActivityAdapter(clientActivityList, activity);
                                                    lstClientActivity.setHasFixedSize(true);
                                                    lstClientActivity.setAdapter(adapter);
                                                    refreshView1.setColorScheme(android.R.color.holo_blue_bright,
                                                            android.R.color.holo_green_light,
                                                            android.R.color.holo_orange_light,
                                                            android.R.color.holo_red_light);
                                                    refreshView1.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            refreshView1.setRefreshing(false);
                                                        }
                                                    });
                                                    // Pulling to refresh here only stops the spinner; it
                                                    // does not request the list again.
                                                    refreshView1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                                        @Override
                                                        public void onRefresh() {
                                                            refreshView1.setRefreshing(false);
                                                        }
                                                    });
                                                    if (!(clientActivityList == null)) {
                                                        if (clientActivityList.isEmpty()) {
                                                            lstClientActivity.setVisibility(View.GONE);
                                                            refreshView1.setVisibility(View.GONE);
                                                            emptyView.setVisibility(View.VISIBLE);
                                                        } else {
                                                            lstClientActivity.setVisibility(View.VISIBLE);
                                                            refreshView1.setVisibility(View.VISIBLE);
                                                            emptyView.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        lstClientActivity.setVisibility(View.GONE);
                                                        refreshView1.setVisibility(View.GONE);
                                                        emptyView.setVisibility(View.VISIBLE);
                                                    }
                                                }
                                                if (!(clientActivityList == null)) {
                                                    if (clientActivityList.isEmpty()) {
                                                        if (!(lstClientActivity == null))
                                                            lstClientActivity.setVisibility(View.GONE);
                                                        if (!(refreshView1 == null))
                                                            refreshView1.setVisibility(View.GONE);
                                                        if (!(emptyView == null))
                                                            emptyView.setVisibility(View.VISIBLE);
                                                    } else {
                                                        if (!(lstClientActivity == null))
                                                            lstClientActivity.setVisibility(View.VISIBLE);
                                                        if (!(refreshView1 == null))
                                                            refreshView1.setVisibility(View.VISIBLE);
                                                        if (!(emptyView == null))
                                                            emptyView.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    if (!(lstClientActivity == null))
                                                        lstClientActivity.setVisibility(View.GONE);
                                                    if (!(refreshView1 == null))
                                                        refreshView1.setVisibility(View.GONE);
                                                    if (!(emptyView == null))
                                                        emptyView.setVisibility(View.VISIBLE);
                                                }

                                            }
                                        }
                                    }

                                    if (!(clientActivityList == null)) {
                                        if (clientActivityList.isEmpty()) {
                                            if (!(lstClientActivity == null))
                                                lstClientActivity.setVisibility(View.GONE);
                                            if (!(refreshView1 == null))
                                                refreshView1.setVisibility(View.GONE);
                                            if (!(emptyView == null))
                                                emptyView.setVisibility(View.VISIBLE);
                                        } else {
                                            if (!(lstClientActivity == null))
                                                lstClientActivity.setVisibility(View.VISIBLE);
                                            if (!(refreshView1 == null))
                                                refreshView1.setVisibility(View.VISIBLE);
                                            if (!(emptyView == null))
                                                emptyView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (!(lstClientActivity == null))
                                            lstClientActivity.setVisibility(View.GONE);
                                        if (!(refreshView1 == null))
                                            refreshView1.setVisibility(View.GONE);
                                        if (!(emptyView == null))
                                            emptyView.setVisibility(View.VISIBLE);
                                    }
                                }

                                // This last check runs for every reply, null included. After a
                                // null reply the screen reflects whatever clientActivityList held
                                // before. When nothing has ever been loaded, the list is hidden
                                // and emptyView is shown.
                                if (!(clientActivityList == null)) {
                                    if (clientActivityList.isEmpty()) {
                                        if (!(lstClientActivity == null))
                                            lstClientActivity.setVisibility(View.GONE);
                                        if (!(refreshView1 == null))
                                            refreshView1.setVisibility(View.GONE);
                                        if (!(emptyView == null))
                                            emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        if (!(lstClientActivity == null))
                                            lstClientActivity.setVisibility(View.VISIBLE);
                                        if (!(refreshView1 == null))
                                            refreshView1.setVisibility(View.VISIBLE);
                                        if (!(emptyView == null))
                                            emptyView.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (!(lstClientActivity == null))
                                        lstClientActivity.setVisibility(View.GONE);
                                    if (!(refreshView1 == null))
                                        refreshView1.setVisibility(View.GONE);
                                    if (!(emptyView == null))
                                        emptyView.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
            } catch (final Exception e) {
                e.printStackTrace();
            }
    }

    View view_filter_invoices;
    /**
     * Redraws the active-filter strip with one inflated chip per entry in list, each tagged with
     * its name. The period chip shows the custom date range for a custom period and the period's
     * label otherwise. Tapping the period chip toggles selectedFilter1, which shows or hides
     * lstActiveFilterList, and rebuilds periods2 for an ActiveFilterAdapter.
     */
    public void LoadFiltreActive() {
        layoutFiltreActive.setVisibility(View.VISIBLE);
        layoutFiltreActiveList.removeAllViews();
        for (String item : list) {
            filtruListItem = activity.getLayoutInflater().inflate(R.layout.filtru_activ_item, null);
            LinearLayout.LayoutParams LayoutParameters6 = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            filtruListItem.setLayoutParams(LayoutParameters6);
            layoutFiltreActiveList.addView(filtruListItem);
            TextView tvFilterKey = filtruListItem.findViewById(R.id.tvNumeFiltru);
            TextView tvFilterValue = filtruListItem.findViewById(R.id.tvValue);
            cardviewItem = filtruListItem.findViewById(R.id.cardviewItem);
            cardviewItem.setTag(item);
            // A chip other than the period would show its name as a key. The period chip keeps the
            // key text its layout defines.
            if (!item.equals("Perioada"))
                tvFilterKey.setText(item + ": ");
            if (item.equals("Perioada")) {
                    if (selectedPeriodInfo1.getText().equals("Alta perioada")) {
                        tvFilterValue.setText(selectedPeriodInfo1.getPeriod());
                    } else {
                        tvFilterValue.setText(selectedPeriodInfo1.getText());
                    }
            }
            cardviewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedFilter = v.getTag().toString();
                    tvFilterName.setText(selectedFilter);
                    if (selectedFilter.equals("Perioada")) {
                        if (!selectedFilter1) {
                            selectedFilter1 = true;
                            lstActiveFilterList.setVisibility(View.VISIBLE);
                            tvFilterName.setVisibility(View.VISIBLE);
                        } else {
                            selectedFilter1 = false;
                            lstActiveFilterList.setVisibility(View.GONE);
                            tvFilterName.setVisibility(View.GONE);
                        }
                        RecyclerView.LayoutManager mLayoutManager5 = new LinearLayoutManager(activity);
                        lstActiveFilterList.setLayoutManager(mLayoutManager5);
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy");
                        java.util.Date todayStart = new java.util.Date();
                        todayStart.setHours(0);
                        todayStart.setMinutes(0);
                        todayStart.setSeconds(0);
                        java.util.Date todayEnd = new java.util.Date();
                        todayEnd.setHours(23);
                        todayEnd.setMinutes(59);
                        todayEnd.setSeconds(59);
                        Calendar calendarYesterdayStart = Calendar.getInstance();
                        calendarYesterdayStart.clear();
                        calendarYesterdayStart.setTime(todayStart);
                        calendarYesterdayStart.add(Calendar.DAY_OF_MONTH, -1);
                        java.util.Date yesterdayStart = calendarYesterdayStart.getTime();
                        yesterdayStart.setHours(0);
                        yesterdayStart.setMinutes(0);
                        yesterdayStart.setSeconds(0);
                        java.util.Date yesterdayEnd = calendarYesterdayStart.getTime();
                        yesterdayEnd.setHours(23);
                        yesterdayEnd.setMinutes(59);
                        yesterdayEnd.setSeconds(59);
                        Calendar calendarCurrentWeekStart = Calendar.getInstance();
                        calendarCurrentWeekStart.set(Calendar.DAY_OF_WEEK, calendarCurrentWeekStart.getFirstDayOfWeek());
                        java.util.Date currentWeekStart = calendarCurrentWeekStart.getTime();
                        currentWeekStart.setHours(0);
                        currentWeekStart.setMinutes(0);
                        currentWeekStart.setSeconds(0);
                        Calendar calendarLastWeekStart = Calendar.getInstance();
                        calendarLastWeekStart.set(Calendar.DAY_OF_WEEK, calendarLastWeekStart.getFirstDayOfWeek());
                        calendarLastWeekStart.add(Calendar.WEEK_OF_YEAR, -1);
                        java.util.Date lastWeekStart = calendarLastWeekStart.getTime();
                        lastWeekStart.setHours(0);
                        lastWeekStart.setMinutes(0);
                        lastWeekStart.setSeconds(0);
                        Calendar calendarLastWeekEnd = Calendar.getInstance();
                        calendarLastWeekEnd.set(Calendar.DAY_OF_WEEK, calendarLastWeekEnd.getFirstDayOfWeek());
                        calendarLastWeekEnd.add(Calendar.WEEK_OF_YEAR, -1);
                        calendarLastWeekEnd.add(Calendar.DAY_OF_MONTH, 6);
                        java.util.Date lastWeekEnd = calendarLastWeekEnd.getTime();
                        lastWeekEnd.setHours(23);
                        lastWeekEnd.setMinutes(59);
                        lastWeekEnd.setSeconds(59);
                        Calendar calendarCurrentMonthStart = Calendar.getInstance();
                        calendarCurrentMonthStart.set(Calendar.DAY_OF_MONTH, 1);
                        java.util.Date currentMonthStart = calendarCurrentMonthStart.getTime();
                        currentMonthStart.setHours(0);
                        currentMonthStart.setMinutes(0);
                        currentMonthStart.setSeconds(0);
                        Calendar calendarLastMonthStart = Calendar.getInstance();
                        calendarLastMonthStart.set(Calendar.DAY_OF_MONTH, 1);
                        calendarLastMonthStart.add(Calendar.MONTH, -1);

                        java.util.Date lastMonthStart = calendarLastMonthStart.getTime();
                        lastMonthStart.setHours(0);
                        lastMonthStart.setMinutes(0);
                        lastMonthStart.setSeconds(0);

                        Calendar calendarLastMonthEnd = Calendar.getInstance();
                        calendarLastMonthEnd.add(Calendar.MONTH, -1);
                        calendarLastMonthEnd.set(Calendar.DAY_OF_MONTH, calendarLastMonthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                        java.util.Date lastMonthEnd = calendarLastMonthEnd.getTime();
                        lastMonthEnd.setHours(23);
                        lastMonthEnd.setMinutes(59);
                        lastMonthEnd.setSeconds(59);
                        Calendar calendarCurrentYearStart = Calendar.getInstance();
                        calendarCurrentYearStart.set(Calendar.DAY_OF_YEAR, 1);
                        java.util.Date currentYearStart = calendarCurrentYearStart.getTime();
                        currentYearStart.setHours(0);
                        currentYearStart.setMinutes(0);
                        currentYearStart.setSeconds(0);
                        Calendar calendarLast30DaysStart = Calendar.getInstance();
                        calendarLast30DaysStart.add(Calendar.MONTH, -1);
                        calendarLast30DaysStart.add(Calendar.DAY_OF_MONTH, 1);
                        java.util.Date last30DaysStart = calendarLast30DaysStart.getTime();
                        last30DaysStart.setHours(0);
                        last30DaysStart.setMinutes(0);
                        last30DaysStart.setSeconds(0);
                        Calendar calendarLast12MonthsStart = Calendar.getInstance();
                        calendarLast12MonthsStart.add(Calendar.YEAR, -1);
                        java.util.Date last12MonthsStart = calendarLast12MonthsStart.getTime();
                        last12MonthsStart.setHours(0);
                        last12MonthsStart.setMinutes(0);
                        last12MonthsStart.setSeconds(0);
                        Calendar calendarCurrentMonthEnd = Calendar.getInstance();
                        calendarCurrentMonthEnd.set(Calendar.DAY_OF_MONTH, calendarCurrentMonthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));
                        calendarCurrentMonthEnd.set(Calendar.HOUR_OF_DAY, 23);
                        calendarCurrentMonthEnd.set(Calendar.MINUTE, 59);
                        calendarCurrentMonthEnd.set(Calendar.SECOND, 59);
                        // periods2 is replaced here as well, with the same ten entries and the
                        // custom one at index 9. SelectedPeriod's set(9, ...) then writes into
                        // this new list.
                        periods2 = new ArrayList<PeriodInfo>();
                        PeriodInfo periodInfoRecord = new PeriodInfo();
                        periodInfoRecord.setID("aziListaFacturi");
                        periodInfoRecord.setText("Azi");
                        periodInfoRecord.setPeriod(simpleDateFormat1.format(todayStart));
                        periodInfoRecord.setFromDate(todayStart);
                        periodInfoRecord.setToDate(todayEnd);
                        periods2.add(periodInfoRecord);
                        PeriodInfo periodInfoRecord1 = new PeriodInfo();
                        periodInfoRecord1.setID("ieriListaFacturi");
                        periodInfoRecord1.setText("Ieri");
                        periodInfoRecord1.setPeriod(simpleDateFormat1.format(yesterdayStart));
                        periodInfoRecord1.setFromDate(yesterdayStart);
                        periodInfoRecord1.setToDate(yesterdayEnd);
                        periods2.add(periodInfoRecord1);
                        PeriodInfo periodInfoRecord2 = new PeriodInfo();
                        periodInfoRecord2.setID("saptamanaCurentaListaFacturi");
                        periodInfoRecord2.setText("Saptamana curenta");
                        periodInfoRecord2.setPeriod(simpleDateFormat1.format(currentWeekStart) + " - " + simpleDateFormat1.format(todayStart));
                        periodInfoRecord2.setFromDate(currentWeekStart);
                        periodInfoRecord2.setToDate(todayEnd);
                        periods2.add(periodInfoRecord2);
                        PeriodInfo periodInfoRecord3 = new PeriodInfo();
                        periodInfoRecord3.setID("saptamanaTrecutaListaFacturi");
                        periodInfoRecord3.setText("Saptamana trecuta");
                        periodInfoRecord3.setPeriod(simpleDateFormat1.format(lastWeekStart) + " - " + simpleDateFormat1.format(lastWeekEnd));
                        periodInfoRecord3.setFromDate(lastWeekStart);
                        periodInfoRecord3.setToDate(lastWeekEnd);
                        periods2.add(periodInfoRecord3);
                        lunaCurrenta = new PeriodInfo();
                        lunaCurrenta.setID("lunaCurentaListaFacturi");
                        lunaCurrenta.setText("Luna currenta");
                        lunaCurrenta.setPeriod(simpleDateFormat1.format(currentMonthStart) + " - " + simpleDateFormat1.format(calendarCurrentMonthEnd.getTime()));
                        lunaCurrenta.setFromDate(currentMonthStart);
                        lunaCurrenta.setToDate(calendarCurrentMonthEnd.getTime());
                        periods2.add(lunaCurrenta);
                        PeriodInfo periodInfoRecord5 = new PeriodInfo();
                        periodInfoRecord5.setID("lunaTrecutaListaFacturi");
                        periodInfoRecord5.setText("Luna trecuta");
                        periodInfoRecord5.setPeriod(simpleDateFormat1.format(lastMonthStart) + " - " + simpleDateFormat1.format(lastMonthEnd));
                        periodInfoRecord5.setFromDate(lastMonthStart);
                        periodInfoRecord5.setToDate(lastMonthEnd);
                        periods2.add(periodInfoRecord5);
                        PeriodInfo periodInfoRecord6 = new PeriodInfo();
                        periodInfoRecord6.setID("anulCurentListaFacturi");
                        periodInfoRecord6.setText("Anul current");
                        periodInfoRecord6.setPeriod(simpleDateFormat1.format(currentYearStart) + " - " + simpleDateFormat1.format(todayStart));
                        periodInfoRecord6.setFromDate(currentYearStart);
                        periodInfoRecord6.setToDate(todayEnd);
                        periods2.add(periodInfoRecord6);
                        PeriodInfo periodInfoRecord7 = new PeriodInfo();
                        periodInfoRecord7.setID("ultimele30ZileListaFacturi");
                        periodInfoRecord7.setText("Ultimele 30 zile");
                        periodInfoRecord7.setPeriod(simpleDateFormat1.format(last30DaysStart) + " - " + simpleDateFormat1.format(todayStart));
                        periodInfoRecord7.setFromDate(last30DaysStart);
                        periodInfoRecord7.setToDate(todayEnd);
                        periods2.add(periodInfoRecord7);
                        PeriodInfo periodInfoRecord8 = new PeriodInfo();
                        periodInfoRecord8.setID("ultimele12LuniListaFacturi");
                        periodInfoRecord8.setText("Ultimele 12 luni");
                        periodInfoRecord8.setPeriod(simpleDateFormat1.format(last12MonthsStart) + " - " + simpleDateFormat1.format(todayStart));
                        periodInfoRecord8.setFromDate(last12MonthsStart);
                        periodInfoRecord8.setToDate(todayEnd);
                        periods2.add(periodInfoRecord8);
                        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd MMM yyyy");
                        PeriodInfo periodInfo = new PeriodInfo();
                        periodInfo.setID("altaPerioadaListaFacturi");
                        periodInfo.setText("Alta perioada");
                        periodInfo.setPeriod(simpleDateFormat3.format(fromDate1) + " - " + simpleDateFormat3.format(toDate1));
                        periodInfo.setFromDate(currentMonthStart);
                        periodInfo.setToDate(todayEnd);
                        periods2.add(periodInfo);

                        ActiveFilterAdapter adapter = new ActiveFilterAdapter(periods2, activity, "soldFurnizor");
                        lstActiveFilterList.setHasFixedSize(true);
                        lstActiveFilterList.setAdapter(adapter);
                        lstActiveFilterList.setHasFixedSize(true);
                    }
                }
            });
        }

    }
    TextView tvFromDate2, tvToDate2;
    public PeriodInfo selectedPeriodInfo3;
    /**
     * Applies selectedPeriodInfo3, a public field that must be set before the call, to the balance
     * screen after hiding the period list. A custom entry opens the two-date dialog; its Ok stores
     * the new custom period at index 9 and in both selected fields. Any other entry becomes
     * selectedPeriodInfo1 and its dates are copied. Both paths redraw the chips and reload the
     * balance list.
     */
    public void SelectedPeriod() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);

            if (selectedPeriodInfo3.getText().equals("Alta perioada")) {
                dialog3 = new Dialog(activity);
                dialog3.setContentView(R.layout.dialog_period1);
                dialog3.setTitle("Filtru");
                dialog3.getWindow().setLayout(MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView buttonOk = dialog3.findViewById(R.id.btnOk);
                TextView buttonCancel = dialog3.findViewById(R.id.btnCancel);
                // These local views shadow the fields of the same name, so the period dialog's
                // date labels are not touched.
                TextView tvFromDate1 = dialog3.findViewById(R.id.tvFromDate);
                TextView tvToDate1 = dialog3.findViewById(R.id.tvToDate);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                tvFromDate1.setText(simpleDateFormat.format(fromDate1));
                tvToDate1.setText(simpleDateFormat.format(toDate1));
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        if (datePicker.equals("fromDate")) {
                            Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
                            calendar.set(Calendar.HOUR, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            fromDate1 = calendar.getTime();
                            tvFromDate1.setText(simpleDateFormat.format(fromDate1));
                        }
                        if (datePicker.equals("toDate")) {
                            Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
                            calendar.set(Calendar.HOUR, 23);
                            calendar.set(Calendar.MINUTE, 59);
                            calendar.set(Calendar.SECOND, 59);
                            toDate1 = calendar.getTime();
                            tvToDate1.setText(simpleDateFormat.format(toDate1));
                        }

                    }
                };

                tvFromDate1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePicker = "fromDate";
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(fromDate1);
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH);
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                        new DatePickerDialog(activity, date, year, month, day).show();
                    }
                });
                tvToDate1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePicker = "toDate";
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(toDate1);
                        int year = cal.get(Calendar.YEAR);
                        int month = cal.get(Calendar.MONTH);
                        int day = cal.get(Calendar.DAY_OF_MONTH);
                        new DatePickerDialog(activity, date, year, month, day).show();

                    }
                });

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog3.dismiss();
                    }
                });
                buttonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog3.dismiss();
                        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd MMM yyyy");
                        PeriodInfo periodInfo = new PeriodInfo();
                        periodInfo.setID("altaPerioadaListaFacturi");
                        periodInfo.setText("Alta perioada");
                        periodInfo.setPeriod(simpleDateFormat3.format(fromDate1) + " - " + simpleDateFormat3.format(toDate1));
                        periodInfo.setFromDate(fromDate1);
                        periodInfo.setToDate(toDate1);
                        periods2.set(9, periodInfo);
                        selectedPeriodInfo3 = periodInfo;
                        selectedPeriodInfo1 = periodInfo;
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                        // The header labels show the new range in parentheses as dd/MM/yyyy before
                        // the reload.
                        tvFromDate2.setText("("+simpleDateFormat2.format(fromDate1)+")");
                        tvToDate2.setText("("+simpleDateFormat2.format(toDate1)+")");
                        FaraFiltreCuFiltre = "CuFiltre";
                        LoadFiltreActive();
                        RefreshClientActivityList();
                    }
                });
                dialog3.show();
            } else {
                selectedPeriodInfo1 = selectedPeriodInfo3;
                // An entry whose ID is "Oricand" sets both dates to the current moment and shows
                // "(-)" in place of a range.
                if (selectedPeriodInfo1.getID().equals("Oricand")) {
                    fromDate1 = new Date();
                    toDate1 = new Date();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    tvFromDate2.setText("(-)");
                    tvToDate2.setText("(-)");
                } else {
                    fromDate1 = selectedPeriodInfo1.getFromDate();
                    toDate1 = selectedPeriodInfo1.getToDate();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    tvFromDate2.setText("("+simpleDateFormat.format(fromDate1)+")");
                    tvToDate2.setText("("+simpleDateFormat.format(toDate1)+")");
                }
                LoadFiltreActive();
                FaraFiltreCuFiltre = "CuFiltre";
                RefreshClientActivityList();
            }

    }
    /**
     * Opens the document behind selectedClientActivity, a public field that must be set before the
     * call. A "Nir" entry is fetched by its ObjectId through api/sync/GetNir2ByGuid and shown by
     * nirs.VizFactura. A "Plata" entry goes through api/sync/GetPlataReceipt2ByGuid to
     * plati.VizFactura. Other types do nothing, and a reply without the document leaves the
     * current screen in place.
     */
    public void VizDocument(){
                if(selectedClientActivity.getDocumentType().equals("Nir")) {
                    try {
                        activity.loadingDialog.show();
                        SendReciveData2 syncEntity = new SendReciveData2();
                        syncEntity.setGuid(selectedClientActivity.getObjectId());
                        OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                        okHttpHandler.OkHttpCall("api/sync/GetNir2ByGuid", syncEntity);
                        okHttpHandler.setListener(new OkHttpHandler.Listener() {
                            @Override
                            public void onCompleted(final SendReciveData2 data) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                            activity.loadingDialog.dismiss();
                                            if (data != null) {
                                                if (data != null) {
                                                    if(data.getNir2() != null){
                                                        activity.nirs.selectedInvoice = data.getNir2();
                                                        activity.nirs.VizFactura();
                                                    }
                                                }
                                            }
                                        }
                                });
                            }
                        });
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
                if(selectedClientActivity.getDocumentType().equals("Plata")) {
                    try {
                        activity.loadingDialog.show();
                        SendReciveData2 syncEntity = new SendReciveData2();
                        syncEntity.setGuid(selectedClientActivity.getObjectId());
                        OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                        okHttpHandler.OkHttpCall("api/sync/GetPlataReceipt2ByGuid", syncEntity);
                        okHttpHandler.setListener(new OkHttpHandler.Listener() {
                            @Override
                            public void onCompleted(final SendReciveData2 data) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();
                                        if (data != null) {
                                            if (data != null) {
                                                if(data.getReceipt2() != null){
                                                    activity.plati.selectedInvoice = data.getReceipt2();
                                                    activity.plati.VizFactura();
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
    }

    Utils_2 utils;
    /**
     * Name of the visible screen: "ListaFurnizori", "AddEditSupplier", "VizualizareFurnizor",
     * "FilterList" or "SoldFurnizor". OnBackPressed and the drawer button branch on it.
     */
    String currentView;
    RecyclerView lstClientActivity;
    ArrayList<ClientActivity2> clientActivityList;
    RealmDatabaseHandler db1;
    BaseActivity1 activity;
    Context context;
    public ClientActivity2 selectedClientActivity;
    SwipeRefreshLayout refreshView;
    /**
     * Shared by the list screen and the balance screen; whichever was built last owns it.
     */
    TextView emptyView;
    public Toolbar toolbar;
    /**
     * Set by a tap in the list. The detail card, edit form, delete, balance screen, contact links
     * and map all read it.
     */
    public Supplier selectedSupplier;
    ImageView imgDrawerMenu, imgMenu;
    TextView tvTitle;
    ImageView imgSerarch;
    ImageBadgeView imgSearch;
    DrawerLayout drawerLayout;
    FloatingActionButton fab;


    View viewviewsupplier;
    TextView tvName, tvCif, tvNrReg, tvWeb, tvBank, tvBankAccount, tvEmail, tvPhone, tvAdress, tvAdress11;
    Dialog dialog, dialog3;
    MapView map;
    IMapController mapController;
    TextView tvSoldTotal, tvSoldTotal1, tvToDate, tvToDate1, tvFromDate, tvFromDate1, tvLoading1;
    ProgressDialog progressDialog;
    View addSupplier_View;
    /**
     * Bound by both the add/edit form and the filter form, so they refer to whichever of the two
     * was inflated last.
     */
    EditText edtSupplierName, edtSupplierCif, edtSupplierNrreg, edtSupplierWeb, edtSupplierBank, edtSupplierBankAccount, edtSupplierEmail, edtSupplierPhone, edtSupplierAdress;
    /**
     * Saved supplier filter texts that RefreshSuppliers applies. ListaFurnizori and the filter
     * reset empty them, and the filter save fills them.
     */
    String edtSupplierName1, edtSupplierCif1, edtSupplierNrreg1, edtSupplierWeb1, edtSupplierBank1, edtSupplierBankAccount1, edtSupplierEmail1, edtSupplierPhone1, edtSupplierAdress1;
    /**
     * When either flag is true, the list shows a back arrow, and the drawer and back buttons
     * return to the nirs or plati form, clearing the flag.
     */
    public boolean selectSupplier, selectReceiptSupplier;
    /**
     * invoiceAddEditMode is copied into nirs.mode when back returns from a supplier pick.
     */
    public String invoiceAddEditMode, receiptAddEditMode;
    public String currentDialog = "";
    TextView tvLoading;
    String mode;
    /**
     * Either "fromDate" or "toDate". Each date label's click handler sets it, and the shared
     * OnDateSetListener reads it.
     */
    String datePicker;
    /**
     * The period currently applied on the balance screen. The badge count and the period chip read
     * it.
     */
    PeriodInfo selectedPeriodInfo1;
    /**
     * The current-month entry from the latest period list. It is the default selection whenever
     * filters are inactive.
     */
    PeriodInfo lunaCurrenta;
    /**
     * Period choices for the spinner and the active-filter list. Index 9 always holds the custom
     * entry.
     */
    ArrayList<PeriodInfo> periods2;
    /**
     * Start of the range sent with balance requests; toDate1 is its end.
     */
    Date fromDate1;
    Date toDate1;
    /**
     * First visible list row when scrolling last stopped. RefreshSuppliers scrolls back to it.
     */
    int position;
    View suppliersList_view;
    ImageBadgeView imgSerarch1;
    /**
     * Mode sent with balance-list requests: "FaraFiltre" after the detail card opens, "CuFiltre"
     * from every balance-screen path.
     */
    String FaraFiltreCuFiltre = "";
    View view_sold_client;
    SwipeRefreshLayout refreshView1;
    Spinner cbxPeriod2;
    LinearLayout linearSold;
    LinearLayout layoutFiltreActive, layoutFiltreActiveList;
    /**
     * Whether the period chip's list of choices is currently open. Each tap on the chip flips it.
     */
    boolean selectedFilter1 = false;
}
