/*
 * Search screen for sound content: it shows a history row and a hot-word row of flow-laid labels,
 * and opens SearchResultActivity with the typed, tapped or spoken keyword. The keyword lives in
 * viewModel.searchKey, which dataBinding links to the text field, and toSearchPage reads it from
 * there, while the voice path uses the returned string directly. Both label rows are filled by
 * observing the view model's LiveData, and history is reloaded on each resume.
 */
package net.quamebex.glznqzd.activity.sound.search

import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.Observer

import net.melvono.base.activity.BaseAppActivity
import net.melvono.base.mylayout.FlowLayoutManager
import net.melvono.base.utils.ImmersionUtils
import net.quamebex.glznqzd.R
import net.quamebex.glznqzd.activity.sound.search.result.SearchResultActivity
import net.quamebex.glznqzd.activity.speech.SoundToStringXFActivity
import net.quamebex.glznqzd.adapter.sound.SoundSearchAdapter
import net.quamebex.glznqzd.databinding.ActivitySoundSearchBinding

class SearchActivity : BaseAppActivity<ActivitySoundSearchBinding, SearchViewModel>() {

    private lateinit var historyAdapter: SoundSearchAdapter
    private lateinit var historyLayoutManager: FlowLayoutManager
    /**
     * Handed to historyAdapter in initData; being a val, it is never replaced, and the observer in
     * initView clears and refills this same object before notifying the adapter.
     */
    private val historyLabels = ArrayList<String>()

    private lateinit var hotAdapter: SoundSearchAdapter
    private lateinit var hotLayoutManager: FlowLayoutManager
    private val hotLabels = ArrayList<String>()

    companion object {
        // Matched in onActivityResult to recognise the voice screen's reply.
        private const val REQUEST_VOICE = 1
    }

    /**
     * 跳转搜索结果页面
     */
    private fun toSearchPage() {
        // Read from the view model, not the field; it is null until something is entered, and is
        // passed on as is.
        val keyWord = viewModel.searchKey.value
        val intent = Intent(this, SearchResultActivity::class.java)
        intent.putExtra("searchType", "1")
        intent.putExtra("keyWord", keyWord)
        startActivity(intent)
    }

    override fun getTitleName(): String {
        return ""
    }

    /**
     * Must run before initView, which assigns these lateinit adapters and managers to the
     * RecyclerViews and would throw UninitializedPropertyAccessException otherwise.
     */
    override fun initData() {
        historyAdapter = SoundSearchAdapter(this, historyLabels)
        historyAdapter.setOnItemListener { pos, v ->
            binding.etSearch.setText(historyLabels[pos])
            toSearchPage()
        }
        historyLayoutManager = FlowLayoutManager(this, false)

        hotAdapter = SoundSearchAdapter(this, hotLabels)
        hotAdapter.setOnItemListener { pos, v ->
            binding.etSearch.setText(hotLabels[pos])
            toSearchPage()
        }
        hotLayoutManager = FlowLayoutManager(this, false)
    }

    override fun initStatusBar() {
        val white = R.color.white
        ImmersionUtils.initImmersion(this, white, true, white, true)
    }

    override fun initView() {
        binding.rvHistory.adapter = historyAdapter
        binding.rvHistory.layoutManager = historyLayoutManager
        binding.rvHot.adapter = hotAdapter
        binding.rvHot.layoutManager = hotLayoutManager

        //点击软键盘上的信息，搜索，发送等
        binding.etSearch.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {//搜索
                    toSearchPage()
                    return@setOnEditorActionListener true
                }
            }
            return@setOnEditorActionListener false
        }

        binding.ivVoice.setOnClickListener {//语音搜索
            val intent = Intent(this, SoundToStringXFActivity::class.java)
            // The recognised text comes back in onActivityResult under REQUEST_VOICE.
            startActivityForResult(intent, REQUEST_VOICE)
        }

        dataBinding(binding.etSearch, viewModel.searchKey)

        // Observed without any action
        viewModel.searchKey.observe(this) {
        }

        //observe方法已经自带了生命周期的感应，所以我们直接传入this即可，方法的第二个参数Observer是一个
        //回调接口,ViewModel中让数据发生变化时就会回调到这里
        val historyLiveDataObserver: Observer<List<String>> =
            Observer {
                // An empty list hides the history title and still clears the labels, so entries
                // removed from storage also vanish from the row.
                if (it.isNotEmpty()) {
                    binding.tvHistory.visibility = View.VISIBLE
                    historyLabels.clear()
                    historyLabels.addAll(it)
                    historyAdapter.notifyDataSetChanged()
                } else {
                    binding.tvHistory.visibility = View.GONE
                    historyLabels.clear()
                    historyAdapter.notifyDataSetChanged()
                }
            }
        viewModel.historyLivaData.observe(this, historyLiveDataObserver)

        // Same pattern for hot words; an empty list from searchWord lands in the else branch and
        // hides the title.
        viewModel.hotLivaData.observe(this) {
            if (it.isNotEmpty()) {
                binding.tvHot.visibility = View.VISIBLE
                hotLabels.clear()
                hotLabels.addAll(it)
                hotAdapter.notifyDataSetChanged()
            } else {
                binding.tvHot.visibility = View.GONE
                hotLabels.clear()
                hotAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful reply to the voice request is handled; a cancelled one changes
        // nothing.
        if (requestCode == REQUEST_VOICE && resultCode == RESULT_OK) {
            // Null if data or the extra is missing, and still stored and forwarded.
            val str = data?.getStringExtra("stringResult")
            // Stored in searchKey, then sent with the same extras toSearchPage uses.
            viewModel.searchKey.value = str
            val intent = Intent(this, SearchResultActivity::class.java)
            intent.putExtra("searchType", "1")
            intent.putExtra("keyWord", str)
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the stored key list each time the screen returns to the front, so changes made
        // elsewhere show up without recreating the activity.
        viewModel.refreshHistory()
    }
}
