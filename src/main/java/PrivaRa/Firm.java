/*
 * Mutable holder for twenty-three fields: an int Id; mostly String text such as Iban, Swift, Cif,
 * NrRegCom, Bank and address parts; two Boolean flags, TvaLaIncasare and PlatitorTva; a float
 * CapitalSocial; and CumparatorGuid, Guid and AddingModifyingDate. Each getter/setter pair reads
 * or writes one field with no parsing, trimming or validation, so identifier formats are whatever
 * the caller supplied. Reference fields start as null, Id as 0 and CapitalSocial as 0.0f.
 */
package PrivaRa;

import java.util.Date;

public class Firm {
    /**
     * Primitive int, so an unset Id reads as 0 and cannot be told from an explicit 0.
     */
    int Id;
    /**
     * Plain String, unlike the Date-typed AddingModifyingDate, so no date conversion is applied to
     * it.
     */
    String DateAditionale;
    String Iban;
    String Swift;
    /**
     * Boxed Boolean flags can be null as well as TRUE or FALSE. Unboxing a null one, for example
     * in an if, throws NullPointerException, so check for null first.
     */
    Boolean TvaLaIncasare;
    Boolean PlatitorTva;
    String Adresa;
    String Judet;
    String Localitate;
    /**
     * TipSediu and DenumireSediu are free text; no list of allowed values is enforced here.
     */
    String TipSediu;
    String DenumireSediu;
    String FirmName;
    String NrRegCom;
    String Cif;
    String Bank;
    /**
     * A float holds integers exactly only up to 16,777,216 (2^24). Storing 16,777,217 reads back
     * as 16,777,216, and larger amounts lose more, so large capital values are approximate.
     */
    float CapitalSocial;
    String Phone;
    String Fax;
    String Email;
    String Web;

    /**
     * Only the guid string is kept; no Cumparator object is looked up or linked here.
     */
    String CumparatorGuid;
    /**
     * The setter stores the caller's Date instance, so mutating that instance later also changes
     * this record.
     */
    Date AddingModifyingDate;
    String Guid;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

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
