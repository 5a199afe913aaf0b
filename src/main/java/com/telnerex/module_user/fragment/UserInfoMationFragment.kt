/*
 * Shows a pull-up card where the user picks one value for a profile field, chosen by recordType 1,
 * 2 or 3, from a list passed in the arguments. onViewCreated reads the arguments, finds the
 * message for the preselected key, sets the title and fills the adapter. Each item click replaces
 * key and content. Confirm sends the chosen key to the presenter in the slot for this field, with
 * the other two slots at 0. submitSuccess then closes the card and posts the new content on the
 * event bus, while close posts the content the card opened with.
 */
package com.telnerex.module_user.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.module_base.anim.CardPullUpAnimator
import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.RecordInfoMationBean
import com.telnerex.module_base.event.UserInfoMationEvent
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.UserInfoMationAdapter
import com.telnerex.module_user.mvp.presenter.UserInfoMationPresenter
import com.telnerex.module_user.mvp.view.UserInfoMationView
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import java.io.Serializable
import java.util.concurrent.TimeUnit
import me.yokeyword.fragmentation.anim.FragmentAnimator

/**
 * 选择职业、学历、有无私家车
 */
class UserInfoMationFragment : BaseMvpFragment<UserInfoMationView, UserInfoMationPresenter>(),
    UserInfoMationView {

    private var list: ArrayList<RecordInfoMationBean>? = null
    private var userInfoMationAdapter: UserInfoMationAdapter? = null
    /**
     * Gives the profile field being edited. Values 1, 2 or 3 pick the title and the slot filled on
     * confirm; any other value leaves the title unset and sends all three slots as 0.
     */
    private var recordType: Int? = 0
    /**
     * Holds the key of the selected item. It starts as the selectType argument and is replaced on
     * each item click.
     */
    private var key: Int? = 0
    /**
     * Holds the message of the selected item. It stays empty if no list item matches the
     * preselected key.
     */
    private var content: String? = ""
    /**
     * Is copied from content once, after the initial lookup, so close can report the original
     * choice even after clicks have changed content.
     */
    private var savedContent: String? = ""
    /**
     * These three are written only by the confirm handler, which zeroes the two slots not being
     * edited each time.
     */
    private var profession: Int? = 0//职业
    private var educational: Int? = 0//学历
    private var ownCar: Int? = 0//私家车

    override fun initPresenter(): UserInfoMationPresenter {
        return UserInfoMationPresenter(_mActivity, this)
    }

    companion object {
        /**
         * Packs the list, the preselected key and the field type into the arguments that
         * onViewCreated reads back. The list is cast to Serializable so it can go into the Bundle.
         */
        fun newInstance(recordType: Int, selectType: Int, list: ArrayList<RecordInfoMationBean>?): UserInfoMationFragment {
            val fragment = UserInfoMationFragment()
            val bundle = Bundle()
            bundle.putSerializable("list", list as Serializable)
            bundle.putInt("selectType", selectType)
            bundle.putInt("recordType", recordType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_userinfo_mation
    }

    override fun initView(view: View) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(resources.getColor(R.color.transparent))
        // When arguments exist, a missing entry reads as 0. When there are no arguments, the safe
        // call gives null.
        arguments?.getInt("recordType").apply {
            recordType = this
        }
        arguments?.getInt("selectType").apply {
            key = this
        }
        list = arguments?.getSerializable("list") as ArrayList<RecordInfoMationBean>
        if (list!!.isNotEmpty()) {
            // 查找当前选中项的内容
            for (i in list!!.indices) {
                // Stops at the first item whose key equals the preselected key. For example, with
                // keys 1, 2, 3 and key 2, content becomes the second item's message.
                if (list!![i].key == key) {
                    content = list!![i].message
                    break
                }
            }
        }
        savedContent = content
        when(recordType){
            1->{
                requireView().findViewById<TextView>(R.id.tv_record_title).text="选择职业"
            }
            2->{
                requireView().findViewById<TextView>(R.id.tv_record_title).text="选择学历"
            }
            3->{
                requireView().findViewById<TextView>(R.id.tv_record_title).text="有无私家车"
            }
        }
        // 初始化
        initAdapter(key, list)
        initEvent()
    }

    /**
     * 初始化
     */
    private fun initAdapter(selectType: Int?, list: ArrayList<RecordInfoMationBean>?) {
        // The layout manager and adapter are created only once; later calls just swap in the key
        // and list and redraw. The click listener is set again on every call.
        if (userInfoMationAdapter == null) {
            requireView().findViewById<RecyclerView>(R.id.record_school_rv)?.layoutManager =
                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            userInfoMationAdapter = UserInfoMationAdapter()
            requireView().findViewById<RecyclerView>(R.id.record_school_rv)?.adapter =
                userInfoMationAdapter
            userInfoMationAdapter?.selectType = selectType
            userInfoMationAdapter?.list = list
        } else {
            userInfoMationAdapter?.selectType = selectType
            userInfoMationAdapter?.list = list
            userInfoMationAdapter?.notifyDataSetChanged()
        }
        // 点击事件
        userInfoMationAdapter?.setOnItemClickListener(object : UserInfoMationAdapter.OnItemClickListener {
            override fun onItemClick(type: Int?, msg: String?, position: Int?) {
                // Marks the clicked row and redraws all rows, then stores its type and message as
                // the pending choice. Nothing is sent until confirm.
                userInfoMationAdapter?.setSelectedPosition(position)
                //刷新 记住当前数据。
                userInfoMationAdapter?.notifyDataSetChanged()
                content = msg
                key = type
            }
        })
    }

    /**
     * Each button ignores more clicks for one second after a click, and both subscriptions end at
     * ON_DESTROY.
     */
    fun initEvent() {
        //点击关闭
        requireView().findViewById<ImageView>(R.id.iv_record_close).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe {
                // Closing posts recordType and the content the screen opened with, without
                // submitting anything.
                _mActivity.onBackPressed()
               BusManager.getBus().post(UserInfoMationEvent(recordType!!,savedContent!!))
            }
        // 点击确认，提交所选内容
        requireView().findViewById<TextView>(R.id.tv_record_sure).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe {
                // For example, recordType 2 with key 3 sends profession 0, educational 3 and
                // ownCar 0.
                when(recordType){
                    1->{
                        profession=key
                        educational=0
                        ownCar=0
                    }
                    2->{
                        profession=0
                        educational=key
                        ownCar=0
                    }
                    3->{
                        profession=0
                        educational=0
                        ownCar=key
                    }
                }
                // Only the request is made here. The card stays open until submitSuccess runs.
                presenter?.modifyUserInformation(profession!!, educational!!, ownCar!!)
            }
    }

    /**
     * 修改成功
     */
    override fun submitSuccess() {
        /**
         * 成功返回，通知当前选择
         */
        _mActivity.onBackPressed()
        // Unlike close, this reports content: the message of the last clicked item, or the opening
        // message if no item was clicked.
        BusManager.getBus().post(UserInfoMationEvent(recordType!!,content!!))
    }

    override fun showMessage(msg: String?) {
        ToastUtil.showToast(msg)
    }

    /**
     * 设置fragment过渡动画
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CardPullUpAnimator()
    }

    override fun hasToolbar(): Boolean {
        return false
    }

}
