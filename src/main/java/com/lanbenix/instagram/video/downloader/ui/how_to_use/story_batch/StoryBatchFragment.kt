/*
 * Fills a how-to-use screen for saving stories: one download step and two copy-link steps, each a
 * text row parsed from an HTML string resource plus an image row loaded from a drawable. setupInit
 * leads to initView, which sets all three texts and then starts all three image loads. On API 24
 * and up the text goes through fromHtml with single-newline block separators; below that the plain
 * overload is used.
 */
package com.lanbenix.instagram.video.downloader.ui.how_to_use.story_batch

import android.text.Html
import androidx.fragment.app.activityViewModels
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseFragment
import com.lanbenix.instagram.video.downloader.databinding.FragmentStoryBatchBinding
import com.lanbenix.instagram.video.downloader.ui.how_to_use.HowToUseViewModel
import com.lanbenix.instagram.video.downloader.util.AppUtils
import com.bumptech.glide.Glide

/**
 * Shares the base class and the activity-scoped view model with the other how-to-use page, but
 * reads nothing from that model.
 */
class StoryBatchFragment : BaseFragment<FragmentStoryBatchBinding, HowToUseViewModel>() {
    /**
     * Inflation is deferred inside a lazy delegate created from layoutInflater.
     */
    override val lazyBinding: Lazy<FragmentStoryBatchBinding>
        get() = lazy { FragmentStoryBatchBinding.inflate(layoutInflater) }
    /**
     * Resolved against the host activity, so this page and its sibling pages see one
     * HowToUseViewModel instance.
     */
    override val lazyViewModel: Lazy<HowToUseViewModel>
        get() = activityViewModels()

    /**
     * Delegates all setup to initView; nothing else happens here.
     */
    override fun setupInit() {
        initView()
    }

    /**
     * No arguments are passed because the page is built purely from resources.
     */
    companion object {
        fun newInstance() = StoryBatchFragment()
    }

    /**
     * Sets each text row before loading the images; the two steps touch different views, so
     * neither depends on the other.
     */
    private fun initView() {
        binding.apply {
            // Version gate for the flagged fromHtml overload, which only exists from Android N.
            if (AppUtils.isAndroid_N_AndAbove()) {
                // All six separator flags are ORed so that paragraphs, divs, headings, lists, list
                // items and blockquotes in the story string each end with one newline.
                tvStepOneDownload.text =
                    Html.fromHtml(
                        getString(R.string.open_story_select_and_download),
                        Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM or
                                Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                    )
                // Same flag set for the copy-link rows, so both steps space their blocks alike.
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
                // Pre-N path: the plain overload keeps legacy spacing, leaving a blank line after
                // each block element.
                tvStepOneDownload.text = Html.fromHtml(getString(R.string.open_story_select_and_download))
                tvStepOneCopy.text = Html.fromHtml(getString(R.string.open_instagram_and_select_copy_link))
                tvStepTwoCopy.text = Html.fromHtml(getString(R.string.open_video_downloader_for_instagram))
            }

            // Each Glide request is bound to this fragment, so a load still running when it is
            // destroyed is dropped instead of writing into a dead view.
            Glide.with(this@StoryBatchFragment).load(R.drawable.how_to_use_5).into(ivDownload)
            Glide.with(this@StoryBatchFragment).load(R.drawable.how_to_use_6).into(ivStepOneCopy)
            Glide.with(this@StoryBatchFragment).load(R.drawable.how_to_use_7).into(ivStepTwoCopy)
        }
    }

}
