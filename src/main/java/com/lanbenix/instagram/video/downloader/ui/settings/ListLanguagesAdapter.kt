/*
 * Shows a fixed list of LanguageItem rows as radio buttons in a RecyclerView, each matching its
 * checked flag and passing taps on the whole row to the caller's lambda. The list is held by
 * reference, so a changed checked flag shows only once the adapter is notified and the rows
 * rebind.
 */
package com.lanbenix.instagram.video.downloader.ui.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.databinding.ItemLanguageBinding

class ListLanguagesAdapter(
    private val listLanguages: List<LanguageItem>,
    private val onItemClickListener: (LanguageItem) -> Unit
) : RecyclerView.Adapter<ListLanguagesAdapter.ListLanguagesHolder>() {

    inner class ListLanguagesHolder(private val binding: ItemLanguageBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: LanguageItem) {
            binding.apply {
                rbLanguage.isChecked = item.checked
                rbLanguage.text = item.displayLanguage
                // A new listener is set on each bind, replacing the one left from whatever item
                // this recycled holder showed before.
                root.setOnClickListener {
                    onItemClickListener.invoke(item)
                }
            }
        }

        /**
         * Refreshes only the radio state, keeping the text and click listener from the last bind.
         */
        fun updateItem(item: LanguageItem) {
            binding.apply {
                rbLanguage.isChecked = item.checked
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListLanguagesHolder {
        return ListLanguagesHolder(
            ItemLanguageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ListLanguagesHolder, position: Int) {
        holder.bind(listLanguages[position])
    }

    override fun getItemCount(): Int {
        return listLanguages.size
    }
}
