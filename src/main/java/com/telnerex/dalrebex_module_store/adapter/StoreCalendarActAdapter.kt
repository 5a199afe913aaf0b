/*
 * Shows each string of a list as one swipeable page inside a ViewPager. setDatas swaps the list
 * and calls notifyDataSetChanged; because getItemPosition answers POSITION_NONE, the pages are
 * then rebuilt from the new list. instantiateItem inflates a page, adds it to the container and
 * returns that page view as its key. isViewFromObject compares that key by identity, and
 * destroyItem removes the same view again.
 */
package com.telnerex.dalrebex_module_store.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.telnerex.dalrebex_module_store.R

class StoreCalendarActAdapter(
    private var mContext: Context,
    mDatas: ArrayList<String>
) :
    PagerAdapter() {


    /**
     * Nullable so getCount can report zero pages when no list is set; the constructor list is its
     * first value.
     */
    private var mDatas : List<String>? = mDatas

    //传入数据
    fun setDatas(strList: List<String>){
        this.mDatas = strList
        notifyDataSetChanged()
    }
    override fun getCount(): Int {
        return if(mDatas == null) 0 else mDatas!!.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // Pages are rebuilt after notifyDataSetChanged() so they show the current list.
        return POSITION_NONE
    }

    //视图加载,设置填充器、
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(mContext)
        //引入自定义的页卡布局
        val inflate = inflater.inflate(R.layout.item_store_calendar_act, null) as RelativeLayout
        //找到布局控件
        val tvTime = inflate.findViewById<TextView>(R.id.tvMsg)
        //设置数据数据
        if (!TextUtils.isEmpty(mDatas?.get(position))){
            tvTime.text = mDatas?.get(position)
        }
        //添加布局
        val relativeLayout = inflate
        container.addView(relativeLayout) //必不可少
        return relativeLayout

    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    //在滚动的时候，会实现position=current-1、current、current+1这三个View，
    // 当 position = current+1的View实现的时候，会调用此destroyItem方法，
    // 来移除跟此View无关的View；
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as RelativeLayout)
    }


}
