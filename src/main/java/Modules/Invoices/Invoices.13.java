package Modules.Invoices;
import Adapters.PeriodArrayAdapter;
import Adapters.Series21Adapter;
import DataEntities.ModelObject;
import DataEntities.PeriodInfo;
import Handlers.OkHttpHandler;
import PrivaRa.Firm;
import PrivaRa.Invoice;
import PrivaRa.SendReciveData2;
import PrivaRa.Series;
import PrivaRa.Series2;

import Utils.Utils_2;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.eyalbira.loadingdots.LoadingDots;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import ru.nikartm.support.ImageBadgeView;

import static android.content.Context.MODE_PRIVATE;
import static java.util.Calendar.HOUR;
import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MINUTE;
import static java.util.Calendar.SECOND;

/**
 * Builds the invoice filter screen inside the host activity's main view. It keeps the chosen
 * filters in fields so they can be restored when the screen is reopened.
 */
public class Invoices {

    public String Vizualizate = "Toate";
    public ArrayList<Invoice> invoicesList;
    public Firm selectedFirm;
    TextView tvFirm, tvTitle, tvToDate, tvFromDate, tvFilterName;
    LoadingDots tvLoading, tvLoading77;
    Dialog dialog3;
    Date fromDate, toDate, fromDate2, toDate2;
    Spinner cbxDocSeries, cbxPeriod, cbxPeriod2;
    ArrayList<String> list;
    EditText tbxNumber, tbxClientNumber;
    PeriodInfo selectedPeriodInfo1, selectedPeriodInfo2, oricand1, lunaCurrenta, ultimele12Luni;
    public String invoiceType;
    int day, month, year;
    ArrayList<PeriodInfo> periods3, periods2;
    Button btnSearch1;
    public Toolbar toolbar;
    SendReciveData2 data1;
    ImageView imgSave;
    Utils_2 utils;
    LinearLayout layoutFiltreActive;
    PeriodArrayAdapter dataAdapter3, dataAdapter2;
    ImageBadgeView imgSerarch;
    RadioButton rbtnVizualizateToate, rbtnVizualizateDa, rbtnVizualizateNu;
    RecyclerView lstActiveFilterList;
    View view_filter_invoices;
    Spinner cbxScadenta;
    ArrayList<ModelObject> list1;
    String tbxClientName1, tbxNumber1, cbxStatus1, oricand, oricand2, currentView, datePicker;
    Series series1;
    Series2 cbxDocSeries1;
    boolean filterActive, filtreActive;
    BaseActivity1 activity;

    /**
     * Replaces the activity's main view with the filter form. It fills the period and due-date
     * spinners and loads the document series from the server. It then restores the saved filters
     * when filtreActive is set, or the defaults otherwise. invoiceType, activity and utils must be
     * set before calling.
     */
    public void FilterInvoicesListView() {

        // The old content is cleared first, so the slide transition animates only the newly added
        // filter view.
        activity.mainView.removeAllViews();

        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        // beginDelayedTransition must run before addView so the slide applies to the view being
        // added.
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        LayoutInflater inflater1 = activity.getLayoutInflater();
        view_filter_invoices = inflater1.inflate(R.layout.dialog_filterinvoiceslist, null);
        view_filter_invoices.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.mainView.addView(view_filter_invoices);
        view_filter_invoices.setBackgroundColor(Color.parseColor("#E8E8E8"));

        ImageView imgSave = view_filter_invoices.findViewById(R.id.imgSave);
        tvTitle = view_filter_invoices.findViewById(R.id.tvTitle);
        toolbar = view_filter_invoices.findViewById(R.id.toolbar);
        ImageView imgReset = view_filter_invoices.findViewById(R.id.imgReset);
        ImageView imgBack = view_filter_invoices.findViewById(R.id.imgBack);

        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

        currentView = "FilterList";

        if (invoiceType.equals("OUT")) {
            tvTitle.setText("Filtrare facturi");
        }
        if (invoiceType.equals("Proforma")) {
            tvTitle.setText("Filtrare proforme");
        }
        if (invoiceType.equals("Aviz")) {
            tvTitle.setText("Filtrare avize");
        }

        tvFromDate = view_filter_invoices.findViewById(R.id.tvFromDate);
        tvToDate = view_filter_invoices.findViewById(R.id.tvToDate);
        EditText tbxClientName = view_filter_invoices.findViewById(R.id.tbxClientName);
        Spinner cbxDocSeries = view_filter_invoices.findViewById(R.id.cbxDocSeries);
        EditText tbxNumber = view_filter_invoices.findViewById(R.id.tbxNumber);
        Spinner cbxStatus = view_filter_invoices.findViewById(R.id.cbxStatus);
        cbxPeriod2 = view_filter_invoices.findViewById(R.id.cbxPeriod);
        tvLoading77 = view_filter_invoices.findViewById(R.id.tvLoading);
        cbxScadenta = view_filter_invoices.findViewById(R.id.cbxScadenta);
        rbtnVizualizateDa = view_filter_invoices.findViewById(R.id.rbtnVizualizateDa);
        rbtnVizualizateNu = view_filter_invoices.findViewById(R.id.rbtnVizualizateNu);
        rbtnVizualizateToate = view_filter_invoices.findViewById(R.id.rbtnVizualizateToate);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");

        // Date setters change this object in place. Each bound below therefore uses its own Date
        // instance, so that setting the end-of-day time does not change a start bound.
        Date azi = new Date();
        azi.setHours(0);
        azi.setMinutes(0);
        azi.setSeconds(0);

        Date azi2 = new Date();
        azi2.setHours(23);
        azi2.setMinutes(59);
        azi2.setSeconds(59);

        // clear() followed by setTime copies every field from azi, so yesterday starts from
        // today's midnight.
        Calendar ieri1 = Calendar.getInstance();
        ieri1.clear();
        ieri1.setTime(azi);
        ieri1.add(Calendar.DATE, -1);
        Date ieri = ieri1.getTime();
        ieri.setHours(0);
        ieri.setMinutes(0);
        ieri.setSeconds(0);

        // getTime() returns a new Date on each call, so ieri and ieri2 are separate objects and
        // can hold different times of day.
        Date ieri2 = ieri1.getTime();
        ieri2.setHours(23);
        ieri2.setMinutes(59);
        ieri2.setSeconds(59);

        Calendar saptamCurenta1 = Calendar.getInstance();
        // The start of the week follows the device locale's first day (Sunday or Monday).
        saptamCurenta1.set(Calendar.DAY_OF_WEEK, saptamCurenta1.getFirstDayOfWeek());
        Date saptamanaCurenta = saptamCurenta1.getTime();
        saptamanaCurenta.setHours(0);
        saptamanaCurenta.setMinutes(0);
        saptamanaCurenta.setSeconds(0);

        Calendar saptamanaTrecuta1 = Calendar.getInstance();
        saptamanaTrecuta1.set(Calendar.DAY_OF_WEEK, saptamanaTrecuta1.getFirstDayOfWeek());
        saptamanaTrecuta1.add(Calendar.WEEK_OF_YEAR, -1);
        Date saptamanaTrecuta = saptamanaTrecuta1.getTime();
        saptamanaTrecuta.setHours(0);
        saptamanaTrecuta.setMinutes(0);
        saptamanaTrecuta.setSeconds(0);

        Calendar saptamanaTrecuta2 = Calendar.getInstance();
        saptamanaTrecuta2.set(Calendar.DAY_OF_WEEK, saptamanaTrecuta2.getFirstDayOfWeek());
        saptamanaTrecuta2.add(Calendar.WEEK_OF_YEAR, -1);
        // The start of last week plus 6 days is the last day of that week. For example, Monday 3
        // to Sunday 9.
        saptamanaTrecuta2.add(Calendar.DAY_OF_MONTH, 6);
        Date saptamanaTrecuta3 = saptamanaTrecuta2.getTime();
        saptamanaTrecuta3.setHours(23);
        saptamanaTrecuta3.setMinutes(59);
        saptamanaTrecuta3.setSeconds(59);

        Calendar lunaCurenta1 = Calendar.getInstance();
        lunaCurenta1.set(Calendar.DAY_OF_MONTH, 1);
        Date lunaCurenta = lunaCurenta1.getTime();
        lunaCurenta.setHours(0);
        lunaCurenta.setMinutes(0);
        lunaCurenta.setSeconds(0);

        Calendar lunaTrecuta1 = Calendar.getInstance();
        lunaTrecuta1.set(Calendar.DAY_OF_MONTH, 1);
        lunaTrecuta1.add(Calendar.MONTH, -1);
        Date lunaTrecuta2 = lunaTrecuta1.getTime();
        lunaTrecuta2.setHours(0);
        lunaTrecuta2.setMinutes(0);
        lunaTrecuta2.setSeconds(0);

        // The month is moved back first and then set to that month's real last day. For example,
        // from 31 March the month moves to February, which clamps to 28/29, and the actual maximum
        // gives 28 or 29.
        Calendar lunaTrecuta3 = Calendar.getInstance();
        lunaTrecuta3.add(Calendar.MONTH, -1);
        lunaTrecuta3.set(Calendar.DAY_OF_MONTH, lunaTrecuta3.getActualMaximum(Calendar.DAY_OF_MONTH));
        Date lunaTrecuta4 = lunaTrecuta3.getTime();
        lunaTrecuta4.setHours(23);
        lunaTrecuta4.setMinutes(59);
        lunaTrecuta4.setSeconds(59);

        Calendar anulCurent1 = Calendar.getInstance();
        anulCurent1.set(Calendar.DAY_OF_YEAR, 1);
        Date anulCurent = anulCurent1.getTime();
        anulCurent.setHours(0);
        anulCurent.setMinutes(0);
        anulCurent.setSeconds(0);

        // One month back plus one day. For example, on 15 March this gives 16 February, so today
        // is the last day of the range.
        Calendar ultimele30Zile1 = Calendar.getInstance();
        ultimele30Zile1.add(Calendar.MONTH, -1);
        ultimele30Zile1.add(Calendar.DATE, 1);
        Date ultimele30Zile = ultimele30Zile1.getTime();
        ultimele30Zile.setHours(0);
        ultimele30Zile.setMinutes(0);
        ultimele30Zile.setSeconds(0);

        // The same day one year ago, at midnight.
        Calendar ultimele12Luni1 = Calendar.getInstance();
        ultimele12Luni1.add(Calendar.YEAR, -1);
        Date ultimele12Luni2 = ultimele12Luni1.getTime();
        ultimele12Luni2.setHours(0);
        ultimele12Luni2.setMinutes(0);
        ultimele12Luni2.setSeconds(0);

        Calendar sfarsitLunaCurenta = Calendar.getInstance();
        // The last day of the current month, taking the month's actual length (28 to 31).
        sfarsitLunaCurenta.set(Calendar.DAY_OF_MONTH, sfarsitLunaCurenta.getActualMaximum(Calendar.DAY_OF_MONTH));
        sfarsitLunaCurenta.set(HOUR_OF_DAY, 23);
        sfarsitLunaCurenta.set(MINUTE, 59);
        sfarsitLunaCurenta.set(SECOND, 59);

        // Five days ahead at 23:59:59, used as the upper bound for due dates.
        Calendar inUrmatoarele5ZileListaFacturi1 = Calendar.getInstance();
        inUrmatoarele5ZileListaFacturi1.add(Calendar.DATE, 5);
        inUrmatoarele5ZileListaFacturi1.set(HOUR_OF_DAY, 23);
        inUrmatoarele5ZileListaFacturi1.set(MINUTE, 59);
        inUrmatoarele5ZileListaFacturi1.set(SECOND, 59);


        periods2 = new ArrayList<>();
        periods3 = new ArrayList<>();

        // The "Oricand" due-date entry still carries the current month as its range. The range is
        // sent along, while the ID marks it as unbounded.
        oricand1 = new PeriodInfo();
        oricand1.setID("Oricand");
        oricand1.setText("Oricand");
        oricand1.setPeriod("Oricand");
        oricand1.setFromDate(lunaCurenta);
        oricand1.setToDate(sfarsitLunaCurenta.getTime());
        periods3.add(oricand1);

        PeriodInfo inUrmatoarele5ZileListaFacturi = new PeriodInfo();
        inUrmatoarele5ZileListaFacturi.setID("inUrmatoarele5ZileListaFacturi");
        inUrmatoarele5ZileListaFacturi.setText("In urmatoarele 5 zile");
        inUrmatoarele5ZileListaFacturi.setPeriod(simpleDateFormat.format(azi) + " - " + simpleDateFormat.format(inUrmatoarele5ZileListaFacturi1.getTime()));
        inUrmatoarele5ZileListaFacturi.setFromDate(azi);
        inUrmatoarele5ZileListaFacturi.setToDate(inUrmatoarele5ZileListaFacturi1.getTime());
        periods3.add(inUrmatoarele5ZileListaFacturi);

        PeriodInfo aziListaFacturi = new PeriodInfo();
        aziListaFacturi.setID("aziListaFacturi");
        aziListaFacturi.setText("Azi");
        aziListaFacturi.setPeriod(simpleDateFormat.format(azi));
        aziListaFacturi.setFromDate(azi);
        aziListaFacturi.setToDate(azi2);
        periods2.add(aziListaFacturi);

        PeriodInfo ieriListaFacturi = new PeriodInfo();
        ieriListaFacturi.setID("ieriListaFacturi");
        ieriListaFacturi.setText("Ieri");
        ieriListaFacturi.setPeriod(simpleDateFormat.format(ieri));
        ieriListaFacturi.setFromDate(ieri);
        ieriListaFacturi.setToDate(ieri2);
        periods2.add(ieriListaFacturi);

        PeriodInfo saptamanaCurentaListaFacturi = new PeriodInfo();
        saptamanaCurentaListaFacturi.setID("saptamanaCurentaListaFacturi");
        saptamanaCurentaListaFacturi.setText("Saptamana curenta");
        saptamanaCurentaListaFacturi.setPeriod(simpleDateFormat.format(saptamanaCurenta) + " - " + simpleDateFormat.format(azi));
        saptamanaCurentaListaFacturi.setFromDate(saptamanaCurenta);
        saptamanaCurentaListaFacturi.setToDate(azi2);
        periods2.add(saptamanaCurentaListaFacturi);

        PeriodInfo saptamanaTrecutaListaFacturi = new PeriodInfo();
        saptamanaTrecutaListaFacturi.setID("saptamanaTrecutaListaFacturi");
        saptamanaTrecutaListaFacturi.setText("Saptamana trecuta");
        saptamanaTrecutaListaFacturi.setPeriod(simpleDateFormat.format(saptamanaTrecuta) + " - " + simpleDateFormat.format(saptamanaTrecuta3));
        saptamanaTrecutaListaFacturi.setFromDate(saptamanaTrecuta);
        saptamanaTrecutaListaFacturi.setToDate(saptamanaTrecuta3);
        periods2.add(saptamanaTrecutaListaFacturi);

        lunaCurrenta = new PeriodInfo();
        lunaCurrenta.setID("lunaCurentaListaFacturi");
        lunaCurrenta.setText("Luna currenta");
        lunaCurrenta.setPeriod(simpleDateFormat.format(lunaCurenta) + " - " + simpleDateFormat.format(sfarsitLunaCurenta.getTime()));
        lunaCurrenta.setFromDate(lunaCurenta);
        lunaCurrenta.setToDate(sfarsitLunaCurenta.getTime());
        periods2.add(lunaCurrenta);

        PeriodInfo lunaTrecutaListaFacturi = new PeriodInfo();
        lunaTrecutaListaFacturi.setID("lunaTrecutaListaFacturi");
        lunaTrecutaListaFacturi.setText("Luna trecuta");
        lunaTrecutaListaFacturi.setPeriod(simpleDateFormat.format(lunaTrecuta2) + " - " + simpleDateFormat.format(lunaTrecuta4));
        lunaTrecutaListaFacturi.setFromDate(lunaTrecuta2);
        lunaTrecutaListaFacturi.setToDate(lunaTrecuta4);
        periods2.add(lunaTrecutaListaFacturi);

        PeriodInfo anulCurentListaFacturi = new PeriodInfo();
        anulCurentListaFacturi.setID("anulCurentListaFacturi");
        anulCurentListaFacturi.setText("Anul current");
        anulCurentListaFacturi.setPeriod(simpleDateFormat.format(anulCurent) + " - " + simpleDateFormat.format(azi));
        anulCurentListaFacturi.setFromDate(anulCurent);
        anulCurentListaFacturi.setToDate(azi2);
        periods2.add(anulCurentListaFacturi);

        PeriodInfo ultimele30ZileListaFacturi = new PeriodInfo();
        ultimele30ZileListaFacturi.setID("ultimele30ZileListaFacturi");
        ultimele30ZileListaFacturi.setText("Ultimele 30 zile");
        ultimele30ZileListaFacturi.setPeriod(simpleDateFormat.format(ultimele30Zile) + " - " + simpleDateFormat.format(azi));
        ultimele30ZileListaFacturi.setFromDate(ultimele30Zile);
        ultimele30ZileListaFacturi.setToDate(azi2);
        periods2.add(ultimele30ZileListaFacturi);

        ultimele12Luni = new PeriodInfo();
        ultimele12Luni.setID("ultimele12LuniListaFacturi");
        ultimele12Luni.setText("Ultimele 12 luni");
        ultimele12Luni.setPeriod(simpleDateFormat.format(ultimele12Luni2) + " - " + simpleDateFormat.format(azi));
        ultimele12Luni.setFromDate(ultimele12Luni2);
        ultimele12Luni.setToDate(azi2);
        periods2.add(ultimele12Luni);

        // The placeholder custom range starts as this month to today. The label shows the last
        // saved fromDate/toDate.
        PeriodInfo altaPerioadaListaFacturi2 = new PeriodInfo();
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd MMM yyyy");
        altaPerioadaListaFacturi2.setID("altaPerioadaListaFacturi");
        altaPerioadaListaFacturi2.setText("Alta perioada");
        // Both "Alta perioada" entries need fromDate/toDate and fromDate2/toDate2 to be non-null
        // before this view is built, because they are formatted here for the label text.
        altaPerioadaListaFacturi2.setPeriod(simpleDateFormat1.format(fromDate) + " - " + simpleDateFormat1.format(toDate));
        altaPerioadaListaFacturi2.setFromDate(lunaCurenta);
        altaPerioadaListaFacturi2.setToDate(azi2);
        periods2.add(altaPerioadaListaFacturi2);

        PeriodInfo altaPerioadaListaFacturi1 = new PeriodInfo();
        altaPerioadaListaFacturi1.setID("altaPerioadaListaFacturi");
        altaPerioadaListaFacturi1.setText("Alta perioada");
        altaPerioadaListaFacturi1.setPeriod(simpleDateFormat1.format(fromDate2) + " - " + simpleDateFormat1.format(toDate2));
        altaPerioadaListaFacturi1.setFromDate(lunaCurenta);
        altaPerioadaListaFacturi1.setToDate(azi2);
        periods3.add(altaPerioadaListaFacturi1);

        // periods3 feeds the due-date spinner and periods2 the issue-date spinner. The fixed
        // indexes used below refer to these lists.
        dataAdapter3 = new PeriodArrayAdapter(activity, R.id.tvCol1, periods3, true);
        cbxScadenta.setAdapter(dataAdapter3);
        dataAdapter3.notifyDataSetChanged();

        dataAdapter2 = new PeriodArrayAdapter(activity, R.id.tvCol1, periods2, true);
        cbxPeriod2.setAdapter(dataAdapter2);
        dataAdapter2.notifyDataSetChanged();

        // Restores the previous period choice. The item-selected listener is not attached yet, so
        // this does not open the custom-range dialog.
        if (selectedPeriodInfo1 != null)
            cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));

        // Selecting "Alta perioada" opens a dialog for a custom due-date range. Other choices copy
        // their bounds into fromDate2/toDate2, except Oricand, which leaves them as they are.
        cbxScadenta.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (cbxScadenta.getSelectedItem() != null) {

                    selectedPeriodInfo2 = periods3.get(position);

                    if (selectedPeriodInfo2.getText().equals("Alta perioada")) {
                        dialog3 = new Dialog(activity);
                        dialog3.setContentView(R.layout.dialog_period1);
                        dialog3.setTitle("Filtru");
                        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        TextView btnOk = dialog3.findViewById(R.id.btnOk);
                        TextView btnCancel = dialog3.findViewById(R.id.btnCancel);
                        TextView tvFromDate1 = dialog3.findViewById(R.id.tvFromDate);
                        TextView tvToDate1 = dialog3.findViewById(R.id.tvToDate);

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                        tvFromDate1.setText(simpleDateFormat.format(fromDate2));
                        tvToDate1.setText(simpleDateFormat.format(toDate2));

                        OnDateSetListener o = new OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker1, int year, int month, int day) {

                                java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("dd MMM yyyy");

                                // datePicker records which field opened the picker, so one
                                // listener can serve both the start and end fields.
                                if (datePicker.equals("fromDate")) {
                                    Calendar cal1 = new GregorianCalendar(year, month, day);
                                    cal1.set(HOUR, 0);
                                    cal1.set(MINUTE, 0);
                                    cal1.set(SECOND, 0);
                                    fromDate2 = cal1.getTime();
                                    tvFromDate1.setText(simpleDateFormat.format(fromDate2));
                                }

                                if (datePicker.equals("toDate")) {
                                    Calendar cal1 = new GregorianCalendar(year, month, day);
                                    cal1.set(HOUR, 23);
                                    cal1.set(MINUTE, 59);
                                    cal1.set(SECOND, 59);
                                    toDate2 = cal1.getTime();
                                    tvToDate1.setText(simpleDateFormat.format(toDate2));
                                }
                            }
                        };

                        tvFromDate1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This must be set before the picker is shown, because onDateSet
                                // reads it to decide which bound to update.
                                datePicker = "fromDate";
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(fromDate2);
                                int year = cal.get(Calendar.YEAR);
                                int month = cal.get(Calendar.MONTH);
                                int day = cal.get(Calendar.DAY_OF_MONTH);
                                new DatePickerDialog(activity, o, year, month, day).show();
                            }
                        });

                        tvToDate1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                datePicker = "toDate";
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(toDate2);
                                int year = cal.get(Calendar.YEAR);
                                int month = cal.get(Calendar.MONTH);
                                int day = cal.get(Calendar.DAY_OF_MONTH);
                                new DatePickerDialog(activity, o, year, month, day).show();
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog3.dismiss();
                            }
                        });
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {

                                    // The new bounds replace the custom slot, and the spinner is
                                    // pointed at it so the shown label matches the range.
                                    dialog3.dismiss();

                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                                    PeriodInfo altaPerioadaListaFacturi = new PeriodInfo();
                                    altaPerioadaListaFacturi.setID("altaPerioadaListaFacturi");
                                    altaPerioadaListaFacturi.setText("Alta perioada");
                                    altaPerioadaListaFacturi.setPeriod(simpleDateFormat.format(fromDate2) + " - " + simpleDateFormat.format(toDate2));
                                    altaPerioadaListaFacturi.setFromDate(fromDate2);
                                    altaPerioadaListaFacturi.setToDate(toDate2);

                                    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM yyyy");
                                    // Index 2 is the "Alta perioada" slot in periods3, which holds
                                    // Oricand, then the next 5 days, then the custom range. Adding
                                    // or reordering entries above it moves this slot.
                                    periods3.set(2, altaPerioadaListaFacturi);
                                    dataAdapter3.notifyDataSetChanged();
                                    cbxScadenta.setSelection(2);
                                    selectedPeriodInfo2 = altaPerioadaListaFacturi;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialog3.show();
                    } else {
                        selectedPeriodInfo2 = periods3.get(position);
                        if (!selectedPeriodInfo2.getID().equals("Oricand")) {

                            fromDate2 = selectedPeriodInfo2.getFromDate();
                            toDate2 = selectedPeriodInfo2.getToDate();

                            SimpleDateFormat simpleDateFormat11 = new SimpleDateFormat("dd MMM yyyy");
                        }
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Selecting "Alta perioada" opens the custom issue-date dialog. Other choices copy their
        // bounds into fromDate/toDate and the labels.
        cbxPeriod2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (cbxPeriod2.getSelectedItem() != null) {
                    selectedPeriodInfo1 = periods2.get(position);

                    if (selectedPeriodInfo1.getText().equals("Alta perioada")) {
                        dialog3 = new Dialog(activity);
                        dialog3.setContentView(R.layout.dialog_period1);
                        dialog3.setTitle("Filtru");
                        dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        TextView btnOk = dialog3.findViewById(R.id.btnOk);
                        TextView btnCancel = dialog3.findViewById(R.id.btnCancel);
                        TextView tvFromDate1 = dialog3.findViewById(R.id.tvFromDate);
                        TextView tvToDate1 = dialog3.findViewById(R.id.tvToDate);

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        tvFromDate1.setText(simpleDateFormat.format(fromDate));
                        tvToDate1.setText(simpleDateFormat.format(toDate));

                        OnDateSetListener o = new OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker1, int year, int month, int day) {

                                java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat("dd/MM/yyyy");

                                if (datePicker.equals("fromDate")) {
                                    Calendar cal1 = new GregorianCalendar(year, month, day);
                                    cal1.set(HOUR, 0);
                                    cal1.set(MINUTE, 0);
                                    cal1.set(SECOND, 0);
                                    fromDate = cal1.getTime();
                                    tvFromDate1.setText(simpleDateFormat.format(fromDate));
                                }

                                if (datePicker.equals("toDate")) {
                                    Calendar cal1 = new GregorianCalendar(year, month, day);
                                    cal1.set(HOUR, 23);
                                    cal1.set(MINUTE, 59);
                                    cal1.set(SECOND, 59);
                                    toDate = cal1.getTime();
                                    tvToDate1.setText(simpleDateFormat.format(toDate));
                                }
                            }
                        };

                        tvFromDate1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                datePicker = "fromDate";
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(fromDate);
                                int year = cal.get(Calendar.YEAR);
                                int month = cal.get(Calendar.MONTH);
                                int day = cal.get(Calendar.DAY_OF_MONTH);
                                new DatePickerDialog(activity, o, year, month, day).show();
                            }
                        });

                        tvToDate1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                datePicker = "toDate";
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(toDate);
                                int year = cal.get(Calendar.YEAR);
                                int month = cal.get(Calendar.MONTH);
                                int day = cal.get(Calendar.DAY_OF_MONTH);
                                new DatePickerDialog(activity, o, year, month, day).show();
                            }
                        });

                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog3.dismiss();
                            }
                        });
                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog3.dismiss();

                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                                PeriodInfo altaPerioadaListaFacturi = new PeriodInfo();
                                altaPerioadaListaFacturi.setID("altaPerioadaListaFacturi");
                                altaPerioadaListaFacturi.setText("Alta perioada");
                                altaPerioadaListaFacturi.setPeriod(simpleDateFormat.format(fromDate) + " - " + simpleDateFormat.format(toDate));
                                altaPerioadaListaFacturi.setFromDate(fromDate);
                                altaPerioadaListaFacturi.setToDate(toDate);

                                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
                                tvFromDate.setText(simpleDateFormat2.format(fromDate));
                                tvToDate.setText(simpleDateFormat2.format(toDate));
                                // Index 9 is the "Alta perioada" slot in periods2: Azi 0, Ieri 1,
                                // this week 2, last week 3, this month 4, last month 5, this year
                                // 6, last 30 days 7, last 12 months 8. Any insertion before it
                                // shifts this index here and in both date-picker handlers below.
                                periods2.set(9, altaPerioadaListaFacturi);
                                dataAdapter2.notifyDataSetChanged();
                                cbxPeriod2.setSelection(9);
                                selectedPeriodInfo1 = altaPerioadaListaFacturi;
                            }
                        });
                        dialog3.show();

                    } else {
                        selectedPeriodInfo1 = periods2.get(position);
                        // Oricand is not present in periods2, so this branch applies only if such
                        // an entry is added later. It shows "-" instead of dates.
                        if (selectedPeriodInfo1.getID().equals("Oricand")) {
                            tvFromDate.setText("-");
                            tvToDate.setText("-");
                        } else {
                            fromDate = selectedPeriodInfo1.getFromDate();
                            toDate = selectedPeriodInfo1.getToDate();

                            SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                            tvFromDate.setText(simpleDateFormat1.format(fromDate));
                            tvToDate.setText(simpleDateFormat1.format(toDate));
                        }
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // The status options depend on the document type. "Toate" is always first, because reset
        // and defaults select index 0.
        list = new ArrayList<>();
        list.add("Toate");
        if (invoiceType == "OUT") {
            list.add("Emisa");
            list.add("Anulata");
            list.add("Depasita");
            list.add("Incasata Partial");
            list.add("Neincasata");
            list.add("Incasata");
            list.add("Storno");
        }
        if (invoiceType == "Proforma") {
            list.add("Emisa");
            list.add("Depasita");
            list.add("Anulata");
        }
        if (invoiceType == "Aviz") {
            list.add("Emis");
            list.add("Anulata");
        }

        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<>(activity, R.layout.list, list);
        dataAdapter4.setDropDownViewResource(R.layout.list);
        cbxStatus.setAdapter(dataAdapter4);

        // Picks the document name used to ask the server for series. It defaults to "Factura".
        try {
            String nom = "Factura";
            if (invoiceType.equals("OUT")) {
                nom = "Factura";
            }
            if (invoiceType.equals("Proforma")) {
                nom = "Proforma";
            }
            if (invoiceType.equals("Aviz")) {
                nom = "Aviz";
            }

            activity.loadingDialog.show();
            SharedPreferences prefs = activity.getSharedPreferences("LoginStore", MODE_PRIVATE);
            String cumparatorGuid = prefs.getString("CumparatorGuid", "-");
            SendReciveData2 data1 = new SendReciveData2();
            data1.setCumparatorGuid(cumparatorGuid);
            data1.setDocumentName(nom);

            OkHttpHandler okHttpHandler1 = new OkHttpHandler(activity);
            okHttpHandler1.OkHttpCall("api/sync/GetDocumentSeries", data1);
            // The response arrives off the UI thread, so spinner updates are posted back to it.
            // The loading dialog is dismissed even when the response is empty.
            okHttpHandler1.setListener(data -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    if (data != null && data.getSeriesList() != null) {

                        ArrayList<Series2> myList = new ArrayList<>();

                        // A synthetic "Toate" series is placed first, so index 0 means "all
                        // series". Reset rebuilds the same item for matching.
                        Series2 T1 = new Series2();
                        T1.setDocumentName("Chitanta");
                        T1.setSeriesName("Toate");
                        myList.add(T1);

                        for (Series2 element : data.getSeriesList()) {
                            myList.add(element);
                        }

                        Series21Adapter spinnerAdapter = new Series21Adapter(activity, R.id.tvCol1, myList);
                        cbxDocSeries.setAdapter(spinnerAdapter);

                        // The series spinner is filled asynchronously, so the saved series is
                        // selected again here once the items exist.
                        if (filtreActive) {
                            cbxDocSeries.setSelection(utils.getSeries2Index(cbxDocSeries, cbxDocSeries1));
                        } else {
                            cbxDocSeries.setSelection(0);
                        }
                    }
                }
            }));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Puts the form back into its last applied state. Otherwise the defaults are applied: all
        // viewed states, last 12 months, due date Oricand.
        if (filtreActive) {
            if (Vizualizate.equals("Toate")) {
                rbtnVizualizateDa.setChecked(false);
                rbtnVizualizateNu.setChecked(false);
                rbtnVizualizateToate.setChecked(true);
            }
            if (Vizualizate.equals("Da")) {
                rbtnVizualizateDa.setChecked(true);
                rbtnVizualizateNu.setChecked(false);
                rbtnVizualizateToate.setChecked(false);
            }
            if (Vizualizate.equals("Nu")) {
                rbtnVizualizateDa.setChecked(false);
                rbtnVizualizateNu.setChecked(true);
                rbtnVizualizateToate.setChecked(false);
            }

            tbxClientName.setText(tbxClientName1);
            tbxNumber.setText(tbxNumber1);
            cbxStatus.setSelection(utils.getStringIndex(cbxStatus, cbxStatus1));
            cbxDocSeries.setSelection(utils.getSeries2Index(cbxDocSeries, cbxDocSeries1));

            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
            tvFromDate.setText(simpleDateFormat2.format(fromDate));
            tvToDate.setText(simpleDateFormat2.format(toDate));

            if (selectedPeriodInfo1 != null)
                cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
            if (selectedPeriodInfo2 != null)
                cbxScadenta.setSelection(utils.getPeriodIndex5(cbxScadenta, selectedPeriodInfo2));
        } else {

            rbtnVizualizateDa.setChecked(false);
            rbtnVizualizateNu.setChecked(false);
            rbtnVizualizateToate.setChecked(true);

            selectedPeriodInfo1 = ultimele12Luni;
            fromDate = selectedPeriodInfo1.getFromDate();
            toDate = selectedPeriodInfo1.getToDate();

            selectedPeriodInfo2 = oricand1;
            // The due-date bounds default to the current month even though Oricand is selected.
            this.fromDate2 = lunaCurenta;
            this.toDate2 = sfarsitLunaCurenta.getTime();

            cbxPeriod2.setSelection(utils.getPeriodIndex5(cbxPeriod2, selectedPeriodInfo1));
            cbxScadenta.setSelection(utils.getPeriodIndex1(cbxScadenta, selectedPeriodInfo2));

            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MM-yyyy");
            tvFromDate.setText(simpleDateFormat2.format(fromDate));
            tvToDate.setText(simpleDateFormat2.format(toDate));
            tbxClientName.setText("");
            tbxNumber.setText("");
            cbxStatus.setSelection(0);
            cbxDocSeries.setSelection(0);
        }

        // The start picker opens on the current fromDate, and the chosen day begins at midnight.
        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar cldr = Calendar.getInstance();
                cldr.setTime(fromDate);
                year = cldr.get(Calendar.YEAR);
                month = cldr.get(Calendar.MONTH);
                day = cldr.get(Calendar.DAY_OF_MONTH);

                OnDateSetListener o = new OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        year = y;
                        month = m;
                        day = d;

                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar cal1 = new GregorianCalendar(year, month, day);
                        cal1.set(HOUR, 0);
                        cal1.set(MINUTE, 0);
                        cal1.set(SECOND, 0);
                        fromDate = cal1.getTime();
                        tvFromDate.setText(simpleDateFormat1.format(fromDate));

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                        PeriodInfo altaPerioadaListaFacturi = new PeriodInfo();
                        altaPerioadaListaFacturi.setID("altaPerioadaListaFacturi");
                        altaPerioadaListaFacturi.setText("Alta perioada");
                        altaPerioadaListaFacturi.setPeriod(simpleDateFormat.format(fromDate) + " - " + simpleDateFormat.format(toDate));
                        altaPerioadaListaFacturi.setFromDate(fromDate);
                        altaPerioadaListaFacturi.setToDate(toDate);

                        // Same fixed index 9 as in the dialog OK handler. Picking a start date by
                        // hand turns the period into a custom range, so the spinner is moved to
                        // "Alta perioada" with the new bounds.
                        periods2.set(9, altaPerioadaListaFacturi);
                        dataAdapter2.notifyDataSetChanged();
                        cbxPeriod2.setSelection(9);
                        selectedPeriodInfo1 = altaPerioadaListaFacturi;
                    }
                };
                DatePickerDialog dpd = new DatePickerDialog(activity, o, year, month, day);
                dpd.show();
            }

        });

        // The end picker opens on the current toDate, and the chosen day ends at 23:59:59.
        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar cldr = Calendar.getInstance();
                cldr.setTime(toDate);
                year = cldr.get(Calendar.YEAR);
                month = cldr.get(Calendar.MONTH);
                day = cldr.get(Calendar.DAY_OF_MONTH);

                OnDateSetListener o = new OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int y, int m, int d) {
                        year = y;
                        month = m;
                        day = d;

                        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("dd-MM-yyyy");
                        Calendar cal1 = new GregorianCalendar(year, month, day);
                        cal1.set(HOUR, 23);
                        cal1.set(MINUTE, 59);
                        cal1.set(SECOND, 59);
                        toDate = cal1.getTime();
                        tvToDate.setText(simpleDateFormat3.format(toDate));

                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
                        PeriodInfo altaPerioadaListaFacturi = new PeriodInfo();
                        altaPerioadaListaFacturi.setID("altaPerioadaListaFacturi");
                        altaPerioadaListaFacturi.setText("Alta perioada");
                        altaPerioadaListaFacturi.setPeriod(simpleDateFormat.format(fromDate) + " - " + simpleDateFormat.format(toDate));
                        altaPerioadaListaFacturi.setFromDate(fromDate);
                        altaPerioadaListaFacturi.setToDate(toDate);

                        // Picking an end date by hand also switches the period spinner to the
                        // custom slot at index 9, so both bounds stay in one PeriodInfo.
                        periods2.set(9, altaPerioadaListaFacturi);
                        dataAdapter2.notifyDataSetChanged();
                        cbxPeriod2.setSelection(9);
                        selectedPeriodInfo1 = altaPerioadaListaFacturi;
                    }
                };
                DatePickerDialog dpd = new DatePickerDialog(activity, o, year, month, day);
                dpd.show();
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ListaFacturi1();
            }
        });

        // Restores every filter to its default and hides the active-filter UI. The badge is
        // cleared before going back to the list.
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                filterActive = false;

                Calendar calDef1 = Calendar.getInstance();
                calDef1.set(Calendar.DAY_OF_MONTH, 1);
                calDef1.set(HOUR_OF_DAY, 0);
                calDef1.set(MINUTE, 0);
                calDef1.set(SECOND, 0);
                fromDate = calDef1.getTime();

                Calendar calDef2 = Calendar.getInstance();
                calDef2.set(HOUR_OF_DAY, 23);
                calDef2.set(MINUTE, 59);
                calDef2.set(SECOND, 59);
                toDate = calDef2.getTime();

                // The period bounds computed just above are overwritten by the last-12-months
                // range. The period defaults therefore match what the badge logic treats as "no
                // period filter".
                selectedPeriodInfo1 = ultimele12Luni;
                fromDate = selectedPeriodInfo1.getFromDate();
                toDate = selectedPeriodInfo1.getToDate();

                oricand1 = new PeriodInfo();
                oricand1.setID("Oricand");
                oricand1.setText("Oricand");
                oricand1.setPeriod("Oricand");

                selectedPeriodInfo2 = oricand1;
                fromDate2 = lunaCurenta;
                toDate2 = azi2;
                oricand2 = "Oricand";
                tbxClientName1 = "";
                tbxNumber1 = "";
                cbxStatus1 = "Toate";
                oricand = "-";
                Vizualizate = "Toate";

                // This matches the synthetic "Toate" series added first to the series spinner.
                cbxDocSeries1 = new Series2();
                cbxDocSeries1.setDocumentName("Chitanta");
                cbxDocSeries1.setSeriesName("Toate");

                layoutFiltreActive.setVisibility(View.GONE);
                lstActiveFilterList.setVisibility(View.GONE);
                tbxClientNumber.setVisibility(View.GONE);
                btnSearch1.setVisibility(View.GONE);
                tvFilterName.setVisibility(View.GONE);
                imgSerarch.setShowCounter(false);
                imgSerarch.setBadgeValue(0);
                ListaFacturi1();
            }
        });

        // Saves the form as the active filter set and asks the server for the filtered list. The
        // fields are copied only after a non-empty reply.
        imgSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (rbtnVizualizateDa.isChecked())
                    Vizualizate = "Da";
                if (rbtnVizualizateNu.isChecked())
                    Vizualizate = "Nu";
                if (rbtnVizualizateToate.isChecked())
                    Vizualizate = "Toate";

                filtreActive = true;
                String cbxStatus2 = (String) cbxStatus.getSelectedItem();
                Series2 selectedSeries = (Series2) cbxDocSeries.getSelectedItem();
                // The due-date bounds come from the spinner item itself. This item is the updated
                // custom entry when "Alta perioada" was confirmed.
                selectedPeriodInfo2 = (PeriodInfo) cbxScadenta.getSelectedItem();
                fromDate2 = selectedPeriodInfo2.getFromDate();
                toDate2 = selectedPeriodInfo2.getToDate();
                oricand2 = selectedPeriodInfo2.getID();

                if (utils.isOnline(activity)) {

                    try {
                        activity.loadingDialog.show();
                        SharedPreferences prefs = activity.getSharedPreferences("LoginStore", MODE_PRIVATE);
                        String cumparatorGuid = prefs.getString("CumparatorGuid", "-");
                        oricand = selectedPeriodInfo1.getID();

                        SendReciveData2 data1 = new SendReciveData2();
                        data1.setCumparatorGuid(cumparatorGuid);
                        // Fields of SendReciveData2 are reused for filter values: Guid carries the
                        // document type, UserName the client name, ResponseMessage the status,
                        // Password the series name and NirGuid the number.
                        data1.setGuid(invoiceType);
                        data1.setFromDate(fromDate);
                        data1.setToDate(toDate);
                        data1.setUserName(tbxClientName.getText().toString());
                        data1.setResponseMessage(cbxStatus2);
                        data1.setPassword(selectedSeries.getSeriesName());
                        data1.setNirGuid(tbxNumber.getText().toString());
                        data1.setOricand2(oricand2);
                        data1.setFromDate1(fromDate2);
                        data1.setToDate1(toDate2);
                        data1.setInvoiceType(Vizualizate);
                        data1.setMethodName("GetInvoicesList11");

                        OkHttpHandler invoice = new OkHttpHandler(activity);
                        invoice.OkHttpCall("api/sync/SendReciveData", data1);
                        invoice.setListener(data -> activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The list and saved filters are updated only when the server
                                // returns a list. The loading dialog is always dismissed.
                                if (data != null && data.getInvoiceList() != null) {
                                    invoicesList = data.getInvoiceList();
                                    ListaFacturi2();
                                    refreshInvoices1();

                                    // The form values are copied into fields so a later reopen of
                                    // the form can restore them.
                                    tbxClientName1 = tbxClientName.getText().toString();
                                    tbxNumber1 = tbxNumber.getText().toString();
                                    cbxStatus1 = (String) cbxStatus.getSelectedItem();
                                    cbxDocSeries1 = (Series2) cbxDocSeries.getSelectedItem();

                                    list = new ArrayList<>();

                                    int number = 0;
                                    if (!Vizualizate.equals("Toate")) {
                                        number++;
                                        list.add("Vizualizate");
                                    }

                                    // Oricand is the default due-date choice and is not counted as
                                    // a filter.
                                    if (!selectedPeriodInfo2.getID().equals("Oricand")) {
                                        number++;
                                        list.add("Scadenta");
                                    }

                                    // The default period is last 12 months, so only a different
                                    // choice counts as an active filter. This must match the
                                    // period chosen on reset and on first open.
                                    if (!selectedPeriodInfo1.getID().equals("ultimele12LuniListaFacturi")) {
                                        number++;
                                        list.add("Perioada");
                                    }

                                    if (cbxDocSeries1.getSeriesName() != "Toate") {
                                        number++;
                                        list.add("Serie");
                                    }

                                    if (!tbxClientName1.isEmpty()) {
                                        number++;
                                        list.add("Client");
                                    }

                                    if (!tbxNumber1.isEmpty()) {
                                        number++;
                                        list.add("Numar");
                                    }
                                    if (!cbxStatus1.equals("Toate")) {
                                        number++;
                                        list.add("Status");
                                    }

                                    // The badge shows how many filters differ from their defaults.
                                    // For example, status "Incasata" plus a client name gives 2.
                                    // With none, the counter is hidden.
                                    if (number != 0) {
                                        imgSerarch.setShowCounter(true);
                                        imgSerarch.setBadgeValue(number);
                                    } else {
                                        imgSerarch.setShowCounter(false);
                                    }

                                    lstActiveFilterList.setVisibility(View.GONE);
                                    tbxClientNumber.setVisibility(View.GONE);
                                    btnSearch1.setVisibility(View.GONE);
                                    tvFilterName.setVisibility(View.GONE);

                                    LoadFiltreActive();
                                }
                                activity.loadingDialog.dismiss();
                            }
                        }));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // With no connection, nothing is sent and the saved filters stay as they were.
                    new AlertDialog.Builder(activity)
                            .setMessage("Porniti internetul si reincercati.")
                            .setTitle("Fara Internet.").
                            setCancelable(false)
                            .setPositiveButton("Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            }
        });

    }

    /**
     * Shows the selected firm's name. It does nothing when no firm is selected.
     */
    public void SelectFirm() {

        if (selectedFirm != null)
            tvFirm.setText(selectedFirm.getFirmName());

    }

}
