/*
 * View model for the feedback screen. It takes no input and adds no behaviour.
 */
package com.lanbenix.instagram.video.downloader.ui.feedback

import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel

class FeedbackViewModel(input: BaseInput.NoInput) : BaseViewModel(input)
