/*
 * Lists buyers in a RecyclerView, showing each one's full name, email and subscription end date.
 * Each row has three buttons. Each one stores the tapped buyer as the administrare module's
 * selected buyer on the hosting BaseActivity1, then calls that module's users, edit or delete
 * action. Those actions read the selection set just before them. The adapter keeps the list it was
 * given, so changes to that list appear once the adapter is notified.
 */
package Modules.Administrare;

import PrivaRa.Cumparator2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class CumparatoriListAdapter extends RecyclerView.Adapter<CumparatoriListAdapter.MyViewHolder> {

    private List<Cumparator2> itemsList;
    BaseActivity1 activity;
    Context context;
    /**
     * Looks up the row views once and wires the buttons. Clicks resolve the buyer by the current
     * adapter position rather than the position at bind time, so they follow inserts and removals.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public Button btnUsers, btnEdit, btnDelete;
        public TextView tvName, tvEmail, tvValidTo;
        public MyViewHolder(View view) {
            super(view);
            btnUsers = view.findViewById(R.id.btnUsers);
            btnEdit = view.findViewById(R.id.btnEdit);
            btnDelete = view.findViewById(R.id.btnDelete);

            tvName = view.findViewById(R.id.tvName);
            tvEmail = view.findViewById(R.id.tvEmail);
            tvValidTo = view.findViewById(R.id.tvValidTo);

            btnUsers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    // The selection is written before the action runs because each action reads
                    // selectedCumparator.
                    activity.administrare.selectedCumparator = itemsList.get(pos);
                    activity.administrare.ShowUsers();
                }
            });

            btnEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    activity.administrare.selectedCumparator = itemsList.get(pos);
                    activity.administrare.EditCumparator();
                }
            });

            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int pos = getAdapterPosition();
                    activity.administrare.selectedCumparator = itemsList.get(pos);
                    activity.administrare.DeleteCumparator();
                }
            });
        }
    }


    /**
     * The context must be a BaseActivity1, otherwise the cast throws ClassCastException; the
     * adapter reaches the administrare module through it.
     */
    public CumparatoriListAdapter(List<Cumparator2> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        activity = ((BaseActivity1)context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_cumparator, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // A null entry skips binding, so the row's views keep whatever they last showed.
        Cumparator2 companies = itemsList.get(position);
        if(companies != null){
            // The dd/MM/yyyy pattern pads day and month to two digits, with day first; a new
            // formatter is built on each bind.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

            // First and last name are joined by a single space.
            holder.tvName.setText(companies.getFirstName() + " " + companies.getLastName());
            holder.tvEmail.setText(companies.getEmail());
            // A null end date makes the format call throw.
            holder.tvValidTo.setText("Abonament pana la " + simpleDateFormat.format(companies.getDataSfarsitAbonament()));
        }
    }

    @Override
    public int getItemCount() {
        // The count is the live size of the held list.
        return itemsList.size();
    }
}
