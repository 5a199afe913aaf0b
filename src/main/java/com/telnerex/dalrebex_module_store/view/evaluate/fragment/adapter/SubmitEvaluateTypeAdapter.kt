/*
 * Renders evaluation attachment tiles whose look depends on StoreEvaluateTypeInfo.type. Types 1–3
 * show an upload prompt, type 4 a network image through LoaderManager, and type 5 a local file
 * through Glide with the play icon shown. Data is swapped in whole through changeData. Every tap
 * is passed to the ClickPosition listener with the adapter position, so the listener decides what
 * a click, a checkout or a delete does.
 */
package com.telnerex.dalrebex_module_store.view.evaluate.fragment.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.telnerex.dalrebex_module_store.R
import com.telnerex.module_base.entity.StoreEvaluateTypeInfo
import com.telnerex.module_base.ktx.gone
import com.telnerex.module_base.ktx.visible
import com.telnerex.module_base.utils.Tools
import com.telnerex.mylibrary.loader.LoaderManager

import java.io.File

class SubmitEvaluateTypeAdapter(var context: Context) :
    RecyclerView.Adapter<SubmitEvaluateTypeAdapter.MyViewHolder>() {
    /**
     * Tap callbacks; while this is null, taps on the tiles do nothing.
     */
    var clickPosition: ClickPosition? = null
    fun setClickPositionListener(clickPosition: ClickPosition?) {
        this.clickPosition = clickPosition
    }
    /**
     * click comes from the upload prompt, checkout from the image and delete from the close icon.
     */
    interface ClickPosition {
        fun click(position: Int)
        fun delete(position: Int)
        fun checkout(position: Int)
    }

    var photoData: List<StoreEvaluateTypeInfo> = ArrayList()

    /**
     * An empty list is ignored, so the tiles already shown stay and the adapter cannot be emptied
     * through this method.
     */
    fun changeData(photoData: List<StoreEvaluateTypeInfo>) {
        if (photoData.isNotEmpty()) {
            this.photoData = photoData
            notifyDataSetChanged()
        }
    }

    class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rl_type_root: RelativeLayout = itemView.findViewById(R.id.rl_type_root)
        val ll_sf_take_photo: LinearLayout = itemView.findViewById(R.id.ll_sf_take_photo)
        val iv_cenf_pic_num: ImageView = itemView.findViewById(R.id.iv_cenf_pic_num)
        val tv_cenf_pic_num: TextView = itemView.findViewById(R.id.tv_cenf_pic_num)
        val fl_sf_image: FrameLayout = itemView.findViewById(R.id.fl_sf_image)
        val iv_cena_pic: ImageView = itemView.findViewById(R.id.iv_cena_pic)
        val iv_cena_pic_close: ImageView = itemView.findViewById(R.id.iv_cena_pic_close)
        val iv_play_video: ImageView = itemView.findViewById(R.id.iv_play_video)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_submit_evaluate_type, parent, false)
        // Height is (screen width − 3×12dp − 36dp) / 3. If dp2px turns 12dp into 36 px and 36dp
        // into 108 px on a 1080 px screen, each row is (1080 − 108 − 108) / 3 = 288 px.
        itemView.layoutParams.height =
            (Tools.getScreenWidth(parent.context) - Tools.dp2px(parent.context, 12f) * 3 - Tools.dp2px(
                parent.context,
                36f
            )) / 3
        return MyViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A type outside 1–5 matches no branch, so a recycled holder keeps whatever visibility and
        // content its previous binding set.
        if (photoData[position].type ==1) {   //上传视频
            holder.ll_sf_take_photo.visible()
            holder.fl_sf_image.gone()
            holder.iv_play_video.gone()
            holder.tv_cenf_pic_num.text = "上传视频"
            holder.iv_cenf_pic_num.setImageResource(R.drawable.store_eva_take_video)
        }else if (photoData[position].type ==2) {  //上传照片
            holder.ll_sf_take_photo.visible()
            holder.fl_sf_image.gone()
            holder.iv_play_video.gone()
            holder.tv_cenf_pic_num.text = "上传照片"
            holder.iv_cenf_pic_num.setImageResource(R.drawable.store_eva_take_photo)
        }else if (photoData[position].type ==3) {  //选择图片时候
            holder.ll_sf_take_photo.visible()
            holder.fl_sf_image.gone()
            holder.iv_play_video.gone()
            // Here path carries a count rather than a file, e.g. a path of "2" shows "2/5".
            holder.tv_cenf_pic_num.text = photoData[position].path +  "/5"   //此时path 显示 选了几张图
            holder.iv_cenf_pic_num.setImageResource(R.drawable.store_eva_take_photo)
        }else if (photoData[position].type ==4) {  //加载网络图片
            holder.ll_sf_take_photo.gone()
            holder.fl_sf_image.visible()
            // A null path is passed on as an empty string.
            LoaderManager.getLoader().loadFromNet(holder.iv_cena_pic, photoData[position].path ?: "")
            holder.iv_play_video.gone()
        }else if (photoData[position].type ==5) {  //加载本地图片
            holder.ll_sf_take_photo.gone()
            holder.fl_sf_image.visible()
            // Type 5 alone shows the play icon. It is also the type EvaluateChooseVideoAdapter
            // builds for its preview list.
            holder.iv_play_video.visible()
            Glide.with(context).load(Uri.fromFile(File(photoData[position].path ?: "")))
                .into(holder.iv_cena_pic)
        }
        // All three listeners are set on every bind whatever the type; hidden views cannot be
        // tapped, so only the visible tile's listener fires.
        holder.ll_sf_take_photo.setOnClickListener {
            clickPosition?.click(position)
        }
        holder.iv_cena_pic.setOnClickListener {
            clickPosition?.checkout(position)
        }
        holder.iv_cena_pic_close.setOnClickListener {
            // The list is not changed here; the listener has to supply new data through changeData
            // for the tile to disappear.
            clickPosition?.delete(position)
        }

    }

    override fun getItemCount(): Int {
        return photoData.size
    }
}
