package Modules.Receipts;
import Adapters.ActiveFilterAdapter;
import Adapters.CustomPagerAdapter;
import Adapters.SeriesList1Adapter;
import Adapters.StatusAdapter;
import DataEntities.ModelObject;
import DataEntities.PeriodInfo;

import Handlers.OkHttpHandler;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

// Builds the active filter list, handles clicks on filter items,
// and applies a chosen document, series or status.
public class Receipts {

    View filtruListItem;
    CardView cardviewItem;
    EditText tbxClientNumber;
    Button btnSearch1;
    TextView tvFilterName;
    ArrayList<PeriodInfo> periods2;
    ArrayList<ModelObject> list1;
    Series2 cbxDocSeries1;
    PeriodInfo selectedPeriodInfo1;
    String cbxStatus1;
    public String selectedStatus;
    String cbxDocument1;
    public String selectedDocument;
    public Series2 selectedSeries1;
    Date fromDate;
    Date toDate;
    String tbxNumber1;
    String tbxClientSupplierName1;
    String selectedFilter;
    LinearLayout layoutFiltreActive;
    LinearLayout layoutFiltreActiveList;
    RecyclerView lstActiveFilterList;
    boolean selectedFilter1 = false;
    boolean selectedFilter2 = false;
    boolean selectedFilter3 = false;
    boolean selectedFilter4 = false;
    boolean selectedFilter5 = false;
    boolean selectedFilter6 = false;
    BaseActivity1 activity;
    CustomPagerAdapter adapter;
    ArrayList<String> list;
    SendReciveData2 data1;

    /**
     * Rebuilds one card per name in list and attaches the click handler that opens the editor or
     * picker for that filter. Each name must match one of the literals tested below exactly, or
     * its card shows only its name and opens nothing. If list holds "Perioada",
     * selectedPeriodInfo1 must be non-null; if it holds "Serie", cbxDocSeries1 must be non-null.
     */
    public void LoadFiltreActive() {

        layoutFiltreActive.setVisibility(View.VISIBLE);

        // Clears the old cards first. Each selection calls this method again, so without the clear
        // the cards would be duplicated.
        layoutFiltreActiveList.removeAllViews();
        for (String item : list) {
            LayoutInflater inflater = activity.getLayoutInflater();
            filtruListItem = inflater.inflate(R.layout.filtru_activ_item, null);
            filtruListItem.setLayoutParams(
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutFiltreActiveList.addView(filtruListItem);

            TextView tvNumeFiltru = filtruListItem.findViewById(R.id.tvNumeFiltru);
            TextView tvValue = filtruListItem.findViewById(R.id.tvValue);
            cardviewItem = filtruListItem.findViewById(R.id.cardviewItem);
            // The tag holds the filter name. The click handler reads it from the clicked view
            // instead of from the field, because cardviewItem ends up pointing at the last card
            // inflated.
            cardviewItem.setTag(item);
            // The period card shows no "name: " prefix; its value alone identifies it.
            if (!item.equals("Perioada")) {
                tvNumeFiltru.setText(item + ": ");
            }
            if (item.equals("Perioada")) {
                // A custom period shows its date range, because its label would say nothing
                // useful; the preset periods show their label.
                if (selectedPeriodInfo1.getText().equals("Alta perioada")) {
                tvValue.setText(selectedPeriodInfo1.getPeriod());}
                else{
                    tvValue.setText(selectedPeriodInfo1.getText());
                }
            }
            if (item.equals("Serie")) {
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
                            // Every card shares this handler, so the tag decides which branch
                            // runs. A name matches at most one branch.
                            selectedFilter = v.getTag().toString();
                            tvFilterName.setText(selectedFilter);
                            // Client and Numar share one text box. The hint and the current value
                            // are set on every click, so the box shows the right filter even when
                            // it was last used by the other one.
                            if (selectedFilter.equals("Client")) {
                                tbxClientNumber.setHint("Client");
                                tbxClientNumber.setText(tbxClientSupplierName1);
                                // Each filter has its own open flag, so the first click opens its
                                // editor and the next click on the same card closes it. The flags
                                // are independent: opening one filter does not clear another
                                // filter's flag.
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
                            // Series are fetched from the server on every click, including the
                            // click that closes the list, because the request sits outside the
                            // toggle.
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
                                    // "-" is the fallback buyer guid sent when no login value is
                                    // stored.
                                    SharedPreferences pref = activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
                                    String CumGuid = pref.getString("CumparatorGuid",
                                            "-");
                                    SendReciveData2 request = new SendReciveData2();
                                    request.setCumparatorGuid(CumGuid);
                                    request.setDocumentName("Chitanta");
                                    OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                                    okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", request);
                                    okHttpHandler.setListener(
                                            data -> activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            activity.loadingDialog.dismiss();
                                                            if (data != null) {
                                                                if (data.getSeriesList() != null) {
                                                                    LinearLayoutManager manager = new LinearLayoutManager(activity);
                                                                    lstActiveFilterList.setLayoutManager(manager);
                                                                    ArrayList<Series2> ls = new ArrayList<Series2>();
                                                                    // A "Toate" entry with guid "-" is always placed
                                                                    // first, ahead of the server's series. For example,
                                                                    // two series from the server give three rows.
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
                                // The status choices are fixed here. The "status" argument tells
                                // the adapter which selection callback to use.
                                ls.add("Toate");
                                ls.add("Emisa");
                                ls.add("Anulata");
                                StatusAdapter adapter =
                                        new StatusAdapter(
                                                ls, activity, "receipt", "status");
                                lstActiveFilterList.setHasFixedSize(true);
                                lstActiveFilterList.setAdapter(adapter);
                            }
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
                                // The document types are a fixed list. "Toate" comes first, as in
                                // the other pickers.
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
                                // All boundaries use the device's default time zone and locale.
                                // Start times are set to 00:00:00 and end times to 23:59:59 in
                                // local time; milliseconds are left as they are.
                                SimpleDateFormat dateFormat = new SimpleDateFormat(
                                        "dd MMM yyyy");
                                Date currentDate = new Date();
                                currentDate.setHours(0);
                                currentDate.setMinutes(0);
                                currentDate.setSeconds(0);
                                Date currentDate1 = new Date();
                                currentDate1.setHours(23);
                                currentDate1.setMinutes(59);
                                currentDate1.setSeconds(59);
                                Calendar cal = Calendar.getInstance();
                                // clear() followed by setTime() gives a calendar based on today at
                                // midnight. Subtracting one day from it yields yesterday.
                                cal.clear();
                                cal.setTime(currentDate);
                                cal.add(Calendar.DATE, -1);
                                // getTime() returns a new Date on each call, so yesterday and
                                // yesterday1 can hold different times of the same day.
                                Date yesterday = cal.getTime();
                                yesterday.setHours(0);
                                yesterday.setMinutes(0);
                                yesterday.setSeconds(0);
                                Date yesterday1 = cal.getTime();
                                yesterday1.setHours(23);
                                yesterday1.setMinutes(59);
                                yesterday1.setSeconds(59);
                                Calendar cal1 = Calendar.getInstance();
                                // The week start follows the locale. With Monday as first day and
                                // today Thursday 14, this gives Monday 11; with Sunday as first
                                // day it gives Sunday 10.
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
                                Calendar cal3 = Calendar.getInstance();
                                cal3.set(Calendar.DAY_OF_WEEK, cal3.getFirstDayOfWeek());
                                // Last week runs from the week start moved back 7 days to that day
                                // plus 6. For example, Monday 4 to Sunday 10.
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
                                // Day 1 of the current month, at midnight.
                                cal5.set(Calendar.DATE, 1);
                                Date firstDayOfMonth = cal5.getTime();
                                firstDayOfMonth.setHours(0);
                                firstDayOfMonth.setMinutes(0);
                                firstDayOfMonth.setSeconds(0);
                                Calendar cal6 = Calendar.getInstance();
                                cal6.set(Calendar.DATE, 1);
                                // Setting the day to 1 before going back a month avoids rolling
                                // into a shorter month. For example, 31 March becomes 1 March,
                                // then 1 February.
                                cal6.add(Calendar.MONTH, -1);
                                Date firstDayOfLastMonth = cal6.getTime();
                                firstDayOfLastMonth.setHours(0);
                                firstDayOfLastMonth.setMinutes(0);
                                firstDayOfLastMonth.setSeconds(0);
                                Calendar cal7 = Calendar.getInstance();
                                cal7.add(Calendar.MONTH, -1);
                                // Going back a month and then taking that month's actual maximum
                                // gives its last day. For example, from 15 March this gives 28 or
                                // 29 February.
                                cal7.set(Calendar.DAY_OF_MONTH, cal7.getActualMaximum(Calendar.DAY_OF_MONTH));
                                Date lastDayOfLastMonth = cal7.getTime();
                                lastDayOfLastMonth.setHours(23);
                                lastDayOfLastMonth.setMinutes(59);
                                lastDayOfLastMonth.setSeconds(59);
                                Calendar cal8 = Calendar.getInstance();
                                cal8.set(Calendar.DAY_OF_YEAR, 1);
                                Date firstDayOfYear = cal8.getTime();
                                firstDayOfYear.setHours(0);
                                firstDayOfYear.setMinutes(0);
                                firstDayOfYear.setSeconds(0);
                                Calendar cal9 = Calendar.getInstance();
                                // One month back plus one day. For example, 15 March gives 16
                                // February, so the span is not always exactly 30 days.
                                cal9.add(Calendar.MONTH, -1);
                                cal9.add(Calendar.DATE, +1);
                                Date last30Days = cal9.getTime();
                                last30Days.setHours(0);
                                last30Days.setMinutes(0);
                                last30Days.setSeconds(0);
                                Calendar cal10 = Calendar.getInstance();
                                // End of the current month at 23:59:59. The "Luna currenta" range
                                // therefore ends in the future, unlike the other "current" ranges,
                                // which end today.
                                cal10.set(Calendar.DAY_OF_MONTH, cal10.getActualMaximum(Calendar.DAY_OF_MONTH));
                                cal10.set(Calendar.HOUR_OF_DAY, 23);
                                cal10.set(Calendar.MINUTE, 59);
                                cal10.set(Calendar.SECOND, 59);
                                periods2 = new ArrayList<PeriodInfo>();
                                // "Oricand" has no from or to date, only its label. The adapter
                                // receives the entries in the order they are added here.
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
                                PeriodInfo altaPeriod = new PeriodInfo();
                                altaPeriod.setID("altaPerioadaListaFacturi");
                                altaPeriod.setText("Alta perioada");
                                // fromDate and toDate must be non-null here, since
                                // SimpleDateFormat.format throws on null. The shown text comes
                                // from those fields, while the stored range is month start to the
                                // end of today.
                                altaPeriod.setPeriod(dateFormat1.format(fromDate) + " - " + dateFormat1.format(toDate));
                                altaPeriod.setFromDate(firstDayOfMonth);
                                altaPeriod.setToDate(currentDate1);
                                periods2.add(altaPeriod);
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
     * Called once a document type is picked from the list. It hides the picker, copies the choice
     * into cbxDocument1 (the value the active-filter card shows), then rebuilds the cards so the
     * new value appears before the results are refreshed.
     */
    public void SelectedDocument() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        cbxDocument1 = selectedDocument;
        LoadFiltreActive();
        refreshInvoices();
    }

    /**
     * Same steps as SelectedDocument, for a series. cbxDocSeries1 must be set before
     * LoadFiltreActive, because the "Serie" card reads getSeriesName() from it.
     */
    public void SelectedSeries() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        cbxDocSeries1 = selectedSeries1;
        LoadFiltreActive();
        refreshInvoices();
    }

    /**
     * Same steps as SelectedDocument, for a status. The chosen text goes into cbxStatus1 and
     * appears on the "Status" card after the rebuild.
     */
    public void SelectedStatus() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        cbxStatus1 = selectedStatus;
        LoadFiltreActive();
        refreshInvoices();
    }


}
