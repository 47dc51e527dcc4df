/*
 * Shows a two-tab how-to screen: a toolbar with a back arrow and a ViewPager2 fed by
 * HowToUseViewPagerAdapter, with tabs bound by TabLayoutMediator. setupInit sets up the action
 * bar, then the pager and tabs, then the tab listener. The first tab is selected and made bold
 * directly in initView. After that the listener switches tabs between the bold and medium fonts.
 * Each font change is applied to the tab's TextViews after a 100 ms delay.
 */
package com.lanbenix.instagram.video.downloader.ui.how_to_use

import android.graphics.Typeface
import android.view.MenuItem
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.res.ResourcesCompat
import com.lanbenix.instagram.video.downloader.R
import com.lanbenix.instagram.video.downloader.base.BaseActivity
import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.ViewModelProviderFactory
import com.lanbenix.instagram.video.downloader.databinding.ActivityHowToDownloadBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class HowToUseActivity : BaseActivity<ActivityHowToDownloadBinding, HowToUseViewModel>() {

    private var viewPagerAdapter: HowToUseViewPagerAdapter? = null

    override val lazyBinding: Lazy<ActivityHowToDownloadBinding> get() =
        lazy { ActivityHowToDownloadBinding.inflate(layoutInflater) }

    override val lazyViewModel: Lazy<HowToUseViewModel> get() =
        viewModels(
            factoryProducer = { ViewModelProviderFactory(BaseInput.NoInput) }
        )

    /**
     * initView runs before initListener, so tab 0 is made bold by selectTabPosition itself, since
     * no listener is registered yet at that point.
     */
    override fun setupInit() {
        initActionBar()
        initView()
        initListener()
    }

    private fun initView() {
        // Titles are indexed by page position, so this list needs an entry for each of the
        // adapter's ITEM_COUNT pages, or tabTitles[position] throws.
        val tabTitles = arrayListOf(getString(R.string.separately), getString(R.string.story_batch))
        binding.run {
            val viewPager = viewpager
            viewPagerAdapter = HowToUseViewPagerAdapter(this@HowToUseActivity)
            viewPager.adapter = viewPagerAdapter
            val mediator =
                TabLayoutMediator(
                    tabLayout,
                    viewPager
                ) { tab, position -> tab.text = tabTitles[position] }
            // attach creates the tabs, so it must come before selectTabPosition, where getTabAt
            // would otherwise return null.
            mediator.attach()
            selectTabPosition()
        }
    }

    private fun initActionBar() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayShowTitleEnabled(false)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_arrow_left)
        }
    }

    private fun initListener() {
        binding.run {
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // If the font cannot be loaded, the tab keeps its current typeface.
                    val boldFont = ResourcesCompat.getFont(tab.view.context, R.font.inter_bold)
                    if (boldFont != null) {
                        setTabTypeface(tab, boldFont)
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                    val regularFont = ResourcesCompat.getFont(tab.view.context, R.font.inter_medium)
                    if (regularFont != null) {
                        setTabTypeface(tab, regularFont)
                    }
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                    // No implementation needed
                }
            })
        }
    }

    /**
     * Only direct TextView children of the tab view are changed, each through its own postDelayed
     * call.
     */
    private fun setTabTypeface(tab: TabLayout.Tab, typeface: Typeface) {
        for (i in 0 until tab.view.childCount) {
            val child = tab.view.getChildAt(i)
            if (child is TextView) {
                child.postDelayed({
                    child.typeface = typeface
                }, 100) // Delay of 100 milliseconds
            }
        }
    }

    /**
     * If there is no tab at pos, nothing is selected or restyled.
     */
    private fun selectTabPosition(pos: Int = 0) {
        binding.tabLayout.run {
            getTabAt(pos)?.run {
                select()
                val boldFont = ResourcesCompat.getFont(this.view.context, R.font.inter_bold)
                if (boldFont != null) {
                    setTabTypeface(this, boldFont)
                }
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The home arrow calls onBackPressed, and the item still goes on to super, whose
                // result is returned.
                onBackPressed()
            }

            else -> {}
        }

        return super.onOptionsItemSelected(item)
    }

}
