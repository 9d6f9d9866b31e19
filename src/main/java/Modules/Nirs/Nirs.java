/*
 * Runs the goods-received-note screens inside the host activity's mainView. Each screen method
 * inflates a layout and hands it to Show, which records which screen is showing, then wires that
 * screen's buttons to the next screen. Server work goes through Send, which runs each reply on the
 * UI thread; every request body starts from Account, so it carries the stored buyer guid. The list
 * keeps the last server read in nirsList and re-filters it locally whenever a chip changes. The
 * form keeps its draft in fields (productsList, dates, supplier, firm), so visits to the picker
 * modules don't lose it, and only SaveNir sends the whole NIR.
 */
package Modules.Nirs;

import Adapters.ActiveFilterAdapter;
import Adapters.CoteTva2ArrayAdapter;
import Adapters.CustomPagerAdapter;
import Adapters.ImageListAdapter;
import Adapters.NirProductsAdapter;
import Adapters.NirsAdapter;
import Adapters.NirsImagesAdapter;
import Adapters.StatusAdapter;

import DataEntities.ModelObject;
import DataEntities.PeriodInfo;

import Handlers.MyResultsListener;
import Handlers.OkHttpHandler;

import Modules.Settings.Settings;

import Repository.RealmDatabaseHandler;

import PrivaRa.Attachment;
import PrivaRa.CoteTva2;
import PrivaRa.Firm;
import PrivaRa.Nir2;
import PrivaRa.NirProduct2;
import PrivaRa.Product2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;
import PrivaRa.Supplier2;

import Utils.Utils_2;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.util.Base64;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.astuetz.PagerSlidingTabStrip;
import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.MyCustomPrintDocumentAdapter;
import com.dalrizo.factura.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.UUID;
import java.util.function.Consumer;

import me.ameriod.lib.pdfviewer.PdfViewerView;

/**
 * Screen controller for goods-received notes (NIR). Like the invoice module it draws its screens
 * into the host activity's mainView: the NIR list with its filter chips and status pages, the
 * add/edit form with the supplier, the firm and the product lines, the line form, the NIR view
 * with its PDF, and the NIR's images. The supplier, firm and product pickers of the other modules
 * hand their choice back through the public fields and come back through AddEditInvoice1,
 * SelectFirm, AddInvoiceProduct1 and SelectProduct.
 */
public class Nirs {

    BaseActivity1 activity;
    Context context;
    Utils_2 utils = new Utils_2();
    RealmDatabaseHandler db1;
    /**
     * Shared-preferences file read by Account for the buyer guid and by ImageUrl for the server
     * address.
     */
    public static final String PREFS_NAME = "LoginStore";
    /**
     * One request code serves both the gallery permission request and onActivityResult, so both
     * callbacks can pick out this module's request among those of other modules.
     */
    final int REQUEST_NIR_IMAGES = 2400;

    /**
     * selectItem is set true just before the form is redrawn on return from the line form, and
     * AddEditInvoice1 resets it to false; selectInvoiceProductItem is reset each time the line
     * form is shown.
     */
    public boolean selectItem, selectInvoiceProductItem, selectNir;
    /**
     * Either "Add" or "Edit". SaveNir uses it to choose paid and status and passes it to the
     * server; Back from the form uses it to choose between the view and the list.
     */
    public String mode = "Add";
    public Firm selectedFirm;
    public Supplier2 selectedSupplier;
    public Product2 selectedProduct;
    /**
     * The NIR behind the view, images and edit screens. The edit button replaces it with the full
     * NIR read from the server, and a successful SaveNir replaces it with the NIR just sent.
     */
    public Nir2 selectedInvoice;
    public NirProduct2 selectedInvoiceProduct;
    public Attachment selectedImage;
    public String selectedStatus;
    /**
     * Period picks handed in before SelectedPeriod (NIR date) and SelectedPeriod1 (term date) are
     * called.
     */
    public PeriodInfo selectedPeriodInfo3, selectedPeriodInfo6;
    /**
     * Points at the counter in the image picker dialog that is open now; each opening replaces it.
     */
    public TextView tvSelected;

    // The screen on show and its name; OnBackPressed acts only while it is attached, and not
    // when it was put there during the same Back (a picker module coming back here).
    String currentView;
    View shownView;
    boolean justShown;

    // List screen and its filters (period of the NIR date, period of the term date, supplier,
    // number, status); the list is read whole and filtered here.
    View nirsList_view;
    ViewPager viewPager;
    View tvLoading, btnSearch1;
    LinearLayout layoutFiltreActive, layoutFiltreActiveList;
    RecyclerView lstActiveFilterList;
    EditText tbxClientNumber;
    TextView tvFilterName;
    ArrayList<Nir2> nirsList;
    /**
     * Chip order on the list screen. These names are also the keys that LoadFiltreActive and
     * OpenFilter compare against, so renaming one means changing those comparisons too.
     */
    ArrayList<String> list = new ArrayList<>(Arrays.asList("Perioada", "Scadenta", "Furnizor", "Numar", "Status"));
    /**
     * selectedFilter holds the open chip's name, or an empty string when no chip is open. oricand
     * and oricand1 hold the chosen period ids and go to the filter query with the dates; the two
     * text fields hold the typed supplier and number filters.
     */
    String selectedFilter = "", tbxSupplierName1, tbxNumber1, cbxStatus1, oricand, oricand1;
    /**
     * Bounds of the NIR-date period (fromDate, toDate) and of the term-date period (fromDate1,
     * toDate1).
     */
    Date fromDate, toDate, fromDate1, toDate1;
    PeriodInfo selectedPeriodInfo1, selectedPeriodInfo2;
    /**
     * The two period chips get separate lists because ApplyPeriod overwrites the last entry of one
     * list with a custom range.
     */
    ArrayList<PeriodInfo> periods, periods1;

    // Add/edit form
    View addNir_View;
    TextView tvTitle, tvSupplier, tvFirm, tvDate, tvSupplierInvoiceDate, tvTermDate, tvTotalFaraTva, tvTotalTva, tvInvoiceTotals;
    EditText tbxNumber, tbxSupplierInvoiceSeries, tbxSupplierInvoiceNumber, tbxObservatii;
    RecyclerView lstInvoiceProducts;
    /**
     * A new random guid for Add. For Edit it is the existing guid, so the server replaces that NIR
     * instead of adding one.
     */
    String nirGuid;
    Date nirDate, supplierInvoiceDate, termDate;
    Series2 nirSeries;
    /**
     * Draft lines of the form. In Edit this is the list held by selectedInvoice itself, and line
     * edits change it in place.
     */
    ArrayList<NirProduct2> productsList = new ArrayList<>();
    /**
     * Recomputed from productsList by UpdateNirTotals and copied into the NIR by SaveNir.
     */
    float totalValue, totalTva;

    // Product line form
    View addNirProduct_View;
    /**
     * mode2 is the line form's Add or Edit. vatText is the VAT label to preselect once the rate
     * list arrives from the server.
     */
    String mode2, vatText;
    TextView lblProductName, tvValLinie, tvValTva, tvOutPrice;
    EditText tbxQuantity, tbxUnitateMasura, tbxPrice, tbxAdaos;
    Spinner cbxVat;
    /**
     * Computed by CalcValLinie on every change, and copied into the line by SaveNirProduct.
     */
    float lineValue, lineTva, lineOutPrice;

    // NIR view and images
    View viewviwnir, nirImages_view;
    /**
     * The PDF last decoded for the view screen. It is null while the PDF loads and after a failed
     * load, and print and share check it before use.
     */
    File file;
    RecyclerView lstImages;
    TextView emptyImages;

    /**
     * Keeps the context twice: once as a Context and once as the host activity, whose mainView,
     * drawer, loading dialog and sibling modules the screens use.
     */
    public Nirs(Context context) {
        this.context = context;
        // The context must be a BaseActivity1; any other context makes the cast throw.
        this.activity = (BaseActivity1) context;
    }

    /**
     * Entry point. It creates the Realm handler used for filtering and for the action log, then
     * builds the list screen from scratch with every filter reset.
     */
    public void Load() {
        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        ListaNiruri();
    }

    // ------------------------------------------------------------------------------------ list

    /**
     * Builds the list screen with its default filters (last 12 months, any term date) and reads
     * the NIRs.
     */
    public void ListaNiruri() {
        nirsList_view = activity.getLayoutInflater().inflate(R.layout.viewinvoiceslist, null);
        Show(nirsList_view, "ListaNiruri", Gravity.START);
        viewPager = nirsList_view.findViewById(R.id.viewpager);
        tvLoading = nirsList_view.findViewById(R.id.tvLoading);
        layoutFiltreActive = nirsList_view.findViewById(R.id.layoutFiltreActive);
        layoutFiltreActiveList = nirsList_view.findViewById(R.id.layoutFiltreActiveList);
        lstActiveFilterList = nirsList_view.findViewById(R.id.lstActiveFilterList);
        tbxClientNumber = nirsList_view.findViewById(R.id.tbxClientNumber);
        btnSearch1 = nirsList_view.findViewById(R.id.btnSearch1);
        tvFilterName = nirsList_view.findViewById(R.id.tvFilterName);
        ((TextView) nirsList_view.findViewById(R.id.tvTitle)).setText("NIR-uri");
        nirsList_view.findViewById(R.id.imgSerarch).setVisibility(View.GONE);
        nirsList_view.findViewById(R.id.imgMenu).setVisibility(View.GONE);
        lstActiveFilterList.setLayoutManager(new LinearLayoutManager(activity));

        // The NIR-date filter starts on the twelve-month period and the term filter on Oricand. A
        // fresh list therefore shows a year of NIRs, whatever their term dates.
        periods = Periods();
        periods1 = Periods();
        selectedPeriodInfo1 = periods.get(6);
        selectedPeriodInfo2 = periods1.get(8);
        // The period ids travel with the dates to GetNirsListWithFilters.
        oricand = selectedPeriodInfo1.getID();
        oricand1 = selectedPeriodInfo2.getID();
        fromDate = selectedPeriodInfo1.getFromDate();
        toDate = selectedPeriodInfo1.getToDate();
        fromDate1 = selectedPeriodInfo2.getFromDate();
        toDate1 = selectedPeriodInfo2.getToDate();
        tbxSupplierName1 = "";
        tbxNumber1 = "";
        // The status filter starts at "Toate", the first choice of the status chip's list.
        cbxStatus1 = "Toate";
        // Clearing selectedFilter first means the first tap on any chip opens it, not closes it.
        CloseFilter();
        LoadFiltreActive();

        nirsList_view.findViewById(R.id.imgDrawerMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity.drawer.isDrawerOpen(Gravity.START)) {
                    activity.drawer.closeDrawer(Gravity.START);
                } else {
                    activity.drawer.openDrawer(Gravity.START);
                }
            }
        });
        nirsList_view.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddEditInvoice("Add");
            }
        });
        // Only the number filter is checked. An empty box clears it, and a non-integer puts an
        // error on the box and leaves every filter unchanged. The text goes to the filter of
        // whichever chip is open, and the list is re-filtered locally with no server call.
        btnSearch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = tbxClientNumber.getText().toString().trim();
                if (selectedFilter.equals("Numar") && !text.isEmpty() && !utils.isInt(text)) {
                    tbxClientNumber.setError("Numarul trebuie sa fie numar intreg!");
                    return;
                }
                if (selectedFilter.equals("Furnizor")) tbxSupplierName1 = text;
                if (selectedFilter.equals("Numar")) tbxNumber1 = text;
                CloseFilter();
                LoadFiltreActive();
                refreshNirs1();
            }
        });
        // The first server read. Every later chip change re-filters this result with no new
        // request.
        refreshNirs();
    }

    /**
     * Shows the list built before, with its filters, and reads the NIRs again.
     */
    void ListaNiruri1() {
        // Coming back from the view or the form keeps the filters. Load runs only when the list
        // screen was never built, and then the defaults apply.
        if (nirsList_view == null) {
            Load();
        } else {
            Show(nirsList_view, "ListaNiruri", Gravity.START);
            refreshNirs();
        }
    }

    /**
     * On a failed or empty reply the loading label still hides, but nirsList and the pages stay as
     * they were.
     */
    void refreshNirs() {
        tvLoading.setVisibility(View.VISIBLE);
        Send("api/sync/GetNirsList", Account(), data -> {
            tvLoading.setVisibility(View.GONE);
            if (data != null && data.getNirsList() != null) {
                nirsList = data.getNirsList();
                refreshNirs1();
            }
        });
    }

    /**
     * Filters the NIRs read last and shows them on one page per payment status, each with month
     * rows and the page's totals.
     */
    void refreshNirs1() {
        // Nothing can be shown before the first successful server reply.
        if (nirsList == null) return;
        ArrayList<Nir2> filtered = db1.GetNirsListWithFilters(nirsList, fromDate, toDate, tbxSupplierName1, cbxStatus1, tbxNumber1,
                oricand, fromDate1, toDate1, oricand1);
        ArrayList<ModelObject> pages = new ArrayList<>();
        // Five pages. Each status string serves both as the page title and as the key for
        // GetNirsListByStatus, and the pager opens on "Toate".
        for (String status : new String[]{"Toate", "Neplatite", "Platite Partial", "Platite", "Depasite"}) {
            View page = activity.getLayoutInflater().inflate(R.layout.viewinvoiceslist1, null, false);
            page.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ModelObject modelObject = new ModelObject(page, status);
            modelObject.setPageTitle(status);
            pages.add(modelObject);
            ListView lstInvoices = page.findViewById(R.id.lstInvoices);
            TextView emptyView = page.findViewById(R.id.empty_view);
            SwipeRefreshLayout refreshView = page.findViewById(R.id.refreshView);
            ArrayList<Nir2> nirs = db1.GetNirsListByStatus(filtered, status);
            lstInvoices.setAdapter(new NirsAdapter(nirs, activity));
            float value = 0, tva = 0, total = 0;
            for (Nir2 nir : nirs) {
                // Sum rows and Anulat NIRs stay in the page's list but are left out of its totals.
                // For example, NIRs worth 100 and 40, the second one Anulat, give "Valoare: 100".
                if (!nir.getSumRow() && !"Anulat".equals(nir.getStatus())) {
                    value += nir.getValue();
                    tva += nir.getTva();
                    total += nir.getTotalValue();
                }
            }
            ((TextView) page.findViewById(R.id.tvValoare)).setText("Valoare: " + Lei(value));
            ((TextView) page.findViewById(R.id.tvTva)).setText("TVA: " + Lei(tva));
            ((TextView) page.findViewById(R.id.tvTotal)).setText("Total: " + Lei(total));
            refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The pull spinner stops at once; the loading dialog raised by Send shows the
                    // wait, and the reply rebuilds all the pages.
                    refreshNirs();
                    refreshView.setRefreshing(false);
                }
            });
            lstInvoices.setVisibility(nirs.isEmpty() ? View.GONE : View.VISIBLE);
            refreshView.setVisibility(nirs.isEmpty() ? View.GONE : View.VISIBLE);
            emptyView.setVisibility(nirs.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // A new adapter on every re-filter rebuilds all five pages and sends the pager back to the
        // first.
        viewPager.setAdapter(new CustomPagerAdapter(activity, pages));
        PagerSlidingTabStrip tabsStrip = nirsList_view.findViewById(R.id.view_pager_indicator_tab);
        tabsStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    /**
     * One chip per filter with its value; a tap opens the chip's choices, a second tap closes them.
     */
    void LoadFiltreActive() {
        layoutFiltreActive.setVisibility(View.VISIBLE);
        // Chips are recreated from scratch, so their values always match the filter fields now in
        // force.
        layoutFiltreActiveList.removeAllViews();
        for (String name : list) {
            View filtruListItem = activity.getLayoutInflater().inflate(R.layout.filtru_activ_item, null);
            filtruListItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutFiltreActiveList.addView(filtruListItem);
            ((TextView) filtruListItem.findViewById(R.id.tvNumeFiltru)).setText(name + ": ");
            // The status is the default value, and the other chip names overwrite it. A name added
            // to list without a branch here would therefore show the status.
            String value = cbxStatus1;
            // A custom range shows its dates; a preset period shows its label.
            if (name.equals("Perioada")) value = PeriodText(selectedPeriodInfo1);
            if (name.equals("Scadenta")) value = PeriodText(selectedPeriodInfo2);
            if (name.equals("Furnizor")) value = tbxSupplierName1;
            if (name.equals("Numar")) value = tbxNumber1;
            ((TextView) filtruListItem.findViewById(R.id.tvValue)).setText(value);
            filtruListItem.findViewById(R.id.cardviewItem).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OpenFilter(name);
                }
            });
        }
    }

    void OpenFilter(String name) {
        // open is computed before CloseFilter clears selectedFilter. Tapping the chip that is
        // already open just closes it; tapping any other chip opens that one instead.
        boolean open = !name.equals(selectedFilter);
        // Supplier and number chips use the text box with the search button; the period and status
        // chips use the list.
        boolean text = name.equals("Furnizor") || name.equals("Numar");
        CloseFilter();
        if (!open) return;
        selectedFilter = name;
        tvFilterName.setText(name);
        tvFilterName.setVisibility(View.VISIBLE);
        tbxClientNumber.setVisibility(text ? View.VISIBLE : View.GONE);
        btnSearch1.setVisibility(text ? View.VISIBLE : View.GONE);
        lstActiveFilterList.setVisibility(text ? View.GONE : View.VISIBLE);
        // Each period chip lists its own copy of the periods, so a custom range entered on one
        // chip does not show up on the other.
        if (name.equals("Perioada")) lstActiveFilterList.setAdapter(new ActiveFilterAdapter(periods, activity, "nir"));
        if (name.equals("Scadenta")) lstActiveFilterList.setAdapter(new ActiveFilterAdapter(periods1, activity, "nir1"));
        if (name.equals("Status")) {
            ArrayList<String> statuses = new ArrayList<>(Arrays.asList("Toate", "Emis", "Neplatit", "Platit Partial", "Platit", "Depasit", "Anulat"));
            lstActiveFilterList.setAdapter(new StatusAdapter(statuses, activity, "nir", "status"));
        }
        if (text) {
            tbxClientNumber.setHint(name);
            // The box is prefilled with the current filter, so pressing search without typing
            // keeps that filter.
            tbxClientNumber.setText(name.equals("Furnizor") ? tbxSupplierName1 : tbxNumber1);
        }
    }

    /**
     * Hides every input of the open chip and marks no chip as open. It runs before each filter
     * change, so at most one chip's input shows at a time.
     */
    void CloseFilter() {
        selectedFilter = "";
        lstActiveFilterList.setVisibility(View.GONE);
        tbxClientNumber.setVisibility(View.GONE);
        btnSearch1.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
    }

    /**
     * Copies the chosen status into the filter and re-filters the NIRs read last, with no server
     * call.
     */
    public void SelectedStatus() {
        CloseFilter();
        cbxStatus1 = selectedStatus;
        LoadFiltreActive();
        refreshNirs1();
    }

    /**
     * Applies the period picked for the NIR date (selectedPeriodInfo3).
     */
    public void SelectedPeriod() {
        ApplyPeriod(selectedPeriodInfo3, false);
    }

    /**
     * Applies the period picked for the term date (selectedPeriodInfo6).
     */
    public void SelectedPeriod1() {
        ApplyPeriod(selectedPeriodInfo6, true);
    }

    /**
     * "Alta perioada" asks for the dates first; "Oricand" turns the date check off.
     */
    void ApplyPeriod(PeriodInfo period, boolean termDate) {
        CloseFilter();
        if (!period.getID().equals("AltaPerioada")) {
            SetPeriod(period, termDate);
            return;
        }
        // The range starts from the bounds now in force for that date. It is an array so the
        // picker lambdas below can write back into it.
        Date[] range = {termDate ? fromDate1 : fromDate, termDate ? toDate1 : toDate};
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_period1);
        dialog.setTitle("Filtru");
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvFromDate = dialog.findViewById(R.id.tvFromDate);
        TextView tvToDate = dialog.findViewById(R.id.tvToDate);
        tvFromDate.setText(format.format(range[0]));
        tvToDate.setText(format.format(range[1]));
        tvFromDate.setOnClickListener(view -> PickDate(range[0], date -> {
            // The start date is moved to the beginning of its day and the end date to the end of
            // its day. Choosing 1/03 for both bounds therefore covers the whole of that day.
            range[0] = DayStart(date);
            tvFromDate.setText(format.format(range[0]));
        }));
        tvToDate.setOnClickListener(view -> PickDate(range[1], date -> {
            range[1] = DayEnd(date);
            tvToDate.setText(format.format(range[1]));
        }));
        // Cancel leaves both the old range and the chip unchanged.
        dialog.findViewById(R.id.btnCancel).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.btnOk).setOnClickListener(view -> {
            dialog.dismiss();
            // The custom range replaces the last entry of the matching list, which Periods fills
            // with AltaPerioada. Reopening the chip then lists the range with its dates.
            PeriodInfo info = Period("AltaPerioada", "Alta perioada", range[0], range[1]);
            ArrayList<PeriodInfo> choices = termDate ? periods1 : periods;
            choices.set(choices.size() - 1, info);
            SetPeriod(info, termDate);
        });
        dialog.show();
    }

    /**
     * Copies the period into the id and bounds that the filter query reads, then redraws the chips
     * and re-filters locally.
     */
    void SetPeriod(PeriodInfo period, boolean termDate) {
        if (termDate) {
            selectedPeriodInfo2 = period;
            oricand1 = period.getID();
            fromDate1 = period.getFromDate();
            toDate1 = period.getToDate();
        } else {
            selectedPeriodInfo1 = period;
            oricand = period.getID();
            fromDate = period.getFromDate();
            toDate = period.getToDate();
        }
        LoadFiltreActive();
        refreshNirs1();
    }

    String PeriodText(PeriodInfo period) {
        return period.getID().equals("AltaPerioada") ? period.getPeriod() : period.getText();
    }

    /**
     * The periods offered by the period chips; index 6 is the last 12 months, 8 is "Oricand" and
     * the last one is "Alta perioada".
     */
    ArrayList<PeriodInfo> Periods() {
        ArrayList<PeriodInfo> periods = new ArrayList<>();
        Date now = new Date();
        Calendar c = Calendar.getInstance();
        periods.add(Period("Azi", "Azi", DayStart(now), DayEnd(now)));
        c.add(Calendar.DATE, -1);
        periods.add(Period("Ieri", "Ieri", DayStart(c.getTime()), DayEnd(c.getTime())));
        c = Calendar.getInstance();
        // The week starts on the locale's first day of the week. With Monday first, on a Wednesday
        // the period runs from Monday 00:00 to today 23:59:59.
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        periods.add(Period("SaptamanaCurenta", "Saptamana curenta", DayStart(c.getTime()), DayEnd(now)));
        c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        periods.add(Period("LunaCurenta", "Luna curenta", DayStart(c.getTime()), DayEnd(now)));
        // Stepping back a month from day 1 gives the first of last month. getActualMaximum then
        // finds that month's last day, so in March the period runs from 1 February to 28 or 29
        // February.
        c.add(Calendar.MONTH, -1);
        Date start = DayStart(c.getTime());
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        periods.add(Period("LunaTrecuta", "Luna trecuta", start, DayEnd(c.getTime())));
        c = Calendar.getInstance();
        // Thirty days back to the end of today. Counting today, that covers 31 calendar days.
        c.add(Calendar.DATE, -30);
        periods.add(Period("Ultimele30Zile", "Ultimele 30 zile", DayStart(c.getTime()), DayEnd(now)));
        c = Calendar.getInstance();
        // From the same date a year ago to the end of today.
        c.add(Calendar.YEAR, -1);
        periods.add(Period("Ultimele12Luni", "Ultimele 12 luni", DayStart(c.getTime()), DayEnd(now)));
        c = Calendar.getInstance();
        // From 1 January of the current year.
        c.set(Calendar.DAY_OF_YEAR, 1);
        periods.add(Period("AnulCurent", "Anul curent", DayStart(c.getTime()), DayEnd(now)));
        // Oricand's dates are placeholders set to today, and its period string is the label itself
        // rather than a date range.
        PeriodInfo oricand = Period("Oricand", "Oricand", DayStart(now), DayEnd(now));
        oricand.setPeriod("Oricand");
        periods.add(oricand);
        // Placeholder slot for the custom range. ApplyPeriod overwrites it once a range is
        // confirmed.
        periods.add(Period("AltaPerioada", "Alta perioada", DayStart(now), DayEnd(now)));
        return periods;
    }

    PeriodInfo Period(String id, String text, Date from, Date to) {
        // The period string shows both bounds as "dd MMM yyyy", in the default locale.
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy");
        PeriodInfo period = new PeriodInfo();
        period.setID(id);
        period.setText(text);
        period.setPeriod(format.format(from) + " - " + format.format(to));
        period.setFromDate(from);
        period.setToDate(to);
        return period;
    }

    // ----------------------------------------------------------------------------- add / edit

    /**
     * Builds the form: empty for "Add" (with the NIR series' next number and the invoicing firm),
     * or filled from selectedInvoice for "Edit".
     */
    void AddEditInvoice(String mode) {
        // The form is inflated again on every call, so any draft held in the old view is dropped;
        // AddEditInvoice1 is the way back to an existing draft.
        this.mode = mode;
        addNir_View = activity.getLayoutInflater().inflate(R.layout.viewaddeditnir, null);
        tvTitle = addNir_View.findViewById(R.id.tvTitle);
        tvSupplier = addNir_View.findViewById(R.id.tvSupplier);
        tvFirm = addNir_View.findViewById(R.id.tvFirm);
        tvDate = addNir_View.findViewById(R.id.tvDate);
        tvSupplierInvoiceDate = addNir_View.findViewById(R.id.tvSupplierInvoiceDate);
        tvTermDate = addNir_View.findViewById(R.id.tvTermDate);
        tvTotalFaraTva = addNir_View.findViewById(R.id.tvTotalFaraTva);
        tvTotalTva = addNir_View.findViewById(R.id.tvTotalTva);
        tvInvoiceTotals = addNir_View.findViewById(R.id.tvInvoiceTotals);
        tbxNumber = addNir_View.findViewById(R.id.tbxNumber);
        tbxSupplierInvoiceSeries = addNir_View.findViewById(R.id.tbxSupplierInvoiceSeries);
        tbxSupplierInvoiceNumber = addNir_View.findViewById(R.id.tbxSupplierInvoiceNumber);
        tbxObservatii = addNir_View.findViewById(R.id.tbxObservatii);
        lstInvoiceProducts = addNir_View.findViewById(R.id.lstInvoiceProducts);
        lstInvoiceProducts.setLayoutManager(new LinearLayoutManager(activity));

        if (mode.equals("Edit")) {
            tvTitle.setText("Editeaza NIR");
            nirGuid = selectedInvoice.getGuid();
            nirDate = selectedInvoice.getDate();
            // A missing supplier-invoice date or term date falls back to the NIR date, so each
            // date picker has a date to start from.
            supplierInvoiceDate = selectedInvoice.getSupplierInvoiceDate() != null ? selectedInvoice.getSupplierInvoiceDate() : nirDate;
            termDate = selectedInvoice.getTermDate() != null ? selectedInvoice.getTermDate() : nirDate;
            nirSeries = selectedInvoice.getSeries();
            selectedSupplier = selectedInvoice.getSupplier();
            // The NIR stores only the firm's guid and name, so a Firm is rebuilt from those two
            // values.
            selectedFirm = null;
            if (selectedInvoice.getFirmGuid() != null) {
                selectedFirm = new Firm();
                selectedFirm.setGuid(selectedInvoice.getFirmGuid());
                selectedFirm.setFirmName(selectedInvoice.getFirmName());
            }
            productsList = selectedInvoice.getProducts() != null ? selectedInvoice.getProducts() : new ArrayList<>();
            tbxNumber.setText("" + selectedInvoice.getNirNumber());
            tbxSupplierInvoiceSeries.setText(selectedInvoice.getSupplierInvoiceSeries());
            tbxSupplierInvoiceNumber.setText("" + selectedInvoice.getSupplierInvoiceNumber());
            tbxObservatii.setText(selectedInvoice.getObservatii());
        } else {
            tvTitle.setText("NIR nou");
            // The guid is fixed now, so SaveNir and the action log use the same one.
            nirGuid = UUID.randomUUID().toString();
            nirDate = new Date();
            supplierInvoiceDate = new Date();
            termDate = new Date();
            nirSeries = null;
            selectedSupplier = null;
            selectedFirm = null;
            productsList = new ArrayList<>();
            // The number box gets the series' current number once the reply arrives. If the reply
            // has no series, nirSeries stays null and the number has to be typed.
            SendReciveData2 series = Account();
            series.setDocumentName("Nir");
            Send("api/sync/GetUtilizedSeries", series, data -> {
                if (data != null && data.getSeries2() != null) {
                    nirSeries = data.getSeries2();
                    tbxNumber.setText("" + nirSeries.getSeriesCurrentNumber());
                }
            });
            Send("api/sync/GetFirmaCeFactureazaByCumparatorGuid", Account(), data -> {
                // The selectedFirm check keeps a firm already picked in the firm module when this
                // reply arrives later.
                if (data != null && data.getFirm1() != null && selectedFirm == null) {
                    selectedFirm = data.getFirm1();
                    SelectFirm();
                }
            });
        }

        addNir_View.findViewById(R.id.imgCancel).setOnClickListener(view -> OnBackPressed());
        addNir_View.findViewById(R.id.imgSave).setOnClickListener(view -> SaveNir());
        tvSupplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Load replaces mainView with the supplier list. Meanwhile the draft stays in this
                // object's fields, and it is redrawn when the choice comes back.
                activity.suppliers.selectSupplier = true;
                activity.suppliers.invoiceAddEditMode = Nirs.this.mode;
                activity.suppliers.Load();
            }
        });
        tvFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.firms.selectNirFirm = true;
                activity.firms.invoiceAddEditMode = Nirs.this.mode;
                activity.firms.Load();
            }
        });
        tvDate.setOnClickListener(view -> PickDate(nirDate, date -> {
            nirDate = date;
            ShowDates();
        }));
        tvSupplierInvoiceDate.setOnClickListener(view -> PickDate(supplierInvoiceDate, date -> {
            supplierInvoiceDate = date;
            ShowDates();
        }));
        tvTermDate.setOnClickListener(view -> PickDate(termDate, date -> {
            termDate = date;
            ShowDates();
        }));
        // A new line always opens the line form in Add mode; the line list's adapter calls the
        // Edit mode.
        addNir_View.findViewById(R.id.btnAddInvoiceProduct).setOnClickListener(view -> AddInvoiceProduct("Add"));
        AddEditInvoice1();
    }

    /**
     * Puts the form back on screen as it was left, with the supplier, firm and products chosen
     * meanwhile.
     */
    public void AddEditInvoice1() {
        // A picker that comes back before any form exists starts a new Add form instead.
        if (addNir_View == null) {
            AddEditInvoice("Add");
            return;
        }
        Show(addNir_View, "AddEditNir", Gravity.START);
        selectItem = false;
        tvSupplier.setText(selectedSupplier != null ? selectedSupplier.getName() : "Selectati furnizorul!");
        tvFirm.setText(selectedFirm != null ? selectedFirm.getFirmName() : "Selectati firma!");
        ShowDates();
        // A new adapter each time, so lines added, changed or deleted while away all show.
        lstInvoiceProducts.setAdapter(new NirProductsAdapter(productsList, activity));
        UpdateNirTotals();
    }

    public void SelectFirm() {
        // Does nothing before the firm label exists or while no firm is chosen; AddEditInvoice1
        // also refreshes the label.
        if (tvFirm != null && selectedFirm != null) tvFirm.setText(selectedFirm.getFirmName());
    }

    void ShowDates() {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        tvDate.setText(format.format(nirDate));
        tvSupplierInvoiceDate.setText(format.format(supplierInvoiceDate));
        tvTermDate.setText(format.format(termDate));
    }

    /**
     * Sums the value and VAT stored on each line. For example, lines of 100 + 19 and 50 + 4.5 give
     * 150 without VAT, 23.5 of VAT and 173.5 in total.
     */
    void UpdateNirTotals() {
        totalValue = 0;
        totalTva = 0;
        for (NirProduct2 product : productsList) {
            totalValue += product.getValue();
            totalTva += product.getTva();
        }
        tvTotalFaraTva.setText(Lei(totalValue));
        tvTotalTva.setText(Lei(totalTva));
        tvInvoiceTotals.setText(Lei(totalValue + totalTva));
    }

    void SaveNir() {
        // Checks run in order: the NIR number must be an integer, then the supplier invoice number
        // must be empty or an integer, then a supplier and at least one line are required. The
        // firm is optional.
        String number = tbxNumber.getText().toString().trim();
        String supplierNumber = tbxSupplierInvoiceNumber.getText().toString().trim();
        if (!utils.isInt(number)) {
            tbxNumber.setError("Numarul NIR-ului trebuie sa fie numar intreg!");
            tbxNumber.requestFocus();
            return;
        }
        if (!supplierNumber.isEmpty() && !utils.isInt(supplierNumber)) {
            tbxSupplierInvoiceNumber.setError("Numarul facturii trebuie sa fie numar intreg!");
            tbxSupplierInvoiceNumber.requestFocus();
            return;
        }
        if (selectedSupplier == null || productsList.isEmpty()) {
            Alert(selectedSupplier == null ? "Selectati furnizorul!" : "Adaugati cel putin un produs!");
            return;
        }
        // Totals are recomputed from the lines just before they are copied, so they match
        // productsList as sent.
        UpdateNirTotals();
        Nir2 nir = new Nir2();
        nir.setGuid(nirGuid);
        nir.setNirNumber(Integer.parseInt(number));
        nir.setSeries(nirSeries);
        nir.setDate(nirDate);
        // The NIR date is also sent as "dd/MM/yyyy" text, alongside the Date itself.
        nir.setNirDate(new SimpleDateFormat("dd/MM/yyyy").format(nirDate));
        nir.setSupplier(selectedSupplier);
        if (selectedFirm != null) {
            nir.setFirmGuid(selectedFirm.getGuid());
            nir.setFirmName(selectedFirm.getFirmName());
        }
        nir.setSupplierInvoiceSeries(tbxSupplierInvoiceSeries.getText().toString());
        // An empty supplier invoice number is sent as 0.
        nir.setSupplierInvoiceNumber(supplierNumber.isEmpty() ? 0 : Integer.parseInt(supplierNumber));
        nir.setSupplierInvoiceDate(supplierInvoiceDate);
        nir.setTermDate(termDate);
        nir.setObservatii(tbxObservatii.getText().toString());
        nir.setProducts(productsList);
        nir.setValue(totalValue);
        nir.setTva(totalTva);
        nir.setTotalValue(totalValue + totalTva);
        // A new NIR starts unpaid; an edited one keeps what was paid on it.
        nir.setPaid(mode.equals("Edit") ? selectedInvoice.getPaid() : 0);
        nir.setStatus(mode.equals("Edit") ? selectedInvoice.getStatus() : "Neplatit");
        nir.setCumparatorGuid(Account().getCumparatorGuid());
        nir.setAddingModifyingDate(new Date());

        SendReciveData2 data1 = Account();
        data1.setNir2(nir);
        // The mode in the guid slot tells the server to add or to replace, as for invoices.
        data1.setGuid(mode);
        data1.setMethodName("AddEditNir");
        // Any reply that carries a message counts as a saved NIR. The action is logged locally,
        // and the view screen opens on the NIR just built, whose status and PDF VizFactura then
        // reads from the server.
        Send("api/sync/SendReciveData", data1, data -> {
            if (data != null && data.getResponseMessage() != null) {
                Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                // db1 is created here when no earlier screen has created it.
                if (db1 == null) db1 = new RealmDatabaseHandler(activity);
                db1.AddAction("Nir", (mode.equals("Edit") ? "Modificare" : "Adaugare") + " NIR " + nir.getNirNumber(), nir.getGuid());
                selectedInvoice = nir;
                VizFactura();
            } else {
                Alert("Eroare server! Incercati din nou!");
            }
        });
    }

    // ---------------------------------------------------------------------------- product lines

    /**
     * Opens the line form: empty for "Add", filled from selectedInvoiceProduct for "Edit".
     */
    public void AddInvoiceProduct(String mode2) {
        // The line form is inflated again on every call; AddInvoiceProduct1 returns to it as it
        // was.
        this.mode2 = mode2;
        addNirProduct_View = activity.getLayoutInflater().inflate(R.layout.view_add_nir_product, null);
        lblProductName = addNirProduct_View.findViewById(R.id.lblProductName);
        tvValLinie = addNirProduct_View.findViewById(R.id.tvValLinie);
        tvValTva = addNirProduct_View.findViewById(R.id.tvValTva);
        tvOutPrice = addNirProduct_View.findViewById(R.id.tvOutPrice);
        tbxQuantity = addNirProduct_View.findViewById(R.id.tbxQuantity);
        tbxUnitateMasura = addNirProduct_View.findViewById(R.id.tbxUnitateMasura);
        tbxPrice = addNirProduct_View.findViewById(R.id.tbxPrice);
        tbxAdaos = addNirProduct_View.findViewById(R.id.tbxAdaos);
        cbxVat = addNirProduct_View.findViewById(R.id.cbxVat);
        TextView tvTitle1 = addNirProduct_View.findViewById(R.id.tvTitle);

        if (mode2.equals("Edit")) {
            tvTitle1.setText("Editare Produs");
            selectedProduct = selectedInvoiceProduct.getProduct();
            tbxQuantity.setText("" + selectedInvoiceProduct.getQuantity());
            tbxUnitateMasura.setText(selectedInvoiceProduct.getUnitateMasura());
            tbxPrice.setText("" + selectedInvoiceProduct.getPrice());
            tbxAdaos.setText("" + selectedInvoiceProduct.getAdaos());
            // vatText is only the label to look for. The rate list arrives later, and
            // getCoteTva3Index then matches the label to a spinner position.
            vatText = selectedInvoiceProduct.getVat() != null ? selectedInvoiceProduct.getVat().getText() : null;
        } else {
            tvTitle1.setText("Adaugare Produs");
            selectedProduct = null;
            tbxQuantity.setText("1");
            tbxUnitateMasura.setText("buc");
            tbxPrice.setText("0.00");
            tbxAdaos.setText("0");
            vatText = "19 %";
        }

        // VAT rates come from the server each time the form opens. Until the reply, cbxVat has no
        // item, so CalcValLinie counts VAT as 0 and SaveNirProduct refuses the line.
        SendReciveData2 vat = Account();
        vat.setMethodName("GetCoteTvaList77");
        Send("api/sync/SendReciveData", vat, data -> {
            if (data != null && data.getCoteTvaList() != null) {
                cbxVat.setAdapter(new CoteTva2ArrayAdapter(activity, R.id.tvCol1, data.getCoteTvaList()));
                cbxVat.setSelection(utils.getCoteTva3Index(cbxVat, vatText));
                CalcValLinie();
            }
        });

        // One watcher on the quantity, price and markup boxes recalculates the line on every
        // keystroke.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                CalcValLinie();
            }
        };
        tbxQuantity.addTextChangedListener(watcher);
        tbxPrice.addTextChangedListener(watcher);
        tbxAdaos.addTextChangedListener(watcher);
        cbxVat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                CalcValLinie();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        lblProductName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flags and both modes are set on the product module before Load, which
                // replaces this screen. The line form stays in addNirProduct_View meanwhile.
                activity.products.selectProduct = false;
                activity.products.selectNirProduct = true;
                activity.products.invoiceAddEditMode = mode;
                activity.products.invoiceProductAddEditMode = Nirs.this.mode2;
                activity.products.Load();
            }
        });
        addNirProduct_View.findViewById(R.id.imgCancel).setOnClickListener(view -> OnBackPressed());
        addNirProduct_View.findViewById(R.id.imgSave).setOnClickListener(view -> SaveNirProduct());
        // First pass with the starting values, with VAT counted as 0 until the rates arrive.
        CalcValLinie();
        AddInvoiceProduct1();
    }

    /**
     * Puts the line form back on screen as it was left.
     */
    public void AddInvoiceProduct1() {
        // Nothing to return to when the line form was never built.
        if (addNirProduct_View == null) return;
        Show(addNirProduct_View, "AddEditNirProduct", Gravity.START);
        selectInvoiceProductItem = false;
        lblProductName.setText(selectedProduct != null ? selectedProduct.getDenumire() : "Selectati produsul!");
    }

    /**
     * Back from the product list with a product: the line takes its name, unit and VAT rate; the
     * purchase price stays the one typed.
     */
    public void SelectProduct(Product2 product) {
        // The form is shown first and then filled. A null product leaves it as it was, with its
        // earlier product.
        AddInvoiceProduct1();
        if (product != null && addNirProduct_View != null) {
            selectedProduct = product;
            lblProductName.setText(product.getDenumire());
            tbxUnitateMasura.setText(product.getUnitateDeMasura());
            // When the product has no VAT name, the rate already chosen stays.
            if (product.getCotaTvaName() != null) {
                vatText = product.getCotaTvaName();
                cbxVat.setSelection(utils.getCoteTva3Index(cbxVat, vatText));
            }
            CalcValLinie();
        }
    }

    /**
     * Line value (purchase price x quantity), its VAT, and the sale price with the markup and VAT.
     */
    void CalcValLinie() {
        String quantity = tbxQuantity.getText().toString();
        String price = tbxPrice.getText().toString();
        String adaos = tbxAdaos.getText().toString();
        // Invalid or empty input counts as 0, so the labels update while the user types; the
        // quantity accepts whole numbers only.
        float q = utils.isInt(quantity) ? Integer.parseInt(quantity) : 0;
        float p = utils.isFloat(price) ? Float.parseFloat(price) : 0;
        float a = utils.isFloat(adaos) ? Float.parseFloat(adaos) : 0;
        float vat = cbxVat.getSelectedItem() != null ? ((CoteTva2) cbxVat.getSelectedItem()).getCotaTva() : 0;
        // For price 10, quantity 3, markup 25 and VAT 19: the line value is 30 and its VAT 5.70.
        // The sale price is per unit, 10 × 1.25 × 1.19 = 14.875, and does not depend on quantity.
        lineValue = p * q;
        lineTva = lineValue * vat / 100;
        lineOutPrice = p * (1 + a / 100) * (1 + vat / 100);
        tvValLinie.setText(Lei(lineValue));
        tvValTva.setText(Lei(lineTva));
        tvOutPrice.setText(Lei(lineOutPrice));
    }

    void SaveNirProduct() {
        // Checks run in order: quantity, price, markup, then product and VAT rate. The first
        // failure stops the save, and the form stays as it is.
        if (!utils.isInt(tbxQuantity.getText().toString())) {
            tbxQuantity.setError("Cantitatea trebuie sa fie numar intreg!");
            tbxQuantity.requestFocus();
            return;
        }
        if (!utils.isFloat(tbxPrice.getText().toString())) {
            tbxPrice.setError("Pretul trebuie sa fie numar cu x zecimale!");
            tbxPrice.requestFocus();
            return;
        }
        if (!utils.isFloat(tbxAdaos.getText().toString())) {
            tbxAdaos.setError("Adaosul trebuie sa fie numar!");
            tbxAdaos.requestFocus();
            return;
        }
        if (selectedProduct == null || cbxVat.getSelectedItem() == null) {
            Alert(selectedProduct == null ? "Selectati un Produs!" : "Selectati cota TVA !");
            return;
        }
        // Recomputes so the saved values match the boxes as checked, even if the rate list changed
        // after the last keystroke.
        CalcValLinie();
        // In Edit, the line object already in productsList is changed in place. In Add, a new line
        // with its own guid is appended first and then filled in.
        NirProduct2 line = selectedInvoiceProduct;
        if (mode2.equals("Add")) {
            line = new NirProduct2();
            line.setGuid(UUID.randomUUID().toString());
            line.setCumparatorGuid(Account().getCumparatorGuid());
            productsList.add(line);
        }
        line.setProduct(selectedProduct);
        line.setQuantity(Integer.parseInt(tbxQuantity.getText().toString()));
        line.setUnitateMasura(tbxUnitateMasura.getText().toString());
        line.setPrice(Float.parseFloat(tbxPrice.getText().toString()));
        line.setAdaos(Float.parseFloat(tbxAdaos.getText().toString()));
        line.setVat((CoteTva2) cbxVat.getSelectedItem());
        line.setValue(lineValue);
        line.setTva(lineTva);
        line.setTotalValue(lineValue + lineTva);
        line.setOutPrice(lineOutPrice);
        line.setAddingModifyingDate(new Date());
        Toast.makeText(activity, mode2.equals("Add") ? "Produs adaugat cu succes!" : "Produs modificat cu succes!", Toast.LENGTH_LONG).show();
        // selectItem is set before the form is redrawn with the new totals.
        selectItem = true;
        AddEditInvoice1();
    }

    public void DeleteInvoiceProduct() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String name = selectedInvoiceProduct.getProduct() != null ? selectedInvoiceProduct.getProduct().getDenumire() : "";
        builder.setMessage("Esti sigur ca vrei sa stergi Produsul '" + name + "' de pe NIR ?");
        builder.setTitle("Stergere!");
        builder.setCancelable(false);
        // DA sits on the negative button and NU on the positive one. Removal touches only the
        // draft list; the server sees the change when the NIR is saved.
        builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                productsList.remove(selectedInvoiceProduct);
                AddEditInvoice1();
            }
        });
        builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.show();
    }

    // ------------------------------------------------------------------------------------ view

    /**
     * Shows selectedInvoice: its status as the server has it now, and its PDF.
     */
    public void VizFactura() {
        // Rebuilt on every call, including reload from the menu and return from the images screen.
        // It starts two requests, one for the status and one for the PDF, and their replies are
        // handled independently.
        db1 = new RealmDatabaseHandler(activity);
        viewviwnir = activity.getLayoutInflater().inflate(R.layout.viewviwinvoice, null);
        Show(viewviwnir, "VizualizareNir", Gravity.END);
        TextView tvTitle1 = viewviwnir.findViewById(R.id.tvTitle);
        TextView tvStatus = viewviwnir.findViewById(R.id.tvStatus);
        View tvSpace = viewviwnir.findViewById(R.id.tvSpace);
        ImageView imgMenu = viewviwnir.findViewById(R.id.imgMenu);
        PdfViewerView pdfViewer1 = viewviwnir.findViewById(R.id.pdfViewer);
        ImageView fab = viewviwnir.findViewById(R.id.fab);
        View tvLoading1 = viewviwnir.findViewById(R.id.tvLoading);
        // The shared layout's invoice-only parts are hidden, and the floating button becomes the
        // way to the images screen.
        viewviwnir.findViewById(R.id.tvInvoiceActions).setVisibility(View.GONE);
        viewviwnir.findViewById(R.id.imgSent).setVisibility(View.GONE);
        viewviwnir.findViewById(R.id.imgVizualizata).setVisibility(View.GONE);
        fab.setImageResource(android.R.drawable.ic_menu_gallery);
        tvTitle1.setText("NIR Nr. " + selectedInvoice.getNirNumber());
        // The locally held status shows first; the server's status replaces it when that reply
        // arrives.
        ShowStatus(tvStatus, tvSpace);

        // Back to the list keeps the filters and reads the NIRs again.
        viewviwnir.findViewById(R.id.imgBack).setOnClickListener(view -> ListaNiruri1());
        fab.setOnClickListener(view -> NirImages());
        viewviwnir.findViewById(R.id.imgEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full NIR, with its product lines, is read again before it is edited.
                SendReciveData2 data1 = Account();
                data1.setGuid(selectedInvoice.getGuid());
                Send("api/sync/GetNir2ByGuid", data1, data -> {
                    if (data != null && data.getNir2() != null) {
                        selectedInvoice = data.getNir2();
                        AddEditInvoice("Edit");
                    }
                });
            }
        });
        viewviwnir.findViewById(R.id.imgPrint).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Printing needs the decoded PDF; before it loads, or after a failed load, only a
                // message shows.
                if (file != null && file.exists()) {
                    PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
                    printManager.print("Document", new MyCustomPrintDocumentAdapter(file, PdfName()), null);
                } else {
                    Alert("Reincarcati documentul pdf! Fisierul pdf nu exista!");
                }
            }
        });
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(activity, imgMenu);
                popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
                popup.getMenu().findItem(R.id.action_deschide_pdf).setVisible(true);
                popup.getMenu().findItem(R.id.action_share).setVisible(true);
                popup.getMenu().findItem(R.id.action_reincarca).setVisible(true);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Reload rebuilds the whole screen. Open and share both need the PDF to
                        // exist.
                        if (item.getItemId() == R.id.action_reincarca) {
                            VizFactura();
                        } else if (file == null || !file.exists()) {
                            Alert("Documentul nu a fost incarcat! Incercati din nou cand este vizibil!");
                        } else {
                            // The PDF is copied under the NIR's own name before it leaves the app.
                            File file1 = new File(activity.getFilesDir(), PdfName());
                            utils.copyFile(file, file1);
                            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file1);
                            // Share sends the file as a stream extra, while open sets it as the
                            // intent's data. Both grant the receiving app read access to the
                            // provider URI.
                            Intent intent = new Intent(item.getItemId() == R.id.action_share ? Intent.ACTION_SEND : Intent.ACTION_VIEW);
                            if (item.getItemId() == R.id.action_share) {
                                intent.setType("application/pdf");
                            } else {
                                intent.setDataAndType(uri, "application/pdf");
                            }
                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            activity.startActivity(Intent.createChooser(intent, item.getItemId() == R.id.action_share ? "Trimite..." : "Deschide PDF..."));
                        }
                        return true;
                    }
                });
                popup.show();
            }
        });

        SendReciveData2 status = Account();
        status.setGuid(selectedInvoice.getGuid());
        status.setDocumentName("Nir");
        status.setMethodName("GetInvoiceNirStatus");
        Send("api/sync/SendReciveData", status, data -> {
            if (data != null && data.getResponseMessage() != null) {
                selectedInvoice.setStatus(data.getResponseMessage());
                ShowStatus(tvStatus, tvSpace);
            }
        });
        SendReciveData2 pdf = Account();
        pdf.setGuid(selectedInvoice.getGuid());
        Send("api/sync/GetNirPdfByGuid", pdf, data -> {
            tvLoading1.setVisibility(View.GONE);
            // file is cleared before decoding. An empty reply, or a decode or write error, leaves
            // print, open and share refusing.
            file = null;
            try {
                if (data != null && data.getResponseMessage() != null) {
                    // The PDF arrives as Base64 and is kept in one file, replaced at every view.
                    File pdfFile = new File(activity.getFilesDir(), "nir.pdf");
                    FileOutputStream fos = new FileOutputStream(pdfFile);
                    fos.write(Base64.decode(data.getResponseMessage(), Base64.NO_WRAP));
                    fos.close();
                    file = pdfFile;
                    pdfViewer1.setPdf(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    void ShowStatus(TextView tvStatus, View tvSpace) {
        // The status's position in names picks the color at the same position in colors. An
        // unknown or empty status keeps the label's current background.
        String status = selectedInvoice.getStatus() == null ? "" : selectedInvoice.getStatus();
        String[] names = {"Emis", "Anulat", "Storno", "Depasit", "Platit Partial", "Neplatit", "Platit"};
        String[] colors = {"#0099cc", "#D3D3D3", "#CD2323", "#E67300", "#FFB366", "#FF8080", "#00FF00"};
        tvStatus.setText(status);
        int i = Arrays.asList(names).indexOf(status);
        if (i >= 0) {
            tvStatus.setBackgroundColor(Color.parseColor(colors[i]));
            tvSpace.setBackgroundColor(Color.parseColor(colors[i]));
        }
    }

    String PdfName() {
        // File name used when printing and when sharing or opening the PDF outside the app.
        return "NIR_" + selectedInvoice.getNirNumber() + ".pdf";
    }

    // ---------------------------------------------------------------------------------- images

    void NirImages() {
        // The images screen lists the server's attachments for selectedInvoice; Back returns to
        // the view, which is rebuilt.
        nirImages_view = activity.getLayoutInflater().inflate(R.layout.view_nir_images, null);
        Show(nirImages_view, "ImaginiNir", Gravity.END);
        ((TextView) nirImages_view.findViewById(R.id.tvTitle)).setText("Imagini NIR Nr. " + selectedInvoice.getNirNumber());
        lstImages = nirImages_view.findViewById(R.id.lstImages);
        emptyImages = nirImages_view.findViewById(R.id.empty_view);
        lstImages.setLayoutManager(new LinearLayoutManager(activity));
        nirImages_view.findViewById(R.id.imgBack).setOnClickListener(view -> VizFactura());
        nirImages_view.findViewById(R.id.btnAddImages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reading the gallery needs READ_MEDIA_IMAGES from API 33, READ_EXTERNAL_STORAGE
                // before; the picker opens once it is granted.
                String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_NIR_IMAGES);
                } else {
                    OpenImagePickerDialog();
                }
            }
        });
        RefreshNirImages();
    }

    void RefreshNirImages() {
        SendReciveData2 data1 = Account();
        data1.setNirGuid(selectedInvoice.getGuid());
        Send("api/sync/GetNirAttachments", data1, data -> {
            // A failed reply shows an empty list with the empty message.
            ArrayList<Attachment> images = data != null && data.getAttachmentsList() != null ? data.getAttachmentsList() : new ArrayList<>();
            lstImages.setAdapter(new NirsImagesAdapter(images, activity));
            emptyImages.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * The gallery as a grid; the ticked images (counted in tvSelected) are added to the NIR.
     */
    void OpenImagePickerDialog() {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_imagepicker);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        RecyclerView lstGallery = dialog.findViewById(R.id.lstImages);
        tvSelected = dialog.findViewById(R.id.tvSelected);
        // Select uploads whatever settings1.imagePaths holds at that moment. The list is reset on
        // each opening, so earlier picks are not sent again.
        activity.settings1.imagePaths = new ArrayList<>();
        // Gallery grid of three columns.
        lstGallery.setLayoutManager(new GridLayoutManager(activity, 3));
        lstGallery.setAdapter(new ImageListAdapter(Settings.getImagesPath(activity), activity));
        dialog.findViewById(R.id.imgBack).setOnClickListener(view -> dialog.dismiss());
        dialog.findViewById(R.id.btnSelect).setOnClickListener(view -> {
            dialog.dismiss();
            UploadNirImages(activity.settings1.imagePaths);
        });
        dialog.show();
    }

    void UploadNirImages(ArrayList<String> paths) {
        // Each image is read, resized, encoded and sent on its own. A failure on one shows a toast
        // naming it, and the loop moves on to the next. Each reply reloads the list, so three
        // images reload it three times.
        for (String path : paths) {
            try {
                Bitmap bitmap;
                try (InputStream in = new FileInputStream(path)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Every image goes through utils.Resize with bounds of 1280 and is encoded again
                // as JPEG at quality 90, whatever its source format. The stored size is the byte
                // count of that JPEG.
                utils.Resize(bitmap, 1280, 1280).compress(Bitmap.CompressFormat.JPEG, 90, stream);
                Attachment attachment = new Attachment();
                attachment.setNirGuid(selectedInvoice.getGuid());
                attachment.setFile(Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP));
                attachment.setFileName(new File(path).getName());
                attachment.setFileSize("" + stream.size());
                attachment.setCreationDate(new Date());
                attachment.setAddingModifyingDate(new Date());
                attachment.setGuid(UUID.randomUUID().toString());
                SendReciveData2 data1 = Account();
                data1.setAttachment(attachment);
                Send("api/sync/AddNirAttachment", data1, data -> RefreshNirImages());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "Imaginea " + new File(path).getName() + " nu a putut fi incarcata!", Toast.LENGTH_LONG).show();
            }
        }
    }

    String ImageUrl() {
        // Server address from the preferences, or the built-in default when none is stored,
        // followed by the attachment's guid as a query parameter.
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("ServerAdress", "http://app-server.example/")
                + "Home/GetAttachmentImage?guid=" + selectedImage.getGuid();
    }

    /**
     * Shows selectedImage at full width; a tap closes it.
     */
    public void SelectImage() {
        Dialog dialog = new Dialog(activity);
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        dialog.setContentView(image);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Picasso loads the image asynchronously, with the placeholder shown until it arrives.
        Picasso.get().load(ImageUrl()).placeholder(R.drawable.ic_user_placeholder).into(image);
        image.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Downloads selectedImage into the app's files and hands it to the share sheet.
     */
    public void ShareNirImage() {
        String url = ImageUrl();
        // Saved under the attachment's file name, or under its guid with ".jpg" when it has none;
        // a file of the same name is overwritten.
        File image = new File(activity.getFilesDir(), selectedImage.getFileName() != null ? selectedImage.getFileName() : selectedImage.getGuid() + ".jpg");
        activity.loadingDialog.show();
        // The download runs on its own thread because Android forbids network access on the main
        // thread. The share sheet is then started back on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(image)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks until read returns -1.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    saved = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A final copy of the flag is needed because the inner Runnable cannot capture
                // saved, which changes above.
                boolean shared = saved;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();
                        if (!shared) {
                            Toast.makeText(activity, "Eroare! Incercati din nou!", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", image));
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivity(Intent.createChooser(intent, "Trimite imaginea..."));
                    }
                });
            }
        }).start();
    }

    public void DeleteNirImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Esti sigur ca vrei sa stergi imaginea '" + selectedImage.getFileName() + "' ?");
        builder.setTitle("Stergere!");
        builder.setCancelable(false);
        builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SendReciveData2 data1 = Account();
                data1.setGuid(selectedImage.getGuid());
                // The list reloads whatever the reply, so an image that failed to delete still
                // shows.
                Send("api/sync/DeleteNirAttachment", data1, data -> {
                    if (data != null && data.getResponseMessage() != null) {
                        Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                    }
                    RefreshNirImages();
                });
            }
        });
        builder.setPositiveButton("NU", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.show();
    }

    /**
     * Every module gets each permission result; this one takes only its gallery request.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial does nothing; the user has to tap the add button again.
        if (requestCode == REQUEST_NIR_IMAGES && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            OpenImagePickerDialog();
        }
    }

    /**
     * Every module gets each activity result; this one takes only image paths ("result") handed
     * back for its gallery request code, and adds them to the NIR.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Paths come as a string list under "result" and are uploaded just like paths ticked in
        // the picker dialog.
        if (requestCode == REQUEST_NIR_IMAGES && resultCode == Activity.RESULT_OK && data != null && data.getStringArrayListExtra("result") != null) {
            UploadNirImages(data.getStringArrayListExtra("result"));
        }
    }

    // ---------------------------------------------------------------------------------- common

    /**
     * Every module is told of each Back; this one acts only while one of its screens is shown.
     */
    public void OnBackPressed() {
        if (justShown || currentView == null || shownView == null || shownView.getParent() == null) return;
        // Back from the form asks first, then goes to the view in Edit and to the list in Add.
        // Back from the line form returns to the form without saving the line. Back from the view
        // goes to the list, and Back from images goes to the view; the list screen has no branch
        // here.
        if (currentView.equals("AddEditNir")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("Esti sigur ca vrei sa renunti la Adaugarea/Modificarea acestui NIR?");
            builder.setCancelable(false);
            builder.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (mode.equals("Edit")) VizFactura();
                    else ListaNiruri1();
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
        } else if (currentView.equals("AddEditNirProduct")) {
            // Set before the form is redrawn, as SaveNirProduct does.
            selectItem = true;
            AddEditInvoice1();
        } else if (currentView.equals("VizualizareNir")) {
            ListaNiruri1();
        } else if (currentView.equals("ImaginiNir")) {
            VizFactura();
        }
    }

    /**
     * Replaces what mainView shows with one of this module's screens.
     */
    void Show(View view, String name, int edge) {
        // Removing every view first leaves one screen at a time. A screen replaced this way has no
        // parent, which OnBackPressed checks.
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(edge);
        // The transition is started before addView, so the new screen slides in from the given
        // edge.
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(view);
        currentView = name;
        shownView = view;
        // justShown stays true only until mainView's queue runs the posted reset. The Back press
        // that caused a screen change therefore cannot act on the new screen as well.
        justShown = true;
        activity.mainView.post(() -> justShown = false);
    }

    /**
     * Sends one request with the loading dialog up; the reply is handled on the UI thread.
     */
    void Send(String url, SendReciveData2 data, MyResultsListener listener) {
        try {
            // The loading dialog goes up for each request and comes down in the wrapper below,
            // before the caller's listener runs.
            activity.loadingDialog.show();
            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
            // The wrapper moves each reply to the UI thread, so every listener in this class can
            // touch views directly.
            MyResultsListener onUiThread = reply -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    listener.onData(reply);
                }
            });
            okHttpHandler.setListener(onUiThread);
            okHttpHandler.OkHttpCall(url, data);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    SendReciveData2 Account() {
        SendReciveData2 data = new SendReciveData2();
        // Each request starts from a fresh object holding only the buyer guid, or "-" when none is
        // stored; callers add their own fields.
        data.setCumparatorGuid(activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString("CumparatorGuid", "-"));
        return data;
    }

    void PickDate(Date date, Consumer<Date> picked) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The picked date comes out at local midnight. The picker's month is 0-based, as
        // GregorianCalendar expects, so it passes straight through.
        new DatePickerDialog(activity, (view, year, month, day) -> picked.accept(new GregorianCalendar(year, month, day).getTime()),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    Date DayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Sets the time to 00:00:00.000 on the same calendar day, in the default time zone.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    Date DayEnd(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Sets the time to 23:59:59 on the same day; the milliseconds are left as they were in the
        // given date.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        return c.getTime();
    }

    void Alert(String message) {
        // An error dialog with a single Ok button that only closes it.
        new AlertDialog.Builder(activity).setMessage(message).setTitle("Eroare!").setCancelable(false)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).show();
    }

    String Lei(float value) {
        // The float goes to utils.formatNumber as its String.valueOf text, for example "173.5",
        // and " Lei" is appended.
        return utils.formatNumber(String.valueOf(value)) + " Lei";
    }
}
