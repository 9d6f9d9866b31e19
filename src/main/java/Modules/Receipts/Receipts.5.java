package Modules.Receipts;

import Adapters.ActionsAdapter;
import Adapters.CustomPagerAdapter;

import Handlers.OkHttpHandler;

import PrivaRa.Action2;
import PrivaRa.Receipt2;
import PrivaRa.SendReciveData2;
import android.graphics.Color;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import java.text.SimpleDateFormat;

public class Receipts {

    BaseActivity1 activity;

    public Toolbar toolbar;

    public Receipt2 selectedInvoice = null;

    SendReciveData2 data1;
    TextView tvTitle;
    ImageView tvStatus2Img, tvStatus3Img;
    TextView tvStatus;

    CustomPagerAdapter adapter;

    OkHttpHandler okHttpHandler;

    View invoiceDetail_view;

    String currentView;
    RecyclerView lstActions;

    /**
     * Builds the detail screen for selectedInvoice, which must be set before this is called, then
     * loads its action history from the server.
     */
    public void LoadReceiptDetailView() {


        // Old content is removed before the transition starts, so only the new detail view slides
        // in from the end edge.
        activity.mainView.removeAllViews();

        Slide slide = new Slide();

        slide.setSlideEdge(Gravity.END);

        TransitionManager.beginDelayedTransition(activity.mainView, slide);

        invoiceDetail_view = activity.getLayoutInflater().inflate(R.layout.viewinvoicedetail, null);



        invoiceDetail_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        activity.mainView.addView(invoiceDetail_view);

        tvTitle = invoiceDetail_view.findViewById(R.id.tvTitle);
        ImageView imgBack = invoiceDetail_view.findViewById(R.id.imgBack);
        toolbar = invoiceDetail_view.findViewById(R.id.toolbar);
        TextView tvObs1 = invoiceDetail_view.findViewById(R.id.tvObs1);
        EditText tbxObservatii = invoiceDetail_view.findViewById(R.id.tbxObservatii);
        Button btnSave= invoiceDetail_view.findViewById(R.id.btnSave);
        TableLayout tbTable = invoiceDetail_view.findViewById(R.id.tbTable);

        tvObs1.setVisibility(View.GONE);
        tbxObservatii.setVisibility(View.GONE);
        btnSave.setVisibility(View.GONE);
        tbTable.setVisibility(View.GONE);

        tvTitle.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setBackgroundColor(Color.parseColor("#4e73df"));

        // Marks the detail screen as the current view; the back arrow returns to the invoice view
        // through VizFactura.
        currentView = "DetaliiFactura";

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VizFactura();
            }
        });

        // Only receipts of type "Chitanta" include the series name in the title, for example
        // "Chitanta <series> 12 - detalii"; other types show only type and number.
        if(selectedInvoice.getTipDocument().equals("Chitanta")){
            tvTitle.setText(selectedInvoice.getTipDocument() + " " + selectedInvoice.getSeries().getSeriesName() + " " + selectedInvoice.getDocumentNumber() + " - detalii");


        }
        else
        {
            tvTitle.setText(selectedInvoice.getTipDocument() + " " + selectedInvoice.getDocumentNumber() + " - detalii");
        }

        final TabHost tabHost = invoiceDetail_view.findViewById(R.id.tabHost);
        tabHost.setup();

        //Tab 1
        TabHost.TabSpec spec = tabHost.newTabSpec("Actiuni");
        spec.setContent(R.id.tab1);
        spec.setIndicator("Document");
        tabHost.addTab(spec);

        lstActions = invoiceDetail_view.findViewById(R.id.lstActions);

        TextView tvStatus0 = invoiceDetail_view.findViewById(R.id.tvStatus);
        TextView tvStatus1 = invoiceDetail_view.findViewById(R.id.tvStatus1);
        TextView tvStatus2 = invoiceDetail_view.findViewById(R.id.tvStatus2);
        TextView tvStatus3 = invoiceDetail_view.findViewById(R.id.tvStatus3);
        TextView tvObsView = invoiceDetail_view.findViewById(R.id.tvObs1);

        tvStatus2Img = invoiceDetail_view.findViewById(R.id.tvStatus2Img);
        tvStatus3Img = invoiceDetail_view.findViewById(R.id.tvStatus3Img);

        tvObsView.setVisibility(View.GONE);
        tvStatus0.setText(selectedInvoice.getStatus());
        // The email line starts hidden and is shown only after the actions list arrives and
        // contains an email entry.
        tvStatus2.setVisibility(View.GONE);

        // The status checks are independent ifs; a status other than "Emisa" or "Anulata" keeps
        // the layout's default colour and the default visibility of the tvStatus1 line.
        if(selectedInvoice.getStatus().equals("Emisa")) {
            tvStatus0.setBackgroundColor(Color.parseColor("#0099cc"));
                tvStatus1.setVisibility(View.VISIBLE);
                tvStatus1.setText("In data de " + new SimpleDateFormat("dd MMM").format(selectedInvoice.getDate()));



        }

        if(selectedInvoice.getStatus().equals("Anulata"))
        {
            tvStatus0.setBackgroundColor(Color.parseColor("#D3D3D3"));
            tvStatus1.setVisibility(View.GONE);
        }



        // A null viewed flag is treated the same as false, so the viewed line and icon are hidden.
        if(selectedInvoice.getVizualizata() != null)
        {
            if(selectedInvoice.getVizualizata()) {
                tvStatus3.setText("Chitanta a fost vizualizata.");
                tvStatus3.setVisibility(View.VISIBLE);
                tvStatus3Img.setVisibility(View.VISIBLE);
            } else {
                tvStatus3.setVisibility(View.GONE);
                tvStatus3Img.setVisibility(View.GONE);
            }

        }
        else {
            tvStatus3.setVisibility(View.GONE);
            tvStatus3Img.setVisibility(View.GONE);
        }


        // Any exception thrown while starting the request is only printed; if it happens after the
        // dialog is shown, the dialog stays open.
        try {

            SendReciveData2 data = new SendReciveData2();

            data.setGuid(selectedInvoice.getGuid());

            activity.loadingDialog.show();

            okHttpHandler.OkHttpCall("api/sync/GetActionsList", data);
            // The listener is attached after the request is started, so it only sees the response
            // if the handler invokes it later or on another thread; a response delivered
            // synchronously inside OkHttpCall would be missed.
            okHttpHandler.setListener(data1 -> {

                // The callback may arrive off the main thread, so all view changes and the dialog
                // dismissal are posted to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Dismissed before the null check so the loading dialog closes even when
                        // the response or its action list is null.
                        activity.loadingDialog.dismiss();

                        if (data1 != null && data1.getActionsList() != null) {


                            ActionsAdapter adapter = new ActionsAdapter(data1.getActionsList(), activity);

                            lstActions.setHasFixedSize(true);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                            lstActions.setLayoutManager(layoutManager);
                            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.HORIZONTAL);
                            // Each call adds another divider decoration to the same list view, so
                            // dividers only stay single while the list view is freshly inflated
                            // for every load.
                            lstActions.addItemDecoration(dividerItemDecoration);
                            lstActions.setItemAnimator(new DefaultItemAnimator());
                            lstActions.setAdapter(adapter);

                            String dataEmailTrimis = "";
                            // The loop keeps scanning to the end, so when several actions mention
                            // email the date shown is that of the last matching one in list order.
                            for(Action2 action : data1.getActionsList())
                            {
                                if(action.getAction().contains("pe Email"))
                                {
                                    dataEmailTrimis = "Chitanta a fost trimisa pe email in "  + new SimpleDateFormat("d MMM").format(action.getActionDate());
                                }
                            }

                            // An empty string here means no email action was found; the email
                            // status line and its icon stay hidden.
                            if(dataEmailTrimis.isEmpty()) {
                                tvStatus2.setVisibility(View.GONE);
                                tvStatus2Img.setVisibility(View.GONE);
                            }
                            else {
                                tvStatus2.setVisibility(View.VISIBLE);
                                tvStatus2Img.setVisibility(View.VISIBLE);
                                tvStatus2.setText(dataEmailTrimis);
                            }
                        }

                    }
                });
            });
        }catch(Exception ex) {
            ex.printStackTrace();
        }
    }


}
