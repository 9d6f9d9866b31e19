/*
 * Shows a read-only list of purchases, each with the buyer's name and email, the Google Play order
 * id and the purchase time. The entries come from a list and a BaseActivity1 context supplied by
 * the caller, and rows have no click handling.
 */
package Modules.Administrare;

import PrivaRa.Purchase2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class PurchasesAdapter extends RecyclerView.Adapter<PurchasesAdapter.MyViewHolder> {

    private List<Purchase2> itemsList;
    BaseActivity1 activity;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvEmail, tvOrderId, tvDate;

        public MyViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tvName);
            tvEmail = view.findViewById(R.id.tvEmail);
            tvOrderId = view.findViewById(R.id.tvOrderId);
            tvDate = view.findViewById(R.id.tvDate);
        }
    }


    public PurchasesAdapter(List<Purchase2> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        // The context must be a BaseActivity1, otherwise the cast throws ClassCastException.
        activity = ((BaseActivity1)context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_purchase, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Purchase2 purchase = itemsList.get(position);
        // A null entry is skipped, leaving the row's earlier text in place.
        if(purchase != null){

            // Day/month/year with a 24-hour hour:minute, so half past two in the afternoon shows
            // as 14:30.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

            holder.tvName.setText(purchase.getCumparatorName());
            holder.tvEmail.setText(purchase.getCumparatorEmail());
            holder.tvOrderId.setText(purchase.getGooglePlayOrderId());
            // A null purchase date makes the format call throw.
            holder.tvDate.setText(simpleDateFormat.format(purchase.getPurchaseDate()));
        }
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
