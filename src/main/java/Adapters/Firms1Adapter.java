/*
 * Lists firms by name in a RecyclerView so one can be picked for the settings screen. Every row
 * shows its select button. Tapping it stores that firm on activity.settings1 and then calls
 * settings1.SelectFirm.
 */
package Adapters;

import PrivaRa.Firm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.List;

public class Firms1Adapter extends RecyclerView.Adapter<Firms1Adapter.MyViewHolder> {

    public Context context;
    BaseActivity1 activity;
    Firm selectedFirm;
    /**
     * Held by reference; holder positions index straight into it.
     */
    private List<Firm> itemsList;

    public Firms1Adapter(List<Firm> itemsList, Context ctx) {
        context = ctx;
        this.itemsList = itemsList;
        activity = (BaseActivity1) ctx;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clientslistrow, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        Firm entry = itemsList.get(position);
        holder.title.setText(entry.getFirmName());
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView tvSelect;


        public MyViewHolder(View view) {
            super(view);


            // The title id comes from the androidx.media R class, not the app's own R, so
            // clientslistrow must contain a view with that id.
            title = view.findViewById(androidx.media.R.id.title);

            tvSelect = view.findViewById(R.id.tvSelect);
            // Always visible here, unlike FirmsAdapter, where selection flags decide.
            tvSelect.setVisibility(View.VISIBLE);


            tvSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition may return -1 during a pending layout change, and
                    // itemsList.get(-1) would throw.
                    int a = getAdapterPosition();

                    // The tapped firm is stored on settings1 before SelectFirm is called.
                    activity.settings1.selectedFirm = itemsList.get(a);
                    activity.settings1.SelectFirm();

                }
            });
        }
    }
}
