/*
 * Shows the cash register as a ListView of Receipt2 entries, mixing balance rows with cash-in and
 * cash-out documents. getItemViewType splits entries by the sum-row flag: balance rows show a date
 * and an opening or closing balance, and document rows show the document, its details and a signed
 * total. Every row gets a click listener, but only document rows react, and they are routed by
 * status and by the "Incasare"/"Plata" field to one of three BaseActivity1 screens:
 * registruDeCasa, receipts or plati. The context must be a BaseActivity1.
 */
package Adapters;

import PrivaRa.Receipt2;
import PrivaRa.Series2;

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

public class RegistruDeCasaAdapter extends BaseAdapter {
    Context context;
    private List<Receipt2> itemsList;
    BaseActivity1 activity;
    Utils_2 utils = new Utils_2();
    LayoutInflater mInflater;

    public RegistruDeCasaAdapter(List<Receipt2> itemsList, Context context) {
        this.context = context;
        this.itemsList = itemsList;
        this.activity = (BaseActivity1) context;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only types 0 and 1 are returned; ListView just needs this count to be at least that many.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }

    /**
     * The sum-row flag is compared directly, so each entry must have it set; true gives a balance
     * row, false a document row.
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

        final Receipt2 entry = itemsList.get(position);
        if (type == 0) {
            {
                // The balance row reuses the invoice heading layout: tvMonthYear carries the full
                // date and tvSumMonth the balance.
                convertView = mInflater.inflate(R.layout.invoiceslistrow1, null);
                TextView tvDate = convertView.findViewById(R.id.tvMonthYear);
                TextView tvSaldo = convertView.findViewById(R.id.tvSumMonth);
                SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
                tvDate.setText(sd.format(entry.getDate()));
                String saldo = utils.formatNumber(String.valueOf(entry.getSumMonth()));
                // getSoldInitial picks the label, so a value of 250 shows "Sold initial 250 Lei"
                // when true and "Sold final 250 Lei" when false, with the number formatted by
                // Utils_2.
                if(entry.getSoldInitial()==true) tvSaldo.setText("Sold initial " + saldo + " Lei");
                else tvSaldo.setText("Sold final " + saldo + " Lei");
            }

        }
        if (type == 1) {
            {
                convertView = mInflater.inflate(R.layout.regdecasalistrow, null);
                TextView tvDocument = convertView.findViewById(R.id.tvDocument);
                TextView tvDetails = convertView.findViewById(R.id.tvDetails);
                TextView tvTotal = convertView.findViewById(R.id.tvTotal);
                SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
                Series2 series=entry.getSeries();
                String seriesName;
                if(series==null) seriesName="";
                else seriesName=entry.getSeries().getSeriesName();
                // Only receipts ("Chitanta") include the series name in the document text; other
                // types show type and number.
                if (entry.getTipDocument().equals("Chitanta")) {
                    tvDocument.setText(entry.getTipDocument() + " " + seriesName + " " + entry.getDocumentNumber());
                } else tvDocument.setText(entry.getTipDocument() + " " + entry.getDocumentNumber());

                Date d = new Date();
                // A missing date is replaced by the current time so the details line always has
                // one.
                if (entry.getDate() == null) d = new Date();
                else
                    d = entry.getDate();

                String clientName="";
                // Any exception while reading the client name is printed and the name stays empty,
                // so the row is still built.
                try{
                    clientName=entry.getClientName();
                }
                catch(Exception e){
                    e.printStackTrace();
                }


                    // Details read "<Incasare|Plata> <client> <dd/MM/yyyy>; <reprezentand>", e.g.
                    // "Incasare C 05/01/2020; R" for client C and text R.
                    tvDetails.setText(entry.getIncasarePlata() + " " + clientName+ " " + sd.format(d) + "; "
                            + entry.getReprezentand());

                // The sign shows direction: "Incasare" totals get "+ ", "Plata" totals "- "; any
                // other value leaves tvTotal as the layout has it.
                if(entry.getIncasarePlata().equals("Incasare")){

                    tvTotal.setText("+ " + utils.formatNumber(String.valueOf(entry.getValue())) + " Lei");
                }
                if(entry.getIncasarePlata().equals("Plata")){

                    tvTotal.setText("- " + utils.formatNumber(String.valueOf(entry.getValue())) + " Lei");
                }
            }

        }
        // The entry is captured at bind time, so the click acts on the row that was drawn; balance
        // rows (sum-row true) do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(entry.getSumRow()==false) {
                    if(entry.getStatus()!=null) {
                        // "OperatiuneCasa" entries open in the register's own screen; every other
                        // status, or none, is routed by Incasare/Plata to receipts or plati, and a
                        // value matching neither opens nothing.
                        if (entry.getStatus().equals("OperatiuneCasa")) {
                            activity.registruDeCasa.selectedInvoice = entry;
                            activity.registruDeCasa.VizOperatiuneCasa();
                        }
                        else{
                            if(entry.getIncasarePlata().equals("Incasare")){
                                activity.receipts.selectedInvoice = entry;
                                activity.receipts.VizFactura();
                            }
                            if(entry.getIncasarePlata().equals("Plata")) {
                                activity.plati.selectedInvoice = entry;
                                activity.plati.VizFactura();
                            }
                        }
                    }
                    else{
                        if(entry.getIncasarePlata().equals("Incasare")){
                            activity.receipts.selectedInvoice = entry;
                            activity.receipts.VizFactura();
                        }
                        if(entry.getIncasarePlata().equals("Plata")) {
                            activity.plati.selectedInvoice = entry;
                            activity.plati.VizFactura();
                        }
                    }
                }
            }
        });
        return convertView;
    }
}
