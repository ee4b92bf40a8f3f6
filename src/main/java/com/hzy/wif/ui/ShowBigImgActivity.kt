/*
 * Shows the image paths or urls from the "images" extra in a ViewPager, one ImageView per page
 * loaded by Glide, starting at the "index" extra. The title reads position/count, and the page
 * listener updates it as the user swipes.
 */
package com.hzy.wif.ui

import android.content.Context
import android.content.Intent
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.hzy.wif.R
import com.hzy.wif.base.BaseActivity

/**
 * Full-screen view of a list of images, paged, opened at the given index; a tap closes it.
 */
class ShowBigImgActivity : BaseActivity() {

    companion object {
        /**
         * The index is zero-based and the title shows it one higher, so index 2 of 5 images reads
         * "3/5".
         */
        fun build(context: Context, images: ArrayList<String>, index: Int) {
            val intent = Intent(context, ShowBigImgActivity::class.java)
            intent.putStringArrayListExtra("images", images)
            intent.putExtra("index", index)
            context.startActivity(intent)
        }
    }

    override fun setLayoutResourceID(): Int {
        return R.layout.activity_show_big_img
    }

    override fun init() {
        // A missing extra gives an empty list.
        val images = intent.getStringArrayListExtra("images") ?: arrayListOf()
        setTitleText("${intent.getIntExtra("index", 0) + 1}/${images.size}")
        val viewPager = findViewById<ViewPager>(R.id.vp_big_img)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = images.size

            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            override fun isViewFromObject(view: View, any: Any): Boolean = view === any

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                Glide.with(container.context).load(images[position]).into(imageView)
                imageView.setOnClickListener { finish() }
                container.addView(imageView)
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                // Pages the ViewPager lets go of are removed from the container; instantiateItem
                // builds a new view and Glide loads the image again if the page comes back.
                container.removeView(any as View)
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                setTitleText("${position + 1}/${images.size}")
            }
        })
        // Set after the listener is added, so a non-zero start index also updates the title; for
        // index 0 no page change fires and the title set earlier stays.
        viewPager.currentItem = intent.getIntExtra("index", 0)
    }

    override fun refresh() {

    }
}
