/*
 * Shows a list of Image items as tall RecyclerView rows, each loading its picture with Glide. The
 * item height is measured once when the adapter is attached, then applied to every view created,
 * so attachment must come before views are made. The RecyclerView's context must be an Activity so
 * the display can be measured.
 */
package Adapters;

import DataEntities.Image;

import android.app.Activity;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class ModelPicker extends RecyclerView.Adapter<ModelPicker.ViewHolder> {

    private List<Image> data;
    private int itemHeight;

    static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private View overlay;

        public ViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(ru.nikartm.support.R.id.image);
            overlay = itemView.findViewById(R.id.overlay);
        }

        /**
         * Only sets the overlay view's background; the caller picks the colour.
         */
        public void setOverlayColor(int color) {
            overlay.setBackgroundColor(color);
        }
    }

    public ModelPicker(List<Image> data) {
        this.data = data;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Items take 60% of the screen height
        Activity activity = (Activity) recyclerView.getContext();
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // For a display 2000 pixels high, itemHeight is round(2000 * 0.6) = 1200.
        itemHeight = Math.round(point.y * 0.6f);
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery, parent, false);

        // Replacing the layout params forces full width and the measured height, whatever size the
        // item layout declares.
        v.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));

        return new ViewHolder(v);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        Image item = data.get(position);

        Glide.with(holder.itemView.getContext())
                .load(item.getResource())
                .into(holder.image);
    }

    @Override public int getItemCount() {
        return data.size();
    }
}
