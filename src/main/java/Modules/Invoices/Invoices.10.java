package Modules.Invoices;

import Adapters.ActionsAdapter;
import Adapters.CustomPagerAdapter;
import Handlers.OkHttpHandler;

import PrivaRa.Action2;
import PrivaRa.Invoice;
import PrivaRa.Receipt2;
import PrivaRa.ReceiptInvoice2;
import PrivaRa.SendReciveData2;

import Utils.Utils_2;
import android.graphics.Color;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Invoices {

    RecyclerView lstActions;
    public Toolbar toolbar;
    public Invoice selectedInvoice;
    public String invoiceType;
    public boolean retainInvoiceDetailView;
    ArrayList<Receipt2> receiptsList;
    TableLayout tbTable;
    EditText tbxObservatii1;
    EditText tbxObservatii;
    TextView tvStatus;
    TextView tvStatus1, tvStatus2, tvStatus3, tvTotalValoare, tvIncasat, tvDeIncasat;
    Button btnSave1;
    ImageView tvStatus2Img, tvStatus3Img;
    SendReciveData2 data1;
    TextView tvStatus0, tvTitle;
    String currentView;
    ArrayList<String> list;
    String status2;
    View invoiceDetail_view;
    CustomPagerAdapter adapter;
    BaseActivity1 activity;
    Utils_2 utils;

    /**
     * Builds the payment status line for selectedInvoice from the receipts allocated to it, and
     * returns "" when selectedInvoice is null or the total is 0. The checks below run in order and
     * each match overwrites result, so a later rule wins over an earlier one.
     */
    public String GetInvoiceStatus1(ArrayList<ReceiptInvoice2> values) {
        String result = "";
        try {
            Invoice inv = selectedInvoice;
            if (inv != null) {
                Date today = new Date();
                float sumaIncasari = 0;
                // Sums in float, so values with many decimals can drift slightly. The exact ==
                // comparison with the total further down relies on this sum.
                for (ReceiptInvoice2 rval : values) {
                    sumaIncasari += rval.getValue();
                }
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                if (inv.getStatus().equals("Anulata")){
                    if (inv.getInvoiceType().equals("OUT")){

                    }
                }

                // Due date already passed and something is still owed. For example, a total of
                // 1000 with 400 received, 3 days after the due date, gives "Ramas de plata 600 Lei
                // de 3 zile (dd/MM/yyyy)", with the number passed through utils.formatNumber.
                if (selectedInvoice.getTotalValue() > sumaIncasari && (today.after(selectedInvoice.getTermenPlata())) && selectedInvoice.getTotalValue() > 0) {
                    String valoareScadenta = String.valueOf(selectedInvoice.getTotalValue() - sumaIncasari);
                    valoareScadenta = utils.formatNumber(valoareScadenta);
                    // TimeUnit.DAYS.convert truncates, so 36 hours overdue counts as 1 day and
                    // anything under 24 hours counts as 0.
                    long elapsed = today.getTime() - selectedInvoice.getTermenPlata().getTime();
                    result = "Ramas de plata " + valoareScadenta + " Lei de " + TimeUnit.DAYS.convert(elapsed, TimeUnit.MILLISECONDS) + " zile" + " (" + dateFormat.format(selectedInvoice.getTermenPlata()) + ")";
                }

                // Partly paid and the due date is still ahead, so the message counts days until
                // the due date ("in") rather than days since it ("de").
                if (selectedInvoice.getTotalValue() > sumaIncasari && sumaIncasari > 0 && selectedInvoice.getTermenPlata().after(today) && selectedInvoice.getTotalValue() > 0) {
                    String valoareScadenta = String.valueOf(selectedInvoice.getTotalValue() - sumaIncasari);
                    valoareScadenta = utils.formatNumber(valoareScadenta);
                    long elapsed = selectedInvoice.getTermenPlata().getTime() - today.getTime();
                    result = "Ramas de plata " + valoareScadenta + " Lei in " + TimeUnit.DAYS.convert(elapsed, TimeUnit.MILLISECONDS) + " zile" + " (" + dateFormat.format(selectedInvoice.getTermenPlata()) + ")";
                }
                // Nothing received yet and the due date is ahead. The remaining amount equals the
                // full total here.
                if (sumaIncasari==0 && selectedInvoice.getTermenPlata().after(today) && selectedInvoice.getTotalValue() > 0){
                    String valoareScadenta = String.valueOf(selectedInvoice.getTotalValue() - sumaIncasari);
                    valoareScadenta = utils.formatNumber(valoareScadenta);
                    long elapsed = selectedInvoice.getTermenPlata().getTime() - today.getTime();
                    result = "Ramas de plata " + valoareScadenta + " Lei in " + TimeUnit.DAYS.convert(elapsed, TimeUnit.MILLISECONDS) + " zile" + " (" + dateFormat.format(selectedInvoice.getTermenPlata()) + ")";
                }

                // Fully paid overrides any of the messages above.
                if (sumaIncasari == (selectedInvoice.getTotalValue()) && selectedInvoice.getTotalValue() > 0) {
                    new SimpleDateFormat("d MMM");
                    result = "In data de ";
                }

                // A zero-value invoice never shows a status, whatever the receipts say.
                if (selectedInvoice.getTotalValue() == 0){
                    result = "";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shows the detail screen for selectedInvoice inside activity.mainView. When
     * retainInvoiceDetailView is true, the previously inflated view is reused. In that case the
     * tab setup and the server loads are skipped, and only the header, status and notes fields are
     * refreshed.
     */
    public void LoadInvoiceDetailView() {

        activity.mainView.removeAllViews();

        Slide slide = new Slide();
        slide.setSlideEdge(Gravity.END);
        // The transition is started before the view is added, so the Slide animates the new detail
        // view in from the end edge.
        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        // Inflates a fresh layout only when not retaining. Reusing it keeps the tabs and loaded
        // lists from the last visit.
        if (!retainInvoiceDetailView) {
            invoiceDetail_view = activity.getLayoutInflater().inflate(R.layout.viewinvoicedetail, null);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        invoiceDetail_view.setLayoutParams(lp);

        // add the detail layout to the main view
        activity.mainView.addView(invoiceDetail_view);

        // Tabs are added only on a fresh inflate. Running this on a retained view would add
        // duplicate tabs.
        if (!retainInvoiceDetailView) {
            TabHost tabHost = invoiceDetail_view.findViewById(R.id.tabHost);
            tabHost.setup();

            TabHost.TabSpec spec1 = tabHost.newTabSpec("Actiuni");
            spec1.setContent(R.id.tab1);
            spec1.setIndicator("Document");
            tabHost.addTab(spec1);

            // The "Incasari" (receipts) tab exists only for OUT invoices. Aviz and Proforma show
            // only the Document and Observatii tabs.
            if (invoiceType.equals("OUT")){
                TabHost.TabSpec spec2 = tabHost.newTabSpec("Incasari");
                spec2.setContent(R.id.tab2);
                spec2.setIndicator("Incasari");
                tabHost.addTab(spec2);
            }

            TabHost.TabSpec spec3 = tabHost.newTabSpec("Mentiuni");
            spec3.setContent(R.id.tab3);
            spec3.setIndicator("Observatii");
            tabHost.addTab(spec3);
        }

        tvTitle = invoiceDetail_view.findViewById(R.id.tvTitle);
        ImageView imgBack = invoiceDetail_view.findViewById(R.id.imgBack);
        toolbar = invoiceDetail_view.findViewById(R.id.toolbar);
        TextView tvObservatii = invoiceDetail_view.findViewById(R.id.tvObservatii);
        ListView lstReceipts = invoiceDetail_view.findViewById(R.id.lstReceipts);
        lstActions = invoiceDetail_view.findViewById(R.id.lstActions);
        TextView tvObs = invoiceDetail_view.findViewById(R.id.tvObs);
        tvStatus0 = invoiceDetail_view.findViewById(R.id.tvStatus);
        tvStatus1 = invoiceDetail_view.findViewById(R.id.tvStatus1);
        tvStatus2 = invoiceDetail_view.findViewById(R.id.tvStatus2);
        tbxObservatii1 = invoiceDetail_view.findViewById(R.id.tbxObservatii);
        btnSave1 = invoiceDetail_view.findViewById(R.id.btnSave);
        tvStatus3 = invoiceDetail_view.findViewById(R.id.tvStatus3);
        tvTotalValoare = invoiceDetail_view.findViewById(R.id.tvTotalValoare);
        tvIncasat = invoiceDetail_view.findViewById(R.id.tvIncasat);
        tvDeIncasat = invoiceDetail_view.findViewById(R.id.tvDeIncasat);
        tbTable = invoiceDetail_view.findViewById(R.id.tbTable);
        tvStatus2Img = invoiceDetail_view.findViewById(R.id.tvStatus2Img);
        tvStatus3Img = invoiceDetail_view.findViewById(R.id.tvStatus3Img);

        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

        tbxObservatii1.setText(selectedInvoice.getMentiuni());
        currentView = "DetaliiFactura";
        // Leaving the cash-register receipt view, so its flag is cleared while this screen is
        // shown.
        activity.registruDeCasa.vizRegDeCasaReceipt = false;

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VizFactura();
            }
        });

        // Sends the edited notes to the server. The local invoice notes are updated only when the
        // server answers with a message, so a failed save leaves selectedInvoice unchanged.
        btnSave1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    activity.loadingDialog.show();
                    SendReciveData2 dat = new SendReciveData2();
                    dat.setGuid(selectedInvoice.getGuid());
                    dat.setResponseMessage(tbxObservatii1.getText().toString());
                    OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                    okHttpHandler.OkHttpCall("api/sync/SaveDocumentObservatii", dat);
                    okHttpHandler.setListener(new OkHttpHandler.UpdateListener() {
                        @Override
                        public void onUpdateCompleted(SendReciveData2 data) {
                            // The listener may be called off the main thread, so UI work is posted
                            // back with runOnUiThread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.loadingDialog.dismiss();
                                    if (data != null) {
                                        if (data.getResponseMessage() != null) {
                                            Toast.makeText(activity, data.getResponseMessage(), Toast.LENGTH_LONG).show();
                                            selectedInvoice.setMentiuni(tbxObservatii1.getText().toString());
                                        } else {
                                            Toast.makeText(activity, "Eroare server! Incercati din nou!", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(activity, "Eroare server! Incercati din nou!", Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(activity, "Eroare server! Incercati din nou!", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Any invoiceType other than these three leaves the title and table visibility unchanged.
        switch (invoiceType) {
            case "Aviz":
                tvTitle.setText("Aviz " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " - detalii");
                tbTable.setVisibility(View.GONE);
                break;
            case "Proforma":
                tvTitle.setText("Proforma " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " - detalii");
                tbTable.setVisibility(View.GONE);
                break;
            case "OUT":
                tvTitle.setText("Factura " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getInvoiceNumber() + " - detalii");
                tbTable.setVisibility(View.VISIBLE);
                break;
        }

        // A null flag is treated the same as false, and the "viewed" line stays hidden.
        if (selectedInvoice.getVizualizata() != null) {
            if (selectedInvoice.getVizualizata()) {
                tvStatus3.setText("Factura a fost vizualizata.");
                tvStatus3.setVisibility(View.VISIBLE);
                tvStatus3Img.setVisibility(View.VISIBLE);
            } else {
                tvStatus3.setVisibility(View.GONE);
                tvStatus3Img.setVisibility(View.GONE);
            }
        } else {
            tvStatus3.setVisibility(View.GONE);
            tvStatus3Img.setVisibility(View.GONE);
        }

        // Reset before the actions load so an email note from a previous invoice is not shown.
        status2 = "";

        // Colors are chosen by exact status text. A status not listed keeps whatever background
        // the view already had.
        tvStatus0.setText(selectedInvoice.getStatus());
        if (selectedInvoice.getStatus().equals("Emisa")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#0099cc"));
        }

        if (selectedInvoice.getStatus().equals("Anulata")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#D3D3D3"));
        }

        if (selectedInvoice.getStatus().equals("Storno")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#CD2323"));
        }

        if (selectedInvoice.getStatus().equals("Depasita")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#E67300"));
        }

        if (selectedInvoice.getStatus().equals("Incasata Partial")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#FFB366"));
        }

        if (selectedInvoice.getStatus().equals("Neincasata")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#FF8080"));
        }

        if (selectedInvoice.getStatus().equals("Incasata")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#00FF00"));
        }

        tvObs.setText(selectedInvoice.getMentiuni());

        // The server loads below run only for a freshly inflated view.
        if (retainInvoiceDetailView == false) {
            try {
                activity.loadingDialog.show();
                SendReciveData2 dat = new SendReciveData2();
                dat.setGuid(selectedInvoice.getGuid());
                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/GetActionsList", dat);
                okHttpHandler.setListener(new OkHttpHandler.UpdateListener() {
                    @Override
                    public void onUpdateCompleted(SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();
                                if (data != null) {
                                    if (data.getActionsList() != null) {
                                        ActionsAdapter adapter1 = new ActionsAdapter(data.getActionsList(), activity);
                                        lstActions.setHasFixedSize(true);
                                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(activity);
                                        lstActions.setLayoutManager(layoutManager1);
                                        lstActions.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL));
                                        lstActions.setItemAnimator(new DefaultItemAnimator());

                                        lstActions.setAdapter(adapter1);

                                        // If several actions were sent by email, the last one in
                                        // the list decides the date shown.
                                        for (Action2 a : data.getActionsList()) {
                                            if (a.getAction().contains("pe Email")) {
                                                SimpleDateFormat dateFormat = new SimpleDateFormat("d MMM");
                                                String ss = dateFormat.format(a.getActionDate());
                                                status2 = "Factura a fost trimisa pe email in " + ss;
                                            }
                                        }

                                        if (status2.isEmpty()) {
                                            tvStatus2.setVisibility(View.GONE);
                                            tvStatus2Img.setVisibility(View.GONE);
                                        } else {
                                            tvStatus2.setVisibility(View.VISIBLE);
                                            tvStatus2Img.setVisibility(View.VISIBLE);
                                            tvStatus2.setText(status2);
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // For OUT invoices the text is filled in later from the receipt allocations. Other
            // types show the issue date, but only when their status is "Emisa" or "Emis".
            if (invoiceType.equals("OUT")) {
                tvStatus1.setVisibility(View.VISIBLE);
            } else {
                if (selectedInvoice.getStatus().equals("Emisa") || selectedInvoice.getStatus().equals("Emis")) {
                    tvStatus1.setVisibility(View.VISIBLE);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM");
                    String ss = dateFormat.format(selectedInvoice.getDate());
                    tvStatus1.setText("In data de " + ss);
                } else {
                    tvStatus1.setVisibility(View.GONE);
                }
            }

            // Starts empty so a failed or null receipts response leaves no receipts from an
            // earlier invoice in memory.
            receiptsList = new ArrayList<>();

            try {
                activity.loadingDialog.show();
                SendReciveData2 dat = new SendReciveData2();
                dat.setInvoiceGuid(selectedInvoice.getGuid());
                dat.setMethodName("GetInvoiceReceiptList11");
                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/SendReciveData11", dat);
                okHttpHandler.setListener(new OkHttpHandler.UpdateListener() {
                    @Override
                    public void onUpdateCompleted(SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                activity.loadingDialog.dismiss();
                                if (data != null) {
                                    if (data.getReceiptsList() != null) {
                                        // The view is marked as retainable only after receipts
                                        // actually arrive. If this response fails, the next visit
                                        // inflates and loads everything again.
                                        retainInvoiceDetailView = true;
                                        receiptsList = data.getReceiptsList();
                                        ReceiptsAdapter receiptsListAdapter = new ReceiptsAdapter(receiptsList, activity);
                                        lstReceipts.setAdapter(receiptsListAdapter);
                                    }
                                }
                            }
                        });
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // This request does not show the loading dialog, and its response is handled
            // independently of the other calls, in whatever order they return.
            try {
                SendReciveData2 data1 = new SendReciveData2();
                data1.setGuid(selectedInvoice.getGuid());
                OkHttpHandler okHttpHandler = new OkHttpHandler(activity);
                okHttpHandler.OkHttpCall("api/sync/GetReceiptInvoicesByInvoiceGuid", data1);
                okHttpHandler.setListener(new OkHttpHandler.UpdateListener() {
                    @Override
                    public void onUpdateCompleted(SendReciveData2 data) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (data != null) {
                                    if (data.getReceiptInvoice2List() != null) {
                                        if (invoiceType.equals("OUT")) {
                                            tvStatus1.setVisibility(View.VISIBLE);
                                            tvStatus1.setText(GetInvoiceStatus1(data.getReceiptInvoice2List()));
                                        }
                                        float ss = 0;
                                        for (ReceiptInvoice2 rec : data.getReceiptInvoice2List()) {
                                            ss += rec.getValue();
                                        }

                                        // This can go negative when receipts exceed the total. The
                                        // value is formatted as is.
                                        float deIncasat = selectedInvoice.getTotalValue() - ss;
                                        if (invoiceType.equals("OUT")) {
                                            tvTotalValoare.setText(utils.formatNumber(String.valueOf(selectedInvoice.getTotalValue())) + " Lei");
                                            tvIncasat.setText(utils.formatNumber(String.valueOf(ss)) + " Lei");
                                            tvDeIncasat.setText(utils.formatNumber(String.valueOf(deIncasat)) + " Lei");
                                        }
                                    }
                                }
                            }
                        });
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
