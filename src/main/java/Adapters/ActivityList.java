/*
 * Shows a list of Activity2 entries in a RecyclerView. Each row shows the entry's date, buyer
 * name, e-mail and a start count. The adapter reads the caller's list on every bind and never
 * changes it, so after the caller edits the list it must notify the adapter. The context passed in
 * is cast to BaseActivity1.
 */
package Adapters;

import PrivaRa.Activity2;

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

public class ActivityList extends RecyclerView.Adapter<ActivityList.MyViewHolder> {

    private List<Activity2> itemsList;
    Context context;
    BaseActivity1 activity;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate, tvCumparator, tvPorniri, tvEmail;

        public MyViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvCumparator = view.findViewById(R.id.tvCumparator);
            tvEmail = view.findViewById(R.id.tvEmail);
            tvPorniri = view.findViewById(R.id.tvPorniri);

        }
    }


    public ActivityList(List<Activity2> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        // The cast throws ClassCastException unless the context is a BaseActivity1.
        activity = (BaseActivity1) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_activity_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Activity2 entry = itemsList.get(position);
        // A new formatter is built on each bind. It prints a two-digit day, the short month name
        // in the device's default locale and a four-digit year.
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy");
        holder.tvDate.setText(formatter.format(entry.getDate()));
        holder.tvCumparator.setText(entry.getCumparatorName());
        // The count follows the label, so a count of 3 shows as "Porniri 3".
        holder.tvPorniri.setText("Porniri " + entry.getPorniriAplicatie());
        holder.tvEmail.setText(entry.getEmail());
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
