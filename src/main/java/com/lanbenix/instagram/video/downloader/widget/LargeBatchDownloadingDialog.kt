package com.lanbenix.instagram.video.downloader.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.lanbenix.instagram.video.downloader.databinding.DialogLargeBatchDownloadingBinding

/**
 * A spinner with a "please wait" message, shown while a large batch of downloads is queued. The
 * screens keep one instance and show or close it as their large-batch flag changes.
 */
class LargeBatchDownloadingDialog : DialogFragment() {
    private val binding: DialogLargeBatchDownloadingBinding by lazy {
        DialogLargeBatchDownloadingBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (binding.root.parent as? ViewGroup)?.removeView(binding.root)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * Does nothing while the dialog is already showing.
     */
    fun show(manager: FragmentManager) {
        if (!isAdded) show(manager, TAG)
    }

    /**
     * Does nothing while the dialog is not showing.
     */
    fun closeDialog() {
        if (isAdded) dismiss()
    }

    companion object {
        const val TAG = "LARGE_BATCH_DOWNLOADING_DIALOG"

        fun newInstance(): LargeBatchDownloadingDialog {
            return LargeBatchDownloadingDialog()
        }
    }
}
