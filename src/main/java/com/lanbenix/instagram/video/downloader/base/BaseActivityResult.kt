package com.lanbenix.instagram.video.downloader.base

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * An activity-result launcher that takes its result callback at launch time. Register it as a
 * field (before the caller starts); each result goes to the callback of the latest launch.
 */
class BaseActivityResult<I, O> private constructor(
    caller: ActivityResultCaller,
    contract: ActivityResultContract<I, O>
) {
    private var onResult: ((O) -> Unit)? = null

    private val launcher: ActivityResultLauncher<I> = caller.registerForActivityResult(contract) { result ->
        onResult?.invoke(result)
    }

    fun launch(input: I, onResult: (O) -> Unit) {
        this.onResult = onResult
        launcher.launch(input)
    }

    companion object {
        /**
         * For system confirmations sent as an IntentSender, e.g. deleting another app's media.
         */
        fun registerIntentSenderForResult(caller: ActivityResultCaller): BaseActivityResult<IntentSenderRequest, ActivityResult> =
            BaseActivityResult(caller, ActivityResultContracts.StartIntentSenderForResult())
    }
}
