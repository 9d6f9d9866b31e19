package Modules.Invoices;
import DataEntities.PeriodInfo;
import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;
import PrivaRa.Adress2;
import PrivaRa.Client;
import PrivaRa.Delegate2;
import PrivaRa.Firm;
import PrivaRa.Invoice;
import PrivaRa.InvoiceProduct;
import PrivaRa.PunctDeLucru2;
import PrivaRa.Series;
import PrivaRa.Series2;
import PrivaRa.User2;

import Utils.Utils_2;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.eyalbira.loadingdots.LoadingDots;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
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

import ru.nikartm.support.ImageBadgeView;

/**
 * Screen controller for the invoice list. The caller sets context, activity and invoiceType before
 * ListaFacturi runs. invoiceType is expected to be "Aviz", "Proforma" or "OUT"; any other value
 * leaves the title unchanged and the export file unset.
 */
public class Invoices {

    View invoicesList_view;
    ViewPager viewPager;
    String currentView;
    FloatingActionButton fab;
    DrawerLayout drawerLayout;
    ImageView imgDrawerMenu;
    public Toolbar toolbar;
    public User2 selectedUser;
    public PunctDeLucru2 selectedPunctDeLucru;
    ImageView imgMenu;
    ImageBadgeView imgSerarch;
    public ArrayList<Invoice> invoicesList;

    LoadingDots tvLoading;
    TextView tvFilterName;
    LinearLayout layoutFiltreActive;
    LinearLayout layoutFiltreActiveList;
    RecyclerView lstActiveFilterList;
    Button btnSearch1;
    PeriodInfo oricand1;
    PeriodInfo ultimele12Luni;
    public String receiptAddEditMode;
    public String invoiceType;
    boolean filtreActive;
    Series2 cbxDocSeries1;
    Context context;
    SharedPreferences settings;
    BaseActivity1 activity;
    String tbxClientName1;
    Date fromDate, fromDate2;
    Date toDate, toDate2;
    String tbxNumber1;
    String cbxStatus1;
    public String Vizualizate = "Toate";
    PeriodInfo selectedPeriodInfo1 ;
    PeriodInfo selectedPeriodInfo2;
    public boolean selectItem;
    public boolean selectInvoice;
    TextView tvTitle;
    public ProgressDialog progressDialog;
    File file;
    public boolean retainInvoiceDetailView;
    RealmDatabaseHandler db1;
    OkHttpHandler okHttpHandler;
    Utils_2 utils;
    public Firm selectedFirm;
    public Adress2 selectedClientAdress;
    public Client selectedClient;
    public Delegate2 selectedDelegate;
    public Series selectedSeries;
    ArrayList<InvoiceProduct> productsList;
    Date invoiceDate;
    String oricand, oricand2;
    String selectedFilter;
    EditText tbxClientNumber;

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

}
