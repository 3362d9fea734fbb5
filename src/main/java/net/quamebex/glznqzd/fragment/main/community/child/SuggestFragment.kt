/*
 * Shows suggestion items from SuggestViewModel's getSuggestionList in a vertical list and opens a
 * detail page for the tapped one. initData creates the layout manager and the adapter over
 * suggestions and subscribes to the LiveData. initView then attaches them to rvHappyAdvice, so
 * initData must run first or the lateinit fields throw. Each non-null emission replaces the list
 * contents in place and calls notifyDataSetChanged.
 */
package net.quamebex.glznqzd.fragment.main.community.child

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.melvono.base.activity.BaseFragment
import net.quamebex.glznqzd.adapter.happyo.SuggestionAdapter
import net.quamebex.glznqzd.bean.news.Suggestion
import net.quamebex.glznqzd.databinding.FragmentCommunitySuggestBinding
import net.quamebex.glznqzd.utils.NavigationUtils

class SuggestFragment : BaseFragment<FragmentCommunitySuggestBinding, SuggestViewModel>() {

    private lateinit var suggestionAdapter: SuggestionAdapter
    private lateinit var suggestionLayoutManager: LinearLayoutManager
    /**
     * Never reassigned; the observer clears and refills it, so the click handler's index lines up
     * with the adapter's rows.
     */
    private var suggestions = mutableListOf<Suggestion>()

    override fun initView() {
        binding.rvHappyAdvice.adapter = suggestionAdapter
        binding.rvHappyAdvice.layoutManager = suggestionLayoutManager
        binding.rvHappyAdvice.setHasFixedSize(true)
        binding.rvHappyAdvice.isNestedScrollingEnabled = false
    }

    override fun initData() {
        // 征集建议
        viewModel.getSuggestionList.observe(this) {
            if (it != null) {
                suggestions.clear()
                suggestions.addAll(it)
                suggestionAdapter.notifyDataSetChanged()
            }
        }

        suggestionLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        suggestionAdapter = SuggestionAdapter(requireActivity(), suggestions)
        suggestionAdapter.setOnItemListener { position, view ->
            var suggestion = suggestions[position]
            NavigationUtils.navigation(activity, "https://service.example/xfth5/#/SuggestDetail?id=${suggestion.id}")
        }
    }
}
