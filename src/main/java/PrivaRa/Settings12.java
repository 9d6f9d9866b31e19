/*
 * Holds a set of settings values, each a String field paired with a Boolean field named after it
 * with a Changed suffix, plus CumparatorGuid, AddingModifyingDate and Guid. Every member is a
 * plain getter or setter. No setter touches its paired flag, so writing LogoFactura leaves
 * LogoFacturaChanged as it was, and callers must set both. Each flag is a boxed Boolean that
 * starts as null, which a caller testing it will find is neither true nor false.
 */
package PrivaRa;

import java.util.Date;

public class Settings12 {
	String LogoFactura;
	String FirmOnInvoiceFirmGuid;
	String WatermarkFactura;
	String StampilaFactura;
    String LogoChitanta;
    /**
     * Each Changed flag mirrors one value field: FirmOnInvoiceChanged goes with
     * FirmOnInvoiceFirmGuid, LogoFacturaChanged with LogoFactura, and the same pattern runs
     * through LogoChitantaChanged.
     */
    Boolean FirmOnInvoiceChanged;
    Boolean LogoFacturaChanged;
    Boolean WatermarkFacturaChanged;
    Boolean StampilaFacturaChanged;
    Boolean LogoChitantaChanged;
    /**
     * TemplateFactura and ProformaTitle follow the same value-and-flag pattern as the fields
     * above, with TemplateFacturaChanged and ProformaTitleChanged as their flags.
     */
    String TemplateFactura;
    Boolean TemplateFacturaChanged;
    String ProformaTitle;
    Boolean ProformaTitleChanged;
	  String  CumparatorGuid;
	  Date  AddingModifyingDate;
	  String Guid;
	 
	  
	   /**
	    * The accessors are grouped by value-and-flag pair, and their order has no effect on
	    * behaviour.
	    */
	   public String getFirmOnInvoiceFirmGuid() {
			return FirmOnInvoiceFirmGuid;
		}

		public void setFirmOnInvoiceFirmGuid(String FirmOnInvoiceFirmGuid) {
			this.FirmOnInvoiceFirmGuid = FirmOnInvoiceFirmGuid;
		}

		public Boolean getFirmOnInvoiceChanged() {
			return FirmOnInvoiceChanged;
		}

		public void setFirmOnInvoiceChanged(Boolean FirmOnInvoiceChanged) {
			this.FirmOnInvoiceChanged = FirmOnInvoiceChanged;
		}

	   
	   public String getLogoFactura() {
			return LogoFactura;
		}

		/**
		 * Only the string is stored here, and LogoFacturaChanged keeps whatever it last held.
		 */
		public void setLogoFactura(String LogoFactura) {
			this.LogoFactura = LogoFactura;
		}

		public Boolean getLogoFacturaChanged() {
			return LogoFacturaChanged;
		}

		public void setLogoFacturaChanged(Boolean LogoFacturaChanged) {
			this.LogoFacturaChanged = LogoFacturaChanged;
		}

		public String getWatermarkFactura() {
			return WatermarkFactura;
		}

		public void setWatermarkFactura(String WatermarkFactura) {
			this.WatermarkFactura = WatermarkFactura;
		}

		public Boolean getWatermarkFacturaChanged() {
			return WatermarkFacturaChanged;
		}

		public void setWatermarkFacturaChanged(Boolean WatermarkFacturaChanged) {
			this.WatermarkFacturaChanged = WatermarkFacturaChanged;
		}

		public String getStampilaFactura() {
			return StampilaFactura;
		}

		public void setStampilaFactura(String StampilaFactura) {
			this.StampilaFactura = StampilaFactura;
		}

		public Boolean getStampilaFacturaChanged() {
			return StampilaFacturaChanged;
		}

		public void setStampilaFacturaChanged(Boolean StampilaFacturaChanged) {
			this.StampilaFacturaChanged = StampilaFacturaChanged;
		}

		public String getLogoChitanta() {
			return LogoChitanta;
		}

		public void setLogoChitanta(String LogoChitanta) {
			this.LogoChitanta = LogoChitanta;
		}

		public Boolean getLogoChitantaChanged() {
			return LogoChitantaChanged;
		}

		public void setLogoChitantaChanged(Boolean LogoChitantaChanged) {
			this.LogoChitantaChanged = LogoChitantaChanged;
		}

		public String getCumparatorGuid() {
			return CumparatorGuid;
		}

		public void setCumparatorGuid(String CumparatorGuid) {
			this.CumparatorGuid = CumparatorGuid;
		}

		public Date getAddingModifyingDate() {
			return AddingModifyingDate;
		}

		public void setAddingModifyingDate(Date AddingModifyingDate) {
			this.AddingModifyingDate = AddingModifyingDate;
		}

		public String getGuid() {
			return Guid;
		}

		public void setGuid(String Guid) {
			this.Guid = Guid;
		}

		public String getTemplateFactura() {
			return TemplateFactura;
		}

		public void setTemplateFactura(String TemplateFactura) {
			this.TemplateFactura = TemplateFactura;
		}

		/**
		 * Returns the boxed flag as is, including null when setTemplateFacturaChanged has never
		 * been called.
		 */
		public Boolean getTemplateFacturaChanged() {
			return TemplateFacturaChanged;
		}

		public void setTemplateFacturaChanged(Boolean TemplateFacturaChanged) {
			this.TemplateFacturaChanged = TemplateFacturaChanged;
		}

		public String getProformaTitle() {
			return ProformaTitle;
		}

		public void setProformaTitle(String ProformaTitle) {
			this.ProformaTitle = ProformaTitle;
		}

		public Boolean getProformaTitleChanged() {
			return ProformaTitleChanged;
		}

		/**
		 * As with every other setter in this class, ProformaTitle is left untouched when its flag
		 * is written.
		 */
		public void setProformaTitleChanged(Boolean ProformaTitleChanged) {
			this.ProformaTitleChanged = ProformaTitleChanged;
		}
}
