/*
 * Shows a fixed number of identical placeholder pages. Each holder is inflated from the story
 * pager item layout, and binding sets nothing, so every page looks the same.
 */
package com.lanbenix.instagram.video.downloader.ui.main.browser.download

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.databinding.ItemStoryPagerHolderBinding

class PagerHolderAdapter(
    private val itemCount: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val binding = ItemStoryPagerHolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PostDownloadMediaViewHolder(binding)
    }

    /**
     * Nothing is bound, so a recycled holder just keeps the layout's own content whatever its
     * position.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
    }

    /**
     * The count is fixed at construction, so this adapter never needs change notifications.
     */
    override fun getItemCount(): Int = itemCount

    inner class PostDownloadMediaViewHolder(
        val binding: ItemStoryPagerHolderBinding,
    ) : RecyclerView.ViewHolder(binding.root)
}
