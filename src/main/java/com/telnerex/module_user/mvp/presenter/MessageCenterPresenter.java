/*
 * Loads the message inbox page by page for four message types and keeps one accumulated list per
 * type. getNewMessageList fetches a page, and on success setMessageInfo merges it through
 * getMsgList. That step points messageArrayList at the type's list, appends a footer item when no
 * further page is expected, and updates the messageId and messageTime cursor for the next request.
 * notifyDataAdapter then pushes messageArrayList to a single adapter. A request made with
 * messageId 0 starts over by clearing every list, and getDefaultTabBeans separately supplies four
 * fixed tab definitions.
 */
package com.telnerex.module_user.mvp.presenter;

import android.content.Context;

import com.telnerex.module_base.base.BasePresenter;
import com.telnerex.module_base.entity.MessageBean;
import com.telnerex.module_base.entity.TabBean;
import com.telnerex.module_base.utils.Tools;
import com.telnerex.module_user.adapter.MyMessageAdapter;
import com.telnerex.module_user.fragment.MessageCenterFragment;
import com.telnerex.module_user.mvp.model.UserModel;
import com.telnerex.module_user.mvp.view.MessageCenterView;
import com.telnerex.mylibrary.net.mode.HttpResult;
import com.telnerex.mylibrary.net.subscriber.RxSubscribe;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * @des 消息收件箱
 */
public class MessageCenterPresenter extends BasePresenter<MessageCenterView> {
    private Context context;
    private UserModel userModel;
    private MessageCenterFragment fragment;
    /**
     * Accumulated pages for message types 0 to 3. After a non-empty page, messageArrayList refers
     * to that type's list itself, so changes made through it, such as adding the footer, also
     * change the type list.
     */
    private List<MessageBean> allMessageArrayList = new ArrayList<>();
    private List<MessageBean> netMessageArrayList = new ArrayList<>();
    private List<MessageBean> orderMessageArrayList = new ArrayList<>();
    private List<MessageBean> sysMessageArrayList = new ArrayList<>();
    private List<MessageBean> messageArrayList=new ArrayList<>();
    /**
     * Single shared footer item marked with setIsTitle(1); it is removed before each merge and
     * added back at the end when the footer rule calls for it.
     */
    private MessageBean bottomMessageBean=new MessageBean();
    private MyMessageAdapter adapter;
    /**
     * Cursor for the next page: the id and time of the last real message shown, reset to 0 and
     * empty when the displayed list is empty.
     */
    private int messageId=0;
    private String messageTime="";
    /**
     * Size of the most recent page, 0 when it was null or empty; it decides whether the footer is
     * added and where the cursor is read.
     */
    private int dataSize;
    public MessageCenterPresenter(Context context, SupportFragment fragment) {
        this.context = context;
        userModel = new UserModel(context);
        // Any other fragment type leaves fragment null, and getNewMessageList calls
        // bindToLifecycle on it, so that method needs a MessageCenterFragment.
        if (fragment instanceof MessageCenterFragment ){
            this.fragment=((MessageCenterFragment)fragment);
        }
    }

    public void clearList() {
        allMessageArrayList.clear();
        netMessageArrayList.clear();
        orderMessageArrayList.clear();
        sysMessageArrayList.clear();
        messageArrayList.clear();
    }
    public void getNewMessageList(int messageType, int messageId, String messageTime, boolean isLoadMore) {
        // Offline, a load-more request only flags the network error, while a first load shows the
        // full network error view; both hide the progress dialog and skip the request.
        if (!Tools.isNetworkAvailable(context)){
            if (isLoadMore){
                if (view != null){
                    view.isNetErrorVisible();
                    view.hideProgressDialog();
                }
            }else {
                if (view != null){
                    view.showNetErrorView();
                    view.hideProgressDialog();
                }
            }
            return;
        }
        userModel.getNewMessageList(messageType,messageId,messageTime).compose(fragment.bindToLifecycle()).subscribe(new RxSubscribe<HttpResult<List<MessageBean>>>() {
            @Override
            protected void _onNext(HttpResult<List<MessageBean>> response) {
                if (view != null){
                    view.hideProgressDialog();
                }
                if (response.getCode()==0){
                    // This messageId is the method's parameter, not the field, so only a request
                    // made with id 0 clears all five lists before the page is merged.
                    if (messageId==0){
                        clearList();
                    }
                    List<MessageBean> list=response.getData();
                    setMessageInfo(messageType,list);
                    notifyDataAdapter();
                }else  if (view != null){
                    view.showMessage(response.getMessage());
                }
            }

            @Override
            protected void _onError(int code, String message) {
                if (view != null){
                    view.hideProgressDialog();
                    // One specific connection-failure text from the network layer is replaced with
                    // a friendlier message; any other message is shown as it is.
                    if ("连接失败".equals(message)){
                        view.showMessage("哎呀,网络开小差了~");
                    }else {
                        view.showMessage(message);
                    }
                }
            }
        });
    }
    /**
     * 获取消息列表
     */
    private void getMsgList(int messageType, List<MessageBean> list) {
        // The footer is taken off first so that new messages are appended after the last real
        // message rather than after the footer.
        messageArrayList.remove(bottomMessageBean);
        if (list!=null&&list.size()>0){
            switch (messageType) {
                case 0:
                    // For the first page of a type, the response list object itself becomes the
                    // stored list; later pages are appended to it.
                    if (allMessageArrayList.size() == 0) {
                        allMessageArrayList = list;
                    } else {
                        allMessageArrayList.addAll(list);
                    }
                    break;
                case 1:
                    if (netMessageArrayList.size() == 0) {
                        netMessageArrayList = list;
                    } else {
                        netMessageArrayList.addAll(list);
                    }
                    break;
                case 2:
                    if (orderMessageArrayList.size() == 0) {
                        orderMessageArrayList = list;
                    } else {
                        orderMessageArrayList.addAll(list);
                    }
                    break;
                case 3:
                    if (sysMessageArrayList.size() == 0) {
                        sysMessageArrayList = list;
                    } else {
                        sysMessageArrayList.addAll(list);
                    }
                    break;
            }
            switch (messageType) {
                case 0:
                    messageArrayList=allMessageArrayList;
                    break;
                case 1:
                    messageArrayList=netMessageArrayList;
                    break;
                case 2:
                    messageArrayList=orderMessageArrayList;
                    break;
                case 3:
                    messageArrayList=sysMessageArrayList;
                    break;
            }
            dataSize=list.size();
        }else {
            dataSize=0;
        }
        getBottomTitleData();
    }
    /**
     * 根据列表进行判断底部显示的提示信息
     */
    private void getBottomTitleData(){
        // With fewer than 10 items the footer is always added; with 10 or more it is added only
        // when the latest page had fewer than 10. Example: 20 items after a 10-item page get no
        // footer, while 23 items after a 3-item page get one.
        if (messageArrayList.size() > 0) {
            if (messageArrayList.size() >= 10) {
                if (dataSize >= 0 && dataSize < 10) {
                    bottomMessageBean.setIsTitle(1);
                    messageArrayList.add(bottomMessageBean);
                }
            } else if (messageArrayList.size() < 10) {
                bottomMessageBean.setIsTitle(1);
                messageArrayList.add(bottomMessageBean);
            }
        }
        getLastData();
    }
    /**
     * 获取最后一条消息的messageId和messageTime，以便下次加载使用
     * 列表末尾添加了底部提示项时取倒数第二条
     */
    private void  getLastData(){
        // When the footer has just been appended, the last real message is second to last.
        // Example: 12 messages plus the footer with dataSize 2 reads index 11, and 4 messages plus
        // the footer with dataSize 4 reads index 3. With fewer than 10 items and an empty page,
        // the cursor is left unchanged.
        if (messageArrayList.size() == 0) {
            messageId = 0;
            messageTime = "";
        } else if (messageArrayList.size() >= 10) {
            if (dataSize >= 0) {
                if (dataSize <10){
                    messageId=messageArrayList.get(messageArrayList.size()-2).getMessageId();
                    messageTime=messageArrayList.get(messageArrayList.size()-2).getMessageTime();
                }else {
                    messageId=messageArrayList.get(messageArrayList.size()-1).getMessageId();
                    messageTime=messageArrayList.get(messageArrayList.size()-1).getMessageTime();
                }
            }
        } else if (messageArrayList.size() < 10) {
            if (dataSize > 0) {
                if (dataSize > 0){
                    messageId=messageArrayList.get(messageArrayList.size()-2).getMessageId();
                    messageTime=messageArrayList.get(messageArrayList.size()-2).getMessageTime();
                }else {
                    messageId = 0;
                    messageTime = "";
                }
            }
        }
    }

    /**
     * 设置信息和adapter
     */
    private void setMessageInfo(int messageType, List<MessageBean> list) {
        getMsgList(messageType,list);
        if (view != null){
            // The view's paging state is updated only when the response carried a list, but the
            // network error view is hidden either way.
            if (list != null){
                view.setView(messageArrayList.size(),dataSize,messageId,messageTime);
            }
            view.hideNetErrorView();
        }
    }
    private void notifyDataAdapter() {
        // The adapter is created and handed to the view once; later calls only swap in the current
        // messageArrayList and refresh it.
        if (adapter == null) {
            adapter = new MyMessageAdapter(context);
            if (view != null){
                view.setAdapter(adapter);
            }
        }
        adapter.changeData(messageArrayList);
        adapter.notifyDataSetChanged();
    }
    /**
     * Builds a new list of four fixed tabs in display order, with use types and orders 1 to 4 and
     * empty URLs.
     */
    public List<TabBean> getDefaultTabBeans(){
        List<TabBean> list=new ArrayList<>();
        TabBean tabBean=new TabBean();
        tabBean.setServiceName("全部");
        tabBean.setServiceUseType(1);
        tabBean.setServiceUseUrl("");
        tabBean.setServiceOrder(1);

        TabBean tabBean1=new TabBean();
        tabBean1.setServiceName("网点");
        tabBean1.setServiceUseType(2);
        tabBean1.setServiceUseUrl("");
        tabBean1.setServiceOrder(2);

        TabBean tabBean2=new TabBean();
        tabBean2.setServiceName("订单");
        tabBean2.setServiceUseType(3);
        tabBean2.setServiceUseUrl("");
        tabBean2.setServiceOrder(3);

        TabBean tabBean3=new TabBean();
        tabBean3.setServiceName("系统");
        tabBean3.setServiceUseType(4);
        tabBean3.setServiceUseUrl("");
        tabBean3.setServiceOrder(4);
        list.add(tabBean);
        list.add(tabBean1);
        list.add(tabBean2);
        list.add(tabBean3);
        return list;
    }
}
