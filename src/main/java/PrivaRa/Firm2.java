/*
 * Same set of fields as Firm minus the int Id: string details, two Boolean flags, a float
 * CapitalSocial, and CumparatorGuid, Guid and AddingModifyingDate. Every accessor is a direct
 * field read or write with no validation, and the class holds no logic that depends on field
 * order.
 */
package PrivaRa;

import java.util.Date;

public class Firm2 {
    /**
     * Stored as given; an empty string and null stay distinct, because nothing here converts one
     * into the other.
     */
    String DateAditionale;
    String Iban;
    String Swift;
    /**
     * Null until set. Unboxing either flag while it is null throws NullPointerException, so
     * Boolean.TRUE.equals(...) is the null-tolerant test.
     */
    Boolean TvaLaIncasare;
    Boolean PlatitorTva;
    String Adresa;
    String Judet;
    String Localitate;
    String TipSediu;
    String DenumireSediu;
    /**
     * FirmName, Cif and NrRegCom are independent strings; nothing here checks that they agree or
     * are unique.
     */
    String FirmName;
    String NrRegCom;
    String Cif;
    String Bank;
    /**
     * A float is exact for integers only up to 2^24 = 16,777,216, so, for example, 20,000,001 is
     * read back as 20,000,000.
     */
    float CapitalSocial;
    String Phone;
    String Fax;
    String Email;
    /**
     * Web, Email, Phone and Fax are kept verbatim, with no URL, address or number format checks.
     */
    String Web;

    /**
     * Only the guid string is stored; resolving it to a Cumparator happens elsewhere, if at all.
     */
    String CumparatorGuid;
    /**
     * Shared by reference with whoever passed it in or read it out.
     */
    Date AddingModifyingDate;
    String Guid;

    public String getDateAditionale() {
        return DateAditionale;
    }

    public void setDateAditionale(String dateAditionale) {
        DateAditionale = dateAditionale;
    }

    public String getIban() {
        return Iban;
    }

    public void setIban(String iban) {
        Iban = iban;
    }

    public String getSwift() {
        return Swift;
    }

    public void setSwift(String swift) {
        Swift = swift;
    }

    public Boolean getTvaLaIncasare() {
        return TvaLaIncasare;
    }

    public void setTvaLaIncasare(Boolean tvaLaIncasare) {
        TvaLaIncasare = tvaLaIncasare;
    }

    public Boolean getPlatitorTva() {
        return PlatitorTva;
    }

    public void setPlatitorTva(Boolean platitorTva) {
        PlatitorTva = platitorTva;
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

    public String getTipSediu() {
        return TipSediu;
    }

    public void setTipSediu(String tipSediu) {
        TipSediu = tipSediu;
    }

    public String getDenumireSediu() {
        return DenumireSediu;
    }

    public void setDenumireSediu(String denumireSediu) {
        DenumireSediu = denumireSediu;
    }

    public String getFirmName() {
        return FirmName;
    }

    public void setFirmName(String firmName) {
        FirmName = firmName;
    }

    public String getNrRegCom() {
        return NrRegCom;
    }

    public void setNrRegCom(String nrRegCom) {
        NrRegCom = nrRegCom;
    }

    public String getCif() {
        return Cif;
    }

    public void setCif(String cif) {
        Cif = cif;
    }

    public String getBank() {
        return Bank;
    }

    public void setBank(String bank) {
        Bank = bank;
    }

    public float getCapitalSocial() {
        return CapitalSocial;
    }

    public void setCapitalSocial(float capitalSocial) {
        CapitalSocial = capitalSocial;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getWeb() {
        return Web;
    }

    public void setWeb(String web) {
        Web = web;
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
