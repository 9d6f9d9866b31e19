/*
 * Feeds a ListView with Nir2 records in two kinds of row: a summary row, flagged by getSumRow,
 * that shows a month and its paid total, and an ordinary row. The ordinary row shows the supplier,
 * number and date, the total, a colour-coded status badge and two collapsible detail lines.
 * getViewTypeCount and getItemViewType tell the list about the two kinds, and getView inflates the
 * matching layout for the position. Taps on ordinary rows write the chosen record into
 * activity.nirs or activity.receipts. The select button appears only while activity.nirs.selectNir
 * is true when the row is bound.
 */
package Adapters;

import Repository.RealmDatabaseHandler;

import PrivaRa.Nir2;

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
import java.util.concurrent.TimeUnit;

public class NirsAdapter extends BaseAdapter {
    Context context;
    private List<Nir2> itemsList;
    Nir2 selectedInvoice;
    LayoutInflater mInflater;
    RealmDatabaseHandler db1;
    BaseActivity1 activity;
    Utils_2 utils = new Utils_2();

    public NirsAdapter(List<Nir2> itemsList, Context context) {
        this.context = context;
        this.itemsList = itemsList;
        // The context must be a BaseActivity1 or this cast throws; the nirs and receipts screens
        // that the click handlers drive are reached through it.
        activity = (BaseActivity1) context;
        db1 = new RealmDatabaseHandler(this.context);
        mInflater = (LayoutInflater) activity.getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // A record with getSumRow false maps to type 1 (ordinary row) and a true one to type 0
        // (summary row); both stay below the count of 2 that getViewTypeCount reports.
        Nir2 invoice = itemsList.get(position);
        boolean sumRow = invoice.getSumRow();
        if(sumRow == false) return 1;
        else return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return itemsList.size();
    }

    @Override
    public Nir2 getItem(int position) {
        return itemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes order or size.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        int viewType = getItemViewType(position);
        Nir2 invoice = itemsList.get(position);
        // Summary row: the date is shown as month and year ("MMM yyyy", default locale), and the
        // paid sum goes through utils.formatNumber with " Lei" appended.
        if(viewType == 0) {
            view = mInflater.inflate(R.layout.invoiceslistrow1, null);
            TextView tvMonthYear = view.findViewById(R.id.tvMonthYear);
            TextView tvSumMonth = view.findViewById(R.id.tvSumMonth);
            SimpleDateFormat sdf = new SimpleDateFormat("MMM yyyy");
            tvMonthYear.setText(sdf.format(invoice.getDate()));
            tvSumMonth.setText(utils.formatNumber(String.valueOf(invoice.getPaid())) + " Lei");
        }

        if (viewType == 1) {
            // Type 1 rows are always inflated fresh and never reused.
            view = mInflater.inflate(R.layout.invoiceslistrow, null);
            final TextView tvClientName = view.findViewById(R.id.tvClientName);
            final TextView tvSeriesNumberDate = view.findViewById(R.id.tvSeriesNumberDate);
            final TextView tvInvoiceTotal = view.findViewById(R.id.tvInvoiceTotal);
            final TextView tvInvoiceStatus = view.findViewById(R.id.tvInvoiceStatus);
            final TextView tvSelect = view.findViewById(R.id.tvSelect);
            final TextView tvSerieNrFactIntrare = view.findViewById(R.id.tvSerieNrFactIntrare);
            final TextView tvSerieNrFactIntrare1 = view.findViewById(R.id.tvSerieNrFactIntrare1);

            final ImageView imgExpand = view.findViewById(R.id.imgExpand);


            // selectNir is read on every bind, so the button shows or hides the next time the row
            // is rebuilt after the flag changes.
            if(activity.nirs.selectNir == true) {
               tvSelect.setVisibility(View.VISIBLE);
            }
            else {
                tvSelect.setVisibility(View.GONE);

            }

            // Each row keeps its own expand state, starting collapsed when it is bound.
            final boolean[] rowExpanded = {false};

            // The toggle shows or hides both detail lines together and swaps the arrow icon,
            // tracking the open state in rowExpanded.
            imgExpand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rowExpanded[0] == false) {
                        tvSerieNrFactIntrare.setVisibility(View.VISIBLE);
                        tvSerieNrFactIntrare1.setVisibility(View.VISIBLE);
                        imgExpand.setImageResource(R.drawable.ic_expand_less);
                        rowExpanded[0] = true;
                    }
                    else {
                        imgExpand.setImageResource(R.drawable.ic_expand_more);
                        tvSerieNrFactIntrare.setVisibility(View.GONE);
                        tvSerieNrFactIntrare1.setVisibility(View.GONE);
                        rowExpanded[0] = false;
                    }
                }
            });

            // Hands this record to the receipts screen: receipts.Load() runs first, then the
            // selection and both select flags are set on receipts, and nirs.selectNir is cleared
            // so the button hides on the next bind.
            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one this getView call was made for, so the tap selects the
                    // record that was bound to this row.
                    selectedInvoice = itemsList.get(position);
                    activity.receipts.Load();
                    activity.receipts.selectedNir = selectedInvoice;
                    activity.receipts.selectItem = true;
                    activity.receipts.selectNir = true;
                    activity.nirs.selectNir = false;
                }
            });

            // Tapping anywhere else on the row stores the record in nirs.selectedInvoice and then
            // calls VizFactura, which reads that field.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.nirs.selectedInvoice = itemsList.get(position);
                    activity.nirs.VizFactura();
                }
            });

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String clientName = "";

            // A record without a supplier shows an empty name rather than failing.
            if (invoice.getSupplier() == null) {
                clientName = "";
            } else {
                clientName = invoice.getSupplier().getName();
            }
            tvClientName.setText(clientName);

            Date today = new Date();
            Date invoiceDate = new Date();

            // A missing date falls back to the current time, so such a row shows today's date.
            if (invoice.getDate() != null) {
                invoiceDate = invoice.getDate();
            } else {
                invoiceDate = new Date();
            }

            if (invoice != null) {
                if (invoice != null) {
                    String termStatus = "";
                    SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                    // termStatus is reassigned by the checks below, and the last one that matches
                    // wins, so "Document anulat" stays only when the term date equals the current
                    // time.
                    if (invoice.getStatus().equals("Anulat")) {
                        termStatus = "Document anulat";
                    }

                    // Overdue case: a term 36 hours in the past gives diff = 129,600,000 ms, and
                    // DAYS.convert truncates this to 1, giving "Scadenta de 1 zile (…)" in orange.
                    if (today.after(invoice.getTermDate())) {
                        long diff = today.getTime() - invoice.getTermDate().getTime();
                        long days = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                        termStatus = "Scadenta de " + days + " zile (" + sdf1.format(invoice.getTermDate()) + ")";
                        tvSerieNrFactIntrare1.setTextColor(Color.parseColor("#FFA500"));
                    }
                    if (invoice.getTermDate().after(today)) {
                        // Days ahead are counted between calendar dates, so a term on the next
                        // calendar day shows "Scadenta in 1 zile" whatever the time of day.
                        long days = utils.daysBetween(today, invoice.getTermDate());
                        termStatus = "Scadenta in " + days + " zile (" + sdf1.format(invoice.getTermDate()) + ")";
                    }
                    // A paid record replaces the due text with "Factura platita" and turns it
                    // green, overriding any orange set by the overdue branch.
                    if(invoice.getStatus().equals("Platit")) {
                        tvSerieNrFactIntrare1.setText("Factura platita");
                        tvSerieNrFactIntrare1.setTextColor(Color.parseColor("#00FF00"));
                    }
                    else tvSerieNrFactIntrare1.setText(termStatus);
                }
            }
            // The supplier invoice line is filled on every bind, even while it is collapsed, so
            // expanding it needs no extra work.
            String serieNrFactIntrare = "Factura intrare Serie " + invoice.getSupplierInvoiceSeries() + " Nr. " + invoice.getSupplierInvoiceNumber();
            tvSerieNrFactIntrare.setText(serieNrFactIntrare);

            String d = "Nr. " + invoice.getNirNumber() + "  " + sdf.format(invoiceDate);
            tvSeriesNumberDate.setText(d);

            tvInvoiceTotal.setText(utils.formatNumber(String.valueOf(invoice.getTotalValue())) + " Lei");

            tvInvoiceStatus.setText(invoice.getStatus());
            // The status strings are compared exactly, and at most one matches. A status not
            // listed keeps the layout's default background. "Anulat" also greys the name, the
            // number and date, and the total.
            if (invoice != null) {
                if (invoice.getStatus() != null) {
                    if (invoice.getStatus().equals("Emis")) {
                        tvInvoiceStatus.setBackgroundColor(Color.parseColor("#0099cc"));
                    }
                    if (invoice.getStatus().equals("Anulat")) {
                        tvInvoiceStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
                        tvClientName.setTextColor(Color.parseColor("#D3D3D3"));
                        tvSeriesNumberDate.setTextColor(Color.parseColor("#D3D3D3"));
                        tvInvoiceTotal.setTextColor(Color.parseColor("#D3D3D3"));
                    }
                    if (invoice.getStatus().equals("Storno")) {
                        tvInvoiceStatus.setBackgroundColor(Color.parseColor("#CD2323"));
                    }
                    if (invoice.getStatus().equals("Depasit")) {
                        tvInvoiceStatus.setBackgroundColor(Color.parseColor("#E67300"));
                    }
                    if (invoice.getStatus().equals("Platit Partial")) {
                        tvInvoiceStatus.setBackgroundColor(Color.parseColor("#FFB366"));
                    }
                    if (invoice.getStatus().equals("Neplatit")) {
                        tvInvoiceStatus.setBackgroundColor(Color.parseColor("#FF8080"));
                    }
                    if (invoice.getStatus().equals("Platit")) {
                        tvInvoiceStatus.setBackgroundColor(Color.parseColor("#00FF00"));
                    }
                }
            }
        }
        return view;
    }
}
