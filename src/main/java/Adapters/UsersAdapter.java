/*
 * Lists User records in a RecyclerView, showing each user's username as the title and the first
 * and last name joined by a space. Tapping the title, the name or the row stores that user in
 * activity.users.selectedUser and then calls VizUtilizator, so the callee can read the stored
 * choice.
 */
package Adapters;

import PrivaRa.User;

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

public class UsersAdapter extends RecyclerView.Adapter<UsersAdapter.MyViewHolder> {

	private List<User> itemsList;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public LinearLayout item;
		public TextView tvName;
		public TextView tvSelect;

		public MyViewHolder(View view) {
			super(view);

			// The title view is looked up by the androidx.media id R.id.title, not by an id from
			// this app's R class, so the row layout has to use that id.
			title = view.findViewById(androidx.media.R.id.title);
			tvName = view.findViewById(R.id.tvName);
			tvSelect = view.findViewById(R.id.tvSelect);
			item = view.findViewById(R.id.item);


			tvSelect.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					getAdapterPosition();
				}
			});
			// The title, tvName and item handlers are identical, so a tap that lands on any of the
			// three leads to the same result.
			title.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					// getAdapterPosition gives the holder's current index in the list, which is
					// used to fetch the matching User from itemsList.
					int currentPosition = getAdapterPosition();
					activity.users.selectedUser = itemsList.get(currentPosition);
					activity.users.VizUtilizator();
				}
			});
			tvName.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v)
				{
					int currentPosition = getAdapterPosition();
					activity.users.selectedUser = itemsList.get(currentPosition);
					activity.users.VizUtilizator();
				}
			});
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {
					int currentPosition = getAdapterPosition();
					activity.users.selectedUser = itemsList.get(currentPosition);
					activity.users.VizUtilizator();
                }
            });

		}
	}

	public UsersAdapter(List<User> _itemsList, Context _context) {
		itemsList = _itemsList;
        context = _context;
        // The context must be a BaseActivity1, because the handlers reach activity.users through
        // this field.
        activity = (BaseActivity1) context;

	}

	Context context;
	BaseActivity1 activity;
	User selectedUser;

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.users_list_row, parent, false);

		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		User entry = itemsList.get(position);
		holder.title.setText(entry.getUserName());
		// The first and last name are joined with a single space, so first name "A" and last name
		// "B" show as "A B".
		holder.tvName.setText(entry.getFirstName()+" "+entry.getLastName());



	}

	@Override
	public int getItemCount() {
		return itemsList.size();
	}

}
