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

/**
 * Cash register adapter. Type 0 rows show an opening or closing balance date header, and type 1
 * rows show a cash-in or cash-out document. A click opens the matching receipt, payment or cash
 * operation view.
 */
public class RegistruDeCasaAdapter extends BaseAdapter {
    Context context;
    private List<Receipt2> moviesList;
    BaseActivity1 activity;
    Utils_2 utils = new Utils_2();
    LayoutInflater mInflater;

    public RegistruDeCasaAdapter(List<Receipt2> moviesList, Context context) {
        this.context = context;
        this.moviesList = moviesList;
        this.activity = (BaseActivity1) context;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getViewTypeCount() {
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        Receipt2 item = moviesList.get(position);

        // A null sum flag throws here, so every item must set it.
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
        return moviesList.size();
    }

    @Override
    public Receipt2 getItem(int position) {
        return moviesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        final Receipt2 movie = moviesList.get(position);
        if (type == 0) {
            {
                convertView = mInflater.inflate(R.layout.invoiceslistrow1, null);
                TextView tvDate = convertView.findViewById(R.id.tvMonthYear);
                TextView tvSaldo = convertView.findViewById(R.id.tvSumMonth);
                SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
                tvDate.setText(sd.format(movie.getDate()));
                // Balance header items must also have a non-null initial-balance flag and date.
                String saldo = utils.formatNumber(String.valueOf(movie.getSumMonth()));
                if(movie.getSoldInitial()==true) tvSaldo.setText("Sold initial " + saldo + " Lei");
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
                Series2 series=movie.getSeries();
                String seriesName;
                if(series==null) seriesName="";
                else seriesName=movie.getSeries().getSeriesName();
                // A null document type throws, as does a null getIncasarePlata below.
                if (movie.getTipDocument().equals("Chitanta")) {
                    tvDocument.setText(movie.getTipDocument() + " " + seriesName + " " + movie.getDocumentNumber());
                } else tvDocument.setText(movie.getTipDocument() + " " + movie.getDocumentNumber());

                Date d = new Date();
                if (movie.getDate() == null) d = new Date();
                else
                    d = movie.getDate();

                String clientName="";
                // The getter is wrapped so that a failure leaves the client name empty instead of
                // stopping the row.
                try{
                    clientName=movie.getClientName();
                }
                catch(Exception e){
                    e.printStackTrace();
                }


                    tvDetails.setText(movie.getIncasarePlata() + " " + clientName+ " " + sd.format(d) + "; "
                            + movie.getReprezentand());

                // The sign follows the direction: "Incasare" shows +, "Plata" shows -. Any other
                // value leaves the total blank.
                if(movie.getIncasarePlata().equals("Incasare")){

                    tvTotal.setText("+ " + utils.formatNumber(String.valueOf(movie.getValue())) + " Lei");
                }
                if(movie.getIncasarePlata().equals("Plata")){

                    tvTotal.setText("- " + utils.formatNumber(String.valueOf(movie.getValue())) + " Lei");
                }
            }

        }
        // The listener is set on both row types, but header rows are skipped by the sum flag
        // check.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(movie.getSumRow()==false) {
                    if(movie.getStatus()!=null) {
                        // Cash operations open their own view. Other documents, and those with a
                        // null status, open the receipt or payment view by direction.
                        if (movie.getStatus().equals("OperatiuneCasa")) {
                            activity.registruDeCasa.selectedInvoice = movie;
                            activity.registruDeCasa.VizOperatiuneCasa();
                        }
                        else{
                            if(movie.getIncasarePlata().equals("Incasare")){
                                activity.receipts.selectedInvoice = movie;
                                activity.receipts.VizFactura();
                            }
                            if(movie.getIncasarePlata().equals("Plata")) {
                                activity.plati.selectedInvoice = movie;
                                activity.plati.VizFactura();
                            }
                        }
                    }
                    else{
                        if(movie.getIncasarePlata().equals("Incasare")){
                            activity.receipts.selectedInvoice = movie;
                            activity.receipts.VizFactura();
                        }
                        if(movie.getIncasarePlata().equals("Plata")) {
                            activity.plati.selectedInvoice = movie;
                            activity.plati.VizFactura();
                        }
                    }
                }
            }
        });
        return convertView;
    }
}
