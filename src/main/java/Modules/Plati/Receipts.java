package Modules.Plati;

import Adapters.ActionsAdapter;
import Adapters.ActiveFilterAdapter;
import Adapters.CustomPagerAdapter;
import Adapters.PeriodArrayAdapter;
import Adapters.PlatiAdapter;
import Adapters.Series2Adapter;
import Adapters.StatusAdapter;

import DataEntities.ListItem;
import DataEntities.ModelObject;
import DataEntities.PeriodInfo;

import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;

import PrivaRa.Client2;
import PrivaRa.Firm;
import PrivaRa.Invoice2;
import PrivaRa.Nir2;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptInvoice2;
import PrivaRa.ReceiptNir2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;
import PrivaRa.Supplier2;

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
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Patterns;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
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
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.astuetz.PagerSlidingTabStrip;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.UUID;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import ru.nikartm.support.ImageBadgeView;

/**
 * Holds all state for the payment screens on one instance, so a value set on one screen (a filter,
 * the selected receipt, the allocation lists) is still in place when the user moves to another
 * screen and back. Views are inflated into activity.mainView, which each screen clears first, and
 * several public fields are meant to be written from outside before the matching method runs.
 */
public class Receipts {
    Button btnIncaseaza, btnSearch, btnSearch1;

    View viewinvoiceslist1, invoiceDetail_view, viewviwinvoice, view_filter_invoices, addInvoice_View;
    FloatingActionButton fab;
    TextView tvTitle, tvToDate, tvFromDate, tvStatus, tvFirm, tvFilterName,
            tvReceiptDate, tvClient, tvSeries, tvFactNir, tvClientFurnizor;
    public Toolbar toolbar;
    public ListView lstInvoices;
    /**
     * Mixed working strings. Of these, cbxStatus1, cbxDocument1, tbxClientSupplierName1 and
     * tbxNumber1 hold the current list filter and are copied into every list request by
     * refreshInvoices. selectedFilter names the chip last tapped and decides which filter
     * btnSearch1 writes. datePicker records which label opened the custom-range date picker, so
     * one shared listener knows which bound to change.
     */
    String status, reprezentand, seriesName, datePicker, tbxClientSupplierName1,
            tbxNumber1, pdfPath, firmEmail, firmName, clientEmail, receiptGuid,
            receiptId, cbxStatus1, cbxDocument1, selectedFilter, cbxIncasarePlata1, cbxDocSeries1;
    /**
     * mode is the form mode last passed to AddEditInvoice: "Add", "AddIncasare" or "Edit". The
     * form's handlers, RefreshReceiptInvoicesList and the save button all branch on it, so it must
     * be set before the form is attached.
     */
    String price = "", mode = "";
    /**
     * Guid of the invoice the AddIncasare form is opened for. It is sent with the
     * GetAddIncasareData request, so it must be set before AddEditInvoice("AddIncasare") runs.
     */
    public String InvoiceGuid;
    DrawerLayout drawerLayout;

    ArrayAdapter<String> documentDataAdapter, casaBancaDataAdapter;
    /**
     * fromDate and toDate are the date bounds of the list filter and go out with each list
     * request. The custom-range dialogs and the filter screen's date labels edit them in place.
     * invoiceDate is the date of the receipt being added or edited, and it is saved as the receipt
     * date.
     */
    Date fromDate, toDate, invoiceDate;
    /**
     * receiptInvoicesList holds the NIR allocations of the receipt in the form and is what the
     * save sends. facturiNeincasateList caches the supplier's unpaid NIRs, so an entry can move
     * between the two lists locally without another request.
     */
    public ArrayList<ReceiptNir2> receiptInvoicesList, facturiNeincasateList;
    RecyclerView lstFacturiIncasate, lstFacturiNeincasate, lstActions, lstActiveFilterList;
    /**
     * The allocation an outside caller picked. AddReceiptInvoice and DeleteReceiptInvoice act on
     * it, so it must be set before either is called.
     */
    public ReceiptNir2 selectedReceiptInvoice;
    EditText tbxClientNumber, tbxFrom,
            tbxTo, tbxMessage, tbxSubject, tbxReceiptValue, tbxReprezentand, tbxNumber, tbxSearch;
    /**
     * Name of the shared preferences file that holds CumparatorGuid, the account key copied into
     * every request. A missing key is read as "-".
     */
    public static final String PREFS_NAME = "LoginStore";
    CustomPagerAdapter adapter;
    PeriodArrayAdapter dataAdapter2;
    Utils_2 utils;
    OkHttpHandler okHttpHandler;
    RealmDatabaseHandler db1;
    ImageView tvInvoiceActions, imgDrawerMenu, imgCancel, imgSave, imgMenu;
    ImageBadgeView imgSerarch;
    ViewPager viewPager;
    public boolean b = false;
    public ProgressDialog progressDialog;
    LinearLayout layoutFiltreActive, layoutFiltreActiveList;
    CardView cardviewItem;
    LoadingDots tvLoading;
    View filtruListItem;
    public Firm selectedFirm;
    /**
     * Document number of the receipt in the form. It comes from the chosen series' current number,
     * from the edited receipt, or from a whole number typed into tbxNumber, and it is saved as the
     * receipt's document number.
     */
    int invoiceNumber;
    /**
     * The period choices, always eleven entries in a fixed order, so index 10 is the custom range
     * ("Alta perioada"). SelectedPeriod and the filter screen overwrite that slot with
     * periods2.set(10, ...) instead of appending.
     */
    ArrayList<PeriodInfo> periods2;
    Series2 selectedSeries;
    /**
     * Names of the active filters, rebuilt by the filter screen's save button. LoadFiltreActive
     * draws one chip per name and reads the list without a null check, so it relies on a save
     * having run first.
     */
    ArrayList<String> list;
    ArrayList<ModelObject> list1;
    public ArrayList<Receipt2> invoicesList;
    /**
     * The receipt being viewed, edited or emailed. VizFactura, LoadReceiptDetailView, the Edit
     * form and SendEmail all read it without a null check, and a successful save replaces it with
     * the receipt just built.
     */
    public Receipt2 selectedInvoice = null;
    public boolean selectItem = false;
    /**
     * The same object as context, cast once. Its mainView, drawer, loadingDialog and the other
     * module objects it exposes (invoices, registruDeCasa, clients, suppliers, firms) are used
     * throughout this class.
     */
    BaseActivity1 activity;
    Context context;
    EditText tbxValue;
    public Invoice2 selectedFactura = null;
    public Nir2 selectedNir = null;

    /**
     * The context must be a BaseActivity1, or the cast throws. No views are built here; Load or
     * ListaIncasariPlati has to run before any other screen method, because they inflate the views
     * the rest of the class reads.
     */
    public Receipts(Context context) {
        this.context = context;
        activity = (BaseActivity1) context;
    }

    /**
     * Creates the database, helper and HTTP objects, then shows the payment list with the default
     * filters.
     */
    public void Load() {
        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        okHttpHandler = new OkHttpHandler(context);
        ListaIncasariPlati();
    }

    /**
     * Shows the list again without resetting the filters. When the list view already exists, it is
     * re-attached as it was and the data is fetched again with the current filter. Only when it
     * has never been built does this fall back to ListaIncasariPlati, which also sets the default
     * filters.
     */
    public void ListaIncasariPlati1() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        TransitionManager.beginDelayedTransition(activity.mainView);
        if (invoicesList_view == null) {
            ListaIncasariPlati();
        } else {
            invoicesList_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            activity.mainView.addView(invoicesList_view);
        }
        // invoicesList_view is non-null here in both branches, because ListaIncasariPlati assigns
        // it before returning.
        imgDrawerMenu = invoicesList_view.findViewById(R.id.imgDrawerMenu);
        // currentView drives OnBackPressed. "ListaFacturi" has no branch there, so a back press on
        // the list does nothing in this class.
        currentView = "ListaFacturi";
        if (fab != null) {
            fab.setVisibility(View.VISIBLE);
        }

        // Both branches do the same thing, so in any view the button opens the drawer when it is
        // closed and closes it when it is open.
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentView.equals("ListaFacturi")) {
                    if (activity.drawer.isDrawerOpen(GravityCompat.START)) {
                        activity.drawer.closeDrawer(GravityCompat.START);

                    } else {
                        activity.drawer.openDrawer(GravityCompat.START);
                    }
                } else {
                    if (activity.drawer.isDrawerOpen(GravityCompat.START)) {
                        activity.drawer.closeDrawer(GravityCompat.START);

                    } else {
                        activity.drawer.openDrawer(GravityCompat.START);
                    }
                }

            }
        });
        // Fetches again with the filters as they stand, so a receipt added, edited, cancelled or
        // deleted in the meantime shows up.
        refreshInvoices();

    }

    /**
     * The list screen, built once by ListaIncasariPlati and re-attached by ListaIncasariPlati1.
     * refreshInvoices1 also looks up the tab strip inside it, so it must exist before any list
     * reply is handled.
     */
    View invoicesList_view;

    /**
     * Builds the list screen from scratch and resets every filter to its default: last 12 months,
     * all statuses, all document types, no supplier or number text, and oricand "-". It then
     * starts the list request and wires the toolbar, export menu, filter and add buttons. Callers
     * that must keep the user's filters use ListaIncasariPlati1 instead.
     */
    public void ListaIncasariPlati() {

        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        okHttpHandler = new OkHttpHandler(activity);
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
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


        // Applies the text typed in the inline box to the filter named by the chip that opened it.
        // The button is only made visible by the Furnizor and Numar chip handlers, which set
        // selectedFilter first. For any other value no filter changes and the list is just
        // reloaded.
        btnSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tbxClientNumber.setVisibility(View.GONE);
                btnSearch1.setVisibility(View.GONE);
                tvFilterName.setVisibility(View.GONE);
                if (selectedFilter.equals("Furnizor")) {
                    tbxClientSupplierName1 = tbxClientNumber.getText().toString();
                }
                if (selectedFilter.equals("Numar")) {
                    tbxNumber1 = tbxClientNumber.getText().toString();
                }

                // Chips are redrawn first so the new text shows at once, while the reload below
                // completes asynchronously.
                LoadFiltreActive();
                refreshInvoices();


            }
        });

        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#4e73df")));
        // Clears the return flags of the invoices, cash register and client modules. VizFactura's
        // back button checks them in that order, so with all three false it returns to this list.
        activity.invoices.retainInvoiceDetailView = false;
        activity.registruDeCasa.vizRegDeCasaReceipt = false;
        activity.clients.soldClientViewInvoiceReceipt = false;
        tvTitle.setText("Plati");
        // The search icon's badge later shows the number of active filters; it starts hidden.
        imgSerarch.setBadgeOvalAfterFirst(true).setBadgeTextSize(11).setBadgePosition(3).setBadgeTextStyle(Typeface.NORMAL).setBadgePadding(0);
        imgSerarch.setShowCounter(false);
        if (fab != null) {
            fab.setVisibility(View.VISIBLE);
        }
        // Marks the list as the screen on show, for the drawer button and for OnBackPressed.
        currentView = "ListaFacturi";
        // date and date1 span today from 00:00:00 to 23:59:59; with prevYear they make the default
        // period.
        Date date = new Date();
        date.setHours(0);
        date.setMinutes(0);
        date.setSeconds(0);
        Date date1 = new Date();
        date1.setHours(23);
        date1.setMinutes(59);
        date1.setSeconds(59);

        // prevYear is the same clock time one year ago, moved to midnight. For example, at 14:30
        // on day 15 of a month it becomes 00:00:00 on day 15 of that month a year earlier.
        Calendar cal = Calendar.getInstance();
        // to get previous year add -1
        cal.add(Calendar.YEAR, -1);
        Date prevYear = cal.getTime();
        prevYear.setHours(0);
        prevYear.setMinutes(0);
        prevYear.setSeconds(0);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        fromDate = calendar.getTime();

        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.DAY_OF_MONTH, calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar1.set(Calendar.HOUR_OF_DAY, 23);
        calendar1.set(Calendar.MINUTE, 59);
        calendar1.set(Calendar.SECOND, 59);
        toDate = calendar1.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        // ultimele12Luni is kept as a field because Reset and the filter screen fall back to it.
        // Its ID is also what the filter save compares against to decide whether the period counts
        // as an active filter.
        ultimele12Luni = new PeriodInfo();
        ultimele12Luni.setID("ultimele12LuniListaFacturi");
        ultimele12Luni.setText("Ultimele 12 luni");
        ultimele12Luni.setPeriod(simpleDateFormat.format(prevYear) + " - " + simpleDateFormat.format(date));
        ultimele12Luni.setFromDate(prevYear);
        ultimele12Luni.setToDate(date1);
        selectedPeriodInfo1 = ultimele12Luni;
        fromDate = selectedPeriodInfo1.getFromDate();
        toDate = selectedPeriodInfo1.getToDate();
        // With filtreActive false, the filter screen opens with defaults rather than the previous
        // values.
        filtreActive = false;
        tbxClientSupplierName1 = "";
        tbxNumber1 = "";
        cbxStatus1 = "Toate";
        cbxDocument1 = "Toate";
        // oricand "-" means a bounded period. It holds the chosen period's ID once the user picks
        // one, and refreshInvoices sends it in the request's Guid slot.
        oricand = "-";
        // Loads the first data with the defaults just set.
        refreshInvoices();
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentView.equals("ListaFacturi")) {
                    if (activity.drawer.isDrawerOpen(GravityCompat.START)) {
                        activity.drawer.closeDrawer(GravityCompat.START);

                    } else {
                        activity.drawer.openDrawer(GravityCompat.START);
                    }
                }

            }
        });
        // The popup reuses the app's shared main menu and hides every item except the Excel
        // export.
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(activity, imgMenu);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
                popup.getMenu().findItem(R.id.action_send).setVisible(false);
                popup.getMenu().findItem(R.id.action_fiter).setVisible(false);
                popup.getMenu().findItem(R.id.action_edit).setVisible(false);
                popup.getMenu().findItem(R.id.action_delete).setVisible(false);
                popup.getMenu().findItem(R.id.action_exportpdf).setVisible(false);
                popup.getMenu().findItem(R.id.action_cancel).setVisible(false);
                popup.getMenu().findItem(R.id.action_save).setVisible(false);
                popup.getMenu().findItem(R.id.action_print).setVisible(false);
                popup.getMenu().findItem(R.id.action_anuleaza).setVisible(false);
                popup.getMenu().findItem(R.id.action_share).setVisible(false);
                popup.getMenu().findItem(R.id.action_client_signature).setVisible(false);
                popup.getMenu().findItem(R.id.action_titlu_proforma).setVisible(false);
                popup.getMenu().findItem(R.id.action_reincarca).setVisible(false);
                popup.getMenu().findItem(R.id.action_exportexcel).setVisible(true);
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Writes the receipts held in invoiceList44, the full list from the last
                        // refresh before the status tabs split it, so the export ignores which tab
                        // is showing but follows the filter sent to the server. Row 0 holds the
                        // headers, receipt i goes to row i+1, then come one blank row and a total
                        // row. With three receipts, rows 1 to 3 hold data, row 4 is blank and row
                        // 5 carries the total.
                        if (item.getItemId() == R.id.action_exportexcel) {
                            WritableWorkbook wb = null;
                            try {
                                // The file is overwritten on each export and lives in the app's
                                // private files directory, which is why it is shared below through
                                // FileProvider.
                                File file = new File(activity.getFilesDir(), "Lista_Plati.xls");
                                WorkbookSettings ws = new WorkbookSettings();
                                ws.setLocale(new Locale("en", "EN"));
                                wb = Workbook.createWorkbook(file, ws);
                                WritableSheet sheet = wb.createSheet("Lista Plati", 0);
                                Label label = new Label(0, 0, "Client");
                                sheet.addCell(label);
                                label = new Label(1, 0, "Document");
                                sheet.addCell(label);
                                label = new Label(2, 0, "Serie si Nr");
                                sheet.addCell(label);
                                label = new Label(3, 0, "Data");
                                sheet.addCell(label);
                                label = new Label(4, 0, "Suma");
                                sheet.addCell(label);
                                // With an empty list the loop does not run and rowNumber stays 0,
                                // so row 1 is blank and row 2 holds a total of 0. If invoiceList44
                                // was never filled, the loop throws and the catch below shows the
                                // failure toast.
                                float valoareTotala = 0;
                                int rowNumber = 0;
                                for (Receipt2 clientFurnizor : invoiceList44) {
                                    String serieNr = "";
                                    // Only a Chitanta carries a series, so its number is written
                                    // as series name plus number; other document types show the
                                    // number alone.
                                    if (clientFurnizor.getTipDocument().equals("Chitanta")) {
                                        serieNr = clientFurnizor.getSeries().getSeriesName() + " " + clientFurnizor.getDocumentNumber();
                                    } else {
                                        serieNr = clientFurnizor.getDocumentNumber() + "";
                                    }

                                    rowNumber = invoiceList44.indexOf(clientFurnizor) + 1;
                                    label = new Label(0, rowNumber, clientFurnizor.getClientName());
                                    sheet.addCell(label);
                                    label = new Label(1, rowNumber, clientFurnizor.getTipDocument());
                                    sheet.addCell(label);
                                    label = new Label(2, rowNumber, serieNr);
                                    sheet.addCell(label);
                                    SimpleDateFormat dt = new SimpleDateFormat("dd-MM-yyyy");
                                    label = new Label(3, rowNumber, dt.format(clientFurnizor.getDate()));
                                    sheet.addCell(label);
                                    label = new Label(4, rowNumber, utils.formatNumber(String.valueOf(clientFurnizor.getValue())));
                                    sheet.addCell(label);
                                    // The total is summed as a float and formatted by the same
                                    // helper as the row values.
                                    valoareTotala = valoareTotala + clientFurnizor.getValue();

                                }
                                rowNumber = rowNumber + 1;
                                label = new Label(0, rowNumber, "");
                                sheet.addCell(label);
                                label = new Label(1, rowNumber, "");
                                sheet.addCell(label);
                                label = new Label(2, rowNumber, "");
                                sheet.addCell(label);
                                label = new Label(3, rowNumber, "");
                                sheet.addCell(label);
                                label = new Label(4, rowNumber, "");
                                sheet.addCell(label);
                                rowNumber = rowNumber + 1;
                                label = new Label(0, rowNumber, "");
                                sheet.addCell(label);
                                label = new Label(1, rowNumber, "");
                                sheet.addCell(label);
                                label = new Label(2, rowNumber, "");
                                sheet.addCell(label);
                                label = new Label(3, rowNumber, "Total: ");
                                sheet.addCell(label);
                                label = new Label(4, rowNumber, utils.formatNumber(String.valueOf(valoareTotala)));
                                sheet.addCell(label);
                                // The workbook must be written and closed before the file is
                                // handed to another app. wb is then set to null so the catch does
                                // not close it a second time.
                                wb.write();
                                wb.close();
                                wb = null;
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // The authority is the package name plus ".provider", which must
                                // match the provider declared for the app. The read grant lets the
                                // chosen viewer open the private file.
                                Uri generalUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                                intent.setDataAndType(generalUri, "application/vnd.ms-excel");
                                intent.putExtra(Intent.EXTRA_STREAM, generalUri);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                //create the chooser
                                activity.startActivity(Intent.createChooser(intent, "Deschide Excel..."));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Closes a half-written workbook so the file handle is not left
                                // open; errors on close are only logged.
                                if (wb != null) {
                                    try {
                                        wb.close();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                Toast.makeText(activity, "Exportul in Excel nu a reusit!", Toast.LENGTH_LONG).show();
                            }

                        }
                        return true;
                    }
                });
                popup.show();//showing popup menu
            }
        });
        // Opens the full-screen filter form, which replaces this view in mainView.
        imgSerarch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterPlatiListView();
            }
        });
        // Clears every selection left from an earlier form or picker before opening an empty Add
        // form, so no previous supplier, series, NIR or number carries over. Adding needs a
        // connection because the form fetches the firm and saves over HTTP; offline, only an error
        // dialog is shown.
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
                                    }).show();
                }

            }
        });

    }

    /**
     * Draws one chip per active filter name in list, each showing the name and current value. The
     * Perioada chip shows only the value: the label for a preset period, the date span for a
     * custom range. Tapping a chip toggles an inline editor under the chips: a choice list for
     * Document, Status and Perioada, and a text box with a search button for Furnizor and Numar.
     */
    public void LoadFiltreActive() {
        layoutFiltreActive.setVisibility(View.VISIBLE);
        layoutFiltreActiveList.removeAllViews();
        // Requires list to be non-null, which holds once the filter screen's save has run at least
        // once.
        for (String s : list) {
            filtruListItem = activity.getLayoutInflater().inflate(R.layout.filtru_activ_item, null);
            filtruListItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutFiltreActiveList.addView(filtruListItem);
            TextView tvNumeFiltru = filtruListItem.findViewById(R.id.tvNumeFiltru);
            TextView tvValue = filtruListItem.findViewById(R.id.tvValue);
            cardviewItem = filtruListItem.findViewById(R.id.cardviewItem);
            // The chip's tag is the filter name; the click handler reads it back to know which
            // editor to toggle.
            cardviewItem.setTag(s);
            if (!s.equals("Perioada")) {
                tvNumeFiltru.setText(s + ": ");
            }
            if (s.equals("Perioada")) {
                if (selectedPeriodInfo1.getText().equals("Alta perioada")) {
                    tvValue.setText(selectedPeriodInfo1.getPeriod());
                } else {
                    tvValue.setText(selectedPeriodInfo1.getText());
                }

            }
            if (s.equals("Document")) {
                tvValue.setText(cbxDocument1);
            }
            if (s.equals("Furnizor")) {
                tvValue.setText(tbxClientSupplierName1);
            }
            if (s.equals("Numar")) {
                tvValue.setText(tbxNumber1);
            }
            if (s.equals("Status")) {
                tvValue.setText(cbxStatus1);
            }
            cardviewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each filter has its own open flag (selectedFilter1 Perioada, 2 Status, 4
                    // Furnizor, 5 Numar, 6 Document), so a second tap on the same chip closes its
                    // editor. The flags are independent, so after one chip is opened and another
                    // tapped, it is the other chip's flag that decides whether the shared panel
                    // shows or hides.
                    selectedFilter = view.getTag().toString();
                    tvFilterName.setText(selectedFilter);
                    if (selectedFilter.equals("Document")) {
                        if (selectedFilter6 == false) {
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
                        // Choices are the thirteen payment document types plus "Toate". The
                        // adapter is created with "plata" and "document", and SelectedDocument
                        // expects the picked value in selectedStatus.
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
                        lstActiveFilterList.setLayoutManager(mLayoutManager);

                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add("Toate");
                        arrayList.add("Bilet la ordin");
                        arrayList.add("Bon fiscal");
                        arrayList.add("Cec");
                        arrayList.add("Card online");
                        arrayList.add("Mandat postal");
                        arrayList.add("Chitanta");
                        arrayList.add("Ordin de plata");
                        arrayList.add("Extras de cont");
                        arrayList.add("Ramburs");
                        arrayList.add("Card");
                        arrayList.add("Compensare");
                        arrayList.add("Stornare");
                        arrayList.add("Alta plata");
                        StatusAdapter statusAdapter = new StatusAdapter(arrayList, activity,"plata", "document");
                        lstActiveFilterList.setHasFixedSize(true);
                        lstActiveFilterList.setAdapter(statusAdapter);
                    }
                    // The text box is shared with Numar: the hint says which filter it edits, it
                    // is filled with the current value, and btnSearch1 writes the text back
                    // according to selectedFilter.
                    if (selectedFilter.equals("Furnizor")) {
                        tbxClientNumber.setHint("Furnizor");
                        tbxClientNumber.setText(tbxClientSupplierName1);
                        if (selectedFilter4 == false) {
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
                    // Same inline text editor as Furnizor, filled with the current number filter.
                    if (selectedFilter.equals("Numar")) {
                        tbxClientNumber.setHint("Numar");
                        tbxClientNumber.setText(tbxNumber1);
                        if (selectedFilter5 == false) {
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
                    if (selectedFilter.equals("Status")) {
                        if (selectedFilter2 == false) {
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

                        // Status choices are Toate, Emisa and Anulata. SelectedStatus expects the
                        // pick in selectedStatus.
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
                        lstActiveFilterList.setLayoutManager(mLayoutManager);
                        ArrayList<String> arrayList = new ArrayList<>();
                        arrayList.add("Toate");
                        arrayList.add("Emisa");
                        arrayList.add("Anulata");
                        StatusAdapter statusAdapter = new StatusAdapter(arrayList, activity, "plata","status");
                        lstActiveFilterList.setHasFixedSize(true);
                        lstActiveFilterList.setAdapter(statusAdapter);
                        lstActiveFilterList.setHasFixedSize(true);
                    }
                    // Rebuilds the eleven period choices from the current clock on every tap, so
                    // presets such as Azi are relative to the moment the editor opens.
                    if (selectedFilter.equals("Perioada")) {

                        if (selectedFilter1 == false) {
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

                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
                        lstActiveFilterList.setLayoutManager(mLayoutManager);
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy");
                        //Azi
                        Date dateFromAzi = new Date();
                        dateFromAzi.setHours(0);
                        dateFromAzi.setMinutes(0);
                        dateFromAzi.setSeconds(0);
                        Date dateToAzi = new Date();
                        dateToAzi.setHours(23);
                        dateToAzi.setMinutes(59);
                        dateToAzi.setSeconds(59);
                        //Ieri
                        Calendar calendar = Calendar.getInstance();
                        calendar.clear();
                        calendar.setTime(dateFromAzi);
                        calendar.add(Calendar.DAY_OF_MONTH, -1);
                        Date dateFromIeri = calendar.getTime();
                        dateFromIeri.setHours(0);
                        dateFromIeri.setMinutes(0);
                        dateFromIeri.setSeconds(0);
                        Date dateToIeri = calendar.getTime();
                        dateToIeri.setHours(23);
                        dateToIeri.setMinutes(59);
                        dateToIeri.setSeconds(59);
                        //Saptamana curenta
                        Calendar calendar1 = Calendar.getInstance();
                        calendar1.set(Calendar.DAY_OF_WEEK, calendar1.getFirstDayOfWeek());
                        Date dateFrom = calendar1.getTime();
                        dateFrom.setHours(0);
                        dateFrom.setMinutes(0);
                        dateFrom.setSeconds(0);
                        //Saptamana trecuta
                        Calendar c = Calendar.getInstance();
                        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
                        c.add(Calendar.WEEK_OF_YEAR, -1);
                        Date dateFromPrevWeek = c.getTime();
                        dateFromPrevWeek.setHours(0);
                        dateFromPrevWeek.setMinutes(0);
                        dateFromPrevWeek.setSeconds(0);
                        Calendar c1 = Calendar.getInstance();
                        c1.set(Calendar.DAY_OF_WEEK, c1.getFirstDayOfWeek());
                        c1.add(Calendar.WEEK_OF_YEAR, -1);
                        c1.add(Calendar.DAY_OF_MONTH, 6);
                        Date dateToPrevWeek = c1.getTime();
                        dateToPrevWeek.setHours(23);
                        dateToPrevWeek.setMinutes(59);
                        dateToPrevWeek.setSeconds(59);
                        //Luna curenta
                        Calendar calendar113 = Calendar.getInstance();
                        calendar113.set(Calendar.DATE, 1);
                        Date dateFromCurrentMonth = calendar113.getTime();
                        dateFromCurrentMonth.setHours(0);
                        dateFromCurrentMonth.setMinutes(0);
                        dateFromCurrentMonth.setSeconds(0);
                        //Luna trecuta
                        Calendar calendar4 = Calendar.getInstance();
                        calendar4.set(Calendar.DATE, 1);
                        calendar4.add(Calendar.MONTH, -1);
                        Date dateFromLastMonth = calendar4.getTime();
                        dateFromLastMonth.setHours(0);
                        dateFromLastMonth.setMinutes(0);
                        dateFromLastMonth.setSeconds(0);
                        //Ultimele 12 luni
                        Calendar cal = Calendar.getInstance();
                        cal.add(Calendar.YEAR, -1);
                        Date prevYear = cal.getTime();
                        prevYear.setHours(0);
                        prevYear.setMinutes(0);
                        prevYear.setSeconds(0);
                        Calendar calendar125 = Calendar.getInstance();
                        calendar125.add(Calendar.MONTH, -1);
                        calendar125.set(Calendar.DATE, calendar125.getActualMaximum(Calendar.DAY_OF_MONTH));
                        Date dateToLastMonth = calendar125.getTime();
                        dateToLastMonth.setHours(23);
                        dateToLastMonth.setMinutes(59);
                        dateToLastMonth.setSeconds(59);
                        //Anul curent
                        Calendar calendar126 = Calendar.getInstance();
                        calendar126.set(Calendar.DAY_OF_YEAR, 1);
                        Date dateFromCurrentYear = calendar126.getTime();
                        dateFromCurrentYear.setHours(0);
                        dateFromCurrentYear.setMinutes(0);
                        dateFromCurrentYear.setSeconds(0);
                        //Ultimele 30 zile
                        Calendar calendar14 = Calendar.getInstance();
                        calendar14.add(Calendar.MONTH, -1);
                        calendar14.add(Calendar.DATE, 1);
                        Date dateFromLast30Days = calendar14.getTime();
                        dateFromLast30Days.setHours(0);
                        dateFromLast30Days.setMinutes(0);
                        dateFromLast30Days.setSeconds(0);
                        Calendar calendar15 = Calendar.getInstance();
                        calendar15.set(Calendar.DATE, calendar15.getActualMaximum(Calendar.DAY_OF_MONTH));
                        calendar15.set(Calendar.HOUR_OF_DAY, 23);
                        calendar15.set(Calendar.MINUTE, 59);
                        calendar15.set(Calendar.SECOND, 59);
                        //Result
                        periods2 = new ArrayList<>();
                        PeriodInfo dateRange1 = new PeriodInfo();
                        dateRange1.setID("Oricand");
                        dateRange1.setText("Oricand");
                        dateRange1.setPeriod("Oricand");
                        periods2.add(dateRange1);
                        PeriodInfo dateRange2 = new PeriodInfo();
                        dateRange2.setID("aziListaFacturi");
                        dateRange2.setText("Azi");
                        dateRange2.setPeriod(simpleDateFormat1.format(dateFromAzi));
                        dateRange2.setFromDate(dateFromAzi);
                        dateRange2.setToDate(dateToAzi);
                        periods2.add(dateRange2);
                        PeriodInfo dateRange3 = new PeriodInfo();
                        dateRange3.setID("ieriListaFacturi");
                        dateRange3.setText("Ieri");
                        dateRange3.setPeriod(simpleDateFormat1.format(dateFromIeri));
                        dateRange3.setFromDate(dateFromIeri);
                        dateRange3.setToDate(dateToIeri);
                        periods2.add(dateRange3);
                        PeriodInfo dateRange4 = new PeriodInfo();
                        dateRange4.setID("saptamanaCurentaListaFacturi");
                        dateRange4.setText("Saptamana curenta");
                        dateRange4.setPeriod(simpleDateFormat1.format(dateFrom) + " - " + simpleDateFormat1.format(dateFromAzi));
                        dateRange4.setFromDate(dateFrom);
                        dateRange4.setToDate(dateToAzi);
                        periods2.add(dateRange4);
                        PeriodInfo dateRange5 = new PeriodInfo();
                        dateRange5.setID("saptamanaTrecutaListaFacturi");
                        dateRange5.setText("Saptamana trecuta");
                        dateRange5.setPeriod(simpleDateFormat1.format(dateFromPrevWeek) + " - " + simpleDateFormat1.format(dateToPrevWeek));
                        dateRange5.setFromDate(dateFromPrevWeek);
                        dateRange5.setToDate(dateToPrevWeek);
                        periods2.add(dateRange5);
                        PeriodInfo dateRange6 = new PeriodInfo();
                        dateRange6.setID("lunaCurentaListaFacturi");
                        dateRange6.setText("Luna currenta");
                        dateRange6.setPeriod(simpleDateFormat1.format(dateFromCurrentMonth) + " - " + simpleDateFormat1.format(calendar15.getTime()));
                        dateRange6.setFromDate(dateFromCurrentMonth);
                        dateRange6.setToDate(calendar15.getTime());
                        periods2.add(dateRange6);
                        PeriodInfo dateRange7 = new PeriodInfo();
                        dateRange7.setID("lunaTrecutaListaFacturi");
                        dateRange7.setText("Luna trecuta");
                        dateRange7.setPeriod(simpleDateFormat1.format(dateFromLastMonth) + " - " + simpleDateFormat1.format(dateToLastMonth));
                        dateRange7.setFromDate(dateFromLastMonth);
                        dateRange7.setToDate(dateToLastMonth);
                        periods2.add(dateRange7);
                        PeriodInfo dateRange8 = new PeriodInfo();
                        dateRange8.setID("anulCurentListaFacturi");
                        dateRange8.setText("Anul current");
                        dateRange8.setPeriod(simpleDateFormat1.format(dateFromCurrentYear) + " - " + simpleDateFormat1.format(dateFromAzi));
                        dateRange8.setFromDate(dateFromCurrentYear);
                        dateRange8.setToDate(dateToAzi);
                        periods2.add(dateRange8);
                        PeriodInfo dateRange9 = new PeriodInfo();
                        dateRange9.setID("ultimele30ZileListaFacturi");
                        dateRange9.setText("Ultimele 30 zile");
                        dateRange9.setPeriod(simpleDateFormat1.format(dateFromLast30Days) + " - " + simpleDateFormat1.format(dateFromAzi));
                        dateRange9.setFromDate(dateFromLast30Days);
                        dateRange9.setToDate(dateToAzi);
                        periods2.add(dateRange9);
                        PeriodInfo dateRange10 = new PeriodInfo();
                        dateRange10.setID("ultimele12LuniListaFacturi");
                        dateRange10.setText("Ultimele 12 luni");
                        dateRange10.setPeriod(simpleDateFormat1.format(prevYear) + " - " + simpleDateFormat1.format(dateFromAzi));
                        dateRange10.setFromDate(prevYear);
                        dateRange10.setToDate(dateToAzi);
                        periods2.add(dateRange10);
                        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy");
                        // The custom range shows the current fromDate and toDate as its text. Its
                        // stored dates are replaced when the range dialog is confirmed in
                        // SelectedPeriod.
                        PeriodInfo dateRange11 = new PeriodInfo();
                        dateRange11.setID("altaPerioadaListaFacturi");
                        dateRange11.setText("Alta perioada");
                        dateRange11.setPeriod(simpleDateFormat2.format(fromDate) + " - " + simpleDateFormat2.format(toDate));
                        dateRange11.setFromDate(dateFromCurrentMonth);
                        dateRange11.setToDate(dateToAzi);
                        periods2.add(dateRange11);
                        // The adapter is created with "plata"; SelectedPeriod expects the chosen
                        // entry in selectedPeriodInfo3.
                        ActiveFilterAdapter statusAdapter = new ActiveFilterAdapter(periods2, activity,"plata");
                        lstActiveFilterList.setHasFixedSize(true);
                        lstActiveFilterList.setAdapter(statusAdapter);
                        lstActiveFilterList.setHasFixedSize(true);
                    }
                }
            });
        }

    }


    /**
     * Applies a status picked from the chip editor. It expects selectedStatus set to Toate, Emisa
     * or Anulata, then closes the panel, redraws the chips and reloads the list.
     */
    public void SelectedStatus() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        this.cbxStatus1 = selectedStatus;
        LoadFiltreActive();
        refreshInvoices();
    }

    /**
     * Applies a document type picked from the chip editor. It reads the same selectedStatus field
     * as SelectedStatus, so the caller must write the picked type there before calling.
     */
    public void SelectedDocument() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        this.cbxDocument1 = selectedStatus;
        LoadFiltreActive();
        refreshInvoices();
    }

    /**
     * Applies a period picked from the chip editor, found in selectedPeriodInfo3. A preset is
     * applied at once. "Alta perioada" opens a dialog with two date labels, and the period is
     * applied only when OK is pressed.
     */
    public void SelectedPeriod() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        if (selectedPeriodInfo3.getText().equals("Alta perioada")) {
            dialog3 = new Dialog(activity);
            dialog3.setContentView(R.layout.dialog_period1);
            dialog3.setTitle("Filtru");
            dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView btnOk = dialog3.findViewById(R.id.btnOk);
            TextView btnCancel = dialog3.findViewById(R.id.btnCancel);
            TextView tvFromDate1 = dialog3.findViewById(R.id.tvFromDate);
            TextView tvToDate1 = dialog3.findViewById(R.id.tvToDate);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            tvFromDate1.setText(simpleDateFormat.format(fromDate));
            tvToDate1.setText(simpleDateFormat.format(toDate));
            // One listener serves both labels. datePicker, set by whichever label was tapped,
            // tells it whether the pick changes fromDate or toDate, and only that label is
            // updated.
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                      int dayOfMonth) {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    if (datePicker.equals("fromDate")) {
                        Calendar calendar = new GregorianCalendar(year,
                                monthOfYear,
                                dayOfMonth);
                        calendar.set(Calendar.HOUR, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        fromDate = calendar.getTime();
                        tvFromDate1.setText(simpleDateFormat.format(fromDate));
                    }
                    if (datePicker.equals("toDate")) {
                        Calendar calendar1 = new GregorianCalendar(year,
                                monthOfYear,
                                dayOfMonth);
                        calendar1.set(Calendar.HOUR, 23);
                        calendar1.set(Calendar.MINUTE, 59);
                        calendar1.set(Calendar.SECOND, 59);
                        toDate = calendar1.getTime();
                        tvToDate1.setText(simpleDateFormat.format(toDate));
                    }
                }
            };
            // Opens the picker on the current start bound and marks that the next pick is for
            // fromDate.
            tvFromDate1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    datePicker = "fromDate";
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(fromDate);
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog dialog = new DatePickerDialog(activity, date,
                            year, month, day);
                    dialog.show();
                }
            });
            // Opens the picker on the current end bound and marks that the next pick is for
            // toDate.
            tvToDate1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    datePicker = "toDate";
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(toDate);
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog dialog = new DatePickerDialog(activity, date,
                            year, month, day);
                    dialog.show();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog3.dismiss();
                }
            });
            // OK wraps the chosen bounds in a new Alta perioada entry, stores it in slot 10 of
            // periods2 and makes it the active period for both the chip editor and the filter
            // screen. oricand is left unchanged here.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog3.dismiss();
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                    PeriodInfo info = new PeriodInfo();
                    info.setID("altaPerioadaListaFacturi");
                    info.setText("Alta perioada");
                    info.setPeriod(simpleDateFormat.format(fromDate) + " - " + simpleDateFormat.format(toDate));
                    info.setFromDate(fromDate);
                    info.setToDate(toDate);
                    periods2.set(10, info);
                    selectedPeriodInfo3 = info;
                    selectedPeriodInfo1 = info;
                    LoadFiltreActive();
                    refreshInvoices();
                }
            });
            dialog3.show();

        } else {
            // oricand takes the preset's ID and goes to the server with the request. The "Oricand"
            // preset has no dates, so both bounds are set to the current moment and only the ID in
            // oricand marks the choice.
            oricand = selectedPeriodInfo3.getID();
            selectedPeriodInfo1 = selectedPeriodInfo3;
            if (selectedPeriodInfo1.getID().equals("Oricand")) {
                fromDate = new Date();
                toDate = new Date();
            } else {
                fromDate = selectedPeriodInfo1.getFromDate();
                toDate = selectedPeriodInfo1.getToDate();
            }
            LoadFiltreActive();
            refreshInvoices();
        }
    }

    /**
     * Pull-to-refresh container of the page built last in refreshInvoices1.
     */
    SwipeRefreshLayout refreshView;

    /**
     * Builds three pager pages, Toate, Emise and Anulate, from the list last fetched by
     * refreshInvoices. Each page gets its own list, total and empty view. The pages then go into
     * the ViewPager with its tab strip, and the first page is selected.
     */
    public void refreshInvoices1() {
        list1 = new ArrayList<>();
        //Status
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("Toate");
        arrayList.add("Emise");
        arrayList.add("Anulate");
        for (String s : arrayList) {
            viewinvoiceslist1 = activity.getLayoutInflater().inflate(R.layout.viewinvoiceslist1, null, false);
            viewinvoiceslist1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            ModelObject modelObject = new ModelObject(viewinvoiceslist1, s);
            modelObject.setPageTitle(s);
            lstInvoices = viewinvoiceslist1.findViewById(R.id.lstInvoices);
            emptyView = viewinvoiceslist1.findViewById(R.id.empty_view);
            refreshView = viewinvoiceslist1.findViewById(R.id.refreshView);
            TextView tvValoare = viewinvoiceslist1.findViewById(R.id.tvValoare);
            TextView tvTva = viewinvoiceslist1.findViewById(R.id.tvTva);
            TextView tvTotal = viewinvoiceslist1.findViewById(R.id.tvTotal);
            list1.add(modelObject);
            status = s;
            // On the Toate pass, the freshly fetched list is saved in invoiceList44 before
            // invoicesList1 is overwritten by the filtered result. Later passes and the Excel
            // export read invoiceList44.
            if (s.equals("Toate")) {
                invoiceList44 = invoicesList1;
            }

            // Each pass filters the full list kept in invoiceList44 for its status.
            invoicesList1 = db1.GetReceiptsListByStatus(invoiceList44, status);
            PlatiAdapter invoiceAdapter = new PlatiAdapter(invoicesList1, activity);
            lstInvoices.setAdapter(invoiceAdapter);
            float valoareTotala = 0;
            // Rows with sumRow false are added to the total; rows with sumRow true or null are
            // skipped. For example, values 100 and 50 with sumRow false plus a 150 row with sumRow
            // true give a total of 150.
            for (Receipt2 factura : invoicesList1) {
                if (factura.getSumRow() != null) {
                    if (factura.getSumRow().equals(false)) {
                        float value = factura.getValue();
                        valoareTotala = valoareTotala + value;
                    }
                }
            }
            tvValoare.setText("Total: " + utils.formatNumber(String.valueOf(valoareTotala)) + " Lei");
            tvTva.setVisibility(View.GONE);
            tvTotal.setVisibility(View.GONE);
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
            lstInvoices.setLayoutAnimation(controller);
            // Colours for the pull-to-refresh spinner, set on each page separately.
            refreshView.setColorScheme(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // Pull to refresh re-runs the full request with the current filter, which rebuilds all
            // three pages.
            refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshInvoices();
                    refreshView.setRefreshing(false);
                }
            });
            // An empty page hides the list and its refresh container and shows the empty view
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
        // list1 holds one ModelObject per status in the order Toate, Emise, Anulate, so page 0 is
        // the unfiltered list.
        adapter = new CustomPagerAdapter(activity, list1);
        viewPager.setAdapter(adapter);
        PagerSlidingTabStrip tabsStrip = invoicesList_view.findViewById(R.id.view_pager_indicator_tab);
        tabsStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);

    }

    /**
     * Fetches the payments matching the current filter from the server and redraws the tabs. The
     * request reuses generic SendReciveData2 fields: status travels as UserGuid, document type as
     * InvoiceType, supplier text as UserName, number text as ResponseMessage, the period ID as
     * Guid and the literal "Plata" as Password, next to the date bounds and CumparatorGuid.
     */
    public void refreshInvoices() {
        try {
            // The loading dots and dialog stay up until the response arrives.
            tvLoading.setVisibility(View.VISIBLE);
            activity.loadingDialog.show();
            SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
            String CumparatorGuid = settings.getString("CumparatorGuid", "-");
            SendReciveData2 sendReciveData2 = new SendReciveData2();
            sendReciveData2.setCumparatorGuid(CumparatorGuid);
            sendReciveData2.setFromDate(fromDate);
            sendReciveData2.setToDate(toDate);
            sendReciveData2.setUserGuid(cbxStatus1);
            sendReciveData2.setInvoiceType(cbxDocument1);
            sendReciveData2.setSeries2(null);
            sendReciveData2.setUserName(tbxClientSupplierName1);
            sendReciveData2.setResponseMessage(tbxNumber1);
            sendReciveData2.setGuid(oricand);
            sendReciveData2.setPassword("Plata");

            // This request uses its own handler, so a later call on the shared okHttpHandler field
            // does not replace its listener.
            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
            okHttpHandler.OkHttpCall("api/sync/GetReceiptsList1", sendReciveData2);
            okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                @Override
                public void onHttpResponse(SendReciveData2 data) {
                    // The response is handled on the UI thread because it touches views. A null
                    // response or missing list only hides the loading indicators and keeps the
                    // tabs as they were.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvLoading.setVisibility(View.GONE);
                            activity.loadingDialog.dismiss();
                            if (data == null || data.getReceiptsList() == null) {

                            } else {
                                invoicesList1 = data.getReceiptsList();
                                Collections.sort(invoicesList1, new Comparator<Receipt2>() {
                                    @Override
                                    public int compare(Receipt2 receipt2, Receipt2 t1) {
                                        // The comparator puts newer dates first and returns 0 for
                                        // equal dates. Both sort sites use the same rule.
                                        return t1.getDate().compareTo(receipt2.getDate());
                                    }
                                });
                                // Pages are rebuilt only after sorting, so every tab shows the
                                // newest receipts first.
                                refreshInvoices1();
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
     * Shows selectedInvoice read-only: firm, supplier, document type and number, date, value in
     * Lei, text and a coloured status chip. The toolbar offers back, edit and a menu with delete
     * and cancel/restore, and the icon beside the status opens the action history.
     */
    public void VizFactura() {
        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        okHttpHandler = new OkHttpHandler(activity);
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        // Recorded so that a back press from the history screen or the edit form can find its way
        // back here.
        currentView = "VizualizareFactura";
        viewviwinvoice = activity.getLayoutInflater().inflate(R.layout.viewviewreceipt, null);
        viewviwinvoice.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(viewviwinvoice);
        tvTitle = viewviwinvoice.findViewById(R.id.tvTitle);
        ImageView imgBack = viewviwinvoice.findViewById(R.id.imgBack);
        ImageView imgEdit = viewviwinvoice.findViewById(R.id.imgEdit);
        ImageView imgMenu = viewviwinvoice.findViewById(R.id.imgMenu);
        toolbar = viewviwinvoice.findViewById(R.id.toolbar);
        TextView tvLblClientfurnizor = viewviwinvoice.findViewById(R.id.tvlblClientfurnizor);
        tvLblClientfurnizor.setText("Furnizor");
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        tvTitle.setText(selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber());
        // Back goes to whichever screen opened this one, checked in a fixed order: invoice detail,
        // cash register, client balance, and otherwise this module's list. Only the client flag is
        // cleared here; the others are reset when ListaIncasariPlati builds the list.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.invoices.retainInvoiceDetailView) {
                    activity.invoices.LoadInvoiceDetailView();
                } else if (activity.registruDeCasa.vizRegDeCasaReceipt) {
                    activity.registruDeCasa.ListaRegistruDeCasa1();
                } else if (activity.clients.soldClientViewInvoiceReceipt) {
                    activity.clients.LoadSoldClient();
                    activity.clients.soldClientViewInvoiceReceipt = false;
                } else {
                    ListaIncasariPlati1();
                }
            }
        });
        // Clears every selection left from earlier pickers, as the add button on the list does,
        // then opens the form in Edit mode on selectedInvoice.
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
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(activity, imgMenu);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
                popup.getMenu().findItem(R.id.action_send).setVisible(false);
                popup.getMenu().findItem(R.id.action_fiter).setVisible(false);
                popup.getMenu().findItem(R.id.action_edit).setVisible(false);
                popup.getMenu().findItem(R.id.action_delete).setVisible(true);
                popup.getMenu().findItem(R.id.action_exportpdf).setVisible(false);
                popup.getMenu().findItem(R.id.action_cancel).setVisible(false);
                popup.getMenu().findItem(R.id.action_save).setVisible(false);
                popup.getMenu().findItem(R.id.action_print).setVisible(false);
                // The same menu item cancels or restores depending on the status: an Anulata
                // receipt gets "Restaureaza", any other status gets "Anuleaza".
                MenuItem anuleaza = popup.getMenu().findItem(R.id.action_anuleaza);
                if (selectedInvoice.getStatus().equals("Anulata")) {
                    anuleaza.setTitle("Restaureaza");
                } else {
                    anuleaza.setTitle("Anuleaza");
                }
                anuleaza.setVisible(true);
                popup.getMenu().findItem(R.id.action_share).setVisible(false);
                popup.getMenu().findItem(R.id.action_client_signature).setVisible(false);
                popup.getMenu().findItem(R.id.action_titlu_proforma).setVisible(false);
                popup.getMenu().findItem(R.id.action_reincarca).setVisible(false);
                popup.getMenu().findItem(R.id.action_exportexcel).setVisible(false);
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        int id1 = item.getItemId();
                        if (id1 == R.id.action_anuleaza) {
                            AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                            if (selectedInvoice.getStatus().equals("Anulata")) {
                                builder1.setMessage("Esti sigur ca vrei sa restaurezi " + selectedInvoice.getTipDocument() + " Nr. " + selectedInvoice.getDocumentNumber() + " ?");
                            }
                            if (!selectedInvoice.getStatus().equals("Anulata")) {
                                builder1.setMessage("Esti sigur ca vrei sa anulezi " + selectedInvoice.getTipDocument() + " Nr. " + selectedInvoice.getDocumentNumber() + " ?");
                            }
                            builder1.setTitle("Anulare / Restaurare " + selectedInvoice.getTipDocument() + ".");
                            builder1.setCancelable(false);
                            // The confirming "DA" sits on the dialog's negative button and "NU" on
                            // the positive one; every confirmation dialog in this class uses the
                            // same layout.
                            builder1.setNegativeButton(
                                    "DA",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // tvInvoiceActions is looked up into the field here
                                            // because the icon shown below is held in a local of
                                            // the same name; the response handlers recolour it
                                            // through the field.
                                            tvInvoiceActions = viewviwinvoice.findViewById(R.id.tvInvoiceActions);
                                            if (selectedInvoice.getStatus().equals("Anulata")) {
                                                try {
                                                    activity.loadingDialog.show();
                                                    SendReciveData2 sendReciveData2 = new SendReciveData2();
                                                    // Restoring posts Action "Restaurare" with the
                                                    // receipt guid. The local copy, its colours and its
                                                    // history change only if a message comes back.
                                                    sendReciveData2.setAction("Restaurare");
                                                    sendReciveData2.setGuid(selectedInvoice.getGuid());
                                                    okHttpHandler.OkHttpCall("api/sync/ChangeReceiptStatus", sendReciveData2);
                                                    okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                                                        @Override
                                                        public void onHttpResponse(SendReciveData2 data) {
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    activity.loadingDialog.dismiss();
                                                                    if (data == null || data.getResponseMessage() == null) {

                                                                    } else {
                                                                        Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                        // The local status, colours and history entry change
                                                                        // only when a message came back. The server response
                                                                        // is not checked beyond showing its text.
                                                                        selectedInvoice.setStatus("Emisa");
                                                                        tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                                                                        tvStatus.setText("Emisa");
                                                                        // The history entry is written through db1, keyed by
                                                                        // the receipt guid, and describes the action with
                                                                        // the document type and number.
                                                                        db1.AddAction("Receipt", "Restaurare " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber(), selectedInvoice.getGuid());
                                                                    }


                                                                }
                                                            });
                                                        }
                                                    });


                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                // Cancelling mirrors restoring with Action
                                                // "Anulare": on a reply the receipt turns Anulata,
                                                // the chip and icon go grey and a history entry is
                                                // added.
                                                try {
                                                    SendReciveData2 sendReciveData2 = new SendReciveData2();
                                                    sendReciveData2.setAction("Anulare");
                                                    sendReciveData2.setGuid(selectedInvoice.getGuid());
                                                    activity.loadingDialog.show();
                                                    okHttpHandler.OkHttpCall("api/sync/ChangeReceiptStatus", sendReciveData2);
                                                    okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                                                        @Override
                                                        public void onHttpResponse(SendReciveData2 data) {
                                                            activity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    activity.loadingDialog.dismiss();
                                                                    if (data == null || data.getResponseMessage() == null) {

                                                                    } else {
                                                                        Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                        selectedInvoice.setStatus("Anulata");
                                                                        tvStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                        tvInvoiceActions.setBackgroundColor(Color.parseColor("#D3D3D3"));
                                                                        tvStatus.setText("Anulata");
                                                                        db1.AddAction("Receipt", "Anulare " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber(), selectedInvoice.getGuid());
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    });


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
                        // Deletion asks using the series name when the receipt has one, and with a
                        // generic message otherwise.
                        if (id1 == R.id.action_delete) {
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
                                                SendReciveData2 sendReciveData2 = new SendReciveData2();
                                                sendReciveData2.setGuid(selectedInvoice.getGuid());
                                                activity.loadingDialog.show();
                                                // Deletes on the server by guid. On a reply the
                                                // message is shown and the list is rebuilt through
                                                // ListaIncasariPlati, which also resets the filters.
                                                // The history entry below is written right after the
                                                // request is sent, before any reply.
                                                okHttpHandler.OkHttpCall("api/Sync/DeleteReceipt", sendReciveData2);
                                                okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                                                    @Override
                                                    public void onHttpResponse(SendReciveData2 data) {
                                                        activity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                activity.loadingDialog.dismiss();
                                                                if (data == null || data.getResponseMessage() == null) {

                                                                } else {
                                                                    new AlertDialog.Builder(activity)
                                                                            .setMessage(data.getResponseMessage())
                                                                            .setTitle("Informatie.")
                                                                            .setCancelable(false)
                                                                            .setPositiveButton("Ok",
                                                                                    new DialogInterface.OnClickListener() {
                                                                                        public void onClick(DialogInterface dialog, int whichButton) {
                                                                                            dialog.dismiss();
                                                                                        }
                                                                                    }).show();
                                                                    ListaIncasariPlati();
                                                                }
                                                            }
                                                        });
                                                    }
                                                });

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            //Add action
                                            db1.AddAction("Receipt", "Stergere " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber(), selectedInvoice.getGuid());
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
                        return true;
                    }
                });
                popup.show();//showing popup menu
            }
        });
        // The fields below are plain copies of selectedInvoice; the value is printed as the raw
        // float with " Lei" appended, not through formatNumber.
        TextView tvReprezentand = viewviwinvoice.findViewById(R.id.tvReprezentand);
        TextView tvValue = viewviwinvoice.findViewById(R.id.tvValue);
        TextView tvDate = viewviwinvoice.findViewById(R.id.tvDate);
        TextView tvClientFurnizor = viewviwinvoice.findViewById(R.id.tvClientFurnizor);
        TextView tvDocumentNumber = viewviwinvoice.findViewById(R.id.tvDocumentNumber);
        TextView tvDocument = viewviwinvoice.findViewById(R.id.tvDocument);
        TextView tvFirm = viewviwinvoice.findViewById(R.id.tvFirm);
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        String currentDateandTime = sdf.format(selectedInvoice.getDate());
        tvFirm.setText(selectedInvoice.getFirmName());
        tvReprezentand.setText(selectedInvoice.getReprezentand());
        tvValue.setText(selectedInvoice.getValue() + " Lei");
        tvDate.setText(currentDateandTime);
        tvClientFurnizor.setText(selectedInvoice.getClientName());
        tvDocumentNumber.setText(selectedInvoice.getDocumentNumber() + "");
        tvDocument.setText(selectedInvoice.getTipDocument());
        tvStatus = viewviwinvoice.findViewById(R.id.tvStatus);
        ImageView tvInvoiceActions = viewviwinvoice.findViewById(R.id.tvInvoiceActions);
        // Emisa shows blue and Anulata grey on both the chip and the history icon; any other
        // status, or none, leaves the layout's default colours.
        if (selectedInvoice.getStatus() != null) {
            if (selectedInvoice.getStatus().equals("Emisa")) {
                tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                tvInvoiceActions.setBackgroundColor(Color.parseColor("#0099cc"));
                tvStatus.setText("Emisa");
            }
            if (selectedInvoice.getStatus().equals("Anulata")) {
                tvStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
                tvInvoiceActions.setBackgroundColor(Color.parseColor("#D3D3D3"));
                tvStatus.setText("Anulata");
            }
        }
        // Tapping the icon opens the history screen for the same receipt.
        tvInvoiceActions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoadReceiptDetailView();
            }
        });

    }

    /**
     * Shows the detail screen for selectedInvoice on the shared invoice-detail layout, with its
     * table, notes and save controls hidden, so only the status block and the history list remain.
     * The history is loaded from the server each time the screen opens.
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
        Button btnSave = invoiceDetail_view.findViewById(R.id.btnSave);
        TableLayout tbTable = invoiceDetail_view.findViewById(R.id.tbTable);
        tbTable.setVisibility(View.GONE);
        tvObs1.setVisibility(View.GONE);
        tbxObservatii.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        // With "DetaliiFactura", OnBackPressed returns to the receipt view, as the back button
        // here does.
        currentView = "DetaliiFactura";
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VizFactura();
            }
        });
        tvTitle.setText(selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber() + " - detalii");
        final TabHost tabHost = invoiceDetail_view.findViewById(R.id.tabHost);
        tabHost.setup();
        TabHost.TabSpec tabSpec = tabHost.newTabSpec("Actiuni");
        tabSpec.setContent(R.id.tab1);
        tabSpec.setIndicator("Document");
        tabHost.addTab(tabSpec);
        lstActions = invoiceDetail_view.findViewById(R.id.lstActions);
        TextView tvStatus = invoiceDetail_view.findViewById(R.id.tvStatus);
        TextView tvStatus1 = invoiceDetail_view.findViewById(R.id.tvStatus1);
        TextView tvStatus2 = invoiceDetail_view.findViewById(R.id.tvStatus2);
        tvObs1 = invoiceDetail_view.findViewById(R.id.tvObs1);
        tvObs1.setVisibility(View.GONE);
        tvStatus.setText(selectedInvoice.getStatus());
        tvStatus2.setVisibility(View.GONE);
        // getStatus() is compared without a null check, so a receipt reaching this screen must
        // carry a status. Only an Emisa receipt shows the "In data de" line, with its date as day
        // and short month.
        if (selectedInvoice.getStatus().equals("Emisa")) {
            tvStatus.setBackgroundColor(Color.parseColor("#0099cc"));
            tvStatus1.setVisibility(View.VISIBLE);
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
            String currentDateandTime = sdf.format(selectedInvoice.getDate());
            tvStatus1.setText("In data de " + currentDateandTime);
        }
        if (selectedInvoice.getStatus().equals("Anulata")) {
            tvStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
            tvStatus1.setVisibility(View.GONE);
        }
        try {
            SendReciveData2 sendReciveData2 = new SendReciveData2();
            sendReciveData2.setGuid(selectedInvoice.getGuid());
            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
            activity.loadingDialog.show();
            // Asks GetActionsList for the history of this receipt's guid and fills lstActions on
            // the UI thread. With no reply or no list, the list stays empty.
            okHttpHandler.OkHttpCall("api/sync/GetActionsList", sendReciveData2);
            okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                @Override
                public void onHttpResponse(SendReciveData2 data) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.loadingDialog.dismiss();
                            if (data == null || data.getActionsList() == null) {

                            } else {
                                ActionsAdapter actionsAdapter = new ActionsAdapter(data.getActionsList(), activity);
                                lstActions.setHasFixedSize(true);
                                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
                                lstActions.setLayoutManager(mLayoutManager);
                                lstActions.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
                                lstActions.setItemAnimator(new DefaultItemAnimator());
                                lstActions.setAdapter(actionsAdapter);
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
     * Builds the payment form for the given mode. "Add" starts blank with a new receipt guid.
     * "AddIncasare" also preselects Chitanta and loads the client, series and firm for
     * InvoiceGuid. "Edit" copies selectedInvoice and loads the supplier's unpaid NIRs. The view is
     * attached to mainView only at the end, by AddEditInvoice1, which also wires the handlers.
     */
    public void AddEditInvoice(String mode) {
        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        okHttpHandler = new OkHttpHandler(context);
        this.mode = mode;
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        // The form is inflated fresh on each call, so every view field below points at this new
        // form.
        addInvoice_View = activity.getLayoutInflater().inflate(R.layout.viewaddeditplata, null);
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
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        addInvoice_View.setBackgroundColor(Color.parseColor("#E8E8E8"));
        currentView = "AddEditInvoice";
        // The add button is hidden while the form is open and shown again when the list is
        // re-attached.
        if (fab != null) {
            fab.setVisibility(View.GONE);
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(activity);
        lstFacturiNeincasate.setLayoutManager(mLayoutManager);
        lstFacturiNeincasate.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        lstFacturiNeincasate.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.LayoutManager mLayoutManager1 = new LinearLayoutManager(activity);
        lstFacturiIncasate.setLayoutManager(mLayoutManager1);
        lstFacturiIncasate.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        lstFacturiIncasate.setItemAnimator(new DefaultItemAnimator());
        // Document types for a payment, the same as the filter list without "Toate"; only Chitanta
        // uses a series.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("Bilet la ordin");
        arrayList.add("Bon fiscal");
        arrayList.add("Cec");
        arrayList.add("Card online");
        arrayList.add("Mandat postal");
        arrayList.add("Chitanta");
        arrayList.add("Ordin de plata");
        arrayList.add("Extras de cont");
        arrayList.add("Ramburs");
        arrayList.add("Card");
        arrayList.add("Compensare");
        arrayList.add("Stornare");
        arrayList.add("Alta plata");
        documentDataAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, arrayList);
        documentDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbxDocument.setAdapter(documentDataAdapter);
        // A new receipt guid is made here and stamped on every allocation added later, which links
        // the allocations to the receipt.
        if (this.mode.equals("AddIncasare")) {
            reprezentand = "";
            receiptValue = 0;
            receiptGuid = UUID.randomUUID().toString();
            receiptInvoicesList = new ArrayList<>();
            cbxDocument.setEnabled(true);
            tvTitle.setText("Plata noua");
            selectedClientName = "-";
            cbxDocument.setSelection(documentDataAdapter.getPosition("Chitanta"));
            // GetAddIncasareData is asked with the invoice guid and the client guid currently
            // held. A returned client replaces both the client name and guid on the form.
            try {
                activity.loadingDialog.show();
                SendReciveData2 sendReciveData2 = new SendReciveData2();
                sendReciveData2.setGuid(InvoiceGuid);
                sendReciveData2.setCumparatorGuid(selectedClientGuid);
                sendReciveData2.setMethodName("GetAddIncasareData");
                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/Sync/SendReciveData", sendReciveData2);
                okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                    @Override
                    public void onHttpResponse(SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();
                                if (data != null) {
                                    if (data.getClient2() != null) {
                                        selectedClientName = data.getClient2().getDenumire();
                                        selectedClientGuid = data.getClient2().getGuid();
                                        tvClient.setText(selectedClientName);
                                    }
                                    // The allocation list is reset to empty and shown, so the form
                                    // starts with no allocations.
                                    receiptInvoicesList = new ArrayList<>();
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                    String invoiceText = "Factura " + data.getInvoice2().getSeries().getSeriesName() + " "
                                            + data.getInvoice2().getInvoiceNumber() + " din "
                                            + simpleDateFormat.format(data.getInvoice2().getDate());
                                    float valoareIncasata = 0;
                                    for (ReceiptInvoice2 receiptInvoice2 : data.getReceiptInvoice2List()) {
                                        valoareIncasata = valoareIncasata + receiptInvoice2.getValue();
                                    }
                                    String CumparatorGuid = activity.getSharedPreferences(PREFS_NAME, 0).getString("CumparatorGuid", "-");
                                    ReceiptInvoice2 receiptInvoice2 = new ReceiptInvoice2();
                                    receiptInvoice2.setReceiptGuid(receiptGuid);
                                    receiptInvoice2.setInvoiceGuid(InvoiceGuid);
                                    receiptInvoice2.setInvoiceTotalValue(data.getInvoice2().getTotalValue());
                                    receiptInvoice2.setSoldInvoice(data.getInvoice2().getTotalValue()
                                            - (data.getInvoice2().getTotalValue() - valoareIncasata + valoareIncasata));
                                    receiptInvoice2.setValue(data.getInvoice2().getTotalValue() - valoareIncasata);
                                    receiptInvoice2.setInvoiceText(invoiceText);
                                    receiptInvoice2.setCumparatorGuid(CumparatorGuid);
                                    receiptInvoice2.setAddingModifyingDate(new Date());
                                    receiptInvoice2.setGuid(UUID.randomUUID().toString());
                                    RefreshReceiptInvoicesList();
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // GetUtilizedSeries returns the Chitanta series to preselect. Its current number
            // becomes the document number, and the number box is disabled.
            try {
                activity.loadingDialog.show();
                String CumparatorGuid = activity.getSharedPreferences(PREFS_NAME, 0).getString("CumparatorGuid", "-");
                SendReciveData2 sendReciveData2 = new SendReciveData2();
                sendReciveData2.setCumparatorGuid(CumparatorGuid);
                sendReciveData2.setDocumentName("Chitanta");
                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/GetUtilizedSeries", sendReciveData2);
                okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                    @Override
                    public void onHttpResponse(SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();
                                if (data != null && data.getSeries2() != null) {
                                    selectedSeries = data.getSeries2();
                                    if (selectedSeries != null) {
                                        invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                                        tvSeries.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + invoiceNumber);
                                        tbxNumber.setEnabled(false);
                                        tbxNumber.setText("" + invoiceNumber);
                                    }
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The date defaults to today and the value box to 0.00 while the requests above are
            // still running.
            invoiceDate = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            tvReceiptDate.setText(simpleDateFormat.format(invoiceDate));
            tbxReceiptValue.setText("0.00");
            // GetFirmaCeFactureazaByCumparatorGuid supplies the firm the receipt is issued under.
            // Without a reply selectedFirm stays as it was, and with no firm the save leaves the
            // firm fields unset.
            try {
                String CumparatorGuid = activity.getSharedPreferences(PREFS_NAME, 0).getString("CumparatorGuid", "-");
                SendReciveData2 sendReciveData2 = new SendReciveData2();
                sendReciveData2.setCumparatorGuid(CumparatorGuid);
                activity.loadingDialog.show();
                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/GetFirmaCeFactureazaByCumparatorGuid", sendReciveData2);
                okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                    @Override
                    public void onHttpResponse(SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();
                                if (data != null && data.getFirm1() != null) {
                                    tvFirm.setText(data.getFirm1().getFirmName());
                                    selectedFirm = data.getFirm1();
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Add starts with supplier guid "-", which the save handler rejects until a supplier is
        // picked. The document spinner starts on its first entry, and the firm is fetched as in
        // AddIncasare.
        if (this.mode.equals("Add")) {
            reprezentand = "";
            receiptValue = 0;
            receiptGuid = UUID.randomUUID().toString();
            receiptInvoicesList = new ArrayList<>();
            cbxDocument.setEnabled(true);
            tvTitle.setText("Plata noua");
            selectedClientGuid = "-";
            selectedClientName = "-";
            invoiceDate = new Date();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            tvReceiptDate.setText(simpleDateFormat.format(invoiceDate));
            tbxReceiptValue.setText("0.00");
            try {
                String CumparatorGuid = activity.getSharedPreferences(PREFS_NAME, 0).getString("CumparatorGuid", "-");
                SendReciveData2 sendReciveData2 = new SendReciveData2();
                sendReciveData2.setCumparatorGuid(CumparatorGuid);
                activity.loadingDialog.show();
                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/GetFirmaCeFactureazaByCumparatorGuid", sendReciveData2);
                okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                    @Override
                    public void onHttpResponse(SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();
                                if (data != null && data.getFirm1() != null) {
                                    tvFirm.setText(data.getFirm1().getFirmName());
                                    selectedFirm = data.getFirm1();
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Edit rebuilds the form from selectedInvoice. The firm object is recreated from the
        // stored firm name and guid only, and a receipt without allocations gets an empty list.
        if (this.mode.equals("Edit")) {
            reprezentand = selectedInvoice.getReprezentand();
            receiptValue = selectedInvoice.getValue();
            receiptGuid = selectedInvoice.getGuid();
            tvFirm.setText(selectedInvoice.getFirmName());
            selectedFirm = new Firm();
            selectedFirm.setFirmName(selectedInvoice.getFirmName());
            selectedFirm.setGuid(selectedInvoice.getFirmGuid());
            receiptInvoicesList = selectedInvoice.getReceiptNirs();
            if (receiptInvoicesList == null) {
                receiptInvoicesList = new ArrayList<>();
            }
            tvTitle.setText("Editeaza Plata");
            // Series and supplier are locked in Edit; RefreshReceiptInvoicesList unlocks the
            // supplier again once every allocation has been removed.
            tvSeries.setEnabled(false);
            tvClient.setEnabled(false);
            cbxDocument.setSelection(documentDataAdapter.getPosition(selectedInvoice.getTipDocument()));
            selectedClientGuid = selectedInvoice.getClientGuid();
            selectedClientName = selectedInvoice.getClientName();
            // The unpaid NIRs of this supplier are loaded so more allocations can be added; they
            // are cached in facturiNeincasateList.
            try {
                activity.loadingDialog.show();
                SendReciveData2 sendReciveData2 = new SendReciveData2();
                sendReciveData2.setMethodName("GetNiruriNeplatite");
                sendReciveData2.setGuid(selectedClientGuid);
                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData2);
                okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                    @Override
                    public void onHttpResponse(SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();
                                if (data != null && data.getReceiptNir2List() != null) {
                                    facturiNeincasateList = data.getReceiptNir2List();
                                    FacturiNeincasateAdapter facturiNeincasateAdapter = new FacturiNeincasateAdapter(data.getReceiptNir2List(), activity);
                                    lstFacturiNeincasate.setHasFixedSize(true);
                                    lstFacturiNeincasate.setAdapter(facturiNeincasateAdapter);
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The stored value and text are shown as saved, not recomputed from the allocations.
            tvClient.setText(selectedInvoice.getClientName());
            tbxReceiptValue.setText("" + selectedInvoice.getValue());
            tbxReprezentand.setText(selectedInvoice.getReprezentand());
            invoiceDate = selectedInvoice.getDate();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            tvReceiptDate.setText(simpleDateFormat.format(invoiceDate));
            selectedSeries = selectedInvoice.getSeries();
            invoiceNumber = selectedInvoice.getDocumentNumber();
            tbxNumber.setText("" + invoiceNumber);
            // Only a Chitanta with a known series shows its series and number. Any other type, or
            // a Chitanta without a series, shows "Seria nu s-a gasit!".
            if (selectedInvoice.getTipDocument().equals("Chitanta") && selectedSeries != null) {
                tvSeries.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + invoiceNumber);
            } else {
                tvSeries.setText("Seria nu s-a gasit!");
            }
        }
        // Last fallback for the series label while no series is selected: a prompt to pick one for
        // Chitanta, and a number-only note otherwise.
        if (selectedSeries == null && cbxDocument.getSelectedItem().toString().equals("Chitanta")) {
            tvSeries.setText("Apasati aici pentru a selecta seria si numarul documentului!");
        }
        if (selectedSeries == null && !cbxDocument.getSelectedItem().toString().equals("Chitanta")) {
            tvSeries.setText("Document Fara Serie, doar cu numar.");
        }
        // Shows the allocation list and attaches the form. The network replies above update this
        // form's views whenever they arrive.
        RefreshReceiptInvoicesList();
        AddEditInvoice1();
    }

    /**
     * Fetches the unpaid NIRs of selectedClientGuid through method GetNiruriNeplatite, caches them
     * in facturiNeincasateList and shows them in the upper list. With no reply or no list, the
     * cache and the list keep their previous content.
     */
    public void LoadClientFacturiNeincasate() {
        try {
            activity.loadingDialog.show();
            SendReciveData2 sendReciveData2 = new SendReciveData2();
            sendReciveData2.setMethodName("GetNiruriNeplatite");
            sendReciveData2.setGuid(selectedClientGuid);
            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
            okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData2);
            okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                @Override
                public void onHttpResponse(SendReciveData2 data) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.loadingDialog.dismiss();
                            if (data != null && data.getReceiptNir2List() != null) {
                                facturiNeincasateList = data.getReceiptNir2List();
                                FacturiNeincasateAdapter facturiNeincasateAdapter = new FacturiNeincasateAdapter(data.getReceiptNir2List(), activity);
                                lstFacturiNeincasate.setHasFixedSize(true);
                                lstFacturiNeincasate.setAdapter(facturiNeincasateAdapter);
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
     * Rebinds the allocation list. In Edit mode the supplier can be changed only while the list is
     * empty; other modes never disable it here.
     */
    public void RefreshReceiptInvoicesList() {
        FacturiIncasateAdapter facturiIncasateAdapter = new FacturiIncasateAdapter(receiptInvoicesList, activity);
        lstFacturiIncasate.setHasFixedSize(true);
        lstFacturiIncasate.setAdapter(facturiIncasateAdapter);
        if (receiptInvoicesList.isEmpty() && mode.equals("Edit")) {
            tvClient.setEnabled(true);
        } else if (!receiptInvoicesList.isEmpty() && mode.equals("Edit")) {
            tvClient.setEnabled(false);
        }
    }

    /**
     * Recomputes the receipt value and text from the allocations. For example, NIRs with texts A
     * and B and values 100 and 50 give 150.0 in the value box and "Plata A, B, " as text, keeping
     * the trailing comma. With no allocations the value is 0.0 and the text is "Plata ".
     */
    public void FillValueAndReprezentand() {
        reprezentand = "Plata ";
        float valoare = 0;
        for (ReceiptNir2 receiptNir2 : receiptInvoicesList) {
            valoare = valoare + receiptNir2.getValue();
            reprezentand = reprezentand + receiptNir2.getNirText() + ", ";
        }
        receiptValue = valoare;
        tbxReceiptValue.setText("" + valoare);
        tbxReprezentand.setText(reprezentand);
    }

    /**
     * Rebinds the cached unpaid list without a request, after an entry moves between the two
     * lists. Before any load the cache is null and nothing happens.
     */
    public void LoadClientFacturiNeincasate1() {
        if (facturiNeincasateList != null) {
            FacturiNeincasateAdapter facturiNeincasateAdapter = new FacturiNeincasateAdapter(facturiNeincasateList, activity);
            lstFacturiNeincasate.setHasFixedSize(true);
            lstFacturiNeincasate.setAdapter(facturiNeincasateAdapter);
        }
    }

    /**
     * Adds selectedReceiptInvoice to this receipt's allocations. The entry is stamped with the
     * receipt guid and account key, then rejected if an allocation for the same NIR and receipt
     * already exists. Otherwise it leaves the unpaid list, both lists are redrawn, and the value
     * and text are recomputed from all allocations.
     */
    public void AddReceiptInvoice() {
        if (selectedReceiptInvoice != null) {
            String CumparatorGuid = activity.getSharedPreferences(PREFS_NAME, 0).getString("CumparatorGuid", "-");
            selectedReceiptInvoice.setReceiptGuid(receiptGuid);
            selectedReceiptInvoice.setCumparatorGuid(CumparatorGuid);
            Boolean exists = false;
            // The entry was just given this receipt's guid, so this comparison allows at most one
            // allocation per NIR on the receipt.
            for (ReceiptNir2 receiptNir2 : receiptInvoicesList) {
                if (selectedReceiptInvoice.getNirGuid().equals(receiptNir2.getNirGuid())
                        && selectedReceiptInvoice.getReceiptGuid().equals(receiptNir2.getReceiptGuid())) {
                    exists = true;
                }
            }
            if (exists) {
                new AlertDialog.Builder(activity)
                        .setMessage("Exista deja plata pe acest Nir pe aceasta plata, stergeti si adaugati cu alta suma din nou, daca vreti sa schimbati!")
                        .setTitle("Eroare server!")
                        .setCancelable(false)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                }).show();
            } else {
                receiptInvoicesList.add(selectedReceiptInvoice);
                RefreshReceiptInvoicesList();
                ArrayList<ReceiptNir2> remaining = new ArrayList<>();
                // facturiNeincasateList is expected to be loaded, since the entry is picked from
                // it. The list is rebuilt without the entry with the chosen Guid rather than
                // edited in place.
                for (ReceiptNir2 receiptNir2 : facturiNeincasateList) {
                    if (!selectedReceiptInvoice.getGuid().equals(receiptNir2.getGuid())) {
                        remaining.add(receiptNir2);
                    }
                }
                facturiNeincasateList = remaining;
                LoadClientFacturiNeincasate1();
                // Recomputing overwrites any value or text typed by hand with the allocation sum
                // and the NIR list.
                FillValueAndReprezentand();
                Toast.makeText(activity, "Incasare adaugata cu success!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Asks for confirmation, then removes selectedReceiptInvoice from the allocations, redraws the
     * list and recomputes the value and text. The entry returns to the unpaid list only if that
     * list is loaded and holds no entry for the same NIR, so a NIR never appears there twice.
     */
    public void DeleteReceiptInvoice() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
        builder1.setMessage("Esti sigur ca vrei sa stergi aceasta incasare de factura?");
        builder1.setTitle("Stergere!");
        builder1.setCancelable(false);
        builder1.setNegativeButton(
                "DA",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        receiptInvoicesList.remove(selectedReceiptInvoice);
                        RefreshReceiptInvoicesList();
                        FillValueAndReprezentand();
                        boolean found = false;
                        if (facturiNeincasateList != null) {
                            for (ReceiptNir2 receiptNir2 : facturiNeincasateList) {
                                if (receiptNir2.getNirGuid().equals(selectedReceiptInvoice.getNirGuid())) {
                                    found = true;
                                }
                            }
                        }
                        if (!found && facturiNeincasateList != null) {
                            facturiNeincasateList.add(selectedReceiptInvoice);
                            LoadClientFacturiNeincasate1();
                        }
                        Snackbar.make(activity.findViewById(R.id.mainView), "Incasare stearsa cu success!", Snackbar.LENGTH_LONG)
                                .setAction("Action", null).show();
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

    /**
     * Applies a supplier from the supplier picker: its name and guid become the receipt's
     * counterpart, its unpaid NIRs are fetched, and any allocations made for the previous supplier
     * are dropped. Nothing happens while selectedSupplier is null.
     */
    public void SelectSupplier() {
        if (selectedSupplier != null) {
            tvClient.setText(selectedSupplier.getName());
            selectedClientName = selectedSupplier.getName();
            selectedClientGuid = selectedSupplier.getGuid();
            LoadClientFacturiNeincasate();
            receiptInvoicesList = new ArrayList<>();
            RefreshReceiptInvoicesList();
        }
    }

    /**
     * Attaches the form built by AddEditInvoice and wires its handlers. When selectedSupplier is
     * set, its name and guid replace the current counterpart each time the form is attached.
     */
    public void AddEditInvoice1() {
        activity.mainView.removeAllViews();
        activity.mainView.addView(addInvoice_View);
        if (selectedSupplier != null) {
            tvClient.setText(selectedSupplier.getName());
            selectedClientName = selectedSupplier.getName();
            selectedClientGuid = selectedSupplier.getGuid();
        }
        // Opens the supplier picker, telling it that the pick is for a payment and in which form
        // mode. selectSupplier marks that a supplier pick is under way.
        tvClient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSupplier = true;
                activity.suppliers.selectReceiptSupplier = true;
                activity.suppliers.receiptAddEditMode = mode;
                activity.suppliers.Load();
            }
        });
        // Opens the firm picker in the same way; SelectFirm then writes the chosen firm's name to
        // the form.
        tvFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.firms.selectPlataFirm = true;
                activity.firms.invoiceAddEditMode = mode;
                activity.firms.Load();
            }
        });
        // Keeps invoiceNumber in step with the typed text. Text that utils.isInt rejects leaves
        // invoiceNumber at its last accepted value and marks the field with an error; for example,
        // typing "12a" after "12" keeps 12.
        tbxNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (utils.isInt(tbxNumber.getText().toString())) {
                    invoiceNumber = Integer.parseInt(tbxNumber.getText().toString());
                } else {
                    tbxNumber.setError("Numarul Documentului trebuie sa fie numar intreg!");
                    tbxNumber.requestFocus();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        tbxReceiptValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Only in Add mode: picking Chitanta shows the selected series and writes its current
        // number into the number box, or prompts for a series. Any other type shows a number-only
        // note and leaves the number as typed. In Edit the stored label and number stay as loaded.
        cbxDocument.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (cbxDocument.getSelectedItem() != null && mode.equals("Add")) {
                    if (cbxDocument.getSelectedItem().toString().equals("Chitanta")) {
                        if (selectedSeries != null) {
                            invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                            tvSeries.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + invoiceNumber);
                        } else {
                            tvSeries.setText("Apasa aici pentru a selecta seria si numarul Documentului!");
                        }
                        tbxNumber.setText("" + invoiceNumber);
                    } else {
                        tvSeries.setText("Document fara Serie, doar cu Numar.");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        tvReceiptDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // year, month and day start at 0 and are used as "not yet set". The picker opens
                // on the receipt date. Without one, it opens on today the first time and on the
                // last date picked after that. The filter date pickers write the same three fields.
                if (invoiceDate != null || (day == 0 && month == 0 && year == 0)) {
                    Calendar calendar = Calendar.getInstance();
                    if (invoiceDate != null) {
                        calendar.setTime(invoiceDate);
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH);
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                    } else {
                        year = calendar.get(Calendar.YEAR);
                        month = calendar.get(Calendar.MONTH);
                        day = calendar.get(Calendar.DAY_OF_MONTH);
                    }
                }
                // The picked day becomes invoiceDate at midnight and is shown as dd-MM-yyyy. The
                // picked values are kept in year, month and day for the next opening.
                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Receipts.this.year = year;
                        Receipts.this.month = month;
                        Receipts.this.day = day;
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        invoiceDate = new GregorianCalendar(Receipts.this.year, Receipts.this.month, Receipts.this.day).getTime();
                        tvReceiptDate.setText(simpleDateFormat.format(invoiceDate));
                    }
                };
                new DatePickerDialog(activity, dateSetListener, year, month, day).show();
            }
        });
        // Series selection is only offered when adding a Chitanta; otherwise a tap does nothing.
        // The dialog lists the account's Chitanta series from GetDocumentSeries and can create a
        // new series.
        tvSeries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mode.equals("Add") && cbxDocument.getSelectedItem().toString().equals("Chitanta")) {
                    dialog6 = new Dialog(activity);
                    dialog6.setTitle("Selectare Serie Document");
                    dialog6.setContentView(R.layout.dialogaddseries);
                    dialog6.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    TextView btnSaveSeries = dialog6.findViewById(R.id.btnSaveSeries);
                    TextView btnCancelSeries = dialog6.findViewById(R.id.btnCancelSeries);
                    Button btnAddDocSeries = dialog6.findViewById(R.id.btnAddDocSeries);
                    cbxDocSeries = dialog6.findViewById(R.id.cbxDocSeries);
                    btnCancelSeries.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog6.dismiss();
                        }
                    });
                    // Saving takes the spinner's selected series, sets invoiceNumber from its
                    // current number and shows that number on the label and in the number box.
                    btnSaveSeries.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            selectedSeries = (Series2) cbxDocSeries.getSelectedItem();
                            dialog6.dismiss();
                            invoiceNumber = selectedSeries.getSeriesCurrentNumber();
                            tvSeries.setText("Serie " + selectedSeries.getSeriesName() + " , Nr. " + selectedSeries.getSeriesCurrentNumber());
                            tbxNumber.setText("" + invoiceNumber);
                        }
                    });
                    try {
                        String CumparatorGuid = activity.getSharedPreferences(PREFS_NAME, 0).getString("CumparatorGuid", "-");
                        activity.loadingDialog.show();
                        SendReciveData2 sendReciveData2 = new SendReciveData2();
                        sendReciveData2.setCumparatorGuid(CumparatorGuid);
                        sendReciveData2.setDocumentName("Chitanta");
                        // This uses the shared okHttpHandler field, whose listener is replaced on
                        // each call, unlike most requests here, which create a handler per call.
                        okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", sendReciveData2);
                        okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                            @Override
                            public void onHttpResponse(SendReciveData2 data) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();
                                        if (data != null && data.getSeriesList() != null) {
                                            cbxDocSeries.setAdapter(new Series2Adapter(activity, R.id.tvCol1, data.getSeriesList()));
                                        }
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Creates a new Chitanta series. The name is required, and the first number
                    // (prefilled with 1) becomes both the first and the current number, so the
                    // next receipt of this series gets that number.
                    btnAddDocSeries.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog = new Dialog(activity);
                            dialog.setTitle("Adaugare Serie Document");
                            dialog.setContentView(R.layout.dialogadddocseries1);
                            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            TextView btnSaveDocSeries = dialog.findViewById(R.id.btnSaveDocSeries);
                            TextView btnCancelDocSeries = dialog.findViewById(R.id.btnCancelDocSeries);
                            EditText tbxSeriesName = dialog.findViewById(R.id.tbxSeriesName);
                            EditText tbxSeriesfirstNumber = dialog.findViewById(R.id.tbxSeriesfirstNumber);
                            tbxSeriesfirstNumber.setText("1");
                            btnSaveDocSeries.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (tbxSeriesName.getText().toString().isEmpty()) {
                                        new AlertDialog.Builder(activity)
                                                .setMessage("Introduceti numele seriei!")
                                                .setTitle("Eroare!")
                                                .setCancelable(false)
                                                .setPositiveButton("Ok",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                                dialog.dismiss();
                                                            }
                                                        }).show();
                                    } else {
                                        int firstNumber = Integer.parseInt(tbxSeriesfirstNumber.getText().toString());
                                        String CumparatorGuid = activity.getSharedPreferences(PREFS_NAME, 0).getString("CumparatorGuid", "-");
                                        Series2 series2 = new Series2();
                                        series2.setDocumentName("Chitanta");
                                        series2.setSeriesName(tbxSeriesName.getText().toString());
                                        series2.setSeriesFirstNumber(firstNumber);
                                        series2.setSeriesCurrentNumber(firstNumber);
                                        // A new series starts as not yet used, with the account
                                        // key, a fresh guid and the current time.
                                        series2.setSerieUtilizata(false);
                                        series2.setCumparatorGuid(CumparatorGuid);
                                        series2.setAddingModifyingDate(new Date());
                                        series2.setGuid(UUID.randomUUID().toString());
                                        try {
                                            SendReciveData2 sendReciveData2 = new SendReciveData2();
                                            sendReciveData2.setSeries2(series2);
                                            // After the server confirms with a message, the add
                                            // dialog closes and the series list is fetched again
                                            // so the new series can be picked. Without a message
                                            // the dialog stays open.
                                            okHttpHandler.OkHttpCall("api/sync/AddEditSeries", sendReciveData2);
                                            okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                                                @Override
                                                public void onHttpResponse(SendReciveData2 data) {
                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (data != null && data.getResponseMessage() != null) {
                                                                dialog.dismiss();
                                                                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                                try {
                                                                    String CumparatorGuid1 = activity.getSharedPreferences(PREFS_NAME, 0).getString("CumparatorGuid", "-");
                                                                    SendReciveData2 sendReciveData3 = new SendReciveData2();
                                                                    sendReciveData3.setCumparatorGuid(CumparatorGuid1);
                                                                    sendReciveData3.setDocumentName("Chitanta");
                                                                    okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", sendReciveData3);
                                                                    okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                                                                        @Override
                                                                        public void onHttpResponse(SendReciveData2 data1) {
                                                                            activity.runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    if (data1 != null && data1.getSeriesList() != null) {
                                                                                        cbxDocSeries.setAdapter(new Series2Adapter(activity, R.id.tvCol1, data1.getSeriesList()));
                                                                                    }
                                                                                }
                                                                            });
                                                                        }
                                                                    });
                                                                } catch (Exception e2) {
                                                                    e2.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    });
                                                }
                                            });
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            });
                            btnCancelDocSeries.setOnClickListener(new View.OnClickListener() {
                                @Override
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
        });
        // Discarding asks first. From Add it rebuilds the list, which resets the filters; from
        // Edit it returns to the receipt view.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                builder1.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestui Document?");
                builder1.setCancelable(false);
                builder1.setNegativeButton(
                        "DA",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (mode.equals("Add")) {
                                    ListaIncasariPlati();
                                }
                                if (mode.equals("Edit")) {
                                    VizFactura();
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
        // Validates and saves the form. The allocations are summed first, then the typed value is
        // parsed; both checks below must pass before a supplier is required and the receipt is
        // sent.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float valoareRepartizata = 0;
                for (ReceiptNir2 receiptNir2 : receiptInvoicesList) {
                    valoareRepartizata = valoareRepartizata + receiptNir2.getValue();
                }
                float valoarePlata;
                try {
                    valoarePlata = Float.parseFloat(tbxReceiptValue.getText().toString());
                } catch (NumberFormatException e) {
                    tbxReceiptValue.setError("Valoarea platii trebuie sa fie un numar!");
                    tbxReceiptValue.requestFocus();
                    return;
                }
                // Allocations must add up to the payment value unless nothing is allocated.
                // Example: allocations of 100 and 50 accept a value of 150 and reject 140. With no
                // allocations, any value passes. Text that is not a number is flagged on the value
                // field and nothing is saved.
                if (valoareRepartizata != 0 && valoareRepartizata != valoarePlata) {
                    new AlertDialog.Builder(activity)
                            .setMessage("Valoarea platii trebuie sa fie egala cu suma valorilor repartizate ale facturilor de intrare ale platii! Stergeti toate facturile de intrare de pe plata daca vrei sa modificati valoarea platii!")
                            .setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                } else if (selectedClientGuid.equals("-")) {
                    // Guid "-" means no supplier was picked. The label itself turns red and gets
                    // focus so the problem is visible on the form.
                    tvClient.setText("Selectati un Furnizor!");
                    tvClient.setTextColor(Color.RED);
                    tvClient.getParent().requestChildFocus(tvClient, tvClient);
                    new AlertDialog.Builder(activity)
                            .setMessage("Selectati un Furnizor!")
                            .setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                } else {
                    // The type is read from the spinner at save time, so it wins over any earlier
                    // series label.
                    String document = (String) cbxDocument.getSelectedItem();
                    // Both add modes save the same way: the history entries are written locally
                    // first, then the receipt is sent with its mode.
                    if (mode.equals("Add") || mode.equals("AddIncasare")) {
                        String receiptGuid = Receipts.this.receiptGuid;
                        // A series is kept only on a Chitanta; any other type is saved without
                        // one, even if a series was chosen before the type changed.
                        if (!document.equals("Chitanta")) {
                            selectedSeries = null;
                        }
                        String action = "Emis " + document + " " + invoiceNumber;
                        db1.AddAction("Receipt", action, receiptGuid);
                        String niruri = "";
                        // For each allocation, the NIR gets a history entry with the payment text,
                        // amount and document, and the receipt gets an entry listing the NIRs so
                        // far. Because niruri grows, NIRs A then B give the receipt two entries:
                        // one naming "A, " and one naming "A, B, ".
                        for (ReceiptNir2 receiptNir2 : receiptInvoicesList) {
                            niruri = niruri + receiptNir2.getNirText() + ", ";
                            String nirAction = tbxReprezentand.getText().toString() + " in valoare de "
                                    + utils.formatNumber(String.valueOf(receiptNir2.getValue())) + " prin "
                                    + document + " " + invoiceNumber;
                            db1.AddAction("Nir", nirAction, receiptNir2.getNirGuid());
                            db1.AddAction("Receipt", "Plata " + document + " " + invoiceNumber
                                    + " este repartizata Nirului(lor) " + niruri, receiptGuid);
                        }
                        String CumparatorGuid = activity.getSharedPreferences(PREFS_NAME, 0).getString("CumparatorGuid", "-");
                        Receipt2 receipt2 = new Receipt2();
                        // The receipt is marked as a payment ("Plata") and issued ("Emisa"). Firm
                        // fields are set only when a firm was fetched or picked.
                        receipt2.setIncasarePlata("Plata");
                        if (selectedFirm != null) {
                            receipt2.setFirmGuid(selectedFirm.getGuid());
                            receipt2.setFirmName(selectedFirm.getFirmName());
                        }
                        receipt2.setClientGuid(selectedClientGuid);
                        receipt2.setClientName(selectedClientName);
                        receipt2.setTipDocument(document);
                        receipt2.setSeries(selectedSeries);
                        receipt2.setDocumentNumber(invoiceNumber);
                        receipt2.setDate(invoiceDate);
                        // The same text was already parsed successfully above, so this parse
                        // returns the checked value.
                        receipt2.setValue(Float.parseFloat(tbxReceiptValue.getText().toString()));
                        receipt2.setReprezentand(tbxReprezentand.getText().toString());
                        receipt2.setStatus("Emisa");
                        receipt2.setReceiptNirs(receiptInvoicesList);
                        receipt2.setCumparatorGuid(CumparatorGuid);
                        receipt2.setAddingModifyingDate(new Date());
                        receipt2.setGuid(receiptGuid);
                        // selectedInvoice becomes the receipt just built, so the view shown after
                        // the reply displays what was sent rather than a copy from the server.
                        selectedInvoice = receipt2;
                        try {
                            activity.loadingDialog.show();
                            SendReciveData2 sendReciveData2 = new SendReciveData2();
                            sendReciveData2.setReceipt2(receipt2);
                            // The mode travels in the Guid slot, next to the method name
                            // AddEditPlata.
                            sendReciveData2.setGuid(mode);
                            sendReciveData2.setMethodName("AddEditPlata");
                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                            okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData2);
                            okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                                @Override
                                public void onHttpResponse(SendReciveData2 data) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.loadingDialog.dismiss();
                                            if (data != null && data.getResponseMessage() != null) {
                                                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                // Only a reply with a message leads to the view;
                                                // otherwise the form stays open with its data.
                                                VizFactura();
                                            }
                                        }
                                    });
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Edit keeps the original status, account key and guid of selectedInvoice, so
                    // the server gets the same receipt identity. No history entries are written
                    // for an edit.
                    if (mode.equals("Edit")) {
                        if (!document.equals("Chitanta")) {
                            selectedSeries = null;
                        }
                        Receipt2 receipt2 = new Receipt2();
                        receipt2.setIncasarePlata("Plata");
                        if (selectedFirm != null) {
                            receipt2.setFirmGuid(selectedFirm.getGuid());
                            receipt2.setFirmName(selectedFirm.getFirmName());
                        }
                        receipt2.setClientGuid(selectedClientGuid);
                        receipt2.setClientName(selectedClientName);
                        receipt2.setTipDocument(document);
                        receipt2.setSeries(selectedSeries);
                        receipt2.setDocumentNumber(invoiceNumber);
                        receipt2.setDate(invoiceDate);
                        receipt2.setValue(Float.parseFloat(tbxReceiptValue.getText().toString()));
                        receipt2.setReprezentand(tbxReprezentand.getText().toString());
                        receipt2.setStatus(selectedInvoice.getStatus());
                        receipt2.setReceiptNirs(receiptInvoicesList);
                        receipt2.setCumparatorGuid(selectedInvoice.getCumparatorGuid());
                        receipt2.setAddingModifyingDate(new Date());
                        receipt2.setGuid(selectedInvoice.getGuid());
                        selectedInvoice = receipt2;
                        try {
                            activity.loadingDialog.show();
                            SendReciveData2 sendReciveData2 = new SendReciveData2();
                            sendReciveData2.setReceipt2(receipt2);
                            sendReciveData2.setGuid(mode);
                            sendReciveData2.setMethodName("AddEditPlata");
                            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                            okHttpHandler.OkHttpCall("api/sync/SendReciveData", sendReciveData2);
                            okHttpHandler.setListener(new OkHttpHandler.OkHttpListener() {
                                @Override
                                public void onHttpResponse(SendReciveData2 data) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.loadingDialog.dismiss();
                                            if (data != null && data.getResponseMessage() != null) {
                                                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                VizFactura();
                                            }
                                        }
                                    });
                                }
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
     * Builds an email form for selectedInvoice, prefilled with a subject and body naming the
     * series and number and a download link built from the receipt guid. The receipt must have a
     * series, since its name is read without a null check.
     */
    public void SendEmail() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        view_sendemail = activity.getLayoutInflater().inflate(R.layout.view_sendemail, null);
        view_sendemail.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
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
        // currentView "SendEmail" has no branch in OnBackPressed, so only the back icon leaves
        // this screen.
        tvTitle.setText("Trimite " + selectedInvoice.getTipDocument());
        currentView = "SendEmail";
        firmName = "Factura";
        firmEmail = "firma@firma.example";
        clientEmail = "client@client.example";
        // invoiceNumber is overwritten with the viewed receipt's number, so the form state shared
        // with AddEditInvoice changes here.
        invoiceNumber = Math.round(selectedInvoice.getDocumentNumber());
        seriesName = selectedInvoice.getSeries().getSeriesName();
        tbxFrom.setText(firmEmail);
        tbxTo.setText(clientEmail);
        tbxSubject.setText("Documentul " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber + " - Via Demo App");
        tbxMessage.setText("Buna ziua, \n\n Va anuntam ca s-a emis Chitanta " + selectedInvoice.getSeries().getSeriesName() + " " + invoiceNumber
                + ". Documentul poate fi vizualizat dand click pe link-ul de mai jos. \n\n Multumim pentru colaborare!\n\nhttp://factura.example/Home/DownloadChitanta?guid="
                + selectedInvoice.getGuid());
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VizFactura();
            }
        });
        // Sending needs a connection and valid From and To addresses, and it only hands the text
        // to an email app through a chooser. The history entry and success message are added as
        // soon as the chooser opens, whatever the user then does, and the view returns to the
        // receipt.
        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (utils.isOnline(activity)
                        && Patterns.EMAIL_ADDRESS.matcher(tbxTo.getText().toString()).matches()
                        && Patterns.EMAIL_ADDRESS.matcher(tbxFrom.getText().toString()).matches()) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, tbxSubject.getText().toString());
                    intent.putExtra(Intent.EXTRA_TEXT, tbxMessage.getText().toString());
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{tbxTo.getText().toString()});
                    activity.startActivity(Intent.createChooser(intent, "Trimite chitanta..."));
                    db1.AddAction("Receipt", " Trimis " + selectedInvoice.getTipDocument() + " pe Email catre: " + tbxTo.getText().toString(), selectedInvoice.getGuid());
                    Snackbar.make(activity.findViewById(R.id.mainView), "Email trimis cu success!", Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                    VizFactura();
                } else {
                    new AlertDialog.Builder(activity)
                            .setMessage("Nu sunteti conectat la Internet! \n\nEmailul Destinatarului / Trimitatorului nu este valid!")
                            .setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            }
        });
    }

    /**
     * Maps the current screen to its parent. FilterList rebuilds the list and so resets the
     * filters; VizualizareFactura re-attaches the list and keeps them; AddEditInvoice asks before
     * leaving to the list; DetaliiFactura returns to the receipt view. Other values, including the
     * list itself and SendEmail, do nothing here.
     */
    public void OnBackPressed() {
        if (currentView != null) {
            if (currentView.equals("FilterList")) {
                ListaIncasariPlati();
            }
            if (currentView.equals("VizualizareFactura")) {
                ListaIncasariPlati1();
            }
            if (currentView.equals("AddEditInvoice")) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                builder1.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestei Incasari?");
                builder1.setCancelable(false);
                builder1.setNegativeButton(
                        "DA",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                ListaIncasariPlati1();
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
            if (currentView.equals("DetaliiFactura")) {
                VizFactura();
            }
        }
    }

    /**
     * Shows the full-screen filter form: period, from and to dates, supplier text, number, status
     * and document type. The text, status and document values reach the shared filter fields only
     * on save, while the period and dates change as soon as they are picked.
     */
    public void FilterPlatiListView() {
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        view_filter_invoices = activity.getLayoutInflater().inflate(R.layout.dialog_filter_plati_list, null);
        view_filter_invoices.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(view_filter_invoices);
        view_filter_invoices.setBackgroundColor(Color.parseColor("#E8E8E8"));
        ImageView imgSaveFilter = view_filter_invoices.findViewById(R.id.imgSave);
        tvTitle = view_filter_invoices.findViewById(R.id.tvTitle);
        toolbar = view_filter_invoices.findViewById(R.id.toolbar);
        ImageView imgReset = view_filter_invoices.findViewById(R.id.imgReset);
        ImageView imgBack = view_filter_invoices.findViewById(R.id.imgBack);
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        // With "FilterList", a back press rebuilds the list with default filters rather than
        // applying this form.
        currentView = "FilterList";
        tvTitle.setText("Filtrare plati");
        tvFromDate = view_filter_invoices.findViewById(R.id.tvFromDate);
        tvToDate = view_filter_invoices.findViewById(R.id.tvToDate);
        EditText tbxClientSupplierName = view_filter_invoices.findViewById(R.id.tbxClientSupplierName);
        EditText tbxNumber = view_filter_invoices.findViewById(R.id.tbxNumber);
        Spinner cbxStatus = view_filter_invoices.findViewById(R.id.cbxStatus);
        Spinner cbxDocument = view_filter_invoices.findViewById(R.id.cbxDocument);
        cbxPeriod2 = view_filter_invoices.findViewById(R.id.cbxPeriod);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy");
        //Azi
        Date dateFromAzi = new Date();
        dateFromAzi.setHours(0);
        dateFromAzi.setMinutes(0);
        dateFromAzi.setSeconds(0);
        Date dateToAzi = new Date();
        dateToAzi.setHours(23);
        dateToAzi.setMinutes(59);
        dateToAzi.setSeconds(59);
        //Ieri
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(dateFromAzi);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        Date dateFromIeri = calendar.getTime();
        dateFromIeri.setHours(0);
        dateFromIeri.setMinutes(0);
        dateFromIeri.setSeconds(0);
        Date dateToIeri = calendar.getTime();
        dateToIeri.setHours(23);
        dateToIeri.setMinutes(59);
        dateToIeri.setSeconds(59);
        //Saptamana curenta
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.DAY_OF_WEEK, calendar1.getFirstDayOfWeek());
        Date dateFrom = calendar1.getTime();
        dateFrom.setHours(0);
        dateFrom.setMinutes(0);
        dateFrom.setSeconds(0);
        //Saptamana trecuta
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        c.add(Calendar.WEEK_OF_YEAR, -1);
        Date dateFromPrevWeek = c.getTime();
        dateFromPrevWeek.setHours(0);
        dateFromPrevWeek.setMinutes(0);
        dateFromPrevWeek.setSeconds(0);
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.DAY_OF_WEEK, c1.getFirstDayOfWeek());
        c1.add(Calendar.WEEK_OF_YEAR, -1);
        c1.add(Calendar.DAY_OF_MONTH, 6);
        Date dateToPrevWeek = c1.getTime();
        dateToPrevWeek.setHours(23);
        dateToPrevWeek.setMinutes(59);
        dateToPrevWeek.setSeconds(59);
        //Luna curenta
        Calendar calendar113 = Calendar.getInstance();
        calendar113.set(Calendar.DATE, 1);
        Date dateFromCurrentMonth = calendar113.getTime();
        dateFromCurrentMonth.setHours(0);
        dateFromCurrentMonth.setMinutes(0);
        dateFromCurrentMonth.setSeconds(0);
        //Luna trecuta
        Calendar calendar4 = Calendar.getInstance();
        calendar4.set(Calendar.DATE, 1);
        calendar4.add(Calendar.MONTH, -1);
        Date dateFromLastMonth = calendar4.getTime();
        dateFromLastMonth.setHours(0);
        dateFromLastMonth.setMinutes(0);
        dateFromLastMonth.setSeconds(0);
        Calendar calendar125 = Calendar.getInstance();
        calendar125.add(Calendar.MONTH, -1);
        calendar125.set(Calendar.DATE, calendar125.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date dateToLastMonth = calendar125.getTime();
        dateToLastMonth.setHours(23);
        dateToLastMonth.setMinutes(59);
        dateToLastMonth.setSeconds(59);
        //Anul curent
        Calendar calendar126 = Calendar.getInstance();
        calendar126.set(Calendar.DAY_OF_YEAR, 1);
        Date dateFromCurrentYear = calendar126.getTime();
        dateFromCurrentYear.setHours(0);
        dateFromCurrentYear.setMinutes(0);
        dateFromCurrentYear.setSeconds(0);
        //Ultimele 30 zile
        Calendar calendar14 = Calendar.getInstance();
        calendar14.add(Calendar.MONTH, -1);
        calendar14.add(Calendar.DATE, 1);
        Date dateFromLast30Days = calendar14.getTime();
        dateFromLast30Days.setHours(0);
        dateFromLast30Days.setMinutes(0);
        dateFromLast30Days.setSeconds(0);
        Calendar calendar15 = Calendar.getInstance();
        calendar15.set(Calendar.DATE, calendar15.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendar15.set(Calendar.HOUR_OF_DAY, 23);
        calendar15.set(Calendar.MINUTE, 59);
        calendar15.set(Calendar.SECOND, 59);
        //Ultimele 12 luni
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.YEAR, -1);
        Date prevYear = cal.getTime();
        prevYear.setHours(0);
        prevYear.setMinutes(0);
        prevYear.setSeconds(0);
        //Result
        periods2 = new ArrayList<>();
        PeriodInfo dateRange1 = new PeriodInfo();
        dateRange1.setID("Oricand");
        dateRange1.setText("Oricand");
        dateRange1.setPeriod("Oricand");
        periods2.add(dateRange1);
        PeriodInfo dateRange2 = new PeriodInfo();
        dateRange2.setID("aziListaFacturi");
        dateRange2.setText("Azi");
        dateRange2.setPeriod(simpleDateFormat1.format(dateFromAzi));
        dateRange2.setFromDate(dateFromAzi);
        dateRange2.setToDate(dateToAzi);
        periods2.add(dateRange2);
        PeriodInfo dateRange3 = new PeriodInfo();
        dateRange3.setID("ieriListaFacturi");
        dateRange3.setText("Ieri");
        dateRange3.setPeriod(simpleDateFormat1.format(dateFromIeri));
        dateRange3.setFromDate(dateFromIeri);
        dateRange3.setToDate(dateToIeri);
        periods2.add(dateRange3);
        PeriodInfo dateRange4 = new PeriodInfo();
        dateRange4.setID("saptamanaCurentaListaFacturi");
        dateRange4.setText("Saptamana curenta");
        dateRange4.setPeriod(simpleDateFormat1.format(dateFrom) + " - " + simpleDateFormat1.format(dateFromAzi));
        dateRange4.setFromDate(dateFrom);
        dateRange4.setToDate(dateToAzi);
        periods2.add(dateRange4);
        PeriodInfo dateRange5 = new PeriodInfo();
        dateRange5.setID("saptamanaTrecutaListaFacturi");
        dateRange5.setText("Saptamana trecuta");
        dateRange5.setPeriod(simpleDateFormat1.format(dateFromPrevWeek) + " - " + simpleDateFormat1.format(dateToPrevWeek));
        dateRange5.setFromDate(dateFromPrevWeek);
        dateRange5.setToDate(dateToPrevWeek);
        periods2.add(dateRange5);
        PeriodInfo dateRange6 = new PeriodInfo();
        dateRange6.setID("lunaCurentaListaFacturi");
        dateRange6.setText("Luna currenta");
        dateRange6.setPeriod(simpleDateFormat1.format(dateFromCurrentMonth) + " - " + simpleDateFormat1.format(calendar15.getTime()));
        dateRange6.setFromDate(dateFromCurrentMonth);
        dateRange6.setToDate(calendar15.getTime());
        periods2.add(dateRange6);
        PeriodInfo dateRange7 = new PeriodInfo();
        dateRange7.setID("lunaTrecutaListaFacturi");
        dateRange7.setText("Luna trecuta");
        dateRange7.setPeriod(simpleDateFormat1.format(dateFromLastMonth) + " - " + simpleDateFormat1.format(dateToLastMonth));
        dateRange7.setFromDate(dateFromLastMonth);
        dateRange7.setToDate(dateToLastMonth);
        periods2.add(dateRange7);
        PeriodInfo dateRange8 = new PeriodInfo();
        dateRange8.setID("anulCurentListaFacturi");
        dateRange8.setText("Anul current");
        dateRange8.setPeriod(simpleDateFormat1.format(dateFromCurrentYear) + " - " + simpleDateFormat1.format(dateFromAzi));
        dateRange8.setFromDate(dateFromCurrentYear);
        dateRange8.setToDate(dateToAzi);
        periods2.add(dateRange8);
        PeriodInfo dateRange9 = new PeriodInfo();
        dateRange9.setID("ultimele30ZileListaFacturi");
        dateRange9.setText("Ultimele 30 zile");
        dateRange9.setPeriod(simpleDateFormat1.format(dateFromLast30Days) + " - " + simpleDateFormat1.format(dateFromAzi));
        dateRange9.setFromDate(dateFromLast30Days);
        dateRange9.setToDate(dateToAzi);
        periods2.add(dateRange9);
        // Here the last-12-months entry is stored back into ultimele12Luni, so Reset and the
        // defaults below use the same object that sits in periods2.
        ultimele12Luni = new PeriodInfo();
        ultimele12Luni.setID("ultimele12LuniListaFacturi");
        ultimele12Luni.setText("Ultimele 12 luni");
        ultimele12Luni.setPeriod(simpleDateFormat1.format(prevYear) + " - " + simpleDateFormat1.format(dateFromAzi));
        ultimele12Luni.setFromDate(prevYear);
        ultimele12Luni.setToDate(dateToAzi);
        periods2.add(ultimele12Luni);
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy");
        PeriodInfo dateRange11 = new PeriodInfo();
        dateRange11.setID("altaPerioadaListaFacturi");
        dateRange11.setText("Alta perioada");
        dateRange11.setPeriod(simpleDateFormat2.format(fromDate) + " - " + simpleDateFormat2.format(toDate));
        dateRange11.setFromDate(dateFromCurrentMonth);
        dateRange11.setToDate(dateToAzi);
        periods2.add(dateRange11);
        dataAdapter2 = new PeriodArrayAdapter(activity, R.id.tvCol1, periods2, true);
        cbxPeriod2.setAdapter(dataAdapter2);
        dataAdapter2.notifyDataSetChanged();
        // Preselects the period in force, at the index utils.getPeriodIndex5 returns for it.
        if (selectedPeriodInfo1 != null) {
            cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
        }
        // Choosing a preset applies its dates at once and shows them as dd-MM-yyyy. "Oricand"
        // shows dashes and keeps fromDate and toDate as they were. "Alta perioada" opens the range
        // dialog, which on OK writes slot 10 of periods2 and refreshes both date labels.
        cbxPeriod2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (cbxPeriod2.getSelectedItem() != null) {
                    selectedPeriodInfo1 = periods2.get(position);
                    if (selectedPeriodInfo1.getText().equals("Alta perioada")) {
                        dialog3 = new Dialog(activity);
                        dialog3.setContentView(R.layout.dialog_period1);
                        dialog3.setTitle("Filtru");
                        dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        TextView btnOk = dialog3.findViewById(R.id.btnOk);
                        TextView btnCancel = dialog3.findViewById(R.id.btnCancel);
                        TextView tvFromDate1 = dialog3.findViewById(R.id.tvFromDate);
                        TextView tvToDate1 = dialog3.findViewById(R.id.tvToDate);
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        tvFromDate1.setText(simpleDateFormat.format(fromDate));
                        tvToDate1.setText(simpleDateFormat.format(toDate));
                        // datePicker tells the shared listener which bound the tapped label edits;
                        // each pick updates fromDate or toDate at once and changes only its own
                        // dialog label.
                        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                if (datePicker.equals("fromDate")) {
                                    Calendar calendar = new GregorianCalendar(year,
                                            monthOfYear,
                                            dayOfMonth);
                                    calendar.set(Calendar.HOUR, 0);
                                    calendar.set(Calendar.MINUTE, 0);
                                    calendar.set(Calendar.SECOND, 0);
                                    fromDate = calendar.getTime();
                                    tvFromDate1.setText(simpleDateFormat.format(fromDate));
                                }
                                if (datePicker.equals("toDate")) {
                                    Calendar calendar1 = new GregorianCalendar(year,
                                            monthOfYear,
                                            dayOfMonth);
                                    calendar1.set(Calendar.HOUR, 23);
                                    calendar1.set(Calendar.MINUTE, 59);
                                    calendar1.set(Calendar.SECOND, 59);
                                    toDate = calendar1.getTime();
                                    tvToDate1.setText(simpleDateFormat.format(toDate));
                                }
                            }
                        };
                        tvFromDate1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                datePicker = "fromDate";
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(fromDate);
                                int year = calendar.get(Calendar.YEAR);
                                int month = calendar.get(Calendar.MONTH);
                                int day = calendar.get(Calendar.DAY_OF_MONTH);
                                DatePickerDialog dialog = new DatePickerDialog(activity, date,
                                        year, month, day);
                                dialog.show();
                            }
                        });
                        tvToDate1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                datePicker = "toDate";
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(toDate);
                                int year = calendar.get(Calendar.YEAR);
                                int month = calendar.get(Calendar.MONTH);
                                int day = calendar.get(Calendar.DAY_OF_MONTH);
                                DatePickerDialog dialog = new DatePickerDialog(activity, date,
                                        year, month, day);
                                dialog.show();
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
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                                PeriodInfo info = new PeriodInfo();
                                info.setID("altaPerioadaListaFacturi");
                                info.setText("Alta perioada");
                                info.setPeriod(simpleDateFormat.format(fromDate) + " - " + simpleDateFormat.format(toDate));
                                info.setFromDate(fromDate);
                                info.setToDate(toDate);
                                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                                tvFromDate.setText(simpleDateFormat1.format(fromDate));
                                tvToDate.setText(simpleDateFormat1.format(toDate));
                                periods2.set(10, info);
                                dataAdapter2.notifyDataSetChanged();
                                cbxPeriod2.setSelection(10);
                                selectedPeriodInfo1 = info;
                            }
                        });
                        dialog3.show();
                    } else {
                        selectedPeriodInfo1 = periods2.get(position);
                        if (selectedPeriodInfo1.getID().equals("Oricand")) {
                            tvFromDate.setText("-");
                            tvToDate.setText("-");
                        } else {
                            fromDate = selectedPeriodInfo1.getFromDate();
                            toDate = selectedPeriodInfo1.getToDate();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                            tvFromDate.setText(simpleDateFormat.format(fromDate));
                            tvToDate.setText(simpleDateFormat.format(toDate));
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Status choices match those of the chip editor and are matched to cbxStatus1 by text.
        ArrayList<String> statusList = new ArrayList<>();
        statusList.add("Toate");
        statusList.add("Emisa");
        statusList.add("Anulata");
        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(activity, R.layout.list, statusList);
        statusAdapter.setDropDownViewResource(R.layout.list);
        cbxStatus.setAdapter(statusAdapter);
        ArrayList<String> documentList = new ArrayList<>();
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
        documentList.add("Alta plata");
        ArrayAdapter<String> documentAdapter = new ArrayAdapter<>(activity, R.layout.list, documentList);
        documentAdapter.setDropDownViewResource(R.layout.list);
        cbxDocument.setAdapter(documentAdapter);
        // After a saved filter, the form shows the saved values. Otherwise it shows and applies
        // the defaults, resetting the period to the last 12 months and the dates with it.
        if (filtreActive) {
            tbxClientSupplierName.setText(tbxClientSupplierName1);
            tbxNumber.setText(tbxNumber1);
            cbxStatus.setSelection(utils.getStringIndex(cbxStatus, cbxStatus1));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            tvFromDate.setText(simpleDateFormat.format(fromDate));
            tvToDate.setText(simpleDateFormat.format(toDate));
            if (selectedPeriodInfo1 != null) {
                cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
            }
            cbxDocument.setSelection(utils.getStringIndex(cbxDocument, cbxDocument1));
        } else {
            selectedPeriodInfo1 = ultimele12Luni;
            fromDate = selectedPeriodInfo1.getFromDate();
            toDate = selectedPeriodInfo1.getToDate();
            cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
            tvFromDate.setText(simpleDateFormat.format(fromDate));
            tvToDate.setText(simpleDateFormat.format(toDate));
            tbxClientSupplierName.setText("");
            tbxNumber.setText("");
            cbxStatus.setSelection(0);
            cbxDocument.setSelection(0);
        }
        // Tapping a date label edits fromDate directly and turns the period into a custom range in
        // slot 10, so the period spinner then shows "Alta perioada" with the new span. The year,
        // month and day fields are shared with the receipt date picker.
        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(fromDate);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Receipts.this.year = year;
                        Receipts.this.month = month;
                        Receipts.this.day = day;
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar calendar = new GregorianCalendar(Receipts.this.year, Receipts.this.month, Receipts.this.day);
                        calendar.set(Calendar.HOUR, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        fromDate = calendar.getTime();
                        tvFromDate.setText(simpleDateFormat.format(fromDate));
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy");
                        PeriodInfo info = new PeriodInfo();
                        info.setID("altaPerioadaListaFacturi");
                        info.setText("Alta perioada");
                        info.setPeriod(simpleDateFormat1.format(fromDate) + " - " + simpleDateFormat1.format(toDate));
                        info.setFromDate(fromDate);
                        info.setToDate(toDate);
                        periods2.set(10, info);
                        dataAdapter2.notifyDataSetChanged();
                        cbxPeriod2.setSelection(10);
                        selectedPeriodInfo1 = info;
                    }
                };
                new DatePickerDialog(activity, dateSetListener, year, month, day).show();
            }
        });
        // Same as the start label, for toDate at 23:59:59; the custom range in slot 10 is rebuilt
        // with both current bounds.
        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(toDate);
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Receipts.this.year = year;
                        Receipts.this.month = month;
                        Receipts.this.day = day;
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar calendar = new GregorianCalendar(Receipts.this.year, Receipts.this.month, Receipts.this.day);
                        calendar.set(Calendar.HOUR, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        toDate = calendar.getTime();
                        tvToDate.setText(simpleDateFormat.format(toDate));
                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy");
                        PeriodInfo info = new PeriodInfo();
                        info.setID("altaPerioadaListaFacturi");
                        info.setText("Alta perioada");
                        info.setPeriod(simpleDateFormat1.format(fromDate) + " - " + simpleDateFormat1.format(toDate));
                        info.setFromDate(fromDate);
                        info.setToDate(toDate);
                        periods2.set(10, info);
                        dataAdapter2.notifyDataSetChanged();
                        cbxPeriod2.setSelection(10);
                        selectedPeriodInfo1 = info;
                    }
                };
                new DatePickerDialog(activity, dateSetListener, year, month, day).show();
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListaIncasariPlati1();
            }
        });
        // Reset clears every filter to the defaults used by ListaIncasariPlati, hides the badge,
        // chips and inline editors, and re-shows the list, which fetches with the defaults.
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filtreActive = false;
                selectedPeriodInfo1 = ultimele12Luni;
                fromDate = selectedPeriodInfo1.getFromDate();
                toDate = selectedPeriodInfo1.getToDate();
                tbxClientSupplierName1 = "";
                tbxNumber1 = "";
                cbxStatus1 = "Toate";
                cbxDocument1 = "Toate";
                oricand = "-";
                imgSerarch.setShowCounter(false);
                imgSerarch.setBadgeValue(0);
                layoutFiltreActive.setVisibility(View.GONE);
                lstActiveFilterList.setVisibility(View.GONE);
                tbxClientNumber.setVisibility(View.GONE);
                btnSearch1.setVisibility(View.GONE);
                tvFilterName.setVisibility(View.GONE);
                ListaIncasariPlati1();
            }
        });
        // Save copies the form into the shared filter fields, counts the active filters for the
        // badge and builds the chip names in list. For example, period Azi plus supplier text
        // gives list [Perioada, Furnizor] and a badge of 2. With the last-12-months period and
        // every other field at its default, the count is 0 and the chips are hidden.
        imgSaveFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filtreActive = true;
                cbxStatus1 = (String) cbxStatus.getSelectedItem();
                cbxDocument1 = (String) cbxDocument.getSelectedItem();
                oricand = selectedPeriodInfo1.getID();
                tbxClientSupplierName1 = tbxClientSupplierName.getText().toString();
                tbxNumber1 = tbxNumber.getText().toString();
                cbxStatus1 = (String) cbxStatus.getSelectedItem();
                cbxDocument1 = (String) cbxDocument.getSelectedItem();
                // invoicesList1 is sorted only once a list refresh has loaded it.
                if (invoicesList1 != null) {
                    Collections.sort(invoicesList1, new Comparator<Receipt2>() {
                        @Override
                        public int compare(Receipt2 receipt2, Receipt2 t1) {
                            return t1.getDate().compareTo(receipt2.getDate());
                        }
                    });
                }
                list = new ArrayList<>();
                int activeFilters;
                // The period counts as a filter whenever it is anything other than the last 12
                // months, including Oricand and a custom range.
                if (!selectedPeriodInfo1.getID().equals("ultimele12LuniListaFacturi")) {
                    list.add("Perioada");
                    activeFilters = 1;
                } else {
                    activeFilters = 0;
                }
                if (!tbxClientSupplierName1.isEmpty()) {
                    activeFilters++;
                    list.add("Furnizor");
                }
                if (!tbxNumber1.isEmpty()) {
                    activeFilters++;
                    list.add("Numar");
                }
                if (!cbxDocument1.equals("Toate")) {
                    activeFilters++;
                    list.add("Document");
                }
                if (!cbxStatus1.equals("Toate")) {
                    activeFilters++;
                    list.add("Status");
                }
                if (activeFilters == 0) {
                    imgSerarch.setShowCounter(false);
                    layoutFiltreActive.setVisibility(View.GONE);
                } else {
                    imgSerarch.setShowCounter(true);
                    imgSerarch.setBadgeValue(activeFilters);
                    layoutFiltreActive.setVisibility(View.VISIBLE);
                }
                lstActiveFilterList.setVisibility(View.GONE);
                tbxClientNumber.setVisibility(View.GONE);
                btnSearch1.setVisibility(View.GONE);
                tvFilterName.setVisibility(View.GONE);
                // The list is re-attached and its request started before the chips are drawn;
                // LoadFiltreActive needs list, which was just rebuilt.
                ListaIncasariPlati1();
                LoadFiltreActive();
            }
        });
    }

    /**
     * Shows the firm chosen in the firm picker. tvFirm stays null until the form has been built
     * once, and until then the label is left alone.
     */
    public void SelectFirm() {
        if (selectedFirm != null) {
            if (tvFirm != null) {
                tvFirm.setText(selectedFirm.getFirmName());
            }
        }
    }

    /**
     * Read by SelectSupplier and AddEditInvoice1; the add and edit buttons clear it.
     */
    public Supplier2 selectedSupplier = null;
    public Client2 selectedClient = null;
    /**
     * Picker flags cleared by the add and edit buttons; in the shown code, only selectSupplier is
     * set, when the supplier picker opens.
     */
    public boolean selectNir = false, selectInvoice = false, selectSupplier = false, selectClient = false;
    /**
     * The payment's counterpart, which this form labels "Furnizor". "-" marks that none is chosen
     * yet and blocks saving.
     */
    public String selectedClientGuid, selectedClientName;

    View view_sendemail;
    Dialog dialog, dialog3, dialog6;
    /**
     * Name of the screen on show: ListaFacturi, FilterList, VizualizareFactura, DetaliiFactura,
     * AddEditInvoice or SendEmail. OnBackPressed branches on it.
     */
    public String currentView;
    public String currentDialog = "";
    /**
     * selectedPeriodInfo1 is the period in force for the list and chips; ultimele12Luni is the
     * default period used by ListaIncasariPlati and Reset.
     */
    PeriodInfo selectedPeriodInfo1, ultimele12Luni;
    /**
     * Written from outside before SelectedPeriod is called; it names the period chosen in the chip
     * editor.
     */
    public PeriodInfo selectedPeriodInfo3;
    /**
     * Holds the value picked in a chip editor. SelectedStatus reads it as a status and
     * SelectedDocument as a document type.
     */
    public String selectedStatus;
    /**
     * True once the filter screen has been saved, which makes that screen reopen with the saved
     * values. Reset and ListaIncasariPlati set it back to false.
     */
    boolean filtreActive = false;
    /**
     * Period ID sent in the request's Guid slot; "-" until a period is chosen through the chip
     * editor or the filter screen.
     */
    String oricand = "-";
    /**
     * Receipt value as last set by the form: zero for a new receipt, the stored value on edit, or
     * the allocation sum from FillValueAndReprezentand. The save reads the text box, not this
     * field.
     */
    float receiptValue = 0;
    /**
     * Shared by the receipt date picker and the filter date labels; all zero until one of those
     * pickers has been opened.
     */
    int year = 0, month = 0, day = 0;
    /**
     * Open or closed state of each chip editor, one per filter as listed in the chip click handler
     * of LoadFiltreActive.
     */
    boolean selectedFilter1 = false, selectedFilter2 = false, selectedFilter3 = false,
            selectedFilter4 = false, selectedFilter5 = false, selectedFilter6 = false;
    public boolean vizRegDeCasaReceipt = false;
    /**
     * cbxDocument is the form's document-type spinner; the filter screen uses a local spinner of
     * the same name. cbxDocSeries lives in the series dialog and cbxPeriod2 in the filter screen.
     */
    Spinner cbxDocument, cbxDocSeries, cbxPeriod2, cbxCasaBanca;
    CheckBox chkAttachDocument;
    RadioButton rbtnCuFactNir, rbtnFaraFactNir, rbtnIncasare, rbtnPlata;
    TextView emptyView, empty_view;
    File file1;
    public ArrayList<ListItem> clientsList;
    /**
     * invoicesList1 receives each fetched list, sorted newest first, and is then overwritten page
     * by page in refreshInvoices1. invoiceList44 keeps the full fetched list for the status filter
     * and the Excel export.
     */
    ArrayList<Receipt2> invoiceList44, invoicesList1;

}
