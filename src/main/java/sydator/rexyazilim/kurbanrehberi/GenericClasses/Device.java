/*
 * Holds a device record: an app ID, a one-byte device type and a token string. All three are set
 * and read through plain accessors with no validation.
 */
package sydator.rexyazilim.kurbanrehberi.GenericClasses;

public class Device {
    private int APP_ID;
    /**
     * A byte, so only values from -128 to 127 fit.
     */
    private byte deviceType;
    private String tokenID;

    public void setAPP_ID(int APP_ID)
    {
        this.APP_ID=APP_ID;

    }
    public void setDeviceType(byte deviceType)
    {
        this.deviceType=deviceType;
    }
    public  void setTokenID(String tokenID)
    {
        this.tokenID=tokenID;
    }
    public byte getDeviceType()
    {
        return this.deviceType;
    }
    public String getTokenID()
    {
        return  this.tokenID;
    }
    public  int getAPP_ID()
    {
        return this.APP_ID;
    }
}
