/*
 * Shows one row per VanzariClient in a RecyclerView, with the client name in tvName and the value
 * from getVanzari1 in tvSum. The rows set no click handlers, so the list is display only.
 */
package Adapters;

import PrivaRa.VanzariClient;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;

import java.util.List;

public class VanzariClientiAdapter extends RecyclerView.Adapter<VanzariClientiAdapter.MyViewHolder> {

	private List<VanzariClient> itemsList;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView tvName;
		public TextView tvSum;

		public MyViewHolder(View view) {
			super(view);

			tvName = view.findViewById(R.id.tvName);
			tvSum = view.findViewById(R.id.tvSum);


		}
	}

	/**
	 * The context is cast to BaseActivity1, so passing any other Context throws
	 * ClassCastException.
	 */
	public VanzariClientiAdapter(List<VanzariClient> _itemsList, Context _context) {
		itemsList = _itemsList;

		context = _context;
		activity = (BaseActivity1) context;
	}

	Context context;
	BaseActivity1 activity;

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vanzari_client, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// Each row is filled straight from the entry at that position, and getItemCount uses the
		// size of the same list, so the two stay in step.
		VanzariClient entry = itemsList.get(position);
		holder.tvName.setText(entry.getClientName());
		holder.tvSum.setText(entry.getVanzari1());

	}

	@Override
	public int getItemCount() {
		return itemsList.size();
	}
}
