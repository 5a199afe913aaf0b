/*
 * Shows the cities returned by getCanUseZhimaCitys, grouped and indexed by the first pinyin letter
 * of each city name. initView wires up the list, the letter side bar and a scroll listener, sets
 * up the pinyin library, and only then asks the presenter for the cities. The presenter answers
 * through setCanUseZhimaCitys. That method builds GroupMemberBean entries in filledData, which
 * also fills the side bar letters, then sorts the entries and hands them to the adapter.
 * zhiCityList is shared by the adapter and the scroll listener, and loadingDialog holds the
 * loading dialog between show and hide calls.
 */
package com.telnerex.module_user.fragment

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telnerex.module_base.base.BaseMvpFragment
import com.telnerex.module_base.entity.GroupMemberBean
import com.telnerex.module_base.utils.CharacterParser
import com.telnerex.module_base.utils.PinyinComparator
import com.telnerex.module_base.utils.SideBar
import com.telnerex.module_base.widget.CustomDialog
import com.telnerex.module_user.R
import com.telnerex.module_user.adapter.SesameCreditFreeCityAdapter
import com.telnerex.module_user.entity.UseZhimaCity
import com.telnerex.module_user.mvp.presenter.SesameCreditFreeCityPresenter
import com.telnerex.module_user.mvp.view.SesameCreditFreeCityView
import com.telnerex.mylibrary.util.ToastUtil
import com.github.promeg.pinyinhelper.Pinyin
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict

import java.util.Collections

class SesameCreditFreeCityFragment : BaseMvpFragment<SesameCreditFreeCityView, SesameCreditFreeCityPresenter>(),SesameCreditFreeCityView {
    private var rv_scfcf_country:RecyclerView?=null
    private var iv_common_new_back:ImageView?=null
    private var tv_common_new_title:TextView?=null
    private var sb_scfcf_slide:SideBar?=null
    private var tv_scfcf_dialog:TextView? = null
    private var ll_scfcf_title_layout:LinearLayout? = null
    private var tv_scfcf_title_layout_catalog:TextView? = null


    /** 拼音转换工具类  */
    private var characterParser: CharacterParser? = null

    private val sesameCreditFreeCityAdapter:SesameCreditFreeCityAdapter by lazy { SesameCreditFreeCityAdapter() }
    /**
     * Holds the sorted entries shown by the adapter. The scroll listener indexes it by adapter
     * position, so its order must match the adapter's order.
     */
    var zhiCityList = arrayListOf<GroupMemberBean>()

    private var pinyinComparator: PinyinComparator? = null

    /**
     * Non-null only while a loading dialog is shown. hideProgressDialog resets it, so the next
     * show builds a new dialog.
     */
    private var loadingDialog: Dialog? = null

    override fun initPresenter(): SesameCreditFreeCityPresenter {
        return SesameCreditFreeCityPresenter(_mActivity,this)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_sesame_credit_free_city
    }

    override fun initView(view: View?) {
        rv_scfcf_country = view?.findViewById(R.id.rv_scfcf_country)
        iv_common_new_back = view?.findViewById(R.id.iv_common_new_back)
        tv_common_new_title = view?.findViewById(R.id.tv_common_new_title)
        sb_scfcf_slide = view?.findViewById(R.id.sb_scfcf_slide)
        tv_scfcf_dialog = view?.findViewById(R.id.tv_scfcf_dialog)
        ll_scfcf_title_layout = view?.findViewById(R.id.ll_scfcf_title_layout)
        tv_scfcf_title_layout_catalog = view?.findViewById(R.id.tv_scfcf_title_layout_catalog)
        tv_common_new_title?.text = "支持芝麻信用免押城市"
        // Configures pinyin conversion with the city dictionary. It must run before filledData
        // calls Pinyin.toPinyin, which is why it comes before the request at the end of initView.
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(_mActivity)))
        iv_common_new_back?.setOnClickListener {
            pop()
        }
        rv_scfcf_country?.layoutManager = LinearLayoutManager(_mActivity)
        rv_scfcf_country?.adapter = sesameCreditFreeCityAdapter
        // The side bar shows the letter being touched in tv_scfcf_dialog.
        sb_scfcf_slide?.setTextView(tv_scfcf_dialog)
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance()
        pinyinComparator = PinyinComparator()
        sb_scfcf_slide?.setOnTouchingLetterChangedListener {
            try {
                if (sesameCreditFreeCityAdapter != null) {
                    // The touched letter's char code is mapped to the adapter's position for that
                    // section. A result of -1 means no position was found, and the list stays
                    // where it is.
                    val position = sesameCreditFreeCityAdapter.getPositionForSection(it[0].code)

                    if (position != -1) {
                        MoveToPosition(rv_scfcf_country?.layoutManager as LinearLayoutManager, position)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        rv_scfcf_country?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Keeps the catalog header in step with the list: the adapter position of the
                // first attached child picks the entry in zhiCityList whose sort letter is shown.
                // Any failure, such as NO_POSITION (-1) during a layout change, is caught, and the
                // header keeps its previous text.
                if (rv_scfcf_country != null) {
                    var params: ViewGroup.LayoutParams?
                    val integer = rv_scfcf_country?.childCount
                    if (integer!! > 0) {
                        try {
                            params = if (rv_scfcf_country != null) {
                                val childAt = rv_scfcf_country?.getChildAt(0)
                                childAt?.layoutParams
                            } else {
                                null
                            }
                            if (params == null) {
                                throw NullPointerException("null cannot be cast to non-null type androidx.recyclerview.widget.RecyclerView.LayoutParams")
                            }
                            val adapterPosition = (params as RecyclerView.LayoutParams).getViewAdapterPosition()
                            tv_scfcf_title_layout_catalog?.text = zhiCityList[adapterPosition].sortLetters
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        })
        // Requested last, so the adapter, side bar and pinyin setup are ready when
        // setCanUseZhimaCitys arrives.
        presenter?.getCanUseZhimaCitys()
    }

    // 将指定位置滚动到列表顶部
    private fun MoveToPosition(manager: LinearLayoutManager, n: Int) {
        // An offset of 0 places item n at the very top of the list instead of only scrolling it
        // into view.
        manager.scrollToPositionWithOffset(n, 0)
        manager.setStackFromEnd(false)
    }

    override fun setCanUseZhimaCitys(data: List<UseZhimaCity>) {
        // A null or empty response leaves the current list and the side bar letters untouched.
        if (!data.isNullOrEmpty()){
            val dataList = arrayListOf<String>()
            for (mData in data){
                dataList.add(mData.city)
            }
            zhiCityList.clear()
            zhiCityList.addAll(filledData(dataList))
            // Sorted before setNewData so that adapter positions and zhiCityList indices agree for
            // the scroll header.
            Collections.sort(zhiCityList, pinyinComparator)
            sesameCreditFreeCityAdapter.setNewData(zhiCityList)
        }
    }


    override fun showMessage(msg: String) {
        if (!TextUtils.isEmpty(msg))
            ToastUtil.showToast(msg)
    }

    override fun showProgressDialog(msg: String) {
        // Only one dialog exists at a time. A call while one is showing is ignored, including its
        // message.
        if(loadingDialog == null){
            loadingDialog = CustomDialog().loadingDialog(_mActivity, msg);
            loadingDialog?.show()
        }
    }

    override fun hideProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog!!.dismiss()
            loadingDialog = null
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses any open loading dialog so it does not outlive the view.
        hideProgressDialog()
    }

    private fun filledData(data: ArrayList<String>): List<GroupMemberBean> {
        val mSortList: MutableList<GroupMemberBean> =
            ArrayList()
        // Key and value are always the same letter, so the map works as a set of distinct index
        // letters.
        val maps = hashMapOf<String,String>()
        var bean: GroupMemberBean
        for (i in data.indices) {
            bean = GroupMemberBean()
            bean.setName(data[i])
            //汉字转换成拼音
            val pinyin = Pinyin.toPinyin(data[i], "")
            // Only the first pinyin character is kept. For example, if toPinyin returns BEIJING
            // for a city, the section letter is B.
            val sortString = pinyin.substring(0, 1)

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]".toRegex())) {
                bean.setSortLetters(sortString.uppercase())
                val s = sortString.uppercase()
                maps.put(s,sortString.uppercase())
            } else {
                // Names whose first pinyin character is not A–Z are grouped under # and add
                // nothing to the side bar letters.
                bean.setSortLetters("#")
            }
            mSortList.add(bean)
        }

        // 按首字母排序后设置侧边栏索引
        val sortedBy = maps.entries.sortedBy { it.value }
        val ss = ArrayList<String>()
        sortedBy.forEach {
            ss.add(it.key)
        }
        sb_scfcf_slide?.setBarData(ss.toArray(arrayOfNulls<String>(ss.size)))

        return mSortList
    }
}
