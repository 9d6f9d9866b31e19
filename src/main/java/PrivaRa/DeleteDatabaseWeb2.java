/*
 * Carries a CumparatorGuid, a UserGuid and thirteen Boolean check flags, each named after a
 * category of stored data. Every field is public, so callers can assign it directly or through the
 * setter with the same effect, since each setter only assigns. The class itself only holds these
 * values and performs no deletion or other action.
 */
package PrivaRa;

public class DeleteDatabaseWeb2 {

    /**
     * Public like every field here; a direct write bypasses nothing, because the setters add no
     * logic.
     */
    public String CumparatorGuid;
    public String UserGuid;
    /**
     * Each flag is a boxed Boolean that stays null unless set. An if on a null flag unboxes it and
     * throws NullPointerException, so readers should test with Boolean.TRUE.equals(flag) or treat
     * null explicitly as false.
     */
    public Boolean checkClients;
    public Boolean checkUsers;
    public Boolean checkProducts;
    public Boolean checkInvoices;
    public Boolean checkReceipts;
    public Boolean checkFirms;
    public Boolean checkSuppliers;
    public Boolean checkNir;
    public Boolean checkSeries;
    public Boolean checkActions;
    public Boolean checkDivizii;
    public Boolean checkStock;
    public Boolean checkAgents;

    public String getCumparatorGuid() {
        return CumparatorGuid;
    }

    public void setCumparatorGuid(String cumparatorGuid) {
        CumparatorGuid = cumparatorGuid;
    }

    /**
     * Accessor spelling varies: most getters use a lowercase check (getcheckClients), while
     * getCheckReceipts and getCheckFirms are capitalised. Callers and any name-based mapping must
     * use each exact spelling.
     */
    public Boolean getcheckClients() {
        return checkClients;
    }

    public void setcheckClients(Boolean checkClients) {
        this.checkClients = checkClients;
    }

    public Boolean getcheckUsers() {
        return checkUsers;
    }

    public void setcheckUsers(Boolean checkUsers) {
        this.checkUsers = checkUsers;
    }

    public Boolean getcheckProducts() {
        return checkProducts;
    }

    public void setcheckProducts(Boolean checkProducts) {
        this.checkProducts = checkProducts;
    }

    public Boolean getcheckInvoices() {
        return checkInvoices;
    }

    public void setcheckInvoices(Boolean checkInvoices) {
        this.checkInvoices = checkInvoices;
    }

    public Boolean getCheckReceipts() {
        return checkReceipts;
    }

    /**
     * The setter keeps the lowercase form setcheckReceipts, even though its getter is capitalised.
     */
    public void setcheckReceipts(Boolean checkReceipts) {
        this.checkReceipts = checkReceipts;
    }

    public Boolean getCheckFirms() {
        return checkFirms;
    }

    public void setcheckFirms(Boolean checkFirms) {
        this.checkFirms = checkFirms;
    }

    public Boolean getcheckSuppliers() {
        return checkSuppliers;
    }

    public void setcheckSuppliers(Boolean checkSuppliers) {
        this.checkSuppliers = checkSuppliers;
    }

    public Boolean getcheckNir() {
        return checkNir;
    }

    public void setcheckNir(Boolean checkNir) {
        this.checkNir = checkNir;
    }

    public Boolean getcheckSeries() {
        return checkSeries;
    }

    public void setcheckSeries(Boolean checkSeries) {
        this.checkSeries = checkSeries;
    }

    public Boolean getcheckActions() {
        return checkActions;
    }

    public void setcheckActions(Boolean checkActions) {
        this.checkActions = checkActions;
    }

    public Boolean getcheckDivizii() {
        return checkDivizii;
    }

    public void setcheckDivizii(Boolean checkDivizii) {
        this.checkDivizii = checkDivizii;
    }

    public Boolean getcheckStock() {
        return checkStock;
    }

    public void setcheckStock(Boolean checkStock) {
        this.checkStock = checkStock;
    }

    public Boolean getcheckAgents() {
        return checkAgents;
    }

    public void setcheckAgents(Boolean checkAgents) {
        this.checkAgents = checkAgents;
    }

    /**
     * The UserGuid accessors come last in the file even though the field is declared second; their
     * position has no effect.
     */
    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }
}
