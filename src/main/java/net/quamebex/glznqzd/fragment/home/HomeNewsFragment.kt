/*
 * Shows a news list for one category under a horizontal row of labels, and hides both behind a
 * login prompt when no user is stored. The "type" argument sets newType. That value picks which
 * view-model load loadData starts and which LiveData then refills the shared newList. For type "0"
 * only, a label list arrives first, and its first entry triggers the item request, as does any
 * later label tap. The host is expected to call logOut or loginSuccess so the visible panels and
 * data follow the login state.
 */
package net.quamebex.glznqzd.fragment.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import net.melvono.base.myinterface.OnItemClickListener
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.melvono.base.activity.BaseLazyFragment
import net.quamebex.glznqzd.activity.login.LoginActivity
import net.quamebex.glznqzd.adapter.home.HomeNewLabelAdapter
import net.quamebex.glznqzd.adapter.home.HomeNewsAdapter
import net.quamebex.glznqzd.bean.home.KnowItem
import net.quamebex.glznqzd.bean.mine.Label
import net.quamebex.glznqzd.databinding.FragmentHomeNewsBinding
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

/**
 * 新闻资讯
 */
class HomeNewsFragment : BaseLazyFragment<FragmentHomeNewsBinding, HomeNewsViewModel>(),
    View.OnClickListener {

    private lateinit var labelAdapter: HomeNewLabelAdapter
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var newsAdapter: HomeNewsAdapter
    private lateinit var newsLayoutManager: LinearLayoutManager
    /**
     * The same list object goes to HomeNewsAdapter, so observers clear and refill it in place
     * rather than reassigning it.
     */
    private var newList = mutableListOf<KnowItem>()
    private var labelTypes: MutableList<Label> = mutableListOf()
    private var currentLabelType: Label? = null
    /**
     * Default "0" is used when the fragment has no "type" argument; only "0", "1" and "2" start a
     * load.
     */
    private var newType: String = "0"


    /**
     * Reads the lateinit adapters and layout managers, so initData must already have run, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    override fun initView() {
        binding.rvLabel.adapter = labelAdapter
        binding.rvLabel.layoutManager = layoutManager
        binding.rvData.adapter = newsAdapter
        binding.rvData.layoutManager = newsLayoutManager
        binding.tvLogin.setOnClickListener {
            val intent = Intent(activity, LoginActivity::class.java)
            activity?.startActivity(intent)
        }
        judgeLoginState()
    }


    override fun initData() {
        labelAdapter = HomeNewLabelAdapter(requireActivity(), labelTypes)
        labelAdapter.setOnClickListener(object : HomeNewLabelAdapter.OnClickListener {
            override fun onClick(position: Int) {
                currentLabelType = labelTypes[position]
                // Tapping a label reloads items only in type "0"; in other types the tap just
                // updates currentLabelType.
                if (newType == "0") {
                    viewModel.getHmzcList(currentLabelType!!)
                }

            }

        })
        layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // Must be read before the click handlers run, because both the item URL and the label
        // check use newType.
        arguments?.getString("type")?.let {
            newType = it
        }
        newsAdapter = HomeNewsAdapter(requireActivity(), newList)
        newsAdapter.setOnItemListener(object : OnItemClickListener {
            override fun onItemClick(position: Int, v: View) {
                val item = newList[position]
                NavigationUtils.navigation(
                    activity,
                    "https://news-host.example/xfth5/#/notice-detail?id=" + item.id + "&type=" + newType
                )
            }

        })
        newsLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // Without a stored user nothing is fetched here; loginSuccess later starts the load.
        if (UserInfoUtils.getUserInfo() != null) {
            loadData()
        }
        listenerData()

    }

    private fun judgeLoginState() {
        // Skips the update if the binding or label view is unavailable.
        if (binding == null || binding.rvLabel == null) return
        if (UserInfoUtils.getUserInfo() != null) {
            binding.rvLabel.visibility = View.VISIBLE
            binding.rvData.visibility = View.VISIBLE
            binding.clLogin.visibility = View.GONE

        } else {
            binding.rvLabel.visibility = View.GONE
            binding.rvData.visibility = View.GONE
            binding.clLogin.visibility = View.VISIBLE
        }

    }

    private fun listenerData() {
        viewModel.getHmzcType.observe(this) {
            labelTypes.clear()
            // Each entry fills only the column name and the final flag; the flag is true only at
            // index 0, which also becomes currentLabelType.
            it.forEachIndexed { index, itemType ->
                if (index == 0) {
                    currentLabelType = Label(
                        "", "", "", "",
                        "", itemType.columnName,
                        "", 0, "", "",
                        "", true
                    )
                    labelTypes.add(currentLabelType!!)
                } else {
                    val item =
                        Label(
                            "", "", "", "",
                            "", itemType.columnName,
                            "", 0, "", "",
                            "", false
                        )
                    labelTypes.add(item)
                }
            }
            labelAdapter.notifyDataSetChanged()

            // An empty label response leaves currentLabelType at its earlier value, so that
            // label's items are requested again if it is set.
            currentLabelType?.let { it1 ->
                viewModel.getHmzcList(it1)
            }
        }
        // All three list observers replace the full contents, so whichever load finishes last
        // decides what is shown.
        viewModel.getHmzcList.observe(this) {
            newList.clear()
            newList.addAll(it)
            newsAdapter.notifyDataSetChanged()
        }
        viewModel.getSqggList.observe(this) {
            newList.clear()
            newList.addAll(it)
            newsAdapter.notifyDataSetChanged()
        }
        viewModel.getAqjyList.observe(this) {
            newList.clear()
            newList.addAll(it)
            newsAdapter.notifyDataSetChanged()
        }
        viewModel.isEmpty.observe(this) {
            // The empty panel appears only for a logged-in user; otherwise the data list is made
            // visible again, even when the list is empty.
            if (it && UserInfoUtils.getUserInfo() != null) {
                binding.rvData.visibility = View.GONE
                binding.clEmpty.visibility = View.VISIBLE
            } else {
                binding.rvData.visibility = View.VISIBLE
                binding.clEmpty.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {

    }

    fun loadData() {
        // Returns early when the view model is null; a newType outside "0" to "2" loads nothing.
        if (viewModel == null)
            return
        if (newType == "0") {
            viewModel.getHmzcType()
        } else if (newType == "1") {
            viewModel.getSqggList()
        } else if (newType == "2") {
            viewModel.getAqjyList()

        }

    }

    /**
     * Only switches the panels; newList and its adapter keep the old items.
     */
    fun logOut() {
        judgeLoginState()
    }

    fun loginSuccess() {
        judgeLoginState()
        // Runs after the visibility update so the refreshed list fills panels that are already
        // showing.
        loadData()
    }

}
