/*
 * Binds a RecyclerView of Attachment images to a server. Each row loads its thumbnail with Picasso
 * from the base address saved in shared preferences plus the GetAttachmentImage path and the
 * attachment guid. A background thread asks the same URL for its content length and posts a
 * readable size back to the UI thread. A row tap, or a popup menu choice, stores the attachment in
 * activity.nirs.selectedImage and then calls the matching nirs action (view, share or delete).
 */
package Adapters;

import Repository.RealmDatabaseHandler;

import PrivaRa.Attachment;

import Utils.Utils_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrizo.factura.BaseActivity1;
import com.dalrizo.factura.R;
import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class NirsImagesAdapter extends RecyclerView.Adapter<NirsImagesAdapter.MyViewHolder> {
    private List<Attachment> itemsList;
    String url;
    RealmDatabaseHandler db1;
    BaseActivity1 activity;
    Utils_2 utils;
    /**
     * Name of the shared-preferences file that holds the server base address read in the
     * constructor.
     */
    public static final String PREFS_NAME = "LoginStore";

    Context context;

    /**
     * The listeners are attached once per holder and look up getAdapterPosition at click time, so
     * they follow whichever attachment the holder is bound to.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tvDate, tvSize;
        public ImageView imgImage, btnOptions;
        public LinearLayout item;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvDate = view.findViewById(R.id.tvDate);
            tvSize = view.findViewById(R.id.tvSize);
            imgImage = view.findViewById(R.id.imgImage);
            btnOptions = view.findViewById(R.id.btnOptions);
            item = view.findViewById(R.id.item);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION (-1) while a rebind is pending, and
                    // the click is ignored then.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) return;
                    NirsImagesAdapter.this.activity.nirs.selectedImage = itemsList.get(position);
                    NirsImagesAdapter.this.activity.nirs.SelectImage();
                }
            });

            // The tapped attachment is recorded before the popup opens, and each menu action
            // records it again at its own click time.
            btnOptions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    NirsImagesAdapter.this.activity.nirs.selectedImage = itemsList.get(position);

                    PopupMenu popup = new PopupMenu(NirsImagesAdapter.this.activity, btnOptions);
                    //inflating menu from xml resource
                    popup.getMenuInflater().inflate(R.menu.nir_image_item_menu, popup.getMenu());
                    //adding click listener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // There are three separate switches, each with one case, so a menu id
                            // triggers at most one action. Returning true marks every menu click
                            // as handled.
                            switch (menuItem.getItemId()) {
                                case R.id.action_vizualizeaza:
                                    int position = getAdapterPosition();
                                    NirsImagesAdapter.this.activity.nirs.selectedImage = itemsList.get(position);
                                    NirsImagesAdapter.this.activity.nirs.SelectImage();
                                    break;
                            }

                            switch (menuItem.getItemId()) {
                                case R.id.action_share:
                                    int position = getAdapterPosition();
                                    NirsImagesAdapter.this.activity.nirs.selectedImage = itemsList.get(position);
                                    NirsImagesAdapter.this.activity.nirs.ShareNirImage();
                                    break;
                            }
                            switch (menuItem.getItemId()) {
                                case R.id.action_sterge:
                                    int position = getAdapterPosition();
                                    NirsImagesAdapter.this.activity.nirs.selectedImage = itemsList.get(position);
                                    NirsImagesAdapter.this.activity.nirs.DeleteNirImage();
                                    break;
                            }

                            return true;
                        }
                    });
                    //displaying the popup
                    popup.show();


                }
            });
        }
    }

    public NirsImagesAdapter(List<Attachment> itemsList, Context context) {
        this.itemsList = itemsList;
        this.context = context;
        activity = (BaseActivity1) context;
        db1 = new RealmDatabaseHandler(this.context);
        utils = new Utils_2();
        SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // The paths below are appended directly, without a separator, so the stored address must
        // end with "/" as the default does.
        url = settings.getString("ServerAdress", "http://app-server.example/");
    }

    @Override
    public NirsImagesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.nir_image_item, parent, false);

        return new NirsImagesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final NirsImagesAdapter.MyViewHolder holder, int position) {
        final Attachment image = itemsList.get(position);
        holder.tvName.setText(image.getFileName());
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm");
        holder.tvDate.setText(sdf.format(image.getCreationDate()));
        holder.imgImage.setAdjustViewBounds(true);
        holder.imgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Picasso loads the image asynchronously and shows the placeholder both while loading and
        // when the load fails.
        Picasso.get().load(url + "Home/GetAttachmentImage?guid=" + image.getGuid()).placeholder(R.drawable.ic_user_placeholder).error(R.drawable.ic_user_placeholder).into(holder.imgImage);

        // The drawable is wrapped before it is tinted so that DrawableCompat can apply the black
        // tint on every API level.
        Drawable d = AppCompatResources.getDrawable(activity, R.drawable.ic_menu_more1);
        Drawable wrapableDrawable  = DrawableCompat.wrap(d);
        DrawableCompat.setTint(wrapableDrawable, Color.BLACK);
        holder.btnOptions.setImageDrawable(wrapableDrawable);

        // The size text is cleared and the holder tagged with this attachment before the fetch, so
        // a recycled holder shows no stale size and the UI callback can tell whether it still
        // belongs here.
        holder.tvSize.setText("");
        holder.tvSize.setTag(image);
        // Each bind starts its own thread that opens the image URL and reads the Content-Length.
        // getContentLength gives -1 when the size is unknown, which readableFileSize shows as "0".
        // On an exception the stack trace is printed and the size stays blank.
        new Thread(new Runnable() {
            @Override
            public void run() {
                URLConnection conexion = null;
                try {
                    URL url1 = new URL(url + "Home/GetAttachmentImage?guid=" + image.getGuid());
                    conexion = url1.openConnection();
                    conexion.connect();
                    final int fileSize = conexion.getContentLength();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A size from an earlier bind that finishes late is skipped once the
                            // holder has been recycled.
                            if (holder.tvSize.getTag() != image) return;
                            holder.tvSize.setText(readableFileSize(fileSize));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conexion instanceof HttpURLConnection) {
                        ((HttpURLConnection) conexion).disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Scales the byte count by powers of 1024 and formats it with at most one decimal. Example:
     * 1536 has digitGroups = floor(3.186/3.010) = 1, and 1536/1024 = 1.5 gives "1.5 kB". 1023
     * gives "1,023 B", and zero or negative sizes give "0".
     */
    public static String readableFileSize(long size) {
        if(size <= 0) return "0";
        final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
        // digitGroups is floor(log base 1024 of size), which picks the unit index, so the units
        // array covers sizes below 1024^5.
        int digitGroups = (int) (Math.log10(size)/Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    @Override
    public int getItemCount() {
        return itemsList.size();
    }
}
