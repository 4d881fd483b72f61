/*
 * Supplies the view for a map marker's popup. The key the marker returns from b() is looked up in
 * markerIndex to get a position in markers, and the renderer stored at that position builds the
 * view. The last view made by the same renderer class is passed back to it for reuse, and the new
 * view then replaces it in the per-class cache.
 */
package hr.telleza.android.maps;

import android.content.Context;
import android.view.View;

import com.google.android.gms.maps.c;
import com.google.android.gms.maps.model.i;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map marker info popup adapter.
 */
public final class MarkerInfoAdapter implements c.a_2 {

	public interface ItemRenderer {

		View render(Context context, View previousView);

	}

	protected Context context;
	private List markers;
	private Map markerIndex;
	private Map viewCache;

	public MarkerInfoAdapter(final Context context, final List markers, final Map markerIndex) {
		this.context = context;
		this.markers = markers;
		this.markerIndex = markerIndex;
		this.viewCache = new HashMap();
	}

	@Override
	public final View a(final i marker) {
		// A key missing from markerIndex yields null, and unboxing that null throws.
		ItemRenderer renderer = (ItemRenderer) this.markers.get((Integer) this.markerIndex.get(marker.b()));
		View view = renderer.render(this.context, (View) this.viewCache.get(renderer.getClass()));
		
		this.viewCache.put(renderer.getClass(), view);
		return view;
	}	

}
