/*
 * Shows a full-screen dialog listing the languages passed in its arguments and, when OK is tapped,
 * hands the checked one to a caller-supplied callback. newInstance must be used to build it,
 * because it puts the list in the argument Bundle and sets the callback before the dialog is
 * shown. onViewCreated copies the list into languages, and the adapter and click handlers then
 * change the checked flags on those same objects. Selection is single-choice: picking a row
 * unchecks the previously checked item and redraws both visible rows.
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
import androidx.recyclerview.widget.RecyclerView.VERTICAL
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.databinding.DialogSettingLanguageBinding
import com.lanbenix.instagram.video.downloader.ui.settings.LanguageItem
import com.lanbenix.instagram.video.downloader.ui.settings.ListLanguagesAdapter
import com.lanbenix.instagram.video.downloader.util.AppUtils

class SettingLanguageDialog : DialogFragment() {

    /**
     * Inflated lazily from the fragment's layoutInflater, so onCreateView returns this root and
     * every later method works on the same views.
     */
    private val binding by lazy { DialogSettingLanguageBinding.inflate(layoutInflater) }

    lateinit var onConfirmClick: (LanguageItem) -> Unit
    private val languages = arrayListOf<LanguageItem>()
    private lateinit var mAdapter: ListLanguagesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.Theme_VideoDownloaderForInstagram_FullScreen
        )
    }

    @Suppress("DEPRECATION")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    @Suppress("DEPRECATION", "NewApi")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Android 13 and above use the typed getParcelableArrayList overload; older versions fall
        // back to the deprecated untyped one.
        arguments?.let {
            val data = if (AppUtils.isAndroid_TIRAMISU_AndAbove()) {
                it.getParcelableArrayList(KEY_LANGUAGES, LanguageItem::class.java)
            } else {
                it.getParcelableArrayList<LanguageItem>(KEY_LANGUAGES)
            }
            data?.let { listData ->
                languages.addAll(listData)
            }
        }
        // With a missing or empty list, the buttons get no listeners and mAdapter is never set, so
        // notifyChangeItem must not be called in that case.
        if (languages.isEmpty()) return
        initView()
        initListener()

    }

    private fun initListener() {
        with(binding) {
            tvOk.setOnClickListener {
                // Only the first checked item is reported; if none is checked, the dialog still
                // closes without calling back.
                languages.firstOrNull {
                    it.checked
                }?.let {
                    // The initialization check skips the callback on an instance that never had it
                    // assigned.
                    if (::onConfirmClick.isInitialized) onConfirmClick(it)
                }
                closeDialog()
            }
            tvCancel.setOnClickListener { closeDialog() }
        }
    }

    private fun initView() {
        // Clears the window's default background and stretches the window to fill the screen.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        with(binding) {
            mAdapter = ListLanguagesAdapter(languages) {
                // Unchecks the old item before checking the tapped one, so at most one stays
                // checked. If index 2 is checked and index 5 is tapped, row 2 is cleared and
                // redrawn, then row 5 is checked and redrawn.
                languages.firstOrNull { item -> item.checked }?.let { item ->
                    item.checked = false
                    updateItem(item)
                }
                it.checked = true
                updateItem(it)
            }
            rcLanguages.adapter = mAdapter
            rcLanguages.layoutManager = LinearLayoutManager(
                root.context, VERTICAL, false
            )
            // Scrolls so the preselected language is visible when the dialog opens.
            languages.firstOrNull { it.checked }?.let {
                rcLanguages.scrollToPosition(languages.indexOf(it))
            }
        }
    }

    private fun updateItem(item: LanguageItem) {
        with(binding) {
            // Only a row currently laid out has a holder; an off-screen row picks up its checked
            // flag from languages when it is bound later.
            val vh = rcLanguages.findViewHolderForAdapterPosition(languages.indexOf(item)) as ListLanguagesAdapter.ListLanguagesHolder?
            vh?.updateItem(item)
        }
    }

    private fun closeDialog() {
        dismiss()
    }

    fun notifyChangeItem() {
        // Rebinds every row from the shared languages list.
        mAdapter.notifyDataSetChanged()
    }

    companion object {
        const val TAG = "SETTING_LANGUAGE"
        private const val KEY_LANGUAGES = "key_languages"

        fun newInstance(
            listLanguages: List<LanguageItem>,
            onOkClickListener: (LanguageItem) -> Unit
        ): SettingLanguageDialog {
            val dialog = SettingLanguageDialog()
            val args = Bundle()
            // The cast requires the caller to pass an actual ArrayList; any other List
            // implementation throws ClassCastException here.
            args.putParcelableArrayList(KEY_LANGUAGES, listLanguages as ArrayList<LanguageItem>)
            dialog.arguments = args
            // The callback is kept only on this instance, not in the Bundle.
            dialog.onConfirmClick = onOkClickListener
            return dialog
        }
    }
}
