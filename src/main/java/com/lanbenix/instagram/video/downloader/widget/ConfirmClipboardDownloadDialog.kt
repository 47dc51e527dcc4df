/*
 * Shows a two-button confirm dialog whose only state is the Yes callback that newInstance sets; it
 * reads no arguments.
 */
package com.lanbenix.instagram.video.downloader.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lanbenix.instagram.video.downloader.databinding.DialogConfirmClipboardDownloadBinding

/**
 * Asks whether to download the post whose link was just copied. Yes runs the callback, then
 * closes; Cancel only closes.
 */
class ConfirmClipboardDownloadDialog : DialogFragment() {
    private val binding: DialogConfirmClipboardDownloadBinding by lazy {
        DialogConfirmClipboardDownloadBinding.inflate(layoutInflater)
    }
    /**
     * Empty by default, so a dialog recreated by the system only closes on Yes.
     */
    private var onYesClickListener: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Transparent background so the layout draws its own shape; full width, height wrapping
        // the content.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.apply {
            btnYes.setOnClickListener {
                // The listener runs first, then the dialog closes.
                onYesClickListener()
                dismiss()
            }
            btnCancel.setOnClickListener {
                // Cancel never calls the listener.
                dismiss()
            }
        }
    }

    companion object {
        fun newInstance(onYesClickListener: () -> Unit): ConfirmClipboardDownloadDialog {
            return ConfirmClipboardDownloadDialog().apply {
                this.onYesClickListener = onYesClickListener
            }
        }
    }
}
