package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the support library's Toolbar: the platform Toolbar, with its title shown in a
 * TextView of its own that it keeps in the field "f", where controller/M_Toolbar looks it up.
 */
public class Toolbar extends android.widget.Toolbar {
    private TextView f;
    private boolean titleSet;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.R.attr.toolbarStyle);
    }

    public Toolbar(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        titleView();
    }

    private TextView titleView() {
        if (this.f == null) {
            this.f = new TextView(getContext());
            this.f.setSingleLine(true);
            this.f.setTextAppearance(android.R.style.TextAppearance_Material_Widget_ActionBar_Title);
            addView(this.f);
        }
        return this.f;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleSet = true;
        titleView().setText(title);
    }

    /** Null until a title is set, so that setActionBar shows the activity's label. */
    @Override
    public CharSequence getTitle() {
        return titleSet ? titleView().getText() : null;
    }
}
