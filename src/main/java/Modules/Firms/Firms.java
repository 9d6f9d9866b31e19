/*
 * Runs the firm screens inside a host activity: a firm list loaded from a server, a detail view,
 * an add/edit form, a name filter and an Excel export of the list. Each screen method clears
 * activity.mainView, inflates its own layout with a slide transition and stores its name in
 * currentView. The toolbar icon listeners and OnBackPressed read currentView to decide where to go
 * next. Firm data is fetched and saved through OkHttpHandler calls to api/sync endpoints carrying
 * a SendReciveData2 payload, and every result is applied on the UI thread. selectedFirm is shared
 * by the list, detail and edit screens, and the select* flags record that another module opened
 * the list to pick a firm, so going back returns to that module.
 */
package Modules.Firms;

import Adapters.FirmsAdapter;

import Handlers.OkHttpHandler;
import Handlers.RecyclerTouchListener;

import Repository.RealmDatabaseHandler;

import PrivaRa.Firm;
import PrivaRa.SendReciveData2;

import Utils.Utils_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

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
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

import jxl.Cell;
import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Keeps only the widgets of the screen inflated most recently. Fields such as tvTitle, toolbar and
 * lstFirms are reassigned by each screen method that inflates a layout, so a handler that runs
 * later sees whichever screen set them last.
 */
public class Firms {

    Context context;
    /**
     * The context must be a BaseActivity1, because the cast runs at construction and any other
     * Context type throws ClassCastException here. The same object is kept twice: as a plain
     * Context and as the typed activity used by every other method.
     */
    public Firms(Context context){this.context=context;activity=(BaseActivity1)context;}

    /**
     * Host activity whose mainView, drawer, loadingDialog and sibling modules (invoices, receipts,
     * nirs, plati, registruDeCasa and firms) are read and driven directly by this class.
     */
    BaseActivity1 activity;
    Utils_2 utils;
    ProgressDialog progressDialog;
    AlertDialog alertDialog;

    public Toolbar toolbar;
    /**
     * SharedPreferences file read for the "CumparatorGuid" key. When that key is missing, each
     * read here falls back to "-" and the request is still sent with that value.
     */
    public static final String PREFS_NAME = "LoginStore";
    DrawerLayout drawerLayout;
    /**
     * mode holds the string passed to AddEditFirm, "Add" or "Edit". The save handler sends it to
     * the server in the guid field of the request.
     */
    public String invoiceAddEditMode, mode, firmId;
    FloatingActionButton fab;
    RecyclerView lstFirms, lstPuncteDeLucru;
    Button btnAddPunctDeLucru,addBank;
    SwipeRefreshLayout refreshView;
    /**
     * Firms last placed in the RecyclerView adapter, either the full server list or the filtered
     * one. A tapped row position indexes into this list, so it has to be replaced together with
     * the adapter and never on its own.
     */
    ArrayList<Firm> firmsList;
    /**
     * Firm that the detail screen shows and the edit form reads. It is set by a list tap or by the
     * add form just before saving, and in Edit mode the form writes its values back into this same
     * object.
     */
    public Firm selectedFirm;
    TextView emptyView,edtNumber;
    ImageView imgDrawerMenu, imgMenu, imgSerarch;
    View firmsList_view, viewviwfirm, addFirm_View, view_filter_invoices;
    TextView tvTitle, tvFirmName, tvJudet, tvCif, tvEmail, tvWeb, tvFax, tvNumber, tvStreet, tvLocality, tvBankAccount, tvPhone, tvCapitalSocial, tvNrRegCom, tvBank;
    EditText tbxNrRegCom, tbxCif, tbxFirmName, tbxCapitalSocial, tbxJudet, tbxAdresa, tbxFax, tbxPhone, tbxSearch,
            tbxWeb, tbxDateAditionale, tbxEmail, tbxIban, tbxSwift, tbxBanca, tbxStreet, tbxLocality, tbxNumber,tbxLocalitate,tbxDenumireSediu,tbxTipSediu,
            tbxBank, tbxBankAccount;
    EditText edtStreet,edtJudet,edtLocality;
    Spinner banks;

    /**
     * Only tbxFirmName1 is used in this class. It keeps the last applied search text so the filter
     * screen can show it again when reopened.
     */
    String tbxNrRegCom1, tbxCif1, tbxFirmName1, tbxCapitalSocial1, tbxFax1, tbxPhone1, tbxWeb1, tbxEmail1, tbxNumber1
            ,tbxLocality1,tbxBank1,tbxBankAccount1,tbxStreet1,tbxJudet1;
    /**
     * Set by AddEditFirm: the selected firm's guid in Edit mode, or a fresh random UUID in Add
     * mode.
     */
    String firmGuid;
    public String currentDialog = "";
    /**
     * While true, the list's back icon and the back key return to the cash register operation form
     * and then clear this flag.
     */
    public Boolean selectOperatiuneCasaFirm=false;

    RadioButton rbtnTVAlaincasareDa, rbtnTVAlaincasareNu, rbtnPlatitorTVADa, rbtnPlatitorTVANu;
    String currentView;

    /**
     * Starts true. Applying a filter sets it to true and Reset sets it to false. While it is true,
     * the filter screen prefills tbxSearch with the last applied text.
     */
    boolean filtreActive = true;

    /**
     * Each of these flags, while true, makes the list's back action reopen one requesting module's
     * form instead of toggling the drawer. The handler that navigates clears the flag, so the next
     * visit to the list behaves normally.
     */
    public boolean selectFirm = false;
    public boolean selectNirFirm = false;
    // Select Punct de lucru
    public boolean selectPunctDeLucru = false;
    public Boolean selectPlataFirm = false;
    public Boolean selectReceiptFirm = false;

    Dialog dialog;

    /**
     * Used only by the filter, which passes it the server list and the search text and shows the
     * list it returns.
     */
    RealmDatabaseHandler db1;

    /**
     * Entry point for the module. It creates db1, which FilterFirmsList needs, and the helper
     * objects, then builds and loads the list screen.
     */
    public void Load() {
        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Asteptati...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        ListaFirme();
    }

    /**
     * Shows the list screen again by reusing firmsList_view when it exists, so lstFirms,
     * refreshView and emptyView keep pointing at that view's widgets. Only when nothing has been
     * inflated yet does it fall back to ListaFirme, which builds the screen from scratch. The
     * filter calls this method before it installs its own adapter.
     */
    public void ListaFirme1() {
        // Removing all children detaches firmsList_view from mainView first. Without this, the
        // addView below would receive a view that still has a parent and throw
        // IllegalStateException.
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        // The transition captures the scene before the add below, so the list slides in from the
        // start edge.
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        if (firmsList_view == null) {
            ListaFirme();
        } else {
            // The inflated view has no parent LayoutParams, so they are set again here to fill
            // mainView.
            firmsList_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.mainView.addView(firmsList_view);
        }
        // In the reuse branch tvTitle is not looked up again, so this writes to whatever title
        // view the last inflating screen stored.
        tvTitle.setText("Firme");

        currentView = "ListaFirme";

        // Replaces the click listener that ListaFirme attached to the same icon with one that
        // follows the same rules, so the reused screen responds as a freshly built one does.
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The drawer toggles only when no selection mode is active; otherwise the icon
                // acts as "back" to the form that requested a firm.
                if (currentView.equals("ListaFirme") && selectFirm == false && selectNirFirm == false && selectPunctDeLucru==false&&selectReceiptFirm==false
                        &&selectPlataFirm==false&&selectOperatiuneCasaFirm==false) {
                    if (activity.drawer.isDrawerOpen(GravityCompat.START)) {
                        activity.drawer.closeDrawer(GravityCompat.START);
                    } else {
                        activity.drawer.openDrawer(GravityCompat.START);
                    }

                }
                // Selection hand-back: for example, with selectFirm true the invoices module gets
                // selectItem = true, its form is reopened with AddEditInvoice1, and selectFirm is
                // reset to false. The flag is cleared after navigation, so a later visit to the
                // list toggles the drawer again.
                if (currentView.equals("ListaFirme") && selectFirm == true) {
                    activity.invoices.selectItem = true;
                    activity.invoices.AddEditInvoice1();
                    activity.firms.selectFirm = false;
                }
                if (currentView.equals("ListaFirme") && selectReceiptFirm == true) {
                    activity.receipts.selectItem = true;
                    activity.receipts.AddEditInvoice1();
                    activity.firms.selectReceiptFirm = false;
                }

                if (currentView.equals("ListaFirme") && selectNirFirm == true) {
                    activity.nirs.selectItem = true;
                    activity.nirs.AddEditInvoice1();
                    activity.firms.selectNirFirm = false;
                }
                if (currentView.equals("ListaFirme") && selectPlataFirm == true) {
                    activity.plati.selectItem = true;
                    activity.plati.AddEditInvoice1();
                    activity.firms.selectPlataFirm = false;
                }
                // Unlike the other four hand-backs, the cash register branch sets selectItem to
                // false before reopening its form.
                if (currentView.equals("ListaFirme") && selectOperatiuneCasaFirm == true) {
                    activity.registruDeCasa.selectItem = false;
                    activity.registruDeCasa.AddEditOperatiuneCasa1();
                    activity.firms.selectOperatiuneCasaFirm = false;
                }
            }
        });
    }

    /**
     * Builds the list screen from scratch. It inflates the layout and binds the views, colors the
     * toolbar, picks a drawer or back icon from the selection flags, and wires refresh, add, row
     * tap, export menu and search. It then requests the firm list from the server.
     */
    public void ListaFirme() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        // Inflating with a null parent drops the layout parameters declared in XML, so they are
        // set explicitly on the next line.
        firmsList_view = activity.getLayoutInflater().inflate(R.layout.activity_firms1, null);
        firmsList_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(firmsList_view);
        // lstFirms is looked up by R.id.lstFirms here and then reassigned from R.id.lstItems
        // further down. The later lookup decides which RecyclerView receives the adapter.
        lstFirms = firmsList_view.findViewById(R.id.lstFirms);
        emptyView = firmsList_view.findViewById(R.id.empty_view);
        fab = firmsList_view.findViewById(R.id.fab);
        imgDrawerMenu = firmsList_view.findViewById(R.id.imgDrawerMenu);
        tvTitle = firmsList_view.findViewById(R.id.tvTitle);
        imgMenu = firmsList_view.findViewById(R.id.imgMenu);
        imgSerarch = firmsList_view.findViewById(R.id.imgSerarch);
        fab = firmsList_view.findViewById(R.id.fab);
        // Looked up on the activity, not on the inflated list view, because the drawer belongs to
        // the host layout.
        drawerLayout = activity.findViewById(R.id.drawer_layout1);

        refreshView = firmsList_view.findViewById(R.id.refreshView);
        lstFirms = firmsList_view.findViewById(R.id.lstItems);
        emptyView = firmsList_view.findViewById(R.id.empty_view);
        toolbar = firmsList_view.findViewById(R.id.toolbar);

        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e73df")));

        tvTitle.setText("Firme");
        fab.setVisibility(View.VISIBLE);

        currentView = "ListaFirme";

        // Shows a back arrow when any of the five module selection flags is set.
        // selectPunctDeLucru does not affect the icon.
        if (selectFirm == false && selectNirFirm == false && selectReceiptFirm==false && selectPlataFirm==false && selectOperatiuneCasaFirm==false) {
            imgDrawerMenu.setImageResource(R.drawable.ic_menu2);
        } else {
            imgDrawerMenu.setImageResource(R.drawable.ic_menu_back);
        }

        refreshView.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Posted so it runs on a later UI loop pass, after the view is attached.
        // setRefreshing(false) here runs before the server answers, and refreshFirms clears the
        // spinner again when the data arrives.
        refreshView.post(new Runnable() {
            @Override
            public void run() {
                refreshFirms();
                refreshView.setRefreshing(false);
            }
        });

        // Pull-to-refresh reloads the full list from the server. Any filter applied earlier is not
        // reapplied.
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFirms();
                refreshView.setRefreshing(false);
            }
        });

        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectPunctDeLucru blocks the drawer toggle here, but no branch below reacts to
                // it, so on the list screen with only that flag set a tap on the icon does
                // nothing.
                if (currentView.equals("ListaFirme") && selectFirm == false && selectNirFirm == false && selectPunctDeLucru==false&&selectReceiptFirm==false
                        &&selectPlataFirm==false&&selectOperatiuneCasaFirm==false) {
                    if (activity.drawer.isDrawerOpen(GravityCompat.START)) {
                        activity.drawer.closeDrawer(GravityCompat.START);
                    } else {
                        activity.drawer.openDrawer(GravityCompat.START);
                    }

                }
                if (currentView.equals("ListaFirme") && selectFirm == true) {
                    activity.invoices.selectItem = true;
                    activity.invoices.AddEditInvoice1();
                    activity.firms.selectFirm = false;
                }
                if (currentView.equals("ListaFirme") && selectReceiptFirm == true) {
                    activity.receipts.selectItem = true;
                    activity.receipts.AddEditInvoice1();
                    activity.firms.selectReceiptFirm = false;
                }

                if (currentView.equals("ListaFirme") && selectNirFirm == true) {
                    activity.nirs.selectItem = true;
                    activity.nirs.AddEditInvoice1();
                    activity.firms.selectNirFirm = false;
                }
                if (currentView.equals("ListaFirme") && selectPlataFirm == true) {
                    activity.plati.selectItem = true;
                    activity.plati.AddEditInvoice1();
                    activity.firms.selectPlataFirm = false;
                }
                if (currentView.equals("ListaFirme") && selectOperatiuneCasaFirm == true) {
                    activity.registruDeCasa.selectItem = false;
                    activity.registruDeCasa.AddEditOperatiuneCasa1();
                    activity.firms.selectOperatiuneCasaFirm = false;
                }
            }
        });
        // A vertical LinearLayoutManager, divider and default animator are set once per inflated
        // list. Adapters are replaced later by refreshFirms and by the filter.
        LinearLayoutManager l = new LinearLayoutManager(activity);
        lstFirms.setLayoutManager(l);
        lstFirms.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        lstFirms.setItemAnimator(new DefaultItemAnimator());

        // Requests the list at once, in addition to the posted request above.
        refreshFirms();

        // The add button opens an empty form. AddEditFirm("Add") assigns a new random firmGuid.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddEditFirm("Add");
            }
        });

        // A tap only stores the firm at the tapped position in selectedFirm, and nothing in this
        // listener opens another screen. Long presses are ignored.
        lstFirms.addOnItemTouchListener(new RecyclerTouchListener(activity,
                lstFirms, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // The position comes from the adapter currently shown, so firmsList must be the
                // list that adapter was built from.
                selectedFirm = firmsList.get(position);

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the shared main menu resource and hides every item except the Excel
                // export.
                PopupMenu popup = new PopupMenu(activity, imgMenu);
                popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
                popup.getMenu().findItem(R.id.action_fiter).setVisible(false);
                popup.getMenu().findItem(R.id.action_edit).setVisible(false);
                popup.getMenu().findItem(R.id.action_delete).setVisible(false);
                popup.getMenu().findItem(R.id.action_exportpdf).setVisible(false);
                popup.getMenu().findItem(R.id.action_cancel).setVisible(false);
                popup.getMenu().findItem(R.id.action_save).setVisible(false);
                popup.getMenu().findItem(R.id.action_exportexcel).setVisible(true);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_exportexcel: {
                                try {
                                    // The workbook is written to the app's private files directory
                                    // under a fixed name, so each export overwrites the previous
                                    // one. Other apps can reach it only through the FileProvider
                                    // URI created below.
                                    File filePath = new File(activity.getFilesDir(), "Lista_Firme.xls");
                                    WorkbookSettings wbSettings = new WorkbookSettings();
                                    wbSettings.setLocale(new Locale("en", "EN"));
                                    // createWorkbook opens the target file. The inner try/finally
                                    // closes the workbook even when adding a cell throws, and that
                                    // exception then reaches the outer catch before any viewer is
                                    // started.
                                    WritableWorkbook workbook = Workbook.createWorkbook(filePath, wbSettings);
                                    try {
                                    WritableSheet sheet = workbook.createSheet("Lista Firme", 0);

                                    // Row 0 holds six column headers. The data loop below fills
                                    // the same six columns in the same order.
                                    Label Label = new Label(0, 0, "Denumire");
                                    sheet.addCell(Label);

                                    Label = new Label(1, 0, "Nr.Reg.");
                                    sheet.addCell(Label);

                                    Label = new Label(2, 0, "C.I.F.");
                                    sheet.addCell(Label);

                                    Label = new Label(3, 0, "Capital Social");
                                    sheet.addCell(Label);

                                    Label = new Label(4, 0, "Telefon");
                                    sheet.addCell(Label);

                                    Label = new Label(5, 0, "Web");
                                    sheet.addCell(Label);

                                    int intIndex;

                                    for (final Firm firm : firmsList) {

                                        // The data row is the firm's list index plus one, which
                                        // keeps row 0 for the headers. For example, the third firm
                                        // (index 2) is written to row 3.
                                        intIndex = firmsList.indexOf(firm);
                                        intIndex++;

                                        Label = new Label(0, intIndex, firm.getFirmName());
                                        sheet.addCell(Label);

                                        Label = new Label(1, intIndex, firm.getNrRegCom());
                                        sheet.addCell(Label);

                                        Label = new Label(2, intIndex, firm.getCif());
                                        sheet.addCell(Label);

                                        // Capital is written as text with the currency suffix
                                        // appended, not as a numeric cell, so the sheet cannot sum
                                        // this column.
                                        Label = new Label(3, intIndex, firm.getCapitalSocial() + " Lei");
                                        sheet.addCell(Label);

                                        Label = new Label(4, intIndex, firm.getPhone());
                                        sheet.addCell(Label);

                                        Label = new Label(5, intIndex, firm.getWeb());
                                        sheet.addCell(Label);
                                    }

                                    // Column widths are fitted after every cell exists, because
                                    // the fitting measures cell contents.
                                    sheetAutoFitColumns(sheet);

                                    // write() has to run before close() in the finally block, or
                                    // the sheet data is not saved to the file.
                                    workbook.write();
                                    } finally {
                                        workbook.close();
                                    }

                                    Intent intent = new Intent(Intent.ACTION_VIEW);

                                    // The authority must be the package name plus ".provider",
                                    // because FileProvider only resolves files for an authority
                                    // declared for it.
                                    Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", filePath);
                                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    // The read-permission flag lets the app chosen in the chooser
                                    // open the content URI, which it could not read otherwise.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    activity.startActivity(Intent.createChooser(intent, "Deschide Excel..."));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Returns true for every item, so each click counts as handled, including
                        // those on hidden items.
                        return true;
                    }
                });
                popup.show();
            }
        });
        // The search icon replaces the list with the filter screen.
        imgSerarch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FilterFirmsList();

            }
        });

    }

    /**
     * Loads the firm list for the buyer guid saved in preferences and shows it through a new
     * FirmsAdapter. The loading dialog is shown before the request and dismissed inside the
     * callback, whether or not the result carries a list.
     */
    public void refreshFirms() {
        try {
            activity.loadingDialog.show();

            SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
            // Without a saved guid this sends "-" as the buyer, and the server decides what that
            // returns.
            String cumparatorGuid = settings.getString("CumparatorGuid", "-");

            SendReciveData2 sendData = new SendReciveData2();
            sendData.setCumparatorGuid(cumparatorGuid);

            OkHttpHandler httpHandler=new OkHttpHandler(activity);
            httpHandler.OkHttpCall("api/sync/GetFirmsList",sendData);
            // The listener is attached after the call is started; OkHttpHandler keeps a result
            // that came first and hands it on once setListener has run.
            httpHandler.setListener(data -> {
                // Views are changed only inside runOnUiThread, whichever thread delivers the
                // listener callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                            // A null result or a null list leaves the current list, adapter and
                            // visibility unchanged. Only the loading dialog is dismissed.
                            if (data != null&& data.getFirm1List()!=null) {

                                firmsList = data.getFirm1List();
                                // A new adapter is built for each result instead of updating the
                                // old one, which keeps firmsList and the adapter's data in step
                                // for row taps.
                                FirmsAdapter orderListAdapter = new FirmsAdapter(firmsList, activity);
                                lstFirms.setHasFixedSize(true);
                                lstFirms.setAdapter(orderListAdapter);
                                LayoutAnimationController controller = null;

                                // The layout animation makes the rows fall into place when the new
                                // adapter lays them out.
                                controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
                                lstFirms.setLayoutAnimation(controller);

                                // On an empty result the list and the refresh layout are both
                                // hidden and emptyView is shown. A non-empty result restores them.
                                if (firmsList.isEmpty()) {
                                    lstFirms.setVisibility(View.GONE);
                                    refreshView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    lstFirms.setVisibility(View.VISIBLE);
                                    refreshView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                }

                                // Clears the refresh spinner on a later UI pass, after the adapter
                                // swap.
                                refreshView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshView.setRefreshing(false);
                                    }
                                });
                            }

                        // Dismissed for both null and non-null results, so a failed load does not
                        // leave the dialog blocking the screen.
                        activity.loadingDialog.dismiss();
                    }
                });

            });
        } catch (Exception ex) {
            // Only errors raised while setting up the request land here. The dialog shown above is
            // dismissed only from the callback.
            ex.printStackTrace();
        }
    }

    /**
     * Shows the firm form for "Add" (empty) or "Edit" (prefilled from selectedFirm). Edit needs a
     * non-null selectedFirm, because its name is read for the title before anything else.
     */
    public void AddEditFirm(final String newMode) {
        // Stored in a field because the save handler sends the mode to the server.
        mode = newMode;
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        // A fresh form is inflated on each call, so values typed earlier are not kept between
        // visits.
        addFirm_View = activity.getLayoutInflater().inflate(R.layout.viewaddeditfirm, null);
        addFirm_View.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(addFirm_View);

        currentView = "AddEditFirm";

        ImageView imgCancel = addFirm_View.findViewById(R.id.imgCancel);
        tvTitle = addFirm_View.findViewById(R.id.tvTitle);
        ImageView imgSave = addFirm_View.findViewById(R.id.imgSave);
        toolbar = addFirm_View.findViewById(R.id.toolbar);

        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        addFirm_View.setBackgroundColor(Color.parseColor("#E8E8E8"));

        // Edit titles the form with the firm's name and reuses its guid, while Add uses a fixed
        // title and a new random guid.
        if (mode.equals("Edit")) {
            tvTitle.setText(selectedFirm.getFirmName());

            firmGuid = selectedFirm.getGuid();
        } else if (mode.equals("Add")) {
            tvTitle.setText("Adaugare Firma");

            firmGuid = UUID.randomUUID().toString();
        }
        tbxDateAditionale = addFirm_View.findViewById(R.id.tbxDateAditionale);
        tbxWeb = addFirm_View.findViewById(R.id.tbxWeb);
        tbxEmail = addFirm_View.findViewById(R.id.tbxEmail);
        tbxFax = addFirm_View.findViewById(R.id.tbxFax);
        tbxPhone = addFirm_View.findViewById(R.id.tbxPhone);
        tbxIban = addFirm_View.findViewById(R.id.tbxIban);
        tbxSwift = addFirm_View.findViewById(R.id.tbxSwift);
        tbxBanca=addFirm_View.findViewById(R.id.tbxBanca);
        tbxCapitalSocial=addFirm_View.findViewById(R.id.tbxCapitalSocial);
        tbxAdresa=addFirm_View.findViewById(R.id.tbxAdresa);
        tbxJudet=addFirm_View.findViewById(R.id.tbxJudet);
        tbxLocalitate=addFirm_View.findViewById(R.id.tbxLocalitate);
        tbxTipSediu=addFirm_View.findViewById(R.id.tbxTipSediu);
        tbxDenumireSediu=addFirm_View.findViewById(R.id.tbxDenumireSediu);
        tbxNrRegCom=addFirm_View.findViewById(R.id.tbxNrRegCom);
        tbxCif=addFirm_View.findViewById(R.id.tbxCif);
        tbxFirmName=addFirm_View.findViewById(R.id.tbxFirmName);
        rbtnTVAlaincasareNu=addFirm_View.findViewById(R.id.rbtnTVAlaincasareNu);
        rbtnTVAlaincasareDa=addFirm_View.findViewById(R.id.rbtnTVAlaincasareDa);
        rbtnPlatitorTVANu=addFirm_View.findViewById(R.id.rbtnPlatitorTVANu);
        rbtnPlatitorTVADa=addFirm_View.findViewById(R.id.rbtnPlatitorTVADa);

        // Prefills every field from selectedFirm. An exception partway through is printed, and the
        // form remains with the fields filled so far.
        if (mode=="Edit") {
            try {


                tbxDateAditionale.setText(selectedFirm.getDateAditionale());
                tbxWeb.setText(selectedFirm.getWeb());
                tbxEmail.setText(selectedFirm.getEmail());
                tbxFax.setText(selectedFirm.getFax());
                tbxPhone.setText(selectedFirm.getPhone());
                tbxIban.setText(selectedFirm.getIban());
                tbxSwift.setText(selectedFirm.getSwift());
                tbxBanca.setText(selectedFirm.getBank());
                // Capital is shown rounded to a whole number. For example, 1500.6 appears as
                // "1501".
                tbxCapitalSocial.setText(Math.round(selectedFirm.getCapitalSocial()) + "");
                tbxAdresa.setText(selectedFirm.getAdresa());
                tbxJudet.setText(selectedFirm.getJudet());
                tbxLocalitate.setText(selectedFirm.getLocalitate());
                tbxTipSediu.setText(selectedFirm.getTipSediu());
                tbxDenumireSediu.setText(selectedFirm.getDenumireSediu());
                tbxNrRegCom.setText(selectedFirm.getNrRegCom());
                tbxCif.setText(selectedFirm.getCif());
                tbxFirmName.setText(selectedFirm.getFirmName());

                // A null VAT payer flag leaves both radio buttons as the layout sets them, and the
                // same holds for the cash-basis VAT flag below.
                if(selectedFirm.getPlatitorTva()!=null) {
                    if (selectedFirm.getPlatitorTva()) {
                        rbtnPlatitorTVADa.setChecked(true);
                        rbtnPlatitorTVANu.setChecked(false);
                    } else {
                        rbtnPlatitorTVADa.setChecked(false);
                        rbtnPlatitorTVANu.setChecked(true);
                    }
                }
                if(selectedFirm.getTvaLaIncasare()!=null){
                    if(selectedFirm.getTvaLaIncasare()){
                        rbtnTVAlaincasareDa.setChecked(true);
                        rbtnTVAlaincasareNu.setChecked(false);
                    }
                    else {
                        rbtnTVAlaincasareDa.setChecked(false);
                        rbtnTVAlaincasareNu.setChecked(true);
                    }
                }


            }
            catch (Exception ex){
                ex.printStackTrace();
            }
        }

        // Leaving the form asks for confirmation. "DA" sits on the negative button and "NU" on the
        // positive one. "DA" returns an edit to the detail screen and an add to the list.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestei Firme?");
                builder.setCancelable(false);
                builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        if (newMode.equals("Edit")) {
                            VizFirma();
                        } else {
                            ListaFirme();
                        }
                    }

                });
                builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setIcon(android.R.drawable.ic_dialog_info);
                alertDialog.show();
            }
        });
        // Checks run in order: e-mail, capital, name. The first failure marks its field, moves
        // focus there and stops the save.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TextUtils.isEmpty(tbxEmail.getText().toString()))
                {
                    // A non-empty e-mail must be a valid address
                    if (!Patterns.EMAIL_ADDRESS.matcher(tbxEmail.getText().toString()).matches()) {
                        tbxEmail.setError("Introduceti o adresa de e-mail valida!");
                        tbxEmail.requestFocus();
                        return;
                    }
                }
                // Capital must parse as a float, so an empty field fails, and so does a comma
                // decimal: "1,5" throws while "1.5" passes.
                try {
                    Float.parseFloat(tbxCapitalSocial.getText().toString());
                } catch (NumberFormatException e) {
                    tbxCapitalSocial.setError("Introduceti Capitalul Social!");
                    tbxCapitalSocial.requestFocus();
                    return;
                }

                // The firm name is the only required text field.
                if (tbxFirmName.getText().toString().isEmpty()) {
                    tbxFirmName.setError("Introduceti Dnumirea Firmei!");
                    tbxFirmName.requestFocus();
                    return;
                } else {
                    // Edit writes the form values into selectedFirm in place before sending, so
                    // the shared object already holds the new values when the request leaves.
                    if (newMode.equals("Edit")) {
                        try {
                            SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
                            String cumparatorGuid = settings.getString("CumparatorGuid", "-");

                            selectedFirm.setFirmName(tbxFirmName.getText().toString());
                            selectedFirm.setNrRegCom(tbxNrRegCom.getText().toString());
                            selectedFirm.setCif(tbxCif.getText().toString());
                            selectedFirm.setDenumireSediu(tbxDenumireSediu.getText().toString());
                            selectedFirm.setTipSediu(tbxTipSediu.getText().toString());
                            selectedFirm.setLocalitate(tbxLocalitate.getText().toString());
                            selectedFirm.setJudet(tbxJudet.getText().toString());
                            selectedFirm.setAdresa(tbxAdresa.getText().toString());
                            // An empty or non-numeric capital field is rejected with a message
                            // before this point, so parseFloat does not throw here.
                            selectedFirm.setCapitalSocial(Math.round(Float.parseFloat(tbxCapitalSocial.getText().toString())));
                            selectedFirm.setPhone(tbxPhone.getText().toString());
                            selectedFirm.setFax(tbxFax.getText().toString());
                            selectedFirm.setEmail(tbxEmail.getText().toString());
                            selectedFirm.setWeb(tbxWeb.getText().toString());
                            selectedFirm.setDateAditionale(tbxDateAditionale.getText().toString());
                            selectedFirm.setBank(tbxBanca.getText().toString());
                            selectedFirm.setIban(tbxIban.getText().toString());
                            selectedFirm.setSwift(tbxSwift.getText().toString());
                            selectedFirm.setAddingModifyingDate(new Date());

                            // Defaults used when neither radio button in a pair is checked: VAT
                            // payer true and cash-basis VAT false. A checked button overrides its
                            // default.
                            Boolean platitorTVA = true;
                            Boolean tvaLaIncasare = false;

                            if(rbtnPlatitorTVADa.isChecked()){
                                platitorTVA = true;
                            }
                            if(rbtnPlatitorTVANu.isChecked()){
                                platitorTVA = false;
                            }
                            if(rbtnTVAlaincasareDa.isChecked()){
                                tvaLaIncasare = true;
                            }
                            if(rbtnTVAlaincasareNu.isChecked()){
                                tvaLaIncasare = false;
                            }

                            selectedFirm.setPlatitorTva(platitorTVA);
                            selectedFirm.setTvaLaIncasare(tvaLaIncasare);


                            SendReciveData2 sendData = new SendReciveData2();
                            sendData.setFirm1(selectedFirm);
                            // The guid field carries the mode string "Add" or "Edit". The firm's
                            // own guid travels inside the firm object.
                            sendData.setGuid(mode);
                            activity.loadingDialog.show();
                            OkHttpHandler httpHandler=new OkHttpHandler(activity);
                            httpHandler.OkHttpCall("api/sync/AddEditFirm",sendData);
                            // On a response that carries a message, a snackbar shows the message
                            // and the detail screen opens. With a null result or a null message,
                            // the loading dialog closes and the form stays open for another
                            // attempt.
                            httpHandler.setListener(data -> {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();
                                        if (data != null) {
                                            if (data.getResponseMessage() != null) {
                                                Snackbar.make(activity.findViewById(R.id.mainView), data.getResponseMessage(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                                VizFirma();
                                            }
                                        }
                                    }
                                });
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        // Add builds a new Firm from the form, tags it with the buyer guid from
                        // preferences, and sends it through the same endpoint as Edit.
                        try {
                            SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
                            String cumparatorGuid = settings.getString("CumparatorGuid", "-");
                            Firm firm = new Firm();

                            firm.setFirmName(tbxFirmName.getText().toString());
                            firm.setNrRegCom(tbxNrRegCom.getText().toString());
                            firm.setCif(tbxCif.getText().toString());
                            firm.setDenumireSediu(tbxDenumireSediu.getText().toString());
                            firm.setTipSediu(tbxTipSediu.getText().toString());
                            firm.setLocalitate(tbxLocalitate.getText().toString());
                            firm.setJudet(tbxJudet.getText().toString());
                            firm.setAdresa(tbxAdresa.getText().toString());
                            firm.setCapitalSocial(Math.round(Float.parseFloat(tbxCapitalSocial.getText().toString())));
                            firm.setPhone(tbxPhone.getText().toString());
                            firm.setFax(tbxFax.getText().toString());
                            firm.setEmail(tbxEmail.getText().toString());
                            firm.setWeb(tbxWeb.getText().toString());
                            firm.setDateAditionale(tbxDateAditionale.getText().toString());
                            firm.setBank(tbxBanca.getText().toString());
                            firm.setIban(tbxIban.getText().toString());
                            firm.setSwift(tbxSwift.getText().toString());
                            firm.setCumparatorGuid(cumparatorGuid);
                            firm.setAddingModifyingDate(new Date());
                            // A new random guid is generated here, separate from the firmGuid that
                            // AddEditFirm assigned.
                            firm.setGuid(UUID.randomUUID().toString());
                            Boolean platitorTVA = true;
                            Boolean tvaLaIncasare = false;

                            if(rbtnPlatitorTVADa.isChecked()){
                                platitorTVA = true;
                            }
                            if(rbtnPlatitorTVANu.isChecked()){
                                platitorTVA = false;
                            }
                            if(rbtnTVAlaincasareDa.isChecked()){
                                tvaLaIncasare = true;
                            }
                            if(rbtnTVAlaincasareNu.isChecked()){
                                tvaLaIncasare = false;
                            }

                            firm.setPlatitorTva(platitorTVA);
                            firm.setTvaLaIncasare(tvaLaIncasare);

                            // Set before the request so VizFirma, called from the callback,
                            // displays the firm that was just added.
                            selectedFirm = firm;
                            SendReciveData2 sendData = new SendReciveData2();
                            sendData.setFirm1(firm);
                            sendData.setGuid(mode);
                            activity.loadingDialog.show();
                            OkHttpHandler httpHandler=new OkHttpHandler(activity);
                            httpHandler.OkHttpCall("api/sync/AddEditFirm",sendData);
                            httpHandler.setListener(data -> {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();
                                        if (data != null) {
                                            if (data.getResponseMessage() != null) {
                                                Snackbar.make(activity.findViewById(R.id.mainView), data.getResponseMessage(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                                VizFirma();
                                            }
                                        }
                                    }
                                });
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

            }
        });

    }

// ************************************************************************************************
// ----VizFirma----
// ************************************************************************************************

    public void VizFirma() {
        // Shows selectedFirm read-only, with back, edit and delete actions. The VAT flags are
        // shown as "Da"/"Nu" text and capital as a rounded amount in lei.
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        viewviwfirm = activity.getLayoutInflater().inflate(R.layout.viewviwfirm, null);
        viewviwfirm.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(viewviwfirm);
        // currentView is read by the back icon below and by OnBackPressed.
        currentView = "VizualizareFirma";
        ImageView imgDelete = viewviwfirm.findViewById(R.id.imgDelete);
        tvTitle = viewviwfirm.findViewById(R.id.tvTitle);
        ImageView imgEdit = viewviwfirm.findViewById(R.id.imgEdit);
        ImageView imgBack = viewviwfirm.findViewById(R.id.imgBack);
        toolbar = viewviwfirm.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        tvTitle.setText("Vizualizare Firma");

        tvFirmName = viewviwfirm.findViewById(R.id.tvFirmName);
        tvCif = viewviwfirm.findViewById(R.id.tvCif);
        TextView tvRegCom = viewviwfirm.findViewById(R.id.tvRegCom);
        TextView tvDenumireSediu = viewviwfirm.findViewById(R.id.tvDenumireSediu);
        TextView tvTipSediu = viewviwfirm.findViewById(R.id.tvTipSediu);
        TextView tvLocalitate = viewviwfirm.findViewById(R.id.tvLocalitate);
        tvJudet = viewviwfirm.findViewById(R.id.tvJudet);
        TextView tvAdresa = viewviwfirm.findViewById(R.id.tvAdresa);
        tvCapitalSocial = viewviwfirm.findViewById(R.id.tvCapitalSocial);

        TextView tvPlatitorTva = viewviwfirm.findViewById(R.id.tvPlatitorTva);
        TextView tvTvaLaIncasare = viewviwfirm.findViewById(R.id.tvTvaLaIncasare);
        TextView tvBanca = viewviwfirm.findViewById(R.id.tvBanca);
        TextView tvSwift = viewviwfirm.findViewById(R.id.tvSwift);
        TextView tvIban = viewviwfirm.findViewById(R.id.tvIban);
        TextView tvTelefon = viewviwfirm.findViewById(R.id.tvTelefon);
        tvEmail = viewviwfirm.findViewById(R.id.tvEmail);
        tvWeb = viewviwfirm.findViewById(R.id.tvWeb);
        TextView tvDateAditionale = viewviwfirm.findViewById(R.id.tvDateAditionale);

        tvFax = viewviwfirm.findViewById(R.id.tvFax);
        TextView tvFirmName1 = viewviwfirm.findViewById(R.id.tvFirmName1);

        // With no selected firm every label keeps its layout text, while the buttons are still
        // wired.
        if (selectedFirm != null) {
            if (selectedFirm != null) {
                tvFirmName1.setText(selectedFirm.getFirmName());

                String platitorTVA = "";
                String tvaLaIncasare = "";

                // A null VAT flag from the server is shown as "Nu".
                if(Boolean.TRUE.equals(selectedFirm.getPlatitorTva())) {
                    platitorTVA = "Da";
                }
                else {
                    platitorTVA = "Nu";
                }

                if(Boolean.TRUE.equals(selectedFirm.getTvaLaIncasare())){
                    tvaLaIncasare = "Da";
                }
                else {
                    tvaLaIncasare = "Nu";
                }

                tvFirmName.setText(selectedFirm.getFirmName());
                tvCif.setText(selectedFirm.getCif());
                tvRegCom.setText(selectedFirm.getNrRegCom());
                tvDenumireSediu.setText(selectedFirm.getDenumireSediu());
                tvTipSediu.setText(selectedFirm.getTipSediu());
                tvLocalitate.setText(selectedFirm.getLocalitate());
                tvJudet.setText(selectedFirm.getJudet());
                tvAdresa.setText(selectedFirm.getAdresa());
                // For example, a capital of 2500.4 is shown as "2500 Lei".
                tvCapitalSocial.setText(Math.round(selectedFirm.getCapitalSocial()) + " Lei");
                tvPlatitorTva.setText(platitorTVA);
                tvTvaLaIncasare.setText(tvaLaIncasare);
                tvBanca.setText(selectedFirm.getBank());
                tvSwift.setText(selectedFirm.getSwift());
                tvIban.setText(selectedFirm.getIban());
                tvTelefon.setText(selectedFirm.getPhone());
                tvFax.setText(selectedFirm.getFax());
                tvEmail.setText(selectedFirm.getEmail());
                tvWeb.setText(selectedFirm.getWeb());
                tvDateAditionale.setText(selectedFirm.getDateAditionale());

            }
        }

        // Back returns to the list. If a work point was being picked instead, it reloads the
        // invoices module, sets its selectItem and clears selectPunctDeLucru.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentView.equals("VizualizareFirma") && selectPunctDeLucru==false) {
                    ListaFirme();
                }
                if (currentView.equals("VizualizareFirma") && selectPunctDeLucru==true) {
                    activity.invoices.Load();
                    activity.invoices.selectItem = true;
                    activity.firms.selectPunctDeLucru = false;
                }
            }
        });

        // Edit opens the form for the same selectedFirm. Cancelling there returns to this screen.
        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddEditFirm("Edit");
            }
        });
        // Deletion asks for confirmation, naming the firm. As in the form, "DA" is the negative
        // button.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa stergi Firma " + selectedFirm.getFirmName() + " ?");
                builder.setTitle("Stergere!");
                builder.setCancelable(false);

                builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int i) {
                        try {
                            SendReciveData2 sendData = new SendReciveData2();
                            // Only the firm's guid is sent, and the server removes the firm it
                            // identifies.
                            sendData.setGuid(selectedFirm.getGuid());
                            activity.loadingDialog.show();
                            OkHttpHandler httpHandler=new OkHttpHandler(activity);
                            httpHandler.OkHttpCall("api/sync/DeleteFirm",sendData);
                            // A response that carries a message shows it in a dialog and reloads
                            // the list. A null message or a null result shows a generic server
                            // error instead, and the detail screen stays.
                            httpHandler.setListener(data -> {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();
                                        if (data != null) {
                                            if (data.getResponseMessage() != null) {
                                                new AlertDialog.Builder(activity)
                                                        .setMessage(data.getResponseMessage()).setTitle("Informatie.").setCancelable(
                                                        false).setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(android.content.DialogInterface d, int which) {
                                                        d.dismiss();
                                                    }
                                                }).show();
                                                // ListaFirme swaps the screen under the info dialog
                                                // and requests a fresh list, so the deleted firm is
                                                // gone after the server answers.
                                                ListaFirme();
                                            } else {
                                                new AlertDialog.Builder(activity)
                                                        .setMessage("Eroare server! Incercati din nou!").setTitle("Informatie.").setCancelable(
                                                        false).setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(android.content.DialogInterface d, int which) {
                                                        d.dismiss();
                                                    }
                                                }).show();
                                            }
                                        } else {
                                            new AlertDialog.Builder(activity)
                                                    .setMessage("Eroare server! Incercati din nou!").setTitle("Informatie.").setCancelable(
                                                    false).setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(android.content.DialogInterface d, int which) {
                                                    d.dismiss();
                                                }
                                            }).show();
                                        }
                                    }
                                });
                            });
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // The confirmation closes as soon as the request is started, without
                        // waiting for the response.
                        dialog.dismiss();
                    }
                });

                builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        });


    }

    /**
     * Sets each column's width from its longest trimmed cell text, in units of 1/256 of a
     * character. For example, a longest entry of "Capital Social" (14 characters) gives 14 × 256 +
     * 100 = 3684.
     */
    public void sheetAutoFitColumns(WritableSheet sheet) {

        for (int i = 0; i < sheet.getColumns(); i++) {
            Cell[] cells = sheet.getColumn(i);
            // A column with no cells keeps its default width.
            if (cells.length == 0)
                continue;
            int longestStrLen = -1;

            for (int j = 0; j < cells.length; j++) {
                // The comparison uses the untrimmed length, but the trimmed length is what gets
                // stored. For example, "  ab" has length 4, which beats -1, so 2 is kept.
                if (cells[j].getContents().length() > longestStrLen) {
                    String rowStr = cells[j].getContents();
                    if (rowStr == null || rowStr.isEmpty())
                        continue;
                    longestStrLen = rowStr.trim().length();
                }
            }
            // Still -1 means every cell was empty, so the column keeps its default width.
            if (longestStrLen == -1)
                continue;
            // Capped at 255 characters, the widest column Excel accepts.
            if (longestStrLen > 255)
                longestStrLen = 255;
            CellView cellView = sheet.getColumnView(i);
            // 256 units per character plus 100 of padding
            cellView.setSize(longestStrLen * 256 + 100);
            sheet.setColumnView(i, cellView);
        }
    }

    /**
     * Picks a destination for the back key from currentView and the select flags, matching the
     * toolbar icons. On the list with no flag set, nothing happens here.
     */
    public void OnBackPressed() {
        if (currentView != null) {
            // Leaving the form after confirmation goes to the list even in Edit mode, unlike the
            // form's cancel icon, which returns an edit to the detail screen.
            if (currentView.equals("AddEditFirm")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestei Firme?");
                builder.setCancelable(false);
                builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {

                        ListaFirme();

                    }
                });
                builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.setIcon(android.R.drawable.ic_dialog_info);
                alertDialog.show();
            }
            // These checks are separate ifs run in order. A branch that calls ListaFirme sets
            // currentView to "ListaFirme", so a later branch can also fire. For example, from the
            // detail screen with selectFirm true, the list is built and then the invoice form is
            // reopened.
            if (currentView.equals("VizualizareFirma") && selectPunctDeLucru==false) {
                ListaFirme();
            }
            // Picking a work point: the invoices module is reloaded and put into select mode, then
            // selectPunctDeLucru is cleared.
            if (currentView.equals("VizualizareFirma") && selectPunctDeLucru==true) {
                activity.invoices.Load();
                activity.invoices.selectItem = true;
                activity.firms.selectPunctDeLucru = false;
            }
            if (currentView.equals("ListaFirme") && selectFirm==true) {
                activity.invoices.selectItem = true;
                activity.invoices.AddEditInvoice1();
                activity.firms.selectFirm = false;
            }
            if (currentView.equals("ListaFirme") && selectReceiptFirm==true) {
                activity.receipts.selectItem = true;
                activity.receipts.AddEditInvoice1();
                activity.firms.selectReceiptFirm = false;
            }

            if (currentView.equals("ListaFirme") && selectNirFirm==true) {
                activity.nirs.selectItem = true;
                activity.nirs.AddEditInvoice1();
                activity.firms.selectNirFirm = false;
            }
            if (currentView.equals("ListaFirme") && selectPlataFirm==true) {
                activity.plati.selectItem = true;
                activity.plati.AddEditInvoice1();
                activity.firms.selectPlataFirm = false;
            }
            // The return stops the cash register check below from acting on the "ListaFirme" value
            // that ListaFirme has just set.
            if (currentView.equals("FilterList")) {
                ListaFirme();
                return;
            }
            if (currentView.equals("ListaFirme") && selectOperatiuneCasaFirm==true) {
                activity.registruDeCasa.selectItem = false;
                activity.registruDeCasa.AddEditOperatiuneCasa1();
                activity.firms.selectOperatiuneCasaFirm = false;
            }
        }
    }

    /**
     * Shows the filter screen. Applying the filter fetches the full list from the server again and
     * narrows it through db1 by the search text, then shows the result on the reused list screen.
     */
    public void FilterFirmsList() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        // Slides in from the end edge, the opposite side to the other screens.
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        view_filter_invoices = activity.getLayoutInflater().inflate(R.layout.dialog_filterfirmslist, null);
        view_filter_invoices.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(view_filter_invoices);

        tbxSearch = view_filter_invoices.findViewById(R.id.tbxSearch);

        ImageView imgBack = view_filter_invoices.findViewById(R.id.imgBack);
        ImageView imgSave = view_filter_invoices.findViewById(R.id.imgSave);
        ImageView imgReset = view_filter_invoices.findViewById(R.id.imgReset);
        tvTitle = view_filter_invoices.findViewById(R.id.tvTitle);
        toolbar = view_filter_invoices.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        view_filter_invoices.setBackgroundColor(Color.parseColor("#E8E8E8"));

        currentView = "FilterList";

        tvTitle.setText("Filtrare firme");

        // Prefills the last applied search text while a filter is active.
        if (filtreActive == true) {
            tbxSearch.setText(tbxFirmName1);
        }

        // Back returns to a rebuilt list, which triggers a fresh unfiltered load.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListaFirme();
            }
        });

        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset marks the filter inactive, so the next visit to this screen does not
                // prefill the old text. It then shows the unfiltered list again.
                filtreActive = false;
                refreshFirms();
                ListaFirme();
            }
        });

        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filtreActive = true;
                // The text is saved before the request, so reopening the filter shows it even if
                // the request fails.
                tbxFirmName1 = tbxSearch.getText().toString();

                try {
                    activity.loadingDialog.show();

                    SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
                    String cumparatorGuid = settings.getString("CumparatorGuid", "-");

                    SendReciveData2 sendData = new SendReciveData2();
                    sendData.setCumparatorGuid(cumparatorGuid);

                    OkHttpHandler httpHandler=new OkHttpHandler(activity);
                    httpHandler.OkHttpCall("api/sync/GetFirmsList",sendData);
                    httpHandler.setListener(data -> {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The loading dialog is dismissed first, for both null and
                                // non-null results. A null result leaves the filter screen in
                                // place.
                                activity.loadingDialog.dismiss();
                                if (data != null&&data.getFirm1List()!=null) {

                                        // The list screen is restored before the adapter is set,
                                        // so lstFirms, refreshView and emptyView refer to the
                                        // visible list and not to stale widgets.
                                        ListaFirme1();

                                        firmsList = data.getFirm1List();
                                        // The filter narrows the freshly received server list
                                        // using the text still held by tbxSearch. That widget is
                                        // reachable through the field even after the filter screen
                                        // was removed from mainView.
                                        firmsList=db1.GetFirmsListWithFilters(firmsList,tbxSearch.getText().toString());
                                        FirmsAdapter orderListAdapter = new FirmsAdapter(firmsList, activity);
                                        lstFirms.setHasFixedSize(true);
                                        lstFirms.setAdapter(orderListAdapter);
                                        LayoutAnimationController controller = null;

                                        controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
                                        lstFirms.setLayoutAnimation(controller);

                                        // The same empty/non-empty visibility rule as refreshFirms
                                        // applies, so a filter that matches nothing shows
                                        // emptyView.
                                        if (firmsList.isEmpty()) {
                                            lstFirms.setVisibility(View.GONE);
                                            refreshView.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        } else {
                                            lstFirms.setVisibility(View.VISIBLE);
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
                        });

                    });

                } catch (Exception ex) {
                    // Only errors raised while setting up the request land here. The loading
                    // dialog shown above is dismissed only from the callback.
                    ex.printStackTrace();
                }
            }
        });

    }

}
