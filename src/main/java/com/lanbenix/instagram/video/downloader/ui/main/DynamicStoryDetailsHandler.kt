/*
 * Forwards dynamic story details to the view model's storyDetailsItem LiveData via postValue, so a
 * background thread can call it.
 */
package com.lanbenix.instagram.video.downloader.ui.main

import com.lanbenix.instagram.video.downloader.ui.details.story.model.ListStoryDetails

private class DynamicStoryDetailsHandler(
    private val model: MainViewModel
) : (ListStoryDetails) -> Unit {
    override fun invoke(response: ListStoryDetails) {
        model._storyDetailsItem.postValue(response)
    }
}
