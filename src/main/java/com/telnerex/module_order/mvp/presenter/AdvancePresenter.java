/*
 * Presenter for the advance screen: it sends order-advance, re-rent, picked-up-count and payment
 * requests and passes each outcome to the attached AdvanceView. It can also save remote images as
 * PNG files under external storage. Network calls come from OrderModel or the order module service
 * and are composed with the AdvanceFragment lifecycle binding, so their delivery ends with the
 * fragment. Each result then reaches an RxSubscribe callback that checks a result or status code
 * before calling the view. Every view call sits behind a null check, because the view can be
 * detached while a request is still running.
 */
package com.telnerex.module_order.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.Gravity;

import com.bumptech.glide.Glide;
import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.dialog.DialogNoTitleOneButton;
import com.telnerex.module_base.entity.AdvanceInfo;
import com.telnerex.module_base.entity.ChargeAccountInput;
import com.renrirex.isv.app.domain.ChargeResult;
import com.telnerex.module_base.entity.PickedUpOrderCount;
import com.telnerex.module_base.entity.SendVehicleResultInfo;
import com.telnerex.module_base.utils.ComUtility;
import com.telnerex.module_base.utils.RouteUtils;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_order.fragment.AdvanceFragment;
import com.telnerex.module_order.mvp.model.OrderModel;
import com.telnerex.module_order.mvp.view.AdvanceView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

import static com.bumptech.glide.request.target.Target.SIZE_ORIGINAL;

public class AdvancePresenter extends BasePresenter<AdvanceView> {
    /**
     * Built once in the constructor from the given context and shared by the advance,
     * picked-up-count and payment requests.
     */
    private OrderModel orderModel;
    /**
     * Used by Glide in the image helpers and by the status -2 dialog in payOrder, which does not
     * go through the view.
     */
    private Context context;
    /**
     * Stays null unless the constructor receives an AdvanceFragment; every request method calls
     * bindToLifecycle on it, so the presenter must be built with that fragment type before any
     * request is made.
     */
    private AdvanceFragment advanceFragment;

    public AdvancePresenter(Context context, SupportFragment fragmentObject) {
        this.context =context;
        orderModel=new OrderModel(context);
        if (fragmentObject instanceof AdvanceFragment){
            advanceFragment = (AdvanceFragment) fragmentObject;
        }
    }
    /**
     * Code 0 counts as success and its data goes straight to setValue without a null check, unlike
     * getPickedUpOrderCount; any other code shows the server message. No progress dialog is shown
     * for this request.
     */
    public void getOrderAdvanceAmount(String token, long orderId,String shopNo,int amount,int type,int feeType,SendVehicleResultInfo sendVehicleResultInfo){
        orderModel.getOrderAdvanceAmount(token,orderId,shopNo,amount,type,feeType,sendVehicleResultInfo)
                .compose(advanceFragment.<HttpResult<AdvanceInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<AdvanceInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<AdvanceInfo> advanceInfo) {
                        if (advanceInfo.getCode()==0){
                            if (view!=null){
                                view.setValue(advanceInfo.getData());
                            }
                        }else {
                            if (view!=null){
                                view.showMessage(advanceInfo.getMessage());
                            }
                        }
                    }
                    // Reached when the request itself fails rather than returning a code; only the
                    // message is used and the numeric code is ignored.
                    @Override
                    protected void _onError(int code, String message) {
                        if (view!=null){
                            view.showMessage(message);
                        }
                    }
                });

    }
    /**
     * Same request and same handling as getOrderAdvanceAmount, with all seven arguments forwarded
     * unchanged.
     */
    public void getOrderAdvanceAmount1(String token, long orderId,String shopNo,int amount,int type,int feeType,SendVehicleResultInfo sendVehicleResultInfo){
        orderModel.getOrderAdvanceAmount(token,orderId,shopNo,amount,type,feeType,sendVehicleResultInfo)
                .compose(advanceFragment.<HttpResult<AdvanceInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<AdvanceInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<AdvanceInfo> advanceInfo) {
                        if (advanceInfo.getCode()==0){
                            if (view!=null){
                                view.setValue(advanceInfo.getData());
                            }
                        }else {
                            if (view!=null){
                                view.showMessage(advanceInfo.getMessage());
                            }
                        }
                    }
                    @Override
                    protected void _onError(int code, String message) {
                        if (view!=null){
                            view.showMessage(message);
                        }
                    }
                });

    }
    /**
     * Identical to getOrderAdvanceAmount: code 0 fills the view through setValue, other codes and
     * transport errors show a message.
     */
    public void getOrderAdvanceAmount2(String token, long orderId,String shopNo,int amount,int type,int feeType,SendVehicleResultInfo sendVehicleResultInfo){
        orderModel.getOrderAdvanceAmount(token, orderId, shopNo, amount, type, feeType, sendVehicleResultInfo)
                .compose(advanceFragment.<HttpResult<AdvanceInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<AdvanceInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<AdvanceInfo> advanceInfo) {
                        if (advanceInfo.getCode()==0){
                            if (view!=null){
                                view.setValue(advanceInfo.getData());
                            }
                        }else {
                            if (view!=null){
                                view.showMessage(advanceInfo.getMessage());
                            }
                        }
                    }
                    @Override
                    protected void _onError(int code, String message) {
                        if (view!=null){
                            view.showMessage(message);
                        }
                    }
                });

    }

    /**
     * Another identical copy of getOrderAdvanceAmount; changes to the result handling have to be
     * repeated in each of the four variants.
     */
    public void getOrderAdvanceAmount3(String token, long orderId,String shopNo,int amount,int type,int feeType,SendVehicleResultInfo sendVehicleResultInfo){
        orderModel.getOrderAdvanceAmount(token,orderId,shopNo,amount,type,feeType,sendVehicleResultInfo)
                .compose(advanceFragment.<HttpResult<AdvanceInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<AdvanceInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<AdvanceInfo> advanceInfo) {
                        if (advanceInfo.getCode()==0){
                            if (view!=null){
                                view.setValue(advanceInfo.getData());
                            }
                        }else {
                            if (view!=null){
                                view.showMessage(advanceInfo.getMessage());
                            }
                        }
                    }
                    @Override
                    protected void _onError(int code, String message) {
                        if (view!=null){
                            view.showMessage(message);
                        }
                    }
                });

    }
    /**
     * Shows a blocking progress dialog with loading text before the request, so it covers the
     * whole round trip. Both success and failure paths must dismiss it.
     */
    public void rerent(String reOrderNo, String carNo, long reOrderId, int type) {
        if (view!=null){
            view.showProgressDialog("加载中……");
        }
        // The fourth argument is fixed at 2 for every re-rent call made here; only the order
        // number, car number, order id and type vary.
        RouteUtils.getOrderModuleService().rerent(reOrderNo,carNo,reOrderId,2,type)
                .compose(advanceFragment.<HttpResult<AdvanceInfo>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<AdvanceInfo>>() {
                    @Override
                    protected void _onNext(HttpResult<AdvanceInfo> advanceInfoHttpResult) {
                        if (advanceInfoHttpResult.getCode()==0){
                            if (view!=null){
                                view.setValue(advanceInfoHttpResult.getData());
                            }
                        }else {
                            if (view!=null){
                                view.showMessage(advanceInfoHttpResult.getMessage());
                            }
                        }
                        // Placed after both branches so the dialog closes whether the server
                        // returned code 0 or an error code.
                        if (view!=null){
                            view.hideProgressDialog();
                        }
                    }

                    // On a transport error the dialog is dismissed and the message is shown to the
                    // user.
                    @Override
                    protected void _onError(int code, String message) {
                        if (view!=null){
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }
    /**
     * Asks for the number of picked-up orders; the result is forwarded only when the code is 0.
     */
    public void getPickedUpOrderCount() {
        orderModel.getPickedUpOrderCount()
                .compose(advanceFragment.<HttpResult<PickedUpOrderCount>>bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<PickedUpOrderCount>>() {
                    @Override
                    protected void _onNext(HttpResult<PickedUpOrderCount> httpResult) {
                        if (httpResult.getCode()==0){

                            // A code-0 response with null data is dropped silently: nothing is
                            // forwarded and no message is shown.
                            if (view!=null&&httpResult.getData()!=null){
                                view.pickedUpOrderCount(httpResult.getData());
                            }
                        }else {
                            if (view!=null){
                                view.showMessage(httpResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        if (view!=null){
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * Submits the charge and shows a progress dialog with empty text; every callback path below
     * hides it first.
     */
    public void payOrder(ChargeAccountInput chargeAccountInput){
        if (view!=null){
            view.showProgressDialog("");
        }
        orderModel.payOrder(chargeAccountInput).compose(advanceFragment.<ChargeResult>bindToLifecycle())
                .subscribe(new RxSubscribe<ChargeResult>() {
                    @Override
                    protected void _onNext(ChargeResult chargeResult) {
                        if (view!=null) {
                            view.hideProgressDialog();
                        }
                        // Status 0 with a payable amount of 0 is the only path to paySuccess. If
                        // ComUtility.objectToFloat turns the amount into 12.5, neither inner
                        // branch runs and the user sees nothing beyond the dismissed dialog.
                        if (chargeResult.getStatus() == 0) {
                            // The comparison is exact, so only a value that converts to exactly 0
                            // counts as fully paid.
                            if (ComUtility.objectToFloat(chargeResult.getPayableAmount()) == 0) {
                                if (view != null) {
                                    view.showMessage("支付成功");
                                    view.paySuccess();
                                }
                            }
                        }else if (chargeResult.getStatus()==-2){
                            // Status -2 builds a one-button dialog from context rather than the
                            // view, anchored bottom-center, so it appears even when the view is
                            // already detached.
                            DialogNoTitleOneButton createDialog = new DialogNoTitleOneButton(context,chargeResult.getMessage(),"我知道了", Gravity.BOTTOM | Gravity.CENTER);
                            createDialog.show();
                        }else {
                            // Any other status shows the server message. hideProgressDialog is
                            // called again here after the call at the top of _onNext.
                            if (view!=null){
                                view.hideProgressDialog();
                                view.showMessage(chargeResult.getMessage());
                            }
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        // Transport failure: the dialog is dismissed before the error text is
                        // shown, so the screen is never left blocked.
                        if (view!=null){
                            view.hideProgressDialog();
                            view.showMessage(message);
                        }
                    }
                });
    }

    /**
     * Each queryAppDisplayIcon method builds a fresh insertion-ordered map and hands it to one of
     * the download helpers. This one uses downloadMarkerIcon, and the numbered variants use
     * downloadMarkerIcon2 to downloadMarkerIcon5.
     */
    public void queryAppDisplayIcon(){
        LinkedHashMap<String,String> data= new LinkedHashMap<>();
        downloadMarkerIcon(data);
    }
    /**
     * Routes to downloadMarkerIcon2, which runs the same steps as downloadMarkerIcon.
     */
    public void queryAppDisplayIcon1(){
        LinkedHashMap<String,String> data= new LinkedHashMap<>();
        downloadMarkerIcon2(data);
    }
    /**
     * Routes to downloadMarkerIcon3.
     */
    public void queryAppDisplayIcon2(){
        LinkedHashMap<String,String> data= new LinkedHashMap<>();
        downloadMarkerIcon3(data);
    }

    /**
     * Routes to downloadMarkerIcon4.
     */
    public void queryAppDisplayIcon3(){
        LinkedHashMap<String,String> data= new LinkedHashMap<>();
        downloadMarkerIcon4(data);
    }
    /**
     * Routes to downloadMarkerIcon5.
     */
    public void queryAppDisplayIcon4(){
        LinkedHashMap<String,String> data= new LinkedHashMap<>();
        downloadMarkerIcon5(data);
    }

    /**
     * Routes to downloadMarkerIcon5, the same helper queryAppDisplayIcon4 uses.
     */
    public void queryAppDisplayIcon5(){
        LinkedHashMap<String,String> data= new LinkedHashMap<>();
        downloadMarkerIcon5(data);
    }
    /**
     * Takes a map whose keys become PNG file names and whose values are image sources for Glide.
     * It writes each image into a fixed folder on external storage. Work runs on an I/O thread and
     * the caller gets no result or callback.
     */
    private void downloadMarkerIcon(final LinkedHashMap<String,String> data) {
        // A null or empty map returns before any storage access or thread switch.
        if (data == null || data.size() == 0) return;
        // Without mounted external storage there is nowhere to write, so the method returns before
        // touching the file system.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        // Every helper builds the same folder path, so images saved by different helpers land in
        // one directory and overwrite each other on equal keys.
        final String nativeIconPath= Environment.getExternalStorageDirectory() + "/dalrebex/netimg/shop_icon";
        // mkdirs creates every missing level of this path, so the shop_icon folder exists before
        // any PNG is written into it.
        File imgPathFile = new File(nativeIconPath, "/.nomedia");
        if (!imgPathFile.exists()) {
            imgPathFile.mkdirs();
        }
        // just(1) emits a single dummy item whose only job is to carry the download loop onto an
        // I/O thread. The emitted value is never read.
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                try {
                // The entries come from a LinkedHashMap, so images are fetched and written in
                // insertion order, one after another.
                for (Map.Entry<String, String> entry : data.entrySet()){
                    // get() blocks until Glide has decoded the bitmap, which is why this must stay
                    // off the main thread. SIZE_ORIGINAL keeps the source dimensions with no
                    // scaling.
                    Bitmap bmp = Glide.with(context).load(entry.getValue()).asBitmap().into(SIZE_ORIGINAL,SIZE_ORIGINAL).get();
                    // The key becomes the file name: key "a" is written as a.png in the folder,
                    // replacing any earlier file with that name.
                    File file = new File(nativeIconPath + "/", entry.getKey() + ".png");
                    if (!bmp.isRecycled()) {
                        Tools.compressBmpToFile1(bmp, file);
                        // Recycled right after compression to release the pixel memory before the
                        // next image loads, since full-size bitmaps are kept.
                        bmp.recycle();
                    }
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {

            }
        });
    }
    /**
     * Same steps as downloadMarkerIcon: it checks the map and storage, ensures the folder exists,
     * then fetches and compresses each entry on an I/O thread.
     */
    private void downloadMarkerIcon2(final LinkedHashMap<String,String> data) {
        if (data == null || data.size() == 0) return;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        final String nativeIconPath= Environment.getExternalStorageDirectory() + "/dalrebex/netimg/shop_icon";
        File imgPathFile = new File(nativeIconPath, "/.nomedia");
        if (!imgPathFile.exists()) {
            imgPathFile.mkdirs();
        }
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                try {
                    // Each entry is loaded synchronously; a slow source delays every entry after
                    // it in the map.
                    for (Map.Entry<String, String> entry : data.entrySet()){
                        Bitmap bmp = Glide.with(context).load(entry.getValue()).asBitmap().into(SIZE_ORIGINAL,SIZE_ORIGINAL).get();
                        File file = new File(nativeIconPath + "/", entry.getKey() + ".png");
                        if (!bmp.isRecycled()) {
                            Tools.compressBmpToFile1(bmp, file);
                            bmp.recycle();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {

            }
        });
    }

    /**
     * Same steps as downloadMarkerIcon and the same target folder, so files from both helpers
     * share names and overwrite each other.
     */
    private void downloadMarkerIcon3(final LinkedHashMap<String,String> data) {
        if (data == null || data.size() == 0) return;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        final String nativeIconPath= Environment.getExternalStorageDirectory() + "/dalrebex/netimg/shop_icon";
        File imgPathFile = new File(nativeIconPath, "/.nomedia");
        if (!imgPathFile.exists()) {
            imgPathFile.mkdirs();
        }
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                try {
                    // Any exception from Glide or from compression aborts the rest of the loop and
                    // is only printed.
                    for (Map.Entry<String, String> entry : data.entrySet()){
                        Bitmap bmp = Glide.with(context).load(entry.getValue()).asBitmap().into(SIZE_ORIGINAL,SIZE_ORIGINAL).get();
                        File file = new File(nativeIconPath + "/", entry.getKey() + ".png");
                        if (!bmp.isRecycled()) {
                            Tools.compressBmpToFile1(bmp, file);
                            bmp.recycle();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {

            }
        });
    }
    /**
     * Same steps as downloadMarkerIcon: returns early on an empty map or unmounted storage,
     * otherwise writes key.png files in insertion order.
     */
    private void downloadMarkerIcon4(final LinkedHashMap<String,String> data) {
        if (data == null || data.size() == 0) return;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        final String nativeIconPath= Environment.getExternalStorageDirectory() + "/dalrebex/netimg/shop_icon";
        File imgPathFile = new File(nativeIconPath, "/.nomedia");
        if (!imgPathFile.exists()) {
            imgPathFile.mkdirs();
        }
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                try {
                    // The bitmap is written and recycled only when it is not already recycled; a
                    // recycled one is skipped with no file written.
                    for (Map.Entry<String, String> entry : data.entrySet()){
                        Bitmap bmp = Glide.with(context).load(entry.getValue()).asBitmap().into(SIZE_ORIGINAL,SIZE_ORIGINAL).get();
                        File file = new File(nativeIconPath + "/", entry.getKey() + ".png");
                        if (!bmp.isRecycled()) {
                            Tools.compressBmpToFile1(bmp, file);
                            bmp.recycle();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {

            }
        });
    }
    /**
     * Same steps as downloadMarkerIcon and shared by queryAppDisplayIcon4 and
     * queryAppDisplayIcon5.
     */
    private void downloadMarkerIcon5(final LinkedHashMap<String,String> data) {
        if (data == null || data.size() == 0) return;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return;
        }
        final String nativeIconPath= Environment.getExternalStorageDirectory() + "/dalrebex/netimg/shop_icon";
        File imgPathFile = new File(nativeIconPath, "/.nomedia");
        if (!imgPathFile.exists()) {
            imgPathFile.mkdirs();
        }
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnNext(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                try {
                    for (Map.Entry<String, String> entry : data.entrySet()){
                        // SIZE_ORIGINAL with a blocking get keeps full-resolution bitmaps in
                        // memory one at a time; the recycle below frees each before the next load.
                        Bitmap bmp = Glide.with(context).load(entry.getValue()).asBitmap().into(SIZE_ORIGINAL,SIZE_ORIGINAL).get();
                        File file = new File(nativeIconPath + "/", entry.getKey() + ".png");
                        if (!bmp.isRecycled()) {
                            Tools.compressBmpToFile1(bmp, file);
                            bmp.recycle();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {

            }
        });
    }

}
