/*
 * Pairs a column's name with its data as two strings; ListItem and ParentItem each hold up to
 * fourteen of these per row.
 */
package DataEntities;

public class Column {

    String _colName;
    String _colData;

    //constructors
    public Column()
    {

    }
    /**
     * Either value may be null; the no-argument constructor leaves both null until the setters
     * run.
     */
    public Column(String name, String data)
    {
        _colName = name;
        _colData = data;
    }

    //accessors
    public String get_colName() {
        return _colName;
    }

    public void set_colName(String _colName) {
        this._colName = _colName;
    }

    public String get_colData() {
        return _colData;
    }

    public void set_colData(String _colData) {
        this._colData = _colData;
    }
}
