/*
 * Holds one pair of texts, an Arabic and a Turkish string, with plain getters and setters and no
 * checks.
 */
package sydator.rexyazilim.kurbanrehberi.GenericClasses;

public class KurbanGenel {
    private String arabic;
    private String turkish;

    public void setArabic(String arabic)
    {
        this.arabic=arabic;
    }
    public void setTurkish(String t) {
        this.turkish=t;
    }
    public String getArabic()
    {
        return arabic;
    }
    public String getTurkish()
    {
        return turkish;
    }
}
