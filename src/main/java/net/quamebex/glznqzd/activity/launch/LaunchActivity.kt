/*
 * Runs a three-tab main screen on a ViewPager, with a bottom row of tab labels whose top icon and
 * text colour mark the selected tab. initData gathers the Home, Community and Mine fragments
 * already held by supportFragmentManager, builds the pager adapter from those found, and queues
 * the launch intent on the handler after 1000 ms. onNewIntent queues later intents with no delay.
 * For each queued intent, the handler switches to a valid "tabPos" tab, or otherwise opens
 * PersonInfoActivity or rebroadcasts a scan request 800 ms later. Tab positions index into the
 * fragments list, so they follow the order in which fragments were found.
 */
package net.quamebex.glznqzd.activity.launch

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import net.melvono.base.activity.BaseActivity
import net.melvono.base.adapter.ViewPagerAdapter
import net.melvono.base.utils.FragmentUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.mine.person.PersonInfoActivity
import net.quamebex.glznqzd.bean.aEnum.Direction
import net.quamebex.glznqzd.databinding.ActivityLaunchBinding
import net.quamebex.glznqzd.fragment.main.community.CommunityFragment
import net.quamebex.glznqzd.fragment.main.home.HomeFragment
import net.quamebex.glznqzd.fragment.main.mine.MineFragment
import net.quamebex.glznqzd.utils.GlideUtils
import net.quamebex.glznqzd.utils.UserInfoUtils

class LaunchActivity :  BaseActivity<ActivityLaunchBinding, LaunchViewModel>(),View.OnClickListener {
    private lateinit var adapter: ViewPagerAdapter
    /**
     * Holds only the fragments that were found, in Home, Community, Mine order, and is the list
     * the adapter pages through.
     */
    private lateinit var fragments: ArrayList<Fragment>
    /**
     * Each stays null when FragmentUtils.getFragment returns null for that class, and only
     * non-null ones are added to fragments.
     */
    private var homeFragment: HomeFragment?=null
    private var communityFragment: CommunityFragment?=null
    private var mineFragment: MineFragment?=null
    private var lastKeyDownTime: Long = 0
    /**
     * Switches the pager without a scroll animation, then repaints all three tab labels. Example:
     * position 1 sets Home and Mine to the plain icon in black_03081B and Community to its "_on"
     * icon in orange_BA7B38. Any position outside 0..2 leaves all three plain.
     */
    private fun setCurrentFragment(position: Int) {
        binding.vpMain.setCurrentItem(position, false)
        // Every tab is reset to the unselected look first, so the tab selected before needs no
        // separate clearing.
        GlideUtils.loadImage(
            this,
            R.mipmap.icon_launch_home,
            binding.tvMainHome,
            Direction.TOP,
            resources.getColor(R.color.black_03081B),
            false
        )
        GlideUtils.loadImage(
            this,
            R.mipmap.icon_launch_community,
            binding.tvMainCommunity,
            Direction.TOP,
            resources.getColor(R.color.black_03081B),
            false
        )
        GlideUtils.loadImage(
            this,
            R.mipmap.icon_launch_mine,
            binding.tvMainMine,
            Direction.TOP,
            resources.getColor(R.color.black_03081B),
            false
        )
        when (position) {
            0 -> GlideUtils.loadImage(
                this,
                R.mipmap.icon_launch_home_on,
                binding.tvMainHome,
                Direction.TOP,
                resources.getColor(R.color.orange_BA7B38),
                false
            )
            1 -> GlideUtils.loadImage(
                this,
                R.mipmap.icon_launch_community_on,
                binding.tvMainCommunity,
                Direction.TOP,
                resources.getColor(R.color.orange_BA7B38),
                false
            )
            2 -> GlideUtils.loadImage(
                this,
                R.mipmap.icon_launch_mine_on,
                binding.tvMainMine,
                Direction.TOP,
                resources.getColor(R.color.orange_BA7B38),
                false
            )
            else -> {
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Delayed
     * posts made in handleMessage therefore run on that same thread.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message code 5 is the only one handled, and it is used both for the launch intent
            // and for intents from onNewIntent.
            if (msg.what == 5) {
                val intent = msg.obj as Intent
                val tabPos = intent.getIntExtra("tabPos", -1)
                // The range check also drops the -1 default used when "tabPos" is missing. With
                // three fragments, tabPos 2 opens Mine, while tabPos 3 falls through to the other
                // checks.
                if (tabPos >= 0 && tabPos < fragments.size) {
                    setCurrentFragment(tabPos)
                    return
                }
                // "0" sits on the left, so a missing extra compares as unequal instead of failing.
                // When both extras are "0", only toPersonInfo is acted on.
                if ("0" == intent.getStringExtra("toPersonInfo")) {
                    if (UserInfoUtils.isLogin()) {
                        postDelayed({
                            startActivity(
                                Intent(
                                    this@LaunchActivity,
                                    PersonInfoActivity::class.java
                                )
                            )
                        }, 800)
                    }
                } else if ("0" == intent.getStringExtra("toScan")) {
                    postDelayed({
                        // Changes the received intent's action in place and sends it with all its
                        // extras, so only in-process receivers registered for "toScan" get it.
                        intent.action = "toScan"
                        LocalBroadcastManager.getInstance(this@LaunchActivity).sendBroadcast(intent)
                    }, 800)
                }
            }
        }
    }

    override fun initData() {
        val fragmentManager: FragmentManager = supportFragmentManager
        // Fragments the manager already holds are reused, not created here.
        val list = fragmentManager.fragments
        homeFragment = FragmentUtils.getFragment(list, HomeFragment::class.java)
        communityFragment = FragmentUtils.getFragment(list, CommunityFragment::class.java)
        mineFragment = FragmentUtils.getFragment(list, MineFragment::class.java)
        fragments = ArrayList()
        if (null != homeFragment) {
            fragments.add(homeFragment!!)
        }
        if (null != communityFragment) {
            fragments.add(communityFragment!!)
        }
        if (null != mineFragment) {
            fragments.add(mineFragment!!)
        }
        adapter = ViewPagerAdapter(fragmentManager, fragments)
        // The activity's current intent is queued 1000 ms after setup, so its tab or navigation
        // request is applied after the pager and adapter are in place.
        handler.sendMessageDelayed(handler.obtainMessage(5, intent), 1000)
        binding.vpMain.setScanScroll(false)
        binding.vpMain.adapter = adapter
        // A limit equal to the page count keeps every tab's fragment alive when switching tabs.
        binding.vpMain.offscreenPageLimit = fragments.size
    }

    override fun initView() {
        binding.tvMainHome.setOnClickListener(this)
        binding.tvMainCommunity.setOnClickListener(this)
        binding.tvMainMine.setOnClickListener(this)
        setCurrentFragment(0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_main_home -> {
                setCurrentFragment(0)
            }
            R.id.tv_main_community -> {
                // The Community tab only opens for a logged-in user; otherwise the click does
                // nothing.
                if (UserInfoUtils.isLogin()) {
                    setCurrentFragment(1)
                }
            }
            R.id.tv_main_mine -> {
                setCurrentFragment(2)
            }
        }
    }

    /**
     * Intents delivered to the running activity go through the same handler path as the launch
     * intent, with no delay.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handler.sendMessage(handler.obtainMessage(5, intent))
    }

    /**
     * Public, so other code holding this activity can return it to the Home tab.
     */
    fun toHomePage() {
        setCurrentFragment(0)
    }
}
