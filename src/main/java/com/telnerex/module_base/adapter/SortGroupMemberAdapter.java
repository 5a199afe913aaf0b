/*
 * Binds GroupMemberBean rows into vertical LinearLayouts, each with a letter header over a name.
 * getView asks getSectionForPosition for the row's section (the first sort character) and shows
 * the header only when getPositionForSection points back to this same row, which is the first row
 * of that section. The list is kept by reference, not copied; updateListView swaps it and redraws.
 */
package com.telnerex.module_base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telnerex.module_base.entity.GroupMemberBean;

import java.util.List;

/**
 * The city list grouped by index letter: each row shows the city name, the first row of a letter
 * also the letter; SectionIndexer lets the letter bar jump to a group.
 */
public class SortGroupMemberAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    /**
     * May be null, which getCount reports as zero rows.
     */
    private List<GroupMemberBean> list;

    public SortGroupMemberAdapter(Context context, List<GroupMemberBean> list) {
        this.context = context;
        this.list = list;
    }

    public void updateListView(List<GroupMemberBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Converts dp to pixels for the display density, e.g. 15 dp at density 3.0 gives 45 px; the
     * cast truncates fractions.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView letter;
        TextView name;
        // Rows built below always hold the letter at child 0 and the name at child 1, so a
        // recycled row is read back by index.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            letter = (TextView) row.getChildAt(0);
            name = (TextView) row.getChildAt(1);
        } else {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            letter = new TextView(context);
            letter.setPadding(dp(15), dp(4), dp(15), dp(4));
            letter.setTextColor(Color.parseColor("#888888"));
            letter.setBackgroundColor(Color.parseColor("#F4F5F6"));
            name = new TextView(context);
            name.setPadding(dp(15), dp(12), dp(15), dp(12));
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setTextColor(Color.parseColor("#2C4155"));
            row.addView(letter);
            row.addView(name);
        }
        GroupMemberBean bean = list.get(position);
        int section = getSectionForPosition(position);
        // Example: with letters A, A, B, row 1 has section 'A', whose first row is 0, so its
        // header is hidden; row 2 has 'B', first found at 2, so it is shown.
        if (position == getPositionForSection(section)) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(bean.getSortLetters());
        } else {
            letter.setVisibility(View.GONE);
        }
        name.setText(bean.getName());
        return row;
    }

    /** The first character of the row's index letter. */
    @Override
    public int getSectionForPosition(int position) {
        String letters = list.get(position).getSortLetters();
        // The section is the raw char value ('B' is 66) with no case change. A row with no sort
        // letters gets '#', which finds a row only if some row's letters begin with '#'; otherwise
        // the result is -1 and the header stays hidden.
        return letters == null || letters.isEmpty() ? '#' : letters.charAt(0);
    }

    /** The first row whose index letter starts with section; -1 when there is none. */
    @Override
    public int getPositionForSection(int section) {
        // Scans from the top on each call, so every getView costs time in proportion to the list
        // length. Both sides are upper-cased, so 'b' and 'B' find the same first row.
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && !letters.isEmpty() && Character.toUpperCase(letters.charAt(0)) == Character.toUpperCase((char) section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section labels are offered; callers go through the two position methods.
        return null;
    }
}
