/*
 * Fills a how-to-use screen that shows two ways of bringing a post link into the app: sharing it
 * straight in, or copying the link and then opening the app. Four text rows are filled from HTML
 * string resources and four image rows from drawables, all in one pass when setupInit runs. The
 * text is parsed with the flagged fromHtml overload when the version check passes and with the
 * one-argument overload otherwise, so spacing between blocks can differ between the two paths.
 */
package com.lanbenix.instagram.video.downloader.ui.how_to_use.separately

import android.text.Html
import androidx.fragment.app.activityViewModels
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseFragment
import com.lanbenix.instagram.video.downloader.databinding.FragmentSeparatelyBinding
import com.lanbenix.instagram.video.downloader.ui.how_to_use.HowToUseViewModel
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.bumptech.glide.Glide

/**
 * Content depends only on resources, so the factory takes no arguments and no state is read from
 * the shared view model.
 */
class SeparatelyFragment : BaseFragment<FragmentSeparatelyBinding, HowToUseViewModel>() {
    /**
     * The getter wraps inflation in a lazy delegate using this fragment's layoutInflater, so that
     * delegate inflates nothing until its value is first requested.
     */
    override val lazyBinding: Lazy<FragmentSeparatelyBinding>
        get() = lazy { FragmentSeparatelyBinding.inflate(layoutInflater) }
    /**
     * activityViewModels scopes the view model to the host activity, so every fragment there
     * asking for HowToUseViewModel gets the same instance.
     */
    override val lazyViewModel: Lazy<HowToUseViewModel>
        get() = activityViewModels()

    /**
     * Only hook used to fill the screen; all view work is handed to initView.
     */
    override fun setupInit() {
        initView()
    }

    companion object {
        fun newInstance() = SeparatelyFragment()
    }

    /**
     * Runs inside binding.apply, so the bare view names below are fields of the generated binding.
     */
    private fun initView() {
        binding.apply {
            // The two-argument fromHtml exists only from API 24 (Android N); older devices must
            // use the one-argument overload in the else branch.
            if (AppUtils.isAndroid_N_AndAbove()) {
                // Each FROM_HTML_SEPARATOR_LINE_BREAK flag makes one block type (blockquote, div,
                // heading, list, list item, paragraph) end with a single newline instead of the
                // blank line legacy parsing adds; ORing all six tightens every block.
                tvStepOneShareTo.text =
                    Html.fromHtml(
                        getString(R.string.open_instagram_and_select_share_to),
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                    )
                tvStepTwoShareTo.text =
                    Html.fromHtml(
                        getString(R.string.share_to_video_downloader_for_instagram),
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                    )
                // Copy-link path begins here, using the same six flags as the share rows above.
                tvStepOneCopy.text =
                    Html.fromHtml(
                        getString(R.string.open_instagram_and_select_copy_link),
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                    )
                tvStepTwoCopy.text =
                    Html.fromHtml(
                        getString(R.string.open_video_downloader_for_instagram),
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                    )
            } else {
                // One-argument fromHtml parses like legacy mode, so block elements in these
                // strings end with blank lines rather than single breaks.
                tvStepOneShareTo.text = Html.fromHtml(getString(R.string.open_instagram_and_select_share_to))
                tvStepTwoShareTo.text = Html.fromHtml(getString(R.string.share_to_video_downloader_for_instagram))
                tvStepOneCopy.text = Html.fromHtml(getString(R.string.open_instagram_and_select_copy_link))
                tvStepTwoCopy.text = Html.fromHtml(getString(R.string.open_video_downloader_for_instagram))
            }
            // Glide.with(fragment) ties each load to this fragment's lifecycle, so requests pause
            // or are cleared as the fragment stops or is destroyed.
            Glide.with(this@SeparatelyFragment).load(R.drawable.how_to_use_1).into(ivStepOneShareLink)
            // Images pair with the text rows by view: the two share-link images first, then the
            // two copy-link images.
            Glide.with(this@SeparatelyFragment).load(R.drawable.how_to_use_2n).into(ivStepTwoShareLink)
            Glide.with(this@SeparatelyFragment).load(R.drawable.how_to_use_3).into(ivStepOneCopy)
            Glide.with(this@SeparatelyFragment).load(R.drawable.how_to_use_4).into(ivStepTwoCopy)
        }
    }

}
