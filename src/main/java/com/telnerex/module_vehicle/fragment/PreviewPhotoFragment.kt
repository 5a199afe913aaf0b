/*
 * Shows a full-screen, swipeable preview of one or more image paths and lets the user save the
 * image on screen. newInstance packs the path list, a type and a start position into the fragment
 * arguments. onViewCreated reads them back, sets the title and page-view tracking by type, fills
 * the pager through SamplePagerAdapter and selects the starting page. Page changes update
 * picPathString and downloadType, the shared state that the download button passes to
 * DownloadSaveImg once storage permissions are granted. Any type other than 0 or 1 clears the
 * title and hides the download button.
 */
package com.telnerex.module_vehicle.fragment

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telnerex.module_base.anim.CardPullUpAnimator
import com.telnerex.module_base.base.BaseFragment
import com.telnerex.module_base.preview.HackyViewPager
import com.telnerex.module_base.preview.PhotoView
import com.telnerex.module_base.utils.DownloadSaveImg
import com.telnerex.module_base.utils.ToolsAnalysysBury
import com.telnerex.module_vehicle.R
import com.telnerex.mylibrary.permission.RxPermissions
import com.telnerex.mylibrary.util.DeviceUtil
import com.telnerex.reframe.util.RxSchedulers
import com.jakewharton.rxbinding3.view.clicks
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import me.relex.circleindicator.CircleIndicator
import me.yokeyword.fragmentation.anim.FragmentAnimator
import java.io.Serializable
import java.util.concurrent.TimeUnit

class PreviewPhotoFragment : BaseFragment() {

    /**
     * 嵌套类 SamplePagerAdapter
     */
    class SamplePagerAdapter(private val picPath: List<String>?,private val context: Context) : PagerAdapter() {
        /**
         * A null list is treated as empty, so the pager shows no pages.
         */
        override fun getCount(): Int {
            return picPath?.size ?: 0
        }
        /**
         * Creates a fresh zoomable view for each page and adds it to the container. The view
         * itself is the key returned to the pager, which isViewFromObject matches by identity.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val photoView = PhotoView(container.context)
            if(picPath!=null){
                // Images are cached on disk but bypass the memory cache, so each page
                // instantiation loads again from disk or the source.
                Glide.with(context)
                                    .load(picPath[position])
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原始图片和转换后的图片
                                    .skipMemoryCache(true)//避免复用内存中的图片
                                    .into(photoView)
            }
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return photoView
        }
        /**
         * Removes the same view that instantiateItem returned for this page.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_preview_photo
    }
    private var picPath:List<String>? = null
    private var type:Int? = 0
    private var curPosition:Int? = 0

    companion object {
        /**
         * The list is stored through a cast to Serializable, so the list passed in must be
         * serializable at runtime or the cast throws.
         */
        fun newInstance(picPath:List<String>,type:Int,curPosition:Int):PreviewPhotoFragment{
            val fragment =  PreviewPhotoFragment()
            val bundle = Bundle()
            bundle.putSerializable("picPath",  picPath as Serializable)
            bundle.putInt("type", type)
            bundle.putInt("curPosition", curPosition)
            fragment.arguments = bundle
            return fragment
        }
    }


    private var adapter: SamplePagerAdapter? = null
    /**
     * Counts granted results from one permission request; it is reset to 0 before each request.
     */
    private var grantedCount = 0
    /**
     * Index passed to the download call; it starts as type and then follows the selected page.
     */
    private var downloadType: Int? = 0
   /**
    * Path of the image that the download button saves.
    */
   private var picPathString: String? = ""
    override fun initView(view: View, savedInstanceState: Bundle?) {

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads back the arguments written by newInstance; a missing list key yields null.
        picPath = arguments?.getSerializable("picPath") as List<String>?
        type = arguments?.getInt("type")
        curPosition = arguments?.getInt("curPosition")
        downloadType = type
        // Types 0 and 1 each get a fixed title and a tracked page view.
        when (type) {
            0 -> {
                requireView().findViewById<TextView>(R.id.vehicle_identify_title).text = "行驶证正本"
                ToolsAnalysysBury.pageView(_mActivity,"行驶证正本","")
            }
            1 -> {
                requireView().findViewById<TextView>(R.id.vehicle_identify_title).text = "行驶证副本"
                ToolsAnalysysBury.pageView(_mActivity,"行驶证副本","")
            }
            else -> {
                requireView().findViewById<TextView>(R.id.vehicle_identify_title).text = ""
                requireView().findViewById<ImageView>(R.id.iv_download_img).visibility = View.GONE
            }
        }

        // With one path, that path is chosen. With two, type 0 picks the first and any other type
        // the second. With other sizes, the value is left unchanged until a page is selected.
        if(picPath!=null){
            if(picPath!!.size==1){
                picPathString = picPath!![0]
            }else if(picPath!!.size==2){
                if(type==0){
                    picPathString = picPath!![0]
                }else{
                    picPathString = picPath!![1]
                }
            }
        }
        adapter = SamplePagerAdapter(picPath,_mActivity)
        requireView().findViewById<HackyViewPager>(R.id.view_pager).adapter = adapter
        if(picPath!=null){
            // The dot indicator is attached only when there is more than one page.
            if(picPath!!.size>1){
                requireView().findViewById<CircleIndicator>(R.id.indicator).setViewPager(requireView().findViewById<HackyViewPager>(R.id.view_pager))
            }
        }
        // The start page is curPosition for type 3 and the type itself otherwise, so type 0 opens
        // page 0 and type 1 opens page 1.
        requireView().findViewById<HackyViewPager>(R.id.view_pager).currentItem = if(type==3){
            (if (curPosition!=null)curPosition else 0)!!
        }else{
            (if (type!=null)type else 0)!!
        }
        requireView().findViewById<HackyViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Only pages 0 and 1 change picPathString and the title, and the title changes only
            // when type is not 3. On later pages, downloadType still becomes the page position.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        val mViewpager = requireView().findViewById<HackyViewPager>(R.id.view_pager)
                        //! 获取当前的view
                        val currentView = mViewpager.getChildAt(position)
                        picPathString = picPath?.get(0)
                        //type 为 3 时不给标题赋值。
                        if(type!=3){
                            requireView().findViewById<TextView>(R.id.vehicle_identify_title).text = "行驶证正本"
                            ToolsAnalysysBury.pageView(_mActivity,"行驶证正本","")
                        }
                    }
                    1 -> {
                        picPathString = picPath?.get(1)
                        //type 为 3 时不给标题赋值。
                        if(type!=3){
                            requireView().findViewById<TextView>(R.id.vehicle_identify_title).text = "行驶证副本"
                            ToolsAnalysysBury.pageView(_mActivity,"行驶证副本","")
                        }
                    }
                }
                downloadType = position
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })
        // A click within one second of the previous one is dropped, and the subscription is
        // disposed at ON_DESTROY.
        requireView().findViewById<LinearLayout>(R.id.back_preview).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe{
            _mActivity.onBackPressed()
        }
        requireView().findViewById<ImageView>(R.id.iv_download_img).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe{
                try {
                    val rxPermissions =
                        RxPermissions(_mActivity)
                    val permissionsREAD = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    // The reset stops grants from an earlier click from counting. requestEach
                    // emits one result per permission, so the download starts only when both
                    // grants bring the count to 2.
                    grantedCount = 0
                    rxPermissions.requestEach(*permissionsREAD).subscribe { permission ->
                        if (permission.granted) {
                            // 用户已经同意该权限
                            if (++grantedCount >= permissionsREAD.size) {
                                // 进行下载图片
                                DownloadSaveImg.donwloadImg(_mActivity, picPathString,downloadType!!)
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) { // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        } else { // 用户拒绝了该权限，并且选中『不再询问』
                            // The user denied the permission and chose not to be asked again, so
                            // the app opens its settings screen instead.
                            DeviceUtil.gotoSetting(_mActivity)
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions thrown while setting up the request are only printed, and the
                    // click has no further effect.
                    e.printStackTrace()
                }
        }

    }
    /**
     * 返回自定义的fragment动画, 复写该方法即可
     */
    override fun onCreateFragmentAnimator(): FragmentAnimator {
        return CardPullUpAnimator()
    }

    override fun hasToolbar(): Boolean {
        // No toolbar is shown; the back_preview layout handles going back.
        return false
    }

}
