/*
 * Builds one row per unpaid invoice. Each row shows the client, the series, number and date, the
 * amount still owed against the total, a due-date message and a colored status label. Each getView
 * inflates a new row from item_facturineincasate and fills it from the invoice at that position. A
 * tap on the row stores the invoice on activity.invoices and opens its view. The select button
 * follows activity.invoices.selectInvoice as it stands when the row is built.
 */
package Adapters;

import Repository.RealmDatabaseHandler;

import PrivaRa.Invoice;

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

public class FacturiNeincasateAdapter extends BaseAdapter {
    Context context;
    private List<Invoice> itemsList;
    BaseActivity1 activity;
    LayoutInflater mInflater;
    RealmDatabaseHandler db1;
    Invoice selectedInvoice;
    Utils_2 utils = new Utils_2();

    public FacturiNeincasateAdapter(List<Invoice> ItemsList, Context ctx) {
        context = ctx;
        itemsList = ItemsList;
        // ctx must be a BaseActivity1, otherwise the cast throws ClassCastException.
        activity = (BaseActivity1) ctx;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private static final int TYPE_ITEM = 0;

    @Override
    public int getItemViewType(int position) {
        Invoice item = itemsList.get(position);

        // Every row has the same single type, whatever the invoice.
        return TYPE_ITEM;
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
    public Invoice getItem(int position) {
        return itemsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        final Invoice invoice = itemsList.get(position);
        View item = mInflater.inflate(R.layout.item_facturineincasate, null);
        TextView tvClientName = item.findViewById(R.id.tvClientName);
        TextView tvSeriesNumberDate = item.findViewById(R.id.tvSeriesNumberDate);
        TextView tvInvoiceTotal = item.findViewById(R.id.tvInvoiceTotal);
        TextView tvInvoiceStatus = item.findViewById(R.id.tvInvoiceStatus);
        TextView tvDataScadenta = item.findViewById(R.id.tvDataScadenta1);
        TextView tvSelect = item.findViewById(R.id.tvSelect);
        ImageView imgSent = item.findViewById(R.id.imgSent);
        TextView tvDePlata = item.findViewById(R.id.tvDePlata);

        if(activity.invoices.selectInvoice){
            tvSelect.setVisibility(View.VISIBLE);
        }
        else{
            tvSelect.setVisibility(View.GONE);
        }

        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is read again at tap time, so it must still hold an entry at this
                // position.
                activity.invoices.selectedInvoice= itemsList.get(position);
                activity.invoices.VizFactura();
            }
        });

        // Day/month/four-digit year, used for both the invoice date and the due date.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

        // A missing series prints as an empty string, which leaves a leading space before the
        // number.
        String seriesName = "";
        if(invoice.getSeries() == null){
            seriesName = "";
        }
        else{
            seriesName = invoice.getSeries().getSeriesName();
        }

        tvClientName.setText(invoice.getClientName());

        Date date = new Date();

        // With no invoice date, today's date is shown in its place.
        if(invoice.getDate() == null)
            date = new Date();
        else
            date = invoice.getDate();

        tvSeriesNumberDate.setText(seriesName + " " + invoice.getInvoiceNumber() + "  " +  format.format(date));

        Date d1 = new Date();
        Date d2 = invoice.getTermenPlata();

        // The same-day test compares the day, month and year fields and ignores the time, so a
        // term at any hour today reads "Scadenta astazi". The due date must be set, since its
        // fields are read here.
        if(d1.getDate() == d2.getDate() && d1.getMonth() == d2.getMonth() && d1.getYear() == d2.getYear()){
            tvDataScadenta.setText("Scadenta astazi");
        }
        else {
            if (d2.after(d1)) {
                // Days are counted between calendar dates, so a term on the next calendar day
                // shows "1 zile" whatever the time of day.
                long days = utils.daysBetween(d1, d2);
                tvDataScadenta.setText("Scadenta in " + days + " zile (" + format.format(invoice.getTermenPlata()) + ")");
            } else if (d2.before(d1)) {
                // Overdue days are whole elapsed 24-hour periods, rounded down by
                // TimeUnit.convert. A term 36 hours ago gives 129,600,000 ms, which is 1 zile; a
                // term 20 hours ago that fell on yesterday's date shows 0 zile.
                long difference = d1.getTime() - d2.getTime();
                long days = TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS);
                tvDataScadenta.setText("Scadenta de " + days + " zile (" + format.format(invoice.getTermenPlata()) + ")");
                tvDataScadenta.setTextColor(Color.parseColor("#FFA500")); // portocaliu
            }
        }

        // Amounts pass through String.valueOf before formatNumber, and both carry the Lei currency
        // suffix.
        tvDePlata.setText(utils.formatNumber(String.valueOf(invoice.getRestDePlata())) +  " Lei");
        tvInvoiceTotal.setText("din " + utils.formatNumber(String.valueOf(invoice.getTotalValue())) + " Lei");

        // A null status leaves the label as inflated. Each known value sets one background color,
        // and an unknown status shows its text on the default background. "Emisa" and "Emis" share
        // the same blue.
        if(invoice.getStatus() != null) {

            tvInvoiceStatus.setText(invoice.getStatus());

            if (invoice.getStatus().equals("Emisa")) {
                tvInvoiceStatus.setBackgroundColor(Color.parseColor("#0099cc"));
            }

            if (invoice.getStatus().equals("Emis")) {
                tvInvoiceStatus.setBackgroundColor(Color.parseColor("#0099cc"));
            }
            if (invoice.getStatus().equals("Anulata")) {
                tvInvoiceStatus.setBackgroundColor(Color.parseColor("#D3D3D3"));
            }
            if (invoice.getStatus().equals("Storno")) {
                tvInvoiceStatus.setBackgroundColor(Color.parseColor("#CD2323"));
            }

            if (invoice.getStatus().equals("Depasita")) {
                tvInvoiceStatus.setBackgroundColor(Color.parseColor("#E67300"));
            }
            if (invoice.getStatus().equals("Incasata Partial")) {
                tvInvoiceStatus.setBackgroundColor(Color.parseColor("#FFB366"));
            }
            if (invoice.getStatus().equals("Neincasata")) {
                tvInvoiceStatus.setBackgroundColor(Color.parseColor("#FF8080"));
            }
            if (invoice.getStatus().equals("Incasata")) {
                tvInvoiceStatus.setBackgroundColor(Color.parseColor("#00FF00"));
            }
        }


        return item;

    }
}
