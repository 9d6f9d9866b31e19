/*
 * Shows a fixed gallery of two template previews. getView maps the id 0 or 1 at each position to a
 * JPEG in the app's private files directory and returns a new ImageView that decodes that file on
 * every call, with nothing cached.
 */
package Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;

public class GalleryImageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Two ids make getCount return 2; getView draws only ids 0 and 1, and any other value gives an
     * empty ImageView.
     */
    public Integer[] mImageIds = {
            0,
            1,
    };

    public GalleryImageAdapter(Context c) {
        mContext = c;
    }

    @Override
    public int getCount() {
        return mImageIds.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int picture = mImageIds[position];
        ImageView imageView = new ImageView(mContext);
        if(picture == 0) {
            // Id 0 reads Factura/files/Template1.jpg under getFilesDir() and id 1 reads
            // Template2.jpg; each view is sized to 200 by 200 pixels.
            File mFile=new File(mContext.getFilesDir() + "/Factura/files/" + "Template1" + ".jpg");
            Bitmap myBitmap = BitmapFactory.decodeFile(mFile.getPath());
            imageView.setImageBitmap(myBitmap);
            imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
        }
        if(picture == 1) {
            File mFile=new File(mContext.getFilesDir() + "/Factura/files/" + "Template2" + ".jpg");
            Bitmap myBitmap = BitmapFactory.decodeFile(mFile.getPath());
            imageView.setImageBitmap(myBitmap);
            imageView.setLayoutParams(new Gallery.LayoutParams(200, 200));
        }
        return imageView;
    }

}
