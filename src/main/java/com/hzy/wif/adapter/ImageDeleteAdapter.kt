/*
 * Shows picked images as square cells in a RecyclerView, with a trailing "add photo" cell while
 * fewer than maxImgCount images are held. setImages copies the input and appends an empty
 * LocalMedia as that placeholder, isAdded records whether it is there, and getImages strips it off
 * again. Each cell reports taps to one AdapterClickListener with a position and a code: 1 from the
 * delete icon and 2 from the cell itself. The placeholder reports position -1, so the listener can
 * tell "add" from an image.
 */
package com.hzy.wif.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.hzy.wif.R
import com.hzy.wif.callBack.AdapterClickListener
import com.hzy.wif.utils.OptionsUtils
import com.hzy.wif.utils.ScreenUtils
import com.luck.picture.lib.entity.LocalMedia

class ImageDeleteAdapter(private val mContext: Context, data: List<LocalMedia>, private val maxImgCount: Int) : RecyclerView.Adapter<ImageDeleteAdapter.SelectedPicViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Null only until init runs setImages; every later access assumes it is set.
     */
    private var mData: MutableList<LocalMedia>? = null
    private var isAdded: Boolean = false
    internal var listener: AdapterClickListener? = null
    private var type:Int = 0

    init {
        setImages(data)
        notifyDataSetChanged()
    }

    // 获取已添加的图片列表
    fun getImages() = if (isAdded) {
        ArrayList(mData!!.subList(0, mData!!.size - 1))
    } else mData

    fun setImages(data: List<LocalMedia>?) {
        mData = ArrayList(data)
        // itemCount here is the image count before the placeholder. For example, maxImgCount 9
        // with 3 images gives 3 < 9, so a fourth cell is added; with 9 images, none is added.
        if (itemCount < maxImgCount) {
            mData!!.add(LocalMedia())
            isAdded = true
        } else {
            isAdded = false
        }
    }

    fun setOnItemClickListener(listener: AdapterClickListener) {
        this.listener = listener
    }
    fun setType(t:Int){
        type =t
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedPicViewHolder {
        val view = mInflater.inflate(R.layout.include_item_image_del, parent, false)
        return SelectedPicViewHolder(view)
    }

    override fun onBindViewHolder(holder: SelectedPicViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount() = mData!!.size

    inner class SelectedPicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private val layout: RelativeLayout = itemView.findViewById(R.id.rl_upload_img)
        private val imageView: ImageView = itemView.findViewById(R.id.iv_upload)
        internal val deleteImage: ImageView = itemView.findViewById(R.id.iv_upload_del)

        internal var clickPosition = 0

        init {
            // Four cells fit across the screen after ScreenUtils.dip2px(60) is taken off the
            // width. For example, if the width is 1080px and dip2px returns 180, each side is
            // (1080 - 180) / 4 = 225px.
            val size = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dip2px(mContext, 60f)) / 4
            layout.layoutParams = LinearLayout.LayoutParams(
                    size,
                    size)
        }

        fun bind(position: Int) {
            // 全局的监听，点击itemView的监听
            itemView.setOnClickListener(this)// 这个监听是全局的  监听点击事件是用 itemView。设置的监听器。
            val media = mData!![position]
            // Only the last cell can be the placeholder, and only when isAdded is true; it shows
            // the add icon and hides the delete icon.
            if (isAdded && position == itemCount - 1) {
                imageView.setImageResource(R.mipmap.add_photo)
                clickPosition = -1
                deleteImage.visibility = View.GONE
            } else {
                // Prefers the compressed file and uses the original path when no compressed path
                // is set.
                val imagePath = if (TextUtils.isEmpty(media.compressPath))
                    media.path
                else
                    media.compressPath
                Glide.with(mContext.applicationContext)
                        .load(imagePath)
                        .apply(OptionsUtils.defaultOptions())
                        .into(imageView)

                clickPosition = position
                deleteImage.visibility = View.VISIBLE
            }

            // Set again on every bind with the current clickPosition, and assumes a listener has
            // already been set.
            deleteImage.setOnClickListener { listener!!.onAdapterClick(clickPosition, deleteImage, 1) }
        }

        /**
         * Cell taps are dropped while no listener is set.
         */
        override fun onClick(v: View) {
            if (listener != null) {
                listener!!.onAdapterClick(clickPosition, deleteImage, 2)
            }
        }
    }
}
