/*
 * Feeds a ListView of Receipt2 payment documents, with one receipt row per item. Each row shows
 * the client name, a line with the document type, number and date, the formatted value in Lei and
 * a status badge. Tapping a row stores the receipt in activity.plati.selectedInvoice and then
 * calls activity.plati.VizFactura to open it.
 */
package Adapters;

import PrivaRa.Receipt2;

import Utils.Utils_2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Plati1Adapter extends BaseAdapter {
    Context context;
    private List<Receipt2> itemsList;
    Receipt2 selectedInvoice;
    LayoutInflater mInflater;
    BaseActivity1 activity;
    Utils_2 utils = new Utils_2();
    /**
     * Holds the position of the most recent getView call.
     */
    int position1 = 0;

    public Plati1Adapter(List<Receipt2> itemsList, Context context) {
        this.context = context;
        this.itemsList = itemsList;
        activity = (BaseActivity1) context;
        mInflater = (LayoutInflater) activity.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Every position maps to type 0, so every row takes the receipt-row branch in getView,
     * whatever getViewTypeCount reports.
     */
    @Override
    public int getItemViewType(int position) {
        Receipt2 invoice = itemsList.get(position);
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 10;
    }

    @Override
    public int getCount() {
        return itemsList.size();
    }

    @Override
    public Receipt2 getItem(int position) {
        return itemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int viewType = getItemViewType(position);
        final Receipt2 invoice = itemsList.get(position);
        position1 = position;

        // A fresh receiptlistrow is inflated on each call, replacing any convertView passed in.
        if (viewType == 0) {
                convertView = mInflater.inflate(R.layout.receiptlistrow, null);

                final TextView tvClientName = convertView.findViewById(R.id.tvClientName);
                final TextView tvSeriesNumberDate = convertView.findViewById(R.id.tvSeriesNumberDate);
                final TextView tvInvoiceTotal = convertView.findViewById(R.id.tvInvoiceTotal);
                final TextView tvInvoiceStatus = convertView.findViewById(R.id.tvInvoiceStatus);
                final ImageView imgSent = convertView.findViewById(R.id.imgSent);
                final TextView tvDate = convertView.findViewById(R.id.tvDate);

                // The captured position selects the receipt bound in this call; VizFactura reads
                // plati.selectedInvoice, so the field is set before the call.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.plati.selectedInvoice = itemsList.get(position);
                        activity.plati.VizFactura();

                    }
                });

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                String serie = "";

                // A receipt without a series uses an empty series name.
                if (invoice.getSeries() == null) {
                    serie = "";
                } else {
                    serie = invoice.getSeries().getSeriesName();
                }
                String clientName = invoice.getClientName();
                tvClientName.setText(clientName);

                Date invoiceDate = new Date();

                // A missing date falls back to the current time.
                if (invoice.getDate() != null) {
                    invoiceDate = invoice.getDate();
                } else {
                    invoiceDate = new Date();
                }

                String d = "";

                // Only "Chitanta" documents include the series name, giving type, series, number
                // and date in "dd/MM/yyyy"; other types show type, number and date only.
                if (invoice.getTipDocument().equals("Chitanta")) d = invoice.getTipDocument() + " " + serie + " " + invoice.getDocumentNumber() + " " + sdf.format(invoiceDate);
                else d = invoice.getTipDocument() + " " + invoice.getDocumentNumber() + " " + sdf.format(invoiceDate);

                tvSeriesNumberDate.setText(d);

            // A null Vizualizata counts as not viewed. The text is filled in, but the view is then
            // hidden.
            if(invoice.getVizualizata() != null) {
                if(invoice.getVizualizata() == true) {
                    tvDate.setText("Vizualizata Da");
                }
                else tvDate.setText("Vizualizata Nu");
            }
            else tvDate.setText("Vizualizata Nu");

            tvDate.setVisibility(View.GONE);

                tvInvoiceTotal.setText(utils.formatNumber(String.valueOf(invoice.getValue())) + " Lei");

                tvInvoiceStatus.setText(invoice.getStatus());
                // Only "Emisa" (blue) and "Anulata" (grey) change the badge background; any other
                // status keeps the layout's default.
                if (invoice != null) {
                    if (invoice.getStatus() != null) {
                        if (invoice.getStatus().equals("Emisa")) {
                            tvInvoiceStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                        }
                        if (invoice.getStatus().equals("Anulata")) {
                            tvInvoiceStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
                        }
                    }
                }
            }

        return convertView;
    }
}
