/*
 * Inflates core_qy_edittext into itself as a vertical layout, then reads the label and hint from
 * the view's XML attributes. getContent and setContent work on the inner EditText's text, and
 * getEditText exposes that field for listeners or input settings.
 */
package org.sylavik.diancifawork.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import org.sylavik.diancifawork.R;

/**
 * A labelled input of the login form. Layout attributes: qyTitle (the label) and qyHint.
 */
public class QYEditText extends LinearLayout {
    private TextView mTitle;
    private EditText mEditText;

    public QYEditText(Context context) {
        this(context, null);
    }

    public QYEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true adds the layout's views as children of this LinearLayout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.core_qy_edittext, this, true);
        mTitle = findViewById(R.id.core_qy_title);
        mEditText = findViewById(R.id.core_qy_et);

        // With null attrs, as from the one-argument constructor, both getString calls return null,
        // leaving the label and hint empty.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QYEditText);
        mTitle.setText(a.getString(R.styleable.QYEditText_qyTitle));
        mEditText.setHint(a.getString(R.styleable.QYEditText_qyHint));
        // The TypedArray must be recycled once its values are read.
        a.recycle();
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getContent() {
        return mEditText.getText().toString();
    }

    public void setContent(String content) {
        mEditText.setText(content);
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }
}
