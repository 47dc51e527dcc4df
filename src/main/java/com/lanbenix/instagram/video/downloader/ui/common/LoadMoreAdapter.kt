/*
 * Supplies a single footer cell that slides a load-more indicator up by 24dp with an overshoot.
 * showAnimation sets the flag and rebinds that one cell. moveDown slides the indicator back and
 * then clears the flag.
 */
package com.lanbenix.instagram.video.downloader.ui.common

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.databinding.ItemLoadMoreBinding
import com.lanbenix.instagram.video.downloader.extension.dpToPx
import com.lanbenix.instagram.video.downloader.util.AnimationUtils

class LoadMoreAdapter() : RecyclerView.Adapter<LoadMoreAdapter.LoadMoreViewHolder>() {
    companion object {
        private const val LOAD_MORE_ANIM_DOWN_DURATION = 400L
    }

    private var showAnimation: Boolean = false
    /**
     * Item 0 is the only position, so notifying it is enough to rerun bind with the new flag.
     */
    fun showAnimation(isShow: Boolean) {
        showAnimation = isShow
        notifyItemChanged(0)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LoadMoreViewHolder {
        return LoadMoreViewHolder(
            ItemLoadMoreBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(
        holder: LoadMoreViewHolder,
        position: Int
    ) {
        holder.bind()
    }

    override fun getItemCount(): Int {
        return 1
    }

    inner class LoadMoreViewHolder(val binding: ItemLoadMoreBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // When the flag is false, bind changes nothing, so the indicator keeps whatever state
            // the last animation left it in.
            if (showAnimation) {
                binding.loadMore.isVisible = true
                AnimationUtils.moveUp(
                    binding.loadMore,
                    24.dpToPx(binding.root.context).toFloat(),
                    duration = LOAD_MORE_ANIM_DOWN_DURATION,
                    interpolator = OvershootInterpolator()
                ) {
                    // on finish animation
                }
            }
        }

        /**
         * The same 24dp distance and duration as the upward move are used, so the indicator
         * returns to where it started.
         */
        fun moveDown() {
            AnimationUtils.moveDown(
                binding.loadMore,
                24.dpToPx(binding.root.context).toFloat(),
                duration = LOAD_MORE_ANIM_DOWN_DURATION
            ) {
                // Clearing the flag rebinds the cell, so a later rebind will not replay the upward
                // animation.
                showAnimation(false)
            }
        }
    }
}
