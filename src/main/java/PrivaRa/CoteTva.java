/*
 * Mutable holder for an int Id and Crt, a Text, a float CotaTva, a CumparatorGuid, a Guid and an
 * AddingModifyingDate. Each accessor reads or writes exactly one field, with no validation,
 * copying or defaulting.
 */
package PrivaRa;

import java.util.Date;

public class CoteTva {
    /**
     * Primitive ints, so an Id or Crt that was never set reads as 0 rather than null.
     */
    int Id;
    int Crt;
    String Text;
    /**
     * A float keeps only a binary approximation: 0.1f is stored as about 0.100000001, so compare
     * rates with a tolerance rather than ==.
     */
    float CotaTva;
    String CumparatorGuid;
    Date AddingModifyingDate;
    String Guid;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getCrt() {
        return Crt;
    }

    public void setCrt(int crt) {
        Crt = crt;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public float getCotaTva() {
        return CotaTva;
    }

    public void setCotaTva(float cotaTva) {
        CotaTva = cotaTva;
    }

    public String getCumparatorGuid() {
        return CumparatorGuid;
    }

    public void setCumparatorGuid(String cumparatorGuid) {
        CumparatorGuid = cumparatorGuid;
    }

    public Date getAddingModifyingDate() {
        return AddingModifyingDate;
    }

    public void setAddingModifyingDate(Date addingModifyingDate) {
        AddingModifyingDate = addingModifyingDate;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }
}
