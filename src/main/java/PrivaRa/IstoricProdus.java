/*
 * Holds one record of plain values: SerieNumarDocument, two int quantities, ClientFurnizorName,
 * IntrareIesire, a float Price and a Date. Each is stored and returned unchanged by its accessors,
 * with no validation or cross-checks.
 */
package PrivaRa;

import java.util.Date;

public class IstoricProdus {
	
	 String SerieNumarDocument;
	 /**
	  * CantitateAdaugataScazuta and CantitateLaCareSaAjuns are independent ints. Neither setter
	  * updates the other, and both read 0 until set.
	  */
	 int CantitateAdaugataScazuta;
	 int CantitateLaCareSaAjuns;
	 String ClientFurnizorName;
	 String IntrareIesire;
	 float Price;
	 
	 /**
	  * The field is named the same as its type. setDate writes Date = date without this, which
	  * works because the parameter is the lowercase date.
	  */
	 Date Date;
	 
	public float getPrice() {
		return Price;
	}
	public void setPrice(float price) {
		Price = price;
	}
	public String getClientFurnizorName() {
		return ClientFurnizorName;
	}
	public void setClientFurnizorName(String clientFurnizorName) {
		ClientFurnizorName = clientFurnizorName;
	}
	public Date getDate() {
		return Date;
	}
	public void setDate(Date date) {
		Date = date;
	}
	 public int getCantitateLaCareSaAjuns() {
			return CantitateLaCareSaAjuns;
		}
	public void setCantitateLaCareSaAjuns(int cantitateLaCareSaAjuns) {
			CantitateLaCareSaAjuns = cantitateLaCareSaAjuns;
		}
	public int getCantitateAdaugataScazuta() {
		return CantitateAdaugataScazuta;
	}
	public void setCantitateAdaugataScazuta(int cantitateAdaugataScazuta) {
		CantitateAdaugataScazuta = cantitateAdaugataScazuta;
	}
	public String getIntrareIesire() {
		return IntrareIesire;
	}
	public void setIntrareIesire(String intrareIesire) {
		IntrareIesire = intrareIesire;
	}
	public String getSerieNumarDocument() {
		return SerieNumarDocument;
	}
	public void setSerieNumarDocument(String serieNumarDocument) {
		SerieNumarDocument = serieNumarDocument;
	}
	

}
