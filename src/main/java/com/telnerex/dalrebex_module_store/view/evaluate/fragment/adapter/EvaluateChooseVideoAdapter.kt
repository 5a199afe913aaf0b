/*
 * Shows a grid of local media thumbnails in which cells can be toggled into a selection capped at
 * maxPhtoto. checkedPhoto records the selected paths in the order they were picked, and each
 * selected cell shows its 1-based rank in that list. A toggle flips the item's checked flag, adds
 * or removes its path, rebinds every row and reports the new count through SetImageSize. Tapping a
 * selected thumbnail builds type-5 StoreEvaluateTypeInfo entries from checkedPhoto and posts an
 * event carrying a SubmitEvaluationPreviewFragment opened at that item's rank minus one.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.SubmitEvaluationPreviewFragment
import com.telnerex.module_base.entity.StoreEvaluateCheckInfo
import com.telnerex.module_base.entity.StoreEvaluateTypeInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.util.ToastUtil

import java.io.File

import me.yokeyword.fragmentation.SupportFragment

class EvaluateChooseVideoAdapter(var mContext: Context, var photoData: List<StoreEvaluateCheckInfo>, var maxPhtoto : Int) :
    RecyclerView.Adapter<EvaluateChooseVideoAdapter.MyViewHolder>() {

    /**
     * Receives the selected count after every successful toggle; while it is null, toggles still
     * happen but nobody is told.
     */
    var setImageSize: SetImageSize? = null
    /**
     * Paths in the order they were selected; the list starts empty and only the toggle handler
     * changes it.
     */
    var checkedPhoto : MutableList<String> = ArrayList()
    fun setImageSizeListener(setImageSize: SetImageSize?) {
        this.setImageSize = setImageSize
    }
    interface SetImageSize {
        fun getSize(size: Int)
    }
    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv_pic: ImageView = itemView.findViewById(R.id.iv_pic)
        val view_gray: View = itemView.findViewById(R.id.view_gray)
        val tv_choose_num: TextView = itemView.findViewById(R.id.tv_choose_num)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_evaluate_choose_photo, parent, false)
        // Each cell is made as tall as one third of the screen width.
        itemView.layoutParams.height = Tools.getScreenWidth(parent.context)/3
        return MyViewHolder(itemView)
    }
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            Glide.with(mContext).load(Uri.fromFile(File(photoData[position].path ?: ""))).into(holder.iv_pic)
            if (photoData[position].checked) {
                holder.view_gray.gone()
                holder.tv_choose_num.setBackgroundResource(R.drawable.base_eva_choose_photo_check)
                // Rank is the position in checkedPhoto plus one, e.g. with checkedPhoto = [a, b,
                // c] the cell for b shows "2".
                holder.tv_choose_num.text = getCheckedNum(photoData[position].path ?: "").toString()
            } else {
                holder.view_gray.visible()
                holder.tv_choose_num.setBackgroundResource(R.drawable.base_eva_choose_photo_uncheck)
                holder.tv_choose_num.text = ""
            }
            holder.tv_choose_num.setOnClickListener {
                // Only adding is blocked at the cap. With maxPhtoto 3 and three items picked, a
                // fourth tap shows a toast, but unchecking one of the three still works.
                if (checkedPhoto.size >= maxPhtoto && !photoData[position].checked) {
                    ToastUtil.showToast("已达到选择上限")
                    return@setOnClickListener
                }
                photoData[position].checked = !photoData[position].checked
                if (photoData[position].checked) {
                    checkedPhoto.add(photoData[position].path ?: "")
                } else {
                    checkedPhoto.remove(photoData[position].path ?: "")
                }
                // A full refresh is needed because removing one path shifts the rank shown on
                // every later selection.
                notifyDataSetChanged()
                setImageSize?.getSize(checkedPhoto.size)
            }
            holder.iv_pic.setOnClickListener {
                //是否是已选中的
                if (photoData[position].checked) {
                    // Only selected thumbnails open the preview, and the list keeps the selection
                    // order so the start index lines up.
                    var list: MutableList<StoreEvaluateTypeInfo> = ArrayList()
                    for (i in 0 until checkedPhoto.size) {
                        list.add(StoreEvaluateTypeInfo(5, checkedPhoto[i]))
                    }
                    // 跳转到大图
                    BusManager.getBus().post(
                        StartMainBrotherFragmentEvent(
                            SubmitEvaluationPreviewFragment.newInstance(
                                list,
                                getCheckedNum(photoData[position].path ?: "") - 1
                            ) as SupportFragment
                        )
                    )
                }
            }
    }
    /**
     * 已经选中的图片在选中的第几个位置
     */
    private fun getCheckedNum(path : String) : Int {
         // Linear scan by path equality; returns 0 when the path is not in the selection.
         for ((num, i) in checkedPhoto.withIndex()) {
             if (i == path) {
                 return num + 1
             }
         }
        return 0
    }
    override fun getItemCount(): Int {
            return photoData.size
    }

}
