package Modules.Invoices;

import Adapters.ActionsAdapter;
import Adapters.ActiveFilterAdapter;
import Adapters.CoteTvaArrayAdapter;
import Adapters.CustomPagerAdapter;
import Adapters.ImageListAdapter;
import Adapters.InvoiceProductsAdapter;
import Adapters.InvoicesAdapter;
import Adapters.ModelPicker;
import Adapters.PeriodArrayAdapter;
import Adapters.Series21Adapter;
import Adapters.Series2Adapter;
import Adapters.SeriesAdapter;
import Adapters.SeriesList1Adapter;
import Adapters.StatusAdapter;
import Adapters.TermsDatesAdapter;

import DataEntities.Image;
import DataEntities.ModelObject;
import DataEntities.PeriodInfo;

import Handlers.MyResultsListener;
import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;

import PrivaRa.Action2;
import PrivaRa.Adress2;
import PrivaRa.Client;
import PrivaRa.CoteTva;
import PrivaRa.Delegate2;
import PrivaRa.Firm;
import PrivaRa.Invoice;
import PrivaRa.Invoice2;
import PrivaRa.InvoiceProduct;
import PrivaRa.InvoiceProduct2;
import PrivaRa.Product;
import PrivaRa.PunctDeLucru2;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptInvoice2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series;
import PrivaRa.Series2;
import PrivaRa.Settings2;
import PrivaRa.Signature2;
import PrivaRa.Stock2;
import PrivaRa.User2;

import Utils.Utils_2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.print.PrintManager;
import android.provider.MediaStore;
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
import android.widget.CompoundButton;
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
import android.widget.TableRow;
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
import com.pdfview.PDFView;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yarolegovich.discretescrollview.DSVOrientation;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import me.ameriod.lib.pdfviewer.PdfViewerView;
import me.panavtec.drawableview.DrawableView;
import me.panavtec.drawableview.DrawableViewConfig;

import ru.nikartm.support.ImageBadgeView;

import static android.content.Context.MODE_PRIVATE;
import static java.util.Calendar.HOUR;
import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MINUTE;
import static java.util.Calendar.SECOND;

/**
 * Screen controller for the invoice module. It is not an Activity: it draws its screens into the
 * host activity's mainView and reaches sibling modules (receipts, invoices) through that activity.
 */
public class Invoices {

    // activitatea "parinte" in cadrul căreia avem acest fragmentul
    BaseActivity1 activity;
    Context context;
    public ProgressDialog progressDialog;

    OkHttpHandler okHttpHandler ;

    SendReciveData2 data1;

    public Series selectedSeries;
    public Series2 selectedSeries1;
    Series selectedSeries2;
    public User2 selectedUser;
    public Stock2 selectedStock;
    public PunctDeLucru2 selectedPunctDeLucru;
    public Delegate2 selectedDelegate;
    public Firm selectedFirm;
    public Adress2 selectedClientAdress;
    CoteTva selectedVat;

    public InvoiceProduct2 invoiceProduct;

    // view-ul care va fi afisate fragmentul Lista facturi
    View invoicesList_view, viewinvoiceslist1;
    View addInvoice_View, invoiceDetail_view;

    View addInvoiceProduct_View,vizInvoiceProduct_View;

    View pers_factura, view_sendemail, viewviwinvoice;

    View filtruListItem;

    Dialog dialog, dialog1, dialog2, dialog3,dialog4,dialog5, dialog6, dialog11;
    View view_filter_invoices;

    RealmDatabaseHandler db1;

    Utils_2 utils;

    public String invoiceGuid;

    /**
     * Cleared before the product form opens for a new line, so that form starts without a chosen
     * invoice product.
     */
    public boolean selectInvoiceProductItem;
    public boolean selectItem, selectInvoice, retainInvoiceDetailView;

    ArrayList<String> list;
    ArrayList<ModelObject> list1;

    // Object din clasa ListView. Variabiala aceasta va afisa facturile din
    // aceasta lista facturi
    public ListView lstInvoices;
    TextView emptyView, empty_view;

    RecyclerView lstInvoiceProducts, lstActions, lstActiveFilterList;

    // Lista care contine facturile
    public ArrayList<Invoice> invoicesList;
    ArrayList<Invoice> invoicesList11;
    ArrayList<Invoice2> invoicesList1;
    public ArrayList<String> imagePaths;
    ArrayList<Receipt2> receiptsList;

    String watermarkFactura, stampilaFactura, logoFactura;

    public static final String PREFS_NAME = "LoginStore";
    SharedPreferences settings;

    Series series1;
    Series2 series2;
    ArrayList<Series> seriesList;
    Series2 cbxDocSeries1;

    public InvoiceProduct selectedInvoiceProduct;
    public Invoice selectedInvoice;
    public String selectedClientGuid = "-", selectedClientName = "-";
    public Client selectedClient;
    public Product selectedProduct;

    public Toolbar toolbar;
    DrawerLayout drawerLayout;
    ViewPager viewPager;
    TextView tvTitle, tvClientAdress, tvPret, tvQuantity, tvVat, tvDiscount, tvVatValue, tvTotalValue,
            tvSpace, tvTotalTva, tvTotalFaraTva, tvTotalValoare, tvSeries2, tvStatus3, tvStatus2, tvStatus1,
            tvStatus, tvStatus0, tvUnitMeasure, tvPretWithDiscount, tvPretWithoutDiscount,
            tvInvoiceTotals, tvFromDate, tvToDate;
    ImageView tvStatus2Img, tvStatus3Img,tvInvoiceActions;
    ImageButton btnSetWatermark, btnSetStampila, btnSetLogo;

    TextView btnSelect;
    ImageBadgeView imgSerarch;
    ImageView imgMenu, imgVizualizata, imgSent, imgCancel, imgSave, imgDrawerMenu;
    Spinner cbxDocument, cbxPayModality, cbxScadenta, cbxDocSeries,
            cbxVat, cbxUnitMeasure, cbxPeriod, cbxPeriod2;

    EditText tbxSubject, tbxFirmName, tbxTo, tbxFrom, tbxProductName, tbxClientNumber, tbxSwift,tbxMentiuni, tbxFax, tbxNrRegCom, tbxIban, tbxCapitalSocial, tbxCif, tbxBanca, tbxWeb, tbxEmail, tbxPhone, tbxMessage, tbxReceiptValue,
            tbxAdresa, tbxNumber, tbxQuantity, tbxTerm, tbxObservatii, tbxDenumireSediu, tbxTipSediu, tbxPenalities, tbxObservatii1, tbxJudet, tbxLocalitate, tbxUser;

    LinearLayout layoutFiltreActive, layoutFiltreActiveList;

    public TextView tvSelected;

    TextView tvIncasat, tvDeIncasat;
    EditText tbxAviz, tbxDateAditionale;

    TextView tvFilterName;

    EditText tbxUnitateMasura;
    Button btnAddUnitMeasure, btnSave1, btnSearch1;

    FloatingActionButton fab;

    ArrayAdapter<String> documentDataAdapter;
    String seriesName;
    String model;

    SwipeRefreshLayout refreshView;

    /**
     * The default view filter is "Toate". It is sent to the server as the invoice type.
     */
    public String Vizualizate = "Toate";

    public String receiptAddEditMode;

    final int REQUEST_WRITE_STORAGE1 = 2100;
    int requestPermssion1 = 0;
    String currentView;

    float value = 0, totalValue = 0, totalTva = 0, totalPriceAndTva = 0;
    float displayedTotalValue, displayedTotalTva, displayedTotalPriceAndTva;

    /**
     * The screen sets these dates before it opens. The date pickers read them with
     * Calendar.setTime, which needs a non-null Date.
     */
    Date invoiceDate, dataLivrarii, dataIncasarii, termenDePlata;
    Date fromDate, toDate, fromDate2, toDate2;
    String datePicker;

    /**
     * invoiceNumber is the invoice's own number, taken from selectedSeries. invoiceNumber2 is the
     * number of the receipt document issued when the invoice is cashed at once. The two are never
     * mixed.
     */
    int invoiceNumber,invoiceNumber2, year = 0, month = 0, day = 0;

    int invoiceDiscount = 0;

    String signature;

    PeriodInfo oricand1;
    public PeriodInfo selectedTermDate;
    public String selectedStatus;

    public boolean showInvoice = false, b = false;

    EditText tbxDiscount = null, tbxPrice = null;
    CropImageView cropImageView;
    DrawableView clientSignature;
    CardView cardviewItem;
    String price = "", quantity = "";

    CustomPagerAdapter adapter;

    View view_crop_image;
    File file;

    public String currentDialog = "";

    float price1 = 0, tva = 0, discount = 0, quantity1 = 0;
    float priceWithDiscount;

    boolean selectedFilter1 = false, selectedFilter2 = false, selectedFilter3 = false, selectedFilter4 = false,
            selectedFilter5 = false, selectedFilter6 = false, selectedFilter7 = false;

    /**
     * Set to true as soon as a save passes validation.
     */
    boolean saveInvoice = false;

    public String module = "";

    /**
     * Holds "OUT", "Proforma" or "Aviz" once normalised. An empty string is treated as "OUT".
     */
    public String invoiceType = "OUT"; // OUT, Proforma or Aviz
    int penalities = 0, term = 0;

    PeriodArrayAdapter dataAdapter3, dataAdapter2;

    String status = "Toate";

    RadioButton rbtnPlatitorTVADa, rbtnPlatitorTVANu, rbtnVizualizateToate, rbtnVizualizateDa,
            rbtnVizualizateNu, rbtnTVAlaincasareDa, rbtnTVAlaincasareNu;

    boolean filterActive = false;
    boolean filtreActive = false;
    String mode = "", mode2;

    /**
     * The document spinner listener reacts only while this holds "Add".
     */
    String modeChitanta;
    String invoiceId = "";
    TableLayout tbTable;
    TableRow trAviz, trDataLivrarii, trDataIncasarii, trTVAlaincasare;
    CardView card_view1;
    TableLayout tblIncaseazaAcum;

    PeriodInfo ultimele12Luni, selectedPeriodInfo2, selectedPeriodInfo1, lunaCurrenta;
    public PeriodInfo selectedPeriodInfo4, selectedPeriodInfo3;
    ArrayList<PeriodInfo> periods2,periods3;

    String oricand = "-", oricand2 = "-";
    String clientEmail,firmName, firmEmail;

    TextView lblStockValidation, tvValLinie, tvValTva, tvPunctDeLucru, tvUser, lblProductName, tvTermenPlata,
            tvClient, tvFirm, tvSeries, tvSeries1,tvDate,
            tvProduct, tvDataLivrarii, tvDataIncasarii;
    EditText tvDelegate;
    LoadingDots tvLoading, tvLoading1, tvLoading77;

    Boolean aplicaDiscClient;
    int clientDiscount;

    CheckBox chkAttachDocument, checkAplicaDiscountClient, chkIncaseazaAcum;

    PdfViewerView pdfViewer1;
    PDFView pdfViewer;
    File file1;
    DiscreteScrollView picker;
    InfiniteScrollAdapter<?> infiniteAdapter;

    String pdfPath;
    String ProductGuid,ProductName;
    String selectedFilter;
    boolean selectProduct;
    ArrayList<InvoiceProduct> productsList;

    String status2 = "", IntocmitDeUserGuid, IntocmitDeUserName,DelegateName,tbxClientName1;
    String tbxNumber1, settingType;

    Button btnAddInvoiceProduct ;

    ImageView btnCancelOrderProduct, btnSaveOrderProduct ;

    String cbxStatus1;

    public Invoices(Context context) {
        this.context = context;
        // The cast requires that the Context passed in is a BaseActivity1. Any other Context
        // throws ClassCastException here at construction time.
        this.activity = (BaseActivity1) context;
    }

    // Creates the helpers and the progress dialog, then builds the invoice list screen.
    public void Load(){
        // The database, utility and HTTP helpers are created here rather than in the constructor.
        // Code that uses db1, utils or okHttpHandler therefore needs Load to have run first.
        db1 = new RealmDatabaseHandler(activity);

        utils = new Utils_2();

        okHttpHandler = new OkHttpHandler(activity);

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Asteptati...");
        progressDialog.setIndeterminate(true);
        // The dialog can be cancelled with back, so a caller cannot assume it stays visible until
        // dismissed in code.
        progressDialog.setCancelable(true);

        // ListaFacturi builds the list screen. The ListaFacturi1 and ListaFacturi2 paths reuse the
        // view it leaves in invoicesList_view.
        ListaFacturi();
    }

    // Shows the invoice list again and reloads its data.
    public void ListaFacturi1() {

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Asteptati...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);

        // Old views are removed before the transition starts, so the slide animates the swap to
        // the list screen.
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        // beginDelayedTransition must run before the view is added. Otherwise the add is not
        // animated.
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        // The list view is cached after the first build and re-attached on later visits. Only the
        // first visit inflates it, through ListaFacturi.
        if (invoicesList_view== null) {
            ListaFacturi();
        } else {
            // The cached view is re-attached with MATCH_PARENT in both directions so that it fills
            // mainView again.
            invoicesList_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            activity.mainView.addView(invoicesList_view);
        }

        // This lookup uses invoicesList_view after the null branch. It relies on ListaFacturi
        // having assigned that field; if it did not, this throws NullPointerException.
        imgDrawerMenu = invoicesList_view.findViewById(R.id.imgDrawerMenu);

        // currentView is compared with this exact string in the click handler below. The two
        // values must stay identical.
        currentView = "ListaFacturi";
        // fab is only set once the list screen has created it, so it may be null here on the first
        // pass.
        if (fab != null)
            fab.setVisibility(View.VISIBLE);

        // The menu icon has two meanings. In normal mode it toggles the navigation drawer. When an
        // invoice is being picked for a receipt (selectInvoice true), it acts as a back button to
        // the receipt form.
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // currentView is read when the click happens, not when the listener is set. A
                // later screen change therefore alters what this button does.
                if (currentView.equals("ListaFacturi") && !selectInvoice) {
                    if (activity.drawer.isDrawerOpen(Gravity.START)) {
                        activity.drawer.closeDrawer(Gravity.START);
                    } else {
                        activity.drawer.openDrawer(Gravity.START);
                    }
                } else {

                    // While an invoice is being picked for a receipt, go back to the receipt form
                    if (currentView.equals("ListaFacturi") && selectInvoice) {
                        // The receipt module is reloaded first, then its flags are set, so that
                        // AddEditInvoice sees selectItem true and selectInvoice false. The call
                        // passes the add or edit mode that was stored when picking began.
                        activity.receipts.Load();
                        activity.receipts.selectItem = true;
                        activity.receipts.selectInvoice = false;
                        activity.receipts.AddEditInvoice(activity.invoices.receiptAddEditMode);
                        // This clears picking mode on this module, so the next menu tap toggles
                        // the drawer again. Leaving it set would send every tap back to the
                        // receipt form.
                        activity.invoices.selectInvoice = false;
                    } else {
                        // Any screen other than the list falls through to the normal drawer
                        // toggle.
                        if (activity.drawer.isDrawerOpen(Gravity.START)) {
                            activity.drawer.closeDrawer(Gravity.START);
                        } else {
                            activity.drawer.openDrawer(Gravity.START);
                        }
                    }
                }

            }
        });

        // The data reload runs after the view and listener are in place. ListaFacturi2 skips this
        // step.
        refreshInvoices();
    }

    // Shows the invoice list again without reloading its data.
    public void ListaFacturi2() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        if (invoicesList_view== null) {
            ListaFacturi();
        } else {
            invoicesList_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            activity.mainView.addView(invoicesList_view);
        }

        // As in ListaFacturi1, this depends on ListaFacturi having set invoicesList_view when the
        // cache was empty.
        imgDrawerMenu = invoicesList_view.findViewById(R.id.imgDrawerMenu);

        currentView = "ListaFacturi";
        if (fab != null)
            fab.setVisibility(View.VISIBLE);

        // This listener is identical to the one in ListaFacturi1. Each call replaces the previous
        // listener on the same cached icon, so a change to one copy must be made in the other as
        // well.
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentView.equals("ListaFacturi") && !selectInvoice) {
                    if (activity.drawer.isDrawerOpen(Gravity.START)) {
                        activity.drawer.closeDrawer(Gravity.START);
                    } else {
                        activity.drawer.openDrawer(Gravity.START);
                    }
                } else {

                    // While an invoice is being picked for a receipt, go back to the receipt form
                    if (currentView.equals("ListaFacturi") && selectInvoice) {
                        activity.receipts.Load();
                        activity.receipts.selectItem = true;
                        activity.receipts.selectInvoice = false;
                        activity.receipts.AddEditInvoice(activity.invoices.receiptAddEditMode);
                        activity.invoices.selectInvoice = false;
                    } else {
                        if (activity.drawer.isDrawerOpen(Gravity.START)) {
                            activity.drawer.closeDrawer(Gravity.START);
                        } else {
                            activity.drawer.openDrawer(Gravity.START);
                        }
                    }
                }

            }
        });
    }

    /**
     * Screen controller for the invoice list. The caller sets context, activity and invoiceType before
     * ListaFacturi runs. invoiceType is expected to be "Aviz", "Proforma" or "OUT"; any other value
     * leaves the title unchanged and the export file unset.
     */

    /**
     * Rebuilds the invoice list screen from scratch. It also resets every filter to its default,
     * so filters chosen earlier do not survive reopening this view.
     */
    public void ListaFacturi(){
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Asteptati...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        okHttpHandler = new OkHttpHandler(activity);

        // The previous screen is removed before the new layout is added, so mainView holds only
        // this list.
        activity.mainView.removeAllViews();

        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        // The transition has to start before addView, because TransitionManager records the scene
        // before the change and animates only changes that come after this call.
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        invoicesList_view = (View) activity.getLayoutInflater().inflate(R.layout.viewinvoiceslist, null);
        invoicesList_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(invoicesList_view);

        viewPager = (ViewPager)invoicesList_view. findViewById(R.id.viewpager);
        fab = invoicesList_view.findViewById(R.id.fab);
        imgDrawerMenu = invoicesList_view.findViewById(R.id.imgDrawerMenu);
        tvTitle = invoicesList_view.findViewById(R.id.tvTitle);
        imgMenu = invoicesList_view.findViewById(R.id.imgMenu);
        imgSerarch = invoicesList_view.findViewById(R.id.imgSerarch);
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
                // selectedFilter is set elsewhere, so this throws if search is pressed before a
                // filter was picked. The one input box serves both filters, and the filter decides
                // which criterion receives its text.
                if (selectedFilter.equals("Client")){
                     tbxClientName1 = tbxClientNumber.getText().toString();
                }
                    if (selectedFilter.equals("Numar")){
                     tbxNumber1 = tbxClientNumber.getText().toString();
                }
                // The active-filter chips are rebuilt before reloading, so the list query and the
                // chips use the same criteria.
                LoadFiltreActive();
                refreshInvoices();
            }
        });
        SharedPreferences preferences = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
        preferences.getString("Theme", "Default");
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        fab.setBackgroundTintList( ColorStateList.valueOf(Color.parseColor("#4e73df")) );
        // These flags on the other screens are cleared so that returning to them from here does
        // not restore a detail view opened earlier.
        activity.invoices.retainInvoiceDetailView = false;
        activity.registruDeCasa.vizRegDeCasaReceipt = false;
        activity.clients.soldClientViewInvoiceReceipt = false;
        fab.setVisibility(View.VISIBLE);
        if (selectInvoice){
            imgDrawerMenu.setImageResource(R.drawable.ic_menu_back);
        }
        else{
            imgDrawerMenu.setImageResource(R.drawable.ic_menu2);

        }
        currentView = "ListaFacturi";
        imgSerarch.setBadgeOvalAfterFirst(true)
                .setBadgeTextSize(11)
                .setBadgePosition(3)
                .setBadgeTextStyle(Typeface.NORMAL)
                .setBadgePadding(0);
        imgSerarch.setShowCounter(false);
        if (invoiceType.equals("Aviz")) {
            tvTitle.setText("Avize");
        }
        if (invoiceType.equals("Proforma")) {
            tvTitle.setText("Proforme");
        }
        if (invoiceType.equals("OUT")) {
            tvTitle.setText("Facturi");
        }

        // dateStart and dateEnd bound today, from 00:00:00 to 23:59:59. Milliseconds are not
        // cleared, so dateStart can be up to 999 ms past midnight.
        Date dateStart = new Date();
        dateStart.setHours(0);
        dateStart.setMinutes(0);
        dateStart.setSeconds(0);
        Date dateEnd = new Date();
        dateEnd.setHours(23);
        dateEnd.setMinutes(59);
        dateEnd.setSeconds(59);
        // lastYear is the same calendar day one year back, at midnight. For example, on 15 Mar
        // 2024 it gives 15 Mar 2023 00:00:00. On 29 Feb, Calendar moves it to 28 Feb.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -1);
        Date lastYear = calendar.getTime();
        lastYear.setHours(0);
        lastYear.setMinutes(0);
        lastYear.setSeconds(0);

        // Bounds of the current month. fromDate and toDate are overwritten a few lines later by
        // the 12-month period, so only toDate2 keeps the month end.
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        fromDate = start.getTime();
        Calendar end = Calendar.getInstance();
        // getActualMaximum returns the real last day, for example 28 or 29 for February or 30 for
        // April, so the month end is always a valid day.
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        toDate = end.getTime();

        // start23 is the first day of the current month at 00:00:00. Together with toDate2 it
        // forms the second date range, which covers the whole month.
        Calendar startOfMonth = Calendar.getInstance();
        startOfMonth.set(Calendar.DAY_OF_MONTH, 1);
        Date start23 = startOfMonth.getTime();
        start23.setHours(0);
        start23.setMinutes(0);
        start23.setSeconds(0);


        fromDate2 = start23;
        toDate2 = toDate;
        String format = "dd MMM yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        ultimele12Luni = new PeriodInfo();
        ultimele12Luni.setID("ultimele12LuniListaFacturi");
        ultimele12Luni.setText("Ultimele 12 luni");
        // Only the text shown to the user ends at dateStart. The real upper bound is dateEnd, so
        // invoices from later today are still included.
        ultimele12Luni.setPeriod(sdf.format(lastYear) + " - " + sdf.format(dateStart));
        ultimele12Luni.setFromDate(lastYear);
        ultimele12Luni.setToDate(dateEnd);
        // The default period is the last 12 months, and fromDate and toDate are taken from it for
        // the first refresh.
        selectedPeriodInfo1 = ultimele12Luni;
        fromDate = selectedPeriodInfo1.getFromDate();
        toDate = selectedPeriodInfo1.getToDate();

        // "Oricand" has no dates set, which means the second period filter places no limit.
        oricand1 = new PeriodInfo();
        oricand1.setID("Oricand");
        oricand1.setText("Oricand");
        oricand1.setPeriod("Oricand");
        selectedPeriodInfo2 = oricand1;
        filtreActive = false;

        // Blank text fields and "Toate" mean that the criterion does not filter. filtreActive
        // false matches this reset state.
        tbxClientName1 = "";
        tbxNumber1 = "";
        cbxStatus1 = "Toate";
        cbxDocSeries1 = new Series2();
        cbxDocSeries1.setDocumentName("Chitanta");
        cbxDocSeries1.setSeriesName("Toate");
        oricand = "-";
        oricand2 = "Oricand";
        Vizualizate = "Toate";

        // The reload runs only after all defaults are set, because it reads these fields.
        refreshInvoices();

        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In normal mode this button toggles the drawer. In select-invoice mode it acts as
                // back: it goes to the receipt editor in the same add/edit mode and leaves select
                // mode.
                if (currentView.equals("ListaFacturi") && !selectInvoice){
                    if(activity.drawer.isDrawerOpen(Gravity.START)) {
                        activity.drawer.closeDrawer(Gravity.START);
                    } else {
                        activity.drawer.openDrawer(Gravity.START);
                    }
                }
                if (currentView.equals("ListaFacturi") && selectInvoice){
                    activity.receipts.Load();
                    activity.receipts.selectItem = true;
                    activity.receipts.selectInvoice = false;
                    activity.receipts.AddEditInvoice(activity.invoices.receiptAddEditMode);
                    // selectInvoice is cleared on the shared activity.invoices instance. The icon,
                    // however, was chosen from it only when the screen was built.
                    activity.invoices.selectInvoice = false;
                }

            }
        });
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(activity,imgMenu);
                popupMenu.getMenuInflater().inflate(R.menu.main, popupMenu.getMenu());
                // The shared main menu is reused, and Excel export is the only action left visible
                // on this screen.
                popupMenu.getMenu().findItem(R.id.action_fiter).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_edit).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_delete).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_exportpdf).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_cancel).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_save).setVisible(false);
                popupMenu.getMenu().findItem(R.id.action_exportexcel).setVisible(true);
                popupMenu.getMenu().findItem(R.id.action_export_text).setVisible(false);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.action_exportexcel) {
                            try {
                                // The file name depends on invoiceType. With any other type,
                                // folder stays null, createWorkbook fails, and the catch block
                                // swallows the error.
                                File folder = null;
                                if (invoiceType.equals("Aviz")) {
                                    folder = new File(activity.getFilesDir(), "Lista_Avize.xls");
                                }
                                if (invoiceType.equals("Proforma")) {
                                    folder = new File(activity.getFilesDir(), "Lista_Proforme.xls");
                                }
                                if (invoiceType.equals("OUT")) {
                                    folder = new File(activity.getFilesDir(), "Lista_Facturi.xls");
                                }
                                WorkbookSettings locale = new WorkbookSettings();
                                // The workbook locale is fixed so the file is written the same way
                                // whatever the device locale is. Numbers are written as text
                                // labels that are already formatted.
                                locale.setLocale(new Locale("en", "EN"));
                                WritableWorkbook writablewo = null;

                                // Creating the workbook overwrites any earlier export with the
                                // same name in app-private storage.
                                writablewo = Workbook.createWorkbook(folder, locale);

                                String tittle = "Lista Facturi";
                                if (invoiceType.equals("Aviz")) {
                                    tittle = "Lista Avize";
                                }
                                if (invoiceType.equals("Proforma")) {
                                    tittle = "Lista Proforme";
                                }
                                if (invoiceType.equals("OUT")) {
                                    tittle = "Lista Facturi";
                                }
                                // The sheet name uses the same type mapping as the file name.
                                // "Lista Facturi" is the fallback.
                                WritableSheet sheet = writablewo.createSheet(tittle, 0);

                                // Row 0 holds the headers, and invoice rows start at row 1. count
                                // ends on the last data row, or stays at 0 if the list is empty.
                                int count = 0;
                                sheet.addCell(new Label(0, 0, "Client"));
                                sheet.addCell(new Label(1, 0, "Serie Nr."));
                                sheet.addCell(new Label(2, 0, "Data"));
                                sheet.addCell(new Label(3, 0, "Valoare"));
                                sheet.addCell(new Label(4, 0, "TVA"));
                                sheet.addCell(new Label(5, 0, "Total"));
                                sheet.addCell(new Label(6, 0, "Status"));

                                float totalValue1 = 0;
                                float totalTva1 = 0;
                                float total1 = 0;
                                for (Invoice invoice : invoicesList) {
                                    // indexOf returns the first equal element, so duplicate or
                                    // equal invoices would write to the same row. For distinct
                                    // items, pos is the index plus 1, for example the third
                                    // invoice goes to row 3.
                                    int pos = invoicesList.indexOf(invoice)+ 1;
                                    sheet.addCell(new Label(0, pos, invoice.getClientName()));
                                    sheet.addCell(new Label(1, pos, (invoice.getSeries().getSeriesName() + " " + invoice.getInvoiceNumber())));
                                    SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                                    sheet.addCell(new Label(2, pos, formatter.format(invoice.getDate())));
                                    sheet.addCell(new Label(3, pos, utils.formatNumber(String.valueOf(invoice.getValue()))));
                                    sheet.addCell(new Label(4, pos, utils.formatNumber(String.valueOf(invoice.getTva()))));
                                    sheet.addCell(new Label(5, pos, utils.formatNumber(String.valueOf(invoice.getTotalValue()))));
                                    sheet.addCell(new Label(6, pos, ("" + invoice.getStatus())));
                                    // Totals add up float values, so large sums can lose precision
                                    // in the last cents.
                                    totalValue1 += invoice.getValue();
                                    totalTva1 += invoice.getTva();
                                    total1 += invoice.getTotalValue();
                                    count = pos;
                                }
                                // One blank separator row is written, then the totals row. With 2
                                // invoices, row 3 is blank and row 4 holds the totals.
                                count++;
                                sheet.addCell(new Label(0, count, ""));
                                sheet.addCell(new Label(1, count, ""));
                                sheet.addCell(new Label(2, count, ""));
                                sheet.addCell(new Label(3, count, ""));
                                sheet.addCell(new Label(4, count, ""));
                                sheet.addCell(new Label(5, count, ""));
                                sheet.addCell(new Label(6, count, ""));
                                count++;
                                sheet.addCell(new Label(0, count, ""));
                                sheet.addCell(new Label(1, count, ""));
                                sheet.addCell(new Label(2, count, "Total: "));
                                sheet.addCell(new Label(3, count, utils.formatNumber(String.valueOf(totalValue1))));
                                sheet.addCell(new Label(4, count, utils.formatNumber(String.valueOf(totalTva1))));
                                sheet.addCell(new Label(5, count, utils.formatNumber(String.valueOf(total1))));
                                sheet.addCell(new Label(6, count, ""));
                                // write must come before close, or the file is left empty. The
                                // file must be fully closed before it is shared.
                                writablewo.write();
                                writablewo.close();

                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The authority has to match a FileProvider declared as
                                // packageName + ".provider". The file sits in getFilesDir, so that
                                // provider must expose that directory.
                                Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", folder);
                                intent.setDataAndType(uri, "application/vnd.ms-excel");
                                intent.putExtra(Intent.EXTRA_STREAM, uri);
                                // The read grant lets the chosen viewer app open the private file
                                // through the content URI.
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
                FilterInvoicesListView();
            }
        });
        // Clears all previous selections before opening the editor in "Add" mode, so a new invoice
        // does not inherit data from the last edited one.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                productsList = null;
                selectedFirm = null;
                selectedPunctDeLucru = null;
                selectedClient = null;
                selectedDelegate = null;
                selectedClientAdress = null;
                selectedUser = null;
                selectedSeries = null;
                productsList = null;
                invoiceDate = null;
                selectItem = false;
                AddEditInvoice("Add");
            }
        });
    }

    /**
     * View state and filter handling for the active filter bar: builds the filter
     * chips and, when a chip is tapped, shows the matching list (series, status,
     * period, due date) and loads the data that list needs.
     */

    /**
     * This method rebuilds the active-filter chips from list each time it runs. list must not be
     * null, and selectedPeriodInfo1/2 and cbxDocSeries1 must be set when their chip names appear.
     */
    public void LoadFiltreActive(){
        layoutFiltreActive.setVisibility(View.VISIBLE);
        layoutFiltreActiveList.removeAllViews();
        for (String currentName : list) {

            // Each chip is inflated without a parent and gets wrap-content params, so it sizes to
            // its text inside the horizontal row.
            filtruListItem = activity.getLayoutInflater().inflate(R.layout.filtru_activ_item, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            filtruListItem.setLayoutParams(lp);
            layoutFiltreActiveList.addView(filtruListItem);
            TextView tvNumeFiltru = filtruListItem.findViewById(R.id.tvNumeFiltru);
            TextView tvValue = filtruListItem.findViewById(R.id.tvValue);
            cardviewItem = filtruListItem.findViewById(R.id.cardviewItem);
            cardviewItem.setTag(currentName);
            // The period chip shows only its value and has no name prefix.
            if(!currentName.equals("Perioada")){
                tvNumeFiltru.setText(currentName + ": ");
            }
            if(currentName.equals("Perioada")){
                // "Alta perioada" is the text of the custom-range entry. For that entry the chip
                // shows the formatted date range instead of the label.
                if(selectedPeriodInfo1.getText().equals("Alta perioada")){
                    tvValue.setText(selectedPeriodInfo1.getPeriod());
                }
                else{
                    tvValue.setText(selectedPeriodInfo1.getText());
                }
            }
            if(currentName.equals("Scadenta")){
                // The due-date chip uses the same rule as the period chip, but reads
                // selectedPeriodInfo2.
                if(selectedPeriodInfo2.getText().equals("Alta perioada")){
                    tvValue.setText(selectedPeriodInfo2.getPeriod());
                }
                else{
                    tvValue.setText(selectedPeriodInfo2.getText());
                }
            }
            if(currentName.equals("Vizualizate")){
                tvValue.setText(Vizualizate);
            }
            if(currentName.equals("Serie")){
                tvValue.setText(cbxDocSeries1.getSeriesName());
            }
            if(currentName.equals("Client")){
                tvValue.setText(tbxClientName1);
            }
            if(currentName.equals("Numar")){
                tvValue.setText(tbxNumber1);
            }
            if(currentName.equals("Status")){
                tvValue.setText(cbxStatus1);
            }


            cardviewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Each chip's tag is its filter name, set when the chip is built. Every branch
                   // below keys on that string, so the names must match the list entries exactly.
                   selectedFilter =  v.getTag().toString();
                    tvFilterName.setText(selectedFilter);

                    if(selectedFilter.equals("Client")){ // CLIENT
                        tbxClientNumber.setHint("Client");
                        // The text field is shared by Client and Numar. The hint and text are
                        // reloaded on each tap so the field shows the value of the filter that was
                        // tapped.
                        tbxClientNumber.setText(tbxClientName1);
                        // Each filter has its own toggle flag. A second tap on the same chip hides
                        // the editor, and a tap on a different chip opens its own editor even if
                        // another flag is still set.
                        if(!selectedFilter4) {
                            selectedFilter4 = true;
                            lstActiveFilterList.setVisibility(View.GONE);
                            tbxClientNumber.setVisibility(View.VISIBLE);
                            btnSearch1.setVisibility(View.VISIBLE);
                            tvFilterName.setVisibility(View.VISIBLE);
                        }
                        else{
                            selectedFilter4 = false;
                            lstActiveFilterList.setVisibility(View.GONE);
                            tbxClientNumber.setVisibility(View.GONE);
                            btnSearch1.setVisibility(View.GONE);
                            tvFilterName.setVisibility(View.GONE);
                        }
                    }
                    if(selectedFilter.equals("Numar")){ //NUMAR
                        tbxClientNumber.setHint("Numar");
                        tbxClientNumber.setText(tbxNumber1);
                        if(!selectedFilter5) {
                            selectedFilter5 = true;
                            lstActiveFilterList.setVisibility(View.GONE);
                            tbxClientNumber.setVisibility(View.VISIBLE);
                            btnSearch1.setVisibility(View.VISIBLE);
                            tvFilterName.setVisibility(View.VISIBLE);
                        }
                        else{
                            selectedFilter5 = false;
                            lstActiveFilterList.setVisibility(View.GONE);
                            tbxClientNumber.setVisibility(View.GONE);
                            btnSearch1.setVisibility(View.GONE);
                            tvFilterName.setVisibility(View.GONE);
                        }
                    }
                    if(selectedFilter.equals("Serie")){ //SERIE
                        if(!selectedFilter3) {
                            selectedFilter3 = true;
                            lstActiveFilterList.setVisibility(View.VISIBLE);
                            tbxClientNumber.setVisibility(View.GONE);
                            btnSearch1.setVisibility(View.GONE);
                            tvFilterName.setVisibility(View.VISIBLE);
                        }
                        else{
                            selectedFilter3 = false;
                            lstActiveFilterList.setVisibility(View.GONE);
                            tbxClientNumber.setVisibility(View.GONE);
                            btnSearch1.setVisibility(View.GONE);
                            tvFilterName.setVisibility(View.GONE);
                        }
                        try {

                            // The document type defaults to "Factura". Any invoiceType other than
                            // Proforma or Aviz, including OUT, requests invoice series.
                            String TipDoc = "Factura";
                            if (invoiceType.equals("OUT")) {
                                TipDoc = "Factura";
                            }
                            if (invoiceType.equals("Proforma")) {
                                TipDoc = "Proforma";
                            }
                            if (invoiceType.equals("Aviz")) {
                                TipDoc = "Aviz";
                            }
                            // The loading dialog is dismissed only in the response callback. The
                            // callback runs on the UI thread because the response may arrive on a
                            // network thread.
                            activity.loadingDialog.show();

                            SharedPreferences sp = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                            // "-" is used when no buyer is stored in the LoginStore preferences.
                            String Guid = sp.getString("CumparatorGuid", "-");
                            SendReciveData2 data1 = new SendReciveData2();
                            data1.setCumparatorGuid(Guid);
                            data1.setDocumentName(TipDoc);

                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                            okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", data1);
                            // The listener is registered after the call starts. A response that
                            // arrives before registration depends on how OkHttpHandler dispatches
                            // it.
                            okHttpHandler.setListener(new OkHttpHandler.CustomListener() {
                                @Override
                                public void onRaspunsGata(SendReciveData2 data) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.loadingDialog.dismiss();
                                            // A null response or a null series list leaves the
                                            // previous adapter and list in place, but the dialog
                                            // is still dismissed.
                                            if (data != null && data.getSeriesList() != null) {

                                               LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                                                lstActiveFilterList.setLayoutManager(layoutManager);
                                                ArrayList<Series2> list = new ArrayList<Series2>();
                                                // A synthetic "Toate" entry with guid "-" is put
                                                // first, so the user can clear the series filter.
                                                Series2 s = new  Series2();
                                                s.setSeriesName("Toate");
                                                s.setGuid("-");
                                                list.add(s);
                                                for (Series2 series : data.getSeriesList()) {
                                                    list.add(series);
                                                }

                                                SeriesList1Adapter seriesListAdapter = new SeriesList1Adapter(list, activity,"invoice");
                                                lstActiveFilterList.setHasFixedSize(true);
                                                lstActiveFilterList.setAdapter(seriesListAdapter);
                                            }


                                        }
                                    });
                                }
                            });


                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    if(selectedFilter.equals("Vizualizate")){ //VIZUALIZATE

                        if(!selectedFilter7) {
                            selectedFilter7 = true;
                            lstActiveFilterList.setVisibility(View.VISIBLE);
                            tbxClientNumber.setVisibility(View.GONE);
                            btnSearch1.setVisibility(View.GONE);
                            tvFilterName.setVisibility(View.VISIBLE);
                        }
                        else{
                            selectedFilter7 = false;
                            lstActiveFilterList.setVisibility(View.GONE);
                            tbxClientNumber.setVisibility(View.GONE);
                            btnSearch1.setVisibility(View.GONE);
                            tvFilterName.setVisibility(View.GONE);
                        }
                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                        lstActiveFilterList.setLayoutManager(layoutManager);
                        // The Vizualizate choices are fixed. "Toate" comes last here, while the
                        // Status list puts it first.
                        ArrayList<String> Statuslist = new ArrayList<String>();
                        Statuslist.add("Da");
                        Statuslist.add("Nu");
                        Statuslist.add("Toate");
                        StatusAdapter statusListAdapter = new StatusAdapter(Statuslist, activity, "invoice", "vizualizate");
                        lstActiveFilterList.setHasFixedSize(true);
                        lstActiveFilterList.setAdapter(statusListAdapter);
                    }
                    if(selectedFilter.equals("Status")){ //STATUS
                        if(!selectedFilter2) {
                            selectedFilter2 = true;
                            lstActiveFilterList.setVisibility(View.VISIBLE);
                            tbxClientNumber.setVisibility(View.GONE);
                             btnSearch1.setVisibility(View.GONE);
                            tvFilterName.setVisibility(View.VISIBLE);
                        }
                        else{
                            selectedFilter2 = false;
                            lstActiveFilterList.setVisibility(View.GONE);
                            tbxClientNumber.setVisibility(View.GONE);
                            btnSearch1.setVisibility(View.GONE);
                            tvFilterName.setVisibility(View.GONE);
                        }

                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                        lstActiveFilterList.setLayoutManager(layoutManager);
                        ArrayList<String> Statuslist = new ArrayList<String>();
                        // "Toate" is always the first status. The entries that follow depend on
                        // invoiceType, and a type that matches no branch leaves only "Toate".
                        Statuslist.add("Toate");

                        if(invoiceType == "OUT") {
                            Statuslist.add("Emisa");
                            Statuslist.add("Anulata");
                            Statuslist.add("Depasita");
                            Statuslist.add("Incasata Partial");
                            Statuslist.add("Neincasata");
                            Statuslist.add("Incasata");
                            Statuslist.add("Storno");
                        }
                        if(invoiceType == "Proforma"){
                            Statuslist.add("Emisa");
                            Statuslist.add("Depasita");
                            Statuslist.add("Anulata");
                        }
                        if(invoiceType == "Aviz"){
                            // Aviz uses "Emis" rather than "Emisa", and the adapter receives the
                            // text as it is.
                            Statuslist.add("Emis");
                            Statuslist.add("Anulata");
                        }
                        StatusAdapter statusListAdapter = new StatusAdapter(Statuslist, activity, "invoice", "status");
                        lstActiveFilterList.setHasFixedSize(true);
                        lstActiveFilterList.setAdapter(statusListAdapter);

                    }
                    if(selectedFilter.equals("Perioada")) { //PERIOADA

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

                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                        lstActiveFilterList.setLayoutManager(layoutManager);
                        // The format uses the device's default locale for month names. Each tap
                        // builds a new list, so the ranges follow the current date and clock.
                        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");

                        Date azi = new Date();
                        // The Date setters use the default time zone and leave milliseconds
                        // unchanged, so the day boundaries carry the current millisecond value.
                        azi.setHours(0);
                        azi.setMinutes(0);
                        azi.setSeconds(0);

                        Date aziEnd = new Date();
                        aziEnd.setHours(23);
                        aziEnd.setMinutes(59);
                        aziEnd.setSeconds(59);

                        Calendar calendar = Calendar.getInstance();
                        // The calendar is cleared and then set from azi, so it starts at today's
                        // midnight; subtracting one day gives yesterday at the same wall-clock
                        // time.
                        calendar.clear();
                        calendar.setTime(azi);
                        calendar.add(Calendar.DATE, -1);
                        Date ieri = calendar.getTime();
                        ieri.setHours(0);
                        ieri.setMinutes(0);
                        ieri.setSeconds(0);
                        Date ieriStart = ieri;

                        // calendar.getTime() returns a new Date on each call, so ieriEnd can be
                        // set to 23:59:59 without changing ieri, which keeps its 00:00:00 start.
                        Date ieriEnd = calendar.getTime();
                        ieriEnd.setHours(23);
                        ieriEnd.setMinutes(59);
                        ieriEnd.setSeconds(59);

                        Calendar calendar2 = Calendar.getInstance();
                        // The week start comes from the locale's first day of week. On a Wednesday
                        // in a Monday-first locale this moves back to Monday; in a Sunday-first
                        // locale it moves to the previous Sunday.
                        calendar2.set(Calendar.DAY_OF_WEEK, calendar2.getFirstDayOfWeek());
                        Date saptamana = calendar2.getTime();
                        saptamana.setHours(0);
                        saptamana.setMinutes(0);
                        saptamana.setSeconds(0);
                        Date saptamanaStart = saptamana;
                        Date saptamanaEnd = aziEnd;

                        Calendar calendar3 = Calendar.getInstance();
                        calendar3.set(Calendar.DAY_OF_WEEK, calendar3.getFirstDayOfWeek());
                        // Going back one week from this week's first day gives last week's first
                        // day. calendar4 below repeats these steps and adds 6 days to get the last
                        // day of that week.
                        calendar3.add(Calendar.WEEK_OF_YEAR, -1);
                        Date saptamanaTrecuta = calendar3.getTime();
                        saptamanaTrecuta.setHours(0);
                        saptamanaTrecuta.setMinutes(0);
                        saptamanaTrecuta.setSeconds(0);
                        Date saptamanaTrecutaStart = saptamanaTrecuta;

                        Calendar calendar4 = Calendar.getInstance();
                        calendar4.set(Calendar.DAY_OF_WEEK, calendar4.getFirstDayOfWeek());
                        calendar4.add(Calendar.WEEK_OF_YEAR, -1);
                        // First day of last week plus 6 gives the seventh day. For example, Monday
                        // the 3rd plus 6 days is Sunday the 9th, which becomes the end at
                        // 23:59:59.
                        calendar4.add(Calendar.DATE, 6);
                        Date saptamanaTrecutaEnd = calendar4.getTime();
                        saptamanaTrecutaEnd.setHours(23);
                        saptamanaTrecutaEnd.setMinutes(59);
                        saptamanaTrecutaEnd.setSeconds(59);

                        Calendar calendar5 = Calendar.getInstance();
                        // The day of month is set to 1 before the month is moved back. This avoids
                        // overflow at month end: 31 March minus one month would otherwise clamp
                        // into February.
                        calendar5.set(Calendar.DAY_OF_MONTH, 1);
                        Date luna = calendar5.getTime();
                        luna.setHours(0);
                        luna.setMinutes(0);
                        luna.setSeconds(0);
                        Date lunaStart = luna;

                        Calendar calendar6 = Calendar.getInstance();
                        calendar6.set(Calendar.DAY_OF_MONTH, 1);
                        calendar6.add(Calendar.MONTH, -1);
                        Date lunaTrecuta = calendar6.getTime();
                        lunaTrecuta.setHours(0);
                        lunaTrecuta.setMinutes(0);
                        lunaTrecuta.setSeconds(0);
                        Date lunaTrecutaStart = lunaTrecuta;

                        Calendar calendar7 = Calendar.getInstance();
                        // Here the month is moved back first and then set to that month's actual
                        // last day. From 31 March this gives 28 or 29 February, so leap years are
                        // handled.
                        calendar7.add(Calendar.MONTH, -1);
                        calendar7.set(Calendar.DAY_OF_MONTH, calendar7.getActualMaximum(Calendar.DAY_OF_MONTH));
                        Date lunaTrecutaEnd = calendar7.getTime();
                        lunaTrecutaEnd.setHours(23);
                        lunaTrecutaEnd.setMinutes(59);
                        lunaTrecutaEnd.setSeconds(59);

                        Calendar calendar8 = Calendar.getInstance();
                        calendar8.set(Calendar.DAY_OF_YEAR, 1);
                        Date anul = calendar8.getTime();
                        anul.setHours(0);
                        anul.setMinutes(0);
                        anul.setSeconds(0);
                        Date anulStart = anul;
                        Date anulEnd = aziEnd;

                        Calendar calendar9= Calendar.getInstance();
                        // This is "last 30 days": one calendar month back plus one day. From 15
                        // March that gives 16 February, so the window length follows the month and
                        // is not always 30 days.
                        calendar9.add(Calendar.MONTH, -1);
                        calendar9.add(Calendar.DAY_OF_MONTH, 1);
                        Date uTreizeci = calendar9.getTime();
                        uTreizeci.setHours(0);
                        uTreizeci.setMinutes(0);
                        uTreizeci.setSeconds(0);
                        Date uTreizeciStart = uTreizeci;
                        Date uTreizeciEnd = aziEnd;


                        Calendar calendar1 = Calendar.getInstance();
                        // Twelve months back keeps today's day of month. From 29 February the
                        // calendar clamps to 28 February of the previous year.
                        calendar1.add(Calendar.YEAR, -1);
                        Date unAn = calendar1.getTime();
                        unAn.setHours(0);
                        unAn.setMinutes(0);
                        unAn.setSeconds(0);
                        Date uAnStart = unAn;
                        Date uAnEnd = aziEnd;

                        Calendar calendar10 = Calendar.getInstance();
                        // This is the end of the current month at 23:59:59. The same instant is
                        // used as the label end and as the toDate of the current-month entry.
                        calendar10.set(Calendar.DAY_OF_MONTH, calendar10.getActualMaximum(Calendar.DAY_OF_MONTH));
                        calendar10.set(Calendar.HOUR_OF_DAY, 23);
                        calendar10.set(Calendar.MINUTE, 59);
                        calendar10.set(Calendar.SECOND, 59);

                        periods2 = new ArrayList<PeriodInfo>();


                        PeriodInfo p3 = new PeriodInfo();
                        p3.setID("aziListaFacturi");
                        p3.setText("Azi");
                        p3.setPeriod(format.format(azi));
                        p3.setFromDate(azi);
                        p3.setToDate(aziEnd);
                        periods2.add(p3);


                        PeriodInfo p4 = new PeriodInfo();
                        p4.setID("ieriListaFacturi");
                        p4.setText("Ieri");
                        p4.setPeriod(format.format(ieri));
                        p4.setFromDate(ieriStart);
                        p4.setToDate(ieriEnd);
                        periods2.add(p4);

                        PeriodInfo p5 = new PeriodInfo();
                        p5.setID("saptamanaCurentaListaFacturi");
                        p5.setText("Saptamana curenta");
                        p5.setPeriod(format.format(saptamana) + " - " + format.format(azi));
                        p5.setFromDate(saptamanaStart);
                        p5.setToDate(saptamanaEnd);
                        periods2.add(p5);

                        PeriodInfo p6 = new PeriodInfo();
                        p6.setID("saptamanaTrecutaListaFacturi");
                        p6.setText("Saptamana trecuta");
                        p6.setPeriod(format.format(saptamanaTrecuta) + " - " + format.format(saptamanaTrecutaEnd));
                        p6.setFromDate(saptamanaTrecutaStart);
                        p6.setToDate(saptamanaTrecutaEnd);
                        periods2.add(p6);

                        lunaCurrenta = new PeriodInfo();
                        lunaCurrenta.setID("lunaCurentaListaFacturi");
                        lunaCurrenta.setText("Luna currenta");
                        lunaCurrenta.setPeriod(format.format(luna) + " - " + format.format(calendar10.getTime()));
                        lunaCurrenta.setFromDate(lunaStart);
                        lunaCurrenta.setToDate(calendar10.getTime());
                        periods2.add(lunaCurrenta);

                        PeriodInfo p8 = new PeriodInfo();
                        p8.setID("lunaTrecutaListaFacturi");
                        p8.setText("Luna trecuta");
                        p8.setPeriod(format.format(lunaTrecuta) + " - " + format.format(lunaTrecutaEnd));
                        p8.setFromDate(lunaTrecutaStart);
                        p8.setToDate(lunaTrecutaEnd);
                        periods2.add(p8);

                        PeriodInfo p9 = new PeriodInfo();
                        p9.setID("anulCurentListaFacturi");
                        p9.setText("Anul current");
                        p9.setPeriod(format.format(anul) + " - " + format.format(azi));
                        p9.setFromDate(anulStart);
                        p9.setToDate(anulEnd);
                        periods2.add(p9);

                        PeriodInfo p10 = new PeriodInfo();
                        p10.setID("ultimele30ZileListaFacturi");
                        p10.setText("Ultimele 30 zile");
                        p10.setPeriod(format.format(uTreizeci) + " - " + format.format(azi));
                        p10.setFromDate(uTreizeciStart);
                        p10.setToDate(uTreizeciEnd);
                        periods2.add(p10);

                        PeriodInfo p11 = new PeriodInfo();
                        p11.setID("ultimele12LuniListaFacturi");
                        p11.setText("Ultimele 12 luni");
                        p11.setPeriod(format.format(unAn) + " - " + format.format(azi));
                        p11.setFromDate(uAnStart);
                        p11.setToDate(uAnEnd);
                        periods2.add(p11);

                        SimpleDateFormat format2 = new SimpleDateFormat("dd MMM yyyy");
                        PeriodInfo alta = new PeriodInfo();
                        alta.setID("altaPerioadaListaFacturi");
                        alta.setText("Alta perioada");
                        // The label shows the stored fromDate/toDate range, but the entry's own
                        // dates are the current month start and today's end. Those dates are what
                        // the adapter receives until a custom range replaces them.
                        alta.setPeriod(format2.format(fromDate) + " - " + format2.format(toDate));
                        alta.setFromDate(lunaStart);
                        alta.setToDate(aziEnd);
                        periods2.add(alta);


                        // The list order here is the order the user sees: Azi, Ieri, weeks,
                        // months, year, the rolling windows, and then the custom range last.
                        ActiveFilterAdapter activeFilterAdapter = new ActiveFilterAdapter(periods2, activity, "invoice");
                        lstActiveFilterList.setHasFixedSize(true);
                        lstActiveFilterList.setAdapter(activeFilterAdapter);
                    }
                    if(selectedFilter.equals("Scadenta")) { //SCADENTA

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

                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                        lstActiveFilterList.setLayoutManager(layoutManager);
                        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");

                        Date azi = new Date();
                        azi.setHours(0);
                        azi.setMinutes(0);
                        azi.setSeconds(0);

                        Date aziEnd = new Date();
                        aziEnd.setHours(23);
                        aziEnd.setMinutes(59);
                        aziEnd.setSeconds(59);

                        Calendar calendar = Calendar.getInstance();
                        calendar.clear();
                        calendar.setTime(azi);
                        calendar.add(Calendar.DATE, -1);
                        Date ieri = calendar.getTime();
                        ieri.setHours(0);
                        ieri.setMinutes(0);
                        ieri.setSeconds(0);

                        Date ieriEnd = calendar.getTime();
                        ieriEnd.setHours(23);
                        ieriEnd.setMinutes(59);
                        ieriEnd.setSeconds(59);

                        Calendar calendar2 = Calendar.getInstance();
                        calendar2.set(Calendar.DAY_OF_WEEK, calendar2.getFirstDayOfWeek());
                        Date saptamana = calendar2.getTime();
                        saptamana.setHours(0);
                        saptamana.setMinutes(0);
                        saptamana.setSeconds(0);

                        Calendar calendar3 = Calendar.getInstance();
                        calendar3.set(Calendar.DAY_OF_WEEK, calendar3.getFirstDayOfWeek());
                        calendar3.add(Calendar.WEEK_OF_YEAR, -1);
                        Date saptamanaTrecuta = calendar3.getTime();
                        saptamanaTrecuta.setHours(0);
                        saptamanaTrecuta.setMinutes(0);
                        saptamanaTrecuta.setSeconds(0);

                        Calendar calendar4 = Calendar.getInstance();
                        calendar4.set(Calendar.DAY_OF_WEEK, calendar4.getFirstDayOfWeek());
                        calendar4.add(Calendar.WEEK_OF_YEAR, -1);
                        calendar4.add(Calendar.DATE, 6);
                        Date saptamanaTrecutaEnd = calendar4.getTime();
                        saptamanaTrecutaEnd.setHours(23);
                        saptamanaTrecutaEnd.setMinutes(59);
                        saptamanaTrecutaEnd.setSeconds(59);

                        Calendar calendar5 = Calendar.getInstance();
                        calendar5.set(Calendar.DAY_OF_MONTH, 1);
                        Date luna = calendar5.getTime();
                        luna.setHours(0);
                        luna.setMinutes(0);
                        luna.setSeconds(0);

                        Calendar calendar6 = Calendar.getInstance();
                        calendar6.set(Calendar.DAY_OF_MONTH, 1);
                        calendar6.add(Calendar.MONTH, -1);
                        Date lunaTrecuta = calendar6.getTime();
                        lunaTrecuta.setHours(0);
                        lunaTrecuta.setMinutes(0);
                        lunaTrecuta.setSeconds(0);

                        Calendar calendar7 = Calendar.getInstance();
                        calendar7.add(Calendar.MONTH, -1);
                        calendar7.set(Calendar.DAY_OF_MONTH, calendar7.getActualMaximum(Calendar.DAY_OF_MONTH));
                        Date lunaTrecutaEnd = calendar7.getTime();
                        lunaTrecutaEnd.setHours(23);
                        lunaTrecutaEnd.setMinutes(59);
                        lunaTrecutaEnd.setSeconds(59);

                        Calendar calendar8 = Calendar.getInstance();
                        calendar8.set(Calendar.DAY_OF_YEAR, 1);
                        Date anul = calendar8.getTime();
                        anul.setHours(0);
                        anul.setMinutes(0);
                        anul.setSeconds(0);

                        Calendar calendar9 = Calendar.getInstance();
                        calendar9.add(Calendar.MONTH, -1);
                        calendar9.add(Calendar.DAY_OF_MONTH, 1);
                        Date uTreizeci = calendar9.getTime();
                        uTreizeci.setHours(0);
                        uTreizeci.setMinutes(0);
                        uTreizeci.setSeconds(0);


                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.add(Calendar.YEAR, -1);
                        Date unAn = calendar1.getTime();
                        unAn.setHours(0);
                        unAn.setMinutes(0);
                        unAn.setSeconds(0);

                        Calendar calendar10 = Calendar.getInstance();
                        calendar10.set(Calendar.DAY_OF_MONTH, calendar10.getActualMaximum(Calendar.DAY_OF_MONTH));
                        calendar10.set(Calendar.HOUR_OF_DAY, 23);
                        calendar10.set(Calendar.MINUTE, 59);
                        calendar10.set(Calendar.SECOND, 59);

                        Calendar calendar11 = Calendar.getInstance();
                        // The due window ends five days from now at 23:59:59 and starts at today's
                        // midnight.
                        calendar11.add(Calendar.DATE, 5);
                        calendar11.set(Calendar.HOUR_OF_DAY, 23);
                        calendar11.set(Calendar.MINUTE, 59);
                        calendar11.set(Calendar.SECOND, 59);


                        periods3 = new ArrayList<PeriodInfo>();

                        PeriodInfo p3 = new PeriodInfo();
                        // "Oricand" spans the current month start to the current month end. The
                        // range still has dates because the adapter receives a full PeriodInfo.
                        p3.setID("Oricand");
                        p3.setText("Oricand");
                        p3.setPeriod("Oricand");
                        p3.setFromDate(luna);
                        p3.setToDate(calendar10.getTime());
                        periods3.add(p3);

                        PeriodInfo p8 = new PeriodInfo();
                        p8.setID("inUrmatoarele5ZileListaFacturi");
                        p8.setText("In urmatoarele 5 zile");
                        p8.setPeriod(format.format(azi) + " - " + format.format(calendar11.getTime()));
                        p8.setFromDate(azi);
                        p8.setToDate(calendar11.getTime());
                        periods3.add(p8);

                        SimpleDateFormat format2 = new SimpleDateFormat("dd MMM yyyy");
                        PeriodInfo alta = new PeriodInfo();
                        alta.setID("altaPerioadaListaFacturi");
                        alta.setText("Alta perioada");
                        // The custom due range uses fromDate2/toDate2 both for the label and for
                        // the dates. This entry is kept separate from the invoice-date period
                        // fields.
                        alta.setPeriod(format2.format(fromDate2) + " - " + format2.format(toDate2));
                        alta.setFromDate(fromDate2);
                        alta.setToDate(toDate2);
                        periods3.add(alta);

                        // The "invoice1" mode tag lets the adapter tell due-date choices apart
                        // from the invoice-period list, which uses "invoice".
                        ActiveFilterAdapter activeFilterAdapter = new ActiveFilterAdapter(periods3, activity,"invoice1");
                        lstActiveFilterList.setAdapter(activeFilterAdapter);
                        lstActiveFilterList.setHasFixedSize(true);

                    }


                }
            });

        }
    }

    /**
     * Invoice list screen with one tab page per status. It keeps two independent period filters:
     * fromDate/toDate (periods2, selectedPeriodInfo1/3) and fromDate2/toDate2 (periods3,
     * selectedPeriodInfo2/4). Both are sent on every refresh.
     */

    /**
     * This applies the second period filter from selectedPeriodInfo4. The entry "Alta perioada"
     * opens a custom date dialog; any other entry is applied at once.
     */
    public void SelectedPeriod1()
    {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);

        if (selectedPeriodInfo4.getText().equals("Alta perioada"))
        {
            dialog3 = new Dialog(activity);
            dialog3.setContentView(R.layout.dialog_period1);
            dialog3.setTitle("Filtru");
            dialog3.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView btnOk = dialog3.findViewById(R.id.btnOk);
            TextView btnCancel = dialog3.findViewById(R.id.btnCancel);
            final TextView tvFromDate = dialog3.findViewById(R.id.tvFromDate);
            final TextView tvToDate = dialog3.findViewById(R.id.tvToDate);
            final SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
            tvFromDate.setText(dateformat.format(fromDate));
            tvToDate.setText(dateformat.format(toDate));
            // The pickers write only fromDate2/toDate2. Those values stay set even if the dialog
            // is cancelled, and they are sent on the next refresh.
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener()
            {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
                {
                    SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
                    // datePicker records which text field opened the picker. One listener serves
                    // both fields.
                    if (datePicker.equals("fromDate"))
                    {
                        Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
                        calendar.set(Calendar.HOUR, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        fromDate2 = calendar.getTime();
                        tvFromDate.setText(dateformat.format(fromDate2));
                    }
                    if (datePicker.equals("toDate"))
                    {
                        Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
                        calendar.set(Calendar.HOUR, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        toDate2 = calendar.getTime();
                        tvToDate.setText(dateformat.format(toDate2));
                    }
                }
            };
            tvFromDate.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    datePicker = "fromDate";
                    Calendar cal = Calendar.getInstance();
                    // fromDate2 must be non-null before this picker opens, otherwise setTime
                    // fails.
                    cal.setTime(fromDate2);
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    new DatePickerDialog(activity, date, year, month, day).show();
                }
            });
            tvToDate.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    datePicker = "toDate";
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(toDate2);
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    new DatePickerDialog(activity, date, year, month, day).show();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog3.dismiss();
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog3.dismiss();
                    SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM yyyy");
                    PeriodInfo pi = new PeriodInfo();
                    pi.setID("altaPerioadaListaFacturi");
                    pi.setText("Alta perioada");
                    pi.setPeriod(dateformat.format(fromDate2) + " - " + dateformat.format(toDate2));
                    pi.setFromDate(fromDate2);
                    pi.setToDate(toDate2);
                    // This replaces slot 2 of periods3 in place, so periods3 must hold at least 3
                    // entries. A later custom period overwrites the previous one instead of adding
                    // a row.
                    periods3.set(2, pi);
                    if (dataAdapter3 != null)
                        dataAdapter3.notifyDataSetChanged();
                    selectedPeriodInfo4 = pi;
                    selectedPeriodInfo2 = pi;
                    LoadFiltreActive();
                    refreshInvoices();
                }
            });
            dialog3.show();
        } else
        {
            // oricand2 carries the chosen ID to the server. For "Oricand" the dates below are only
            // placeholders set to the current moment.
            oricand2 = selectedPeriodInfo4.getID();
            selectedPeriodInfo2 = selectedPeriodInfo4;
            if (selectedPeriodInfo4.getID().equals("Oricand"))
            {
                fromDate2 = new Date();
                toDate2 = new Date();

            } else
            {
                fromDate2 = selectedPeriodInfo2.getFromDate();
                toDate2 = selectedPeriodInfo2.getToDate();
            }
            LoadFiltreActive();
            refreshInvoices();
        }
    }

    /**
     * The series filter takes effect through cbxDocSeries1. It must not be null, because
     * refreshInvoices reads its name.
     */
    public void SelectedSeries()
    {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);

        cbxDocSeries1 = selectedSeries1;
        LoadFiltreActive();
        refreshInvoices();
    }

    public void SelectedStatus()
    {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);

        cbxStatus1 = selectedStatus;
        LoadFiltreActive();
        refreshInvoices();
    }

    /**
     * The view filter reads selectedStatus, the same field the status filter uses.
     */
    public void SelectedVizualizate()
    {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);

        Vizualizate = selectedStatus;
        LoadFiltreActive();
        refreshInvoices();
    }

    /**
     * This applies the first period filter from selectedPeriodInfo3. It works like SelectedPeriod1
     * but writes fromDate/toDate and periods2.
     */
    public void SelectedPeriod()
    {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);

        if (selectedPeriodInfo3.getText().equals("Alta perioada"))
        {
            dialog3 = new Dialog(activity);
            dialog3.setContentView(R.layout.dialog_period1);
            dialog3.setTitle("Filtru");
            dialog3.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView btnOk = dialog3.findViewById(R.id.btnOk);
            TextView btnCancel = dialog3.findViewById(R.id.btnCancel);
            final TextView tvFromDate = dialog3.findViewById(R.id.tvFromDate);
            final TextView tvToDate = dialog3.findViewById(R.id.tvToDate);
            final SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
            tvFromDate.setText(dateformat.format(fromDate));
            tvToDate.setText(dateformat.format(toDate));
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener()
            {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
                {
                    SimpleDateFormat dateformat = new SimpleDateFormat("dd/MM/yyyy");
                    if (datePicker.equals("fromDate"))
                    {
                        Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
                        calendar.set(Calendar.HOUR, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        fromDate = calendar.getTime();
                        tvFromDate.setText(dateformat.format(fromDate));
                    }
                    if (datePicker.equals("toDate"))
                    {
                        Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);
                        calendar.set(Calendar.HOUR, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        toDate = calendar.getTime();
                        tvToDate.setText(dateformat.format(toDate));
                    }
                }
            };
            tvFromDate.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    datePicker = "fromDate";
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(fromDate);
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    new DatePickerDialog(activity, date, year, month, day).show();
                }
            });
            tvToDate.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    datePicker = "toDate";
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(toDate);
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    new DatePickerDialog(activity, date, year, month, day).show();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog3.dismiss();
                }
            });
            btnOk.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog3.dismiss();
                    SimpleDateFormat dateformat = new SimpleDateFormat("dd MMM yyyy");
                    PeriodInfo pi = new PeriodInfo();
                    pi.setID("altaPerioadaListaFacturi");
                    pi.setText("Alta perioada");
                    pi.setPeriod(dateformat.format(fromDate) + " - " + dateformat.format(toDate));
                    pi.setFromDate(fromDate);
                    pi.setToDate(toDate);
                    // This overwrites slot 9 of periods2, so periods2 must hold at least 10
                    // entries. No adapter is notified here.
                    periods2.set(9, pi);
                    selectedPeriodInfo3 = pi;
                    selectedPeriodInfo1 = pi;
                    LoadFiltreActive();
                    refreshInvoices();
                }
            });
            dialog3.show();
        } else
        {
            // oricand is stored, but refreshInvoices sends only oricand2.
            oricand = selectedPeriodInfo3.getID();
            selectedPeriodInfo1 = selectedPeriodInfo3;
            if (selectedPeriodInfo3.getID().equals("Oricand"))
            {
                fromDate = new Date();
                toDate = new Date();

            } else
            {
                fromDate = selectedPeriodInfo1.getFromDate();
                toDate = selectedPeriodInfo1.getToDate();
            }
            LoadFiltreActive();
            refreshInvoices();
        }
    }

    /**
     * This rebuilds every tab page from invoicesList, one page per status for the current
     * invoiceType. If the type is not one of OUT, Proforma or Aviz, the pager ends up with no
     * pages.
     */
    public void refreshInvoices1()
    {
        list1 = new ArrayList<ModelObject>();
        ArrayList<String> modl1 = new ArrayList<String>();
        if (invoiceType.equals("OUT"))
        {
            modl1.add("Toate");
            modl1.add("Emise");
            modl1.add("Anulate");
            modl1.add("Depasite");
            modl1.add("Incasate Partial");
            modl1.add("Neincasate");
            modl1.add("Incasate");
            modl1.add("Storno");
        } else if (invoiceType.equals("Proforma"))
        {
            modl1.add("Toate");
            modl1.add("Emise");
            modl1.add("Depasite");
            modl1.add("Anulate");
        } else if (invoiceType.equals("Aviz"))
        {
            modl1.add("Toate");
            modl1.add("Emise");
            modl1.add("Anulate");
        }

        for (String s1 : modl1)
        {

            // Each page gets its own inflated layout. After the loop, the fields lstInvoices,
            // refreshView and empty_view point to the last page's views.
            viewinvoiceslist1= activity.getLayoutInflater().inflate(R.layout.viewinvoiceslist1, null, false);
            viewinvoiceslist1.setLayoutParams(new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            ModelObject obj = new ModelObject(viewinvoiceslist1,s1);// creating a new object in the Model Object class constructor,
            // in which passing a layout and a string value, this string value is the title of the page
            obj.setPageTitle(s1);
            // Identificam lista facturi
            lstInvoices = viewinvoiceslist1.findViewById(R.id.lstInvoices);
            refreshView = viewinvoiceslist1.findViewById(R.id.refreshView);
            empty_view = viewinvoiceslist1.findViewById(R.id.empty_view);
            final TextView tvValoare = viewinvoiceslist1.findViewById(R.id.tvValoare);
            final TextView tvTva = viewinvoiceslist1.findViewById(R.id.tvTva);
            final TextView tvTotal = viewinvoiceslist1.findViewById(R.id.tvTotal);




            list1.add(obj); // adding the object to the list of pages

            //  Filtram lista facturilor dupa status
            status = s1;
            // Each page is filtered from the full list by its own status string.
            invoicesList11 = db1.GetInvoicesListByStatus(invoicesList,s1,invoiceType);

            // Initializarea adaptorului
            InvoicesAdapter adapter3 = new InvoicesAdapter(invoicesList11, activity);
            // Salvam in lista, adaptorul
            lstInvoices.setAdapter(adapter3);



            // The totals are float sums, so large amounts or many rows can show rounding in the
            // last digits.
            float SumValoare = 0;
            float SumTva = 0;
            float SumTotal = 0;
            for (Invoice invoice : invoicesList11)
            {
                    // Only rows whose sumRow is explicitly false are added. Rows with null or true
                    // are left out of the totals.
                    if(invoice.getSumRow()!=null&&!invoice.getSumRow())
                    {
                    SumValoare += invoice.getValue();
                    SumTva += invoice.getTva();
                    SumTotal += invoice.getTotalValue();
                    }

            }
            tvValoare.setText("Total fara TVA: " + utils.formatNumber(String.valueOf(SumValoare)) + " Lei");
            tvTva.setText("Total TVA: " + utils.formatNumber(String.valueOf(SumTva)) + " Lei");
            tvTotal.setText("Total cu TVA: " + utils.formatNumber(String.valueOf(SumTotal)) + " Lei");

            // Incarc animatia care va fi aplicata asupra noului layout
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
            // Incarc animatia in lista
            lstInvoices.setLayoutAnimation(controller);
            // Formatam SwipeRefreshLayout
            refreshView.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

            // The listener reads the refreshView field, which after the loop holds the last page's
            // layout.
            refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {

                    refreshInvoices();
                    refreshView.setRefreshing(false);

                }
            });
            // Verificam daca lista de facturi este goala
            if (invoicesList11.isEmpty())
            {
                // Daca lista este goala, afisam TextView-ul empty_view in locul
                // listei lstInvoices
                lstInvoices.setVisibility(View.GONE);
                refreshView.setVisibility(View.GONE);

                empty_view.setVisibility(View.VISIBLE);
            } else
            {
                // Daca lista nu este goala, afisam lista lstInvoices si
                // ascundem
                // TextView-ul empty_view
                lstInvoices.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.VISIBLE);

                empty_view.setVisibility(View.GONE);
            }

        }

        // The pager adapter is recreated on every refresh, and the tab strip is reattached to it.
        adapter = new CustomPagerAdapter(activity, list1);

        viewPager.setAdapter(adapter);
        PagerSlidingTabStrip tabs = invoicesList_view.findViewById(R.id.view_pager_indicator_tab);
        tabs.setViewPager(viewPager);

        // The view always returns to the first page ("Toate") after a reload.
        viewPager.setCurrentItem(0);

    }

    /**
     * This sends the current filters to the server and rebuilds the pages from the reply. The
     * loading dialog is shown first and is dismissed only in the reply callback.
     */
    public void refreshInvoices()
    {
        try
        {
            activity.loadingDialog.show();
            MyResultsListener listener = new MyResultsListener()
            {

                @Override
                public void onData(final SendReciveData2 data)
                {

                    // onData may arrive off the main thread, so all view updates are posted to it.
                    activity.runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {

                            activity.loadingDialog.dismiss();
                            tvLoading.setVisibility(View.GONE);
                            // A null reply or a null invoice list only hides the loading
                            // indicators. The pages keep their previous content.
                            if (data != null)
                            {
                                if (data.getInvoiceList() != null)
                                {
                                    invoicesList = data.getInvoiceList();
                                    refreshInvoices1();
                                }
                            }
                        }
                    });
                }
            };
            // If no buyer GUID is stored, "-" is sent instead.
            String cumparatorGUID = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");
            SendReciveData2 data = new SendReciveData2();
            data.setCumparatorGuid(cumparatorGUID);
            // These request fields are reused as filter slots: Guid carries the invoice type,
            // UserName the client name, ResponseMessage the status, Password the series name and
            // NirGuid the number.
            data.setGuid(invoiceType);
            data.setFromDate(fromDate);
            data.setToDate(toDate);
            data.setUserName(tbxClientName1);
            data.setResponseMessage(cbxStatus1);
            // A null cbxDocSeries1 throws here. The catch below only prints the error, and the
            // loading dialog shown above is not dismissed on that path.
            data.setPassword(cbxDocSeries1.getSeriesName());
            data.setNirGuid(tbxNumber1);
            data.setOricand2(oricand2);
            data.setFromDate1(fromDate2);
            data.setToDate1(toDate2);
            data.setInvoiceType(Vizualizate);
            data.setMethodName("GetInvoicesList11");

            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
            okHttpHandler.setListener(listener);
            okHttpHandler.OkHttpCall("api/sync/SendReciveData", data);

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Controller for the add/edit invoice screen. It inflates its own view, keeps the selected series,
     * client, firm, dates and products in fields, and fills them from local state or from server
     * calls.
     */

    /**
     * Builds the invoice form for the given mode: "Add", "AddWithClient", "Edit", "Copy",
     * "Storneaza" or "FactureazaProforma". It expects context, activity and invoiceType to be set
     * before the call. For every mode except the two add modes it also expects selectedInvoice to
     * be set, and for "AddWithClient" it expects selectedClient. Otherwise the dereferences below
     * throw NullPointerException.
     */
    public void AddEditInvoice(String mode) {


        // setup progress dialog
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("Asteptati...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);



        // setup realm
        db1 = new RealmDatabaseHandler(activity);


        // setup utils
        utils = new Utils_2();

        // setup okhttp handler
        okHttpHandler = new OkHttpHandler(context);

            this.mode = mode;
            Slide transition = new Slide();
            transition.setSlideEdge(Gravity.END);

            // The slide transition has to be started before the new view is attached, so that the
            // attach is animated from the end edge.
            TransitionManager.beginDelayedTransition(activity.mainView, transition);

            addInvoice_View = activity.getLayoutInflater().inflate(R.layout.viewaddeditinvoice, null);
            addInvoice_View.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            imgCancel = addInvoice_View.findViewById(R.id.imgCancel);
            tvTitle = addInvoice_View.findViewById(R.id.tvTitle);
            imgSave = addInvoice_View.findViewById(R.id.imgSave);
            toolbar = addInvoice_View.findViewById(R.id.toolbar);
            tvClient = addInvoice_View.findViewById(R.id.tvClient);
            tvDate = addInvoice_View.findViewById(R.id.tvDate);
            tvSeries1 = addInvoice_View.findViewById(R.id.tvSeriesNumber);
            btnAddInvoiceProduct = addInvoice_View.findViewById(R.id.btnAddInvoiceProduct);
            lstInvoiceProducts = addInvoice_View.findViewById(R.id.lstInvoiceProducts);
            tvTotalFaraTva = addInvoice_View.findViewById(R.id.tvTotalFaraTva);
            tvTotalTva = addInvoice_View.findViewById(R.id.tvTotalTva);
            tvInvoiceTotals = addInvoice_View.findViewById(R.id.tvInvoiceTotals);
            tbxUser = addInvoice_View.findViewById(R.id.tbxUser);
            tvDelegate = addInvoice_View.findViewById(R.id.tvDelegate);
            tbxAviz = addInvoice_View.findViewById(R.id.tbxAviz);
            tvTermenPlata = addInvoice_View.findViewById(R.id.tvTermenPlata);
            tbxMentiuni = addInvoice_View.findViewById(R.id.tbxMentiuni);
            rbtnTVAlaincasareDa = addInvoice_View.findViewById(R.id.rbtnTVAlaincasareDa);
            rbtnTVAlaincasareNu = addInvoice_View.findViewById(R.id.rbtnTVAlaincasareNu);
            tvDataLivrarii = addInvoice_View.findViewById(R.id.tvDataLivrarii);
            tvDataIncasarii = addInvoice_View.findViewById(R.id.tvDataIncasarii);
            trDataIncasarii = addInvoice_View.findViewById(R.id.trDataIncasarii);
            trDataLivrarii = addInvoice_View.findViewById(R.id.trDataLivrarii);
            trTVAlaincasare = addInvoice_View.findViewById(R.id.trTVAlaincasare);
            trAviz = addInvoice_View.findViewById(R.id.trAviz);
            tvFirm = addInvoice_View.findViewById(R.id.tvFirm);
            cbxDocument = addInvoice_View.findViewById(R.id.cbxDocument);
            tvSeries2 = addInvoice_View.findViewById(R.id.tvSeries2);
            tbxNumber = addInvoice_View.findViewById(R.id.tbxNumber);

            tbxReceiptValue = addInvoice_View.findViewById(R.id.tbxReceiptValue);
            tblIncaseazaAcum = addInvoice_View.findViewById(R.id.tblIncaseazaAcum);
            chkIncaseazaAcum = addInvoice_View.findViewById(R.id.chkIncaseazaAcum);
            card_view1 = addInvoice_View.findViewById(R.id.card_view1);





            // change primary color
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

            addInvoice_View.setBackgroundColor(Color.parseColor("#E8E8E8"));

            // remember the current view
            currentView = "AddEditInvoice";
            

            // Unchecking the box on an existing invoice only hides the receipt table after the
            // user confirms. The message says the receipt is removed on save. Choosing "Renuntare"
            // re-checks the box, which fires this listener again with isChecked true and shows the
            // table again.
            chkIncaseazaAcum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked) {
                        tblIncaseazaAcum.setVisibility(View.VISIBLE);
                    } else {

                        if (Invoices.this.mode.equals("Edit")) {

                            // setup alert dialog
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                            builder1.setMessage("Aceasta actiune va sterge incasarea facturii la salvarea facturii.  Continuati?");
                            builder1.setCancelable(false);


                            // The labels are swapped against the usual button roles: the negative
                            // button continues and the positive button cancels. Keep this pairing
                            // if the labels change.
                            builder1.setNegativeButton(
                                    "Continuare",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            tblIncaseazaAcum.setVisibility(View.GONE);
                                            dialog.dismiss();
                                        }
                                    });

                            builder1.setPositiveButton(
                                    "Renuntare",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            chkIncaseazaAcum.setChecked(true);
                                            tblIncaseazaAcum.setVisibility(View.VISIBLE);
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert11 = builder1.create();
                            alert11.setIcon(android.R.drawable.ic_dialog_info);
                            alert11.show();

                        } else {
                            tblIncaseazaAcum.setVisibility(View.GONE);

                        }

                    }

                }
            });


            // Proforma and Aviz documents have no VAT-on-collection row and no delivery or
            // collection date rows. Aviz also hides its own aviz-number row.
            if(invoiceType.equals("Proforma")) {
                trTVAlaincasare.setVisibility(View.GONE);
                trDataIncasarii.setVisibility(View.GONE);
                trDataLivrarii.setVisibility(View.GONE);
            }

            if(invoiceType.equals("Aviz")) {
                trAviz.setVisibility(View.GONE);
                trTVAlaincasare.setVisibility(View.GONE);
                trDataIncasarii.setVisibility(View.GONE);
                trDataLivrarii.setVisibility(View.GONE);
            }



        // The receipt document types for the payment spinner. "Chitanta" must stay in this list,
        // because every mode selects it by text through getPosition. If it were missing,
        // getPosition would return -1.
        List<String> list = new ArrayList<>();
        list.add("Bilet la ordin");
        list.add("Bon fiscal");
        list.add("Cec");
        list.add("Card online");
        list.add("Mandat postal");
        list.add("Chitanta");
        list.add("Ordin de plata");
        list.add("Extras de cont");
        list.add("Ramburs");
        list.add("Card");
        list.add("Compensare");
        list.add("Stornare");
        list.add("Alta incasare");


        documentDataAdapter = new ArrayAdapter<String>
                (activity, android.R.layout.simple_spinner_item,list);

        documentDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        cbxDocument.setAdapter(documentDataAdapter);



        // for factura normala
        if (invoiceType.equals("") || invoiceType.equals("OUT")) {
            card_view1.setVisibility(View.VISIBLE);
            chkIncaseazaAcum.setVisibility(View.VISIBLE);

        }


        // for factura proforma
        if (invoiceType.equals("Proforma")) {
            card_view1.setVisibility(View.GONE);
            chkIncaseazaAcum.setVisibility(View.GONE);
        }

        // for ddocument aviz
        if (invoiceType.equals("Aviz")) {
            card_view1.setVisibility(View.GONE);
            chkIncaseazaAcum.setVisibility(View.GONE);
        }



        // New documents get a fresh GUID, the current date for every date field, and a receipt
        // mode of "Add".
        if (this.mode.equals("Add") || this.mode.equals("AddWithClient")) {

            // generate guid
            invoiceGuid = UUID.randomUUID().toString();

            // This shows the payment card even for Proforma or Aviz, overriding the hiding just
            // above. Only chkIncaseazaAcum stays hidden for those types.
            card_view1.setVisibility(View.VISIBLE);



            modeChitanta = "Add";

            if (invoiceType.equals("") || invoiceType.equals("OUT")) {
                tvTitle.setText("Factura noua");
                invoiceType = "OUT";
            }

            if (invoiceType.equals("Proforma")) {
                tvTitle.setText("Proforma noua");
                invoiceType = "Proforma";
            }

            if (invoiceType.equals("Aviz")) {
                tvTitle.setText("Aviz nou");
                invoiceType = "Aviz";
            }

            // initialise products
            productsList = new ArrayList<>();


            // create current date
            Date date = new Date();
            invoiceDate = new Date();

            termenDePlata = new Date();
            dataLivrarii = new Date();
            dataIncasarii = new Date();

            selectedFirm = null;
            selectedClientGuid = "-";
            selectedClientName = "-";
            // The user id is read from the "LoginStore" preferences, with "-" when it is absent.
            // The user name stays as the placeholder until GetUserByGuid returns.
            IntocmitDeUserGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("UserGuid", "-");
            IntocmitDeUserName = "Utilizator";
            DelegateName = "";

            cbxDocument.setSelection(documentDataAdapter.getPosition("Chitanta"));


            // get series for receipt
            try {

                // The four requests below run at the same time, and each one calls show and
                // dismiss on the same loading dialog. The first reply to arrive dismisses it, even
                // while the other requests are still pending.
                activity.loadingDialog.show();
                //create ws object
                String forFirma = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

                    // Asks the server for the current receipt ("Chitanta") series. On reply, the
                    // receipt number field is filled from the series and locked, so the user
                    // cannot type a number.
                    SendReciveData2 data1 = new SendReciveData2();
                    data1.setCumparatorGuid(forFirma);
                    data1.setDocumentName("Chitanta");
                    data1.setMethodName("GetUtilizedSeries1");
                    OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                    // The request is sent before the listener is attached. This relies on
                    // OkHttpHandler delivering the reply asynchronously, after setListener has
                    // run.
                    okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);
                    okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                        @Override
                        public void onEventComplete(final SendReciveData2 data) {
                            // Replies arrive off the UI thread, so all view updates are posted
                            // through runOnUiThread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadingDialog.dismiss();

                                    if (data != null && data.getSerie() != null) {


                                        selectedSeries2 = data.getSerie();


                                        if (selectedSeries2 != null) {
                                            invoiceNumber2 = selectedSeries2.getSeriesCurrentNumber();
                                            tvSeries2.setText("Serie " + selectedSeries2.getSeriesName() + " , Nr. " + invoiceNumber2);
                                            tbxNumber.setEnabled(false);
                                            tbxNumber.setText("" + invoiceNumber2);
                                        }



                                    }
                                }
                            });
                        }
                    });

            } catch (Exception ex) {
                ex.printStackTrace();
            }



            // format current date
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            // The date is shown as dd-MM-yyyy, for example 05-03-2024. The term date picker below
            // uses dd/MM/yyyy instead.
            tvDate.setText(dateFormat.format(date));
            tvTermenPlata.setText(dateFormat.format(date));
            tvDataLivrarii.setText(dateFormat.format(date));
            tvDataIncasarii.setText(dateFormat.format(date));


            // Maps invoiceType to the document name the series service expects. "OUT" and any
            // other value fall back to "Factura".
            String forDocument = "Factura";

            if (invoiceType.equals("Aviz")) {
                forDocument = "Aviz";
            }

            if (invoiceType.equals("Proforma")) {
                forDocument = "Proforma";
            }

            if (invoiceType.equals("OUT")) {
                forDocument = "Factura";
            }


            // get client if is add with client
            if (this.mode.equals("AddWithClient")) {

                    // "AddWithClient" copies the preselected client's GUID, name and contact
                    // person into the form. The contact person becomes the delegate.
                    selectedClientGuid = selectedClient.getGuid();
                    selectedClientName = selectedClient.getDenumire();
                    tvClient.setText(selectedClient.getDenumire());
                    DelegateName = selectedClient.getPersContact();
                    tvDelegate.setText(selectedClient.getPersContact());


            } else {
                selectedClientGuid = "-";
                selectedClientName = "-";
                DelegateName = "";
            }








            // get series
        try {

            activity.loadingDialog.show();
            //create ws object
            String forFirma = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

                SendReciveData2 data1 = new SendReciveData2();
                data1.setCumparatorGuid(forFirma);
                data1.setDocumentName(forDocument);
                data1.setMethodName("GetUtilizedSeries1");
                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);
                okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                    @Override
                    public void onEventComplete(final SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();

                                if (data != null && data.getSerie() != null) {


                                    selectedSeries = data.getSerie();


                                    if (selectedSeries != null) {
                                        invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                                        tvSeries1.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + invoiceNumber);
                                    }


                                }
                            }
                        });
                    }
                });

        } catch (Exception ex) {
            ex.printStackTrace();
        }


            // Replaces the placeholder user name, and the GUID, with the server's user record, if
            // the server finds one.
            try {


                activity.loadingDialog.show();

                // create models
                SendReciveData2 data1 = new SendReciveData2();
                data1.setGuid(IntocmitDeUserGuid);
                data1.setMethodName("GetUserByGuid");

                    OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                    okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);
                    okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                @Override
                public void onEventComplete(final SendReciveData2 data) {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            activity.loadingDialog.dismiss();


                            if (data != null && data.getUser() != null) {
                                tbxUser.setText(data.getUser().getFirstName() + " " + data.getUser().getLastName());
                                IntocmitDeUserName = data.getUser().getFirstName() + " " + data.getUser().getLastName();
                                IntocmitDeUserGuid = data.getUser().getGuid();

                            }



                        }
                    });
                }
            });

            } catch (Exception ex) {
                ex.printStackTrace();
            }






            // get firm ce factureaza
           try {

               //get cumparatorGuid from preference
               String cumparatorGuid = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

               // create models
               SendReciveData2 data2 = new SendReciveData2();
               data2.setCumparatorGuid(cumparatorGuid);


               activity.loadingDialog.show();

               OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
               okHttpHandler.OkHttpCall("api/sync/GetFirmaCeFactureazaByCumparatorGuid", data2);
               okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                   @Override
                   public void onEventComplete(final SendReciveData2 data) {
                       activity.runOnUiThread(new Runnable() {
                           public void run() {
                               activity.loadingDialog.dismiss();


                              if (data != null && data.getFirm1()!= null) {
                                   tvFirm.setText(data.getFirm1().getFirmName());
                                   selectedFirm = data.getFirm1();



                            }



                           }
                       });
                   }
               });

           }catch (Exception ex){
               ex.printStackTrace();
           }




        }


        // The existing-document modes start from the stored invoice. Only "Edit" keeps its GUID,
        // series, number and date. The other modes get a new GUID, today's date and fresh series
        // numbers, because they produce a new document.
        if (mode.equals("Edit") || mode.equals("Copy") || mode.equals("Storneaza") || mode.equals("FactureazaProforma")) {


            // set payment by invoice
            cbxDocument.setSelection(documentDataAdapter.getPosition("Chitanta"));


           // change title
            if (mode.equals("Edit")) {
                if (invoiceType.equals("") || invoiceType.equals("OUT")) {
                    tvTitle.setText("Editeaza Factura");
                    invoiceType = "OUT";
                }

                if (invoiceType.equals("Proforma")) {
                    tvTitle.setText("Editeaza Proforma");
                    invoiceType = "Proforma";
                }

                if (invoiceType.equals("Aviz")) {
                    tvTitle.setText("Editeaza Avizul");
                    invoiceType = "Aviz";
                }
            }


            if(mode.equals("Copy") || mode.equals("Storneaza") || mode.equals("FactureazaProforma")) {

                // generate guid
                invoiceGuid = UUID.randomUUID().toString();

                if (invoiceType.equals("") || invoiceType.equals("OUT")) {
                    tvTitle.setText("Factura noua");
                    invoiceType = "OUT";
                }

                if (invoiceType.equals("Proforma")) {
                    tvTitle.setText("Proforma noua");
                    invoiceType = "Proforma";
                }

                if (invoiceType.equals("Aviz")) {
                    tvTitle.setText("Aviz nou");
                    invoiceType = "Aviz";
                }
            }


            if (mode.equals("Edit")) {

                // Edit keeps the invoice's original series and number, and does not ask the server
                // for a new one.
                selectedSeries = selectedInvoice.getSeries();
                invoiceNumber = selectedInvoice.getInvoiceNumber();
                invoiceDate = selectedInvoice.getDate();


                // format date
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                tvDate.setText(dateFormat.format(invoiceDate));

            }

            // Copy, storno and proforma conversion fetch new document and receipt series. A
            // missing series shows the prompt text instead of a number.
            if (mode.equals("Copy") || mode.equals("Storneaza") || mode.equals("FactureazaProforma")) {

                modeChitanta = "Add";


                // create current date
                Date date = new Date();
                invoiceDate = date;


                // format current date
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                tvDate.setText(dateFormat.format(date));




                String forDocument = "Factura";


                if (invoiceType.equals("Aviz")) {
                    forDocument = "Aviz";
                }

                if (invoiceType.equals("Proforma")) {
                    forDocument = "Proforma";
                }

                if (invoiceType.equals("OUT")) {
                    forDocument = "Factura";
                }


                // get series
                try {

                    activity.loadingDialog.show();
                    //create ws object
                    String forFirma = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

                        SendReciveData2 data1 = new SendReciveData2();
                        data1.setCumparatorGuid(forFirma);
                        data1.setDocumentName(forDocument);
                        data1.setMethodName("GetUtilizedSeries1");
                        OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                        okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);
                        okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                            @Override
                            public void onEventComplete(final SendReciveData2 data) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();

                                        if (data != null && data.getSerie() != null) {


                                            selectedSeries = data.getSerie();


                                            if (selectedSeries != null) {
                                                invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                                                tvSeries1.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + invoiceNumber);
                                            } else {
                                                // This branch is never reached, because the outer
                                                // check already requires getSerie() to be non-null.
                                                tvSeries1.setText("Selectati seria si numarul documentului!");
                                            }


                                        }
                                    }
                                });
                            }
                        });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }


                // set payment by invoice
                cbxDocument.setSelection(documentDataAdapter.getPosition("Chitanta"));


                // set series for CHITANTA
                // get series
                try {


                    activity.loadingDialog.show();
                    //create ws object
                    String forFirma = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

                        SendReciveData2 data1 = new SendReciveData2();
                        data1.setCumparatorGuid(forFirma);
                        data1.setDocumentName("Chitanta");
                        data1.setMethodName("GetUtilizedSeries1");
                        OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                        okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);
                        okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                            @Override
                            public void onEventComplete(final SendReciveData2 data) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();

                                        if (data != null && data.getSerie() != null) {


                                            selectedSeries2 = data.getSerie();


                                            if (selectedSeries2 != null) {
                                                invoiceNumber2 = selectedSeries2.getSeriesCurrentNumber();
                                                tvSeries2.setText("Serie " + selectedSeries2.getSeriesName() + " , Nr. " + invoiceNumber2);
                                                tbxNumber.setEnabled(false);
                                                tbxNumber.setText("" + invoiceNumber2);
                                            }



                                           }
                                    }
                                });
                            }
                        });

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }




        // set series for receipt
        if (mode.equals("Edit")) {
            modeChitanta = "Add";

            try {


                activity.loadingDialog.show();
                //create ws object
                String forFirma = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE).getString("CumparatorGuid", "-");

                    SendReciveData2 data1 = new SendReciveData2();
                    data1.setCumparatorGuid(forFirma);
                    data1.setDocumentName("Chitanta");
                    data1.setMethodName("GetUtilizedSeries1");
                    OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                    okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);
                    okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                        @Override
                        public void onEventComplete(final SendReciveData2 data) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadingDialog.dismiss();

                                    if (data != null && data.getSerie() != null) {


                                        selectedSeries2 = data.getSerie();


                                        if (selectedSeries2 != null) {
                                            invoiceNumber2 = selectedSeries2.getSeriesCurrentNumber();
                                            tvSeries2.setText("Serie " + selectedSeries2.getSeriesName() + " , Nr. " +  invoiceNumber2);
                                            tbxNumber.setEnabled(false);
                                            tbxNumber.setText("" + invoiceNumber2);
                                        }



                                    }
                                }
                            });
                        }
                    });

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }


            // disable chkIncaseaza if is Edit
            if (mode.equals("Edit")) {
                // While editing, the checkbox stays disabled until the receipt check further down
                // finds no previous receipts.
                chkIncaseazaAcum.setEnabled(false);
                tblIncaseazaAcum.setVisibility(View.GONE);
            } else {

                chkIncaseazaAcum.setText("Incaseaza acum");

            }

            // set default data

            if(selectedInvoice.getFirm()!= null)
            {
                tvFirm.setText(selectedInvoice.getFirm().getFirmName());
            } else {
                tvFirm.setText(selectedInvoice.getFirmName());
            }




            // These assignments overwrite the firm, client and user loaded by the add-mode
            // requests, whenever those replies arrive after this point.
            selectedFirm = selectedInvoice.getFirm();
            selectedClient = selectedInvoice.getClient();
            IntocmitDeUserGuid = selectedInvoice.getIntocmitDeUserGuid();
            IntocmitDeUserName = selectedInvoice.getIntocmitDeUserName();
            DelegateName = selectedInvoice.getDelegateName();

            //load products
            if (mode.equals("Copy") || mode.equals("Edit") || mode.equals("FactureazaProforma")) {
                productsList = selectedInvoice.getProducts();
            }

            // load products storno
            if (mode.equals("Storneaza")) {

                // storniare factura
                productsList = selectedInvoice.getProducts();
                ArrayList<InvoiceProduct> productsList1 = new ArrayList<>();

                for (InvoiceProduct el: productsList) {
                    el.setQuantity(-el.getQuantity());
                    el.setValue(-el.getValue());
                    el.setTva(-el.getTva());
                    productsList1.add(el);
                }

                productsList = productsList1;
            }


            // get client
            selectedClientGuid = selectedInvoice.getClientGuid();
            selectedClientName = selectedInvoice.getClientName();

            //load termen de plata
                termenDePlata = selectedInvoice.getTermenPlata();
                dataLivrarii = selectedInvoice.getDataLivrarii();
                dataIncasarii = selectedInvoice.getDataIncasarii();

            // load mentiuni
            tbxAviz.setText(selectedInvoice.getAviz());
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            // format throws NullPointerException if the stored term, delivery or collection date
            // is null.
            tvTermenPlata.setText(dateFormat.format(selectedInvoice.getTermenPlata()));
            tbxMentiuni.setText(selectedInvoice.getMentiuni());
            tbxUser.setText(selectedInvoice.getIntocmitDeUserName());

            // A null VAT-on-collection flag leaves both radio buttons as they are in the layout.
            if (selectedInvoice.getTvaLaIncasare() != null) {
                if (selectedInvoice.getTvaLaIncasare()) {
                    rbtnTVAlaincasareDa.setChecked(true);
                    rbtnTVAlaincasareNu.setChecked(false);
                } else {
                    rbtnTVAlaincasareDa.setChecked(false);
                    rbtnTVAlaincasareNu.setChecked(true);
                }
            }

            tvDataLivrarii.setText(dateFormat.format(selectedInvoice.getDataLivrarii()));
            tvDataIncasarii.setText(dateFormat.format(selectedInvoice.getDataIncasarii()));

            // set client
            tvClient.setText(selectedInvoice.getClientName());

            // set delegate
            tvDelegate.setText(selectedInvoice.getDelegateName());



            // is paid
            try {

                // create models
                SendReciveData2 data1 = new SendReciveData2();
                data1.setGuid(selectedInvoice.getGuid());

               OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/GetReceiptInvoicesByInvoiceGuid", data1);
                okHttpHandler.setListener(new OkHttpHandler.OkhttpHandlerListener() {
                    @Override
                    public void onEventComplete(final SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                if (data != null && data.getReceiptInvoice2List()!= null) {
                                    float incasariAnterioare = 0;
                                    for(ReceiptInvoice2 el: data.getReceiptInvoice2List()){
                                        incasariAnterioare = incasariAnterioare + el.getValue();
                                    }

                                    // no receipts yet
                                    if(incasariAnterioare == 0) {

                                        // check if is edit
                                        if (Invoices.this.mode.equals("Edit")) {
                                            chkIncaseazaAcum.setText("Incaseaza acum (total sau partial).");
                                            chkIncaseazaAcum.setEnabled(true);
                                            modeChitanta = "Add";

                                        } else {
                                            chkIncaseazaAcum.setEnabled(true);
                                            modeChitanta = "Add";
                                            chkIncaseazaAcum.setText("Incaseaza acum (total sau partial).");
                                        }

                                    } else {
                                        chkIncaseazaAcum.setText("Exista incasari pe aceasta factura in valoare de " + utils.formatNumber(String.valueOf(incasariAnterioare)) + " Lei");
                                    }
                                }



                            }
                        });
                    }
                });

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }






        // Shows the series text straight away from whatever is known now. The async series replies
        // overwrite it later.
        if (selectedSeries != null) {
            tvSeries1.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + invoiceNumber);
        } else {
            tvSeries1.setText("Selectati seria si numarul documentului!");
        }








        // Null delegate names are skipped, so the text from the client or the invoice already on
        // the field is kept.
        if (DelegateName != null) {
            tvDelegate.setText(DelegateName);
        }





        // refresh invoice products
        RefreshInvoiceProducts();
        UpdateInvoiceTotals();



        // setup view
        AddEditInvoice1();

    }

    /**
     * Applies the chosen payment term. "Personalizat" closes the term popup and opens a date
     * picker that starts at the current term date. Any other option takes that option's from-date.
     * Nothing happens while selectedTermDate is null, and dialog1 must be set before this is
     * called.
     */
    public void SelectTermDate(){

        if (selectedTermDate != null){
            // check for custom option
            if(selectedTermDate.getText().equals("Personalizat")){

                // hide pop up
                dialog1.dismiss();

                // show calendar dialog
                // initialise year and month for datePicker
                final Calendar c = Calendar.getInstance();
                c.setTime(termenDePlata);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                // setup date picker
                DatePickerDialog.OnDateSetListener datePickerDialogListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                        // format date
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                        //get date picker new date
                        Calendar calendar = new GregorianCalendar(year, month, dayOfMonth);

                        Date date = calendar.getTime();

                        // set termen
                        termenDePlata = date;
                        tvTermenPlata.setText(dateFormat.format(date));
                    }
                };

                // open date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, datePickerDialogListener, year, month, day);
                datePickerDialog.show();



            } else{
                dialog1.dismiss();
                 SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");

                termenDePlata = selectedTermDate.getFromDate();
                // The preset label is shown with its date, for example "30 zile - 05/04/2024". A
                // custom date shows the date only.
                tvTermenPlata.setText(selectedTermDate.getText() + " - " + dateFormat.format(termenDePlata));

            }
        }
    }

    /**
     * Copies the picked client into the form. The contact person becomes the delegate. A null
     * client leaves the form unchanged.
     */
    public void SelectClient(){


        if(selectedClient != null){
            tvClient.setText(selectedClient.getDenumire());
            selectedClientGuid = selectedClient.getGuid();
            selectedClientName = selectedClient.getDenumire();
            tvDelegate.setText(selectedClient.getPersContact());
            DelegateName = selectedClient.getPersContact();
        }
    }

    /**
     * Drives the add/edit invoice screen. Every listener reads and writes the fields below, so the
     * screen's state lives in this object and not in the views.
     */

    // Shows the add/edit invoice screen and wires its controls.
    public void AddEditInvoice1() {

        // The old content must go first, because a view that already has a parent cannot be added
        // again.
        activity.mainView.removeAllViews();
        Slide slideNews = new Slide();
        slideNews.setSlideEdge(Gravity.START);
        // beginDelayedTransition must run before the view change so the swap is animated.
        TransitionManager.beginDelayedTransition(activity.mainView, slideNews);
        activity.mainView.addView(addInvoice_View);

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestei Facturi?");
                builder.setCancelable(false);
                // The button labelled "DA" leaves the form and the one labelled "NU" stays. The
                // labels, not the positive/negative roles, carry the meaning.
                builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // An edit returns to the invoice it came from. Every other mode returns to
                        // the list.
                        if(mode.equals("Edit"))
                            VizFactura();
                        else
                            ListaFacturi();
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

        tvClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The client list is told it is picking for this form and in which mode, so it can
                // return to the right screen.
                activity.clients.selectClient = true;
                activity.clients.invoiceAddEditMode = mode;
                activity.clients.Load();
            }
        });

        tvFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same hand-off as for the client, here for the issuing firm.
                activity.firms.selectFirm = true;
                activity.firms.invoiceAddEditMode = mode;
                activity.firms.Load();
            }
        });

        tbxNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // invoiceNumber2 changes only when the text parses as an integer. Otherwise it
                // keeps the last good value and the field shows an error.
                if (utils.isInt(tbxNumber.getText().toString()))  {
                    invoiceNumber2 = Integer.parseInt(tbxNumber.getText().toString());
                }
                else  {

                    tbxNumber.setError("Numarul Documentului trebuie sa fie numar intreg!");
                    tbxNumber.requestFocus();
                }
            }
        });

        cbxDocument.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // getSelectedItem can be null while the adapter is empty, so the check comes
                // before toString.
                if(cbxDocument.getSelectedItem()!=null && modeChitanta.equals("Add")) {

                    if (cbxDocument.getSelectedItem().toString().equals("Chitanta")) {

                        // A receipt of type Chitanta takes its number from its series, so hand
                        // entry is switched off.
                        tbxNumber.setEnabled(false);

                        if (selectedSeries2 != null) {

                            // The number shown is the series' current number, not the next one.
                            invoiceNumber2 = selectedSeries2.getSeriesCurrentNumber();
                            tvSeries2.setText("Serie " + selectedSeries2.getSeriesName() + " , Nr. " + invoiceNumber2);
                        } else
                            tvSeries2.setText("Apasa aici pentru a selecta seria si numarul Documentului!");

                        // Writing the text fires the watcher above, which parses the same value
                        // back into invoiceNumber2.
                        tbxNumber.setText(invoiceNumber2 + "");
                    } else {
                        // Every other document type has only a number, typed by the user.
                        tvSeries2.setText("Document fara Serie, doar cu Numar.");

                        tbxNumber.setEnabled(true);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 //To get the date from the current date picker
                Calendar c = Calendar.getInstance();
                // The picker opens on the current invoice date, not on today.
                c.setTime(invoiceDate);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener RegisterDate = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        // The picker's month is zero-based like GregorianCalendar's, so it passes
                        // straight through. The time is midnight local.
                        invoiceDate = (new GregorianCalendar(year, month, day)).getTime();
                        tvDate.setText(dateFormat.format(invoiceDate));
                    }
                };
                DatePickerDialog dpDialog = new DatePickerDialog(activity, RegisterDate, year, month, day);
                dpDialog.show();

            }
        });

        tvSeries2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only Chitanta documents have a series to choose. For other types the click does
                // nothing.
                if (cbxDocument.getSelectedItem().toString().equals("Chitanta")) {

                    // Kept in a field so the add-series dialog and the save button can close the
                    // same dialog.
                    dialog6 = new Dialog(activity);

                    dialog6.setTitle("Selectare Serie Document");
                    dialog6.setContentView(R.layout.dialogaddseries);
                    dialog6.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    TextView btnSaveSeries = dialog6.findViewById(R.id.btnSaveSeries);
                    TextView btnCancelSeries = dialog6.findViewById(R.id.btnCancelSeries);
                    Button btnAddDocSeries = dialog6.findViewById(R.id.btnAddDocSeries);

                    // Assigned to the field because the callbacks below refill this spinner after
                    // a fetch or an add.
                    cbxDocSeries = dialog6.findViewById(R.id.cbxDocSeries);

                    btnCancelSeries.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            dialog6.dismiss();
                        }
                    });

                    btnSaveSeries.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // This local hides the field of the same name. The spinner holds
                            // Series2 items, but the field is a Series, so the fields are copied
                            // one by one.
                            Series2 selectedSeries2 = (Series2) cbxDocSeries.getSelectedItem();
                            dialog6.dismiss();

                            Series series = new Series();

                            // With nothing selected, an empty Series is still stored. The label
                            // then shows its default name and number.
                            if (selectedSeries2 != null) {

                                series.setDocumentName(selectedSeries2.getDocumentName());
                                series.setSeriesName(selectedSeries2.getSeriesName());
                                series.setSeriesFirstNumber(selectedSeries2.getSeriesFirstNumber());
                                series.setSeriesCurrentNumber(selectedSeries2.getSeriesCurrentNumber());
                                series.setSerieUtilizata(selectedSeries2.getSerieUtilizata());
                                series.setCumparatorGuid(selectedSeries2.getCumparatorGuid());
                                series.setAddingModifyingDate(selectedSeries2.getAddingModifyingDate());
                                series.setGuid(selectedSeries2.getGuid());
                            }

                            Invoices.this.selectedSeries2 = series;

                            // The receipt number follows the chosen series' current number.
                            invoiceNumber2 = Invoices.this.selectedSeries2.getSeriesCurrentNumber();
                            tvSeries2.setText("Serie " + Invoices.this.selectedSeries2.getSeriesName() + " , Nr. " + Invoices.this.selectedSeries2.getSeriesCurrentNumber());
                            tbxNumber.setText(invoiceNumber2 + "");
                        }
                    });

                    try {

                        SharedPreferences preferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                        String cumparatorGuid = preferences.getString("CumparatorGuid", "-");

                        // This local hides the data1 field.
                        SendReciveData2 data1 = new SendReciveData2();
                        data1.setCumparatorGuid(cumparatorGuid);
                        data1.setDocumentName("Chitanta");

                        activity.loadingDialog.show();
                        okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", data1);

                        // The reply comes off the UI thread, and everything inside touches views,
                        // so it is posted back with runOnUiThread.
                        okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();

                                if (data != null && data.getSeriesList() != null) {

                                    // Inside this lambda, selectedSeries2 is the Series field,
                                    // because the local from the save button is out of scope here.
                                    // It is turned back into a Series2 so the spinner can find the
                                    // matching item.
                                    Series2 series = new Series2();

                                    if (selectedSeries2 != null) {

                                        series.setDocumentName(selectedSeries2.getDocumentName());
                                        series.setSeriesName(selectedSeries2.getSeriesName());
                                        series.setSeriesFirstNumber(selectedSeries2.getSeriesFirstNumber());
                                        series.setSeriesCurrentNumber(selectedSeries2.getSeriesCurrentNumber());
                                        series.setSerieUtilizata(selectedSeries2.getSerieUtilizata());
                                        series.setCumparatorGuid(selectedSeries2.getCumparatorGuid());
                                        series.setAddingModifyingDate(selectedSeries2.getAddingModifyingDate());
                                        series.setGuid(selectedSeries2.getGuid());
                                    }

                                    Series2Adapter adapter = new Series2Adapter(activity, R.id.tvCol1, data.getSeriesList());
                                    cbxDocSeries.setAdapter(adapter);
                                    // Preselects the series chosen earlier, if the list contains
                                    // it.
                                    cbxDocSeries.setSelection(utils.getSeries2Index(cbxDocSeries, series));
                                }
                            }
                        }));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    btnAddDocSeries.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog = new Dialog(activity);

                            dialog.setTitle("Adaugare Serie Document");
                            dialog.setContentView(R.layout.dialogadddocseries1);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                            TextView btnCancelDocSeries = dialog.findViewById(R.id.btnCancelDocSeries);
                            TextView btnSaveDocSeries = dialog.findViewById(R.id.btnSaveDocSeries);
                            EditText tbxSeriesName = dialog.findViewById(R.id.tbxSeriesName);
                            EditText tbxSeriesfirstNumber = dialog.findViewById(R.id.tbxSeriesfirstNumber);

                            // A new series starts at 1 unless the user changes it.
                            tbxSeriesfirstNumber.setText("1");

                            btnSaveDocSeries.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (tbxSeriesName.getText().toString().isEmpty()) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setMessage("Introduceti numele seriei!").setTitle("Eroare!").setCancelable(false)
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    } else {

                                        // The first-number field must hold an integer. The parse
                                        // runs outside the try below.
                                        int firstNumber = Integer.parseInt(tbxSeriesfirstNumber.getText().toString());

                                        activity.loadingDialog.show();

                                        SharedPreferences firmPreferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                                        String cumparatorGuid = firmPreferences.getString("CumparatorGuid", "-");

                                        series2 = new Series2();
                                        series2.setDocumentName("Chitanta");
                                        series2.setSeriesName(tbxSeriesName.getText().toString());
                                        series2.setSeriesFirstNumber(firstNumber);
                                        // A new series starts with its current number equal to its
                                        // first number and is marked unused.
                                        series2.setSeriesCurrentNumber(firstNumber);
                                        series2.setSerieUtilizata(false);
                                        series2.setCumparatorGuid(cumparatorGuid);
                                        series2.setAddingModifyingDate(new Date());
                                        // The client makes up the guid, so the list fetched
                                        // afterwards can find this series by it.
                                        series2.setGuid(UUID.randomUUID().toString());

                                        try {

                                            SendReciveData2 data2 = new SendReciveData2();
                                            data2.setSeries2(series2);

                                            // A separate handler is used so the shared
                                            // okHttpHandler keeps its own listener.
                                            OkHttpHandler okHttpHandler2 = new OkHttpHandler(activity);
                                            okHttpHandler2.OkHttpCall("api/sync/AddEditSeries", data2);

                                            okHttpHandler2.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    activity.loadingDialog.dismiss();

                                                    if(data!=null && data.getResponseMessage() != null) {

                                                        // The add dialog closes only on a reply that carries
                                                        // a message. On any other reply it stays open.
                                                        dialog.dismiss();
                                                        Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();

                                                        try {

                                                            activity.loadingDialog.show();

                                                            SharedPreferences preferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                                                            String cumparatorGuid = preferences.getString("CumparatorGuid", "-");

                                                            SendReciveData2 data3 = new SendReciveData2();
                                                            data3.setCumparatorGuid(cumparatorGuid);
                                                            data3.setDocumentName("Chitanta");

                                                            // After the add, the series list is fetched again
                                                            // and the new series is selected in the spinner.
                                                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                                            okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", data3);

                                                            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    activity.loadingDialog.dismiss();

                                                                    if (data != null && data.getSeriesList() != null) {

                                                                        Series2Adapter adapter = new Series2Adapter(activity, R.id.tvCol1, data.getSeriesList());
                                                                        cbxDocSeries.setAdapter(adapter);
                                                                        // series2 is the series just created, so the spinner
                                                                        // lands on it.
                                                                        cbxDocSeries.setSelection(utils.getSeries2Index(cbxDocSeries, series2));
                                                                    }
                                                                }
                                                            }));
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });

                            btnCancelDocSeries.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                    dialog6.show();
                }
            }
        });

        tvTermenPlata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog1 = new Dialog(activity);
                dialog1.setContentView(R.layout.dialog_choose_term_date);
                dialog1.setTitle("Termen De Plata");

                dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                TextView btnCancel = dialog1.findViewById(R.id.btnCancel);
                ListView lstTermsDate = dialog1.findViewById(R.id.lstTermsDate);

                // The list order is: on issue, +2, +7, +15, +30, +60, +90 days, last day of this
                // month, last day of next month, custom.
                ArrayList<PeriodInfo> periodsList = new ArrayList<>();
                PeriodInfo periodInfo = new PeriodInfo();
                periodInfo.setText("La Data Emiterii");
                periodInfo.setFromDate(invoiceDate);
                periodsList.add(periodInfo);

                // The +7 date is worked out here but added after the +2 entry, so the list stays
                // in ascending order.
                Calendar calendar0 = Calendar.getInstance();
                calendar0.setTime(invoiceDate);
                // The day offsets count from the invoice date. Calendar.add rolls into the next
                // months: day 10 of a 31-day month plus 30 gives day 9 of the next month.
                calendar0.add(Calendar.DAY_OF_MONTH, 7);

                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(invoiceDate);
                calendar1.add(Calendar.DAY_OF_MONTH, 2);
                PeriodInfo periodInfo1 = new PeriodInfo();
                periodInfo1.setText("peste 2 zile");
                periodInfo1.setFromDate(calendar1.getTime());
                periodsList.add(periodInfo1);

                PeriodInfo periodInfo0 = new PeriodInfo();
                periodInfo0.setText("7 zile");
                periodInfo0.setFromDate(calendar0.getTime());
                periodsList.add(periodInfo0);

                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(invoiceDate);
                calendar2.add(Calendar.DAY_OF_MONTH, 15);
                PeriodInfo periodInfo2 = new PeriodInfo();
                periodInfo2.setText("15 zile");
                periodInfo2.setFromDate(calendar2.getTime());
                periodsList.add(periodInfo2);

                Calendar calendar3 = Calendar.getInstance();
                calendar3.setTime(invoiceDate);
                calendar3.add(Calendar.DAY_OF_MONTH, 30);
                PeriodInfo periodInfo3 = new PeriodInfo();
                periodInfo3.setText("30 zile");
                periodInfo3.setFromDate(calendar3.getTime());
                periodsList.add(periodInfo3);

                Calendar calendar4 = Calendar.getInstance();
                calendar4.setTime(invoiceDate);
                calendar4.add(Calendar.DAY_OF_MONTH, 60);
                PeriodInfo periodInfo4 = new PeriodInfo();
                periodInfo4.setText("60 zile");
                periodInfo4.setFromDate(calendar4.getTime());
                periodsList.add(periodInfo4);

                Calendar calendar5 = Calendar.getInstance();
                calendar5.setTime(invoiceDate);
                calendar5.add(Calendar.DAY_OF_MONTH, 90);
                PeriodInfo periodInfo5 = new PeriodInfo();
                periodInfo5.setText("90 zile");
                periodInfo5.setFromDate(calendar5.getTime());
                periodsList.add(periodInfo5);

                Calendar calendar6 = Calendar.getInstance();
                // The two month-end options count from today, not from the invoice date.
                calendar6.set(Calendar.DAY_OF_MONTH, calendar6.getActualMaximum(Calendar.DAY_OF_MONTH));
                PeriodInfo periodInfo6 = new PeriodInfo();
                periodInfo6.setText("Ultima zi a lunii curente");
                periodInfo6.setFromDate(calendar6.getTime());
                periodsList.add(periodInfo6);

                Calendar calendar7 = Calendar.getInstance();
                // The month is added before the end is taken, so the maximum comes from next
                // month. From a day 31, add first moves to next month's last day, which the set
                // then keeps.
                calendar7.add(Calendar.MONTH, 1);
                calendar7.set(Calendar.DAY_OF_MONTH, calendar7.getActualMaximum(Calendar.DAY_OF_MONTH));
                PeriodInfo periodInfo7 = new PeriodInfo();
                periodInfo7.setText("Ultima zi a lunii viitoare");
                periodInfo7.setFromDate(calendar7.getTime());
                periodsList.add(periodInfo7);

                PeriodInfo periodInfo8 = new PeriodInfo();
                periodInfo8.setText("Personalizat");
                // The custom entry has no date. The adapter has to cope with a PeriodInfo that has
                // none.
                periodsList.add(periodInfo8);

                // Picking an entry is left to TermsDatesAdapter. This dialog wires only Cancel.
                TermsDatesAdapter adapter = new TermsDatesAdapter(periodsList, activity);
                lstTermsDate.setAdapter(adapter);

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog1.dismiss();
                    }
                });

                dialog1.show();

            }
        });

        tvDataLivrarii.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //To get the date from the current date picker
                Calendar c = Calendar.getInstance();
                c.setTime(dataLivrarii);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener RegisterDate = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        dataLivrarii = (new GregorianCalendar(year, month, day)).getTime();
                        tvDataLivrarii.setText(dateFormat.format(dataLivrarii));
                    }
                };
                DatePickerDialog dpDialog = new DatePickerDialog(activity, RegisterDate, year, month, day);
                dpDialog.show();
            }
        });

        tvDataIncasarii.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //To get the date from the current date picker
                Calendar c = Calendar.getInstance();
                c.setTime(dataIncasarii);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener RegisterDate = new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        dataIncasarii = (new GregorianCalendar(year, month, day)).getTime();
                        tvDataIncasarii.setText(dateFormat.format(dataIncasarii));
                    }
                };
                DatePickerDialog dpDialog = new DatePickerDialog(activity, RegisterDate, year, month, day);
                dpDialog.show();
            }
        });

        tvSeries1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A series can be picked only while a new document is being created. In Edit the
                // invoice keeps its series and number.
                if(mode.equals("Add") || mode.equals("AddWithClient") || mode.equals("Copy") || mode.equals("Storneaza")) {

                    Dialog dialog6 = new Dialog(activity);

                    dialog6.setTitle("Selectare Serie Document");
                    dialog6.setContentView(R.layout.dialogaddseries);
                    dialog6.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                    TextView btnSaveSeries = dialog6.findViewById(R.id.btnSaveSeries);
                    TextView btnCancelSeries = dialog6.findViewById(R.id.btnCancelSeries);
                    Button btnAddDocSeries = dialog6.findViewById(R.id.btnAddDocSeries);

                    // This local spinner and dialog hide the fields of the same names. The
                    // callbacks below work on these locals.
                    Spinner cbxDocSeries = dialog6.findViewById(R.id.cbxDocSeries);

                    btnCancelSeries.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            dialog6.dismiss();
                        }
                    });

                    btnSaveSeries.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // This needs a loaded list, because the selected item is read with no
                            // null check.
                            selectedSeries = (Series) cbxDocSeries.getSelectedItem();

                            // The invoice takes the series' current number as its own.
                            invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                            tvSeries1.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + selectedSeries.getSeriesCurrentNumber());
                            dialog6.dismiss();
                        }
                    });

                    // Cleared before the fetch, so a failed reply leaves no stale series behind.
                    seriesList = new ArrayList<>();

                    String tipDocument;

                    // Aviz maps to Aviz and Proforma to Proforma. Every other type, OUT included,
                    // uses the Factura series.
                    if (invoiceType.equals("Aviz"))
                        tipDocument = "Aviz";
                    else
                        tipDocument = "Factura";

                    if (invoiceType.equals("Proforma"))
                        tipDocument = "Proforma";

                    if (invoiceType.equals("OUT"))
                        tipDocument = "Factura";

                    try {

                        activity.loadingDialog.show();

                        SharedPreferences preferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                        String cumparatorGuid = preferences.getString("CumparatorGuid", "-");

                        SendReciveData2 data1 = new SendReciveData2();
                        data1.setCumparatorGuid(cumparatorGuid);
                        data1.setDocumentName(tipDocument);
                        // This call goes through the generic SendReciveData endpoint, with the
                        // method named in the payload. The Chitanta series calls above use their
                        // own endpoints.
                        data1.setMethodName("GetDocumentSeries1");

                        okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);

                        okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();

                                if (data != null && data.getSerieList() != null) {

                                    seriesList = data.getSerieList();

                                    SeriesAdapter adapter = new SeriesAdapter(activity, R.id.tvCol1, seriesList);
                                    cbxDocSeries.setAdapter(adapter);
                                    // Keeps the earlier choice selected when the list is reloaded.
                                    cbxDocSeries.setSelection(utils.getSeriesIndex(cbxDocSeries, selectedSeries));
                                }
                            }
                        }));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    btnAddDocSeries.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog = new Dialog(activity);

                            dialog.setTitle("Adaugare Serie Document");
                            dialog.setContentView(R.layout.dialogadddocseries1);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                            TextView btnCancelDocSeries = dialog.findViewById(R.id.btnCancelDocSeries);
                            TextView btnSaveDocSeries = dialog.findViewById(R.id.btnSaveDocSeries);
                            EditText tbxSeriesName = dialog.findViewById(R.id.tbxSeriesName);
                            EditText tbxSeriesfirstNumber = dialog.findViewById(R.id.tbxSeriesfirstNumber);

                            tbxSeriesfirstNumber.setText("1");

                            btnSaveDocSeries.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (tbxSeriesName.getText().toString().isEmpty()) {

                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setMessage("Introduceti denumirea seriei!").setTitle("Informatie.").setCancelable(false)
                                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    } else {

                                        int firstNumber = Integer.parseInt(tbxSeriesfirstNumber.getText().toString());

                                        // Same type-to-document mapping as above, so the new
                                        // series lands under the list being shown.
                                        String tipDocument;

                                        if (invoiceType.equals("Aviz"))
                                            tipDocument = "Aviz";
                                        else
                                            tipDocument = "Factura";

                                        if (invoiceType.equals("Proforma"))
                                            tipDocument = "Proforma";

                                        if (invoiceType.equals("OUT"))
                                            tipDocument = "Factura";

                                        SharedPreferences firmPreferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                                        String cumparatorGuid = firmPreferences.getString("CumparatorGuid", "-");

                                        series1 = new Series();
                                        series1.setDocumentName(tipDocument);
                                        series1.setSeriesName(tbxSeriesName.getText().toString());
                                        series1.setSeriesFirstNumber(firstNumber);
                                        series1.setSeriesCurrentNumber(firstNumber);
                                        series1.setSerieUtilizata(false);
                                        series1.setCumparatorGuid(cumparatorGuid);
                                        series1.setAddingModifyingDate(new Date());
                                        series1.setGuid(UUID.randomUUID().toString());

                                        try {

                                            // In this path the loading dialog opens only once the
                                            // name is valid.
                                            activity.loadingDialog.show();

                                            SendReciveData2 data2 = new SendReciveData2();
                                            data2.setSerie(series1);
                                            data2.setMethodName("AddEditSeries1");

                                            // A separate handler is used so the shared
                                            // okHttpHandler keeps its own listener.
                                            OkHttpHandler okHttpHandler2 = new OkHttpHandler(activity);
                                            okHttpHandler2.OkHttpCall("api/sync/SendReciveData", data2);

                                            okHttpHandler2.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    activity.loadingDialog.dismiss();

                                                    if(data!=null && data.getResponseMessage() != null) {

                                                        dialog.dismiss();
                                                        Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();

                                                        // Cleared before the list is fetched again after the
                                                        // add.
                                                        seriesList = new ArrayList<>();

                                                        String tipDocument;

                                                        if (invoiceType.equals("Aviz"))
                                                            tipDocument = "Aviz";
                                                        else
                                                            tipDocument = "Factura";

                                                        if (invoiceType.equals("Proforma"))
                                                            tipDocument = "Proforma";

                                                        if (invoiceType.equals("OUT"))
                                                            tipDocument = "Factura";

                                                        try {

                                                            activity.loadingDialog.show();

                                                            SharedPreferences preferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                                                            String cumparatorGuid = preferences.getString("CumparatorGuid", "-");

                                                            SendReciveData2 data3 = new SendReciveData2();
                                                            data3.setCumparatorGuid(cumparatorGuid);
                                                            data3.setDocumentName(tipDocument);
                                                            data3.setMethodName("GetDocumentSeries1");

                                                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                                            okHttpHandler.OkHttpCall("api/sync/SendReciveData", data3);

                                                            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    activity.loadingDialog.dismiss();

                                                                    if (data != null && data.getSerieList() != null) {

                                                                        seriesList = data.getSerieList();

                                                                        SeriesAdapter adapter = new SeriesAdapter(activity, R.id.tvCol1, seriesList);
                                                                        cbxDocSeries.setAdapter(adapter);
                                                                        // series1 is the series just created, so the spinner
                                                                        // selects it.
                                                                        cbxDocSeries.setSelection(utils.getSeriesIndex(cbxDocSeries, series1));
                                                                    }
                                                                }
                                                            }));
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }));
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });

                            btnCancelDocSeries.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });
                    dialog6.show();
                }
            }
        });

        btnAddInvoiceProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Cleared so the product form opens empty and does not carry over the last product
                // or stock.
                selectedProduct = null;
                selectedStock = null;

                selectInvoiceProductItem = false;
                AddInvoiceProduct("Add");
            }
        });

        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Never set to false in this method. The series and client checks above decide.
                Boolean isOK = true;

                // The series is checked before the client, so only the first missing item is
                // reported.
                if(selectedSeries == null) {

                    tvSeries1.setText("Selectati Seria!");
                    tvSeries1.setTextColor(Color.RED);
                    tvSeries1.getParent().requestChildFocus(tvSeries1,tvSeries1);

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Selectati Seria!").setTitle("Eroare!").setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                else if (selectedClientGuid == "-") {

                    tvClient.setText("Selectati Clientul!");
                    tvClient.setTextColor(Color.RED);
                    tvClient.getParent().requestChildFocus(tvClient,tvClient);

                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("Selectati Clientul!").setTitle("Eroare!").setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
                else if (isOK) {

                        saveInvoice = true;

                        // These modes all create a new invoice under invoiceGuid. Only Edit
                        // updates selectedInvoice in place.
                        if (mode.equals("Add") || mode.equals("AddWithClient") || mode.equals("Copy") || mode.equals("Storneaza") || mode.equals("FactureazaProforma")) {

                            // The guid is prepared before this screen opens. The invoice, its log
                            // entries and any receipt link all use it.
                            String invoiceGuid = Invoices.this.invoiceGuid;

                            String tipDocument;
                            String status;

                            tipDocument = "Factura";

                            // Aviz uses the form "Emis". Every other type uses "Emisa".
                            status = "Emisa";

                            if (invoiceType.equals("OUT")) {

                                tipDocument = "Factura";
                            }

                            if (invoiceType.equals("Proforma"))
                                tipDocument = "Proforma";

                            if (invoiceType.equals("Aviz")) {

                                tipDocument = "Aviz";
                                status = "Emis";
                            }

                            // A storno is logged twice: on the original invoice and on the new
                            // one.
                            if (mode.equals("Storneaza")){

                                db1.AddAction("Invoice", "Emitere Factura storno " + selectedSeries.getSeriesName() + " " + selectedSeries.getSeriesCurrentNumber() + " prin stornarea facturii " +
                                                selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber(), selectedInvoice.getGuid());

                                db1.AddAction("Invoice", "Emis " + tipDocument + " " +
                                        selectedSeries.getSeriesName() + " " + selectedSeries.getSeriesCurrentNumber() + " prin stornarea facturii " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber(), invoiceGuid);

                            } else if (mode.equals("FactureazaProforma")) {

                                // Invoicing a proforma is likewise logged on both the new invoice
                                // and the proforma.
                                db1.AddAction("Invoice", "Emitere " + tipDocument + " " + selectedSeries.getSeriesName() + " " + selectedSeries.getSeriesCurrentNumber() + " pe baza proformei " +
                                        selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber(), invoiceGuid);

                                db1.AddAction("Invoice", "Emitere factura " + selectedSeries.getSeriesName() + " " + selectedSeries.getSeriesCurrentNumber() + " pe baza proformei " +
                                        selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + ".", selectedInvoice.getGuid());
                            } else {

                                db1.AddAction("Invoice", "Emis " + tipDocument + " " + selectedSeries.getSeriesName() + " " + selectedSeries.getSeriesCurrentNumber(), invoiceGuid);
                            }

                            // Signature image, sent as base64 PNG
                            String imagesPathName2 = activity.getFilesDir() + "/Factura/reports";
                            // The file is named .jpg but is re-encoded below as PNG, so the alpha
                            // channel is kept.
                            File file2 = new File(imagesPathName2 + "/resources/images/signatureImage.jpg");
                            Bitmap bitmap = null;

                            try {

                                bitmap = BitmapFactory.decodeFile(file2.getPath());

                                if (bitmap != null) {

                                    // Alpha is set before compressing so transparent parts survive
                                    // the PNG encoding.
                                    bitmap.setHasAlpha(true);

                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                    byte[] byteArray = stream.toByteArray();

                                    // Flag 0 is Base64.DEFAULT, whose output contains line breaks.
                                    signature = Base64.encodeToString(byteArray, 0);
                                }
                            } catch (Exception ex) {

                                ex.printStackTrace();
                            }

                            SharedPreferences preferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                            String cumparatorGuid = preferences.getString("CumparatorGuid", "-");
                            Date addingModifyingDate = new Date();

                            Invoice invoice = new Invoice();

                            Boolean TVAlaincasare = false;

                            // With neither radio button checked, VAT on collection stays false.
                            if (rbtnTVAlaincasareDa.isChecked()) {

                                TVAlaincasare = true;
                            }

                            if (rbtnTVAlaincasareNu.isChecked()) {

                                TVAlaincasare = false;
                            }

                            // Without a chosen firm the invoice goes out with no firm fields.
                            if (selectedFirm != null) {

                                invoice.setFirmGuid(selectedFirm.getGuid());
                                invoice.setFirmName(selectedFirm.getFirmName());
                                invoice.setFirm(selectedFirm);
                            }

                            invoice.setClientGuid(selectedClientGuid);
                            invoice.setClientName(selectedClientName);
                            invoice.setDate(invoiceDate);
                            invoice.setSeries(selectedSeries);
                            invoice.setIntocmitDeUserGuid(IntocmitDeUserGuid);
                            invoice.setIntocmitDeUserName(tbxUser.getText().toString());
                            invoice.setAviz(tbxAviz.getText().toString());
                            invoice.setDelegateName(tvDelegate.getText().toString());
                            invoice.setTermenPlata(termenDePlata);
                            invoice.setMentiuni(tbxMentiuni.getText().toString());
                            invoice.setTvaLaIncasare(TVAlaincasare);
                            invoice.setDataLivrarii(dataLivrarii);
                            invoice.setDataIncasarii(dataIncasarii);
                            invoice.setInvoiceType(invoiceType);
                            invoice.setInvoiceNumber(invoiceNumber);
                            invoice.setValue(totalValue);
                            invoice.setTva(totalTva);
                            invoice.setTotalValue(totalPriceAndTva);
                            // A new invoice starts with nothing received.
                            invoice.setRecived(0);
                            invoice.setStatus(status);

                            if (signature != null)
                                invoice.setSignature(signature);
                            else
                                invoice.setSignature("");

                            invoice.setProducts(productsList);

                            invoice.setCumparatorGuid(cumparatorGuid);
                            invoice.setAddingModifyingDate(addingModifyingDate);
                            invoice.setGuid(invoiceGuid);
                            invoice.setVizualizata(false);

                            // New invoices start with no logo, watermark or stamp, and with the
                            // first layout.
                            invoice.setLogoGuid("-");
                            invoice.setWatermarkGuid("-");
                            invoice.setStampilaGuid("-");
                            invoice.setModel("Model1");
                            invoice.setTitluProforma("FACTURA PROFORMA");

                            // Replaced before the upload so the receipt text and VizFactura below
                            // use the new invoice.
                            selectedInvoice = invoice;

                            try {

                                activity.loadingDialog.show();

                                SendReciveData2 data1 = new SendReciveData2();
                                data1.setInvoice(invoice);
                                // "Add" in the guid slot tells the server to create. The edit path
                                // passes its mode there instead.
                                data1.setGuid("Add");
                                data1.setMethodName("AddEditInvoice1");

                                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);

                                okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();

                                        if(data!=null && data.getResponseMessage() != null) {

                                            // Without cashing, the invoice is shown at once. With
                                            // cashing, it is shown only after the receipt is saved
                                            // too.
                                            if(!chkIncaseazaAcum.isChecked()) {

                                                VizFactura();
                                                Snackbar.make(activity.findViewById(R.id.mainView), "Adaugare realizata cu success!", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                            }

                                            //check if incassing invoice.
                                            if(chkIncaseazaAcum.isChecked() && invoiceType == "OUT"){

                                                String document = cbxDocument.getSelectedItem().toString();
                                                String receiptGuid = UUID.randomUUID().toString();

                                                // Only Chitanta has a series, so it is cleared for
                                                // other document types and the receipt carries only
                                                // a number.
                                                if (!document.equals("Chitanta")) {
                                                    selectedSeries2 = null;
                                                }

                                                String info = "";

                                                if(document.equals("Chitanta")){

                                                    // For a Chitanta, a series must have been selected
                                                    // before saving.
                                                    info = "Emis " + document + " " + selectedSeries2.getSeriesName()+ " " + invoiceNumber2;
                                                }
                                                else{

                                                    info = "Emis " + document + " " + invoiceNumber2;
                                                }

                                                db1.AddAction("Receipt", info, receiptGuid);

                                                SimpleDateFormat currentDate = new SimpleDateFormat("dd/MM/yyyy");

                                                SharedPreferences preferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                                                String cumparatorGuid = preferences.getString("CumparatorGuid", "-");

                                                ArrayList<ReceiptInvoice2> receiptInvoices = new ArrayList<>();
                                                ReceiptInvoice2 receiptInvoice1 = new ReceiptInvoice2();

                                                // The invoice date is printed as dd/MM/yyyy, for
                                                // example day 5 of March shows as 05/03/….
                                                receiptInvoice1.setInvoiceText("Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " din " + currentDate.format(selectedInvoice.getDate()));
                                                receiptInvoice1.setInvoiceTotalValue(selectedInvoice.getTotalValue());
                                                // The receipt links only to this invoice, with a
                                                // balance of 0.
                                                receiptInvoice1.setSoldInvoice(0);
                                                receiptInvoice1.setReceiptGuid(receiptGuid);
                                                receiptInvoice1.setInvoiceGuid(invoiceGuid);
                                                // The receipt value must parse as a float. Empty
                                                // text throws NumberFormatException, which the
                                                // enclosing try catches.
                                                receiptInvoice1.setValue(Float.parseFloat(tbxReceiptValue.getText().toString()));
                                                receiptInvoice1.setCumparatorGuid(cumparatorGuid);
                                                receiptInvoice1.setAddingModifyingDate(new Date());
                                                receiptInvoice1.setGuid(UUID.randomUUID().toString());

                                                receiptInvoices.add(receiptInvoice1);

                                                if(document.equals("Chitanta")) {

                                                    info = "Incasare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " Lei a Facturii " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " prin " + document + " " + selectedSeries2.getSeriesName() + " " + invoiceNumber2;
                                                }
                                                else{

                                                    info = "Incasare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " Lei a Facturii " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " prin " + document + " " + invoiceNumber2;
                                                }

                                                db1.AddAction("Invoice", info, selectedInvoice.getGuid());

                                                // This local hides the spinner field and holds its
                                                // selected text.
                                                String cbxDocument = Invoices.this.cbxDocument.getSelectedItem().toString();

                                                // An empty Series2 is kept when there is no series,
                                                // so the receipt never has a null series.
                                                Series2 series = new Series2();

                                                if (selectedSeries2 != null) {

                                                    series.setDocumentName(selectedSeries2.getDocumentName());
                                                    series.setSeriesName(selectedSeries2.getSeriesName());
                                                    series.setSeriesFirstNumber(selectedSeries2.getSeriesFirstNumber());
                                                    series.setSeriesCurrentNumber(selectedSeries2.getSeriesCurrentNumber());
                                                    series.setSerieUtilizata(selectedSeries2.getSerieUtilizata());
                                                    series.setCumparatorGuid(selectedSeries2.getCumparatorGuid());
                                                    series.setAddingModifyingDate(selectedSeries2.getAddingModifyingDate());
                                                    series.setGuid(selectedSeries2.getGuid());

                                                    // The receipt gets its own log entry, besides the
                                                    // one on the invoice.
                                                    db1.AddAction("Receipt", "Incasare Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + ", in valoare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " prin " + cbxDocument + " " + selectedSeries2.getSeriesName() + " " + invoiceNumber2, receiptGuid);
                                                } else
                                                    db1.AddAction("Receipt", "Incasare Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + ", in valoare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " prin " + cbxDocument + " " + invoiceNumber2, receiptGuid);

                                                Receipt2 selectedReceipt = new Receipt2();
                                                selectedReceipt.setIncasarePlata("Incasare");

                                                if (selectedFirm != null) {

                                                    selectedReceipt.setFirmGuid(selectedFirm.getGuid());
                                                    selectedReceipt.setFirmName(selectedFirm.getFirmName());
                                                }

                                                if (selectedClient != null) {

                                                    selectedReceipt.setClientGuid(selectedClient.getGuid());
                                                    selectedReceipt.setClientName(selectedClient.getDenumire());
                                                }

                                                selectedReceipt.setTipDocument(cbxDocument);
                                                selectedReceipt.setSeries(series);
                                                selectedReceipt.setDocumentNumber(invoiceNumber2);
                                                // On add, the receipt is dated with the invoice
                                                // date.
                                                selectedReceipt.setDate(invoiceDate);
                                                selectedReceipt.setValue(Float.parseFloat(tbxReceiptValue.getText().toString()));
                                                selectedReceipt.setReprezentand("Incasare Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber());
                                                selectedReceipt.setStatus("Emisa");
                                                selectedReceipt.setReceiptInvoices(receiptInvoices);

                                                selectedReceipt.setCumparatorGuid(cumparatorGuid);
                                                selectedReceipt.setAddingModifyingDate(new Date());
                                                selectedReceipt.setGuid(receiptGuid);

                                                try {

                                                    activity.loadingDialog.show();

                                                    SendReciveData2 data2 = new SendReciveData2();
                                                    data2.setReceipt2(selectedReceipt);

                                                    // A separate handler is used so the invoice
                                                    // handler's listener stays as it is.
                                                    OkHttpHandler okHttpHandler2 = new OkHttpHandler(activity);
                                                    okHttpHandler2.OkHttpCall("api/sync/AddEditReceipt", data2);

                                                    okHttpHandler2.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.loadingDialog.dismiss();

                                                            // The invoice view opens only after the receipt is
                                                            // saved, not before.
                                                            if(data!=null && data.getResponseMessage() != null) {

                                                                VizFactura();

                                                                Snackbar.make(activity.findViewById(R.id.mainView), "Adaugare realizata cu success!", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                                            }
                                                        }
                                                    }));
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // In Edit, selectedInvoice keeps its guid, status, sums received and
                        // signature. Only the form fields are overwritten.
                        if (mode.equals("Edit"))
                        {
                            String tipDocument;
                            tipDocument = "Factura";

                            if (invoiceType.equals("OUT"))
                                tipDocument = "Factura";

                            if (invoiceType.equals("Proforma"))
                                tipDocument = "Proforma";

                            if (invoiceType.equals("Aviz"))
                                tipDocument = "Aviz";

                            // The change is logged under the invoice's existing series and number.
                            db1.AddAction("Invoice", "Modificare " + tipDocument + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber(), selectedInvoice.getGuid());

                            Boolean TVAlaincasare = false;

                            if (rbtnTVAlaincasareDa.isChecked()) {

                                TVAlaincasare = true;
                            }

                            if (rbtnTVAlaincasareNu.isChecked()) {

                                TVAlaincasare = false;
                            }

                            if (selectedFirm != null) {

                                selectedInvoice.setFirmGuid(selectedFirm.getGuid());
                                selectedInvoice.setFirmName(selectedFirm.getFirmName());
                                selectedInvoice.setFirm(selectedFirm);
                            }

                            selectedInvoice.setClientGuid(selectedClientGuid);
                            selectedInvoice.setClientName(selectedClientName);
                            selectedInvoice.setDate(invoiceDate);
                            selectedInvoice.setSeries(selectedSeries);
                            selectedInvoice.setIntocmitDeUserGuid(IntocmitDeUserGuid);
                            selectedInvoice.setIntocmitDeUserName(tbxUser.getText().toString());
                            selectedInvoice.setAviz(tbxAviz.getText().toString());
                            selectedInvoice.setDelegateName(tvDelegate.getText().toString());
                            selectedInvoice.setTermenPlata(termenDePlata);
                            selectedInvoice.setMentiuni(tbxMentiuni.getText().toString());
                            selectedInvoice.setTvaLaIncasare(TVAlaincasare);
                            selectedInvoice.setDataLivrarii(dataLivrarii);
                            selectedInvoice.setDataIncasarii(dataIncasarii);
                            selectedInvoice.setInvoiceType(invoiceType);
                            selectedInvoice.setInvoiceNumber(invoiceNumber);
                            selectedInvoice.setValue(totalValue);
                            selectedInvoice.setTva(totalTva);
                            selectedInvoice.setTotalValue(totalPriceAndTva);
                            // These self-assignments leave the stored values as they were.
                            selectedInvoice.setRecived(selectedInvoice.getRecived());
                            selectedInvoice.setStatus(selectedInvoice.getStatus());
                            selectedInvoice.setSignature(selectedInvoice.getSignature());
                            selectedInvoice.setProducts(productsList);

                            selectedInvoice.setCumparatorGuid(selectedInvoice.getCumparatorGuid());
                            // Only the modification timestamp is refreshed.
                            selectedInvoice.setAddingModifyingDate(new Date());
                            selectedInvoice.setGuid(selectedInvoice.getGuid());
                            selectedInvoice.setVizualizata(selectedInvoice.getVizualizata());

                            try {

                                activity.loadingDialog.show();

                                SendReciveData2 data1 = new SendReciveData2();
                                data1.setInvoice(selectedInvoice);
                                // The mode, here "Edit", is sent in the guid slot so the server
                                // updates and does not create.
                                data1.setGuid(mode);
                                data1.setMethodName("AddEditInvoice1");

                                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                okHttpHandler.OkHttpCall("api/sync/SendReciveData", data1);

                                okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();

                                        if(data!=null && data.getResponseMessage() != null) {

                                            if(!chkIncaseazaAcum.isChecked()) {

                                                VizFactura();
                                                // The server's own message is shown on edit, whereas
                                                // add shows a fixed text.
                                                Snackbar.make(activity.findViewById(R.id.mainView), data.getResponseMessage(), Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                            }

                                            //check if incassing invoice.
                                            if(chkIncaseazaAcum.isChecked() && invoiceType == "OUT"){

                                                String document = cbxDocument.getSelectedItem().toString();
                                                String receiptGuid = UUID.randomUUID().toString();

                                                if (!document.equals("Chitanta")) {
                                                    selectedSeries2 = null;
                                                }

                                                String info = "";

                                                if(document.equals("Chitanta")){

                                                    info = "Emis " + document + " " + selectedSeries2.getSeriesName()+ " " + invoiceNumber2;
                                                }
                                                else{

                                                    info = "Emis " + document + " " + invoiceNumber2;
                                                }

                                                db1.AddAction("Receipt", info, receiptGuid);

                                                SimpleDateFormat currentDate = new SimpleDateFormat("dd/MM/yyyy");

                                                SharedPreferences preferences = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                                                String cumparatorGuid = preferences.getString("CumparatorGuid", "-");

                                                ArrayList<ReceiptInvoice2> receiptInvoices = new ArrayList<>();
                                                ReceiptInvoice2 receiptInvoice1 = new ReceiptInvoice2();

                                                receiptInvoice1.setInvoiceText("Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " din " + currentDate.format(selectedInvoice.getDate()));
                                                receiptInvoice1.setInvoiceTotalValue(selectedInvoice.getTotalValue());
                                                receiptInvoice1.setSoldInvoice(0);
                                                receiptInvoice1.setReceiptGuid(receiptGuid);
                                                // The link uses the existing invoice guid, not the
                                                // prepared invoiceGuid field.
                                                receiptInvoice1.setInvoiceGuid(selectedInvoice.getGuid());
                                                receiptInvoice1.setValue(Float.parseFloat(tbxReceiptValue.getText().toString()));
                                                receiptInvoice1.setCumparatorGuid(cumparatorGuid);
                                                receiptInvoice1.setAddingModifyingDate(new Date());
                                                receiptInvoice1.setGuid(UUID.randomUUID().toString());

                                                receiptInvoices.add(receiptInvoice1);

                                                if(document.equals("Chitanta")) {

                                                    info = "Incasare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " Lei a Facturii " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " prin " + document + " " + selectedSeries2.getSeriesName() + " " + invoiceNumber2;
                                                }
                                                else{

                                                    info = "Incasare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " Lei a Facturii " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " prin " + document + " " + invoiceNumber2;
                                                }

                                                db1.AddAction("Invoice", info, selectedInvoice.getGuid());

                                                String cbxDocument = Invoices.this.cbxDocument.getSelectedItem().toString();

                                                Series2 series = new Series2();

                                                if (selectedSeries2 != null) {

                                                    series.setDocumentName(selectedSeries2.getDocumentName());
                                                    series.setSeriesName(selectedSeries2.getSeriesName());
                                                    series.setSeriesFirstNumber(selectedSeries2.getSeriesFirstNumber());
                                                    series.setSeriesCurrentNumber(selectedSeries2.getSeriesCurrentNumber());
                                                    series.setSerieUtilizata(selectedSeries2.getSerieUtilizata());
                                                    series.setCumparatorGuid(selectedSeries2.getCumparatorGuid());
                                                    series.setAddingModifyingDate(selectedSeries2.getAddingModifyingDate());
                                                    series.setGuid(selectedSeries2.getGuid());

                                                    db1.AddAction("Receipt", "Incasare Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + ", in valoare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " prin " + cbxDocument + " " + selectedSeries2.getSeriesName() + " " + invoiceNumber2, receiptGuid);
                                                } else
                                                    db1.AddAction("Receipt", "Incasare Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + ", in valoare de " + utils.formatNumber(tbxReceiptValue.getText().toString()) + " prin " + cbxDocument + " " + invoiceNumber2, receiptGuid);

                                                Receipt2 selectedReceipt = new Receipt2();
                                                selectedReceipt.setIncasarePlata("Incasare");

                                                if (selectedFirm != null) {

                                                    selectedReceipt.setFirmGuid(selectedFirm.getGuid());
                                                    selectedReceipt.setFirmName(selectedFirm.getFirmName());
                                                }

                                                if (selectedClient != null) {

                                                    selectedReceipt.setClientGuid(selectedClient.getGuid());
                                                    selectedReceipt.setClientName(selectedClient.getDenumire());
                                                }

                                                selectedReceipt.setTipDocument(cbxDocument);
                                                selectedReceipt.setSeries(series);
                                                selectedReceipt.setDocumentNumber(invoiceNumber2);
                                                // On edit, the receipt is dated today, not with the
                                                // invoice date.
                                                selectedReceipt.setDate(new Date());
                                                selectedReceipt.setValue(Float.parseFloat(tbxReceiptValue.getText().toString()));
                                                selectedReceipt.setReprezentand("Incasare Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber());
                                                selectedReceipt.setStatus("Emisa");
                                                selectedReceipt.setReceiptInvoices(receiptInvoices);

                                                selectedReceipt.setCumparatorGuid(cumparatorGuid);
                                                selectedReceipt.setAddingModifyingDate(new Date());
                                                selectedReceipt.setGuid(receiptGuid);

                                                try {

                                                    activity.loadingDialog.show();

                                                    SendReciveData2 data2 = new SendReciveData2();
                                                    data2.setReceipt2(selectedReceipt);

                                                    OkHttpHandler okHttpHandler2 = new OkHttpHandler(activity);
                                                    okHttpHandler2.OkHttpCall("api/sync/AddEditReceipt", data2);

                                                    okHttpHandler2.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.loadingDialog.dismiss();

                                                            if(data!=null && data.getResponseMessage() != null) {

                                                                // As on add, the invoice opens only once the receipt
                                                                // is stored.
                                                                VizFactura();
                                                                Snackbar.make(activity.findViewById(R.id.mainView), "Modificare realizata cu success!", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                                                            }
                                                        }
                                                    }));
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                }));
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                }
            }
        });
    }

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
        this.btnCancelOrderProduct = this.addInvoiceProduct_View.findViewById(R.id.imgCancel);
        this.tvTitle = this.addInvoiceProduct_View.findViewById(R.id.tvTitle);
        this.btnSaveOrderProduct = this.addInvoiceProduct_View.findViewById(R.id.imgSave);
        this.toolbar = this.addInvoiceProduct_View.findViewById(R.id.toolbar);
        this.lblProductName = this.addInvoiceProduct_View.findViewById(R.id.lblProductName);
        this.tbxQuantity = this.addInvoiceProduct_View.findViewById(R.id.tbxQuantity);
        this.tbxUnitateMasura = this.addInvoiceProduct_View.findViewById(R.id.tbxUnitateMasura);
        this.tbxPrice = this.addInvoiceProduct_View.findViewById(R.id.tbxPrice);
        this.cbxVat = this.addInvoiceProduct_View.findViewById(R.id.cbxVat);
        this.tvValTva = this.addInvoiceProduct_View.findViewById(R.id.tvValTva);
        this.tvValLinie = this.addInvoiceProduct_View.findViewById(R.id.tvValLinie);
        this.tbxProductName = this.addInvoiceProduct_View.findViewById(R.id.tbxProductName);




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

    /**
     * Screen logic for invoice lines, bound to one BaseActivity1; its fields hold the current
     * selection, the line being edited and the running invoice totals.
     */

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

        tvValTva.setText(" "+utils.formatNumber(String.valueOf(tva))+" Lei");
        tvValLinie.setText(" "+utils.formatNumber(String.valueOf(value))+" Lei");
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

    public void VizFactura() {
        db1=new RealmDatabaseHandler(activity);
        utils=new Utils_2();
        okHttpHandler=new OkHttpHandler(activity);
        // The screen is rebuilt from scratch on every call, and views and listeners are bound
        // again. This is why other actions simply call VizFactura again to refresh.
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        viewviwinvoice = activity.getLayoutInflater().inflate(R.layout.viewviwinvoice, null);
        activity.mainView.addView(viewviwinvoice);
        tvTitle = viewviwinvoice.findViewById(R.id.tvTitle);
        ImageView btnBack = viewviwinvoice.findViewById(R.id.imgBack);
        ImageView btnPrint = viewviwinvoice.findViewById(R.id.imgPrint);
        ImageView btnEdit = viewviwinvoice.findViewById(R.id.imgEdit);
        ImageView imgMenu=viewviwinvoice.findViewById(R.id.imgMenu);
        tvLoading1=viewviwinvoice.findViewById(R.id.tvLoading);
         fab =  viewviwinvoice.findViewById(R.id.fab);
        tvStatus=viewviwinvoice.findViewById(R.id.tvStatus);
        tvInvoiceActions=viewviwinvoice.findViewById(R.id.tvInvoiceActions);
        toolbar=viewviwinvoice.findViewById(R.id.toolbar);
        pdfViewer1=viewviwinvoice.findViewById(R.id.pdfViewer);
        imgSent=viewviwinvoice.findViewById(R.id.imgSent);
        imgVizualizata=viewviwinvoice.findViewById(R.id.imgVizualizata);
        tvSpace=viewviwinvoice.findViewById(R.id.tvSpace);
        // Null flags are treated as false, so the indicator stays hidden.
        if (selectedInvoice.getVizualizata() != null) {
            if (selectedInvoice.getVizualizata() == true) {
                imgVizualizata.setVisibility(View.VISIBLE);
            } else {
                imgVizualizata.setVisibility(View.GONE);
            }
        } else {
            imgVizualizata.setVisibility(View.GONE);
        }
        if (selectedInvoice.getSent() != null) {
            if (selectedInvoice.getSent() == true) {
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
        if (fab!=null) {
            fab.setVisibility(View.VISIBLE);
            fab.setImageResource(R.drawable.ic_menu_mail1);
        }
        currentView = "VizualizareFactura";
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns to the client balance when the invoice was opened from there, and
                // clears that flag so the next back goes to the list.
                if (activity.clients.soldClientViewInvoiceReceipt){
                    activity.clients.LoadSoldClient();
                    activity.clients.soldClientViewInvoiceReceipt=false;
                }else{
                    ListaFacturi1();
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SendEmail();
            }
        });
        // Editing starts from cleared selections, the same as copy and storno.
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                productsList=null;
                selectedFirm=null;
                selectedPunctDeLucru=null;
                selectedClient=null;
                selectedDelegate=null;
                selectedClientAdress=null;
                selectedUser=null;
                selectedSeries=null;
                productsList=null;
                invoiceDate=null;
                selectItem=false;
                AddEditInvoice("Edit");
            }
        });

        btnPrint.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View clickedView) {
                try {
                    // Printing uses the last downloaded "report.pdf". If it is missing, the user
                    // is asked to reload. A null file throws here and is only logged.
                    if (file.exists()){
                        String fileType,fileName;
                        fileType = "Factura";
                        // The print job name follows the same type rule, for example
                        // "Proforma_ABC_12.pdf". Unknown types fall back to "Factura".
                        if (invoiceType.equals("Aviz")) {
                            fileType = "Aviz";
                        }
                        if (invoiceType.equals("Proforma")) {
                            fileType = "Proforma";
                        }
                        if (invoiceType.equals("OUT")) {
                            fileType = "Factura";
                        }
                        fileName =fileType+ "_" + selectedInvoice.getSeries().getSeriesName()
                                + "_" + selectedInvoice.getInvoiceNumber()
                                + ".pdf";
                        PrintManager printManager=(PrintManager)activity.getSystemService(Context.PRINT_SERVICE);
                        printManager.print("Document",new MyCustomPrintDocumentAdapter(file,fileName),null);
                    }else{
                        AlertDialog alertDialog=new AlertDialog.Builder(activity)
                                .setMessage("Reincarcati documentul pdf! Fisierul pdf nu exista!")
                                .setTitle("Eroare!")
                                .setCancelable(true)
                                .setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface a, int id) {
                                                a.dismiss();
                                            }
                                        })
                                .show();
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });


        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                PopupMenu wrapper = new PopupMenu(activity, imgMenu);
                wrapper.getMenuInflater().inflate(R.menu.main, wrapper.getMenu());
                // Menu items are shown or hidden by document type. The proforma items are only
                // made visible for proformas, and the storno and payment items only for "OUT".
                if (invoiceType.equals("Proforma")) {
                    wrapper.getMenu().findItem(R.id.action_titlu_proforma).setVisible(true);
                    wrapper.getMenu().findItem(R.id.action_factureaza_proforma).setVisible(true);
                }
                wrapper.getMenu().findItem(R.id.action_send).setVisible(false);
                if (invoiceType.equals("OUT")) {
                    wrapper.getMenu().findItem(R.id.action_storneaza).setVisible(true);
                } else {
                    wrapper.getMenu().findItem(R.id.action_storneaza).setVisible(false);
                }
                wrapper.getMenu().findItem(R.id.action_fiter).setVisible(false);
                wrapper.getMenu().findItem(R.id.action_edit).setVisible(false);
                wrapper.getMenu().findItem(R.id.action_delete).setVisible(true);
                wrapper.getMenu().findItem(R.id.action_exportpdf).setVisible(true);
                wrapper.getMenu().findItem(R.id.action_cancel).setVisible(false);
                wrapper.getMenu().findItem(R.id.action_save).setVisible(false);
                wrapper.getMenu().findItem(R.id.action_print).setVisible(false);
                MenuItem anuleaza = wrapper.getMenu().findItem(R.id.action_anuleaza);
                anuleaza.setVisible(true);
                wrapper.getMenu().findItem(R.id.action_deschide_pdf).setVisible(true);
                // Only the exact status "Anulata" turns this item into "Restaureaza". Every other
                // status, including a null-safe case that is not handled here, shows "Anuleaza".
                if (selectedInvoice.getStatus().equals("Anulata")) {
                    anuleaza.setTitle("Restaureaza");
                } else {
                    anuleaza.setTitle("Anuleaza");
                }
                wrapper.getMenu().findItem(R.id.action_share).setVisible(true);
                wrapper.getMenu().findItem(R.id.action_client_signature).setVisible(true);
                wrapper.getMenu().findItem(R.id.action_reincarca).setVisible(true);
                wrapper.getMenu().findItem(R.id.action_exportexcel).setVisible(false);
                wrapper.getMenu().findItem(R.id.action_vezi_client).setVisible(true);

                if (invoiceType.equals("OUT")) {
                    wrapper.getMenu().findItem(R.id.action_incaseaza).setVisible(true);
                } else {
                    wrapper.getMenu().findItem(R.id.action_incaseaza).setVisible(false);
                }
                wrapper.getMenu().findItem(R.id.action_personalizeaza).setVisible(true);
                wrapper.getMenu().findItem(R.id.action_copy).setVisible(true);
                wrapper.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int id = item.getItemId();
                        // Copy, invoicing a proforma and storno all clear the selections held by
                        // this object first. This makes AddEditInvoice load them again from the
                        // selected invoice instead of reusing earlier picks.
                        if (id == R.id.action_copy) {
                            productsList=null;
                            selectedFirm=null;
                            selectedPunctDeLucru=null;
                            selectedClient=null;
                            selectedDelegate=null;
                            selectedClientAdress=null;
                            selectedUser=null;
                            selectedSeries=null;
                            productsList=null;
                            invoiceDate=null;
                            selectItem=false;
                            AddEditInvoice("Copy");
                        }
                        if (id == R.id.action_factureaza_proforma) {
                            productsList=null;
                            selectedFirm=null;
                            selectedPunctDeLucru=null;
                            selectedClient=null;
                            selectedDelegate=null;
                            selectedClientAdress=null;
                            selectedUser=null;
                            selectedSeries=null;
                            productsList=null;
                            invoiceDate=null;
                            selectItem=false;
                            // The type is switched to "OUT" before the editor opens, so the
                            // proforma's data is turned into an invoice.
                            invoiceType="OUT";
                            AddEditInvoice("FactureazaProforma");
                        }
                        if (id == R.id.action_storneaza) {
                            productsList=null;
                            selectedFirm=null;
                            selectedPunctDeLucru=null;
                            selectedClient=null;
                            selectedDelegate=null;
                            selectedClientAdress=null;
                            selectedUser=null;
                            selectedSeries=null;
                            productsList=null;
                            invoiceDate=null;
                            selectItem=false;
                            AddEditInvoice("Storneaza");
                        }
                        if (id == R.id.action_personalizeaza) {
                            PersonalizeazaFactura();
                        }
                        // The shared "report.pdf" is copied to a per-invoice file name before it
                        // is opened. For example, type "OUT", series "ABC" and number 12 give
                        // "Factura_ABC_12.pdf". Without a series the name becomes
                        // "Factura_12.pdf".
                        if (id == R.id.action_deschide_pdf) {
                            String file3 = "";
                            if (file != null) {
                                try {
                                    // Because of the if/else on Proforma, any type other than
                                    // "Proforma" first becomes "Factura". Only "Aviz" then
                                    // overrides it. So "OUT" gives "Factura", "Aviz" gives "Aviz",
                                    // and "Proforma" gives "Proforma".
                                    if (selectedInvoice.getInvoiceType().equals("OUT")) {
                                        file3 = "Factura";
                                    }
                                    if (selectedInvoice.getInvoiceType().equals("Proforma")) {
                                        file3 = "Proforma";
                                    } else {
                                        file3 = "Factura";
                                    }
                                    if (selectedInvoice.getInvoiceType().equals("Aviz")) {
                                        file3 = "Aviz";
                                    }
                                    if (selectedInvoice.getSeries() != null) {
                                        file1 = new File(activity.getFilesDir(), file3 + "_" + selectedInvoice.getSeries().getSeriesName() + "_" + selectedInvoice.getInvoiceNumber() + ".pdf");
                                    } else {
                                        file1 = new File(activity.getFilesDir(), file3 + "_" + selectedInvoice.getInvoiceNumber() + ".pdf");
                                    }
                                    utils.copyFile(file, file1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // If the copy above throws, file1 keeps its earlier value, which
                                // may still be null on first use. The intent is then built from
                                // that value.
                                final Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The authority must match the FileProvider declared under the
                                // package name plus ".provider". Otherwise getUriForFile throws.
                                Uri photoURI = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file1);
                                intent.setDataAndType(photoURI, "application/pdf");
                                intent.putExtra(Intent.EXTRA_STREAM, photoURI);
                                // The read grant lets the receiving viewer open the content URI
                                // without broader storage access.
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                activity.startActivity(Intent.createChooser(intent, "Deschide PDF..."));
                            } else {
                                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                                        .setMessage("Documentul nu a fost incarcat! Incercati din nou cand este vizibil!")
                                        .setTitle("Informatie.")
                                        .setCancelable(false)
                                        .setPositiveButton("Ok",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface a, int id) {
                                                        a.dismiss();
                                                    }
                                                })
                                        .show();

                            }
                        }

                        // The payment screen gets the client and invoice guids before it opens, so
                        // the receipt is linked to this invoice.
                        if (id == R.id.action_incaseaza) {
                            activity.receipts.selectedClientGuid = selectedInvoice.getClientGuid();
                            activity.receipts.InvoiceGuid = selectedInvoice.getGuid();
                            activity.receipts.AddEditInvoice("AddIncasare");
                        }
                        if (id == R.id.action_vezi_client) {
                            try {
                                activity.loadingDialog.show();
                                SendReciveData2 sendReciveData2=new SendReciveData2();
                                sendReciveData2.setGuid(selectedInvoice.getClientGuid());
                                sendReciveData2.setMethodName("GetClient2ByGuid");
                                OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
                                okHttpHandler1.OkHttpCall("api/sync/SendReciveData11",sendReciveData2);
                                okHttpHandler1.setListener(new OkHttpHandler.OkHttpListener() {
                                    @Override
                                    public void onHttpResponse(SendReciveData2 data) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.loadingDialog.dismiss();
                                                // Only a subset of fields is copied from the server
                                                // client into the local Client before the client
                                                // view opens. Fields not listed here stay at their
                                                // defaults.
                                                if (data!=null&&data.getClient2()!=null){
                                                    Client client=new Client();
                                                    client.setCif(data.getClient2().getCif());
                                                    client.setDenumire(data.getClient2().getDenumire());
                                                    client.setRegCom(data.getClient2().getRegCom());
                                                    client.setCodClient(data.getClient2().getCodClient());
                                                    client.setLocalitate(data.getClient2().getLocalitate());
                                                    client.setJudet(data.getClient2().getJudet());
                                                    client.setAdresa(data.getClient2().getAdresa());
                                                    client.setTara(data.getClient2().getTara());
                                                    client.setEmail(data.getClient2().getEmail());
                                                    client.setPersContact(data.getClient2().getPersContact());
                                                    client.setPhone(data.getClient2().getPhone());
                                                    client.setBanca(data.getClient2().getBanca());
                                                    client.setIban(data.getClient2().getIban());
                                                    client.setPlatitorTVA(data.getClient2().getPlatitorTVA());
                                                    client.setCumparatorGuid(data.getClient2().getCumparatorGuid());
                                                    client.setAddingModifyingDate(data.getClient2().getAddingModifyingDate());
                                                    client.setGuid(data.getClient2().getGuid());
                                                    activity.clients.selectedClient=client;
                                                    activity.clients.VizClient();
                                                }
                                            }
                                        });
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        if (id == R.id.action_delete) {
                            AlertDialog.Builder a_builder = new AlertDialog.Builder(activity);
                            if (selectedInvoice.getSeries() != null) {
                                a_builder.setMessage("Esti sigur ca vrei sa stergi Factura/Avizul/Proforma Seria " + selectedInvoice.getSeries().getSeriesName() + " Nr. " + selectedInvoice.getInvoiceNumber() + " ?");
                            } else {
                                a_builder.setMessage("Esti sigur ca vrei sa stergi aceasta Factura/Aviz/Proforma ?");
                            }
                            a_builder.setTitle("Stergere!")
                                    .setCancelable(false)
                                    .setNegativeButton("DA",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // The guid is read when the user confirms, so it is
                                                    // the invoice selected at that moment.
                                                    String guid=selectedInvoice.getGuid();
                                                    try{
                                                        activity.loadingDialog.show();
                                                        SendReciveData2 sendReciveData2=new SendReciveData2();
                                                        sendReciveData2.setGuid(guid);
                                                        OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
                                                        // On a non-null response message the server's text
                                                        // is shown and the list is reloaded. With no message
                                                        // the screen stays on this invoice.
                                                        okHttpHandler1.OkHttpCall("api/sync/DeleteInvoice",sendReciveData2);
                                                        okHttpHandler1.setListener(new OkHttpHandler.OkHttpListener() {
                                                            @Override
                                                            public void onHttpResponse(SendReciveData2 data) {
                                                                activity.runOnUiThread(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        activity.loadingDialog.dismiss();
                                                                        if (data!=null&&data.getResponseMessage()!=null){
                                                                            Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                            ListaFacturi();
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                        });
                                                    }catch (Exception e){
                                                        e.printStackTrace();
                                                    }
                                                    // This type label is built again from invoiceType,
                                                    // with the same precedence as for the file name:
                                                    // Proforma beats the generic case, and Aviz
                                                    // overrides last.
                                                    String str34;
                                                    if (invoiceType.equals("OUT")) {
                                                        str34 = "Factura";
                                                    }
                                                    if (invoiceType.equals("Proforma")) {
                                                        str34 = "Proforma";
                                                    } else {
                                                        str34 = "Factura";
                                                    }
                                                    if (invoiceType.equals("Aviz")) {
                                                        str34 = "Aviz";
                                                    }
                                                    // The local action log entry is written right away,
                                                    // without waiting for the server to confirm the
                                                    // delete. It needs a non-null series.
                                                    db1.AddAction("Invoice", "Stergere " + str34 + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber(), selectedInvoice.getGuid());
                                                }
                                            });
                            a_builder.setPositiveButton("NU",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = a_builder.create();
                            alert.setIcon(android.R.drawable.ic_dialog_alert);
                            alert.show();
                        }

                        // The same menu item either cancels or restores, depending on the current
                        // status. The title set when the menu was built shows which of the two
                        // will happen.
                        if (id == R.id.action_anuleaza) {
                            AlertDialog.Builder a_builder = new AlertDialog.Builder(activity);
                            if (selectedInvoice.getStatus().equals("Anulata")) {
                                a_builder.setMessage("Esti sigur ca vrei sa restaurezi Documentul Seria " + selectedInvoice.getSeries().getSeriesName() + " Nr. " + selectedInvoice.getInvoiceNumber() + " ?");
                            }
                            if (!selectedInvoice.getStatus().equals("Anulata")) {
                                a_builder.setMessage("Esti sigur ca vrei sa anulezi Documentul Seria " + selectedInvoice.getSeries().getSeriesName() + " Nr. " + selectedInvoice.getInvoiceNumber() + " ?");
                            }
                            a_builder.setTitle("Anulare/Restaurare Document.")
                                    .setCancelable(false)
                                    .setNegativeButton("DA",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    // The status is checked again when "DA" is pressed,
                                                    // not when the menu opened, because an earlier
                                                    // response may have changed it.
                                                    if (selectedInvoice.getStatus().equals("Anulata")) {
                                                        try{
                                                            activity.loadingDialog.show();
                                                            SendReciveData2 sendReciveData2=new SendReciveData2();
                                                            sendReciveData2.setAction("Restaurare");
                                                            sendReciveData2.setGuid(selectedInvoice.getGuid());
                                                            OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
                                                            okHttpHandler1.OkHttpCall("api/sync/ChangeInvoiceStatus",sendReciveData2);
                                                            okHttpHandler1.setListener(new OkHttpHandler.OkHttpListener() {
                                                                @Override
                                                                public void onHttpResponse(SendReciveData2 data) {
                                                                    activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            activity.loadingDialog.dismiss();
                                                                            // After a restore, a server message becomes the new
                                                                            // status and the whole view is reloaded. With no
                                                                            // message, or no response, the status is set locally
                                                                            // to "Emisa" and the colors are changed in place.
                                                                            if (data!=null){
                                                                                if (data.getResponseMessage()!=null){
                                                                                    selectedInvoice.setStatus(data.getResponseMessage());
                                                                                    tvStatus.setText(data.getResponseMessage());
                                                                                    VizFactura();
                                                                                }else{
                                                                                    selectedInvoice.setStatus("Emisa");
                                                                                    tvStatus.setText("Emisa");
                                                                                    tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                                    tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                                }

                                                                            }else{
                                                                                selectedInvoice.setStatus("Emisa");
                                                                                tvStatus.setText("Emisa");
                                                                                tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                                tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                            }
                                                                            String str34;
                                                                            if (selectedInvoice.getInvoiceType().equals("OUT")) {
                                                                                str34 = "Factura";
                                                                            }
                                                                            if (selectedInvoice.getInvoiceType().equals("Proforma")) {
                                                                                str34 = "Proforma";
                                                                            } else {
                                                                                str34 = "Factura";
                                                                            }
                                                                            if (selectedInvoice.getInvoiceType().equals("Aviz")) {
                                                                                str34 = "Aviz";
                                                                            }
                                                                            // The restore log entry is written after the
                                                                            // response, whatever it was, including when the
                                                                            // response was null.
                                                                            db1.AddAction("Invoice", "Restaurare " + str34 + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber(), selectedInvoice.getGuid());
                                                                        }
                                                                    });
                                                                }
                                                            });
                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        try{
                                                            activity.loadingDialog.show();
                                                            SendReciveData2 sendReciveData2=new SendReciveData2();
                                                            sendReciveData2.setAction("Anulare");
                                                            sendReciveData2.setGuid(selectedInvoice.getGuid());
                                                            OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
                                                            okHttpHandler1.OkHttpCall("api/sync/ChangeInvoiceStatus",sendReciveData2);
                                                            okHttpHandler1.setListener(new OkHttpHandler.OkHttpListener() {
                                                                @Override
                                                                public void onHttpResponse(SendReciveData2 data) {
                                                                    activity.runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            activity.loadingDialog.dismiss();
                                                                            // The cancel state is applied locally only when the
                                                                            // server returns a message. The log entry below is
                                                                            // written in every case.
                                                                            if (data!=null&&data.getResponseMessage()!=null){
                                                                                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                                selectedInvoice.setStatus("Anulata");
                                                                                tvStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                                tvInvoiceActions.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                                tvStatus.setText("Anulata");
                                                                                imgSent.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                                imgVizualizata.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                                tvSpace.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                            }
                                                                            String str34;
                                                                            if (selectedInvoice.getInvoiceType().equals("OUT")) {
                                                                                str34 = "Factura";
                                                                            }
                                                                            if (selectedInvoice.getInvoiceType().equals("Proforma")) {
                                                                                str34 = "Proforma";
                                                                            } else {
                                                                                str34 = "Factura";
                                                                            }
                                                                            if (selectedInvoice.getInvoiceType().equals("Aviz")) {
                                                                                str34 = "Aviz";
                                                                            }
                                                                            // Building this log entry needs the invoice series.
                                                                            // It is written even when the server returned
                                                                            // nothing.
                                                                            db1.AddAction("Invoice", "Anulare " + str34 + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber(), selectedInvoice.getGuid());
                                                                        }
                                                                    });
                                                                }
                                                            });

                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                }
                                            });
                            a_builder.setPositiveButton("NU",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = a_builder.create();
                            alert.setIcon(android.R.drawable.ic_dialog_alert);
                            alert.show();
                        }
                        if (id == R.id.action_reincarca) {
                            VizFactura();
                        }
                        // The export opens the server download in the browser, keyed by the
                        // invoice guid.
                        if (id == R.id.action_exportpdf) {
                            if (selectedInvoice!=null){
                                Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://factura.example/Home/DownloadFactura?guid=" + selectedInvoice.getGuid()));
                                activity.startActivity(browseIntent);
                            }else{
                                Toast.makeText(activity, "Eroare! Incercati din nou!", Toast.LENGTH_LONG).show();
                            }

                        }

                        // Sharing uses the same per-invoice copy as "open PDF", so the attachment
                        // name shows the document type, series and number instead of "report.pdf".
                        if (id == R.id.action_share) {
                            String type = "";
                            String amount = "";
                            try {
                                if (selectedInvoice.getInvoiceType().equals("OUT")) {
                                    type = "Factura";
                                }
                                if (selectedInvoice.getInvoiceType().equals("Proforma")) {
                                    type = "Proforma";
                                } else {
                                    type = "Factura";
                                }
                                if (selectedInvoice.getInvoiceType().equals("Aviz")) {
                                    type = "Aviz";
                                }
                                if (selectedInvoice.getSeries() != null) {
                                    file1 = new File(activity.getFilesDir(), type + "_" + selectedInvoice.getSeries().getSeriesName() + "_" + selectedInvoice.getInvoiceNumber() + ".pdf");
                                } else {
                                    file1 = new File(activity.getFilesDir(), type + "_" + selectedInvoice.getInvoiceNumber() + ".pdf");
                                }
                                utils.copyFile(file, file1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String subject = "";
                            // When the type is "Aviz" the body word is "avizul"; otherwise it
                            // starts as "factura". "Proforma" and "OUT" then overwrite it. The
                            // share action also changes the screen title to a "Trimite ..." text.
                            if (invoiceType.equals("Aviz")) {
                                tvTitle.setText("Trimite Avizul");
                                amount = "avizul";
                            } else {
                                amount = "factura";
                            }
                            if (invoiceType.equals("Proforma")) {
                                tvTitle.setText("Trimite Proforma");
                                amount = "factura proforma";
                            }
                            if (invoiceType.equals("OUT")) {
                                tvTitle.setText("Trimite Factura");
                                amount = "factura";
                            }
                            // The invoice number is rounded to an int for the subject and body.
                            // The shown title and file name use the raw value instead.
                            invoiceNumber = Math.round(selectedInvoice.getInvoiceNumber());
                            if (selectedInvoice.getSeries() != null) {
                                seriesName = selectedInvoice.getSeries().getSeriesName();
                            }
                            if (selectedInvoice.getSeries() != null) {
                                subject = "Documentul " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber + " - Via Factura";
                            } else {
                                subject = "Documentul " + invoiceNumber + " - Via Factura";
                            }
                            // The variable "amount" holds the email body text here, not a sum. For
                            // example, "OUT" with series "ABC" and number 12 gives "Documentul
                            // factura ABC 12." followed by the attachment note.
                            if (selectedInvoice.getSeries() != null) {
                                amount = "Documentul " + amount + " " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber + ".\n\n Documentul este atasat emailului.";
                            } else {
                                amount = "Documentul " + amount + " " + invoiceNumber + ".\n\n Documentul este atasat emailului.";
                            }
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("application/pdf");
                            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file1));
                            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                            intent.putExtra(Intent.EXTRA_TEXT, amount);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(Intent.createChooser(intent, "Distribuie PDF..."));
                        }
                        if (id == R.id.action_client_signature) {
                            dialog2 = new Dialog(activity);
                            dialog2.setContentView(R.layout.dialog_clientsignature);
                            dialog2.setTitle("Semantura Client");
                            dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                            clientSignature = dialog2.findViewById(R.id.clientSignature);
                            TextView btnSave = dialog2.findViewById(R.id.btnSave);
                            TextView btnCancel = dialog2.findViewById(R.id.btnCancel);

                            DrawableViewConfig config = new DrawableViewConfig();
                            config.setStrokeColor(Color.parseColor("#000F55"));
                            config.setShowCanvasBounds(true); // If the view is bigger than canvas, with this the user will see the bounds
                            config.setStrokeWidth(5.0f);
                            config.setMinZoom(1.0f);
                            config.setMaxZoom(3.0f);
                            // The canvas is 1200 by 600, a 2:1 ratio, with zoom between 1x and 3x.
                            // The bitmap from obtainBitmap has the canvas size.
                            config.setCanvasHeight(600);
                            config.setCanvasWidth(1200);
                            clientSignature.setConfig(config);
                            dialog2.show();
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog2.dismiss();
                                }
                            });

                            // The signature is sent as a lossless PNG with its alpha channel,
                            // encoded in Base64 with line wrapping (DEFAULT). It is uploaded
                            // together with the invoice guid.
                            btnSave.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clickedView) {
                                    String encodedImage="";
                                    Bitmap bitmap = clientSignature.obtainBitmap();
                                    bitmap.setHasAlpha(true);
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                    byte[] btImage = baos.toByteArray();
                                     encodedImage = Base64.encodeToString(btImage, Base64.DEFAULT);
                                    try{
                                        activity.loadingDialog.show();
                                        Signature2 signature=new Signature2();
                                        signature.setInvoiceGuid(selectedInvoice.getGuid());
                                        signature.setSignature(encodedImage);
                                        SendReciveData2 sendReciveData2=new SendReciveData2();
                                        sendReciveData2.setSignature2(signature);
                                        // This reuses the shared okHttpHandler field instead of
                                        // creating a new handler, so the listener set here
                                        // replaces any earlier listener on that handler.
                                        okHttpHandler.OkHttpCall("api/sync/SetInvoiceSignature",sendReciveData2);
                                        okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                                            @Override
                                            public void onHttpResponse(SendReciveData2 data) {
                                               activity.runOnUiThread(new Runnable() {
                                                   @Override
                                                   public void run() {
                                                       activity.loadingDialog.dismiss();
                                                       if (data!=null&&data.getResponseMessage()!=null){
                                                           Toast.makeText(activity,data.getResponseMessage(),Toast.LENGTH_LONG).show();
                                                           dialog2.dismiss();
                                                           // On success the view reloads so the regenerated PDF
                                                           // is downloaded and shown.
                                                           VizFactura();
                                                       }
                                                   }
                                               });
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }



                                }
                            });


                        }

                        if (id == R.id.action_titlu_proforma) {
                            dialog2 = new Dialog(activity);
                            dialog2.setContentView(R.layout.dialog_changeproformatitle);
                            dialog2.setTitle("Schimba Titlul Proformei");
                            dialog2.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            EditText tbxProformaTitle = dialog2.findViewById(R.id.tbxProformaTitle);
                            TextView btnSave = dialog2.findViewById(R.id.btnSave);
                            TextView btnCancel = dialog2.findViewById(R.id.btnCancel);
                            // The title field falls back to "FACTURA PROFORMA" when the invoice
                            // has no custom title.
                            if (selectedInvoice != null) {
                                if (selectedInvoice.getTitluProforma() != null) {
                                    tbxProformaTitle.setText(selectedInvoice.getTitluProforma());
                                } else {
                                    tbxProformaTitle.setText("FACTURA PROFORMA");
                                }
                            } else {
                                tbxProformaTitle.setText("FACTURA PROFORMA");
                            }
                            btnSave.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View clickedView) {
                                    try{
                                        activity.loadingDialog.show();
                                        SendReciveData2 sendReciveData2=new SendReciveData2();
                                        sendReciveData2.setInvoiceGuid(selectedInvoice.getGuid());
                                        // The new proforma title is sent in the response message
                                        // field of the request object.
                                        sendReciveData2.setResponseMessage(tbxProformaTitle.getText().toString());
                                        OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
                                        okHttpHandler1.OkHttpCall("api/sync/ChangeTitluProforma",sendReciveData2);
                                        okHttpHandler1.setListener(new OkHttpHandler.OkHttpListener() {
                                            @Override
                                            public void onHttpResponse(SendReciveData2 data) {
                                                activity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        activity.loadingDialog.dismiss();
                                                        if (data!=null&&data.getResponseMessage()!=null){
                                                            Toast.makeText(activity,data.getResponseMessage(),Toast.LENGTH_LONG).show();
                                                            dialog2.dismiss();
                                                            VizFactura();
                                                        }
                                                    }
                                                });

                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            });
                            btnCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog2.dismiss();
                                }
                            });
                            dialog2.show();
                        }
                        return true;
                    }
                });
                wrapper.show();
            }
        });
        // The title needs a non-null series. For an unknown type it keeps the layout's default
        // text.
        if (invoiceType.equals("Aviz")) {
            tvTitle.setText("Aviz " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber());
        }
        if (invoiceType.equals("Proforma")) {
            tvTitle.setText("Proforma " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber());
        }
        if (invoiceType.equals("OUT")) {
            tvTitle.setText("Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber());
        }
        // The status is fetched from the server each time the view opens. The value the server
        // returns replaces the local invoice status before it is shown, so the locally cached
        // status is only used until the response arrives.
        try{
            SendReciveData2 sendReciveData2=new SendReciveData2();
            sendReciveData2.setGuid(selectedInvoice.getGuid());
            sendReciveData2.setDocumentName("Invoice");
            sendReciveData2.setMethodName("GetInvoiceNirStatus");
            OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
            okHttpHandler1.OkHttpCall("api/sync/SendReciveData",sendReciveData2);
            okHttpHandler1.setListener(new OkHttpHandler.OkHttpListener() {
                @Override
                public void onHttpResponse(SendReciveData2 data) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the statuses listed below change the colors. Any other returned
                            // text is stored on the invoice but leaves the status label and its
                            // colors unchanged.
                            if (data!=null&&data.getResponseMessage()!=null){
                                selectedInvoice.setStatus(data.getResponseMessage());
                                if (selectedInvoice.getStatus()!=null){
                                    // Each status paints five views in one color: the status
                                    // label, the actions bar, both indicator icons and the spacer.
                                    // A new status needs all five set, or the header shows mixed
                                    // colors.
                                    if (selectedInvoice.getStatus().equals("Emisa")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                                        tvStatus.setText("Emisa");
                                        imgSent.setBackgroundColor(Color.parseColor("#0099cc"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#0099cc"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#0099cc"));
                                    }
                                    // Both "Emisa" and "Emis" are accepted with the same color.
                                    // Each sets its own label text.
                                    if (selectedInvoice.getStatus().equals("Emis")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                                        tvStatus.setText("Emis");
                                        imgSent.setBackgroundColor(Color.parseColor("#0099cc"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#0099cc"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#0099cc"));
                                    }
                                    if (selectedInvoice.getStatus().equals("Anulata")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                        tvStatus.setText("Anulata");
                                        imgSent.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                    }

                                    if (selectedInvoice.getStatus().equals("Storno")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#CD2323"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#CD2323"));
                                        tvStatus.setText("Storno");
                                        imgSent.setBackgroundColor(Color.parseColor("#CD2323"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#CD2323"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#CD2323"));
                                    }
                                    if (selectedInvoice.getStatus().equals("Depasita")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#E67300"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#E67300"));
                                        tvStatus.setText("Depasita");
                                        imgSent.setBackgroundColor(Color.parseColor("#E67300"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#E67300"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#E67300"));
                                    }
                                    if (selectedInvoice.getStatus().equals("Incasata Partial")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#FFB366"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#FFB366"));
                                        tvStatus.setText("Incasata Partial");
                                        imgSent.setBackgroundColor(Color.parseColor("#FFB366"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#FFB366"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#FFB366"));
                                    }
                                    if (selectedInvoice.getStatus().equals("Neincasata")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#FF8080"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#FF8080"));
                                        tvStatus.setText("Neincasata");
                                        imgSent.setBackgroundColor(Color.parseColor("#FF8080"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#FF8080"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#FF8080"));

                                    }
                                    if (selectedInvoice.getStatus().equals("Incasata")) {
                                        tvStatus.setBackgroundColor(Color.parseColor("#00FF00"));
                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#00FF00"));
                                        tvStatus.setText("Incasata");
                                        imgSent.setBackgroundColor(Color.parseColor("#00FF00"));
                                        imgVizualizata.setBackgroundColor(Color.parseColor("#00FF00"));
                                        tvSpace.setBackgroundColor(Color.parseColor("#00FF00"));
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        // Opening the details view clears the retain flag first, so the details are built fresh.
        tvInvoiceActions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retainInvoiceDetailView=false;
                LoadInvoiceDetailView();
            }
        });

        // This download runs asynchronously and does not block the rest of the screen setup. Until
        // its callback has run, "file" is either null or still points at the previous invoice's
        // PDF.
        try{
            activity.loadingDialog.show();
            SendReciveData2 sendReciveData2=new SendReciveData2();
            sendReciveData2.setInvoiceGuid(selectedInvoice.getGuid());
            OkHttpHandler okHttpHandler1=new OkHttpHandler(activity);
            // This endpoint path uses "Sync" with a capital S, while every other call here uses
            // "sync". The string is passed to the handler exactly as written.
            okHttpHandler1.OkHttpCall("api/Sync/GetInvoicePdfByGuid",sendReciveData2);
            okHttpHandler1.setListener(new OkHttpHandler.OkHttpListener() {
                @Override
                public void onHttpResponse(SendReciveData2 data) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.loadingDialog.dismiss();
                            tvLoading1.setVisibility(View.GONE);
                            try {
                                // The PDF arrives as Base64 in the response message and is always
                                // written to the same "report.pdf" in the app's files directory,
                                // so each load overwrites the previous invoice's PDF. The print,
                                // open and share actions all read the field "file" set here, which
                                // is why they depend on this request having finished.
                                if (data!=null&&data!=null){
                                    String base64Data=data.getResponseMessage();

                                    // The fixed name means that only the most recently loaded
                                    // invoice's PDF exists on disk. Open and share copy it to a
                                    // per-invoice name before handing it to other apps.
                                    file=new File(activity.getFilesDir()+"/report.pdf");
                                    FileOutputStream fos = new FileOutputStream(file.getPath());
                                    // NO_WRAP decoding expects the Base64 text without line
                                    // breaks. If the data cannot be decoded, the exception is
                                    // caught below and the viewer keeps whatever it showed before.
                                    byte[] bytesData = Base64.decode(base64Data, Base64.NO_WRAP);
                                    fos.write(bytesData);
                                    fos.close();
                                    // The PDF is shown only after the file has been fully written
                                    // and closed. The viewer reads the file from disk rather than
                                    // from the byte array.
                                    pdfViewer1.setPdf(file);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the payment status line for selectedInvoice from the receipts allocated to it, and
     * returns "" when selectedInvoice is null or the total is 0. The checks below run in order and
     * each match overwrites result, so a later rule wins over an earlier one.
     */
    public String GetInvoiceStatus1(ArrayList<ReceiptInvoice2> values) {
        String result = "";
        try {
            Invoice inv = selectedInvoice;
            if (inv != null) {
                Date today = new Date();
                float sumaIncasari = 0;
                // Sums in float, so values with many decimals can drift slightly. The exact ==
                // comparison with the total further down relies on this sum.
                for (ReceiptInvoice2 rval : values) {
                    sumaIncasari += rval.getValue();
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                if (inv.getStatus().equals("Anulata")){
                    if (inv.getInvoiceType().equals("OUT")){

                    }
                }

                // Due date already passed and something is still owed. For example, a total of
                // 1000 with 400 received, 3 days after the due date, gives "Ramas de plata 600 Lei
                // de 3 zile (dd/MM/yyyy)", with the number passed through utils.formatNumber.
                if (selectedInvoice.getTotalValue() > sumaIncasari && (today.after(selectedInvoice.getTermenPlata())) && selectedInvoice.getTotalValue() > 0) {
                    String valoareScadenta = String.valueOf(selectedInvoice.getTotalValue() - sumaIncasari);
                    valoareScadenta = utils.formatNumber(valoareScadenta);
                    // TimeUnit.DAYS.convert truncates, so 36 hours overdue counts as 1 day and
                    // anything under 24 hours counts as 0.
                    long elapsed = today.getTime() - selectedInvoice.getTermenPlata().getTime();
                    result = "Ramas de plata " + valoareScadenta + " Lei de " + TimeUnit.DAYS.convert(elapsed, TimeUnit.MILLISECONDS) + " zile" + " (" + dateFormat.format(selectedInvoice.getTermenPlata()) + ")";
                }

                // Partly paid and the due date is still ahead, so the message counts days until
                // the due date ("in") rather than days since it ("de").
                if (selectedInvoice.getTotalValue() > sumaIncasari && sumaIncasari > 0 && selectedInvoice.getTermenPlata().after(today) && selectedInvoice.getTotalValue() > 0) {
                    String valoareScadenta = String.valueOf(selectedInvoice.getTotalValue() - sumaIncasari);
                    valoareScadenta = utils.formatNumber(valoareScadenta);
                    result = "Ramas de plata " + valoareScadenta + " Lei in " + utils.daysBetween(today, selectedInvoice.getTermenPlata()) + " zile" + " (" + dateFormat.format(selectedInvoice.getTermenPlata()) + ")";
                }
                // Nothing received yet and the due date is ahead. The remaining amount equals the
                // full total here.
                if (sumaIncasari==0 && selectedInvoice.getTermenPlata().after(today) && selectedInvoice.getTotalValue() > 0){
                    String valoareScadenta = String.valueOf(selectedInvoice.getTotalValue() - sumaIncasari);
                    valoareScadenta = utils.formatNumber(valoareScadenta);
                    result = "Ramas de plata " + valoareScadenta + " Lei in " + utils.daysBetween(today, selectedInvoice.getTermenPlata()) + " zile" + " (" + dateFormat.format(selectedInvoice.getTermenPlata()) + ")";
                }

                // Fully paid overrides any of the messages above.
                if (sumaIncasari == (selectedInvoice.getTotalValue()) && selectedInvoice.getTotalValue() > 0) {
                    new SimpleDateFormat("d MMM");
                    result = "In data de ";
                }

                // A zero-value invoice never shows a status, whatever the receipts say.
                if (selectedInvoice.getTotalValue() == 0){
                    result = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shows the detail screen for selectedInvoice inside activity.mainView. When
     * retainInvoiceDetailView is true, the previously inflated view is reused. In that case the
     * tab setup and the server loads are skipped, and only the header, status and notes fields are
     * refreshed.
     */
    public void LoadInvoiceDetailView() {

        activity.mainView.removeAllViews();

        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        // The transition is started before the view is added, so the Slide animates the new detail
        // view in from the end edge.
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        // Inflates a fresh layout only when not retaining. Reusing it keeps the tabs and loaded
        // lists from the last visit.
        if (!retainInvoiceDetailView) {
            invoiceDetail_view = activity.getLayoutInflater().inflate(R.layout.viewinvoicedetail, null);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        invoiceDetail_view.setLayoutParams(lp);

        // add the detail layout to the main view
        activity.mainView.addView(invoiceDetail_view);

        // Tabs are added only on a fresh inflate. Running this on a retained view would add
        // duplicate tabs.
        if (!retainInvoiceDetailView) {
            TabHost tabHost = invoiceDetail_view.findViewById(R.id.tabHost);
            tabHost.setup();

            TabHost.TabSpec spec1 = tabHost.newTabSpec("Actiuni");
            spec1.setContent(R.id.tab1);
            spec1.setIndicator("Document");
            tabHost.addTab(spec1);

            // The "Incasari" (receipts) tab exists only for OUT invoices. Aviz and Proforma show
            // only the Document and Observatii tabs.
            if (invoiceType.equals("OUT")){
                TabHost.TabSpec spec2 = tabHost.newTabSpec("Incasari");
                spec2.setContent(R.id.tab2);
                spec2.setIndicator("Incasari");
                tabHost.addTab(spec2);
            }

            TabHost.TabSpec spec3 = tabHost.newTabSpec("Mentiuni");
            spec3.setContent(R.id.tab3);
            spec3.setIndicator("Observatii");
            tabHost.addTab(spec3);
        }

        tvTitle = invoiceDetail_view.findViewById(R.id.tvTitle);
        ImageView imgBack = invoiceDetail_view.findViewById(R.id.imgBack);
        toolbar = invoiceDetail_view.findViewById(R.id.toolbar);
        TextView tvObservatii = invoiceDetail_view.findViewById(R.id.tvObservatii);
        ListView lstReceipts = invoiceDetail_view.findViewById(R.id.lstReceipts);
        lstActions = invoiceDetail_view.findViewById(R.id.lstActions);
        TextView tvObs = invoiceDetail_view.findViewById(R.id.tvObs);
        tvStatus0 = invoiceDetail_view.findViewById(R.id.tvStatus);
        tvStatus1 = invoiceDetail_view.findViewById(R.id.tvStatus1);
        tvStatus2 = invoiceDetail_view.findViewById(R.id.tvStatus2);
        tbxObservatii1 = invoiceDetail_view.findViewById(R.id.tbxObservatii);
        btnSave1 = invoiceDetail_view.findViewById(R.id.btnSave);
        tvStatus3 = invoiceDetail_view.findViewById(R.id.tvStatus3);
        tvTotalValoare = invoiceDetail_view.findViewById(R.id.tvTotalValoare);
        tvIncasat = invoiceDetail_view.findViewById(R.id.tvIncasat);
        tvDeIncasat = invoiceDetail_view.findViewById(R.id.tvDeIncasat);
        tbTable = invoiceDetail_view.findViewById(R.id.tbTable);
        tvStatus2Img = invoiceDetail_view.findViewById(R.id.tvStatus2Img);
        tvStatus3Img = invoiceDetail_view.findViewById(R.id.tvStatus3Img);

        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

        tbxObservatii1.setText(selectedInvoice.getMentiuni());
        currentView = "DetaliiFactura";
        // Leaving the cash-register receipt view, so its flag is cleared while this screen is
        // shown.
        activity.registruDeCasa.vizRegDeCasaReceipt = false;

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VizFactura();
            }
        });

        // Sends the edited notes to the server. The local invoice notes are updated only when the
        // server answers with a message, so a failed save leaves selectedInvoice unchanged.
        btnSave1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    activity.loadingDialog.show();
                    SendReciveData2 dat = new SendReciveData2();
                    dat.setGuid(selectedInvoice.getGuid());
                    dat.setResponseMessage(tbxObservatii1.getText().toString());
                    OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                    okHttpHandler.OkHttpCall("api/sync/SaveDocumentObservatii", dat);
                    okHttpHandler.setListener(new OkHttpHandler.UpdateListener() {
                        @Override
                        public void onUpdateCompleted(SendReciveData2 data) {
                            // The listener may be called off the main thread, so UI work is posted
                            // back with runOnUiThread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadingDialog.dismiss();
                                    if (data != null) {
                                        if (data.getResponseMessage() != null) {
                                            Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                            selectedInvoice.setMentiuni(tbxObservatii1.getText().toString());
                                        } else {
                                            Toast.makeText(activity, "Eroare server! Incercati din nou!", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(activity, "Eroare server! Incercati din nou!", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(activity, "Eroare server! Incercati din nou!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Any invoiceType other than these three leaves the title and table visibility unchanged.
        switch (invoiceType) {
            case "Aviz":
                tvTitle.setText("Aviz " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " - detalii");
                tbTable.setVisibility(View.GONE);
                break;
            case "Proforma":
                tvTitle.setText("Proforma " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " - detalii");
                tbTable.setVisibility(View.GONE);
                break;
            case "OUT":
                tvTitle.setText("Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " - detalii");
                tbTable.setVisibility(View.VISIBLE);
                break;
        }

        // A null flag is treated the same as false, and the "viewed" line stays hidden.
        if (selectedInvoice.getVizualizata() != null) {
            if (selectedInvoice.getVizualizata()) {
                tvStatus3.setText("Factura a fost vizualizata.");
                tvStatus3.setVisibility(View.VISIBLE);
                tvStatus3Img.setVisibility(View.VISIBLE);
            } else {
                tvStatus3.setVisibility(View.GONE);
                tvStatus3Img.setVisibility(View.GONE);
            }
        } else {
            tvStatus3.setVisibility(View.GONE);
            tvStatus3Img.setVisibility(View.GONE);
        }

        // Reset before the actions load so an email note from a previous invoice is not shown.
        status2 = "";

        // Colors are chosen by exact status text. A status not listed keeps whatever background
        // the view already had.
        tvStatus0.setText(selectedInvoice.getStatus());
        if (selectedInvoice.getStatus().equals("Emisa")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#0099cc"));
        }

        if (selectedInvoice.getStatus().equals("Anulata")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#D3D3D3"));
        }

        if (selectedInvoice.getStatus().equals("Storno")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#CD2323"));
        }

        if (selectedInvoice.getStatus().equals("Depasita")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#E67300"));
        }

        if (selectedInvoice.getStatus().equals("Incasata Partial")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#FFB366"));
        }

        if (selectedInvoice.getStatus().equals("Neincasata")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#FF8080"));
        }

        if (selectedInvoice.getStatus().equals("Incasata")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#00FF00"));
        }

        tvObs.setText(selectedInvoice.getMentiuni());

        // The server loads below run only for a freshly inflated view.
        if (retainInvoiceDetailView == false) {
            try {
                activity.loadingDialog.show();
                SendReciveData2 dat = new SendReciveData2();
                dat.setGuid(selectedInvoice.getGuid());
                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/GetActionsList", dat);
                okHttpHandler.setListener(new OkHttpHandler.UpdateListener() {
                    @Override
                    public void onUpdateCompleted(SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();
                                if (data != null) {
                                    if (data.getActionsList() != null) {
                                        ActionsAdapter adapter1 = new ActionsAdapter(data.getActionsList(), activity);
                                        lstActions.setHasFixedSize(true);
                                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
                                        lstActions.setLayoutManager(layoutManager1);
                                        lstActions.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL));
                                        lstActions.setItemAnimator(new DefaultItemAnimator());

                                        lstActions.setAdapter(adapter1);

                                        // If several actions were sent by email, the last one in
                                        // the list decides the date shown.
                                        for (Action2 a : data.getActionsList()) {
                                            if (a.getAction().contains("pe Email")) {
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM");
                                                String ss = dateFormat.format(a.getActionDate());
                                                status2 = "Factura a fost trimisa pe email in " + ss;
                                            }
                                        }

                                        if (status2.isEmpty()) {
                                            tvStatus2.setVisibility(View.GONE);
                                            tvStatus2Img.setVisibility(View.GONE);
                                        } else {
                                            tvStatus2.setVisibility(View.VISIBLE);
                                            tvStatus2Img.setVisibility(View.VISIBLE);
                                            tvStatus2.setText(status2);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // For OUT invoices the text is filled in later from the receipt allocations. Other
            // types show the issue date, but only when their status is "Emisa" or "Emis".
            if (invoiceType.equals("OUT")) {
                tvStatus1.setVisibility(View.VISIBLE);
            } else {
                if (selectedInvoice.getStatus().equals("Emisa") || selectedInvoice.getStatus().equals("Emis")) {
                    tvStatus1.setVisibility(View.VISIBLE);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM");
                    String ss = dateFormat.format(selectedInvoice.getDate());
                    tvStatus1.setText("In data de " + ss);
                } else {
                    tvStatus1.setVisibility(View.GONE);
                }
            }

            // Starts empty so a failed or null receipts response leaves no receipts from an
            // earlier invoice in memory.
            receiptsList = new ArrayList<>();

            try {
                activity.loadingDialog.show();
                SendReciveData2 dat = new SendReciveData2();
                dat.setInvoiceGuid(selectedInvoice.getGuid());
                dat.setMethodName("GetInvoiceReceiptList11");
                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/SendReciveData11", dat);
                okHttpHandler.setListener(new OkHttpHandler.UpdateListener() {
                    @Override
                    public void onUpdateCompleted(SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();
                                if (data != null) {
                                    if (data.getReceiptsList() != null) {
                                        // The view is marked as retainable only after receipts
                                        // actually arrive. If this response fails, the next visit
                                        // inflates and loads everything again.
                                        retainInvoiceDetailView = true;
                                        receiptsList = data.getReceiptsList();
                                        ReceiptsAdapter receiptsListAdapter = new ReceiptsAdapter(receiptsList, activity);
                                        lstReceipts.setAdapter(receiptsListAdapter);
                                    }
                                }
                            }
                        });
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // This request does not show the loading dialog, and its response is handled
            // independently of the other calls, in whatever order they return.
            try {
                SendReciveData2 data1 = new SendReciveData2();
                data1.setGuid(selectedInvoice.getGuid());
                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/GetReceiptInvoicesByInvoiceGuid", data1);
                okHttpHandler.setListener(new OkHttpHandler.UpdateListener() {
                    @Override
                    public void onUpdateCompleted(SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (data != null) {
                                    if (data.getReceiptInvoice2List() != null) {
                                        if (invoiceType.equals("OUT")) {
                                            tvStatus1.setVisibility(View.VISIBLE);
                                            tvStatus1.setText(GetInvoiceStatus1(data.getReceiptInvoice2List()));
                                        }
                                        float ss = 0;
                                        for (ReceiptInvoice2 rec : data.getReceiptInvoice2List()) {
                                            ss += rec.getValue();
                                        }

                                        // This can go negative when receipts exceed the total. The
                                        // value is formatted as is.
                                        float deIncasat = selectedInvoice.getTotalValue() - ss;
                                        if (invoiceType.equals("OUT")) {
                                            tvTotalValoare.setText(utils.formatNumber(String.valueOf(selectedInvoice.getTotalValue())) + " Lei");
                                            tvIncasat.setText(utils.formatNumber(String.valueOf(ss)) + " Lei");
                                            tvDeIncasat.setText(utils.formatNumber(String.valueOf(deIncasat)) + " Lei");
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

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
        tvTitle = pers_factura.findViewById(R.id.tvTitle);
        tvTitle.setText("Personalizare");
        ImageView imgCancel = pers_factura.findViewById(R.id.imgCancel);
        btnSetLogo = pers_factura.findViewById(R.id.btnSetLogo);
        btnSetWatermark = pers_factura.findViewById(R.id.btnSetWatermark);
        btnSetStampila = pers_factura.findViewById(R.id.btnSetStampila);
        ImageView imgSave = pers_factura.findViewById(R.id.imgSave);
        Button btnSetModel = pers_factura.findViewById(R.id.btnSetModel);

        picker = pers_factura.findViewById(R.id.picker);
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

    //Clasa care se ocupa cu gestiunea facturilor

    //Functia se apeleaza la selectia unei imagini
    //Se afiseaza o lista cu toate imaginile existente pe telefon sub forma de grid
    //Utilizatorul alege o imagine
    public void OpenImagePickerDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_imagepicker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setTitle("Alege o imagine");
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        wlp.windowAnimations = R.style.DialogAnimation;
        window.setAttributes(wlp);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        RecyclerView lstImages = dialog.findViewById(R.id.lstImages);
        btnSelect = dialog.findViewById(R.id.btnSelect);
        tvSelected = dialog.findViewById(R.id.tvSelected);
        ImageView imgBack = dialog.findViewById(R.id.imgBack);

        // The adapter fills this shared list as the user ticks images, so it is reset before each
        // dialog opens. Otherwise, picks from an earlier dialog would be cropped again.
        activity.settings1.imagePaths = new ArrayList<>();

        ImageListAdapter imageListAdapter = new ImageListAdapter(getImagesPath(activity), activity);
        // Three columns, scrolling vertically.
        lstImages.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
        lstImages.setItemAnimator(new DefaultItemAnimator());
        lstImages.setAdapter(imageListAdapter);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //Se preia poza si se pune in crop
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (String s : activity.settings1.imagePaths) {
                    if (s != "-") {
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(s));

                            // The crop screen replaces whatever mainView was showing, and a slide
                            // from the end edge animates the change.
                            activity.mainView.removeAllViews();

                            Slide slide = new Slide();
                            slide.setSlideEdge(Gravity.END);
                            TransitionManager.beginDelayedTransition(activity.mainView, slide);

                            view_crop_image = activity.getLayoutInflater().inflate(R.layout.dialog_cropimage, null);
                            view_crop_image.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            activity.mainView.addView(view_crop_image);
                            view_crop_image.setBackgroundColor(Color.parseColor("#000000"));
                            cropImageView = view_crop_image.findViewById(R.id.cropImageView);

                            ImageView imgRotate = view_crop_image.findViewById(R.id.imgRotate);
                            tvTitle = view_crop_image.findViewById(R.id.tvTitle);
                            toolbar = view_crop_image.findViewById(R.id.toolbar);
                            ImageView imgSave = view_crop_image.findViewById(R.id.imgSave);
                            ImageView imgBack = view_crop_image.findViewById(R.id.imgBack);

                            tvTitle.setText("Decupeaza imaginea");
                            tvTitle.setTextColor(Color.parseColor("#ffffff"));
                            cropImageView.setImageBitmap(bitmap);
                            cropImageView.setShowProgressBar(true);

                            imgRotate.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each tap turns the image by another 90 degrees, so four taps
                                    // bring it back to the start.
                                    cropImageView.rotateImage(90);
                                }
                            });

                            imgBack.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Leaves the crop screen without uploading; the slot image and
                                    // invoice guid stay as they were.
                                    PersonalizeazaFactura();
                                }
                            });

                            imgSave.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {


                                        Bitmap bitmap1 = cropImageView.getCroppedImage();
                                        // The preview button shows the full crop, but only this
                                        // 480 by 320 resize is encoded and sent.
                                        Bitmap resized = utils.Resize(bitmap1, 480, 320);

                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        // Quality 100 keeps JPEG loss as low as possible; the size
                                        // is already bounded by the resize.
                                        resized.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                        byte[] b = baos.toByteArray();

                                        // DEFAULT inserts a line break every 76 characters, so the
                                        // receiving side must accept wrapped Base64.
                                        String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                                        // One guid is stored on the invoice slot and sent as the
                                        // setting's guid, which links the invoice to the uploaded
                                        // image.
                                        String guid = UUID.randomUUID().toString();

                                        // requestPermssion1 says which slot is being edited: 1 is
                                        // the logo, 2 the watermark and 3 the stamp. Any other
                                        // value leaves settingType and the invoice unchanged.
                                        if (requestPermssion1 == 1) {
                                            settingType = "LogoFactura";

                                            btnSetLogo.setImageBitmap(bitmap1);
                                            selectedInvoice.setLogoGuid(guid);

                                        }
                                        if (requestPermssion1 == 2) {
                                            settingType = "WatermarkFactura";
                                            btnSetWatermark.setImageBitmap(bitmap1);
                                            selectedInvoice.setWatermarkGuid(guid);

                                        }
                                        if (requestPermssion1 == 3) {
                                            settingType = "StampilaFactura";
                                            btnSetStampila.setImageBitmap(bitmap1);
                                            selectedInvoice.setStampilaGuid(guid);
                                        }
                                        // Cleared after one save, so a second tap on save does not
                                        // match any slot until a slot is chosen again.
                                        requestPermssion1 = 0;


                                        try {


                                            activity.loadingDialog.show();

                                            SharedPreferences sharedpreferences = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                                            // If no buyer guid is stored, the literal "-" is sent
                                            // in its place.
                                            String SessionGuid = sharedpreferences.getString("CumparatorGuid", "-");

                                            Settings2 settings = new Settings2();
                                            settings.setName(settingType);
                                            settings.setSetting(encodedImage);
                                            settings.setAddingModifyingDate(new Date());
                                            settings.setCumparatorGuid(SessionGuid);
                                            settings.setGuid(guid);

                                            SendReciveData2 requestData = new SendReciveData2();
                                            requestData.setSettings2(settings);
                                            // The setting is tied to the invoice through its guid,
                                            // so selectedInvoice must be set before saving.
                                            requestData.setInvoiceGuid(selectedInvoice.getGuid());

                                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                            okHttpHandler.OkHttpCall("api/sync/AddEditSettings55", requestData);
                                            // The response listener dismisses the loading dialog
                                            // and rebuilds the invoice screen. Both touch views,
                                            // so the work is posted to the UI thread.
                                            okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    activity.loadingDialog.dismiss();
                                                    PersonalizeazaFactura();

                                                    // The server message is shown only when both the
                                                    // response and its message are non-null; the screen
                                                    // is rebuilt either way.
                                                    if (data != null && data.getResponseMessage() != null)
                                                        Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();

                                                }
                                            }));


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
                // Closes the picker after all chosen paths are handled, including when decoding
                // failed.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns the file paths of every image in the device's external media store, newest first,
     * because the query sorts by DATE_ADDED descending. Each entry is the raw DATA column value,
     * which is later opened directly with FileInputStream. An empty gallery yields an empty list.
     */
    public static ArrayList<String> getImagesPath(Activity activity) {
        ArrayList<String> ImagesPath = new ArrayList<>();
        Uri uri;
        Cursor cursor;
        int column_index_data;
        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] proj = {MediaStore.MediaColumns.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        cursor = activity.getContentResolver().query(uri, proj, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        column_index_data = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        // Only checks that the bucket name column exists; it throws if the column is missing, and
        // its index is not used.
        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        while (cursor.moveToNext()) {
            String absolutePathOfImage = cursor.getString(column_index_data);
            ImagesPath.add(absolutePathOfImage);
        }
        return ImagesPath;
    }

    /**
     * Handles request code 2100, the image-reading permission request. If the permission is
     * granted, the picker opens. If it is denied, or the result is empty, the permission is asked
     * for again with the same code.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    OpenImagePickerDialog();


                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // From API 33 image access uses READ_MEDIA_IMAGES. Older versions need
                    // READ_EXTERNAL_STORAGE. ACCESS_NETWORK_STATE is asked for alongside in both
                    // cases.
                    if (Build.VERSION.SDK_INT >= 33) {
                        ActivityCompat.requestPermissions(activity, new String[]{
                                        Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.ACCESS_NETWORK_STATE
                                },
                                2100);

                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_NETWORK_STATE
                                },
                                2100);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 33) {
                        ActivityCompat.requestPermissions(activity, new String[]{
                                        Manifest.permission.READ_MEDIA_IMAGES,
                                        Manifest.permission.ACCESS_NETWORK_STATE
                                },
                                2100);

                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.ACCESS_NETWORK_STATE
                                },
                                2100);
                    }
                }
                break;
            }
        }
    }

    /**
     * Handles results from an outside image picker. A result is used only when its request code
     * equals the slot number held in requestPermssion1, the result is OK and data is present.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {


            default: {


                if (requestCode == requestPermssion1 && resultCode == Activity.RESULT_OK && data != null) {
                    try {

                        ArrayList<String> returnValue = data.getStringArrayListExtra("result");
                        if (returnValue != null) {

                            // Only the first path in the "result" list is cropped; any others are
                            // ignored.
                            String s = returnValue.get(0);
                            if (s != null) {
                                try {

                                    // From here the flow matches the in-app picker: it builds the
                                    // crop screen, and saving uploads the image to the chosen
                                    // slot.
                                    Bitmap bitmap = BitmapFactory.decodeStream(new FileInputStream(s));

                                    activity.mainView.removeAllViews();

                                    Slide slide = new Slide();
                                    slide.setSlideEdge(Gravity.END);
                                    TransitionManager.beginDelayedTransition(activity.mainView, slide);

                                    view_crop_image = activity.getLayoutInflater().inflate(R.layout.dialog_cropimage, null);
                                    view_crop_image.setLayoutParams(new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    activity.mainView.addView(view_crop_image);
                                    view_crop_image.setBackgroundColor(Color.parseColor("#000000"));
                                    cropImageView = view_crop_image.findViewById(R.id.cropImageView);

                                    ImageView imgRotate = view_crop_image.findViewById(R.id.imgRotate);
                                    tvTitle = view_crop_image.findViewById(R.id.tvTitle);
                                    toolbar = view_crop_image.findViewById(R.id.toolbar);
                                    ImageView imgSave = view_crop_image.findViewById(R.id.imgSave);
                                    ImageView imgBack = view_crop_image.findViewById(R.id.imgBack);

                                    tvTitle.setText("Decupeaza imaginea");
                                    tvTitle.setTextColor(Color.parseColor("#ffffff"));
                                    cropImageView.setImageBitmap(bitmap);
                                    cropImageView.setShowProgressBar(true);


                                    imgRotate.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            cropImageView.rotateImage(90);
                                        }
                                    });

                                    imgBack.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            PersonalizeazaFactura();
                                        }
                                    });

                                    imgSave.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {


                                                Bitmap bitmap1 = cropImageView.getCroppedImage();
                                                // The preview uses the full crop, while the upload
                                                // uses this 480 by 320 resize.
                                                Bitmap resized = utils.Resize(bitmap1, 480, 320);

                                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                                resized.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                                byte[] b = baos.toByteArray();

                                                // The guid created below is stored on both the
                                                // invoice and the setting so the two stay linked.
                                                String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
                                                String guid = UUID.randomUUID().toString();

                                                if (requestPermssion1 == 1) {
                                                    settingType = "LogoFactura";

                                                    btnSetLogo.setImageBitmap(bitmap1);
                                                    selectedInvoice.setLogoGuid(guid);

                                                }
                                                if (requestPermssion1 == 2) {
                                                    settingType = "WatermarkFactura";
                                                    btnSetWatermark.setImageBitmap(bitmap1);
                                                    selectedInvoice.setWatermarkGuid(guid);

                                                }
                                                if (requestPermssion1 == 3) {
                                                    settingType = "StampilaFactura";
                                                    btnSetStampila.setImageBitmap(bitmap1);
                                                    selectedInvoice.setStampilaGuid(guid);
                                                }
                                                // Resetting the slot means another image can be
                                                // saved only after a slot is chosen again.
                                                requestPermssion1 = 0;


                                                try {


                                                    activity.loadingDialog.show();

                                                    SharedPreferences sharedpreferences = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                                                    // "-" stands in for the buyer guid when none is
                                                    // stored.
                                                    String SessionGuid = sharedpreferences.getString("CumparatorGuid", "-");

                                                    Settings2 settings = new Settings2();
                                                    settings.setName(settingType);
                                                    settings.setSetting(encodedImage);
                                                    settings.setAddingModifyingDate(new Date());
                                                    settings.setCumparatorGuid(SessionGuid);
                                                    settings.setGuid(guid);

                                                    SendReciveData2 requestData = new SendReciveData2();
                                                    requestData.setSettings2(settings);
                                                    requestData.setInvoiceGuid(selectedInvoice.getGuid());

                                                    OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                                    okHttpHandler.OkHttpCall("api/sync/AddEditSettings55", requestData);
                                                    // Dialog dismissal and screen rebuild touch views,
                                                    // so they run on the UI thread.
                                                    okHttpHandler.setListener(data -> activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.loadingDialog.dismiss();
                                                            PersonalizeazaFactura();

                                                            if (data != null && data.getResponseMessage() != null)
                                                                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();

                                                        }
                                                    }));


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
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        }
    }

    /**
     * Builds the invoice filter screen inside the host activity's main view. It keeps the chosen
     * filters in fields so they can be restored when the screen is reopened.
     */

    /**
     * Replaces the activity's main view with the filter form. It fills the period and due-date
     * spinners and loads the document series from the server. It then restores the saved filters
     * when filtreActive is set, or the defaults otherwise. invoiceType, activity and utils must be
     * set before calling.
     */
    public void FilterInvoicesListView() {

        // The old content is cleared first, so the slide transition animates only the newly added
        // filter view.
        activity.mainView.removeAllViews();

        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        // beginDelayedTransition must run before addView so the slide applies to the view being
        // added.
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        LayoutInflater inflater1 = activity.getLayoutInflater();
        view_filter_invoices = inflater1.inflate(R.layout.dialog_filterinvoiceslist, null);
        view_filter_invoices.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(view_filter_invoices);
        view_filter_invoices.setBackgroundColor(Color.parseColor("#E8E8E8"));

        ImageView imgSave = view_filter_invoices.findViewById(R.id.imgSave);
        tvTitle = view_filter_invoices.findViewById(R.id.tvTitle);
        toolbar = view_filter_invoices.findViewById(R.id.toolbar);
        ImageView imgReset = view_filter_invoices.findViewById(R.id.imgReset);
        ImageView imgBack = view_filter_invoices.findViewById(R.id.imgBack);

        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

        currentView = "FilterList";

        if (invoiceType.equals("OUT")) {
            tvTitle.setText("Filtrare facturi");
        }
        if (invoiceType.equals("Proforma")) {
            tvTitle.setText("Filtrare proforme");
        }
        if (invoiceType.equals("Aviz")) {
            tvTitle.setText("Filtrare avize");
        }

        tvFromDate = view_filter_invoices.findViewById(R.id.tvFromDate);
        tvToDate = view_filter_invoices.findViewById(R.id.tvToDate);
        EditText tbxClientName = view_filter_invoices.findViewById(R.id.tbxClientName);
        Spinner cbxDocSeries = view_filter_invoices.findViewById(R.id.cbxDocSeries);
        EditText tbxNumber = view_filter_invoices.findViewById(R.id.tbxNumber);
        Spinner cbxStatus = view_filter_invoices.findViewById(R.id.cbxStatus);
        cbxPeriod2 = view_filter_invoices.findViewById(R.id.cbxPeriod);
        tvLoading77 = view_filter_invoices.findViewById(R.id.tvLoading);
        cbxScadenta = view_filter_invoices.findViewById(R.id.cbxScadenta);
        rbtnVizualizateDa = view_filter_invoices.findViewById(R.id.rbtnVizualizateDa);
        rbtnVizualizateNu = view_filter_invoices.findViewById(R.id.rbtnVizualizateNu);
        rbtnVizualizateToate = view_filter_invoices.findViewById(R.id.rbtnVizualizateToate);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");

        // Date setters change this object in place. Each bound below therefore uses its own Date
        // instance, so that setting the end-of-day time does not change a start bound.
        Date azi = new Date();
        azi.setHours(0);
        azi.setMinutes(0);
        azi.setSeconds(0);

        Date azi2 = new Date();
        azi2.setHours(23);
        azi2.setMinutes(59);
        azi2.setSeconds(59);

        // clear() followed by setTime copies every field from azi, so yesterday starts from
        // today's midnight.
        Calendar ieri1 = Calendar.getInstance();
        ieri1.clear();
        ieri1.setTime(azi);
        ieri1.add(Calendar.DATE, -1);
        Date ieri = ieri1.getTime();
        ieri.setHours(0);
        ieri.setMinutes(0);
        ieri.setSeconds(0);

        // getTime() returns a new Date on each call, so ieri and ieri2 are separate objects and
        // can hold different times of day.
        Date ieri2 = ieri1.getTime();
        ieri2.setHours(23);
        ieri2.setMinutes(59);
        ieri2.setSeconds(59);

        Calendar saptamCurenta1 = Calendar.getInstance();
        // The start of the week follows the device locale's first day (Sunday or Monday).
        saptamCurenta1.set(Calendar.DAY_OF_WEEK, saptamCurenta1.getFirstDayOfWeek());
        Date saptamanaCurenta = saptamCurenta1.getTime();
        saptamanaCurenta.setHours(0);
        saptamanaCurenta.setMinutes(0);
        saptamanaCurenta.setSeconds(0);

        Calendar saptamanaTrecuta1 = Calendar.getInstance();
        saptamanaTrecuta1.set(Calendar.DAY_OF_WEEK, saptamanaTrecuta1.getFirstDayOfWeek());
        saptamanaTrecuta1.add(Calendar.WEEK_OF_YEAR, -1);
        Date saptamanaTrecuta = saptamanaTrecuta1.getTime();
        saptamanaTrecuta.setHours(0);
        saptamanaTrecuta.setMinutes(0);
        saptamanaTrecuta.setSeconds(0);

        Calendar saptamanaTrecuta2 = Calendar.getInstance();
        saptamanaTrecuta2.set(Calendar.DAY_OF_WEEK, saptamanaTrecuta2.getFirstDayOfWeek());
        saptamanaTrecuta2.add(Calendar.WEEK_OF_YEAR, -1);
        // The start of last week plus 6 days is the last day of that week. For example, Monday 3
        // to Sunday 9.
        saptamanaTrecuta2.add(Calendar.DAY_OF_MONTH, 6);
        Date saptamanaTrecuta3 = saptamanaTrecuta2.getTime();
        saptamanaTrecuta3.setHours(23);
        saptamanaTrecuta3.setMinutes(59);
        saptamanaTrecuta3.setSeconds(59);

        Calendar lunaCurenta1 = Calendar.getInstance();
        lunaCurenta1.set(Calendar.DAY_OF_MONTH, 1);
        Date lunaCurenta = lunaCurenta1.getTime();
        lunaCurenta.setHours(0);
        lunaCurenta.setMinutes(0);
        lunaCurenta.setSeconds(0);

        Calendar lunaTrecuta1 = Calendar.getInstance();
        lunaTrecuta1.set(Calendar.DAY_OF_MONTH, 1);
        lunaTrecuta1.add(Calendar.MONTH, -1);
        Date lunaTrecuta2 = lunaTrecuta1.getTime();
        lunaTrecuta2.setHours(0);
        lunaTrecuta2.setMinutes(0);
        lunaTrecuta2.setSeconds(0);

        // The month is moved back first and then set to that month's real last day. For example,
        // from 31 March the month moves to February, which clamps to 28/29, and the actual maximum
        // gives 28 or 29.
        Calendar lunaTrecuta3 = Calendar.getInstance();
        lunaTrecuta3.add(Calendar.MONTH, -1);
        lunaTrecuta3.set(Calendar.DAY_OF_MONTH, lunaTrecuta3.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date lunaTrecuta4 = lunaTrecuta3.getTime();
        lunaTrecuta4.setHours(23);
        lunaTrecuta4.setMinutes(59);
        lunaTrecuta4.setSeconds(59);

        Calendar anulCurent1 = Calendar.getInstance();
        anulCurent1.set(Calendar.DAY_OF_YEAR, 1);
        Date anulCurent = anulCurent1.getTime();
        anulCurent.setHours(0);
        anulCurent.setMinutes(0);
        anulCurent.setSeconds(0);

        // One month back plus one day. For example, on 15 March this gives 16 February, so today
        // is the last day of the range.
        Calendar ultimele30Zile1 = Calendar.getInstance();
        ultimele30Zile1.add(Calendar.MONTH, -1);
        ultimele30Zile1.add(Calendar.DATE, 1);
        Date ultimele30Zile = ultimele30Zile1.getTime();
        ultimele30Zile.setHours(0);
        ultimele30Zile.setMinutes(0);
        ultimele30Zile.setSeconds(0);

        // The same day one year ago, at midnight.
        Calendar ultimele12Luni1 = Calendar.getInstance();
        ultimele12Luni1.add(Calendar.YEAR, -1);
        Date ultimele12Luni2 = ultimele12Luni1.getTime();
        ultimele12Luni2.setHours(0);
        ultimele12Luni2.setMinutes(0);
        ultimele12Luni2.setSeconds(0);

        Calendar sfarsitLunaCurenta = Calendar.getInstance();
        // The last day of the current month, taking the month's actual length (28 to 31).
        sfarsitLunaCurenta.set(Calendar.DAY_OF_MONTH, sfarsitLunaCurenta.getActualMaximum(Calendar.DAY_OF_MONTH));
        sfarsitLunaCurenta.set(HOUR_OF_DAY, 23);
        sfarsitLunaCurenta.set(MINUTE, 59);
        sfarsitLunaCurenta.set(SECOND, 59);

        // Five days ahead at 23:59:59, used as the upper bound for due dates.
        Calendar inUrmatoarele5ZileListaFacturi1 = Calendar.getInstance();
        inUrmatoarele5ZileListaFacturi1.add(Calendar.DATE, 5);
        inUrmatoarele5ZileListaFacturi1.set(HOUR_OF_DAY, 23);
        inUrmatoarele5ZileListaFacturi1.set(MINUTE, 59);
        inUrmatoarele5ZileListaFacturi1.set(SECOND, 59);


        periods2 = new ArrayList<>();
        periods3 = new ArrayList<>();

        // The "Oricand" due-date entry still carries the current month as its range. The range is
        // sent along, while the ID marks it as unbounded.
        oricand1 = new PeriodInfo();
        oricand1.setID("Oricand");
        oricand1.setText("Oricand");
        oricand1.setPeriod("Oricand");
        oricand1.setFromDate(lunaCurenta);
        oricand1.setToDate(sfarsitLunaCurenta.getTime());
        periods3.add(oricand1);

        PeriodInfo inUrmatoarele5ZileListaFacturi = new PeriodInfo();
        inUrmatoarele5ZileListaFacturi.setID("inUrmatoarele5ZileListaFacturi");
        inUrmatoarele5ZileListaFacturi.setText("In urmatoarele 5 zile");
        inUrmatoarele5ZileListaFacturi.setPeriod(simpleDateFormat.format(azi) + " - " + simpleDateFormat.format(inUrmatoarele5ZileListaFacturi1.getTime()));
        inUrmatoarele5ZileListaFacturi.setFromDate(azi);
        inUrmatoarele5ZileListaFacturi.setToDate(inUrmatoarele5ZileListaFacturi1.getTime());
        periods3.add(inUrmatoarele5ZileListaFacturi);

        PeriodInfo aziListaFacturi = new PeriodInfo();
        aziListaFacturi.setID("aziListaFacturi");
        aziListaFacturi.setText("Azi");
        aziListaFacturi.setPeriod(simpleDateFormat.format(azi));
        aziListaFacturi.setFromDate(azi);
        aziListaFacturi.setToDate(azi2);
        periods2.add(aziListaFacturi);

        PeriodInfo ieriListaFacturi = new PeriodInfo();
        ieriListaFacturi.setID("ieriListaFacturi");
        ieriListaFacturi.setText("Ieri");
        ieriListaFacturi.setPeriod(simpleDateFormat.format(ieri));
        ieriListaFacturi.setFromDate(ieri);
        ieriListaFacturi.setToDate(ieri2);
        periods2.add(ieriListaFacturi);

        PeriodInfo saptamanaCurentaListaFacturi = new PeriodInfo();
        saptamanaCurentaListaFacturi.setID("saptamanaCurentaListaFacturi");
        saptamanaCurentaListaFacturi.setText("Saptamana curenta");
        saptamanaCurentaListaFacturi.setPeriod(simpleDateFormat.format(saptamanaCurenta) + " - " + simpleDateFormat.format(azi));
        saptamanaCurentaListaFacturi.setFromDate(saptamanaCurenta);
        saptamanaCurentaListaFacturi.setToDate(azi2);
        periods2.add(saptamanaCurentaListaFacturi);

        PeriodInfo saptamanaTrecutaListaFacturi = new PeriodInfo();
        saptamanaTrecutaListaFacturi.setID("saptamanaTrecutaListaFacturi");
        saptamanaTrecutaListaFacturi.setText("Saptamana trecuta");
        saptamanaTrecutaListaFacturi.setPeriod(simpleDateFormat.format(saptamanaTrecuta) + " - " + simpleDateFormat.format(saptamanaTrecuta3));
        saptamanaTrecutaListaFacturi.setFromDate(saptamanaTrecuta);
        saptamanaTrecutaListaFacturi.setToDate(saptamanaTrecuta3);
        periods2.add(saptamanaTrecutaListaFacturi);

        lunaCurrenta = new PeriodInfo();
        lunaCurrenta.setID("lunaCurentaListaFacturi");
        lunaCurrenta.setText("Luna currenta");
        lunaCurrenta.setPeriod(simpleDateFormat.format(lunaCurenta) + " - " + simpleDateFormat.format(sfarsitLunaCurenta.getTime()));
        lunaCurrenta.setFromDate(lunaCurenta);
        lunaCurrenta.setToDate(sfarsitLunaCurenta.getTime());
        periods2.add(lunaCurrenta);

        PeriodInfo lunaTrecutaListaFacturi = new PeriodInfo();
        lunaTrecutaListaFacturi.setID("lunaTrecutaListaFacturi");
        lunaTrecutaListaFacturi.setText("Luna trecuta");
        lunaTrecutaListaFacturi.setPeriod(simpleDateFormat.format(lunaTrecuta2) + " - " + simpleDateFormat.format(lunaTrecuta4));
        lunaTrecutaListaFacturi.setFromDate(lunaTrecuta2);
        lunaTrecutaListaFacturi.setToDate(lunaTrecuta4);
        periods2.add(lunaTrecutaListaFacturi);

        PeriodInfo anulCurentListaFacturi = new PeriodInfo();
        anulCurentListaFacturi.setID("anulCurentListaFacturi");
        anulCurentListaFacturi.setText("Anul current");
        anulCurentListaFacturi.setPeriod(simpleDateFormat.format(anulCurent) + " - " + simpleDateFormat.format(azi));
        anulCurentListaFacturi.setFromDate(anulCurent);
        anulCurentListaFacturi.setToDate(azi2);
        periods2.add(anulCurentListaFacturi);

        PeriodInfo ultimele30ZileListaFacturi = new PeriodInfo();
        ultimele30ZileListaFacturi.setID("ultimele30ZileListaFacturi");
        ultimele30ZileListaFacturi.setText("Ultimele 30 zile");
        ultimele30ZileListaFacturi.setPeriod(simpleDateFormat.format(ultimele30Zile) + " - " + simpleDateFormat.format(azi));
        ultimele30ZileListaFacturi.setFromDate(ultimele30Zile);
        ultimele30ZileListaFacturi.setToDate(azi2);
        periods2.add(ultimele30ZileListaFacturi);

        ultimele12Luni = new PeriodInfo();
        ultimele12Luni.setID("ultimele12LuniListaFacturi");
        ultimele12Luni.setText("Ultimele 12 luni");
        ultimele12Luni.setPeriod(simpleDateFormat.format(ultimele12Luni2) + " - " + simpleDateFormat.format(azi));
        ultimele12Luni.setFromDate(ultimele12Luni2);
        ultimele12Luni.setToDate(azi2);
        periods2.add(ultimele12Luni);

        // The placeholder custom range starts as this month to today. The label shows the last
        // saved fromDate/toDate.
        PeriodInfo altaPerioadaListaFacturi2 = new PeriodInfo();
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy");
        altaPerioadaListaFacturi2.setID("altaPerioadaListaFacturi");
        altaPerioadaListaFacturi2.setText("Alta perioada");
        // Both "Alta perioada" entries need fromDate/toDate and fromDate2/toDate2 to be non-null
        // before this view is built, because they are formatted here for the label text.
        altaPerioadaListaFacturi2.setPeriod(simpleDateFormat1.format(fromDate) + " - " + simpleDateFormat1.format(toDate));
        altaPerioadaListaFacturi2.setFromDate(lunaCurenta);
        altaPerioadaListaFacturi2.setToDate(azi2);
        periods2.add(altaPerioadaListaFacturi2);

        PeriodInfo altaPerioadaListaFacturi1 = new PeriodInfo();
        altaPerioadaListaFacturi1.setID("altaPerioadaListaFacturi");
        altaPerioadaListaFacturi1.setText("Alta perioada");
        altaPerioadaListaFacturi1.setPeriod(simpleDateFormat1.format(fromDate2) + " - " + simpleDateFormat1.format(toDate2));
        altaPerioadaListaFacturi1.setFromDate(lunaCurenta);
        altaPerioadaListaFacturi1.setToDate(azi2);
        periods3.add(altaPerioadaListaFacturi1);

        // periods3 feeds the due-date spinner and periods2 the issue-date spinner. The fixed
        // indexes used below refer to these lists.
        dataAdapter3 = new PeriodArrayAdapter(activity, R.id.tvCol1, periods3, true);
        cbxScadenta.setAdapter(dataAdapter3);
        dataAdapter3.notifyDataSetChanged();

        dataAdapter2 = new PeriodArrayAdapter(activity, R.id.tvCol1, periods2, true);
        cbxPeriod2.setAdapter(dataAdapter2);
        dataAdapter2.notifyDataSetChanged();

        // Restores the previous period choice. The item-selected listener is not attached yet, so
        // this does not open the custom-range dialog.
        if (selectedPeriodInfo1 != null)
            cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));

        // Selecting "Alta perioada" opens a dialog for a custom due-date range. Other choices copy
        // their bounds into fromDate2/toDate2, except Oricand, which leaves them as they are.
        cbxScadenta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (cbxScadenta.getSelectedItem() != null) {

                    selectedPeriodInfo2 = periods3.get(position);

                    if (selectedPeriodInfo2.getText().equals("Alta perioada")) {
                        dialog3 = new Dialog(activity);
                        dialog3.setContentView(R.layout.dialog_period1);
                        dialog3.setTitle("Filtru");
                        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        TextView btnOk = dialog3.findViewById(R.id.btnOk);
                        TextView btnCancel = dialog3.findViewById(R.id.btnCancel);
                        TextView tvFromDate1 = dialog3.findViewById(R.id.tvFromDate);
                        TextView tvToDate1 = dialog3.findViewById(R.id.tvToDate);

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                        tvFromDate1.setText(simpleDateFormat.format(fromDate2));
                        tvToDate1.setText(simpleDateFormat.format(toDate2));

                        OnDateSetListener o = new OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker1, int year, int month, int day) {

                                java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("dd MMM yyyy");

                                // datePicker records which field opened the picker, so one
                                // listener can serve both the start and end fields.
                                if (datePicker.equals("fromDate")) {
                                    Calendar cal1 = new GregorianCalendar(year, month, day);
                                    cal1.set(HOUR, 0);
                                    cal1.set(MINUTE, 0);
                                    cal1.set(SECOND, 0);
                                    fromDate2 = cal1.getTime();
                                    tvFromDate1.setText(simpleDateFormat.format(fromDate2));
                                }

                                if (datePicker.equals("toDate")) {
                                    Calendar cal1 = new GregorianCalendar(year, month, day);
                                    cal1.set(HOUR, 23);
                                    cal1.set(MINUTE, 59);
                                    cal1.set(SECOND, 59);
                                    toDate2 = cal1.getTime();
                                    tvToDate1.setText(simpleDateFormat.format(toDate2));
                                }
                            }
                        };

                        tvFromDate1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This must be set before the picker is shown, because onDateSet
                                // reads it to decide which bound to update.
                                datePicker = "fromDate";
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(fromDate2);
                                int year = cal.get(Calendar.YEAR);
                                int month = cal.get(Calendar.MONTH);
                                int day = cal.get(Calendar.DAY_OF_MONTH);
                                new DatePickerDialog(activity, o, year, month, day).show();
                            }
                        });

                        tvToDate1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                datePicker = "toDate";
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(toDate2);
                                int year = cal.get(Calendar.YEAR);
                                int month = cal.get(Calendar.MONTH);
                                int day = cal.get(Calendar.DAY_OF_MONTH);
                                new DatePickerDialog(activity, o, year, month, day).show();
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog3.dismiss();
                            }
                        });
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    // The new bounds replace the custom slot, and the spinner is
                                    // pointed at it so the shown label matches the range.
                                    dialog3.dismiss();

                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                                    PeriodInfo altaPerioadaListaFacturi = new PeriodInfo();
                                    altaPerioadaListaFacturi.setID("altaPerioadaListaFacturi");
                                    altaPerioadaListaFacturi.setText("Alta perioada");
                                    altaPerioadaListaFacturi.setPeriod(simpleDateFormat.format(fromDate2) + " - " + simpleDateFormat.format(toDate2));
                                    altaPerioadaListaFacturi.setFromDate(fromDate2);
                                    altaPerioadaListaFacturi.setToDate(toDate2);

                                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy");
                                    // Index 2 is the "Alta perioada" slot in periods3, which holds
                                    // Oricand, then the next 5 days, then the custom range. Adding
                                    // or reordering entries above it moves this slot.
                                    periods3.set(2, altaPerioadaListaFacturi);
                                    dataAdapter3.notifyDataSetChanged();
                                    cbxScadenta.setSelection(2);
                                    selectedPeriodInfo2 = altaPerioadaListaFacturi;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialog3.show();
                    } else {
                        selectedPeriodInfo2 = periods3.get(position);
                        if (!selectedPeriodInfo2.getID().equals("Oricand")) {

                            fromDate2 = selectedPeriodInfo2.getFromDate();
                            toDate2 = selectedPeriodInfo2.getToDate();

                            SimpleDateFormat simpleDateFormat11 = new SimpleDateFormat("dd MMM yyyy");
                        }
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Selecting "Alta perioada" opens the custom issue-date dialog. Other choices copy their
        // bounds into fromDate/toDate and the labels.
        cbxPeriod2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (cbxPeriod2.getSelectedItem() != null) {
                    selectedPeriodInfo1 = periods2.get(position);

                    if (selectedPeriodInfo1.getText().equals("Alta perioada")) {
                        dialog3 = new Dialog(activity);
                        dialog3.setContentView(R.layout.dialog_period1);
                        dialog3.setTitle("Filtru");
                        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        TextView btnOk = dialog3.findViewById(R.id.btnOk);
                        TextView btnCancel = dialog3.findViewById(R.id.btnCancel);
                        TextView tvFromDate1 = dialog3.findViewById(R.id.tvFromDate);
                        TextView tvToDate1 = dialog3.findViewById(R.id.tvToDate);

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        tvFromDate1.setText(simpleDateFormat.format(fromDate));
                        tvToDate1.setText(simpleDateFormat.format(toDate));

                        OnDateSetListener o = new OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker1, int year, int month, int day) {

                                java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("dd/MM/yyyy");

                                if (datePicker.equals("fromDate")) {
                                    Calendar cal1 = new GregorianCalendar(year, month, day);
                                    cal1.set(HOUR, 0);
                                    cal1.set(MINUTE, 0);
                                    cal1.set(SECOND, 0);
                                    fromDate = cal1.getTime();
                                    tvFromDate1.setText(simpleDateFormat.format(fromDate));
                                }

                                if (datePicker.equals("toDate")) {
                                    Calendar cal1 = new GregorianCalendar(year, month, day);
                                    cal1.set(HOUR, 23);
                                    cal1.set(MINUTE, 59);
                                    cal1.set(SECOND, 59);
                                    toDate = cal1.getTime();
                                    tvToDate1.setText(simpleDateFormat.format(toDate));
                                }
                            }
                        };

                        tvFromDate1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                datePicker = "fromDate";
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(fromDate);
                                int year = cal.get(Calendar.YEAR);
                                int month = cal.get(Calendar.MONTH);
                                int day = cal.get(Calendar.DAY_OF_MONTH);
                                new DatePickerDialog(activity, o, year, month, day).show();
                            }
                        });

                        tvToDate1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                datePicker = "toDate";
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(toDate);
                                int year = cal.get(Calendar.YEAR);
                                int month = cal.get(Calendar.MONTH);
                                int day = cal.get(Calendar.DAY_OF_MONTH);
                                new DatePickerDialog(activity, o, year, month, day).show();
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog3.dismiss();
                            }
                        });
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog3.dismiss();

                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                                PeriodInfo altaPerioadaListaFacturi = new PeriodInfo();
                                altaPerioadaListaFacturi.setID("altaPerioadaListaFacturi");
                                altaPerioadaListaFacturi.setText("Alta perioada");
                                altaPerioadaListaFacturi.setPeriod(simpleDateFormat.format(fromDate) + " - " + simpleDateFormat.format(toDate));
                                altaPerioadaListaFacturi.setFromDate(fromDate);
                                altaPerioadaListaFacturi.setToDate(toDate);

                                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                                tvFromDate.setText(simpleDateFormat2.format(fromDate));
                                tvToDate.setText(simpleDateFormat2.format(toDate));
                                // Index 9 is the "Alta perioada" slot in periods2: Azi 0, Ieri 1,
                                // this week 2, last week 3, this month 4, last month 5, this year
                                // 6, last 30 days 7, last 12 months 8. Any insertion before it
                                // shifts this index here and in both date-picker handlers below.
                                periods2.set(9, altaPerioadaListaFacturi);
                                dataAdapter2.notifyDataSetChanged();
                                cbxPeriod2.setSelection(9);
                                selectedPeriodInfo1 = altaPerioadaListaFacturi;
                            }
                        });
                        dialog3.show();

                    } else {
                        selectedPeriodInfo1 = periods2.get(position);
                        // Oricand is not present in periods2, so this branch applies only if such
                        // an entry is added later. It shows "-" instead of dates.
                        if (selectedPeriodInfo1.getID().equals("Oricand")) {
                            tvFromDate.setText("-");
                            tvToDate.setText("-");
                        } else {
                            fromDate = selectedPeriodInfo1.getFromDate();
                            toDate = selectedPeriodInfo1.getToDate();

                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                            tvFromDate.setText(simpleDateFormat1.format(fromDate));
                            tvToDate.setText(simpleDateFormat1.format(toDate));
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // The status options depend on the document type. "Toate" is always first, because reset
        // and defaults select index 0.
        list = new ArrayList<>();
        list.add("Toate");
        if (invoiceType == "OUT") {
            list.add("Emisa");
            list.add("Anulata");
            list.add("Depasita");
            list.add("Incasata Partial");
            list.add("Neincasata");
            list.add("Incasata");
            list.add("Storno");
        }
        if (invoiceType == "Proforma") {
            list.add("Emisa");
            list.add("Depasita");
            list.add("Anulata");
        }
        if (invoiceType == "Aviz") {
            list.add("Emis");
            list.add("Anulata");
        }

        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<>(activity, R.layout.list, list);
        dataAdapter4.setDropDownViewResource(R.layout.list);
        cbxStatus.setAdapter(dataAdapter4);

        // Picks the document name used to ask the server for series. It defaults to "Factura".
        try {
            String nom = "Factura";
            if (invoiceType.equals("OUT")) {
                nom = "Factura";
            }
            if (invoiceType.equals("Proforma")) {
                nom = "Proforma";
            }
            if (invoiceType.equals("Aviz")) {
                nom = "Aviz";
            }

            activity.loadingDialog.show();
            SharedPreferences prefs = activity.getSharedPreferences("LoginStore", MODE_PRIVATE);
            String cumparatorGuid = prefs.getString("CumparatorGuid", "-");
            SendReciveData2 data1 = new SendReciveData2();
            data1.setCumparatorGuid(cumparatorGuid);
            data1.setDocumentName(nom);

            OkHttpHandler okHttpHandler1 = new OkHttpHandler(activity);
            okHttpHandler1.OkHttpCall("api/sync/GetDocumentSeries", data1);
            // The response arrives off the UI thread, so spinner updates are posted back to it.
            // The loading dialog is dismissed even when the response is empty.
            okHttpHandler1.setListener(data -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    if (data != null && data.getSeriesList() != null) {

                        ArrayList<Series2> myList = new ArrayList<>();

                        // A synthetic "Toate" series is placed first, so index 0 means "all
                        // series". Reset rebuilds the same item for matching.
                        Series2 T1 = new Series2();
                        T1.setDocumentName("Chitanta");
                        T1.setSeriesName("Toate");
                        myList.add(T1);

                        for (Series2 element : data.getSeriesList()) {
                            myList.add(element);
                        }

                        Series21Adapter spinnerAdapter = new Series21Adapter(activity, R.id.tvCol1, myList);
                        cbxDocSeries.setAdapter(spinnerAdapter);

                        // The series spinner is filled asynchronously, so the saved series is
                        // selected again here once the items exist.
                        if (filtreActive) {
                            cbxDocSeries.setSelection(utils.getSeries2Index(cbxDocSeries, cbxDocSeries1));
                        } else {
                            cbxDocSeries.setSelection(0);
                        }
                    }
                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Puts the form back into its last applied state. Otherwise the defaults are applied: all
        // viewed states, last 12 months, due date Oricand.
        if (filtreActive) {
            if (Vizualizate.equals("Toate")) {
                rbtnVizualizateDa.setChecked(false);
                rbtnVizualizateNu.setChecked(false);
                rbtnVizualizateToate.setChecked(true);
            }
            if (Vizualizate.equals("Da")) {
                rbtnVizualizateDa.setChecked(true);
                rbtnVizualizateNu.setChecked(false);
                rbtnVizualizateToate.setChecked(false);
            }
            if (Vizualizate.equals("Nu")) {
                rbtnVizualizateDa.setChecked(false);
                rbtnVizualizateNu.setChecked(true);
                rbtnVizualizateToate.setChecked(false);
            }

            tbxClientName.setText(tbxClientName1);
            tbxNumber.setText(tbxNumber1);
            cbxStatus.setSelection(utils.getStringIndex(cbxStatus, cbxStatus1));
            cbxDocSeries.setSelection(utils.getSeries2Index(cbxDocSeries, cbxDocSeries1));

            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
            tvFromDate.setText(simpleDateFormat2.format(fromDate));
            tvToDate.setText(simpleDateFormat2.format(toDate));

            if (selectedPeriodInfo1 != null)
                cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
            if (selectedPeriodInfo2 != null)
                cbxScadenta.setSelection(utils.getPeriodIndex5(cbxScadenta, selectedPeriodInfo2));
        } else {

            rbtnVizualizateDa.setChecked(false);
            rbtnVizualizateNu.setChecked(false);
            rbtnVizualizateToate.setChecked(true);

            selectedPeriodInfo1 = ultimele12Luni;
            fromDate = selectedPeriodInfo1.getFromDate();
            toDate = selectedPeriodInfo1.getToDate();

            selectedPeriodInfo2 = oricand1;
            // The due-date bounds default to the current month even though Oricand is selected.
            this.fromDate2 = lunaCurenta;
            this.toDate2 = sfarsitLunaCurenta.getTime();

            cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
            cbxScadenta.setSelection(utils.getPeriodIndex1(cbxScadenta, selectedPeriodInfo2));

            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
            tvFromDate.setText(simpleDateFormat2.format(fromDate));
            tvToDate.setText(simpleDateFormat2.format(toDate));
            tbxClientName.setText("");
            tbxNumber.setText("");
            cbxStatus.setSelection(0);
            cbxDocSeries.setSelection(0);
        }

        // The start picker opens on the current fromDate, and the chosen day begins at midnight.
        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar cldr = Calendar.getInstance();
                cldr.setTime(fromDate);
                year = cldr.get(Calendar.YEAR);
                month = cldr.get(Calendar.MONTH);
                day = cldr.get(Calendar.DAY_OF_MONTH);

                OnDateSetListener o = new OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        year = y;
                        month = m;
                        day = d;

                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar cal1 = new GregorianCalendar(year, month, day);
                        cal1.set(HOUR, 0);
                        cal1.set(MINUTE, 0);
                        cal1.set(SECOND, 0);
                        fromDate = cal1.getTime();
                        tvFromDate.setText(simpleDateFormat1.format(fromDate));

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                        PeriodInfo altaPerioadaListaFacturi = new PeriodInfo();
                        altaPerioadaListaFacturi.setID("altaPerioadaListaFacturi");
                        altaPerioadaListaFacturi.setText("Alta perioada");
                        altaPerioadaListaFacturi.setPeriod(simpleDateFormat.format(fromDate) + " - " + simpleDateFormat.format(toDate));
                        altaPerioadaListaFacturi.setFromDate(fromDate);
                        altaPerioadaListaFacturi.setToDate(toDate);

                        // Same fixed index 9 as in the dialog OK handler. Picking a start date by
                        // hand turns the period into a custom range, so the spinner is moved to
                        // "Alta perioada" with the new bounds.
                        periods2.set(9, altaPerioadaListaFacturi);
                        dataAdapter2.notifyDataSetChanged();
                        cbxPeriod2.setSelection(9);
                        selectedPeriodInfo1 = altaPerioadaListaFacturi;
                    }
                };
                DatePickerDialog dpd = new DatePickerDialog(activity, o, year, month, day);
                dpd.show();
            }

        });

        // The end picker opens on the current toDate, and the chosen day ends at 23:59:59.
        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar cldr = Calendar.getInstance();
                cldr.setTime(toDate);
                year = cldr.get(Calendar.YEAR);
                month = cldr.get(Calendar.MONTH);
                day = cldr.get(Calendar.DAY_OF_MONTH);

                OnDateSetListener o = new OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        year = y;
                        month = m;
                        day = d;

                        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar cal1 = new GregorianCalendar(year, month, day);
                        cal1.set(HOUR, 23);
                        cal1.set(MINUTE, 59);
                        cal1.set(SECOND, 59);
                        toDate = cal1.getTime();
                        tvToDate.setText(simpleDateFormat3.format(toDate));

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                        PeriodInfo altaPerioadaListaFacturi = new PeriodInfo();
                        altaPerioadaListaFacturi.setID("altaPerioadaListaFacturi");
                        altaPerioadaListaFacturi.setText("Alta perioada");
                        altaPerioadaListaFacturi.setPeriod(simpleDateFormat.format(fromDate) + " - " + simpleDateFormat.format(toDate));
                        altaPerioadaListaFacturi.setFromDate(fromDate);
                        altaPerioadaListaFacturi.setToDate(toDate);

                        // Picking an end date by hand also switches the period spinner to the
                        // custom slot at index 9, so both bounds stay in one PeriodInfo.
                        periods2.set(9, altaPerioadaListaFacturi);
                        dataAdapter2.notifyDataSetChanged();
                        cbxPeriod2.setSelection(9);
                        selectedPeriodInfo1 = altaPerioadaListaFacturi;
                    }
                };
                DatePickerDialog dpd = new DatePickerDialog(activity, o, year, month, day);
                dpd.show();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListaFacturi1();
            }
        });

        // Restores every filter to its default and hides the active-filter UI. The badge is
        // cleared before going back to the list.
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                filterActive = false;

                Calendar calDef1 = Calendar.getInstance();
                calDef1.set(Calendar.DAY_OF_MONTH, 1);
                calDef1.set(HOUR_OF_DAY, 0);
                calDef1.set(MINUTE, 0);
                calDef1.set(SECOND, 0);
                fromDate = calDef1.getTime();

                Calendar calDef2 = Calendar.getInstance();
                calDef2.set(HOUR_OF_DAY, 23);
                calDef2.set(MINUTE, 59);
                calDef2.set(SECOND, 59);
                toDate = calDef2.getTime();

                // The period bounds computed just above are overwritten by the last-12-months
                // range. The period defaults therefore match what the badge logic treats as "no
                // period filter".
                selectedPeriodInfo1 = ultimele12Luni;
                fromDate = selectedPeriodInfo1.getFromDate();
                toDate = selectedPeriodInfo1.getToDate();

                oricand1 = new PeriodInfo();
                oricand1.setID("Oricand");
                oricand1.setText("Oricand");
                oricand1.setPeriod("Oricand");

                selectedPeriodInfo2 = oricand1;
                fromDate2 = lunaCurenta;
                toDate2 = azi2;
                oricand2 = "Oricand";
                tbxClientName1 = "";
                tbxNumber1 = "";
                cbxStatus1 = "Toate";
                oricand = "-";
                Vizualizate = "Toate";

                // This matches the synthetic "Toate" series added first to the series spinner.
                cbxDocSeries1 = new Series2();
                cbxDocSeries1.setDocumentName("Chitanta");
                cbxDocSeries1.setSeriesName("Toate");

                layoutFiltreActive.setVisibility(View.GONE);
                lstActiveFilterList.setVisibility(View.GONE);
                tbxClientNumber.setVisibility(View.GONE);
                btnSearch1.setVisibility(View.GONE);
                tvFilterName.setVisibility(View.GONE);
                imgSerarch.setShowCounter(false);
                imgSerarch.setBadgeValue(0);
                ListaFacturi1();
            }
        });

        // Saves the form as the active filter set and asks the server for the filtered list. The
        // fields are copied only after a non-empty reply.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (rbtnVizualizateDa.isChecked())
                    Vizualizate = "Da";
                if (rbtnVizualizateNu.isChecked())
                    Vizualizate = "Nu";
                if (rbtnVizualizateToate.isChecked())
                    Vizualizate = "Toate";

                filtreActive = true;
                String cbxStatus2 = (String) cbxStatus.getSelectedItem();
                // Before the series request has answered, the spinner is empty and the saved series
                // is sent.
                Series2 selectedSeries = cbxDocSeries.getSelectedItem() != null ? (Series2) cbxDocSeries.getSelectedItem() : cbxDocSeries1;
                // The due-date bounds come from the spinner item itself. This item is the updated
                // custom entry when "Alta perioada" was confirmed.
                selectedPeriodInfo2 = (PeriodInfo) cbxScadenta.getSelectedItem();
                fromDate2 = selectedPeriodInfo2.getFromDate();
                toDate2 = selectedPeriodInfo2.getToDate();
                oricand2 = selectedPeriodInfo2.getID();

                if (utils.isOnline(activity)) {

                    try {
                        activity.loadingDialog.show();
                        SharedPreferences prefs = activity.getSharedPreferences("LoginStore", MODE_PRIVATE);
                        String cumparatorGuid = prefs.getString("CumparatorGuid", "-");
                        oricand = selectedPeriodInfo1.getID();

                        SendReciveData2 data1 = new SendReciveData2();
                        data1.setCumparatorGuid(cumparatorGuid);
                        // Fields of SendReciveData2 are reused for filter values: Guid carries the
                        // document type, UserName the client name, ResponseMessage the status,
                        // Password the series name and NirGuid the number.
                        data1.setGuid(invoiceType);
                        data1.setFromDate(fromDate);
                        data1.setToDate(toDate);
                        data1.setUserName(tbxClientName.getText().toString());
                        data1.setResponseMessage(cbxStatus2);
                        data1.setPassword(selectedSeries.getSeriesName());
                        data1.setNirGuid(tbxNumber.getText().toString());
                        data1.setOricand2(oricand2);
                        data1.setFromDate1(fromDate2);
                        data1.setToDate1(toDate2);
                        data1.setInvoiceType(Vizualizate);
                        data1.setMethodName("GetInvoicesList11");

                        OkHttpHandler invoice = new OkHttpHandler(activity);
                        invoice.OkHttpCall("api/sync/SendReciveData", data1);
                        invoice.setListener(data -> activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The list and saved filters are updated only when the server
                                // returns a list. The loading dialog is always dismissed.
                                if (data != null && data.getInvoiceList() != null) {
                                    invoicesList = data.getInvoiceList();
                                    ListaFacturi2();
                                    refreshInvoices1();

                                    // The form values are copied into fields so a later reopen of
                                    // the form can restore them.
                                    tbxClientName1 = tbxClientName.getText().toString();
                                    tbxNumber1 = tbxNumber.getText().toString();
                                    cbxStatus1 = (String) cbxStatus.getSelectedItem();
                                    cbxDocSeries1 = selectedSeries;

                                    list = new ArrayList<>();

                                    int number = 0;
                                    if (!Vizualizate.equals("Toate")) {
                                        number++;
                                        list.add("Vizualizate");
                                    }

                                    // Oricand is the default due-date choice and is not counted as
                                    // a filter.
                                    if (!selectedPeriodInfo2.getID().equals("Oricand")) {
                                        number++;
                                        list.add("Scadenta");
                                    }

                                    // The default period is last 12 months, so only a different
                                    // choice counts as an active filter. This must match the
                                    // period chosen on reset and on first open.
                                    if (!selectedPeriodInfo1.getID().equals("ultimele12LuniListaFacturi")) {
                                        number++;
                                        list.add("Perioada");
                                    }

                                    if (cbxDocSeries1.getSeriesName() != "Toate") {
                                        number++;
                                        list.add("Serie");
                                    }

                                    if (!tbxClientName1.isEmpty()) {
                                        number++;
                                        list.add("Client");
                                    }

                                    if (!tbxNumber1.isEmpty()) {
                                        number++;
                                        list.add("Numar");
                                    }
                                    if (!cbxStatus1.equals("Toate")) {
                                        number++;
                                        list.add("Status");
                                    }

                                    // The badge shows how many filters differ from their defaults.
                                    // For example, status "Incasata" plus a client name gives 2.
                                    // With none, the counter is hidden.
                                    if (number != 0) {
                                        imgSerarch.setShowCounter(true);
                                        imgSerarch.setBadgeValue(number);
                                    } else {
                                        imgSerarch.setShowCounter(false);
                                    }

                                    lstActiveFilterList.setVisibility(View.GONE);
                                    tbxClientNumber.setVisibility(View.GONE);
                                    btnSearch1.setVisibility(View.GONE);
                                    tvFilterName.setVisibility(View.GONE);

                                    LoadFiltreActive();
                                }
                                activity.loadingDialog.dismiss();
                            }
                        }));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no connection, nothing is sent and the saved filters stay as they were.
                    new AlertDialog.Builder(activity)
                            .setMessage("Porniti internetul si reincercati.")
                            .setTitle("Fara Internet.").
                            setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            }
        });

    }

    /**
     * Shows the selected firm's name. It does nothing when no firm is selected.
     */
    public void SelectFirm() {

        if (selectedFirm != null)
            tvFirm.setText(selectedFirm.getFirmName());

    }

}
