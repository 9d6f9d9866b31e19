/*
 * Feeds a ListView of payment documents (Receipt2 entries) in which monthly total rows and
 * document rows sit in one list. getItemViewType sorts each entry by its sum-row flag, and getView
 * inflates a matching layout: a month heading with its total, or a document row with client,
 * document type, number, date, amount and status. Tapping a document row stores the entry in
 * activity.plati.selectedInvoice and calls VizFactura. The context passed in must be a
 * BaseActivity1, because the constructor casts it and the click handler reaches the activity's
 * plati member.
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

public class PlatiAdapter extends BaseAdapter {
    Receipt2 selectedInvoice;
    Context context;
    private List<Receipt2> itemsList;
    BaseActivity1 activity;
    Utils_2 utils = new Utils_2();
    int position1 = 0;
    LayoutInflater mInflater;
    public PlatiAdapter(List<Receipt2> itemsList, Context context) {
        this.context = context;
        this.itemsList = itemsList;
        this.activity = (BaseActivity1) context;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * ListView needs this to be at least the number of distinct values getItemViewType returns;
     * that method only returns 0 or 1, so 10 leaves spare room.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }

    /**
     * A null sum-row flag counts as a heading, the same as true, so only an explicit false
     * produces a document row (type 1).
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        Receipt2 item = itemsList.get(position);

        if (item.getSumRow() != null) {
            if (item.getSumRow() == true) {
                type = 0;
            } else {
                if (item.getSumRow() == false) {
                    type = 1;
                }
            }
        } else {
            type = 0;
        }
        return type;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        final Receipt2 row = itemsList.get(position);
        position1 = position;
        if (type == 0) {
            {
                // A new row is inflated on every call instead of recycling convertView, so the
                // colours set below for cancelled documents always start from the layout defaults.
                convertView = mInflater.inflate(R.layout.invoiceslistrow1, null);
                TextView tvMonthYear = convertView.findViewById(R.id.tvMonthYear);
                TextView tvSumMonth = convertView.findViewById(R.id.tvSumMonth);
                // The heading shows the short month name and year of the entry's date, then the
                // month total formatted by Utils_2 with " Lei" appended.
                SimpleDateFormat sd = new SimpleDateFormat("MMM yyyy");
                tvMonthYear.setText(sd.format(row.getDate()));
                tvSumMonth.setText(utils.formatNumber(String.valueOf(row.getSumMonth())) + " Lei");
            }
        }
        if (type == 1) {
            {
                convertView = mInflater.inflate(R.layout.receiptlistrow, null);
                TextView tvClientName = convertView.findViewById(R.id.tvClientName);
                TextView tvSeriesNumberDate = convertView.findViewById(R.id.tvSeriesNumberDate);
                TextView tvInvoiceTotal = convertView.findViewById(R.id.tvInvoiceTotal);
                TextView tvInvoiceStatus = convertView.findViewById(R.id.tvInvoiceStatus);
                ImageView imgSent = convertView.findViewById(R.id.imgSent);
                TextView tvDate = convertView.findViewById(R.id.tvDate);

                // The listener looks up itemsList at click time with the captured position and
                // hands that entry to the plati screen, whose VizFactura shows it.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.plati.selectedInvoice = itemsList.get(position);
                        activity.plati.VizFactura();
                    }
                });
                SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
                String seriesName = "";
                // A missing series becomes an empty string, so the text built below never contains
                // "null" in its place.
                if (row.getSeries() == null) {
                    seriesName = "";
                } else
                    seriesName = row.getSeries().getSeriesName();

                tvClientName.setText(row.getClientName());
                Date d = new Date();
                // A missing date falls back to the current time, so the row always shows some
                // date.
                if (row.getDate() == null) d = new Date();
                else
                    d = row.getDate();
                // Only receipts ("Chitanta") include the series: series "AB" and number 12 give
                // "Chitanta AB 12" followed by the dd/MM/yyyy date, while any other type gives
                // "<type> 12 <date>".
                if (row.getTipDocument().equals("Chitanta")) {
                    tvSeriesNumberDate.setText(row.getTipDocument() + " " + seriesName + " " + row.getDocumentNumber() + " " + sd.format(d));
                } else tvSeriesNumberDate.setText(row.getTipDocument() + " " + row.getDocumentNumber() + " " + sd.format(d));


                // The separate date view is hidden because the date is already part of
                // tvSeriesNumberDate.
                tvDate.setVisibility(View.GONE);
                tvInvoiceTotal.setText(utils.formatNumber(String.valueOf(row.getValue())) + " Lei");
                tvInvoiceStatus.setText(row.getStatus());
                // "Emisa" colours only the status badge; "Anulata" gives the badge and the client,
                // document and total texts one shared colour; any other status keeps the layout
                // colours, and a null status gets no colouring.
                if (row.getStatus() != null) {
                    if (row.getStatus().equals("Emisa")) {
                        tvInvoiceStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                    }
                    if (row.getStatus().equals("Anulata")) {
                        tvInvoiceStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
                        tvClientName.setTextColor(Color.parseColor("#D3D3D3"));
                        tvSeriesNumberDate.setTextColor(Color.parseColor("#D3D3D3"));
                        tvInvoiceTotal.setTextColor(Color.parseColor("#D3D3D3"));
                    }
                }
            }
        }
        return convertView;
    }
}
