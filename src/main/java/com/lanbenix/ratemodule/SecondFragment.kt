/*
 * Shows a rating follow-up screen where the user picks one of three moods, and each mood sets two
 * comment texts and shows exactly one of three action buttons. newInstance packs a mood index and
 * an application id into the arguments. onCreate turns them into the starting mood, and
 * onViewCreated binds the views, routes every click to this fragment and applies that mood. The
 * action buttons call CommonUtils to open feedback or rating. They then notify the attached
 * Context if it implements OnFeedbackCompletedListener.
 */
package com.lanbenix.ratemodule

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

class SecondFragment : Fragment(), View.OnClickListener {

    /**
     * Defaults to EXCELLENT when there are no arguments; only onViewCreated reads it, and mood
     * clicks change the views without updating this field.
     */
    private var mSelected: Feel = Feel.EXCELLENT
    private lateinit var mBtnAsk: AppCompatTextView
    private lateinit var mBtnSend: AppCompatTextView
    private lateinit var mBtnGive: AppCompatTextView
    private lateinit var mTvComment1: AppCompatTextView
    private lateinit var mTvComment2: AppCompatTextView
    private lateinit var mTvBad: AppCompatTextView
    private lateinit var mTvGood: AppCompatTextView
    private lateinit var mTvExcellent: AppCompatTextView

    /**
     * Stays null unless the attached Context implements the interface, in which case completion
     * calls are simply skipped.
     */
    private var mOnFeedbackCompletedListener: OnFeedbackCompletedListener? = null
    /**
     * Stays empty when the arguments carry no APP_ID; it is passed unchanged to
     * CommonUtils.rateApp.
     */
    private var appId = ""

    companion object {
        private const val SELECTED_KEY = "selected_key"
        private const val APP_ID = "app_id"

        /**
         * For example, newInstance(0, id) opens in the BAD state with the ask button visible,
         * while newInstance(7, id) opens as EXCELLENT.
         */
        fun newInstance(selected: Int, applicationId: String) = SecondFragment().apply {
            arguments = Bundle().apply {
                putInt(SELECTED_KEY, selected)
                putString(APP_ID, applicationId)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFeedbackCompletedListener) {
            mOnFeedbackCompletedListener = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With null arguments the defaults remain; with arguments but no SELECTED_KEY, getInt
        // returns 0, which maps to BAD.
        arguments?.let{
            val selected = it.getInt(SELECTED_KEY)
            appId = it.getString(APP_ID) ?: ""
            // 0 = bad, 1 = good, 2 = excellent; anything else falls back to excellent
            mSelected = when (selected) {
                0 -> Feel.BAD
                1 -> Feel.GOOD
                2 -> Feel.EXCELLENT
                else -> Feel.EXCELLENT
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.rmd_fragment_second, container, false)
    }

    /**
     * setViews must run first, because the listener wiring and the set*Selected calls touch
     * lateinit fields that would otherwise throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViews(view)
        mTvBad.setOnClickListener(this@SecondFragment)
        mTvGood.setOnClickListener(this@SecondFragment)
        mTvExcellent.setOnClickListener(this@SecondFragment)
        mBtnAsk.setOnClickListener(this@SecondFragment)
        mBtnSend.setOnClickListener(this@SecondFragment)
        mBtnGive.setOnClickListener(this@SecondFragment)
        when (mSelected) {
            Feel.BAD -> setBadSelected()
            Feel.GOOD -> setGoodSelected()
            Feel.EXCELLENT -> setExcellentSelected()
        }
    }

    private fun setViews(view: View) {
        mBtnAsk = view.findViewById(R.id.btnAsk)
        mBtnSend = view.findViewById(R.id.btnSend)
        mBtnGive = view.findViewById(R.id.btnGive)
        mTvComment1 = view.findViewById(R.id.tvComment1)
        mTvComment2 = view.findViewById(R.id.tvComment2)
        mTvBad = view.findViewById(R.id.tvBad)
        mTvGood = view.findViewById(R.id.tvGood)
        mTvExcellent = view.findViewById(R.id.tvExcellent)
    }

    /**
     * Each of the three set* methods writes the same eight views, so exactly one button is visible
     * and exactly one mood view is selected after any call.
     */
    private fun setBadSelected() {
        mTvComment1.text = context?.getString(R.string.need_help)
        mTvComment2.text = context?.getString(R.string.dont_worry)
        mBtnAsk.visibility = View.VISIBLE
        mBtnSend.visibility = View.GONE
        mBtnGive.visibility = View.GONE
        mTvBad.isSelected = true
        mTvGood.isSelected = false
        mTvExcellent.isSelected = false
    }

    private fun setGoodSelected() {
        mTvComment1.text = context?.getString(R.string.give_suggestion)
        mTvComment2.text = context?.getString(R.string.or_may_be)
        mBtnAsk.visibility = View.GONE
        mBtnSend.visibility = View.VISIBLE
        mBtnGive.visibility = View.GONE
        mTvBad.isSelected = false
        mTvGood.isSelected = true
        mTvExcellent.isSelected = false
    }

    private fun setExcellentSelected() {
        mTvComment1.text = context?.getString(R.string.thank_you)
        mTvComment2.text = context?.getString(R.string.please_give)
        mBtnAsk.visibility = View.GONE
        mBtnSend.visibility = View.GONE
        mBtnGive.visibility = View.VISIBLE
        mTvBad.isSelected = false
        mTvGood.isSelected = false
        mTvExcellent.isSelected = true
    }

    /**
     * Views are told apart by id, and the mood views only swap the displayed state. The ask and
     * send buttons both open feedback, and the give button opens rating with appId.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvBad -> {
                setBadSelected()
            }
            R.id.tvGood -> {
                setGoodSelected()
            }
            R.id.tvExcellent -> {
                setExcellentSelected()
            }
            R.id.btnAsk -> {
                context?.let {
                    CommonUtils.feedBack(it)
                }
                // The listener is notified even when context is null and no feedback screen was
                // opened.
                mOnFeedbackCompletedListener?.onCompleted()
            }
            R.id.btnSend -> {
                context?.let {
                    CommonUtils.feedBack(it)
                }
                mOnFeedbackCompletedListener?.onCompleted()
            }
            R.id.btnGive -> {
                context?.let {
                    CommonUtils.rateApp(it, appId)
                }
                mOnFeedbackCompletedListener?.onCompleted()
            }
        }
    }

    /**
     * Meant to be implemented by the Context the fragment attaches to, as checked in onAttach.
     */
    interface OnFeedbackCompletedListener {
        fun onCompleted()
    }
}
