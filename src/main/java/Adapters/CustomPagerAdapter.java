/*
 * Shows views that were built in advance as ViewPager pages, where each ModelObject supplies one
 * page view and its title. instantiateItem moves the stored view into the pager, and destroyItem
 * takes it out again, so the same view objects are reused when pages are swapped instead of being
 * rebuilt.
 */
package Adapters;

import DataEntities.ModelObject;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Public and read on every call; after changing it, the pager must be told with
     * notifyDataSetChanged.
     */
    public ArrayList<ModelObject> list;

    public CustomPagerAdapter(Context context, ArrayList<ModelObject> list1) {
        this.mContext = context;
        this.list=list1;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {


        ViewGroup layout = (ViewGroup)list.get(position).getView();
        // A view can have only one parent, and addView throws IllegalStateException otherwise, so
        // the view is detached from any earlier container first.
        ViewGroup parent=(ViewGroup)layout.getParent();
        if(parent!=null)
        parent.removeView(layout);
        collection.addView(layout);
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        ModelObject customPagerEnum = list.get(position);
        return customPagerEnum.getPageTitle();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
