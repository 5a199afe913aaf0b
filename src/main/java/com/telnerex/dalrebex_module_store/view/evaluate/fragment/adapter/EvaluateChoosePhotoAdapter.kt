/*
 * Shows photos in a three-column picker where the user can tick up to a maximum count and open a
 * preview of the ticked set. Each item's checked flag lives in photoData, while checkedPhoto keeps
 * the ticked paths in the order they were ticked. That order gives each ticked cell its shown
 * number, and the preview's starting page.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telnerex.dalrebex_module_store.R
import com.telnerex.dalrebex_module_store.view.evaluate.fragment.SubmitEvaluationPreviewFragment
import com.telnerex.module_base.entity.StoreEvaluateCheckInfo
import com.telnerex.module_base.entity.StoreEvaluateTypeInfo
import com.telnerex.module_base.event.StartMainBrotherFragmentEvent
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.event.BusManager
import com.telnerex.mylibrary.loader.LoaderManager
import com.telnerex.mylibrary.util.ToastUtil

class EvaluateChoosePhotoAdapter(t: List<StoreEvaluateCheckInfo>, max: Int) : RecyclerView.Adapter<EvaluateChoosePhotoAdapter.MyViewHolder>() {
  /**
   * Told the new ticked count after every tick or untick.
   */
  var setImageSize: SetImageSize? = null
  var photoData: List<StoreEvaluateCheckInfo> = t
  var maxPhtoto: Int = max
  /**
   * Order matters: a path's index here plus one is the number shown on its cell.
   */
  var checkedPhoto: MutableList<String> = ArrayList()     //选择上传的photo

  fun setImageSizeListener(setImageSize: SetImageSize?) {
    this.setImageSize = setImageSize
  }

  class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val iv_pic: ImageView = itemView.findViewById<ImageView>(R.id.iv_pic)
    val view_gray: View = itemView.findViewById<View>(R.id.view_gray)
    val tv_choose_num: TextView = itemView.findViewById<TextView>(R.id.tv_choose_num)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_evaluate_choose_photo, parent, false)
    // The height is a third of the screen width, matching the three columns.
    view.layoutParams.height = Tools.getScreenWidth(parent.context) / 3
    return EvaluateChoosePhotoAdapter.MyViewHolder(view)
  }

  override fun getItemCount(): Int {
    return photoData.size
  }

  override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
    LoaderManager.getLoader().loadFromNet(holder.iv_pic, photoData[position].path ?: "")
    if (photoData[position].checked) {
      //显示选择数量
      holder.view_gray.gone()
      holder.tv_choose_num.setBackgroundResource(R.drawable.base_eva_choose_photo_check)
      holder.tv_choose_num.text = getCheckedNum(photoData[position].path ?: "").toString()
    } else {
      //显示空心圆圈
      holder.view_gray.visible()
      holder.tv_choose_num.setBackgroundResource(R.drawable.base_eva_choose_photo_uncheck)
      holder.tv_choose_num.text = ""
    }
    holder.tv_choose_num.setOnClickListener {
      // Only a new tick is refused at the limit; unticking always works. For example, with max 9
      // and 9 ticked, tapping an unticked cell only shows a toast.
      if (!photoData[position].checked && checkedPhoto.size >= maxPhtoto) {
        ToastUtil.showToast("已达到选择上限")
      } else {
        photoData[position].checked = !photoData[position].checked
        if (photoData[position].checked) {
          checkedPhoto.add(photoData[position].path ?: "")
        } else {
          // remove drops the first equal path, so photos sharing a path also share a number.
          checkedPhoto.remove(photoData[position].path ?: "")
        }
        // A full refresh is needed because unticking renumbers the others. If A, B and C are
        // ticked and A is unticked, B shows 1 and C shows 2.
        notifyDataSetChanged()
        setImageSize?.getSize(checkedPhoto.size)
      }
    }
    holder.iv_pic.setOnClickListener {
      // Only ticked photos open the preview, which gets all ticked photos in tick order.
      if (photoData[position].checked) {
        val imgUrls = ArrayList<StoreEvaluateTypeInfo>()
        checkedPhoto.forEach { imgUrls.add(StoreEvaluateTypeInfo(4, it)) }
        BusManager.getBus()
            .post(StartMainBrotherFragmentEvent(SubmitEvaluationPreviewFragment.newInstance(
                ArrayList(imgUrls),
                getCheckedNum(photoData[position].path ?: "") - 1)))
      }
    }
  }

  /**
   * Searches checkedPhoto in tick order and returns the one-based position of the first match, or
   * 0 if the path is not ticked.
   */
  private fun getCheckedNum(path: String): Int {
    checkedPhoto.forEachIndexed { index, s -> if (s == path) return index + 1 }
    return 0
  }


  interface SetImageSize {
    fun getSize(size: Int)
  }

}
