package com.renrirex.carsharing.expandadapter.bean;

import java.util.ArrayList;

/**
 * One group of the invoice list: a title (the date of its first record, yyyyMMdd) and the payment
 * records under it, with its check box state.
 */
public class Group {
    private final String title;
    private final ArrayList<Child> children = new ArrayList<>();
    private boolean checked;

    public Group(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void addChildrenItem(Child child) {
        children.add(child);
    }

    public Child getChildItem(int index) {
        return children.get(index);
    }

    public int getChildrenCount() {
        return children.size();
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void toggle() {
        checked = !checked;
    }
}
