/*
 * Abstract source of views: a count and, for each position, a view built with a context and
 * parent.
 */
package com.talvevex.yzz.ui.widget.cloud;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class TagsAdapter {

    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);
}
