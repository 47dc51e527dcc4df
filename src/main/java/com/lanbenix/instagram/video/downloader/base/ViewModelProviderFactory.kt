/*
 * Builds each screen's ViewModel from the single BaseInput given to the factory. create tests the
 * requested class against each known ViewModel in turn. On a match it casts the stored input to
 * the BaseInput subtype that ViewModel's constructor takes and returns the new instance as T. An
 * unmatched class throws IllegalArgumentException. The caller must pair the input with the
 * ViewModel it asks for. For example, a factory holding BaseInput.DownloadInput that is asked for
 * MainViewModel throws ClassCastException at the input cast.
 */
package com.lanbenix.instagram.video.downloader.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lanbenix.instagram.video.downloader.ui.collection.CollectionViewModel
import com.lanbenix.instagram.video.downloader.ui.details.post.collectiondetails.CollectionDetailsViewModel
import com.lanbenix.instagram.video.downloader.ui.details.post.downloaddetails.DownloadDetailsViewModel
import com.lanbenix.instagram.video.downloader.ui.details.post.postdetails.PostDetailsViewModel
import com.lanbenix.instagram.video.downloader.ui.details.story.dynamic.DynamicStoryDetailsViewModel
import com.lanbenix.instagram.video.downloader.ui.details.story.highlight.HighlightDetailsViewModel
import com.lanbenix.instagram.video.downloader.ui.download.DownloadViewModel
import com.lanbenix.instagram.video.downloader.ui.download_settings.DownloadSettingsViewModel
import com.lanbenix.instagram.video.downloader.ui.favourite.FavouriteViewModel
import com.lanbenix.instagram.video.downloader.ui.highlight.StoryHighlightViewModel
import com.lanbenix.instagram.video.downloader.ui.main.MainViewModel
import com.lanbenix.instagram.video.downloader.ui.privacy_policy.PrivacyPolicyViewModel
import com.lanbenix.instagram.video.downloader.ui.purchase.GetProViewModel
import com.lanbenix.instagram.video.downloader.ui.reel_detail.ReelDetailViewModel
import com.lanbenix.instagram.video.downloader.ui.settings.SettingsViewModel
import com.lanbenix.instagram.video.downloader.ui.userdetails.UserDetailsViewModel
import com.lanbenix.instagram.video.downloader.ui.watch.WatchVideoViewModel

/**
 * The input is fixed per factory, so one instance can only build ViewModels whose constructor
 * accepts that input's runtime type.
 */
class ViewModelProviderFactory(private val input : BaseInput) : ViewModelProvider.Factory {

    /**
     * isAssignableFrom is true when modelClass is the listed class or any supertype of it, so the
     * order of checks matters. Asking for a supertype shared by several listed ViewModels returns
     * whichever of them is checked first, starting with MainViewModel.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MainViewModel::class.java)) {
            // The outer cast to T is unchecked under erasure and cannot fail here; only the cast
            // of input can throw.
            return MainViewModel(input as BaseInput.MainInput) as T
        }
        if (modelClass.isAssignableFrom(DownloadViewModel::class.java)) {
            return DownloadViewModel(input as BaseInput.DownloadInput) as T
        }
        // DownloadSettingsViewModel and SettingsViewModel both take SettingsInput, so one settings
        // input serves either.
        if(modelClass.isAssignableFrom(DownloadSettingsViewModel::class.java)){
            return DownloadSettingsViewModel(input as BaseInput.SettingsInput) as T
        }
        if(modelClass.isAssignableFrom(SettingsViewModel::class.java)){
            return SettingsViewModel(input as BaseInput.SettingsInput) as T
        }
        if(modelClass.isAssignableFrom(UserDetailsViewModel::class.java)){
            return UserDetailsViewModel(input as BaseInput.PostsAndStoriesInput) as T
        }
        if(modelClass.isAssignableFrom(StoryHighlightViewModel::class.java)){
            return StoryHighlightViewModel(input as BaseInput.StoryHighlightInput) as T
        }
        // The detail screens each need their own nested subtype of BaseInput.BaseDetailsInput;
        // another subtype fails the cast.
        if(modelClass.isAssignableFrom(PostDetailsViewModel::class.java)){
            return PostDetailsViewModel(input as BaseInput.BaseDetailsInput.PostDetailInput) as T
        }
        if(modelClass.isAssignableFrom(CollectionViewModel::class.java)){
            return CollectionViewModel(input as BaseInput.CollectionInput) as T
        }
        if(modelClass.isAssignableFrom(WatchVideoViewModel::class.java)){
            return WatchVideoViewModel(input as BaseInput.WatchVideoInput) as T
        }
        if(modelClass.isAssignableFrom(HighlightDetailsViewModel::class.java)){
            return HighlightDetailsViewModel(input as BaseInput.BaseDetailsInput.HighLightDetailInput) as T
        }
        if(modelClass.isAssignableFrom(DynamicStoryDetailsViewModel::class.java)){
            return DynamicStoryDetailsViewModel(input as BaseInput.BaseDetailsInput.DynamicStoryDetailInput) as T
        }
        if(modelClass.isAssignableFrom(CollectionDetailsViewModel::class.java)){
            return CollectionDetailsViewModel(input as BaseInput.BaseDetailsInput.CollectionDetailsInput) as T
        }
        if(modelClass.isAssignableFrom(DownloadDetailsViewModel::class.java)){
            return DownloadDetailsViewModel(input as BaseInput.BaseDetailsInput.DownloadDetailsInput) as T
        }
        // GetProViewModel gets the input uncast, so any BaseInput is accepted for this screen.
        if(modelClass.isAssignableFrom(GetProViewModel::class.java)){
            return GetProViewModel(input) as T
        }
        if(modelClass.isAssignableFrom(PrivacyPolicyViewModel::class.java)){
            return PrivacyPolicyViewModel(input as BaseInput.NoInput) as T
        }
        if(modelClass.isAssignableFrom(ReelDetailViewModel::class.java)){
            return ReelDetailViewModel(input as BaseInput.ReelDetailInput) as T
        }
        if(modelClass.isAssignableFrom(FavouriteViewModel::class.java)){
            return FavouriteViewModel(input as BaseInput.FavouriteInput) as T
        }
        // Reached only when no branch matched. A new ViewModel needs its own check above before
        // this factory can create it.
        throw IllegalArgumentException("Unknown ViewModel class: " + modelClass.name)
    }
}
