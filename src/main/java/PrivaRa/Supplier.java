/*
 * Holds one supplier's contact and bank details, together with the float totals Sold, Achizitii,
 * Achitat and DePlata, the int Niruri, an Id, CumparatorGuid, Guid and AddingModifyingDate. Each
 * field has a plain getter and setter, and no value is computed from another, so the totals hold
 * whatever callers last stored.
 */
package PrivaRa;

import java.util.Date;

public class Supplier {

	 /**
	  * Id is an int that reads 0 until setId(int) runs.
	  */
	 int Id;
	 String Name;
	 String Cif;
	 String NrReg;
	 String Web;
	 String BankAccount;
	 String Bank;
	 String Phone;
	 String Email;
	 String Adress;
	 String CumparatorGuid;
	 String Guid;
	 Date AddingModifyingDate;
	 float Sold;
	 public float getSold() {
		return Sold;
	}
	/**
	 * The parameter name differs in case from the field, so the assignment reaches the field
	 * without needing this.
	 */
	public void setSold(float sold) {
		Sold = sold;
	}
	public int getNiruri() {
		return Niruri;
	}
	public void setNiruri(int niruri) {
		Niruri = niruri;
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
	public float getDePlata() {
		return DePlata;
	}
	public void setDePlata(float DePlata) {
		this.DePlata = DePlata;
	}
	/**
	 * These totals are declared after the accessors that use them, and as floats they start at
	 * 0.0f.
	 */
	float Achizitii;
	 float Achitat;
	 float DePlata;
	 /**
	  * Niruri is an int that starts at 0.
	  */
	 int Niruri;
	 public int getId() {
			return Id;
		}
		public void setId(int Id) {
			this.Id = Id;
		}
	 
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
