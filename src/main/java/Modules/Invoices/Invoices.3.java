package Modules.Invoices;
import Adapters.ActiveFilterAdapter;
import Adapters.CustomPagerAdapter;
import Adapters.SeriesList1Adapter;
import Adapters.StatusAdapter;
import DataEntities.ModelObject;
import DataEntities.PeriodInfo;
import Handlers.OkHttpHandler;
import PrivaRa.SendReciveData2;
import PrivaRa.Series;
import PrivaRa.Series2;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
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

/**
 * View state and filter handling for the active filter bar: builds the filter
 * chips and, when a chip is tapped, shows the matching list (series, status,
 * period, due date) and loads the data that list needs.
 */
public class Invoices {
    BaseActivity1 activity;
    LinearLayout layoutFiltreActiveList;
    LinearLayout layoutFiltreActive ;
    EditText tbxClientNumber;
    Button btnSearch1;
    ArrayList<PeriodInfo> periods3;
    ArrayList<PeriodInfo> periods2;
    ArrayList<String> list;

    ArrayList<ModelObject> list1;
    SendReciveData2 data1;
    PeriodInfo lunaCurrenta;

    public String invoiceType;
    public String Vizualizate="Toate";
    PeriodInfo selectedPeriodInfo1;
    PeriodInfo selectedPeriodInfo2;
    Series series1;
    Series2 cbxDocSeries1;
    String tbxClientName1;
String tbxNumber1;
    String cbxStatus1;
    Date fromDate;
    Date toDate;
    Date fromDate2;
    Date toDate2;
    View filtruListItem;
    String selectedFilter;
    TextView tvFilterName;
    CardView cardviewItem;
    boolean selectedFilter5;
    boolean selectedFilter1;
    boolean selectedFilter2;
    boolean selectedFilter3;
    boolean selectedFilter4;
    boolean selectedFilter6;
    CustomPagerAdapter adapter;
    RecyclerView lstActiveFilterList;
    boolean selectedFilter7;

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
            TextView tvNumeFiltru = (TextView)filtruListItem.findViewById(R.id.tvNumeFiltru);
            TextView tvValue = (TextView)filtruListItem.findViewById(R.id.tvValue);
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

}
