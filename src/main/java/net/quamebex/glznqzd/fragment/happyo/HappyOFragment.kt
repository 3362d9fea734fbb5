/*
 * Shows a community home tab: a two-column card grid, a collapsible five-column service grid, and
 * lists of interest circles, help requests and suggestions, plus a header naming the user's
 * community. initData asks the view model for data, subscribes to its LiveData and builds each
 * adapter over a list field that the fragment owns. initView attaches those adapters, so it
 * depends on initData having created them first. Each observer clears and refills its list in
 * place, then notifies the adapter. A toReload signal refreshes the header and either prompts for
 * community authentication or loads the three lists; onTabShow and onResume request the user info
 * again.
 */
package net.quamebex.glznqzd.fragment.happyo

import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.melvono.base.activity.BaseLazyFragment
import net.melvono.base.utils.DialogUtils
import net.melvono.base.utils.PermissionUtils
import net.melvono.base.utils.ScreenUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.main.MainActivity
import net.quamebex.glznqzd.adapter.happyo.CircleHelpAdapter
import net.quamebex.glznqzd.adapter.happyo.CommunityActivityAdapter
import net.quamebex.glznqzd.adapter.happyo.HappyTopServiceAdapter
import net.quamebex.glznqzd.adapter.happyo.SuggestionAdapter
import net.quamebex.glznqzd.adapter.happyo.TopCardAdapter
import net.quamebex.glznqzd.bean.home.HomeServiceItem
import net.quamebex.glznqzd.bean.news.Circle
import net.quamebex.glznqzd.bean.news.HelpInfo
import net.quamebex.glznqzd.bean.news.Suggestion
import net.quamebex.glznqzd.databinding.FragmentHappyOBinding
import net.quamebex.glznqzd.utils.NavigationUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

class HappyOFragment : BaseLazyFragment<FragmentHappyOBinding, HappyOViewModel>(),
    View.OnClickListener {

    private lateinit var topCardAdapter: TopCardAdapter
    private lateinit var topCardLayoutManager: GridLayoutManager

    private lateinit var extendServiceAdapter: HappyTopServiceAdapter
    private lateinit var extendServiceLayoutManager: GridLayoutManager
    /**
     * Full service list from getHomeService; showServices below is the subset the grid adapter was
     * built over, rebuilt by setServiceView.
     */
    private var allServices: MutableList<HomeServiceItem.HomeService> = ArrayList()
    private var showServices: MutableList<HomeServiceItem.HomeService> = ArrayList()
    /**
     * Whether the service grid shows every service (true) or only the first 10; toggled by the
     * llOpen row.
     */
    private var isOpen = false

    private lateinit var communityAdapter: CommunityActivityAdapter
    private lateinit var communityLayoutManager: LinearLayoutManager

    private lateinit var helpAdapter: CircleHelpAdapter
    private lateinit var helpLayoutManager: LinearLayoutManager

    private lateinit var suggestionAdapter: SuggestionAdapter
    private lateinit var suggestionLayoutManager: LinearLayoutManager

    /**
     * These are the same list objects passed to the adapters, so observers refill them with
     * clear/addAll rather than assigning new lists.
     */
    private var topServices: MutableList<HomeServiceItem.HomeService> = ArrayList()
    private var circleList: MutableList<Circle> = ArrayList()
    private var helpList: MutableList<HelpInfo> = ArrayList()
    private var suggestions: MutableList<Suggestion> = ArrayList()

    private var isLoaded = false

    /**
     * Set when the user agrees to open the authentication page; onResume uses it to reload once
     * after coming back.
     */
    private var toSQRZH5 = false


    override fun initData() {

        // Observers use this fragment as lifecycle owner, so results are delivered only while it
        // is active.
        viewModel.getHappyOItems()

        viewModel.getTopService.observe(this) { item ->
            item.services?.let {
                topServices.apply {
                    clear()
                    addAll(it)
                }
                topCardAdapter.notifyDataSetChanged()
            }
        }

        viewModel.getHomeService.observe(this) { item ->
            item.services?.let {
                allServices.apply {
                    clear()
                    addAll(it)
                }
                setServiceView()
            }
        }

        // A null list keeps the previous circles; an empty list clears them.
        viewModel.getCircleList.observe(this) { item ->
            item?.let {
                circleList.apply {
                    clear()
                    addAll(it)
                }
                communityAdapter.notifyDataSetChanged()
            }
        }

        viewModel.getHelpList.observe(this) { items ->
            items?.let {
                helpList.apply {
                    clear()
                    addAll(it)
                }
                helpAdapter.notifyDataSetChanged()
            }
        }

        viewModel.getSuggestionList.observe(this) { items ->
            items?.let {
                suggestions.apply {
                    clear()
                    addAll(it)
                }
                suggestionAdapter.notifyDataSetChanged()
            }
        }

        // Only a true value reloads; false is ignored, and nothing happens when no user info is
        // stored.
        viewModel.toReload.observe(this) {
            if (it){
                val userInfo = UserInfoUtils.getUserInfo()
                userInfo?.let {
                    // Cleared first so values from a previous organization do not remain when the
                    // new one lacks commOrganization.
                    binding.tvName.text = ""
                    binding.tvName2.text = ""
                    binding.tvChangeCommunity.text = ""
                    binding.tvChangeCommunity.visibility = View.GONE

                    val orgInfo = userInfo.orgInfo
                    val org = orgInfo?.commOrganization
                    org?.let {
                        binding.tvName.text = it.parentName
                        binding.tvName2.text = it.name
                        binding.tvChangeCommunity.text = it.phone
                        // The call button shows only when a phone number exists; onClick reads
                        // this same text as the number to dial.
                        if (TextUtils.isEmpty(it.phone)) {
                            binding.tvChangeCommunity.visibility = View.GONE
                        } else {
                            binding.tvChangeCommunity.visibility = View.VISIBLE
                        }
                    }?:run {
                        binding.tvChangeCommunity.visibility = View.GONE
                    }
                    // Missing orgInfo or zero authenticated organizations counts as
                    // unauthenticated. Confirming opens the authentication page and sets toSQRZH5;
                    // cancelling switches MainActivity back to its home page.
                    if (orgInfo == null || orgInfo.orgAuthenticatedTotal == 0) {
                        DialogUtils.confirm(
                            activity, "提示", "您还未认证社区，是否前往认证", "确定", {
                                NavigationUtils.navigation(
                                    activity,
                                    "https://community.example/xfth5/#/comm-authenticate"
                                )
                                toSQRZH5 = true
                            }, "取消"
                        ) {
                            val curAct = activity
                            if (curAct is MainActivity) {
                                curAct.toHomePage()
                            }
                        }
                    }else{
                        // Only authenticated users trigger loading of circles, help requests and
                        // suggestions.
                        viewModel.getInterestCirCle()
                        viewModel.getSthPeopleHelpPage()
                        viewModel.getCommunitySuggestionPage()
                        if (!isLoaded){
                            isLoaded = true
                        }

                    }
                }
            }
        }
        topCardAdapter = TopCardAdapter(requireActivity(), topServices)
        topCardLayoutManager = GridLayoutManager(activity, 2)//横向Item的个数


        // Five columns with the 10-item cap means the collapsed grid shows at most two rows.
        extendServiceLayoutManager = GridLayoutManager(activity, 5)

        extendServiceAdapter =
            HappyTopServiceAdapter(activity, showServices, true, false, 1)

        // Checks run in order: login requirement, then organization binding (haveBindOrg shows its
        // own dialog), then only urlType "1" navigates; other types do nothing on click.
        extendServiceAdapter.setOnItemClickListener { position, viewHolder ->
            val service = showServices[position]
            if ("1" == service.isLogin && !UserInfoUtils.isLogin()) {
                return@setOnItemClickListener
            }
            if ("1" == service.isBind && !haveBindOrg()) {
                return@setOnItemClickListener
            }
            if ("1" == service.urlType) {
                NavigationUtils.navigation(activity, service.url)
            }
        }
        communityLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        communityAdapter = CommunityActivityAdapter(requireActivity(), circleList)

        helpLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        helpAdapter = CircleHelpAdapter(requireActivity(), helpList)


        suggestionLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        suggestionAdapter = SuggestionAdapter(requireActivity(), suggestions)


    }

    /**
     * Returns true only when user info exists with at least one authenticated organization. A
     * missing user returns false with no dialog. Unlike the toReload prompt, accepting here does
     * not set toSQRZH5, so no reload follows on return.
     */
    private fun haveBindOrg(): Boolean {
        val userInfo = UserInfoUtils.getUserInfo()
        if (userInfo != null) {
            val orgInfo = userInfo.orgInfo
            if (orgInfo == null || orgInfo.orgAuthenticatedTotal == 0) {
                DialogUtils.confirm(
                    activity, "提示", "您还未认证社区，是否前往认证", "确定", {
                        NavigationUtils.navigation(
                            activity,
                            "https://community.example/xfth5/#/comm-authenticate"
                        )
                    }, "取消"
                ) { }
                return false
            } else {
                return true
            }
        }
        return false
    }

    /**
     * Example: with 14 services and isOpen false, the grid shows the first 10, llOpen is visible
     * and reads 展开; after a toggle it shows all 14 and reads 收起. With 8 services all are shown and
     * llOpen is hidden whatever isOpen is.
     */
    private fun setServiceView() {
        showServices.clear()
        if (allServices.size > 10 && !isOpen) {
            // addAll copies the elements out of the subList view, so showServices does not depend
            // on allServices afterward.
            showServices.addAll(allServices.subList(0, 10))
        } else {
            showServices.addAll(allServices)
        }

        if (allServices.size > 10) {
            binding.llOpen.visibility = View.VISIBLE
        } else {
            binding.llOpen.visibility = View.GONE
        }
        if (isOpen) {
            binding.tvOpen.text = "收起"
            binding.tvOpen.setCompoundDrawablesWithIntrinsicBounds(
                null, null, resources.getDrawable(R.mipmap.icon_more_up), null
            )
        } else {
            binding.tvOpen.text = "展开"
            binding.tvOpen.setCompoundDrawablesWithIntrinsicBounds(
                null, null, resources.getDrawable(R.mipmap.icon_more_down), null
            )
        }
        extendServiceAdapter.notifyDataSetChanged()
    }

    /**
     * Relies on the adapters and layout managers created in initData; calling this before initData
     * would hit uninitialized lateinit fields.
     */
    override fun initView() {

        binding.rvTopCards.setAdapter(topCardAdapter)
        binding.rvTopCards.setLayoutManager(topCardLayoutManager)
        binding.rvTopCards.setHasFixedSize(true)
        binding.rvTopCards.setNestedScrollingEnabled(false)

        binding.rvServices.layoutManager = extendServiceLayoutManager
        binding.rvServices.adapter = extendServiceAdapter
        binding.rvServices.setHasFixedSize(true)
        // Adds 10dp above every item, including the first row.
        binding.rvServices.addItemDecoration(
            SpaceItemTopDecoration(
                ScreenUtils.dp2px(
                    activity,
                    10f
                )
            )
        )
        binding.rvServices.isNestedScrollingEnabled = false

        // Flips the expansion state and rebuilds the visible subset and label.
        binding.llOpen.setOnClickListener {
            isOpen = !isOpen
            setServiceView()
        }



        binding.rvCommunityActivity.setAdapter(communityAdapter)
        binding.rvCommunityActivity.setLayoutManager(communityLayoutManager)
        binding.rvCommunityActivity.setHasFixedSize(true)
        binding.rvCommunityActivity.setNestedScrollingEnabled(false)

        binding.rvHappyHelp.setAdapter(helpAdapter)
        binding.rvHappyHelp.setLayoutManager(helpLayoutManager)
        binding.rvHappyHelp.setHasFixedSize(true)
        binding.rvHappyHelp.setNestedScrollingEnabled(false)


        binding.rvHappyAdvice.setAdapter(suggestionAdapter)
        binding.rvHappyAdvice.setLayoutManager(suggestionLayoutManager)
        binding.rvHappyAdvice.setHasFixedSize(true)
        binding.rvHappyAdvice.setNestedScrollingEnabled(false)

        binding.tvChangeCommunity.setOnClickListener(this)

        binding.tvActivityMore.setOnClickListener {
            NavigationUtils.navigation(
                activity,
                "https://community.example/xfth5/#/interest/interest-circle"
            )
        }
        binding.tvHelpMore.setOnClickListener {
            NavigationUtils.navigation(activity, "https://community.example/xfth5/#/help-list")
        }
        binding.tvAdviceMore.setOnClickListener {
            NavigationUtils.navigation(activity, "https://community.example/xfth5/#/advise-list")
        }

        // Positions index the same lists the adapters display, so the clicked row maps to its
        // circle id in the detail URL.
        communityAdapter.setOnItemListener { i, s ->
            val circle = circleList[i]
            NavigationUtils.navigation(
                activity,
                "https://community.example/xfth5/#/interest/interest-detail?id=" + circle.id
            )
        }

        // Opens the help detail page for the clicked entry, keyed by its id.
        helpAdapter.setOnItemListener { s, v ->
            val info = helpList[s]
            NavigationUtils.navigation(
                activity,
                "https://community.example/xfth5/#/HelpDetail?id=" + info.id
            )
        }

        // Opens the suggestion detail page for the clicked entry, keyed by its id.
        suggestionAdapter.setOnItemListener { s, v ->
            val suggestion = suggestions[s]
            NavigationUtils.navigation(
                activity,
                "https://community.example/xfth5/#/SuggestDetail?id=" + suggestion.id
            )
        }


    }


    /**
     * Sets only the top offset to margin; other sides keep whatever the base implementation set.
     */
    class SpaceItemTopDecoration(private val margin: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            outRect.top = margin
        }
    }

    /**
     * Only the community phone view is handled; an empty number is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_change_community -> {
                val phone = binding.tvChangeCommunity.text.toString()
                if (!TextUtils.isEmpty(phone)) {
                    callPhone(phone)
                }
            }
        }
    }

    /**
     * Asks for call permissions first; once they are granted, a confirmation dialog shows the
     * number, and confirming starts ACTION_CALL with a tel URI. Cancelling does nothing.
     */
    private fun callPhone(phone: String) {
        getPermissions(PermissionUtils.getCallPerms(), {
            DialogUtils.confirm(activity, "提示", "确定拨打电话:$phone" + "吗?", "确定", {
                //调用系统拨打电话
                val intent = Intent()
                intent.action = Intent.ACTION_CALL
                intent.data = Uri.parse("tel://$phone")
                startActivity(intent, null)
            }, "取消") {}
        }, null)

    }

    /**
     * Handles the return from the authentication page: when isInit and isVisible are true and the
     * flag is set, it re-requests user info, then clears the flag so later resumes do not refetch.
     */
    override fun onResume(isInit: Boolean, isVisible: Boolean) {
        super.onResume(isInit, isVisible)
        if (isInit && isVisible && toSQRZH5){
            onTabShow()
            toSQRZH5 = false
        }
    }

    /**
     * Requests fresh user info with the stored access token; without stored user info no request
     * is made.
     */
    override fun onTabShow() {
        super.onTabShow()

        val basicUserInfo = UserInfoUtils.getUserInfo()
        if (basicUserInfo != null) {
            val accessToken = basicUserInfo.accessToken
            viewModel.getUserInfo(accessToken)
        }

    }


}
