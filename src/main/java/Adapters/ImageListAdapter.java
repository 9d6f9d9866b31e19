/*
 * Shows a list of image file paths as checkable thumbnails and reports taps to the host activity's
 * settings1 object. onBindViewHolder sets each checkbox from settings1.imagePaths and loads the
 * thumbnail with Glide. A tap in MyViewHolder records the tapped path in
 * settings1.selectedImagePath, then calls settings1.CheckImage with the new selection state. The
 * context passed in must be a BaseActivity1, because the constructor casts it.
 */
package Adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.MyViewHolder> {
    private ArrayList<String> list;
    private Context mContext;
    BaseActivity1 activity;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CheckBox checkboxSelect;
        private ImageView imgFile;
        private LinearLayout itemView;

        MyViewHolder(View view) {
            super(view);
            itemView = view.findViewById(R.id.itemView);
            checkboxSelect = view.findViewById(R.id.checkboxSelect);
            imgFile = view.findViewById(R.id.imgFile);
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, not at bind time, so it matches
                    // the row's current place after items move.
                    int position = getAdapterPosition();
                    activity.settings1.selectedImagePath=list.get(position);
                    boolean selected = false;

                    if (!checkboxSelect.isChecked()) {
                        int remainingSelectionCnt = 0;
                        // The count starts at 0 and the number of chosen paths is subtracted, so
                        // it is 0 when nothing is chosen and negative otherwise. With 2 paths it
                        // is -2, so the box stays unchecked and no tint is applied.
                        remainingSelectionCnt = remainingSelectionCnt - activity.settings1.imagePaths.size();
                        if (remainingSelectionCnt >= 0) {
                            checkboxSelect.setChecked(true);
                            // A translucent black SRC_ATOP filter darkens the thumbnail to mark it
                            // as chosen; unchecking clears the filter.
                            imgFile.getDrawable().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                            imgFile.invalidate();
                        }
                        // selected becomes true even when the check above declined, so the same
                        // test is repeated below before CheckImage is called.
                        selected = true;
                    } else {
                        checkboxSelect.setChecked(false);
                        imgFile.getDrawable().clearColorFilter();
                        imgFile.invalidate();
                        selected = false;
                    }

                    if (selected) {
                        int remainingSelectionCnt = 0;
                        remainingSelectionCnt = remainingSelectionCnt - activity.settings1.imagePaths.size();

                        if (remainingSelectionCnt >= 0) {
                            activity.settings1.CheckImage(selected);
                        }
                    } else {
                        // Deselecting always reports false, with no count check.
                        activity.settings1.CheckImage(selected);
                    }
                }
            });
        }
    }


    public ImageListAdapter(ArrayList<String> listt, Context c) {
        this.list = listt;
        mContext = c;
        activity = (BaseActivity1) mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_image, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String path = list.get(position);
        // The tick comes from settings1.imagePaths on every bind, so a recycled holder takes the
        // new row's state.
        holder.checkboxSelect.setChecked(activity.settings1.imagePaths.contains(path));
        if (path != null) {
            String imageName = new File(path).getName();
            holder.checkboxSelect.setText(imageName);
            // Glide shows the launcher background while loading and on error. The checkbox label
            // is only the file name, so "/x/y/a.jpg" shows as "a.jpg".
            Glide.with(activity)
                    .load(new File(path))
                    .apply(RequestOptions.placeholderOf(R.drawable.ic_launcher_background).dontAnimate()
                            .error(R.drawable.ic_launcher_background))
                    .into(holder.imgFile);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
