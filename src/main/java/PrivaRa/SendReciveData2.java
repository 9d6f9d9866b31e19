/*
 * Bundles a large set of independent values into one mutable object so they can be handed around
 * together: string identifiers, single entity objects, lists of entities, two date pairs, twenty
 * numeric slots and several text fields. Each field is written and read through its own setter and
 * getter or, where it is not private, by direct access. No method computes, checks or links one
 * field to another. Callers fill only the slots a given use needs, and the rest keep Java
 * defaults. Types with and without a 2 suffix sit in separate fields, so filling one never fills
 * its counterpart, and no call order is required.
 */
package PrivaRa;

import java.util.ArrayList;
import java.util.Date;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor. A fresh
 * instance starts with every reference field null, every float 0.0f and the int Stock 0. Code
 * reading a list or entity it did not set must therefore be ready for null.
 */
public class SendReciveData2 {
    /**
     * Plain string slots. No setter trims, checks or rejects null or empty values, so the matching
     * getter returns whatever a caller stored, unchanged.
     */
    private String MethodName;
    private String UserName;
    private String Password;
    private String Guid;
    private String BarCode;
    private String UserGuid;
    private String CumparatorGuid;
    private String ProductGuid;
    private String InvoiceType;
    private String InvoiceGuid;
    private String NirGuid;
    private String ResponseMessage;

    /**
     * User2 and User are held in separate fields: User2 and UsersList here, User and UserList
     * further down. setUser2 never touches User, so code reading one must not expect the other to
     * be filled.
     */
    private User2 User2;
    private ArrayList<User2> UsersList;

    /**
     * Public, unlike most fields, so code in any package can assign Firm1 directly and bypass
     * setFirm1; both routes write the same slot.
     */
    public Firm Firm1;
    /**
     * The field named Firm has type Firm2, not Firm. getFirm and setFirm work on this Firm2 slot,
     * while Firm-typed data goes through Firm1 and Firm1List.
     */
    private Firm2 Firm;
    /**
     * FirmsList holds Firm2 elements and Firm1List holds Firm elements; the two lists are
     * unrelated and nothing converts between them.
     */
    private ArrayList<Firm2> FirmsList;
    private ArrayList<Firm> Firm1List;

    /**
     * SeriesList holds Series2 while SerieList, below, holds Series. Choosing getSeriesList or
     * getSerieList therefore selects a different element type, not the same data under two names.
     */
    private Series2 Series2;
    private ArrayList<Series2> SeriesList;

    private Series Serie;
    private ArrayList<Series> SerieList;


    /**
     * Same split as for series: SuppliersList holds Supplier2 and SupplierList holds Supplier,
     * each with its own single-item slot.
     */
    private Supplier2 Supplier2;
    private ArrayList<Supplier2> SuppliersList;

    private Supplier Supplier;
    private ArrayList<Supplier> SupplierList;

    private Receipt2 Receipt2;
    private ArrayList<Receipt2> ReceiptsList;

    /**
     * ProductList holds Product and ProductsList holds Product2. The one-letter difference in the
     * accessor name selects a different element type and a different list.
     */
    private Product Product;
    private Product2 Product2;
    private ArrayList<Product> ProductList;
    private ArrayList<Product2> ProductsList;

    private Nir2 Nir2;
    private ArrayList<Nir2> NirsList;

    /**
     * Stock2 entries live in StocksList, exposed as getStockList and setStockList rather than
     * getStocksList. Code that reaches fields by name, such as reflection, sees StocksList, while
     * bean-style property access sees stockList.
     */
    private Stock2 Stock2;
    private ArrayList<Stock2> StocksList;
    private ArrayList<IstoricProdus> IstoricProdusList;
    /**
     * Primitive int, so getStock returns 0 when nothing was stored, and a stored 0 cannot be told
     * apart from an unset value.
     */
    private int Stock;

    private Purchase2 Purchase2;
    private ArrayList<Purchase2> Purchase2List;

    private Invoice2 Invoice2;
    private ArrayList<Invoice2> InvoicesList;

    /**
     * Invoice and Invoice2 are separate slots with separate lists (InvoiceList for Invoice,
     * InvoicesList for Invoice2); setting one leaves the other as it was.
     */
    private Invoice Invoice;
    private ArrayList<Invoice> InvoiceList;


    private Client2 Client2;
    private ArrayList<Client2> ClientsList;

    /**
     * Client and Client2 follow the same split: ClientList holds Client and ClientsList holds
     * Client2.
     */
    private Client Client;
    private ArrayList<Client> ClientList;

    private Beneficiar Beneficiar;
    private ArrayList<Beneficiar> BeneficiariList;

    /**
     * Lower-case field name. setDashboardWidget therefore writes this.dashboardWidget, because its
     * parameter has the same name; without this the assignment would only overwrite the parameter.
     */
    private DashboardWidget2 dashboardWidget;

    private ArrayList<DashboardWidget2> DashboardWidgetsList;

    private Cumparator2 Cumparator2;
    private ArrayList<ReceiptInvoice2> ReceiptInvoice2List;

    private Agent2 Agent2;
    private ArrayList<Agent2> AgentsList;

    private ArrayList<Cumparator2> Cumparator2List;
    private CumparatorUtilizator2 CumparatorUtilizator2;

    /**
     * Public Settings2 slot read by getSettings. It is a different field from Settings2 below,
     * which has the same type and is read by getSettings2. A value set through setSettings is not
     * visible through getSettings2, and the reverse.
     */
    public Settings2 Settings;
    private Settings12 Settings12;

    private Signature2 Signature2;

    private CoteTva2 CoteTva2;
    /**
     * CoteTvaList holds CoteTva2 and CoteTva1List holds CoteTva, so the list whose name has the 1
     * carries the type without the 2.
     */
    private ArrayList<CoteTva2> CoteTvaList;
    private ArrayList<CoteTva> CoteTva1List;

    private Action2 Action2;
    private ArrayList<Action2> ActionsList;

    /**
     * A plain string, separate from the Action2 object and from ActionsList; setting one does not
     * affect the others.
     */
    private String Action;

    private Activity2 Activity2;
    private ArrayList<Activity2> ActivityList;

    /**
     * Attachments, Subject, Body and ToEmail have no access modifier, so classes in PrivaRa can
     * read and write them directly as well as through their accessors. Attachments holds strings
     * and is separate from AttachmentsList, which holds Attachment objects.
     */
    ArrayList<String> Attachments;
    String Subject, Body, ToEmail;

    private ArrayList<ReceiptNir2> ReceiptNir2List;
    private ArrayList<Error2> Error2List;

    private ArrayList<ClientActivity2> ClientActivity2List;

    /**
     * Two independent date pairs. Nothing checks that FromDate precedes ToDate or that FromDate1
     * precedes ToDate1. Each getter returns the stored java.util.Date object itself, which is
     * mutable, so changing it through the returned reference changes what this holder reports.
     */
    private Date FromDate, ToDate, FromDate1, ToDate1;
    private ArrayList<GraphData2> GraphData2List;
    /**
     * Float, unlike the int Stock, so it can carry a fractional value; it defaults to 0.0f.
     */
    private float Number;
    private ArrayList<CumparatorActivity> CumparatorActivityList;
    /**
     * Package-private and distinct from the public Settings field above even though both are
     * Settings2.
     */
    Settings2 Settings2;
    private ArrayList<Settings2> Settings2List;
    private String DocumentName;


    /**
     * Twenty package-private float slots, Nr1 to Nr20, each with its own getter and setter and a
     * default of 0.0f. No method relates them. As floats they keep about seven significant decimal
     * digits: 16777217 stored here reads back as 16777216.
     */
    float Nr17, Nr18, Nr19, Nr20;

    float Nr11, Nr12, Nr13, Nr14;
    float Nr15, Nr16;
    float Nr1, Nr2, Nr3, Nr4, Nr5;
    float Nr6, Nr7, Nr8, Nr9, Nr10;

    private String Oricand2;
    private User User;
    private ArrayList<User> UserList;

    /**
     * Reads the public Settings field, not the field named Settings2; use getSettings2 for that
     * one.
     */
    public Settings2 getSettings() {
        return Settings;
    }

    public void setSettings(Settings2 settings) {
        Settings = settings;
    }

    /**
     * Single Attachment plus a list of them, both apart from the string list Attachments.
     * getAttachment, getAttachmentsList and getAttachments each return a different field.
     */
    private Attachment Attachment;
    private ArrayList<Attachment> AttachmentsList;

    public Attachment getAttachment() {
        return Attachment;
    }

    public void setAttachment(Attachment attachment) {
        Attachment = attachment;
    }

    /**
     * Returns the stored list object itself, not a copy. Adding to or removing from the returned
     * list changes what this holder reports, and the same holds for every list getter in this
     * class.
     */
    public ArrayList<Attachment> getAttachmentsList() {
        return AttachmentsList;
    }

    public void setAttachmentsList(ArrayList<Attachment> attachmentsList) {
        AttachmentsList = attachmentsList;
    }

    /**
     * Declared among the accessors rather than with the other fields; where a field sits in the
     * source does not change its visibility to the methods.
     */
    private ArrayList<SpatiuUtilizat> SpatiuUtilizatList;

    public ArrayList<SpatiuUtilizat> getSpatiuUtilizatList() {
        return SpatiuUtilizatList;
    }

    public void setSpatiuUtilizatList(ArrayList<SpatiuUtilizat> spatiuUtilizatList) {
        SpatiuUtilizatList = spatiuUtilizatList;
    }

    public String getOricand2() {
        return Oricand2;
    }

    public void setOricand2(String oricand2) {
        Oricand2 = oricand2;
    }

    public ArrayList<Firm> getFirm1List() {
        return Firm1List;
    }

    public void setFirm1List(ArrayList<Firm> firm1List) {
        Firm1List = firm1List;
    }

    /**
     * Returns the same slot that direct access to the public Firm1 field reads.
     */
    public Firm getFirm1() {
        return Firm1;
    }

    public void setFirm1(Firm firm1) {
        Firm1 = firm1;
    }

    public Beneficiar getBeneficiar() {
        return Beneficiar;
    }

    public void setBeneficiar(Beneficiar beneficiar) {
        Beneficiar = beneficiar;
    }

    public ArrayList<Beneficiar> getBeneficiariList() {
        return BeneficiariList;
    }

    /**
     * The parameter is named beneficiarList while the field and accessors use BeneficiariList;
     * only the field name matters for what is stored.
     */
    public void setBeneficiariList(ArrayList<Beneficiar> beneficiarList) {
        BeneficiariList = beneficiarList;
    }

    public ArrayList<CumparatorActivity> getCumparatorActivityList() {
        return CumparatorActivityList;
    }

    public void setCumparatorActivityList(ArrayList<CumparatorActivity> cumparatorActivityList) {
        CumparatorActivityList = cumparatorActivityList;
    }

    /**
     * Returns 0 both when nothing was set and when 0 was set.
     */
    public int getStock() {
        return Stock;
    }

    public void setStock(int stock) {
        Stock = stock;
    }

    public ArrayList<IstoricProdus> getIstoricProdusList() {
        return IstoricProdusList;
    }

    public void setIstoricProdusList(ArrayList<IstoricProdus> istoricProdusList) {
        IstoricProdusList = istoricProdusList;
    }

    public ArrayList<Series> getSerieList() {
        return SerieList;
    }

    public void setSerieList(ArrayList<Series> serieList) {
        SerieList = serieList;
    }

    public Series getSerie() {
        return Serie;
    }

    public void setSerie(Series serie) {
        Serie = serie;
    }

    public ArrayList<Invoice> getInvoiceList() {
        return InvoiceList;
    }

    public void setInvoiceList(ArrayList<Invoice> invoiceList) {
        InvoiceList = invoiceList;
    }

    public Invoice getInvoice() {
        return Invoice;
    }

    public void setInvoice(Invoice invoice) {
        Invoice = invoice;
    }

    public ArrayList<User> getUserList() {
        return UserList;
    }

    public void setUserList(ArrayList<User> userList) {
        UserList = userList;
    }

    public User getUser() {
        return User;
    }

    public void setUser(User user) {
        User = user;
    }

    public ArrayList<Supplier> getSupplierList() {
        return SupplierList;
    }

    public void setSupplierList(ArrayList<Supplier> supplierList) {
        SupplierList = supplierList;
    }

    public Supplier getSupplier() {
        return Supplier;
    }

    public void setSupplier(Supplier supplier) {
        Supplier = supplier;
    }


    public ArrayList<CoteTva> getCoteTva1List() {
        return CoteTva1List;
    }

    public void setCoteTva1List(ArrayList<CoteTva> coteTva1List) {
        CoteTva1List = coteTva1List;
    }

    public Product getProduct() {
        return Product;
    }

    public void setProduct(Product product) {
        Product = product;
    }

    public ArrayList<Product> getProductList() {
        return ProductList;
    }

    public void setProductList(ArrayList<Product> productList) {
        ProductList = productList;
    }

    public ArrayList<Client> getClientList() {
        return ClientList;
    }

    public void setClientList(ArrayList<Client> clientList) {
        ClientList = clientList;
    }

    public Client getClient() {
        return Client;
    }

    public void setClient(Client client) {
        Client = client;
    }

    public ArrayList<ReceiptNir2> getReceiptNir2List() {
        return ReceiptNir2List;
    }

    public void setReceiptNir2List(ArrayList<ReceiptNir2> receiptNir2List) {
        ReceiptNir2List = receiptNir2List;
    }

    public ArrayList<Error2> getError2List() {
        return Error2List;
    }

    public void setError2List(ArrayList<Error2> error2List) {
        Error2List = error2List;
    }

    public void setNr17(float nr17) {
        Nr17 = nr17;
    }

    public float getNr17() {
        return Nr17;
    }

    public void setNr18(float nr18) {
        Nr18 = nr18;
    }

    public float getNr18() {
        return Nr18;
    }

    public void setNr19(float nr19) {
        Nr19 = nr19;
    }

    public float getNr19() {
        return Nr19;
    }

    public void setNr20(float nr20) {
        Nr20 = nr20;
    }

    public float getNr20() {
        return Nr20;
    }

    public float getNr11() {
        return Nr11;
    }

    public void setNr11(float nr11) {
        Nr11 = nr11;
    }

    public float getNr12() {
        return Nr12;
    }

    public void setNr12(float nr12) {
        Nr12 = nr12;
    }

    public float getNr13() {
        return Nr13;
    }

    public void setNr13(float nr13) {
        Nr13 = nr13;
    }

    public float getNr14() {
        return Nr14;
    }

    public void setNr14(float nr14) {
        Nr14 = nr14;
    }

    public float getNr15() {
        return Nr15;
    }

    public void setNr15(float nr15) {
        this.Nr15 = nr15;
    }

    public float getNr16() {
        return Nr16;
    }

    public void setNr16(float nr16) {
        this.Nr16 = nr16;
    }

    public float getNr1() {
        return Nr1;
    }

    public void setNr1(float nr1) {
        this.Nr1 = nr1;
    }

    public float getNr2() {
        return Nr2;
    }

    public void setNr2(float nr2) {
        Nr2 = nr2;
    }

    public float getNr3() {
        return Nr3;
    }

    public void setNr3(float nr3) {
        Nr3 = nr3;
    }

    public float getNr4() {
        return Nr4;
    }

    public void setNr4(float nr4) {
        Nr4 = nr4;
    }

    public float getNr5() {
        return Nr5;
    }

    public void setNr5(float nr5) {
        Nr5 = nr5;
    }

    public float getNr6() {
        return Nr6;
    }

    public void setNr6(float nr6) {
        Nr6 = nr6;
    }

    public float getNr7() {
        return Nr7;
    }

    public void setNr7(float nr7) {
        Nr7 = nr7;
    }

    public float getNr8() {
        return Nr8;
    }

    public void setNr8(float nr8) {
        Nr8 = nr8;
    }

    public float getNr9() {
        return Nr9;
    }

    public void setNr9(float nr9) {
        Nr9 = nr9;
    }

    public float getNr10() {
        return Nr10;
    }

    public void setNr10(float nr10) {
        Nr10 = nr10;
    }

    public ArrayList<Purchase2> getPurchase2List() {
        return Purchase2List;
    }

    public void setPurchase2List(ArrayList<Purchase2> purchase2List) {
        Purchase2List = purchase2List;
    }

    public ArrayList<Cumparator2> getCumparator2List() {
        return Cumparator2List;
    }

    public void setCumparator2List(ArrayList<Cumparator2> cumparator2List) {
        Cumparator2List = cumparator2List;
    }

    public ArrayList<GraphData2> getGraphData2List() {
        return GraphData2List;
    }

    public void setGraphData2List(ArrayList<GraphData2> graphData2List) {
        GraphData2List = graphData2List;
    }

    /**
     * Returns 0.0f until setNumber is called.
     */
    public float getNumber() {
        return Number;
    }

    public void setNumber(float number) {
        Number = number;
    }

    /**
     * Returns the same mutable Date object that setFromDate received, so later changes to that
     * object show up here.
     */
    public Date getFromDate() {
        return FromDate;
    }

    public void setFromDate(Date fromDate) {
        FromDate = fromDate;
    }

    public Date getToDate() {
        return ToDate;
    }

    public void setToDate(Date toDate) {
        ToDate = toDate;
    }

    public Date getToDate1() {
        return ToDate1;
    }

    public void setToDate1(Date toDate1) {
        ToDate1 = toDate1;
    }

    public Date getFromDate1() {
        return FromDate1;
    }

    public void setFromDate1(Date fromDate1) {
        FromDate1 = fromDate1;
    }

    public ArrayList<ClientActivity2> getClientActivity2List() {
        return ClientActivity2List;
    }

    public void setClientActivity2List(ArrayList<ClientActivity2> clientActivity2List) {
        ClientActivity2List = clientActivity2List;
    }

    public ArrayList<ReceiptInvoice2> getReceiptInvoice2List() {
        return ReceiptInvoice2List;
    }

    public void setReceiptInvoice2List(ArrayList<ReceiptInvoice2> receiptInvoice2List) {
        ReceiptInvoice2List = receiptInvoice2List;
    }

    public Settings2 getSettings2() {
        return Settings2;
    }

    public void setSettings2(Settings2 settings2) {
        Settings2 = settings2;
    }

    public ArrayList<Settings2> getSettings2List() {
        return Settings2List;
    }

    public void setSettings2List(ArrayList<Settings2> settings2List) {
        Settings2List = settings2List;
    }

    /**
     * Returns the string list Attachments, not AttachmentsList of Attachment objects.
     */
    public ArrayList<String> getAttachments() {
        return Attachments;
    }

    public void setAttachments(ArrayList<String> attachments) {
        Attachments = attachments;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getToEmail() {
        return ToEmail;
    }

    public void setToEmail(String toEmail) {
        ToEmail = toEmail;
    }

    public Activity2 getActivity2() {
        return Activity2;
    }

    public void setActivity2(Activity2 activity2) {
        Activity2 = activity2;
    }

    public ArrayList<Activity2> getActivityList() {
        return ActivityList;
    }

    public void setActivityList(ArrayList<Activity2> activityList) {
        ActivityList = activityList;
    }

    private ArrayList<Division2> DivisionsList;

    public ArrayList<Division2> getDivisionsList() {
        return DivisionsList;
    }

    public void setDivisionsList(ArrayList<Division2> divisionsList) {
        DivisionsList = divisionsList;
    }

    private String DivisionName;

    public String getDivisionName() {
        return DivisionName;
    }

    public void setDivisionName(String divisionName) {
        DivisionName = divisionName;
    }

    public Action2 getAction2() {
        return Action2;
    }

    public void setAction2(Action2 action2) {
        Action2 = action2;
    }

    public Series2 getSeries2() {
        return Series2;
    }

    public void setSeries2(Series2 series2) {
        Series2 = series2;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public void setUserGuid(String userGuid) {
        UserGuid = userGuid;
    }

    /**
     * Reads the Division field, which is declared just below its accessors; inside methods Java
     * lets a field be used above its declaration line.
     */
    public Division2 getDivision() {
        return Division;
    }

    public void setDivision(Division2 division) {
        Division = division;
    }

    private Division2 Division;

    public String getAction() {
        return Action;
    }

    public void setAction(String action) {
        Action = action;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public ArrayList<Action2> getActionsList() {
        return ActionsList;
    }

    public void setActionsList(ArrayList<Action2> actionsList) {
        ActionsList = actionsList;
    }

    public Signature2 getSignature2() {
        return Signature2;
    }

    public void setSignature2(Signature2 signature2) {
        Signature2 = signature2;
    }

    public ArrayList<Series2> getSeriesList() {
        return SeriesList;
    }

    public void setSeriesList(ArrayList<Series2> seriesList) {
        SeriesList = seriesList;
    }

    public String getDocumentName() {
        return DocumentName;
    }

    public void setDocumentName(String documentName) {
        DocumentName = documentName;
    }

    public String getProductGuid() {
        return ProductGuid;
    }

    public void setProductGuid(String productGuid) {
        ProductGuid = productGuid;
    }

    public CoteTva2 getCoteTva2() {
        return CoteTva2;
    }

    public void setCoteTva2(CoteTva2 coteTva2) {
        CoteTva2 = coteTva2;
    }

    public ArrayList<CoteTva2> getCoteTvaList() {
        return CoteTvaList;
    }

    public void setCoteTvaList(ArrayList<CoteTva2> coteTvaList) {
        CoteTvaList = coteTvaList;
    }

    public Purchase2 getPurchase2() {
        return Purchase2;
    }

    public void setPurchase2(Purchase2 purchase2) {
        Purchase2 = purchase2;
    }

    public ArrayList<User2> getUsersList() {
        return UsersList;
    }

    public void setUsersList(ArrayList<User2> usersList) {
        UsersList = usersList;
    }

    public User2 getUser2() {
        return User2;
    }

    public void setUser2(User2 user2) {
        User2 = user2;
    }

    public ArrayList<Supplier2> getSuppliersList() {
        return SuppliersList;
    }

    public void setSuppliersList(ArrayList<Supplier2> suppliersList) {
        SuppliersList = suppliersList;
    }

    public Supplier2 getSupplier2() {
        return Supplier2;
    }

    public void setSupplier2(Supplier2 supplier2) {
        Supplier2 = supplier2;
    }

    public Stock2 getStock2() {
        return Stock2;
    }

    public void setStock2(Stock2 stock2) {
        Stock2 = stock2;
    }

    /**
     * Returns StocksList; there is no separate StockList field.
     */
    public ArrayList<Stock2> getStockList() {
        return StocksList;
    }

    public void setStockList(ArrayList<Stock2> stockList) {
        StocksList = stockList;
    }

    public Receipt2 getReceipt2() {
        return Receipt2;
    }

    public void setReceipt2(Receipt2 receipt2) {
        Receipt2 = receipt2;
    }

    public ArrayList<Product2> getProductsList() {
        return ProductsList;
    }

    public void setProductsList(ArrayList<Product2> productsList) {
        ProductsList = productsList;
    }

    public Product2 getProduct2() {
        return Product2;
    }

    public void setProduct2(Product2 product2) {
        Product2 = product2;
    }

    public ArrayList<Nir2> getNirsList() {
        return NirsList;
    }

    public void setNirsList(ArrayList<Nir2> nirsList) {
        NirsList = nirsList;
    }

    public Nir2 getNir2() {
        return Nir2;
    }

    public void setNir2(Nir2 nir2) {
        Nir2 = nir2;
    }

    public String getInvoiceType() {
        return InvoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        InvoiceType = invoiceType;
    }

    public ArrayList<Invoice2> getInvoicesList() {
        return InvoicesList;
    }

    public void setInvoicesList(ArrayList<Invoice2> invoicesList) {
        InvoicesList = invoicesList;
    }

    public Invoice2 getInvoice2() {
        return Invoice2;
    }

    public void setInvoice2(Invoice2 invoice2) {
        Invoice2 = invoice2;
    }

    public ArrayList<DashboardWidget2> getDashboardWidgetsList() {
        return DashboardWidgetsList;
    }

    public void setDashboardWidgetsList(ArrayList<DashboardWidget2> dashboardWidgetsList) {
        DashboardWidgetsList = dashboardWidgetsList;
    }

    public ArrayList<Firm2> getFirmsList() {
        return FirmsList;
    }

    public void setFirmsList(ArrayList<Firm2> firmsList) {
        FirmsList = firmsList;
    }

    /**
     * Returns the Firm2-typed field named Firm; for the Firm-typed value use getFirm1.
     */
    public Firm2 getFirm() {
        return Firm;
    }

    public void setFirm(Firm2 firm) {
        Firm = firm;
    }

    public ArrayList<Client2> getClientsList() {
        return ClientsList;
    }

    public void setClientsList(ArrayList<Client2> clientsList) {
        ClientsList = clientsList;
    }

    public Client2 getClient2() {
        return Client2;
    }

    public void setClient2(Client2 client2) {
        Client2 = client2;
    }

    public ArrayList<Agent2> getAgentsList() {
        return AgentsList;
    }

    public void setAgentsList(ArrayList<Agent2> agentsList) {
        AgentsList = agentsList;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getMethodName() {
        return MethodName;
    }

    public void setMethodName(String methodName) {
        MethodName = methodName;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getCumparatorGuid() {
        return CumparatorGuid;
    }

    public void setCumparatorGuid(String cumparatorGuid) {
        CumparatorGuid = cumparatorGuid;
    }

    public Settings12 getSettings12() {
        return Settings12;
    }

    public void setSettings12(Settings12 settings12) {
        Settings12 = settings12;
    }

    public String getInvoiceGuid() {
        return InvoiceGuid;
    }

    public void setInvoiceGuid(String invoiceGuid) {
        InvoiceGuid = invoiceGuid;
    }

    public ArrayList<Receipt2> getReceiptsList() {
        return ReceiptsList;
    }

    public void setReceiptsList(ArrayList<Receipt2> receiptsList) {
        ReceiptsList = receiptsList;
    }

    public String getNirGuid() {
        return NirGuid;
    }

    public void setNirGuid(String nirGuid) {
        NirGuid = nirGuid;
    }

    public String getResponseMessage() {
        return ResponseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        ResponseMessage = responseMessage;
    }

    public DashboardWidget2 getDashboardWidget() {
        return dashboardWidget;
    }

    public void setDashboardWidget(DashboardWidget2 dashboardWidget) {
        this.dashboardWidget = dashboardWidget;
    }

    public CumparatorUtilizator2 getCumparatorUtilizator2() {
        return CumparatorUtilizator2;
    }

    public void setCumparatorUtilizator2(CumparatorUtilizator2 cumparatorUtilizator2) {
        CumparatorUtilizator2 = cumparatorUtilizator2;
    }

    public Cumparator2 getCumparator2() {
        return Cumparator2;
    }

    public void setCumparator2(Cumparator2 cumparator2) {
        Cumparator2 = cumparator2;
    }

    public Agent2 getAgent2() {
        return Agent2;
    }

    public void setAgent2(Agent2 agent2) {
        Agent2 = agent2;
    }
}
