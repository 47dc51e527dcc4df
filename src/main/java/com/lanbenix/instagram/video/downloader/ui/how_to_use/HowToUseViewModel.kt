/*
 * ViewModel for the how-to screen; it takes no input and adds nothing to BaseViewModel.
 */
package com.lanbenix.instagram.video.downloader.ui.how_to_use

import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel

class HowToUseViewModel(input: BaseInput.NoInput) : BaseViewModel(input)
