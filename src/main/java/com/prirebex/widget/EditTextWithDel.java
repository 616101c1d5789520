/*
 * Every text edit and every focus change recomputes the right-hand compound drawable. A touch that
 * ends inside that icon's strip clears the text before the normal touch handling runs.
 */
package com.prirebex.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.prirebex.R;

/**
 * EditText with a clear icon on the right while it is focused and not empty; tapping the icon
 * clears the text.
 */
public class EditTextWithDel extends EditText {

    private Drawable delIcon;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The icon is loaded once per view and reused each time it is shown.
        delIcon = getResources().getDrawable(R.drawable.icon_edit_delete);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText("") from a tap on the icon, which
                // then hides the icon because the length drops to zero.
                showDelIcon();
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the icon even when text remains; regaining focus shows it again if
        // the field is not empty.
        showDelIcon();
    }

    private void showDelIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // replaced.
        setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                isFocused() && length() > 0 ? delIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon area is the right padding plus the icon's width.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - delIcon.getIntrinsicWidth()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
