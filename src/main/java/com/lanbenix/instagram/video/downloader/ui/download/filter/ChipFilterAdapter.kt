/*
 * Shows a fixed list of FilterChip constants as tappable labels and passes each tap to the
 * caller's callback. Selection is stored on the enum constants themselves. Each bind reads that
 * state back, and each tap writes it before updating the view.
 */
package com.lanbenix.instagram.video.downloader.ui.download.filter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.databinding.ItemChipFilterBinding

class ChipFilterAdapter(
    private val chipItems: List<FilterChip>,
    private val onItemClick: (FilterChip) -> Unit,
) : RecyclerView.Adapter<ChipFilterAdapter.ChipFilterItemHolder>() {

    inner class ChipFilterItemHolder(val binding: ItemChipFilterBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Kept so that a recycled holder which last showed Error in red can get the layout's
         * original colors back.
         */
        private val defaultTextColors = binding.tvChipTitle.textColors

        /**
         * Every view property is reset on each bind because holders are reused for different
         * chips.
         */
        fun bind(chip: FilterChip) = with(binding) {
            setChipTitleTypeFace(chip.isSelected)

            tvChipTitle.isSelected = chip.isSelected
            tvChipTitle.text = root.context.getString(chip.title)
            tvChipTitle.setOnClickListener {
                // This toggles the enum constant itself, so the change outlives this view. No
                // notify call is made, so other rows are not redrawn here.
                chip.isSelected = !chip.isSelected

                // Custom always stays selected once tapped
                if (chip == FilterChip.Custom) chip.isSelected = true

                setChipTitleTypeFace(chip.isSelected)
                tvChipTitle.isSelected = chip.isSelected
                onItemClick(chip)
            }

            if (chip == FilterChip.Error) tvChipTitle.setTextColor(
                root.context.getColor(
                    R.color.primary_red
                )
            ) else tvChipTitle.setTextColor(defaultTextColors)
        }

        /**
         * Selected chips use semi-bold and the rest use medium. If getFont returns null, the
         * current typeface stays as it is.
         */
        private fun setChipTitleTypeFace(isSelected: Boolean) {
            val typeface = if (isSelected) {
                ResourcesCompat.getFont(binding.tvChipTitle.context, R.font.inter_semi_bold)
            } else {
                ResourcesCompat.getFont(binding.tvChipTitle.context, R.font.inter_medium)
            }
            typeface?.let { binding.tvChipTitle.typeface = it }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipFilterItemHolder =
        ChipFilterItemHolder(
            ItemChipFilterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )

    override fun getItemCount(): Int = chipItems.size

    override fun onBindViewHolder(holder: ChipFilterItemHolder, position: Int) {
        holder.bind(chipItems[position])
    }
}
