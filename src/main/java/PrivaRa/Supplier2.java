/*
 * Holds a supplier's Name, Cif, NrReg, Web, BankAccount, Bank, Phone, Email and Adress, plus
 * CumparatorGuid, Guid and AddingModifyingDate. These are the same text fields as Supplier, but
 * without Id or any totals. Every member is a plain getter or setter, so values, null included,
 * are stored and returned unchanged.
 */
package PrivaRa;

import java.util.Date;

public class Supplier2 {
	/**
	 * The fields are private, so other classes can reach them only through the accessors, unlike
	 * the package-visible fields of Supplier.
	 */
	private String  Name;
    private String  Cif;
    private String  NrReg;
    private String  Web;
    private String  BankAccount;
    private String  Bank;
    private String  Phone;
    private String  Email;
    private String  Adress;
    private String  CumparatorGuid;
    private String  Guid;
    /**
     * The setter keeps the Date reference it is given, so a caller that later changes that Date
     * object also changes what the getter returns.
     */
    private Date  AddingModifyingDate;
    
    
	public String getName() {
		return Name;
	}
	public void setName(String Name) {
		this.Name = Name;
	}
	public String getCif() {
		return Cif;
	}
	public void setCif(String Cif) {
		this.Cif = Cif;
	}
	public String getNrReg() {
		return NrReg;
	}
	public void setNrReg(String NrReg) {
		this.NrReg = NrReg;
	}
	public String getWeb() {
		return Web;
	}
	public void setWeb(String Web) {
		this.Web = Web;
	}
	public String getBankAccount() {
		return BankAccount;
	}
	public void setBankAccount(String BankAccount) {
		this.BankAccount = BankAccount;
	}
	public String getBank() {
		return Bank;
	}
	public void setBank(String Bank) {
		this.Bank = Bank;
	}
	public String getPhone() {
		return Phone;
	}
	public void setPhone(String Phone) {
		this.Phone = Phone;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String Email) {
		this.Email = Email;
	}
	public String getAdress() {
		return Adress;
	}
	public void setAdress(String Adress) {
		this.Adress = Adress;
	}
	public String getCumparatorGuid() {
		return CumparatorGuid;
	}
	public void setCumparatorGuid(String CumparatorGuid) {
		this.CumparatorGuid = CumparatorGuid;
	}
	public String getGuid() {
		return Guid;
	}
	public void setGuid(String Guid) {
		this.Guid = Guid;
	}
	public Date getAddingModifyingDate() {
		return AddingModifyingDate;
	}
	public void setAddingModifyingDate(Date AddingModifyingDate) {
		this.AddingModifyingDate = AddingModifyingDate;
	}

}
