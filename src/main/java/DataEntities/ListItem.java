/*
 * Mutable row for a master/detail list: a string id, fourteen Column slots, two counts of how many
 * columns to show in the master and detail views, and lists of child ListItems and ParentItem
 * parents. The counts are only stored, and nothing here limits them to fourteen or checks them
 * against which slots are filled, so the code that reads a row decides how they apply. Children
 * and parents place the row in a tree, and the lists are shared with whatever the caller passes.
 */
package DataEntities;

import java.util.ArrayList;

public class ListItem {

            /**
             * The id is a String here while ParentItem uses an int, so the two kinds of row do not
             * share one id type.
             */
            String _id;
            /**
             * The fourteen slots are fixed fields rather than a list, so adding a slot means a new
             * field, getter, setter and constructor parameter. Unset slots stay null.
             */
            Column _col1;
            Column _col2;
            Column _col3;
            Column _col4;
            Column _col5;
            Column _col6;
            Column _col7;
            Column _col8;
            Column _col9;
            Column _col10;
            Column _col11;
            Column _col12;
            Column _col13;
            Column _col14;
            /**
             * Both counts default to 0 under the no-argument constructor.
             */
            int _nrOfMAsterColumnsOnView;
            int _nrOfDetailColumnsOnView;
            /**
             * These lists are public, so they can be replaced directly as well as through
             * setChildrens and setParents. Both are null under the no-argument constructor.
             */
            public ArrayList<ListItem> childrens;
            public ArrayList<ParentItem> parents;

            //constructors
            public ListItem()
            {

            }

    /**
     * Takes the id, then the children and parents lists, then col1 to col14 in order, then the
     * master and detail counts. A call that swaps two Column arguments still compiles, because all
     * fourteen share one type.
     */
    public ListItem(String id, ArrayList<ListItem> childrens, ArrayList<ParentItem> parents, Column col1, Column col2, Column col3, Column col4, Column col5,
            Column col6, Column col7, Column col8, Column col9, Column col10, Column col11,
            Column col12, Column col13, Column col14, int nrOfMasterColumnsOnView, int nrOfDetailColumnsOnView) {
        this._id = id;
        // Each Column is stored by reference, so a Column shared between rows changes in all of
        // them when one is edited.
        this._col1 = col1;
        this._col2 = col2;
        this._col3 = col3;
        this._col4 = col4;
        this._col5 = col5;
        this._col6 = col6;
        this._col7 = col7;
        this._col8 = col8;
        this._col9 = col9;
        this._col10 = col10;
        this._col11 = col11;
        this._col12 = col12;
        this._col13 = col13;
        this._col14 = col14;
        this._nrOfMAsterColumnsOnView = nrOfMasterColumnsOnView;
        this._nrOfDetailColumnsOnView = nrOfDetailColumnsOnView;
        // The lists are assigned without copying, so later additions through either the caller's
        // reference or this row are seen by both.
        this.childrens = childrens;
        this.parents = parents;
    }

            //getters and setters
            public String getID() {
                return this._id;
            }

            public void setID(String _lid) {
                this._id = _lid;
            }

            /**
             * Returns the count exactly as set, even if it is larger than fourteen or than the
             * number of non-null slots.
             */
            public int get_nrOfMAsterColumnsOnView() {
                return _nrOfMAsterColumnsOnView;
            }

            public void set_nrOfMAsterColumnsOnView(int number) {
                this._nrOfMAsterColumnsOnView = number;
            }

            public int get_nrOfDetailColumnsOnView() {
                return _nrOfDetailColumnsOnView;
            }

            public void set_nrOfDetailColumnsOnView(int number) {
                this._nrOfDetailColumnsOnView = number;
            }

            //Columns getters and setters
            public Column get_col1() {
                // Each get_colN returns the stored Column itself, so setting its name or data
                // through the result changes this row. An unset slot returns null.
                return this._col1;
            }

            public void set_col1(Column col) {
                this._col1 = col;
            }

            public Column get_col2() {
                return this._col2;
            }

            public void set_col2(Column col) {
                this._col2 = col;
            }

            public Column get_col3() {
                return this._col3;
            }

            public void set_col3(Column col) {
                this._col3 = col;
            }

            public Column get_col4() {
                return this._col4;
            }

            public void set_col4(Column col) {
                this._col4 = col;
            }

            public Column get_col5() {
                return this._col5;
            }

            public void set_col5(Column col) {
                this._col5 = col;
            }

            public Column get_col6() {
                return this._col6;
            }

            public void set_col6(Column col) {
                this._col6 = col;
            }

            public Column get_col7() {
                return this._col7;
            }

            public void set_col7(Column col) {
                this._col7 = col;
            }

            public Column get_col8() {
                return this._col8;
            }

            public void set_col8(Column col) {
                this._col8 = col;
            }

            public Column get_col9() {
                return this._col9;
            }

            public void set_col9(Column col) {
                this._col9 = col;
            }

            public Column get_col10() {
                return this._col10;
            }

            public void set_col10(Column col) {
                this._col10 = col;
            }
            public Column get_col11() {
                return this._col11;
            }

            public void set_col11(Column col) {
                this._col11 = col;
            }
            public Column get_col12() {
                return this._col12;
            }

            public void set_col12(Column col) {
                this._col12 = col;
            }
            public Column get_col13() {
                return this._col13;
            }

            public void set_col13(Column col) {
                this._col13 = col;
            }
            public Column get_col14() {
                return this._col14;
            }

            public void set_col14(Column col) {
                this._col14 = col;
            }

    /**
     * Returns the live list, not a copy, so callers that add to it change this row's children.
     */
    public ArrayList<ListItem> getChildrens() {
        return childrens;
    }
    public void setChildrens(ArrayList<ListItem> childrens) {
        this.childrens = childrens;
    }
    public ArrayList<ParentItem> getParents() {
        return parents;
    }
    /**
     * Replaces the whole list reference; the old list is no longer tied to this row.
     */
    public void setParents(ArrayList<ParentItem> parents) {
        this.parents = parents;
    }
}
