/*
 * Binds invoice records to invoice_item rows, recycling views through a ViewHolder. A date header
 * is shown on a row only when its updatedTime date differs from the previous row's. Invoice status
 * picks the status text and colour, and together with pdfUrl it decides which actions appear. Each
 * row has three actions: a resend dialog, which first stores the row's invoiceSeq in this adapter
 * for getInvoiceSeq to return; an AmountDetails screen opened with intent extras; and a PDF view
 * started through RouteUtils. changeData swaps the list without notifying the view.
 */
package com.renrirex.carsharing.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirex.carsharing.R;
import com.renrirex.carsharing.ui.AmountDetails;
import com.renrirex.carsharing.utils.ComUtility;
import com.renrirex.isv.app.domain.InvoiceBeanResult;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_base.widget.ReOpenDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;

public class InvoiceAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. getCount and every bind read it directly.
     */
    private ArrayList<InvoiceBeanResult> dataList;
    private LayoutInflater mInflater = null;
    private Context context;
    /**
     * Holds the invoiceSeq of the last row whose resend link was tapped, and is empty until then.
     */
    private String invoiceSeq="";


    public String getInvoiceSeq() {
        return invoiceSeq;
    }

    public void setInvoiceSeq(String invoiceSeq) {
        this.invoiceSeq = invoiceSeq;
    }

    public InvoiceAdapter(Context context, ArrayList<InvoiceBeanResult> dataList) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }
    /**
     * The new list is taken only when the adapter already holds a non-null list. An adapter built
     * with null keeps null.
     */
    public void changeData(ArrayList<InvoiceBeanResult> dataList,int pageNo) {
        if (this.dataList != null) {
            this.dataList = dataList;
        }
    }


    @Override
    public int getCount(){
        return dataList.size();
    }


    /**
     * Returns the position itself, not the InvoiceBeanResult at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    private ViewHolder holder;
    /**
     * Overwritten on each resend tap, so it refers only to the most recently opened dialog.
     */
    private ReOpenDialog reOpenDialog;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            holder =new ViewHolder();
            convertView = mInflater.inflate(R.layout.invoice_item, null);
            holder.invoice_amount_content = (TextView) convertView.findViewById(R.id.invoice_amount_content);
            holder.invoice_time = (TextView)convertView.findViewById(R.id.invoice_time);
            holder.invoice_title = (TextView)convertView.findViewById(R.id.invoice_title);
            holder.invoice_status = (TextView)convertView.findViewById(R.id.invoice_status);
            holder.invoice_amount = (TextView)convertView.findViewById(R.id.invoice_amount);
            holder.invoice_details = (TextView)convertView.findViewById(R.id.invoice_details);
            holder.invoice_email = (TextView)convertView.findViewById(R.id.invoice_email);
            holder.invoice_reopen = (TextView)convertView.findViewById(R.id.invoice_reopen);
            holder.rl_amountdetials= (RelativeLayout)convertView.findViewById(R.id.rl_amountdetials);
            holder.view_tax= convertView.findViewById(R.id.view_tax);
            holder.tax_rl= (RelativeLayout)convertView.findViewById(R.id.tax_rl);
            holder.tax_title= (TextView)convertView.findViewById(R.id.tax_title);

            holder.view_look= convertView.findViewById(R.id.view_look);
            holder.tv_look_invoice= (TextView)convertView.findViewById(R.id.tv_look_invoice);

            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        // The first row has no previous row to compare with, so it always shows its date header.
        if(position==0) {

            holder.invoice_time.setVisibility(View.VISIBLE);

        }else{

            // Takes the part of updatedTime before the first space as a yyyy-MM-dd date and
            // reformats it to yyyy/MM/dd for both this row and the one above. A null updatedTime
            // throws here.
            String[] dataSplit = dataList.get(position - 1).getUpdatedTime().split(" ");
            String[] dataSplit2 = dataList.get(position).getUpdatedTime().split(" ");

            String forData_Up=Tools.getFormatDate(dataSplit[0],"yyyy-MM-dd","yyyy/MM/dd");
            String forData_Down=Tools.getFormatDate(dataSplit2[0],"yyyy-MM-dd","yyyy/MM/dd");


            // Only adjacent rows are compared, so same-day records separated by a record from
            // another day each get their own header.
            if(forData_Up.equals(forData_Down)){

                holder.invoice_time.setVisibility(View.GONE);

            }else{

                holder.invoice_time.setVisibility(View.VISIBLE);
            }

        }
        // The header text is set even when the header is hidden, so a recycled view never shows a
        // stale date once it becomes visible.
        String[] dataSplit = dataList.get(position).getUpdatedTime().split(" ");
        String forData=Tools.getFormatDate(dataSplit[0],"yyyy-MM-dd","yyyy/MM/dd");
        holder.invoice_time.setText(forData);

        holder.invoice_title.setText(dataList.get(position).getInvoiceTitle());
        holder.invoice_amount.setText(Tools.subZeroAndDot(dataList.get(position).getInvoiceAmount()));
        holder.invoice_amount_content.setText("元 | "+dataList.get(position).getInvoiceTypeDesc());
        holder.invoice_details.setText(dataList.get(position).getInvoiceContent());
        holder.invoice_email.setText(dataList.get(position).getEmail());
        int invoiceStatus=dataList.get(position).getInvoiceStatus();
        // Status 1 is shown as issued and offers the resend link. Status 0 is shown as in progress
        // and hides it. Any other value leaves the text, colour and link as the recycled view had
        // them.
        if(invoiceStatus==1) {
            holder.invoice_status.setText("开票成功");
            holder.invoice_status.setTextColor(context.getResources().getColor(R.color.textcolor));
            holder.invoice_reopen.setVisibility(View.VISIBLE);



        }else if(invoiceStatus==0){
            holder.invoice_status.setText("开票中");
            holder.invoice_status.setTextColor(context.getResources().getColor(R.color.text_shop_view1));
            holder.invoice_reopen.setVisibility(View.GONE);
        }

        // The view-invoice link needs both status 1 and a non-empty pdfUrl. Otherwise the link and
        // its divider are hidden.
        if(invoiceStatus==1&&!TextUtils.isEmpty(dataList.get(position).getPdfUrl())){
            holder.view_look.setVisibility(View.VISIBLE);
            holder.tv_look_invoice.setVisibility(View.VISIBLE);

        }else{
            holder.view_look.setVisibility(View.GONE);
            holder.tv_look_invoice.setVisibility(View.GONE);

        }

        // The buyer tax row and its divider appear only for a non-empty buyerTax, which is shown
        // as the row's text.
        if(!TextUtils.isEmpty(dataList.get(position).getBuyerTax())){
            holder.view_tax.setVisibility(View.VISIBLE);
            holder.tax_rl.setVisibility(View.VISIBLE);
            holder.tax_title.setText(dataList.get(position).getBuyerTax());
        }else{
            holder.view_tax.setVisibility(View.GONE);
            holder.tax_rl.setVisibility(View.GONE);

        }
        holder.invoice_reopen.setText("重发发票&行程单/换邮箱 >");
        // Reattached on each bind with the captured position, so it replaces the listener from the
        // row this view showed before.
        holder.invoice_reopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the dialog opens, so getInvoiceSeq returns this row's invoiceSeq
                // from then on.
                setInvoiceSeq(dataList.get(position).getInvoiceSeq());
                // The second argument is true only when isLinkOrders is 1. The row's email is
                // passed along with it.
                reOpenDialog = new ReOpenDialog(context,dataList.get(position).getIsLinkOrders()==1,dataList.get(position).getEmail(),true);
                reOpenDialog.show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        holder.rl_amountdetials.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the amount and type description through ComUtility so they travel as a
                // double and a String, whatever object types the record holds.
                Intent intent = new Intent(context, AmountDetails.class);
                intent.putExtra("invoiceSeq",dataList.get(position).getInvoiceSeq());
                intent.putExtra("invoiceAmount",ComUtility.objectToDouble(dataList.get(position).getInvoiceAmount()));
                intent.putExtra("invoiceContent",dataList.get(position).getInvoiceContent());
                intent.putExtra("invoiceDesc",ComUtility.objectToString(dataList.get(position).getInvoiceTypeDesc()));
                context.startActivity(intent);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });


        holder.tv_look_invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's pdfUrl and invoiceSeq to RouteUtils, which starts the invoice
                // detail screen.
                RouteUtils.startInvoiceDetailActivity(context,dataList.get(position).getPdfUrl(),dataList.get(position).getInvoiceSeq());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return convertView;
    }


    class ViewHolder
    {
        LinearLayout ly_tag;

        TextView invoice_amount_content;
        TextView invoice_time;
        TextView invoice_title;
        TextView invoice_status;
        TextView invoice_amount;
        TextView invoice_details;
        TextView invoice_email;
        TextView invoice_reopen;
        RelativeLayout rl_amountdetials;
        View view_tax;
        RelativeLayout tax_rl;
        TextView tax_title;
        View view_look;
        TextView tv_look_invoice;
    }

}
