/*
 * Drives the period filter of a client's activity view and opens documents listed in it.
 * LoadFiltreActive draws one card per active filter name. Tapping the "Perioada" card toggles a
 * list of ten preset periods, computed from the current clock and handed to ActiveFilterAdapter.
 * SelectedPeriod applies the period held in selectedPeriodInfo3, opening a date-range dialog for
 * the custom "Alta perioada" entry. It then stores the range in fromDate1 and toDate1, updates the
 * header labels, redraws the cards and calls RefreshClientActivityList. VizDocument fetches the
 * selected invoice or receipt by its guid and hands it to the host activity's viewer, with all
 * state kept in fields shared with that activity.
 */
package Modules.Clients;

import Adapters.ActiveFilterAdapter;
import DataEntities.PeriodInfo;

import Handlers.OkHttpHandler;
import PrivaRa.ClientActivity2;
import PrivaRa.SendReciveData2;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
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
import java.util.GregorianCalendar;

/**
 * There is no constructor, so the host activity and every view field must be assigned before any
 * method runs, because each method dereferences them directly.
 */
public class Clients {

    /**
     * Host screen that supplies the layout inflater, the loading dialog and the invoice and
     * receipt viewers used by VizDocument.
     */
    BaseActivity1 activity;

    //=======================View Client==================
    public ClientActivity2 selectedClientActivity;

    /**
     * Last "Luna currenta" entry built by the Perioada click handler; it is replaced on every tap
     * of that card.
     */
    PeriodInfo lunaCurrenta;
    /**
     * Ten presets in a fixed order, rebuilt on each Perioada tap; SelectedPeriod's OK button
     * replaces index 9, the custom entry, so the order must stay as built.
     */
    ArrayList<PeriodInfo> periods2;
    /**
     * Period picked from the list but not yet applied; SelectedPeriod reads it and copies it into
     * selectedPeriodInfo1.
     */
    public PeriodInfo selectedPeriodInfo3;
    Dialog dialog3;

    /**
     * Holds "fromDate" or "toDate", set by the label tapped just before a DatePickerDialog opens,
     * so the one shared listener knows which end of the range to update.
     */
    String datePicker;
    /**
     * Set to true only when VizDocument gets a non-null document back, just before the viewer
     * opens.
     */
    public boolean soldClientViewInvoiceReceipt=false;

    LinearLayout layoutFiltreActive;
    LinearLayout layoutFiltreActiveList;
    CardView cardviewItem;

    View filtruListItem;
    RecyclerView lstActiveFilterList;
    TextView tvFilterName;
    /**
     * Names of the active filters; each becomes one card in LoadFiltreActive, and "Perioada" is
     * the only name that gets a value and a click action here.
     */
    ArrayList<String> list;
    String selectedFilter;
    /**
     * Toggle for the period list: true while it is shown, flipped on each tap of the Perioada
     * card.
     */
    boolean selectedFilter1=false;

    TextView tvFromDate1;
    TextView tvToDate1;

    /**
     * Rebuilds the active-filter cards from list. When list contains "Perioada",
     * selectedPeriodInfo1 must already be set, because the card's value is read from it.
     */
    public void LoadFiltreActive(){

        // The container is made visible even when list is empty, in which case it shows no cards.
        layoutFiltreActive.setVisibility(View.VISIBLE);
        // Old cards are removed first so that repeated calls, one after each applied period, do
        // not stack duplicates.
        layoutFiltreActiveList.removeAllViews();
        for (String fil:list){
            // The item is inflated without a parent, so explicit wrap-content layout params are
            // set before it is added.
            filtruListItem = activity.getLayoutInflater().inflate(R.layout.filtru_activ_item, null);

            filtruListItem.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutFiltreActiveList.addView(filtruListItem);

            TextView tvNumeFiltru = (TextView) filtruListItem.findViewById(R.id.tvNumeFiltru);
            TextView tvValue = (TextView) filtruListItem.findViewById(R.id.tvValue);

            cardviewItem= (CardView)  filtruListItem.findViewById(R.id.cardviewItem);
            // The tag carries the filter name into the click handler, which reads it back from the
            // tapped view rather than from the loop variable.
            cardviewItem.setTag(fil);

            // The period card shows only its value, while every other card shows its name followed
            // by a colon and space.
            if (!fil.equals("Perioada")){
                tvNumeFiltru.setText(fil+": ");
            }
            if (fil.equals("Perioada")) {
                // A custom range is shown by its date span and a preset by its label; for example,
                // "Luna trecuta" appears as that text, while the custom entry shows its "dd MMM
                // yyyy - dd MMM yyyy" span.
                if (selectedPeriodInfo1.getText().equals("Alta perioada")) {
                    tvValue.setText(selectedPeriodInfo1.getPeriod());
                } else {
                    tvValue.setText(selectedPeriodInfo1.getText());
                }
            }


            cardviewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedFilter = view.getTag().toString();
                    tvFilterName.setText(selectedFilter);

                    // Only the period card has behaviour; taps on other cards just copy their name
                    // into tvFilterName.
                    if (selectedFilter.equals("Perioada")){
                        if (!selectedFilter1) {
                            selectedFilter1=true;
                            lstActiveFilterList.setVisibility(View.VISIBLE);
                            tvFilterName.setVisibility(View.VISIBLE);
                        } else {
                            // A second tap hides the list, but the presets below are still
                            // rebuilt.
                            selectedFilter1=false;
                            lstActiveFilterList.setVisibility(View.GONE);
                            tvFilterName.setVisibility(View.GONE);
                        }
                        // A new layout manager is attached on every tap, replacing the previous
                        // one.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                        lstActiveFilterList.setLayoutManager(layoutManager);

                        // Shared display pattern for every preset: day, short month name and
                        // four-digit year in the default locale.
                        SimpleDateFormat perioadaFormat = new SimpleDateFormat("dd MMM yyyy");
                        //Ora minuta secunda=0000
                        // Peroada de azi
                        Date todayBegin = new Date();
                        // The deprecated Date setters work in the default time zone; they move the
                        // current instant to local midnight, while the milliseconds keep their
                        // value.
                        todayBegin.setHours(0);
                        todayBegin.setMinutes(0);
                        todayBegin.setSeconds(0);
                        //Ora minuta secunda=235959
                        Date todayEnd = new Date();
                        todayEnd.setHours(23);
                        todayEnd.setMinutes(59);
                        todayEnd.setSeconds(59);

                        //Perioada de ieri
                        Calendar c1 = Calendar.getInstance();
                        // clear followed by setTime starts from today's local midnight, so
                        // stepping back one day lands on yesterday at midnight.
                        c1.clear();
                        c1.setTime(todayBegin);
                        c1.add(Calendar.DATE, -1);
                        Date dateIeriBegin = c1.getTime();
                        dateIeriBegin.setHours(0);
                        dateIeriBegin.setMinutes(0);
                        dateIeriBegin.setSeconds(0);


                        // getTime returns a fresh Date on each call, so setting 23:59:59 here
                        // leaves dateIeriBegin at midnight.
                        Date dateIeriEnd = c1.getTime();
                        dateIeriEnd.setHours(23);
                        dateIeriEnd.setMinutes(59);
                        dateIeriEnd.setSeconds(59);

                        //=================================================
                        // perioada saptamana curenta
                        Calendar saptamanaCurenta = Calendar.getInstance();
                        // Moves to the locale's first day of the current week; for example, with
                        // Monday first and today a Thursday, this lands three days earlier, and
                        // the time of day is reset just below.
                        saptamanaCurenta.set(Calendar.DAY_OF_WEEK, saptamanaCurenta.getFirstDayOfWeek());

                        Date dateSaptamanaCurentaBegin = saptamanaCurenta.getTime();
                        dateSaptamanaCurentaBegin.setHours(0);
                        dateSaptamanaCurentaBegin.setMinutes(0);
                        dateSaptamanaCurentaBegin.setSeconds(0);

                        //Perioada  saptamana trecuta
                        Calendar sptamanaTrecuta = Calendar.getInstance();
                        sptamanaTrecuta.set(Calendar.DAY_OF_WEEK, sptamanaTrecuta.getFirstDayOfWeek());
                        // Same first day, one week earlier, which is the start of the previous
                        // week.
                        sptamanaTrecuta.add(Calendar.WEEK_OF_YEAR, -1);
                        Date dateSptamanaTrecutBegin = sptamanaTrecuta.getTime();
                        dateSptamanaTrecutBegin.setHours(0);
                        dateSptamanaTrecutBegin.setMinutes(0);
                        dateSptamanaTrecutBegin.setSeconds(0);

                        Calendar sptamanaTrecutaEnd = Calendar.getInstance();
                        sptamanaTrecutaEnd.set(Calendar.DAY_OF_WEEK, sptamanaTrecutaEnd.getFirstDayOfWeek());
                        sptamanaTrecutaEnd.add(Calendar.WEEK_OF_YEAR, -1);
                        // Six days after that start is the last day of the previous week, giving a
                        // seven-day range once the end is set to 23:59:59.
                        sptamanaTrecutaEnd.add(Calendar.DATE, 6);
                        Date dateSptamanaTrecutEnd = sptamanaTrecutaEnd.getTime();
                        dateSptamanaTrecutEnd.setHours(23);
                        dateSptamanaTrecutEnd.setMinutes(59);
                        dateSptamanaTrecutEnd.setSeconds(59);
                        //=================================================
                        // perioada luna curenta
                        Calendar lunaCurenta = Calendar.getInstance();
                        // Day 1 of the current month; the end of the month is computed separately
                        // in lunaCurentEnd.
                        lunaCurenta.set(Calendar.DAY_OF_MONTH, 1);
                        Date dateLunaCurentBegin = lunaCurenta.getTime();
                        dateLunaCurentBegin.setHours(0);
                        dateLunaCurentBegin.setMinutes(0);
                        dateLunaCurentBegin.setSeconds(0);

                        //=================================================
                        // perioada luna trecuta
                        Calendar lunaTrecuta = Calendar.getInstance();
                        lunaTrecuta.set(Calendar.DAY_OF_MONTH, 1);
                        // Day 1 of this month, moved back one month, gives day 1 of the previous
                        // month.
                        lunaTrecuta.add(Calendar.MONTH, -1);
                        Date dateLunaTrecutBegin = lunaTrecuta.getTime();
                        dateLunaTrecutBegin.setHours(0);
                        dateLunaTrecutBegin.setMinutes(0);
                        dateLunaTrecutBegin.setSeconds(0);

                        Calendar lunaTrecutaEnd = Calendar.getInstance();
                        // The month is stepped back first so that getActualMaximum measures the
                        // previous month's length; for example, from a 31st, add clamps to the
                        // 30th of a 30-day month and the next line keeps it at 30.
                        lunaTrecutaEnd.add(Calendar.MONTH, -1);
                        lunaTrecutaEnd.set(Calendar.DATE, lunaTrecutaEnd.getActualMaximum(Calendar.DATE));
                        Date dateLunaTrecutEnd = lunaTrecutaEnd.getTime();
                        dateLunaTrecutEnd.setHours(23);
                        dateLunaTrecutEnd.setMinutes(59);
                        dateLunaTrecutEnd.setSeconds(59);
                        //=====================================
                        // Anul curent
                        Calendar anCurent = Calendar.getInstance();
                        // DAY_OF_YEAR 1 is the first day of the current year.
                        anCurent.set(Calendar.DAY_OF_YEAR, 1);
                        Date dateAnCurentBegin = anCurent.getTime();
                        dateAnCurentBegin.setHours(0);
                        dateAnCurentBegin.setMinutes(0);
                        dateAnCurentBegin.setSeconds(0);

                        //=====================================
                        Calendar ultimele30zile = Calendar.getInstance();
                        // One month back plus one day: on the 15th, the range starts on the 16th
                        // of the previous month, so it covers 30 or 31 days, today included,
                        // depending on that month's length.
                        ultimele30zile.add(Calendar.MONTH, -1);
                        ultimele30zile.add(Calendar.DATE, 1);
                        Date dateUltimele30ZileBegin = ultimele30zile.getTime();
                        dateUltimele30ZileBegin.setHours(0);
                        dateUltimele30ZileBegin.setMinutes(0);
                        dateUltimele30ZileBegin.setSeconds(0);

                        //=====================================
                        Calendar ultimele12luni = Calendar.getInstance();
                        // The same calendar day one year back, set to midnight below; the range
                        // then runs through today.
                        ultimele12luni.add(Calendar.YEAR, -1);
                        Date dateUltimele12wBegin = ultimele12luni.getTime();
                        dateUltimele12wBegin.setHours(0);
                        dateUltimele12wBegin.setMinutes(0);
                        dateUltimele12wBegin.setSeconds(0);

                        //=====================================
                        // sfarsitul lunii curente
                        Calendar lunaCurentEnd = Calendar.getInstance();

                        // Last day of the current month at 23:59:59, set through Calendar fields
                        // rather than the Date setters.
                        lunaCurentEnd.set(Calendar.DATE, lunaCurentEnd.getActualMaximum(Calendar.DATE));
                        lunaCurentEnd.set(Calendar.HOUR_OF_DAY, 23);
                        lunaCurentEnd.set(Calendar.MINUTE, 59);
                        lunaCurentEnd.set(Calendar.SECOND, 59);

                        PeriodInfo today = null;
                        PeriodInfo ieri = null;

                        // The whole list is replaced with freshly computed dates on each tap, so
                        // the presets reflect the clock at the moment of the tap.
                        periods2 = new ArrayList<>();

                        // Entries are added in a fixed order and handed to the adapter as built;
                        // index 9 is the custom entry.
                        today = new PeriodInfo();
                        today.setID("aziListaFacturi");
                        today.setText("Azi");
                        today.setPeriod(perioadaFormat.format(todayBegin));
                        today.setFromDate(todayBegin);
                        today.setToDate(todayEnd);
                        periods2.add(today);

                        ieri = new PeriodInfo();
                        ieri.setID("ieriListaFacturi");
                        ieri.setText("Ieri");
                        ieri.setPeriod(perioadaFormat.format(dateIeriBegin));
                        ieri.setFromDate(dateIeriBegin);
                        ieri.setToDate(dateIeriEnd);
                        periods2.add(ieri);

                        PeriodInfo saptamanaCurentaInvoices = new PeriodInfo();
                        saptamanaCurentaInvoices.setID("saptamanaCurentaListaFacturi");
                        saptamanaCurentaInvoices.setText("Saptamana curenta");
                        // Ranges that end today show todayBegin as their end text but store
                        // todayEnd, at 23:59:59, as the upper bound.
                        saptamanaCurentaInvoices.setPeriod(perioadaFormat.format(dateSaptamanaCurentaBegin) + " - " + perioadaFormat.format(todayBegin));
                        saptamanaCurentaInvoices.setFromDate(dateSaptamanaCurentaBegin);
                        saptamanaCurentaInvoices.setToDate(todayEnd);
                        periods2.add(saptamanaCurentaInvoices);

                        PeriodInfo saptamanaTrecutaInvoices = new PeriodInfo();
                        saptamanaTrecutaInvoices.setID("saptamanaTrecutaListaFacturi");
                        saptamanaTrecutaInvoices.setText("Saptamana trecuta");
                        saptamanaTrecutaInvoices.setPeriod(perioadaFormat.format(dateSptamanaTrecutBegin) + " - " + perioadaFormat.format(dateSptamanaTrecutEnd));
                        saptamanaTrecutaInvoices.setFromDate(dateSptamanaTrecutBegin);
                        saptamanaTrecutaInvoices.setToDate(dateSptamanaTrecutEnd);
                        periods2.add(saptamanaTrecutaInvoices);

                        lunaCurrenta = new PeriodInfo();
                        lunaCurrenta.setID("lunaCurentaListaFacturi");
                        lunaCurrenta.setText("Luna currenta");
                        lunaCurrenta.setPeriod(perioadaFormat.format(dateLunaCurentBegin) + " - " + perioadaFormat.format(lunaCurentEnd.getTime()));
                        lunaCurrenta.setFromDate(dateLunaCurentBegin);
                        lunaCurrenta.setToDate(lunaCurentEnd.getTime());
                        periods2.add(lunaCurrenta);


                        PeriodInfo lunaTrecutaInvoices = new PeriodInfo();
                        lunaTrecutaInvoices.setID("lunaTrecutaListaFacturi");
                        lunaTrecutaInvoices.setText("Luna trecuta");
                        lunaTrecutaInvoices.setPeriod(perioadaFormat.format(dateLunaTrecutBegin) + " - " + perioadaFormat.format(dateLunaTrecutEnd));
                        lunaTrecutaInvoices.setFromDate(dateLunaTrecutBegin);
                        lunaTrecutaInvoices.setToDate(dateLunaTrecutEnd);
                        periods2.add(lunaTrecutaInvoices);


                        PeriodInfo anCurentInvoices = new PeriodInfo();
                        anCurentInvoices.setID("anulCurentListaFacturi");
                        anCurentInvoices.setText("Anul current");
                        anCurentInvoices.setPeriod(perioadaFormat.format(dateAnCurentBegin) + " - " + perioadaFormat.format(todayBegin));
                        anCurentInvoices.setFromDate(dateAnCurentBegin);
                        anCurentInvoices.setToDate(todayEnd);
                        periods2.add(anCurentInvoices);

                        PeriodInfo ultimeleZile30Invoices = new PeriodInfo();
                        ultimeleZile30Invoices.setID("ultimele30ZileListaFacturi");
                        ultimeleZile30Invoices.setText("Ultimele 30 zile");
                        ultimeleZile30Invoices.setPeriod(perioadaFormat.format(dateUltimele30ZileBegin) + " - " + perioadaFormat.format(todayBegin));
                        ultimeleZile30Invoices.setFromDate(dateUltimele30ZileBegin);
                        ultimeleZile30Invoices.setToDate(todayEnd);
                        periods2.add(ultimeleZile30Invoices);

                        PeriodInfo ultimele12Invoices = new PeriodInfo();
                        ultimele12Invoices.setID("ultimele12LuniListaFacturi");
                        ultimele12Invoices.setText("Ultimele 12 luni");
                        ultimele12Invoices.setPeriod(perioadaFormat.format(dateUltimele12wBegin) + " - " + perioadaFormat.format(todayBegin));
                        ultimele12Invoices.setFromDate(dateUltimele12wBegin);
                        ultimele12Invoices.setToDate(todayEnd);
                        periods2.add(ultimele12Invoices);

                        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM yyyy");

                        PeriodInfo perioadaInvoices = new PeriodInfo();
                        perioadaInvoices.setID("altaPerioadaListaFacturi");
                        perioadaInvoices.setText("Alta perioada");
                        // fromDate1 and toDate1 must already be set when the card is tapped, since
                        // the custom entry's text is formatted from them.
                        perioadaInvoices.setPeriod(fmtOut.format(fromDate1) + " - " + fmtOut.format(toDate1));
                        perioadaInvoices.setFromDate(dateLunaCurentBegin);
                        perioadaInvoices.setToDate(todayEnd);
                        periods2.add(perioadaInvoices);


                        // Hands the ten presets, the host activity and the "soldClient" string to
                        // ActiveFilterAdapter, which is then set on the list.
                        ActiveFilterAdapter dataAdapter2 = new ActiveFilterAdapter(periods2,activity,"soldClient");
                        lstActiveFilterList.setHasFixedSize(true);
                        lstActiveFilterList.setAdapter(dataAdapter2);

                        lstActiveFilterList.setHasFixedSize(true);
                    }


                }
            });
        }

    }

    PeriodInfo selectedPeriodInfo1;
    Date fromDate1 ;
    Date toDate1 ;
    TextView tvFromDate;
    TextView tvToDate;
    TextView tvFromDate2;
    TextView tvToDate2;
    String FaraFiltreCuFiltre;
    /**
     * Applies the period in selectedPeriodInfo3, which must be non-null. The list and its title
     * are hidden before either branch runs.
     */
    public void SelectedPeriod(){
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        // The custom entry needs dates from the user, so it opens a dialog and applies only on OK;
        // every other entry applies at once in the else branch.
        if (selectedPeriodInfo3.getText().equals("Alta perioada")){
            dialog3 = new Dialog(activity);

            dialog3.setContentView(R.layout.dialog_period1);
            dialog3.setTitle("Filtru");
            dialog3.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

                TextView btnOk  = dialog3.findViewById(R.id.btnOk);
                TextView btnCancel  = dialog3.findViewById(R.id.btnCancel);
                TextView tvFromDate  = dialog3.findViewById(R.id.tvFromDate);
                TextView tvToDate = dialog3.findViewById(R.id.tvToDate);

                // The dialog labels start from the currently applied range in dd/MM/yyyy, so
                // fromDate1 and toDate1 must be non-null here.
                SimpleDateFormat fmtOut = new SimpleDateFormat("dd/MM/yyyy");
                String fromDate=fmtOut.format(fromDate1);
                tvFromDate.setText(fromDate);

                String toDate=fmtOut.format(toDate1);
                tvToDate.setText(toDate);

                // One listener serves both pickers, and the datePicker field decides which bound
                // it writes. Picked dates go straight into fromDate1 or toDate1, so they remain
                // changed even if Cancel is pressed afterwards.
                DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        SimpleDateFormat fmtOut = new SimpleDateFormat("dd/MM/yyyy");

                        if(datePicker.equals("fromDate")) {

                            Calendar c = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                            // Calendar.HOUR is the 12-hour field; the calendar is built at
                            // midnight in the AM half, so 0 keeps the time at midnight.
                            c.set(Calendar.HOUR, 0);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);

                            fromDate1 = c.getTime();
                            tvFromDate.setText(fmtOut.format(fromDate1));
                        }
                        if(datePicker.equals("toDate")) {

                            Calendar c = new GregorianCalendar(year, monthOfYear, dayOfMonth);
                            // Built at midnight in the AM half, the lenient calendar turns a
                            // 12-hour value of 23 into 23:00, so the end bound becomes 23:59:59 of
                            // the picked day.
                            c.set(Calendar.HOUR, 23);
                            c.set(Calendar.MINUTE, 59);
                            c.set(Calendar.SECOND, 59);
                            toDate1 = c.getTime();
                            tvToDate.setText(fmtOut.format(toDate1));
                        }

                    }
                };

                tvFromDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records which bound is being edited before the picker opens, and seeds
                        // the picker with the current fromDate1.
                        datePicker="fromDate";

                        Calendar c = Calendar.getInstance();
                        c.setTime(fromDate1);

                        int mYear = c.get(Calendar.YEAR); // current year
                        // Calendar.MONTH is zero-based, the same convention DatePickerDialog takes
                        // here and passes back to onDateSet.
                        int mMonth = c.get(Calendar.MONTH); // current month
                        int mDay = c.get(Calendar.DAY_OF_MONTH);
                        DatePickerDialog dig = new DatePickerDialog(activity, date, mYear, mMonth, mDay);
                        dig.show();
                    }
                });

                tvToDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Marks the end bound as the one being edited, and seeds the picker with
                        // the current toDate1.
                        datePicker="toDate";
                        Calendar c = Calendar.getInstance();
                        c.setTime(toDate1);
                        int mYear = c.get(Calendar.YEAR); // current year
                        int mMonth = c.get(Calendar.MONTH); // current month
                        int mDay = c.get(Calendar.DAY_OF_MONTH);

                        DatePickerDialog dig = new DatePickerDialog(activity, date, mYear, mMonth, mDay);
                        dig.show();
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
                        // Builds a fresh custom entry from the chosen bounds and makes it both the
                        // pending and the applied period, so LoadFiltreActive shows its date span
                        // on the period card.
                        dialog3.dismiss();

                        SimpleDateFormat fmtOut = new SimpleDateFormat("dd MMM yyyy");
                        PeriodInfo perioadaInvoices = new PeriodInfo();
                        perioadaInvoices.setID("altaPerioadaListaFacturi");
                        perioadaInvoices.setText("Alta perioada");
                        perioadaInvoices.setPeriod(fmtOut.format(fromDate1) + " - " + fmtOut.format(toDate1));
                        perioadaInvoices.setFromDate(fromDate1);
                        perioadaInvoices.setToDate(toDate1);

                        // Index 9 is the tenth and last preset, the custom entry; periods2 must
                        // already hold the ten presets built by a Perioada tap.
                        periods2.set(9,perioadaInvoices);
                        selectedPeriodInfo3=perioadaInvoices;
                        selectedPeriodInfo1=selectedPeriodInfo3;

                        SimpleDateFormat fmtOut1 = new SimpleDateFormat("dd/MM/yyyy");
                        tvFromDate2.setText("("+fmtOut1.format(fromDate1)+")");
                        tvToDate2.setText("("+fmtOut1.format(toDate1)+")");


                        // The filter marker is set, then the cards are redrawn before
                        // RefreshClientActivityList reloads with the new range.
                        FaraFiltreCuFiltre="CuFiltre";
                        LoadFiltreActive();
                        RefreshClientActivityList();
                    }
                });

                dialog3.show();
        }else {

            // Presets apply immediately, so the pending pick becomes the applied one.
            selectedPeriodInfo1=selectedPeriodInfo3;

            // An entry with ID "Oricand" carries no range; both dates become the current time,
            // which keeps them non-null for later formatting, and both header labels show "(-)".
            if (selectedPeriodInfo1.getID().equals("Oricand")){
                fromDate1 = new Date();
                toDate1 = new Date();
                SimpleDateFormat fmtOut1 = new SimpleDateFormat("dd/MM/yyyy");
                tvFromDate2.setText("(-)");
                tvToDate2.setText("(-)");
            }else {
                // Otherwise the preset's own bounds are used; for example, "Ieri" gives yesterday
                // from 00:00:00 to 23:59:59, and both labels show the day as "(dd/MM/yyyy)".
                fromDate1 = selectedPeriodInfo1.getFromDate();
                toDate1 = selectedPeriodInfo1.getToDate();
                SimpleDateFormat fmtOut1 = new SimpleDateFormat("dd/MM/yyyy");
                tvFromDate2.setText("("+fmtOut1.format(fromDate1)+")");
                tvToDate2.setText("("+fmtOut1.format(toDate1)+")");
            }
            LoadFiltreActive();
            FaraFiltreCuFiltre="CuFiltre";
            RefreshClientActivityList();
        }
    }

    /**
     * Opens the document behind selectedClientActivity. Only the document types "Invoice" and
     * "Receipt" do anything; any other type returns without sending a request.
     */
    public void VizDocument(){
        if (selectedClientActivity.getDocumentType().equals("Invoice")){
            try{
                // The loading dialog is shown before the request and dismissed in the callback
                // whether or not a document came back.
                activity.loadingDialog.show();
                SendReciveData2 data = new SendReciveData2();
                data.setGuid(selectedClientActivity.getObjectId());
                // The method name tells the shared SendReciveData endpoint which lookup to run for
                // this guid.
                data.setMethodName("GetInvoiceByGuid2");

                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/SendReciveData", data);
                // runOnUiThread makes the dialog and view work below run on the UI thread,
                // whatever thread delivers the response.
                okHttpHandler.setListener(response -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();
                        // A null response only closes the loading dialog; the viewer opens only
                        // when a document is returned.
                        if (response!=null){
                            soldClientViewInvoiceReceipt=true;
                            // The fetched invoice becomes the invoice module's selection before
                            // VizFactura shows it.
                            activity.invoices.selectedInvoice=response.getInvoice();
                            activity.invoices.VizFactura();
                        }
                    }

                }));
            }
            catch (Exception e) {
                // Only exceptions thrown while starting the request reach this handler, where they
                // are printed.
                e.printStackTrace();
            }
        }

        // This is a separate check rather than an else branch; because the two type strings
        // differ, at most one of the two branches runs.
        if (selectedClientActivity.getDocumentType().equals("Receipt")){
            try{
                activity.loadingDialog.show();
                SendReciveData2 data = new SendReciveData2();
                data.setGuid(selectedClientActivity.getObjectId());
                // Same request shape as for invoices, with only the method name changed for the
                // receipt lookup.
                data.setMethodName("GetReceiptByGuid");

                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/SendReciveData", data);
                okHttpHandler.setListener(response -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();
                        if (response!=null){
                            // The receipt is stored in the receipts module's selectedInvoice field
                            // and shown through that module's VizFactura.
                            activity.receipts.selectedInvoice=response.getReceipt2();
                            soldClientViewInvoiceReceipt=true;
                            activity.receipts.VizFactura();
                        }
                    }

                }));
            }
            catch (Exception e) {
                // As with invoices, only exceptions raised while starting the request are caught
                // and printed here.
                e.printStackTrace();
            }
        }
    }

}
