package DataEntities;

import android.view.View;

/**
 * One page of a CustomPagerAdapter: the page's view, the name the screens compare, and the title
 * the pager shows.
 */
public class ModelObject {

    View view;
    String viewName;
    String pageTitle;

    public ModelObject(View view, String viewName) {
        this.view = view;
        this.viewName = viewName;
    }

    public View getView() {
        return view;
    }

    public String getViewName() {
        return viewName;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }
}
