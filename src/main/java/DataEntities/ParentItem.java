/*
 * Mutable parent row in the same shape as ListItem: an int id, fourteen Column slots, master and
 * detail column counts, a list of ListItem children and a parents list field. The constructor
 * fills the id, columns, counts and children but takes no parents list, and only the children list
 * has a getter and setter. Values are stored as given, with no checks or copies.
 */
package DataEntities;

import java.util.ArrayList;

public class ParentItem {

    /**
     * As a primitive int, the id defaults to 0 under the no-argument constructor, so an unset id
     * looks the same as a real id of 0.
     */
    int _id;
    /**
     * Unset column slots stay null, and each get_colN returns null for them.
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
     * Both counts are only stored; nothing here checks them against fourteen or against the filled
     * slots.
     */
    int _nrOfMAsterColumnsOnView;
    int _nrOfDetailColumnsOnView;
    /**
     * These lists are public, so callers can read or replace them directly; both start null under
     * the no-argument constructor.
     */
    public ArrayList<ListItem> childrens;
    public ArrayList<ParentItem> parents;

    //constructors
    public ParentItem()
    {

    }

    /**
     * Parameter order is id, children, col1 to col14, then the master and detail counts; it
     * differs from ListItem's constructor, which also takes a parents list after the children.
     */
    public ParentItem(int id, ArrayList<ListItem> childrens, Column col1, Column col2, Column col3, Column col4, Column col5,
                    Column col6, Column col7, Column col8, Column col9, Column col10, Column col11,
                    Column col12, Column col13, Column col14, int nrOfMasterColumnsOnView, int nrOfDetailColumnsOnView) {
        this._id = id;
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
        // The children list is stored by reference, so items the caller adds to that list later
        // also appear here.
        this.childrens = childrens;
    }

    //getters and setters
    public int getID() {
        return this._id;
    }

    public void setID(int _lid) {
        this._id = _lid;
    }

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
        // Returns the stored Column itself, so edits through the result change this row.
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

    public void add(ParentItem parentItem) {
    }
    public ArrayList<ListItem> getChildrens() {
    // Returns the live children list, not a copy.
    return childrens;
}
    public void setChildrens(ArrayList<ListItem> childrens) {
        this.childrens = childrens;
    }
}
