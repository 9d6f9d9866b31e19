package Modules.Receipts;
import Adapters.PeriodArrayAdapter;
import Adapters.Series21Adapter;
import DataEntities.PeriodInfo;

import Handlers.OkHttpHandler;
import PrivaRa.Firm;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;

import Utils.Utils_2;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import ru.nikartm.support.ImageBadgeView;

public class Receipts {

    View view_filter_invoices;
    public Firm selectedFirm;
    public Toolbar toolbar;

    BaseActivity1 activity;

    int year = 0;
    int month = 0;
    int day = 0;
    Date fromDate;
    Date toDate;
    Spinner cbxPeriod2;
    Spinner cbxDocSeries;
    Spinner cbxDocument;
    ImageView imgSave;
    EditText tbxNumber;
    TextView tvFromDate;
    TextView tvToDate;
    PeriodInfo selectedPeriodInfo1;
    boolean filtreActive = false;
    PeriodInfo ultimele12Luni;
    PeriodArrayAdapter dataAdapter2;
    ArrayList<PeriodInfo> periods2;
    TextView tvTitle;
    String oricand = "-";
    String tbxClientSupplierName1;
    String tbxNumber1;
    String cbxStatus1;
    Series2 cbxDocSeries1;
    String cbxDocument1;
    Dialog dialog3;
    String datePicker;
    SendReciveData2 data1;
    ArrayList<String> list;
    TextView tvFirm;
    Utils_2 utils;
    String currentView;

    // Builds the receipts filter screen: the period, status, document and series pickers,
    // the date range dialogs, and the save, reset and back actions.
    public void FilterReceiptsListView()
    {
        // Everything in the main container is cleared first, so this filter screen replaces the
        // current view instead of stacking on top of it.
        activity.mainView.removeAllViews();

        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        // Inflating with a null parent drops the layout's root parameters, so match-parent
        // parameters are set explicitly below.
        view_filter_invoices = activity.getLayoutInflater().inflate(R.layout.dialog_filterreceiptslist, null);
        view_filter_invoices.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        activity.mainView.addView(view_filter_invoices);

        view_filter_invoices.setBackgroundColor(Color.parseColor("#E8E8E8"));


        ImageView imgSave = view_filter_invoices.findViewById(R.id.imgSave);
        tvTitle = view_filter_invoices.findViewById(R.id.tvTitle);
        toolbar = view_filter_invoices.findViewById(R.id.toolbar);
        ImageView imgReset = view_filter_invoices.findViewById(R.id.imgReset);
        ImageView imgBack = view_filter_invoices.findViewById(R.id.imgBack);

        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));
        currentView = "FilterList";

        tvTitle.setText("Filtrare incasari");

        tvFromDate = view_filter_invoices.findViewById(R.id.tvFromDate);
        tvToDate = view_filter_invoices.findViewById(R.id.tvToDate);


        EditText tbxClientSupplierName = view_filter_invoices.findViewById(R.id.tbxClientSupplierName);
        Spinner cbxDocSeries = view_filter_invoices.findViewById(R.id.cbxDocSeries);
        EditText tbxNumber = view_filter_invoices.findViewById(R.id.tbxNumber);
        Spinner cbxStatus = view_filter_invoices.findViewById(R.id.cbxStatus);
        Spinner cbxDocument = view_filter_invoices.findViewById(R.id.cbxDocument);
        cbxPeriod2 = view_filter_invoices.findViewById(R.id.cbxPeriod);

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");

        // The presets use whole-day bounds: starts at 00:00:00 and ends at 23:59:59 of the same
        // day.
        Date today = new Date();
        today.setHours(0);
        today.setMinutes(0);
        today.setSeconds(0);
        Date todayE = new Date();
        todayE.setHours(23);
        todayE.setMinutes(59);
        todayE.setSeconds(59);

        Calendar calendar1 = Calendar.getInstance();
        // The calendar is cleared before setTime, then moved back one day. For example, 1 Mar
        // becomes the last day of February.
        calendar1.clear();
        calendar1.setTime(today);
        calendar1.add(Calendar.DAY_OF_MONTH, -1);
        Date yesterday = calendar1.getTime();
        yesterday.setHours(0);
        yesterday.setMinutes(0);
        yesterday.setSeconds(0);
        // getTime returns a new Date each call, so yesterday and yesterdayE can take different
        // times without affecting each other.
        Date yesterdayE = calendar1.getTime();
        yesterdayE.setHours(23);
        yesterdayE.setMinutes(59);
        yesterdayE.setSeconds(59);

        Calendar c7 = Calendar.getInstance();
        // The week starts on the locale's first weekday, so the current-week range varies by
        // locale.
        c7.set(Calendar.DAY_OF_WEEK, c7.getFirstDayOfWeek());
        Date startOfWeek = c7.getTime();
        startOfWeek.setHours(0);
        startOfWeek.setMinutes(0);
        startOfWeek.setSeconds(0);

        Calendar c77 = Calendar.getInstance();
        c77.set(Calendar.DAY_OF_WEEK, c77.getFirstDayOfWeek());
        // This goes one week back from this week's start. The end below adds 6 days to that start,
        // giving a full 7-day week.
        c77.add(Calendar.WEEK_OF_YEAR, -1);
        Date previousWeekStart = c77.getTime();
        previousWeekStart.setHours(0);
        previousWeekStart.setMinutes(0);
        previousWeekStart.setSeconds(0);
        Calendar c7E = Calendar.getInstance();
        c7E.set(Calendar.DAY_OF_WEEK, c7E.getFirstDayOfWeek());
        c7E.add(Calendar.WEEK_OF_YEAR, -1);
        c7E.add(Calendar.DAY_OF_MONTH, 6);
        Date previousWeekEnd = c7E.getTime();
        previousWeekEnd.setHours(23);
        previousWeekEnd.setMinutes(59);
        previousWeekEnd.setSeconds(59);

        Calendar c8 = Calendar.getInstance();
        // Day 1 of the current month. It is also the stored start of the custom period before any
        // dates are picked.
        c8.set(Calendar.DATE, 1);
        Date startOfMonth = c8.getTime();
        startOfMonth.setHours(0);
        startOfMonth.setMinutes(0);
        startOfMonth.setSeconds(0);

        Calendar c88 = Calendar.getInstance();
        c88.set(Calendar.DATE, 1);
        c88.add(Calendar.MONTH, -1);
        Date previousStartOfMonth = c88.getTime();
        previousStartOfMonth.setHours(0);
        previousStartOfMonth.setMinutes(0);
        previousStartOfMonth.setSeconds(0);
        Calendar c8E = Calendar.getInstance();
        // Subtracting a month first clamps the day, then jumping to that month's last day gives
        // the previous month's end. For example, 31 Mar steps back to 29 Feb in a leap year and
        // then stays at the end of February.
        c8E.add(Calendar.MONTH, -1);
        c8E.set(Calendar.DATE, c8E.getActualMaximum(Calendar.DATE));
        Date previousEndOfMonth = c8E.getTime();
        previousEndOfMonth.setHours(23);
        previousEndOfMonth.setMinutes(59);
        previousEndOfMonth.setSeconds(59);

        Calendar c9 = Calendar.getInstance();
        c9.set(Calendar.DAY_OF_YEAR, 1);
        Date startOfYear = c9.getTime();
        startOfYear.setHours(0);
        startOfYear.setMinutes(0);
        startOfYear.setSeconds(0);

        Calendar c9E = Calendar.getInstance();
        // Exactly one year back from today, at midnight. For example, 15 Mar gives 15 Mar of the
        // previous year.
        c9E.add(Calendar.YEAR, -1);
        Date last12Months = c9E.getTime();
        last12Months.setHours(0);
        last12Months.setMinutes(0);
        last12Months.setSeconds(0);

        Calendar c10 = Calendar.getInstance();
        // One month back plus one day, so the range ending today spans a month inclusive. For
        // example, 15 Mar gives a start of 16 Feb.
        c10.add(Calendar.MONTH, -1);
        c10.add(Calendar.DATE, 1);

        Date last30Days = c10.getTime();
        last30Days.setHours(0);
        last30Days.setMinutes(0);
        last30Days.setSeconds(0);

        Calendar calendar = Calendar.getInstance();
        // The end of the current-month preset is the last moment of the month's last day, not
        // today.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);

        // This list holds the period presets offered in the spinner, in a fixed order that other
        // code indexes by position.
        periods2 = new ArrayList<PeriodInfo>();
        PeriodInfo oricand = new PeriodInfo();
        oricand.setID("Oricand");
        oricand.setText("Oricand");
        oricand.setPeriod("Oricand");
        periods2.add(oricand);

        PeriodInfo azi = new PeriodInfo();
        azi.setID("aziListaFacturi");
        azi.setText("Azi");
        azi.setPeriod(sdf.format(today));
        azi.setFromDate(today);
        azi.setToDate(todayE);
        periods2.add(azi);

        PeriodInfo ieri = new PeriodInfo();
        ieri.setID("ieriListaFacturi");
        ieri.setText("Ieri");
        ieri.setPeriod(sdf.format(yesterday));
        ieri.setFromDate(yesterday);
        ieri.setToDate(yesterdayE);
        periods2.add(ieri);

        PeriodInfo saptCurenta = new PeriodInfo();
        saptCurenta.setID("saptamanaCurentaListaFacturi");
        saptCurenta.setText("Saptamana curenta");
        saptCurenta.setPeriod(sdf.format(startOfWeek) + " - " + sdf.format(today));
        saptCurenta.setFromDate(startOfWeek);
        saptCurenta.setToDate(todayE);
        periods2.add(saptCurenta);

        PeriodInfo saptTrecuta = new PeriodInfo();
        saptTrecuta.setID("saptamanaTrecutaListaFacturi");
        saptTrecuta.setText("Saptamana trecuta");
        saptTrecuta.setPeriod(sdf.format(previousWeekStart) + " - " + sdf.format(previousWeekEnd));
        saptTrecuta.setFromDate(previousWeekStart);
        saptTrecuta.setToDate(previousWeekEnd);
        periods2.add(saptTrecuta);

        PeriodInfo lunaCurenta = new PeriodInfo();
        lunaCurenta.setID("lunaCurentaListaFacturi");
        lunaCurenta.setText("Luna currenta");
        lunaCurenta.setPeriod(sdf.format(startOfMonth) + " - " + sdf.format(calendar.getTime()));
        lunaCurenta.setFromDate(startOfMonth);
        lunaCurenta.setToDate(calendar.getTime());
        periods2.add(lunaCurenta);

        PeriodInfo lunaTrecuta = new PeriodInfo();
        lunaTrecuta.setID("lunaTrecutaListaFacturi");
        lunaTrecuta.setText("Luna trecuta");
        lunaTrecuta.setPeriod(sdf.format(previousStartOfMonth) + " - " + sdf.format(previousEndOfMonth));
        lunaTrecuta.setFromDate(previousStartOfMonth);
        lunaTrecuta.setToDate(previousEndOfMonth);
        periods2.add(lunaTrecuta);

        PeriodInfo anulCurent = new PeriodInfo();
        anulCurent.setID("anulCurentListaFacturi");
        anulCurent.setText("Anul current");
        anulCurent.setPeriod(sdf.format(startOfYear) + " - " + sdf.format(today));
        anulCurent.setFromDate(startOfYear);
        anulCurent.setToDate(todayE);
        periods2.add(anulCurent);

        PeriodInfo ultimele30Zile = new PeriodInfo();
        ultimele30Zile.setID("ultimele30ZileListaFacturi");
        ultimele30Zile.setText("Ultimele 30 zile");
        ultimele30Zile.setPeriod(sdf.format(last30Days) + " - " + sdf.format(today));
        ultimele30Zile.setFromDate(last30Days);
        ultimele30Zile.setToDate(todayE);
        periods2.add(ultimele30Zile);

        ultimele12Luni = new PeriodInfo();
        ultimele12Luni.setID("ultimele12LuniListaFacturi");
        ultimele12Luni.setText("Ultimele 12 luni");
        ultimele12Luni.setPeriod(sdf.format(last12Months) + " - " + sdf.format(today));
        ultimele12Luni.setFromDate(last12Months);
        ultimele12Luni.setToDate(todayE);
        periods2.add(ultimele12Luni);

        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");

        PeriodInfo altaPerioada = new PeriodInfo();
        altaPerioada.setID("altaPerioadaListaFacturi");
        altaPerioada.setText("Alta perioada");
        // The custom entry's label uses the stored fromDate and toDate, while its bounds start at
        // the month's start and end today.
        altaPerioada.setPeriod(sdf1.format(this.fromDate) + " - " + sdf1.format(this.toDate));
        altaPerioada.setFromDate(startOfMonth);
        altaPerioada.setToDate(todayE);
        periods2.add(altaPerioada);

        dataAdapter2 = new PeriodArrayAdapter(activity, R.id.tvCol1, periods2, true);
        cbxPeriod2.setAdapter(dataAdapter2);
        dataAdapter2.notifyDataSetChanged();

        // The previous selection is restored as soon as the adapter is attached. This fires the
        // selection listener, which copies that period's dates.
        if (selectedPeriodInfo1 != null) {
            cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
        }

        cbxPeriod2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (cbxPeriod2.getSelectedItem() != null)
                {
                    selectedPeriodInfo1 = (PeriodInfo)periods2.get(position);
                    // The custom range is recognised by its display text, not its ID. Renaming the
                    // label stops the range dialog from opening.
                    if (selectedPeriodInfo1.getText().equals("Alta perioada")) {
                        dialog3 = new Dialog(activity);
                        dialog3.setContentView(R.layout.dialog_period1);
                        dialog3.setTitle("Filtru");
                        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        TextView btnOk = (TextView) dialog3.findViewById(R.id.btnOk);
                        TextView btnCancel = (TextView) dialog3.findViewById(R.id.btnCancel);
                        TextView tvFromDate = dialog3.findViewById(R.id.tvFromDate);
                        TextView tvToDate = dialog3.findViewById(R.id.tvToDate);

                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");

                        tvFromDate.setText(sdf1.format(fromDate));
                        tvToDate.setText(sdf1.format(toDate));

                        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                            // when a date is picked, below method will be called.
                            public void onDateSet(DatePicker view, int selectedYear,
                                                  int selectedMonth, int selectedDay) {
                                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                // One listener serves both labels. The shared datePicker field,
                                // set just before the picker opens, decides which end of the range
                                // gets the date.
                                if (datePicker.equals("fromDate")) {
                                    Calendar calendar = new GregorianCalendar(selectedYear, selectedMonth, selectedDay);
                                    calendar.set(Calendar.HOUR, 0);
                                    calendar.set(Calendar.MINUTE, 0);
                                    calendar.set(Calendar.SECOND, 0);
                                    fromDate = calendar.getTime();
                                    tvFromDate.setText(sdf.format(fromDate));
                                }
                                if (datePicker.equals("toDate")) {
                                    Calendar calendar = new GregorianCalendar(selectedYear, selectedMonth, selectedDay);
                                    calendar.set(Calendar.HOUR, 23);
                                    calendar.set(Calendar.MINUTE, 59);
                                    calendar.set(Calendar.SECOND, 59);
                                    toDate = calendar.getTime();
                                    tvToDate.setText(sdf.format(toDate));
                                }
                            }
                        };

                        tvFromDate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This must be set before show(), because the shared listener
                                // reads it when the date is confirmed.
                                datePicker = "fromDate";
                                final Calendar c = Calendar.getInstance();
                                c.setTime(fromDate);
                                int pickerYear = c.get(Calendar.YEAR);
                                int pickerMonth = c.get(Calendar.MONTH);
                                int pickerDay = c.get(Calendar.DAY_OF_MONTH);

                                DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                                        datePickerListener,
                                        pickerYear, pickerMonth, pickerDay);
                                datePickerDialog.show();
                            }
                        });

                        tvToDate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                datePicker = "toDate";
                                final Calendar c = Calendar.getInstance();
                                c.setTime(toDate);
                                int pickerYear = c.get(Calendar.YEAR);
                                int pickerMonth = c.get(Calendar.MONTH);
                                int pickerDay = c.get(Calendar.DAY_OF_MONTH);

                                DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                                        datePickerListener,
                                        pickerYear, pickerMonth, pickerDay);
                                datePickerDialog.show();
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
                                // Confirming builds a fresh custom entry from the dates picked in
                                // the dialog. Cancel leaves slot 10 and the selection untouched.
                                dialog3.dismiss();

                                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                                PeriodInfo altaPerioada = new PeriodInfo();
                                altaPerioada.setID("altaPerioadaListaFacturi");
                                altaPerioada.setText("Alta perioada");
                                altaPerioada.setPeriod(sdf.format(fromDate) + " - " + sdf.format(toDate));
                                altaPerioada.setFromDate(fromDate);
                                altaPerioada.setToDate(toDate);


                                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
                                // The outer class's labels are qualified here because the dialog
                                // declares local tvFromDate and tvToDate that shadow them.
                                Receipts.this.tvFromDate.setText(sdf2.format(fromDate));
                                Receipts.this.tvToDate.setText(sdf2.format(toDate));

                                // Index 10 is the "Alta perioada" slot. The order built above is
                                // Oricand 0, Azi 1, Ieri 2, current week 3, last week 4, current
                                // month 5, last month 6, current year 7, last 30 days 8, last 12
                                // months 9, custom 10. Adding or removing a period moves this slot
                                // and breaks every set(10) and setSelection(10).
                                periods2.set(10, altaPerioada);
                                dataAdapter2.notifyDataSetChanged();
                                cbxPeriod2.setSelection(10);
                                selectedPeriodInfo1 = altaPerioada;
                            }
                        });
                        dialog3.show();
                    }
                    else
                    {
                        selectedPeriodInfo1 = (PeriodInfo)periods2.get(position);
                        // "Oricand" is the only entry with no dates. It shows "-" for both ends
                        // and leaves fromDate and toDate unchanged.
                        if (selectedPeriodInfo1.getID().equals("Oricand")) {
                            tvFromDate.setText("-");
                            tvToDate.setText("-");
                        }
                        else
                        {
                            // Picking a preset copies its bounds into fromDate and toDate. Later
                            // custom edits start from the last preset chosen.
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

        ArrayList<String> statuslList = new ArrayList<String>();
        statuslList.add("Toate");
        statuslList.add("Emisa");
        statuslList.add("Anulata");

        ArrayAdapter dataAdapter3 = new ArrayAdapter<String>(activity,
                R.layout.list, statuslList);
        dataAdapter3.setDropDownViewResource(R.layout.list);
        cbxStatus.setAdapter(dataAdapter3);

        ArrayList<String> documentList = new ArrayList<String>();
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
        documentList.add("Alta incasare");

        ArrayAdapter dataAdapter10 = new ArrayAdapter<String>(activity,
                R.layout.list, documentList);
        dataAdapter10.setDropDownViewResource(R.layout.list);
        cbxDocument.setAdapter(dataAdapter10);

        try {

            SharedPreferences sharedPreferences =  activity.getSharedPreferences("LoginStore", Context.MODE_PRIVATE);
            // "-" is sent as the buyer GUID when none has been stored at login.
            final String cumparatorGuid = sharedPreferences.getString("CumparatorGuid","-");

            // The loading dialog stays up until the series response arrives. It is dismissed
            // inside the listener.
            activity.loadingDialog.show();

            SendReciveData2 data1 = new SendReciveData2();
            data1.setCumparatorGuid(cumparatorGuid);
            // Only receipt ("Chitanta") series are requested, matching the document name given to
            // the "Toate" entry.
            data1.setDocumentName("Chitanta");
            OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
            okHttpHandler.OkHttpCall("api/sync/GetDocumentSeries", data1);
            okHttpHandler.setListener(data -> {
                // The response updates views and dismisses the loading dialog, so that work is
                // posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();

                        // On a null response or a missing series list the spinner keeps no
                        // adapter, but the loading dialog has already been closed above.
                        if (data != null && data.getSeriesList() != null){
                            ArrayList<Series2> list = new ArrayList<Series2>();
                            // A synthetic "Toate" series is placed first, so position 0 always
                            // means no series filter. This is the name checked when counting
                            // active filters.
                            Series2 serieToate = new Series2();
                            serieToate.setDocumentName("Chitanta");
                            serieToate.setSeriesName("Toate");

                            list.add(serieToate);
                            for (Series2 s1 : data.getSeriesList()) {
                                list.add(s1);
                            }

                            Series21Adapter dataAdapter11 = new Series21Adapter(activity, R.id.tvCol1, list);
                            cbxDocSeries.setAdapter(dataAdapter11);

                            // When a saved filter exists, its series is selected again once the
                            // list arrives. Otherwise the "Toate" entry is chosen.
                            if (filtreActive)
                                cbxDocSeries.setSelection(utils.getSeries2Index(cbxDocSeries, cbxDocSeries1));
                            else
                            {
                                cbxDocSeries.setSelection(0);
                            }
                        }
                    }
                });
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // A saved filter restores every field from the stored copies. Without one, the screen
        // opens on the last-12-months period with empty text fields and "Toate" selected.
        if (filtreActive) {

            tbxClientSupplierName.setText(tbxClientSupplierName1);
            tbxNumber.setText(tbxNumber1);

            cbxStatus.setSelection(utils.getStringIndex(cbxStatus, cbxStatus1));

            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            tvFromDate.setText(sdf2.format(fromDate));
            tvToDate.setText(sdf2.format(toDate));

            if (selectedPeriodInfo1 != null)
                cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));

            cbxDocument.setSelection(utils.getStringIndex(cbxDocument, cbxDocument1));

        } else {
            // "Ultimele 12 luni" is the default period. The active-filter count treats it as no
            // period filter.
            selectedPeriodInfo1 = ultimele12Luni;
            fromDate = selectedPeriodInfo1.getFromDate();
            toDate = selectedPeriodInfo1.getToDate();

            cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));

            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            tvFromDate.setText(sdf2.format(fromDate));
            tvToDate.setText(sdf2.format(toDate));

            tbxClientSupplierName.setText("");
            tbxNumber.setText("");
            cbxDocument.setSelection(0);
            cbxStatus.setSelection(0);
        }

        // This replaces the listener on the screen's start-date label. Picking a date here edits
        // the custom range directly, without going through the period dialog.
        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Calendar c = Calendar.getInstance();
                c.setTime(fromDate);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                    // when a date is picked, below method will be called.
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {

                        year = selectedYear;
                        month = selectedMonth;
                        day = selectedDay;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar calendar = new GregorianCalendar(year, month, day);
                        calendar.set(Calendar.HOUR, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        fromDate = calendar.getTime();
                        tvFromDate.setText(sdf.format(fromDate));

                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");

                        PeriodInfo altaPerioada = new PeriodInfo();
                        altaPerioada.setID("altaPerioadaListaFacturi");
                        altaPerioada.setText("Alta perioada");
                        altaPerioada.setPeriod(sdf1.format(fromDate) + " - " + sdf1.format(toDate));
                        altaPerioada.setFromDate(fromDate);
                        altaPerioada.setToDate(toDate);

                        // The custom entry in slot 10 is replaced with the newly picked start and
                        // the current end. The spinner then jumps to it, so any hand-picked date
                        // turns the period into "Alta perioada".
                        periods2.set(10, altaPerioada);
                        dataAdapter2.notifyDataSetChanged();
                        cbxPeriod2.setSelection(10);
                        selectedPeriodInfo1 = altaPerioada;
                    }
                };

                DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                        datePickerListener,
                        year, month, day);
                datePickerDialog.show();
            }
        });

        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Calendar c = Calendar.getInstance();
                c.setTime(toDate);
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
                    // when a date is picked, below method will be called.
                    public void onDateSet(DatePicker view, int selectedYear,
                                          int selectedMonth, int selectedDay) {


                        year = selectedYear;
                        month = selectedMonth;
                        day = selectedDay;
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar calendar = new GregorianCalendar(year, month, day);
                        calendar.set(Calendar.HOUR, 23);
                        calendar.set(Calendar.MINUTE, 59);
                        calendar.set(Calendar.SECOND, 59);
                        toDate = calendar.getTime();
                        tvToDate.setText(sdf.format(toDate));

                        SimpleDateFormat sdf1 = new SimpleDateFormat("dd MMM yyyy");

                        PeriodInfo altaPerioada = new PeriodInfo();
                        altaPerioada.setID("altaPerioadaListaFacturi");
                        altaPerioada.setText("Alta perioada");
                        altaPerioada.setPeriod(sdf1.format(fromDate) + " - " + sdf1.format(toDate));
                        altaPerioada.setFromDate(fromDate);
                        altaPerioada.setToDate(toDate);

                        // This mirrors the start-date handler. The new end is combined with the
                        // current start into slot 10, and that slot is selected.
                        periods2.set(10, altaPerioada);
                        dataAdapter2.notifyDataSetChanged();
                        cbxPeriod2.setSelection(10);
                        selectedPeriodInfo1 = altaPerioada;
                    }
                };

                DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                        datePickerListener,
                        year, month, day);
                datePickerDialog.show();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListaIncasariPlati1();
            }
        });

        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filtreActive = false;
                // Reset clears every stored field back to the "Toate" values and the default
                // period, then hides the active-filter UI.
                selectedPeriodInfo1 = lunaCurenta;
                fromDate = selectedPeriodInfo1.getFromDate();
                toDate = selectedPeriodInfo1.getToDate();

                tbxClientSupplierName1 = "";
                tbxNumber1 = "";
                cbxStatus1 = "Toate";
                cbxDocSeries1 = new Series2();
                cbxDocSeries1.setDocumentName("Chitanta");
                cbxDocSeries1.setSeriesName("Toate");
                cbxDocument1 = "Toate";
                Receipts.this.oricand = "-";

                selectedPeriodInfo1 = ultimele12Luni;
                fromDate = selectedPeriodInfo1.getFromDate();
                toDate = selectedPeriodInfo1.getToDate();

                // The badge and filter widgets belong to the list screen. They are hidden here so
                // the reloaded list shows no active filters.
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

        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filtreActive = true;
                // The period's ID is kept in oricand when saving, and a reset sets it back to "-".
                Receipts.this.oricand = selectedPeriodInfo1.getID();
                tbxClientSupplierName1 = tbxClientSupplierName.getText().toString();

                tbxNumber1 = tbxNumber.getText().toString();
                cbxStatus1 = (String) cbxStatus.getSelectedItem();
                // The series spinner is filled asynchronously. Its selected item is whatever the
                // server response put there, with "Toate" at position 0.
                cbxDocSeries1 = (Series2) cbxDocSeries.getSelectedItem();
                cbxDocument1 = (String) cbxDocument.getSelectedItem();

                list = new ArrayList<String>();

                int i = 0;
                // Counts the active filters for the badge. The period counts only when it differs
                // from the default "last 12 months", and the series only when it is not the
                // "Toate" entry. For example, a custom period plus a status of "Emisa" gives a
                // badge of 2.
                if (!selectedPeriodInfo1.getID().equals("ultimele12LuniListaFacturi")) {
                    i++;
                    list.add("Perioada");
                }

                if (!cbxDocSeries1.getSeriesName().equals("Toate")) {
                    i++;
                    list.add("Serie");
                }

                if (!tbxClientSupplierName1.isEmpty()) {
                    i++;
                    list.add("Client");
                }

                if (!tbxNumber1.isEmpty()) {
                    i++;
                    list.add("Numar");
                }

                if (!cbxStatus1.equals("Toate")) {
                    i++;
                    list.add("Status");
                }

                if (!cbxDocument1.equals("Toate")) {
                    i++;
                    list.add("Document");
                }
                // With no active filters the counter is hidden instead of showing 0.
                if (i == 0) {
                    imgSerarch.setShowCounter(false);
                }
                else {
                    imgSerarch.setShowCounter(true);
                    imgSerarch.setBadgeValue(i);
                }

                lstActiveFilterList.setVisibility(View.GONE);
                tbxClientNumber.setVisibility(View.GONE);
                btnSearch1.setVisibility(View.GONE);
                tvFilterName.setVisibility(View.GONE);

                // The list is reloaded before the active-filter display is rebuilt from the new
                // values.
                ListaIncasariPlati1();
                LoadFiltreActive();

            }
        });
    }

    RecyclerView lstActiveFilterList;
    LinearLayout layoutFiltreActive;
    ImageBadgeView imgSerarch;
    EditText tbxClientNumber;
    Button btnSearch1;
    TextView tvFilterName;


    /**
     * Shows the selected firm's name only when both a firm and the label are present. Otherwise
     * this does nothing.
     */
    public void SelectFirm() {

        if (selectedFirm != null) {
            if (tvFirm != null) {
                tvFirm.setText(selectedFirm.getFirmName());
            }
        }
    }
}
