package Modules.Invoices;
import Adapters.CustomPagerAdapter;
import Adapters.PeriodArrayAdapter;
import DataEntities.ModelObject;
import DataEntities.PeriodInfo;
import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;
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
import PrivaRa.SendReciveData2;
import PrivaRa.Series;
import PrivaRa.Series2;
import PrivaRa.Stock2;
import PrivaRa.User2;

import Utils.Utils_2;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pdfview.PDFView;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import me.ameriod.lib.pdfviewer.PdfViewerView;
import me.panavtec.drawableview.DrawableView;

import ru.nikartm.support.ImageBadgeView;

/**
 * Screen controller for the invoice module. It is not an Activity: it draws its screens into the
 * host activity's mainView and reaches sibling modules (receipts, invoices) through that activity.
 */
public class Invoices {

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

    View invoicesList_view, addInvoice_View, invoiceDetail_view;

    View addInvoiceProduct_View,vizInvoiceProduct_View;

    View pers_factura, view_sendemail, viewviwinvoice, viewinvoiceslist1;

    View filtruListItem;

    Dialog dialog, dialog1, dialog2, dialog3,dialog4,dialog5, dialog6, dialog11;
    View view_filter_invoices;

    RealmDatabaseHandler db1;

    Utils_2 utils;

    public String invoiceGuid;

    public boolean selectItem, selectInvoiceProductItem, selectInvoice, retainInvoiceDetailView;

    ArrayList<String> list;
    ArrayList<ModelObject> list1;

    public ListView lstInvoices;
    TextView emptyView, empty_view;

    RecyclerView lstInvoiceProducts, lstActions, lstActiveFilterList;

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

    public String Vizualizate = "Toate";

    public String receiptAddEditMode;

    final int REQUEST_WRITE_STORAGE1 = 2100;
    int requestPermssion1 = 0;
    String currentView;

    float value = 0, totalValue = 0, totalTva = 0, totalPriceAndTva = 0;
    float displayedTotalValue, displayedTotalTva, displayedTotalPriceAndTva;
    Date fromDate, toDate, invoiceDate, dataLivrarii, dataIncasarii, fromDate2, toDate2, termenDePlata;
    String datePicker;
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

    boolean saveInvoice = false;

    public String module = "";

    public String invoiceType = "OUT";
    int penalities = 0, term = 0;

    PeriodArrayAdapter dataAdapter3, dataAdapter2;

    String status = "Toate";

    RadioButton rbtnPlatitorTVADa, rbtnPlatitorTVANu, rbtnVizualizateToate, rbtnVizualizateDa,
            rbtnVizualizateNu, rbtnTVAlaincasareDa, rbtnTVAlaincasareNu;

    boolean filterActive = false;
    boolean filtreActive = false;
    String mode = "", mode2;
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

}
