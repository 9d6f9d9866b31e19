/*
 * Runs the receipts screens inside the host activity's mainView: a tabbed, filterable list, a
 * viewer per receipt with its PDF, an add/edit form that splits the receipt over invoices, an
 * email form and a logo customisation screen. Each screen method clears mainView, inflates a
 * layout, wires listeners and records its name in currentView, which OnBackPressed reads. Server
 * work follows one pattern: fill a SendReciveData2, call OkHttpCall, then setListener, whose
 * callback moves to the UI thread through runOnUiThread. Filter values, the selected receipt and
 * the allocation lists are fields shared by all methods, and the Selected*, AddReceiptInvoice and
 * SelectClient callbacks read public fields that must be set before they run.
 */
package Modules.Receipts;
import Adapters.ActionsAdapter;
import Adapters.ActiveFilterAdapter;
import Adapters.CustomPagerAdapter;
import Adapters.ImageListAdapter;
import Adapters.PeriodArrayAdapter;
import Adapters.ReceiptAdapter;
import Adapters.Series21Adapter;
import Adapters.Series2Adapter;
import Adapters.SeriesList1Adapter;
import Adapters.StatusAdapter;

import DataEntities.ListItem;
import DataEntities.ModelObject;
import DataEntities.PeriodInfo;

import Handlers.OkHttpHandler;
import Modules.Settings.Settings;

import Repository.RealmDatabaseHandler;
import PrivaRa.Action2;
import PrivaRa.Client;
import PrivaRa.Firm;
import PrivaRa.Invoice2;
import PrivaRa.Nir2;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptInvoice2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;
import PrivaRa.Settings2;
import PrivaRa.Supplier2;

import Utils.Utils_2;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.MyCustomPrintDocumentAdapter;
import com.dalrizo.factura.R;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.theartofdev.edmodo.cropper.CropImageView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import me.ameriod.lib.pdfviewer.PdfViewerView;

import ru.nikartm.support.ImageBadgeView;

/**
 * Screen for the list of receipts (incasari), with its filters and the Excel export.
 */
public class Receipts {

    // region Initialize Variables
    Context context;
    /**
     * Same object as context, cast in the constructor. The screens use its mainView container, its
     * loadingDialog and drawer, and the sibling modules invoices, registruDeCasa, clients, firms
     * and settings1, both to show views and to decide where a back button returns.
     */
    BaseActivity1 activity;

    public ArrayList<String> imagePaths;
    /**
     * Number of the receipt on the add/edit form. It comes from the chosen series' current number,
     * from the number field's text watcher, or from the edited receipt. The share and email
     * actions also overwrite it with the rounded number of the viewed receipt, which is why the
     * add and edit buttons reset it to 0 before opening the form.
     */
    int invoiceNumber;

    /**
     * Name of the preferences file. The methods below pass the same literal rather than this
     * constant whenever they read CumparatorGuid or ReceiptFormat, so both must stay equal.
     */
    public static final String PREFS_NAME = "LoginStore";

    /**
     * Realm handler, recreated by Load, ListaIncasariPlati, VizFactura and AddEditInvoice. In this
     * class it writes the action log through AddAction and filters the loaded list by status for
     * the tabs.
     */
    RealmDatabaseHandler db1;
    Utils_2 utils;
    /**
     * Name of the screen on display: ListaFacturi, FilterList, VizualizareFactura, DetaliiFactura,
     * AddEditInvoice or SendEmail. OnBackPressed picks its target from it, and the list's drawer
     * button acts only while it is ListaFacturi.
     */
    String currentView;
    /**
     * Handler shared by several requests: delete, status change, action history, series list, new
     * series and saving a new receipt. Every use calls OkHttpCall and then setListener, so a later
     * use replaces the listener of an earlier one on this same object.
     */
    OkHttpHandler okHttpHandler;
    /**
     * Date range sent with each list request. Period choices, the custom-range dialogs and the
     * filter screen's date pickers all write these two fields directly, so the last writer wins.
     */
    Date fromDate, toDate;

    public ArrayList<Receipt2> invoicesList;
    /**
     * List that refreshInvoices fills from the server, sorted newest first. refreshInvoices1 then
     * reuses this field for each tab's status-filtered subset, so after the tabs are built it
     * holds the last tab's list, not the full one.
     */
    ArrayList<Receipt2> invoicesList1;
    /**
     * Full list captured while the Toate tab is built. The later status tabs filter from it and
     * the Excel export writes it, so it stays the complete reply even after invoicesList1 has been
     * narrowed.
     */
    ArrayList<Receipt2> invoiceList44;
    public ProgressDialog progressDialog;
    /**
     * Invoice allocations of the receipt on the form. Their values are summed into the receipt
     * value and must match the typed value on save; the list is attached to the receipt as its
     * receiptInvoices when it is sent.
     */
    public ArrayList<ReceiptInvoice2> receiptInvoicesList;
    /**
     * The chosen client's unpaid invoices, as returned by GetFacturiNeincasate. Adding an
     * allocation removes its entry here and deleting one puts it back, so while the form is open
     * an invoice sits in only one of the two lists.
     */
    public ArrayList<ReceiptInvoice2> facturiNeincasateList;
    DrawerLayout drawerLayout;
    public Toolbar toolbar;
    ImageView imgDrawerMenu;
    FloatingActionButton fab;

    ImageView imgMenu;
    ImageBadgeView imgSerarch;

    ViewPager viewPager;
    CustomPagerAdapter adapter;

    SwipeRefreshLayout refreshView;

    TextView emptyView;
    TextView empty_view;
    public TextView tvSelected;
    TextView tvClientFurnizor;

    /**
     * PDF last decoded by VizFactura1 into report.pdf. Print, open and share all read it; it is
     * null until one decode has succeeded, and each later decode overwrites the same file.
     */
    File file;

    /**
     * Allocation chosen in the lists of the form; AddReceiptInvoice adds it and
     * DeleteReceiptInvoice removes it, so it must be set before either runs.
     */
    public ReceiptInvoice2 selectedReceiptInvoice;

    RecyclerView lstFacturiNeincasate;
    RecyclerView lstFacturiIncasate;
    public ListView lstInvoices;

    CheckBox chkAttachDocument;

    Date invoiceDate;

    PdfViewerView pdfViewer1;

    /**
     * Request code that onActivityResult accepts: the logo button sets it to 4, and saving a
     * cropped logo sets it back to 0, after which results are ignored.
     */
    int requestPermssion2 = 0;
    final int REQUEST_WRITE_STORAGE2 = 2100;

    /**
     * Series filter sent with every list request. A series named Toate means all series; the
     * filter save and the chip strip treat only other names as an active filter.
     */
    public Series2 cbxDocSeries1;

    public Firm selectedFirm;
    public boolean b = false;

    /**
     * Values handed in before the matching callback runs. selectedClientGuid is "-" until a client
     * is chosen, and save refuses that value; selectedDocument and selectedStatus are read by
     * SelectedDocument and SelectedStatus.
     */
    public String selectedClientGuid, selectedClientName, selectedDocument, selectedStatus, currentDialog = "";
    public Invoice2 selectedFactura = null;
    public Nir2 selectedNir = null;
    public Supplier2 selectedSupplier = null;
    public Client selectedClient = null;
    public Receipt2 selectedInvoice = null;
    /**
     * Selection flags. The add and edit buttons reset all of them together with the selected
     * objects, and a click on the client field sets selectClient before opening the clients
     * module.
     */
    public boolean selectItem = false, selectNir = false, selectInvoice = false, selectSupplier = false, selectClient = false;
    public boolean vizRegDeCasaReceipt = false;

    /**
     * Date last used by the receipt date picker. All three at zero means none has been picked, so
     * the picker starts from invoiceDate or today; the filter screen's date pickers write the same
     * three fields, so they also move where the receipt picker starts.
     */
    int year = 0;
    int month = 0;
    int day = 0;
    String price = "";
    /**
     * Period chosen in the chip strip's period list. SelectedPeriod reads it and, for a custom
     * range, replaces it with the range built from the dialog.
     */
    public PeriodInfo selectedPeriodInfo3;
    /**
     * Form mode: Add, AddIncasare (collect one given invoice) or Edit. AddEditInvoice sets it, and
     * the form's listeners, the cancel button, RefreshReceiptInvoicesList and the save branch all
     * test it.
     */
    String mode= "";
    /**
     * Invoice collected in AddIncasare mode. It is sent in the start-up request and stored in the
     * first allocation, so it must be set before AddEditInvoice("AddIncasare") runs.
     */
    public String InvoiceGuid;
    File file1;

    /**
     * True once the filter screen has been saved and false after reset or a full list reset. The
     * filter screen restores its controls from the shared filter values only while this is true.
     */
    boolean filtreActive = false;
    LinearLayout layoutFiltreActive, layoutFiltreActiveList;

    RecyclerView lstActions, lstActiveFilterList;

    public ArrayList<ListItem> clientsList;
    Button btnSearch, btnSearch1;
    Button btnIncaseaza;
    TextView btnSelect;
    Series2 selectedSeries;
    public Series2 selectedSeries1;

    float receiptValue = 0;

    ImageView imgSent;
    ImageView imgVizualizata;
    ImageView tvStatus2Img;
    ImageView tvStatus3Img;
    ImageView tvInvoiceActions;

    CardView cardviewItem;
    PeriodInfo ultimele12Luni;
    View pers_chitanta;
    String reprezentand;

    /**
     * Period ID sent in the request's guid field. "-" is the default, the ID of a chosen period
     * replaces it, and "Oricand" is the ID of the no-limit choice.
     */
    String oricand = "-";

    View filtruListItem;

    /**
     * Name of the chip last clicked in the strip; btnSearch1 uses it to decide whether the typed
     * text is a client name or a document number.
     */
    String selectedFilter;
    /**
     * Open or closed state of each chip's panel: 1 Perioada, 2 Status, 3 Serie, 4 Client, 5 Numar,
     * 6 Document. A second click on the same chip flips its flag back and hides the panel.
     */
    boolean selectedFilter1 = false;
    boolean selectedFilter2 = false;
    boolean selectedFilter3 = false;
    boolean selectedFilter4 = false;
    boolean selectedFilter5 = false;
    boolean selectedFilter6 = false;

    /**
     * Current filter values. Toate in the two strings and empty text in the two text fields mean
     * no filter, which is how the filter save decides what to count.
     */
    String cbxDocument1, cbxStatus1;
    String cbxIncasarePlata1;
    String tbxClientSupplierName1, tbxNumber1;

    Spinner cbxCasaBanca, cbxDocSeries, cbxDocument, cbxPeriod2;
    ArrayAdapter<String> casaBancaDataAdapter;
    ArrayAdapter<String> documentDataAdapter;

    PeriodArrayAdapter dataAdapter2;
    /**
     * Names of the active filters, built by the filter screen's save; LoadFiltreActive draws one
     * chip per name, in the order they were added.
     */
    ArrayList<String> list;
    /**
     * Period choices, eleven entries ending with the custom range at index 10; the custom-range
     * code replaces that entry by index, so the order must not change.
     */
    ArrayList<PeriodInfo> periods2;
    /**
     * Period currently applied to the list. Its ID is compared with the last-12-months ID to
     * decide whether Perioada counts as an active filter.
     */
    PeriodInfo selectedPeriodInfo1;
    /**
     * Pager pages, one per status tab, rebuilt from scratch by every refreshInvoices1.
     */
    ArrayList<ModelObject> list1;

    ImageButton btnSetLogo;

    String seriesName;
    String settingType;
    String status;
    String datePicker;
    String clientEmail;
    String firmEmail;
    String firmName;

    View view_sendemail;
    EditText tbxFrom, tbxTo, tbxSubject, tbxMessage, tbxReprezentand;
    EditText tbxClientNumber, tbxReceiptValue, tbxSearch, tbxValue;

    String pdfPath;

    /**
     * Last reply of the PDF request; VizFactura1 decodes its responseMessage from Base64 into
     * report.pdf when it is present.
     */
    SendReciveData2 data1;
    /**
     * Guid of the receipt on the form: a fresh UUID in the add modes, the edited receipt's guid in
     * Edit. Each allocation is stamped with it, and save sends it as the receipt's guid.
     */
    String receiptGuid;
    String receiptId;

    EditText tbxNumber;

    ImageView imgSave, imgCancel;

    View view_crop_image;

    CropImageView cropImageView;

    View addInvoice_View;
    View invoiceDetail_view;
    View invoicesList_view;
    View view_filter_invoices;
    View viewinvoiceslist1;
    View viewviwinvoice;

    /**
     * dialog3 holds the custom-range dialog, dialog6 the series choice and dialog the new-series
     * form; each field is replaced whenever its dialog is opened again.
     */
    Dialog dialog, dialog3, dialog6;

    RadioButton rbtnCuFactNir, rbtnFaraFactNir, rbtnIncasare, rbtnPlata;

    TextView tvClient, tvFactNir, tvFilterName, tvFirm, tvFromDate, tvReceiptDate, tvSeries, tvSpace, tvStatus, tvTitle, tvToDate;
    LoadingDots tvLoading, tvLoading1;
    // endregion


    public Receipts(Context context) {
        this.context = context;
        // The context must be a BaseActivity1, or this cast throws ClassCastException; every
        // screen below reaches the host through activity.
        activity = (BaseActivity1) context;
    }

    public void Load() {
        // Builds the helpers, then opens the list with default filters through a full reset.
        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        okHttpHandler = new OkHttpHandler(context);

        ListaIncasariPlati();

    }

    /**
     * Returns to the list view inflated earlier and reloads it with the current filters.
     * invoicesList_view must already exist, so ListaIncasariPlati has to have run first; the
     * listeners wired there stay on that view.
     */
    public void ListaIncasariPlati1() {

        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);                      // Slide in from the start edge
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        TransitionManager.beginDelayedTransition(activity.mainView);

        // The kept view is attached again, so its tabs, chip strip and badge show their last state
        // until the reply rebuilds the tabs.
        invoicesList_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(invoicesList_view);

        imgDrawerMenu = invoicesList_view.findViewById(R.id.imgDrawerMenu);

        currentView = "ListaFacturi";

        // Replaces the drawer listener on the kept view; this version toggles the drawer without
        // checking currentView.
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.drawer.isDrawerOpen(Gravity.START)) {
                    activity.drawer.closeDrawer(Gravity.START);
                } else {
                    activity.drawer.openDrawer(Gravity.START);
                }
            }
        });

        if (fab != null){
            fab.setVisibility(View.VISIBLE);
        }

        // Reloads with whatever filter fields are set now, so filters saved on the filter screen
        // apply here.
        refreshInvoices();

    }

    /**
     * Full reset of the list screen: helpers are recreated, a fresh layout is inflated, the
     * filters return to the last 12 months with every other filter at Toate or empty, and the list
     * is requested. Deleting a receipt and cancelling AddIncasare both lead here.
     */
    public void ListaIncasariPlati() {

        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        okHttpHandler = new OkHttpHandler(activity);

        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);                      // Slide in from the start edge
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        TransitionManager.beginDelayedTransition(activity.mainView);

        // A new layout each time, so the view reused by ListaIncasariPlati1 is always the one from
        // the last full reset.
        invoicesList_view = activity.getLayoutInflater().inflate(R.layout.viewinvoiceslist, null);
        invoicesList_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(invoicesList_view);

        viewPager = invoicesList_view.findViewById(R.id.viewpager);
        toolbar = invoicesList_view.findViewById(R.id.toolbar);
        imgDrawerMenu = invoicesList_view.findViewById(R.id.imgDrawerMenu);
        tvTitle = invoicesList_view.findViewById(R.id.tvTitle);
        imgMenu = invoicesList_view.findViewById(R.id.imgMenu);
        imgSerarch = invoicesList_view.findViewById(R.id.imgSerarch);
        fab = invoicesList_view.findViewById(R.id.fab);
        // drawerLayout is looked up, while the drawer actions below go through activity.drawer.
        drawerLayout = activity.findViewById(R.id.drawer_layout1);
        toolbar = invoicesList_view.findViewById(R.id.toolbar);
        tvLoading = invoicesList_view.findViewById(R.id.tvLoading);

        layoutFiltreActive = invoicesList_view.findViewById(R.id.layoutFiltreActive);
        layoutFiltreActiveList = invoicesList_view.findViewById(R.id.layoutFiltreActiveList);
        lstActiveFilterList = invoicesList_view.findViewById(R.id.lstActiveFilterList);
        tbxClientNumber = invoicesList_view.findViewById(R.id.tbxClientNumber);
        btnSearch1 = invoicesList_view.findViewById(R.id.btnSearch1);
        tvFilterName = invoicesList_view.findViewById(R.id.tvFilterName);

        // Applies the text typed for the Client or Numar chip: hides the editor, stores the text
        // in the matching filter field, redraws the chips and reloads. The button appears only
        // after one of those two chips is clicked, so selectedFilter is set by then.
        btnSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbxClientNumber.setVisibility(View.GONE);
                btnSearch1.setVisibility(View.GONE);
                tvFilterName.setVisibility(View.GONE);

                // Only Client and Numar take free text; the text is copied as typed, with no
                // trimming, so spaces are sent too.
                if (selectedFilter.equals("Client")){
                    tbxClientSupplierName1 = tbxClientNumber.getText().toString();
                }

                if (selectedFilter.equals("Numar")){
                    tbxNumber1 = tbxClientNumber.getText().toString();
                }

                // Chips are redrawn before the request, so their values show the new text at once
                // while the reply is pending.
                LoadFiltreActive();
                refreshInvoices();
            }
        });

        // Toolbar, title and button colours are set in code, not taken from the layout.
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e73df")));

        // Clears the return flags of the other modules, so the viewer's back button comes back to
        // this list rather than to an invoice, the cash register or a client balance.
        activity.invoices.retainInvoiceDetailView = false;
        activity.registruDeCasa.vizRegDeCasaReceipt = false;
        activity.clients.soldClientViewInvoiceReceipt = false;

        // Screen title.
        tvTitle.setText("Incasari");

        if (fab != null){
            fab.setVisibility(View.VISIBLE);
        }

        currentView = "ListaFacturi";

        // The badge shows the number of active filters; it starts hidden and only the filter
        // screen's save turns it on.
        imgSerarch.setBadgeOvalAfterFirst(true)
                .setBadgeTextSize(11)
                .setBadgePosition(3)
                .setBadgeTextStyle(Typeface.NORMAL)
                .setBadgePadding(0);
        imgSerarch.setShowCounter(false);

        // First-of-month to end-of-month range. It is computed first, and the steps below replace
        // fromDate and toDate with the last-12-months range before refreshInvoices reads them.
        Calendar calendara = Calendar.getInstance();
        calendara.set(Calendar.DAY_OF_MONTH, 1);
        calendara.set(Calendar.HOUR_OF_DAY, 0);
        calendara.set(Calendar.MINUTE, 0);
        calendara.set(Calendar.SECOND, 0);
        fromDate = calendara.getTime();

        Calendar calendara1 = Calendar.getInstance();
        calendara1.set(Calendar.DAY_OF_MONTH, calendara1.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendara1.set(Calendar.HOUR_OF_DAY, 23);
        calendara1.set(Calendar.MINUTE, 59);
        calendara1.set(Calendar.SECOND, 59);
        toDate = calendara1.getTime();

        // Today from 00:00:00 to 23:59:59, used as the two ends of the default period.
        Date dateFrom = new Date();
        dateFrom.setHours(0);
        dateFrom.setMinutes(0);
        dateFrom.setSeconds(0);

        Date dateTo = new Date();
        dateTo.setHours(23);
        dateTo.setMinutes(59);
        dateTo.setSeconds(59);

        // One year back from now, at 00:00:00. For a run on day D of month M in year Y, the
        // default period covers D/M/(Y-1) 00:00:00 to D/M/Y 23:59:59.
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.YEAR, -1);
        Date dataFrom = calendar.getTime();
        dataFrom.setHours(0);
        dataFrom.setMinutes(0);
        dataFrom.setSeconds(0);

        // SimpleDateFormat without a locale uses the device default, so month names in the period
        // label follow the device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

        // The default period. Filter reset and the filter screen without saved filters fall back
        // to it, and its ID marks the case where Perioada is not an active filter.
        ultimele12Luni = new PeriodInfo();
        ultimele12Luni.setID("ultimele12LuniListaFacturi");
        ultimele12Luni.setText("Ultimele 12 luni");
        ultimele12Luni.setPeriod(dateFormat.format(dataFrom) + " - " + dateFormat.format(dateFrom));
        ultimele12Luni.setFromDate(dataFrom);
        ultimele12Luni.setToDate(dateTo);

        // The applied period and the request range both come from the default period.
        selectedPeriodInfo1 = ultimele12Luni;

        fromDate = selectedPeriodInfo1.getFromDate();
        toDate = selectedPeriodInfo1.getToDate();

        // Every filter goes back to its no-filter value. The series filter is a new Series2 named
        // Toate, so it is never null when the request reads it.
        filtreActive = false;

        tbxClientSupplierName1 = "";
        tbxNumber1 = "";

        cbxStatus1 = "Toate";
        cbxDocSeries1 = new Series2();
        cbxDocSeries1.setDocumentName("Chitanta");
        cbxDocSeries1.setSeriesName("Toate");
        cbxDocument1 = "Toate";
        // oricand returns to "-", the default period marker.
        oricand = "-";

        // The request starts before the listeners below are wired; its reply is applied later on
        // the UI thread.
        refreshInvoices();

        // Acts only while currentView is ListaFacturi, so the drawer stays shut when another
        // screen is showing.
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentView.equals("ListaFacturi")) {
                    if (activity.drawer.isDrawerOpen(Gravity.START)) {
                        activity.drawer.closeDrawer(Gravity.START);
                    } else {
                        activity.drawer.openDrawer(Gravity.START);
                    }
                }
            }
        });

        // The shared main menu is reused; every item except the Excel export is hidden.
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupMenu popupMenu = new PopupMenu(activity, imgMenu);
                popupMenu.getMenuInflater().inflate(R.menu.main, popupMenu.getMenu());

                popupMenu.getMenu().findItem(R.id.action_send).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_fiter).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_edit).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_delete).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_exportpdf).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_cancel).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_save).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_print).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_anuleaza).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_share).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_client_signature).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_titlu_proforma).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_reincarca).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_exportexcel).setVisible(true);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_exportexcel:

                                // Declared outside the try so the catch can close a half-written
                                // workbook.
                                WritableWorkbook workbook = null;
                                try {
                                    // Writes the receipts list to an .xls file and opens it with an external app
                                    File file = new File(activity.getFilesDir(), "Lista_Incasari.xls");
                                    // The workbook uses an English locale, independent of the
                                    // device language.
                                    WorkbookSettings wbSettings = new WorkbookSettings();
                                    wbSettings.setLocale(new Locale("en", "EN"));
                                    workbook = Workbook.createWorkbook(file, wbSettings);
                                    // Row 0 holds the five headers; data rows start at 1.
                                    WritableSheet Sheet = workbook.createSheet("Lista Incasari", 0);

                                    Sheet.addCell(new Label(0, 0, "Client"));
                                    Sheet.addCell(new Label(1, 0, "Document"));
                                    Sheet.addCell(new Label(2, 0, "Serie si Nr"));
                                    Sheet.addCell(new Label(3, 0, "Data"));
                                    Sheet.addCell(new Label(4, 0, "Valoare"));

                                    // rowPos ends as the row of the last receipt. With an empty
                                    // list it stays 0, so the blank row is row 1 and the total row
                                    // is row 2.
                                    int rowPos = 0;
                                    float total = 0;

                                    // Exports invoiceList44, the full list of the last reply, not
                                    // the tab on screen. It is null until one reply has built the
                                    // tabs, and the exception from that case is caught below.
                                    for (Receipt2 receipt : invoiceList44) {

                                        String show = "";

                                        // Chitanta rows show series and number, so series AB with
                                        // number 12 shows as "AB 12"; other document types have no
                                        // series and show only the number.
                                        if (receipt.getTipDocument().equals("Chitanta")) {
                                            show = receipt.getSeries().getSeriesName() + " " + receipt.getDocumentNumber();
                                        } else {
                                            show = receipt.getDocumentNumber() + "";
                                        }

                                        // Row follows the item's list position plus one for the
                                        // header: the third receipt, at index 2, goes to row 3.
                                        rowPos = invoiceList44.indexOf(receipt) + 1;
                                        Sheet.addCell(new Label(0, rowPos, receipt.getClientName()));
                                        Sheet.addCell(new Label(1, rowPos, receipt.getTipDocument()));
                                        Sheet.addCell(new Label(2, rowPos, show));

                                        // Dates go in as text in day-month-year form.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                        String formatted = dateFormat.format(receipt.getDate());

                                        Sheet.addCell(new Label(3, rowPos, formatted));
                                        // Values go in as text labels formatted by
                                        // utils.formatNumber, so the sheet holds strings rather
                                        // than numeric cells.
                                        Sheet.addCell(new Label(4, rowPos, utils.formatNumber(String.valueOf(receipt.getValue()))));

                                        // Running total over every receipt in the list, whatever
                                        // its status. For values 100, 50.5 and 20 in rows 1 to 3,
                                        // row 4 is blank and row 5 holds "Total: " with 170.5
                                        // formatted.
                                        total = total + receipt.getValue();
                                    }

                                    // One blank row separates the data from the total.
                                    Sheet.addCell(new Label(0, rowPos + 1, ""));
                                    Sheet.addCell(new Label(1, rowPos + 1, ""));
                                    Sheet.addCell(new Label(2, rowPos + 1, ""));
                                    Sheet.addCell(new Label(3, rowPos + 1, ""));
                                    Sheet.addCell(new Label(4, rowPos + 1, ""));

                                    Sheet.addCell(new Label(0, rowPos + 2, ""));
                                    Sheet.addCell(new Label(1, rowPos + 2, ""));
                                    Sheet.addCell(new Label(2, rowPos + 2, ""));
                                    // The total label sits under the date column and the sum under
                                    // the value column.
                                    Sheet.addCell(new Label(3, rowPos + 2, "Total: "));
                                    Sheet.addCell(new Label(4, rowPos + 2, utils.formatNumber(String.valueOf(total))));

                                    // write must come before close, or the file is left without
                                    // its content.
                                    workbook.write();
                                    workbook.close();

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The authority is the package name plus ".provider", which
                                    // has to match the FileProvider declared for this app; the
                                    // file sits in internal storage, so another app can only read
                                    // it through this content URI.
                                    Uri uri = FileProvider.getUriForFile(
                                            activity,
                                            activity.getPackageName() + ".provider",
                                            file);
                                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    // Grants the chosen app temporary read access to the URI.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The chooser lets the user pick any app that views
                                    // spreadsheets.
                                    activity.startActivity(Intent.createChooser(intent, "Deschide Excel..."));
                                } catch (Exception e) {
                                    // Failures are only printed; the user gets no message, and the
                                    // workbook is closed if it had been created.
                                    e.printStackTrace();
                                    if (workbook != null) {
                                        try {
                                            workbook.close();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                                break;
                        }

                        // Every menu click is reported as handled.
                        return true;
                    }
                });

                popupMenu.show();
            }
        });

        imgSerarch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the filter screen in place of the list.
                FilterReceiptsListView();
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears selection left from earlier forms so a new receipt starts empty.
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

                // Adding needs the server for series, firm and saving, so it is refused with a
                // dialog while offline.
                if (utils.isOnline(activity)) {
                    AddEditInvoice("Add");
                } else {
                    new AlertDialog.Builder(activity)
                            .setMessage("Porniti internetul sa adaugati Document!")
                            .setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    })
                            .show();
                }

            }

        });

    }

    // Builds the active filter list, handles clicks on filter items,
    // and applies a chosen document, series or status.
    public void LoadFiltreActive() {

        // Shows the strip and rebuilds it from list, which only the filter screen's save fills;
        // list must therefore have been built before this runs.
        layoutFiltreActive.setVisibility(View.VISIBLE);

        // Old chips are removed so each call draws the current set exactly once.
        layoutFiltreActiveList.removeAllViews();
        for (String item : list) {
            LayoutInflater inflater = activity.getLayoutInflater();
            filtruListItem = inflater.inflate(R.layout.filtru_activ_item, null);
            // Chips wrap their content, so several can sit side by side.
            filtruListItem.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutFiltreActiveList.addView(filtruListItem);

            TextView tvNumeFiltru = filtruListItem.findViewById(R.id.tvNumeFiltru);
            TextView tvValue = filtruListItem.findViewById(R.id.tvValue);
            cardviewItem = filtruListItem.findViewById(R.id.cardviewItem);
            // The tag carries the filter name that the click handler reads back.
            cardviewItem.setTag(item);
            // Perioada gets no label prefix; only its value is shown.
            if (!item.equals("Perioada")) {
                tvNumeFiltru.setText(item + ": ");
            }
            if (item.equals("Perioada")) {
                // A custom range shows its two dates; a named period shows its name, such as Luna
                // trecuta.
                if (selectedPeriodInfo1.getText().equals("Alta perioada")) {
                tvValue.setText(selectedPeriodInfo1.getPeriod());}
                else{
                    tvValue.setText(selectedPeriodInfo1.getText());
                }
            }
            if (item.equals("Serie")) {
                // The series chip shows the series name held in cbxDocSeries1.
                tvValue.setText(cbxDocSeries1.getSeriesName());
            }
            if (item.equals("Client")) {
                tvValue.setText(tbxClientSupplierName1);
            }
            if (item.equals("Numar")) {
                tvValue.setText(tbxNumber1);
            }
            if (item.equals("Status")) {
                tvValue.setText(cbxStatus1);
            }
            if (item.equals("Document")) {
                tvValue.setText(cbxDocument1);
            }

            cardviewItem.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag says which panel to toggle. The flags are per chip, so
                            // opening one chip's panel leaves another chip's flag as it was.
                            selectedFilter = v.getTag().toString();
                            tvFilterName.setText(selectedFilter);
                            // Client and Numar open a text editor prefilled with the current
                            // value; btnSearch1 applies what is typed.
                            if (selectedFilter.equals("Client")) {
                                tbxClientNumber.setHint("Client");
                                tbxClientNumber.setText(tbxClientSupplierName1);
                                if (!selectedFilter4) {
                                    selectedFilter4 = true;
                                    lstActiveFilterList.setVisibility(View.GONE);
                                    tbxClientNumber.setVisibility(View.VISIBLE);
                                    btnSearch1.setVisibility(View.VISIBLE);
                                    tvFilterName.setVisibility(View.VISIBLE);
                                } else {
                                    selectedFilter4 = false;
                                    lstActiveFilterList.setVisibility(View.GONE);
                                    tbxClientNumber.setVisibility(View.GONE);
                                    btnSearch1.setVisibility(View.GONE);
                                    tvFilterName.setVisibility(View.GONE);
                                }
                            }
                            if (selectedFilter.equals("Numar")) {
                                tbxClientNumber.setHint("Numar");
                                tbxClientNumber.setText(tbxNumber1);
                                if (!selectedFilter5) {
                                    selectedFilter5 = true;
                                    lstActiveFilterList.setVisibility(View.GONE);
                                    tbxClientNumber.setVisibility(View.VISIBLE);
                                    btnSearch1.setVisibility(View.VISIBLE);
                                    tvFilterName.setVisibility(View.VISIBLE);
                                } else {
                                    selectedFilter5 = false;
                                    lstActiveFilterList.setVisibility(View.GONE);
                                    tbxClientNumber.setVisibility(View.GONE);
                                    btnSearch1.setVisibility(View.GONE);
                                    tvFilterName.setVisibility(View.GONE);
                                }
                            }
                            // Serie opens a list of series. The series request runs on every click
                            // of this chip, including the click that closes the panel.
                            if (selectedFilter.equals("Serie")) {

                                if (!selectedFilter3) {
                                    selectedFilter3 = true;
                                    lstActiveFilterList.setVisibility(View.VISIBLE);
                                    tbxClientNumber.setVisibility(View.GONE);
                                    btnSearch1.setVisibility(View.GONE);
                                    tvFilterName.setVisibility(View.VISIBLE);
                                } else {
                                    selectedFilter3 = false;
                                    lstActiveFilterList.setVisibility(View.GONE);
                                    tbxClientNumber.setVisibility(View.GONE);
                                    btnSearch1.setVisibility(View.GONE);
                                    tvFilterName.setVisibility(View.GONE);
                                }
                                try {
                                    activity.loadingDialog.show();
                                    // Series are requested for this account, read from
                                    // CumparatorGuid with "-" as default.
                                    SharedPreferences pref = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                                    String CumGuid = pref.getString("CumparatorGuid",
                                            "-");
                                    SendReciveData2 request = new SendReciveData2();
                                    request.setCumparatorGuid(CumGuid);
                                    request.setDocumentName("Chitanta");
                                    // A local handler separate from the field, so this request
                                    // does not replace a listener on the shared one.
                                    OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                    okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", request);
                                    okHttpHandler.setListener(
                                            data -> activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.loadingDialog.dismiss();
                                                            // No reply or no list leaves the panel with its
                                                            // previous contents.
                                                            if (data != null) {
                                                                if (data.getSeriesList() != null) {
                                                                    LinearLayoutManager manager = new LinearLayoutManager(activity);
                                                                    lstActiveFilterList.setLayoutManager(manager);
                                                                    // A Toate entry with guid "-" goes first, so the
                                                                    // list also offers clearing the series filter.
                                                                    ArrayList<Series2> ls = new ArrayList<Series2>();
                                                                    Series2 ser1 = new Series2();
                                                                    ser1.setSeriesName(
                                                                            "Toate");
                                                                    ser1.setGuid("-");
                                                                    ls.add(ser1);
                                                                    for (Series2 ser : data.getSeriesList()) {
                                                                        ls.add(ser);
                                                                    }
                                                                    SeriesList1Adapter adapter = new SeriesList1Adapter(ls,
                                                                            activity, "receipt");
                                                                    lstActiveFilterList.setHasFixedSize(true);
                                                                    lstActiveFilterList.setAdapter(adapter);
                                                                }
                                                            }
                                                        }
                                                    }));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                            // Status choices are fixed, Toate, Emisa and Anulata, and are built
                            // locally without a request.
                            if (selectedFilter.equals("Status")) {

                                if (!selectedFilter2) {
                                    selectedFilter2 = true;
                                    lstActiveFilterList.setVisibility(View.VISIBLE);
                                    tbxClientNumber.setVisibility(View.GONE);
                                    btnSearch1.setVisibility(View.GONE);
                                    tvFilterName.setVisibility(View.VISIBLE);
                                } else {
                                    selectedFilter2 = false;
                                    lstActiveFilterList.setVisibility(View.GONE);
                                    tbxClientNumber.setVisibility(View.GONE);
                                    btnSearch1.setVisibility(View.GONE);
                                    tvFilterName.setVisibility(View.GONE);
                                }
                                LinearLayoutManager manager = new LinearLayoutManager(activity);
                                lstActiveFilterList.setLayoutManager(manager);
                                ArrayList<String> ls = new ArrayList<String>();
                                ls.add("Toate");
                                ls.add("Emisa");
                                ls.add("Anulata");
                                StatusAdapter adapter =
                                        new StatusAdapter(
                                                ls, activity, "receipt", "status");
                                lstActiveFilterList.setHasFixedSize(true);
                                lstActiveFilterList.setAdapter(adapter);
                            }
                            // Document types: Toate followed by the thirteen types offered on the
                            // add form, in the same order.
                            if (selectedFilter.equals("Document")) {

                                if (!selectedFilter6) {
                                    selectedFilter6 = true;
                                    lstActiveFilterList.setVisibility(View.VISIBLE);
                                    tbxClientNumber.setVisibility(View.GONE);
                                    btnSearch1.setVisibility(View.GONE);
                                    tvFilterName.setVisibility(View.VISIBLE);
                                } else {
                                    selectedFilter6 = false;
                                    lstActiveFilterList.setVisibility(View.GONE);
                                    tbxClientNumber.setVisibility(View.GONE);
                                    btnSearch1.setVisibility(View.GONE);
                                    tvFilterName.setVisibility(View.GONE);
                                }
                                LinearLayoutManager manager = new LinearLayoutManager(activity);
                                lstActiveFilterList.setLayoutManager(manager);
                                ArrayList<String> ls = new ArrayList<String>();
                                ls.add("Toate");
                                ls.add("Bilet la ordin");
                                ls.add("Bon fiscal");
                                ls.add("Cec");
                                ls.add("Card online");
                                ls.add("Mandat postal");
                                ls.add("Chitanta");
                                ls.add("Ordin de plata");
                                ls.add("Extras de cont");
                                ls.add("Ramburs");
                                ls.add("Card");
                                ls.add("Compensare");
                                ls.add("Stornare");
                                ls.add("Alta incasare");
                                StatusAdapter adapter =
                                        new StatusAdapter(
                                                ls, activity, "receipt", "document");
                                lstActiveFilterList.setHasFixedSize(true);
                                lstActiveFilterList.setAdapter(adapter);
                            }
                            // Perioada rebuilds all eleven period choices from the current date on
                            // each click, so named periods follow the day the chip is used.
                            if (selectedFilter.equals("Perioada")) {

                                if (!selectedFilter1) {
                                    selectedFilter1 = true;
                                    lstActiveFilterList.setVisibility(View.VISIBLE);
                                    tbxClientNumber.setVisibility(View.GONE);
                                    btnSearch1.setVisibility(View.GONE);
                                    tvFilterName.setVisibility(View.VISIBLE);
                                } else {
                                    selectedFilter1 = false;
                                    lstActiveFilterList.setVisibility(View.GONE);
                                    tbxClientNumber.setVisibility(View.GONE);
                                    btnSearch1.setVisibility(View.GONE);
                                    tvFilterName.setVisibility(View.GONE);
                                }
                                LinearLayoutManager manager = new LinearLayoutManager(activity);
                                lstActiveFilterList.setLayoutManager(manager);
                                SimpleDateFormat dateFormat = new SimpleDateFormat(
                                        "dd MMM yyyy");
                                // Today as a start at 00:00:00 and an end at 23:59:59, two
                                // separate Date objects.
                                Date currentDate = new Date();
                                currentDate.setHours(0);
                                currentDate.setMinutes(0);
                                currentDate.setSeconds(0);
                                Date currentDate1 = new Date();
                                currentDate1.setHours(23);
                                currentDate1.setMinutes(59);
                                currentDate1.setSeconds(59);
                                // cal.getTime() returns a new Date on each call, so yesterday and
                                // yesterday1 can carry different times of the same day.
                                Calendar cal = Calendar.getInstance();
                                cal.clear();
                                cal.setTime(currentDate);
                                cal.add(Calendar.DATE, -1);
                                Date yesterday = cal.getTime();
                                yesterday.setHours(0);
                                yesterday.setMinutes(0);
                                yesterday.setSeconds(0);
                                Date yesterday1 = cal.getTime();
                                yesterday1.setHours(23);
                                yesterday1.setMinutes(59);
                                yesterday1.setSeconds(59);
                                // Start of the current week follows the locale's first day of
                                // week, Monday or Sunday for example.
                                Calendar cal1 = Calendar.getInstance();
                                cal1.set(Calendar.DAY_OF_WEEK, cal1.getFirstDayOfWeek());
                                Date firstDayOfWeek = cal1.getTime();
                                firstDayOfWeek.setHours(0);
                                firstDayOfWeek.setMinutes(0);
                                firstDayOfWeek.setSeconds(0);
                                Calendar cal2 = Calendar.getInstance();
                                cal2.add(Calendar.YEAR, -1);
                                Date last12months = cal2.getTime();
                                last12months.setHours(0);
                                last12months.setMinutes(0);
                                last12months.setSeconds(0);
                                // Last week runs from the start of the previous week to six days
                                // later, ending at 23:59:59.
                                Calendar cal3 = Calendar.getInstance();
                                cal3.set(Calendar.DAY_OF_WEEK, cal3.getFirstDayOfWeek());
                                cal3.add(Calendar.WEEK_OF_YEAR, -1);
                                Date firstDayOfLastWeek = cal3.getTime();
                                firstDayOfLastWeek.setHours(0);
                                firstDayOfLastWeek.setMinutes(0);
                                firstDayOfLastWeek.setSeconds(0);
                                Calendar cal4 = Calendar.getInstance();
                                cal4.set(Calendar.DAY_OF_WEEK, cal4.getFirstDayOfWeek());
                                cal4.add(Calendar.WEEK_OF_YEAR, -1);
                                cal4.add(Calendar.DATE, +6);
                                Date lastDayOfLastWeek = cal4.getTime();
                                lastDayOfLastWeek.setHours(23);
                                lastDayOfLastWeek.setMinutes(59);
                                lastDayOfLastWeek.setSeconds(59);
                                Calendar cal5 = Calendar.getInstance();
                                // First day of this month at 00:00:00.
                                cal5.set(Calendar.DATE, 1);
                                Date firstDayOfMonth = cal5.getTime();
                                firstDayOfMonth.setHours(0);
                                firstDayOfMonth.setMinutes(0);
                                firstDayOfMonth.setSeconds(0);
                                // Day 1 is set before going back one month, so the result is
                                // always the first of the previous month.
                                Calendar cal6 = Calendar.getInstance();
                                cal6.set(Calendar.DATE, 1);
                                cal6.add(Calendar.MONTH, -1);
                                Date firstDayOfLastMonth = cal6.getTime();
                                firstDayOfLastMonth.setHours(0);
                                firstDayOfLastMonth.setMinutes(0);
                                firstDayOfLastMonth.setSeconds(0);
                                // Goes back one month first, then jumps to that month's actual
                                // last day, so a short month such as February ends on its own last
                                // day.
                                Calendar cal7 = Calendar.getInstance();
                                cal7.add(Calendar.MONTH, -1);
                                cal7.set(Calendar.DAY_OF_MONTH, cal7.getActualMaximum(Calendar.DAY_OF_MONTH));
                                Date lastDayOfLastMonth = cal7.getTime();
                                lastDayOfLastMonth.setHours(23);
                                lastDayOfLastMonth.setMinutes(59);
                                lastDayOfLastMonth.setSeconds(59);
                                Calendar cal8 = Calendar.getInstance();
                                // First day of the current year.
                                cal8.set(Calendar.DAY_OF_YEAR, 1);
                                Date firstDayOfYear = cal8.getTime();
                                firstDayOfYear.setHours(0);
                                firstDayOfYear.setMinutes(0);
                                firstDayOfYear.setSeconds(0);
                                // The 30-day range is one calendar month back plus one day: run on
                                // day 15, it starts on day 16 of the previous month.
                                Calendar cal9 = Calendar.getInstance();
                                cal9.add(Calendar.MONTH, -1);
                                cal9.add(Calendar.DATE, +1);
                                Date last30Days = cal9.getTime();
                                last30Days.setHours(0);
                                last30Days.setMinutes(0);
                                last30Days.setSeconds(0);
                                // Last day of the current month at 23:59:59, the end of the
                                // current-month period.
                                Calendar cal10 = Calendar.getInstance();
                                cal10.set(Calendar.DAY_OF_MONTH, cal10.getActualMaximum(Calendar.DAY_OF_MONTH));
                                cal10.set(Calendar.HOUR_OF_DAY, 23);
                                cal10.set(Calendar.MINUTE, 59);
                                cal10.set(Calendar.SECOND, 59);
                                periods2 = new ArrayList<PeriodInfo>();
                                // Oricand carries no dates; choosing it sends its ID as the period
                                // marker.
                                PeriodInfo oricandPeriod = new PeriodInfo();
                                oricandPeriod.setID("Oricand");
                                oricandPeriod.setText("Oricand");
                                oricandPeriod.setPeriod("Oricand");
                                periods2.add(oricandPeriod);
                                PeriodInfo aziPeriod = new PeriodInfo();
                                aziPeriod.setID("aziListaFacturi");
                                aziPeriod.setText("Azi");
                                aziPeriod.setPeriod(dateFormat.format(currentDate));
                                aziPeriod.setFromDate(currentDate);
                                aziPeriod.setToDate(currentDate1);
                                periods2.add(aziPeriod);
                                PeriodInfo ieriPeriod = new PeriodInfo();
                                ieriPeriod.setID("ieriListaFacturi");
                                ieriPeriod.setText("Ieri");
                                ieriPeriod.setPeriod(dateFormat.format(yesterday));
                                ieriPeriod.setFromDate(yesterday);
                                ieriPeriod.setToDate(yesterday1);
                                periods2.add(ieriPeriod);
                                PeriodInfo saptamanaCurentaPeriod = new PeriodInfo();
                                saptamanaCurentaPeriod.setID("saptamanaCurentaListaFacturi");
                                saptamanaCurentaPeriod.setText("Saptamana curenta");
                                saptamanaCurentaPeriod.setPeriod(dateFormat.format(firstDayOfWeek) + " - " + dateFormat.format(currentDate));
                                saptamanaCurentaPeriod.setFromDate(firstDayOfWeek);
                                saptamanaCurentaPeriod.setToDate(currentDate1);
                                periods2.add(saptamanaCurentaPeriod);
                                PeriodInfo saptamanaTrecutaPeriod = new PeriodInfo();
                                saptamanaTrecutaPeriod.setID("saptamanaTrecutaListaFacturi");
                                saptamanaTrecutaPeriod.setText("Saptamana trecuta");
                                saptamanaTrecutaPeriod.setPeriod(dateFormat.format(firstDayOfLastWeek) + " - " + dateFormat.format(lastDayOfLastWeek));
                                saptamanaTrecutaPeriod.setFromDate(firstDayOfLastWeek);
                                saptamanaTrecutaPeriod.setToDate(lastDayOfLastWeek);
                                periods2.add(saptamanaTrecutaPeriod);
                                PeriodInfo lunaCurentaPeriod = new PeriodInfo();
                                lunaCurentaPeriod.setID("lunaCurentaListaFacturi");
                                lunaCurentaPeriod.setText("Luna currenta");
                                // Unlike the other current periods, which end today, the current
                                // month ends on its last day.
                                lunaCurentaPeriod.setPeriod(dateFormat.format(firstDayOfMonth) + " - " + dateFormat.format(cal10.getTime()));
                                lunaCurentaPeriod.setFromDate(firstDayOfMonth);
                                lunaCurentaPeriod.setToDate(cal10.getTime());
                                periods2.add(lunaCurentaPeriod);
                                PeriodInfo lunaTrecutaPeriod = new PeriodInfo();
                                lunaTrecutaPeriod.setID("lunaTrecutaListaFacturi");
                                lunaTrecutaPeriod.setText("Luna trecuta");
                                lunaTrecutaPeriod.setPeriod(dateFormat.format(firstDayOfLastMonth) + " - " + dateFormat.format(lastDayOfLastMonth));
                                lunaTrecutaPeriod.setFromDate(firstDayOfLastMonth);
                                lunaTrecutaPeriod.setToDate(lastDayOfLastMonth);
                                periods2.add(lunaTrecutaPeriod);
                                PeriodInfo anulCurentPeriod = new PeriodInfo();
                                anulCurentPeriod.setID("anulCurentListaFacturi");
                                anulCurentPeriod.setText("Anul current");
                                anulCurentPeriod.setPeriod(dateFormat.format(firstDayOfYear) + " - " + dateFormat.format(currentDate));
                                anulCurentPeriod.setFromDate(firstDayOfYear);
                                anulCurentPeriod.setToDate(currentDate1);
                                periods2.add(anulCurentPeriod);
                                PeriodInfo last30DaysPeriod = new PeriodInfo();
                                last30DaysPeriod.setID("ultimele30ZileListaFacturi");
                                last30DaysPeriod.setText("Ultimele 30 zile");
                                last30DaysPeriod.setPeriod(dateFormat.format(last30Days) + " - " + dateFormat.format(currentDate));
                                last30DaysPeriod.setFromDate(last30Days);
                                last30DaysPeriod.setToDate(currentDate1);
                                periods2.add(last30DaysPeriod);
                                PeriodInfo last12MonthsPeriod = new PeriodInfo();
                                last12MonthsPeriod.setID("ultimele12LuniListaFacturi");
                                last12MonthsPeriod.setText("Ultimele 12 luni");
                                last12MonthsPeriod.setPeriod(dateFormat.format(last12months) + " - " + dateFormat.format(currentDate));
                                last12MonthsPeriod.setFromDate(last12months);
                                last12MonthsPeriod.setToDate(currentDate1);
                                periods2.add(last12MonthsPeriod);
                                SimpleDateFormat dateFormat1 = new SimpleDateFormat(
                                        "dd MMM yyyy");
                                // The custom entry's label shows the range in fromDate and toDate,
                                // while its stored dates are first-of-month to today; choosing it
                                // opens the range dialog, which sets both.
                                PeriodInfo altaPeriod = new PeriodInfo();
                                altaPeriod.setID("altaPerioadaListaFacturi");
                                altaPeriod.setText("Alta perioada");
                                altaPeriod.setPeriod(dateFormat1.format(fromDate) + " - " + dateFormat1.format(toDate));
                                altaPeriod.setFromDate(firstDayOfMonth);
                                altaPeriod.setToDate(currentDate1);
                                periods2.add(altaPeriod);
                                // The list holds eleven entries; the custom range must stay at
                                // index 10, which the range dialogs overwrite by index.
                                ActiveFilterAdapter adapter =
                                        new ActiveFilterAdapter(
                                                periods2, activity, "receipt");
                                lstActiveFilterList.setHasFixedSize(true);
                                lstActiveFilterList.setAdapter(adapter);
                            }

                        }
                    });
        }
    }

    /**
     * Called after a document type is chosen in the chip list: closes the list, takes
     * selectedDocument as the filter, redraws the chips and reloads. selectedDocument must be set
     * first.
     */
    public void SelectedDocument() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        cbxDocument1 = selectedDocument;
        LoadFiltreActive();
        refreshInvoices();
    }

    /**
     * Same flow for a series; selectedSeries1 must be set before the call.
     */
    public void SelectedSeries() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        cbxDocSeries1 = selectedSeries1;
        LoadFiltreActive();
        refreshInvoices();
    }

    /**
     * Same flow for a status taken from selectedStatus.
     */
    public void SelectedStatus() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        cbxStatus1 = selectedStatus;
        LoadFiltreActive();
        refreshInvoices();
    }

    /**
     * Applies the period in selectedPeriodInfo3. A custom range opens a dialog for its dates
     * first; any other period is applied at once.
     */
    public void SelectedPeriod() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        if(selectedPeriodInfo3.getText().equals("Alta perioada")) {
            // dialog3 is reassigned, so the Ok and Cancel handlers below close this instance.
            dialog3 = new Dialog(activity);
            dialog3.setContentView(R.layout.dialog_period1);
            dialog3.setTitle("Filtru");
            dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView btnOk = dialog3.findViewById(R.id.btnOk);
            TextView btnCancel = dialog3.findViewById(R.id.btnCancel) ;
            final TextView tvFromDate = dialog3.findViewById(R.id.tvFromDate) ;
            final TextView tvToDate = dialog3.findViewById(R.id.tvToDate) ;


            // Both fields start from the range currently applied.
            SimpleDateFormat dateFormatLocal = new SimpleDateFormat("dd/MM/yyyy");
            tvFromDate.setText( dateFormatLocal.format(fromDate));
            tvToDate.setText( dateFormatLocal.format(toDate));

            // One listener serves both date fields; datePicker, set by the clicked field, says
            // which end to change.
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month,
                                      int day) {
                    SimpleDateFormat dateFormatLocal = new SimpleDateFormat("dd/MM/yyyy");

                    if(datePicker.equals("fromDate")) {
                        // Setting HOUR, MINUTE and SECOND to 0 on the midnight calendar keeps
                        // 00:00:00, the start of the chosen day.
                        Calendar cal = new GregorianCalendar(year, month, day);
                        cal.set(Calendar.HOUR, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        fromDate=cal.getTime();
                        tvFromDate.setText( dateFormatLocal.format(fromDate));
                    }
                    if(datePicker.equals("toDate")) {
                        // Setting HOUR to 23 on a midnight calendar moves it to 23:00, so the end
                        // becomes 23:59:59 of the chosen day.
                        Calendar cal = new GregorianCalendar(year, month, day);
                        cal.set(Calendar.HOUR, 23);
                        cal.set(Calendar.MINUTE, 59);
                        cal.set(Calendar.SECOND, 59);
                        toDate=cal.getTime();
                        tvToDate.setText( dateFormatLocal.format(toDate));
                    }
                }

            };


            tvFromDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tells the shared listener that the start date is being changed.
                    datePicker="fromDate";
                    // Start the picker at the selected start date
                    final Calendar c = Calendar.getInstance();
                    c.setTime(fromDate);
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    // Launch Date Picker Dialog
                    DatePickerDialog dpd = new DatePickerDialog(activity,
                            date,
                            mYear, mMonth, mDay);
                    dpd.show();
                }
            });
            tvToDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tells the shared listener that the end date is being changed; the picker
                    // starts at the current end date.
                    datePicker="toDate";
                    // Start the picker at the selected end date
                    final Calendar c = Calendar.getInstance();
                    c.setTime(toDate);
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    // Launch Date Picker Dialog
                    DatePickerDialog dpd = new DatePickerDialog(activity,
                            date,
                            mYear, mMonth, mDay);
                    dpd.show();
                }
            });




            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The picker writes fromDate and toDate as soon as a date is picked, so
                    // cancelling still leaves those dates in the fields, although the period and
                    // list stay as they were until the next reload.
                    dialog3.dismiss();

                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Builds the custom period from the picked dates and puts it in place of entry
                    // 10 of periods2, which must already hold eleven entries.
                    dialog3.dismiss();
                    SimpleDateFormat dateFormatLocal = new SimpleDateFormat("dd MMM yyyy");

                    PeriodInfo p1;
                    p1=new PeriodInfo();
                    p1.setID("altaPerioadaListaFacturi");
                    p1.setText("Alta perioada");
                    p1.setPeriod(dateFormatLocal.format(fromDate) + " - " + dateFormatLocal.format(toDate));
                    p1.setFromDate(fromDate);
                    p1.setToDate(toDate);
                    periods2.set(10,p1);
                    // The applied period and the chip-list choice both point to the new range.
                    selectedPeriodInfo1=p1;
                    selectedPeriodInfo3=p1;

                    LoadFiltreActive();
                    refreshInvoices();
                }
            });

            dialog3.show();
        }
        else
        {
            // The period ID becomes the marker. For Oricand both dates become the current time;
            // for any other period its own dates are used.
            oricand=selectedPeriodInfo3.getID();
            selectedPeriodInfo1=selectedPeriodInfo3;
            if(selectedPeriodInfo1.getID().equals("Oricand"))
            {
                fromDate = new Date();
                toDate = new Date();
            }
            else
            {
                fromDate = selectedPeriodInfo1.getFromDate();
                toDate = selectedPeriodInfo1.getToDate();
            }
            // Chips are redrawn with the new period and the list reloads.
            LoadFiltreActive();
            refreshInvoices();
        }
    }

    /**
     * Builds one pager page per status tab from invoicesList1, which refreshInvoices has just
     * filled. Each page gets its own inflated layout, adapter, total and pull-to-refresh handler.
     */
    public void refreshInvoices1() {
        list1 = new ArrayList<>();
        ArrayList<String> arrPass = new ArrayList<>();
        arrPass.add("Toate");
        // Tab titles; the same strings are passed as status to the local filter.
        arrPass.add("Emise");
        arrPass.add("Anulate");
        for (String z : arrPass) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // The shared view fields below are reassigned per page, so after the loop they refer
            // to the last page.
            viewinvoiceslist1 = inflater.inflate(R.layout.viewinvoiceslist1, null, false);
            viewinvoiceslist1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ModelObject item1 = new ModelObject(viewinvoiceslist1, z);
            item1.setPageTitle(z);
            lstInvoices = viewinvoiceslist1.findViewById(R.id.lstInvoices);
            emptyView = viewinvoiceslist1.findViewById(R.id.empty_view);
            refreshView = viewinvoiceslist1.findViewById(R.id.refreshView);
            TextView tvValoare = viewinvoiceslist1.findViewById(R.id.tvValoare);
            TextView tvTva = viewinvoiceslist1.findViewById(R.id.tvTva);
            TextView tvTotal = viewinvoiceslist1.findViewById(R.id.tvTotal);
            list1.add(item1);
            status = z;
            // The Toate tab saves the full list first; the later tabs filter that saved copy,
            // because invoicesList1 is replaced on each pass.
            if (z.equals("Toate")) {
                invoiceList44 = invoicesList1;
            }
            // Each status filters the full list kept in invoiceList44, so "Toate" must come first.
            invoicesList1 = db1.GetReceiptsListByStatus(invoiceList44, status);
            // Each page gets its own adapter over that page's list.
            ReceiptAdapter adapter = new ReceiptAdapter(invoicesList1, activity);
            lstInvoices.setAdapter(adapter);

            // Only rows whose sumRow is false count; rows with true or null are skipped. With
            // values 100 (false), 40 (true) and 25 (null) the total is 100.
            float val = 0;
            for (Receipt2 invoice1 : invoicesList1) {
                if( invoice1.getSumRow() !=null) {
                    if (invoice1.getSumRow() == false) {
                        val = val + invoice1.getValue();
                    }
                }
            }

                // The total is formatted by utils.formatNumber and labelled in Lei.
                tvValoare.setText("Total: " + utils.formatNumber(String.valueOf(val)) + " Lei");


                // VAT and grand total are hidden; receipts show one total only.
                tvTva.setVisibility(View.GONE);
                tvTotal.setVisibility(View.GONE);






            // Rows fall into place with the layout animation when the list is drawn.
            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
            lstInvoices.setLayoutAnimation(animation);
            refreshView.setColorScheme(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // Pulling down refetches with the same filters and rebuilds all three pages.
            refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    refreshInvoices();
                    refreshView.setRefreshing(false);
                }
            });

            // An empty tab hides the list and its refresh wrapper and shows the empty message
            // instead.
            if (invoicesList1.isEmpty()) {
                lstInvoices.setVisibility(View.GONE);
                refreshView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                lstInvoices.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
        // The adapter is set once, after the loop, so the pager and tab strip always carry all
        // three pages.
        adapter = new CustomPagerAdapter(activity,list1);
        viewPager.setAdapter(adapter);

        PagerSlidingTabStrip tabs = invoicesList_view.findViewById(R.id.view_pager_indicator_tab);
        tabs.setViewPager(viewPager);
        // The list opens on the Toate tab.
        viewPager.setCurrentItem(0);
    }

    /**
     * Sends all active filters to the server and rebuilds the tabs from the reply. On a null
     * reply, or one with no receipts list, only the loading dialog and dots are hidden and the old
     * tabs stay as they are.
     */
    public void refreshInvoices()
    {
        // The request reuses SendReciveData2 fields for the filters: status goes in userGuid,
        // document type in invoiceType, series in series2, client name in userName, number in
        // responseMessage, the period marker in guid and "Incasare" in password.
        try {
            activity.loadingDialog.show();
            // Account key stored at login; "-" when none is stored.
            SharedPreferences prefs = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
            String customerGuid = prefs.getString("CumparatorGuid", "-");

            SendReciveData2 upload = new SendReciveData2();
            upload.setCumparatorGuid(customerGuid);
            upload.setFromDate(fromDate);
            upload.setToDate(toDate);
            upload.setUserGuid(cbxStatus1);
            upload.setInvoiceType(cbxDocument1);
            upload.setSeries2(cbxDocSeries1);
            upload.setUserName(tbxClientSupplierName1);
            upload.setResponseMessage(tbxNumber1);
            upload.setGuid(oricand);
            upload.setPassword("Incasare");




            String URL = "api/sync/GetReceiptsList1";
            // A fresh handler for each call, so a pull-to-refresh does not replace the listener of
            // another pending request.
            OkHttpHandler handler = new OkHttpHandler(activity);
            handler.OkHttpCall(URL, upload);
            handler.setListener(data -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    // The loading dots are hidden on any reply, even one without a list.
                    tvLoading.setVisibility(View.GONE);
                    if (data != null) {
                        if (data.getReceiptsList() != null) {
                            // The reply's list replaces invoicesList1 before sorting and tab
                            // building.
                            invoicesList1 = data.getReceiptsList();


                            // facturile se vor sorta descendent dupa data
                            Collections.sort(invoicesList1, new Comparator<Receipt2>() {
                                @Override
                                public int compare(Receipt2 o1, Receipt2 o2) {
                                    return o2.getDate().compareTo(o1.getDate());
                                }
                            });
                            // Tabs are rebuilt only when a list arrived.
                            refreshInvoices1();

                        }
                    }
                }
            }));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Opens the viewer for selectedInvoice. A Chitanta first fetches its PDF in the layout saved
     * as ReceiptFormat, and the reply goes on to VizFactura1; other types have no PDF and open
     * directly.
     */
    public void VizFactura() {
        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        okHttpHandler=new  OkHttpHandler(activity);

        if (selectedInvoice.getTipDocument().equals("Chitanta")) {

            String invoiceguid=selectedInvoice.getGuid();
            try {
                SharedPreferences prefs = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                // Default selects GetReceiptPdfByGuid, Default1 selects GetReceipt1PdfByGuid, and
                // any other value falls back to the first.
                String ReceiptFormat = prefs.getString("ReceiptFormat", "Default");

                String URL="";
                if (ReceiptFormat.equals("Default")) {
                    URL = "GetReceiptPdfByGuid";
                } else if (ReceiptFormat.equals("Default1")) {
                    URL = "GetReceipt1PdfByGuid";}
                else
                {
                    URL = "GetReceiptPdfByGuid";
                }

                activity.loadingDialog.show();
                SendReciveData2 upload=new SendReciveData2();
                upload.setGuid(invoiceguid);

                OkHttpHandler handler=new  OkHttpHandler(activity);

                // The endpoint name is appended to the api/sync/ path.
                handler.OkHttpCall("api/sync/"+URL, upload);
                handler.setListener(data -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();
                        // Stored even when null; VizFactura1 writes a PDF only when data1 carries
                        // a message.
                        data1=data;
                        VizFactura1();
                    }
                }));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // Other document types open straight away, without a request.
        if (!selectedInvoice.getTipDocument().equals("Chitanta"))
            VizFactura1();
    }

    //Class to get Receipts
    public void VizFactura1() {

        // Builds the viewer for selectedInvoice: a PDF view with print, share and email for
        // Chitanta, a plain detail form for other types. Status colours and the link to the detail
        // screen are set at the end for both.
        activity.mainView.removeAllViews();

        //Set up animation
        Slide slide = new Slide();
        // Slides in from the end edge, the side opposite the list.
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        // OnBackPressed maps this name back to the list with filters kept.
        currentView = "VizualizareFactura";

        if (selectedInvoice.getTipDocument().equals("Chitanta")) {

            // Chitanta layout with the PDF viewer, the sent and viewed icons and the email button.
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
            tvLoading1 = viewviwinvoice.findViewById(R.id.tvLoading);
            pdfViewer1 = viewviwinvoice.findViewById(R.id.pdfViewer);
            imgSent = viewviwinvoice.findViewById(R.id.imgSent);
            imgVizualizata = viewviwinvoice.findViewById(R.id.imgVizualizata);
            tvSpace = viewviwinvoice.findViewById(R.id.tvSpace);

            // The viewed icon shows only for a true value; false and null hide it.
            if (selectedInvoice.getVizualizata() != null) {
                if (selectedInvoice.getVizualizata()) {
                    imgVizualizata.setVisibility(View.VISIBLE);
                } else {
                    imgVizualizata.setVisibility(View.GONE);
                }
            } else {
                imgVizualizata.setVisibility(View.GONE);
            }

            // Same rule for the sent icon.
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
                // The floating button becomes the email action on this screen.
                fab.setImageResource(R.drawable.ic_menu_mail1);
            }

            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back returns to whichever screen opened the viewer, checked in this order:
                    // invoice detail, cash register list, client balance, otherwise the receipts
                    // list with its filters kept.
                    if (activity.invoices.retainInvoiceDetailView) {
                        activity.invoices.LoadInvoiceDetailView();
                    } else if (activity.registruDeCasa.vizRegDeCasaReceipt) {
                        activity.registruDeCasa.ListaRegistruDeCasa1();
                    } else if (activity.clients.soldClientViewInvoiceReceipt) {
                        activity.clients.LoadSoldClient();
                        // The client balance flag is cleared on the way back, so a later visit to
                        // the viewer does not return there.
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
                        // file holds the last PDF this viewer decoded; without one the user is
                        // asked to reload it.
                        if (file != null && file.exists()) {
                            String documentName;
                            if (selectedInvoice.getTipDocument().equals("Chitanta")) {
                                // The print job names the document by type, series and number, for
                                // example Chitanta_AB_12.pdf.
                                documentName = selectedInvoice.getTipDocument() + "_" + selectedInvoice.getSeries().getSeriesName() + "_" + selectedInvoice.getDocumentNumber() + ".pdf";
                            } else {
                                documentName = selectedInvoice.getTipDocument() + "_" + selectedInvoice.getDocumentNumber() + ".pdf";
                            }
                            PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);

                            String jobName = "Document";
                            // MyCustomPrintDocumentAdapter serves the file under that name to the
                            // print framework.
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

            imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selection from earlier forms is cleared; Edit then fills the form from
                    // selectedInvoice.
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
                    // Opens the email form for this receipt.
                    SendEmail();
                }
            });

            // Title shows type, series and number of the receipt.
            tvTitle.setText(selectedInvoice.getTipDocument() + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getDocumentNumber());
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(activity, imgMenu);
                    popup.getMenuInflater()
                            .inflate(R.menu.main, popup.getMenu());

                    // Visible items for a Chitanta: delete, PDF export and open, cancel or
                    // restore, share, reload, display format, customisation and client view.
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

                    // One item serves both ways: it restores a cancelled receipt and cancels any
                    // other.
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
                            // Fetches the client by guid through the generic SendReciveData11
                            // endpoint, copies the reply's fields into a Client and opens the
                            // clients module's view for it.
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
                                                // The clients module reads its own selectedClient
                                                // when VizClient runs.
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
                            // Lets the user pick the PDF layout; the choice is saved as
                            // ReceiptFormat and the receipt is reloaded with it.
                            if (item.getItemId() == R.id.action_mod_afisare) {
                                final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

                                alertDialog.setTitle("Alege Formatul de afisare");

                                View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_choose_receipt_format, null);
                                alertDialog.setView(dialogView);

                                RadioButton rbtnDefault = dialogView.findViewById(R.id.rbtnDefault);
                                RadioButton rbtnDefault1 = dialogView.findViewById(R.id.rbtnDefault1);

                                String loginStore = activity.getSharedPreferences("LoginStore",
                                        Context.MODE_PRIVATE).getString("ReceiptFormat", "Default");

                                // The radio starts from the saved value; any other saved value
                                // leaves both unchecked.
                                if (loginStore.equals("Default")) {
                                    rbtnDefault.setChecked(true);
                                }
                                if (loginStore.equals("Default1")) {
                                    rbtnDefault1.setChecked(true);
                                }

                                // The positive button only closes; saving is on the negative
                                // button.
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
                                        // Default1 is stored only when its radio is checked;
                                        // anything else stores Default.
                                        if (rbtnDefault1.isChecked()) {
                                            menuAlegeriArticol = "Default1";
                                        } else {
                                            menuAlegeriArticol = "Default";
                                        }

                                        SharedPreferences loginStore = activity.getSharedPreferences("LoginStore",
                                                Context.MODE_PRIVATE);
                                        SharedPreferences.Editor prefEdit = loginStore.edit();
                                        prefEdit.putString("ReceiptFormat", menuAlegeriArticol);
                                        // commit writes synchronously, so the VizFactura call
                                        // below already reads the new value.
                                        prefEdit.commit();

                                        VizFactura();

                                        Toast.makeText(activity, "Format afisare chitanta pe pdf schimbat cu success!", Toast.LENGTH_LONG).show();

                                        alertDialog.dismiss();
                                    }
                                });

                                alertDialog.show();
                            }
                            // Copies the PDF to a file named after series and number so the
                            // external viewer sees that name, then opens it through a FileProvider
                            // URI with read permission.
                            if (item.getItemId() == R.id.action_deschide_pdf) {
                                if (file != null) {
                                    try {
                                        file1 = new File(activity.getFilesDir(), "Chitanta_" + selectedInvoice.getSeries().getSeriesName() + "_" + selectedInvoice.getDocumentNumber() + ".pdf");
                                        utils.copyFile(file, file1);
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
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
                            // Asks for confirmation, then deletes the receipt on the server.
                            if (item.getItemId() == R.id.action_delete) {
                                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                                if (selectedInvoice.getSeries() != null) {
                                    builder1.setMessage("Esti sigur ca vrei sa stergi Documentul Seria " + selectedInvoice.getSeries().getSeriesName() + " Nr. " + selectedInvoice.getDocumentNumber() + " ?");
                                } else {
                                    builder1.setMessage("Esti sigur ca vrei sa stergi aceast Document ?");
                                }

                                builder1.setTitle("Stergere!");
                                builder1.setCancelable(false);

                                // DA sits on the negative button and NU on the positive, the
                                // layout used by every confirmation dialog in this class.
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
                                                // The action log entry is written before the
                                                // request, so it is kept even if the server refuses
                                                // the delete.
                                                db1.AddAction("Receipt", action, selectedInvoice.getGuid());

                                                try {
                                                    SendReciveData2 sendReciveData = new SendReciveData2();
                                                    sendReciveData.setGuid(selectedInvoice.getGuid());

                                                    activity.loadingDialog.show();
                                                    // Uses the shared handler and replaces its listener.
                                                    okHttpHandler.OkHttpCall("api/Sync/DeleteReceipt", sendReciveData);
                                                    okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.loadingDialog.dismiss();
                                                            if (data != null && data.getResponseMessage() != null) {
                                                                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                // A reply with a message reloads the list through a
                                                                // full reset, so filters return to defaults.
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
                            // Opens the server's download page for this receipt's guid in a
                            // browser.
                            if (item.getItemId() == R.id.action_exportpdf) {
                                if (selectedInvoice != null) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://factura-host.example/Home/DownloadChitanta?guid=" + selectedInvoice.getGuid()));
                                    activity.startActivity(intent);
                                } else {
                                    Toast.makeText(activity, "Eroare! Incercati din nou!", Toast.LENGTH_LONG).show();
                                }
                            }
                            // Cancel or restore, chosen by the current status, after a
                            // confirmation dialog.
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
                                                // The actions icon is found again here so the reply
                                                // handler can recolour it.
                                                tvInvoiceActions = viewviwinvoice.findViewById(R.id.tvInvoiceActions);

                                                if (selectedInvoice.getStatus().equals("Anulata")) {
                                                    try {
                                                        activity.loadingDialog.show();
                                                        SendReciveData2 sendReciveData = new SendReciveData2();
                                                        sendReciveData.setAction("Restaurare");
                                                        sendReciveData.setGuid(selectedInvoice.getGuid());

                                                        // The server receives the action name Restaurare
                                                        // with the receipt guid.
                                                        okHttpHandler.OkHttpCall("api/sync/ChangeReceiptStatus", sendReciveData);
                                                        okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.loadingDialog.dismiss();
                                                                if (data == null || data.getResponseMessage() == null) return;
                                                                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                // The local status and colours switch to issued
                                                                // only after a response with a message.
                                                                // The action log is written afterwards.
                                                                selectedInvoice.setStatus("Emisa");
                                                                tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                tvStatus.setText("Emisa");
                                                                imgSent.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                imgVizualizata.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                tvSpace.setBackgroundColor(Color.parseColor("#0099cc"));

                                                                // The log text names type, series and number of the
                                                                // restored receipt.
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

                                                        // Same request with the action Anulare.
                                                        okHttpHandler.OkHttpCall("api/sync/ChangeReceiptStatus", sendReciveData);
                                                        okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.loadingDialog.dismiss();
                                                                if (data == null || data.getResponseMessage() == null) return;
                                                                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                // The local status is marked cancelled and greyed
                                                                // only after a response with a message, mirroring the restore branch.
                                                                selectedInvoice.setStatus("Anulata");
                                                                tvStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                tvInvoiceActions.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                tvStatus.setText("Anulata");
                                                                imgSent.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                imgVizualizata.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                tvSpace.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                // Logged after the colours change, with type, series
                                                                // and number.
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
                            // Shares the PDF: copies it to a named file, then offers it to any app
                            // through ACTION_SEND with a subject and a short text.
                            if (item.getItemId() == R.id.action_share) {
                                // Nothing can be shared until a PDF has been decoded.
                                if (file == null) {
                                    Toast.makeText(activity, "Documentul nu a fost incarcat! Incercati din nou cand este vizibil!", Toast.LENGTH_LONG).show();
                                    return true;
                                }
                                try {
                                    file1 = new File(activity.getFilesDir(), "Chitanta_" + selectedInvoice.getSeries().getSeriesName() + "_" + selectedInvoice.getDocumentNumber() + ".pdf");
                                    utils.copyFile(file, file1);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(activity, "Eroare! Incercati din nou!", Toast.LENGTH_LONG).show();
                                    return true;
                                }
                                // The document number is rounded into invoiceNumber for the texts,
                                // so the subject shows a whole number.
                                invoiceNumber = Math.round(selectedInvoice.getDocumentNumber());

                                String subject = "Documentul " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber + " - Via Factura";
                                String message = "Documentul " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber;
                                Intent email = new Intent(Intent.ACTION_SEND);
                                email.setType("application/pdf");
                                // The attachment is the named copy, exposed through the
                                // FileProvider with read permission granted.
                                email.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity,
                                                activity.getPackageName() + ".provider", file1));
                                email.putExtra(Intent.EXTRA_SUBJECT, subject);
                                email.putExtra(Intent.EXTRA_TEXT, message);
                                email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                activity.startActivity(Intent.createChooser(email, "Distribuie PDF..."));
                            }
                            if (item.getItemId() == R.id.action_reincarca) {
                                // Reloads the PDF by running the viewer again.
                                VizFactura();
                            }
                            return true;
                        }
                    });

                    popup.show();
                }
            });



            // The reply is in: the PDF arrives in data1 as a Base64 string. Without a message no
            // file is written and file keeps its earlier value.
            tvLoading1.setVisibility(View.GONE);
            if (data1 != null && data1.getResponseMessage() != null) {
                try{
                    String encodedDocument = data1.getResponseMessage();
                    // One fixed file name, so each decode overwrites the previous PDF.
                    file = new File(activity.getFilesDir(), "report.pdf");
                    FileOutputStream fos = new FileOutputStream(file.getPath());
                    // NO_WRAP decoding expects Base64 text without line breaks.
                    fos.write(Base64.decode(encodedDocument, Base64.NO_WRAP));
                    fos.close();
                    // The viewer renders from the file just written.
                    pdfViewer1.setPdf(file);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        else if (!selectedInvoice.equals("Chitanta")) {

            // Layout without a PDF: the receipt's fields are shown as text.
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

            // Title shows type and number only, as these types carry no series.
            tvTitle.setText(selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber());

            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same return order as the Chitanta viewer, but the cash register is reopened
                    // through Load.
                    if (activity.invoices.retainInvoiceDetailView) {
                        activity.invoices.LoadInvoiceDetailView();
                    } else if (activity.registruDeCasa.vizRegDeCasaReceipt) {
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

                    // Visible items here: delete, cancel or restore and client view.
                    popup.getMenu().findItem(R.id.action_send).setVisible(false);
                    popup.getMenu().findItem(R.id.action_fiter).setVisible(false);
                    popup.getMenu().findItem(R.id.action_edit).setVisible(false);
                    popup.getMenu().findItem(R.id.action_delete).setVisible(true);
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
                                                // Found here so the reply handler can recolour it.
                                                tvInvoiceActions = viewviwinvoice.findViewById(R.id.tvInvoiceActions);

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
                                                                if (data == null || data.getResponseMessage() == null) return;
                                                                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                // Only the status label and the actions icon are
                                                                // recoloured in this layout.
                                                                selectedInvoice.setStatus("Emisa");
                                                                tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                tvStatus.setText("Emisa");

                                                                // The log text has no series, since these types have
                                                                // none.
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
                                                                if (data == null || data.getResponseMessage() == null) return;
                                                                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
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
                            // Delete for types without series; no local action is logged before
                            // the request.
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
                                                            if (data != null && data.getResponseMessage() != null) {
                                                                // The server's message is shown in a dialog, and the
                                                                // list reloads behind it through a full reset.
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
                                            // Same client lookup as in the Chitanta menu.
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

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

            tvReprezentand.setText(selectedInvoice.getReprezentand());
            // The value is shown as stored, with " Lei" appended and no number formatting.
            tvValue.setText(selectedInvoice.getValue() + " Lei");
            // Date in day/month/year form.
            tvDate.setText(dateFormat.format(selectedInvoice.getDate()));
            tvClientFurnizor.setText(selectedInvoice.getClientName());
            tvDocumentNumber.setText("" + selectedInvoice.getDocumentNumber());
            tvDocument.setText(selectedInvoice.getTipDocument());
        }


        // Status colours for both layouts: Emisa blue, Anulata grey; any other status keeps the
        // layout's own colours.
        tvStatus = viewviwinvoice.findViewById(R.id.tvStatus);
        ImageView tvInvoiceActions = viewviwinvoice.findViewById(R.id.tvInvoiceActions);

        if (selectedInvoice.getStatus() != null) {
            if (selectedInvoice.getStatus().equals("Emisa")) {
                tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                tvStatus.setText("Emisa");
                // imgSent, imgVizualizata and tvSpace are assigned only in the Chitanta branch and
                // stay null until one has been shown, hence the check before recolouring them.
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

        // The actions icon opens the detail screen with the history.
        tvInvoiceActions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadReceiptDetailView();
            }
        });
    }

    /**
     * Shows the receipt's status lines and its action history from the server. The invoice detail
     * layout is reused, with its observation, save and table views hidden.
     */
    public void LoadReceiptDetailView() {


        activity.mainView.removeAllViews();

        Slide slide = new Slide();

        slide.setSlideEdge(Gravity.END);

        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        invoiceDetail_view = activity.getLayoutInflater().inflate(R.layout.viewinvoicedetail, null);



        invoiceDetail_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        activity.mainView.addView(invoiceDetail_view);

        tvTitle = invoiceDetail_view.findViewById(R.id.tvTitle);
        ImageView imgBack = invoiceDetail_view.findViewById(R.id.imgBack);
        toolbar = invoiceDetail_view.findViewById(R.id.toolbar);
        TextView tvObs1 = invoiceDetail_view.findViewById(R.id.tvObs1);
        EditText tbxObservatii = invoiceDetail_view.findViewById(R.id.tbxObservatii);
        Button btnSave= invoiceDetail_view.findViewById(R.id.btnSave);
        TableLayout tbTable = invoiceDetail_view.findViewById(R.id.tbTable);

        tvObs1.setVisibility(View.GONE);
        tbxObservatii.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        tbTable.setVisibility(View.GONE);

        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

        // OnBackPressed maps this name back to the viewer.
        currentView = "DetaliiFactura";

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back reopens the viewer, which for a Chitanta fetches the PDF again.
                VizFactura();
            }
        });

        // The title includes the series only for Chitanta.
        if(selectedInvoice.getTipDocument().equals("Chitanta")){
            tvTitle.setText(selectedInvoice.getTipDocument() + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getDocumentNumber() + " - detalii");


        }
        else
        {
            tvTitle.setText(selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber() + " - detalii");
        }

        final TabHost tabHost = invoiceDetail_view.findViewById(R.id.tabHost);
        tabHost.setup();

        //Tab 1
        TabHost.TabSpec spec = tabHost.newTabSpec("Actiuni");
        // One tab, Document, holding the actions list and the status lines.
        spec.setContent(R.id.tab1);
        spec.setIndicator("Document");
        tabHost.addTab(spec);

        lstActions = invoiceDetail_view.findViewById(R.id.lstActions);

        TextView tvStatus0 = invoiceDetail_view.findViewById(R.id.tvStatus);
        TextView tvStatus1 = invoiceDetail_view.findViewById(R.id.tvStatus1);
        TextView tvStatus2 = invoiceDetail_view.findViewById(R.id.tvStatus2);
        TextView tvStatus3 = invoiceDetail_view.findViewById(R.id.tvStatus3);
        TextView tvObsView = invoiceDetail_view.findViewById(R.id.tvObs1);

        tvStatus2Img = invoiceDetail_view.findViewById(R.id.tvStatus2Img);
        tvStatus3Img = invoiceDetail_view.findViewById(R.id.tvStatus3Img);

        tvObsView.setVisibility(View.GONE);
        tvStatus0.setText(selectedInvoice.getStatus());
        // The email line stays hidden until the history shows an email.
        tvStatus2.setVisibility(View.GONE);

        // Emisa shows the receipt date as day and short month name.
        if(selectedInvoice.getStatus().equals("Emisa")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#0099cc"));
                tvStatus1.setVisibility(View.VISIBLE);
                tvStatus1.setText("In data de " + new SimpleDateFormat("dd MMM").format(selectedInvoice.getDate()));



        }

        if(selectedInvoice.getStatus().equals("Anulata"))
        {
            // Anulata greys the status and hides the date line.
            tvStatus0.setBackgroundColor(Color.parseColor("#D3D3D3"));
            tvStatus1.setVisibility(View.GONE);
        }



        // The viewed line shows only for a true flag; false and null hide it.
        if(selectedInvoice.getVizualizata() != null)
        {
            if(selectedInvoice.getVizualizata()) {
                tvStatus3.setText("Chitanta a fost vizualizata.");
                tvStatus3.setVisibility(View.VISIBLE);
                tvStatus3Img.setVisibility(View.VISIBLE);
            } else {
                tvStatus3.setVisibility(View.GONE);
                tvStatus3Img.setVisibility(View.GONE);
            }

        }
        else {
            tvStatus3.setVisibility(View.GONE);
            tvStatus3Img.setVisibility(View.GONE);
        }


        try {

            SendReciveData2 data = new SendReciveData2();

            data.setGuid(selectedInvoice.getGuid());

            activity.loadingDialog.show();

            // Uses the shared field handler; this listener replaces any set earlier on it.
            okHttpHandler.OkHttpCall("api/sync/GetActionsList", data);
            // The listener is attached after the request is started; a response that came first
            // is kept by the handler and handed to it then.
            okHttpHandler.setListener(data1 -> {

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        activity.loadingDialog.dismiss();

                        // The history shows only when the reply carries an actions list.
                        if (data1 != null && data1.getActionsList() != null) {


                            ActionsAdapter adapter = new ActionsAdapter(data1.getActionsList(), activity);

                            lstActions.setHasFixedSize(true);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                            lstActions.setLayoutManager(layoutManager);
                            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
                            lstActions.addItemDecoration(dividerItemDecoration);
                            lstActions.setItemAnimator(new DefaultItemAnimator());
                            lstActions.setAdapter(adapter);

                            String dataEmailTrimis = "";
                            // The last action whose text contains "pe Email" wins, since each
                            // match overwrites the text; SendEmail logs an action with that text.
                            for(Action2 action : data1.getActionsList())
                            {
                                if(action.getAction().contains("pe Email"))
                                {
                                    dataEmailTrimis = "Chitanta a fost trimisa pe email in "  + new SimpleDateFormat("d MMM").format(action.getActionDate());
                                }
                            }

                            // Without an email action the line and its icon stay hidden.
                            if(dataEmailTrimis.isEmpty()) {
                                tvStatus2.setVisibility(View.GONE);
                                tvStatus2Img.setVisibility(View.GONE);
                            }
                            else {
                                tvStatus2.setVisibility(View.VISIBLE);
                                tvStatus2Img.setVisibility(View.VISIBLE);
                                tvStatus2.setText(dataEmailTrimis);
                            }
                        }

                    }
                });
            });
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prepares the add/edit form for mode s: Add starts blank, AddIncasare starts from one invoice
     * and Edit copies selectedInvoice. AddEditInvoice1, called last, places the view on screen and
     * wires its listeners.
     */
    public void AddEditInvoice(String s){
        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        // okHttpHandler is rebuilt here; the series dialog and the add branch of save use this
        // instance.
        okHttpHandler = new OkHttpHandler(context);
        mode = s;
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);

        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        // The view is inflated here but added to mainView only by AddEditInvoice1.
        addInvoice_View = activity.getLayoutInflater().inflate(R.layout.viewaddeditreceipt, null);
        addInvoice_View.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        imgCancel = addInvoice_View.findViewById(R.id.imgCancel);
        tvTitle = addInvoice_View.findViewById(R.id.tvTitle);
        imgSave = addInvoice_View.findViewById(R.id.imgSave);

        tvClient = addInvoice_View.findViewById(R.id.tvClient);
        tvFirm = addInvoice_View.findViewById(R.id.tvFirm);
        cbxDocument = addInvoice_View.findViewById(R.id.cbxDocument);
        tvSeries = addInvoice_View.findViewById(R.id.tvSeries);
        tbxNumber = addInvoice_View.findViewById(R.id.tbxNumber);
        tvReceiptDate = addInvoice_View.findViewById(R.id.tvReceiptDate);
        tbxReceiptValue = addInvoice_View.findViewById(R.id.tbxReceiptValue);
        tbxReprezentand = addInvoice_View.findViewById(R.id.tbxReprezentand);

        tbxSearch = addInvoice_View.findViewById(R.id.tbxSearch);
        btnSearch = addInvoice_View.findViewById(R.id.btnSearch);

        lstFacturiNeincasate = addInvoice_View.findViewById(R.id.lstFacturiNeincasate);
        lstFacturiIncasate = addInvoice_View.findViewById(R.id.lstFacturiIncasate);
        toolbar = addInvoice_View.findViewById(R.id.toolbar);
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        String color = "#4e73df";
        toolbar.setBackgroundColor(Color.parseColor(color));
        addInvoice_View.setBackgroundColor(Color.parseColor("#E8E8E8"));
        // OnBackPressed answers this name with the leave-form confirmation.
        currentView = "AddEditInvoice";

        // The floating button is hidden while the form is open.
        if(fab!=null){fab.setVisibility(View.GONE);}

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // Unpaid invoices appear in a vertical list with dividers.
        lstFacturiNeincasate.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        lstFacturiNeincasate.addItemDecoration(dividerItemDecoration);
        lstFacturiNeincasate.setItemAnimator(new DefaultItemAnimator());

        //Vertical linear layout manager for the collected invoices list
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        lstFacturiIncasate.setLayoutManager(layoutManager1);

        DividerItemDecoration dividerItemDecoration1 = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        lstFacturiIncasate.addItemDecoration(dividerItemDecoration1);
        lstFacturiIncasate.setItemAnimator(new DefaultItemAnimator());

        // Thirteen document types; Chitanta is the only one handled with a series.
        List<String> category = new ArrayList<String>();
        category.add("Bilet la ordin");
        category.add("Bon fiscal");
        category.add("Cec");
        category.add("Card online");
        category.add("Mandat postal");
        category.add("Chitanta");
        category.add("Ordin de plata");
        category.add("Extras de cont");
        category.add("Ramburs");
        category.add("Card");
        category.add("Compensare");
        category.add("Stornare");
        category.add("Alta incasare");


        // The adapter is kept so positions can be looked up by name.
        documentDataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, category);
        documentDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbxDocument.setAdapter(documentDataAdapter);

        // AddIncasare: a receipt for the invoice InvoiceGuid. Three requests run at once, for
        // invoice, series and firm, and share one loading dialog, so the first reply closes it
        // while the others may still be pending.
        if(mode.equals("AddIncasare")){
            reprezentand = "";
            receiptValue = 0f;
            tvClient.setEnabled(false);
            // A new guid, so allocations can be stamped before the receipt is saved.
            receiptGuid = UUID.randomUUID().toString();
            receiptInvoicesList = new ArrayList<>();
            cbxDocument.setEnabled(true);
            tvTitle.setText("Incasare noua");



            selectedClientName = "-";
            cbxDocument.setSelection(documentDataAdapter.getPosition("Chitanta"));

            try {
                SendReciveData2 data = new SendReciveData2();

                // Sends the invoice guid and the client guid the caller set.
                data.setGuid(InvoiceGuid);

                data.setCumparatorGuid(selectedClientGuid);
                data.setMethodName("GetAddIncasareData");

                activity.loadingDialog.show();
                OkHttpHandler handler = new OkHttpHandler(activity);
                handler.OkHttpCall("api/Sync/SendReciveData",data);
                handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();

                        if(data1 != null){

                            // Client name and guid are taken from the reply when present,
                            // replacing "-".
                            if(data1.getClient2() != null){
                                selectedClientName = data1.getClient2().getDenumire();
                                selectedClientGuid = data1.getClient2().getGuid();
                                tvClient.setText(selectedClientName);}

                            receiptInvoicesList = new ArrayList<>();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            float value = 0;

                            // Invoice label built as "Factura", series, number, "din" and the date
                            // in dd/MM/yyyy.
                            String s = "Factura " +
                                    data1.getInvoice2().getSeries().getSeriesName() + " " +
                                    data1.getInvoice2().getInvoiceNumber() + " din " +
                                    simpleDateFormat.format(data1.getInvoice2().getDate());

                            // Sum of what earlier receipts already allocated to this invoice.
                            for (ReceiptInvoice2 ri: data1.getReceiptInvoice2List()) {
                                value += ri.getValue();
                            }

                            // The invoice's balance is what those receipts left open: 50 above.
                            float oldInvoiceValue = data1.getInvoice2().getTotalValue();
                            // Worked example: total 500 with earlier allocations 120 and 80 gives
                            // 200 collected, so the balance and the new allocation are both 300.
                            float newInvoiceValue = oldInvoiceValue - value;
                            float soldFactura = newInvoiceValue;

                            SharedPreferences loginPrefs = activity.getSharedPreferences("LoginStore", 0);
                            String cumparatorGuid = loginPrefs.getString("CumparatorGuid", "-");

                            ReceiptInvoice2 ri = new ReceiptInvoice2();
                            ri.setReceiptGuid(receiptGuid);
                            ri.setInvoiceGuid(InvoiceGuid);
                            ri.setInvoiceTotalValue(data1.getInvoice2().getTotalValue());
                            ri.setSoldInvoice(soldFactura);
                            // The new allocation takes the whole remaining balance.
                            ri.setValue(data1.getInvoice2().getTotalValue() - value);
                            ri.setInvoiceText(s);
                            ri.setCumparatorGuid(cumparatorGuid);
                            ri.setAddingModifyingDate(new Date());
                            ri.setGuid(UUID.randomUUID().toString());
                            receiptInvoicesList.add(ri);
                            // The allocation list, the receipt value and text, and the client's
                            // unpaid invoices are then brought in line with this allocation.
                            RefreshReceiptInvoicesList();
                            FillValueAndReprezentand();
                            LoadClientFacturiNeincasate();

                        }
                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {

                SharedPreferences loginPrefs = activity.getSharedPreferences("LoginStore", 0);
                String cumparatorGuid = loginPrefs.getString("CumparatorGuid", "-");

                SendReciveData2 data = new SendReciveData2();
                data.setCumparatorGuid(cumparatorGuid);
                data.setDocumentName("Chitanta");
                // Asks for the series used for Chitanta; its current number becomes the receipt
                // number and the number field is locked.
                data.setMethodName("GetUtilizedSeries77");

                activity.loadingDialog.show();
                OkHttpHandler handler = new OkHttpHandler(activity);
                handler.OkHttpCall("api/sync/SendReciveData",data);
                handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        activity.loadingDialog.dismiss();

                        if(data1 != null && data1.getSeries2() != null){

                            selectedSeries = data1.getSeries2();
                            if (selectedSeries != null) {
                                invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                                tvSeries.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + invoiceNumber);
                                tbxNumber.setEnabled(false);
                                tbxNumber.setText(invoiceNumber + "");
                            }
                        }
                    }
                }));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The receipt date defaults to today.
            invoiceDate = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            tvReceiptDate.setText(formatter.format(invoiceDate));

            // Initial value text; FillValueAndReprezentand replaces it once the allocation
            // arrives.
            tbxReceiptValue.setText("0.00");

            try {



                SharedPreferences loginPrefs = activity.getSharedPreferences("LoginStore", 0);
                String cumparatorGuid = loginPrefs.getString("CumparatorGuid", "-");


                SendReciveData2 data = new SendReciveData2();
                data.setCumparatorGuid(cumparatorGuid);

                activity.loadingDialog.show();

                //Get the firms this user can create invoices
                OkHttpHandler handler = new OkHttpHandler(activity);

                // The issuing firm for this account; its name fills tvFirm and the object becomes
                // selectedFirm.
                handler.OkHttpCall("api/sync/GetFirmaCeFactureazaByCumparatorGuid",data);
                handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        activity.loadingDialog.dismiss();

                        if(data1 != null && data1.getFirm1() != null){

                            tvFirm.setText(data1.getFirm1().getFirmName());
                            selectedFirm = data1.getFirm1();

                        }

                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }




        }

        // Add: an empty receipt. The client is "-" until one is chosen, and save refuses that
        // value.
        if(mode.equals("Add")){
            reprezentand = "";
            receiptValue = 0f;
            receiptGuid = UUID.randomUUID().toString();
            receiptInvoicesList = new ArrayList<>();
            cbxDocument.setEnabled(true);
            tvTitle.setText("Incasare noua");



            selectedClientGuid = "-";
            selectedClientName = "-";
            // Chitanta is the preselected type.
            cbxDocument.setSelection(documentDataAdapter.getPosition("Chitanta"));

            try {

                SharedPreferences loginPrefs = activity.getSharedPreferences("LoginStore", 0);
                String cumparatorGuid = loginPrefs.getString("CumparatorGuid", "-");
                activity.loadingDialog.show();
                SendReciveData2 data = new SendReciveData2();
                data.setCumparatorGuid(cumparatorGuid);
                data.setDocumentName("Chitanta");
                data.setMethodName("GetUtilizedSeries77");


                OkHttpHandler handler = new OkHttpHandler(activity);
                // Same series request as in AddIncasare.
                handler.OkHttpCall("api/sync/SendReciveData",data);
                handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        activity.loadingDialog.dismiss();

                        if(data1 != null && data1.getSeries2() != null){

                            selectedSeries = data1.getSeries2();

                            if (selectedSeries != null) {
                                invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                                tvSeries.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + invoiceNumber);
                                tbxNumber.setEnabled(false);
                                tbxNumber.setText(invoiceNumber + "");
                            }

                        }
                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }

            invoiceDate = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            tvReceiptDate.setText(formatter.format(invoiceDate));

            tbxReceiptValue.setText("0.00");

            try {

                SharedPreferences loginPrefs = activity.getSharedPreferences("LoginStore", 0);
                String cumparatorGuid = loginPrefs.getString("CumparatorGuid", "-");


                SendReciveData2 data = new SendReciveData2();
                data.setCumparatorGuid(cumparatorGuid);

                activity.loadingDialog.show();

                //Get the firms this user can create invoices
                OkHttpHandler handler = new OkHttpHandler(activity);

                // Same firm request as in AddIncasare.
                handler.OkHttpCall("api/sync/GetFirmaCeFactureazaByCumparatorGuid",data);
                handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        activity.loadingDialog.dismiss();

                        if(data1 != null && data1.getFirm1() != null){

                            tvFirm.setText(data1.getFirm1().getFirmName());

                            selectedFirm = data1.getFirm1();

                        }

                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Edit: copies the receipt into the form. Type and client are locked, and the client's
        // unpaid invoices are loaded so more can be allocated.
        if (mode.equals("Edit")){
            reprezentand = selectedInvoice.getReprezentand();
            receiptValue = selectedInvoice.getValue();
            // The guid stays the same, so allocations and the save address this receipt.
            receiptGuid = selectedInvoice.getGuid();

            tvFirm.setText(selectedInvoice.getFirmName());
            // The firm is rebuilt from the receipt's stored name and guid, without a request.
            selectedFirm = new Firm();
            selectedFirm.setFirmName(selectedInvoice.getFirmName());
            selectedFirm.setGuid(selectedInvoice.getFirmGuid());

            // Existing allocations; a null list becomes an empty one so the loops below work.
            receiptInvoicesList = selectedInvoice.getReceiptInvoices();
            if(receiptInvoicesList == null)
                receiptInvoicesList = new ArrayList<>();

            tvTitle.setText("Editeaza Incasarea");
            cbxDocument.setEnabled(false);
            tvSeries.setEnabled(false);
            tvClient.setEnabled(false);

            cbxDocument.setSelection(documentDataAdapter.getPosition(selectedInvoice.getTipDocument()));
            selectedClientGuid = selectedInvoice.getClientGuid();
            selectedClientName = selectedInvoice.getClientName();


            try {
                SendReciveData2 data = new SendReciveData2();
                data.setGuid(selectedClientGuid);

                OkHttpHandler handler = new OkHttpHandler(activity);

                activity.loadingDialog.show();

                // Unpaid invoices of the receipt's client.
                handler.OkHttpCall("api/sync/GetFacturiNeincasate",data);
                handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        activity.loadingDialog.dismiss();

                        if(data1 != null && data1.getReceiptInvoice2List() != null){

                            facturiNeincasateList = data1.getReceiptInvoice2List();
                            FacturiNeincasateAdapter adapter = new FacturiNeincasateAdapter(data1.getReceiptInvoice2List(),activity);
                            lstFacturiNeincasate.setHasFixedSize(true);
                            lstFacturiNeincasate.setAdapter(adapter);

                        }
                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
            }

            tvClient.setText(selectedInvoice.getClientName());

            tbxReceiptValue.setText(selectedInvoice.getValue()+"");
            tbxReprezentand.setText(selectedInvoice.getReprezentand());
            invoiceDate = selectedInvoice.getDate();
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            tvReceiptDate.setText(formatter.format(invoiceDate));

            // The number can be edited only for types without series.
            if(selectedInvoice.getTipDocument().equals("Chitanta")){
                tbxNumber.setEnabled(false);
            }
            else{
                tbxNumber.setEnabled(true);
            }

            selectedSeries = selectedInvoice.getSeries();
            invoiceNumber = selectedInvoice.getDocumentNumber();
            tbxNumber.setText(invoiceNumber + "");
            // For a Chitanta with a series the label shows both; otherwise it says the series was
            // not found.
            if(selectedInvoice.getTipDocument().equals("Chitanta") && selectedSeries != null)
                tvSeries.setText("Serie " + selectedSeries.getSeriesName() +
                        " , Nr. " + invoiceNumber);
            else
                tvSeries.setText("Seria nu s-a gasit!");
        }

        // Hint while no series is known; in the add modes it stays until the series reply, unless
        // that reply has already been handled.
        if (selectedSeries == null && cbxDocument.getSelectedItem().toString().equals("Chitanta")){
            tvSeries.setText("Apasati aici pentru a selecta seria si numarul documentului!");
        }

        if (selectedSeries == null && !cbxDocument.getSelectedItem().toString().equals("Chitanta")){
            tvSeries.setText("Document Fara Serie, doar cu numar.");
        }

        // Shows the current allocations and, in Edit, sets whether the client may be changed.
        RefreshReceiptInvoicesList();

        AddEditInvoice1();

    }

    /**
     * Loads the unpaid invoices of selectedClientGuid and shows them; used after a client is
     * chosen and in AddIncasare.
     */
    public void LoadClientFacturiNeincasate(){
        try {
            SendReciveData2 data = new SendReciveData2();
            data.setGuid(selectedClientGuid);

            activity.loadingDialog.show();

            OkHttpHandler handler = new OkHttpHandler(activity);
            handler.OkHttpCall("api/sync/GetFacturiNeincasate",data);
            handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    activity.loadingDialog.dismiss();

                    // A reply without a list leaves the previous adapter and facturiNeincasateList
                    // as they were.
                    if(data1 != null && data1.getReceiptInvoice2List() != null){

                        facturiNeincasateList = data1.getReceiptInvoice2List();

                        FacturiNeincasateAdapter adapter = new FacturiNeincasateAdapter(data1.getReceiptInvoice2List(),activity);
                        lstFacturiNeincasate.setHasFixedSize(true);
                        lstFacturiNeincasate.setAdapter(adapter);

                    }
                }
            }));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws the allocation list. In Edit the client can be changed only while no invoice is
     * allocated; the add modes leave tvClient's state unchanged.
     */
    public void RefreshReceiptInvoicesList(){
        //Creating vertical adapter
        FacturiIncasateAdapter adapter = new FacturiIncasateAdapter(receiptInvoicesList, activity);
        lstFacturiIncasate.setHasFixedSize(true);
        lstFacturiIncasate.setAdapter(adapter);
        if(receiptInvoicesList.isEmpty() && mode.equals("Edit")){
            tvClient.setEnabled(true);
        }
        else if(!receiptInvoicesList.isEmpty() && mode.equals("Edit")){
            tvClient.setEnabled(false);
        }
    }

    /**
     * Recomputes the receipt value and text from the allocations. Allocations of 100 and 50 with
     * texts A and B give 150, shown as "150.0", and "Incasare A, B, "; an empty list gives 0.0 and
     * "Incasare ".
     */
    public void FillValueAndReprezentand(){
        reprezentand = "Incasare ";
        float value = 0;
        for (ReceiptInvoice2 ri:receiptInvoicesList) {
            value += ri.getValue();
            reprezentand += ri.getInvoiceText() + ", ";
        }
        // receiptValue mirrors the sum; save parses the text field instead.
        receiptValue = value;
        tbxReceiptValue.setText(value + "");
        tbxReprezentand.setText(reprezentand);
    }

    /**
     * Called after a client is picked: shows it, loads its unpaid invoices and drops the current
     * allocations, which belong to the previous client.
     */
    public void SelectClient()
    {
        if(selectedClient != null)
        {
            tvClient.setText(selectedClient.getDenumire());
            selectedClientName = selectedClient.getDenumire();
            selectedClientGuid = selectedClient.getGuid();
            LoadClientFacturiNeincasate();
            receiptInvoicesList = new ArrayList<>();
            RefreshReceiptInvoicesList();
        }
    }

    /**
     * Redraws the unpaid list from the kept copy, without a request; used after allocations
     * change.
     */
    public void LoadClientFacturiNeincasate1()
    {
        if(facturiNeincasateList != null)
        {
            FacturiNeincasateAdapter incasareAdapter = new FacturiNeincasateAdapter(facturiNeincasateList, activity);
            lstFacturiNeincasate.setHasFixedSize(true);
            lstFacturiNeincasate.setAdapter(incasareAdapter);
        }
    }

    /**
     * Adds selectedReceiptInvoice to the receipt unless the same invoice is already on it, then
     * removes it from the unpaid list and recomputes value and text.
     */
    public void AddReceiptInvoice()
    {
        if(selectedReceiptInvoice != null)
        {
            SharedPreferences loginPreferences = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
            String cumparatorGuid = loginPreferences.getString("CumparatorGuid", "-");
            // Stamped first, so the duplicate check below compares against this receipt's guid.
            selectedReceiptInvoice.setReceiptGuid(receiptGuid);
            selectedReceiptInvoice.setCumparatorGuid(cumparatorGuid);

            Boolean exists = false;

            // the same invoice may appear only once per receipt
            for (ReceiptInvoice2 ri : receiptInvoicesList)
            {
                // A duplicate is the same invoice guid on the same receipt guid; one match is
                // enough to refuse.
                if(selectedReceiptInvoice.getInvoiceGuid().equals(ri.getInvoiceGuid()) && selectedReceiptInvoice.getReceiptGuid().equals(ri.getReceiptGuid()))
                {
                    exists = true;
                }
            }

            if(exists)
            {

                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                builder1.setMessage("Exista deja incasare pe aceasta factura pe aceasta incasare, stergeti si adaugati cu alta suma din nou, daca vreti sa schimbati!");
                builder1.setTitle("Eroare server!");
                builder1.setCancelable(false);

                builder1.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
            else
            {
                receiptInvoicesList.add(selectedReceiptInvoice);

                // Unpaid entries are matched by the allocation's own guid, not the invoice guid;
                // facturiNeincasateList must not be null here.
                ArrayList<ReceiptInvoice2> facNeinc = new ArrayList<>();
                for (ReceiptInvoice2 fn : facturiNeincasateList)
                {
                    if(!selectedReceiptInvoice.getGuid().equals(fn.getGuid()))
                    {
                        facNeinc.add(fn);
                    }
                }

                facturiNeincasateList = facNeinc;

                LoadClientFacturiNeincasate1();
                RefreshReceiptInvoicesList();
                FillValueAndReprezentand();
                Toast.makeText(activity, "Incasare adaugata cu success!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks for confirmation, then removes selectedReceiptInvoice from the receipt, recomputes
     * value and text, and returns the invoice to the unpaid list if it is not there yet.
     */
    public void DeleteReceiptInvoice()
    {
        AlertDialog.Builder adb=new AlertDialog.Builder(activity);
        adb.setMessage("Esti sigur ca vrei sa stergi aceasta incasare de factura?");
        adb.setTitle("Stergere!");
        adb.setCancelable(false);

        adb.setNegativeButton("DA", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dlg, int sumthin)
            {
                dlg.dismiss();

                // ArrayList.remove compares with equals; nothing changes when the object is not in
                // the list.
                receiptInvoicesList.remove(selectedReceiptInvoice);

                RefreshReceiptInvoicesList();
                FillValueAndReprezentand();

                boolean FNExist = false;

                if(facturiNeincasateList != null)
                {
                    for (ReceiptInvoice2 fn : facturiNeincasateList)
                    {
                        // Presence in the unpaid list is checked by invoice guid.
                        if(fn.getInvoiceGuid().equals(selectedReceiptInvoice.getInvoiceGuid()))
                        {
                            FNExist = true;
                        }
                    }
                }

                // put the invoice back among the unpaid ones if it is not there yet
                if(!FNExist)
                {
                    if(facturiNeincasateList != null)
                    {
                        // The allocation object itself is put back, with the value it had on the
                        // receipt.
                        facturiNeincasateList.add(selectedReceiptInvoice);
                        LoadClientFacturiNeincasate1();
                    }
                }

                Snackbar.make(activity.findViewById(R.id.mainView), "Incasare stearsa cu success!", Snackbar.LENGTH_LONG).setAction("Action", null).show();
            }
        });

        adb.setPositiveButton("NU", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dlg, int sumthin)
            {
                dlg.cancel();
            }
        });

        AlertDialog alert = adb.create();
        alert.setIcon(android.R.drawable.ic_dialog_alert);

        alert.show();
    }

    /**
     * Receipt screens: wires up the listeners of the add/edit receipt form,
     * and saves or cancels the receipt.
     */
    public void AddEditInvoice1() {

        // Puts the form built by AddEditInvoice on screen and wires every listener: client and
        // firm pickers, number, type, date, series, cancel and save.
        activity.mainView.removeAllViews();
        activity.mainView.addView(addInvoice_View);

        // A client chosen in the clients module before returning here is applied to the form.
        if (selectedClient != null) {
            tvClient.setText(selectedClient.getDenumire());
            selectedClientName = selectedClient.getDenumire();
            selectedClientGuid = selectedClient.getGuid();
        }

        tvClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clients module is told to pick for a receipt and which mode to return to.
                selectClient = true;
                activity.clients.selectReceiptClient = true;
                activity.clients.receiptAddEditMode = mode;
                activity.clients.Load();
            }
        });
        tvFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same hand-off for the firm picker; SelectFirm shows the result.
                activity.firms.selectReceiptFirm = true;
                activity.firms.invoiceAddEditMode = mode;
                activity.firms.Load();
            }
        });

        tbxNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text that utils.isInt accepts updates invoiceNumber; other text, including
                // empty, keeps the old number and flags the field. setText calls in code trigger
                // this watcher too.
                if (utils.isInt(tbxNumber.getText().toString())) {
                    invoiceNumber = Integer.parseInt(tbxNumber.getText().toString());
                } else {
                    tbxNumber.setError("Numarul Documentului trebuie sa fie numar intreg!");
                    tbxNumber.requestFocus();
                }
            }


        });

        tbxReceiptValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Reacts only in Add mode: Chitanta locks the number and takes it from the series, other
        // types unlock it. Android spinners report their initial selection once after layout, so
        // this also runs when the form opens.
        cbxDocument.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (cbxDocument.getSelectedItem() != null) {
                    if (mode.equals("Add")) {


                        if ((cbxDocument.getSelectedItem().toString()).equals("Chitanta")) {

                            tbxNumber.setEnabled(false);

                            if (selectedSeries != null) {
                                invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                                tvSeries.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + invoiceNumber);
                            } else tvSeries.setText("Apasa aici pentru a selecta seria si numarul Documentului!");

                            // The field shows invoiceNumber, which is 0 if no series has been
                            // chosen.
                            tbxNumber.setText("" + invoiceNumber);

                        } else {

                            tvSeries.setText("Document fara Serie, doar cu Numar.");

                            tbxNumber.setEnabled(true);
                        }


                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvReceiptDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker starts from the last picked date; if none, from the receipt date or
                // today.
                if (day == 0 && month == 0 && year == 0) {
                    final Calendar c = Calendar.getInstance();
                    if (invoiceDate != null) {
                        c.setTime(invoiceDate);

                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH);
                        day = c.get(Calendar.DAY_OF_MONTH);
                    } else {
                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH);
                        day = c.get(Calendar.DAY_OF_MONTH);

                    }
                }
                DatePickerDialog.OnDateSetListener picker = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // Receipts.this.year is needed because the parameter year hides the field.
                        Receipts.this.year = year;
                        month = monthOfYear;
                        day = dayOfMonth;
                        SimpleDateFormat dateFormate = new SimpleDateFormat("dd-MM-yyyy");
                        // The receipt date is the chosen day at midnight.
                        invoiceDate = (new GregorianCalendar(Receipts.this.year, month, day)).getTime();
                        tvReceiptDate.setText(dateFormate.format(invoiceDate));

                    }
                };
                DatePickerDialog pickerDialog = new DatePickerDialog(activity,picker, year, month, day);
                pickerDialog.show();

            }
        });

        tvSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Series can be chosen only for a new Chitanta; in Edit and AddIncasare the click
                // does nothing.
                if (mode.equals("Add")) {
                    if ((cbxDocument.getSelectedItem().toString()).equals("Chitanta")) {
                        dialog6 = new Dialog(activity);
                        dialog6.setTitle("Selectare Serie Document");
                        dialog6.setContentView(R.layout.dialogaddseries);
                        dialog6.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                        final TextView btnSaveSeries = dialog6.findViewById(R.id.btnSaveSeries);
                        final TextView btnCancelSeries = dialog6.findViewById(R.id.btnCancelSeries);
                        final Button btnAddDocSeries = dialog6.findViewById(R.id.btnAddDocSeries);
                        cbxDocSeries = dialog6.findViewById(R.id.cbxDocSeries);

                        btnCancelSeries.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                dialog6.dismiss();
                            }
                        });
                        btnSaveSeries.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {

                                // Takes the spinner's choice, and its current number becomes the
                                // receipt number.
                                selectedSeries = (Series2) cbxDocSeries.getSelectedItem();
                                dialog6.dismiss();

                                invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                                tvSeries.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + selectedSeries.getSeriesCurrentNumber());
                                tbxNumber.setText("" + invoiceNumber);

                            }
                        });

                        try {
                            String cumparatorGuid;

                            SharedPreferences settings = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                            cumparatorGuid = settings.getString("CumparatorGuid", "-");

                            SendReciveData2 data = new SendReciveData2();
                            data.setCumparatorGuid(cumparatorGuid);
                            data.setDocumentName("Chitanta");
                            activity.loadingDialog.show();
                            // Fills the spinner from the server and preselects the current series.
                            okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", data);
                            okHttpHandler.setListener((SendReciveData2 data1) -> {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();
                                        if (data1 != null) {
                                            if (data1.getSeriesList() != null) {

                                                Series2Adapter seriesAdapter = new Series2Adapter(activity, R.id.tvCol1, data1.getSeriesList());
                                                cbxDocSeries.setAdapter(seriesAdapter);
                                                cbxDocSeries.setSelection(utils.getSeries2Index(cbxDocSeries, selectedSeries));


                                            }
                                        }
                                    }
                                });
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Opens a form to create a Chitanta series; the first number defaults to
                        // 1.
                        btnAddDocSeries.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog = new Dialog(activity);
                                dialog.setTitle("Adaugare Serie Document");
                                dialog.setContentView(R.layout.dialogadddocseries1);
                                dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                final TextView btnSaveDocSeries = dialog.findViewById(R.id.btnSaveDocSeries);
                                final TextView btnCancelDocSeries = dialog.findViewById(R.id.btnCancelDocSeries);
                                final EditText tbxSeriesName = dialog.findViewById(R.id.tbxSeriesName);
                                final EditText tbxSeriesfirstNumber = dialog.findViewById(R.id.tbxSeriesfirstNumber);
                                tbxSeriesfirstNumber.setText("1");
                                btnSaveDocSeries.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // A series name is required.
                                        if (tbxSeriesName.getText().toString().isEmpty()) {
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                                            alertDialogBuilder.setMessage("Introduceti numele seriei!").setTitle("Eroare!").setCancelable(false)
                                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    });
                                            alertDialogBuilder.show();
                                        } else {

                                            // The first number also becomes the current number of
                                            // the new series, which starts as not used.
                                            int seriesFirstNumberInt = Integer.parseInt(tbxSeriesfirstNumber.getText().toString());
                                            activity.loadingDialog.show();
                                            String cumparatorGuid;
                                            SharedPreferences settings = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                                            cumparatorGuid = settings.getString("CumparatorGuid", "-");

                                            Series2 newSeries = new Series2();
                                            newSeries.setDocumentName("Chitanta");
                                            newSeries.setSeriesName(tbxSeriesName.getText().toString());
                                            newSeries.setSeriesFirstNumber(seriesFirstNumberInt);
                                            newSeries.setSeriesCurrentNumber(seriesFirstNumberInt);
                                            newSeries.setSerieUtilizata(false);
                                            newSeries.setCumparatorGuid(cumparatorGuid);
                                            newSeries.setAddingModifyingDate(new Date());
                                            newSeries.setGuid(UUID.randomUUID().toString());
                                            try {
                                                SendReciveData2 data = new SendReciveData2();
                                                data.setSeries2(newSeries);
                                                // Uses the shared handler; the series reload below
                                                // replaces this listener after the reply.
                                                okHttpHandler.OkHttpCall("api/sync/AddEditSeries", data);

                                                okHttpHandler.setListener((SendReciveData2 response) -> {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.loadingDialog.dismiss();
                                                            if (response != null) {
                                                                if (response.getResponseMessage() != null) {
                                                                    // Only a reply with a message closes the form and
                                                                    // reloads the series list.
                                                                    dialog.dismiss();
                                                                    Toast.makeText(activity, response.getResponseMessage(), Toast.LENGTH_LONG).show();

                                                                    // Reload the series list so the new series can be selected
                                                                    try {
                                                                        activity.loadingDialog.show();
                                                                        String cumparatorGuid;

                                                                        SharedPreferences settings = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                                                                        cumparatorGuid = settings.getString("CumparatorGuid", "-");

                                                                        SendReciveData2 data1 = new SendReciveData2();
                                                                        data1.setCumparatorGuid(cumparatorGuid);
                                                                        data1.setDocumentName("Chitanta");
                                                                        okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", data1);
                                                                        okHttpHandler.setListener((SendReciveData2 seriesResponse) -> {
                                                                            activity.runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    activity.loadingDialog.dismiss();
                                                                                    if (seriesResponse != null) {
                                                                                        if (seriesResponse.getSeriesList() != null) {

                                                                                            Series2Adapter seriesAdapter = new Series2Adapter(activity, R.id.tvCol1, seriesResponse.getSeriesList());
                                                                                            cbxDocSeries.setAdapter(seriesAdapter);
                                                                                            cbxDocSeries.setSelection(utils.getSeries2Index(cbxDocSeries, selectedSeries));


                                                                                        }
                                                                                    }
                                                                                }
                                                                            });
                                                                        });

                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                }
                                                            }
                                                        }
                                                    });
                                                });

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }


                                    }
                                });

                                btnCancelDocSeries.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();

                            }
                        });


                        dialog6.show();
                    }
                }
            }
        });

        // Cancel returns by mode: Add to the list with filters kept, AddIncasare to a fully reset
        // list, Edit to the viewer.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestui Document?");
                builder.setCancelable(false);
                builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (mode.equals("Add")) {

                            ListaIncasariPlati1();
                        }
                        if (mode.equals("AddIncasare")) {

                            ListaIncasariPlati();
                        }
                        if (mode.equals("Edit")) {

                            VizFactura();
                        }
                    }


                });
                builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                alert.setIcon(android.R.drawable.ic_dialog_info);
                alert.show();

            }
        });

        // Validates in order: the allocations must add up to the value, a client must be chosen,
        // and a Chitanta needs a series. Then it saves through AddEditReceipt and opens the result
        // in the viewer.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                float selectedInvoicesValue = 0;

                // Sum of the allocated values.
                for (ReceiptInvoice2 i : receiptInvoicesList) {
                    selectedInvoicesValue = selectedInvoicesValue + i.getValue();
                }

                // Empty or non-numeric text in the value field is flagged on the field and nothing
                // is saved.
                float receiptValue;
                try {
                    receiptValue = Float.parseFloat(tbxReceiptValue.getText().toString());
                } catch (NumberFormatException e) {
                    tbxReceiptValue.setError("Introduceti valoarea incasarii!");
                    return;
                }

                // Exact float comparison, applied only when something is allocated. Allocations
                // 100.5 and 49.5 pass with value 150; with no allocations any value passes.
                if (selectedInvoicesValue != 0 && selectedInvoicesValue != receiptValue) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setMessage("Valoarea incasarii trebuie sa fie egala cu suma valorilor repartizate ale facturilor incasarii! Stergeti toate facturile de pe incasare daca vrei sa modificati valoarea incasarii!")
                            .setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialogBuilder.show();
                } else if (selectedClientGuid.equals("-")){

                    // The client field itself shows the error in red and is scrolled into view.
                    tvClient.setText("Selectati un Client!");
                    tvClient.setTextColor(Color.RED);
                    tvClient.getParent().requestChildFocus(tvClient, tvClient);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setMessage("Selectati Clientul!").setTitle("Eroare!").setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialogBuilder.show();


                } else if (selectedSeries == null && (cbxDocument.getSelectedItem().toString()).equals("Chitanta")) {

                    // The series field shows the error in red and is scrolled into view.
                    tvSeries.setText("Selectati Seria!");
                    tvSeries.setTextColor(Color.RED);
                    tvSeries.getParent().requestChildFocus(tvSeries, tvSeries);
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setMessage("Selectati Seria!").setTitle("Eroare!").setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialogBuilder.show();

                } else {


                    // Obtine propriile elemente din UI
                    String docType = (String) cbxDocument.getSelectedItem();

                    // New receipt: logs actions, builds the receipt and sends it.
                    if (mode.equals("Add") || mode.equals("AddIncasare")) {

                        String guid = receiptGuid;
                        String docByName = "";

                        // Types other than Chitanta carry no series.
                        if (!docType.equals("Chitanta")) selectedSeries = null;

                        if (docType.equals("Chitanta"))
                            docByName = "Emis " + docType + " " + selectedSeries.getSeriesName() + " " + invoiceNumber;
                        else
                            docByName = "Emis " + docType + " " + invoiceNumber;

                        // Three kinds of log entries: one for issuing, one per allocated invoice
                        // filed on that invoice, and one summary filed on the receipt.
                        db1.AddAction("Receipt", docByName, guid);

                        for (ReceiptInvoice2 i : receiptInvoicesList) {

                            if (docType.equals("Chitanta")) {

                                // Per-invoice text joins the typed description, the formatted
                                // value in Lei, the document type and its series and number.
                                docByName = tbxReprezentand.getText().toString() + " de " + utils.formatNumber(String.valueOf(i.getValue())) +
                                        " Lei prin " + docType + " " + selectedSeries.getSeriesName() + " " + invoiceNumber;
                            } else {

                                docByName = tbxReprezentand.getText().toString() + " de " + utils.formatNumber(String.valueOf(i.getValue())) +
                                        " Lei prin " + docType + " " + invoiceNumber;
                            }

                            db1.AddAction("Invoice", docByName, i.getInvoiceGuid());

                        }

                        if (docType.equals("Chitanta")) {

                            docByName = tbxReprezentand.getText().toString() + " in valoare de " + utils.formatNumber(String.valueOf(tbxReceiptValue.getText().toString())) +
                                    " prin " + docType + " " + selectedSeries.getSeriesName() + " " + invoiceNumber;
                        } else {

                            docByName = tbxReprezentand.getText().toString() + " in valoare de " + utils.formatNumber(String.valueOf(tbxReceiptValue.getText().toString())) +
                                    " prin " + docType + " " + invoiceNumber;
                        }

                        db1.AddAction("Receipt", docByName, guid);

                        String cumparatorGuid;
                        SharedPreferences settings = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                        cumparatorGuid = settings.getString("CumparatorGuid", "-");

                        Receipt2 newReceipt = new Receipt2();

                        newReceipt.setIncasarePlata("Incasare");

                        if (selectedFirm != null) {
                            newReceipt.setFirmGuid(selectedFirm.getGuid());
                            newReceipt.setFirmName(selectedFirm.getFirmName());

                        }

                        newReceipt.setClientGuid(selectedClientGuid);
                        newReceipt.setClientName(selectedClientName);

                        newReceipt.setTipDocument(docType);
                        newReceipt.setSeries(selectedSeries);
                        newReceipt.setDocumentNumber(invoiceNumber);
                        newReceipt.setDate(invoiceDate);
                        // The value is parsed again from the field; the check above has already
                        // shown it parses.
                        newReceipt.setValue(Float.parseFloat(tbxReceiptValue.getText().toString()));
                        newReceipt.setReprezentand(tbxReprezentand.getText().toString());
                        // New receipts are always Emisa.
                        newReceipt.setStatus("Emisa");
                        newReceipt.setReceiptInvoices(receiptInvoicesList);

                        newReceipt.setCumparatorGuid(cumparatorGuid);
                        newReceipt.setAddingModifyingDate(new Date());
                        newReceipt.setGuid(guid);

                        // selectedInvoice points to the new receipt, so the viewer opened after
                        // the reply shows it.
                        selectedInvoice = newReceipt;
                        try {
                            activity.loadingDialog.show();
                            SendReciveData2 data = new SendReciveData2();
                            data.setReceipt2(newReceipt);
                            okHttpHandler.OkHttpCall("api/sync/AddEditReceipt", data);

                            okHttpHandler.setListener((SendReciveData2 response) -> {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();
                                        if (response != null) {
                                            if (response.getResponseMessage() != null) {
                                                Toast.makeText(activity, response.getResponseMessage(), Toast.LENGTH_LONG).show();

                                                // Only a reply with a message moves to the viewer;
                                                // otherwise the form stays open.
                                                VizFactura();

                                            }
                                        }
                                    }
                                });
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // Edit keeps the original guid, account and status, and takes everything else
                    // from the form.
                    if (mode.equals("Edit")) {

                        Receipt2 editedReceipt = new Receipt2();

                        editedReceipt.setIncasarePlata("Incasare");

                        if (selectedFirm != null) {
                            editedReceipt.setFirmGuid(selectedFirm.getGuid());
                            editedReceipt.setFirmName(selectedFirm.getFirmName());

                        }

                        editedReceipt.setClientGuid(selectedClientGuid);
                        editedReceipt.setClientName(selectedClientName);

                        editedReceipt.setTipDocument(docType);
                        editedReceipt.setSeries(selectedSeries);
                        editedReceipt.setDocumentNumber(invoiceNumber);
                        editedReceipt.setDate(invoiceDate);
                        editedReceipt.setValue(Float.parseFloat(tbxReceiptValue.getText().toString()));
                        editedReceipt.setReprezentand(tbxReprezentand.getText().toString());
                        editedReceipt.setStatus(selectedInvoice.getStatus());
                        editedReceipt.setReceiptInvoices(receiptInvoicesList);

                        editedReceipt.setCumparatorGuid(selectedInvoice.getCumparatorGuid());
                        editedReceipt.setAddingModifyingDate(new Date());
                        editedReceipt.setGuid(selectedInvoice.getGuid());

                        // The log below reads the edited receipt's type, series and number.
                        selectedInvoice = editedReceipt;

                        String docByName = "";

                        if (selectedInvoice.getTipDocument().equals("Chitanta"))
                            docByName = "Modificare " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getDocumentNumber();
                        else docByName = "Modificare " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber();

                        db1.AddAction("Receipt", docByName, selectedInvoice.getGuid());


                        if (!docType.equals("Chitanta")) selectedSeries = null;

                        try {

                            SendReciveData2 data = new SendReciveData2();
                            data.setReceipt2(editedReceipt);
                            activity.loadingDialog.show();
                            // A local handler here, while the add branch uses the shared one.
                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                            okHttpHandler.OkHttpCall("api/sync/AddEditReceipt", data);

                            okHttpHandler.setListener((SendReciveData2 response) -> {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();
                                        if (response != null) {
                                            if (response.getResponseMessage() != null) {
                                                Toast.makeText(activity, response.getResponseMessage(), Toast.LENGTH_LONG).show();

                                                VizFactura();
                                            }
                                        }
                                    }
                                });
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            }
        });
    }

    /**
     * Email form for the viewed receipt: the recipient is fetched from the client, subject and
     * body are built from series, number and guid, and sending goes through the device's mail app.
     */
    public void SendEmail() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        view_sendemail = activity.getLayoutInflater().inflate(R.layout.view_sendemail, null);
        view_sendemail.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        activity.mainView.addView(view_sendemail);

        tvTitle = view_sendemail.findViewById(R.id.tvTitle);

        ImageView btnBack = view_sendemail.findViewById(R.id.imgBack);
        ImageView btnSend = view_sendemail.findViewById(R.id.imgSend);
        toolbar = view_sendemail.findViewById(R.id.toolbar);

        // initializez
        tbxMessage = view_sendemail.findViewById(R.id.tbxMessage);
        tbxFrom = view_sendemail.findViewById(R.id.tbxFrom);
        tbxSubject = view_sendemail.findViewById(R.id.tbxSubject);
        tbxTo = view_sendemail.findViewById(R.id.tbxTo);

        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        tvTitle.setText("Trimite " + selectedInvoice.getTipDocument());
        currentView = "SendEmail";

        // populez campurile din ecran
        firmName = "Factura";
        // The sender field stays empty.
        firmEmail = "";
        clientEmail = "";
        // Reads the series name, so the receipt must have a series; the form is reached from the
        // Chitanta viewer.
        invoiceNumber = Math.round(selectedInvoice.getDocumentNumber());
        seriesName = selectedInvoice.getSeries().getSeriesName();

        tbxFrom.setText(firmEmail);
        try {

                activity.loadingDialog.show();

                SendReciveData2 data = new SendReciveData2();
                // The client's email fills the To field when the reply arrives.
                data.setGuid(selectedInvoice.getClientGuid());
                data.setMethodName("GetClient2ByGuid");

                OkHttpHandler okHttpHandler1 = new OkHttpHandler(activity);
                okHttpHandler1.OkHttpCall("api/sync/SendReciveData11", data);

                okHttpHandler1.setListener(new OkHttpHandler.CallBack() {
                    @Override
                    public void onDataReceived(SendReciveData2 data) {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();


                                if (data != null && data.getClient2() != null) {
                                    tbxTo.setText(data.getClient2().getEmail());
                                }

                            }
                        });
                    }
                });

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Subject and body use the rounded number; the body links to the download page for this
        // guid.
        tbxSubject.setText("Documentul " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber + " - Via Factura");
        tbxMessage.setText("Buna ziua, \n\n Va anuntam ca s-a emis Chitanta " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber + ". Documentul poate fi vizualizat dand click pe link-ul de mai jos. " +
                "\n\nhttps://docs-portal.example/Home/DownloadChitanta?guid=" + selectedInvoice.getGuid() +
                "\n\n Multumim pentru colaborare!");

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VizFactura();
            }
        });


        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Subject, text and recipient travel as extras; the user edits and sends the
                // message in the chosen app.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setType("text/plain");
                intent.setData(Uri.parse("mailto:")); // only email apps should handle this
                intent.putExtra(Intent.EXTRA_SUBJECT, tbxSubject.getText().toString());
                intent.putExtra(Intent.EXTRA_TEXT, tbxMessage.getText().toString());
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{tbxTo.getText().toString()});

                activity.startActivity(Intent.createChooser(intent, "Trimite chitanta..."));

                // The email is logged as soon as the chooser opens, whether or not it is sent; the
                // text contains "pe Email", which the detail screen looks for.
                db1.AddAction("Receipt", " Trimis " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getSeries().getSeriesName() + " " +
                        selectedInvoice.getDocumentNumber() + " pe Email catre: " + tbxTo.getText().toString(), selectedInvoice.getGuid());

                Snackbar.make(activity.findViewById(R.id.mainView), "Email trimis cu success!", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();

                // Returns to the viewer, which reloads the PDF.
                VizFactura();

            }
        });

    }

    /**
     * Back button routing by currentView: filter screen to a fully reset list, viewer to the list
     * with filters kept, form to a confirmation, detail and email to the viewer. Any other name
     * does nothing.
     */
    public void OnBackPressed() {


        if (currentView != null) {
            if (currentView.equals("FilterList")) {
                // Unlike the filter screen's own back button, this path resets the filters.
                ListaIncasariPlati();
            }

            if (currentView.equals("VizualizareFactura")) {
                ListaIncasariPlati1();
            }

            if (currentView.equals("AddEditInvoice") || currentView.equals("AddIncasare")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // DA returns to the list whatever the form's mode.
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestei Incasari?");
                builder.setCancelable(false);
                builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ListaIncasariPlati1();
                    }
                });

                builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                AlertDialog alert = builder.create();
                alert.setIcon(android.R.drawable.ic_dialog_info);
                alert.show();
            }

            if (currentView.equals("DetaliiFactura")) {
                VizFactura();
            }

            if (currentView.equals("SendEmail")) {
                VizFactura();
            }

        }
    }

    /**
     * Customisation screen for the receipt's logo: loads the current logo and lets the user pick a
     * new image. Save and back both return to the viewer; the logo itself is stored when a cropped
     * image is saved.
     */
    public void PersonalizeazaChitanta() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        pers_chitanta = activity.getLayoutInflater().inflate(R.layout.dialog_personalizare_chitanta, null);
        activity.mainView.addView(pers_chitanta);

        tvTitle = pers_chitanta.findViewById(R.id.tvTitle);
        tvTitle.setText("Personalizare");

        ImageView btnBack = pers_chitanta.findViewById(R.id.imgCancel);
        btnSetLogo = pers_chitanta.findViewById(R.id.btnSetLogo);
        ImageView btnSave = pers_chitanta.findViewById(R.id.imgSave);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VizFactura();
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VizFactura();
            }
        });

        try {

            SharedPreferences sharedPref = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
            String CumparatorGuid = sharedPref.getString("CumparatorGuid", "-");

            SendReciveData2 data = new SendReciveData2();
            data.setCumparatorGuid(CumparatorGuid);
            // The logo guid goes in invoiceGuid and the stamp guid in userGuid.
            data.setInvoiceGuid(selectedInvoice.getLogoGuid());
            data.setUserGuid(selectedInvoice.getStampilaGuid());

            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
            okHttpHandler.OkHttpCall("api/sync/GetPersonalizareChitantaSettingsByGuids", data);

            okHttpHandler.setListener(new OkHttpHandler.CallBack() {
                @Override
                public void onDataReceived(SendReciveData2 data) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (data != null && data.getSettings2List() != null) {
                                for (Settings2 settings2 : data.getSettings2List()) {
                                    // Only a LogoChitanta setting with content is decoded from
                                    // Base64 into the button image.
                                    if (settings2.getSetting() != null && settings2.getName().equals("LogoChitanta")) {
                                        byte[] decodedString = Base64.decode(settings2.getSetting(), Base64.DEFAULT);
                                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                        btnSetLogo.setImageBitmap(decodedByte);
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

        btnSetLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Marks the logo flow for onActivityResult.
                requestPermssion2 = 4;
                // From API 33 image access needs READ_MEDIA_IMAGES; earlier versions need
                // READ_EXTERNAL_STORAGE. Code 2100 routes the answer to
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= 33) {

                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
                    } else {
                        OpenImagePickerDialog();
                    }
                } else {
                    // check for permissions
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
                    } else {
                        OpenImagePickerDialog();
                    }
                }

            }
        });

    }

    /**
     * Full-screen grid of the device's images from Settings.getImagesPath; Select turns the chosen
     * path into the crop screen.
     */
    public void OpenImagePickerDialog() {

        final Dialog dialog1 = new Dialog(activity);
        dialog1.setContentView(R.layout.dialog_imagepicker);
        dialog1.setCancelable(true);
        dialog1.setCanceledOnTouchOutside(true);
        dialog1.setTitle("Alege o imagine");

        Window window = dialog1.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.windowAnimations = R.style.DialogAnimation;
        window.setAttributes(wlp);

        Objects.requireNonNull(dialog1.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        RecyclerView lstImages = dialog1.findViewById(R.id.lstImages);
        btnSelect = dialog1.findViewById(R.id.btnSelect);
        tvSelected = dialog1.findViewById(R.id.tvSelected);
        ImageView btnBack = dialog1.findViewById(R.id.imgBack);

        // This method only clears the list and reads it on Select.
        activity.settings1.imagePaths = new ArrayList<String>();
        ImageListAdapter adapter = new ImageListAdapter

                (Settings.getImagesPath(activity), activity);
        // Three columns, scrolling vertically.
        lstImages.setLayoutManager(new GridLayoutManager(activity, 3, LinearLayoutManager.VERTICAL, false));
        lstImages.setItemAnimator(new DefaultItemAnimator());
        lstImages.setAdapter(adapter);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog1.dismiss();
            }
        });

        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each listed path opens the crop screen in turn; with several, each rebuilds
                // mainView and the last one stays.
                for (String path : activity.settings1.imagePaths) {

                    if (path != "-") {
                        try {
                            // The image is decoded at full size from the file.
                            InputStream ims = new FileInputStream(path);
                            Bitmap bm = BitmapFactory.decodeStream(ims);
                            ims.close();

                            activity.mainView.removeAllViews();
                            Slide slide = new Slide();
                            slide.setSlideEdge(Gravity.END);
                            TransitionManager.beginDelayedTransition(activity.mainView, slide);
                            view_crop_image = activity.getLayoutInflater().inflate(R.layout.dialog_cropimage, null);
                            view_crop_image.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                            activity.mainView.addView(view_crop_image);
                            view_crop_image.setBackgroundColor(Color.parseColor("#000000"));
                            cropImageView = view_crop_image.findViewById(R.id.cropImageView);

                            ImageView btnRotateLeft = view_crop_image.findViewById(R.id.imgRotate);
                            tvTitle = view_crop_image.findViewById(R.id.tvTitle);
                            toolbar = view_crop_image.findViewById(R.id.toolbar);
                            ImageView btnSave = view_crop_image.findViewById(R.id.imgSave);
                            ImageView btnBack = view_crop_image.findViewById(R.id.imgBack);

                            tvTitle.setText("Decupeaza imaginea");
                            tvTitle.setTextColor(Color.parseColor("#ffffff"));

                            cropImageView.setImageBitmap(bm);
                            cropImageView.setShowProgressBar(true);

                            btnRotateLeft.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Rotates by 90 degrees per tap.
                                    cropImageView.rotateImage(90);
                                }
                            });


                            btnBack.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    PersonalizeazaChitanta();

                                }
                            });

                            btnSave.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    try {
                                        // The crop is resized by utils.Resize to 480 by 320,
                                        // compressed as JPEG at quality 100 and encoded in Base64.
                                        final Bitmap cropImage = cropImageView.getCroppedImage();
                                        Bitmap newsmallBitmap = utils.Resize(cropImage, 480, 320);

                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        newsmallBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                        byte[] imageBytes = baos.toByteArray();

                                        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                                        // A new guid names the setting and becomes the receipt's
                                        // logo guid.
                                        String logoGuid = UUID.randomUUID().toString();
                                        settingType = "LogoChitanta";

                                        // The button shows the full crop, not the resized copy
                                        // that is uploaded.
                                        btnSetLogo.setImageBitmap(cropImage);
                                        selectedInvoice.setLogoGuid(logoGuid);
                                        // The request code is cleared, so later activity results
                                        // are ignored.
                                        requestPermssion2 = 0;

                                        try {

                                                activity.loadingDialog.show();

                                                SharedPreferences sharedPref = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                                                String CumparatorGuid = sharedPref.getString("CumparatorGuid", "-");

                                                Settings2 settings2 = new Settings2();
                                                settings2.setName(settingType);
                                                settings2.setSetting(encodedImage);
                                                settings2.setAddingModifyingDate(new Date());
                                                settings2.setCumparatorGuid(CumparatorGuid);
                                                settings2.setGuid(logoGuid);

                                                SendReciveData2 data = new SendReciveData2();
                                                data.setSettings2(settings2);
                                                // The setting is sent with the receipt guid; the
                                                // reply reopens the customisation screen either way.
                                                data.setInvoiceGuid(selectedInvoice.getGuid());


                                                OkHttpHandler okHttpHandler1 = new OkHttpHandler(activity);
                                                okHttpHandler1.OkHttpCall("api/sync/AddEditSettings66", data);

                                                okHttpHandler1.setListener(new OkHttpHandler.CallBack() {
                                                    @Override
                                                    public void onDataReceived(SendReciveData2 data) {

                                                        activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.loadingDialog.dismiss();

                                                                if (data != null && data.getResponseMessage() != null) {
                                                                    Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                }

                                                                PersonalizeazaChitanta();
                                                            }
                                                        });
                                                    }
                                                });

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                // The dialog closes after Select, even when no path was chosen.
                dialog1.dismiss();
            }
        });

        dialog1.show();

    }

    /**
     * Handles only request code 2100, the code used by the logo button. A grant opens the picker.
     * A denial that may still be asked again, or an empty result (the request was interrupted),
     * triggers the request again.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        if (requestCode == 2100) {

            // pentru PersonalizeazaChitanta: on denial the permission is requested again while it can still be asked
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                OpenImagePickerDialog();
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) return;
                // Same permission set as the logo button, chosen by API level.
                if (Build.VERSION.SDK_INT >= 33) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE}, 2100);

                }
            } else if (Build.VERSION.SDK_INT >= 33) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE}, 2100);
            }

        }

    }

    /**
     * Result of an image picker for the logo, accepted only with the current requestPermssion2
     * code and RESULT_OK. The first path in the "result" extra opens the same crop-and-upload
     * screen as OpenImagePickerDialog.
     */
    public void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        if(requestCode ==requestPermssion2)
        {
            // -1 is Activity.RESULT_OK
            if (resultCode == -1) {
                if (data != null) {
                    if (data != null) {
                        try {
                            // An empty list makes get(0) throw; the catch prints it.
                            ArrayList<String> returnValue = data.getStringArrayListExtra("result");
                            if (returnValue != null) {
                                String result1 = returnValue.get(0);
                                if (result1 != null) {
                                    try {
                                        // The image is decoded at full size from the path.
                                        FileInputStream fis = new FileInputStream(result1);
                                        Bitmap bitmap = BitmapFactory.decodeStream(fis);
                                        fis.close();
                                        activity.mainView.removeAllViews();
                                        Slide ssd = new Slide();
                                        ssd.setSlideEdge(Gravity.END);

                                        TransitionManager.beginDelayedTransition(activity.mainView, ssd);


                                        view_crop_image = activity.getLayoutInflater().inflate(R.layout.dialog_cropimage, null);
                                        view_crop_image.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                                        activity.mainView.addView(view_crop_image);
                                        view_crop_image.setBackgroundColor(Color.parseColor("#000000"));

                                        cropImageView = view_crop_image.findViewById(R.id.cropImageView);
                                        ImageView imgRotate = view_crop_image.findViewById(R.id.imgRotate);
                                        tvTitle = view_crop_image.findViewById(R.id.tvTitle);
                                        toolbar = view_crop_image.findViewById(R.id.toolbar);

                                        ImageView imgSave = view_crop_image.findViewById(R.id.imgSave);
                                        ImageView imgCancel = view_crop_image.findViewById(R.id.imgBack);


                                        tvTitle.setText("Decupeaza imaginea");
                                        tvTitle.setTextColor(Color.parseColor("#ffffff"));

                                        cropImageView.setImageBitmap(bitmap);
                                        cropImageView.setShowProgressBar(true);


                                        imgRotate.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                cropImageView.rotateImage(90);

                                            }
                                        });

                                        imgCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                PersonalizeazaChitanta();
                                            }
                                        });



                                        imgSave.setOnClickListener(new   View.OnClickListener() {



                                            @Override
                                            public void onClick(View v) {


                                                try {


                                                    Bitmap ruBitmap = cropImageView.getCroppedImage();
                                                    // Same resize, JPEG and Base64 steps as the picker's
                                                    // save.
                                                    Bitmap bitmap1 = utils.Resize(ruBitmap, 480, 320);

                                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                                    bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, stream);



                                                    byte[] b = stream.toByteArray();


                                                    String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);


                                                    String settingGuid = UUID.randomUUID().toString();


                                                    settingType="LogoChitanta";

                                                    btnSetLogo.setImageBitmap(ruBitmap);
                                                    selectedInvoice.setLogoGuid(settingGuid);


                                                    // Cleared so a later result with the old code is
                                                    // ignored.
                                                    requestPermssion2=0;


                                                    try {
                                                        activity.loadingDialog.show();

                                                        SharedPreferences sharedRef = activity.getSharedPreferences("LoginStore",0);

                                                        String userGUID = sharedRef.getString("CumparatorGuid", "-");



                                                        Settings2 settings2 = new Settings2();
                                                        settings2.setName(settingType);
                                                        settings2.setSetting(encodedImage);
                                                        settings2.setAddingModifyingDate(new Date());
                                                        settings2.setCumparatorGuid(userGUID);
                                                        settings2.setGuid(settingGuid);




                                                        SendReciveData2 data1 = new SendReciveData2();
                                                        data1.setSettings2(settings2);
                                                        data1.setInvoiceGuid(selectedInvoice.getGuid());


                                                        OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                                        // The listener is attached after the call is
                                                        // started; a response that arrives earlier is
                                                        // kept for it.
                                                        okHttpHandler.OkHttpCall("api/sync/AddEditSettings66", data1);
                                                        // The reply reopens the customisation screen whether
                                                        // or not the upload succeeded.
                                                        okHttpHandler.setListener(response -> activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {

                                                                        activity.loadingDialog.dismiss();


                                                                        if(response!=null && response.getResponseMessage()!=null) {

                                                                            Toast.makeText(activity, response.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                        }


                                                                         PersonalizeazaChitanta();

                                                                    }
                                                                }));




                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }


                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }

                                            }
                                        });

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                }




            }

        }
    }

    // Builds the receipts filter screen: the period, status, document and series pickers,
    // the date range dialogs, and the save, reset and back actions.
    public void FilterReceiptsListView()
    {
        // Filter screen: builds the eleven periods, fills the status and document spinners, loads
        // series asynchronously, restores saved values while filters are active, and wires date
        // pickers, back, reset and save.
        activity.mainView.removeAllViews();

        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        view_filter_invoices = activity.getLayoutInflater().inflate(R.layout.dialog_filterreceiptslist, null);
        view_filter_invoices.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        activity.mainView.addView(view_filter_invoices);

        view_filter_invoices.setBackgroundColor(Color.parseColor("#E8E8E8"));


        ImageView imgSave = view_filter_invoices.findViewById(R.id.imgSave);
        tvTitle = view_filter_invoices.findViewById(R.id.tvTitle);
        toolbar = view_filter_invoices.findViewById(R.id.toolbar);
        ImageView imgReset = view_filter_invoices.findViewById(R.id.imgReset);
        ImageView imgBack = view_filter_invoices.findViewById(R.id.imgBack);

        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        // OnBackPressed maps this name to a full list reset.
        currentView = "FilterList";

        tvTitle.setText("Filtrare incasari");

        tvFromDate = view_filter_invoices.findViewById(R.id.tvFromDate);
        tvToDate = view_filter_invoices.findViewById(R.id.tvToDate);


        // These local controls hide the form's fields with the same names.
        EditText tbxClientSupplierName = view_filter_invoices.findViewById(R.id.tbxClientSupplierName);
        Spinner cbxDocSeries = view_filter_invoices.findViewById(R.id.cbxDocSeries);
        EditText tbxNumber = view_filter_invoices.findViewById(R.id.tbxNumber);
        Spinner cbxStatus = view_filter_invoices.findViewById(R.id.cbxStatus);
        Spinner cbxDocument = view_filter_invoices.findViewById(R.id.cbxDocument);
        cbxPeriod2 = view_filter_invoices.findViewById(R.id.cbxPeriod);

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");

        // Period dates are computed as in the strip's Perioada list, with the same IDs, so a saved
        // period can be found here by getPeriodIndex5.
        Date today = new Date();
        today.setHours(0);
        today.setMinutes(0);
        today.setSeconds(0);
        Date todayE = new Date();
        todayE.setHours(23);
        todayE.setMinutes(59);
        todayE.setSeconds(59);

        Calendar calendar1 = Calendar.getInstance();
        calendar1.clear();
        calendar1.setTime(today);
        // Subtracting one day from day 1 moves to the previous month's last day.
        calendar1.add(Calendar.DAY_OF_MONTH, -1);
        Date yesterday = calendar1.getTime();
        yesterday.setHours(0);
        yesterday.setMinutes(0);
        yesterday.setSeconds(0);
        // calendar1.getTime() gives a new Date, so setting the end of yesterday leaves its start
        // unchanged.
        Date yesterdayE = calendar1.getTime();
        yesterdayE.setHours(23);
        yesterdayE.setMinutes(59);
        yesterdayE.setSeconds(59);

        Calendar c7 = Calendar.getInstance();
        c7.set(Calendar.DAY_OF_WEEK, c7.getFirstDayOfWeek());
        Date startOfWeek = c7.getTime();
        startOfWeek.setHours(0);
        startOfWeek.setMinutes(0);
        startOfWeek.setSeconds(0);

        Calendar c77 = Calendar.getInstance();
        c77.set(Calendar.DAY_OF_WEEK, c77.getFirstDayOfWeek());
        c77.add(Calendar.WEEK_OF_YEAR, -1);
        Date previousWeekStart = c77.getTime();
        previousWeekStart.setHours(0);
        previousWeekStart.setMinutes(0);
        previousWeekStart.setSeconds(0);
        Calendar c7E = Calendar.getInstance();
        c7E.set(Calendar.DAY_OF_WEEK, c7E.getFirstDayOfWeek());
        c7E.add(Calendar.WEEK_OF_YEAR, -1);
        // Six days after last week's start is its last day.
        c7E.add(Calendar.DAY_OF_MONTH, 6);
        Date previousWeekEnd = c7E.getTime();
        previousWeekEnd.setHours(23);
        previousWeekEnd.setMinutes(59);
        previousWeekEnd.setSeconds(59);

        Calendar c8 = Calendar.getInstance();
        c8.set(Calendar.DATE, 1);
        Date startOfMonth = c8.getTime();
        startOfMonth.setHours(0);
        startOfMonth.setMinutes(0);
        startOfMonth.setSeconds(0);

        Calendar c88 = Calendar.getInstance();
        c88.set(Calendar.DATE, 1);
        c88.add(Calendar.MONTH, -1);
        Date previousStartOfMonth = c88.getTime();
        previousStartOfMonth.setHours(0);
        previousStartOfMonth.setMinutes(0);
        previousStartOfMonth.setSeconds(0);
        Calendar c8E = Calendar.getInstance();
        c8E.add(Calendar.MONTH, -1);
        // Last day of the previous month, whatever its length.
        c8E.set(Calendar.DATE, c8E.getActualMaximum(Calendar.DATE));
        Date previousEndOfMonth = c8E.getTime();
        previousEndOfMonth.setHours(23);
        previousEndOfMonth.setMinutes(59);
        previousEndOfMonth.setSeconds(59);

        Calendar c9 = Calendar.getInstance();
        c9.set(Calendar.DAY_OF_YEAR, 1);
        Date startOfYear = c9.getTime();
        startOfYear.setHours(0);
        startOfYear.setMinutes(0);
        startOfYear.setSeconds(0);

        Calendar c9E = Calendar.getInstance();
        c9E.add(Calendar.YEAR, -1);
        Date last12Months = c9E.getTime();
        last12Months.setHours(0);
        last12Months.setMinutes(0);
        last12Months.setSeconds(0);

        Calendar c10 = Calendar.getInstance();
        c10.add(Calendar.MONTH, -1);
        // One month back plus one day, the start of the 30-day period.
        c10.add(Calendar.DATE, 1);

        Date last30Days = c10.getTime();
        last30Days.setHours(0);
        last30Days.setMinutes(0);
        last30Days.setSeconds(0);

        Calendar calendar = Calendar.getInstance();
        // Last day of the current month, the end of the current-month period.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        periods2 = new ArrayList<PeriodInfo>();
        // This local hides the field oricand, hence Receipts.this.oricand in the handlers below.
        PeriodInfo oricand = new PeriodInfo();
        oricand.setID("Oricand");
        oricand.setText("Oricand");
        oricand.setPeriod("Oricand");
        periods2.add(oricand);

        PeriodInfo azi = new PeriodInfo();
        azi.setID("aziListaFacturi");
        azi.setText("Azi");
        azi.setPeriod(sdf.format(today));
        azi.setFromDate(today);
        azi.setToDate(todayE);
        periods2.add(azi);

        PeriodInfo ieri = new PeriodInfo();
        ieri.setID("ieriListaFacturi");
        ieri.setText("Ieri");
        ieri.setPeriod(sdf.format(yesterday));
        ieri.setFromDate(yesterday);
        ieri.setToDate(yesterdayE);
        periods2.add(ieri);

        PeriodInfo saptCurenta = new PeriodInfo();
        saptCurenta.setID("saptamanaCurentaListaFacturi");
        saptCurenta.setText("Saptamana curenta");
        saptCurenta.setPeriod(sdf.format(startOfWeek) + " - " + sdf.format(today));
        saptCurenta.setFromDate(startOfWeek);
        saptCurenta.setToDate(todayE);
        periods2.add(saptCurenta);

        PeriodInfo saptTrecuta = new PeriodInfo();
        saptTrecuta.setID("saptamanaTrecutaListaFacturi");
        saptTrecuta.setText("Saptamana trecuta");
        saptTrecuta.setPeriod(sdf.format(previousWeekStart) + " - " + sdf.format(previousWeekEnd));
        saptTrecuta.setFromDate(previousWeekStart);
        saptTrecuta.setToDate(previousWeekEnd);
        periods2.add(saptTrecuta);

        PeriodInfo lunaCurenta = new PeriodInfo();
        lunaCurenta.setID("lunaCurentaListaFacturi");
        lunaCurenta.setText("Luna currenta");
        lunaCurenta.setPeriod(sdf.format(startOfMonth) + " - " + sdf.format(calendar.getTime()));
        lunaCurenta.setFromDate(startOfMonth);
        lunaCurenta.setToDate(calendar.getTime());
        periods2.add(lunaCurenta);

        PeriodInfo lunaTrecuta = new PeriodInfo();
        lunaTrecuta.setID("lunaTrecutaListaFacturi");
        lunaTrecuta.setText("Luna trecuta");
        lunaTrecuta.setPeriod(sdf.format(previousStartOfMonth) + " - " + sdf.format(previousEndOfMonth));
        lunaTrecuta.setFromDate(previousStartOfMonth);
        lunaTrecuta.setToDate(previousEndOfMonth);
        periods2.add(lunaTrecuta);

        PeriodInfo anulCurent = new PeriodInfo();
        anulCurent.setID("anulCurentListaFacturi");
        anulCurent.setText("Anul current");
        anulCurent.setPeriod(sdf.format(startOfYear) + " - " + sdf.format(today));
        anulCurent.setFromDate(startOfYear);
        anulCurent.setToDate(todayE);
        periods2.add(anulCurent);

        PeriodInfo ultimele30Zile = new PeriodInfo();
        ultimele30Zile.setID("ultimele30ZileListaFacturi");
        ultimele30Zile.setText("Ultimele 30 zile");
        ultimele30Zile.setPeriod(sdf.format(last30Days) + " - " + sdf.format(today));
        ultimele30Zile.setFromDate(last30Days);
        ultimele30Zile.setToDate(todayE);
        periods2.add(ultimele30Zile);

        // The field gets a new period with today's dates, so reset and the default branch below
        // use current values.
        ultimele12Luni = new PeriodInfo();
        ultimele12Luni.setID("ultimele12LuniListaFacturi");
        ultimele12Luni.setText("Ultimele 12 luni");
        ultimele12Luni.setPeriod(sdf.format(last12Months) + " - " + sdf.format(today));
        ultimele12Luni.setFromDate(last12Months);
        ultimele12Luni.setToDate(todayE);
        periods2.add(ultimele12Luni);

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");

        PeriodInfo altaPerioada = new PeriodInfo();
        altaPerioada.setID("altaPerioadaListaFacturi");
        altaPerioada.setText("Alta perioada");
        // The label shows the range in the fields; the stored dates are replaced once a range is
        // picked.
        altaPerioada.setPeriod(sdf1.format(this.fromDate) + " - " + sdf1.format(this.toDate));
        altaPerioada.setFromDate(startOfMonth);
        altaPerioada.setToDate(todayE);
        periods2.add(altaPerioada);

        dataAdapter2 = new PeriodArrayAdapter(activity, R.id.tvCol1, periods2, true);
        cbxPeriod2.setAdapter(dataAdapter2);
        dataAdapter2.notifyDataSetChanged();

        // The applied period is preselected; getPeriodIndex5 locates it in the spinner.
        if (selectedPeriodInfo1 != null) {
            cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
        }

        // Choosing Alta perioada opens a range dialog; other periods set the dates at once.
        // Oricand shows "-" and leaves fromDate and toDate as they were.
        cbxPeriod2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (cbxPeriod2.getSelectedItem() != null)
                {
                    selectedPeriodInfo1 = (PeriodInfo)periods2.get(position);
                    if (selectedPeriodInfo1.getText().equals("Alta perioada")) {
                        dialog3 = new Dialog(activity);
                        dialog3.setContentView(R.layout.dialog_period1);
                        dialog3.setTitle("Filtru");
                        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        TextView btnOk = dialog3.findViewById(R.id.btnOk);
                        TextView btnCancel = dialog3.findViewById(R.id.btnCancel);
                        TextView tvFromDate = dialog3.findViewById(R.id.tvFromDate);
                        // These locals hide the screen's date fields, so the Ok handler reaches
                        // those through Receipts.this.
                        TextView tvToDate = dialog3.findViewById(R.id.tvToDate);

                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");

                        tvFromDate.setText(sdf1.format(fromDate));
                        tvToDate.setText(sdf1.format(toDate));

                        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                            // when a date is picked, below method will be called.
                            public void onDateSet(DatePicker view, int selectedYear,
                                                  int selectedMonth, int selectedDay) {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                // datePicker, set by the clicked field, says which end changes;
                                // the same start-of-day and end-of-day times apply as in
                                // SelectedPeriod.
                                if (datePicker.equals("fromDate")) {
                                    Calendar calendar = new GregorianCalendar(selectedYear, selectedMonth, selectedDay);
                                    calendar.set(Calendar.HOUR, 0);
                                    calendar.set(Calendar.MINUTE, 0);
                                    calendar.set(Calendar.SECOND, 0);
                                    fromDate = calendar.getTime();
                                    tvFromDate.setText(sdf.format(fromDate));
                                }
                                if (datePicker.equals("toDate")) {
                                    Calendar calendar = new GregorianCalendar(selectedYear, selectedMonth, selectedDay);
                                    calendar.set(Calendar.HOUR, 23);
                                    calendar.set(Calendar.MINUTE, 59);
                                    calendar.set(Calendar.SECOND, 59);
                                    toDate = calendar.getTime();
                                    tvToDate.setText(sdf.format(toDate));
                                }
                            }
                        };

                        tvFromDate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                datePicker = "fromDate";
                                final Calendar c = Calendar.getInstance();
                                c.setTime(fromDate);
                                int pickerYear = c.get(Calendar.YEAR);
                                int pickerMonth = c.get(Calendar.MONTH);
                                int pickerDay = c.get(Calendar.DAY_OF_MONTH);

                                DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                                        datePickerListener,
                                        pickerYear, pickerMonth, pickerDay);
                                datePickerDialog.show();
                            }
                        });

                        tvToDate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                datePicker = "toDate";
                                final Calendar c = Calendar.getInstance();
                                c.setTime(toDate);
                                int pickerYear = c.get(Calendar.YEAR);
                                int pickerMonth = c.get(Calendar.MONTH);
                                int pickerDay = c.get(Calendar.DAY_OF_MONTH);

                                DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                                        datePickerListener,
                                        pickerYear, pickerMonth, pickerDay);
                                datePickerDialog.show();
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
                                dialog3.dismiss();

                                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                                PeriodInfo altaPerioada = new PeriodInfo();
                                altaPerioada.setID("altaPerioadaListaFacturi");
                                altaPerioada.setText("Alta perioada");
                                altaPerioada.setPeriod(sdf.format(fromDate) + " - " + sdf.format(toDate));
                                altaPerioada.setFromDate(fromDate);
                                altaPerioada.setToDate(toDate);


                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                                Receipts.this.tvFromDate.setText(sdf2.format(fromDate));
                                Receipts.this.tvToDate.setText(sdf2.format(toDate));

                                // Entry 10 becomes the new range and is selected;
                                // selectedPeriodInfo1 follows it.
                                periods2.set(10, altaPerioada);
                                dataAdapter2.notifyDataSetChanged();
                                cbxPeriod2.setSelection(10);
                                selectedPeriodInfo1 = altaPerioada;
                            }
                        });
                        dialog3.show();
                    }
                    else
                    {
                        selectedPeriodInfo1 = (PeriodInfo)periods2.get(position);
                        if (selectedPeriodInfo1.getID().equals("Oricand")) {
                            tvFromDate.setText("-");
                            tvToDate.setText("-");
                        }
                        else
                        {
                            // Named periods copy their dates into the shared range and show them.
                            fromDate = selectedPeriodInfo1.getFromDate();
                            toDate = selectedPeriodInfo1.getToDate();
                            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                            tvFromDate.setText(sdf.format(fromDate));
                            tvToDate.setText(sdf.format(toDate));
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Status choices; a saved value is restored by name through getStringIndex.
        ArrayList<String> statuslList = new ArrayList<String>();
        statuslList.add("Toate");
        statuslList.add("Emisa");
        statuslList.add("Anulata");

        ArrayAdapter dataAdapter3 = new ArrayAdapter<String>(activity,
                R.layout.list, statuslList);
        dataAdapter3.setDropDownViewResource(R.layout.list);
        cbxStatus.setAdapter(dataAdapter3);

        // Document types with Toate first, matching the strip's list.
        ArrayList<String> documentList = new ArrayList<String>();
        documentList.add("Toate");
        documentList.add("Bilet la ordin");
        documentList.add("Bon fiscal");
        documentList.add("Cec");
        documentList.add("Card online");
        documentList.add("Mandat postal");
        documentList.add("Chitanta");
        documentList.add("Ordin de plata");
        documentList.add("Extras de cont");
        documentList.add("Ramburs");
        documentList.add("Card");
        documentList.add("Compensare");
        documentList.add("Stornare");
        documentList.add("Alta incasare");

        ArrayAdapter dataAdapter10 = new ArrayAdapter<String>(activity,
                R.layout.list, documentList);
        dataAdapter10.setDropDownViewResource(R.layout.list);
        cbxDocument.setAdapter(dataAdapter10);

        try {

            SharedPreferences sharedPreferences =  activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
            final String cumparatorGuid = sharedPreferences.getString("CumparatorGuid","-");

            activity.loadingDialog.show();

            SendReciveData2 data1 = new SendReciveData2();
            data1.setCumparatorGuid(cumparatorGuid);
            data1.setDocumentName("Chitanta");
            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
            okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", data1);
            // Series arrive later; the list gets Toate first, and the saved series is selected
            // only while filters are active.
            okHttpHandler.setListener(data -> {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();

                        if (data != null && data.getSeriesList() != null){
                            ArrayList<Series2> list = new ArrayList<Series2>();
                            Series2 serieToate = new Series2();
                            serieToate.setDocumentName("Chitanta");
                            serieToate.setSeriesName("Toate");

                            list.add(serieToate);
                            for (Series2 s1 : data.getSeriesList()) {
                                list.add(s1);
                            }

                            Series21Adapter dataAdapter11 = new Series21Adapter(activity, R.id.tvCol1, list);
                            cbxDocSeries.setAdapter(dataAdapter11);

                            if (filtreActive)
                                cbxDocSeries.setSelection(utils.getSeries2Index(cbxDocSeries, cbxDocSeries1));
                            else
                            {
                                cbxDocSeries.setSelection(0);
                            }
                        }
                    }
                });
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Saved filters are restored only after a save; otherwise the screen starts from the
        // last-12-months defaults.
        if (filtreActive) {

            tbxClientSupplierName.setText(tbxClientSupplierName1);
            tbxNumber.setText(tbxNumber1);

            cbxStatus.setSelection(utils.getStringIndex(cbxStatus, cbxStatus1));

            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            tvFromDate.setText(sdf2.format(fromDate));
            tvToDate.setText(sdf2.format(toDate));

            if (selectedPeriodInfo1 != null)
                cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));

            cbxDocument.setSelection(utils.getStringIndex(cbxDocument, cbxDocument1));

        } else {
            // Without saved filters the range goes back to the last 12 months.
            selectedPeriodInfo1 = ultimele12Luni;
            fromDate = selectedPeriodInfo1.getFromDate();
            toDate = selectedPeriodInfo1.getToDate();

            cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));

            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            tvFromDate.setText(sdf2.format(fromDate));
            tvToDate.setText(sdf2.format(toDate));

            tbxClientSupplierName.setText("");
            tbxNumber.setText("");
            cbxDocument.setSelection(0);
            cbxStatus.setSelection(0);
        }

        // Picking a start date switches the period to a custom range ending at the current toDate.
        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Calendar c = Calendar.getInstance();
                c.setTime(fromDate);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                    // when a date is picked, below method will be called.
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {

                        year = selectedYear;
                        month = selectedMonth;
                        day = selectedDay;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar calendar = new GregorianCalendar(year, month, day);
                        // Start of the chosen day.
                        calendar.set(Calendar.HOUR, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        fromDate = calendar.getTime();
                        tvFromDate.setText(sdf.format(fromDate));

                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");

                        PeriodInfo altaPerioada = new PeriodInfo();
                        altaPerioada.setID("altaPerioadaListaFacturi");
                        altaPerioada.setText("Alta perioada");
                        altaPerioada.setPeriod(sdf1.format(fromDate) + " - " + sdf1.format(toDate));
                        altaPerioada.setFromDate(fromDate);
                        altaPerioada.setToDate(toDate);

                        // The custom range replaces entry 10 and is selected.
                        periods2.set(10, altaPerioada);
                        dataAdapter2.notifyDataSetChanged();
                        cbxPeriod2.setSelection(10);
                        selectedPeriodInfo1 = altaPerioada;
                    }
                };

                DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                        datePickerListener,
                        year, month, day);
                datePickerDialog.show();
            }
        });

        // Picking an end date works the same way, with 23:59:59 as the time.
        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Calendar c = Calendar.getInstance();
                c.setTime(toDate);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                    // when a date is picked, below method will be called.
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {


                        year = selectedYear;
                        month = selectedMonth;
                        day = selectedDay;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar calendar = new GregorianCalendar(year, month, day);
                        calendar.set(Calendar.HOUR, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        toDate = calendar.getTime();
                        tvToDate.setText(sdf.format(toDate));

                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");

                        PeriodInfo altaPerioada = new PeriodInfo();
                        altaPerioada.setID("altaPerioadaListaFacturi");
                        altaPerioada.setText("Alta perioada");
                        altaPerioada.setPeriod(sdf1.format(fromDate) + " - " + sdf1.format(toDate));
                        altaPerioada.setFromDate(fromDate);
                        altaPerioada.setToDate(toDate);

                        periods2.set(10, altaPerioada);
                        dataAdapter2.notifyDataSetChanged();
                        cbxPeriod2.setSelection(10);
                        selectedPeriodInfo1 = altaPerioada;
                    }
                };

                DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                        datePickerListener,
                        year, month, day);
                datePickerDialog.show();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back keeps the filters already applied.
                ListaIncasariPlati1();
            }
        });

        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset clears every filter value; the period ends as last 12 months, the later of
                // the two assignments.
                filtreActive = false;
                selectedPeriodInfo1 = lunaCurenta;
                fromDate = selectedPeriodInfo1.getFromDate();
                toDate = selectedPeriodInfo1.getToDate();

                tbxClientSupplierName1 = "";
                tbxNumber1 = "";
                cbxStatus1 = "Toate";
                cbxDocSeries1 = new Series2();
                cbxDocSeries1.setDocumentName("Chitanta");
                cbxDocSeries1.setSeriesName("Toate");
                cbxDocument1 = "Toate";
                Receipts.this.oricand = "-";

                selectedPeriodInfo1 = ultimele12Luni;
                fromDate = selectedPeriodInfo1.getFromDate();
                toDate = selectedPeriodInfo1.getToDate();

                // Badge and strip are hidden and the chip editors closed.
                imgSerarch.setShowCounter(false);
                imgSerarch.setBadgeValue(0);
                layoutFiltreActive.setVisibility(View.GONE);
                lstActiveFilterList.setVisibility(View.GONE);
                tbxClientNumber.setVisibility(View.GONE);
                btnSearch1.setVisibility(View.GONE);
                tvFilterName.setVisibility(View.GONE);

                // The list reloads with defaults in the kept view.
                ListaIncasariPlati1();
            }
        });

        // Save copies every control into the shared filter fields, builds the chip names and badge
        // count, then reloads and redraws the strip.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filtreActive = true;
                // The period ID becomes the marker sent with the request.
                Receipts.this.oricand = selectedPeriodInfo1.getID();
                tbxClientSupplierName1 = tbxClientSupplierName.getText().toString();

                tbxNumber1 = tbxNumber.getText().toString();
                cbxStatus1 = (String) cbxStatus.getSelectedItem();
                // The series spinner is filled asynchronously. Its selected item is whatever the
                // server response put there, with "Toate" at position 0; before that, the saved
                // series stays.
                if (cbxDocSeries.getSelectedItem() != null) cbxDocSeries1 = (Series2) cbxDocSeries.getSelectedItem();
                cbxDocument1 = (String) cbxDocument.getSelectedItem();

                // Counts filters that differ from their default. Example: Luna trecuta with status
                // Anulata gives the chips Perioada and Status and a badge of 2.
                list = new ArrayList<String>();

                int i = 0;
                if (!selectedPeriodInfo1.getID().equals("ultimele12LuniListaFacturi")) {
                    i++;
                    list.add("Perioada");
                }

                if (!cbxDocSeries1.getSeriesName().equals("Toate")) {
                    i++;
                    list.add("Serie");
                }

                if (!tbxClientSupplierName1.isEmpty()) {
                    i++;
                    list.add("Client");
                }

                if (!tbxNumber1.isEmpty()) {
                    i++;
                    list.add("Numar");
                }

                if (!cbxStatus1.equals("Toate")) {
                    i++;
                    list.add("Status");
                }

                if (!cbxDocument1.equals("Toate")) {
                    i++;
                    list.add("Document");
                }
                if (i == 0) {
                    imgSerarch.setShowCounter(false);
                }
                else {
                    imgSerarch.setShowCounter(true);
                    imgSerarch.setBadgeValue(i);
                }

                lstActiveFilterList.setVisibility(View.GONE);
                tbxClientNumber.setVisibility(View.GONE);
                btnSearch1.setVisibility(View.GONE);
                tvFilterName.setVisibility(View.GONE);

                // Reload first, then the strip; LoadFiltreActive shows the strip even when no chip
                // is active.
                ListaIncasariPlati1();
                LoadFiltreActive();

            }
        });
    }

    /**
     * Shows the firm chosen in the firms module; tvFirm is null if the form was never built.
     */
    public void SelectFirm() {

        if (selectedFirm != null) {
            if (tvFirm != null) {
                tvFirm.setText(selectedFirm.getFirmName());
            }
        }
    }

}
