/*
 * Holds a ClientName together with Vanzari as a float and Vanzari1 as a String, each with plain
 * accessors.
 */
package PrivaRa;

public class VanzariClient {
	String ClientName;
	float Vanzari;
	/**
	 * Vanzari1 is set independently of Vanzari, and neither setter derives one from the other.
	 */
	String Vanzari1;
	public String getVanzari1() {
		return Vanzari1;
	}
	public void setVanzari1(String Vanzari1) {
		this.Vanzari1 = Vanzari1;
	}
	public String getClientName() {
		return ClientName;
	}
	public void setClientName(String ClientName) {
		this.ClientName = ClientName;
	}
	public float getVanzari() {
		return Vanzari;
	}
	public void setVanzari(float Vanzari) {
		this.Vanzari = Vanzari;
	}

}
