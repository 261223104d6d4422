/*
 * Holds one county record: county, city and country names, an integer ID and an integer compass
 * degree. Each is set and read through plain accessors that store values unchanged.
 */
package sydator.rexyazilim.kurbanrehberi.GenericClasses;

public class CountyInfo {
    private String CityName;
    /**
     * Stored as given with no range check, so any int value, negative or above 360, is accepted.
     */
    private int CompassDegree;
    private int ID;
    private String CountryName;
    private String CountyName;

    public void setCityName(String CityName) {
        this.CityName = CityName;
    }
    public String getCityName() {
        return CityName;
    }


    public void setCompassDegree(int CompassDegree) {
        this.CompassDegree = CompassDegree;
    }
    public int getCompassDegree() {
        return CompassDegree;
    }


    public void setID(int ID) {
        this.ID = ID;
    }
    public int getID() {
        return ID;
    }


    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }
    public String getCountryName() {
        return CountryName;
    }


    public void setCountyName(String CountyName) {
        this.CountyName = CountyName;
    }

    public String getCountyName() {
        return CountyName;
    }

}
