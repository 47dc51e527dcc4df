/*
 * Adds nothing to BaseViewModel and only passes NoInput through for this screen's factory.
 */
package com.lanbenix.instagram.video.downloader.ui.privacy_policy

import com.lanbenix.instagram.video.downloader.base.BaseInput
import com.lanbenix.instagram.video.downloader.base.BaseViewModel

class PrivacyPolicyViewModel(input: BaseInput.NoInput) :
        BaseViewModel(input) {
}
