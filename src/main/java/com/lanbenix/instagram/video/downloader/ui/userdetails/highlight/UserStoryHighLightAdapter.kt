/*
 * Shows a list of highlight nodes as RecyclerView rows, each with a cover thumbnail loaded through
 * Glide and the highlight title. Tapping a row passes that row's node to the callback given to the
 * constructor. The adapter reads the caller's list directly, so changes to it appear only after
 * the caller notifies the adapter.
 */
package com.lanbenix.instagram.video.downloader.ui.userdetails.highlight

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.databinding.ItemHighlightStoryBinding
import com.lanbenix.instagram.video.downloader.model.remote.storyhighlight.HighlightNodeData
import com.bumptech.glide.Glide

class UserStoryHighLightAdapter(
    private val highlights: ArrayList<HighlightNodeData>,
    private val onHighlightItemClickCallback: (HighlightNodeData) -> Unit
) : RecyclerView.Adapter<UserStoryHighLightAdapter.StoryHighLightItemViewHolder>() {
    inner class StoryHighLightItemViewHolder(val binding: ItemHighlightStoryBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * A holder is rebound each time it is reused, so the click listener is replaced here. The
         * listener therefore reports the node now shown, not the node the holder first displayed.
         */
        fun bind(highlight: HighlightNodeData) {
            Glide.with(binding.root.context)
                .load(highlight.coverMedia.thumbnail)
                .into(binding.ivStoryHighlight)
            binding.tvStoryHighlightTitle.text = highlight.title

            binding.root.setOnClickListener {
                onHighlightItemClickCallback(highlight)
            }

        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StoryHighLightItemViewHolder {
        return StoryHighLightItemViewHolder(
            ItemHighlightStoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: StoryHighLightItemViewHolder, position: Int) {
        holder.bind(highlights[position])
    }

    override fun getItemCount(): Int = highlights.size


}
