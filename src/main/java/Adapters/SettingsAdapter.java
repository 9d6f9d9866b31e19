/*
 * Renders a settings ListView in which group entries become header rows. Other entries become
 * tappable rows with a name, a sub-name and an image that Glide loads from getdrawable. A tap sets
 * settings1.selectedSetting on the hosting BaseActivity1 and then calls EnterSetting. The
 * selectedSetting field is shared between getView and the click handlers, so it holds whichever
 * entry was last drawn or tapped.
 */
package Adapters;

import Repository.RealmDatabaseHandler;

import PrivaRa.Setting;

import Utils.Utils_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class SettingsAdapter extends BaseAdapter {
	public static final String PREFS_NAME = "LoginStore";
	
	
	 Context context;
	 private List<Setting> itemsList;
	 LayoutInflater mInflater;
	 
	 RealmDatabaseHandler db1;
	 Utils_2 utils = new Utils_2();
	 
	 Setting selectedSetting;
	 
	 BaseActivity1 activity;
	 
	 public SettingsAdapter(List<Setting> itemsList, Context context) {
		    this.context = context;
		    this.itemsList = itemsList;
		    this.activity = ((BaseActivity1)context);
		 
		    mInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		 }

	 /**
	  * getIsGroup true gives type 0 (header) and false gives type 1, matching the two types
	  * reported by getViewTypeCount.
	  */
	 @Override
	 public int getItemViewType(int position) {
		 Setting setting = itemsList.get(position);
		 boolean cucu = setting.getIsGroup();
	  return cucu ? 0 : 1;
	 }

	 @Override
	 public int getViewTypeCount() {
	  return 2;
	 }

	 @Override
	 public int getCount() {
	  return itemsList.size();
	 }

	 @Override
	 public Setting getItem(int position) {
	  return itemsList.get(position);
	 }

	 @Override
	 public long getItemId(int position) {
	  return position;
	 }

	 @SuppressLint("InflateParams")
	 public View getView(final int position, View convertView, ViewGroup parent) {
	
		  int type = getItemViewType(position);
		  // Overwritten on every row draw, so once the list is drawn this field points at the last
		  // row built, not at any user choice.
		  selectedSetting = itemsList.get(position);
		  
	
		  if(type == 0){
			   convertView = mInflater.inflate(R.layout.item_setting_group, null);
		     TextView tvGroup = convertView.findViewById(R.id.tvGroup);
		       
		     tvGroup.setText(selectedSetting.getName());

		  }
		  
		  if(type == 1){
		   convertView = mInflater.inflate(R.layout.item_settings, null);
		   TextView tvName = convertView.findViewById(R.id.tvName);
		     ImageView imgImage = convertView.findViewById(R.id.imgImage1);
		     TextView tvSubName = convertView.findViewById(R.id.tvSubName);
		       
		     tvName.setText(selectedSetting.getName());
		     tvSubName.setText(selectedSetting.getSubName());
		     
		     Glide.with(activity).load(selectedSetting.getdrawable()).into(imgImage);
		     convertView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {

                 	// Re-read by position on tap, because by then the shared field may hold
                 	// another row's entry.
                 	selectedSetting = itemsList.get(position);
                 	activity.settings1.selectedSetting = selectedSetting;
                 	activity.settings1.EnterSetting();
                 	
                 	
                 }
             });
		  }

		  return convertView;
	 }

}
