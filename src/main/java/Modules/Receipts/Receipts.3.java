package Modules.Receipts;
import Adapters.CustomPagerAdapter;
import Adapters.ReceiptAdapter;
import DataEntities.ModelObject;
import DataEntities.PeriodInfo;

import Handlers.OkHttpHandler;

import Repository.RealmDatabaseHandler;
import PrivaRa.Receipt2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series2;

import Utils.Utils_2;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.astuetz.PagerSlidingTabStrip;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Builds the receipt list screen: one pager tab per status ("Toate", "Emise", "Anulate"), filtered
 * by a period and other criteria and loaded from the server through refreshInvoices.
 */
public class Receipts{
    BaseActivity1 activity;
    public Receipt2 selectedInvoice=null;
    ViewPager viewPager;
    CustomPagerAdapter adapter;
    Series2 cbxDocSeries1;
    RealmDatabaseHandler db1;
    SendReciveData2 data1;
    public ListView lstInvoices;
    TextView emptyView;
    View viewinvoiceslist1;
    View invoicesList_view;
    Dialog dialog3;
    TextView empty_view;
    public PeriodInfo selectedPeriodInfo3;


    OkHttpHandler okHttpHandler;

    TextView tvFilterName;


    String tbxClientSupplierName1;
    String tbxNumber1;
    String oricand="-";
    String cbxStatus1;
    String cbxDocument1;
    String status;
    Utils_2 utils;
    ArrayList<Receipt2> invoiceList44;
    ArrayList<Receipt2> invoicesList1;
    ArrayList<ModelObject> list1;
    SwipeRefreshLayout refreshView;
    Date fromDate;
    Date toDate;
    ArrayList<PeriodInfo> periods2;
    PeriodInfo selectedPeriodInfo1;
    String datePicker;
    TextView tvToDate;
    TextView tvFromDate;
    RecyclerView lstActiveFilterList;

    /**
     * Applies selectedPeriodInfo3. "Alta perioada" opens a dialog to pick a custom range, and any
     * other period reloads the list at once. selectedPeriodInfo3 must be non-null, and fromDate
     * and toDate must already be set, because the dialog formats them before any pick.
     */
    public void SelectedPeriod() {
        lstActiveFilterList.setVisibility(View.GONE);
        tvFilterName.setVisibility(View.GONE);
        // The match is on the display text, not the ID, so renaming the "Alta perioada" label
        // turns off the custom-range dialog.
        if(selectedPeriodInfo3.getText().equals("Alta perioada")) {
            dialog3 = new Dialog(activity);
            dialog3.setContentView(R.layout.dialog_period1);
            dialog3.setTitle("Filtru");
            dialog3.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView btnOk = (TextView)dialog3.findViewById(R.id.btnOk);
            TextView btnCancel = (TextView)dialog3.findViewById(R.id.btnCancel) ;
            // These locals hide the fields of the same name, so the picks update the dialog's own
            // views, not the tvFromDate and tvToDate fields.
            final TextView tvFromDate = (TextView)dialog3.findViewById(R.id.tvFromDate) ;
            final TextView tvToDate = (TextView)dialog3.findViewById(R.id.tvToDate) ;


            SimpleDateFormat dateFormatLocal = new SimpleDateFormat("dd/MM/yyyy");
            tvFromDate.setText( dateFormatLocal.format(fromDate));
            tvToDate.setText( dateFormatLocal.format(toDate));

            final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int month,
                                      int day) {
                    SimpleDateFormat dateFormatLocal = new SimpleDateFormat("dd/MM/yyyy");

                    // datePicker is set by whichever date view was tapped last, which tells this
                    // shared listener which bound to change.
                    if(datePicker.equals("fromDate")) {
                        Calendar cal = new GregorianCalendar(year, month, day);
                        // Calendar.HOUR is the 12-hour field, so setting it to 0 gives midnight
                        // only while AM_PM is AM. A new GregorianCalendar starts at AM.
                        cal.set(Calendar.HOUR, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        fromDate=cal.getTime();
                        tvFromDate.setText( dateFormatLocal.format(fromDate));
                    }
                    if(datePicker.equals("toDate")) {
                        Calendar cal = new GregorianCalendar(year, month, day);
                        // Calendar.HOUR is 12-hour, so the value 23 rolls over through AM_PM. From
                        // AM midnight it lands at 23:59:59 of the chosen day, which makes the end
                        // bound cover the whole day.
                        cal.set(Calendar.HOUR, 23);
                        cal.set(Calendar.MINUTE, 59);
                        cal.set(Calendar.SECOND, 59);
                        toDate=cal.getTime();
                        tvToDate.setText( dateFormatLocal.format(toDate));
                    }
                }

            };


            // The date pickers here only change fromDate and toDate. Nothing is fetched until OK
            // is pressed.
            tvFromDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    datePicker="fromDate";
                    // Start the picker at the selected start date
                    final Calendar c = Calendar.getInstance();
                    // The picker opens on the current bound instead of today. Month is zero-based,
                    // both here and in onDateSet.
                    c.setTime(fromDate);
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    // Launch Date Picker Dialog
                    DatePickerDialog dpd = new DatePickerDialog(activity,
                            date,
                            mYear, mMonth, mDay);
                    dpd.show();
                }
            });
            tvToDate.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    datePicker="toDate";
                    // Start the picker at the selected end date
                    final Calendar c = Calendar.getInstance();
                    c.setTime(toDate);
                    int mYear = c.get(Calendar.YEAR);
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    // Launch Date Picker Dialog
                    DatePickerDialog dpd = new DatePickerDialog(activity,
                            date,
                            mYear, mMonth, mDay);
                    dpd.show();
                }
            });




            // Cancel keeps any dates already picked in fromDate and toDate, so they are reused the
            // next time the dialog opens.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog3.dismiss();

                }
            });
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog3.dismiss();
                    SimpleDateFormat dateFormatLocal = new SimpleDateFormat("dd MMM yyyy");

                    PeriodInfo p1;
                    p1=new PeriodInfo();
                    p1.setID("altaPerioadaListaFacturi");
                    p1.setText("Alta perioada");
                    // Example: a range from 1 to 15 March 2024 shows as "01 Mar 2024 - 15 Mar
                    // 2024", using the default locale's month names.
                    p1.setPeriod(dateFormatLocal.format(fromDate) + " - " + dateFormatLocal.format(toDate));
                    p1.setFromDate(fromDate);
                    p1.setToDate(toDate);
                    // The custom period always sits at index 10 of periods2, so the list must hold
                    // at least 11 entries or this throws.
                    periods2.set(10,p1);
                    selectedPeriodInfo1=p1;
                    selectedPeriodInfo3=p1;

                    LoadFiltreActive();
                    refreshInvoices();
                }
            });

            dialog3.show();
        }
        else
        {
            // oricand carries the period ID to the server in refreshInvoices as the Guid field, so
            // the server can tell the "Oricand" choice apart from a dated range.
            oricand=selectedPeriodInfo3.getID();
            selectedPeriodInfo1=selectedPeriodInfo3;
            // "Oricand" has no date bounds of its own, so both dates become now. They are still
            // sent, next to the "Oricand" ID.
            if(selectedPeriodInfo1.getID().equals("Oricand"))
            {
                fromDate = new Date();
                toDate = new Date();
            }
            else
            {
                fromDate = selectedPeriodInfo1.getFromDate();
                toDate = selectedPeriodInfo1.getToDate();
            }
            LoadFiltreActive();
            refreshInvoices();
        }
    }
    /**
     * Rebuilds the pager from invoicesList1, with one inflated page per status. Each pass
     * reassigns the lstInvoices, emptyView and refreshView fields, so after the loop they point at
     * the last page.
     */
    public void refreshInvoices1() {
        list1 = new ArrayList<>();
        ArrayList<String> arrPass = new ArrayList<>();
        arrPass.add("Toate");
        arrPass.add("Emise");
        arrPass.add("Anulate");
        for (String z : arrPass) {
            LayoutInflater inflater = activity.getLayoutInflater();
            viewinvoiceslist1 = inflater.inflate(R.layout.viewinvoiceslist1, null, false);
            viewinvoiceslist1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ModelObject item1 = new ModelObject(viewinvoiceslist1, z);
            item1.setPageTitle(z);
            lstInvoices = viewinvoiceslist1.findViewById(R.id.lstInvoices);
            emptyView = viewinvoiceslist1.findViewById(R.id.empty_view);
            refreshView = viewinvoiceslist1.findViewById(R.id.refreshView);
            TextView tvValoare = viewinvoiceslist1.findViewById(R.id.tvValoare);
            TextView tvTva = viewinvoiceslist1.findViewById(R.id.tvTva);
            TextView tvTotal = viewinvoiceslist1.findViewById(R.id.tvTotal);
            list1.add(item1);
            status = z;
            if (z.equals("Toate")) {
                // invoiceList44 keeps the full server list from before any status filtering.
                invoiceList44 = invoicesList1;
            }
            // invoicesList1 is overwritten with the filtered result, and the next status filters
            // that output instead of the full list. The order of arrPass therefore matters:
            // "Toate" must come first.
            invoicesList1 = db1.GetReceiptsListByStatus(invoicesList1, status);
            ReceiptAdapter adapter = new ReceiptAdapter(invoicesList1, activity);
            lstInvoices.setAdapter(adapter);

            // Only rows with getSumRow() false add to the total. Rows where it is null or true are
            // left out. The sum is a float, so large totals lose cents.
            float val = 0;
            for (Receipt2 invoice1 : invoicesList1) {
                if( invoice1.getSumRow() !=null) {
                    if (invoice1.getSumRow() == false) {
                        val = val + invoice1.getValue();
                    }
                }
            }

                tvValoare.setText("Total: " + utils.formatNumber(String.valueOf(val)) + " Lei");


                tvTva.setVisibility(View.GONE);
                tvTotal.setVisibility(View.GONE);






            LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_fall_down);
            lstInvoices.setLayoutAnimation(animation);
            refreshView.setColorScheme(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // Pulling to refresh refetches from the server. The spinner is stopped at once, not
            // when the reply arrives, and the loading dialog shows progress instead.
            refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    refreshInvoices();
                    refreshView.setRefreshing(false);
                }
            });

            // An empty list hides both the list and the refresh layout, so pull-to-refresh is not
            // available on an empty tab.
            if (invoicesList1.isEmpty()) {
                lstInvoices.setVisibility(View.GONE);
                refreshView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                lstInvoices.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
        // The adapter is replaced on every refresh, and the view resets to the first tab.
        adapter = new CustomPagerAdapter(activity,list1);
        viewPager.setAdapter(adapter);

        PagerSlidingTabStrip tabs = invoicesList_view.findViewById(R.id.view_pager_indicator_tab);
        tabs.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }
    /**
     * Sends all active filters to the server and rebuilds the tabs from the reply. On a null
     * reply, or one with no receipts list, only the loading dialog is dismissed and the old tabs
     * stay as they are.
     */
    public void refreshInvoices()
    {
        try {
            activity.loadingDialog.show();
            SharedPreferences prefs = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
            // When no buyer GUID is stored, "-" is sent in its place.
            String customerGuid = prefs.getString("CumparatorGuid", "-");

            SendReciveData2 upload = new SendReciveData2();
            upload.setCumparatorGuid(customerGuid);
            upload.setFromDate(fromDate);
            upload.setToDate(toDate);
            upload.setUserGuid(cbxStatus1);
            upload.setInvoiceType(cbxDocument1);
            upload.setSeries2(cbxDocSeries1);
            upload.setUserName(tbxClientSupplierName1);
            upload.setResponseMessage(tbxNumber1);
            upload.setGuid(oricand);
            // This request reuses generic SendReciveData2 fields: the status filter goes in as
            // UserGuid, the name as UserName, the number as ResponseMessage, the period ID as
            // Guid, and the fixed "Incasare" as Password.
            upload.setPassword("Incasare");




            String URL = "api/sync/GetReceiptsList1";
            OkHttpHandler handler = new OkHttpHandler(activity);
            handler.OkHttpCall(URL, upload);
            // The listener is attached after the call has started, and its callback hops to the UI
            // thread because it touches the views.
            handler.setListener(data -> activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadingDialog.dismiss();
                    if (data != null) {
                        if (data.getReceiptsList() != null) {
                            invoicesList1 = data.getReceiptsList();


                            // facturile se vor sorta descendent dupa data
                            Collections.sort(invoicesList1, new Comparator<Receipt2>() {
                                @Override
                                public int compare(Receipt2 o1, Receipt2 o2) {
                                    // Newest first. Any receipt with a null date makes this throw.
                                    return o2.getDate().compareTo(o1.getDate());
                                }
                            });
                            refreshInvoices1();

                        }
                    }
                }
            }));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    /**
     * Opens the selected document. A "Chitanta" fetches its PDF data into data1 before VizFactura1
     * runs, and every other type goes straight to VizFactura1. selectedInvoice must not be null.
     */
    public void VizFactura() {
        db1 = new RealmDatabaseHandler(activity);
        utils = new Utils_2();
        okHttpHandler=new  OkHttpHandler(activity);

        if (selectedInvoice.getTipDocument().equals("Chitanta")) {

            String invoiceguid=selectedInvoice.getGuid();
            try {
                SharedPreferences prefs = activity.getSharedPreferences("LoginStore", activity.MODE_PRIVATE);
                String ReceiptFormat = prefs.getString("ReceiptFormat", "Default");

                String URL="";
                // Only "Default1" picks the alternate PDF endpoint. Any other stored format uses
                // the default one.
                if (ReceiptFormat.equals("Default")) {
                    URL = "GetReceiptPdfByGuid";
                } else if (ReceiptFormat.equals("Default1")) {
                    URL = "GetReceipt1PdfByGuid";}
                else
                {
                    URL = "GetReceiptPdfByGuid";
                }

                activity.loadingDialog.show();
                SendReciveData2 upload=new SendReciveData2();
                upload.setGuid(invoiceguid);

                OkHttpHandler handler=new  OkHttpHandler(activity);

                handler.OkHttpCall("api/sync/"+URL, upload);
                handler.setListener(data -> activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.loadingDialog.dismiss();
                        data1=data;
                        VizFactura1();
                    }
                }));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        // This check is read again instead of using else. For a "Chitanta", VizFactura1 runs only
        // from the network callback, once data1 is set.
        if (!selectedInvoice.getTipDocument().equals("Chitanta"))
            VizFactura1();
    }

}
