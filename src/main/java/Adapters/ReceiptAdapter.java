/*
 * Feeds a ListView of receipts (Receipt2 entries) that mixes monthly total rows with document
 * rows. getItemViewType picks the type from each entry's sum-row flag, and getView inflates either
 * a month heading with its total or a document row showing client, document type, number, date,
 * amount, status and sent and viewed icons. Tapping a document row stores the entry in
 * activity.receipts.selectedInvoice and calls VizFactura. The context must be a BaseActivity1,
 * since it is cast in the constructor and the click handler uses its receipts member.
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

public class ReceiptAdapter extends BaseAdapter {
    Receipt2 selectedInvoice;
    Context context;
    private List<Receipt2> itemsList;
    BaseActivity1 activity;
    Utils_2 utils = new Utils_2();
    int position1 = 0;
    LayoutInflater mInflater;

    public ReceiptAdapter(List<Receipt2> itemsList, Context context) {
        this.context = context;
        this.itemsList = itemsList;
        this.activity = (BaseActivity1) context;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * ListView requires at least as many view types as getItemViewType can return; only 0 and 1
     * are used.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }

    /**
     * The sum-row flag is compared directly, so every entry must carry it as true or false; true
     * gives a heading (0), false a document row (1).
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        Receipt2 item = itemsList.get(position);

        if (item.getSumRow() == true) {
            type = 0;
        } else {
            if (item.getSumRow() == false) {
                type = 1;
            }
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
                // Each call inflates a fresh row instead of reusing convertView, so colours and
                // icon visibility set below always begin from the layout defaults.
                convertView = mInflater.inflate(R.layout.invoiceslistrow1, null);
                TextView tvMonthYear = convertView.findViewById(R.id.tvMonthYear);
                TextView tvSumMonth = convertView.findViewById(R.id.tvSumMonth);
                // The heading shows the short month name and year, then the month total formatted
                // by Utils_2 followed by " Lei".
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
                ImageView tvSent = convertView.findViewById(R.id.tvSent);
                TextView tvDate = convertView.findViewById(R.id.tvDate);
                ImageView tvVizualizata = convertView.findViewById(R.id.tvVizualizata);

                // The tapped entry is read from itemsList at click time and handed to the receipts
                // screen, whose VizFactura shows it.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.receipts.selectedInvoice = itemsList.get(position);
                        activity.receipts.VizFactura();
                    }
                });
                SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
                String seriesName = "";
                // A null series is shown as an empty string instead of failing on getSeriesName.
                if (row.getSeries() == null) {
                    seriesName = "";
                } else
                    seriesName = row.getSeries().getSeriesName();
                tvClientName.setText(row.getClientName());
                Date d = new Date();
                // Without a date the row shows the current time, so the formatter below always has
                // a value.
                if (row.getDate() == null) d = new Date();
                else
                    d = row.getDate();
                // Receipts ("Chitanta") include the series: series "AB" and number 7 give
                // "Chitanta AB 7" plus the dd/MM/yyyy date; other types show only type, number and
                // date.
                if (row.getTipDocument().equals("Chitanta")) {
                    tvSeriesNumberDate.setText(row.getTipDocument() + " " + seriesName + " " + row.getDocumentNumber() + " " + sd.format(d));
                } else tvSeriesNumberDate.setText(row.getTipDocument() + " " + row.getDocumentNumber() + " " + sd.format(d));

                // The viewed icon appears only when the flag is exactly true; false and null both
                // hide it.
                if(row.getVizualizata()!=null){
                    if(row.getVizualizata()==true) tvVizualizata.setVisibility(View.VISIBLE);
                    else tvVizualizata.setVisibility(View.GONE);
                }
                else tvVizualizata.setVisibility(View.GONE);

                // The sent icon follows the same rule: only an explicit true shows it.
                if(row.getSent()!=null){
                    if(row.getSent()==true) tvSent.setVisibility(View.VISIBLE);
                    else tvSent.setVisibility(View.GONE);

                }
                else tvSent.setVisibility(View.GONE);


                tvInvoiceTotal.setText(utils.formatNumber(String.valueOf(row.getValue())) + " Lei");
                tvInvoiceStatus.setText(row.getStatus());
                // "Emisa" colours only the status badge; "Anulata" gives the badge and the client,
                // document and total texts one shared colour; other or null statuses keep the
                // layout colours.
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
