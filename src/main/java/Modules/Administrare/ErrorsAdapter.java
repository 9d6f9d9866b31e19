/*
 * Shows a read-only list of Error2 entries, each as its date in day/month/year hour:minute form
 * beside its message. The entries come from a list and a BaseActivity1 context supplied by the
 * caller, and rows have no click handling.
 */
package Modules.Administrare;

import PrivaRa.Error2;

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

public class ErrorsAdapter extends RecyclerView.Adapter<ErrorsAdapter.MyViewHolder> {

    private List<Error2> itemsList;
    BaseActivity1 activity;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDate, tvErrorMessage;

        public MyViewHolder(View view) {
            super(view);

            tvDate = view.findViewById(R.id.tvDate);
            tvErrorMessage = view.findViewById(R.id.tvErrorMessage);
        }
    }

    public ErrorsAdapter(List<Error2> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        // The context must be a BaseActivity1, otherwise the cast throws ClassCastException.
        activity = ((BaseActivity1)context);
    }

    @Override
    public ErrorsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_error, parent, false);

        return new ErrorsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ErrorsAdapter.MyViewHolder holder, int position) {
        Error2 errors = itemsList.get(position);
        // A null entry is skipped, leaving the row's earlier text in place.
        if(errors != null){
            // HH is the 24-hour clock, so half past two in the afternoon prints as 14:30.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

            // A null date makes the format call throw.
            holder.tvDate.setText(simpleDateFormat.format(errors.getDate()));
            holder.tvErrorMessage.setText(errors.getErrorMessage());
        }
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
