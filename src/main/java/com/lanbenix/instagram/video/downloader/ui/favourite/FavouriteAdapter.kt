/*
 * Binds favourite users to swipeable rows where swiping reveals a delete icon, and tapping the row
 * or the icon reports the user through one of the two callbacks. The adapter does not own its
 * data: it reads listUser on every count and bind, so the caller changes that list and then
 * notifies the adapter, for example through UserDiffCallback. A ViewBinder set to allow only one
 * open row tracks swipe state, keyed by userName. Each holder fades the delete icon with the slide
 * offset and resets it to full scale when the row settles open or closed.
 */
package com.lanbenix.instagram.video.downloader.ui.favourite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.apachat.swipereveallayout.core.SwipeLayout
import com.apachat.swipereveallayout.core.ViewBinder
import com.apachat.swipereveallayout.core.listener.SimpleSwipe
import com.lanbenix.instagram.video.downloader.databinding.ItemFavouriteUserBinding
import com.lanbenix.instagram.video.downloader.extension.setAlphaScaleBySize
import com.lanbenix.instagram.video.downloader.model.User
import com.bumptech.glide.Glide

class FavouriteAdapter(
    private val listUser: List<User>,
    private val onClickItemListener: (user: User) -> Unit,
    private val onClickDeleteListener: (user: User) -> Unit
) : RecyclerView.Adapter<FavouriteAdapter.FavouriteViewHolder>() {

    private val viewSwipeHelper = ViewBinder()

    init {
        viewSwipeHelper.setOpenOnlyOne(true)
    }

    inner class FavouriteViewHolder(
        val binding: ItemFavouriteUserBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setSwipeListener(object : SimpleSwipe() {
                override fun onSlide(view: SwipeLayout?, slideOffset: Float) {
                    super.onSlide(view, slideOffset)
                    // While dragging, slideOffset from the swipe library drives the delete icon's
                    // alpha and scale.
                    binding.ivDeleteView.setAlphaScaleBySize(slideOffset)
                }

                override fun onOpened(view: SwipeLayout?) {
                    super.onOpened(view)
                    binding.ivDeleteView.setAlphaScaleBySize(ORIGINAL_SCALE_FACTOR)
                }

                override fun onClosed(view: SwipeLayout?) {
                    super.onClosed(view)
                    binding.ivDeleteView.setAlphaScaleBySize(ORIGINAL_SCALE_FACTOR)
                }
            })
        }

        fun bind(user: User) {
            // The row is registered with the swipe helper under the user's userName as key, so
            // swipe state is tied to the user rather than to the recycled view.
            viewSwipeHelper.bind(binding.root, user.userName)
            initView(user)
            initListener(user)
        }

        /**
         * Listeners are reset on every bind so that a recycled holder reports the user it now
         * shows, not the one it showed before.
         */
        private fun initListener(user: User) {
            binding.llItem.setOnClickListener {
                onClickItemListener.invoke(user)
            }
            binding.ivDeleteView.setOnClickListener {
                onClickDeleteListener.invoke(user)
            }
        }

        private fun initView(user: User) {
            Glide.with(binding.root).load(user.avatar).into(binding.ivUserAvatar)
            // Falls back to userName when fullName is empty; for example, fullName "" with
            // userName "abc" shows "abc".
            binding.tvFullName.text = if (user.fullName.isNotEmpty()) {
                user.fullName
            } else {
                user.userName
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavouriteViewHolder {
        val binding =
            ItemFavouriteUserBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return FavouriteViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return listUser.size
    }

    override fun onBindViewHolder(holder: FavouriteViewHolder, position: Int) {
        holder.bind(listUser[position])
    }

    class UserDiffCallback(
        private val oldList: List<User>,
        private val newList: List<User>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        /**
         * Rows match only when userName, fullName and avatar are all equal, so a changed avatar
         * makes DiffUtil treat the row as removed and reinserted rather than updated.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem.userName == newItem.userName
                    && oldItem.fullName == newItem.fullName
                    && oldItem.avatar == newItem.avatar
        }

        /**
         * DiffUtil only asks this for pairs that passed areItemsTheSame; a differing userId makes
         * it rebind that row in place.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]
            return oldItem.userId == newItem.userId
        }
    }

    companion object {
        private const val ORIGINAL_SCALE_FACTOR = 1.0f
    }
}
