/*
 * Loads the media of one highlight story through the activity-scoped MainViewModel and shows them
 * in a scaling carousel inside a full-screen bottom sheet, so the user can pick items that are not
 * yet downloaded. onViewCreated reads the highlight and media ids from the arguments and expands
 * the sheet. initView then wires the adapter and listeners before getStory sends the request. On
 * success the shared previewDownloadMedia list is refilled and the counts, buttons and indicators
 * are refreshed; on failure the sheet either closes and tells the host or shows a retry panel.
 * Downloads are handed to a host that implements HighlightStoryBottomSheetListener.
 */
package com.lanbenix.instagram.video.downloader.ui.main.home

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.databinding.FragmentBottomSheetHighlightStoryBinding
import com.lanbenix.instagram.video.downloader.model.dto.ContentType
import com.lanbenix.instagram.video.downloader.model.dto.PreviewDownloadMedia
import com.lanbenix.instagram.video.downloader.model.dto.UserSimpleProfile
import com.lanbenix.instagram.video.downloader.ui.main.MainViewModel
import com.lanbenix.instagram.video.downloader.ui.main.browser.download.PagerHolderAdapter
import com.lanbenix.instagram.video.downloader.ui.main.browser.download.PostPreviewDownLoadMediaAdapter
import com.lanbenix.instagram.video.downloader.util.ScreenUtils
import com.lanbenix.instagram.video.downloader.util.URLUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

class HighlightStoryDownloadBottomSheet : BottomSheetDialogFragment() {
    /**
     * Inflated on first access, so onCreateView and every later use share one view tree.
     */
    private val binding by lazy { FragmentBottomSheetHighlightStoryBinding.inflate(layoutInflater) }
    private val viewModel: MainViewModel by activityViewModels()
    /**
     * The adapter is built around this same list instance and it is refilled in place, so the
     * selection helpers below read the isSelected flags of the objects the adapter shows.
     */
    private val previewDownloadMedia = arrayListOf<PreviewDownloadMedia>()
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>
    /**
     * Set only after a successful load; download clicks do nothing while it is null.
     */
    private var userSimpleProfile: UserSimpleProfile? = null
    /**
     * Both ids come from the arguments in onViewCreated and become empty strings when missing; an
     * empty mediaId makes the carousel start at position 0.
     */
    private var highlightId: String = ""
    private var mediaId: String = ""
    private var downloadMediaAdapter: PostPreviewDownLoadMediaAdapter? = null

    interface HighlightStoryBottomSheetListener {
        fun onDownloadClick(
            media: List<PreviewDownloadMedia>,
            userSimpleProfile: UserSimpleProfile,
            shortCode: String,
            onStartDownload: () -> Unit
        )

        fun onLoadHighlightStoryError()
    }

    /**
     * Set only when the attaching context implements the interface; otherwise download and error
     * callbacks are silently skipped.
     */
    private var listener: HighlightStoryBottomSheetListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HighlightStoryBottomSheetListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        highlightId = arguments?.getString(KEY_HIGHLIGHT_ID).orEmpty()
        mediaId = arguments?.getString(KEY_MEDIA_ID).orEmpty()

        // The inflated root sits inside the sheet container, so its parent carries the behavior;
        // expanding it and turning off dragging keeps the sheet from being swiped down.
        bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.isDraggable = false

        // The minimum height is the screen height times the bottom_sheet_ratio dimen read as a
        // float, e.g. 2000 px × 0.8 gives 1600 px.
        activity?.let {
            val typedValue = TypedValue()
            resources.getValue(R.dimen.bottom_sheet_ratio, typedValue, true)
            val factor = typedValue.float
            binding.csBottomSheet.minHeight =
                (ScreenUtils.getScreenHeight(it) * factor).toInt()
        }

        initView()
    }

    private fun initView() {
        binding.loadFail.views.isVisible = false
        dialog?.apply {
            // On show the design_bottom_sheet frame is expanded again and the root's parent is
            // made transparent, so only the layout's own background is drawn.
            setOnShowListener {
                val sheet =
                    findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) as FrameLayout
                BottomSheetBehavior.from(sheet).state =
                    BottomSheetBehavior.STATE_EXPANDED
                val parent = binding.root.parent as View
                parent.setBackgroundColor(Color.TRANSPARENT)
            }
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        // The adapter and listeners must exist before getStory, because the success callback fills
        // the adapter.
        toggleViewsOnMediaLoading(true)
        initAdapter()
        initListener()
        getStory()
    }

    private fun getStory() {
        // The success pair holds the profile first and the media list second. An error message
        // containing "401" closes the sheet and notifies the host; any other message, or null,
        // shows the retry panel.
        viewModel.downloadHighlightStoryMedia(highlightId, mediaId, { pair ->
            loadPreviewContents(pair.second)
            userSimpleProfile = pair.first
        }, {
            if (it?.contains("401") == true) {
                dismiss()
                listener?.onLoadHighlightStoryError()
            } else {
                viewsOnMediaLoadFail()
            }
        })
    }

    private fun initListener() {
        binding.btnClose.setOnClickListener {
            this.dismiss()
        }

        binding.btnDownload.setOnClickListener {
            userSimpleProfile?.let { post ->
                val shortcode = URLUtils.getStoryMediaIdFromUrl(post.url)
                listener?.onDownloadClick(previewDownloadMedia, post, shortcode) {
                    dismiss()
                }
            }
        }

        // If every not-downloaded item is selected, all are cleared, otherwise all are selected;
        // e.g. with three selectable items and two selected, all three become selected and the
        // label becomes "deselect".
        binding.tvSelectDeselect.setOnClickListener {
            if (isAllItemSelected()) {
                deselectAllItems()
                binding.tvSelectDeselect.text = getString(R.string.select_all)
            } else {
                selectAllItems()
                binding.tvSelectDeselect.text = getString(R.string.deselect)
            }
            binding.btnDownload.isEnabled = isAtLeast1ItemSelected()
            setDownloadButtonItemCount()
        }

        binding.loadFail.btnTryAgain.setOnClickListener {
            requestApiAgain()
        }
    }

    /**
     * Sends the request again, then hides the failure panel and shows the spinner until a callback
     * arrives.
     */
    private fun requestApiAgain() {
        getStory()
        binding.loadFail.views.isVisible = false
        toggleViewsOnMediaLoading(true)
    }

    private fun initAdapter() {
        downloadMediaAdapter = PostPreviewDownLoadMediaAdapter(
            previewDownloadMedia,
            ContentType.HIGHLIGHT_STORY
        ) {
            // Runs from the adapter; the label offers "select all" while any selectable item is
            // unselected, and the download button is enabled only when at least one is selected.
            if (isAtLeast1ItemDeselected()) {
                binding.tvSelectDeselect.text = getString(R.string.select_all)
            } else {
                binding.tvSelectDeselect.text = getString(R.string.deselect)
            }

            binding.btnDownload.isEnabled = isAtLeast1ItemSelected()

            setDownloadButtonItemCount()
        }
        binding.rvSelectStoryMedia.apply {
            isVisible = true
            adapter = downloadMediaAdapter
            // Keeps two items rendered off screen and scales items between 0.5 and 1.1 around
            // their centre during 200 ms transitions.
            setOffscreenItems(2)
            setOverScrollEnabled(true)
            setItemTransitionTimeMillis(200)
            setClampTransformProgressAfter(2)
            setItemTransformer(
                ScaleTransformer.Builder()
                    .setMaxScale(1.1f)
                    .setMinScale(0.5f)
                    .setPivotX(Pivot.X.CENTER)
                    .setPivotY(Pivot.Y.CENTER)
                    .build()
            )
            setSlideOnFling(true)
            setSlideOnFlingThreshold(2400)
            // Both carousel listeners move vpSelectMedia, so the dots indicator attached to it
            // follows the carousel.
            addScrollListener { scrollPosition, currentPosition, newPosition, currentHolder, newHolder ->
                binding.vpSelectMedia.setCurrentItem(
                    newPosition,
                    true
                )
            }
            addOnItemChangedListener { currentItemHolder, adapterPosition ->
                binding.vpSelectMedia.setCurrentItem(
                    adapterPosition,
                    true
                )
                // The page number is shown with two digits, e.g. position 4 shows "05".
                binding.tabLayoutPageNumber.apply {
                    if (binding.rvSelectStoryMedia.isVisible) tvCurrentPage.text =
                        String.format("%02d", adapterPosition + 1)
                }
            }
        }
    }

    private fun toggleViewsOnMediaLoading(isLoading: Boolean) {
        binding.loading.progressBar.isVisible = isLoading
        binding.btnDownload.isVisible = !isLoading
        binding.tvSelectDeselect.isVisible = !isLoading
    }

    /**
     * Counts only selected items that are not downloaded; with 3 selected the download_count
     * format receives 3, and with none the plain download text is shown.
     */
    private fun setDownloadButtonItemCount() {
        val count = countSelectedItem()
        binding.btnDownload.text = if (count > 0)
            String.format(binding.btnDownload.context.getString(R.string.download_count), count)
        else
            binding.btnDownload.context.getString(R.string.download)
    }

    private fun loadPreviewContents(listMedia: List<PreviewDownloadMedia>) {
        previewDownloadMedia.clear()
        previewDownloadMedia.addAll(listMedia)
        // toggleViewsOnMediaLoading(false) shows the controls first, then
        // toggleViewsOnMediaDownloaded hides them again when no item is left to download, which
        // includes an empty list.
        toggleViewsOnMediaLoading(false)
        downloadMediaAdapter?.setPreviewDownloadMedia(listMedia)
        setDownloadButtonItemCount()
        val hasAnyUnDownloadedMedia = previewDownloadMedia.any { it.downloadState.isNotDownloaded() }
        toggleViewsOnMediaDownloaded(hasAnyUnDownloadedMedia)

        // scroll to selected media
        val currentPos = if (mediaId.isNotEmpty()) {
            previewDownloadMedia.firstOrNull { media ->
                mediaId.contains(media.mediaId)
            }?.let { mediaItem ->
                previewDownloadMedia.indexOf(mediaItem)
            } ?: 0
        } else 0
        initIndicatorDots(currentPos, listMedia)
    }

    private fun toggleViewsOnMediaDownloaded(hasAnyUnDownloadedMedia: Boolean) {
        binding.apply {
            btnDownload.isVisible = hasAnyUnDownloadedMedia
            tvSelectDeselect.isVisible = hasAnyUnDownloadedMedia
        }
    }

    /**
     * Scrolls the carousel first, then builds a ViewPager2 with one page per media item so the
     * dots indicator has pages to track, and selects the same position.
     */
    private fun initIndicatorDots(currentPos: Int, listMedia: List<PreviewDownloadMedia>) {
        binding.rvSelectStoryMedia.scrollToPosition(currentPos)
        setTabAndDotIndicatorSize(listMedia.size, currentPos)
        binding.vpSelectMedia.apply {
            adapter = PagerHolderAdapter(listMedia.size)
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }
        binding.dotsIndicator.attachTo(binding.vpSelectMedia)
        binding.vpSelectMedia.setCurrentItem(currentPos)
    }

    /**
     * Dots are shown only for 2 to 10 items and the page counter only for more than 10, so a
     * single item shows neither; e.g. 12 items at position 0 shows "01" of "12".
     */
    private fun setTabAndDotIndicatorSize(dataSize: Int, currentPos: Int) {
        binding.apply {
            dotsIndicator.isVisible = dataSize in 2..10
            tabLayoutPageNumber.apply {
                root.isVisible = dataSize > 10
                tvTotalPage.text = dataSize.toString()
                tvCurrentPage.text = String.format("%02d", currentPos + 1)
            }
        }
    }

    /**
     * Downloaded items can't be chosen, so every count here ignores them.
     */
    private fun countSelectedItem(): Int {
        return previewDownloadMedia.count { it.isSelected && !it.downloadState.isDownloaded() }
    }

    private fun isAtLeast1ItemDeselected(): Boolean {
        return countSelectedItem() < previewDownloadMedia.filter { !it.downloadState.isDownloaded() }.size
    }

    private fun isAtLeast1ItemSelected(): Boolean {
        return countSelectedItem() > 0
    }

    /**
     * True when there is no selectable item at all, because both counts are 0.
     */
    private fun isAllItemSelected(): Boolean {
        return countSelectedItem() == previewDownloadMedia.filter { !it.downloadState.isDownloaded() }.size
    }

    /**
     * Only items whose flag actually changes are re-bound, each at the index where it is found in
     * the list.
     */
    private fun deselectAllItems() {
        for (media in previewDownloadMedia) {
            if (!media.downloadState.isDownloaded() && media.isSelected) {
                media.isSelected = false
                downloadMediaAdapter?.notifyItemChanged(previewDownloadMedia.indexOf(media))
            }
        }
    }

    private fun selectAllItems() {
        for (media in previewDownloadMedia) {
            if (!media.downloadState.isDownloaded() && !media.isSelected) {
                media.isSelected = true
                downloadMediaAdapter?.notifyItemChanged(previewDownloadMedia.indexOf(media))
            }
        }
    }

    /**
     * Hides the spinner and both controls and shows the retry panel.
     */
    private fun viewsOnMediaLoadFail() {
        binding.apply {
            loading.progressBar.isGone = true
            btnDownload.isGone = true
            tvSelectDeselect.isGone = true
            loadFail.views.isVisible = true
        }
    }

    companion object {
        const val TAG: String = "HighlightStoryDownloadBottomSheet"
        const val KEY_HIGHLIGHT_ID: String = "highlight_id"
        const val KEY_MEDIA_ID: String = "media_id"
        /**
         * Puts both ids into the arguments, where onViewCreated reads them back.
         */
        fun newInstance(highlightId: String, mediaId: String): HighlightStoryDownloadBottomSheet =
            HighlightStoryDownloadBottomSheet().apply {
                arguments = bundleOf(
                    KEY_HIGHLIGHT_ID to highlightId,
                    KEY_MEDIA_ID to mediaId
                )
            }
    }
}
