/*
 * Builds and runs the client list screen inside the host activity's main container. The list
 * layout is inflated with a slide-in transition, and the code wires its recycler view, add button,
 * pull-to-refresh, toolbar menu and search icon, then hands loading to refreshClients. The shared
 * flags selectClient and selectReceiptClient decide what the toolbar's left icon does. When
 * neither is set it toggles the navigation drawer; when one is set it returns to the invoice or
 * receipt editor and clears the flag. ListaClienti builds the screen from scratch, while
 * ListaClienti1 re-adds an existing view, or builds one if none exists yet. The overflow menu's
 * only visible action writes the current clientsList to a spreadsheet file and offers it to an
 * external viewer.
 */
package Modules.Clients;
import Adapters.PeriodArrayAdapter;

import DataEntities.Adress;
import DataEntities.PeriodInfo;

import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;

import PrivaRa.Adress2;
import PrivaRa.Agent2;
import PrivaRa.Client;
import PrivaRa.ClientActivity2;
import PrivaRa.Delegate2;

import Utils.Utils_2;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.net.Uri;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import org.osmdroid.api.IMapController;
import org.osmdroid.views.MapView;

import ru.nikartm.support.ImageBadgeView;

/**
 * Screen controller bound to one BaseActivity1; it switches the activity's mainView between its
 * own inflated layouts and keeps selection state that other screens read and write through
 * activity.clients.
 */
public class Clients {
    /**
     * Created once in the constructor with the activity's context.
     */
    OkHttpHandler okHttpHandler;
    public RecyclerView client;
    RecyclerView lstClientActivity, lstAdresses, delegates, lstActiveFilterList;
    public Client selectedClient;

    public Agent2 selectedAgent = null;
    public Delegate2 selectedDelegate = null;
    public Adress2 selectedAdress = null;
    public ClientActivity2 selectedClientActivity;
    public String clientId;
    FloatingActionButton fab;
    public String currentDialog = "";

    RealmDatabaseHandler db1;

    TextView tvLoading, tvLoading1, tvLoading33;

    ProgressDialog progressDialog;
    ImageView imgMenu, imgDrawerMenu, imgCloudDownload;

    TextView tvTitle;

    DrawerLayout drawerLayout;
    CardView cardviewItem;
    View addclient_View, clientsList_view, filtruListItem, viewviwclient, view_filter_invoices,
            view_sold_client;

    public Toolbar toolbar;
    String RegCom, Email, PersContact, Phone, Cif, Denumire, CodClient;

    boolean filtreActive = false;

    SwipeRefreshLayout refreshView, refreshView1;

    public String username, mode1;


    public static final String PREFS_NAME = "LoginStore";
    /**
     * Picking-mode flags; while selectClient or selectReceiptClient is true, the list shows a back
     * arrow instead of the drawer icon, and that icon sends the user back to the invoice or
     * receipt editor.
     */
    public boolean selectClient = false, selectDelegate = false, selectReceiptClient = false, selectAdress = false, selectAgent = false;

    TextView emptyView;

    IMapController mapController;
    MapView map;
    BaseActivity1 activity;
    ImageBadgeView imgSearch, imgSerarch;

    Context context;
    Utils_2 utils;
    /**
     * Cleared every time ListaClienti rebuilds the list screen.
     */
    public boolean soldClientViewInvoiceReceipt = false;

    /**
     * Holds the name of the screen last shown; both list builders set it to "ListaClienti", and
     * the drawer-icon listeners compare against that exact string.
     */
    String currentView;

    /**
     * The Excel export iterates this list; if it is null when export runs, the resulting exception
     * is thrown inside the try block and only printed.
     */
    ArrayList<PrivaRa.Client> clientsList;

    String FaraFiltreCuFiltre, clientGuid, datePicker, mode, selectedFilter, street1, number1;
    String name2, cnpCui2, nrReg2, email2, web2, homePhone2, mobilePhone2, bank2, bankAccount2, discount2;
    public String invoiceAddEditMode, receiptAddEditMode;

    List<Address> adressesList;
    ArrayList<Adress2> adressesList1;
    ArrayList<ClientActivity2> clientActivityList;
    ArrayList<Delegate2> delegatesList1;
    ArrayList<String> list;
    ArrayList<Adress> list6;
    ArrayList<PeriodInfo> periods2;

    Spinner cbxPeriod2;
    PeriodArrayAdapter dataAdapter2;
    PeriodInfo lunaCurrenta, selectedPeriodInfo1;
    public PeriodInfo selectedPeriodInfo3;
    Date fromDate1, toDate1;

    Dialog dialog, dialog11, dialog12, dialog3;

    EditText edtAdress, edtJudet, edtLocality, edtStreet;
    EditText tbxAdresa, tbxBanca, tbxBuletin, tbxCif, tbxCodClient, tbxDelegateFirstName, tbxDelegateHomePhone,
            tbxDelegateLastName, tbxDelegateMobilePhone, tbxDenumire, tbxEmail, tbxIban, tbxJudet, tbxLocalitate,
            tbxMijlocTransport, tbxNumarAuto, tbxPersContact, tbxPhone, tbxRegCom, tbxTara;

    LinearLayout layoutFiltreActive, layoutFiltreActiveList, linearSold;
    RadioButton rbtnPlatitorTVADa, rbtnPlatitorTVANu;

    /**
     * Index of the first visible row, updated by the scroll listener whenever scrolling comes to
     * rest.
     */
    int position;

    TextView tvAdress, tvAdressLink, tvAdressType, tvAgent, tvDelegateCnp, tvDelegateEmail, tvDelegateFirstName,
            tvDelegateHomePhone, tvDelegateLastName, tvDelegateMobilePhone, tvDelegateNrTransport, tvDelegateTransport,
            tvEmailLink, tvFilterName, tvFromDate, tvFromDate1, tvFromDate2, tvHomePhoneLink, tvJudet, tvLocality,
            tvMobilePhoneLink, tvNumber, tvSoldTotal, tvSoldTotal1, tvStreet, tvToDate, tvToDate1, tvToDate2;

    boolean selectedFilter1 = false, selectedFilter2 = false, selectedFilter3 = false, selectedFilter4 = false,
            selectedFilter5 = false;

    /**
     * The context must be a BaseActivity1, otherwise the cast throws ClassCastException; the HTTP
     * handler and database handler are both tied to that activity.
     */
    public Clients(Context context) {
        this.context = context;
        this.activity = (BaseActivity1) context;
        okHttpHandler = new OkHttpHandler(context);
        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
    }

    /**
     * Always rebuilds the list screen through ListaClienti, rather than reusing a previously
     * inflated view.
     */
    public void Load() {
        ListaClienti();
    }


    /**
     * Re-shows the list without inflating it again when a view already exists, so the view fields
     * bound earlier stay valid; it then re-binds the drawer icon and refreshes the data.
     */
    public void ListaClienti1() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        // With no view yet, ListaClienti inflates, adds and binds everything, including its own
        // refreshClients call, so this path refreshes twice.
        if (clientsList_view == null)
            ListaClienti();
        else {
            // Layout params are applied again before the existing view is re-added to the cleared
            // container.
            clientsList_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.mainView.addView(clientsList_view);
        }
        currentView = "ListaClienti";
        // Safe to look up after either branch, because both paths leave clientsList_view non-null.
        imgDrawerMenu = clientsList_view.findViewById(R.id.imgDrawerMenu);
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An exclusive else-if chain: drawer toggle when not picking, invoice return,
                // receipt return, and a final drawer toggle for any other currentView.
                if (currentView.equals("ListaClienti") && !selectClient && !selectReceiptClient) {
                    if (activity.drawer.isDrawerOpen(Gravity.START))
                        activity.drawer.closeDrawer(Gravity.START);
                    else
                        activity.drawer.openDrawer(Gravity.START);
                } else if (currentView.equals("ListaClienti") && selectClient) {
                    // The invoices screen's selectItem flag is set before its editor reopens;
                    // afterwards the picking flag is cleared so the next visit to the list opens
                    // the drawer again.
                    activity.invoices.selectItem = true;
                    activity.invoices.AddEditInvoice1();

                    activity.clients.selectClient = false;

                } else if (currentView.equals("ListaClienti") && selectReceiptClient) {
                    // The receipts screen's own selectClient flag is cleared along with setting
                    // selectItem before the editor reopens, then this screen's receipt-picking
                    // flag is reset.
                    activity.receipts.selectItem = true;
                    activity.receipts.selectClient = false;
                    activity.receipts.AddEditInvoice1();
                    activity.clients.selectReceiptClient = false;
                } else {
                    if (activity.drawer.isDrawerOpen(Gravity.START))
                        activity.drawer.closeDrawer(Gravity.START);
                    else
                        activity.drawer.openDrawer(Gravity.START);
                }
            }
        });

        refreshClients();
    }

    /**
     * Inflates a fresh list layout on every call, replacing clientsList_view, and re-binds every
     * view field, so references to the previous layout's views are dropped.
     */
    public void ListaClienti() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        // Inflated with a null root, so no parent layout params apply; the next line sets
        // match-parent params explicitly.
        clientsList_view = activity.getLayoutInflater().inflate(R.layout.activity_firms1, null);
        clientsList_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(clientsList_view);

        client = clientsList_view.findViewById(R.id.lstItems);
        emptyView = clientsList_view.findViewById(R.id.empty_view);
        fab = clientsList_view.findViewById(R.id.fab);
        imgDrawerMenu = clientsList_view.findViewById(R.id.imgDrawerMenu);
        tvTitle = clientsList_view.findViewById(R.id.tvTitle);
        imgMenu = clientsList_view.findViewById(R.id.imgMenu);
        imgSerarch = clientsList_view.findViewById(R.id.imgSerarch);
        fab = clientsList_view.findViewById(R.id.fab);
        // The drawer layout is looked up on the activity, not inside the list layout.
        drawerLayout = activity.findViewById(R.id.drawer_layout1);
        refreshView = clientsList_view.findViewById(R.id.refreshView);
        toolbar = clientsList_view.findViewById(R.id.toolbar);
        tvLoading = clientsList_view.findViewById(R.id.tvLoading);
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e73df")));

        soldClientViewInvoiceReceipt = false;

        currentView = "ListaClienti";
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        client.setLayoutManager(llm);
        client.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));

        RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
        client.setItemAnimator(animator);

        // The icon choice mirrors the drawer listener below: a menu icon when browsing, a back
        // arrow when picking a client for an invoice or receipt.
        if (!selectClient && !selectReceiptClient)
            imgDrawerMenu.setImageResource(R.drawable.ic_menu2);
        else
            imgDrawerMenu.setImageResource(R.drawable.ic_menu_back);

        // Configures the search icon's badge appearance; the counter itself stays hidden.
        imgSerarch.setBadgeOvalAfterFirst(true).setBadgeTextSize(11).setBadgePosition(3).setBadgeTextStyle(Typeface.NORMAL).setBadgePadding(0);
        imgSerarch.setShowCounter(false);

        fab.setVisibility(View.VISIBLE);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Agent selection state is cleared before the client form opens in "Add" mode.
                selectAgent = false;
                selectedAgent = null;
                AddEditClient("Add");
            }
        });

        refreshView.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Pull-to-refresh reloads through the same refreshClients call used at build time.
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshClients();
            }
        });
        client.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The cast in the idle check holds because a LinearLayoutManager is attached to
                // this recycler view above.
                super.onScrollStateChanged(recyclerView, newState);
                // remember the first visible row once scrolling stops
                if (newState == RecyclerView.SCROLL_STATE_IDLE) position = ((LinearLayoutManager) client.getLayoutManager()).findFirstVisibleItemPosition();
            }
        });

        // These text criteria are reset to empty strings on every rebuild, before refreshClients
        // runs.
        Cif = "";
        Denumire = "";
        RegCom = "";
        CodClient = "";
        Email = "";
        PersContact = "";
        Phone = "";

        refreshClients();
        tvTitle.setText("Clienti");

        // Unlike ListaClienti1, these are independent ifs checked in order. With neither picking
        // flag set, only the drawer toggle runs.
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (currentView.equals("ListaClienti") && !selectClient && !selectReceiptClient) {
                    if (activity.drawer.isDrawerOpen(Gravity.START))
                        activity.drawer.closeDrawer(Gravity.START);
                    else
                        activity.drawer.openDrawer(Gravity.START);
                }
                if (currentView.equals("ListaClienti") && selectClient) {
                    activity.invoices.selectItem = true;
                    activity.invoices.AddEditInvoice1();

                    activity.clients.selectClient = false;

                }
                if (currentView.equals("ListaClienti") && selectReceiptClient) {
                    activity.receipts.selectItem = true;
                    activity.receipts.selectClient = false;
                    activity.receipts.AddEditInvoice1();
                    activity.clients.selectReceiptClient = false;
                }
            }
        });

        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is built on each tap from the shared main menu; every item is hidden
                // except Excel export.
                PopupMenu menu = new PopupMenu(activity, imgMenu);
                MenuInflater inflater = menu.getMenuInflater();
                inflater.inflate(R.menu.main, menu.getMenu());
                menu.getMenu().findItem(R.id.action_fiter).setVisible(false);
                menu.getMenu().findItem(R.id.action_edit).setVisible(false);
                menu.getMenu().findItem(R.id.action_delete).setVisible(false);
                menu.getMenu().findItem(R.id.action_exportpdf).setVisible(false);
                menu.getMenu().findItem(R.id.action_cancel).setVisible(false);
                menu.getMenu().findItem(R.id.action_save).setVisible(false);
                menu.getMenu().findItem(R.id.action_exportexcel).setVisible(true);


                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (item.getItemId() == R.id.action_exportexcel) {
                            try {
                                // The file always has the same name in the app's private files
                                // directory, so each export overwrites the previous one.
                                File f = new File(activity.getFilesDir(), "Lista_Clienti.xls");

                                WorkbookSettings ws = new WorkbookSettings();
                                ws.setLocale(new Locale("en", "EN"));
                                WritableWorkbook workBook = Workbook.createWorkbook(f, ws);


                                // One sheet at index 0; row 0 holds the six column headers and
                                // client rows start at row 1.
                                WritableSheet sheetPorudcts = workBook.createSheet("Lista Clienti", 0);

                                sheetPorudcts.addCell(new Label(0, 0, "Denumire"));
                                sheetPorudcts.addCell(new Label(1, 0, "CIF"));
                                sheetPorudcts.addCell(new Label(2, 0, "Reg. Com"));
                                sheetPorudcts.addCell(new Label(3, 0, "Email"));
                                sheetPorudcts.addCell(new Label(4, 0, "Pers. Contact"));
                                sheetPorudcts.addCell(new Label(5, 0, "Telefon"));


                                for (Client client1 : clientsList) {
                                    // Row equals list index plus one to skip the header, e.g. the
                                    // third client (index 2) goes to row 3. Because indexOf
                                    // returns the first match by equals, entries that are equal
                                    // share that first row.
                                    int row = clientsList.indexOf(client1) + 1;
                                    sheetPorudcts.addCell(new Label(0, row, client1.getDenumire()));
                                    sheetPorudcts.addCell(new Label(1, row, client1.getCif()));
                                    sheetPorudcts.addCell(new Label(2, row, client1.getRegCom()));
                                    sheetPorudcts.addCell(new Label(3, row, client1.getEmail()));
                                    sheetPorudcts.addCell(new Label(4, row, client1.getPersContact()));
                                    // String concatenation turns whatever getPhone returns into
                                    // text, so a null phone is written as the word null.
                                    sheetPorudcts.addCell(new Label(5, row, client1.getPhone() + ""));
                                }

                                // The workbook content reaches the file only on write, and the
                                // file is complete only after close, so the file is shared only
                                // after both calls.
                                workBook.write();
                                workBook.close();

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The authority must match a FileProvider declared for this
                                // package with the ".provider" suffix; otherwise getUriForFile
                                // throws and the export ends in the catch block.
                                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", f);
                                intent.setDataAndType(uri, "application/vnd.ms-excel");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                // The read grant lets the chosen app open a file stored in this
                                // app's private directory.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


                                // A chooser is always shown, even when only one app can open the
                                // file.
                                activity.startActivity(Intent.createChooser(intent, "Deschide Excel..."));


                            } catch (Exception e) {
                                // Any failure in building, writing or sharing the file is only
                                // printed; the user gets no message.
                                e.printStackTrace();
                            }
                        }

                        // Returns true for every item, so any click counts as handled.
                        return true;
                    }
                });
                menu.show();
            }
        });
        imgSerarch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search icon opens the client filter view.
                FilterClientsListView();
            }
        });
    }


}
