/*
 * Shows a bottom sheet telling the user that login happens on Instagram's official site. The sheet
 * is forced fully expanded and given a minimum height of a fixed fraction of the screen. Its text
 * is built as HTML and styled through fromHtml. Tapping the login button runs the callback set by
 * newInstance and then dismisses the sheet. The callback is nullable, so without newInstance the
 * button only dismisses.
 */
package com.lanbenix.instagram.video.downloader.widget

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.os.Bundle
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.databinding.DialogRequireLoginBottomsheetBinding
import com.lanbenix.instagram.video.downloader.extension.fromHtml
import com.lanbenix.instagram.video.downloader.util.ScreenUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class RequireLoginBottomSheetDialog : BottomSheetDialogFragment() {
    private val binding: DialogRequireLoginBottomsheetBinding by lazy {
        DialogRequireLoginBottomsheetBinding.inflate(layoutInflater)
    }
    /**
     * Stays null unless it is set through newInstance.
     */
    private var onConfirmClick: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parent is the sheet container that the bottom sheet behavior is attached to, and it
        // is expanded here right away.
        val parent = view.parent as View
        val behavior = BottomSheetBehavior.from<View>(parent)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        activity?.let {
            // For example, a 2000 px screen gives a minimum height of 0.6 × 2000 = 1200 px. The
            // step is skipped when the fragment has no activity.
            val minHeight = (ScreenUtils.getScreenHeight(it) * HEIGHT_FACTOR).toInt()
            binding.apply {
                csBottomSheet.minimumHeight = minHeight
            }
        }
        initViews()
        initListeners()
    }

    private fun initViews() {
        // Expands the sheet again once the dialog is shown, looking it up by id, then clears the
        // parent's background so only this layout's own background shows.
        dialog?.setOnShowListener {
            val bottomSheet =
                dialog?.findViewById<View>(com.apachat.swipereveallayout.core.R.id.design_bottom_sheet) as? FrameLayout
            bottomSheet?.let {
                BottomSheetBehavior.from<View>(it).state = BottomSheetBehavior.STATE_EXPANDED
            }
            val parent = binding.root.parent as View
            parent.setBackgroundColor(Color.TRANSPARENT)
        }
        binding.apply {
            // The middle string is wrapped in a bold tag with a fixed colour, and fromHtml turns
            // the combined string into styled text.
            val content =
                getString(R.string.instagram_official_login) + "<b style='color:#2E3770'>" + getString(
                    R.string.instagram_official_website
                ) + "</b>" + getString(R.string.wont_try_to_get_data)
            tvInstagramOfficialLogin.text = content.fromHtml()

        }
    }

    private fun initListeners() {
        binding.apply {
            btnInstagramLogin.setOnClickListener {
                // The callback runs before dismiss, and when it is null the sheet just closes.
                onConfirmClick?.invoke()
                dismiss()
            }
            tvPrivacyPolicy.setOnClickListener {

            }
            tvCookiePolicy.setOnClickListener {

            }
        }
    }


    companion object {
        const val TAG = "RequireLoginBottomSheetDialog_Tag"
        /**
         * Fraction of the screen height used as the sheet's minimum height.
         */
        const val HEIGHT_FACTOR = 0.6
        fun newInstance(
            instagramLoginButtonClickCallback: () -> Unit,
        ): RequireLoginBottomSheetDialog {
            return RequireLoginBottomSheetDialog().apply {
                onConfirmClick = instagramLoginButtonClickCallback
            }
        }
    }
}
