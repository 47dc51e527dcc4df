/*
 * Shows a fixed logged-out notice whose only input is the OK handler, kept in a field set by
 * newInstance. The layout supplies all text, since no arguments are read. OK runs the handler and
 * then dismisses.
 */
package com.lanbenix.instagram.video.downloader.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lanbenix.instagram.video.downloader.databinding.DialogLoggedOutWarningBinding

/**
 * Tells the user the Instagram session has ended. OK runs the callback, then closes.
 */
class LoggedOutAlertDialog : DialogFragment() {
    /**
     * Inflated on first read in onCreateView, once per fragment instance.
     */
    private val binding: DialogLoggedOutWarningBinding by lazy {
        DialogLoggedOutWarningBinding.inflate(layoutInflater)
    }
    /**
     * A no-op default, so OK only closes the dialog when no handler was given.
     */
    private var onOkClickListener: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clears the default frame and stretches the width while the height wraps the content;
        // this needs the dialog window, which exists only by this point.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // The handler runs before dismiss, so if it throws the dialog stays open.
        binding.btnOk.setOnClickListener {
            onOkClickListener()
            dismiss()
        }
    }

    companion object {
        fun newInstance(onOkClickListener: () -> Unit): LoggedOutAlertDialog {
            // No arguments bundle is built, because the dialog has no text to pass.
            return LoggedOutAlertDialog().apply {
                this.onOkClickListener = onOkClickListener
            }
        }
    }
}
