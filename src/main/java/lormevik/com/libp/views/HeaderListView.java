package lormevik.com.libp.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import lormevik.com.libp.adapter.SectionAdapter;

/**
 * Holds a ListView that shows a SectionAdapter's sections and header rows. Subclasses reach the
 * list through mListView.
 */
public class HeaderListView extends FrameLayout {

    protected ListView mListView;

    public HeaderListView(Context context) {
        super(context);
        mListView = new ListView(context);
        addView(mListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The adapter becomes the list's adapter and also receives its item clicks, which it passes
     * on as row clicks.
     */
    public void setAdapter(SectionAdapter adapter) {
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(adapter);
    }
}
