// Stand-in for the DCloud uni-MP SDK (io.dcloud.feature.sdk.MenuActionSheetItem): an item of the mini-program menu.
package io.dcloud.feature.sdk;

public class MenuActionSheetItem {
    public final String title;
    public final String id;

    public MenuActionSheetItem(String title, String id) {
        this.title = title;
        this.id = id;
    }
}
