/*
 * Lists work points (PunctDeLucru2) in a RecyclerView, reusing the clients row layout and showing
 * each entry as one address line. The constructor casts the context to BaseActivity1, so it has to
 * be one.
 */
package Adapters;

import PrivaRa.PunctDeLucru2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.ArrayList;

public class PuncteDeLucruAdapter  extends RecyclerView.Adapter<PuncteDeLucruAdapter.MyViewHolder> {

    private ArrayList<PunctDeLucru2> itemsList;
    Context context;
    BaseActivity1 activity;

    /**
     * Holds the two views found by id in the clients row layout; only title is filled in by
     * onBindViewHolder.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView tvSelect;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            tvSelect= view.findViewById(R.id.tvSelect);

            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();

                }
            });

        }
    }


    public PuncteDeLucruAdapter(ArrayList<PunctDeLucru2> itemsList,  Context context) {
        this.itemsList = itemsList;
        this.context = context;
        this.activity = (BaseActivity1) context;
    }

    @Override
    public PuncteDeLucruAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.clientslistrow, parent, false);

        return new PuncteDeLucruAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PuncteDeLucruAdapter.MyViewHolder holder, int position) {
        PunctDeLucru2 entry = itemsList.get(position);
        // Address parts are joined with fixed prefixes: street S, number 5, locality L and county
        // J give "Str. S, Nr. 5, Loc. L, Jud. J"; a null part appears as "null" through string
        // concatenation.
        holder.title.setText("Str. "+entry.getStreet() + ", Nr. "+ entry.getNumber()+", Loc. " + entry.getLocality()+ ", Jud. " + entry.getJudet());

    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
