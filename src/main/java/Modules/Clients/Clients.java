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

import Adapters.ActiveFilterAdapter;
import Adapters.AdressesAdapter;
import Adapters.ClientActivityAdapter;
import Adapters.ClientsAdapter;
import Adapters.DelegatesAdapter;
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
import PrivaRa.SendReciveData2;

import Utils.Utils_2;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;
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
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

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
    /**
     * Client whose details are shown; it is required, because VizClient calls getters on it with
     * no null check.
     *
     * Must be non-null before RefreshClientActivityList runs, because its guid is read unguarded
     * when the request is built.
     *
     * Must be non-null before LoadSoldClient runs, because the title line dereferences it at once.
     *
     * Client being viewed or edited. Edit mode prefills the form from it and writes the inputs
     * back into this same object on save. A successful Add replaces it with the newly built client
     * before VizClient runs.
     */
    public Client selectedClient;

    public Agent2 selectedAgent = null;
    /**
     * Target of DeleteDelegate. Both answers of the confirmation reset it to null, so every
     * deletion needs a fresh selection.
     *
     * The delegate shown and edited by the dialogs. EditDelegate reads it without a null check, so
     * it must be set before EditDelegate or the link handlers run.
     */
    public Delegate2 selectedDelegate = null;
    /**
     * The address shown and edited by the dialogs. EditAdress reads it without a null check, so it
     * must be set before EditAdress or the address link runs.
     *
     * Address that DeleteAdress removes. It is set back to null after a delete, a cancel or an
     * add, so a later delete never reuses an older pick.
     */
    public Adress2 selectedAdress = null;
    //=======================View Client==================
    public ClientActivity2 selectedClientActivity;
    public String clientId;
    FloatingActionButton fab;
    public String currentDialog = "";

    RealmDatabaseHandler db1;

    /**
     * tvLoading1, tvLoading33:
     * Optional loading labels; each is made visible before the request and hidden in the callback
     * only when non-null.
     */
    TextView tvLoading, tvLoading1, tvLoading33;

    /**
     * Spinner dialog built anew on every AddEditClient call: indeterminate and cancellable. The
     * CIF lookup shows activity.loadingDialog, not this one.
     */
    ProgressDialog progressDialog;
    ImageView imgMenu, imgDrawerMenu, imgCloudDownload;

    TextView tvTitle;

    DrawerLayout drawerLayout;
    CardView cardviewItem;
    // Sold client view
    /**
     * Root of the inflated viewviwclient layout; every findViewById in VizClient searches inside
     * it, so it must be inflated before any lookup.
     */
    View addclient_View, clientsList_view, filtruListItem, viewviwclient, view_filter_invoices,
            view_sold_client;

    /**
     * Reassigned to the filter screen's toolbar each time FilterClientsListView inflates it.
     */
    public Toolbar toolbar;
    /**
     * currentView names the screen now shown and is compared in OnBackPressed. Cif through Phone
     * are the filter values passed to GetClientsListWithFilters; they stay null until the first
     * save or reset.
     */
    String RegCom, Email, PersContact, Phone, Cif, Denumire, CodClient;

    /**
     * True once the filter has been saved, so that reopening the filter screen refills its fields
     * with the saved strings. Reset sets it back to false.
     */
    boolean filtreActive = false;

    /**
     * True only after OK in the period dialog; it decides whether the next dialog opening resets
     * to the current month or restores the previous choice.
     */
    private boolean filtreActiveSold = false;

    SwipeRefreshLayout refreshView, refreshView1;

    public String username, mode1;


    public static final String PREFS_NAME = "LoginStore";
    /**
     * Picking-mode flags; while selectClient or selectReceiptClient is true, the list shows a back
     * arrow instead of the drawer icon, and that icon sends the user back to the invoice or
     * receipt editor.
     *
     * selectDelegate:
     * Set to true by other code when this screen is opened to pick a delegate for an invoice; the
     * back button then reloads the invoice editor and clears the flag.
     *
     * selectAdress:
     * Same role as selectDelegate, but for picking a client address; when both flags are true, the
     * back button handles the address case first.
     *
     * These flags tell OnBackPressed which caller screen opened the client list, so that back
     * returns to that caller instead of the normal client navigation.
     */
    public boolean selectClient = false, selectDelegate = false, selectReceiptClient = false, selectAdress = false, selectAgent = false;

    TextView emptyView;

    IMapController mapController;
    /**
     * The map, its controller, the geocoder results and tvAdress are fields rather than locals
     * because the background geocoding thread and the UI runnable it posts both read them after
     * the click handler has returned.
     */
    MapView map;
    /**
     * Host activity that owns mainView, loadingDialog, invoices and clients. Nothing here assigns
     * it, so it must be set before VizClient is called; the first line of VizClient dereferences
     * it.
     *
     * Supplies the loadingDialog shown around the request, the UI thread for the callback, and the
     * context for OkHttpHandler and the adapter.
     *
     * Host activity; its mainView is the container that LoadSoldClient empties and refills, so it
     * must be set before that call.
     *
     * Host screen that supplies the layout inflater, the loading dialog and the invoice and
     * receipt viewers used by VizDocument.
     *
     * Host activity that supplies mainView, loadingDialog, the layout inflater, shared preferences
     * and the UI thread. Every method here dereferences it, so it must be set before any call.
     *
     * Host activity. Every dialog, inflater, content resolver and Snackbar anchor (R.id.mainView)
     * comes from it, and OnBackPressed reaches its invoices, receipts and clients members.
     */
    BaseActivity1 activity;
    /**
     * imgSerarch:
     * Badge on the search icon showing how many filter fields are non-empty.
     */
    ImageBadgeView imgSearch, imgSerarch;

    Context context;
    /**
     * Only used for getPeriodIndex5, which gives the spinner position to restore for a stored
     * PeriodInfo.
     *
     * In the shown code this is used only for the connectivity check made before the CIF lookup.
     *
     * Used only for the integer check on the number field in EditAdress.
     */
    Utils_2 utils;
    /**
     * Cleared every time ListaClienti rebuilds the list screen.
     *
     * Set to true only when VizDocument gets a non-null document back, just before the viewer
     * opens.
     */
    public boolean soldClientViewInvoiceReceipt = false;

    /**
     * Holds the name of the screen last shown; both list builders set it to "ListaClienti", and
     * the drawer-icon listeners compare against that exact string.
     *
     * currentView is set to "VizualizareClient" when the detail screen opens and is checked by the
     * back button; FaraFiltreCuFiltre is reset to "FaraFiltre" at the same point.
     *
     * Set to AddEditClient each time the form is shown.
     *
     * Mode string checked by the view dialogs. When it equals "VizualizareClient", the edit and
     * delete icons take no action.
     */
    String currentView;

    /**
     * The Excel export iterates this list; if it is null when export runs, the resulting exception
     * is thrown inside the try block, printed and reported to the user.
     *
     * Replaced as a whole on every successful refresh, never merged.
     */
    ArrayList<PrivaRa.Client> clientsList;

    /**
     * FaraFiltreCuFiltre:
     * Sent in the request's response-message slot rather than displayed.
     *
     * datePicker:
     * Set to "fromDate" or "toDate" just before a DatePickerDialog is shown, so the shared date
     * listener knows which bound the picked day belongs to.
     *
     * In the shown code FaraFiltreCuFiltre is only ever given "CuFiltre" and currentView only
     * "SoldClient".
     *
     * datePicker:
     * Holds "fromDate" or "toDate", set by the label tapped just before a DatePickerDialog opens,
     * so the one shared listener knows which end of the range to update.
     *
     * mode keeps the last string passed to AddEditClient. clientGuid takes the existing GUID in
     * Edit mode or a new random UUID in Add mode. Any other mode string leaves both clientGuid and
     * the title unchanged.
     *
     * street1, number1:
     * Street and number last read by the EditAdress Save handler. Each becomes "-" when its field
     * is blank.
     */
    String FaraFiltreCuFiltre, clientGuid, datePicker, mode, selectedFilter, street1, number1;
    String name2, cnpCui2, nrReg2, email2, web2, homePhone2, mobilePhone2, bank2, bankAccount2, discount2;
    // INVOICE ADDEDIT MODE
    /**
     * invoiceAddEditMode:
     * Mode string handed back to invoices.AddEditInvoice when back is pressed while an address or
     * delegate is being picked.
     */
    public String invoiceAddEditMode, receiptAddEditMode;

    List<Address> adressesList;
    /**
     * In-memory addresses and delegates of the client being edited. AddAdress and AddDelegate
     * append, DeleteAdress removes, and after each change a new adapter is built over the same
     * list.
     */
    ArrayList<Adress2> adressesList1;
    /**
     * Holds the list from the most recent response that carried one; a later null response leaves
     * it unchanged.
     */
    ArrayList<ClientActivity2> clientActivityList;
    /**
     * Backs the delegates RecyclerView. DeleteDelegate removes from it and builds a new adapter
     * from it, so it must be non-null before that call.
     *
     * Backing list for the delegates RecyclerView. The EditDelegate Save handler updates entries
     * in place and hands the same list to a new adapter.
     */
    ArrayList<Delegate2> delegatesList1;
    /**
     * Names of the active filters, rebuilt on each OK; at most one entry, "Perioada".
     *
     * Names of the active filters; each becomes one card in LoadFiltreActive, and "Perioada" is
     * the only name that gets a value and a click action here.
     */
    ArrayList<String> list;
    ArrayList<Adress> list6;
    /**
     * Rebuilt per dialog with exactly ten entries; index 9 is always the custom range, which the
     * pickers and OK replace in place.
     *
     * Ten presets in a fixed order, rebuilt on each Perioada tap; SelectedPeriod's OK button
     * replaces index 9, the custom entry, so the order must stay as built.
     */
    ArrayList<PeriodInfo> periods2;

    Spinner cbxPeriod2;
    PeriodArrayAdapter dataAdapter2;
    /**
     * selectedPeriodInfo1 survives between dialog openings; lunaCurrenta is rebuilt on each
     * opening so the no-filter path can select the current-month entry.
     *
     * lunaCurrenta:
     * Last "Luna currenta" entry built by the Perioada click handler; it is replaced on every tap
     * of that card.
     */
    PeriodInfo lunaCurrenta, selectedPeriodInfo1;
    /**
     * Period picked from the list but not yet applied; SelectedPeriod reads it and copies it into
     * selectedPeriodInfo1.
     */
    public PeriodInfo selectedPeriodInfo3;
    /**
     * The shared date range: the default month, preset choices, date pickers, OK and Reset all
     * write these two fields, and the labels read them.
     */
    Date fromDate1, toDate1;

    /**
     * dialog11 is dismissed after a confirmed delegate deletion whenever it is non-null, so a
     * dialog stored here closes together with the confirmation.
     */
    Dialog dialog, dialog11, dialog12, dialog3;

    /**
     * The edit inputs are stored on the instance, so the current edit dialog's fields stay
     * reachable outside the method that created them.
     */
    EditText edtAdress, edtJudet, edtLocality, edtStreet;
    /**
     * tbxDelegateFirstName, tbxDelegateLastName, tbxDelegateMobilePhone, tbxDelegateHomePhone:
     * The name and phone inputs of the delegate dialog are kept as fields, while its other inputs
     * stay locals captured by the save listener.
     */
    EditText tbxAdresa, tbxBanca, tbxBuletin, tbxCif, tbxCodClient, tbxDelegateFirstName, tbxDelegateHomePhone,
            tbxDelegateLastName, tbxDelegateMobilePhone, tbxDenumire, tbxEmail, tbxIban, tbxJudet, tbxLocalitate,
            tbxMijlocTransport, tbxNumarAuto, tbxPersContact, tbxPhone, tbxRegCom, tbxTara;

    LinearLayout layoutFiltreActive, layoutFiltreActiveList, linearSold;
    RadioButton rbtnPlatitorTVADa, rbtnPlatitorTVANu;

    /**
     * Index of the first visible row, updated by the scroll listener whenever scrolling comes to
     * rest.
     *
     * Index passed to scrollToPosition after each successful refresh, so the list comes back near
     * where it was.
     */
    int position;

    /**
     * Inside VizClient, local variables named tvEmailLink and tvJudet hide these fields, so only
     * tvLoading33 is assigned there.
     *
     * tvAdressLink, tvEmailLink, tvDelegateFirstName, tvDelegateLastName, tvDelegateCnp,
     * tvDelegateEmail, tvDelegateHomePhone, tvDelegateMobilePhone, tvDelegateTransport,
     * tvDelegateNrTransport, tvStreet, tvNumber, tvLocality, tvJudet, tvHomePhoneLink,
     * tvMobilePhoneLink:
     * Labels of the open view dialogs. They are assigned by VizDelegat and VizAdresa and rewritten
     * by the Save handlers of EditDelegate and EditAdress.
     */
    TextView tvAdress, tvAdressLink, tvAdressType, tvAgent, tvDelegateCnp, tvDelegateEmail, tvDelegateFirstName,
            tvDelegateHomePhone, tvDelegateLastName, tvDelegateMobilePhone, tvDelegateNrTransport, tvDelegateTransport,
            tvEmailLink, tvFilterName, tvFromDate, tvFromDate1, tvFromDate2, tvHomePhoneLink, tvJudet, tvLocality,
            tvMobilePhoneLink, tvNumber, tvSoldTotal, tvSoldTotal1, tvStreet, tvToDate, tvToDate1, tvToDate2;

    /**
     * selectedFilter1:
     * Toggle for the period list: true while it is shown, flipped on each tap of the Perioada
     * card.
     */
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
        imgSerarch = clientsList_view.findViewById(R.id.imgSerarch);
        emptyView = clientsList_view.findViewById(R.id.empty_view);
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
                                try {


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
                                } finally {
                                workBook.close();
                                }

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
                                // Any failure in building, writing or sharing the file is
                                // printed and reported to the user.
                                e.printStackTrace();
                                Toast.makeText(activity, "Eroare la exportul fisierului Excel!", Toast.LENGTH_LONG).show();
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

    /*
     * Shows one client's details in the host activity's main container and wires up every action
     * reachable from that screen. VizClient reads the client held in selectedClient, fills the detail
     * labels, and attaches listeners that do several things: hand the client to activity.invoices to
     * start an invoice, proforma or aviz; delete the client through the sync endpoint; launch email,
     * SMS or dialer intents; and geocode the address onto an osmdroid map shown in a dialog. The
     * public selectAdress and selectDelegate flags make the back button return to the invoice editor
     * in invoiceAddEditMode instead of the client list. Both activity and selectedClient must be set
     * before VizClient runs.
     */

    // INITIALIZE VIEW
    public void VizClient(){
        utils = new Utils_2();
        // The previous screen's views are removed first, so that mainView holds only this client
        // view after the add below.
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        // The delayed transition is started before the new view is added, so the addition is
        // animated, sliding in from the end edge.
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        // Inflating with a null parent drops the layout parameters from the XML, which is why
        // full-width and full-height parameters are set explicitly on the next line.
        viewviwclient = activity.getLayoutInflater().inflate(R.layout.viewviwclient,null);
        viewviwclient.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(viewviwclient);

        linearSold= viewviwclient.findViewById(R.id.linearSold);

        ImageView imgDelete, imgBack, imgEdit;
        imgBack= viewviwclient.findViewById(R.id.imgBack);
        imgEdit = viewviwclient.findViewById(R.id.imgEdit);
        imgDelete = viewviwclient.findViewById(R.id.imgDelete);

        tvTitle = viewviwclient.findViewById(R.id.tvTitle);
        toolbar =  viewviwclient.findViewById(R.id.toolbar);

        // CLIENT DETAILS TEXTVIEW
        TextView tvDenumire,tvTara, tvCif, tvRegCom,tvPlatitorTVA,tvCodClient,tvLocalitate, tvJudet, tvAdresa, tvEmail,tvPersContact,tvTelefon,tvBanca,tvIban,tvNumarAuto,tvBuletin,tvMijlocTransport;

        LinearLayout tvEmailLink, tvPhoneLink,tvMapLink, tvSms;

        NestedScrollView scrollViewClient;

        TextView tvClientName1;

        // INITIALIZE VIEW
        tvDenumire= viewviwclient.findViewById(R.id.tvDenumire);
        tvTara= viewviwclient.findViewById(R.id.tvTara);
        tvCif= viewviwclient.findViewById(R.id.tvCif);
        tvRegCom= viewviwclient.findViewById(R.id.tvRegCom);
        tvPlatitorTVA= viewviwclient.findViewById(R.id.tvPlatitorTVA);
        tvCodClient= viewviwclient.findViewById(R.id.tvCodClient);
        tvLocalitate= viewviwclient.findViewById(R.id.tvLocalitate);
        tvJudet= viewviwclient.findViewById(R.id.tvJudet);
        tvAdresa= viewviwclient.findViewById(R.id.tvAdresa);
        tvEmail= viewviwclient.findViewById(R.id.tvEmail);
        tvPersContact= viewviwclient.findViewById(R.id.tvPersContact);
        tvTelefon= viewviwclient.findViewById(R.id.tvTelefon);
        tvBanca= viewviwclient.findViewById(R.id.tvBanca);
        tvIban= viewviwclient.findViewById(R.id.tvIban);
        tvBuletin= viewviwclient.findViewById(R.id.tvBuletin);
        tvMijlocTransport = viewviwclient.findViewById(R.id.tvMijlocTransport);

        tvNumarAuto =viewviwclient.findViewById(R.id.tvNumarAuto);

        tvEmailLink = viewviwclient.findViewById(R.id.tvEmailLink);
        tvPhoneLink = viewviwclient.findViewById(R.id.tvPhoneLink);
        tvClientName1 = viewviwclient.findViewById(R.id.tvClientName1);
        tvSoldTotal = viewviwclient.findViewById(R.id.tvSoldTotal);

        scrollViewClient = viewviwclient.findViewById(R.id.scrollViewClient);

        tvMapLink= viewviwclient.findViewById(R.id.tvMapLink);

        tvSms= viewviwclient.findViewById(R.id.tvSms);
        tvLoading33 = viewviwclient.findViewById(R.id.tvLoading33);

        // These buttons come from the com.github.clans.fab library, not from the Material
        // FloatingActionButton imported for the fab field, hence the fully qualified type.
        com.github.clans.fab.FloatingActionButton fabEmiteFactura, fabEmiteAviz, fabEmiteProforma;

        fabEmiteFactura = viewviwclient.findViewById(R.id.fabEmiteFactura);
        fabEmiteAviz = viewviwclient.findViewById(R.id.fabEmiteAviz);
        fabEmiteProforma = viewviwclient.findViewById(R.id.fabEmiteProforma);

        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

        // The back button compares against this exact string to choose its branch, so the value
        // must match the literals used there.
        currentView = "VizualizareClient";
        tvTitle.setText("Vizualizare Client");
        FaraFiltreCuFiltre ="FaraFiltre";

        // REFRESH CLIENT TRANSACTIONS
        RefreshClientActivityList();

        String sPlatitorTva;
        // Only an explicit false yields "Nu"; both true and null yield "Da". For example, a client
        // whose getPlatitorTVA() returns null is shown as "Da". The null check runs first so the
        // Boolean is never unboxed while null.
        if(selectedClient.getPlatitorTVA()!=null && selectedClient.getPlatitorTVA()==false)
            sPlatitorTva = "Nu";
        else
            sPlatitorTva = "Da";

        tvClientName1.setText(selectedClient.getDenumire());

        // SET VIEW VALUES
        tvDenumire.setText(selectedClient.getDenumire());

        tvCif.setText(selectedClient.getCif());
        tvRegCom.setText(selectedClient.getRegCom());
        tvPlatitorTVA.setText(sPlatitorTva);
        tvCodClient.setText(selectedClient.getCodClient());
        tvLocalitate.setText(selectedClient.getLocalitate());
        tvJudet.setText(selectedClient.getJudet());
        tvAdresa.setText(selectedClient.getAdresa());
        tvTara.setText(selectedClient.getTara());
        tvEmail.setText(selectedClient.getEmail());
        tvPersContact.setText(selectedClient.getPersContact());
        tvTelefon.setText(selectedClient.getPhone());
        tvBanca.setText(selectedClient.getBanca());
        tvIban.setText(selectedClient.getIban());
        tvBuletin.setText(selectedClient.getBuletin());
        tvMijlocTransport.setText(selectedClient.getMijlocTransport());
        tvNumarAuto.setText(selectedClient.getNumarAuto());

        imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddEditClient("Edit");
            }
        });

        // EMITE FACTURA USING CLIENT SELECTED
        fabEmiteFactura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.invoices.invoiceType = "OUT";
                activity.invoices.selectedFirm = null;
                activity.invoices.selectedPunctDeLucru = null;
                activity.invoices.selectedClient = selectedClient;
                activity.invoices.selectedDelegate=null;
                activity.invoices.selectedClientAdress=null;
                activity.invoices.selectedUser=null;
                activity.invoices.selectedSeries=null;
                activity.invoices.selectItem = false;
                activity.invoices.AddEditInvoice("AddWithClient");
            }
        });

        // EMITE PROFORMA USING CLIENT SELECTED
        fabEmiteProforma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.invoices.invoiceType = "Proforma";
                activity.invoices.selectedFirm = null;
                activity.invoices.selectedPunctDeLucru = null;
                activity.invoices.selectedClient = selectedClient;
                activity.invoices.selectedDelegate=null;
                activity.invoices.selectedClientAdress=null;
                activity.invoices.selectedUser=null;
                activity.invoices.selectedSeries=null;
                activity.invoices.selectItem = false;
                activity.invoices.AddEditInvoice("AddWithClient");
            }
        });

        // EMITE AVIZ USING CLIENT SELECTED
        fabEmiteAviz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.invoices.invoiceType = "Aviz";
                activity.invoices.selectedFirm = null;
                activity.invoices.selectedPunctDeLucru = null;
                activity.invoices.selectedClient = selectedClient;
                activity.invoices.selectedDelegate=null;
                activity.invoices.selectedClientAdress=null;
                activity.invoices.selectedUser=null;
                activity.invoices.selectedSeries=null;
                activity.invoices.selectItem = false;
                activity.invoices.AddEditInvoice("AddWithClient");
            }
        });

        // Back navigation depends on why this screen was opened. With no selection flag set it
        // returns to the client list. With selectAdress set, it reloads the invoice editor in
        // invoiceAddEditMode with the address cleared. With selectDelegate set, it does the same
        // but clears the delegate. Each flag is reset afterwards, so a later back press goes to
        // the list.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(currentView.equals("VizualizareClient") && selectAdress==false && selectDelegate==false){
                    ListaClienti1();
                }else if(currentView.equals("VizualizareClient") && selectAdress==true){
                    // Load is called before AddEditInvoice so the invoice module is ready again.
                    // selectItem is set to true to show that the editor is being re-entered from a
                    // selection rather than started fresh.
                    activity.invoices.Load();
                    activity.invoices.selectedClientAdress = null;
                    activity.invoices.selectItem =true;
                    activity.invoices.AddEditInvoice(activity.clients.invoiceAddEditMode);
                    activity.clients.selectAdress=false;
                }
                else if(currentView.equals("VizualizareClient") && selectDelegate==true){
                    activity.invoices.Load();
                    activity.invoices.selectedDelegate = null;
                    activity.invoices.selectItem =true;
                    activity.invoices.AddEditInvoice(activity.clients.invoiceAddEditMode);
                    activity.clients.selectDelegate=false;
                }
                else{
                    ListaClienti1();
                }
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog cannot be cancelled by tapping outside, so the user must answer. The
                // confirm action is attached to the negative-slot button labelled "DA", and the
                // positive-slot "NU" button only cancels.
                final  AlertDialog.Builder builder =new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa stergi Clientul " +selectedClient.getDenumire() +" ?");
                builder.setTitle("Stergere!");
                builder.setCancelable(false);
                builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The GUID is read when the user confirms, not when the dialog opens, so
                        // it matches whatever selectedClient holds at confirmation time.
                        String guid = selectedClient.getGuid();
                        try{
                            SendReciveData2 data1 = new SendReciveData2();
                            data1.setGuid(guid);
                            // The request is identified only by the method name "DeleteClient" and
                            // the client GUID, both sent to the shared sync endpoint.
                            data1.setMethodName("DeleteClient");
                            // The loading dialog stays up until the response listener dismisses
                            // it. That dismissal is the first step in every response branch.
                            activity.loadingDialog.show();

                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                            okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);
                            // The response listener touches dialogs and views, so its work is
                            // posted to the UI thread with runOnUiThread.
                            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadingDialog.dismiss();
                                    // Three outcomes follow. A response with a message shows that
                                    // message and then reloads the list through ListaClienti. A
                                    // response without a message, or no response at all, shows the
                                    // same generic server error and leaves the screen as it is.
                                    if(data!=null){
                                        if(data.getResponseMessage()!=null){
                                            new AlertDialog.Builder(activity).setMessage(data.getResponseMessage())
                                                    .setTitle("Informatie.")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                        }
                                                    }).show();
                                            ListaClienti();
                                        }else{
                                            new AlertDialog.Builder(activity).setMessage("Eroare server! Incercati din nou!")
                                                    .setTitle("Informatie.")
                                                    .setCancelable(false)
                                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                        }
                                                    }).show();
                                        }
                                    }else{
                                        new AlertDialog.Builder(activity).setMessage("Eroare server! Incercati din nou!")
                                                .setTitle("Informatie.")
                                                .setCancelable(false)
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                    }
                                                }).show();
                                    }
                                }
                            }));
                        } catch (Exception ex) {
                            // Exceptions thrown while building or sending the request are only
                            // printed; no message is shown to the user.
                            ex.printStackTrace();
                        }
                    }
                });
                builder.setPositiveButton("NU",  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.setIcon(android.R.drawable.ic_dialog_alert);
                alert.show();
            }
        });

        // Tapping the balance row loads the client's balance on demand through LoadSoldClient.
        linearSold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadSoldClient();
            }
        });

        tvEmailLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String sEmail=  selectedClient.getEmail();
                // The null check comes first because Patterns matchers throw on null input. Only a
                // string matching the Android e-mail pattern as a whole opens a mail app; anything
                // else shows "Email invalid.".
                boolean isemailvalid = sEmail != null && Patterns.EMAIL_ADDRESS.matcher(sEmail).matches();
                if(isemailvalid){
                    try{
                        Uri uri = Uri.parse("mailto:" + sEmail);
                        // ACTION_SENDTO with a mailto URI limits the chooser to e-mail apps, and
                        // the subject is prefilled with "Factura". If no app can handle the
                        // intent, the exception is caught and printed.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.putExtra(Intent.EXTRA_SUBJECT, "Factura");
                        activity.startActivity(intent);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }else{
                    new AlertDialog.Builder(activity).setMessage("Email invalid.")
                            .setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }
            }
        });
        tvSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile= selectedClient.getPhone();
                // Validated with the same null-safe check as the email link, using the Android
                // phone pattern, before any intent is built.
                boolean isPhoneValid = mobile != null && Patterns.PHONE.matcher(mobile).matches();
                if(isPhoneValid){
                    try{
                        // Uri.fromParts encodes the number as the scheme-specific part, so
                        // characters such as '+' or spaces in the stored phone do not break the
                        // sms URI. A launch failure is swallowed silently.
                        Uri uri = Uri.fromParts("sms", mobile, null);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        activity.startActivity(intent);
                    }catch (Exception ex){}
                }else{
                    new AlertDialog.Builder(activity).setMessage("Telefon invalid.")
                            .setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }
            }
        });
        tvPhoneLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile= selectedClient.getPhone();
                boolean isPhoneValid = mobile != null && Patterns.PHONE.matcher(mobile).matches();
                if(isPhoneValid){
                    try{
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call, so no call permission is needed. As with SMS, a launch
                        // failure is ignored.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",mobile, null));
                        activity.startActivity(intent);
                    }catch (Exception ex){}
                }else{
                    new AlertDialog.Builder(activity).setMessage("Telefon invalid.")
                            .setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }
            }
        });
        tvMapLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //--------------------------------------------------------------------------- SHOW CUSTOM ALERT DIALOG WITH ADRESS MAP LOCATION
                dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialog_show_location);
                dialog.setTitle("Adresa client");
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                map = dialog.findViewById(R.id.map);
                TextView btnClose =dialog.findViewById(R.id.btnClose);
                tvAdress=dialog.findViewById(R.id.tvAdress);
                TextView tvDenumire1 =dialog.findViewById(R.id.tvDenumire1);
                tvDenumire1.setText(selectedClient.getDenumire());

                //load/initialize the osmdroid configuration
                Configuration.getInstance().load(activity, PreferenceManager.getDefaultSharedPreferences(activity));
                Configuration.getInstance().setUserAgentValue("com.dalrizo.factura");

                map.setTileSource(TileSourceFactory.MAPNIK);

                // Pinch zoom is enabled and the on-screen zoom buttons are turned off, so gestures
                // are the only way to zoom.
                map.setMultiTouchControls(true); //set the multi touch zoom allowed

                mapController = map.getController();

                map.setBuiltInZoomControls(false);

                // Geocode the client address off the UI thread
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Both lists are reset before each lookup. A failed lookup therefore
                        // leaves adressesList empty rather than holding the previous client's
                        // results.
                        list6 = new ArrayList<>();
                        adressesList = new ArrayList<>();

                        Geocoder coder = new Geocoder(activity);
                        try{
                            // The query joins address, locality, county and country with ", ". For
                            // parts A, B, C and D it becomes "A, B, C, D", and a null part is
                            // concatenated as the text "null".
                            String sAdress = selectedClient.getAdresa()+ ", "+ selectedClient.getLocalitate()+ ", " +selectedClient.getJudet()+ ", "+selectedClient.getTara();
                            // Up to 100 matches may be returned, but only the first is used below.
                            // An exception here leaves the empty list from above, so the map is
                            // never positioned.
                            adressesList= coder.getFromLocationName(sAdress,100);
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        // When nothing is found, the dialog stays at the map's default view and
                        // tvAdress keeps the layout's text.
                        if(adressesList != null && adressesList.size()>0){
                            Address adress = adressesList.get(0);
                            // lat, lng and sFullAdress are never reassigned, which lets the UI
                            // runnable below capture them.
                            double lat = adress.getLatitude();

                            double lng = adress.getLongitude();

                            // BUILD DISPLAY ADRESS FROM THE GEOCODED RESULT
                            String sFullAdress =
                                    (adress.getThoroughfare()==null ? "" :  adress.getThoroughfare() +" " ) +
                                            (adress.getSubThoroughfare()==null  ? "" : adress.getSubThoroughfare() +" ") +
                                            (adress.getPostalCode() == null ?  "" : adress.getPostalCode()+" ") +
                                            (adress.getLocality() == null ?  "" : adress.getLocality()+" ") +
                                            (adress.getAdminArea() == null ? "" : adress.getAdminArea() +" ") +
                                            (adress.getCountryName() == null ? "" : adress.getCountryName() +" " );

                            // Because this is posted from a background thread, the runnable is
                            // queued and runs after the click handler has finished, by which time
                            // dialog.show has already been called.
                            activity.runOnUiThread( new Runnable() {
                                @Override
                                public void run() {
                                    tvAdress.setText(sFullAdress);

                                    GeoPoint startPoint = new GeoPoint(lat, lng);
                                    Marker startMarker = new Marker(map);
                                    startMarker.setPosition(startPoint);
                                    // The bottom-centre anchor puts the tip of the pin on the
                                    // geocoded point instead of centring the icon over it.
                                    startMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
                                    startMarker.setTitle(selectedClient.getDenumire());
                                    startMarker.setSnippet(sFullAdress);
                                    startMarker.showInfoWindow();
                                    // Overlays are cleared before the marker is added, so the map
                                    // only ever shows this one pin.
                                    map.getOverlays().clear();
                                    startMarker.setIcon(ContextCompat.getDrawable(activity, R.drawable.ic_pin_map));
                                    map.getOverlays().add(startMarker);
                                    // Zoom 19 is close street-level detail, and the map is centred
                                    // on the pin. invalidate then forces a redraw with the new
                                    // overlay.
                                    mapController.setZoom(19);
                                    mapController.setCenter(startPoint);
                                    map.invalidate();
                                }
                            });
                        }
                    }
                }).start();

                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // The dialog is shown only after the thread has started. Showing it does not wait
                // for geocoding, so the map appears first and the pin arrives later.
                dialog.show();

                //--------------------------------------------------------------------------- SHOW CUSTOM ALERT DIALOG WITH ADRESS MAP LOCATION

            }
        });

    }

    /*
     * Fetches one client's activity records from a sync endpoint and shows them in a list with a
     * balance total. RefreshClientActivityList packs the selected client's guid, the
     * FaraFiltreCuFiltre value and a date range into a SendReciveData2 request and sends it through
     * OkHttpHandler. The listener switches to the UI thread, hides the loading indicators, and binds
     * the returned list to the RecyclerView. It then toggles the list, the refresh layout and the
     * empty-state view. The view fields are all optional and null-checked, but activity,
     * selectedClient and utils must be set before refreshing.
     */

    /**
     * Always shows the loading state first and clears it in the callback, so the dialog and labels
     * stay up until a response arrives.
     */
    public void RefreshClientActivityList() {
        try {
            if (tvLoading1!=null) {
                tvLoading1.setVisibility(View.VISIBLE);
            }
            if (tvLoading33!=null){
                tvLoading33.setVisibility(View.VISIBLE);
            }
            // Dismissed only inside the response callback, so a request that never calls back
            // leaves the dialog open.
            activity.loadingDialog.show();
            // The endpoint is shared, so methodName selects the server operation while the other
            // fields carry its arguments.
            SendReciveData2 data =new SendReciveData2();
            data.setGuid(selectedClient.getGuid());
            data.setResponseMessage(FaraFiltreCuFiltre);
            data.setFromDate(fromDate1);
            data.setToDate(toDate1);
            data.setMethodName("GetClientActivity");

            OkHttpHandler httpHandler =new OkHttpHandler(activity);
            httpHandler.OkHttpCall("api/sync/SendReciveData" ,data );
            // The listener receives the parsed reply as data1, which may be null. Only the request
            // setup is inside this method's try, so exceptions thrown later in the callback are
            // not caught here.
            httpHandler.setListener(data1 -> {
                // View changes are made through runOnUiThread so they happen on the UI thread
                // whatever thread delivers the response.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run(){
                        activity.loadingDialog.dismiss();
                        if (tvLoading1!=null) {
                            tvLoading1.setVisibility(View.GONE);
                        }
                        if (tvLoading33!=null){
                            tvLoading33.setVisibility(View.GONE);
                        }


                        // A null reply skips binding and totals, and visibility then falls through
                        // to the last block, which uses whatever list is already stored.
                        if (data1!=null){
                            if (data1.getClientActivity2List()!=null) {
                                // Replaces the stored list only when the reply has one, so an
                                // empty list counts as a real result and shows the empty view.
                                clientActivityList =data1.getClientActivity2List();
                                // Binding needs all three views together. Without any one of them,
                                // the adapter and swipe setup are skipped, but the total and
                                // visibility code below still runs.
                                if (lstClientActivity!=null&&refreshView1!=null&&emptyView!=null) {
                                    ClientActivityAdapter adapter=new ClientActivityAdapter(clientActivityList,activity);
                                    // A new adapter is made on every refresh rather than updating
                                    // the old one.
                                    lstClientActivity.setHasFixedSize(true);
                                    lstClientActivity.setAdapter(adapter);

                                    refreshView1.setColorScheme(android.R.color.holo_blue_bright,
                                            android.R.color.holo_green_light,
                                            android.R.color.holo_orange_light,
                                            android.R.color.holo_red_light);
                                    // Posting the reset to the view's queue makes it run after the
                                    // current layout pass, so a spinner left from a swipe is
                                    // cleared.
                                    refreshView1.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshView1.setRefreshing(false);
                                        }
                                    });
                                    // A swipe here only stops the spinner; it does not start a new
                                    // request.
                                    refreshView1.setOnRefreshListener(
                                            new SwipeRefreshLayout.OnRefreshListener() {
                                                @Override
                                                public void onRefresh() {
                                                    refreshView1.setRefreshing(false);
                                                }
                                            }
                                    );
                                    if (tvSoldTotal1!=null) {
                                        // The reply's number goes through String.valueOf and
                                        // utils.formatNumber, then gets the " Lei " suffix, which
                                        // ends in a space. tvSoldTotal below gets " Lei" with no
                                        // trailing space.
                                        String s = utils.formatNumber(String.valueOf(data1.getNumber()));
                                        tvSoldTotal1.setText(s  +" Lei ");
                                    }
                                    // After a successful bind, a list that is non-empty shows the
                                    // list and refresh layout and hides the empty view. An empty
                                    // list does the reverse.
                                    if (clientActivityList!=null){
                                        if (clientActivityList.isEmpty()){
                                            lstClientActivity.setVisibility(View.GONE);
                                            refreshView1.setVisibility(View.GONE);
                                            emptyView.setVisibility(View.VISIBLE);
                                        }else {
                                            lstClientActivity.setVisibility(View.VISIBLE);
                                            refreshView1.setVisibility(View.VISIBLE);
                                            emptyView.setVisibility(View.GONE);
                                        }
                                    }else {
                                        lstClientActivity.setVisibility(View.GONE);
                                        refreshView1.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }

                                //update tvSoldTotal when we make Activity Request
                                if (tvSoldTotal!=null){
                                    String s = utils.formatNumber(String.valueOf(data1.getNumber()));
                                    tvSoldTotal.setText(s +" Lei");
                                }
                                // Same visibility rule as above, but each view is null-checked on
                                // its own, so it works when only some views exist.
                                if (clientActivityList!=null){
                                    if (clientActivityList.isEmpty()){
                                        if (lstClientActivity!=null) {

                                            lstClientActivity.setVisibility(View.GONE);
                                        }
                                        if (refreshView1!=null) {
                                            refreshView1.setVisibility(View.GONE);
                                        }
                                        if (emptyView!=null) {
                                            emptyView.setVisibility(View.VISIBLE);
                                        }
                                    }else {
                                        if (lstClientActivity!=null) {
                                            lstClientActivity.setVisibility(View.VISIBLE);
                                        }
                                        if (refreshView1!=null) {
                                            refreshView1.setVisibility(View.VISIBLE);
                                        }
                                        if (emptyView!=null) {
                                            emptyView.setVisibility(View.GONE);
                                        }
                                    }
                                }else {
                                    if (lstClientActivity!=null) {
                                        lstClientActivity.setVisibility(View.GONE);
                                    }
                                    if (refreshView1!=null) {
                                        refreshView1.setVisibility(View.GONE);
                                    }
                                    if (emptyView!=null) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }

                            }

                            // Also reached when the reply had no list; then the stored list from
                            // an earlier call decides visibility.
                            if (clientActivityList!=null){
                                if (clientActivityList.isEmpty()){
                                    if (lstClientActivity!=null) {

                                        lstClientActivity.setVisibility(View.GONE);
                                    }
                                    if (refreshView1!=null) {
                                        refreshView1.setVisibility(View.GONE);
                                    }
                                    if (emptyView!=null) {
                                        emptyView.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    if (lstClientActivity!=null) {
                                        lstClientActivity.setVisibility(View.VISIBLE);
                                    }
                                    if (refreshView1!=null) {
                                        refreshView1.setVisibility(View.VISIBLE);
                                    }
                                    if (emptyView!=null) {
                                        emptyView.setVisibility(View.GONE);
                                    }
                                }
                            }else {
                                if (lstClientActivity!=null) {
                                    lstClientActivity.setVisibility(View.GONE);
                                }
                                if (refreshView1!=null) {
                                    refreshView1.setVisibility(View.GONE);
                                }
                                if (emptyView!=null) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }

                        }

                        // Runs for every reply, null included, so visibility always ends up
                        // matching the stored list. With no list stored yet (null), the empty view
                        // is shown and the list is hidden.
                        if (clientActivityList!=null){
                            if (clientActivityList.isEmpty()){
                                if (lstClientActivity!=null) {

                                    lstClientActivity.setVisibility(View.GONE);
                                }
                                if (refreshView1!=null) {
                                    refreshView1.setVisibility(View.GONE);
                                }
                                if (emptyView!=null) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            }else {
                                if (lstClientActivity!=null) {
                                    lstClientActivity.setVisibility(View.VISIBLE);
                                }
                                if (refreshView1!=null) {
                                    refreshView1.setVisibility(View.VISIBLE);
                                }
                                if (emptyView!=null) {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            // A null stored list means no reply with data has ever arrived, which
                            // is treated the same as an empty result.
                            if (lstClientActivity!=null) {
                                lstClientActivity.setVisibility(View.GONE);
                            }
                            if (refreshView1!=null) {
                                refreshView1.setVisibility(View.GONE);
                            }
                            if (emptyView!=null) {
                                emptyView.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
            });

        } catch (Exception e) {
            // Only failures while building or sending the request land here, and they are just
            // printed. Any loading state already made visible stays as it is.
            e.printStackTrace();
        }
    }

    /*
     * Builds a client balance screen and the date-range filter that drives it. LoadSoldClient swaps
     * the activity's main container for an inflated layout, wires the toolbar, list and badge icon,
     * sets the range to the current calendar month and asks for a list refresh. The search icon opens
     * a period dialog whose spinner holds ten preset ranges rebuilt from the clock on every opening.
     * Choosing an entry copies its bounds into fromDate1/toDate1, the shared range fields that the
     * labels and the refresh read. The last entry, slot 9, holds a custom range set through date
     * pickers. OK marks the filter active and sets the badge count; Reset restores the current month.
     *
     * Keeps its screen and filter state in package-private fields that the listeners below read and
     * write, so it only works on the UI thread and after activity, selectedClient and utils have been
     * assigned.
     */

    public void LoadSoldClient(){

        // Clearing the container before beginDelayedTransition means the captured start state is
        // empty, so only the newly added view slides in from the end edge.
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        view_sold_client = activity.getLayoutInflater().inflate(R.layout.view_sold_client, null);
        // The view is inflated with a null parent, so the root's XML layout params are dropped;
        // explicit MATCH_PARENT params make it fill the container.
        view_sold_client.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(view_sold_client);

        refreshView1 = view_sold_client.findViewById(R.id.refreshView);
        lstClientActivity = view_sold_client.findViewById(R.id.lstClientActivity);
        tvSoldTotal1 = view_sold_client.findViewById(R.id.tvSoldTotal1);
        ImageView imgBack = view_sold_client.findViewById(R.id.imgBack);
        tvTitle = view_sold_client.findViewById(R.id.tvTitle);
        imgSerarch = view_sold_client.findViewById(R.id.imgSerarch);

        toolbar = view_sold_client.findViewById(R.id.toolbar);
        tvLoading1 = view_sold_client.findViewById(R.id.tvLoading);
        emptyView = view_sold_client.findViewById(R.id.empty_view);
        tvFromDate2 = view_sold_client.findViewById(R.id.tvFromDate);
        tvToDate2 = view_sold_client.findViewById(R.id.tvToDate);
        layoutFiltreActive = view_sold_client.findViewById(R.id.layoutFiltreActive);
        layoutFiltreActiveList = view_sold_client.findViewById(R.id.layoutFiltreActiveList);
        lstActiveFilterList = view_sold_client.findViewById(R.id.lstActiveFilterList);
        tvFilterName = view_sold_client.findViewById(R.id.tvFilterName);

        // Title and toolbar colors are set in code rather than from the layout.
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        tvTitle.setText("Sold: " + selectedClient.getDenumire());
        // The badge is configured once here but hidden; it only shows after OK counts at least one
        // filter.
        imgSerarch.setBadgeOvalAfterFirst(true)
                .setBadgeTextSize(11)
                .setBadgePosition(3)
                .setBadgeTextStyle(Typeface.NORMAL)
                .setBadgePadding(0);
        imgSerarch.setShowCounter(false);

        // Vertical list with dividers and default item animations for the client activity rows.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        lstClientActivity.setLayoutManager(mLayoutManager);
        lstClientActivity.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        lstClientActivity.setItemAnimator(new DefaultItemAnimator());

        // Each load starts unfiltered, so the next dialog opening resets to the current month even
        // if a filter was applied on an earlier visit.
        currentView = "SoldClient";
        filtreActiveSold = false;

        // Default range is the whole current month, from day 1 at 00:00:00 to the last day at
        // 23:59:59; for example, in February of a leap year getActualMaximum gives 29, so toDate1
        // falls on the 29th.
        SimpleDateFormat mdformat1 = new SimpleDateFormat ("dd/MM/yyyy");
        Calendar cal1 = Calendar.getInstance();
        cal1.set(Calendar.DAY_OF_MONTH, 1); // primeul dintre zile din luna
        cal1.set(Calendar.HOUR_OF_DAY, 0);
        cal1.set(Calendar.MINUTE, 0);
        cal1.set(Calendar.SECOND, 0);
        fromDate1 = cal1.getTime();

        Calendar cal3 = Calendar.getInstance();
        cal3.set(Calendar.DAY_OF_MONTH, cal3.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal3.set(Calendar.HOUR_OF_DAY, 23);
        cal3.set(Calendar.MINUTE, 59);
        cal3.set(Calendar.SECOND, 59);
        toDate1 = cal3.getTime();
        // Header labels show the range in parentheses, e.g. "(01/03/…)" as dd/MM/yyyy; OK and
        // Reset rewrite them in the same form.
        tvFromDate2.setText("(" + mdformat1.format(fromDate1) + ")");
        tvToDate2.setText("(" + mdformat1.format(toDate1) + ")");

        FaraFiltreCuFiltre = "CuFiltre";
        // Runs after fromDate1/toDate1 are set, so the first refresh already uses the default
        // month.
        RefreshClientActivityList();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon leaves this screen through VizClient.
                VizClient();
            }
        });

        // Every click builds a fresh dialog and reassigns tvFromDate, tvToDate and cbxPeriod2 to
        // its views, so the listeners below always act on the dialog that is open.
        imgSerarch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A local dialog that shadows the field of the same name; the buttons below
                // dismiss this one.
                final Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialog_period);
                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                TextView btnOk = dialog.findViewById(R.id.btnOk);
                TextView btnResetFilters =dialog.findViewById(R.id.btnResetFilters);
                TextView btnCancel = dialog.findViewById(R.id.btnCancel);
                tvFromDate = dialog.findViewById(R.id.tvFromDate);
                tvToDate = dialog.findViewById(R.id.tvToDate);
                cbxPeriod2 = dialog.findViewById(R.id.cbxPeriod);

                // today1 is today at 00:00:00 in the device time zone and today2 is today at
                // 23:59:59; together they bound the presets that end today.
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                Date today1 = new Date();
                today1.setHours(0); today1.setMinutes(0); today1.setSeconds(0);

                Date today2 = new Date();
                today2.setHours(23); today2.setMinutes(59); today2.setSeconds(59);

                // Each getTime call returns its own Date, so yesterday1 and yesterday2 can take
                // different times without affecting each other.
                Calendar cal = Calendar.getInstance();
                cal.clear();
                cal.setTime(today1);
                cal.add(Calendar.DAY_OF_MONTH, -1);
                Date yesterday1 = cal.getTime();
                yesterday1.setHours(0);yesterday1.setMinutes(0); yesterday1.setSeconds(0);

                Date yesterday2 = cal.getTime();
                yesterday2.setHours(23); yesterday2.setMinutes(59); yesterday2.setSeconds(59);

                // Setting DAY_OF_WEEK to the locale's first day stays in the current week, so the
                // start is Sunday or Monday depending on locale.
                Calendar cal18 = Calendar.getInstance();
                cal18.set(Calendar.DAY_OF_WEEK, cal18.getFirstDayOfWeek());
                Date thisWeek1 = cal18.getTime();
                thisWeek1.setHours(0);thisWeek1.setMinutes(0); thisWeek1.setSeconds(0);

                // Start of the previous week, found by stepping one week back from this week's
                // first day.
                Calendar cal19 = Calendar.getInstance();
                cal19.set(Calendar.DAY_OF_WEEK, cal19.getFirstDayOfWeek());
                cal19.add(Calendar.WEEK_OF_YEAR, -1);
                Date lastWeek1 = cal19.getTime();
                lastWeek1.setHours(0);lastWeek1.setMinutes(0); lastWeek1.setSeconds(0);

                // lastWeek2 is six days after the previous week's first day, so it is that week's
                // last day at 23:59:59.
                Calendar cal20 = Calendar.getInstance();
                cal20.set(Calendar.DAY_OF_WEEK, cal20.getFirstDayOfWeek());
                cal20.add(Calendar.WEEK_OF_YEAR, -1);
                cal20.add(Calendar.DAY_OF_MONTH, 6);
                Date lastWeek2 = cal20.getTime();
                lastWeek2.setHours(23); lastWeek2.setMinutes(59); lastWeek2.setSeconds(59);

                // First day of the current month at midnight.
                Calendar cal1 = Calendar.getInstance();
                cal1.set(Calendar.DAY_OF_MONTH, 1); // primeul dintre zile din luna
                Date thisMonth1 = cal1.getTime();
                thisMonth1.setHours(0);thisMonth1.setMinutes(0); thisMonth1.setSeconds(0);

                // Moving to day 1 before subtracting a month avoids day clamping; from the 31st of
                // a month the result is still the 1st of the previous month.
                Calendar cal2 = Calendar.getInstance();
                cal2.set(Calendar.DAY_OF_MONTH, 1); // primeul dintre zile din luna
                cal2.add(Calendar.MONTH, -1);
                Date lastMonth1 = cal2.getTime();
                lastMonth1.setHours(0);lastMonth1.setMinutes(0); lastMonth1.setSeconds(0);

                // Subtracting a month first may clamp the day, for example the 31st to the end of
                // February; setting getActualMaximum afterwards always lands on that month's last
                // day.
                Calendar cal3 = Calendar.getInstance();
                cal3.add(Calendar.MONTH, -1);
                cal3.set(Calendar.DAY_OF_MONTH, cal3.getActualMaximum(Calendar.DAY_OF_MONTH));
                Date lastMonth2 = cal3.getTime();
                lastMonth2.setHours(23); lastMonth2.setMinutes(59); lastMonth2.setSeconds(59);

                // DAY_OF_YEAR 1 gives the first of January of the current year.
                Calendar cal4 = Calendar.getInstance();
                cal4.set(Calendar.DAY_OF_YEAR, 1); // primeul dintre zile din an
                Date thisYear1 = cal4.getTime();
                thisYear1.setHours(0); thisYear1.setMinutes(0); thisYear1.setSeconds(0);

                // One month back plus one day; from the 15th this gives the 16th of the previous
                // month, so the span follows month length rather than a fixed thirty days.
                Calendar cal5 = Calendar.getInstance();
                cal5.add(Calendar.MONTH, -1);
                cal5.add(Calendar.DAY_OF_MONTH, 1);
                Date lastDays30 = cal5.getTime();
                lastDays30.setHours(0); lastDays30.setMinutes(0); lastDays30.setSeconds(0);

                // Same day one year earlier, at midnight.
                Calendar cal6 = Calendar.getInstance();
                cal6.add(Calendar.YEAR, -1);
                Date lastMonths12 = cal6.getTime();
                lastMonths12.setHours(0); lastMonths12.setMinutes(0); lastMonths12.setSeconds(0);

                // end of the current month
                Calendar cal7 = Calendar.getInstance();
                cal7.set(Calendar.DAY_OF_MONTH, cal7.getActualMaximum(Calendar.DAY_OF_MONTH));
                cal7.set(Calendar.HOUR_OF_DAY, 23);
                cal7.set(Calendar.MINUTE, 59);
                cal7.set(Calendar.SECOND, 59);

                // Order sets the spinner positions: 0 today, 1 yesterday, 2 this week, 3 last
                // week, 4 this month, 5 last month, 6 this year, 7 last 30 days, 8 last 12 months,
                // 9 custom.
                periods2 = new ArrayList<PeriodInfo>();
                PeriodInfo pi = new PeriodInfo();
                // Each entry carries an ID, a display text, a formatted period string for the row
                // and the two bounds copied into the shared range on selection.
                pi.setID("aziListaFacturi"); pi.setText("Azi"); pi.setPeriod(sdf.format(today1));
                pi.setFromDate(today1); pi.setToDate(today2);
                periods2.add(pi);

                PeriodInfo pi1 = new PeriodInfo();
                pi1.setID("ieriListaFacturi"); pi1.setText("Ieri"); pi1.setPeriod(sdf.format(yesterday1));
                pi1.setFromDate(yesterday1); pi1.setToDate(yesterday2);
                periods2.add(pi1);

                PeriodInfo pi2 = new PeriodInfo();
                pi2.setID("saptamanaCurentaListaFacturi"); pi2.setText("Saptamana curenta"); pi2.setPeriod(sdf.format(thisWeek1) + " - " + sdf.format(today1));
                pi2.setFromDate(thisWeek1); pi2.setToDate(today2);
                periods2.add(pi2);

                PeriodInfo pi10 = new PeriodInfo();
                pi10.setID("saptamanaTrecutaListaFacturi"); pi10.setText("Saptamana trecuta"); pi10.setPeriod(sdf.format(lastWeek1)+ " - " + sdf.format(lastWeek2));
                pi10.setFromDate(lastWeek1); pi10.setToDate(lastWeek2);
                periods2.add(pi10);

                // Kept in a field so the no-filter branch below can select the current month
                // without searching the list by text.
                lunaCurrenta = new PeriodInfo();
                lunaCurrenta.setID("lunaCurentaListaFacturi"); lunaCurrenta.setText("Luna currenta"); lunaCurrenta.setPeriod(sdf.format(thisMonth1) + " - " + sdf.format(cal7.getTime()));
                lunaCurrenta.setFromDate(thisMonth1); lunaCurrenta.setToDate(cal7.getTime());
                periods2.add(lunaCurrenta);

                PeriodInfo pi12 = new PeriodInfo();
                pi12.setID("lunaTrecutaListaFacturi"); pi12.setText("Luna trecuta"); pi12.setPeriod(sdf.format(lastMonth1)+ " - " + sdf.format(lastMonth2));
                pi12.setFromDate(lastMonth1); pi12.setToDate(lastMonth2);
                periods2.add(pi12);

                PeriodInfo pi13 = new PeriodInfo();
                pi13.setID("anulCurentListaFacturi"); pi13.setText("Anul current"); pi13.setPeriod(sdf.format(thisYear1) + " - " + sdf.format(today1));
                pi13.setFromDate(thisYear1); pi13.setToDate(today2);
                periods2.add(pi13);

                PeriodInfo pi14 = new PeriodInfo();
                pi14.setID("ultimele30ZileListaFacturi"); pi14.setText("Ultimele 30 zile"); pi14.setPeriod(sdf.format(lastDays30) + " - " + sdf.format(today1));
                pi14.setFromDate(lastDays30); pi14.setToDate(today2);
                periods2.add(pi14);

                PeriodInfo pi15 = new PeriodInfo();
                pi15.setID("ultimele12LuniListaFacturi"); pi15.setText("Ultimele 12 luni"); pi15.setPeriod(sdf.format(lastMonths12) + " - " + sdf.format(today1));
                pi15.setFromDate(lastMonths12); pi15.setToDate(today2);
                periods2.add(pi15);

                // Slot 9 starts with text built from the current shared range; the pickers and the
                // second dialog replace it with a fresh PeriodInfo.
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                PeriodInfo pi3 = new PeriodInfo();
                pi3.setID("altaPerioadaListaFacturi"); pi3.setText("Alta perioada"); pi3.setPeriod(sdf1.format(fromDate1) + " - " + sdf1.format(toDate1));
                pi3.setFromDate(thisMonth1); pi3.setToDate(today2);
                periods2.add(pi3);

                // The adapter is bound to this dialog's list; later changes to slot 9 must call
                // notifyDataSetChanged so the spinner shows the new text.
                dataAdapter2 = new PeriodArrayAdapter(activity, R.id.tvCol1, periods2, true);
                cbxPeriod2.setAdapter(dataAdapter2);
                dataAdapter2.notifyDataSetChanged();

                // Restores the previous choice when there is one; the no-filter branch further
                // down may override it.
                if(selectedPeriodInfo1 != null) {
                    cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
                }

                // The spinner reports programmatic and initial selections too, so restoring slot 9
                // opens the custom-range dialog again.
                cbxPeriod2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {

                        // A preset copies its bounds into the shared range; "Alta perioada" opens
                        // a second dialog to pick both bounds.
                        if(cbxPeriod2.getSelectedItem() != null){
                            selectedPeriodInfo1 = periods2.get(position);

                            // The custom entry is recognised by its display text, not by its ID.
                            if(selectedPeriodInfo1.getText().equals("Alta perioada")){

                                // Second dialog prefilled with the current shared range in
                                // dd/MM/yyyy.
                                dialog3 = new Dialog(activity);
                                dialog3.setContentView(R.layout.dialog_period1);
                                dialog3.setTitle("Filtru");
                                dialog3.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                                TextView btnOk = dialog3.findViewById(R.id.btnOk);
                                TextView btnCancel = dialog3.findViewById(R.id.btnCancel);
                                tvFromDate1 = dialog3.findViewById(R.id.tvFromDate);
                                tvToDate1 = dialog3.findViewById(R.id.tvToDate);

                                SimpleDateFormat mdformat = new SimpleDateFormat ("dd/MM/yyyy");
                                tvFromDate1.setText(mdformat.format(fromDate1));
                                tvToDate1.setText(mdformat.format(toDate1));

                                // DatePicker gives a zero-based month, which the GregorianCalendar
                                // constructor expects, so the two map directly.
                                final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                                    @Override
                                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                        SimpleDateFormat mdformat = new SimpleDateFormat ("dd/MM/yyyy");

                                        // A start date is set to 00:00:00 and an end date to
                                        // 23:59:59, so the range covers whole days.
                                        if(datePicker.equals("fromDate")){
                                            Calendar cal = new GregorianCalendar(year, month, dayOfMonth);
                                            cal.set(Calendar.HOUR, 0); cal.set(Calendar.MINUTE, 0); cal.set(Calendar.SECOND, 0);
                                            fromDate1 = cal.getTime();
                                            tvFromDate1.setText(mdformat.format(fromDate1));
                                        }

                                        if(datePicker.equals("toDate")){
                                            Calendar cal = new GregorianCalendar(year, month, dayOfMonth);
                                            cal.set(Calendar.HOUR, 23); cal.set(Calendar.MINUTE, 59); cal.set(Calendar.SECOND, 59);
                                            toDate1 = cal.getTime();
                                            tvToDate1.setText(mdformat.format(toDate1));
                                        }
                                    }
                                };

                                // Opens the picker on the current start date and tags the result
                                // as "fromDate" for the shared listener.
                                tvFromDate1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        datePicker = "fromDate";
                                        Calendar mcurrentDate = Calendar.getInstance();
                                        mcurrentDate.setTime(fromDate1);
                                        int mYear = mcurrentDate.get(Calendar.YEAR);
                                        int mMonth = mcurrentDate.get(Calendar.MONTH);
                                        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                                        new DatePickerDialog(activity, date, mYear, mMonth, mDay).show();
                                    }});

                                // Same as the start picker but for the end bound, tagged "toDate".
                                tvToDate1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        datePicker = "toDate";
                                        Calendar mcurrentDate = Calendar.getInstance();
                                        mcurrentDate.setTime(toDate1);
                                        int mYear = mcurrentDate.get(Calendar.YEAR);
                                        int mMonth = mcurrentDate.get(Calendar.MONTH);
                                        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                                        new DatePickerDialog(activity, date, mYear, mMonth, mDay).show();
                                    }});

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Cancel only closes this dialog; dates already picked
                                        // stay in fromDate1/toDate1.
                                        dialog3.dismiss();
                                    }
                                });

                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Closes the dialog, then builds a new custom entry from
                                        // the picked bounds and puts it in slot 9.
                                        dialog3.dismiss();

                                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                                        PeriodInfo pi = new PeriodInfo();
                                        pi.setID("altaPerioadaListaFacturi"); pi.setText("Alta perioada");
                                        pi.setPeriod(sdf.format(fromDate1) + " - " + sdf.format(toDate1));
                                        pi.setFromDate(fromDate1); pi.setToDate(toDate1);

                                        // The second dialog's labels switch to dd-MM-yyyy while
                                        // the outer dialog's labels use dd/MM/yyyy.
                                        SimpleDateFormat mdformat = new SimpleDateFormat ("dd-MM-yyyy");
                                        tvFromDate1.setText(mdformat.format(fromDate1));
                                        tvToDate1.setText(mdformat.format(toDate1));

                                        SimpleDateFormat mdformat1 = new SimpleDateFormat ("dd/MM/yyyy");
                                        tvFromDate.setText(mdformat1.format(fromDate1));
                                        tvToDate.setText(mdformat1.format(toDate1));

                                        // Index 9 is the last of the ten entries; replacing it and
                                        // calling notifyDataSetChanged updates the row text before
                                        // the selection is moved there.
                                        periods2.set(9, pi);
                                        dataAdapter2.notifyDataSetChanged();
                                        cbxPeriod2.setSelection(9);
                                        selectedPeriodInfo1 = pi;
                                    }
                                });
                                dialog3.show();
                            }

                            else{
                                // A preset copies its stored bounds into the shared range and
                                // shows them as dd-MM-yyyy in the outer dialog.
                                fromDate1 = selectedPeriodInfo1.getFromDate();
                                toDate1 = selectedPeriodInfo1.getToDate();
                                SimpleDateFormat mdformat = new SimpleDateFormat ("dd-MM-yyyy");
                                tvFromDate.setText(mdformat.format(fromDate1));
                                tvToDate.setText(mdformat.format(toDate1));
                            }
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });

                // With no filter applied, the dialog always opens on the current month, whatever
                // selectedPeriodInfo1 held before.
                if(filtreActiveSold == false) {
                    SimpleDateFormat mdformat = new SimpleDateFormat ("dd/MM/yyyy");
                    // Computes the current-month range; the bounds are then replaced by
                    // lunaCurrenta's, which cover the same days.
                    Calendar cal8 = Calendar.getInstance();
                    cal8.set(Calendar.DAY_OF_MONTH, 1); // primeul dintre zile din luna
                    cal8.set(Calendar.HOUR_OF_DAY, 0);
                    cal8.set(Calendar.MINUTE, 0);
                    cal8.set(Calendar.SECOND, 0);
                    fromDate1 = cal8.getTime();

                    Calendar cal9 = Calendar.getInstance();
                    cal9.set(Calendar.DAY_OF_MONTH, cal9.getActualMaximum(Calendar.DAY_OF_MONTH));
                    cal9.set(Calendar.HOUR_OF_DAY, 23);
                    cal9.set(Calendar.MINUTE, 59);
                    cal9.set(Calendar.SECOND, 59);
                    toDate1 = cal9.getTime();

                    tvFromDate.setText(mdformat.format(fromDate1));
                    tvToDate.setText(mdformat.format(toDate1));

                    // Making lunaCurrenta the selection means OK without changes counts zero
                    // filters, since its ID is "lunaCurentaListaFacturi".
                    selectedPeriodInfo1 = lunaCurrenta;
                    fromDate1 = selectedPeriodInfo1.getFromDate();
                    toDate1 = selectedPeriodInfo1.getToDate();

                    // The labels are written twice in this branch; the final format is dd-MM-yyyy.
                    cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
                    SimpleDateFormat mdformat1 = new SimpleDateFormat ("dd-MM-yyyy");
                    tvFromDate.setText(mdformat1.format(fromDate1));
                    tvToDate.setText(mdformat1.format(toDate1));
                }
                else{
                    // With a filter applied, the spinner returns to the stored choice and the
                    // labels show the stored range.
                    if(selectedPeriodInfo1 != null){
                        cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
                    }

                    SimpleDateFormat mdformat = new SimpleDateFormat ("dd/MM/yyyy");
                    tvFromDate.setText(mdformat.format(fromDate1));
                    tvToDate.setText(mdformat.format(toDate1));
                }

                // Picking either bound in the outer dialog rewrites slot 9 with both current
                // bounds and selects it, so any manual date edit turns into a custom range.
                final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        SimpleDateFormat mdformat = new SimpleDateFormat ("dd/MM/yyyy");

                        // Example: picking a start day gives fromDate1 at 00:00:00 of that day,
                        // while toDate1 keeps its old value in the new entry.
                        if(datePicker.equals("fromDate")){
                            Calendar cal = new GregorianCalendar(year, month, dayOfMonth);
                            cal.set(Calendar.HOUR, 0); cal.set(Calendar.MINUTE, 0); cal.set(Calendar.SECOND, 0);
                            fromDate1 = cal.getTime();
                            tvFromDate.setText(mdformat.format(fromDate1));

                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                            PeriodInfo pi = new PeriodInfo();
                            pi.setID("altaPerioadaListaFacturi"); pi.setText("Alta perioada");
                            pi.setPeriod(sdf.format(fromDate1) + " - " + sdf.format(toDate1));
                            pi.setFromDate(fromDate1); pi.setToDate(toDate1);

                            // Selecting slot 9 from code also fires onItemSelected, which matches
                            // "Alta perioada" and opens the second dialog.
                            periods2.set(9, pi);
                            dataAdapter2.notifyDataSetChanged();
                            cbxPeriod2.setSelection(9);
                            selectedPeriodInfo1 = pi;
                        }

                        if(datePicker.equals("toDate")){
                            // The end bound is set to 23:59:59 of the picked day so that the whole
                            // day is included.
                            Calendar cal = new GregorianCalendar(year, month, dayOfMonth);
                            cal.set(Calendar.HOUR, 23); cal.set(Calendar.MINUTE, 59); cal.set(Calendar.SECOND, 59);
                            toDate1 = cal.getTime();
                            tvToDate.setText(mdformat.format(toDate1));

                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                            PeriodInfo pi = new PeriodInfo();
                            pi.setID("altaPerioadaListaFacturi"); pi.setText("Alta perioada");
                            pi.setPeriod(sdf.format(fromDate1) + " - " + sdf.format(toDate1));
                            pi.setFromDate(fromDate1); pi.setToDate(toDate1);

                            periods2.set(9, pi);
                            dataAdapter2.notifyDataSetChanged();
                            cbxPeriod2.setSelection(9);
                            selectedPeriodInfo1 = pi;
                        }
                    }
                };

                // Start-date label opens a picker seeded with fromDate1 and tags the result as
                // "fromDate".
                tvFromDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePicker = "fromDate";
                        Calendar mcurrentDate = Calendar.getInstance();
                        mcurrentDate.setTime(fromDate1);
                        int mYear = mcurrentDate.get(Calendar.YEAR);
                        int mMonth = mcurrentDate.get(Calendar.MONTH);
                        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                        new DatePickerDialog(activity, date, mYear, mMonth, mDay).show();
                    }});

                // End-date label opens a picker seeded with toDate1 and tags the result as
                // "toDate".
                tvToDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        datePicker = "toDate";
                        Calendar mcurrentDate = Calendar.getInstance();
                        mcurrentDate.setTime(toDate1);
                        int mYear = mcurrentDate.get(Calendar.YEAR);
                        int mMonth = mcurrentDate.get(Calendar.MONTH);
                        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                        new DatePickerDialog(activity, date, mYear, mMonth, mDay).show();
                    }});

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel does not revert fromDate1/toDate1; a spinner or picker change
                        // made before it stays in the shared range.
                        dialog.dismiss();
                    }
                });

                btnResetFilters.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Reset rebuilds the default current-month range the same way
                        // LoadSoldClient does, clears the filter flag and badge, hides the filter
                        // views and refreshes before closing.
                        SimpleDateFormat mdformat = new SimpleDateFormat ("dd/MM/yyyy");
                        Calendar cal1 = Calendar.getInstance();
                        cal1.set(Calendar.DAY_OF_MONTH, 1); // primeul dintre zile din luna
                        cal1.set(Calendar.HOUR_OF_DAY, 0);
                        cal1.set(Calendar.MINUTE, 0);
                        cal1.set(Calendar.SECOND, 0);
                        fromDate1 = cal1.getTime();

                        Calendar cal3 = Calendar.getInstance();
                        cal3.set(Calendar.DAY_OF_MONTH, cal3.getActualMaximum(Calendar.DAY_OF_MONTH));
                        cal3.set(Calendar.HOUR_OF_DAY, 23);
                        cal3.set(Calendar.MINUTE, 59);
                        cal3.set(Calendar.SECOND, 59);
                        toDate1 = cal3.getTime();

                        filtreActiveSold = false;
                        tvFromDate2.setText("(" + mdformat.format(fromDate1) + ")");
                        tvToDate2.setText("(" + mdformat.format(toDate1) + ")");
                        FaraFiltreCuFiltre = "CuFiltre";

                        imgSerarch.setShowCounter(false);
                        imgSerarch.setBadgeValue(0);
                        layoutFiltreActive.setVisibility(View.GONE);
                        lstActiveFilterList.setVisibility(View.GONE);
                        tvFilterName.setVisibility(View.GONE);
                        RefreshClientActivityList();
                        dialog.dismiss();
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // OK marks the filter active, so the next opening restores this choice
                        // instead of the current month.
                        filtreActiveSold = true;
                        dialog.dismiss();

                        SimpleDateFormat mdformat = new SimpleDateFormat ("dd/MM/yyyy");
                        FaraFiltreCuFiltre = "CuFiltre";
                        tvFromDate2.setText("(" + mdformat.format(fromDate1) + ")");
                        tvToDate2.setText("(" + mdformat.format(toDate1) + ")");

                        // Only the period counts as a filter: any entry whose ID is not the
                        // current month, including a custom range with the same days, gives a
                        // count of 1.
                        list = new ArrayList<String>();

                        int filterCount = 0;
                        // selectedPeriodInfo1 is never null here, because this dialog opening
                        // either set it to lunaCurrenta or found it set by an earlier OK.
                        if(selectedPeriodInfo1.getID().equals("lunaCurentaListaFacturi") == false){ filterCount += 1;
                            list.add("Perioada");
                        }

                        // A count of zero hides the badge counter and the active-filter layout; a
                        // count of one shows the badge value 1 and the layout.
                        if(filterCount == 0){
                            imgSerarch.setShowCounter(false);
                            layoutFiltreActive.setVisibility(View.GONE);
                        }else{
                            imgSerarch.setShowCounter(true);
                            imgSerarch.setBadgeValue(filterCount);
                            layoutFiltreActive.setVisibility(View.VISIBLE);
                        }
                        // The list and filter name are hidden before LoadFiltreActive runs; the
                        // refresh then uses the new shared range.
                        lstActiveFilterList.setVisibility(View.GONE);
                        tvFilterName.setVisibility(View.GONE);
                        LoadFiltreActive();
                        RefreshClientActivityList();
                    }
                });
                // All listeners are attached before the dialog is shown, so early selections
                // already have handlers.
                dialog.show();
            }
        });
    }

    /*
     * Drives the period filter of a client's activity view and opens documents listed in it.
     * LoadFiltreActive draws one card per active filter name. Tapping the "Perioada" card toggles a
     * list of ten preset periods, computed from the current clock and handed to ActiveFilterAdapter.
     * SelectedPeriod applies the period held in selectedPeriodInfo3, opening a date-range dialog for
     * the custom "Alta perioada" entry. It then stores the range in fromDate1 and toDate1, updates the
     * header labels, redraws the cards and calls RefreshClientActivityList. VizDocument fetches the
     * selected invoice or receipt by its guid and hands it to the host activity's viewer, with all
     * state kept in fields shared with that activity.
     *
     * There is no constructor, so the host activity and every view field must be assigned before any
     * method runs, because each method dereferences them directly.
     */

    /**
     * Rebuilds the active-filter cards from list. When list contains "Perioada",
     * selectedPeriodInfo1 must already be set, because the card's value is read from it.
     */
    public void LoadFiltreActive(){

        // The container is made visible even when list is empty, in which case it shows no cards.
        layoutFiltreActive.setVisibility(View.VISIBLE);
        // Old cards are removed first so that repeated calls, one after each applied period, do
        // not stack duplicates.
        layoutFiltreActiveList.removeAllViews();
        for (String fil:list){
            // The item is inflated without a parent, so explicit wrap-content layout params are
            // set before it is added.
            filtruListItem = activity.getLayoutInflater().inflate(R.layout.filtru_activ_item, null);

            filtruListItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutFiltreActiveList.addView(filtruListItem);

            TextView tvNumeFiltru = filtruListItem.findViewById(R.id.tvNumeFiltru);
            TextView tvValue = filtruListItem.findViewById(R.id.tvValue);

            cardviewItem= filtruListItem.findViewById(R.id.cardviewItem);
            // The tag carries the filter name into the click handler, which reads it back from the
            // tapped view rather than from the loop variable.
            cardviewItem.setTag(fil);

            // The period card shows only its value, while every other card shows its name followed
            // by a colon and space.
            if (!fil.equals("Perioada")){
                tvNumeFiltru.setText(fil+": ");
            }
            if (fil.equals("Perioada")) {
                // A custom range is shown by its date span and a preset by its label; for example,
                // "Luna trecuta" appears as that text, while the custom entry shows its "dd MMM
                // yyyy - dd MMM yyyy" span.
                if (selectedPeriodInfo1.getText().equals("Alta perioada")) {
                    tvValue.setText(selectedPeriodInfo1.getPeriod());
                } else {
                    tvValue.setText(selectedPeriodInfo1.getText());
                }
            }


            cardviewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedFilter = view.getTag().toString();
                    tvFilterName.setText(selectedFilter);

                    // Only the period card has behaviour; taps on other cards just copy their name
                    // into tvFilterName.
                    if (selectedFilter.equals("Perioada")){
                        if (!selectedFilter1) {
                            selectedFilter1=true;
                            lstActiveFilterList.setVisibility(View.VISIBLE);
                            tvFilterName.setVisibility(View.VISIBLE);
                        } else {
                            // A second tap hides the list, but the presets below are still
                            // rebuilt.
                            selectedFilter1=false;
                            lstActiveFilterList.setVisibility(View.GONE);
                            tvFilterName.setVisibility(View.GONE);
                        }
                        // A new layout manager is attached on every tap, replacing the previous
                        // one.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                        lstActiveFilterList.setLayoutManager(layoutManager);

                        // Shared display pattern for every preset: day, short month name and
                        // four-digit year in the default locale.
                        SimpleDateFormat perioadaFormat = new SimpleDateFormat("dd MMM yyyy");
                        //Ora minuta secunda=0000
                        // Peroada de azi
                        Date todayBegin = new Date();
                        // The deprecated Date setters work in the default time zone; they move the
                        // current instant to local midnight, while the milliseconds keep their
                        // value.
                        todayBegin.setHours(0);
                        todayBegin.setMinutes(0);
                        todayBegin.setSeconds(0);
                        //Ora minuta secunda=235959
                        Date todayEnd = new Date();
                        todayEnd.setHours(23);
                        todayEnd.setMinutes(59);
                        todayEnd.setSeconds(59);

                        //Perioada de ieri
                        Calendar c1 = Calendar.getInstance();
                        // clear followed by setTime starts from today's local midnight, so
                        // stepping back one day lands on yesterday at midnight.
                        c1.clear();
                        c1.setTime(todayBegin);
                        c1.add(Calendar.DATE, -1);
                        Date dateIeriBegin = c1.getTime();
                        dateIeriBegin.setHours(0);
                        dateIeriBegin.setMinutes(0);
                        dateIeriBegin.setSeconds(0);


                        // getTime returns a fresh Date on each call, so setting 23:59:59 here
                        // leaves dateIeriBegin at midnight.
                        Date dateIeriEnd = c1.getTime();
                        dateIeriEnd.setHours(23);
                        dateIeriEnd.setMinutes(59);
                        dateIeriEnd.setSeconds(59);

                        //=================================================
                        // perioada saptamana curenta
                        Calendar saptamanaCurenta = Calendar.getInstance();
                        // Moves to the locale's first day of the current week; for example, with
                        // Monday first and today a Thursday, this lands three days earlier, and
                        // the time of day is reset just below.
                        saptamanaCurenta.set(Calendar.DAY_OF_WEEK, saptamanaCurenta.getFirstDayOfWeek());

                        Date dateSaptamanaCurentaBegin = saptamanaCurenta.getTime();
                        dateSaptamanaCurentaBegin.setHours(0);
                        dateSaptamanaCurentaBegin.setMinutes(0);
                        dateSaptamanaCurentaBegin.setSeconds(0);

                        //Perioada  saptamana trecuta
                        Calendar sptamanaTrecuta = Calendar.getInstance();
                        sptamanaTrecuta.set(Calendar.DAY_OF_WEEK, sptamanaTrecuta.getFirstDayOfWeek());
                        // Same first day, one week earlier, which is the start of the previous
                        // week.
                        sptamanaTrecuta.add(Calendar.WEEK_OF_YEAR, -1);
                        Date dateSptamanaTrecutBegin = sptamanaTrecuta.getTime();
                        dateSptamanaTrecutBegin.setHours(0);
                        dateSptamanaTrecutBegin.setMinutes(0);
                        dateSptamanaTrecutBegin.setSeconds(0);

                        Calendar sptamanaTrecutaEnd = Calendar.getInstance();
                        sptamanaTrecutaEnd.set(Calendar.DAY_OF_WEEK, sptamanaTrecutaEnd.getFirstDayOfWeek());
                        sptamanaTrecutaEnd.add(Calendar.WEEK_OF_YEAR, -1);
                        // Six days after that start is the last day of the previous week, giving a
                        // seven-day range once the end is set to 23:59:59.
                        sptamanaTrecutaEnd.add(Calendar.DATE, 6);
                        Date dateSptamanaTrecutEnd = sptamanaTrecutaEnd.getTime();
                        dateSptamanaTrecutEnd.setHours(23);
                        dateSptamanaTrecutEnd.setMinutes(59);
                        dateSptamanaTrecutEnd.setSeconds(59);
                        //=================================================
                        // perioada luna curenta
                        Calendar lunaCurenta = Calendar.getInstance();
                        // Day 1 of the current month; the end of the month is computed separately
                        // in lunaCurentEnd.
                        lunaCurenta.set(Calendar.DAY_OF_MONTH, 1);
                        Date dateLunaCurentBegin = lunaCurenta.getTime();
                        dateLunaCurentBegin.setHours(0);
                        dateLunaCurentBegin.setMinutes(0);
                        dateLunaCurentBegin.setSeconds(0);

                        //=================================================
                        // perioada luna trecuta
                        Calendar lunaTrecuta = Calendar.getInstance();
                        lunaTrecuta.set(Calendar.DAY_OF_MONTH, 1);
                        // Day 1 of this month, moved back one month, gives day 1 of the previous
                        // month.
                        lunaTrecuta.add(Calendar.MONTH, -1);
                        Date dateLunaTrecutBegin = lunaTrecuta.getTime();
                        dateLunaTrecutBegin.setHours(0);
                        dateLunaTrecutBegin.setMinutes(0);
                        dateLunaTrecutBegin.setSeconds(0);

                        Calendar lunaTrecutaEnd = Calendar.getInstance();
                        // The month is stepped back first so that getActualMaximum measures the
                        // previous month's length; for example, from a 31st, add clamps to the
                        // 30th of a 30-day month and the next line keeps it at 30.
                        lunaTrecutaEnd.add(Calendar.MONTH, -1);
                        lunaTrecutaEnd.set(Calendar.DATE, lunaTrecutaEnd.getActualMaximum(Calendar.DATE));
                        Date dateLunaTrecutEnd = lunaTrecutaEnd.getTime();
                        dateLunaTrecutEnd.setHours(23);
                        dateLunaTrecutEnd.setMinutes(59);
                        dateLunaTrecutEnd.setSeconds(59);
                        //=====================================
                        // Anul curent
                        Calendar anCurent = Calendar.getInstance();
                        // DAY_OF_YEAR 1 is the first day of the current year.
                        anCurent.set(Calendar.DAY_OF_YEAR, 1);
                        Date dateAnCurentBegin = anCurent.getTime();
                        dateAnCurentBegin.setHours(0);
                        dateAnCurentBegin.setMinutes(0);
                        dateAnCurentBegin.setSeconds(0);

                        //=====================================
                        Calendar ultimele30zile = Calendar.getInstance();
                        // One month back plus one day: on the 15th, the range starts on the 16th
                        // of the previous month, so it covers 30 or 31 days, today included,
                        // depending on that month's length.
                        ultimele30zile.add(Calendar.MONTH, -1);
                        ultimele30zile.add(Calendar.DATE, 1);
                        Date dateUltimele30ZileBegin = ultimele30zile.getTime();
                        dateUltimele30ZileBegin.setHours(0);
                        dateUltimele30ZileBegin.setMinutes(0);
                        dateUltimele30ZileBegin.setSeconds(0);

                        //=====================================
                        Calendar ultimele12luni = Calendar.getInstance();
                        // The same calendar day one year back, set to midnight below; the range
                        // then runs through today.
                        ultimele12luni.add(Calendar.YEAR, -1);
                        Date dateUltimele12wBegin = ultimele12luni.getTime();
                        dateUltimele12wBegin.setHours(0);
                        dateUltimele12wBegin.setMinutes(0);
                        dateUltimele12wBegin.setSeconds(0);

                        //=====================================
                        // sfarsitul lunii curente
                        Calendar lunaCurentEnd = Calendar.getInstance();

                        // Last day of the current month at 23:59:59, set through Calendar fields
                        // rather than the Date setters.
                        lunaCurentEnd.set(Calendar.DATE, lunaCurentEnd.getActualMaximum(Calendar.DATE));
                        lunaCurentEnd.set(Calendar.HOUR_OF_DAY, 23);
                        lunaCurentEnd.set(Calendar.MINUTE, 59);
                        lunaCurentEnd.set(Calendar.SECOND, 59);

                        PeriodInfo today = null;
                        PeriodInfo ieri = null;

                        // The whole list is replaced with freshly computed dates on each tap, so
                        // the presets reflect the clock at the moment of the tap.
                        periods2 = new ArrayList<>();

                        // Entries are added in a fixed order and handed to the adapter as built;
                        // index 9 is the custom entry.
                        today = new PeriodInfo();
                        today.setID("aziListaFacturi");
                        today.setText("Azi");
                        today.setPeriod(perioadaFormat.format(todayBegin));
                        today.setFromDate(todayBegin);
                        today.setToDate(todayEnd);
                        periods2.add(today);

                        ieri = new PeriodInfo();
                        ieri.setID("ieriListaFacturi");
                        ieri.setText("Ieri");
                        ieri.setPeriod(perioadaFormat.format(dateIeriBegin));
                        ieri.setFromDate(dateIeriBegin);
                        ieri.setToDate(dateIeriEnd);
                        periods2.add(ieri);

                        PeriodInfo saptamanaCurentaInvoices = new PeriodInfo();
                        saptamanaCurentaInvoices.setID("saptamanaCurentaListaFacturi");
                        saptamanaCurentaInvoices.setText("Saptamana curenta");
                        // Ranges that end today show todayBegin as their end text but store
                        // todayEnd, at 23:59:59, as the upper bound.
                        saptamanaCurentaInvoices.setPeriod(perioadaFormat.format(dateSaptamanaCurentaBegin) + " - " + perioadaFormat.format(todayBegin));
                        saptamanaCurentaInvoices.setFromDate(dateSaptamanaCurentaBegin);
                        saptamanaCurentaInvoices.setToDate(todayEnd);
                        periods2.add(saptamanaCurentaInvoices);

                        PeriodInfo saptamanaTrecutaInvoices = new PeriodInfo();
                        saptamanaTrecutaInvoices.setID("saptamanaTrecutaListaFacturi");
                        saptamanaTrecutaInvoices.setText("Saptamana trecuta");
                        saptamanaTrecutaInvoices.setPeriod(perioadaFormat.format(dateSptamanaTrecutBegin) + " - " + perioadaFormat.format(dateSptamanaTrecutEnd));
                        saptamanaTrecutaInvoices.setFromDate(dateSptamanaTrecutBegin);
                        saptamanaTrecutaInvoices.setToDate(dateSptamanaTrecutEnd);
                        periods2.add(saptamanaTrecutaInvoices);

                        lunaCurrenta = new PeriodInfo();
                        lunaCurrenta.setID("lunaCurentaListaFacturi");
                        lunaCurrenta.setText("Luna currenta");
                        lunaCurrenta.setPeriod(perioadaFormat.format(dateLunaCurentBegin) + " - " + perioadaFormat.format(lunaCurentEnd.getTime()));
                        lunaCurrenta.setFromDate(dateLunaCurentBegin);
                        lunaCurrenta.setToDate(lunaCurentEnd.getTime());
                        periods2.add(lunaCurrenta);


                        PeriodInfo lunaTrecutaInvoices = new PeriodInfo();
                        lunaTrecutaInvoices.setID("lunaTrecutaListaFacturi");
                        lunaTrecutaInvoices.setText("Luna trecuta");
                        lunaTrecutaInvoices.setPeriod(perioadaFormat.format(dateLunaTrecutBegin) + " - " + perioadaFormat.format(dateLunaTrecutEnd));
                        lunaTrecutaInvoices.setFromDate(dateLunaTrecutBegin);
                        lunaTrecutaInvoices.setToDate(dateLunaTrecutEnd);
                        periods2.add(lunaTrecutaInvoices);


                        PeriodInfo anCurentInvoices = new PeriodInfo();
                        anCurentInvoices.setID("anulCurentListaFacturi");
                        anCurentInvoices.setText("Anul current");
                        anCurentInvoices.setPeriod(perioadaFormat.format(dateAnCurentBegin) + " - " + perioadaFormat.format(todayBegin));
                        anCurentInvoices.setFromDate(dateAnCurentBegin);
                        anCurentInvoices.setToDate(todayEnd);
                        periods2.add(anCurentInvoices);

                        PeriodInfo ultimeleZile30Invoices = new PeriodInfo();
                        ultimeleZile30Invoices.setID("ultimele30ZileListaFacturi");
                        ultimeleZile30Invoices.setText("Ultimele 30 zile");
                        ultimeleZile30Invoices.setPeriod(perioadaFormat.format(dateUltimele30ZileBegin) + " - " + perioadaFormat.format(todayBegin));
                        ultimeleZile30Invoices.setFromDate(dateUltimele30ZileBegin);
                        ultimeleZile30Invoices.setToDate(todayEnd);
                        periods2.add(ultimeleZile30Invoices);

                        PeriodInfo ultimele12Invoices = new PeriodInfo();
                        ultimele12Invoices.setID("ultimele12LuniListaFacturi");
                        ultimele12Invoices.setText("Ultimele 12 luni");
                        ultimele12Invoices.setPeriod(perioadaFormat.format(dateUltimele12wBegin) + " - " + perioadaFormat.format(todayBegin));
                        ultimele12Invoices.setFromDate(dateUltimele12wBegin);
                        ultimele12Invoices.setToDate(todayEnd);
                        periods2.add(ultimele12Invoices);

                        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM yyyy");

                        PeriodInfo perioadaInvoices = new PeriodInfo();
                        perioadaInvoices.setID("altaPerioadaListaFacturi");
                        perioadaInvoices.setText("Alta perioada");
                        // fromDate1 and toDate1 must already be set when the card is tapped, since
                        // the custom entry's text is formatted from them.
                        perioadaInvoices.setPeriod(fmtOut.format(fromDate1) + " - " + fmtOut.format(toDate1));
                        perioadaInvoices.setFromDate(dateLunaCurentBegin);
                        perioadaInvoices.setToDate(todayEnd);
                        periods2.add(perioadaInvoices);


                        // Hands the ten presets, the host activity and the "soldClient" string to
                        // ActiveFilterAdapter, which is then set on the list.
                        ActiveFilterAdapter dataAdapter2 = new ActiveFilterAdapter(periods2,activity,"soldClient");
                        lstActiveFilterList.setHasFixedSize(true);
                        lstActiveFilterList.setAdapter(dataAdapter2);

                        lstActiveFilterList.setHasFixedSize(true);
                    }


                }
            });
        }

    }
    /**
     * Applies the period in selectedPeriodInfo3, which must be non-null. The list and its title
     * are hidden before either branch runs.
     */
    public void SelectedPeriod(){
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        // The custom entry needs dates from the user, so it opens a dialog and applies only on OK;
        // every other entry applies at once in the else branch.
        if (selectedPeriodInfo3.getText().equals("Alta perioada")){
            dialog3 = new Dialog(activity);

            dialog3.setContentView(R.layout.dialog_period1);
            dialog3.setTitle("Filtru");
            dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                TextView btnOk  = dialog3.findViewById(R.id.btnOk);
                TextView btnCancel  = dialog3.findViewById(R.id.btnCancel);
                TextView tvFromDate  = dialog3.findViewById(R.id.tvFromDate);
                TextView tvToDate = dialog3.findViewById(R.id.tvToDate);

                // The dialog labels start from the currently applied range in dd/MM/yyyy, so
                // fromDate1 and toDate1 must be non-null here.
                SimpleDateFormat fmtOut = new SimpleDateFormat("dd/MM/yyyy");
                String fromDate=fmtOut.format(fromDate1);
                tvFromDate.setText(fromDate);

                String toDate=fmtOut.format(toDate1);
                tvToDate.setText(toDate);

                // One listener serves both pickers, and the datePicker field decides which bound
                // it writes. Picked dates go straight into fromDate1 or toDate1, so they remain
                // changed even if Cancel is pressed afterwards.
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        SimpleDateFormat fmtOut = new SimpleDateFormat("dd/MM/yyyy");

                        if(datePicker.equals("fromDate")) {

                            Calendar c = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                            // Calendar.HOUR is the 12-hour field; the calendar is built at
                            // midnight in the AM half, so 0 keeps the time at midnight.
                            c.set(Calendar.HOUR, 0);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);

                            fromDate1 = c.getTime();
                            tvFromDate.setText(fmtOut.format(fromDate1));
                        }
                        if(datePicker.equals("toDate")) {

                            Calendar c = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                            // Built at midnight in the AM half, the lenient calendar turns a
                            // 12-hour value of 23 into 23:00, so the end bound becomes 23:59:59 of
                            // the picked day.
                            c.set(Calendar.HOUR, 23);
                            c.set(Calendar.MINUTE, 59);
                            c.set(Calendar.SECOND, 59);
                            toDate1 = c.getTime();
                            tvToDate.setText(fmtOut.format(toDate1));
                        }

                    }
                };

                tvFromDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records which bound is being edited before the picker opens, and seeds
                        // the picker with the current fromDate1.
                        datePicker="fromDate";

                        Calendar c = Calendar.getInstance();
                        c.setTime(fromDate1);

                        int mYear = c.get(Calendar.YEAR); // current year
                        // Calendar.MONTH is zero-based, the same convention DatePickerDialog takes
                        // here and passes back to onDateSet.
                        int mMonth = c.get(Calendar.MONTH); // current month
                        int mDay = c.get(Calendar.DAY_OF_MONTH);
                        DatePickerDialog dig = new DatePickerDialog(activity, date, mYear, mMonth, mDay);
                        dig.show();
                    }
                });

                tvToDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the end bound as the one being edited, and seeds the picker with
                        // the current toDate1.
                        datePicker="toDate";
                        Calendar c = Calendar.getInstance();
                        c.setTime(toDate1);
                        int mYear = c.get(Calendar.YEAR); // current year
                        int mMonth = c.get(Calendar.MONTH); // current month
                        int mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog dig = new DatePickerDialog(activity, date, mYear, mMonth, mDay);
                        dig.show();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog3.dismiss();
                    }
                });

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds a fresh custom entry from the chosen bounds and makes it both the
                        // pending and the applied period, so LoadFiltreActive shows its date span
                        // on the period card.
                        dialog3.dismiss();

                        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM yyyy");
                        PeriodInfo perioadaInvoices = new PeriodInfo();
                        perioadaInvoices.setID("altaPerioadaListaFacturi");
                        perioadaInvoices.setText("Alta perioada");
                        perioadaInvoices.setPeriod(fmtOut.format(fromDate1) + " - " + fmtOut.format(toDate1));
                        perioadaInvoices.setFromDate(fromDate1);
                        perioadaInvoices.setToDate(toDate1);

                        // Index 9 is the tenth and last preset, the custom entry; periods2 must
                        // already hold the ten presets built by a Perioada tap.
                        periods2.set(9,perioadaInvoices);
                        selectedPeriodInfo3=perioadaInvoices;
                        selectedPeriodInfo1=selectedPeriodInfo3;

                        SimpleDateFormat fmtOut1 = new SimpleDateFormat("dd/MM/yyyy");
                        tvFromDate2.setText("("+fmtOut1.format(fromDate1)+")");
                        tvToDate2.setText("("+fmtOut1.format(toDate1)+")");


                        // The filter marker is set, then the cards are redrawn before
                        // RefreshClientActivityList reloads with the new range.
                        FaraFiltreCuFiltre="CuFiltre";
                        LoadFiltreActive();
                        RefreshClientActivityList();
                    }
                });

                dialog3.show();
        }else {

            // Presets apply immediately, so the pending pick becomes the applied one.
            selectedPeriodInfo1=selectedPeriodInfo3;

            // An entry with ID "Oricand" carries no range; both dates become the current time,
            // which keeps them non-null for later formatting, and both header labels show "(-)".
            if (selectedPeriodInfo1.getID().equals("Oricand")){
                fromDate1 = new Date();
                toDate1 = new Date();
                SimpleDateFormat fmtOut1 = new SimpleDateFormat("dd/MM/yyyy");
                tvFromDate2.setText("(-)");
                tvToDate2.setText("(-)");
            }else {
                // Otherwise the preset's own bounds are used; for example, "Ieri" gives yesterday
                // from 00:00:00 to 23:59:59, and both labels show the day as "(dd/MM/yyyy)".
                fromDate1 = selectedPeriodInfo1.getFromDate();
                toDate1 = selectedPeriodInfo1.getToDate();
                SimpleDateFormat fmtOut1 = new SimpleDateFormat("dd/MM/yyyy");
                tvFromDate2.setText("("+fmtOut1.format(fromDate1)+")");
                tvToDate2.setText("("+fmtOut1.format(toDate1)+")");
            }
            LoadFiltreActive();
            FaraFiltreCuFiltre="CuFiltre";
            RefreshClientActivityList();
        }
    }

    /**
     * Opens the document behind selectedClientActivity. Only the document types "Invoice" and
     * "Receipt" do anything; any other type returns without sending a request.
     */
    public void VizDocument(){
        if (selectedClientActivity.getDocumentType().equals("Invoice")){
            try{
                // The loading dialog is shown before the request and dismissed in the callback
                // whether or not a document came back.
                activity.loadingDialog.show();
                SendReciveData2 data = new SendReciveData2();
                data.setGuid(selectedClientActivity.getObjectId());
                // The method name tells the shared SendReciveData endpoint which lookup to run for
                // this guid.
                data.setMethodName("GetInvoiceByGuid2");

                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/SendReciveData", data);
                // runOnUiThread makes the dialog and view work below run on the UI thread,
                // whatever thread delivers the response.
                okHttpHandler.setListener(response -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();
                        // A null response only closes the loading dialog; the viewer opens only
                        // when a document is returned.
                        if (response!=null){
                            soldClientViewInvoiceReceipt=true;
                            // The fetched invoice becomes the invoice module's selection before
                            // VizFactura shows it.
                            activity.invoices.selectedInvoice=response.getInvoice();
                            activity.invoices.VizFactura();
                        }
                    }

                }));
            }
            catch (Exception e) {
                // Only exceptions thrown while starting the request reach this handler, where they
                // are printed.
                e.printStackTrace();
            }
        }

        // This is a separate check rather than an else branch; because the two type strings
        // differ, at most one of the two branches runs.
        if (selectedClientActivity.getDocumentType().equals("Receipt")){
            try{
                activity.loadingDialog.show();
                SendReciveData2 data = new SendReciveData2();
                data.setGuid(selectedClientActivity.getObjectId());
                // Same request shape as for invoices, with only the method name changed for the
                // receipt lookup.
                data.setMethodName("GetReceiptByGuid");

                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/SendReciveData", data);
                okHttpHandler.setListener(response -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();
                        if (response!=null){
                            // The receipt is stored in the receipts module's selectedInvoice field
                            // and shown through that module's VizFactura.
                            activity.receipts.selectedInvoice=response.getReceipt2();
                            soldClientViewInvoiceReceipt=true;
                            activity.receipts.VizFactura();
                        }
                    }

                }));
            }
            catch (Exception e) {
                // As with invoices, only exceptions raised while starting the request are caught
                // and printed here.
                e.printStackTrace();
            }
        }
    }

    /*
     * Runs a client add/edit form and a delegate-deletion prompt inside a host BaseActivity1.
     * AddEditClient replaces the activity's mainView with an inflated form, binds every input to a
     * field and wires its buttons. The form can be prefilled from selectedClient in Edit mode, filled
     * from a company lookup keyed by the digits of the CIF, or given a contact pick whose result goes
     * back to the activity. Saving copies the inputs into a Client, wraps it in SendReciveData2 and
     * posts it through OkHttpHandler, then moves to VizClient or ListaClienti depending on the reply.
     * DeleteDelegate works on the shared selectedDelegate, delegatesList1 and delegates view, which
     * callers must set first.
     *
     * Keeps screen state between calls: the view references that AddEditClient stores are read by its
     * click listeners when they fire, so the listeners see the field values at click time, not at
     * setup time.
     */

    /**
     * Accepts "Add" or "Edit", compared exactly and case-sensitively. With any other value the
     * form opens empty and the save button still checks the name, but no branch sends anything.
     */
    public void AddEditClient(String modeAddEdit) {
        // Clearing mainView and starting the delayed transition before addView makes the new form
        // slide in from the end edge instead of appearing at once.
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        addclient_View = activity.getLayoutInflater().inflate(R.layout.viewaddeditclient, null);
        // The layout is inflated with a null parent, so its params are set by hand to fill
        // mainView in both directions.
        addclient_View.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(addclient_View);
        mode = modeAddEdit;

        ImageView imgCancel = addclient_View.findViewById(R.id.imgCancel);
        tvTitle = addclient_View.findViewById(R.id.tvTitle);
        ImageView imgSave = addclient_View.findViewById(R.id.imgSave);
        toolbar = addclient_View.findViewById(R.id.toolbar);
        tbxCif = addclient_View.findViewById(R.id.tbxCif);
        tbxDenumire = addclient_View.findViewById(R.id.tbxDenumire);
        imgCloudDownload = addclient_View.findViewById(R.id.imgCloudDownload);
        tbxRegCom = addclient_View.findViewById(R.id.tbxRegCom);
        tbxCodClient = addclient_View.findViewById(R.id.tbxCodClient);
        tbxLocalitate = addclient_View.findViewById(R.id.tbxLocalitate);
        tbxJudet = addclient_View.findViewById(R.id.tbxJudet);
        tbxAdresa = addclient_View.findViewById(R.id.tbxAdresa);
        tbxTara = addclient_View.findViewById(R.id.tbxTara);
        tbxEmail = addclient_View.findViewById(R.id.tbxEmail);
        tbxPersContact = addclient_View.findViewById(R.id.tbxPersContact);
        tbxPhone = addclient_View.findViewById(R.id.tbxPhone);
        tbxBanca = addclient_View.findViewById(R.id.tbxBanca);
        tbxIban = addclient_View.findViewById(R.id.tbxIban);
        rbtnPlatitorTVADa = addclient_View.findViewById(R.id.rbtnPlatitorTVADa);
        rbtnPlatitorTVANu = addclient_View.findViewById(R.id.rbtnPlatitorTVANu);
        ImageView imgContact = addclient_View.findViewById(R.id.imgContact);
        // Looks up the same view as imgCloudDownload; the lookup listener is attached through this
        // local.
        ImageView cloudDownloadButton = addclient_View.findViewById(R.id.imgCloudDownload);

        tbxBuletin = addclient_View.findViewById(R.id.tbxBuletin);
        tbxMijlocTransport = addclient_View.findViewById(R.id.tbxMijlocTransport);
        tbxNumarAuto = addclient_View.findViewById(R.id.tbxNumarAuto);

        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        addclient_View.setBackgroundColor(Color.parseColor("#E8E8E8"));

        currentView = "AddEditClient";

        // The dialog is configured here on every call, so each form gets a new instance.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Se Preiau datele...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);

        // Looks up the company by CIF and fills in the form fields
        cloudDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first. When offline, only the "Porniti internetul!"
                // alert appears and no request is built.
                if (utils.isOnline(activity)){
                    // Shown before the task starts and dismissed only inside the OkHttp callbacks,
                    // because doInBackground returns before the enqueued call finishes.
                    activity.loadingDialog.show();
                    // The task only builds and enqueues the request. All reply handling lives in
                    // the Callback, so onPreExecute and onPostExecute do nothing and the returned
                    // null is ignored.
                    class NetworkTask extends AsyncTask<Object, Void, SendReciveData2> {
                        @Override
                        protected void onPreExecute() {
                        }

                        @Override
                        protected SendReciveData2 doInBackground(Object... objects) {
                            try {
                                // Keeps only digits and dots, so an input of RO12345678 becomes
                                // 12345678. An empty result is still placed in the URL and the
                                // body.
                                String cui = tbxCif.getText().toString().replaceAll("[^0-9.]","");

                                // A new client is created for each lookup, with default settings.
                                OkHttpClient client = new OkHttpClient.Builder()
                                        .build();
                                FormBody body = new FormBody.Builder()
                                        .addEncoded("cif", cui)
                                        .build();
                                // The cleaned CIF goes into both the path and the query string,
                                // and the x-api-key header is attached to the request. The
                                // registry's base address is the RegistryAdress setting.
                                Request request = new Request.Builder()
                                        .addHeader("x-api-key", "YOUR_API_KEY")
                                        .url(activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("RegistryAdress", "https://api.openapi.ro/")
                                                + "api/companies/" + cui + "?cif=" + cui)
                                        .post(body)
                                        .get()
                                        .build();
                                // enqueue runs the call on OkHttp's own threads, so both callbacks
                                // arrive off the UI thread and must pass through runOnUiThread
                                // before they touch dialogs or views.
                                client.newCall(request).enqueue(new Callback() {
                                    @Override
                                    public void onFailure(Call call, IOException e) {
                                        // Any transport failure produces the same invalid-CIF
                                        // alert as a bad reply, so the user cannot tell the two
                                        // cases apart.
                                        call.cancel();
                                        activity.loadingDialog.dismiss();
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AlertDialog.Builder a_builder = new AlertDialog.Builder(activity);
                                                a_builder.setMessage("CIFul nu este valid!")
                                                        .setTitle("Informatie.")
                                                        .setCancelable(false)

                                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        });

                                                AlertDialog alert = a_builder.create();
                                                alert.show();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onResponse(Call call, final Response response) throws IOException {
                                        activity.loadingDialog.dismiss();
                                        // A non-null body does not mean success. Parsing happens
                                        // inside the Runnable, and any failure there falls to its
                                        // own catch, which shows the same alert.
                                        if (response.body() != null) {
                                            try {
                                                final String responseBody = response.body().string();
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        String responseData = null;

                                                        try {
                                                            // string() consumes the body, so it was read once
                                                            // on the callback thread, before this Runnable.
                                                            responseData = responseBody;
                                                            JSONObject mainObject = null;
                                                            mainObject = new JSONObject(responseData);
                                                            // getString throws JSONException when a key is
                                                            // missing. A reply without any one of these five
                                                            // keys therefore shows the alert and leaves every
                                                            // field untouched.
                                                            String denumire = mainObject.getString("denumire");
                                                            String adresa = mainObject.getString("adresa");
                                                            String judet = mainObject.getString("judet");
                                                            String regcom = mainObject.getString("numar_reg_com");
                                                            String telefon = mainObject.getString("telefon");

                                                            // An empty name shows the alert, but execution
                                                            // continues and the five fields below are still
                                                            // overwritten with the returned values.
                                                            if (denumire.isEmpty()) {
                                                                AlertDialog.Builder a_builder = new AlertDialog.Builder(activity);
                                                                a_builder.setMessage("CIFul nu este valid!")
                                                                        .setTitle("Informatie.")
                                                                        .setCancelable(false)
                                                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                dialog.dismiss();
                                                                            }
                                                                        });

                                                                AlertDialog alert = a_builder.create();
                                                                alert.show();
                                                            }

                                                            // Only name, address, county, trade register number
                                                            // and phone are filled in. The CIF, locality and all
                                                            // other inputs keep what the user typed.
                                                            tbxDenumire.setText(denumire);
                                                            tbxAdresa.setText(adresa);
                                                            tbxJudet.setText(judet);
                                                            tbxRegCom.setText(regcom);
                                                            tbxPhone.setText(telefon);

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            AlertDialog.Builder a_builder = new AlertDialog.Builder(activity);
                                                            a_builder.setMessage("CIFul nu este valid!")
                                                                    .setTitle("Informatie.")
                                                                    .setCancelable(false)

                                                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(DialogInterface dialog, int which) {
                                                                            dialog.dismiss();
                                                                        }
                                                                    });

                                                            AlertDialog alert = a_builder.create();
                                                            alert.show();
                                                        }
                                                    }
                                                });
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else {
                                            // A null body gets the same alert on the UI thread;
                                            // loadingDialog was already dismissed above.
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    AlertDialog.Builder a_builder = new AlertDialog.Builder(activity);
                                                    a_builder.setMessage("CIFul nu este valid!")
                                                            .setTitle("Informatie.")
                                                            .setCancelable(false)

                                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int which) {
                                                                    dialog.dismiss();
                                                                }
                                                            });

                                                    AlertDialog alert = a_builder.create();
                                                    alert.show();
                                                }
                                            });
                                        }
                                    }
                                });

                            } catch (Exception ex) {
                                // Errors raised while building or enqueueing the request are only
                                // logged.
                                ex.printStackTrace();
                            }
                            return null;
                        }

                        @Override
                        protected void onPostExecute(SendReciveData2 sendReciveData) {

                        }
                    }
                    NetworkTask task = new NetworkTask();
                    task.execute();
                }else {

                    AlertDialog.Builder a_builder = new AlertDialog.Builder(activity);
                    a_builder.setMessage("Porniti internetul!")
                            .setTitle("Informatie.")
                            .setCancelable(false)

                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alert = a_builder.create();
                    alert.show();
                }

            }
        });

        // This check picks the title and clientGuid. The field prefill below is a separate Edit
        // check.
        if (mode.equals("Edit")) {
            tvTitle.setText(selectedClient.getDenumire());
            clientGuid = selectedClient.getGuid();
        } else if (mode.equals("Add")) {
            tvTitle.setText("Adaugare Client");
            clientGuid = UUID.randomUUID().toString();
        }

        if (mode.equals("Edit")) {
            // Each input gets the stored value as-is. The radio buttons are handled apart from the
            // text fields because the VAT flag is a nullable Boolean.
            tbxCif.setText(selectedClient.getCif());
            tbxDenumire.setText(selectedClient.getDenumire());
            tbxRegCom.setText(selectedClient.getRegCom());
            tbxCodClient.setText(selectedClient.getCodClient());
            tbxLocalitate.setText(selectedClient.getLocalitate());
            tbxJudet.setText(selectedClient.getJudet());
            tbxAdresa.setText(selectedClient.getAdresa());
            tbxTara.setText(selectedClient.getTara());
            tbxEmail.setText(selectedClient.getEmail());
            tbxPersContact.setText(selectedClient.getPersContact());
            tbxPhone.setText(selectedClient.getPhone());
            tbxBanca.setText(selectedClient.getBanca());
            tbxIban.setText(selectedClient.getIban());
            tbxBuletin.setText(selectedClient.getBuletin());
            tbxMijlocTransport.setText(selectedClient.getMijlocTransport());
            tbxNumarAuto.setText(selectedClient.getNumarAuto());

            // With a null VAT flag, both radio buttons keep their state from the layout.
            if (selectedClient.getPlatitorTVA() != null) {
                if (selectedClient.getPlatitorTVA()) {
                    rbtnPlatitorTVADa.setChecked(true);
                    rbtnPlatitorTVANu.setChecked(false);
                } else {
                    rbtnPlatitorTVADa.setChecked(false);
                    rbtnPlatitorTVANu.setChecked(true);
                }
            }
        }

        imgContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system picker limited to phone numbers. The result returns to the
                // activity's onActivityResult under request code 111.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                activity.startActivityForResult(intent, 111);
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestui Client?");
                builder.setCancelable(false);
                // DA is registered as the negative button and NU as the positive one, so DA
                // confirms leaving. Edit returns to VizClient; any other mode goes to
                // ListaClienti1.
                builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (modeAddEdit.equals("Edit")) {
                            VizClient();
                        } else {
                            ListaClienti1();
                        }
                    }
                });
                builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert11 = builder.create();
                alert11.setIcon(android.R.drawable.ic_dialog_info);
                alert11.show();
            }
        });

        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean validEmail = false;

                // An empty email is skipped; a non-empty one is checked against the platform email
                // pattern.
                if (!TextUtils.isEmpty(tbxEmail.getText().toString())) {
                    if (Patterns.EMAIL_ADDRESS.matcher(tbxEmail.getText().toString()).matches()) {
                        validEmail = true;
                    } else {
                        validEmail = false;
                    }
                }

                // The name is the only field checked before saving. When it is empty, an inline
                // error appears, the field takes focus and no request is made.
                if (tbxDenumire.getText().toString().isEmpty()) {
                    tbxDenumire.setError("Introduceti Denumirea Clientului!");
                    tbxDenumire.requestFocus();
                } else {

                    if (modeAddEdit.equals("Add")) {

                        // Reads the buyer GUID stored under LoginStore; "-" is used when none is
                        // saved.
                        String cumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

                        // Defaults to VAT payer. With neither radio checked the value stays true;
                        // with Nu checked it becomes false; Da alone leaves it true.
                        Boolean platitorTVA = true;
                        if (rbtnPlatitorTVADa.isChecked()) {
                            platitorTVA = true;
                        }
                        if (rbtnPlatitorTVANu.isChecked()) {
                            platitorTVA = false;
                        }

                        // A new Client is built from the inputs instead of reusing selectedClient,
                        // so Add never changes the previously selected object.
                        Client newClient = new Client();
                        newClient.setCif(tbxCif.getText().toString());
                        newClient.setDenumire(tbxDenumire.getText().toString());
                        newClient.setRegCom(tbxRegCom.getText().toString());
                        newClient.setCodClient(tbxCodClient.getText().toString());
                        newClient.setLocalitate(tbxLocalitate.getText().toString());
                        newClient.setJudet(tbxJudet.getText().toString());
                        newClient.setAdresa(tbxAdresa.getText().toString());
                        newClient.setTara(tbxTara.getText().toString());
                        newClient.setEmail(tbxEmail.getText().toString());
                        newClient.setPersContact(tbxPersContact.getText().toString());
                        newClient.setPhone(tbxPhone.getText().toString());
                        newClient.setBanca(tbxBanca.getText().toString());
                        newClient.setIban(tbxIban.getText().toString());
                        newClient.setBuletin(tbxBuletin.getText().toString());
                        newClient.setMijlocTransport(tbxMijlocTransport.getText().toString());
                        newClient.setNumarAuto(tbxNumarAuto.getText().toString());
                        newClient.setPlatitorTVA(platitorTVA);
                        newClient.setCumparatorGuid(cumparatorGuid);
                        // Stamps the modification time from the device clock and gives the new
                        // client its own random GUID.
                        newClient.setAddingModifyingDate(new Date());
                        newClient.setGuid(UUID.randomUUID().toString());

                        try {
                            SendReciveData2 sendReciveData = new SendReciveData2();
                            sendReciveData.setClient(newClient);
                            // The payload's guid slot carries the mode string, Add or Edit, next
                            // to the method name AddEditClient.
                            sendReciveData.setGuid(modeAddEdit);
                            sendReciveData.setMethodName("AddEditClient");
                            // Shown before the request starts and dismissed first thing in the
                            // listener.
                            activity.loadingDialog.show();

                            // A new handler is created for each save. It receives the endpoint
                            // path and payload, and its listener gets the decoded reply, which may
                            // be null.
                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                            okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData);
                            // The listener switches to the UI thread because it dismisses dialogs,
                            // shows toasts and swaps the screen.
                            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadingDialog.dismiss();
                                    if (data != null) {

                                        // A non-null response message counts as success: it is
                                        // shown as a toast, the new client becomes selectedClient,
                                        // and VizClient displays it. A null reply or a null
                                        // message shows a server-error toast and returns to
                                        // ListaClienti.
                                        if (data.getResponseMessage() != null) {
                                            Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                            selectedClient = newClient;
                                            VizClient();
                                        } else {
                                            Toast.makeText(activity, "Eroare Server! Incercati din nou!", Toast.LENGTH_LONG).show();
                                            ListaClienti();
                                        }
                                    } else {
                                        Toast.makeText(activity, "Eroare Server! Incercati din nou!", Toast.LENGTH_LONG).show();
                                        ListaClienti();
                                    }
                                }
                            }));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    // This is a separate if rather than an else. The mode values are exclusive, so
                    // at most one of the two branches runs.
                    if (modeAddEdit.equals("Edit")) {

                        // Same default as in Add: true unless the Nu radio is checked.
                        Boolean platitorTVA = true;
                        if (rbtnPlatitorTVADa.isChecked()) {
                            platitorTVA = true;
                        }
                        if (rbtnPlatitorTVANu.isChecked()) {
                            platitorTVA = false;
                        }

                        // Writes directly into selectedClient, so the in-memory object holds the
                        // edits before the server answers. CumparatorGuid, the modification date
                        // and the GUID keep their earlier values.
                        selectedClient.setCif(tbxCif.getText().toString());
                        selectedClient.setDenumire(tbxDenumire.getText().toString());
                        selectedClient.setRegCom(tbxRegCom.getText().toString());
                        selectedClient.setCodClient(tbxCodClient.getText().toString());
                        selectedClient.setLocalitate(tbxLocalitate.getText().toString());
                        selectedClient.setJudet(tbxJudet.getText().toString());
                        selectedClient.setAdresa(tbxAdresa.getText().toString());
                        selectedClient.setTara(tbxTara.getText().toString());
                        selectedClient.setEmail(tbxEmail.getText().toString());
                        selectedClient.setPersContact(tbxPersContact.getText().toString());
                        selectedClient.setPhone(tbxPhone.getText().toString());
                        selectedClient.setBanca(tbxBanca.getText().toString());
                        selectedClient.setIban(tbxIban.getText().toString());
                        selectedClient.setBuletin(tbxBuletin.getText().toString());
                        selectedClient.setMijlocTransport(tbxMijlocTransport.getText().toString());
                        selectedClient.setNumarAuto(tbxNumarAuto.getText().toString());
                        selectedClient.setPlatitorTVA(platitorTVA);

                        try {
                            // The payload mirrors the Add branch, carrying the edited
                            // selectedClient itself and Edit as the mode string.
                            SendReciveData2 sendReciveData = new SendReciveData2();
                            sendReciveData.setClient(selectedClient);
                            sendReciveData.setGuid(modeAddEdit);
                            sendReciveData.setMethodName("AddEditClient");
                            activity.loadingDialog.show();

                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                            okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData);
                            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The loading dialog closes on every reply, including a null
                                    // one.
                                    activity.loadingDialog.dismiss();
                                    if (data != null) {
                                        // Only a non-null message is acted on: it is shown as a
                                        // toast and VizClient redisplays the client. Otherwise the
                                        // dialog closes and the form stays open with its inputs.
                                        if (data.getResponseMessage() != null) {
                                            Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                            VizClient();
                                        }
                                    }
                                }
                            }));

                        } catch ( Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation and, on DA, removes selectedDelegate from delegatesList1 and rebuilds
     * the delegates adapter. The caller must set selectedDelegate, delegatesList1 and delegates
     * first.
     */
    public void DeleteDelegate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Esti sigur ca vrei sa stergi Delegatul?");
        builder.setTitle("Stergere!");
        builder.setCancelable(false);
        // As in the other dialogs, DA sits on the negative button and is the one that deletes.
        builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The reference is copied before removal, because selectedDelegate is cleared a
                // few steps later.
                Delegate2 del = selectedDelegate;

                // ArrayList.remove(Object) matches by equals and removes only the first match. A
                // null or absent delegate leaves the list unchanged.
                delegatesList1.remove(del);

                // A new adapter is attached instead of notifying the old one, so the view redraws
                // fully from the updated delegatesList1.
                DelegatesAdapter delegatesAdapter = new DelegatesAdapter(delegatesList1, activity);
                delegates.setHasFixedSize(true);
                delegates.setNestedScrollingEnabled(true);
                delegates.setAdapter(delegatesAdapter);

                selectedDelegate = null;

                // The delegate dialog stored in dialog11, if any, closes as well, so the user
                // returns to the underlying screen.
                if (dialog11 != null) {
                    dialog11.dismiss();
                }

                dialog.dismiss();
                // The snackbar anchors to the activity's mainView, and its Action has no click
                // handler.
                Snackbar.make(activity.findViewById(R.id.mainView), "Delegat sters cu succes!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // Declining also clears the selection, so the delegate is no longer targeted.
        builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                selectedDelegate = null;
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.setIcon(android.R.drawable.ic_dialog_alert);
        alert11.show();
    }

    /*
     * Shows and edits a client's delegates and addresses through dialogs built on a BaseActivity1.
     * VizDelegat and VizAdresa open detail dialogs for selectedDelegate or selectedAdress and store
     * their TextViews in fields. Their edit icons open EditDelegate or EditAdress. The Save handlers
     * there update the matching entry in delegatesList1 or adressesList1, rebuild the RecyclerView
     * adapter and rewrite those same TextViews, so the view dialog must already be open. An address is
     * kept as one text of the form "street, number", which the view and edit dialogs split on ", ".
     * When currentView equals "VizualizareClient" the edit and delete icons do nothing, so the dialogs
     * are read-only.
     *
     * There is no constructor logic here. activity, utils, the two lists, the two RecyclerViews and
     * currentView are package fields that must be set before any dialog method runs, because every
     * method builds its dialogs on activity.
     */

    /**
     * Opens an edit dialog prefilled from selectedDelegate. Save turns every blank field into "-"
     * and writes the values into the matching list entry. It then rebuilds the delegates list and
     * refreshes the labels of the VizDelegat dialog, which stays open underneath.
     */
    public void EditDelegate(){
        Button btnImport;
        Button btnSave,btnCancel;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_adddelegate);
        dialog.setTitle("Modifica Delegat");
        // The dialog takes the full width, while its height follows the content.
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);
        tbxDelegateFirstName = dialog.findViewById(R.id.tbxDelegateFirstName);
        tbxDelegateLastName = dialog.findViewById(R.id.tbxDelegateLastName);
        EditText tbxDelegateCnp = dialog.findViewById(R.id.tbxDelegateCnp);
        EditText tbxDelegateEmail = dialog.findViewById(R.id.tbxDelegateEmail);
        tbxDelegateHomePhone = dialog.findViewById(R.id.tbxDelegateHomePhone);
        tbxDelegateMobilePhone = dialog.findViewById(R.id.tbxDelegateMobilePhone);
        EditText tbxDelegateTransport = dialog.findViewById(R.id.tbxDelegateTransport);
        EditText tbxDelegateNrTransport = dialog.findViewById(R.id.tbxDelegateNrTransport);
        btnSave = dialog.findViewById(R.id.btnSaveDelegate);
        btnCancel = dialog.findViewById(R.id.btnCancelDelegate);
        btnImport = dialog.findViewById(R.id.btnImportContact);
        btnImport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the system picker over phone-number contacts. Request code 111 is
                // delivered to the activity's onActivityResult, so any handling of the chosen
                // contact happens there and not in this class.
                Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                activity.startActivityForResult(i,111);
            }
        });
        tbxDelegateFirstName.setText(selectedDelegate.getFirstName());
        tbxDelegateLastName.setText(selectedDelegate.getLastName());
        tbxDelegateCnp.setText(selectedDelegate.getCiCnp());
        tbxDelegateEmail.setText(selectedDelegate.getEmail());
        tbxDelegateHomePhone.setText(selectedDelegate.getHomePhone());
        tbxDelegateMobilePhone.setText(selectedDelegate.getMobilePhone());
        tbxDelegateTransport.setText(selectedDelegate.getTransport());
        tbxDelegateNrTransport.setText(selectedDelegate.getNrTransport());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank inputs are stored as "-" instead of empty strings. Example: clearing the
                // email field saves "-", which later fails the email pattern in VizDelegat and
                // shows the "Email invalid!!" dialog instead of opening a mail app.
                String fName = "",lName="",cnp="",transport="",nrTransport="",email="",homePhone="",mobilePhone="";
                if(!tbxDelegateFirstName.getText().toString().isEmpty()){
                    fName = tbxDelegateFirstName.getText().toString();
                }else{
                    fName = "-";
                }
                if(!tbxDelegateLastName.getText().toString().isEmpty()){
                    lName = tbxDelegateLastName.getText().toString();
                }else{
                    lName = "-";
                }
                if(!tbxDelegateCnp.getText().toString().isEmpty()){
                    cnp = tbxDelegateCnp.getText().toString();
                }else{
                    cnp = "-";
                }
                if(!tbxDelegateTransport.getText().toString().isEmpty()){
                    transport = tbxDelegateTransport.getText().toString();
                }else{
                    transport = "-";
                }
                if(!tbxDelegateNrTransport.getText().toString().isEmpty()){
                    nrTransport = tbxDelegateNrTransport.getText().toString();
                }else{
                    nrTransport = "-";
                }
                if(!tbxDelegateEmail.getText().toString().isEmpty()){
                    email = tbxDelegateEmail.getText().toString();
                }else{
                    email = "-";
                }
                if(!tbxDelegateHomePhone.getText().toString().isEmpty()){
                    homePhone = tbxDelegateHomePhone.getText().toString();
                }else{
                    homePhone = "-";
                }
                if(!tbxDelegateMobilePhone.getText().toString().isEmpty()){
                    mobilePhone = tbxDelegateMobilePhone.getText().toString();
                }else{
                    mobilePhone = "-";
                }
                // indexOf uses Delegate2 equality to find the entry matching selectedDelegate. If
                // none matches, no entry changes, but the list and labels are still refreshed.
                // Each setter repeats the lookup, so all eight values land on the same first
                // matching entry.
                if(delegatesList1.indexOf(selectedDelegate) > -1) {
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setFirstName(fName);
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setLastName(lName);
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setCiCnp(cnp);
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setTransport(transport);
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setNrTransport(nrTransport);
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setEmail(email);
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setHomePhone(homePhone);
                    delegatesList1.get(delegatesList1.indexOf(selectedDelegate)).setMobilePhone(mobilePhone);
                }
                // A new adapter over the whole list replaces the old one so the edited row is
                // redrawn. The layout manager and animator are applied again on every save, and
                // the divider is added only when none is present.
                DelegatesAdapter mAdapter = new DelegatesAdapter(delegatesList1,activity);
                delegates.setHasFixedSize(true);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
                delegates.setLayoutManager(mLayoutManager);
                if (delegates.getItemDecorationCount() == 0)
                    delegates.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
                delegates.setItemAnimator(new DefaultItemAnimator());
                delegates.setNestedScrollingEnabled(true);
                delegates.setAdapter(mAdapter);
                // Rewrites the view dialog's labels from selectedDelegate. These label fields are
                // assigned only in VizDelegat, so VizDelegat must have run before this handler.
                tvDelegateFirstName.setText(selectedDelegate.getFirstName());
                tvDelegateLastName.setText(selectedDelegate.getLastName());
                tvDelegateCnp.setText(selectedDelegate.getCiCnp());
                tvDelegateEmail.setText(selectedDelegate.getEmail());
                tvDelegateHomePhone.setText(selectedDelegate.getHomePhone());
                tvDelegateMobilePhone.setText(selectedDelegate.getMobilePhone());
                tvDelegateTransport.setText(selectedDelegate.getTransport());
                tvDelegateNrTransport.setText(selectedDelegate.getNrTransport());
                dialog.dismiss();
                // The confirmation is anchored to the activity's mainView, so it shows over the
                // activity after this dialog closes.
                Snackbar.make(activity.findViewById(R.id.mainView), "Delegat modificat cu succes!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });
        dialog.show();

    }
    /**
     * Opens a detail dialog for selectedDelegate. The dialog has edit and delete icons and
     * tappable links that open email, dial or SMS apps with the delegate's stored contact values.
     */
    public void VizDelegat(){
        ImageView edit,delete;
        Button btnClose;
        Dialog dialog1 = new Dialog(activity);
        dialog1.setContentView(R.layout.dialog_vizdelegat);
        dialog1.setTitle("Delegat");
        dialog1.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);
        tvDelegateFirstName = dialog1.findViewById(R.id.tvDelegateFirstName);
        tvDelegateLastName = dialog1.findViewById(R.id.tvDelegateLastName);
        tvDelegateCnp = dialog1.findViewById(R.id.tvDelegateCnp);
        tvDelegateEmail = dialog1.findViewById(R.id.tvDelegateEmail);
        tvDelegateHomePhone = dialog1.findViewById(R.id.tvDelegateHomePhone);
        tvDelegateMobilePhone = dialog1.findViewById(R.id.tvDelegateMobilePhone);
        tvDelegateTransport = dialog1.findViewById(R.id.tvDelegateTransport);
        tvDelegateNrTransport = dialog1.findViewById(R.id.tvDelegateNrTransport);
        tvEmailLink = dialog1.findViewById(R.id.tvEmailLink);
        tvHomePhoneLink = dialog1.findViewById(R.id.tvHomePhoneLink);
        tvMobilePhoneLink = dialog1.findViewById(R.id.tvMobilePhoneLink);
        edit = dialog1.findViewById(R.id.imgEdit);
        delete = dialog1.findViewById(R.id.imgDelete);
        btnClose = dialog1.findViewById(R.id.btnClose);
        // With no selected delegate, the labels keep the text from the layout.
        if(selectedDelegate != null){
            tvDelegateFirstName.setText(selectedDelegate.getFirstName());
            tvDelegateLastName.setText(selectedDelegate.getLastName());
            tvDelegateCnp.setText(selectedDelegate.getCiCnp());
            tvDelegateEmail.setText(selectedDelegate.getEmail());
            tvDelegateHomePhone.setText(selectedDelegate.getHomePhone());
            tvDelegateMobilePhone.setText(selectedDelegate.getMobilePhone());
            tvDelegateTransport.setText(selectedDelegate.getTransport());
            tvDelegateNrTransport.setText(selectedDelegate.getNrTransport());
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });
        // Edit leaves this dialog open, so the Save handler in EditDelegate can update its labels.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!currentView.equals("VizualizareClient")) {
                    EditDelegate();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete closes this dialog first, in any mode, and runs DeleteDelegate only
                // outside the read-only mode.
                dialog1.dismiss();
                if(!currentView.equals("VizualizareClient")) {
                    DeleteDelegate();
                }
            }
        });
        tvEmailLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is matched against Android's email pattern before a mailto intent is
                // built. ACTION_SENDTO with a mailto URI targets email apps, and the subject is
                // preset to "Factura".
                String clientEmail = selectedDelegate.getEmail();
                if (android.util.Patterns.EMAIL_ADDRESS.matcher(clientEmail).matches()) {
                    try {
                        Uri emailUri = Uri.parse("mailto:" + clientEmail);
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, emailUri);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Factura");
                        activity.startActivity(sendIntent);
                    } catch (Exception e) {

                    }
                } else {

                    // The error dialog can't be cancelled by tapping outside it; only Ok closes
                    // it.
                    new AlertDialog.Builder(activity).setMessage("Email invalid!!").setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }

                                    }).show();
                }
            }
        });
        tvHomePhoneLink.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // A home number that matches Android's phone pattern gets a choice dialog. The
                // negative button opens the dialer with the number filled in (ACTION_DIAL does not
                // place the call), and the positive button opens an SMS composer through an sms
                // URI.
                String clientPhone = selectedDelegate.getHomePhone();
                if (android.util.Patterns.PHONE.matcher(clientPhone).matches()) {
                    try {
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setButton(Dialog.BUTTON_NEGATIVE, "Telefon",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                        Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", clientPhone, null));
                                        activity.startActivity(call);
                                    }
                                });
                        alertDialog.setButton(Dialog.BUTTON_POSITIVE, "SMS",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent sms = new Intent(Intent.ACTION_VIEW, Uri.fromParts( "sms", clientPhone, null));
                                        activity.startActivity(sms);
                                    }
                                });
                        alertDialog.show();
                    } catch (Exception e) {
                    }
                } else {

                    new AlertDialog.Builder(activity).setMessage("Telefon invalid!!").setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }

                                    }).show();
                }
            }
        });
        // Same flow as the home phone link, using the mobile number instead.
        tvMobilePhoneLink.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                String clientPhone = selectedDelegate.getMobilePhone();
                if (android.util.Patterns.PHONE.matcher(clientPhone).matches()) {
                    try {
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                        alertDialog.setButton(Dialog.BUTTON_NEGATIVE, "Telefon",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                        Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", clientPhone, null));
                                        activity.startActivity(call);
                                    }
                                });
                        alertDialog.setButton(Dialog.BUTTON_POSITIVE, "SMS",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent sms = new Intent(Intent.ACTION_VIEW, Uri.fromParts( "sms", clientPhone, null));
                                        activity.startActivity(sms);
                                    }
                                });
                        alertDialog.show();
                    } catch (Exception e) {
                    }
                } else {

                    new AlertDialog.Builder(activity).setMessage("Telefon invalid!!").setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }

                                    }).show();
                }
            }
        });
        dialog1.show();
    }
    /**
     * Opens a detail dialog for selectedAdress. It shows street, number, locality and judet, with
     * edit and delete icons and a link that clears the activity's main view.
     */
    public void VizAdresa(){
        final ImageView edit, delete;
        final Button btnClose;
        Dialog dialog1 = new Dialog(activity);
        dialog1.setContentView(R.layout.dialog_vizadresa);
        dialog1.setTitle("Adresa");
        // The dialog takes the full width, while its height follows the content.
        dialog1.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        tvStreet = dialog1.findViewById(R.id.tvStreet);
        tvNumber = dialog1.findViewById(R.id.tvNumber);
        tvLocality = dialog1.findViewById(R.id.tvLocality);
        tvJudet = dialog1.findViewById(R.id.tvJudet);
        tvAdressLink = dialog1.findViewById(R.id.tvAdressLink);
        edit = dialog1.findViewById(R.id.imgEdit);
        delete = dialog1.findViewById(R.id.imgDelete);
        btnClose = dialog1.findViewById(R.id.btnClose);
        if(selectedAdress != null){
            // The stored text has the form "street, number", as written by EditAdress. For "Main,
            // 12", the street label gets "Main" and the number label gets "12".
            String[] adresa = selectedAdress.getAdressText().split(", ");
            tvStreet.setText(adresa[0]);
            tvNumber.setText(adresa[1]);
            tvLocality.setText(selectedAdress.getLocality());
            tvJudet.setText(selectedAdress.getJudet());
        }
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        // Same read-only rule as in VizDelegat. Edit keeps this dialog open so EditAdress can
        // refresh its labels.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!currentView.equals("VizualizareClient")){
                    EditAdress();
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete closes the dialog before the mode check, so it closes even in read-only
                // mode.
                dialog1.dismiss();
                if(!currentView.equals("VizualizareClient")){
                    DeleteAdress();
                }
            }
        });
        tvAdressLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, empties the activity's mainView and starts a slide transition
                // from the start edge. The transition animates the changes made to mainView in the
                // next frame.
                dialog1.dismiss();
                String clientAdress = selectedAdress.getAdressText() + ", " + selectedAdress.getLocality() + ", " + selectedAdress.getJudet();
                activity.mainView.removeAllViews();
                Slide slide = new Slide();
                slide.setSlideEdge(Gravity.START);
                TransitionManager.beginDelayedTransition(activity.mainView, slide);
            }
        });
        dialog1.show();

    }
    /**
     * Opens an edit dialog for selectedAdress, with street and number in separate fields. Save
     * joins them back into "street, number", updates the matching list entry, rebuilds the address
     * list and refreshes the VizAdresa labels.
     */
    public void EditAdress(){
        Button btnSave,btnCancel;
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_addadress);
        dialog.setTitle("Adresa");
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT);
        edtAdress = dialog.findViewById(R.id.edtAdress);
        edtStreet = dialog.findViewById(R.id.edtStreet);
        edtLocality = dialog.findViewById(R.id.edtLocality);
        edtJudet = dialog.findViewById(R.id.edtJudet);
        btnSave = dialog.findViewById(R.id.btnSaveAdress);
        btnCancel = dialog.findViewById(R.id.btnCancelAdress);
        // Whenever the number field's text is not an integer according to utils.isInt, this sets
        // an error on the field and moves focus to it. The watcher is attached before the prefill
        // below, so it already fires when setText loads the stored number.
        edtAdress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!utils.isInt(s.toString())) {
                    edtAdress.setError("Numarul trebuie sa fie numar intreg!");
                    edtAdress.requestFocus();

                }
            }

        });
        // Splits the stored "street, number" text back into its two parts. edtAdress receives the
        // number part and edtStreet the street.
        if(!TextUtils.isEmpty(selectedAdress.getAdressText())){
            String[] adresa = selectedAdress.getAdressText().split(", ");
            edtAdress.setText(adresa[1]);
            edtStreet.setText(adresa[0]);
        }
        edtLocality.setText(selectedAdress.getLocality());
        edtJudet.setText(selectedAdress.getJudet());
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank street or number becomes "-", so the joined text keeps the "street,
                // number" shape. Example: a blank street with number 7 saves "-, 7", which
                // VizAdresa shows as "-" and "7".
                street1 = edtStreet.getText().toString();
                number1 = edtAdress.getText().toString();
                if (TextUtils.isEmpty(street1))
                    street1 = "-";
                if (TextUtils.isEmpty(number1))
                    number1 = "-";
                // Locality and judet also default to "-" when left blank.
                String locality = "-";
                String judet = "-";
                if(!edtLocality.getText().toString().isEmpty()){
                    locality = edtLocality.getText().toString();
                }
                if(!edtJudet.getText().toString().isEmpty()){
                    judet = edtJudet.getText().toString();
                }
                // Updates the list entry equal to selectedAdress. Each setter repeats the indexOf
                // lookup. If no entry matches, nothing is written, but the list and labels are
                // still refreshed.
                if(adressesList1.indexOf(selectedAdress) > - 1) {
                    adressesList1.get(adressesList1.indexOf(selectedAdress)).setAdressText(street1 + ", " + number1);
                    adressesList1.get(adressesList1.indexOf(selectedAdress)).setLocality(locality);
                    adressesList1.get(adressesList1.indexOf(selectedAdress)).setJudet(judet);
                }
                // A new adapter over the whole list replaces the old one. The layout setup is
                // applied again on every save, as in EditDelegate.
                AdressesAdapter mAdapter = new AdressesAdapter(adressesList1,activity);
                lstAdresses.setHasFixedSize(true);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
                lstAdresses.setLayoutManager(mLayoutManager);
                if (lstAdresses.getItemDecorationCount() == 0)
                    lstAdresses.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
                lstAdresses.setItemAnimator(new DefaultItemAnimator());
                lstAdresses.setNestedScrollingEnabled(true);
                lstAdresses.setAdapter(mAdapter);
                // Splits the text from selectedAdress again to refresh the VizAdresa labels. Those
                // labels are assigned only in VizAdresa, so that dialog must have been opened
                // first.
                String[] adresa = selectedAdress.getAdressText().split(", ");
                tvStreet.setText(adresa[0]);
                tvNumber.setText(adresa[1]);
                tvLocality.setText(selectedAdress.getLocality());
                tvJudet.setText(selectedAdress.getJudet());
                dialog.dismiss();
                // The confirmation is anchored to the activity's mainView, so it shows after this
                // dialog closes.
                Snackbar.make(activity.findViewById(R.id.mainView), "Adresa modificata cu succes!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        dialog.show();




    }

    /*
     * Runs the client screens of an invoicing activity. It holds the views and the in-memory address
     * and delegate lists used while a client is edited, and opens dialogs that add or remove entries
     * and then rebind their RecyclerViews. It fetches the client list from the server, narrows it
     * through the Realm handler, and routes the back button by the currentView string and the select
     * flags. State is shared with the host BaseActivity1 (mainView, loadingDialog, invoices, receipts)
     * and through the filter strings, which FilterClientsListView writes and refreshClients reads. The
     * contact picker opened in AddDelegate answers through onActivityResult, which the host must
     * forward with the same request code.
     */

    /**
     * Asks for confirmation, then removes selectedAdress from the in-memory list and rebinds the
     * address list. Nothing is written to the database here.
     */
    public void DeleteAdress()
    {
        //dialog confirmare stergere adresa
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Esti sigur ca vrei sa stergi Adresa?");
        builder.setTitle("Stergere!");
        builder.setCancelable(false);
        //dialog delete
        builder.setNegativeButton("DA",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The remove uses equals. If selectedAdress is null or not in the list, the list
                // stays unchanged, yet the list is still rebound and the success message still
                // shows.
                final Adress2 adress = selectedAdress;
                adressesList1.remove(adress);
                // dialog12 is dismissed only when it has been set.
                if (dialog12 != null) {
                    dialog12.dismiss();
                }

                // A new adapter over the whole list is built rather than notifying the old one, so
                // the view always shows the current list contents.
                AdressesAdapter adapter = new AdressesAdapter(adressesList1,activity);
                lstAdresses.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                lstAdresses.setLayoutManager(layoutManager);
                if (lstAdresses.getItemDecorationCount() == 0)
                    lstAdresses.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
                lstAdresses.setItemAnimator(new DefaultItemAnimator());
                lstAdresses.setNestedScrollingEnabled(true);
                lstAdresses.setAdapter(adapter);

                // Cleared so that a later delete cannot act on an address that is already gone.
                selectedAdress = null;
                Snackbar.make((activity.findViewById(R.id.mainView)), "Adresa stearsa cu succes!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        //dialog delete
        builder.setPositiveButton("NU",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining only closes the prompt and drops the selection, so the list stays as
                // it was.
                dialog.cancel();
                selectedAdress = null;
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        dialog.show();
    }

    /**
     * Opens the delegate form. On save it builds a Delegate2 from the inputs and appends it to
     * delegatesList1 in memory, without any database call here.
     */
    public void AddDelegate()
    {
        Dialog dialog = new Dialog(activity, R.style.DialogAnimation);

        dialog.setContentView(R.layout.dialog_adddelegate);
        dialog.setTitle("Delegat");
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        tbxDelegateFirstName = dialog.findViewById(R.id.tbxDelegateFirstName);
        tbxDelegateLastName = dialog.findViewById(R.id.tbxDelegateLastName);

        EditText tbxDelegateCnp = dialog.findViewById(R.id.tbxDelegateCnp);
        EditText tbxDelegateEmail = dialog.findViewById(R.id.tbxDelegateEmail);

        tbxDelegateHomePhone = dialog.findViewById(R.id.tbxDelegateHomePhone);
        tbxDelegateMobilePhone = dialog.findViewById(R.id.tbxDelegateMobilePhone);

        EditText tbxDelegateTransport = dialog.findViewById(R.id.tbxDelegateTransport);
        EditText tbxDelegateNrTransport = dialog.findViewById(R.id.tbxDelegateNrTransport);

        Button btnSaveDelegate = dialog.findViewById(R.id.btnSaveDelegate);
        Button btnCancel = dialog.findViewById(R.id.btnCancelDelegate);
        Button btnImportContact = dialog.findViewById(R.id.btnImportContact);

        btnImportContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks a phone row from the contacts. The result arrives with request code 111,
                // which onActivityResult writes into tbxPhone and tbxPersContact, the filter
                // fields, not into the delegate inputs.
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                activity.startActivityForResult(intent, 111);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSaveDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String FirstName, LastName, CNP, Transport, NrTransport, Email, HomePhone, MobilePhone;

                // Every empty input is stored as "-". For example, "" becomes "-", while a single
                // space is not empty and is kept as it is.
                FirstName = tbxDelegateFirstName.getText().toString().isEmpty() ? "-" : tbxDelegateFirstName.getText().toString();
                LastName = tbxDelegateLastName.getText().toString().isEmpty() ? "-" : tbxDelegateLastName.getText().toString();
                CNP = tbxDelegateCnp.getText().toString().isEmpty() ? "-" : tbxDelegateCnp.getText().toString();
                Transport = tbxDelegateTransport.getText().toString().isEmpty() ? "-" : tbxDelegateTransport.getText().toString();
                NrTransport = tbxDelegateNrTransport.getText().toString().isEmpty() ? "-" : tbxDelegateNrTransport.getText().toString();
                Email = tbxDelegateEmail.getText().toString().isEmpty() ? "-" : tbxDelegateEmail.getText().toString();
                HomePhone = tbxDelegateHomePhone.getText().toString().isEmpty() ? "-" : tbxDelegateHomePhone.getText().toString();
                // Same rule as the lines above, with the condition inverted: an empty mobile
                // number becomes "-".
                MobilePhone = !tbxDelegateMobilePhone.getText().toString().isEmpty() ? tbxDelegateMobilePhone.getText().toString() : "-";

                Delegate2 delegate = new Delegate2();

                delegate.setFirstName(FirstName);
                delegate.setLastName(LastName);
                delegate.setCiCnp(CNP);
                delegate.setTransport(Transport);
                delegate.setNrTransport(NrTransport);
                delegate.setEmail(Email);
                delegate.setHomePhone(HomePhone);
                delegate.setMobilePhone(MobilePhone);
                // Each save stamps the current time and a fresh random GUID. Saving the same data
                // twice gives two delegates with different GUIDs, because no duplicate check is
                // made.
                delegate.setAddingModifyingDate(new Date());
                delegate.setGuid(UUID.randomUUID().toString());

                delegatesList1.add(delegate);

                DelegatesAdapter adapter = new DelegatesAdapter(delegatesList1,activity);
                delegates.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                delegates.setLayoutManager(layoutManager);
                if (delegates.getItemDecorationCount() == 0)
                    delegates.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
                delegates.setItemAnimator(new DefaultItemAnimator());
                delegates.setNestedScrollingEnabled(true);
                delegates.setAdapter(adapter);

                // The dialog is dismissed only after the list has been rebound, so the new
                // delegate is visible when it closes.
                dialog.dismiss();

                Snackbar.make((activity.findViewById(R.id.mainView)), "Delegat adaugat cu succes!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

            }
        });

        dialog.show();
    }

    /**
     * Opens the address form. On save it appends a new Adress2 to adressesList1 in memory and
     * rebinds lstAdresses.
     */
    public void AddAdress()
    {
        Dialog dialog = new Dialog(activity);

        dialog.setContentView(R.layout.dialog_addadress);
        dialog.setTitle("Adauga Adresa");
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        edtAdress = dialog.findViewById(R.id.edtAdress);
        edtStreet = dialog.findViewById(R.id.edtStreet);
        edtLocality = dialog.findViewById(R.id.edtLocality);
        edtJudet = dialog.findViewById(R.id.edtJudet);
        Button btnSaveAdress = dialog.findViewById(R.id.btnSaveAdress);
        Button btnCancel = dialog.findViewById(R.id.btnCancelAdress);

        edtAdress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The number field is checked after every edit. The error only marks the field and
                // takes focus; it never blocks the save button.
                if (!utils.isInt(s.toString())) {
                    edtAdress.setError("Numarul trebuie sa fie numar intreg!");
                    edtAdress.requestFocus();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnSaveAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String Street, Adress, Locality, Judet;

                Street = edtStreet.getText().toString();
                Adress = edtAdress.getText().toString();

                // TextUtils.isEmpty also treats null as empty, so both end up as "-".
                Street = TextUtils.isEmpty(Street) ? "-" : Street;
                Adress = TextUtils.isEmpty(Adress) ? "-" : Adress;

                Locality = edtLocality.getText().toString().isEmpty() ? "-" : edtLocality.getText().toString();
                Judet = edtJudet.getText().toString().isEmpty() ? "-" : edtJudet.getText().toString();

                Adress2 adress = new Adress2();

                // Street and number are joined into one text. For example, "Mihai" and "12" give
                // "Mihai, 12", and two empty fields give "-, -".
                adress.setAdressText(Street+", "+Adress);
                // The type is always "-" for addresses added here.
                adress.setAdressType("-");
                adress.setLocality(Locality);
                adress.setJudet(Judet);
                adress.setAddingModifyingDate(new Date());
                adress.setGuid(UUID.randomUUID().toString());

                adressesList1.add(adress);

                AdressesAdapter adapter = new AdressesAdapter(adressesList1,activity);
                lstAdresses.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                lstAdresses.setLayoutManager(layoutManager);
                if (lstAdresses.getItemDecorationCount() == 0)
                    lstAdresses.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
                lstAdresses.setItemAnimator(new DefaultItemAnimator());
                lstAdresses.setNestedScrollingEnabled(true);
                lstAdresses.setAdapter(adapter);

                dialog.dismiss();

                Snackbar.make((activity.findViewById(R.id.mainView)), "Adresa adaugata cu succes!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

                selectedAdress = null;
            }
        });
        dialog.show();
    }

    /**
     * Asks the server for the buyer's clients, then filters and shows them on the UI thread. The
     * loading dialog opened here is closed only inside the response callback.
     */
    public void refreshClients()
    {
        try {
            tvLoading.setVisibility(View.VISIBLE);
            activity.loadingDialog.show();

            // Buyer GUID read from the "LoginStore" preferences in mode 0 (private). It falls back
            // to "-" when nothing is stored.
            String CumparatorGuid = activity.getSharedPreferences("LoginStore", 0).getString("CumparatorGuid", "-");

            SendReciveData2 data = new SendReciveData2();

            data.setCumparatorGuid(CumparatorGuid);
            data.setMethodName("GetClientsList1");

            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
            okHttpHandler.OkHttpCall("api/sync/SendReciveData", data);
            okHttpHandler.setListener(data1 ->

                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // On a null response or a null list, the old list stays bound.
                            if (data1 != null && data1.getClientList() != null) {

                            clientsList = data1.getClientList();

                                // The server list is narrowed by the current filter strings before
                                // it is bound, so a saved filter also applies to later refreshes.
                                clientsList = db1.GetClientsListWithFilters(clientsList, Cif, Denumire, RegCom, CodClient, Email, PersContact, Phone);

                                ClientsAdapter adapter = new ClientsAdapter(clientsList, activity);
                                client.setHasFixedSize(true);
                                client.setAdapter(adapter);
                                tvLoading.setVisibility(View.GONE);

                                // The layout animation is set after the adapter, so the rows fall
                                // into place when they are next laid out.
                                LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
                                client.setLayoutAnimation(controller);

                                // An empty result hides both the list and its swipe container and
                                // shows emptyView; any rows bring the list back.
                                if (clientsList.isEmpty()) {
                                    client.setVisibility(View.GONE);
                                    refreshView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    client.setVisibility(View.VISIBLE);
                                    refreshView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                }

                                // Posted to the refresh view's queue so the spinner stops after
                                // the current layout pass.
                                refreshView.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        refreshView.setRefreshing(false);
                                    }
                                });

                                if (client != null)
                                    client.scrollToPosition(position);
                            }

                            tvLoading.setVisibility(View.GONE);
                            refreshView.setRefreshing(false);

                            // Dismissed after every response, whether or not a list came back.
                            activity.loadingDialog.dismiss();
                        }
                }));
        }
        catch (Exception e)
        {
            // This only catches exceptions raised while the request is built and sent. Errors
            // inside the UI callback are not caught here.
            e.printStackTrace();
        }
    }

    /**
     * Chooses the back target from currentView and the select flags. The branches are checked in
     * order: with both selectAdress and selectDelegate set, the address branch wins and clears
     * only selectAdress. "ListaClienti" with no select flag set, an unknown tag, or a null tag
     * does nothing.
     */
    public void OnBackPressed() {

        if(currentView != null)
        {
            if (currentView.equals("FilterList"))
            {
                ListaClienti();
            }
            else if (currentView.equals("VizualizareClient") && !selectAdress && !selectDelegate)
            {
                ListaClienti1();
            }
            else if (currentView.equals("VizualizareClient") && selectAdress)
            {
                // Returns to the invoice form in the saved mode. The flag is cleared through
                // activity.clients, the instance the host holds.
                activity.invoices.Load();
                activity.invoices.selectItem = true;
                activity.invoices.AddEditInvoice(activity.clients.invoiceAddEditMode);
                activity.clients.selectAdress = false;
            }
            else if (currentView.equals("VizualizareClient") && selectDelegate)
            {
                activity.invoices.Load();
                activity.invoices.selectItem = true;
                activity.invoices.AddEditInvoice(activity.clients.invoiceAddEditMode);
                activity.clients.selectDelegate = false;
            }
            else if (currentView.equals("ListaClienti") && selectClient) {
                // Client picking for an invoice is checked before client picking for a receipt, so
                // if both flags are set the invoice branch wins.
                activity.invoices.selectItem = true;
                activity.invoices.AddEditInvoice1();
                activity.clients.selectClient = false;
            }
            else if (currentView.equals("AddEditClient"))
            {
                // Leaving the add/edit screen needs a confirmation. "DA" calls ListaClienti1, and
                // "NU" only closes the prompt.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestui Client?");
                builder.setCancelable(false);
                builder.setNegativeButton("DA",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ListaClienti1();
                    }
                });
                builder.setPositiveButton("NU",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.setIcon(android.R.drawable.ic_dialog_info);
                dialog.show();
            }
            else if (currentView.equals("ListaClienti") && selectReceiptClient) {
                // Sets the receipt module's flags before AddEditInvoice1 runs, then clears this
                // class's receipt flag.
                activity.receipts.selectItem = true;
                activity.receipts.selectClient = false;
                activity.receipts.AddEditInvoice1();
                activity.clients.selectReceiptClient = false;
            }
            else if (currentView.equals("SoldClient"))
            {
                // From the balance screen, back calls VizClient.
                VizClient();
            }
        }
    }

    /**
     * Handles only request code 111 from the contact picker. It fills tbxPhone and tbxPersContact
     * when those filter fields exist; other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        //Check if activity result is from ContactChooser
        if(requestCode==111) {
            //RequestCode is for contact - bring us the contact
            if(resultCode==Activity.RESULT_OK) {
                //Get the chosen contact URI
                Uri contactData = data.getData();
                // The same picked URI is queried twice, once for the number and once for the
                // display name, each with a one-column projection.
                String[] numberProjection = {
                        ContactsContract.CommonDataKinds.Phone.NUMBER
                };

                String[] nameProjection = {
                        ContactsContract.Contacts.DISPLAY_NAME
                };

                //Create cursor to retrieve data
                Cursor numberCursor = activity.getContentResolver().query(contactData, numberProjection, null, null, null);
                // Both cursors are moved to their first row, and the values are read from that
                // row.
                numberCursor.moveToFirst();

                Cursor contactNameCursor = activity.getContentResolver().query(contactData, nameProjection, null, null, null);
                contactNameCursor.moveToFirst();

                //Retrieve the phone number from the NUMBER column
                int column1 = numberCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                String number = numberCursor.getString(column1);
                numberCursor.close();

                //Set phone number field to contact number
                if (tbxPhone != null) {
                    tbxPhone.setText(number);
                }

                //Retrieve the contact name from the DISPLAY_NAME column
                int column2 = contactNameCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                String name = contactNameCursor.getString(column2);
                contactNameCursor.close();

                if(tbxPersContact != null)
                {
                    tbxPersContact.setText(name);
                }
            }

            // Code 0 is RESULT_CANCELED, which comes back when the picker is left without a
            // choice; this shows an error dialog.
            if(resultCode == 0) {
                //User has left the picker without selecting a contact

                new AlertDialog.Builder(activity)
                        .setMessage("Eroare! Nu s-a putut aduce contactul!")
                        .setTitle("Eroare!")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Replaces the main view with the filter form, sliding it in from the end edge. It preloads
     * the saved values when a filter is active and wires three buttons: back, reset and save.
     */
    public void FilterClientsListView() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        // The transition is begun before addView so that adding the inflated view is animated.
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        view_filter_invoices = activity.getLayoutInflater().inflate(R.layout.dialog_filterclientlist,null);
        view_filter_invoices.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(view_filter_invoices);

        ImageView imgSave = view_filter_invoices.findViewById(R.id.imgSave);
        tvTitle = view_filter_invoices.findViewById(R.id.tvTitle);
        toolbar = view_filter_invoices.findViewById(R.id.toolbar);
        ImageView imgReset = view_filter_invoices.findViewById(R.id.imgReset);
        ImageView imgBack = view_filter_invoices.findViewById(R.id.imgBack);

        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        view_filter_invoices.setBackgroundColor(Color.parseColor("#E8E8E8"));

        // Set so that OnBackPressed knows back should leave the filter screen via ListaClienti.
        currentView = "FilterList";

        tvTitle.setText("Filtrare clienti");

        tbxCif = view_filter_invoices.findViewById(R.id.tbxCif);
        tbxDenumire = view_filter_invoices.findViewById(R.id.tbxDenumire);
        tbxRegCom = view_filter_invoices.findViewById(R.id.tbxRegCom);
        tbxCodClient = view_filter_invoices.findViewById(R.id.tbxCodClient);
        tbxEmail = view_filter_invoices.findViewById(R.id.tbxEmail);
        tbxPersContact = view_filter_invoices.findViewById(R.id.tbxPersContact);
        tbxPhone = view_filter_invoices.findViewById(R.id.tbxPhone);

        // The saved strings are restored only while a filter is active, so after a reset the
        // fields open empty.
        if(filtreActive)
        {
            tbxCif.setText(Cif);
            tbxDenumire.setText(Denumire);
            tbxRegCom.setText(RegCom);
            tbxCodClient.setText(CodClient);
            tbxEmail.setText(Email);
            tbxPersContact.setText(PersContact);
            tbxPhone.setText(Phone);
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListaClienti1();
            }
        });

        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset sets the strings to "" rather than null and hides the badge before calling
                // ListaClienti1.
                filtreActive = false;

                Cif = "";
                Denumire = "";
                RegCom = "";
                CodClient = "";
                Email = "";
                PersContact = "";
                Phone = "";

                imgSerarch.setShowCounter(false);
                imgSerarch.setBadgeValue(0);

                ListaClienti1();
            }
        });

        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving stores the raw field texts, including empty ones; empty strings only
                // lower the badge count.
                filtreActive = true;

                Cif = tbxCif.getText().toString();
                Denumire = tbxDenumire.getText().toString();
                RegCom = tbxRegCom.getText().toString();
                CodClient = tbxCodClient.getText().toString();
                Email = tbxEmail.getText().toString();
                PersContact = tbxPersContact.getText().toString();
                Phone = tbxPhone.getText().toString();

                // Counts non-empty fields. For example, Cif "RO1" plus Email "a@b" with the rest
                // empty gives 2, so the badge shows 2. Setting 1 for Cif matches an increment,
                // since the count starts at 0.
                int filtre = 0;

                if(!"".equals(Cif))
                    filtre = 1;

                if(!"".equals(Denumire))
                    filtre++;

                if(!"".equals(RegCom))
                    filtre++;

                if(!"".equals(CodClient))
                    filtre++;

                if(!"".equals(Email))
                    filtre++;

                if(!"".equals(PersContact))
                    filtre++;

                if(!"".equals(Phone))
                    filtre++;

                // With no non-empty field the badge is hidden, but filtreActive stays true.
                if(filtre == 0)
                    imgSerarch.setShowCounter(false);
                else
                {
                    imgSerarch.setShowCounter(true);
                    imgSerarch.setBadgeValue(filtre);
                }

                ListaClienti1();
            }
        });
    }


}
