/*
 * RecyclerView adapter for ReceiptNir2 entries. Each row shows the entry's NIR text, its balance
 * (getSoldNir), its total value and its value. Every row has a delete button. A click puts the
 * clicked entry in activity.plati.selectedReceiptInvoice and then calls DeleteReceiptInvoice, so
 * that method runs with the entry already selected. The context must be a BaseActivity1, because
 * the constructor casts it.
 */
package Modules.Plati;

import PrivaRa.ReceiptNir2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.List;

public class FacturiIncasateAdapter extends RecyclerView.Adapter<FacturiIncasateAdapter.MyViewHolder> {

    /**
     * The caller's list is used directly on every bind and click, so later changes to it appear
     * only once the adapter is notified.
     */
    private List<ReceiptNir2> itemsList;
    Context context;
    BaseActivity1 activity;

    public FacturiIncasateAdapter(List<ReceiptNir2> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        // The cast throws ClassCastException for any other kind of context.
        activity = (BaseActivity1) context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSoldDocument, tvValFactura, tvValRepartizata, tvInvoice;
        public Button btnSterge;

        public MyViewHolder(View view) {
            super(view);
            tvSoldDocument = view.findViewById(R.id.tvSoldDocument);
            tvValFactura = view.findViewById(R.id.tvValFactura);
            tvValRepartizata = view.findViewById(R.id.tvValRepartizata);
            tvInvoice = view.findViewById(R.id.tvInvoice);
            btnSterge = view.findViewById(R.id.btnSterge);

            // The listener is attached once per holder, not on each bind. So it finds the entry
            // from the holder's current adapter position at click time instead of holding a fixed
            // index.
            btnSterge.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // getAdapterPosition() can return NO_POSITION (-1) while a layout is pending,
                    // and such clicks are ignored.
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // The entry is selected before DeleteReceiptInvoice is called.
                    activity.plati.selectedReceiptInvoice = itemsList.get(pos);
                    activity.plati.DeleteReceiptInvoice();
                }
            });


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_facturi_incasate, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ReceiptNir2 item = itemsList.get(position);
        // A null entry leaves the holder showing whatever a recycled row last showed.
        if (item != null) {
            holder.tvInvoice.setText(item.getNirText());
            // Concatenating with "" gives setText the text form of each value, whatever type the
            // getter returns.
            holder.tvSoldDocument.setText("" + item.getSoldNir());
            holder.tvValFactura.setText("" + item.getNirTotalValue());
            holder.tvValRepartizata.setText("" + item.getValue());
        }
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
