/*
 * Reads the system ANR trace file through a "cat" shell process and extracts the first block whose
 * command line matches this package. The line just before that block is kept in the "anr"
 * SharedPreferences under "time". When a later scan meets the same block again, with the same
 * preceding line, it returns nothing, so each block is reported only once.
 */
package com.obnonex.report;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Anr文件分析
 */

class SCReportAnrFile {
    private String packageName;
    private Context context;

    public SCReportAnrFile(Context mContext, String mPkgName) {
        this.context = mContext;
        this.packageName = mPkgName;
    }

    /**
     * Returns an empty string if the process cannot be started or read; the reader is closed and
     * the process destroyed either way.
     */
    public String getAnrContent()
    {
        String result = "";
        Process p = null;
        InputStreamReader fr = null;
        try {
            p = Runtime.getRuntime().exec("cat /data/anr/traces.txt");
            fr = new InputStreamReader(p.getInputStream());
            result = FilterFileContent(fr);
        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return result;
    }

    /**
     * Collects lines from the matching "Cmd line: " line through the first line starting with
     * "----- end", each prefixed with "\r\n". Example: X, Cmd line: pkg, a, ----- end 1 gives
     * "\r\nX\r\nCmd line: pkg\r\na\r\n----- end 1". On any exception it prints the error and
     * returns what has been built so far.
     */
    private String FilterFileContent(InputStreamReader f){
        String content = "";
        try {
            BufferedReader br=new BufferedReader(f);
            String temp = "";
            String time = "";
            boolean isAdd = false;
            String newTime = null;
            List<String> contentList = new ArrayList<String>();
            while ((temp =br.readLine())!= null)
            {
                if (("Cmd line: "+packageName).equals(temp))
                {
                    // If the preceding line equals the stored one, this block was handled before,
                    // so scanning stops and nothing is added.
                    if (time.equals(context.getSharedPreferences("anr", Context.MODE_PRIVATE).getString("time", ""))) {
                        break;
                    } else {
                        contentList.add(time);
                        newTime = time;
                    }
                    isAdd = true;

                }
                if (isAdd){
                    contentList.add(temp);
                    if (temp.startsWith("----- end")) {
                        break;
                    }
                }
                // Tracks the previous line so that it is at hand when the command-line match comes
                // up.
                time = temp;
            }
            br.close();
            if (contentList.size() > 0){
                for (int i=0;i<contentList.size();i++){
                    content += "\r\n"+contentList.get(i);
                }
            }
            // The new marker is saved only after the block has been read, so a failed read does
            // not mark it as handled.
            if (newTime != null) {
                SharedPreferences.Editor editor = context.getSharedPreferences("anr",
                        Context.MODE_PRIVATE).edit();
                editor.putString("time", newTime);
                editor.apply();
            }
        } catch (Exception e) {
            System.out.println ("操作出错");
            e.printStackTrace();
        }
        return content;
    }
}
