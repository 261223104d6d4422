/*
 * Pairs a public display name with a LatLng map point that the second constructor builds.
 */
package sydator.rexyazilim.kurbanrehberi.GenericClasses;

import com.google.android.gms.maps.model.LatLng;

public class MapLocation {
    public String name;
    public LatLng center;

    public MapLocation() {
    }

    public MapLocation(String name, double lat, double lng) {
        this.name = name;
        center = new LatLng(lat, lng);
    }
}
