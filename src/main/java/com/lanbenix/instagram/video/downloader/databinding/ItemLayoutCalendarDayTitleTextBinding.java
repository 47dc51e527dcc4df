/*
 * Wraps the calendar day-title layout, whose root is itself a TextView with no child views.
 * Nothing is looked up: bind only checks the view for null and casts it, and getRoot returns that
 * same TextView.
 */
package com.lanbenix.instagram.video.downloader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanbenix.instagram.video.downloader.R;

public final class ItemLayoutCalendarDayTitleTextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Private; instances come only from bind.
     */
    private ItemLayoutCalendarDayTitleTextBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the TextView gets no layout params from a container.
     */
    @NonNull
    public static ItemLayoutCalendarDayTitleTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent supplies layout params while attach stays false, so bind receives the TextView
     * itself. It is then added by hand when attachToParent is true, which requires a non-null
     * parent.
     */
    @NonNull
    public static ItemLayoutCalendarDayTitleTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_layout_calendar_day_title_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLayoutCalendarDayTitleTextBinding bind(@NonNull View rootView) {
        // This runtime check backs the @NonNull annotation, since a null view would otherwise only
        // fail later, at its first use.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The whole layout is the TextView, so the given view is cast directly rather than
        // searched for a child.
        return new ItemLayoutCalendarDayTitleTextBinding((TextView) rootView);
    }
}
