package sydator.rexyazilim.kurbanrehberi.GenericClasses;

/**
 * Plain holder for one country of the prayer-time service: its id and its Turkish and English names.
 */
public class Country {
    private int ID;
    private String Name;
    private String Name_EN;

    public void setID(int ID) {
        this.ID = ID;
    }
    public int getID() {
        return ID;
    }


    public void setName(String Name) {
        this.Name = Name;
    }
    public String getName() {
        return Name;
    }


    public void setName_EN(String Name_EN) {
        this.Name_EN = Name_EN;
    }
}
