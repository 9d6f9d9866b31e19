/*
 * Tests RealmDatabaseHandler's list-building and filter methods directly on in-memory lists, with
 * no screen involved. The helpers build invoices, receipts and NIRs from a date, status and
 * amount. rows maps each result to a short string, so a whole list, inserted sum rows included,
 * can be compared at once. getSumRow marks a sum row, and each document type keeps the group total
 * in a different getter: getRecived for invoices, getSumMonth for receipts, getPaid for NIRs.
 */
package Repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import PrivaRa.Client;
import PrivaRa.Invoice;
import PrivaRa.Nir2;
import PrivaRa.Product;
import PrivaRa.Receipt2;
import PrivaRa.Supplier;
import PrivaRa.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/** The status tabs, month and day grouping and search filters that the list screens show. */
@RunWith(RobolectricTestRunner.class)
public class RealmDatabaseHandlerTest {

    /**
     * Built on the Robolectric application. JUnit creates a new test object per method, so each
     * test gets a fresh handler.
     */
    private final RealmDatabaseHandler db = new RealmDatabaseHandler(RuntimeEnvironment.getApplication());

    private static Date date(int year, int month, int day) {
        // clear() drops the current time's fields, month - 1 suits Calendar's zero-based months,
        // and noon keeps the instant well inside its day.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, day, 12, 0);
        return calendar.getTime();
    }

    private static Invoice invoice(Date date, String status, float total) {
        Invoice invoice = new Invoice();
        invoice.setDate(date);
        invoice.setStatus(status);
        invoice.setTotalValue(total);
        return invoice;
    }

    private static Receipt2 receipt(Date date, String status, String incasarePlata, float value) {
        Receipt2 receipt = new Receipt2();
        receipt.setDate(date);
        receipt.setStatus(status);
        receipt.setIncasarePlata(incasarePlata);
        receipt.setValue(value);
        return receipt;
    }

    private static Nir2 nir(Date date, String status, float total) {
        Nir2 nir = new Nir2();
        nir.setDate(date);
        nir.setStatus(status);
        nir.setTotalValue(total);
        return nir;
    }

    private static <T> List<String> rows(List<T> list, Function<T, String> row) {
        return list.stream().map(row).collect(Collectors.toList());
    }

    private static String invoiceRow(Invoice i) {
        // Sum rows print the month total from getRecived; document rows print status and total,
        // for example 'Emisa 1.0'.
        return i.getSumRow() ? "sum " + i.getRecived() : i.getStatus() + " " + i.getTotalValue();
    }

    private static String receiptRow(Receipt2 r) {
        return r.getSumRow() ? "sum " + r.getSumMonth() : r.getStatus() + " " + r.getValue();
    }

    @Test
    public void invoiceTabsMapTheirLabelToTheStatusOfEachDocumentType() {
        // All four invoices fall in March 2024, so each tab with matches gets a single sum row
        // over them.
        ArrayList<Invoice> list = new ArrayList<>(Arrays.asList(invoice(date(2024, 3, 1), "Emisa", 1),
                invoice(date(2024, 3, 2), "Emis", 2), invoice(date(2024, 3, 3), "Incasata Partial", 4),
                invoice(date(2024, 3, 4), "Anulata", 8)));
        assertEquals(Arrays.asList("sum 1.0", "Emisa 1.0"), rows(db.GetInvoicesListByStatus(list, "Emise", "OUT"), RealmDatabaseHandlerTest::invoiceRow));
        // The Emise tab means status Emisa for OUT and Proforma but Emis for Aviz. Incasate
        // Partial maps to status Incasata Partial.
        assertEquals(Arrays.asList("sum 1.0", "Emisa 1.0"), rows(db.GetInvoicesListByStatus(list, "Emise", "Proforma"), RealmDatabaseHandlerTest::invoiceRow));
        assertEquals(Arrays.asList("sum 2.0", "Emis 2.0"), rows(db.GetInvoicesListByStatus(list, "Emise", "Aviz"), RealmDatabaseHandlerTest::invoiceRow));
        assertEquals(Arrays.asList("sum 4.0", "Incasata Partial 4.0"), rows(db.GetInvoicesListByStatus(list, "Incasate Partial", "OUT"), RealmDatabaseHandlerTest::invoiceRow));
        // The Anulate tab lists annulled invoices with no sum row.
        assertEquals(Arrays.asList("Anulata 8.0"), rows(db.GetInvoicesListByStatus(list, "Anulate", "OUT"), RealmDatabaseHandlerTest::invoiceRow));
        // Toate keeps all four invoices plus one March sum row, which makes 5 rows.
        assertEquals(5, db.GetInvoicesListByStatus(list, "Toate", "OUT").size());
    }

    @Test
    public void invoicesAreGroupedByMonthNewestFirstUnderTotalsThatLeaveOutAnnulled() {
        ArrayList<Invoice> list = new ArrayList<>(Arrays.asList(invoice(date(2024, 1, 5), "Emisa", 30),
                invoice(date(2024, 3, 10), "Emisa", 100), invoice(date(2024, 2, 1), "Anulata", 20),
                invoice(date(2024, 3, 20), "Anulata", 50), invoice(date(2023, 12, 31), "Emisa", 7)));
        // Months and the documents within them run newest first. March lists Anulata 50 (the 20th)
        // before Emisa 100 (the 10th), under a sum of 100 that leaves out the 50. February holds
        // only an annulled invoice, so it gets no sum row and follows March directly. December
        // 2023 forms its own group after January 2024.
        assertEquals(Arrays.asList("sum 100.0", "Anulata 50.0", "Emisa 100.0", "Anulata 20.0", "sum 30.0", "Emisa 30.0", "sum 7.0", "Emisa 7.0"),
                rows(db.GetInvoicesListByStatus(list, "Toate", "OUT"), RealmDatabaseHandlerTest::invoiceRow));
    }

    @Test
    public void receiptTabsFilterByStatusAndGroupByMonth() {
        ArrayList<Receipt2> list = new ArrayList<>(Arrays.asList(receipt(date(2024, 2, 2), "Emisa", "Incasare", 10),
                receipt(date(2024, 3, 3), "Emisa", "Incasare", 40), receipt(date(2024, 3, 4), "Anulata", "Incasare", 15)));
        // March sums to 40, leaving out the annulled 15, and the 4th precedes the 3rd.
        assertEquals(Arrays.asList("sum 40.0", "Anulata 15.0", "Emisa 40.0", "sum 10.0", "Emisa 10.0"),
                rows(db.GetReceiptsListByStatus(list, "Toate"), RealmDatabaseHandlerTest::receiptRow));
        assertEquals(Arrays.asList("sum 40.0", "Emisa 40.0", "sum 10.0", "Emisa 10.0"),
                rows(db.GetReceiptsListByStatus(list, "Emise"), RealmDatabaseHandlerTest::receiptRow));
        assertEquals(Arrays.asList("Anulata 15.0"), rows(db.GetReceiptsListByStatus(list, "Anulate"), RealmDatabaseHandlerTest::receiptRow));
        // A null list gives an empty result rather than an exception.
        assertTrue(db.GetReceiptsListByStatus(null, "Toate").isEmpty());
    }

    @Test
    public void nirTabsFilterByStatusAndCarryTheMonthTotalInPaid() {
        ArrayList<Nir2> list = new ArrayList<>(Arrays.asList(nir(date(2024, 3, 1), "Neplatit", 70),
                nir(date(2024, 3, 2), "Platit", 20), nir(date(2024, 3, 3), "Anulat", 5), nir(date(2024, 3, 4), null, 9)));
        // NIR sum rows carry the month total in getPaid.
        Function<Nir2, String> row = n -> n.getSumRow() ? "sum " + n.getPaid() : n.getStatus() + " " + n.getTotalValue();
        // The NIR with null status falls under none of these three tabs, and Anulate again gets no
        // sum row.
        assertEquals(Arrays.asList("sum 70.0", "Neplatit 70.0"), rows(db.GetNirsListByStatus(list, "Neplatite"), row));
        assertEquals(Arrays.asList("sum 20.0", "Platit 20.0"), rows(db.GetNirsListByStatus(list, "Platite"), row));
        assertEquals(Arrays.asList("Anulat 5.0"), rows(db.GetNirsListByStatus(list, "Anulate"), row));
        // An empty list yields no rows at all, not a lone sum row.
        assertTrue(db.GetNirsListByStatus(new ArrayList<>(), "Toate").isEmpty());
    }

    @Test
    public void cashRegisterOpensAndClosesEachDayCarryingTheBalance() {
        ArrayList<Receipt2> list = new ArrayList<>(Arrays.asList(receipt(date(2024, 3, 1), "Emisa", "Incasare", 100),
                receipt(date(2024, 3, 1), "Emisa", "Plata", 30), receipt(date(2024, 3, 3), "Emisa", "Incasare", 50),
                receipt(date(2024, 3, 3), "Emisa", "Alta", 10)));
        // Opening and closing rows are both sum rows, told apart by getSoldInitial.
        Function<Receipt2, String> row = r -> r.getSumRow() ? (r.getSoldInitial() ? "open " : "close ") + r.getSumMonth() : r.getIncasarePlata() + " " + r.getValue();
        // Each day with receipts opens at the previous close. March 1 opens at 0 and closes at 0 +
        // 100 - 30 = 70. March 2 has no receipts and gets no rows. March 3 opens at 70 and closes
        // at 70 + 50 = 120, so the Alta receipt of 10 neither adds nor subtracts.
        assertEquals(Arrays.asList("open 0.0", "Incasare 100.0", "Plata 30.0", "close 70.0", "open 70.0", "Incasare 50.0", "Alta 10.0", "close 120.0"),
                rows(db.GetRegDeCasaList(list), row));
        assertTrue(db.GetRegDeCasaList(new ArrayList<>()).isEmpty());
    }

    @Test
    public void searchFiltersUseOnlyTheFirstFilledCriterion() {
        Client ionescu = new Client();
        ionescu.setDenumire("Ionescu SRL");
        ionescu.setPhone("0700");
        Client popescu = new Client();
        popescu.setDenumire("Popescu SA");
        popescu.setPhone("0711");
        ArrayList<Client> clients = new ArrayList<>(Arrays.asList(ionescu, popescu));
        // The name filter IONESCU matches the first client regardless of case, and the phone 0711
        // after it is ignored. With only the phone filled, 0711 picks the second client; with
        // nothing filled the whole list comes back.
        assertEquals(Arrays.asList(ionescu), db.GetClientsListWithFilters(clients, "", "IONESCU", "", "", "", "", "0711"));
        assertEquals(Arrays.asList(popescu), db.GetClientsListWithFilters(clients, "", "", "", "", "", "", "0711"));
        assertEquals(clients, db.GetClientsListWithFilters(clients, "", "", "", "", "", "", ""));

        User ana = new User();
        ana.setUserName("ana");
        ana.setPassword("secret");
        User dan = new User();
        dan.setUserName("dan");
        dan.setPassword("parola");
        ArrayList<User> users = new ArrayList<>(Arrays.asList(ana, dan));
        // 'na' in the user name picks the first user, and the password 'parola', which belongs to
        // the second, goes unused. With the user name empty, that password picks the second user.
        assertEquals(Arrays.asList(ana), db.GetUsersListWithFilters(users, "na", "parola"));
        assertEquals(Arrays.asList(dan), db.GetUsersListWithFilters(users, "", "parola"));

        Supplier furnizor = new Supplier();
        furnizor.setName("Furnizor Lemn");
        furnizor.setCif("RO123");
        ArrayList<Supplier> suppliers = new ArrayList<>(Arrays.asList(furnizor));
        // 'lemn' matches the name regardless of case while the CIF 'x' is ignored. With only the
        // CIF filled, lower-case 'ro123' does not match RO123, so that field is compared
        // case-sensitively.
        assertEquals(1, db.GetSuppliersListWithFilters(suppliers, "lemn", "x", "", "", "", "", "", "", "").size());
        assertEquals(0, db.GetSuppliersListWithFilters(suppliers, "", "ro123", "", "", "", "", "", "", "").size());
    }

    @Test
    public void productSearchMatchesNamesIgnoringCaseAndSkipsUnnamed() {
        Product masa = new Product();
        masa.setDenumire("Masa lemn");
        Product scaun = new Product();
        scaun.setDenumire("Scaun");
        ArrayList<Product> products = new ArrayList<>(Arrays.asList(masa, scaun, new Product()));
        // 'LEMN' finds the product whose name contains it in any case. An empty filter returns
        // both named products and drops the unnamed one.
        assertEquals(Arrays.asList(masa), db.GetProductsListWithFilters(products, "LEMN"));
        assertEquals(Arrays.asList(masa, scaun), db.GetProductsListWithFilters(products, ""));
    }
}
