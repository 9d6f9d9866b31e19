/*
 * Lists PeriodInfo choices as rows of name and period text. A tap hands the chosen PeriodInfo to
 * one screen object of the hosting BaseActivity1. The list key given to the constructor picks the
 * object and the field. For example, "nir1" writes nirs.selectedPeriodInfo6 and calls
 * nirs.SelectedPeriod1(), while "plata" writes plati.selectedPeriodInfo3 and calls
 * plati.SelectedPeriod().
 */
package Adapters;

import DataEntities.PeriodInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.List;

public class ActiveFilterAdapter extends RecyclerView.Adapter<ActiveFilterAdapter.MyViewHolder> {

    /**
     * Routing key, compared with equals in the click handler. A value that matches none of the
     * nine cases makes taps do nothing.
     */
    String list;
    BaseActivity1 activity;
    private List<PeriodInfo> itemsList;
    public  Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tvPeriodName, tvPeriodDate;
        public LinearLayout tvItem;

        public MyViewHolder(View view) {
            super(view);

            tvPeriodName = view.findViewById(R.id.tvPeriodName);
            tvPeriodDate = view.findViewById(R.id.tvPeriodDate);
            tvItem = view.findViewById(R.id.tvItem);



           // The listener is set once per holder and reads getAdapterPosition at tap time, so a
           // recycled holder reports the row it currently shows.
           tvItem.setOnClickListener(new View.OnClickListener() {
               @Override
                public void onClick(View v) {
                   int position = getAdapterPosition();
                   // Each case stores the PeriodInfo in the field first, so the field already
                   // holds the choice when the matching SelectedPeriod method runs.
                   if (list.equals("nir")) {
                         activity.nirs.selectedPeriodInfo3 = itemsList.get(position);
                         activity.nirs.SelectedPeriod();
                   }
                   if (list.equals("nir1")) {
                       activity.nirs.selectedPeriodInfo6 = itemsList.get(position);
                       activity.nirs.SelectedPeriod1();
                   }
                   if (list.equals("invoice")) {
                       activity.invoices.selectedPeriodInfo3 = itemsList.get(position);
                       activity.invoices.SelectedPeriod();
                   }
                   if (list.equals("invoice1")) {
                       activity.invoices.selectedPeriodInfo4 = itemsList.get(position);
                       activity.invoices.SelectedPeriod1();
                   }
                   if (list.equals("receipt")) {
                       activity.receipts.selectedPeriodInfo3 = itemsList.get(position);
                       activity.receipts.SelectedPeriod();
                   }
                   if (list.equals("registruDeCasa")) {
                       activity.registruDeCasa.selectedPeriodInfo3 = itemsList.get(position);
                       activity.registruDeCasa.SelectedPeriod();
                   }
                   if (list.equals("soldClient")) {
                       activity.clients.selectedPeriodInfo3 = itemsList.get(position);
                       activity.clients.SelectedPeriod();
                   }
                   if (list.equals("soldFurnizor")) {
                       activity.suppliers.selectedPeriodInfo3 = itemsList.get(position);
                        activity.suppliers.SelectedPeriod();
                   }
                   if (list.equals("plata")) {
                       activity.plati.selectedPeriodInfo3 = itemsList.get(position);
                       activity.plati.SelectedPeriod();
                   }


                }
           });



        }
    }


    public ActiveFilterAdapter(List<PeriodInfo> itemsList, Context context, String list) {
        this.context = context;
        this.itemsList = itemsList;
        // The cast happens here, so a context that is not a BaseActivity1 throws
        // ClassCastException when the adapter is built.
        this.activity = (BaseActivity1) context;
        this.list = list;
    }

    @Override
    public ActiveFilterAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_active_filter_list, parent, false);

        return new ActiveFilterAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ActiveFilterAdapter.MyViewHolder holder, int position) {
        // Binding only sets the two texts. The click behaviour is fixed in the holder.
        final PeriodInfo period = itemsList.get(position);

        holder.tvPeriodName.setText(period.getText());
        holder.tvPeriodDate.setText(period.getPeriod());
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list as it stands, since the adapter stores that list without
        // copying it.
        return itemsList.size();
    }


}
