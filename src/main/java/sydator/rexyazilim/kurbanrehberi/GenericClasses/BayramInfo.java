/*
 * Holds three strings with plain getters and setters. Each value is stored and returned exactly as
 * given, with no parsing, format check or null handling, so callers decide what format the dates
 * and prayer time take.
 */
package sydator.rexyazilim.kurbanrehberi.GenericClasses;

public class BayramInfo {

    private String kurbanMiladiTarih;
    private String kurbanHicriTarih;
    private String BayramNamazSaati;

    public String getBayramNamazSaati() {
        return BayramNamazSaati;
    }

    public String getKurbanHicriTarih() {
        return kurbanHicriTarih;
    }

    public String getKurbanMiladiTarih() {
        return kurbanMiladiTarih;
    }

    public void setBayramNamazSaati(String BayramNamazSaati) {
        this.BayramNamazSaati = BayramNamazSaati;
    }

    public void setKurbanHicriTarih(String kurbanHicriTarih) {
        this.kurbanHicriTarih = kurbanHicriTarih;
    }

    public void setKurbanMiladiTarih(String kurbanMiladiTarih) {
        this.kurbanMiladiTarih = kurbanMiladiTarih;
    }
}
