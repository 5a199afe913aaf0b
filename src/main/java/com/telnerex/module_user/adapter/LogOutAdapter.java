/*
 * Shows a list of titled text sections in a RecyclerView, with one fixed header row ahead of them.
 * Adapter position 0 is always the header, so every other position p maps to data entry p − 1,
 * both for its view type and for binding. Each entry's body strings become one TextView apiece,
 * built at bind time inside the row's container. A leading Q or A marker in a body string is drawn
 * bold and in a separate color.
 */
package com.telnerex.module_user.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.telnerex.module_base.entity.LogOutInfo;
import com.telnerex.module_user.R;

import java.util.ArrayList;
import java.util.List;

public class LogOutAdapter extends RecyclerView.Adapter<LogOutAdapter.ViewHolder> {
    private Context context;
    private List<LogOutInfo> data = new ArrayList<>();
    /**
     * View type codes: position 0 maps to TYPE_HEADER and every other position to TYPE_NORMAL.
     */
    private int TYPE_HEADER = 0, TYPE_NORMAL = 1;

    public LogOutAdapter(Context context, List<LogOutInfo> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_HEADER) {
            // The header inflates its own layout and gets no field lookups in ViewHolder, so it is
            // never bound.
            view = LayoutInflater.from(context).inflate(R.layout.item_header_logout, null);
        } else if (viewType == TYPE_NORMAL) {
            view = LayoutInflater.from(context).inflate(R.layout.item_logout, null);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position 0 is the header and has no data; other positions are shifted by one, e.g.
        // position 3 shows data.get(2).
        if (position != 0) {
            String titlestr = data.get(position - 1).getTitle();
            String[] mainbodystr = data.get(position - 1).getMainBody();
            holder.logoutTitleTv.setText(titlestr + "");
            // Rows are recycled, so paragraphs added by an earlier bind are cleared first; without
            // this they would stack up on reuse.
            holder.logoutTitleContent.removeAllViews();
            if (mainbodystr != null && mainbodystr.length > 0) {
                for (int j = 0; j < mainbodystr.length; j++) {
                    TextView textView = new TextView(context);
                    textView.setTextColor(context.getResources().getColor(R.color.map_textcolor));
                    textView.setTextSize(12);
                    // Body text marks line breaks with the two characters "/n", turned here into
                    // real newlines, so "a/nb" renders as two lines.
                    String str = mainbodystr[j].replace("/n", "\n");
                    //设置行间距
                    textView.setLineSpacing(1, 1.3f);
                    // The markers use a full-width colon, so a letter followed by an ASCII colon
                    // does not match. Only the first occurrence of each marker is styled, since
                    // indexOf finds just that one.
                    if (str.contains("A：") || str.contains("Q：")) {
                        SpannableString spannableString = new SpannableString(str);
                        if (str.contains("A：")) {
                            int index = str.indexOf("A：");
                            // The span covers the letter and its colon: a marker found at index 5
                            // styles characters 5 and 6, with end 7 exclusive.
                            spannableString.setSpan(new
                                            ForegroundColorSpan(context.getResources().getColor(R.color.user_gray_left)),
                                    index, index + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // 更新text
                            textView.setText(spannableString);
                        }
                        if (str.contains("Q：")) {
                            int index = str.indexOf("Q：");
                            spannableString.setSpan(new
                                            ForegroundColorSpan(context.getResources().getColor(R.color.user_gray_left)),
                                    index, index + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new StyleSpan(Typeface.BOLD), index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // 更新text
                        textView.setText(spannableString);
                    } else {
                        textView.setText(str + "");
                    }
                    // Every paragraph after the first gets 20 px of top padding to space it from
                    // the one above.
                    if (j != 0) {
                        textView.setPadding(0, 20, 0, 0);
                    }
                    holder.logoutTitleContent.addView(textView);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so three entries give four rows.
        return data.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView logoutTitleTv;
        private LinearLayout logoutTitleContent;

        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            // 判断如果是头部，则不需要走以下代码来进行实例化
            if (viewType == TYPE_HEADER) {
                return;
            }
            // For header rows these fields stay null, which is fine because onBindViewHolder skips
            // position 0.
            logoutTitleTv = itemView.findViewById(R.id.logout_title_tv);
            logoutTitleContent = itemView.findViewById(R.id.logout_title_content);
        }
    }
}
