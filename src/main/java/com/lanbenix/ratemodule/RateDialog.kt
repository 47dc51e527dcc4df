/*
 * Builds a three-step rating dialog. It opens on a panel offering bad, good and excellent, then
 * switches to a second panel whose two comment texts and single action button depend on the
 * choice. The view tree is inflated lazily, and the styling setters change those views directly
 * and return this for chaining, so they take effect whether called before or after showDialog.
 * showDialog attaches the view tree to the shared builder and creates and shows the dialog. Each
 * action button hands off to CommonUtils, invokes onFeedbackComplete, then dismisses.
 */
package com.lanbenix.ratemodule

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.TextViewCompat
import com.lanbenix.ratemodule.databinding.RmdDialogRateBinding

/**
 * appId is passed only to CommonUtils.rateApp. onFeedbackComplete runs after any of the three
 * action buttons is pressed, before the dialog is dismissed.
 */
class RateDialog(
    private val context: Context,
    private val appId: String,
    private val onFeedbackComplete: () -> Unit
) {

    /**
     * Inflated once on first use. Every setter and each showDialog call therefore work on the same
     * views, which is why the root must be detached from an earlier parent before it is reused.
     */
    private val binding: RmdDialogRateBinding by lazy {
        RmdDialogRateBinding.inflate(LayoutInflater.from(context))
    }
    /**
     * Stays null until showDialog runs, so dismissDialog and isDialogShowing do nothing or report
     * false before that. After several showDialog calls it refers only to the newest dialog.
     */
    var dialog: AlertDialog? = null

    /**
     * Created once with the class, so each showDialog call builds a new dialog from this same
     * builder and view.
     */
    var builder: AlertDialog.Builder? = AlertDialog.Builder(context)

    companion object {
        // Gives the same result as calling the constructor. It exists only so a chain of setters
        // can start from RateDialog.with(...).
        fun with(
            context: Context,
            appId: String,
            onFeedbackComplete: () -> Unit
        ): RateDialog {
            return RateDialog(context, appId, onFeedbackComplete)
        }
    }

    /**
     * Hands the root to the builder and detaches it from any old parent, since a view can belong
     * to only one parent at a time. Each call also resets the visibility of both panels and sets
     * the listeners again.
     */
    private fun inflateView() {
        builder?.setView(binding.root)
        val parent = binding.root.parent
        if (parent != null) (parent as ViewGroup).removeView(binding.root)

        // Show first content
        binding.contentFirst.rootView.visibility = View.VISIBLE
        binding.contentSecond.rootView.visibility = View.GONE
        // Items on both panels call the same selection methods, so the user can change the rating
        // from the second panel and the texts and button update in place.
        binding.contentFirst.tvBad.setOnClickListener {
            setBadSelected()
        }
        binding.contentFirst.tvGood.setOnClickListener {
            setGoodSelected()
        }
        binding.contentFirst.tvExcellent.setOnClickListener {
            setExcellentSelected()
        }
        // Set actions for the second content
        binding.contentSecond.tvBad.setOnClickListener {
            setBadSelected()
        }

        binding.contentSecond.tvGood.setOnClickListener {
            setGoodSelected()
        }

        binding.contentSecond.tvExcellent.setOnClickListener {
            setExcellentSelected()
        }
        // Ask and Send lead to the same feedback action. The callback runs before dismissal.
        binding.contentSecond.btnAsk.setOnClickListener {
            CommonUtils.feedBack(context)
            onFeedbackComplete.invoke()
            dismissDialog()
        }

        binding.contentSecond.btnSend.setOnClickListener {
            CommonUtils.feedBack(context)
            onFeedbackComplete.invoke()
            dismissDialog()
        }

        // The only action that uses appId. It is shown only after Excellent is chosen.
        binding.contentSecond.btnGive.setOnClickListener {
            CommonUtils.rateApp(context, appId)
            onFeedbackComplete.invoke()
            dismissDialog()
        }
    }


    /**
     * This method and the other two select methods each leave exactly one action button visible
     * and one second-panel item selected. The first panel's items never get a selected state.
     */
    private fun setBadSelected() {
        binding.contentFirst.rootView.visibility = View.GONE
        binding.contentSecond.rootView.visibility = View.VISIBLE
        binding.contentSecond.tvComment1.text = (context.getString(R.string.need_help))
        binding.contentSecond.tvComment2.text = (context.getString(R.string.dont_worry))

        // Adjust button visibility
        binding.contentSecond.btnAsk.visibility = View.VISIBLE
        binding.contentSecond.btnSend.visibility = View.GONE
        binding.contentSecond.btnGive.visibility = View.GONE

        // Update TextViews' selected state
        binding.contentSecond.tvBad.isSelected = true
        binding.contentSecond.tvGood.isSelected = false
        binding.contentSecond.tvExcellent.isSelected = false
    }

    private fun setGoodSelected() {
        binding.contentFirst.rootView.visibility = View.GONE
        binding.contentSecond.rootView.visibility = View.VISIBLE
        binding.contentSecond.tvComment1.text = (context.getString(R.string.give_suggestion))
        binding.contentSecond.tvComment2.text = (context.getString(R.string.or_may_be))

        // Adjust button visibility
        binding.contentSecond.btnAsk.visibility = View.GONE
        binding.contentSecond.btnSend.visibility = View.VISIBLE
        binding.contentSecond.btnGive.visibility = View.GONE

        // Update TextViews' selected state
        binding.contentSecond.tvBad.isSelected = false
        binding.contentSecond.tvGood.isSelected = true
        binding.contentSecond.tvExcellent.isSelected = false
    }

    private fun setExcellentSelected() {
        binding.contentFirst.rootView.visibility = View.GONE
        binding.contentSecond.rootView.visibility = View.VISIBLE
        binding.contentSecond.tvComment1.text = (context.getString(R.string.thank_you))
        binding.contentSecond.tvComment2.text = (context.getString(R.string.please_give))

        // Adjust button visibility
        binding.contentSecond.btnAsk.visibility = View.GONE
        binding.contentSecond.btnSend.visibility = View.GONE
        binding.contentSecond.btnGive.visibility = View.VISIBLE

        // Update TextViews' selected state
        binding.contentSecond.tvBad.isSelected = false
        binding.contentSecond.tvGood.isSelected = false
        binding.contentSecond.tvExcellent.isSelected = true
    }

    /**
     * Arguments are drawable resource ids placed in the top slot (the order is start, top, end,
     * bottom). A 0 clears that slot. Both panels get the same icons so an item looks the same
     * after the switch.
     */
    fun setItemIcons(bad: Int, good: Int, excellent: Int): RateDialog {
        binding.contentFirst.tvBad.setCompoundDrawablesRelativeWithIntrinsicBounds(0, bad, 0, 0)
        binding.contentFirst.tvGood.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            good,
            0,
            0
        )
        binding.contentFirst.tvExcellent.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            excellent,
            0,
            0
        )

        binding.contentSecond.tvBad.setCompoundDrawablesRelativeWithIntrinsicBounds(0, bad, 0, 0)
        binding.contentSecond.tvGood.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            good,
            0,
            0
        )
        binding.contentSecond.tvExcellent.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            excellent,
            0,
            0
        )
        return this
    }

    /**
     * When typeface is null, TextView falls back to the default family in the given style. For
     * example, (null, Typeface.BOLD) gives the default bold font.
     */
    fun setTitleTypeface(typeface: Typeface?, style: Int = Typeface.NORMAL): RateDialog {
        binding.tvTitle.setTypeface(typeface, style)
        return this
    }

    /**
     * Also colors the first comment. Because setComment1TextColor writes the same view, whichever
     * of the two is called last sets that comment's color.
     */
    fun setTitleTextColor(color: Int): RateDialog {
        binding.tvTitle.setTextColor(color)
        // The first comment uses the same color as the title
        binding.contentSecond.tvComment1.setTextColor(color)
        return this
    }

    fun setFirstMessageTypeface(typeface: Typeface?, style: Int = Typeface.NORMAL): RateDialog {
        binding.contentFirst.tvMessage.setTypeface(typeface, style)
        return this
    }

    fun setFirstMessageTextColor(color: Int): RateDialog {
        binding.contentFirst.tvMessage.setTextColor(color)
        return this
    }

    fun setFirstItemsTextColor(color: Int): RateDialog {
        binding.contentFirst.tvBad.setTextColor(color)
        binding.contentFirst.tvGood.setTextColor(color)
        binding.contentFirst.tvExcellent.setTextColor(color)
        return this
    }

    /**
     * A null list leaves the current tint as it is and does not clear it.
     */
    fun setFirstItemsIconColorStateList(color: ColorStateList?): RateDialog {
        color?.let {
            TextViewCompat.setCompoundDrawableTintList(binding.contentFirst.tvBad, it)
            TextViewCompat.setCompoundDrawableTintList(binding.contentFirst.tvGood, it)
            TextViewCompat.setCompoundDrawableTintList(binding.contentFirst.tvExcellent, it)
        }
        return this
    }

    /**
     * Takes a ColorStateList so that the isSelected flag set by the select methods can change an
     * item's text color through a selected-state entry.
     */
    fun setSecondItemsTextColorStateList(color: ColorStateList?): RateDialog {
        color?.let {
            binding.contentSecond.tvBad.setTextColor(it)
            binding.contentSecond.tvGood.setTextColor(it)
            binding.contentSecond.tvExcellent.setTextColor(it)
        }
        return this
    }

    fun setSecondItemsIconColorStateList(color: ColorStateList?): RateDialog {
        color?.let {
            TextViewCompat.setCompoundDrawableTintList(binding.contentSecond.tvBad, it)
            TextViewCompat.setCompoundDrawableTintList(binding.contentSecond.tvGood, it)
            TextViewCompat.setCompoundDrawableTintList(binding.contentSecond.tvExcellent, it)
        }
        return this
    }


    /**
     * Uses the same null fallback as setTitleTypeface and applies it to the items on both panels.
     */
    fun setItemsTypeface(typeface: Typeface?, style: Int = Typeface.NORMAL): RateDialog {

        binding.contentFirst.tvBad.setTypeface(typeface, style)
        binding.contentFirst.tvGood.setTypeface(typeface, style)
        binding.contentFirst.tvExcellent.setTypeface(typeface, style)

        binding.contentSecond.tvBad.setTypeface(typeface, style)
        binding.contentSecond.tvGood.setTypeface(typeface, style)
        binding.contentSecond.tvExcellent.setTypeface(typeface, style)

        return this
    }

    fun setComment1TextColor(color: Int): RateDialog {
        binding.contentSecond.tvComment1.setTextColor(color)
        return this
    }

    fun setComment1Typeface(typeface: Typeface?, style: Int = Typeface.NORMAL): RateDialog {
        binding.contentSecond.tvComment1.setTypeface(typeface, style)
        return this
    }

    fun setComment2TextColor(color: Int): RateDialog {
        binding.contentSecond.tvComment2.setTextColor(color)
        return this
    }

    fun setComment2Typeface(typeface: Typeface?, style: Int = Typeface.NORMAL): RateDialog {
        binding.contentSecond.tvComment2.setTypeface(typeface, style)
        return this
    }

    /**
     * A resource id shared by all three buttons. Only one of them is visible at a time.
     */
    fun setButtonBackground(background: Int): RateDialog {
        binding.contentSecond.btnAsk.setBackgroundResource(background)
        binding.contentSecond.btnSend.setBackgroundResource(background)
        binding.contentSecond.btnGive.setBackgroundResource(background)

        return this
    }

    fun setButtonTextColor(color: Int): RateDialog {
        binding.contentSecond.btnAsk.setTextColor(color)
        binding.contentSecond.btnSend.setTextColor(color)
        binding.contentSecond.btnGive.setTextColor(color)
        return this
    }

    /**
     * Icons go in the start slot. For example, (icon, 0, 0) gives only Ask an icon and clears any
     * icon on Send and Give.
     */
    fun setButtonIcons(ask: Int, send: Int, give: Int): RateDialog {
        binding.contentSecond.btnAsk.setCompoundDrawablesRelativeWithIntrinsicBounds(
            ask,
            0,
            0,
            0
        )
        binding.contentSecond.btnSend.setCompoundDrawablesRelativeWithIntrinsicBounds(
            send,
            0,
            0,
            0
        )
        binding.contentSecond.btnGive.setCompoundDrawablesRelativeWithIntrinsicBounds(
            give,
            0,
            0,
            0
        )
        return this
    }

    fun setButtonTypeface(typeface: Typeface?, style: Int = Typeface.NORMAL): RateDialog {
        binding.contentSecond.btnAsk.setTypeface(typeface, style)
        binding.contentSecond.btnSend.setTypeface(typeface, style)
        binding.contentSecond.btnGive.setTypeface(typeface, style)
        return this
    }

    fun setButtonAllCaps(allCaps: Boolean): RateDialog {
        binding.contentSecond.btnAsk.isAllCaps = allCaps
        binding.contentSecond.btnSend.isAllCaps = allCaps
        binding.contentSecond.btnGive.isAllCaps = allCaps
        return this
    }

    /**
     * Detaches the shared root from any earlier dialog, then runs inflateView. If the detach
     * throws a NullPointerException, inflateView is run anyway. Calling this while a dialog is
     * showing builds a second dialog from the same builder.
     */
    fun showDialog() {
        try {
            val parent = binding.root.parent
            if (parent != null) (parent as ViewGroup).removeView(binding.root)
            inflateView()
        } catch (e: NullPointerException) {
            inflateView()
        }
        dialog = builder?.create()
        // Has to be done before show, because the AlertDialog sets its content view during show.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // Makes the window background transparent so that only the layout's own background is
        // visible around the wrap-content content.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog?.show()
    }

    private fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * Returns false if showDialog was never called.
     */
    fun isDialogShowing(): Boolean {
        return dialog?.isShowing ?: false
    }

}
