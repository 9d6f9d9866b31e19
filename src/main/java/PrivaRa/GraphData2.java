/*
 * Holds one point of graph data: a Name, a Date, and two float values, Sum1 and Sum2. Accessors
 * read and write each field directly.
 */
package PrivaRa;

import java.util.Date;

public class GraphData2 {
    String Name;
    Date  Date;
    float Sum1;
    float Sum2;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Spells out java.util.Date because inside this class the simple name Date can also resolve to
     * the field.
     */
    public java.util.Date getDate() {
        return Date;
    }

    public void setDate(java.util.Date date) {
        Date = date;
    }

    public float getSum1() {
        return Sum1;
    }

    public void setSum1(float sum1) {
        Sum1 = sum1;
    }

    public float getSum2() {
        return Sum2;
    }

    public void setSum2(float sum2) {
        Sum2 = sum2;
    }
}
