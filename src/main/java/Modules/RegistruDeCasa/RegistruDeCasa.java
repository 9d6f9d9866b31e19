package Modules.RegistruDeCasa;

import Adapters.ActiveFilterAdapter;
import Adapters.BeneficiariAdapter;
import Adapters.PeriodArrayAdapter;
import Adapters.RegistruDeCasaAdapter;
import Adapters.Series21Adapter;
import Adapters.SeriesList1Adapter;
import Adapters.StatusAdapter;

import DataEntities.PeriodInfo;

import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;

import PrivaRa.Beneficiar;
import PrivaRa.Firm;
import PrivaRa.Receipt2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;

import Utils.Utils_2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

public class RegistruDeCasa {


    /**
     * Firm written into the saved operation. In Add mode it is filled by the firm lookup the form
     * starts, and in Edit mode it is rebuilt from selectedInvoice. SelectFirm shows its name on
     * the form. If it is still null at Save, the record goes out without a firm GUID or name.
     */
    public Firm selectedFirm;
    Context context;
    /**
     * Created by Load together with utils and okHttpHandler. All three stay null until then, so
     * the list, export, form and detail code need Load to have run first.
     */
    RealmDatabaseHandler db1;
    BaseActivity1 activity;
    Utils_2 utils;
    /**
     * Handler made once in Load and used only by the receipt delete in the detail view. Every
     * other request builds its own OkHttpHandler, so setting a listener here replaces only the
     * listener of an earlier delete.
     */
    OkHttpHandler okHttpHandler;

    /**
     * Preferences file that holds the buyer GUID under "CumparatorGuid" and the colour theme under
     * "Theme". Several methods pass the same name as the literal "LoginStore".
     */
    public static final String PREFS_NAME = "LoginStore";

    /**
     * Record shown by the detail view and loaded into the form in Edit mode. Save replaces it with
     * the record it has just built, before the server answers, so the detail view that follows
     * shows the values that were entered.
     */
    public Receipt2 selectedInvoice;
    /**
     * Period bounds sent by RefreshList. ListaRegistruDeCasa starts them at the current month, and
     * period choices, the custom-period dialog and the filter screen's date pickers overwrite them
     * directly.
     */
    Date fromDate;
    Date toDate;

    /**
     * Adapter of the filter screen's period spinner. It is notified each time index 10 of periods2
     * is replaced, so the spinner shows the new custom range.
     */
    PeriodArrayAdapter dataAdapter2;
    Receipt2 selectedReceipt;

    int fromDay;
    int fromMonth;
    int fromYear;
    int toDay;
    int toMonth;
    int toYear;
    /**
     * Date last picked with the form's date field or the filter screen's date labels; the two
     * screens share these three fields. All zero means nothing was picked yet, and only in that
     * case do the pickers seed them from a date.
     */
    int day, month, year;
    /**
     * Tells the shared listener of the custom-period dialog which bound to set. The label tapped
     * writes "fromDate" or "toDate" here just before it opens the picker.
     */
    String datePicker;
    Dialog dialog;
    Dialog dialog3;
    Dialog dialog6;
    public boolean selectItem = false;
    /**
     * Name of the last non-list screen built: "FilterList", "VizOperatiuneDeCasa" or
     * "AddEditOperatiuneCasa". OnBackPressed routes on it. The list methods never change it, so
     * after a return to the list it still names the screen that was left.
     */
    String currentView;

    View regdecasaList_view;
    TextView tvTitle, tvFirm;
    TextView emptyView1;
    RecyclerView lstBeneficiari;
    Spinner cbxPeriod2;

    ImageBadgeView imgSerarch;



    EditText tbxClientNumber;
    Button btnSearch1;
    TextView tvFilterName;
    LinearLayout layoutFiltreActive, layoutFiltreActiveList;
    View filtruListItem;
    CardView cardviewItem;
    RecyclerView lstActiveFilterList;
    /**
     * ID of the chosen period, sent in the list request next to the dates. "-" means no period has
     * been chosen from a list, as after ListaRegistruDeCasa or the filter screen's Reset.
     */
    String oricand="-";
    /**
     * Saved text filters, sent as they are in every list request: the document number, the
     * "Incasare"/"Plata" type, the document type, the representative text, and the lower and upper
     * sum as typed. "Toate" in the two type fields and an empty string in the others mean no
     * filter on that field.
     */
    String tbxNumber1,cbxIncasarePlata1,document,tbxReprezentand1,tbxSumaMin1,tbxSumaMax1;
    Spinner cbxDocument;
    boolean changeFilterFromDate=false;
    /**
     * Document types the form offers for an Incasare. The spinner shows this list by default and
     * whenever the Incasare button is checked.
     */
    ArrayList<String> documentList;
    /**
     * Document types the form offers for a Plata. The radio group and Edit mode switch the spinner
     * to this list; both lists contain "Chitanta" and "Bon fiscal".
     */
    ArrayList<String> documentList1;
    boolean changeFilterToDate=false;
    TextView tvFromDate,tvToDate, tvLoading;
    EditText tbxSuma, tbxExplicatie;
    TextView tvBeneficiar;
    TextView emptyView;
    Spinner cbxOperatiune;
    TextView tvDate;
    Date date;
    /**
     * Period choices, rebuilt each time the chip editor or the filter screen lists them. Index 0
     * is "Oricand", 1 to 9 are presets and index 10 is "Alta perioada". The custom-period code
     * writes periods2.set(10, ...), so this order and the count of eleven must be kept.
     */
    ArrayList<PeriodInfo> periods2;
/**
 * Name of the chip tapped last, taken from its tag. btnSearch1 reads it to decide whether the
 * search box fills the number filter or the representative filter. It is null until a chip is
 * tapped.
 */
String selectedFilter;
    /**
     * True after the filter screen's Save, and false after Reset or a fresh ListaRegistruDeCasa.
     * When true, the filter screen refills its fields from the saved values. When false, it starts
     * from the current month and "Toate".
     */
    boolean filtreActive=false;
    TextView  tvRegDeCasa;
    /**
     * Rows of the last list response after the database pass. The list adapter shows it, and it
     * stays null until the first response that carries a list.
     */
    ArrayList<Receipt2> receiptsList;
    ListView lstRecipts;
    EditText tbxNumber;
    /**
     * Saved series filter. A Series2 named "Toate" with document "Chitanta" stands for every
     * series.
     */
    Series2 cbxDocSeries1;
    /**
     * Period the saved filter uses. ListaRegistruDeCasa sets it to null. A Perioada chip reads its
     * text and period, so it must be set before a chip list containing "Perioada" is built.
     */
    PeriodInfo selectedPeriodInfo1;
    View view_addedit_operatiune_casa;
    TextView tvModuleName, tvTitle1;
    ImageView imgCancel, imgSave;
    ImageView imgDrawerMenu, imgMenu;
    SwipeRefreshLayout refreshView;
    View view_filter_invoices;
    FloatingActionButton fab;
    EditText tbxNrAnexa;
    RadioGroup rbtnGroup;

    RadioButton rbtnIncasare, rbtnPlata;
    ArrayAdapter<String> documentDataAdapter;

    ArrayAdapter<String> adapter12;
    /**
     * Set to true by each RefreshList and never cleared in this class.
     */
    public boolean vizRegDeCasaReceipt=false;
    ProgressDialog progressDialog;
    /**
     * GUID of the operation in the form: a fresh random UUID in Add mode, or the edited record's
     * GUID in Edit mode.
     */
    String guid;
    /**
     * Chosen Incasare/Plata value. SelectedTip copies it into the filter, so it must be set before
     * that call.
     */
    public String selectedStatus;
    /**
     * Chosen series. SelectedSeries copies it into cbxDocSeries1, so it must be set before that
     * call.
     */
    public Series2 selectedSeries1;
    /**
     * Names of the active filters, collected in a fixed order by the filter screen's Save.
     * LoadFiltreActive iterates this list to build one chip per name, so it needs a Save to have
     * filled the list first.
     */
    ArrayList<String> list66;
    /**
     * Period picked in the chip editor. SelectedPeriod reads its text and ID, so it must be set
     * before that call.
     */
    public PeriodInfo selectedPeriodInfo3;
    Dialog dialog78;
    View vizualizare_operatiune_casa;
    /**
     * Chosen document type. SelectedDocument copies it into the document filter, so it must be set
     * before that call.
     */
    public String selectedDocument;
    /**
     * Full beneficiary list from the last response. The search box filters this copy locally, so
     * typing sends no request.
     */
    ArrayList<Beneficiar> beneficiariList;

    /**
     * Open/closed toggles of the chip editors: 1 is for Perioada, 2 for Tip and Document, 3 for
     * Serie, 5 for Numar and 6 for Reprezentand. The first tap on a chip sets its flag and shows
     * the editor; the next tap clears the flag and hides it.
     */
    boolean selectedFilter1=false;
    boolean selectedFilter2=false;
    boolean selectedFilter3=false;
    boolean selectedFilter4=false;
    boolean selectedFilter5=false;
    boolean selectedFilter6=false;
    /**
     * Form mode, "Add" or "Edit". Save, Cancel and OnBackPressed branch on it.
     */
    String mode="";
    /**
     * Beneficiary acted on by the next SelectBeneficiar, EditBeneficiar or DeleteBeneficiar, so it
     * must be set before those calls.
     */
    public Beneficiar selectedBeneficiar;
    /**
     * Mode of the beneficiary dialog, "Add" or "Edit". Save also sends it to the server in the
     * payload's Guid field.
     */
    String mode2;
    /**
     * The context is cast to BaseActivity1 at once, so any other kind of context fails here. No
     * view or helper is created until Load.
     */
    public RegistruDeCasa(Context c) {
        context = c;
        activity = (BaseActivity1) context;
    }
    Toolbar toolbar11;
    /**
     * "-" marks that no beneficiary is picked, and Save refuses to send while beneficiarGuid still
     * holds it. Add mode resets both fields to "-", Edit mode copies them from the record, and
     * SelectBeneficiar sets them from the dialog.
     */
    String beneficiarGuid="-";
    String beneficiarName="-";
    DrawerLayout drawerLayout;
    /**
     * Public and reassigned by the list, the form and the filter screen, so it points at the
     * toolbar of whichever of them was built last.
     */
    public Toolbar toolbar;


    /**
     * Creates the helpers and builds the list screen. A second call replaces the helpers and
     * rebuilds the list, which resets every filter.
     */
    public void Load() {
        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        okHttpHandler = new OkHttpHandler(activity);

        ListaRegistruDeCasa();
    }

    /**
     * Puts back the list view that ListaRegistruDeCasa built and reloads it with the saved filter,
     * so ListaRegistruDeCasa must have run once. The filter fields, the chips and the shown
     * balance are kept; the balance is not requested again.
     */
    public void ListaRegistruDeCasa1() {
        activity.mainView.removeAllViews();

        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        regdecasaList_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(regdecasaList_view);

        imgDrawerMenu = regdecasaList_view.findViewById(R.id.imgDrawerMenu);
        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the activity's drawer from the start edge. The same handler is set again
                // each time the list is shown.
                if (activity.drawer.isDrawerOpen(Gravity.START)) {
                    activity.drawer.closeDrawer(Gravity.START);
                } else {
                    activity.drawer.openDrawer(Gravity.START);
                }
            }
        });

        RefreshList();

    }

    /**
     * Builds the list screen from a fresh layout, binds its views, resets every filter field to
     * the defaults, and loads both the balance and the list. Whatever filter was set is lost.
     * ListaRegistruDeCasa1, which the back buttons of the filter and detail screens use, keeps the
     * filter instead.
     */
    public void ListaRegistruDeCasa() {
        activity.mainView.removeAllViews();

        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        // Inflated without a parent, so full-size layout params are set by hand before the view is
        // added.
        regdecasaList_view = activity.getLayoutInflater().inflate(R.layout.activity_registrudecasa, null);
        regdecasaList_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(regdecasaList_view);


        imgDrawerMenu = regdecasaList_view.findViewById(R.id.imgDrawerMenu);
        tvTitle = regdecasaList_view.findViewById(R.id.tvTitle);
        imgMenu = regdecasaList_view.findViewById(R.id.imgMenu);
        imgSerarch = regdecasaList_view.findViewById(R.id.imgSerarch);
        drawerLayout = activity.findViewById(R.id.drawer_layout1);
        refreshView = regdecasaList_view.findViewById(R.id.refreshView);
        toolbar = regdecasaList_view.findViewById(R.id.toolbar);
        tvLoading = regdecasaList_view.findViewById(R.id.tvLoading);
        layoutFiltreActive = regdecasaList_view.findViewById(R.id.layoutFiltreActive);
        layoutFiltreActiveList = regdecasaList_view.findViewById(R.id.layoutFiltreActiveList);
        lstActiveFilterList = regdecasaList_view.findViewById(R.id.lstActiveFilterList);
        tbxClientNumber = regdecasaList_view.findViewById(R.id.tbxClientNumber);
        btnSearch1 = regdecasaList_view.findViewById(R.id.btnSearch1);
        tvFilterName = regdecasaList_view.findViewById(R.id.tvFilterName);
        fab = regdecasaList_view.findViewById(R.id.fab);
        // The add button opens the form in Add mode, which makes a new GUID and clears the
        // beneficiary.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddEditOperatiuneCasa("Add");
            }
        });
        // The balance request and the list request run in parallel. Only the list request writes
        // receiptsList, which the export reads.
        GetSoldCasa();
                // Search button of the inline editor opened from a Numar or Reprezentand chip. It
                // hides the editor, writes the box text into the field named by selectedFilter,
                // rebuilds the chips and reloads the list. For any other chip name the filter
                // fields stay as they were.
                btnSearch1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        tbxClientNumber.setVisibility(View.GONE);
                        btnSearch1.setVisibility(View.GONE);
                        tvFilterName.setVisibility(View.GONE);
if (selectedFilter.equals("Numar")){
    tbxNumber1=tbxClientNumber.getText().toString();
}
                        if (selectedFilter.equals("Reprezentand")){
                            tbxReprezentand1=tbxClientNumber.getText().toString();
                        }
                        LoadFiltreActive();
                        RefreshList();
                    }
                });


        // Only "Default" (blue) and "Default1" (teal) recolour the title and toolbar. Any other
        // stored theme keeps the layout's own colours.
        SharedPreferences pref = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String theme = pref.getString("Theme", "Default");
        if (theme.equals("Default")) {
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        }
        if (theme.equals("Default1")) {
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#00838f"));
        }

        tvTitle.setText("Registru de casa");
        // Badge on the search icon that shows how many filters are active. It starts hidden, and
        // the filter screen's Save turns it on with the count.
        imgSerarch.setBadgeOvalAfterFirst(true)
                .setBadgeTextSize(11)
                .setBadgePosition(3)
                .setBadgeTextStyle(Typeface.NORMAL)
                .setBadgePadding(0);
        imgSerarch.setShowCounter(false);
        lstRecipts = regdecasaList_view.findViewById(R.id.lstRecipts);
        emptyView = regdecasaList_view.findViewById(R.id.empty_view);
        tvRegDeCasa = regdecasaList_view.findViewById(R.id.tvRegDeCasa);

        activity.clients.soldClientViewInvoiceReceipt = false;

        refreshView.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Pull to refresh reloads the list with the saved filter but does not request the balance
        // again.
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                RefreshList();
            }
        });
        // The default range is the whole current month, from day 1 at 00:00:00 to the last day at
        // 23:59:59; in a 30-day month that is the 1st to the 30th. Milliseconds are not cleared
        // and keep the value of the current time.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        fromDate = cal.getTime();
        Calendar cal1 = Calendar.getInstance();
        cal1.set(Calendar.DATE, cal1.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal1.set(Calendar.HOUR_OF_DAY, 23);
        cal1.set(Calendar.MINUTE, 59);
        cal1.set(Calendar.SECOND, 59);
        toDate = cal1.getTime();
        // Every filter field is reset before the RefreshList below, which reads all of them to
        // build its request. selectedPeriodInfo1 becomes null, so no period is marked as chosen.
        selectedPeriodInfo1=null;
        filtreActive=false;
        tbxNumber1="";
        cbxIncasarePlata1="Toate";
        cbxDocSeries1=new Series2();
        cbxDocSeries1.setDocumentName("Chitanta");
        cbxDocSeries1.setSeriesName("Toate");
        document="Toate";
        oricand="-";
        tbxReprezentand1="";
        tbxSumaMin1="";
        tbxSumaMax1="";
        RefreshList();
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

        // Menu of the list screen. The filter, edit, delete, PDF, cancel and save entries are
        // hidden and export is shown; only the export entry has an action here.
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // creating a popup menu
                PopupMenu popup = new PopupMenu(activity, imgMenu);
                // inflating menu from xml resource
                popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
                popup.getMenu().findItem(R.id.action_fiter).setVisible(false);
                popup.getMenu().findItem(R.id.action_edit).setVisible(false);
                popup.getMenu().findItem(R.id.action_delete).setVisible(false);
                popup.getMenu().findItem(R.id.action_exportpdf).setVisible(false);
                popup.getMenu().findItem(R.id.action_cancel).setVisible(false);
                popup.getMenu().findItem(R.id.action_save).setVisible(false);
                popup.getMenu().findItem(R.id.action_exportexcel).setVisible(true);

                // adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if (item.getItemId() == R.id.action_exportexcel) {
                            try {
                                // The file goes to the app's private files directory under a fixed
                                // name, so each export overwrites the last one. FileProvider later
                                // hands it to the viewer under the authority made of the package
                                // name plus ".provider".
                                File file = new File(activity.getFilesDir(), "Registru De Casa.xls");
                                WorkbookSettings wbSettings = new WorkbookSettings();
                                wbSettings.setLocale(new Locale("en", "EN"));
                                WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
                                // The finally block closes the workbook even when writing a cell
                                // fails. If no list has loaded yet, the loop throws and the
                                // workbook is closed. The outer catch only prints the error, so
                                // the user sees nothing.
                                try {
                                //Excel sheet name. 0 represents first sheet
                                WritableSheet sheet = workbook.createSheet("Registru de Casa", 0);
// The balance in the export counts only rows whose getSumRow is false. Summary rows added to the
// list are skipped so they are not counted twice. Payments ("Plata") are subtracted, as in
// GetSoldCasa.
float sum=0;
                                for (Receipt2 receipt2 : receiptsList) {
                                    if (!receipt2.getSumRow()) {
                                        sum = receipt2.getIncasarePlata().equals("Plata") ? sum-receipt2.getValue() : sum+receipt2.getValue();}
                                    }
                                // Layout of the sheet: the balance and its label are in row 0, row
                                // 1 is left empty, the column headers are in row 2, and operations
                                // start at row 3.
                                String sumTotal=utils.formatNumber(String.valueOf(sum));
                                sheet.addCell(new Label(0, 0, "Sold Curent"));
                                sheet.addCell(new Label(1, 0, sumTotal + " Lei"));
                                sheet.addCell(new Label(2, 0, ""));
                                sheet.addCell(new Label(3, 0, ""));
                                sheet.addCell(new Label(4, 0, ""));


                                sheet.addCell(new Label(0, 2, "Client"));
                                sheet.addCell(new Label(1, 2, "Document"));
                                sheet.addCell(new Label(2, 2, "Serie si Nr."));
                                sheet.addCell(new Label(3, 2, "Data"));
                                sheet.addCell(new Label(4, 2, "Suma"));
                                for (Receipt2 receipt2 : receiptsList) {
                                    if (!receipt2.getSumRow()) {
                                        float value = receipt2.getValue();

                                        String docNumber;
                                        // Only "Chitanta" documents have a series. Every other
                                        // type, and any saved with a null series, shows the bare
                                        // number.
                                        if (receipt2.getTipDocument().equals("Chitanta") && receipt2.getSeries() != null) {
                                            docNumber = receipt2.getSeries().getSeriesName() + " " + receipt2.getDocumentNumber();
                                        } else {
                                            docNumber = "" + receipt2.getDocumentNumber();
                                        }
                                        // Each row number is the record's position in receiptsList
                                        // plus 3, so skipped summary rows leave gaps. With [A,
                                        // summary, B], A goes to row 3, row 4 stays empty and B
                                        // goes to row 5.
                                        int ii = receiptsList.indexOf(receipt2) + 3;

                                        sheet.addCell(new Label(0, ii, receipt2.getClientName()));
                                        sheet.addCell(new Label(1, ii, receipt2.getTipDocument()));
                                        sheet.addCell(new Label(2, ii, docNumber));
                                        // Dates use dd-MM-yyyy. Sums go through the same
                                        // formatNumber as the balance, without the " Lei" suffix.
                                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                                        sheet.addCell(new Label(3, ii, sdf2.format(receipt2.getDate())));
                                        sheet.addCell(new Label(4, ii, utils.formatNumber(String.valueOf(receipt2.getValue()))));
                                    }
                                }

                                workbook.write();
                                } finally {
                                workbook.close();
                                }

                                // An ACTION_VIEW intent with the spreadsheet MIME type, shown
                                // through a chooser. The read grant lets the chosen app open the
                                // content URI without file access of its own.
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                Uri path = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                                intent.setDataAndType(path, "application/vnd.ms-excel");
                                intent.putExtra(Intent.EXTRA_STREAM, path);

                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                activity.startActivity(Intent.createChooser(intent, "Deschide Excel..."));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Returning true marks every menu click as handled, export or not.
                        return true;
                    }
                });

                // displaying the popup
                popup.show();

            }
        });
        // The search icon opens the full filter screen rather than the inline chip editors.
        imgSerarch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FilterRegistruDeCasaListView();
            }
        });


    }
    /**
     * Rebuilds the chip strip from list66, with one chip per active filter. Each chip shows the
     * filter's name and saved value and is tagged with that name. Tapping a chip toggles an editor
     * under the strip: a text box with btnSearch1 for Numar and Reprezentand, or a list for Serie,
     * Tip, Document and Perioada. Needs list66 to be set, and for a Perioada chip,
     * selectedPeriodInfo1.
     */
    public void LoadFiltreActive() {
        layoutFiltreActive.setVisibility(View.VISIBLE);
        // Old chips are removed first so repeated calls do not stack copies.
        layoutFiltreActiveList.removeAllViews();
        for (String s : list66) {
            filtruListItem = activity.getLayoutInflater().inflate(R.layout.filtru_activ_item, null);
            filtruListItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutFiltreActiveList.addView(filtruListItem);
            TextView tvNumeFiltru = filtruListItem.findViewById(R.id.tvNumeFiltru);
            TextView tvValue = filtruListItem.findViewById(R.id.tvValue);
            cardviewItem = filtruListItem.findViewById(R.id.cardviewItem);
            cardviewItem.setTag(s);

            // The period chip shows only its value, with no name label.
            if (!s.equals("Perioada")) {
                tvNumeFiltru.setText(s + ": ");
            }
            if (s.equals("Perioada") ) {

                // A custom period shows its range in the form dd MMM yyyy - dd MMM yyyy. A preset
                // shows its label, such as "Ieri".
                if (selectedPeriodInfo1.getText().equals("Alta perioada")){
                    tvValue.setText(selectedPeriodInfo1.getPeriod());
                }else {
                    tvValue.setText(selectedPeriodInfo1.getText());
                }
            }
            if (s.equals("Serie") ) {
                tvValue.setText(cbxDocSeries1.getSeriesName());
            }
            if (s.equals("Numar")) {
                tvValue.setText(tbxNumber1);
            }
            if (s.equals("Document")) {
                tvValue.setText(document);
            }
            if (s.equals("Tip")) {
                tvValue.setText(cbxIncasarePlata1);
            }
            if (s.equals("Reprezentand")) {
                tvValue.setText(tbxReprezentand1);
            }
            if (s.equals("Suma")) {
                // Both bounds are shown as typed, and an empty bound shows as blank, so a minimum
                // of 10 alone gives "intre 10 si ".
                tvValue.setText("intre " + tbxSumaMin1 + " si " + tbxSumaMax1);
            }

            cardviewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tag is the filter name set when the chip was built; it also becomes the
                    // title shown above the editor.
                    selectedFilter = view.getTag().toString();
                    tvFilterName.setText(selectedFilter);
                    // The box is prefilled with the saved number, and btnSearch1 writes the edited
                    // text back into tbxNumber1.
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
                    // Works the same way as Numar, but the box edits the representative filter
                    // tbxReprezentand1.
                    if (selectedFilter.equals("Reprezentand")) {
                        tbxClientNumber.setHint("Reprezentand");
                        tbxClientNumber.setText(tbxReprezentand1);
                        if (!selectedFilter6) {
                            selectedFilter6 = true;
                            lstActiveFilterList.setVisibility(View.GONE);
                            tbxClientNumber.setVisibility(View.VISIBLE);
                            btnSearch1.setVisibility(View.VISIBLE);
                            tvFilterName.setVisibility(View.VISIBLE);
                        } else {
                            selectedFilter6 = false;
                            lstActiveFilterList.setVisibility(View.GONE);
                            tbxClientNumber.setVisibility(View.GONE);
                            btnSearch1.setVisibility(View.GONE);
                            tvFilterName.setVisibility(View.GONE);
                        }
                    }
                    // The series list is fetched from the server on every tap of this chip,
                    // whether the tap opens or closes the editor.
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
                            SharedPreferences pref = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                            final String CumparatorGuid = pref.getString("CumparatorGuid", "-");

                            final SendReciveData2 data = new SendReciveData2();

                            data.setCumparatorGuid(CumparatorGuid);
                            data.setDocumentName("Chitanta");


                            final OkHttpHandler handler = new OkHttpHandler(activity);
                            handler.OkHttpCall("api/sync/GetDocumentSeries", data);
                            // The listener moves the response onto the UI thread before any view
                            // is touched. A null response or series list only dismisses the
                            // loading dialog.
                            handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadingDialog.dismiss();


                                    if (data1 != null &&
                                            data1.getSeriesList() != null) {
                                        LinearLayoutManager layoutManager = new LinearLayoutManager
                                                (activity);
                                        lstActiveFilterList.setLayoutManager(layoutManager);
                                        ArrayList<Series2> list = new ArrayList<Series2>();
                                        // A "Toate" entry with GUID "-" heads the list and stands
                                        // for all series; the server's series follow in the order
                                        // received.
                                        Series2 series2 = new Series2();
                                        series2.setSeriesName("Toate");
                                        series2.setGuid("-");
                                        list.add(series2);
                                        for (Series2 series2Item : data1.getSeriesList()) {
                                            list.add(series2Item);
                                        }
                                        // The adapter gets the module tag "registruDeCasa", like
                                        // the other chip-editor adapters built here.
                                        SeriesList1Adapter lstAdapter = new SeriesList1Adapter(list, activity,"registruDeCasa");
                                        lstActiveFilterList.setHasFixedSize(true);
                                        lstActiveFilterList.setAdapter(lstAdapter);

                                    }
                                }
                            }));
                        } catch (Exception wx) {
                            wx.printStackTrace();
                        }
                    }
                    // Fixed choices. "Incasare" and "Plata" are the same strings the form saves in
                    // IncasarePlata.
                    if (selectedFilter.equals("Tip")) {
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

                        LinearLayoutManager layoutManager = new LinearLayoutManager
                                (activity);
                        lstActiveFilterList.setLayoutManager(layoutManager);
                        ArrayList<String> list = new ArrayList<String>();

                        list.add("Toate");
                        list.add("Incasare");
                        list.add("Plata");


                        StatusAdapter lstAdapter = new StatusAdapter(list, activity, "registruDeCasa","tip");
                        lstActiveFilterList.setHasFixedSize(true);
                        lstActiveFilterList.setAdapter(lstAdapter);
                        lstActiveFilterList.setHasFixedSize(true);

                    }
                    // Same entries as the filter screen's document spinner, so a value chosen in
                    // either place is found in the other.
                    if (selectedFilter.equals("Document")) {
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

                        LinearLayoutManager layoutManager = new LinearLayoutManager
                                (activity);
                        lstActiveFilterList.setLayoutManager(layoutManager);
                        ArrayList<String> list = new ArrayList<String>();

                        list.add("Toate");
                        list.add("Dispozitie de incasare");
                        list.add("Dispozitie de plata");
                        list.add("ATM");
                        list.add("Foaie de depunere");
                        list.add("Ramburs");
                        list.add("Raport Z");
                        list.add("Alta incasare");
                        list.add("Alta plata");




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

                        StatusAdapter lstAdapter = new StatusAdapter(list, activity, "registruDeCasa", "document");
                        lstActiveFilterList.setHasFixedSize(true);
                        lstActiveFilterList.setAdapter(lstAdapter);
                        lstActiveFilterList.setHasFixedSize(true);
                    }
                    // Builds the same eleven periods as the filter screen and shows them in the
                    // editor list.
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

                        LinearLayoutManager layoutManager = new LinearLayoutManager
                                (activity);
                        lstActiveFilterList.setLayoutManager(layoutManager);

                        // Today's bounds are two separate Date objects, trimmed with the
                        // deprecated setters to 00:00:00 and 23:59:59 in the device time zone.
                        // Milliseconds are not cleared.
                        SimpleDateFormat sdf3 = new SimpleDateFormat("dd MMM yyyy");
                        Date todayDate = new Date();
                        todayDate.setHours(0);
                        todayDate.setMinutes(0);
                        todayDate.setSeconds(0);
                        Date todayDate1 = new Date();
                        todayDate1.setHours(23);
                        todayDate1.setMinutes(59);
                        todayDate1.setSeconds(59);

                        // One day is taken from today's start. Each getTime call returns a new
                        // Date, so yesterday and yesterday1 are separate objects and can be
                        // trimmed to different times.
                        Calendar cal2 = Calendar.getInstance();
                        cal2.clear();
                        cal2.setTime(todayDate);
                        cal2.add(Calendar.DATE, -1);
                        Date yesterday = cal2.getTime();
                        yesterday.setHours(0);
                        yesterday.setMinutes(0);
                        yesterday.setSeconds(0);
                        Date yesterday1 = cal2.getTime();
                        yesterday1.setHours(23);
                        yesterday1.setMinutes(59);
                        yesterday1.setSeconds(59);

                        // Moves to the locale's first weekday within the current week. Where weeks
                        // start on Monday, a Thursday maps to that week's Monday and a Monday
                        // stays as it is.
                        Calendar cal3 = Calendar.getInstance();
                        cal3.set(Calendar.DAY_OF_WEEK, cal3.getFirstDayOfWeek());

                        Date startOfWeek = cal3.getTime();
                        startOfWeek.setHours(0);
                        startOfWeek.setMinutes(0);
                        startOfWeek.setSeconds(0);

                        // The start of last week is this week's first day minus one week, and its
                        // end is that day plus 6. For Monday-first weeks the range runs from
                        // Monday to Sunday.
                        Calendar cal4 = Calendar.getInstance();
                        cal4.set(Calendar.DAY_OF_WEEK, cal4.getFirstDayOfWeek());
                        cal4.add(Calendar.WEEK_OF_YEAR, -1);
                        Date startOfPreviousWeek = cal4.getTime();
                        startOfPreviousWeek.setHours(0);
                        startOfPreviousWeek.setMinutes(0);
                        startOfPreviousWeek.setSeconds(0);
                        Calendar cal5 = Calendar.getInstance();
                        cal5.set(Calendar.DAY_OF_WEEK, cal5.getFirstDayOfWeek());
                        cal5.add(Calendar.WEEK_OF_YEAR, -1);
                        cal5.add(Calendar.DATE, 6);
                        Date endOfPreviousWeek = cal5.getTime();
                        endOfPreviousWeek.setHours(23);
                        endOfPreviousWeek.setMinutes(59);
                        endOfPreviousWeek.setSeconds(59);

                        Calendar cal6 = Calendar.getInstance();
                        cal6.set(Calendar.DAY_OF_MONTH, 1);
                        Date startofMonth = cal6.getTime();
                        startofMonth.setHours(0);
                        startofMonth.setMinutes(0);
                        startofMonth.setSeconds(0);

                        // Day 1 is set before going back a month so the month-end clamp cannot
                        // apply. From the 31st, subtracting a month first would land on a shorter
                        // month's last day, but day 1 stays day 1.
                        Calendar cal7 = Calendar.getInstance();
                        cal7.set(Calendar.DAY_OF_MONTH, 1);
                        cal7.add(Calendar.MONTH, -1);
                        Date previousMonth = cal7.getTime();
                        previousMonth.setHours(0);
                        previousMonth.setMinutes(0);
                        previousMonth.setSeconds(0);

                        // Going back a month may clamp the day; from the 31st into a 30-day month
                        // it gives the 30th. Setting the actual maximum then makes it that month's
                        // last day in every case.
                        Calendar cal8 = Calendar.getInstance();
                        cal8.add(Calendar.MONTH, -1);
                        cal8.set(Calendar.DATE, cal8.getActualMaximum(Calendar.DAY_OF_MONTH));
                        Date endOfPreviousMonth = cal8.getTime();
                        endOfPreviousMonth.setHours(23);
                        endOfPreviousMonth.setMinutes(59);
                        endOfPreviousMonth.setSeconds(59);

                        Calendar cal9 = Calendar.getInstance();
                        cal9.set(Calendar.DAY_OF_YEAR, 1);
                        Date startOfYear = cal9.getTime();
                        startOfYear.setHours(0);
                        startOfYear.setMinutes(0);
                        startOfYear.setSeconds(0);

                        // One month back plus one day, not a fixed 30 days. From the 15th it
                        // starts on the 16th of the previous month, so the range covers as many
                        // days as the previous month has, 28 to 31.
                        Calendar cal11 = Calendar.getInstance();
                        cal11.add(Calendar.MONTH, -1);
                        cal11.add(Calendar.DATE, 1);
                        Date Last30Days = cal11.getTime();
                        Last30Days.setHours(0);
                        Last30Days.setMinutes(0);
                        Last30Days.setSeconds(0);
                        // End of the current month at 23:59:59, so "Luna currenta" also covers
                        // days after today.
                        Calendar cal12 = Calendar.getInstance();
                        cal12.set(Calendar.DATE, cal12.getActualMaximum(Calendar.DAY_OF_MONTH));
                        cal12.set(Calendar.HOUR_OF_DAY, 23);
                        cal12.set(Calendar.MINUTE, 59);
                        cal12.set(Calendar.SECOND, 59);

                        // Same day one year back, at 00:00:00.
                        Calendar cal13 = Calendar.getInstance();
                        cal13.add(Calendar.YEAR, -1);
                        Date Last12Months = cal13.getTime();
                        Last12Months.setHours(0);
                        Last12Months.setMinutes(0);
                        Last12Months.setSeconds(0);

                        // "Oricand" carries no dates; choosing it is recognised by its ID.
                        periods2 = new ArrayList<PeriodInfo>();
                        PeriodInfo item = new PeriodInfo();
                        item.setID("Oricand");
                        item.setText("Oricand");
                        item.setPeriod("Oricand");
                        periods2.add(item);

                        PeriodInfo item1 = new PeriodInfo();
                        item1.setID("aziListaFacturi");
                        item1.setText("Azi");
                        item1.setPeriod(sdf3.format(todayDate));
                        item1.setFromDate(todayDate);
                        item1.setToDate(todayDate1);
                        periods2.add(item1);

                        PeriodInfo item2 = new PeriodInfo();
                        item2.setID("ieriListaFacturi");
                        item2.setText("Ieri");
                        item2.setPeriod(sdf3.format(yesterday));
                        item2.setFromDate(yesterday);
                        item2.setToDate(yesterday1);
                        periods2.add(item2);

                        PeriodInfo item3 = new PeriodInfo();
                        item3.setID("saptamanaCurentaListaFacturi");
                        item3.setText("Saptamana curenta");
                        item3.setPeriod(sdf3.format(startOfWeek) + " - " + sdf3.format(todayDate));
                        item3.setFromDate(startOfWeek);
                        item3.setToDate(todayDate1);
                        periods2.add(item3);

                        PeriodInfo item4 = new PeriodInfo();
                        item4.setID("saptamanaTrecutaListaFacturi");
                        item4.setText("Saptamana trecuta");
                        item4.setPeriod(sdf3.format(startOfPreviousWeek) + " - " + sdf3.format(endOfPreviousWeek));
                        item4.setFromDate(startOfPreviousWeek);
                        item4.setToDate(endOfPreviousWeek);

                        periods2.add(item4);

                        PeriodInfo item5 = new PeriodInfo();
                        item5.setID("lunaCurentaListaFacturi");
                        item5.setText("Luna currenta");
                        item5.setPeriod(sdf3.format(startofMonth) + " - " + sdf3.format(cal12.getTime()));
                        item5.setFromDate(startofMonth);
                        item5.setToDate(cal12.getTime());
                        periods2.add(item5);

                        PeriodInfo item6 = new PeriodInfo();
                        item6.setID("lunaTrecutaListaFacturi");
                        item6.setText("Luna trecuta");
                        item6.setPeriod(sdf3.format(previousMonth) + " - " + sdf3.format(endOfPreviousMonth));
                        item6.setFromDate(previousMonth);
                        item6.setToDate(endOfPreviousMonth);
                        periods2.add(item6);

                        PeriodInfo item7 = new PeriodInfo();
                        item7.setID("anulCurentListaFacturi");
                        item7.setText("Anul current");
                        item7.setPeriod(sdf3.format(startOfYear) + " - " + sdf3.format(todayDate));
                        item7.setFromDate(startOfYear);
                        item7.setToDate(todayDate1);
                        periods2.add(item7);

                        PeriodInfo item8 = new PeriodInfo();
                        item8.setID("ultimele30ZileListaFacturi");
                        item8.setText("Ultimele 30 zile");
                        item8.setPeriod(sdf3.format(Last30Days) + " - " + sdf3.format(todayDate));
                        item8.setFromDate(Last30Days);
                        item8.setToDate(todayDate1);
                        periods2.add(item8);

                        PeriodInfo item9 = new PeriodInfo();
                        item9.setID("ultimele12LuniListaFacturi");
                        item9.setText("Ultimele 12 luni");
                        item9.setPeriod(sdf3.format(Last12Months) + " - " + sdf3.format(todayDate));
                        item9.setFromDate(Last12Months);
                        item9.setToDate(todayDate1);
                        periods2.add(item9);

                        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");

                        // Custom-period entry at index 10. Its label shows the current fromDate
                        // and toDate, and choosing it opens a dialog that builds a new entry for
                        // this index.
                        PeriodInfo item10 = new PeriodInfo();
                        item10.setID("altaPerioadaListaFacturi");
                        item10.setText("Alta perioada");
                        item10.setPeriod(sdf2.format(fromDate) + " - " + sdf2.format(toDate));
                        item10.setFromDate(startofMonth);
                        item10.setToDate(todayDate1);
                        periods2.add(item10);

                        ActiveFilterAdapter filterAdapter = new ActiveFilterAdapter(periods2, activity, "registruDeCasa");
                        lstActiveFilterList.setHasFixedSize(true);
                        lstActiveFilterList.setAdapter(filterAdapter);
                        lstActiveFilterList.setHasFixedSize(true);

                    }
                }
            });
        }
    }

    /**
     * Applies selectedDocument as the document filter, hides the editor, rebuilds the chips and
     * reloads. list66 is not touched, so the pick updates the existing Document chip and adds no
     * new one; SelectedSeries and SelectedTip behave the same way.
     */
    public void SelectedDocument() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        document = selectedDocument;


        LoadFiltreActive();

        RefreshList();
    }

    /**
     * Applies selectedSeries1 as the series filter in the same way. Choosing "Toate" still leaves
     * the Serie chip in place.
     */
    public void SelectedSeries() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        cbxDocSeries1 = selectedSeries1;


        LoadFiltreActive();

        RefreshList();
    }

    /**
     * Applies selectedStatus as the Incasare/Plata filter, then rebuilds the chips and reloads the
     * list.
     */
    public void SelectedTip() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        cbxIncasarePlata1 = selectedStatus;


        LoadFiltreActive();

        RefreshList();
    }

    /**
     * Applies selectedPeriodInfo3 as the period filter. "Alta perioada" first opens a two-date
     * dialog and applies the dates on Ok; any other period is applied at once. Both paths set
     * oricand to the period's ID, rebuild the chips and reload. The custom case needs periods2 to
     * hold its eleven entries.
     */
    public void SelectedPeriod() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        if (selectedPeriodInfo3.getText().equals("Alta perioada")) {
            dialog3 = new Dialog(activity);
            dialog3.setContentView(R.layout.dialog_period1);
            dialog3.setTitle("Filtru");
            dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final TextView btnOk = dialog3.findViewById(R.id.btnOk);
            TextView btnCancel = dialog3.findViewById(R.id.btnCancel);
            final TextView tvFromDate1 = dialog3.findViewById(R.id.tvFromDate);
            final TextView tvToDate1 = dialog3.findViewById(R.id.tvToDate);

            // The dialog starts from the saved fromDate and toDate.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            tvFromDate1.setText(sdf.format(fromDate));
            tvToDate1.setText(sdf.format(toDate));

            // One listener serves both labels, and datePicker says which bound to set. The start
            // becomes 00:00:00 and the end 23:59:59 of the picked day. The fields change as soon
            // as a date is picked, so Cancel does not put the old bounds back.
            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month, int day) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    if (datePicker.equals("fromDate")) {
                        // DatePicker gives a zero-based month, which GregorianCalendar takes as it
                        // is.
                        Calendar c2 = new GregorianCalendar(year, month, day);
                        c2.set(Calendar.HOUR, 0);
                        c2.set(Calendar.MINUTE, 0);
                        c2.set(Calendar.SECOND, 0);
                        fromDate = c2.getTime();
                        tvFromDate1.setText(sdf.format(fromDate));

                    }

                    if (datePicker.equals("toDate")) {
                        Calendar c2 = new GregorianCalendar(year, month, day);
                        c2.set(Calendar.HOUR, 23);
                        c2.set(Calendar.MINUTE, 59);
                        c2.set(Calendar.SECOND, 59);
                        toDate = c2.getTime();
                        tvToDate1.setText(sdf.format(toDate));
                    }

                }

            };
            tvFromDate1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    datePicker = "fromDate";
                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTime(fromDate);
                    int year = cal2.get(Calendar.YEAR);
                    int month = cal2.get(Calendar.MONTH);
                    int day = cal2.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog materialDesignCalendar = new DatePickerDialog(activity, date, year, month, day);

                    materialDesignCalendar.show();
                }
            });
            tvToDate1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    datePicker = "toDate";
                    Calendar cal2 = Calendar.getInstance();
                    cal2.setTime(toDate);
                    int year = cal2.get(Calendar.YEAR);
                    int month = cal2.get(Calendar.MONTH);
                    int day = cal2.get(Calendar.DAY_OF_MONTH);
                    DatePickerDialog materialDesignCalendar = new DatePickerDialog(activity, date, year, month, day);
                    materialDesignCalendar.show();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog3.dismiss();
                }
            });
            // Builds a new custom entry from the picked bounds and stores it at index 10, so the
            // chip and the next period list show the chosen range.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog3.dismiss();
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                    PeriodInfo item10 = new PeriodInfo();
                    item10.setID("altaPerioadaListaFacturi");
                    item10.setText("Alta perioada");
                    item10.setPeriod(sdf1.format(fromDate) + " - " + sdf1.format(toDate));
                    item10.setFromDate(fromDate);
                    item10.setToDate(toDate);
                    // periods2 must already hold eleven entries, built by the chip editor or the
                    // filter screen; index 10 is replaced in place.
                    periods2.set(10, item10);
                    selectedPeriodInfo3 = item10;
                    selectedPeriodInfo1 = item10;
                    oricand = item10.getID();

                    LoadFiltreActive();

                    RefreshList();
                }
            });
            dialog3.show();
        } else {
            oricand=selectedPeriodInfo3.getID();
            selectedPeriodInfo1 = selectedPeriodInfo3;
            // For "Oricand" both dates become the current moment, and the ID "Oricand" goes into
            // the request next to them.
            if (selectedPeriodInfo1.getID().equals("Oricand")) {
                fromDate = new Date();
                toDate = new Date();
            } else {
                fromDate = selectedPeriodInfo1.getFromDate();
                toDate = selectedPeriodInfo1.getToDate();
            }

            LoadFiltreActive();

            RefreshList();
        }
    }


    /**
     * Requests the operations for the saved filter and shows them. The filter travels in
     * SendReciveData2 fields by position: document type in UserGuid, number in InvoiceType,
     * Incasare/Plata in UserName, period ID in ResponseMessage, representative in Guid, and
     * minimum and maximum sum in Password and MethodName.
     */
    public void RefreshList() {
        vizRegDeCasaReceipt = true;
        activity.invoices.retainInvoiceDetailView = false;
        try {
            // tvLoading and the activity's loading dialog show until the response arrives. A null
            // response or list only dismisses the dialog, leaving tvLoading and the refresh
            // indicator as they are.
            tvLoading.setVisibility(View.VISIBLE);
            activity.loadingDialog.show();

            // Buyer GUID saved at login, or "-" if there is none. The list, balance, series, firm
            // and beneficiary-list requests send it the same way.
            SharedPreferences pref = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
            final String CumparatorGuid = pref.getString("CumparatorGuid", "-");

            final SendReciveData2 data = new SendReciveData2();

            data.setCumparatorGuid(CumparatorGuid);
            data.setFromDate(fromDate);
            data.setToDate(toDate);
            data.setUserGuid(document);
            data.setSeries2(cbxDocSeries1);
            data.setInvoiceType(tbxNumber1);
            data.setUserName(cbxIncasarePlata1);
            data.setResponseMessage(oricand);
            data.setGuid(tbxReprezentand1);
            data.setPassword(tbxSumaMin1);
            data.setMethodName(tbxSumaMax1);
            final OkHttpHandler handler = new OkHttpHandler(activity);
            handler.OkHttpCall("api/sync/GetRegistruDeCasaList", data);
            handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();


                    if (data1 != null &&
                            data1.getReceiptsList() != null) {

                        // The server list is passed through db1.GetRegDeCasaList, and its return
                        // value is what the adapter shows.
                        receiptsList = data1.getReceiptsList();
                        receiptsList = db1.GetRegDeCasaList(receiptsList);
                        RegistruDeCasaAdapter lstAdapter = new RegistruDeCasaAdapter(receiptsList, activity);
                        lstRecipts.setAdapter(lstAdapter);
                        tvLoading.setVisibility(View.GONE);

                        // The fall-down animation is set after the adapter and applies when the
                        // list next lays out its rows.
                        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
                        lstRecipts.setLayoutAnimation(animation);

                        // An empty result hides both the list and its swipe container and shows
                        // the empty view. With the container hidden, pull to refresh is out of
                        // reach until another reload returns rows.
                        if (receiptsList.isEmpty()) {
                            lstRecipts.setVisibility(View.GONE);
                            refreshView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {

                            lstRecipts.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                        // Stopping the refresh indicator is posted to the view's queue. It ends
                        // both a pull to refresh and any other reload.
                        refreshView.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshView.setRefreshing(false);
                            }
                        });

                    }

                }
            }));
        } catch (
                Exception wx) {
            wx.printStackTrace();
        }
    }

    /**
     * Builds the operation form and fills it for the given mode, then calls AddEditOperatiuneCasa1
     * to show it and wire its buttons. "Add" starts with a new GUID, today's date and no
     * beneficiary, and asks the server for the firm. "Edit" copies selectedInvoice into the
     * fields, so that record must be set.
     */
    public void AddEditOperatiuneCasa(String xmode) {
        mode = xmode;
        activity.mainView.removeAllViews();

        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        view_addedit_operatiune_casa = activity.getLayoutInflater().inflate(R.layout.view_addedit_operatiune_casa, null);
        view_addedit_operatiune_casa.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(view_addedit_operatiune_casa);
        view_addedit_operatiune_casa.setBackgroundColor(Color.parseColor("#E8E8E8"));
        imgCancel = view_addedit_operatiune_casa.findViewById(R.id.imgCancel);
        tvTitle1 = view_addedit_operatiune_casa.findViewById(R.id.tvTitle);
        imgSave = view_addedit_operatiune_casa.findViewById(R.id.imgSave);
        rbtnGroup = view_addedit_operatiune_casa.findViewById(R.id.rbtnGroup);
        rbtnIncasare = view_addedit_operatiune_casa.findViewById(R.id.rbtnIncasare);
        rbtnPlata = view_addedit_operatiune_casa.findViewById(R.id.rbtnPlata);
        cbxOperatiune = view_addedit_operatiune_casa.findViewById(R.id.cbxOperatiune);
        tvDate = view_addedit_operatiune_casa.findViewById(R.id.tvDate);
        tvBeneficiar = view_addedit_operatiune_casa.findViewById(R.id.tvBeneficiar);
        tbxNumber = view_addedit_operatiune_casa.findViewById(R.id.tbxNumber);
        tbxExplicatie = view_addedit_operatiune_casa.findViewById(R.id.tbxExplicatie);
        tbxSuma = view_addedit_operatiune_casa.findViewById(R.id.tbxSuma);
        tbxNrAnexa = view_addedit_operatiune_casa.findViewById(R.id.tbxNrAnexa);
        toolbar = view_addedit_operatiune_casa.findViewById(R.id.toolbar);
        tvFirm = view_addedit_operatiune_casa.findViewById(R.id.tvFirm);

        SharedPreferences pref = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String theme = pref.getString("Theme", "Default");
        if (theme.equals("Default")) {
            // The form's own title view is tvTitle1, not the list or detail view's tvTitle.
            tvTitle1.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        }
        if (theme.equals("Default1")) {
            tvTitle1.setTextColor(Color.parseColor("#ffffff"));
            toolbar.setBackgroundColor(Color.parseColor("#00838f"));
        }
        currentView = "AddEditOperatiuneCasa";

        // The two lists share "Chitanta" and "Bon fiscal". The checked radio button decides which
        // list the spinner shows.
        documentList = new ArrayList<>();
        documentList.add("Dispozitie de incasare");
        documentList.add("Chitanta");
        documentList.add("Bon fiscal");
        documentList.add("ATM");
        documentList.add("Alta incasare");
        documentList.add("Raport Z");

        documentList1 = new ArrayList<>();
        documentList1.add("Dispozitie de plata");
        documentList1.add("Chitanta");
        documentList1.add("Bon fiscal");
        documentList1.add("Foaie de depunere");
        documentList1.add("Ramburs");
        documentList1.add("Alta plata");

        // The spinner starts on the Incasare list; Edit mode or the radio group may replace it.
        documentDataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, documentList);
        documentDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbxOperatiune.setAdapter(documentDataAdapter);

        if (mode.equals("Add")) {
            // A fresh GUID is made each time the form opens in Add mode. Save uses it both as the
            // record's GUID and as the key of the local action-log entry.
            guid = UUID.randomUUID().toString();
            tvTitle1.setText("Operatiune noua");
            beneficiarGuid = "-";
            beneficiarName = "-";
            // The record date starts as the current moment, time included. Picking a date later
            // replaces it with midnight of the picked day.
            date = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            tvDate.setText(sdf.format(date));

            try {


                SharedPreferences pref1 = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                final String cumparatorGuid = pref1.getString("CumparatorGuid", "-");
                final SendReciveData2 data = new SendReciveData2();
                data.setCumparatorGuid(cumparatorGuid);

                activity.loadingDialog.show();
                final OkHttpHandler handler = new OkHttpHandler(activity);
                // Asks for the firm linked to the buyer. Until it answers, selectedFirm keeps
                // whatever it held before, and a null answer leaves it that way.
                handler.OkHttpCall("api/sync/GetFirmaCeFactureazaByCumparatorGuid", data);
                handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();

                        if (data1 != null &&
                                data1.getFirm1() != null) {
                            tvFirm.setText(data1.getFirm1().getFirmName());
                            // The firm from the answer becomes selectedFirm, which Save copies
                            // into the record.
                            selectedFirm=data1.getFirm1();
                        }
                    }
                }));
            } catch (Exception wx) {
                wx.printStackTrace();
            }
        }
        if (mode.equals("Edit")) {
            guid=selectedInvoice.getGuid();
            tvTitle1.setText("Editare operatiune");
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            // The radio buttons are set before AddEditOperatiuneCasa1 attaches the group listener,
            // so that listener does not swap the list here. The matching list is set by hand and
            // the record's document type is selected in it. A null IncasarePlata leaves the
            // Incasare list and both buttons unchanged.
            if (selectedInvoice.getIncasarePlata() != null) {
                if (selectedInvoice.getIncasarePlata().equals("Incasare")) {
                    rbtnIncasare.setChecked(true);
                    rbtnPlata.setChecked(false);
                    documentDataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, documentList);
                    documentDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    cbxOperatiune.setAdapter(documentDataAdapter);
                    cbxOperatiune.setSelection(documentDataAdapter.getPosition(selectedInvoice.getTipDocument()));
                }
                if (selectedInvoice.getIncasarePlata().equals("Plata")) {
                    rbtnIncasare.setChecked(false);
                    rbtnPlata.setChecked(true);
                    documentDataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, documentList1);
                    documentDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    cbxOperatiune.setAdapter(documentDataAdapter);
                    cbxOperatiune.setSelection(documentDataAdapter.getPosition(selectedInvoice.getTipDocument()));
                }
            }



            // The record's date is kept with its time, and the field shows it as dd-MM-yyyy.
            date = selectedInvoice.getDate();
            tvDate.setText(sdf.format(selectedInvoice.getDate()));
            tvBeneficiar.setText(selectedInvoice.getClientName());
            // Number and sum are shown through string concatenation, so a sum of 150 appears as
            // "150.0".
            tbxNumber.setText("" + selectedInvoice.getDocumentNumber());
            tbxExplicatie.setText(selectedInvoice.getReprezentand());
            tbxSuma.setText("" + selectedInvoice.getValue());
            beneficiarGuid = selectedInvoice.getClientGuid();
            beneficiarName = selectedInvoice.getClientName();
            tvFirm.setText(selectedInvoice.getFirmName());
            // A Firm is rebuilt from the record's firm name and GUID, so Save writes them back
            // unchanged unless another firm is picked.
            selectedFirm = new Firm();
            selectedFirm.setFirmName(selectedInvoice.getFirmName());
            selectedFirm.setGuid(selectedInvoice.getFirmGuid());
        }
        AddEditOperatiuneCasa1();

    }

    /**
     * Shows the already inflated form again and wires its listeners. The field values survive
     * because the same view is reused, so AddEditOperatiuneCasa must have built the form first.
     */
    public void AddEditOperatiuneCasa1() {
        activity.mainView.removeAllViews();

        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        activity.mainView.addView(view_addedit_operatiune_casa);

        // Puts the activity's firms module into selection mode, passes it the form mode and loads
        // it. SelectFirm shows selectedFirm on this form when it is called.
        tvFirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activity.firms.selectOperatiuneCasaFirm = true;
                activity.firms.invoiceAddEditMode = mode;
                activity.firms.Load();
            }
        });
        tvBeneficiar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               DialogBeneficiar();
            }
        });


        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is seeded from the record date, or from today without one, only when
                // day, month and year are all zero. Otherwise it opens on the last date picked
                // here or on the filter screen.
                if (day == 0 && month == 0 && year == 0) {
                    Calendar cal2 = Calendar.getInstance();
                    if (date != null) {
                        cal2.setTime(date);

                        year = cal2.get(Calendar.YEAR);
                        month = cal2.get(Calendar.MONTH);
                        day = cal2.get(Calendar.DAY_OF_MONTH);
                    } else {
                        year = cal2.get(Calendar.YEAR);
                        month = cal2.get(Calendar.MONTH);
                        day = cal2.get(Calendar.DAY_OF_MONTH);
                    }

                }

                final DatePickerDialog.OnDateSetListener o = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        RegistruDeCasa.this.year = year;
                        RegistruDeCasa.this.month = month;
                        RegistruDeCasa.this.day = day;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                        // Midnight of the picked day becomes the record date; the time of the
                        // earlier date is dropped.
                        Date d1 = new GregorianCalendar(RegistruDeCasa.this.year, RegistruDeCasa.this.month, RegistruDeCasa.this.day).getTime();
                        date = d1;
                        tvDate.setText(sdf.format(d1));
                    }

                };
                DatePickerDialog d = new DatePickerDialog(activity, o, year, month, day);
                d.show();


            }
        });
        // Checking Incasare or Plata swaps the document list by matching the button text, so the
        // labels must stay "Incasare" and "Plata". Setting a new adapter moves the spinner back to
        // its first entry.
        rbtnGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = group.findViewById(checkedId);
                if (button.isChecked()) {
                    if (button.getText().equals("Incasare")){
                        documentDataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, documentList);
                        documentDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cbxOperatiune.setAdapter(documentDataAdapter);
                    }
                    if (button.getText().equals("Plata")){
                        documentDataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, documentList1);
                        documentDataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        cbxOperatiune.setAdapter(documentDataAdapter);
                    }
                }
            }
        });
        // Add goes back to a freshly built list, which resets the filters; Edit goes back to the
        // record's detail view. Nothing is saved in either case.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode.equals("Add")) {
                    ListaRegistruDeCasa();
                }
                if (mode.equals("Edit")) {
                    VizOperatiuneCasa();
                }
            }
        });
        // Checks in order that a beneficiary is picked, the number is filled and the sum is
        // filled. The first failure shows an error and stops the save.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (beneficiarGuid.equals("-")) {
                    AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(activity);

                    alertDialogBuilder2.setMessage("Selectati beneficiarul!")
                            .setTitle("Eroare!")
                            .setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {

                                            dialog.dismiss();
                                        }
                                    });


                    AlertDialog alertDialog2 = alertDialogBuilder2.create();
                    alertDialog2.show();
                    }else {
                    if (tbxNumber.getText().toString().isEmpty()) {
                        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(activity);

                        alertDialogBuilder2.setMessage("Completati numarul operatiunii!")
                                .setTitle("Eroare!")
                                .setCancelable(false)
                                .setPositiveButton("Ok",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int id) {

                                                dialog.dismiss();
                                            }
                                        });


                        AlertDialog alertDialog2 = alertDialogBuilder2.create();
                        alertDialog2.show();
                    } else {
                        if (tbxSuma.getText().toString().isEmpty()) {
                            AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(activity);

                            alertDialogBuilder2.setMessage("Completati suma operatiunii de casa!")
                                    .setTitle("Eroare!")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int id) {

                                                    dialog.dismiss();
                                                }
                                            });


                            AlertDialog alertDialog2 = alertDialogBuilder2.create();
                            alertDialog2.show();
                        } else {
                            if (mode.equals("Add")) {
                                // The operation is a Plata only when that button is checked;
                                // otherwise it is saved as an Incasare.
                                String incasarePlata = rbtnPlata.isChecked() ? "Plata" : "Incasare";

                                    // The action is logged locally before the request is sent,
                                    // whatever the server answers. The number must parse as an int
                                    // and the sum as a float.
                                    db1.AddAction("Receipt", "Adaugare " + cbxOperatiune.getSelectedItem().toString() + " " + Integer.parseInt(tbxNumber.getText().toString()), guid);
                                    SharedPreferences pref = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                                    final String CumparatorGuid = pref.getString("CumparatorGuid", "-");
                                    Receipt2 item = new Receipt2();
                                    item.setIncasarePlata(incasarePlata);
                                    if (selectedFirm != null) {
                                        item.setFirmGuid(selectedFirm.getGuid());
                                        item.setFirmName(selectedFirm.getFirmName());
                                    }
                                    item.setClientGuid(beneficiarGuid);
                                    item.setClientName(beneficiarName);


                                    // The document type is the spinner's current entry, taken from
                                    // the list that matches the checked radio button.
                                    item.setTipDocument(cbxOperatiune.getSelectedItem().toString());
                                    // Operations saved from this form carry no series, and their
                                    // status is "OperatiuneCasa".
                                    item.setSeries(null);
                                    item.setDocumentNumber(Integer.parseInt(tbxNumber.getText().toString()));
                                    item.setDate(date);
                                    item.setValue(Float.parseFloat(tbxSuma.getText().toString()));
                                    item.setReprezentand(tbxExplicatie.getText().toString());
                                    item.setStatus("OperatiuneCasa");
                                    item.setCumparatorGuid(CumparatorGuid);
                                    item.setAddingModifyingDate(new Date());

                                    item.setGuid(guid);
                                    // selectedInvoice is replaced before the request, so the
                                    // detail view opened on success shows what was sent.
                                    selectedInvoice = item;

                                    try {
                                        activity.loadingDialog.show();
                                        SendReciveData2 data = new SendReciveData2();
                                        data.setReceipt2(item);

                                        final OkHttpHandler handler = new OkHttpHandler(activity);
                                        handler.OkHttpCall("api/sync/AddEditOperatiuneCasa", data);
                                        handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.loadingDialog.dismiss();

                                                // Any response message counts as success: it is
                                                // shown as a toast and the detail view opens. A null
                                                // response leaves the form open with the entered
                                                // values.
                                                if (data1 != null &&
                                                        data1.getResponseMessage() != null) {
                                                    Toast.makeText(activity, data1.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                    VizOperatiuneCasa();

                                                }
                                            }
                                        }));
                                    } catch (Exception wx) {
                                        wx.printStackTrace();
                                    }
                                }
                            if (mode.equals("Edit")) {
                                String incasarePlata = rbtnPlata.isChecked() ? "Plata" : "Incasare";


                                    // Builds the same record as in Add mode, but keyed by the
                                    // edited record's GUID, and sends it to the same endpoint. The
                                    // log entry says "Modificare".
                                    db1.AddAction("Receipt", "Modificare " + cbxOperatiune.getSelectedItem().toString() + " " + Integer.parseInt(tbxNumber.getText().toString()), selectedInvoice.getGuid());
                                    SharedPreferences pref = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                                    final String CumparatorGuid = pref.getString("CumparatorGuid", "-");
                                    Receipt2 item = new Receipt2();
                                    item.setIncasarePlata(incasarePlata);
                                    if (selectedFirm != null) {
                                        item.setFirmGuid(selectedFirm.getGuid());
                                        item.setFirmName(selectedFirm.getFirmName());
                                    }
                                    item.setClientGuid(beneficiarGuid);
                                    item.setClientName(beneficiarName);


                                    item.setTipDocument(cbxOperatiune.getSelectedItem().toString());
                                    item.setSeries(null);
                                    item.setDocumentNumber(Integer.parseInt(tbxNumber.getText().toString()));
                                    item.setDate(date);
                                    item.setValue(Float.parseFloat(tbxSuma.getText().toString()));
                                    item.setReprezentand(tbxExplicatie.getText().toString());
                                    item.setStatus("OperatiuneCasa");
                                    item.setCumparatorGuid(CumparatorGuid);
                                    item.setAddingModifyingDate(new Date());
                                    item.setGuid(selectedInvoice.getGuid());
                                    selectedInvoice = item;
                                    try {
                                        SendReciveData2 data = new SendReciveData2();
                                        data.setReceipt2(item);
                                        activity.loadingDialog.show();
                                        final OkHttpHandler handler = new OkHttpHandler(activity);
                                        handler.OkHttpCall("api/sync/AddEditOperatiuneCasa", data);
                                        handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.loadingDialog.dismiss();

                                                if (data1 != null &&
                                                        data1.getResponseMessage() != null) {
                                                    Toast.makeText(activity, data1.getResponseMessage(), Toast.LENGTH_LONG).show();
                                                    VizOperatiuneCasa();

                                                }
                                            }
                                        }));
                                    } catch (Exception wx) {
                                        wx.printStackTrace();
                                    }


                            }
                        }
                    }
                }
            }
        });

    }
    /**
     * Shows the detail view of selectedInvoice, with back to the list, edit, and a menu whose
     * action is delete. Needs selectedInvoice to be set and Load to have run, because the sum is
     * formatted through utils.
     */
    public void VizOperatiuneCasa() {
        activity.mainView.removeAllViews();

        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        vizualizare_operatiune_casa = activity.getLayoutInflater().inflate(R.layout.view_vizualizare_operatiune_casa, null);
        vizualizare_operatiune_casa.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(vizualizare_operatiune_casa);

        tvTitle = vizualizare_operatiune_casa.findViewById(R.id.tvTitle);
        toolbar11 = vizualizare_operatiune_casa.findViewById(R.id.toolbar);
        ImageView imgBack = vizualizare_operatiune_casa.findViewById(R.id.imgBack);
        ImageView imgEdit = vizualizare_operatiune_casa.findViewById(R.id.imgEdit);
        ImageView imgMenu = vizualizare_operatiune_casa.findViewById(R.id.imgMenu);
        TextView tvTipOperatiune = vizualizare_operatiune_casa.findViewById(R.id.tvTipOperatiune);
        TextView tvNumeOperatiune = vizualizare_operatiune_casa.findViewById(R.id.tvNumeOperatiune);
        TextView tvOperatiuneDate = vizualizare_operatiune_casa.findViewById(R.id.tvDate);
        TextView tvOperatiuneBeneficiar = vizualizare_operatiune_casa.findViewById(R.id.tvBeneficiar);
        TextView tvOperatiuneNumber = vizualizare_operatiune_casa.findViewById(R.id.tvNumber);
        TextView tvOperatiuneExplicatie = vizualizare_operatiune_casa.findViewById(R.id.tvExplicatie);
        TextView tvOperatiuneSuma = vizualizare_operatiune_casa.findViewById(R.id.tvSuma);
        TextView tvOperatiuneNrAnexa = vizualizare_operatiune_casa.findViewById(R.id.tvNrAnexa);
        TextView tvOperatiuneFirm = vizualizare_operatiune_casa.findViewById(R.id.tvFirm);

        SharedPreferences pref = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String theme = pref.getString("Theme", "Default");
        if (theme.equals("Default")) {
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar11.setBackgroundColor(Color.parseColor("#4e73df"));
        }
        if (theme.equals("Default1")) {
            tvTitle.setTextColor(Color.parseColor("#ffffff"));
            toolbar11.setBackgroundColor(Color.parseColor("#00838f"));
        }
        // The title is the document type followed by the number, for example "Chitanta 12".
        tvTitle.setText(selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber());
        currentView = "VizOperatiuneDeCasa";
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        tvTipOperatiune.setText(selectedInvoice.getIncasarePlata());
            tvNumeOperatiune.setText(selectedInvoice.getTipDocument());
            tvOperatiuneDate.setText(sdf.format(selectedInvoice.getDate()));
            tvOperatiuneBeneficiar.setText(selectedInvoice.getClientName());
            tvOperatiuneNumber.setText("" + selectedInvoice.getDocumentNumber());
            tvOperatiuneExplicatie.setText(selectedInvoice.getReprezentand());
            // The sum is formatted and suffixed with " Lei"; the annex number is set to "-".
            tvOperatiuneSuma.setText(utils.formatNumber(String.valueOf(selectedInvoice.getValue())) + " Lei");
            tvOperatiuneNrAnexa.setText("-");
            tvOperatiuneFirm.setText(selectedInvoice.getFirmName());
            // Back returns through ListaRegistruDeCasa1, so the saved filter and the chips stay
            // and the list reloads.
            imgBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ListaRegistruDeCasa1();
                }
            });
            imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AddEditOperatiuneCasa("Edit");

                }
            });
            // Every entry named here is hidden except delete, which is the only one with an
            // action.
            imgMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // creating a popup menu
                    PopupMenu popup = new PopupMenu(activity, imgMenu);
                    // inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
                    popup.getMenu().findItem(R.id.action_send).setVisible(false);
                    popup.getMenu().findItem(R.id.action_fiter).setVisible(false);
                    popup.getMenu().findItem(R.id.action_edit).setVisible(false);
                    popup.getMenu().findItem(R.id.action_delete).setVisible(true);
                    popup.getMenu().findItem(R.id.action_exportpdf).setVisible(false);
                    popup.getMenu().findItem(R.id.action_cancel).setVisible(false);
                    popup.getMenu().findItem(R.id.action_save).setVisible(false);
                    popup.getMenu().findItem(R.id.action_print).setVisible(false);
                    popup.getMenu().findItem(R.id.action_anuleaza).setVisible(false);
                    popup.getMenu().findItem(R.id.action_share).setVisible(false);
                    popup.getMenu().findItem(R.id.action_client_signature).setVisible(false);
                    popup.getMenu().findItem(R.id.action_titlu_proforma).setVisible(false);
                    popup.getMenu().findItem(R.id.action_reincarca).setVisible(false);
                    popup.getMenu().findItem(R.id.action_exportexcel).setVisible(false);


                    // adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.action_delete) {

                                AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
                                builder2.setMessage("Esti sigur ca vrei sa stergi aceast Document?");
                                builder2.setTitle("Stergere!");
                                builder2.setCancelable(false);
                                // The confirming action sits on the negative button, labelled
                                // "DA"; "NU" on the positive button only cancels.
                                builder2.setNegativeButton("DA", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        dialog.dismiss();
                                        try {
                                            SendReciveData2 data = new SendReciveData2();
                                            data.setGuid(selectedInvoice.getGuid());
                                            activity.loadingDialog.show();
                                            // This call uses the shared handler from Load, so
                                            // setting its listener replaces the listener of any
                                            // earlier delete.
                                            okHttpHandler.OkHttpCall("api/Sync/DeleteReceipt", data);
                                            okHttpHandler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    activity.loadingDialog.dismiss();
                                                    if (data1 != null
                                                            && data1.getResponseMessage() != null) {

                                                        AlertDialog alertDialog2 = new AlertDialog.Builder(activity)
                                                                .setMessage(data1.getResponseMessage())
                                                                .setTitle("Informatie.")
                                                                .setCancelable(false)
                                                                .setPositiveButton("Ok",
                                                                        new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int id) {

                                                                                dialog.dismiss();
                                                                            }
                                                                        })
                                                                .show();
                                                        // Returns to the list and reloads it while the
                                                        // result dialog is still open.
                                                        ListaRegistruDeCasa1();
                                                    }
                                                }
                                            }));

                                        } catch (Exception wx) {
                                            wx.printStackTrace();
                                        }
                                        // Logged right after the request starts and before the
                                        // server answers, and also when setting up the request
                                        // threw.
                                        db1.AddAction("Receipt", "Stergere " + selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber(), selectedInvoice.getGuid());

                                    }
                                });
                                builder2.setPositiveButton("NU", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();


                                    }
                                });

                                AlertDialog alert11 = builder2.create();
                                alert11.setIcon(android.R.drawable.ic_dialog_alert);
                                alert11.show();


                            }


                            return true;
                        }
                    });
                    // displaying the popup
                    popup.show();
                }
            });

    }
    /**
     * Opens a full-screen dialog listing beneficiaries, with a search box, an add button and
     * cancel. Its list and empty view are kept in fields because RefreshBeneficiariList and the
     * search fill them.
     */
    public void DialogBeneficiar() {
        dialog78 = new Dialog(activity);
        dialog78.setContentView(R.layout.dialog_beneficiar);
        dialog78.setTitle("Beneficiar");
        dialog78.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView btnCancel = dialog78.findViewById(R.id.btnCancel);
        EditText tbxSearch = dialog78.findViewById(R.id.tbxSearch);
        Button btnAdd = dialog78.findViewById(R.id.btnAdd);

        lstBeneficiari = dialog78.findViewById(R.id.lstBeneficiari);
        emptyView1 = dialog78.findViewById(R.id.empty_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager
                (activity);
        lstBeneficiari.setLayoutManager(layoutManager);
        lstBeneficiari.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
        lstBeneficiari.setItemAnimator(new DefaultItemAnimator());


        // Called after lstBeneficiari and emptyView1 are bound, since the response callback writes
        // to them.
        RefreshBeneficiariList();

        tbxSearch.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                ArrayList<Beneficiar> benList = new ArrayList<>();
                if (beneficiariList != null) {
                    // text was changed
                    for (Beneficiar item : beneficiariList) {
                        if (item.getName().toLowerCase().contains(arg0.toString().toLowerCase())
                                || item.getFunctia().toLowerCase().contains(arg0.toString().toLowerCase())
                        ) {
                            benList.add(item);


                        }
                    }


                    BeneficiariAdapter lstAdapter = new BeneficiariAdapter(benList, activity);
                    lstBeneficiari.setHasFixedSize(true);
                    lstBeneficiari.setAdapter(lstAdapter);

                    if (benList.isEmpty()) {
                        lstBeneficiari.setVisibility(View.GONE);
                        emptyView1.setVisibility(View.VISIBLE);
                    } else {
                        lstBeneficiari.setVisibility(View.VISIBLE);
                        emptyView1.setVisibility(View.GONE);
                    }
                }
            }

        });
                    btnAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Opens the add dialog on top of this one; after a save the list here
                            // is reloaded.
                            AddEditBeneficiar("Add");
                        }
                    });

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog78.dismiss();
                        }
                    });
                    dialog78.show();


    }
    /**
     * Copies selectedBeneficiar's GUID and name into the form and closes the list dialog. The GUID
     * is what lets Save pass its beneficiary check. Needs the form and dialog78 to exist.
     */
    public void SelectBeneficiar() {
        beneficiarGuid=selectedBeneficiar.getGuid();
        beneficiarName=selectedBeneficiar.getName();
        tvBeneficiar.setText(selectedBeneficiar.getName());
        dialog78.dismiss();
    }
    /**
     * Opens the beneficiary dialog in Edit mode on selectedBeneficiar.
     */
    public void EditBeneficiar() {AddEditBeneficiar("Edit");}
    /**
     * Asks for confirmation, then deletes selectedBeneficiar on the server. When the answer comes,
     * the list is reloaded whatever the answer says, and any message is shown as a toast.
     */
    public void DeleteBeneficiar() {
        AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
        builder2.setMessage("Esti sigur ca vrei sa stergi acest Beneficiar?");
        builder2.setTitle("Stergere!");
        builder2.setCancelable(false);
        // As in the receipt delete, "DA" sits on the negative button and "NU" on the positive one.
        builder2.setNegativeButton("DA", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    SendReciveData2 data = new SendReciveData2();
                    data.setGuid(selectedBeneficiar.getGuid());
                    activity.loadingDialog.show();
                    final OkHttpHandler handler = new OkHttpHandler(activity);
                    handler.OkHttpCall("api/Sync/DeleteBeneficiar", data);
                    handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            RefreshBeneficiariList();
                            activity.loadingDialog.dismiss();
                            if (data1 != null &&
                                    data1.getResponseMessage() != null) {
                                Toast.makeText(activity, data1.getResponseMessage(), Toast.LENGTH_LONG).show();


                            }
                        }
                    }));
                } catch (Exception wx) {
                    wx.printStackTrace();
                }


            }
        });
        builder2.setPositiveButton("NU", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alert11 = builder2.create();
        alert11.setIcon(android.R.drawable.ic_dialog_alert);
        alert11.show();
    }
    /**
     * Opens the add or edit dialog for a beneficiary. Name and function are required, and the
     * identity document type is one of three fixed entries. Save sends the record, closes the
     * dialog without waiting for the answer, and reloads the list when the answer arrives.
     */
    public void AddEditBeneficiar(String xMode) {
        mode2=xMode;
        dialog6 = new Dialog(activity);
        dialog6.setContentView(R.layout.dialog_add_edit_beneficiar);
        dialog6.setTitle("Adauga/Modifica Beneficiar");
        dialog6.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView btnCancel = dialog6.findViewById(R.id.btnCancel);
        final TextView btnSave = dialog6.findViewById(R.id.btnSave);
        final EditText tbxName = dialog6.findViewById(R.id.tbxName);
        final EditText tbxFunctia = dialog6.findViewById(R.id.tbxFunctia);
        final Spinner cbxCITip = dialog6.findViewById(R.id.cbxCITip);
        final EditText tbxCISeria = dialog6.findViewById(R.id.tbxCISeria);
        final EditText tbxCINr = dialog6.findViewById(R.id.tbxCINr);
        ArrayList<String> list = new ArrayList<>();
        list.add("CI - Carte identitate");
        list.add("BI - Buletin identitate");
        list.add("Pasaport");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cbxCITip.setAdapter(adapter);

        // Add mode prefills nothing, and the type spinner starts on its first entry.
        if (mode2.equals("Add")) {

        }
        // Edit prefills from selectedBeneficiar; if it is null the fields stay empty.
        if (mode2.equals("Edit")) {
            if (selectedBeneficiar != null) {
                tbxName.setText(selectedBeneficiar.getName());
                tbxFunctia.setText(selectedBeneficiar.getFunctia());
                cbxCITip.setSelection(utils.getStringIndex(cbxCITip, selectedBeneficiar.getCITip()));
                tbxCISeria.setText(selectedBeneficiar.getCISeria());
                tbxCINr.setText(selectedBeneficiar.getCINr());
            }
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog6.dismiss();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tbxName.getText().toString().isEmpty()) {
                    AlertDialog alertDialog0 = new AlertDialog.Builder(activity)
                            .setMessage("Completati numele!")
                            .setTitle("Informatie")
                            .setCancelable(false)
                            .setPositiveButton(
                                    "Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();

                                        }
                                    }).show();
                } else {
                    if (tbxFunctia.getText().toString().isEmpty()) {
                        AlertDialog alertDialog0 = new AlertDialog.Builder(activity)
                                .setMessage("Completati functia!")
                                .setTitle("Informatie")
                                .setCancelable(false)
                                .setPositiveButton(
                                        "Ok",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();

                                            }
                                        }).show();
                    } else {
                        if (mode2.equals("Add")) {
                            try {
                                SharedPreferences pref = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                                final String cumparatoGuid = pref.getString("CumparatorGuid", "-");
                                final Beneficiar item = new Beneficiar();
                                item.setName(tbxName.getText().toString());
                                item.setFunctia(tbxFunctia.getText().toString());
                                item.setCITip(cbxCITip.getSelectedItem().toString());
                                item.setCISeria(tbxCISeria.getText().toString());
                                item.setCINr(tbxCINr.getText().toString());
                                item.setCumparatorGuid(cumparatoGuid);
                                item.setAddingModifyingDate(new Date());
                                // Each added beneficiary gets a new random GUID here.
                                item.setGuid(UUID.randomUUID().toString());

                                SendReciveData2 data = new SendReciveData2();
                                data.setBeneficiar(item);
                                // The mode string travels in the payload's Guid field.
                                data.setGuid(mode2);
                                activity.loadingDialog.show();
                                final OkHttpHandler handler = new OkHttpHandler(activity);
                                handler.OkHttpCall("api/Sync/AddEditBeneficiar", data);
                                handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();
                                        RefreshBeneficiariList();
                                        if (data1 != null &&
                                                data1.getResponseMessage() != null) {
                                            Toast.makeText(activity, data1.getResponseMessage(), Toast.LENGTH_LONG).show();


                                        }
                                    }
                                }));
                            } catch (Exception wx) {
                                wx.printStackTrace();
                            }
                        }
                        if (mode2.equals("Edit")) {
                            try {
                                SharedPreferences pref = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                                final String cumparatoGuid = pref.getString("CumparatorGuid", "-");
                                // Edit changes selectedBeneficiar itself before sending, so the
                                // object in memory holds the new values even if the server refuses
                                // them.
                                selectedBeneficiar.setName(tbxName.getText().toString());
                                selectedBeneficiar.setFunctia(tbxFunctia.getText().toString());
                                selectedBeneficiar.setCITip(cbxCITip.getSelectedItem().toString());
                                selectedBeneficiar.setCISeria(tbxCISeria.getText().toString());
                                selectedBeneficiar.setCINr(tbxCINr.getText().toString());
                                selectedBeneficiar.setCumparatorGuid(cumparatoGuid);

                                selectedBeneficiar.setAddingModifyingDate(new Date());

                                SendReciveData2 data = new SendReciveData2();
                                data.setBeneficiar(selectedBeneficiar);
                                data.setGuid(mode2);
                                activity.loadingDialog.show();
                                final OkHttpHandler handler = new OkHttpHandler(activity);
                                handler.OkHttpCall("api/Sync/AddEditBeneficiar", data);
                                handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        activity.loadingDialog.dismiss();
                                        RefreshBeneficiariList();
                                        if (data1 != null &&
                                                data1.getResponseMessage() != null) {
                                            Toast.makeText(activity, data1.getResponseMessage(), Toast.LENGTH_LONG).show();


                                        }
                                    }
                                }));
                            } catch (Exception wx) {
                                wx.printStackTrace();
                            }
                        }

                        // The dialog closes as soon as the request is started; the reply only
                        // reloads the list and shows a toast.
                        dialog6.dismiss();
                    }
                }
            }
        });
        dialog6.show();

    }
    /**
     * Loads the buyer's beneficiaries into the dialog list and keeps a copy for the search box.
     * Needs DialogBeneficiar to have bound lstBeneficiari and emptyView1.
     */
    public void RefreshBeneficiariList() {
        SharedPreferences pref = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
        final String CumparatorGuid = pref.getString("CumparatorGuid", "-");
        try {
            SendReciveData2 data = new SendReciveData2();

            data.setCumparatorGuid(CumparatorGuid);
            activity.loadingDialog.show();
            final OkHttpHandler handler = new OkHttpHandler(activity);
            handler.OkHttpCall("api/Sync/GetBeneficiariList", data);
            handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    // A null answer or list leaves the dialog's list as it was.
                    if (data1 != null &&
                            data1.getBeneficiariList() != null) {
                        beneficiariList = data1.getBeneficiariList();
                        BeneficiariAdapter lstAdapter = new BeneficiariAdapter(data1.getBeneficiariList(), activity);
                        lstBeneficiari.setHasFixedSize(true);
                        lstBeneficiari.setAdapter(lstAdapter);

                        if (beneficiariList.isEmpty()) {
                            lstBeneficiari.setVisibility(View.GONE);
                            emptyView1.setVisibility(View.VISIBLE);
                        } else {
                            lstBeneficiari.setVisibility(View.VISIBLE);
                            emptyView1.setVisibility(View.GONE);
                        }

                    }
                }
            }));
        } catch (Exception wx) {
            wx.printStackTrace();
        }
    }
    /**
     * Requests the buyer's operations, sending only the buyer GUID, and shows the balance in
     * tvRegDeCasa. Each "Incasare" adds its value, each "Plata" subtracts it, and any other value
     * is ignored; receipts of 500 and 100 with a payment of 200 give 400. It shares the loading
     * dialog and tvLoading with RefreshList, so the first of the two responses hides them.
     */
    public void GetSoldCasa() {
        try {
            tvLoading.setVisibility(View.VISIBLE);

            activity.loadingDialog.show();
            final SharedPreferences pref = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
            final String CumparatorGuid = pref.getString("CumparatorGuid", "-");
            final SendReciveData2 data = new SendReciveData2();

            data.setCumparatorGuid(CumparatorGuid);

            final OkHttpHandler handler = new OkHttpHandler(activity);
            handler.OkHttpCall("api/sync/GetIncasariPlatiList", data);
            handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    activity.loadingDialog.dismiss();
                    tvLoading.setVisibility(View.GONE);
                    // A null answer only hides the loading signs; the balance text stays as it
                    // was.
                    if (data1 != null &&
                            data1.getReceiptsList() != null) {
                        // The unfiltered list is kept local here, so the filtered receiptsList
                        // read by the export is left as it is.
                        ArrayList<Receipt2> receiptsList = data1.getReceiptsList();


                     if (receiptsList!=null) {
                         float solcCurent = 0;
                         for (Receipt2 receipt2 : receiptsList) {
                             if (receipt2.getIncasarePlata().equals("Incasare")) {
                                 solcCurent = solcCurent + receipt2.getValue();
                             }
                             if (receipt2.getIncasarePlata().equals("Plata")) {
                                 solcCurent = solcCurent - receipt2.getValue();
                             }
                         }
                         // The balance is formatted with utils.formatNumber and shown followed by
                         // " Lei ".
                         String sumTotal = utils.formatNumber(String.valueOf(solcCurent));

                         tvRegDeCasa.setText(sumTotal + " Lei ");
                     }else {
                         tvRegDeCasa.setText("0 Lei ");
                     }


                    }

                }
            }));
        } catch (Exception wx) {
            wx.printStackTrace();
        }
    }
    /**
     * Shows the full filter screen for period, series, number, document type, Incasare/Plata,
     * representative and sum range. Save stores all values, counts the active ones for the badge
     * and chips, and reloads. Reset restores the defaults. Back restores only the period.
     */
    public void FilterRegistruDeCasaListView() {
        // Period state is copied because the period spinner and the date labels write fromDate,
        // toDate and selectedPeriodInfo1 directly while this screen is open; Back puts the copies
        // back.
        final Date fromDate0 = fromDate;
        final Date toDate0 = toDate;
        final PeriodInfo selectedPeriodInfo0 = selectedPeriodInfo1;
        activity.mainView.removeAllViews();
        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);
        view_filter_invoices = activity.getLayoutInflater().inflate(R.layout.dialog_filterregdecasa, null);
        view_filter_invoices.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(view_filter_invoices);
        view_filter_invoices.setBackgroundColor(Color.parseColor("#E8E8E8"));
        ImageView imgSave = view_filter_invoices.findViewById(R.id.imgSave);
        tvTitle = view_filter_invoices.findViewById(R.id.tvTitle);
        toolbar = view_filter_invoices.findViewById(R.id.toolbar);
        ImageView imgReset = view_filter_invoices.findViewById(R.id.imgReset);
        ImageView imgBack = view_filter_invoices.findViewById(R.id.imgBack);
        // The toolbar is set to blue here whatever theme is saved.
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        currentView = "FilterList";
        tvTitle.setText("Filtrare registru de casa");
        tvFromDate = view_filter_invoices.findViewById(R.id.tvFromDate);
        tvToDate = view_filter_invoices.findViewById(R.id.tvToDate);
        Spinner cbxDocSeries = view_filter_invoices.findViewById(R.id.cbxDocSeries);
        // These are locals: tbxNumber and cbxDocument hide the class fields of the same names.
        EditText tbxNumber = view_filter_invoices.findViewById(R.id.tbxNumber);

        Spinner cbxDocument = view_filter_invoices.findViewById(R.id.cbxDocument);
        Spinner cbxIncasarePlata = view_filter_invoices.findViewById(R.id.cbxIncasarePlata);
        cbxPeriod2 = view_filter_invoices.findViewById(R.id.cbxPeriod);
        EditText tbxSumaMin = view_filter_invoices.findViewById(R.id.tbxSumaMin);
        EditText tbxSumaMax = view_filter_invoices.findViewById(R.id.tbxSumaMax);
        EditText tbxReprezentand = view_filter_invoices.findViewById(R.id.tbxReprezentand);

        SimpleDateFormat sdf3 = new SimpleDateFormat("dd MMM yyyy");
        Date todayDate = new Date();
        todayDate.setHours(0);
        todayDate.setMinutes(0);
        todayDate.setSeconds(0);
        Date todayDate1 = new Date();
        todayDate1.setHours(23);
        todayDate1.setMinutes(59);
        todayDate1.setSeconds(59);



        // The periods are built the same way as in the chip editor, with the same eleven entries
        // in the same order and the custom one at index 10.
        Calendar cal2 = Calendar.getInstance();
        cal2.clear();
        cal2.setTime(todayDate);
        cal2.add(Calendar.DATE, -1);
        Date yesterday = cal2.getTime();
        yesterday.setHours(0);
        yesterday.setMinutes(0);
        yesterday.setSeconds(0);
        Date yesterday1 = cal2.getTime();
        yesterday1.setHours(23);
        yesterday1.setMinutes(59);
        yesterday1.setSeconds(59);

        Calendar cal3 = Calendar.getInstance();
        cal3.set(Calendar.DAY_OF_WEEK, cal3.getFirstDayOfWeek());

        Date startOfWeek = cal3.getTime();
        startOfWeek.setHours(0);
        startOfWeek.setMinutes(0);
        startOfWeek.setSeconds(0);

        Calendar cal4 = Calendar.getInstance();
        cal4.set(Calendar.DAY_OF_WEEK, cal4.getFirstDayOfWeek());
        cal4.add(Calendar.WEEK_OF_YEAR, -1);
        Date startOfPreviousWeek = cal4.getTime();
        startOfPreviousWeek.setHours(0);
        startOfPreviousWeek.setMinutes(0);
        startOfPreviousWeek.setSeconds(0);
        Calendar cal5 = Calendar.getInstance();
        cal5.set(Calendar.DAY_OF_WEEK, cal5.getFirstDayOfWeek());
        cal5.add(Calendar.WEEK_OF_YEAR, -1);
        cal5.add(Calendar.DATE, 6);
        Date endOfPreviousWeek = cal5.getTime();
        endOfPreviousWeek.setHours(23);
        endOfPreviousWeek.setMinutes(59);
        endOfPreviousWeek.setSeconds(59);

        Calendar cal6 = Calendar.getInstance();
        cal6.set(Calendar.DAY_OF_MONTH, 1);
        Date startofMonth = cal6.getTime();
        startofMonth.setHours(0);
        startofMonth.setMinutes(0);
        startofMonth.setSeconds(0);

        Calendar cal7 = Calendar.getInstance();
        cal7.set(Calendar.DAY_OF_MONTH, 1);
        cal7.add(Calendar.MONTH, -1);
        Date previousMonth = cal7.getTime();
        previousMonth.setHours(0);
        previousMonth.setMinutes(0);
        previousMonth.setSeconds(0);

        Calendar cal8 = Calendar.getInstance();
        cal8.add(Calendar.MONTH, -1);
        cal8.set(Calendar.DATE, cal8.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date endOfPreviousMonth = cal8.getTime();
        endOfPreviousMonth.setHours(23);
        endOfPreviousMonth.setMinutes(59);
        endOfPreviousMonth.setSeconds(59);

        Calendar cal9 = Calendar.getInstance();
        cal9.set(Calendar.DAY_OF_YEAR, 1);
        Date startOfYear = cal9.getTime();
        startOfYear.setHours(0);
        startOfYear.setMinutes(0);
        startOfYear.setSeconds(0);

        Calendar cal11 = Calendar.getInstance();
        cal11.add(Calendar.MONTH, -1);
        cal11.add(Calendar.DATE, 1);
        Date Last30Days = cal11.getTime();
        Last30Days.setHours(0);
        Last30Days.setMinutes(0);
        Last30Days.setSeconds(0);
        Calendar cal12 = Calendar.getInstance();
        cal12.set(Calendar.DATE, cal12.getActualMaximum(Calendar.DAY_OF_MONTH));
        cal12.set(Calendar.HOUR_OF_DAY, 23);
        cal12.set(Calendar.MINUTE, 59);
        cal12.set(Calendar.SECOND, 59);

        Calendar cal13 = Calendar.getInstance();
        cal13.add(Calendar.YEAR, -1);
        Date Last12Months = cal13.getTime();
        Last12Months.setHours(0);
        Last12Months.setMinutes(0);
        Last12Months.setSeconds(0);

        periods2 = new ArrayList<>();
        PeriodInfo item = new PeriodInfo();
        item.setID("Oricand");
        item.setText("Oricand");
        item.setPeriod("Oricand");
        periods2.add(item);

        PeriodInfo item1 = new PeriodInfo();
        item1.setID("aziListaFacturi");
        item1.setText("Azi");
        item1.setPeriod(sdf3.format(todayDate));
        item1.setFromDate(todayDate);
        item1.setToDate(todayDate1);
        periods2.add(item1);

        PeriodInfo item2 = new PeriodInfo();
        item2.setID("ieriListaFacturi");
        item2.setText("Ieri");
        item2.setPeriod(sdf3.format(yesterday));
        item2.setFromDate(yesterday);
        item2.setToDate(yesterday1);
        periods2.add(item2);

        PeriodInfo item3 = new PeriodInfo();
        item3.setID("saptamanaCurentaListaFacturi");
        item3.setText("Saptamana curenta");
        item3.setPeriod(sdf3.format(startOfWeek) + " - " + sdf3.format(todayDate));
        item3.setFromDate(startOfWeek);
        item3.setToDate(todayDate1);
        periods2.add(item3);

        PeriodInfo item4 = new PeriodInfo();
        item4.setID("saptamanaTrecutaListaFacturi");
        item4.setText("Saptamana trecuta");
        item4.setPeriod(sdf3.format(startOfPreviousWeek) + " - " + sdf3.format(endOfPreviousWeek));
        item4.setFromDate(startOfPreviousWeek);
        item4.setToDate(endOfPreviousWeek);

        periods2.add(item4);

        PeriodInfo item5 = new PeriodInfo();
        item5.setID("lunaCurentaListaFacturi");
        item5.setText("Luna currenta");
        item5.setPeriod(sdf3.format(startofMonth) + " - " + sdf3.format(cal12.getTime()));
        item5.setFromDate(startofMonth);
        item5.setToDate(cal12.getTime());
        periods2.add(item5);

        PeriodInfo item6 = new PeriodInfo();
        item6.setID("lunaTrecutaListaFacturi");
        item6.setText("Luna trecuta");
        item6.setPeriod(sdf3.format(previousMonth) + " - " + sdf3.format(endOfPreviousMonth));
        item6.setFromDate(previousMonth);
        item6.setToDate(endOfPreviousMonth);
        periods2.add(item6);

        PeriodInfo item7 = new PeriodInfo();
        item7.setID("anulCurentListaFacturi");
        item7.setText("Anul current");
        item7.setPeriod(sdf3.format(startOfYear) + " - " + sdf3.format(todayDate));
        item7.setFromDate(startOfYear);
        item7.setToDate(todayDate1);
        periods2.add(item7);

        PeriodInfo item8 = new PeriodInfo();
        item8.setID("ultimele30ZileListaFacturi");
        item8.setText("Ultimele 30 zile");
        item8.setPeriod(sdf3.format(Last30Days) + " - " + sdf3.format(todayDate));
        item8.setFromDate(Last30Days);
        item8.setToDate(todayDate1);
        periods2.add(item8);

        PeriodInfo item9 = new PeriodInfo();
        item9.setID("ultimele12LuniListaFacturi");
        item9.setText("Ultimele 12 luni");
        item9.setPeriod(sdf3.format(Last12Months) + " - " + sdf3.format(todayDate));
        item9.setFromDate(Last12Months);
        item9.setToDate(todayDate1);
        periods2.add(item9);

        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMM yyyy");

        PeriodInfo item10 = new PeriodInfo();
        item10.setID("altaPerioadaListaFacturi");
        item10.setText("Alta perioada");
        item10.setPeriod(sdf2.format(fromDate) + " - " + sdf2.format(toDate));
        item10.setFromDate(startofMonth);
        item10.setToDate(todayDate1);
        periods2.add(item10);


        // The spinner is preselected from selectedPeriodInfo1 through utils.getPeriodIndex5 before
        // the listener is attached.
        dataAdapter2 = new PeriodArrayAdapter(activity, R.id.tvCol1, periods2, true);
        cbxPeriod2.setAdapter(dataAdapter2);
        dataAdapter2.notifyDataSetChanged();
        if (selectedPeriodInfo1 != null) {
            cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
        }

        // A preset writes fromDate and toDate and shows them. "Oricand" only shows "-" and keeps
        // the old dates, since its ID is what is sent. "Alta perioada" opens the two-date dialog.
        cbxPeriod2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                if (cbxPeriod2.getSelectedItem() != null) {
                    selectedPeriodInfo1 = periods2.get(position);
                    if (selectedPeriodInfo1.getText().equals("Alta perioada")) {
                        dialog3 = new Dialog(activity);
                        dialog3.setContentView(R.layout.dialog_period1);
                        dialog3.setTitle("Filtru");
                        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        final TextView btnOk = dialog3.findViewById(R.id.btnOk);
                        TextView btnCancel = dialog3.findViewById(R.id.btnCancel);
                        final TextView tvFromDate1 = dialog3.findViewById(R.id.tvFromDate);
                        final TextView tvToDate1 = dialog3.findViewById(R.id.tvToDate);

                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                        tvFromDate1.setText(sdf.format(fromDate));
                        tvToDate1.setText(sdf.format(toDate));

                        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                if (datePicker.equals("fromDate")) {
                                    Calendar c2 = new GregorianCalendar(year, month, day);
                                    c2.set(Calendar.HOUR, 0);
                                    c2.set(Calendar.MINUTE, 0);
                                    c2.set(Calendar.SECOND, 0);
                                    fromDate = c2.getTime();
                                    tvFromDate1.setText(sdf.format(fromDate));

                                }

                                if (datePicker.equals("toDate")) {
                                    Calendar c2 = new GregorianCalendar(year, month, day);
                                    c2.set(Calendar.HOUR, 23);
                                    c2.set(Calendar.MINUTE, 59);
                                    c2.set(Calendar.SECOND, 59);
                                    toDate = c2.getTime();
                                    tvToDate1.setText(sdf.format(toDate));
                                }

                            }

                        };
                        tvFromDate1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                datePicker = "fromDate";
                                Calendar cal2 = Calendar.getInstance();
                                cal2.setTime(fromDate);
                                int year = cal2.get(Calendar.YEAR);
                                int month = cal2.get(Calendar.MONTH);
                                int day = cal2.get(Calendar.DAY_OF_MONTH);

                                DatePickerDialog materialDesignCalendar = new DatePickerDialog(activity, date, year, month, day);
                                materialDesignCalendar.show();
                            }
                        });
                        tvToDate1.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                datePicker = "toDate";
                                Calendar cal2 = Calendar.getInstance();
                                cal2.setTime(toDate);
                                int year = cal2.get(Calendar.YEAR);
                                int month = cal2.get(Calendar.MONTH);
                                int day = cal2.get(Calendar.DAY_OF_MONTH);
                                DatePickerDialog materialDesignCalendar = new DatePickerDialog(activity, date, year, month, day);
                                materialDesignCalendar.show();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog3.dismiss();
                            }
                        });
                        // Besides rebuilding index 10, Ok shows the bounds on the screen's date
                        // labels and moves the spinner to the custom entry.
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog3.dismiss();
                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                                PeriodInfo item10 = new PeriodInfo();
                                item10.setID("altaPerioadaListaFacturi");
                                item10.setText("Alta perioada");
                                item10.setPeriod(sdf1.format(fromDate) + " - " + sdf1.format(toDate));
                                item10.setFromDate(fromDate);
                                item10.setToDate(toDate);
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                                tvFromDate.setText(sdf.format(fromDate));
                                tvToDate.setText(sdf.format(toDate));
                                // As in SelectedPeriod, periods2 must hold eleven entries for this
                                // replacement.
                                periods2.set(10, item10);
                                dataAdapter2.notifyDataSetChanged();
                                cbxPeriod2.setSelection(10);
                                selectedPeriodInfo1 = item10;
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


        // Same document types as the chip editor's list.
        ArrayList<String> list = new ArrayList<String>();

        list.add("Toate");
        list.add("Dispozitie de incasare");
        list.add("Dispozitie de plata");
        list.add("ATM");
        list.add("Foaie de depunere");
        list.add("Ramburs");
        list.add("Raport Z");
        list.add("Alta incasare");
        list.add("Alta plata");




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



        // Both the spinner and its drop-down use the app's own list layout.
        adapter12 = new ArrayAdapter<String>(activity, R.layout.list, list);
        adapter12.setDropDownViewResource(R.layout.list);
        cbxDocument.setAdapter(adapter12);

        // Series come from the server, so the spinner stays empty until they arrive.
        try {
            activity.loadingDialog.show();

            SharedPreferences pref = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
            final String CumparatorGuid = pref.getString("CumparatorGuid", "-");


            final SendReciveData2 data = new SendReciveData2();

            data.setCumparatorGuid(CumparatorGuid);
            data.setDocumentName("Chitanta");


            final OkHttpHandler handler = new OkHttpHandler(activity);
            handler.OkHttpCall("api/sync/GetDocumentSeries", data);
            handler.setListener(data1 -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();


                    if (data1 != null &&
                            data1.getSeriesList() != null) {
                        ArrayList<Series2> list = new ArrayList<Series2>();
                        Series2 series2 = new Series2();
                        series2.setDocumentName("Chitanta");
                        series2.setSeriesName("Toate");
                        list.add(series2);
                        for (Series2 series2Item : data1.getSeriesList()) {
                            list.add(series2Item);
                        }

                        Series21Adapter adapter = new Series21Adapter(activity, R.id.tvCol1, list);
                        cbxDocSeries.setAdapter(adapter);
                        // With a saved filter, the saved series is selected through
                        // utils.getSeries2Index; otherwise "Toate" at index 0 is selected.
                        if (filtreActive) {
                            cbxDocSeries.setSelection(utils.getSeries2Index(cbxDocSeries, cbxDocSeries1));
                        } else {
                            cbxDocSeries.setSelection(0);
                        }
                    }
                }
            }));

        } catch (
                Exception wx) {
            wx.printStackTrace();
        }

        ArrayList<String> list2 = new ArrayList<String>();

        list2.add("Toate");
        list2.add("Incasare");
        list2.add("Plata");


        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(activity, R.layout.list, list2);
        adapter2.setDropDownViewResource(R.layout.list);



        cbxIncasarePlata.setAdapter(adapter2);
        // With a saved filter, the fields are refilled from the saved values. Without one, the
        // period goes to the current month and the spinners go to "Toate".
        if (filtreActive) {
            tbxNumber.setText(tbxNumber1);
            cbxIncasarePlata.setSelection(utils.getStringIndex(cbxIncasarePlata, cbxIncasarePlata1));
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            tvFromDate.setText(sdf.format(fromDate));
            tvToDate.setText(sdf.format(toDate));

            if (selectedPeriodInfo1 != null) {
                cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
            }
            cbxDocument.setSelection(adapter12.getPosition(document));
            tbxReprezentand.setText(tbxReprezentand1);
            tbxSumaMin.setText(tbxSumaMin1);
            tbxSumaMax.setText(tbxSumaMax1);

        } else {
            // item5 is the current-month entry, the same default that Reset uses.
            selectedPeriodInfo1 = item5;
            fromDate = item5.getFromDate();
            toDate = selectedPeriodInfo1.getToDate();
            cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            tvFromDate.setText(sdf.format(fromDate));
            tvToDate.setText(sdf.format(toDate));

            tbxNumber.setText("");
            cbxDocument.setSelection(0);
            cbxIncasarePlata.setSelection(0);

        }

        // Picking a start date here turns the period into a custom one: index 10 is rebuilt from
        // the new start and the saved end, and the spinner moves to it. The picker opens on the
        // shared day, month and year, or on today if nothing has been picked yet.
        tvFromDate.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (day == 0 && month == 0 && year == 0) {
                            Calendar cal2 = Calendar.getInstance();
                            year = cal2.get(Calendar.YEAR);
                            month = cal2.get(Calendar.MONTH);
                            day = cal2.get(Calendar.DAY_OF_MONTH);
                        }

                        final DatePickerDialog.OnDateSetListener o = new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                RegistruDeCasa.this.year = year;
                                RegistruDeCasa.this.month = month;
                                RegistruDeCasa.this.day = day;
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                                Calendar c2 = new GregorianCalendar(RegistruDeCasa.this.year, RegistruDeCasa.this.month, RegistruDeCasa.this.day);
                                c2.set(Calendar.HOUR, 0);
                                c2.set(Calendar.MINUTE, 0);
                                c2.set(Calendar.SECOND, 0);

                                fromDate = c2.getTime();
                                tvFromDate.setText(sdf.format(fromDate));
                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                                PeriodInfo item10 = new PeriodInfo();
                                item10.setID("altaPerioadaListaFacturi");
                                item10.setText("Alta perioada");
                                item10.setPeriod(sdf1.format(fromDate) + " - " + sdf1.format(toDate));
                                item10.setFromDate(fromDate);
                                item10.setToDate(toDate);
                                periods2.set(10, item10);
                                dataAdapter2.notifyDataSetChanged();
                                cbxPeriod2.setSelection(10);
                                selectedPeriodInfo1 = item10;


                            }

                        };
                        DatePickerDialog d = new DatePickerDialog(activity, o, year, month, day);
                        d.show();


                    }
                });

        // Works like the start label but for the end bound, which is set to 23:59:59 of the picked
        // day.
        tvToDate.

                setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (day == 0 && month == 0 && year == 0) {
                            Calendar cal2 = Calendar.getInstance();
                            year = cal2.get(Calendar.YEAR);
                            month = cal2.get(Calendar.MONTH);
                            day = cal2.get(Calendar.DAY_OF_MONTH);
                        }

                        final DatePickerDialog.OnDateSetListener o = new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                RegistruDeCasa.this.year = year;
                                RegistruDeCasa.this.month = month;
                                RegistruDeCasa.this.day = day;
                                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                                Calendar c2 = new GregorianCalendar(RegistruDeCasa.this.year, RegistruDeCasa.this.month, RegistruDeCasa.this.day);
                                c2.set(Calendar.HOUR, 23);
                                c2.set(Calendar.MINUTE, 59);
                                c2.set(Calendar.SECOND, 59);

                                toDate = c2.getTime();
                                tvToDate.setText(sdf.format(toDate));
                                SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");
                                PeriodInfo item10 = new PeriodInfo();
                                item10.setID("altaPerioadaListaFacturi");
                                item10.setText("Alta perioada");
                                item10.setPeriod(sdf1.format(fromDate) + " - " + sdf1.format(toDate));
                                item10.setFromDate(fromDate);
                                item10.setToDate(toDate);
                                periods2.set(10, item10);
                                dataAdapter2.notifyDataSetChanged();
                                cbxPeriod2.setSelection(10);
                                selectedPeriodInfo1 = item10;

                            }

                        };
                        DatePickerDialog d = new DatePickerDialog(activity, o, year, month, day);
                        d.show();


                    }
                });
        // Back restores the period copied on entry and returns to the list, which reloads. The
        // other fields only change on Save.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fromDate = fromDate0;
                toDate = toDate0;
                selectedPeriodInfo1 = selectedPeriodInfo0;
                ListaRegistruDeCasa1();
            }
        });
        // Reset puts every filter back to its default, with the current month as the period. It
        // hides the badge, the chips and the chip editors, then returns to the list, which
        // reloads.
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filtreActive=false;
                selectedPeriodInfo1 = item5;
                fromDate = selectedPeriodInfo1.getFromDate();
                toDate = selectedPeriodInfo1.getToDate();
                tbxNumber1="";
                cbxIncasarePlata1="Toate";
                cbxDocSeries1=new Series2();
                cbxDocSeries1.setDocumentName("Chitanta");
                cbxDocSeries1.setSeriesName("Toate");
                document="Toate";
                oricand="-";
                tbxReprezentand1="";
                tbxSumaMin1="";
                tbxSumaMax1="";
                imgSerarch.setShowCounter(false);
                imgSerarch.setBadgeValue(0);
                layoutFiltreActive.setVisibility(View.GONE);

                lstActiveFilterList.setVisibility(View.GONE);
                tbxClientNumber.setVisibility(View.GONE);
                btnSearch1.setVisibility(View.GONE);
                tvFilterName.setVisibility(View.GONE);

                ListaRegistruDeCasa1();

            }
        });

        // Save reads every field, builds list66 and the badge count, and shows the list with the
        // new filter.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filtreActive=true;
                tbxNumber1 = tbxNumber.getText().toString();
                cbxIncasarePlata1 = (String) cbxIncasarePlata.getSelectedItem();
                // The cast relies on the series adapter holding Series2 items. If the series
                // request has not finished, the spinner is empty and the saved series stays.
                if (cbxDocSeries.getSelectedItem() != null) cbxDocSeries1 = (Series2) cbxDocSeries.getSelectedItem();
                document = (String) cbxDocument.getSelectedItem();
                tbxSumaMin1 = tbxSumaMin.getText().toString();
                tbxSumaMax1 = tbxSumaMax.getText().toString();
                tbxReprezentand1 = tbxReprezentand.getText().toString();
                // The period ID is stored so the list request carries it.
                oricand = selectedPeriodInfo1.getID();
                list66 = new ArrayList<>();
                int filterCount = 0;
                // The current month counts as no filter and gets no chip. For example, choosing
                // Plata, number 12 and the current month gives a count of 2 and the chips Tip and
                // Numar.
                if (!selectedPeriodInfo1.getID().equals("lunaCurentaListaFacturi")) {
                    list66.add("Perioada");
                    filterCount++;
                }

                if (!cbxIncasarePlata1.equals("Toate")) {
                    filterCount++;
                    list66.add("Tip");
                }
                if (!cbxDocSeries1.getSeriesName().equals("Toate")) {
                    filterCount++;
                    list66.add("Serie");
                }
                if (!document.equals("Toate")) {
                    filterCount++;
                    list66.add("Document");
                }
                if (!tbxNumber1.isEmpty()) {
                    filterCount++;
                    list66.add("Numar");
                }
                if (!tbxReprezentand1.isEmpty()) {
                    filterCount++;
                    list66.add("Reprezentand");
                }
                if (!tbxSumaMin1.isEmpty() || !tbxSumaMax1.isEmpty()) {
                    filterCount++;
                    list66.add("Suma");
                }


                // With no active filter the badge and the chip strip are hidden; otherwise the
                // badge shows the count.
                if (filterCount == 0) {
                    imgSerarch.setShowCounter(false);
                    layoutFiltreActive.setVisibility(View.GONE);
                } else {
                    imgSerarch.setShowCounter(true);
                    imgSerarch.setBadgeValue(filterCount);
                    layoutFiltreActive.setVisibility(View.VISIBLE);
                }
                lstActiveFilterList.setVisibility(View.GONE);
                tbxClientNumber.setVisibility(View.GONE);
                btnSearch1.setVisibility(View.GONE);
                tvFilterName.setVisibility(View.GONE);
                // The list comes back first and reloads with the new values; then the chips are
                // rebuilt into its chip strip.
                ListaRegistruDeCasa1();
                LoadFiltreActive();

            }
        });


    }


    /**
     * Shows selectedFirm's name on the form when both exist; selectedFirm is public and read here.
     */
    public void SelectFirm(){
        if (selectedFirm!=null){
            if (tvFirm!=null ){
                tvFirm.setText(selectedFirm.getFirmName());
            }
        }
    }

    /**
     * Back from the filter screen, the detail view or the form in Add mode builds the list anew,
     * which resets every filter. Back from the form in Edit mode shows the detail view. Because
     * the list methods leave currentView as it was, back on the list repeats the route of the last
     * screen left, and does nothing before any such screen was shown.
     */
    public void OnBackPressed() {
        if (currentView != null) {
            if (currentView.equals("FilterList")) {
                ListaRegistruDeCasa();
            }
            if (currentView.equals("VizOperatiuneDeCasa")) {
                ListaRegistruDeCasa();
            }
            if (currentView.equals("AddEditOperatiuneCasa") && mode.equals("Add")) {
                ListaRegistruDeCasa();
            }
            if (currentView.equals("AddEditOperatiuneCasa") && mode.equals("Edit")) {
                VizOperatiuneCasa();
            }

        }
    }


}
