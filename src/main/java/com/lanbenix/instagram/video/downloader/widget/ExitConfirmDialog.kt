/*
 * Asks the user to confirm leaving or logging out, with four texts supplied through the fragment
 * arguments. Only the yes button has a handler, held in a field that newInstance sets.
 * onViewCreated copies the texts onto the layout. Yes runs the handler and then dismisses; cancel
 * dismisses without calling anything.
 */
package com.lanbenix.instagram.video.downloader.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.lanbenix.instagram.video.downloader.databinding.DialogExitBinding

/**
 * A leave/log-out question. Yes runs the callback, then closes; Cancel only closes.
 */
class ExitConfirmDialog : DialogFragment() {
    /**
     * Read first in onCreateView, so the layout is inflated once per fragment instance.
     */
    private val binding: DialogExitBinding by lazy {
        DialogExitBinding.inflate(layoutInflater)
    }
    /**
     * A no-op default keeps yes harmless on an instance not made by newInstance.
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
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        binding.apply {
            // Each text comes from its argument key. An absent key yields null and leaves that
            // view's text empty.
            tvTitle.text = arguments?.getString(KEY_TITLE)
            tvMessage.text = arguments?.getString(KEY_MESSAGE)
            btnYes.text = arguments?.getString(KEY_POSITIVE)
            btnCancel.text = arguments?.getString(KEY_NEGATIVE)
            // The handler runs before dismiss, so it runs while the dialog is still attached.
            btnYes.setOnClickListener {
                onYesClickListener()
                dismiss()
            }
            // Cancel never calls back, so the caller learns nothing when the user backs out this
            // way.
            btnCancel.setOnClickListener {
                dismiss()
            }
        }
    }

    companion object {
        private const val KEY_TITLE = "key_title"
        private const val KEY_MESSAGE = "key_message"
        private const val KEY_POSITIVE = "key_positive"
        private const val KEY_NEGATIVE = "key_negative"

        fun newInstance(
            title: String,
            message: String,
            positiveText: String,
            negativeText: String,
            onYesClickListener: () -> Unit
        ): ExitConfirmDialog {
            // The four strings are stored in the bundle, while the yes handler is assigned as a
            // field on the new instance.
            return ExitConfirmDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_TITLE, title)
                    putString(KEY_MESSAGE, message)
                    putString(KEY_POSITIVE, positiveText)
                    putString(KEY_NEGATIVE, negativeText)
                }
                this.onYesClickListener = onYesClickListener
            }
        }
    }
}
