/*
 * Lists the choices 1 to 12 as radio rows and tracks the selected one in newValue, which a caller
 * can read after the user picks. The row at position p shows the value p + 1, so refreshing the
 * row for a value means notifying position value - 1.
 */
package com.lanbenix.instagram.video.downloader.ui.download_settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.databinding.ItemMaxValueBinding

class ListMaxValueAdapter(currentValue: Int) :
    RecyclerView.Adapter<ListMaxValueAdapter.MaxValueViewHolder>() {
    /**
     * Starts at the value passed in. Only row clicks change it.
     */
    var newValue: Int = currentValue
        private set
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaxValueViewHolder {
        val itemBinding =
            ItemMaxValueBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MaxValueViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: MaxValueViewHolder, position: Int) {
        holder.bind(position + 1)
    }

    override fun getItemCount(): Int = 12

    inner class MaxValueViewHolder(private val binding: ItemMaxValueBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(value: Int) {
            binding.rbValue.text = value.toString()
            binding.rbValue.isChecked = (newValue == value)
            binding.root.setOnClickListener {
                val cachePosition = newValue
                newValue = value
                // The old and new rows are both refreshed, so the old radio clears and the new one
                // checks. For example, a move from 3 to 5 notifies positions 2 and 4.
                notifyItemChanged(cachePosition - 1)
                notifyItemChanged(newValue - 1)
            }
        }
    }

}
