/*
 * Shows a full-height bottom sheet where the user toggles filter chips held in the activity-scoped
 * DownloadViewModel, split into four flex-wrapping lists for date, name, post type and media type.
 * Each chip click goes through bindFilterStateDataView, which keeps the date and post-type groups
 * single-choice, keeps the two name orders exclusive, and redraws only the rows it changed. Chips
 * are mutated in place on the shared view model, so Apply only fires the caller's callback and
 * closes. A date-range event from RxBus reveals and fills the custom range row.
 */
package com.lanbenix.instagram.video.downloader.ui.download.filter

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.FrameLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.apachat.swipereveallayout.core.R
import com.lanbenix.instagram.video.downloader.databinding.FragmentBottomSheetDownloadFilterBinding
import com.lanbenix.instagram.video.downloader.extension.observeOnUiThread
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.helper.RxBus
import com.lanbenix.instagram.video.downloader.helper.RxEvent
import com.lanbenix.instagram.video.downloader.ui.download.DownloadViewModel
import com.lanbenix.instagram.video.downloader.util.datetime.DateTimeChecker
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.time.LocalDate

class DownloadFilterBottomSheet : BottomSheetDialogFragment() {
    /**
     * Inflated once per fragment instance, so the same root view is handed out again if the view
     * is recreated.
     */
    private val binding by lazy {
        FragmentBottomSheetDownloadFilterBinding.inflate(layoutInflater)
    }

    /**
     * Invoked on every click of the Custom date chip; both callbacks stay null unless set through
     * newInstance.
     */
    private var onDateCustomRangeSelected: (() -> Unit)? = null
    private var onApplyFilters: (() -> Unit)? = null
    /**
     * Holds the RxBus subscription; cleared in onDestroyView so events stop reaching the binding
     * once the view is gone.
     */
    private val subscription = CompositeDisposable()
    private val viewModel: DownloadViewModel by activityViewModels()

    private lateinit var byDateChipFilterAdapter: ChipFilterAdapter
    private lateinit var byNameChipFilterAdapter: ChipFilterAdapter
    private lateinit var byPostTypeChipFilterAdapter: ChipFilterAdapter
    private lateinit var byMediaTypeChipFilterAdapter: ChipFilterAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Because the lazy binding outlives the view, its root may still be attached to an old
        // parent; detaching it avoids the "child already has a parent" error when it is returned
        // again.
        binding.root.parent?.let {
            (it as ViewGroup).removeView(binding.root)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Views go first so the four adapters exist before any listener or event can call the
        // notify methods.
        initViews(view)

        initListeners()

        initObservers()
    }

    private fun initViews(parentView: View) {
        initBottomSheet(parentView)

        bindFilterChipsDataView()
    }

    private fun initBottomSheet(parentView: View) {
        // The fragment view sits inside the dialog's sheet container, so the behavior is looked up
        // on the parent and expanded to avoid opening half-collapsed.
        val parentViewGroup = parentView.parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(parentViewGroup)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        dialog?.apply {
            // Repeats the expansion on the design_bottom_sheet frame once the dialog is actually
            // shown, and makes that container transparent.
            setOnShowListener { _ ->
                val bottomSheet =
                    this.findViewById<FrameLayout>(R.id.design_bottom_sheet) as FrameLayout

                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
                (binding.root.parent as View).setBackgroundColor(Color.TRANSPARENT)
            }

            // Stretches the dialog window to fill the screen.
            this.window?.setLayout(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT
            )
        }
    }

    private fun initListeners() {
        binding.btnApply.setOnClickListener {
            // Selections were already written to the shared chips on click, so applying only
            // notifies the caller and closes.
            onApplyFilters?.invoke()
            dismiss()
        }

        binding.btnResetFilter.setOnClickListener {
            // Reset also hides the custom date row, since the Custom chip is cleared with the
            // rest.
            resetFilters()
            toggleDateRangeView(false)
        }
    }

    private fun initObservers() {
        subscription.add(
            RxBus.listen(RxEvent.EventDateRangeSelected::class.java)
                .observeOnUiThread()
                .subscribe({ event ->
                    bindingDateRangeSelectedViewData(event.startDate, event.endDate)
                }, {
                    // Errors are only logged; after onError this subscription receives no further
                    // events.
                    Log.w(TAG, "initObservers: ${it.message}")
                })
        )
    }

    /**
     * Shows the range row and fills both ends using DateTimeChecker's formatting.
     */
    private fun bindingDateRangeSelectedViewData(startDate: LocalDate, endDate: LocalDate) {
        toggleDateRangeView(true)
        binding.tvFilterStartDate.text = DateTimeChecker.formatLocalDate(startDate)
        binding.tvFilterEndDate.text = DateTimeChecker.formatLocalDate(endDate)
    }

    private fun bindFilterChipsDataView() {
        // update buttons reset filters
        bindFilterStateDataView()

        // show customize dated view
        val selectedCustomFilter =
            viewModel.filterChips.firstOrNull { it.isSelected && it == FilterChip.Custom }
        // The custom row starts visible only when Custom is still selected from an earlier
        // session.
        toggleDateRangeView(selectedCustomFilter != null)

        // date filters
        byDateChipFilterAdapter = ChipFilterAdapter(
            viewModel.filterChips.filter { it.type == FilterType.BY_DATE },
            onItemClick = {
                bindFilterStateDataView(it)
            }
        )
        initFilterLayout(binding.rvByDateFilter, byDateChipFilterAdapter)

        // name filters
        byNameChipFilterAdapter = ChipFilterAdapter(
            viewModel.filterChips.filter { it.type == FilterType.BY_NAME },
            onItemClick = {
                bindFilterStateDataView(it)
            }
        )
        initFilterLayout(binding.rvByNameFilter, byNameChipFilterAdapter)

        //post type filters
        byPostTypeChipFilterAdapter = ChipFilterAdapter(
            viewModel.filterChips.filter { it.type == FilterType.BY_POST_TYPE },
            onItemClick = {
                bindFilterStateDataView(it)
            }
        )
        initFilterLayout(binding.rvByPostTypeFilter, byPostTypeChipFilterAdapter)

        //media type filters
        byMediaTypeChipFilterAdapter = ChipFilterAdapter(
            viewModel.filterChips.filter { it.type == FilterType.BY_MEDIA_TYPE },
            onItemClick = {
                bindFilterStateDataView(it)
            }
        )
        initFilterLayout(binding.rvByMediaTypeFilter, byMediaTypeChipFilterAdapter)

    }

    /**
     * Called with null during setup just to set the Reset button, which is enabled whenever any
     * chip in any group is selected.
     */
    private fun bindFilterStateDataView(selectedChip: FilterChip? = null) {
        binding.btnResetFilter.isEnabled = viewModel.filterChips.any { it.isSelected }

        selectedChip?.apply {
            // Media type chips fall to the else branch, so any number of them may be selected
            // together.
            when (this.type) {
                FilterType.BY_DATE -> {
                    val dataFilters = viewModel.filterChips.filter { it.type == FilterType.BY_DATE }
                    // Found before clearing so only its row needs redrawing; with the group's
                    // second chip selected and Custom clicked, index 1 is passed.
                    val oldSelectedChip = dataFilters.firstOrNull { it != selectedChip && it.isSelected }
                    dataFilters.forEachExcept(selectedChip) {
                        it.isSelected = false
                    }

                    // check on filter custom date range selected
                    if (selectedChip == FilterChip.Custom) {
                        // Fires on every click of Custom, whatever its new selected state.
                        onDateCustomRangeSelected?.invoke()
                    }
                    toggleDateRangeView(selectedChip == FilterChip.Custom)

                    notifyByDateFilters(oldSelectedChip?.let { dataFilters.indexOf(it) } ?: -1)
                }
                FilterType.BY_NAME -> {
                    val nameFilters = viewModel.filterChips.filter { it.type == FilterType.BY_NAME }
                    // Picking one order clears the other and redraws just that row; the clicked
                    // chip itself is not changed here.
                    if (this == FilterChip.AtoZ) {
                        FilterChip.ZtoA.isSelected = false
                        notifyByNameFilters(nameFilters.indexOf(FilterChip.ZtoA))
                    } else {
                        FilterChip.AtoZ.isSelected = false
                        notifyByNameFilters(nameFilters.indexOf(FilterChip.AtoZ))
                    }
                }
                // Same single-choice rule as the date group, without the range row.
                FilterType.BY_POST_TYPE -> {
                    val postTypeFilters = viewModel.filterChips.filter { it.type == FilterType.BY_POST_TYPE }
                    val oldSelectedChip = postTypeFilters.firstOrNull { it != selectedChip && it.isSelected }
                    postTypeFilters.forEachExcept(selectedChip) {
                        it.isSelected = false
                    }
                    notifyByPostTypeFilters(oldSelectedChip?.let { postTypeFilters.indexOf(it) } ?: -1)
                }
                else -> {}
            }
        }
    }

    /**
     * Clears every chip in all groups, then fully refreshes all four lists because any row may
     * have changed.
     */
    private fun resetFilters() {
        viewModel.filterChips.forEach {
            it.isSelected = false
        }
        binding.btnResetFilter.isEnabled = false

        notifyByDateFilters()
        notifyByNameFilters()
        notifyByPostTypeFilters()
        notifyByMediaTypeFilters()
    }

    /**
     * Null redraws the whole list; an index redraws only that row.
     */
    private fun notifyByDateFilters(oldSelectedPos: Int? = null) {
        oldSelectedPos?.let {
            byDateChipFilterAdapter.notifyItemChanged(it)
        } ?: byDateChipFilterAdapter.notifyDataSetChanged()
    }

    private fun notifyByNameFilters(oldSelectedPos: Int? = null) {
        oldSelectedPos?.let {
            byNameChipFilterAdapter.notifyItemChanged(it)
        } ?: byNameChipFilterAdapter.notifyDataSetChanged()
    }

    private fun notifyByPostTypeFilters(oldSelectedPos: Int? = null) {
        oldSelectedPos?.let {
            byPostTypeChipFilterAdapter.notifyItemChanged(it)
        } ?: byPostTypeChipFilterAdapter.notifyDataSetChanged()
    }

    private fun notifyByMediaTypeFilters() {
        byMediaTypeChipFilterAdapter.notifyDataSetChanged()
    }

    private fun toggleDateRangeView(isShow: Boolean) {
        binding.llDateRange.setVisible(isShow)
    }

    /**
     * Applies the action to each element not equal to the excluded chip.
     */
    private fun List<FilterChip>.forEachExcept(
        elementException: FilterChip,
        action: (FilterChip) -> Unit
    ) {
        for (element in this) if (element != elementException) action(element)
    }

    private fun initFilterLayout(recyclerView: RecyclerView, filterAdapter: ChipFilterAdapter) {
        recyclerView.apply {
            adapter = filterAdapter
            // Chips flow left to right and wrap onto new lines when a row is full.
            layoutManager = FlexboxLayoutManager(requireContext(), FlexDirection.ROW, FlexWrap.WRAP)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, unlike dispose, leaves the container usable, so a recreated view can add its
        // subscription again.
        subscription.clear()
    }

    companion object {
        const val TAG = "DOWNLOAD_FILTER_TAG"
        /**
         * The only place the two callbacks are assigned.
         */
        fun newInstance(
            onDateCustomRangeSelected: () -> Unit,
            onApplyFilters: () -> Unit,
        ) = DownloadFilterBottomSheet().apply {
            this.onDateCustomRangeSelected = onDateCustomRangeSelected
            this.onApplyFilters = onApplyFilters
        }
    }
}
