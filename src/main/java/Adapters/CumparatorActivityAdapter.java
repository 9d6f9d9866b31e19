/*
 * Lists CumparatorActivity records in a RecyclerView, each row showing the related Cumparator's
 * first and last name and a line with the record's invoice and receipt counts. The login button in
 * each row stores the row's record in activity.administrare.selectedCumparatorActivity and then
 * calls LoginCumparatorActivity, so that call works on the record just stored. The context is cast
 * to BaseActivity1, which holds the administrare object.
 */
package Adapters;

import PrivaRa.CumparatorActivity;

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

public class CumparatorActivityAdapter extends RecyclerView.Adapter<CumparatorActivityAdapter.MyViewHolder> {
    private List<CumparatorActivity> itemsList;

    Context context;
    BaseActivity1 activity;

    public CumparatorActivityAdapter(List<CumparatorActivity> itemsList,Context context) {
        this.itemsList = itemsList;
        this.context=context;
        this.activity =  (BaseActivity1) context;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public TextView tvName;
        public TextView tvActivity;
        public Button btnLogin;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvActivity = view.findViewById(R.id.tvActivity);


            btnLogin = view.findViewById(R.id.btnLogin1);




                // Set once per holder; the position is resolved when clicked, so a recycled holder
                // acts on the record it currently shows.
                btnLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position=getAdapterPosition();
                        CumparatorActivity obj=itemsList.get(position);
                        activity.administrare.selectedCumparatorActivity=obj;
                        activity.administrare.LoginCumparatorActivity();

                    }
                });




        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cumparator_activity, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CumparatorActivity obj = itemsList.get(position);
        // When an entry is null, the row's text views are left as they were inflated or last
        // bound.
        if(obj!=null){
            // Joins first and last name with a space, so "Ana" and "Pop" give "Ana Pop".
            // getCumparator must not return null here.
            holder.tvName.setText(obj.getCumparator().getFirstName()+" "+obj.getCumparator().getLastName());
            // With 3 invoices and 2 receipts this shows "Nr. Facturi: 3 - Nr.Incasari: 2".
            holder.tvActivity.setText("Nr. Facturi: "+obj.getNrFacturi()+" - Nr.Incasari: "+ obj.getNrIncasari());

        }





    }


    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
