// Stand-in for BMW's Sally vehicle kit: the kit's settings (only the one the app sets).
package de.bmw.sally.sallyvehiclekit;

public class VehicleConfiguration {
    private int bleConnectionMaximumConnectionRecovers;

    public void setBleConnectionMaximumConnectionRecovers(int count) {
        bleConnectionMaximumConnectionRecovers = count;
    }
}
