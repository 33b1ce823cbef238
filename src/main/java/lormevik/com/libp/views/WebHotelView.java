/*
 * A ListView that shows TreeEntity items through a WebHotelAdapter and passes taps on to a
 * WebHotelListener. The adapter needs the listener's activity, so it and the click handler are
 * built only once setListener is called. Until then, notifyDataSetChanged has no adapter to
 * update.
 */
package lormevik.com.libp.views;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import lormevik.com.libp.adapter.WebHotelAdapter;
import lormevik.com.libp.model.common.TreeEntity;
import lormevik.com.libp.model.common.webhotel.ContainerStructure;

public class WebHotelView extends ListView {

    public interface WebHotelListener {
        void didSelectElement(TreeEntity tree);
        Activity activity();
    }

    private String TAG = "WebHotelView";
    public WebHotelListener listener;

    private WebHotelAdapter adapter;

    /**
     * Each call builds a fresh adapter, so rows loaded earlier through notifyDataSetChanged are
     * dropped until the next update.
     */
    public void setListener(WebHotelListener listener) {
        this.listener = listener;
        configure();
    }

    public WebHotelView(Context context, ContainerStructure rsStructure) {
        super(context);
        // No listener exists yet here, so configure() returns without creating the adapter.
        configure();
    }

    public void notifyDataSetChanged(ContainerStructure rsStructure, List<ContainerStructure> rsBranches) {
        this.adapter.update(rsStructure, rsBranches);
        this.adapter.notifyDataSetChanged();
    }

    private void configure() {
        Log.d(TAG, "configure()");

        // the adapter needs the listener's activity, so wait until a listener is set
        if (listener == null) return;

        setAdapter(adapter = new WebHotelAdapter(listener.activity()));

        setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Gets the adapter from the list itself and casts the row at the tapped position
                // to TreeEntity for the listener.
                TreeEntity treeEntity = (TreeEntity)((WebHotelAdapter)getAdapter()).getItem(position);
                listener.didSelectElement(treeEntity);
            }

        });
    }

}
