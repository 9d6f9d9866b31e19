/*
 * Holds one Table's size in two forms each: Size and Procent as strings, and SizeMb and ProcentNr
 * as numbers, all with plain accessors.
 */
package PrivaRa;

public class SpatiuUtilizat {
	String Table;
	String Size;
	/**
	 * The text and numeric forms are not kept in step, because each setter writes only its own
	 * field.
	 */
	String Procent;
	float SizeMb;
	int ProcentNr;
	public String getTable() {
		return Table;
	}
	public void setTable(String Table) {
		this.Table = Table;
	}
	public String getSize() {
		return Size;
	}
	public void setSize(String Size) {
		this.Size = Size;
	}
	public String getProcent() {
		return Procent;
	}
	public void setProcent(String Procent) {
		this.Procent = Procent;
	}
	public float getSizeMb() {
		return SizeMb;
	}
	public void setSizeMb(float SizeMb) {
		this.SizeMb = SizeMb;
	}
	public int getProcentNr() {
		return ProcentNr;
	}
	public void setProcentNr(int ProcentNr) {
		this.ProcentNr = ProcentNr;
	}

}
