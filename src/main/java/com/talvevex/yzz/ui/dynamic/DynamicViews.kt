/*
 * Offers helper functions that fill the views of one dynamic-feed item: author info, like and
 * comment counts, text with an optional clickable topic tag, and a picture grid. Each function
 * writes straight into the views passed to it and keeps no state, so it can run on every bind of a
 * recycled row. bindPictures feeds two lists: the adapter shows at most nine pictures, while the
 * full list, indexed by position, goes to the full-screen viewer on tap. PictureSpanSizeLookup
 * shapes the three-column grid from the picture count.
 */
package com.talvevex.yzz.ui.dynamic

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import android.support.v4.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvevex.yzz.R
import com.talvevex.yzz.ui.dynamic.activity.TopicDetailActivity
import com.talvevex.yzz.ui.dynamic.adapter.DynamicPictureAdapter
import com.talvevex.yzz.ui.me.user.activity.ShowPhotoActivity
import com.talvevex.yzz.ui.widget.LevelViewSmall
import com.talvevex.yzz.utils.ImageLoader
import com.pelridor.xchat_core.find.dynamic.DynamicPictureInfo
import com.pelridor.xchat_core.user.bean.UserPhoto
import com.pelridor.xchat_framework.util.util.AgeUtil

class DynamicViews {

    companion object ViewBinder {
        /**
         * A sex value of 1 selects the male icon, and any other value selects the female icon.
         */
        fun bindUserInfo(context: Context, ivAvatar: ImageView, tvNick: TextView, ivSex: ImageView, levelView: LevelViewSmall, tvDate: TextView, avatar: String, nick: String, sex: Int, charmLevel: Int, experLevel: Int, time: Long) {
            ImageLoader.loadAvatar(context, avatar, ivAvatar)
            tvNick.text = nick
            ivSex.setImageResource(if (sex == 1) R.drawable.sy_ic_common_man else R.drawable.sy_ic_common_woman)
            levelView.setCharmLevel(charmLevel)
            levelView.setExperLevel(experLevel)
            tvDate.text = AgeUtil.formatTime(time)
        }

        fun bindLikeAndComment(context: Context, tvMsg: TextView, tvLike: TextView, liked: Boolean, likeCount: Int, commentCount: Int) {
            // setCompoundDrawables does not size the drawable itself, so the bounds must be set
            // below or the icon will not show.
            var drawable: Drawable = ContextCompat.getDrawable(context, R.drawable.ic_dynamic_like)!!
            if (liked) {
                drawable = ContextCompat.getDrawable(context, R.drawable.ic_dynamic_like_select)!!
            }
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.intrinsicHeight)
            tvLike.setCompoundDrawables(drawable, null, null, null)
            tvLike.text = "$likeCount"
            tvMsg.text = "$commentCount"
        }

        /**
         * Empty content hides the view even when a topic is given; the topic is only added after
         * non-empty content.
         */
        fun bindTopicContent(context: Context, tvDesc: TextView, content: String, topic: String?, topicId: Int? = null) {
            if (!TextUtils.isEmpty(content)) {
                val spannableStringBuilder = SpannableStringBuilder(content)
                if (!TextUtils.isEmpty(topic)) {
                    // Example: for content "hi" (length 2), appending " #tag " makes the length 8,
                    // so the span covers 2 to 7, which is " #tag" without the trailing space.
                    val startIndex = spannableStringBuilder.toString().length
                    spannableStringBuilder.append(" #").append(topic).append(" ")
                    val endIndex = spannableStringBuilder.toString().length - 1
                    val style = object : ClickableSpan() {
                        override fun updateDrawState(ds: TextPaint) {
                            ds.isUnderlineText = false
                            ds.color = ContextCompat.getColor(context, R.color.color_A491FE)
                        }

                        override fun onClick(widget: View) {
                            // topicId must be given whenever a topic is shown; the double-bang
                            // throws only when the tag is tapped.
                            TopicDetailActivity.start(topicId!!, context)
                        }
                    }
                    spannableStringBuilder.setSpan(style, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // Clickable spans receive taps only with LinkMovementMethod, so it is set only
                    // when a topic span exists.
                    tvDesc.movementMethod = LinkMovementMethod.getInstance()
                }
                tvDesc.text = spannableStringBuilder
                tvDesc.visibility = View.VISIBLE
            } else {
                tvDesc.visibility = View.GONE
            }
        }

        fun bindPictures(context: Context, recyclerView: RecyclerView, list: List<DynamicPictureInfo>?) {
            // A null or empty list hides the grid and skips all adapter setup.
            if (null == list || list.size == 0) {
                recyclerView.visibility = View.GONE
                return
            }
            val pictureList = ArrayList<UserPhoto>()
            for (i in list.indices) {
                val userPhoto = UserPhoto()
                userPhoto.photoUrl = list[i].url
                // pid is the picture's index in the full list, matching the position the viewer
                // opens at.
                userPhoto.pid = i
                pictureList.add(userPhoto)
            }
            recyclerView.visibility = View.VISIBLE
            val gridLayoutManager = GridLayoutManager(context, 3)
            recyclerView.layoutManager = gridLayoutManager
            recyclerView.isNestedScrollingEnabled = false
            val adapter = DynamicPictureAdapter()
            // Example: with 12 pictures the grid shows the first 9, but the viewer still gets all
            // 12.
            if (list.size > 9) {
                adapter.setNewData(list.subList(0, 9))
            } else {
                adapter.setNewData(list)
            }
            adapter.setOnItemChildClickListener(PictureClickListener(context, pictureList))
            recyclerView.adapter = adapter
            // The lookup gets the full list, so span sizes follow the total count and not the
            // nine-item cap.
            gridLayoutManager.spanSizeLookup = PictureSpanSizeLookup(list)
        }

        fun bindDate(tvDate: TextView, time: Long) {
            tvDate.text = AgeUtil.formatTime(time)
        }

        /**
         * Ignores which child view was tapped and opens the viewer at the adapter position, which
         * matches pid for the first nine pictures.
         */
        private class PictureClickListener(private val context: Context, private val list: ArrayList<UserPhoto>) : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                ShowPhotoActivity.start(context, position, list)
            }
        }

        private class PictureSpanSizeLookup(private val list: List<DynamicPictureInfo>) : GridLayoutManager.SpanSizeLookup() {
            /**
             * Out of 3 columns: one picture takes the whole row. With two pictures, position 1
             * takes 2 columns. With four, positions 1 and 3 take 2 each, giving two rows of 1+2.
             * Every other case takes 1.
             */
            override fun getSpanSize(position: Int): Int {
                return if (list.size == 1) {
                    3
                } else if ((list.size == 2 || list.size == 4) && position == 1) {
                    2
                } else if (list.size == 4 && position == 3) {
                    2
                } else {
                    1
                }
            }

        }
    }
}
