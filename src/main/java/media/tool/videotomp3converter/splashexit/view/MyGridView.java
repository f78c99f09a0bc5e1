/*
 * GridView subclass with only the attribute-set constructor, so it is made by layout inflation.
 */
package media.tool.videotomp3converter.splashexit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The promoted-apps grid, declared in XML.
 */
public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
