/*
 * Shows the favourite users in a vertical list, opening a details screen when a row is tapped and
 * asking the view model to remove a user when its delete icon is tapped. setupInit sets up the
 * action bar, then builds the adapter over the shared users list, then starts observing; the
 * observer calls into the adapter, so the adapter must exist first. Each emission of
 * listFavouriteUser replaces the contents of users in place and sends a DiffUtil result to the
 * adapter, which reads that same list object. An empty emission shows the empty-state view.
 */
package com.lanbenix.instagram.video.downloader.ui.favourite

import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseActivity
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.databinding.ActivityFavouriteBinding
import com.lanbenix.instagram.video.downloader.model.User
import com.lanbenix.instagram.video.downloader.ui.userdetails.UserDetailsActivity
import com.bumptech.glide.Glide

class FavouriteActivity : BaseActivity<ActivityFavouriteBinding, FavouriteViewModel>() {

    private lateinit var usersAdapter: FavouriteAdapter

    /**
     * Backing list shared by reference with the adapter; it is only changed in place and never
     * reassigned, so the adapter always reads the current items.
     */
    private val users = arrayListOf<User>()

    override val lazyViewModel: Lazy<FavouriteViewModel> get() = viewModels {
        ViewModelProviderFactory(BaseInput.FavouriteInput(application))
    }

    override val lazyBinding: Lazy<ActivityFavouriteBinding> get() = lazy {
        ActivityFavouriteBinding.inflate(layoutInflater)
    }

    override fun setupInit() {
        initActionBar()
        initView()
        observer()
    }

    private fun initView() {
        binding.empty.tvEmpty.text = getString(R.string.user_favourite_empty)
        Glide
            .with(this)
            .load(R.drawable.img_empty)
            .into(binding.empty.ivNoContent)

        usersAdapter = FavouriteAdapter(
            users,
            onClickItemListener = {
                startActivity(
                    Intent(this, UserDetailsActivity::class.java).apply {
                        // The whole User is passed under "user_key", so UserDetailsActivity must
                        // read it with that same key.
                        putExtra("user_key", it)
                    }
                )
            },
            onClickDeleteListener = {
                viewModel.removeFavouriteUser(it)
            }
        )
        binding.rcUsers.adapter = usersAdapter
        binding.rcUsers.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setHomeAsUpIndicator(R.drawable.ic_arrow_left)
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun observer() {
        viewModel.listFavouriteUser.observe(this) { list ->
            // Snapshot of the old items; the new list is the updated backing list
            val diffCallback = FavouriteAdapter.UserDiffCallback(users.toList(), users)
            // Clearing must come after the snapshot above and before calculateDiff below: the
            // callback's new list is this same object, so it holds the new items only once it is
            // refilled.
            users.clear()
            users.addAll(list)

            val diffResult = DiffUtil.calculateDiff(diffCallback)
            diffResult.dispatchUpdatesTo(usersAdapter)

            binding.empty.llNoContent.visibility =
                if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow acts as back; the call still falls through to super, whose result is
            // returned for every item.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
