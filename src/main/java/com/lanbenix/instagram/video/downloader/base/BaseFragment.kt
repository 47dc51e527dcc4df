package com.lanbenix.instagram.video.downloader.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * Fragment counterpart of [BaseActivity]: the subclass supplies its binding and view model as
 * Lazy values (each read once and kept), and setupInit runs once the view exists, so it may use
 * viewLifecycleOwner.
 */
abstract class BaseFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {

    abstract val lazyBinding: Lazy<VB>
    abstract val lazyViewModel: Lazy<VM>

    val binding: VB by lazy { lazyBinding.value }
    val viewModel: VM by lazy { lazyViewModel.value }

    /**
     * Rx work bound to the view; cleared in onDestroyView.
     */
    protected val subscription = CompositeDisposable()

    abstract fun setupInit()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupInit()
    }

    override fun onDestroyView() {
        subscription.clear()
        super.onDestroyView()
    }
}
