/*
 * Holds one beneficiary: a name, a role, identity-card type, series and number, an owner GUID, an
 * int Id, a string Guid and a change date. Each member is a plain getter or setter.
 */
package PrivaRa;

import java.util.Date;

public class Beneficiar
{
    Date AddingModifyingDate;
    String Name;
    String Functia;
    /**
     * The three CI strings are stored independently; nothing here checks them or ties them
     * together.
     */
    String CITip;
    String CISeria;
    String CINr;
    String Guid;
    int Id;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getFunctia() {
        return Functia;
    }

    public void setFunctia(String functia) {
        Functia = functia;
    }

    public String getCITip() {
        return CITip;
    }

    /**
     * The parameter has the same name as the field, so this. is what targets the field; without it
     * the parameter would just be assigned to itself.
     */
    public void setCITip(String CITip) {
        this.CITip = CITip;
    }

    public String getCISeria() {
        return CISeria;
    }

    public void setCISeria(String CISeria) {
        this.CISeria = CISeria;
    }

    public String getCINr() {
        return CINr;
    }

    public void setCINr(String CINr) {
        this.CINr = CINr;
    }

    public String getCumparatorGuid() {
        return CumparatorGuid;
    }

    public void setCumparatorGuid(String cumparatorGuid) {
        CumparatorGuid = cumparatorGuid;
    }

    /**
     * Declared after its accessors, which Java allows.
     */
    String CumparatorGuid;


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
