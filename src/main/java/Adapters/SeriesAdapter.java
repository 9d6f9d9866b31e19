/*
 * Backs a spinner of Series entries with an ArrayAdapter. The closed selection and every drop-down
 * row are both built by one shared method, which shows each entry's text in a single TextView.
 */
package Adapters;

import PrivaRa.Series;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrizo.factura.R;

import java.util.ArrayList;

public class SeriesAdapter extends ArrayAdapter<Series>
{
	
	Context ctx;
	private ArrayList<Series> items;
	
	
	LayoutInflater inflater;
	int layoutResourceId;
	
	
	/**
	 * The context must be an Activity, because row building casts it to one. items keeps the same
	 * list passed to the superclass, so getCount and the row text read one source.
	 */
	public SeriesAdapter(Context context, int resource, ArrayList<Series> items) 
	{
	
		super(context, resource, items);
	
		this.items = items;
		this.ctx = context;
		this.layoutResourceId = resource;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	}
	
	@Override
	public View getDropDownView(int position, View cnvtView, ViewGroup prnt) 
	{
	
		return getCustomView(position, cnvtView, prnt);
	
	}
	
	@Override
	public View getView(int pos, View cnvtView, ViewGroup prnt) 
	{
		
		return getCustomView(pos, cnvtView, prnt);
	
	}
	
	/**
	 * Inflates a fresh row on every call and ignores convertView. position must lie within items,
	 * or items.get throws.
	 */
	private View getCustomView(final int position, View convertView, ViewGroup parent)
    {		
	
		 
		LayoutInflater inflater = ((Activity)ctx).getLayoutInflater();
	    @SuppressLint("ViewHolder") View mySpinner = inflater.inflate(R.layout.list, parent, false);
	    TextView main_text = mySpinner.findViewById(R.id.tvCol1);
	    main_text.setText(items.get(position).getText());
		 
	    return mySpinner;
	
	}
	
	@Override
	public int getCount()
    {
	
   		return items.size();
   	
   	}

    @Override
    public long getItemId(int i)
    {
    	
    	return 0;
    
    }
	
}
