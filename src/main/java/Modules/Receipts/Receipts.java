package Modules.Receipts;
import Adapters.CustomPagerAdapter;
import Adapters.PeriodArrayAdapter;

import DataEntities.ListItem;
import DataEntities.ModelObject;
import DataEntities.PeriodInfo;

import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;
import PrivaRa.Client;
import PrivaRa.Firm;
import PrivaRa.Invoice2;
import PrivaRa.Nir2;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptInvoice2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;
import PrivaRa.Supplier2;

import Utils.Utils_2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImageView;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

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

    Context context;
    BaseActivity1 activity;

    public ArrayList<String> imagePaths;
    int invoiceNumber;

    public static final String PREFS_NAME = "LoginStore";

    RealmDatabaseHandler db1;
    Utils_2 utils;
    String currentView;
    OkHttpHandler okHttpHandler;
    Date fromDate, toDate;

    public ArrayList<Receipt2> invoicesList;
    ArrayList<Receipt2> invoicesList1;
    ArrayList<Receipt2> invoiceList44;
    public ProgressDialog progressDialog;
    public ArrayList<ReceiptInvoice2> receiptInvoicesList;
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

    File file;

    public ReceiptInvoice2 selectedReceiptInvoice;

    RecyclerView lstFacturiNeincasate;
    RecyclerView lstFacturiIncasate;
    public ListView lstInvoices;

    CheckBox chkAttachDocument;

    Date invoiceDate;

    PdfViewerView pdfViewer1;

    int requestPermssion2 = 0;
    final int REQUEST_WRITE_STORAGE2 = 2100;

    public Series2 cbxDocSeries1;

    public Firm selectedFirm;
    public boolean b = false;

    public String selectedClientGuid, selectedClientName, selectedDocument, selectedStatus, currentDialog = "";
    public Invoice2 selectedFactura = null;
    public Nir2 selectedNir = null;
    public Supplier2 selectedSupplier = null;
    public Client selectedClient = null;
    public Receipt2 selectedInvoice = null;
    public boolean selectItem = false, selectNir = false, selectInvoice = false, selectSupplier = false, selectClient = false;
    public boolean vizRegDeCasaReceipt = false;

    int year = 0;
    int month = 0;
    int day = 0;
    String price = "";
    public PeriodInfo selectedPeriodInfo3;
    String mode= "";
    public String InvoiceGuid;
    File file1;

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

    String oricand = "-";

    View filtruListItem;

    String selectedFilter;
    boolean selectedFilter1 = false;
    boolean selectedFilter2 = false;
    boolean selectedFilter3 = false;
    boolean selectedFilter4 = false;
    boolean selectedFilter5 = false;
    boolean selectedFilter6 = false;

    String cbxDocument1, cbxStatus1;
    String cbxIncasarePlata1;
    String tbxClientSupplierName1, tbxNumber1;

    Spinner cbxCasaBanca, cbxDocSeries, cbxDocument, cbxPeriod2;
    ArrayAdapter<String> casaBancaDataAdapter;
    ArrayAdapter<String> documentDataAdapter;

    PeriodArrayAdapter dataAdapter2;
    ArrayList<String> list;
    ArrayList<PeriodInfo> periods2;
    PeriodInfo selectedPeriodInfo1;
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

    SendReciveData2 data1;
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

    Dialog dialog, dialog3, dialog6;

    RadioButton rbtnCuFactNir, rbtnFaraFactNir, rbtnIncasare, rbtnPlata;

    TextView tvClient, tvFactNir, tvFilterName, tvFirm, tvFromDate, tvReceiptDate, tvSeries, tvSpace, tvStatus, tvTitle, tvToDate;
    LoadingDots tvLoading, tvLoading1;


    /**
     * The context must be a BaseActivity1; any other context fails here with ClassCastException.
     */
    public Receipts(Context context) {
        this.context = context;
        activity = (BaseActivity1) context;
    }

    public void Load() {
        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        okHttpHandler = new OkHttpHandler(context);

        ListaIncasariPlati();

    }

    /**
     * Re-shows the already inflated list view without resetting filters or period. It requires
     * ListaIncasariPlati to have run first, because invoicesList_view must be non-null.
     */
    public void ListaIncasariPlati1() {

        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);                      // Slide in from the start edge
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        TransitionManager.beginDelayedTransition(activity.mainView);

        invoicesList_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(invoicesList_view);

        imgDrawerMenu = invoicesList_view.findViewById(R.id.imgDrawerMenu);

        currentView = "ListaFacturi";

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

        refreshInvoices();

    }

    /**
     * Builds the receipts list screen from scratch: inflates the layout, resets the period and all
     * filters to defaults, loads the list and wires up the toolbar actions.
     */
    public void ListaIncasariPlati() {

        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        okHttpHandler = new OkHttpHandler(activity);

        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);                      // Slide in from the start edge
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        // The second call, without the slide, overrides the first for this frame, so the default
        // transition is used.
        TransitionManager.beginDelayedTransition(activity.mainView);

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
        drawerLayout = activity.findViewById(R.id.drawer_layout1);
        toolbar = invoicesList_view.findViewById(R.id.toolbar);
        tvLoading = invoicesList_view.findViewById(R.id.tvLoading);

        layoutFiltreActive = invoicesList_view.findViewById(R.id.layoutFiltreActive);
        layoutFiltreActiveList = invoicesList_view.findViewById(R.id.layoutFiltreActiveList);
        lstActiveFilterList = invoicesList_view.findViewById(R.id.lstActiveFilterList);
        tbxClientNumber = invoicesList_view.findViewById(R.id.tbxClientNumber);
        btnSearch1 = invoicesList_view.findViewById(R.id.btnSearch1);
        tvFilterName = invoicesList_view.findViewById(R.id.tvFilterName);

        btnSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tbxClientNumber.setVisibility(View.GONE);
                btnSearch1.setVisibility(View.GONE);
                tvFilterName.setVisibility(View.GONE);

                // selectedFilter is set elsewhere; if it is still null when this button is
                // pressed, equals throws.
                if (selectedFilter.equals("Client")){
                    tbxClientSupplierName1 = tbxClientNumber.getText().toString();
                }

                if (selectedFilter.equals("Numar")){
                    tbxNumber1 = tbxClientNumber.getText().toString();
                }

                // The active-filter chips are rebuilt before reloading, so the list matches the
                // filter that is shown.
                LoadFiltreActive();
                refreshInvoices();
            }
        });

        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e73df")));

        // Clears the "return to" flags of other modules so that back navigation from here does not
        // go to their detail views.
        activity.invoices.retainInvoiceDetailView = false;
        activity.registruDeCasa.vizRegDeCasaReceipt = false;
        activity.clients.soldClientViewInvoiceReceipt = false;

        tvTitle.setText("Incasari");

        if (fab != null){
            fab.setVisibility(View.VISIBLE);
        }

        currentView = "ListaFacturi";

        imgSerarch.setBadgeOvalAfterFirst(true)
                .setBadgeTextSize(11)
                .setBadgePosition(3)
                .setBadgeTextStyle(Typeface.NORMAL)
                .setBadgePadding(0);
        imgSerarch.setShowCounter(false);

        // This month's first and last day are computed here, but fromDate and toDate are replaced
        // below by the twelve-month period.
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

        // dateFrom and dateTo are today at 00:00:00 and 23:59:59; they bound the end of the
        // default twelve-month period.
        Date dateFrom = new Date();
        dateFrom.setHours(0);
        dateFrom.setMinutes(0);
        dateFrom.setSeconds(0);

        Date dateTo = new Date();
        dateTo.setHours(23);
        dateTo.setMinutes(59);
        dateTo.setSeconds(59);

        // One year back from now, moved to midnight. For example, if today is 15 Mar 2024 the
        // period is 15 Mar 2023 00:00:00 to 15 Mar 2024 23:59:59.
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.YEAR, -1);
        Date dataFrom = calendar.getTime();
        dataFrom.setHours(0);
        dataFrom.setMinutes(0);
        dataFrom.setSeconds(0);

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");

        ultimele12Luni = new PeriodInfo();
        ultimele12Luni.setID("ultimele12LuniListaFacturi");
        ultimele12Luni.setText("Ultimele 12 luni");
        ultimele12Luni.setPeriod(dateFormat.format(dataFrom) + " - " + dateFormat.format(dateFrom));
        ultimele12Luni.setFromDate(dataFrom);
        ultimele12Luni.setToDate(dateTo);

        // The default filter is the last twelve months; refreshInvoices reads fromDate and toDate,
        // so they must be set before it runs.
        selectedPeriodInfo1 = ultimele12Luni;

        fromDate = selectedPeriodInfo1.getFromDate();
        toDate = selectedPeriodInfo1.getToDate();

        filtreActive = false;

        tbxClientSupplierName1 = "";
        tbxNumber1 = "";

        // Filter defaults ("Toate" meaning all) must be reset before refreshInvoices, or filters
        // from the previous visit would still apply.
        cbxStatus1 = "Toate";
        cbxDocSeries1 = new Series2();
        cbxDocSeries1.setDocumentName("Chitanta");
        cbxDocSeries1.setSeriesName("Toate");
        cbxDocument1 = "Toate";
        oricand = "-";

        refreshInvoices();

        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer only toggles while the list is the current view; other views reuse
                // this button.
                if (currentView.equals("ListaFacturi")) {
                    if (activity.drawer.isDrawerOpen(Gravity.START)) {
                        activity.drawer.closeDrawer(Gravity.START);
                    } else {
                        activity.drawer.openDrawer(Gravity.START);
                    }
                }
            }
        });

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
                // Export to Excel is the only menu action offered on this list.
                popupMenu.getMenu().findItem(R.id.action_exportexcel).setVisible(true);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.action_exportexcel:

                                try {
                                    // Writes the receipts list to an .xls file and opens it with an external app
                                    File file = new File(activity.getFilesDir(), "Lista_Incasari.xls");
                                    WorkbookSettings wbSettings = new WorkbookSettings();
                                    wbSettings.setLocale(new Locale("en", "EN"));
                                    WritableWorkbook workbook;
                                    workbook = Workbook.createWorkbook(file, wbSettings);
                                    WritableSheet Sheet = workbook.createSheet("Lista Incasari", 0);

                                    Sheet.addCell(new Label(0, 0, "Client"));
                                    Sheet.addCell(new Label(1, 0, "Document"));
                                    Sheet.addCell(new Label(2, 0, "Serie si Nr"));
                                    Sheet.addCell(new Label(3, 0, "Data"));
                                    Sheet.addCell(new Label(4, 0, "Valoare"));

                                    // Stays 0 when invoiceList44 is empty, so the blank row goes
                                    // to row 1 and the "Total: 0" row to row 2, directly under the
                                    // header.
                                    int rowPos = 0;
                                    float total = 0;

                                    // Row index comes from indexOf, which returns the first equal
                                    // element, so two receipts that compare equal land on the same
                                    // row and the later one overwrites the earlier. The header
                                    // occupies row 0, hence the +1.
                                    for (Receipt2 receipt : invoiceList44) {

                                        String show = "";

                                        // Only "Chitanta" documents show series plus number; any
                                        // other document type shows the number alone. A Chitanta
                                        // whose series is null throws here, and the catch below
                                        // silently drops the whole export.
                                        if (receipt.getTipDocument().equals("Chitanta")) {
                                            show = receipt.getSeries().getSeriesName() + " " + receipt.getDocumentNumber();
                                        } else {
                                            show = receipt.getDocumentNumber() + "";
                                        }

                                        rowPos = invoiceList44.indexOf(receipt) + 1;
                                        Sheet.addCell(new Label(0, rowPos, receipt.getClientName()));
                                        Sheet.addCell(new Label(1, rowPos, receipt.getTipDocument()));
                                        Sheet.addCell(new Label(2, rowPos, show));

                                        // Dates are written as text labels in day-month-year form,
                                        // not as Excel date cells, so the spreadsheet sorts them
                                        // as strings.
                                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                                        String formatted = dateFormat.format(receipt.getDate());

                                        Sheet.addCell(new Label(3, rowPos, formatted));
                                        Sheet.addCell(new Label(4, rowPos, utils.formatNumber(String.valueOf(receipt.getValue()))));

                                        total = total + receipt.getValue();
                                    }

                                    // Blank separator row between the last receipt and the total
                                    // row; rowPos still holds the row of the last receipt written.
                                    Sheet.addCell(new Label(0, rowPos + 1, ""));
                                    Sheet.addCell(new Label(1, rowPos + 1, ""));
                                    Sheet.addCell(new Label(2, rowPos + 1, ""));
                                    Sheet.addCell(new Label(3, rowPos + 1, ""));
                                    Sheet.addCell(new Label(4, rowPos + 1, ""));

                                    Sheet.addCell(new Label(0, rowPos + 2, ""));
                                    Sheet.addCell(new Label(1, rowPos + 2, ""));
                                    Sheet.addCell(new Label(2, rowPos + 2, ""));
                                    // The total is a float sum of getValue(), so it can differ
                                    // from the sum of the rounded, formatted cells in column 4.
                                    Sheet.addCell(new Label(3, rowPos + 2, "Total: "));
                                    Sheet.addCell(new Label(4, rowPos + 2, utils.formatNumber(String.valueOf(total))));

                                    // The file is only complete after write() and close(); the
                                    // viewer intent must be started after both, or it opens an
                                    // empty or partial workbook.
                                    workbook.write();
                                    workbook.close();

                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // The authority must match the FileProvider declared for this
                                    // package as packageName + ".provider"; getFilesDir() must be
                                    // covered by that provider's paths, or this throws
                                    // IllegalArgumentException.
                                    Uri uri = FileProvider.getUriForFile(
                                            activity,
                                            activity.getPackageName() + ".provider",
                                            file);
                                    intent.setDataAndType(uri, "application/vnd.ms-excel");
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    // Without this flag the external viewer cannot read the
                                    // content URI of a file in app-private storage.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    activity.startActivity(Intent.createChooser(intent, "Deschide Excel..."));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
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
                FilterReceiptsListView();
            }
        });

        // Clears every selection left from a previous add or edit, so that the new document starts
        // empty.
        fab.setOnClickListener(new View.OnClickListener() {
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

                // Adding a document requires a connection; when offline only an error dialog is
                // shown.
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

}
