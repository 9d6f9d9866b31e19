/*
 * Builds a client balance screen and the date-range filter that drives it. LoadSoldClient swaps
 * the activity's main container for an inflated layout, wires the toolbar, list and badge icon,
 * sets the range to the current calendar month and asks for a list refresh. The search icon opens
 * a period dialog whose spinner holds ten preset ranges rebuilt from the clock on every opening.
 * Choosing an entry copies its bounds into fromDate1/toDate1, the shared range fields that the
 * labels and the refresh read. The last entry, slot 9, holds a custom range set through date
 * pickers. OK marks the filter active and sets the badge count; Reset restores the current month.
 */
package Modules.Clients;
import Adapters.PeriodArrayAdapter;
import DataEntities.PeriodInfo;
import PrivaRa.Client;

import Utils.Utils_2;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import ru.nikartm.support.ImageBadgeView;

/**
 * Keeps its screen and filter state in package-private fields that the listeners below read and
 * write, so it only works on the UI thread and after activity, selectedClient and utils have been
 * assigned.
 */
public class Clients {

    public Toolbar toolbar;
    /**
     * Host activity; its mainView is the container that LoadSoldClient empties and refills, so it
     * must be set before that call.
     */
    BaseActivity1 activity;
    Dialog dialog;
    /**
     * Must be non-null before LoadSoldClient runs, because the title line dereferences it at once.
     */
    public Client selectedClient;

    /**
     * Only used for getPeriodIndex5, which gives the spinner position to restore for a stored
     * PeriodInfo.
     */
    Utils_2 utils;

    // Sold client view
    View view_sold_client;
    SwipeRefreshLayout refreshView, refreshView1;
    RecyclerView lstClientActivity;
    ImageBadgeView imgSerarch;
    TextView tvTitle, tvSoldTotal1, tvToDate, tvLoading, tvLoading1, emptyView;
    TextView tvToDate1, tvFromDate2, tvToDate2;

    /**
     * True only after OK in the period dialog; it decides whether the next dialog opening resets
     * to the current month or restores the previous choice.
     */
    boolean filtreActive = false;

    TextView tvFromDate, tvFromDate1;
    /**
     * The shared date range: the default month, preset choices, date pickers, OK and Reset all
     * write these two fields, and the labels read them.
     */
    Date fromDate1, toDate1;

    /**
     * selectedPeriodInfo1 survives between dialog openings; lunaCurrenta is rebuilt on each
     * opening so the no-filter path can select the current-month entry.
     */
    PeriodInfo selectedPeriodInfo1, lunaCurrenta;
    Spinner cbxPeriod2;

    /**
     * Rebuilt per dialog with exactly ten entries; index 9 is always the custom range, which the
     * pickers and OK replace in place.
     */
    ArrayList<PeriodInfo> periods2;
    PeriodArrayAdapter dataAdapter2;
    Dialog dialog3;
    /**
     * Set to "fromDate" or "toDate" just before a DatePickerDialog is shown, so the shared date
     * listener knows which bound the picked day belongs to.
     */
    String datePicker;
    /**
     * In the shown code FaraFiltreCuFiltre is only ever given "CuFiltre" and currentView only
     * "SoldClient".
     */
    String FaraFiltreCuFiltre, currentView;
    LinearLayout layoutFiltreActive, layoutFiltreActiveList;
    TextView tvFilterName;
    RecyclerView lstActiveFilterList;
    /**
     * Names of the active filters, rebuilt on each OK; at most one entry, "Perioada".
     */
    ArrayList<String> list;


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

        refreshView1 = (SwipeRefreshLayout) view_sold_client.findViewById(R.id.refreshView);
        lstClientActivity = (RecyclerView) view_sold_client.findViewById(R.id.lstClientActivity);
        tvSoldTotal1 = (TextView) view_sold_client.findViewById(R.id.tvSoldTotal1);
        ImageView imgBack = (ImageView) view_sold_client.findViewById(R.id.imgBack);
        tvTitle = (TextView) view_sold_client.findViewById(R.id.tvTitle);
        imgSerarch = (ImageBadgeView) view_sold_client.findViewById(R.id.imgSerarch);

        toolbar = (Toolbar)view_sold_client.findViewById(R.id.toolbar);
        tvLoading1 = (TextView) view_sold_client.findViewById(R.id.tvLoading);
        emptyView = (TextView) view_sold_client.findViewById(R.id.empty_view);
        tvFromDate2 = (TextView) view_sold_client.findViewById(R.id.tvFromDate);
        tvToDate2 = (TextView) view_sold_client.findViewById(R.id.tvToDate);
        layoutFiltreActive = (LinearLayout) view_sold_client.findViewById(R.id.layoutFiltreActive);
        layoutFiltreActiveList = (LinearLayout) view_sold_client.findViewById(R.id.layoutFiltreActiveList);
        lstActiveFilterList = (RecyclerView) view_sold_client.findViewById(R.id.lstActiveFilterList);
        tvFilterName = (TextView) view_sold_client.findViewById(R.id.tvFilterName);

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
        filtreActive = false;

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

                TextView btnOk = (TextView) dialog.findViewById(R.id.btnOk);
                TextView btnResetFilters =(TextView) dialog.findViewById(R.id.btnResetFilters);
                TextView btnCancel = (TextView) dialog.findViewById(R.id.btnCancel);
                tvFromDate = (TextView) dialog.findViewById(R.id.tvFromDate);
                tvToDate = (TextView) dialog.findViewById(R.id.tvToDate);
                cbxPeriod2 = (Spinner) dialog.findViewById(R.id.cbxPeriod);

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

                                TextView btnOk = (TextView) dialog3.findViewById(R.id.btnOk);
                                TextView btnCancel = (TextView) dialog3.findViewById(R.id.btnCancel);
                                tvFromDate1 = (TextView) dialog3.findViewById(R.id.tvFromDate);
                                tvToDate1 = (TextView) dialog3.findViewById(R.id.tvToDate);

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
                if(filtreActive == false) {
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

                        filtreActive = false;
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
                        filtreActive = true;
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

}
