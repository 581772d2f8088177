/*
 * Stand-in for SpaceItem of the SpaceNavigationView library (com.luseen.spacenavigation), which no
 * registry here serves: one bottom bar item, a label and an icon resource.
 */
package com.luseen.spacenavigation;

public class SpaceItem {

    private final String itemName;
    private final int itemIcon;

    public SpaceItem(String itemName, int itemIcon) {
        this.itemName = itemName;
        this.itemIcon = itemIcon;
    }

    String getItemName() {
        return itemName;
    }

    int getItemIcon() {
        return itemIcon;
    }
}
