/*
 * Builds an administration panel inside the host BaseActivity1. After a password dialog, it
 * replaces the activity's main view with a tabbed ViewPager whose seven pages show customers,
 * payments, app launches, errors, database info, products and customer activity. Each page builder
 * inflates its layout, keeps its widgets in fields and at once posts a request to
 * api/sync/SendReciveData, naming the server operation through SendReciveData2's method name.
 * Replies come back on a listener and are moved to the UI thread before adapters are attached.
 * Shared fields hold the launch chart's date range, the customer search text, and the selected
 * customer, user or activity record that the edit, delete, user-list and login methods read.
 */
package Modules.Administrare;

import Adapters.ActivityList;
import Adapters.CumparatorActivityAdapter;
import Adapters.CustomPagerAdapter;

import DataEntities.ModelObject;

import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;

import PrivaRa.Activity2;
import PrivaRa.Agent2;
import PrivaRa.Cumparator2;
import PrivaRa.CumparatorActivity;
import PrivaRa.SendReciveData2;
import PrivaRa.User;

import Utils.Utils_2;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.astuetz.PagerSlidingTabStrip;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;

/**
 * Every method touches views, dialogs or the host activity directly, so calls are expected on the
 * UI thread.
 */
public class Administrare {

    /**
     * Same object as context, cast once in the constructor so the host's mainView, drawer,
     * loadingDialog and products members can be reached.
     */
    BaseActivity1 activity;
    Context context;
    public String clientId;
    public boolean selectAgent = false;
    /**
     * Read only by LoginCumparatorActivity, which takes the customer guid from it, so it must be
     * set before that call.
     */
    public CumparatorActivity selectedCumparatorActivity;
    public Agent2 selectedAgent;
    /**
     * Read by LoginUser together with selectedCumparator; both must be non-null there.
     */
    public User selectedUser;
    OkHttpHandler okHttpHandler;

    /**
     * Read by ShowUsers, EditCumparator, DeleteCumparator and LoginUser, which call getGuid on it.
     * EditCumparator is the only one that checks it for null, and only when filling its fields.
     */
    public Cumparator2 selectedCumparator;

    View view_cumparatori;
    View view_baza_de_date;
    View view_products;
    View view_erori;
    View view_incasari;
    View view_porniri;
    View view_administrare;
    View view_activitate;

    /**
     * Name of the page being shown. Each page builder overwrites it, and the pager listener resets
     * it to the name of the page in view.
     */
    String currentView;

    RecyclerView lstUsers;
    RecyclerView lstCumparatori;
    RecyclerView lstProducts;
    RecyclerView lstIncasari;
    RecyclerView lstErori;
    RecyclerView lstActivity;
    RecyclerView lstActivitate;

    TextView tvDbSize;

    /**
     * Holds the edit-customer dialog while it is open, so the server-reply handlers in
     * EditCumparator can close it after the user has moved on to the reply alert.
     */
    Dialog dialog;

    /**
     * Start and end of the launch range for the Porniri page. Porniri seeds them, the two date
     * pickers replace them, and RefreshActivityList and LoadChartPlatiData read them.
     */
    Date fromDate;
    Date toDate;
    TextView tvFromDate;
    TextView tvToDate;
    TextView tvTitle;

    EditText tbxSearch1;
    EditText tbxFirstName;
    EditText tbxLastName;
    EditText tbxEmail;
    TextView tvValidTo;
    TextView tvCumparatoriCount;

    CustomPagerAdapter adapter;
    ViewPager viewPager;
    /**
     * Subscription end date being edited in EditCumparator. It is seeded from the selected
     * customer, replaced by the date picker and sent on save.
     */
    Date validTo;

    /**
     * Pages in tab order. The pager listener indexes it by position, so its order must match the
     * adapter's pages.
     */
    ArrayList<ModelObject> list1;

    public String currentDialog = "";

    /**
     * Stays null until the first text change in the search box, and is updated on every change
     * after that.
     */
    String SearchCumparatori;

    Utils_2 utils;
    RealmDatabaseHandler db1;

    TextView tvTotal;
    LineChart chartPlati;
    /**
     * Chart points rebuilt on each LoadChartPlatiData call: one point per day, with x as the day's
     * epoch milliseconds and y as that day's launches.
     */
    ArrayList<Entry> entries22;

    public Toolbar toolbar;
    /**
     * Preferences file shared with the login flow. The login methods write the CumparatorGuid,
     * UserGuid and LoggedIn keys into it.
     */
    public static final String PREFS_NAME = "LoginStore";
    ImageView imgDrawerMenu;
    ImageView imgMenu;
    DrawerLayout drawerLayout;


    /**
     * The context must be a BaseActivity1, or the cast throws ClassCastException. The field
     * okHttpHandler set here is separate from the per-request handlers each method creates.
     */
    public Administrare(Context _context) {
        context = _context;
        activity = (BaseActivity1) context;
        okHttpHandler = new OkHttpHandler(context);

    }

    /**
     * Entry point. It creates the database and utility helpers, then shows the password dialog.
     * The panel itself is built only after a correct entry.
     */
    public void Load() {

        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();

        LoadAdministrareView1();


    }

    /**
     * Shows the password dialog. A matching entry builds the panel and closes the dialog. Any
     * other entry shows an error alert and leaves the dialog open for another try.
     */
    public void LoadAdministrareView1() {

        // This local Dialog hides the dialog field, so the field stays free for EditCumparator.
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_login_administrare);
        dialog.setTitle("Parola");
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btnSave = dialog.findViewById(R.id.btnSave);
        EditText tbxPassword = dialog.findViewById(R.id.tbxPassword);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (tbxPassword.getText().toString().equals("ADMIN_PASSWORD")) {
                    LoadAdministrareView();

                    dialog.dismiss();

                } else {

                    // Closing this alert dismisses only the alert, so the password dialog
                    // underneath stays up for a retry.
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                    builder1.setMessage("Parola nevalida!");
                    builder1.setTitle("Raspuns.");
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
            }
        });

        dialog.show();
    }

    /**
     * Swaps the host's main view for the tabbed panel, builds all seven pages in order and wires
     * the title to the current page.
     */
    public void LoadAdministrareView() {

        // The removal of the old content is animated with the default transition. The second
        // transition makes the panel slide in from the start edge.
        TransitionManager.beginDelayedTransition(activity.mainView);
        activity.mainView.removeAllViews();

        Slide b = new Slide();
        b.setSlideEdge(Gravity.START);
        TransitionManager.beginDelayedTransition(activity.mainView, b);

        view_administrare = activity.getLayoutInflater().inflate(R.layout.view_administrare_app, null);
        view_administrare.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(view_administrare);

        // This local variable hides the imgDrawerMenu field, which therefore stays unset.
        ImageView imgDrawerMenu = view_administrare.findViewById(R.id.imgDrawerMenu);
        toolbar = view_administrare.findViewById(R.id.toolbar);
        tvTitle = view_administrare.findViewById(R.id.tvTitle);

        viewPager = view_administrare.findViewById(R.id.viewpager);
        PagerSlidingTabStrip tabsStrip = view_administrare.findViewById(R.id.view_pager_indicator_tab);

        view_administrare.setBackgroundColor(Color.parseColor("#ffffff"));
        tabsStrip.setBackgroundColor(Color.parseColor("#4e73df"));

        tvTitle.setText("Administrare");

        // Tapping the title opens or closes the host's navigation drawer, just as the menu icon
        // below does.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity.drawer.isDrawerOpen(GravityCompat.START)) {
                    activity.drawer.closeDrawer(GravityCompat.START);
                } else {
                    activity.drawer.openDrawer(GravityCompat.START);
                }
            }
        });

        imgDrawerMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (activity.drawer.isDrawerOpen(GravityCompat.START)) {
                    activity.drawer.closeDrawer(GravityCompat.START);
                } else {
                    activity.drawer.openDrawer(GravityCompat.START);
                }

            }
        });

        // Rebuilt on every call, so calling this method again makes a fresh set of pages.
        list1 = new ArrayList<>();

        // Each builder starts its own server request at once, so all seven pages begin loading
        // together, and each one shows and later dismisses the shared loading dialog.
        view_cumparatori = Cumparatori();
        ModelObject object1 = new ModelObject(view_cumparatori, "Cumparatori");
        object1.setPageTitle("Cumparatori");
        list1.add(object1);

        view_incasari = Incasari();
        ModelObject object3 = new ModelObject(view_incasari, "Incasari");
        object3.setPageTitle("Incasari");
        list1.add(object3);

        view_porniri = Porniri();
        ModelObject object4 = new ModelObject(view_porniri, "Porniri");
        object4.setPageTitle("Porniri");
        list1.add(object4);

        view_erori = Erori();
        ModelObject object5 = new ModelObject(view_erori, "Erori");
        object5.setPageTitle("Erori");
        list1.add(object5);

        view_baza_de_date = BazaDeDate();
        ModelObject object6 = new ModelObject(view_baza_de_date, "Baza de date");
        object6.setPageTitle("Baza de date");
        list1.add(object6);

        view_products = ListaProduse();
        ModelObject object7 = new ModelObject(view_products, "Lista Produse");
        object7.setPageTitle("Lista Produse");
        list1.add(object7);

        view_activitate = ListaActivitate();
        ModelObject object8 = new ModelObject(view_activitate, "Activitate");
        object8.setPageTitle("Activitate");
        list1.add(object8);

        // The tab strip takes its titles from the pager, so it has to be attached after the
        // adapter is set.
        adapter = new CustomPagerAdapter(activity, list1);
        viewPager.setAdapter(adapter);
        tabsStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Needed because each builder overwrote currentView as it ran. Without this line it would
        // still read "Lista Produse", the last value written by ListaProduse.
        currentView = "Cumparatori";

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ModelObject object = list1.get(position);
                if (object.getViewName().equals("Cumparatori")) {
                    currentView = "Cumparatori";
                    tvTitle.setText("Cumparatori");
                }
                if (object.getViewName().equals("Incasari")) {
                    currentView = "Incasari";
                    tvTitle.setText("Incasari");
                }
                if (object.getViewName().equals("Porniri")) {
                    currentView = "Porniri";
                    tvTitle.setText("Porniri");
                }
                if (object.getViewName().equals("Erori")) {
                    currentView = "Erori";
                    tvTitle.setText("Erori");
                }
                if (object.getViewName().equals("Baza de date")) {
                    currentView = "Baza de date";
                    tvTitle.setText("Baza de date");
                }
                if (object.getViewName().equals("Lista Produse")) {
                    currentView = "Lista Produse";
                    tvTitle.setText("Lista Produse");
                }
                if (object.getViewName().equals("Activitate")) {
                    currentView = "Activitate";
                    tvTitle.setText("Activitate");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    /**
     * Builds the database page. tvDbSize is assigned before GetDatabaseData runs, because the
     * reply handler writes into that field.
     */
    public View BazaDeDate() {
        view_baza_de_date = activity.getLayoutInflater().inflate(R.layout.view_baza_de_date, null);
        view_baza_de_date.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        currentView = "Baza de date";

        tvDbSize = view_baza_de_date.findViewById(R.id.tvDbSize);
        GetDatabaseData();

        return view_baza_de_date;
    }

    /**
     * Builds the product page. It clears the two selection flags on activity.products before the
     * list is loaded, then fills the list from the server.
     */
    public View ListaProduse() {
        view_products = activity.getLayoutInflater().inflate(R.layout.view_products, null);
        view_products.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        currentView = "Lista Produse";
        activity.products.selectProduct = false;
        activity.products.selectNirProduct = false;

        lstProducts = view_products.findViewById(R.id.lstProducts);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        lstProducts.setLayoutManager(layoutManager);
        lstProducts.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        lstProducts.setItemAnimator(new DefaultItemAnimator());

        try {

            // The loading dialog is dismissed in the reply handler, whether or not the reply holds
            // a product list.
            activity.loadingDialog.show();

            SendReciveData2 toSend = new SendReciveData2();
            toSend.setMethodName("GetAllProductsList");
            OkHttpHandler okHttpClientHandler = new OkHttpHandler(activity);
            okHttpClientHandler.OkHttpCall("api/sync/SendReciveData", toSend);
            // The listener is called off the UI thread, so the adapter swap is posted to the UI
            // thread, where RecyclerView must be touched.
            okHttpClientHandler.setListener(result -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    if (result != null && result.getProductsList() != null) {

                        ProductsAdapter1 productsAdapter = new ProductsAdapter1(result.getProductsList(), activity);
                        lstProducts.setAdapter(productsAdapter);
                    }

                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view_products;
    }

    /**
     * Asks the server for database info and shows the reply's guid field as the text of tvDbSize.
     * Nothing is shown if the reply is null or the page has not been built.
     */
    public void GetDatabaseData() {

        try {

            activity.loadingDialog.show();

            SendReciveData2 toSend = new SendReciveData2();
            toSend.setMethodName("GetDatabaseData");
            OkHttpHandler okHttpClientHandler = new OkHttpHandler(activity);
            okHttpClientHandler.OkHttpCall("api/sync/SendReciveData", toSend);
            okHttpClientHandler.setListener(result -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    if (result != null) {
                        if (tvDbSize != null) {

                            tvDbSize.setText(result.getGuid());

                        }
                    }
                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the launches page: a list of activity records, a daily line chart and a total, over a
     * date range that starts as the current month so far.
     */
    public View Porniri() {
        view_porniri = activity.getLayoutInflater().inflate(R.layout.view_porniri, null);
        view_porniri.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        lstActivity = view_porniri.findViewById(R.id.lstActivity);
        chartPlati = view_porniri.findViewById(R.id.chartPlati);
        tvTotal = view_porniri.findViewById(R.id.tvTotal);
        tvFromDate = view_porniri.findViewById(R.id.tvFromDate);
        tvToDate = view_porniri.findViewById(R.id.tvToDate);
        Button btnFilter = view_porniri.findViewById(R.id.btnFilter);

        currentView = "Porniri";

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        lstActivity.setLayoutManager(layoutManager);
        lstActivity.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        lstActivity.setItemAnimator(new DefaultItemAnimator());

        // tvTitle is assigned in LoadAdministrareView before this builder is called; calling
        // Porniri first would throw NullPointerException here.
        tvTitle.setText("Porniri aplicatie");

        // Seconds and milliseconds are kept from now. At the 17th, 14:30:25, fromDate becomes the
        // 1st at 00:00:25 of the same month.
        Date date = new Date();
        Calendar fromdate = Calendar.getInstance();
        fromdate.setTime(date);
        fromdate.set(Calendar.HOUR_OF_DAY, 0);
        fromdate.set(Calendar.MINUTE, 0);
        fromdate.set(Calendar.DAY_OF_MONTH, 1);
        fromDate = fromdate.getTime();

        // Same instant the day ends: the 17th, 14:30:25 becomes the 17th, 23:59:25.
        Calendar todate = Calendar.getInstance();
        todate.setTime(date);
        todate.set(Calendar.HOUR_OF_DAY, 23);
        todate.set(Calendar.MINUTE, 59);
        toDate = todate.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        tvFromDate.setText(dateFormat.format(fromDate));
        tvToDate.setText(dateFormat.format(toDate));

        // Re-queries with whatever range the two pickers hold now. Picking a date alone does not
        // reload.
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefreshActivityList();
            }
        });

        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the current fromDate, so it starts on the range already
                // shown.
                final Calendar c = Calendar.getInstance();
                c.setTime(fromDate);
                final int year = c.get(Calendar.YEAR);
                final int month = c.get(Calendar.MONTH);
                final int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener datestart = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        // GregorianCalendar built from year, month and day has a zero time, so the
                        // label and fromDate both mark midnight of the picked day.
                        Date date = new GregorianCalendar(year, month, day).getTime();
                        tvFromDate.setText(dateFormat.format(date));

                        Calendar cal = new GregorianCalendar(year, month, day);
                        cal.setTime(date);
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        fromDate = cal.getTime();


                    }
                };

                DatePickerDialog dialog2 = new DatePickerDialog(activity, datestart, year,
                        month, day);

                dialog2.show();

            }
        });

        // Mirrors the start picker, but pins the end to 23:59 of the picked day, so the whole of
        // that day's records fall inside the range.
        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                c.setTime(toDate);
                final int year = c.get(Calendar.YEAR);
                final int month = c.get(Calendar.MONTH);
                final int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener datestart = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        Date date = new GregorianCalendar(year, month, day).getTime();
                        tvToDate.setText(dateFormat.format(date));

                        Calendar cal = new GregorianCalendar(year, month, day);
                        cal.setTime(date);
                        cal.set(Calendar.HOUR_OF_DAY, 23);
                        cal.set(Calendar.MINUTE, 59);

                        toDate = cal.getTime();

                    }
                };

                DatePickerDialog dialog2 = new DatePickerDialog(activity, datestart, year,
                        month, day);

                dialog2.show();

            }
        });

        // Loads the default range at once, so the page is filled without pressing Filter.
        RefreshActivityList();

        return view_porniri;
    }

    /**
     * Sends the current range with GetCumparatoriActivity. The reply list goes both to the list
     * adapter and to LoadChartPlatiData.
     */
    public void RefreshActivityList() {
        try {

            Calendar fromdate = Calendar.getInstance();
            fromdate.setTime(fromDate);
            fromDate = fromdate.getTime();

            Calendar todate = Calendar.getInstance();
            todate.setTime(toDate);
            toDate = todate.getTime();

            // Dismissed in the reply handler. A null reply or a missing list leaves the previous
            // adapter and chart in place.
            activity.loadingDialog.show();

            SendReciveData2 toSend = new SendReciveData2();
            toSend.setFromDate(fromDate);
            toSend.setToDate(toDate);
            toSend.setMethodName("GetCumparatoriActivity");
            OkHttpHandler okHttpClientHandler = new OkHttpHandler(activity);
            okHttpClientHandler.OkHttpCall("api/sync/SendReciveData", toSend);
            okHttpClientHandler.setListener(result -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    if (result != null && result.getActivityList() != null) {
                        ActivityList activityList = new ActivityList(result.getActivityList(), activity);
                        lstActivity.setAdapter(activityList);
                        LoadChartPlatiData(result.getActivityList());
                    }
                }
            }));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums getPorniriAplicatie per calendar day from fromDate up to toDate into entries22, then
     * redraws the chart. The total label shows the rounded sum over all points.
     */
    public void LoadChartPlatiData(ArrayList<Activity2> activityList) {

        chartPlati.getDescription().setEnabled(false);
        entries22 = new ArrayList<>();

        Calendar cal = Calendar.getInstance();
        cal.setTime(fromDate);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(toDate);

        // With fromDate the 1st at 00:00 and toDate the 3rd at 23:59, the loop makes points for
        // the 1st, 2nd and 3rd. It stops at the 4th at 00:00 because that is no longer before
        // toDate.
        Date dateA = cal.getTime();
        float total = 0;

        // one chart point per day between fromDate and toDate
        while (cal.before(cal2)) {

            // cal3 marks the day being summed. Each record is compared with it, so every record is
            // scanned once per day.
            Calendar cal3 = Calendar.getInstance();
            cal3.setTime(dateA);
            float valu = 0;

            // Inside this loop, activity is the Activity2 record and hides the host-activity
            // field.
            for (Activity2 activity : activityList) {

                boolean sameDay = false;
                Calendar cal4 = Calendar.getInstance();
                cal4.setTime(activity.getDate());

                // Matching on year and day of year ignores the time. A record at 18:40 on the 2nd
                // counts toward the 2nd's point.
                if (cal4.get(Calendar.YEAR) == cal3.get(Calendar.YEAR) &&
                        cal4.get(Calendar.DAY_OF_YEAR) == cal3.get(Calendar.DAY_OF_YEAR)) {
                    sameDay = true;
                }

                if (sameDay) {
                    // valu feeds this day's point. total adds up every matched record across the
                    // whole range for the label.
                    valu = valu + activity.getPorniriAplicatie();
                    total = total + activity.getPorniriAplicatie();
                }
            }

            // entries22 was just created above, so it is never null at this point.
            if (entries22 != null) {
                entries22.add(new Entry(dateA.getTime(), valu));
            }
            // Advances by one calendar day. Calendar handles month and year rollover, so a range
            // across a month end keeps one point per day.
            cal.add(Calendar.DATE, 1);
            dateA = cal.getTime();
        }

        if (tvTotal != null) {
            // Five days with 3, 0, 2, 4 and 1 launches give "Total porniri 10".
            tvTotal.setText("Total porniri " + String.valueOf(Math.round(total)));
        }

        XAxis xAxis = chartPlati.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Turns each point's millisecond x value back into a short day label.
        xAxis.setValueFormatter(new MyXAxisValueFormatter());

        LineData data = new LineData();
        // All daily points form a single line with the label "Porniri aplicatie".
        LineDataSet set2 = new LineDataSet(entries22, "Porniri aplicatie");
        set2.setColor(Color.parseColor("#4e73df"));
        set2.setValueTextColor(Color.parseColor("#4e73df"));
        set2.setLineWidth(4f);
        data.addDataSet(set2);

        // invalidate is needed so the chart redraws with the new data at once.
        chartPlati.setData(data);
        chartPlati.invalidate();
    }

    /**
     * Builds the customers page: the customer list, a search box that filters it, a count label,
     * and a second list filled by ShowUsers.
     */
    public View Cumparatori() {
        view_cumparatori = activity.getLayoutInflater().inflate(R.layout.view_cumparatori, null);
        view_cumparatori.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        lstCumparatori = view_cumparatori.findViewById(R.id.lstCumparatori);
        // Same layout as the customer list. It stays empty until ShowUsers sets its adapter.
        lstUsers = view_cumparatori.findViewById(R.id.lstUsers);
        tbxSearch1 = view_cumparatori.findViewById(R.id.tbxSearch);
        tvCumparatoriCount = view_cumparatori.findViewById(R.id.tvCumparatoriCount);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        lstUsers.setLayoutManager(layoutManager);
        lstUsers.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        lstUsers.setItemAnimator(new DefaultItemAnimator());

        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
        lstCumparatori.setLayoutManager(layoutManager1);
        lstCumparatori.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        lstCumparatori.setItemAnimator(new DefaultItemAnimator());

        // Each edit to the search text stores it and calls FilterCumparatoriList, which fetches
        // the full list again from the server.
        tbxSearch1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                SearchCumparatori = s.toString();
                FilterCumparatoriList();
            }
        });

        RefrashCumparatoriList();

        return view_cumparatori;
    }

    /**
     * Fetches every customer and shows them unfiltered. With a reply of 42 customers, the label
     * reads "42 cumparatori".
     */
    public void RefrashCumparatoriList() {
        try {

            activity.loadingDialog.show();

            SendReciveData2 toSend = new SendReciveData2();
            toSend.setMethodName("GetCumparatoriList");
            OkHttpHandler okHttpClientHandler = new OkHttpHandler(activity);
            okHttpClientHandler.OkHttpCall("api/sync/SendReciveData", toSend);
            okHttpClientHandler.setListener(result -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    if (result != null && result.getCumparator2List() != null) {

                        if (tvCumparatoriCount != null) {
                            tvCumparatoriCount.setText(result.getCumparator2List().size() + " cumparatori");
                        }

                        CumparatoriListAdapter cumparatoriLisAdapter =
                                new CumparatoriListAdapter(result.getCumparator2List(), activity);
                        lstCumparatori.setAdapter(cumparatoriLisAdapter);

                    }
                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the full customer list again and keeps those whose first or last name contains the
     * search text, ignoring case. It shows no loading dialog and leaves the count label at its
     * unfiltered value.
     */
    public void FilterCumparatoriList() {

        try {
            SendReciveData2 toSend = new SendReciveData2();
            toSend.setMethodName("GetCumparatoriList");
            OkHttpHandler okHttpClientHandler = new OkHttpHandler(activity);
            okHttpClientHandler.OkHttpCall("api/sync/SendReciveData", toSend);
            okHttpClientHandler.setListener(result -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result != null && result.getCumparator2List() != null) {

                        ArrayList<Cumparator2> cumparatori2List = new ArrayList<>();

                        for (Cumparator2 cumparator : result.getCumparator2List()) {

                            // An empty search keeps everyone. The text "ion" keeps a customer
                            // whose last name is "Ionescu", since both sides are lowercased before
                            // the contains check.
                            if (!SearchCumparatori.isEmpty()) {

                                if (cumparator.getFirstName().toLowerCase().contains(SearchCumparatori.toLowerCase())
                                        || cumparator.getLastName().toLowerCase().contains(SearchCumparatori.toLowerCase())) {
                                    cumparatori2List.add(cumparator);
                                }
                            } else {
                                cumparatori2List.add(cumparator);
                            }
                        }

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CumparatoriListAdapter cumparatoriLisAdapter =
                                        new CumparatoriListAdapter(cumparatori2List, activity);
                                lstCumparatori.setAdapter(cumparatoriLisAdapter);
                            }
                        });

                    }
                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the users of selectedCumparator by sending its guid with GetUsersList, and shows them
     * in lstUsers on the customers page.
     */
    public void ShowUsers() {
        try {
            activity.loadingDialog.show();

            SendReciveData2 toSend = new SendReciveData2();
            toSend.setCumparatorGuid(selectedCumparator.getGuid());
            toSend.setMethodName("GetUsersList");
            OkHttpHandler okHttpClientHandler = new OkHttpHandler(activity);
            okHttpClientHandler.OkHttpCall("api/sync/SendReciveData", toSend);
            okHttpClientHandler.setListener(result -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    if (result != null && result.getUserList() != null) {

                        UsersAdapter1 usersAdapter = new UsersAdapter1(result.getUserList(), activity);
                        lstUsers.setAdapter(usersAdapter);
                    }
                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the payments list from GetPurchasesList. lstIncasari must already be set by Incasari,
     * or the reply handler has no list to fill.
     */
    public void RefreshIncasariList() {
        try {
            activity.loadingDialog.show();

            SendReciveData2 toSend = new SendReciveData2();
            toSend.setMethodName("GetPurchasesList");
            OkHttpHandler okHttpClientHandler = new OkHttpHandler(activity);
            okHttpClientHandler.OkHttpCall("api/sync/SendReciveData", toSend);
            okHttpClientHandler.setListener(result -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    if (result != null && result.getPurchase2List() != null) {

                        PurchasesAdapter purchasesAdapter = new PurchasesAdapter(result.getPurchase2List(), activity);
                        lstIncasari.setAdapter(purchasesAdapter);
                    }
                }
            }));


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a dialog to edit the selected customer's name, email and subscription end. From the
     * same dialog the admin can also log in as that customer.
     */
    public void EditCumparator() {
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.dialog_edit_cumparator);
        dialog.setTitle("Cumparator");
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button btnSave = dialog.findViewById(R.id.btnSave);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        tvValidTo = dialog.findViewById(R.id.tvValidTo);
        tbxFirstName = dialog.findViewById(R.id.tbxFirstName);
        tbxLastName = dialog.findViewById(R.id.tbxLastName);
        tbxEmail = dialog.findViewById(R.id.tbxEmail);
        Button btnLogin = dialog.findViewById(R.id.btnLogin);

        // The fields are pre-filled only when a customer is selected. Otherwise they stay empty
        // and validTo keeps whatever it held before.
        if (selectedCumparator != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            tvValidTo.setText(dateFormat.format(selectedCumparator.getDataSfarsitAbonament()));
            validTo = selectedCumparator.getDataSfarsitAbonament();

            tbxFirstName.setText(selectedCumparator.getFirstName());
            tbxLastName.setText(selectedCumparator.getLastName());
            tbxEmail.setText(selectedCumparator.getEmail());
        }

        // Logs in as the selected customer, in the same way as LoginCumparatorActivity, but takes
        // the guid from selectedCumparator.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("CumparatorGuid", selectedCumparator.getGuid());
                // commit writes synchronously, so the guid is stored before the new BaseActivity1
                // starts and reads the preferences.
                editor.commit();

                SharedPreferences.Editor editor1 = settings.edit();
                editor1.putBoolean("LoggedIn", true);
                editor1.commit();

                Intent intent = new Intent(activity, BaseActivity1.class);
                activity.startActivity(intent);
            }
        });

        // The picker opens on the current validTo. A chosen date replaces it with midnight of that
        // day.
        tvValidTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                c.setTime(validTo);
                final int year = c.get(Calendar.YEAR);
                final int month = c.get(Calendar.MONTH);
                final int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener datestart = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        // After a pick the label switches to the date-only format, though it first
                        // showed the time as well.
                        validTo = new GregorianCalendar(year, month, day).getTime();
                        tvValidTo.setText(dateFormat.format(validTo));
                    }
                };

                DatePickerDialog dialog2 = new DatePickerDialog(activity, datestart, year,
                        month, day);

                dialog2.show();
            }
        });

        // Sends an edit request built from the form. The guid is taken from selectedCumparator, so
        // the server edits that same customer.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    activity.loadingDialog.show();

                    // A fresh Cumparator2 carries only six values: first and last name, email,
                    // subscription end, modification time and the selected guid.
                    Cumparator2 cumparator = new Cumparator2();
                    cumparator.setFirstName(tbxFirstName.getText().toString());
                    cumparator.setLastName(tbxLastName.getText().toString());
                    cumparator.setEmail(tbxEmail.getText().toString());
                    cumparator.setDataSfarsitAbonament(validTo);
                    // The modification time is stamped on the device at the moment Save is
                    // pressed.
                    cumparator.setAddingModifyingDate(new Date());
                    cumparator.setGuid(selectedCumparator.getGuid());

                    SendReciveData2 toSend = new SendReciveData2();
                    toSend.setCumparator2(cumparator);
                    toSend.setMethodName("EditCumparator");
                    OkHttpHandler okHttpClientHandler = new OkHttpHandler(activity);
                    okHttpClientHandler.OkHttpCall("api/sync/SendReciveData", toSend);
                    okHttpClientHandler.setListener(result -> activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.loadingDialog.dismiss();
                            // A reply without a message only dismisses the loading dialog. The
                            // edit dialog then stays open.
                            if (result != null && result.getResponseMessage() != null) {

                                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                                builder1.setMessage(result.getResponseMessage());
                                builder1.setTitle("Raspuns server.");
                                builder1.setCancelable(false);

                                builder1.setPositiveButton(
                                        "Ok",
                                        new DialogInterface.OnClickListener() {
                                            // Inside this listener, dialog names the alert, so the
                                            // edit dialog is reached through
                                            // Administrare.this.dialog.
                                            public void onClick(DialogInterface dialog, int id) {
                                                RefrashCumparatoriList();
                                                Administrare.this.dialog.dismiss();
                                                dialog.dismiss();
                                            }
                                        });

                                AlertDialog alert11 = builder1.create();
                                alert11.show();
                                // Here dialog is the field, so the edit dialog closes as soon as
                                // the alert appears. The list is reloaded now and again when the
                                // alert's Ok is pressed.
                                dialog.dismiss();
                                RefrashCumparatoriList();

                            }
                        }
                    }));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Asks for confirmation. "DA" on the negative button sends DeleteCumparator with the selected
     * guid; "NU" cancels.
     */
    public void DeleteCumparator() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Esti sigur ca vrei sa stergi acest Cumparator?");
        builder.setTitle("Stergere!");
        builder.setCancelable(false);

        builder.setNegativeButton(
                "DA",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        dialog.dismiss();

                        try {

                            activity.loadingDialog.show();

                            SendReciveData2 toSend = new SendReciveData2();
                            // selectedCumparator is read when "DA" is pressed, not when the dialog
                            // is built, so it must still be set at that moment.
                            toSend.setCumparatorGuid(selectedCumparator.getGuid());
                            toSend.setMethodName("DeleteCumparator");
                            OkHttpHandler okHttpClientHandler = new OkHttpHandler(activity);
                            okHttpClientHandler.OkHttpCall("api/sync/SendReciveData", toSend);
                            okHttpClientHandler.setListener(result -> activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadingDialog.dismiss();
                                    if (result != null && result.getResponseMessage() != null) {

                                        // The toast and the reload happen for any reply that has a
                                        // message, whatever the message says.
                                        Toast.makeText(activity, "Cumparator sters cu success!", Toast.LENGTH_LONG).show();

                                        RefrashCumparatoriList();

                                    }
                                }
                            }));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
     * Builds the payments page and loads it at once through RefreshIncasariList.
     */
    public View Incasari() {
        view_incasari = activity.getLayoutInflater().inflate(R.layout.view_incasari, null);
        view_incasari.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // In the view_incasari layout, the list is found under the id lstActivity.
        lstIncasari = view_incasari.findViewById(R.id.lstActivity);

        currentView = "Incasari";

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        lstIncasari.setLayoutManager(layoutManager);
        lstIncasari.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        lstIncasari.setItemAnimator(new DefaultItemAnimator());

        RefreshIncasariList();

        return view_incasari;
    }

    /**
     * Builds the errors page. The list gets its layout manager only when RefreshEroriList's reply
     * arrives.
     */
    public View Erori() {
        view_erori = activity.getLayoutInflater().inflate(R.layout.view_erori, null);
        view_erori.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        lstErori = view_erori.findViewById(R.id.lstErori);

        RefreshEroriList();

        return view_erori;
    }

    /**
     * Builds the customer-activity page. Its list gets a layout manager and adapter only once a
     * reply with a list arrives, so it stays empty before that.
     */
    public View ListaActivitate() {
        view_activitate = activity.getLayoutInflater().inflate(R.layout.view_activitate, null);
        view_activitate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        lstActivitate = view_activitate.findViewById(R.id.lstActivitate);

        try {

            activity.loadingDialog.show();

            SendReciveData2 toSend = new SendReciveData2();
            toSend.setMethodName("GetCumparatorActivityList");
            OkHttpHandler okHttpClientHandler = new OkHttpHandler(activity);
            okHttpClientHandler.OkHttpCall("api/sync/SendReciveData", toSend);
            okHttpClientHandler.setListener(result -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    if (result != null && result.getCumparatorActivityList() != null) {

                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                        lstActivitate.setLayoutManager(layoutManager);
                        lstActivitate.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
                        lstActivitate.setItemAnimator(new DefaultItemAnimator());

                        CumparatorActivityAdapter cumparatorActivityAdapter = new CumparatorActivityAdapter(result.getCumparatorActivityList(), activity);
                        lstActivitate.setAdapter(cumparatorActivityAdapter);
                    }
                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return view_activitate;
    }

    /**
     * Fills the error list from GetErorsList. The layout manager and divider are attached in the
     * reply handler, just before the adapter.
     */
    public void RefreshEroriList() {
        try {
            activity.loadingDialog.show();

            SendReciveData2 toSend = new SendReciveData2();
            toSend.setMethodName("GetErorsList");
            OkHttpHandler okHttpClientHandler = new OkHttpHandler(activity);
            okHttpClientHandler.OkHttpCall("api/sync/SendReciveData", toSend);
            okHttpClientHandler.setListener(result -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    if (result != null && result.getError2List() != null) {

                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                        lstErori.setLayoutManager(layoutManager);
                        lstErori.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
                        lstErori.setItemAnimator(new DefaultItemAnimator());

                        ErrorsAdapter errorsAdapter = new ErrorsAdapter(result.getError2List(), activity);
                        lstErori.setAdapter(errorsAdapter);

                    }
                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in as the customer of selectedCumparatorActivity by storing that customer's guid and
     * the LoggedIn flag, then starting BaseActivity1. UserGuid is not written, so any value
     * already stored stays.
     */
    public void LoginCumparatorActivity() {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("CumparatorGuid", selectedCumparatorActivity.getCumparator().getGuid());
        editor.commit();

        SharedPreferences.Editor editor1 = settings.edit();
        editor1.putBoolean("LoggedIn", true);
        editor1.commit();

        Intent intent = new Intent(activity, BaseActivity1.class);
        activity.startActivity(intent);
    }

    /**
     * Logs in as a single user of the selected customer by storing the customer guid, the user
     * guid and LoggedIn before starting BaseActivity1. Each commit writes at once, so all three
     * keys are stored before the start.
     */
    public void LoginUser() {
        SharedPreferences settings = activity.getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("CumparatorGuid", selectedCumparator.getGuid());
        editor.commit();

        SharedPreferences.Editor editor1 = settings.edit();
        editor1.putString("UserGuid", selectedUser.getGuid());
        editor1.commit();

        SharedPreferences.Editor editor2 = settings.edit();
        editor2.putBoolean("LoggedIn", true);
        editor2.commit();

        Intent intent = new Intent(activity, BaseActivity1.class);
        activity.startActivity(intent);
    }

    /**
     * Labels the launch chart's x axis. Each label is built from the epoch-millisecond x value
     * stored in entries22.
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // A point's x is its day's start held in a float, good to about a minute either way;
            // half a day on, the date is that day's.
            Date date = new Date(((long) value) + 12 * 60 * 60 * 1000L);
            // The day has no leading zero and the month is abbreviated in the default locale. A
            // point on the 5th of a month shows as 5 followed by that month's short name.
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM");
            String dataFormatata = sdf.format(date);
            if (dataFormatata != null) {
                return dataFormatata;
            } else {
                return "";
            }

        }
    }

}
