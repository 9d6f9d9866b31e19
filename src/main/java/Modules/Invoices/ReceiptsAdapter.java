/*
 * Fills a list with one row per Receipt2, showing the document type and number, the client name
 * with the date, and the formatted value in Lei. Tapping a row puts that receipt in
 * activity.receipts.selectedInvoice and then calls VizFactura on the same object. The context
 * passed in must be a BaseActivity1, because the constructor casts it and both the click handling
 * and the inflater depend on that activity.
 */
package Modules.Invoices;

import PrivaRa.Receipt2;

import Utils.Utils_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReceiptsAdapter extends BaseAdapter {

    Context context;
    private List<Receipt2> itemsList;
    BaseActivity1 activity;
    LayoutInflater mInflater;
    Utils_2 utils = new Utils_2();

    public ReceiptsAdapter(List<Receipt2> itemsList, Context context) {
        this.context = context;
        this.itemsList = itemsList;
        // The cast throws ClassCastException when the context is not a BaseActivity1. The inflater
        // taken from it is reused for every row.
        activity = (BaseActivity1) context;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports view type 0, whatever the item.
        Receipt2 item = itemsList.get(position);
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
        // Ids are the list positions themselves.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        final Receipt2 item = itemsList.get(position);
        // A new row is inflated on every call, and convertView is not reused. The null parent
        // means the row's root layout parameters are not resolved against the list.
        convertView = mInflater.inflate(R.layout.regdecasalistrow, null);
        TextView tvDocument = convertView.findViewById(R.id.tvDocument);
        TextView tvDetails = convertView.findViewById(R.id.tvDetails);
        TextView tvTotal = convertView.findViewById(R.id.tvTotal);

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        // A receipt without a series gets an empty series name instead of a NullPointerException.
        String seriesName = "";
        if (item.getSeries() == null)
            seriesName = "";
        else
            seriesName = item.getSeries().getSeriesName();

        // getTipDocument() must not be null, since equals is called on it. Only type "Chitanta"
        // shows the series: series "AB" and number 12 give "Chitanta AB 12", and other types give
        // "type number".
        if(item.getTipDocument().equals("Chitanta")) {
            tvDocument.setText(item.getTipDocument() + " " +  seriesName + " " + item.getDocumentNumber());
        }else {
            tvDocument.setText(item.getTipDocument() + " " + item.getDocumentNumber());
        }

        // A missing date falls back to the current time, so the row always shows some date.
        Date d = new Date();
        if(item.getDate() != null)
            d = item.getDate();
        else
            d = new Date();

        String clientName = "";
        // Any exception from getClientName is printed and the name stays empty, so the row still
        // renders.
        try {
            clientName = item.getClientName();
        }catch (Exception e){
            e.printStackTrace();
        }

        tvDetails.setText(clientName + " " + df.format(d));
        // The value is turned into its String form before formatNumber, then framed as "+
        // <formatted> Lei".
        tvTotal.setText("+ " + utils.formatNumber(String.valueOf(item.getValue())) + " Lei");

        convertView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The receipt is read again by the position captured when the row was built. The
                // selection is stored before VizFactura runs.
                Receipt2 rci = itemsList.get(position);
                activity.receipts.selectedInvoice = rci;
                activity.receipts.VizFactura();
            }
        });

        return convertView;
    }
}
