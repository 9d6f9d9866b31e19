/*
 * Stand-in of the app's sync server (the real one cannot be had; see README): the document series
 * and the VAT rates, which the settings screens manage and the invoice, receipt, payment, cash,
 * product and NIR screens read. Kinds kept per account: "Series" (Series2; the app's Series carries
 * the same fields) and "CoteTva" (CoteTva2; the app's CoteTva adds a row number, Crt). Each
 * document type (DocumentName: Factura, Proforma, Aviz, Chitanta, Nir) has at most one utilised
 * (default) series: the first series of a type becomes it, SetUtilizedSeries moves it. A series'
 * SeriesCurrentNumber is the number its next document gets; nextNumber hands it out.
 */
package Server;

import static Server.SyncServer.reply;

import PrivaRa.CoteTva;
import PrivaRa.CoteTva2;
import PrivaRa.SendReciveData2;
import PrivaRa.Series;
import PrivaRa.Series2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

public class SeriesVatOperations {

    private final SyncServer server;
    private final RecordStore store;

    public SeriesVatOperations(SyncServer server) {
        this.server = server;
        this.store = server.store;
    }

    public void register() {
        server.operations.put("GetAllDocumentSeries", request -> seriesReply(series(request.getCumparatorGuid(), null)));
        server.operations.put("GetDocumentSeries", request -> seriesReply(series(request.getCumparatorGuid(), request.getDocumentName())));
        server.operations.put("GetDocumentSeries1", request -> {
            SendReciveData2 reply = reply("Success!");
            reply.setSerieList(asSeries(series(request.getCumparatorGuid(), request.getDocumentName())));
            return reply;
        });
        server.operations.put("AddEditSeries", request -> addEditSeries(request.getSeries2()));
        server.operations.put("AddEditSeries1", request -> addEditSeries(request.getSerie() == null ? null
                : server.gson.fromJson(server.gson.toJsonTree(request.getSerie()), Series2.class)));
        server.operations.put("SetUtilizedSeries", this::setUtilizedSeries);
        server.operations.put("DeleteSeries", this::deleteSeries);
        server.operations.put("GetUtilizedSeries", this::getUtilizedSeries);
        server.operations.put("GetUtilizedSeries77", this::getUtilizedSeries);
        server.operations.put("GetUtilizedSeries1", request -> {
            Series2 utilized = getUtilizedSeries(request).getSeries2();
            SendReciveData2 reply = reply("Success!");
            reply.setSerie(utilized == null ? null : server.gson.fromJson(server.gson.toJsonTree(utilized), Series.class));
            return reply;
        });
        server.operations.put("GetCoteTvaList77", request -> {
            SendReciveData2 reply = reply("Success!");
            reply.setCoteTvaList(store.list(request.getCumparatorGuid(), "CoteTva", CoteTva2.class));
            return reply;
        });
        server.operations.put("GetCoteTvaList", this::getCoteTvaList);
        server.operations.put("AddEditCotaTva", this::addEditCotaTva);
        server.operations.put("DeleteCotaTva", server.deleteRecord("CoteTva", "Cota T.V.A. a fost stearsa!", "Cota T.V.A. nu exista!"));
    }

    /**
     * For the parts that save a numbered document: the number the document gets from its series
     * (found by the series' Guid, else by its document type and name, in the account), and the
     * series moves on to the next one. 0 when the account has no such series.
     */
    public static int nextNumber(RecordStore store, String account, Series2 series) throws IOException {
        if (series == null) return 0;
        Series2 saved = store.get(account, "Series", series.getGuid(), Series2.class);
        for (Series2 item : store.list(account, "Series", Series2.class)) {
            if (saved == null && item.getDocumentName().equals(series.getDocumentName()) && item.getSeriesName().equals(series.getSeriesName())) {
                saved = item;
            }
        }
        if (saved == null) return 0;
        int number = saved.getSeriesCurrentNumber();
        saved.setSeriesCurrentNumber(number + 1);
        saved.setAddingModifyingDate(new Date());
        store.put(account, "Series", saved.getGuid(), saved);
        return number;
    }

    /** The account's series, of one document type when one is named; Text is what the pickers show. */
    private ArrayList<Series2> series(String account, String documentName) {
        ArrayList<Series2> list = new ArrayList<>();
        for (Series2 series : store.list(account, "Series", Series2.class)) {
            if (documentName == null || documentName.equals(series.getDocumentName())) {
                series.setText(series.getSeriesName() + " Nr. " + series.getSeriesCurrentNumber());
                list.add(series);
            }
        }
        return list;
    }

    private ArrayList<Series> asSeries(ArrayList<Series2> list) {
        ArrayList<Series> series = new ArrayList<>();
        for (Series2 item : list) series.add(server.gson.fromJson(server.gson.toJsonTree(item), Series.class));
        return series;
    }

    private static SendReciveData2 seriesReply(ArrayList<Series2> list) {
        SendReciveData2 reply = reply("Success!");
        reply.setSeriesList(list);
        return reply;
    }

    /** Adds the series (a new Guid) or replaces it; a series name is used once per document type. */
    private SendReciveData2 addEditSeries(Series2 series) throws IOException {
        if (series == null || series.getGuid() == null || series.getDocumentName() == null || series.getSeriesName() == null) {
            return reply("Date lipsa!");
        }
        String account = series.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        Series2 saved = store.get(account, "Series", series.getGuid(), Series2.class);
        boolean hasDefault = false;
        for (Series2 item : series(account, series.getDocumentName())) {
            if (!item.getGuid().equals(series.getGuid()) && item.getSeriesName().equals(series.getSeriesName())) {
                return reply("Seria exista deja!");
            }
            hasDefault |= !item.getGuid().equals(series.getGuid()) && Boolean.TRUE.equals(item.getSerieUtilizata());
        }
        series.setSerieUtilizata(saved != null ? saved.getSerieUtilizata() : !hasDefault);
        series.setText(null);
        series.setisDoc(null);
        store.put(account, "Series", series.getGuid(), series);
        return reply(saved == null ? "Seria a fost adaugata!" : "Seria a fost modificata!");
    }

    /** Makes the series with the Guid the utilised one of its document type. */
    private SendReciveData2 setUtilizedSeries(SendReciveData2 request) throws IOException {
        String account = request.getCumparatorGuid();
        Series2 chosen = store.get(account, "Series", request.getGuid(), Series2.class);
        if (chosen == null || !chosen.getDocumentName().equals(request.getDocumentName())) {
            return reply("Seria nu a fost gasita! Seria nu s-a marcat ca utilizata!");
        }
        markUtilized(account, chosen);
        return reply("Seria a fost marcata ca utilizata!");
    }

    private void markUtilized(String account, Series2 chosen) throws IOException {
        for (Series2 series : store.list(account, "Series", Series2.class)) {
            if (!series.getDocumentName().equals(chosen.getDocumentName())) continue;
            series.setSerieUtilizata(series.getGuid().equals(chosen.getGuid()));
            store.put(account, "Series", series.getGuid(), series);
        }
    }

    /** Deletes by Guid alone (the app sends no account); a deleted default passes to the type's first other series. */
    private SendReciveData2 deleteSeries(SendReciveData2 request) throws IOException {
        for (Series2 series : store.listAll("Series", Series2.class)) {
            if (series.getGuid().equals(request.getGuid())) {
                store.delete(series.getCumparatorGuid(), "Series", series.getGuid());
                ArrayList<Series2> others = series(series.getCumparatorGuid(), series.getDocumentName());
                if (Boolean.TRUE.equals(series.getSerieUtilizata()) && !others.isEmpty()) markUtilized(series.getCumparatorGuid(), others.get(0));
                return reply("Seria a fost stearsa!");
            }
        }
        return reply("Seria nu exista!");
    }

    /** The utilised series of the document type named in DocumentName (Series2 null when it has none). */
    private SendReciveData2 getUtilizedSeries(SendReciveData2 request) {
        SendReciveData2 reply = reply("Success!");
        for (Series2 series : series(request.getCumparatorGuid(), request.getDocumentName())) {
            if (Boolean.TRUE.equals(series.getSerieUtilizata())) reply.setSeries2(series);
        }
        return reply;
    }

    /** The rates as CoteTva, numbered from 1 in Crt (and Id). */
    private SendReciveData2 getCoteTvaList(SendReciveData2 request) {
        ArrayList<CoteTva> rates = new ArrayList<>();
        for (CoteTva2 rate : store.list(request.getCumparatorGuid(), "CoteTva", CoteTva2.class)) {
            CoteTva item = server.gson.fromJson(server.gson.toJsonTree(rate), CoteTva.class);
            item.setCrt(rates.size() + 1);
            item.setId(rates.size() + 1);
            rates.add(item);
        }
        SendReciveData2 reply = reply("Success!");
        reply.setCoteTva1List(rates);
        return reply;
    }

    /** Adds the rate (a new Guid) or replaces the one with its Guid. */
    private SendReciveData2 addEditCotaTva(SendReciveData2 request) throws IOException {
        CoteTva2 rate = request.getCoteTva2();
        if (rate == null || rate.getGuid() == null) return reply("Date lipsa!");
        String account = rate.getCumparatorGuid();
        if (!store.hasAccount(account)) return reply("Cumparatorul nu exista!");
        boolean added = store.get(account, "CoteTva", rate.getGuid(), CoteTva2.class) == null;
        store.put(account, "CoteTva", rate.getGuid(), rate);
        return reply(added ? "Cota T.V.A. a fost adaugata!" : "Cota T.V.A. a fost modificata!");
    }
}
