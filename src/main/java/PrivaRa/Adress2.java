/*
 * Holds one address: free text, a type, a county and a locality, linked to an owner by its GUID
 * and carrying its own GUID and a change date. Every member is a plain getter or setter with no
 * validation.
 */
package PrivaRa;

import java.util.Date;

public class Adress2
{
    String Guid;
    String AdressText;
    String AdressType;
    String Judet;
    String Locality; //Localitate

    public String getLocality() {
        return Locality;
    }

    public void setLocality(String locality) {
        Locality = locality;
    }

    public String getJudet() {
        return Judet;
    }

    public void setJudet(String judet) {
        Judet = judet;
    }

    public String getAdressType() {
        return AdressType;
    }

    public void setAdressType(String adressType) {
        AdressType = adressType;
    }

    /**
     * Declared after accessors that already use neighbouring fields; field order has no effect in
     * Java.
     */
    String CumparatorGuid;
    Date AddingModifyingDate;

    public String getAdressText() {
        return AdressText;
    }

    public void setAdressText(String adressText) {
        AdressText = adressText;
    }

    /**
     * getCumparator and setCumparator read and write the CumparatorGuid field, although their
     * names drop the Guid suffix.
     */
    public String getCumparator() {
        return CumparatorGuid;
    }

    public void setCumparator(String cumparatorGuid) {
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
