/*
 * Builds styled price labels: each method fills a format template with comma-separated numbers,
 * breaks the line after the first "/" when the text has a "-", finds each number, and wraps the
 * text in a SpannableString. getSpannableText makes each number bold at 16dp, while
 * getSpannableText2 and getSpannableText3 set the whole text to 12dp. All three share priceNum and
 * clear it first.
 */
package com.telnerex.module_base.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import java.util.HashMap;
import java.util.Map;

public class TextPriceUtils {
    /**
     * Maps each number to its "start,end" offsets; a repeated number keeps one entry, and indexOf
     * finds only its first place.
     */
    private static Map<String,String> priceNum=new HashMap<String,String>();
    public static  SpannableString getSpannableText(String nums,String s){//(300,250)/月起
        priceNum.clear();

        String []n=nums.split(",");
        s=s+"";
        // Each element of n fills one %s in turn, e.g. "300,250" with "%s元-%s元/月起" gives
        // "300元-250元/月起".
        String  str=String.format(s,n);
        if(str.contains("-")){
            // A "-" without any "/" leaves parts[1] out of range, and text after a second "/" is
            // dropped; the example becomes "300元-250元/\n月起".
            String parts[]=str.split("/");
            str=parts[0]+"/\n"+parts[1];
        }
        for(int i=0;i<n.length;i++){
            // The end offset covers only the digits, not "元": in the example "300" maps to 0,3 and
            // "250" to 5,8.
            String start = ""+str.indexOf(n[i].toString()+ "元");
            String end = ""+(str.indexOf(n[i].toString()+ "元") + n[i].toString().length());
            priceNum.put(n[i].toString(),start+","+end);
        }
        SpannableString spannableString = new SpannableString(str);
        for(Map.Entry<String, String> entry : priceNum.entrySet()){
            String pos[]=entry.getValue().split(",");
            spannableString.setSpan(new StyleSpan(Typeface.BOLD),Integer.parseInt(pos[0]) , Integer.parseInt(pos[1]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//粗体
            spannableString.setSpan(new AbsoluteSizeSpan(16, true),Integer.parseInt(pos[0]) , Integer.parseInt(pos[1]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    public static  SpannableString getSpannableText2(String nums,String s){//(300,250)/月起
        priceNum.clear();
        String []n=nums.split(",");
        s=s+"";
        String  str=String.format(s,n);
        if(str.contains("-")){
            String parts[]=str.split("/");
            str=parts[0]+"/\n"+parts[1];
        }

        for(int i=0;i<n.length;i++){
            String start = ""+str.indexOf(n[i].toString()+ "元");
            String end = ""+(str.indexOf(n[i].toString()+ "元") + n[i].toString().length());
            priceNum.put(n[i].toString(),start+","+end);
        }
        SpannableString spannableString = new SpannableString(str);
        for(Map.Entry<String, String> entry : priceNum.entrySet()){
            String pos[]=entry.getValue().split(",");
            // The span runs from 0 to str.length(), so every entry sets the same 12dp size over
            // the whole text.
            spannableString.setSpan(new AbsoluteSizeSpan(12, true),0 , str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
    public static  SpannableString getSpannableText3(String nums,String s){//(300,250)/月起
        priceNum.clear();
        String []n=nums.split(",");
        s=s+"";
        String  str=String.format(s,n);
        if(str.contains("-")){
            String parts[]=str.split("/");
            str=parts[0]+"/\n"+parts[1];
        }
        for(int i=0;i<n.length;i++){
            // The match must be followed by "元/月起", yet the end offset still stops after the
            // digits.
            String start = ""+str.indexOf(n[i].toString()+ "元/月起");
            String end = ""+(str.indexOf(n[i].toString()+ "元/月起") + n[i].toString().length());
            priceNum.put(n[i].toString(),start+","+end);
        }
        SpannableString spannableString = new SpannableString(str);
        for(Map.Entry<String, String> entry : priceNum.entrySet()){
            String pos[]=entry.getValue().split(",");
            spannableString.setSpan(new AbsoluteSizeSpan(12, true),0 , str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
