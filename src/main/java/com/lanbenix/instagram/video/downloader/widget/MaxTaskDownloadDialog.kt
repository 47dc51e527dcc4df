/*
 * Shows a full-width, wrap-height dialog with a vertical list built by ListMaxValueAdapter,
 * starting from the current value. newInstance stores that value in the arguments bundle and keeps
 * the save callback on the instance. initView reads the value back, builds the adapter, and
 * scrolls the list to it. Save passes the adapter's newValue to the callback and closes, while
 * Cancel only closes.
 */
package com.lanbenix.instagram.video.downloader.widget

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanbenix.instagram.video.downloader.databinding.DialogMaxTasksDownloadBinding
import com.lanbenix.instagram.video.downloader.ui.download_settings.ListMaxValueAdapter

class MaxTaskDownloadDialog : DialogFragment() {
    private val binding: DialogMaxTasksDownloadBinding by lazy {
        DialogMaxTasksDownloadBinding.inflate(layoutInflater)
    }
    /**
     * This is only set by newInstance. Tapping Save on an instance built any other way just closes
     * the dialog.
     */
    private lateinit var onConfirmClick: (newValue: Int) -> Unit
    /**
     * Fallback used when no arguments bundle is present.
     */
    private var currentValue = 4
    private lateinit var mAdapter: ListMaxValueAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    private fun initView() {
        // Bundle.getInt returns 0 for a missing key, so the fallback of 4 applies only when
        // arguments itself is null.
        currentValue = arguments?.getInt(KEY_CURRENT_VALUES) ?: 4
        dialog?.apply {
            window?.apply {
                // The background is transparent, the width matches the parent and the height wraps
                // the list.
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        binding.apply {
            mAdapter = ListMaxValueAdapter(currentValue = currentValue)
            rcValue.apply {
                adapter = mAdapter
                layoutManager =
                    LinearLayoutManager(binding.root.context, LinearLayoutManager.VERTICAL, false)
                // Scrolls to index currentValue - 1, so a value of 4 lands on position 3. The
                // scroll is posted with a 50 ms delay so it runs after this setup returns, once
                // the list has an adapter and a layout manager.
                postDelayed({ smoothScrollToPosition(currentValue - 1) }, 50)
            }


        }
    }


    private fun initListener() {
        binding.apply {
            btnCancel.setOnClickListener {
                closeDialog()
            }
            btnSave.setOnClickListener {
                // newValue is read from the adapter at tap time, so it reflects the user's latest
                // selection.
                if (::onConfirmClick.isInitialized) onConfirmClick(mAdapter.newValue)
                closeDialog()
            }
        }
    }


    fun closeDialog() {
        dismiss()
    }

    companion object {
        const val TAG = "MAX_TASKS_DIALOG"
        /**
         * Key under which newInstance stores the starting value and initView reads it back.
         */
        const val KEY_CURRENT_VALUES = "key_current_values"
        fun newInstance(
            currentValue: Int,
            onSaveClickListener: (newValue: Int) -> Unit
        ): MaxTaskDownloadDialog {
            return MaxTaskDownloadDialog().apply {
                val bundle = Bundle()
                bundle.putInt(KEY_CURRENT_VALUES, currentValue)
                arguments = bundle
                onConfirmClick = onSaveClickListener
            }
        }
    }


}
