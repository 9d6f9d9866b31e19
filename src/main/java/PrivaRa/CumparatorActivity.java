/*
 * Pairs a Cumparator object with two int counters, NrFacturi and NrIncasari, plus this record's
 * own Guid and AddingModifyingDate. Nothing here derives the counters from the Cumparator; they
 * hold whatever was last set.
 */
package PrivaRa;

import java.util.Date;

public class CumparatorActivity {
    /**
     * The field shares its type's name: in type positions Cumparator still names the class, but a
     * bare Cumparator inside an expression here resolves to this field.
     */
    Cumparator Cumparator;
    /**
     * Both counters default to 0 and accept any int, negatives included.
     */
    int	NrFacturi;
    int	NrIncasari;
    Date AddingModifyingDate;
    String Guid;

    public Cumparator getCumparator() {
        return Cumparator;
    }

    public void setCumparator(Cumparator cumparator) {
        Cumparator = cumparator;
    }

    public int getNrFacturi() {
        return NrFacturi;
    }

    public void setNrFacturi(int nrFacturi) {
        NrFacturi = nrFacturi;
    }

    public int getNrIncasari() {
        return NrIncasari;
    }

    public void setNrIncasari(int nrIncasari) {
        NrIncasari = nrIncasari;
    }

    public Date getAddingModifyingDate() {
        return AddingModifyingDate;
    }

    public void setAddingModifyingDate(Date addingModifyingDate) {
        AddingModifyingDate = addingModifyingDate;
    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }
}
