/*
 * Saves a new email address on the server and, when the server accepts it, stores it locally,
 * shows a confirmation toast, broadcasts the change and closes the view. The request is bound to
 * the fragment's lifecycle through bindToLifecycle. A non-zero result code shows the server's
 * message, and a transport error shows a generic retry toast.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.widget.Toast_Dialog;
import com.telnerex.module_user.fragment.EditEmailFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.EditEmailView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;
import com.telnerex.mylibrary.util.ToastUtil;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;

public class EditEmailPresenter extends BasePresenter<EditEmailView> {
    private UserModel userModel;
    private Context context;
    private EditEmailFragment fragment;

    public EditEmailPresenter(Context context, SupportFragment fragment) {
        this.context = context;
        this.userModel = new UserModel(context);
        // Any other SupportFragment leaves this field null, and modifyEmail calls bindToLifecycle
        // on it, so callers must pass an EditEmailFragment.
        if (fragment instanceof  EditEmailFragment) {
            this.fragment = (EditEmailFragment) fragment;
        }

    }

    /**
     * The points line appears only when frist is true and score is above zero. For example,
     * frist=true with score=5 shows the success text plus "已获得5积分". frist=true with score=0, or
     * frist=false with any score, shows only the plain success text.
     */
    public void modifyEmail(String email, int score, boolean frist){
        userModel.modifyEmail(email)
                .compose(fragment.bindToLifecycle())
                .subscribe(new RxSubscribe<HttpResult<Void>>() {
                    @Override
                    protected void _onNext(HttpResult<Void> voidHttpResult) {
                        if (voidHttpResult.getCode()==0){
                            // commit writes synchronously, so the new address is already saved
                            // under "invoinceEmail" in the "count" file when the event below is
                            // posted.
                            SharedPreferences sharedPreferences = context.getSharedPreferences("count", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putString("invoinceEmail",email);
                            edit.commit();
                            if (frist){
                                if (score>0){
                                    Toast_Dialog.getToastView(context,"提交成功"+"\n已获得"+score+"积分");
                                }else {
                                    Toast_Dialog.getToastView(context,"提交成功");
                                }
                            }else {
                                Toast_Dialog.getToastView(context,"提交成功");
                            }
                            // The event is the plain String "modifyEmail", so only EventBus
                            // subscribers that accept a String receive it.
                            EventBus.getDefault().post("modifyEmail");
                            if (null!=view){
                                view.finish();
                            }
                        }else {
                            ToastUtil.showToast(""+voidHttpResult.getMessage());
                        }
                    }

                    @Override
                    protected void _onError(int code, String message) {
                        ToastUtil.showToast("提交失败，请重试");
                    }
                });
    }
}
