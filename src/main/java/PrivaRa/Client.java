/*
 * Holds one client record: code, name, registration number, tax code, address parts, contact
 * details, bank and IBAN, a VAT flag, and identity and transport details. It also carries summary
 * figures (Sold, Facturi, Achizitii, Achitat, Restant), an int Id, its own GUID, an owner GUID and
 * a change date. Every member is a plain getter or setter. No figure is derived from another here;
 * each holds exactly what was last set.
 */
package PrivaRa;

import java.util.Date;

public class Client
{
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
     * A Boolean wrapper rather than boolean, so the flag can be null as well as true or false;
     * unboxing a null into a boolean throws NullPointerException.
     */
    Boolean PlatitorTVA;
    String Buletin;
    String MijlocTransport;
    String NumarAuto;

    /**
     * Sold is a float, which keeps about seven significant digits: 1234567.89 is stored as
     * 1234567.875, because floats near that size step in eighths.
     */
    public float getSold() {
        return Sold;
    }

    public void setSold(float sold) {
        Sold = sold;
    }

    float Sold;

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

    public int getFacturi() {
        return Facturi;
    }

    public void setFacturi(int facturi) {
        Facturi = facturi;
    }

    public float getAchizitii() {
        return Achizitii;
    }

    public void setAchizitii(float achizitii) {
        Achizitii = achizitii;
    }

    public float getAchitat() {
        return Achitat;
    }

    public void setAchitat(float achitat) {
        Achitat = achitat;
    }

    public float getRestant() {
        return Restant;
    }

    public void setRestant(float restant) {
        Restant = restant;
    }

    /**
     * The setters store these four numbers separately; nothing here computes Restant from
     * Achizitii and Achitat or checks that they agree.
     */
    int Facturi;
    float Achizitii;
    /**
     * Like the other float amounts, values such as 0.1 are held only approximately.
     */
    float Achitat;
    float Restant;

    String CumparatorGuid;
    Date AddingModifyingDate;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    /**
     * A primitive int, so Id is 0 until set, unlike the Guid string, which stays null.
     */
    int Id;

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
     * These one-line accessors behave exactly like the multi-line ones.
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
