/*
 * Runs a service search from the keyboard's search action, lists the results, and opens a chosen
 * result either as a web page or, for one named native entry, as SoundActivity. The request goes
 * through SearchViewModel, and its searchListData LiveData is observed here to refill dataList,
 * switch the empty-state views and refresh the adapter. Item clicks are gated by per-item flags:
 * logged-out users get no response from items that need a login, and items that need a bound
 * organization may show a confirmation dialog first.
 */
package net.quamebex.glznqzd.activity.search

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.utils.DialogUtils
import net.quamebex.glznqzd.activity.sound.sound.SoundActivity
import net.quamebex.glznqzd.adapter.home.SearchAdapter
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.databinding.ActivitySearchBinding
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

class SearchActivity : BaseAppActivity<ActivitySearchBinding, SearchViewModel>() {
    override fun getTitleName(): String {
        return ""
    }
    var dataAdapter: SearchAdapter? = null
    val dataList: MutableList<HomeServiceItem.HomeService> = ArrayList()

    /**
     * Set from the intent extra "type". Searches run only when it equals service (1), so the
     * default of -1 turns them off.
     */
    var type = -1

    /**
     * Returns true only when the user info has an organization with a nonzero authenticated total.
     * A null user returns false with no prompt. A missing or zero organization shows a dialog
     * whose confirm button opens an authentication web page, and it returns false either way.
     */
    private fun haveBindOrg(): Boolean {
        val userInfo = UserInfoUtils.getUserInfo()
        if (userInfo == null) {
            return false
        } else if (userInfo.orgInfo == null || userInfo.orgInfo.orgAuthenticatedTotal == 0) {
            DialogUtils.confirm(
                this,
                "提示",
                "您还未认证社区，是否前往认证",
                "确定",
                {
                    NavigationUtils.navigation(
                        this,
                        "https://portal.example/h5/#/comm-authenticate"
                    )
                },
                "取消",
                {

                }
            )
            return false
        }
        return true
    }


    override fun initData() {
        type = intent.getIntExtra("type", -1)
        dataAdapter = SearchAdapter(this, dataList).also { dataAdapter = it }
        // The flags are compared with the string "1". A failed login or organization check ends
        // the click without navigating.
        dataAdapter!!.setOnItemListener { position ->
            val clickItem = dataList[position]
            val urlType = clickItem.urlType
            if ("1" == clickItem.isLogin) {
                if (!UserInfoUtils.isLogin()) {
                    return@setOnItemListener
                }
            }
            if ("1" == clickItem.isBind) {
                if (!haveBindOrg()) {
                    return@setOnItemListener
                }
            }

            //H5
            if ("1" == urlType) {
                NavigationUtils.navigation(this@SearchActivity, clickItem.url)
            } else {//原生
                // A non-web item navigates only when its name matches this fixed string; other
                // native items do nothing on click.
                if ("有声鼓楼" == clickItem.name) {
                    val intent = Intent(this@SearchActivity, SoundActivity::class.java)
                    intent.putExtra("toSoundPage", "true")
                    startActivity(intent)
                }
            }
        }

        initDataListener()

    }


    private fun hintKbTwo() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive && currentFocus != null) {
            if (currentFocus?.windowToken != null) {
                imm.hideSoftInputFromWindow(currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    private fun initDataListener() {
        viewModel.searchListData.observe(this) {
            dataList.clear()
            dataList.addAll(it)
            // Empty results show llNull and hide the title and the list; any result does the
            // reverse.
            if (dataList.size > 0) {
                binding.llNull.visibility = View.GONE
                binding.tvSearchTitle.visibility = View.VISIBLE
                binding.rvSearch.visibility = View.VISIBLE
            } else {
                binding.llNull.visibility = View.VISIBLE
                binding.tvSearchTitle.visibility = View.GONE
                binding.rvSearch.visibility = View.GONE
            }
            dataAdapter?.notifyDataSetChanged()
        }
    }


    override fun initView() {
        binding.etSearch.setOnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
            var handled = false
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                // Blank or whitespace-only input sends no request, but the text that is sent is
                // the untrimmed original.
                if (service == type) {
                    val currentText = binding.etSearch.text.toString().trim().toString()
                    if ("" != currentText) {
                        viewModel.search(binding.etSearch.text.toString())
                    }
                }
                // The keyboard is hidden on every search action, whether or not a request was
                // made. Returning true marks the action as consumed.
                hintKbTwo()


                handled = true
            }
            handled
        }
        binding.rvSearch.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL, false
        )
        // dataAdapter must already exist from initData, or the list gets a null adapter.
        binding.rvSearch.adapter = dataAdapter
    }

    companion object {
        val service = 1
        val information = 2
    }
}
