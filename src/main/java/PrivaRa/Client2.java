/*
 * Holds one client record of text fields: code, name, registration number, tax code, address
 * parts, contact details, bank and IBAN, and identity and transport details. It also has a Boolean
 * VAT flag, an owner GUID, its own GUID and a change date. Every member is a plain getter or
 * setter without validation, and any field left unset stays null. The record carries no numeric
 * fields, so it has no default zeros.
 */
package PrivaRa;

import java.util.Date;

public class Client2
{
    /**
     * String identifier of this client record, kept separate from CumparatorGuid, which links the
     * record to its owner.
     */
    String Guid;
    String CodClient;
    String Denumire;
    String RegCom;
    String Cif;
    String Adresa;
    String Tara;
    String Judet;
    String Localitate;
    String Email;
    String Phone;
    String PersContact;
    String Banca;
    String Iban;
    /**
     * A Boolean wrapper, so null is possible besides true and false; callers that unbox it need a
     * null check.
     */
    Boolean PlatitorTVA;
    String Buletin;
    String MijlocTransport;
    String NumarAuto;

    public String getBuletin() {
        return Buletin;
    }

    public void setBuletin(String buletin) {
        Buletin = buletin;
    }

    public String getMijlocTransport() {
        return MijlocTransport;
    }

    public void setMijlocTransport(String mijlocTransport) {
        MijlocTransport = mijlocTransport;
    }

    public String getNumarAuto() {
        return NumarAuto;
    }

    public void setNumarAuto(String numarAuto) {
        NumarAuto = numarAuto;
    }

    /**
     * Declared between the accessors; Java field order does not affect them.
     */
    String CumparatorGuid;
    Date AddingModifyingDate;

    public String getPersContact() {
        return PersContact;
    }

    public void setPersContact(String persContact) {
        PersContact = persContact;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getBanca() {
        return Banca;
    }

    public void setBanca(String banca) {
        Banca = banca;
    }

    public String getIban() {
        return Iban;
    }

    public void setIban(String iban) {
        Iban = iban;
    }

    /**
     * Returns the wrapper as stored, which may be null.
     */
    public Boolean getPlatitorTVA() {
        return PlatitorTVA;
    }

    public void setPlatitorTVA(Boolean platitorTVA) {
        PlatitorTVA = platitorTVA;
    }

    public String getTara() {
        return Tara;
    }

    public void setTara(String tara) {
        Tara = tara;
    }

    public String getAdresa() {
        return Adresa;
    }

    public void setAdresa(String adresa) {
        Adresa = adresa;
    }

    public String getJudet() {
        return Judet;
    }

    public void setJudet(String judet) {
        Judet = judet;
    }

    public String getLocalitate() {
        return Localitate;
    }

    public void setLocalitate(String localitate) {
        Localitate = localitate;
    }

    /**
     * These one-line accessors work the same as the multi-line ones.
     */
    public String getCodClient() { return CodClient; }

    public void setCodClient(String codClient) { CodClient = codClient; }

    public String getDenumire() {
        return Denumire;
    }

    public void setDenumire(String denumire) {
        Denumire = denumire;
    }

    public String getRegCom() {
        return RegCom;
    }

    public void setRegCom(String regCom) {
        RegCom = regCom;
    }

    public String getCif() {
        return Cif;
    }

    public void setCif(String cif) {
        Cif = cif;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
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
