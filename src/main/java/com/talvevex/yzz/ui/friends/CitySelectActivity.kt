/*
 * Builds one flat list of cities, the hot list first and then each group's cityList, and shows
 * their names in lv_city, so a row position indexes that same list. When the core's cached full
 * list is null, it requests the region list and fills the screen in onRegionListSucceed. Otherwise
 * it uses both cached lists at once.
 */
package com.talvevex.yzz.ui.friends

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import com.talvevex.yzz.R
import com.talvevex.yzz.base.activity.BaseActivity
import com.pelridor.xchat_core.friends.IMakeFriendClient
import com.pelridor.xchat_core.friends.IMakeFriendCore
import com.pelridor.xchat_core.friends.bean.RegionListBean
import com.pelridor.xchat_framework.coremanager.CoreEvent
import com.pelridor.xchat_framework.coremanager.CoreManager
import kotlinx.android.synthetic.main.activity_city_select.*

/**
 * Lists the hot cities, then every city; a tap returns the city's name (KeyCity) and code
 * (KeyCityCode) as the result. The region list is fetched when the core has none cached.
 */
class CitySelectActivity : BaseActivity() {
    private val cities = ArrayList<RegionListBean.CommonBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_city_select)
        // The position maps straight into cities because the adapter is built from that list in
        // the same order.
        lv_city.setOnItemClickListener { _, _, position, _ -> select(cities[position]) }
        val core = CoreManager.getCore(IMakeFriendCore::class.java)
        val all = core.cacheAllRegionList
        if (all == null) core.getRegionList() else showCities(core.cacheHotRegionList, all)
    }

    @CoreEvent(coreClientClass = IMakeFriendClient::class)
    fun onRegionListSucceed(regionList: RegionListBean) {
        showCities(regionList.hotList, regionList.all)
    }

    private fun showCities(hot: List<RegionListBean.CommonBean>?, all: List<RegionListBean.AllBean>?) {
        // Cleared first so a later delivery replaces the list instead of adding to it.
        cities.clear()
        hot?.let { cities.addAll(it) }
        // A null hot list, a null all list or a null cityList in a group is skipped.
        all?.forEach { group -> group.cityList?.let { cities.addAll(it) } }
        lv_city.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, cities.map { it.cityName })
    }

    private fun select(city: RegionListBean.CommonBean) {
        // The code is sent as a string, so code 110100 arrives as "110100".
        setResult(Activity.RESULT_OK, Intent().putExtra(KeyCity, city.cityName).putExtra(KeyCityCode, city.cityCode.toString()))
        finish()
    }

    companion object {
        val KeyCity = "KeyCity"
        val KeyCityCode = "KeyCityCode"
    }
}
