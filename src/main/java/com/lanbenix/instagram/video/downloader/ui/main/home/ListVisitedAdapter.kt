/*
 * Shows visited users as rows with an avatar and a user name. Tapping a row passes that row's User
 * to the callback. setHasNotify toggles a notification marker separately, because bind never
 * touches it. A caller that wants the marker has to set it on the holder itself.
 */
package com.lanbenix.instagram.video.downloader.ui.main.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.databinding.ItemVisitedBinding
import com.lanbenix.instagram.video.downloader.extension.setVisible
import com.lanbenix.instagram.video.downloader.model.User
import com.bumptech.glide.Glide

class ListVisitedAdapter(
    private val listUser: List<User>,
    private val itemClickListener: (User) -> Unit
) : RecyclerView.Adapter<ListVisitedAdapter.VisitedHolder>() {
    inner class VisitedHolder(private val binding: ItemVisitedBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(user: User) {
            Glide.with(binding.root).load(user.avatar).into(binding.imgAvatar)
            binding.tvUserName.text = user.userName
            // The listener captures the user bound here, and each rebind replaces it, so a
            // recycled row reports its current user.
            binding.root.setOnClickListener { itemClickListener.invoke(user) }
        }

        fun setHasNotify(isHasNotify: Boolean) {
            binding.ivNotify.setVisible(isHasNotify)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VisitedHolder {
        return VisitedHolder(
            ItemVisitedBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: VisitedHolder, position: Int) {
        holder.bind(listUser[position])
    }

    override fun getItemCount(): Int {
        return listUser.size
    }
}
