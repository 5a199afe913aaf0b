/*
 * Receives a payment result as a callback URI, turns its errCode into the resultStatus map that
 * PayUtils.onALIPayResult takes, and closes itself. The code table is filled before showMsg runs,
 * because getResultMsg reads it to build the logged message.
 */
package com.renrirex.carsharing.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.renrirex.carsharing.R;
import com.telnerex.module_base.dialog.ToastNoicon;
import com.telnerex.module_base.pay.PayUtils;

import java.util.HashMap;
import java.util.Map;

public class AlipayMiniProgramCallbackActivity extends AppCompatActivity {
    /**
     * Maps a callback errCode to its description; it is used only for the log line.
     */
    HashMap<String,String> payResultCode = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_result);
        initPayResultCode();
        showMsg();
    }

    private void initPayResultCode(){
        payResultCode.put("0000","支付请求发送成功。商户订单是否成功支付应该以商户后台收到支付结果。");
        payResultCode.put("1000","用户取消支付");
        payResultCode.put("1001","参数错误");
        payResultCode.put("1002","网络连接错误");
        payResultCode.put("1003","支付客户端未安装");
        payResultCode.put("2001","订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态");
        payResultCode.put("2002","订单号重复");
        payResultCode.put("2003","订单支付失败");
        payResultCode.put("9999","其他支付错误");
    }

    private void showMsg(){
        if(this.getIntent() != null){
            try {
                // A missing data URI makes the next call throw. The catch then just finishes, and
                // no result is reported.
                Uri uri    = getIntent().getData();
                String url = uri.toString();
                String errCode = uri.getQueryParameter("errCode");
                String errStr  = uri.getQueryParameter("errStr");
                String msgStr = "支付结果 ===》 errCode = "+errCode+" ------ errStr = "+errStr+"\n 支付状态 ---> "+getResultMsg(errCode);
                Map<String, String> map = new HashMap<>();
                // errCode 0000 becomes 9000 and 1000 becomes 6001. Any other code, null included,
                // is passed through unchanged; for example errCode=2003 yields resultStatus=2003.
                if (TextUtils.equals(errCode, "0000")) {
                    map.put("resultStatus", "9000");
                } else if(TextUtils.equals(errCode, "1000")){
                    map.put("resultStatus", "6001");
                } else {
                    map.put("resultStatus", errCode);
                }
                PayUtils.onALIPayResult(map);
                finish();
                Log.e("AlipayMiniProgramCallbackActivity","Scheme url="+url+" ------------ "+msgStr);
            }catch (Exception e){
                Log.e("AlipayMiniProgramCallbackActivity", "Failed to handle pay callback", e);
                finish();
            }
        }else {
            ToastNoicon.getToastView(this,"内容为空的");
        }
    }

    private String getResultMsg(String errCode){
        // Trimming applies only to this lookup, not to the resultStatus comparison. For example "
        // 1000 " finds the cancel text here but is passed through as is. A null, empty or unknown
        // code returns the fallback text.
        if(!TextUtils.isEmpty(errCode)){
            errCode = errCode.trim();
        }
        String msg = payResultCode.get(errCode);
        return TextUtils.isEmpty(msg)?"状态不存在":msg;
    }
}
