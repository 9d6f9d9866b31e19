/*
 * Lists a client's ClientActivity2 documents in a RecyclerView. Each row shows the document name
 * with its series number, the document date as dd/MM/yyyy and the signed total followed by " Lei".
 * Tapping a row stores it as activity.clients.selectedClientActivity and calls VizDocument. The
 * context must be a BaseActivity1.
 */
package Adapters;

import PrivaRa.ClientActivity2;

import Utils.Utils_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class ClientActivityAdapter extends RecyclerView.Adapter<ClientActivityAdapter.MyViewHolder> {

    private List<ClientActivity2> itemsList;
    Context context;
    BaseActivity1 activity;
    Utils_2 utils;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDocument, tvSeriesNumberDate, tvTotalValue;
        public LinearLayout item_view;

        public MyViewHolder(View view) {
            super(view);
            tvDocument = view.findViewById(R.id.tvDocument);
            tvSeriesNumberDate = view.findViewById(R.id.tvSeriesNumberDate);
            tvTotalValue = view.findViewById(R.id.tvTotalValue);
            item_view = view.findViewById(R.id.item_view);
        }
    }


    public ClientActivityAdapter(List<ClientActivity2> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        activity = (BaseActivity1) context;
        utils = new Utils_2();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clientactivitylistrow, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ClientActivity2 activity1 = itemsList.get(position);
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        holder.tvDocument.setText(activity1.getDocument() + " " + activity1.getSeriesNumber());
        holder.tvSeriesNumberDate.setText(formatter.format(activity1.getDocumentDate()));
        // The sign depends only on the document name. "Factura" gets "+ " and any other name gets
        // "- ". A null document name makes equals throw a NullPointerException.
        String value = "";
        if (activity1.getDocument().equals("Factura"))
            value = "+ ";
        else
            value = "- ";
        // The total is passed as its String.valueOf text to Utils_2.formatNumber, and the currency
        // suffix is added after it. A "Factura" with total 150.5 shows "+ ", then the formatNumber
        // result for "150.5", then " Lei".
        holder.tvTotalValue.setText(value + utils.formatNumber(String.valueOf(activity1.getTotalValue())) + " Lei");

        // A new listener is set on each bind and replaces the one from the holder's earlier
        // binding.
        holder.item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read at click time, using the position captured when the row was
                // bound rather than getAdapterPosition.
                activity.clients.selectedClientActivity = itemsList.get(position);
                activity.clients.VizDocument();
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
