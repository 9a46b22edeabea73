/*
 * Shows one user's profile details: city, verification marks, age, star sign, height, weight,
 * hobbies and a photo grid. newInstance puts the id into the arguments, onInitArguments reads it,
 * and onFindViews builds the photo grid and calls loadUserInfo. loadUserInfo fetches the profile
 * over HTTP, using the viewer's uid and ticket. A successful reply is stored with setUserInfo and
 * drawn by bindUserInfo, but only while the view exists. bindUserInfo also measures the laid-out
 * content after a post and reports it to a UserInfoMHActivity host. Tapping a photo serialises
 * photoList to Json for ShowPhotoActivity.
 */
package com.talvevex.yzz.ui.me.user.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.talvevex.yzz.base.fragment.BaseFragment
import com.talvevex.yzz.ui.friends.utils.LabelUtils
import com.talvevex.yzz.ui.me.user.activity.ShowPhotoActivity
import com.talvevex.yzz.ui.me.user.activity.UserInfoMHActivity
import com.talvevex.yzz.ui.me.user.adapter.BadgeAdapter
import com.talvevex.yzz.ui.me.user.adapter.PhotoAdapter
import com.talvevex.yzz.ui.me.user.adapter.decoration.PhotoSpacingDecoration
import com.talvevex.yzz.utils.ProfileNavigator
import com.pelridor.erban.R
import com.pelridor.erban.libcommon.net.http.ApiClient
import com.pelridor.erban.libcommon.utils.ListUtils
import com.pelridor.erban.libcommon.utils.LogUtil
import com.pelridor.xchat_core.UriProvider
import com.pelridor.xchat_core.auth.IAuthCore
import com.pelridor.xchat_core.friends.IMakeFriendCore
import com.pelridor.xchat_core.user.bean.HobbyLabelInfo
import com.pelridor.xchat_core.user.bean.UserInfo
import com.pelridor.xchat_core.user.bean.UserPhoto
import com.pelridor.xchat_core.utils.StarUtils
import com.pelridor.xchat_framework.coremanager.CoreManager
import com.pelridor.xchat_framework.http_image.result.ServiceResult
import com.pelridor.xchat_framework.http_image.util.CommonParamUtil
import com.pelridor.xchat_framework.util.util.AgeUtil
import com.pelridor.xchat_framework.util.util.Json
import io.realm.RealmList
import me.jessyan.autosize.utils.AutoSizeUtils
import java.util.Date

class UserDataFragment : BaseFragment() {
    /**
     * 83dp converted to pixels in onFindViews and added to the measured layout height reported to
     * the host.
     */
    private var photoSize = 0

    /**
     * 0 until arguments are read; loadUserInfo sends no request for ids of 0 or below.
     */
    private var userId = 0L
    private lateinit var photoAdapter: PhotoAdapter
    private lateinit var badgeAdapter: BadgeAdapter

    companion object {
        fun newInstance(userId: Long): UserDataFragment {
            val fragment = UserDataFragment()
            val bundle = Bundle()
            bundle.putLong("userId", userId)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Last successfully fetched profile; null until then, and bindUserInfo fills no fields while
     * it is null.
     */
    private var userInfo: UserInfo? = null

    override fun getLayoutId(): Int {
        return com.talvevex.yzz.R.layout.fragment_datum_page
    }

    override fun onInitArguments(bundle: Bundle?) {
        if (bundle != null) {
            userId = bundle.getLong("userId")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onFindViews() {
        photoSize = AutoSizeUtils.dp2px(context, 83f)
        requireView().findViewById<RecyclerView>(R.id.rv_photo).layoutManager = GridLayoutManager(mContext, 3)

        requireView().findViewById<RecyclerView>(R.id.rv_photo).addItemDecoration(PhotoSpacingDecoration())
        // The adapter receives 0 and the pixel size of 101dp, as they stand.
        photoAdapter = PhotoAdapter(0, AutoSizeUtils.dp2px(requireView().findViewById<RecyclerView>(R.id.rv_photo).context, 101f))
        requireView().findViewById<RecyclerView>(R.id.rv_photo).adapter = photoAdapter
        photoAdapter.setOnPhotoClickListener(object : PhotoAdapter.OnPhotoClickListener {

            override fun onPhotoClick(position: Int, photo: UserPhoto) {
                // Built from photoList, the same list given to the adapter, so the clicked
                // position matches the index key in the Json.
                val resultJson = buildPhotoJson(photoList)
                if (resultJson != null) {
                    val intent = Intent(mContext, ShowPhotoActivity::class.java)
                    intent.putExtra("position", position)
                    intent.putExtra("photoJsonData", resultJson.toString())
                    startActivity(intent)
                }
            }

            override fun onAddClick() {
                ProfileNavigator.openPhotoSetting(activity, getUserId())
            }
        })

        badgeAdapter = BadgeAdapter()
        // Called last because bindUserInfo uses the lateinit photoAdapter.
        loadUserInfo(userId)
    }

    private fun checkHobbyLabels() {
        val iMakeFriendCore = CoreManager.getCore(IMakeFriendCore::class.java)
        val hobbyListBeans = iMakeFriendCore.firstLabel
        val labelBeanList = LabelUtils.getHobbyLabels(hobbyListBeans, userInfo?.hobbyList)
        // The result of this check is not used
        if (ObjectUtils.isEmpty(labelBeanList)) {
        }
    }

    /**
     * queryUid names the profile to fetch, while uid and ticket come from the auth core and
     * identify the viewer.
     */
    fun loadUserInfo(userId: Long) {
        if (userId <= 0) return
        val params = CommonParamUtil.getDefaultParam()
        params.put("queryUid", userId.toString())
        val authCore = CoreManager.getCore(IAuthCore::class.java)
        params.put("uid", authCore.currentUid.toString())
        params.put("ticket", authCore.ticket)

        ApiClient.getInstance().get(UriProvider.getUserInfo(), params, object : ApiClient.Callback<ServiceResult<UserInfo>>() {
            override fun onResponse(response: ServiceResult<UserInfo>?) {
                handleUserInfo(response)
            }

            override fun onError(e: Exception) {
                // The exception's toString is shown to the user as a toast.
                ToastUtils.showLong(e.toString())
            }

            private fun handleUserInfo(result: ServiceResult<UserInfo>?) {
                if (result == null) {
                    ToastUtils.showLong((result as ServiceResult<UserInfo>?)?.message)
                    return
                }
                // A reply that is not successful shows the server's message and leaves the view
                // unchanged.
                if (!result.isSuccess) {
                    ToastUtils.showLong(result.message)
                    return
                }

                // A successful result with null data leaves the current view as it was; an answer
                // that comes after the view is gone is only kept.
                val data = result.data
                if (data != null) {
                    setUserInfo(data)
                    // bindUserInfo calls requireView, which throws when there is no view, so
                    // binding waits for the next bind.
                    if (view != null) bindUserInfo()
                }
            }
        })
    }

    /**
     * Rebuilt on each bind from the comma-separated hobby text: "a,b" gives two entries, each
     * created with true.
     */
    private var hobbyLabelList = ArrayList<HobbyLabelInfo>()
    private var photoList = ArrayList<UserPhoto>()

    fun bindUserInfo() {
        userInfo?.let {
            checkHobbyLabels()

            requireView().findViewById<TextView>(R.id.tv_city).text = it.region

            // Only identity 1 shows the real-person row. Otherwise all three of its views are
            // hidden with INVISIBLE, which keeps their space.
            if (userInfo?.identity == 1) {
                requireView().findViewById<ImageView>(R.id.iv_real_person).visibility =
                    if (userInfo?.realAuth == 1) {
                        View.VISIBLE
                    } else {
                        View.INVISIBLE
                    }

                requireView().findViewById<TextView>(R.id.tv_real_person).text = if (userInfo?.realAuth == 1) {
                    "已认证"
                } else {
                    "未认证"
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_real_person_des).visibility = View.INVISIBLE
                requireView().findViewById<TextView>(R.id.tv_real_person).visibility = View.INVISIBLE
                requireView().findViewById<ImageView>(R.id.iv_real_person).visibility = View.INVISIBLE
            }

            // The name-verification mark and text depend only on nameAuth, whatever the identity.
            requireView().findViewById<TextView>(R.id.tv_re_name).text =if (userInfo?.nameAuth == 1) {
                "已认证"
            } else {
                "未认证"
            }
            requireView().findViewById<ImageView>(R.id.iv_re_name).visibility = if (userInfo?.nameAuth == 1) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            // birth is a timestamp. Date(long) reads it as epoch milliseconds for the star sign,
            // and AgeUtil turns it into a number shown with a suffix.
            requireView().findViewById<TextView>(R.id.tv_birth).text=AgeUtil.getAge(it.birth).toString()+"岁"
            requireView().findViewById<TextView>(R.id.tv_star).text=StarUtils.getConstellation(Date(it.birth))

            // Empty height or weight leaves the text from the layout or an earlier bind unchanged.
            if(!TextUtils.isEmpty(it.height)){
                requireView().findViewById<TextView>(R.id.tv_height).text=it.height+"cm"
            }

            if(!TextUtils.isEmpty(it.weight)){
                requireView().findViewById<TextView>(R.id.tv_weight).text=it.weight+"kg"
            }

            // Cleared first, so repeated binds do not add duplicates; the same holds for
            // photoList.
            hobbyLabelList.clear()
            if (!TextUtils.isEmpty(it.hobby)) {
                val split = it.hobby.split(",")
                split.forEach {
                    hobbyLabelList.add(HobbyLabelInfo(it, true))
                }
            }
            requireView().findViewById<TextView>(R.id.tv_hobby).text = it.hobby

            photoList.clear()
            val privatePhoto: RealmList<UserPhoto> = it.privatePhoto
            if (!ListUtils.isListEmpty(privatePhoto)) {
                // The owner sees at most 9 photos, other users at most 10
                val authCore = CoreManager.getCore(IAuthCore::class.java)
                // The owner gets at most 9 photos and other viewers at most 10. For example, 12
                // photos give 9 to the owner and 10 to a visitor, while 5 photos give 5 to both.
                if (authCore.currentUid == userId) {
                    if (privatePhoto.size >= 9) {
                        photoList.addAll(privatePhoto.subList(0, 9))
                    } else {
                        photoList.addAll(privatePhoto)
                    }
                } else {
                    if (privatePhoto.size >= 10) {
                        photoList.addAll(privatePhoto.subList(0, 10))
                    } else {
                        photoList.addAll(privatePhoto)
                    }
                }
            }

            val authCore = CoreManager.getCore(IAuthCore::class.java)
            // Only the owner can edit; for other viewers the photo tip is also hidden.
            if (authCore.currentUid == userId) {
                photoAdapter.setEditable(true)
            } else {
                photoAdapter.setEditable(false)
                requireView().findViewById<TextView>(R.id.tv_photo_tip).visibility = View.INVISIBLE
            }
            photoAdapter.setData(photoList)
        }

        // Report the measured content height to the host activity
        view?.findViewById<LinearLayout>(R.id.ll_layout)?.post {
            // Inside post, the layout pass has run, so the measured height is real rather than 0.
            LogUtil.d(" view ${view?.findViewById<LinearLayout>(R.id.ll_layout)?.height}")
            val activity = activity
            // Only a UserInfoMHActivity host is told the height. A 600px layout with photoSize
            // 249px, for example, reports 849.
            if (activity != null && activity is UserInfoMHActivity) {
                view?.findViewById<LinearLayout>(R.id.ll_layout)?.let {
                    activity.setFragmentHeight(it.height + photoSize)
                }
            }

        }
    }

    fun getUserId(): Long {
        return userId
    }

    /**
     * Only stores the profile; nothing is drawn until bindUserInfo is called.
     */
    fun setUserInfo(userInfo: UserInfo) {
        this.userInfo = userInfo
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Each photo becomes a Json of pid and photoUrl, stored under its index as a string key. Two
     * photos give keys "0" and "1", and an empty list gives an empty object. A null list returns
     * null, and then no activity is started.
     */
    private fun buildPhotoJson(photos: ArrayList<UserPhoto>?): Json? {
        if (photos == null) {
            return null
        }

        val resultJsonObject = Json()
        for ((i, photo) in photos.withIndex()) {
            val jsonObject = Json()
            jsonObject.put("pid", photo.pid)
            jsonObject.put("photoUrl", photo.photoUrl)
            // The nested object is stored as its string form, so the reader gets a JSON string for
            // each key, not an object.
            resultJsonObject.put("" + i, jsonObject.toString())
        }

        return resultJsonObject
    }
}
