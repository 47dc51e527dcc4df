/*
 * Shows a title, a message and one button. The title and message are passed through the fragment
 * arguments, and the button's handler is kept in a field set by newInstance. In onViewCreated the
 * arguments fill the texts, and the button runs the handler and then dismisses.
 */
package com.lanbenix.instagram.video.downloader.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lanbenix.instagram.video.downloader.databinding.DialogAlertBinding

/**
 * A notice with a single OK button, which runs its callback, then closes the dialog.
 */
class CustomAlertDialog : DialogFragment() {
    /**
     * Inflated lazily on the first read in onCreateView, giving one view per fragment instance.
     */
    private val binding: DialogAlertBinding by lazy {
        DialogAlertBinding.inflate(layoutInflater)
    }
    /**
     * A no-op default, so an instance created without newInstance only closes on OK.
     */
    private var positiveCallback: () -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.apply {
            // The button text is not set here, so it keeps whatever the layout gives it; a missing
            // title or message key leaves that text empty.
            tvTitle.text = arguments?.getString(KEY_TITLE)
            tvMessage.text = arguments?.getString(KEY_MESSAGE)
            // The callback runs before dismiss, so if it throws the dialog stays open.
            btnYes.setOnClickListener {
                positiveCallback()
                dismiss()
            }
        }
    }

    companion object {
        private const val KEY_TITLE = "key_title"
        private const val KEY_MESSAGE = "key_message"

        fun newInstance(
            title: String,
            message: String,
            positiveCallback: () -> Unit
        ): CustomAlertDialog {
            // The handler goes straight onto the instance rather than into the bundle, unlike the
            // two strings.
            return CustomAlertDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_MESSAGE, message)
                }
                this.positiveCallback = positiveCallback
            }
        }
    }
}
