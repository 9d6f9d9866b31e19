/*
 * Shows invoices already included in a receipt as a RecyclerView list. Each row shows the invoice
 * text, its balance, total value and the amount allocated to it. Each row's delete button passes
 * that row's item to the activity's receipts object through its shared selectedReceiptInvoice
 * field and then calls DeleteReceiptInvoice. The adapter keeps the list reference it is given, so
 * the rows always read that same list.
 */
package Modules.Receipts;

import PrivaRa.ReceiptInvoice2;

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

    Context context;
    BaseActivity1 activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSoldDocument;
        public TextView tvValFactura;
        public TextView tvValRepartizata;
        public TextView tvInvoice;
        public Button btnSterge;

        public MyViewHolder(View view) {
            super(view);
            tvSoldDocument = view.findViewById(R.id.tvSoldDocument);
            tvValFactura = view.findViewById(R.id.tvValFactura);
            tvValRepartizata = view.findViewById(R.id.tvValRepartizata);
            tvInvoice = view.findViewById(R.id.tvInvoice);
            btnSterge = view.findViewById(R.id.btnSterge);
            btnSterge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read at click time, so the button acts on the row's
                    // current position, not the one it was created for.
                    activity.receipts.selectedReceiptInvoice = itemsList.get(getAdapterPosition());

                    // DeleteReceiptInvoice takes no argument, so the selection must be set on the
                    // line above before this call.
                    activity.receipts.DeleteReceiptInvoice();

                }
            });

        }
    }


    private List<ReceiptInvoice2> itemsList;

    public FacturiIncasateAdapter(List<ReceiptInvoice2> itemsList, Context ctx) {
        this.itemsList = itemsList;
        this.context = ctx;
        // The cast requires the given context to be a BaseActivity1; any other context throws
        // ClassCastException when the adapter is constructed.
        this.activity = ((BaseActivity1)context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_facturi_incasate, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ReceiptInvoice2 entry = itemsList.get(position);

        // A null entry leaves the row's views untouched, so a recycled row keeps showing the texts
        // of whatever item it last displayed.
        if(entry != null) {
            holder.tvInvoice.setText( entry.getInvoiceText());
            // Concatenating with a string turns the number into its decimal text, e.g. a balance
            // of 12.5 shows as 12.5.
            holder.tvSoldDocument.setText(entry.getSoldInvoice() + "");
            holder.tvValFactura.setText(entry.getInvoiceTotalValue() + "");
            holder.tvValRepartizata.setText(entry.getValue() + "");
        }
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
