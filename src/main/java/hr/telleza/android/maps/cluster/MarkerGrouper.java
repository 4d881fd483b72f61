package hr.telleza.android.maps.cluster;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import hr.telleza.android.maps.marker.MarkerRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups multiple markers together taking each one's bounding box (marker size)
 * into consideration. Clusters are created by a {@link ClusterFactory}.
 * <p>
 * Supply data items by calling {@link #addItem(MarkerRenderer)}.
 * </p>
 */
public final class MarkerGrouper extends AnimatorListenerAdapter implements
		GoogleMap.InfoWindowAdapter,
		GoogleMap.OnCameraChangeListener,
		GoogleMap.OnMapClickListener,
		GoogleMap.OnMarkerClickListener
{

	private final Context context;
	private Point centerPoint, offsetPoint;
	private final int clusterRadius;
	private int markerWidth, markerHeight;

	private final int circleColor, lineColor, zoomPadding;
	private final long animationDuration;

	private List entries; //entries built lazily from the items
	private List items;
	private List polylines;
	private List pendingMarkers;
	/** Markers and clusters of a collapse that is still animating. */
	private List collapsingMarkers;
	private List collapsingClusters;
	private Map clusterMarkers;
	private Map itemByMarkerId;
	private Map clusterByMarkerId;
	private Map markerById;
	private Map entryByMarkerId;
	private Map viewCache;

	private Cluster activeCluster;
	/**
	 * The circle drawn around the selected cluster in {@link #onMarkerClick(Marker)}.
	 * Removed when collapsing the cluster.
	 */
	private Circle clusterCircle;
	private ClusterTask clusterTask;
	/** Latitude padding, used to offset the expanded markers. */
	private double latPadding = -1.0d;
	/** Longitude padding, used to offset the expanded markers. */
	private double lngPadding = -1.0d;
	/** Factory used for clustering entries. */
	private ClusterFactory renderer;
	private MarkerRenderer selectedItem;
	private VisibleRegion lastRegion;
	/** Map instance managed by this class. */
	private GoogleMap map;

	//optional listeners that receive the forwarded map events
	private GoogleMap.OnCameraChangeListener cameraListener;
	private GoogleMap.OnMarkerClickListener markerClickListener;
	private GoogleMap.OnMapClickListener mapClickListener;

	/**
	 * Creates a marker grouper.
	 *
	 * @param context
	 *            Context used for resources and rendering
	 * @param renderer
	 *            Factory used to create clusters
	 */
	public MarkerGrouper(final Context context, final ClusterFactory renderer) {
		this.context = context;
		this.renderer = renderer;
		items = new ArrayList();
		itemByMarkerId = new HashMap();
		markerById = new HashMap();

		clusterByMarkerId = new HashMap();
		clusterMarkers = new HashMap();
		viewCache = new HashMap();
		entryByMarkerId = new HashMap();
		polylines = new ArrayList();
		pendingMarkers = new ArrayList();
		collapsingMarkers = new ArrayList();
		collapsingClusters = new ArrayList();

		final Resources res = context.getResources();
		final DisplayMetrics metrics = res.getDisplayMetrics();
		markerWidth = res.getDimensionPixelSize(R.dimen.marker_grouper_marker_width);
		markerHeight = res.getDimensionPixelSize(R.dimen.marker_grouper_marker_height);

		circleColor = res.getColor(R.color.marker_grouper_circle_color);
		lineColor = res.getColor(R.color.marker_grouper_line_color);
		animationDuration = res.getInteger(R.integer.marker_grouper_animation_duration);
		zoomPadding = res.getDimensionPixelSize(R.dimen.marker_grouper_zoom_padding);

		// centerPoint is the screen centre. offsetPoint is shifted from it by a pixel distance, so
		// projecting both gives that distance in degrees.
		centerPoint = new Point(metrics.widthPixels / 2, metrics.heightPixels / 2);
		offsetPoint = new Point(centerPoint.x + markerWidth, centerPoint.y + markerHeight);

		// The radius is 1.5 or 2 times the larger marker dimension. For example, a 40x60 px marker
		// gives 90 px at 1.5, or 120 px at 2.0.
		clusterRadius = (int)((metrics.densityDpi >= 320 ? 2.0f : 1.5f) * (Math.max(markerWidth, markerHeight)));
	}

	/**
	 * Queue up a new clustering task.
	 */
	private void recluster() {
		// Cancelling the running task and replacing clusterTask makes sure only the newest task's
		// result gets drawn. onPostExecute ignores any task that is no longer clusterTask.
		if(clusterTask != null) {
			clusterTask.cancel(true);
		}
		clusterTask = new ClusterTask();
		clusterTask.execute(new Projection[]{map.f()});
	}

	/**
	 * Animate the cluster collapse.
	 */
	private void collapseCluster() {
		if(clusterCircle != null) {
			clusterCircle.a();
			clusterCircle = null;
		}

		for(Polyline polyline : (List<Polyline>) polylines) {
			polyline.a();
		}
		polylines.clear();

		LatLng from = activeCluster.getCentroid();

		// Each expanded marker animates from its marker.c() value at the start back to the
		// centroid. AnimationUpdater with false runs the fraction in reverse.
		List mlist = new ArrayList(activeCluster.items.size());
		for(Marker marker : (List<Marker>) pendingMarkers) {
			mlist.add(new AnimatedMarker(marker, from, marker.c()));
		}
		collapsingMarkers.addAll(pendingMarkers);
		collapsingClusters.add(activeCluster);
		pendingMarkers.clear();
		entryByMarkerId.clear();

		//create an animator and add the anim. time:
		ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
		anim.setDuration(animationDuration);

		//animate the markers:
		anim.addUpdateListener(new AnimationUpdater(mlist, false));

		//listen for the end:
		anim.addListener(this);
		// This object is registered as the listener, so onAnimationEnd runs when the animation
		// ends. That is where the expanded markers are removed and the cluster marker is put back.
		anim.start();
	}

	@Override
	public final View a(final Marker marker) {
		// selectedItem is read again in onPostExecute, so the item shown here stays selected after
		// reclustering.
		final MarkerRenderer item = getItemForMarker(marker);
		View view = null;

		if(item != null) {
			this.selectedItem = item;
			// reuse the cached view for this item type, if any
			View cached = (View) viewCache.get(item.getClass());
			view = item.render(context, cached);
			if(cached == null) {
				viewCache.put(item.getClass(), view);
			}
		}

		return view;
	}
	
	/**
	 * Add an item managed by this class.
	 * @param item Item to add
	 */
	public final MarkerGrouper addItem(final MarkerRenderer item) {
		// Items are only read by buildEntries. An item added after the first clustering is not
		// clustered until buildEntries runs again.
		items.add(item);
		return this;
	}

	/**
	 * Remove markers and place the cluster marker back.
	 * Called when the collapse animation ends.
	 */
	@Override
	public final void onAnimationEnd(final Animator animation) {

		for(Marker marker : (List<Marker>) collapsingMarkers) {
			marker.a();
		}
		collapsingMarkers.clear();

		// The cluster marker is registered again so that a later click can find and expand this
		// cluster.
		for(Cluster cluster : (List<Cluster>) collapsingClusters) {
			Marker marker = map.addMarker(cluster.toMarkerOptions());
			final String markerId = marker.b();

			clusterByMarkerId.put(markerId, cluster);
			clusterMarkers.put(markerId, marker);
		}

		// The collapsing clusters are cleared only after their cluster markers have been re-added.
		collapsingClusters.clear();
	}

	/**
	 * Attaches a map instance to be managed.
	 * @param map Map instance
	 */
	public final void attachMap(final GoogleMap map) {
		this.map = map;
		// These calls replace any listeners already set on the map. Camera, marker and map clicks
		// are forwarded to the stored listeners instead.
		map.setOnCameraChangeListener((GoogleMap.OnCameraChangeListener) this);
		map.setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) this);
		map.setOnMapClickListener((GoogleMap.OnMapClickListener) this);
		map.setInfoWindowAdapter((GoogleMap.InfoWindowAdapter) this);
		recluster();
	}
	
	/**
	 * Whenever the camera changes, check if we should recompute the 
	 * clusters and deal with dynamic resizing of cluster thresholds.
	 */
	@Override
	public final void onCameraChange(final CameraPosition cameraPosition) {
		VisibleRegion region = map.f().a();
		
		//recompute on the first camera change
		boolean move = lastRegion == null;
		
		//recompute for new region:
		if(lastRegion != null) {
			final float lmet = ClusterAlgorithm.diagonalMeters(lastRegion);
			final float cmet = ClusterAlgorithm.diagonalMeters(region);
			// The zoom ratio threshold is 1.01 when map.a().b equals map.b(), the same test
			// onMarkerClick uses; otherwise it is 1.5. For example, a diagonal going from 1000 m
			// to 1600 m (ratio 1.6) reclusters.
			final float threshold = (map.a().b == map.b()) ? 1.01f : 1.5f;
			move = (lmet > cmet) ? (lmet / cmet) > threshold : (cmet / lmet) > threshold;
			
			if(!move) {
				//compute difference between two for lat and lng
				double lc = Math.abs(lastRegion.a.a - region.a.a);
				double ll = Math.abs(lastRegion.a.b - region.a.b);
				
				double lb = Math.abs(lastRegion.a.a - lastRegion.d.a);
				double lm = Math.abs(lastRegion.a.b - lastRegion.d.b);
				
				//if larger than 1.5 times the previous bounds, change
				move = lc >= (lb*1.5) || ll >= (lm*1.5);
			}
		}
		
		//update region for next iteration, and recompute if needed:
		if(move) {
			// lastRegion changes only when reclustering. Small pans therefore add up against the
			// last clustered region rather than the previous frame.
			lastRegion = region;
		}
		
		if(move) {
			recluster();
		}
		
		//pass the event to subscribers 
		if(cameraListener != null) {
			cameraListener.onCameraChange(cameraPosition);
		}
	}

	@Override
	public final void onMapClick(LatLng latlng) {
		selectedItem = null;
		
		// Collapse only when a cluster is currently expanded.
		if(entryByMarkerId.size() > 0) {
			collapseCluster();
		}
		
		//pass the event to subscribers 
		if(mapClickListener != null) {
			mapClickListener.onMapClick(latlng);
		}
	}

	/**
	 * Called when a user clicks on a cluster or an individual item.
	 * At maximum zoom the cluster is expanded, otherwise the camera zooms to its bounds.
	 */
	@Override
	public final boolean onMarkerClick(final Marker marker) {
		selectedItem = null;

		Cluster cluster = (Cluster)clusterByMarkerId.get(marker.b());
		boolean cancel = false;

		if(cluster != null) {
			// Clusters are expanded only at this zoom level. At any other zoom the camera is
			// fitted to the cluster bounds instead.
			boolean isAtMax = (map.a().b == map.b()) ? true : false;

			if(isAtMax) {
				marker.a();
				clusterByMarkerId.remove(marker.b());
				clusterMarkers.remove(marker.b());
				
				// An already expanded cluster is collapsed before this one is expanded.
				if(entryByMarkerId.size() > 0) {
					collapseCluster();
				}

				pendingMarkers.clear();
				entryByMarkerId.clear();

				activeCluster = cluster;
				clusterCircle = map.addCircle(new CircleOptions().center(cluster.getCentroid()).b().a(circleColor).c());

				// -1 marks the padding as not yet computed. It is measured once, from
				// clusterRadius in pixels, on the first expansion and reused afterwards.
				if(latPadding == -1.0d) {
					Projection proj = map.f();

					//get the lat and lon distance from the marker center, to the offset
					offsetPoint.set(centerPoint.x + clusterRadius, centerPoint.y + clusterRadius);
					LatLng center = proj.fromScreenLocation(centerPoint);
					LatLng offset = proj.fromScreenLocation(offsetPoint);

					latPadding = Math.abs(center.a - offset.a);
					lngPadding = Math.abs(center.b - offset.b);
				}

				//spread the markers evenly on a circle around the centroid
				final double statep = 2 * Math.PI / cluster.items.size();
				double rad = 0.0f;

				LatLng from = cluster.getCentroid();
				LatLng to;

				List mlist = new ArrayList(cluster.items.size());
				for(MarkerEntry e : (List<MarkerEntry>)cluster.items) {
					to = new LatLng(from.a + latPadding * Math.sin(rad), from.b + lngPadding * Math.cos(rad));
					Marker marker2 = map.addMarker(e.options);

					pendingMarkers.add(marker2);
					entryByMarkerId.put(marker2.b(), e);

					mlist.add(new AnimatedMarker(marker2, from, to));

					// Each expanded marker gets a line from the centroid to its slot.
					// collapseCluster removes these lines.
					polylines.add(map.addPolyline(new PolylineOptions().b().add(from, to).color(lineColor)));
					rad += statep;
				}

				//create an animator and add the anim. time:
				ValueAnimator anim = ValueAnimator.ofFloat(0.0f, 1.0f);
				anim.setDuration(animationDuration);

				//animate the markers:
				anim.addUpdateListener(new AnimationUpdater(mlist, true));

				anim.start();
			} else {
				LatLngBounds.Builder builder = LatLngBounds.b();
				builder.include(cluster.getSouthWest()).include(cluster.getNorthEast());
				
				map.a(CameraUpdateFactory.newLatLngBounds(builder.a(), zoomPadding));
			}
			// Returning true consumes cluster clicks, so the map's default marker click handling
			// is skipped.
			cancel = true;
		} else {
			if(markerClickListener != null) {
				// Other markers are forwarded to the listener. With no listener this returns false
				// and the default handling applies.
				cancel = markerClickListener.onMarkerClick(marker);
			}
		}

		return cancel;
	}
	
	/**
	 * @return The item managed by the marker.
	 */
	public final MarkerRenderer getItemForMarker(final Marker marker) {
		// The lookup order is: single item marker, then expanded cluster entry, then unexpanded
		// cluster (its first item). Null if none matches.
		final String markerId = marker.b();
		MarkerRenderer item = (MarkerRenderer)itemByMarkerId.get(markerId);
		
		if(item == null) {
			//marker is part of a cluster
			MarkerEntry entry = (MarkerEntry)entryByMarkerId.get(markerId);
			if(entry != null) {
				item = entry.item;
			}
		}

		if(item == null) {
			//marker is part of a cluster, but hasn't been expanded
			Cluster cluster = (Cluster)clusterByMarkerId.get(markerId);
			if(cluster != null) {
				item = ((MarkerEntry)cluster.items.get(0)).item;
			}
		}

		return item;
	}


	/**
	 * {@link Marker} deltas and positions used by
	 * {@link AnimationUpdater} to animate the
	 * cluster expand and collapse.
	 */
	private static final class AnimatedMarker {
		/**
		 * Storing the deltas lets each frame compute position = from + fraction × delta.
		 */
		final double deltaLat, deltaLng;
		final LatLng from;
		final Marker marker;
		
		AnimatedMarker(final Marker marker, final LatLng from, final LatLng to) {
			this.marker = marker;
			this.from = from;
			this.deltaLat = to.a - from.a;
			this.deltaLng = to.b - from.b;
		}
	}

	/**
	 * Animation callback that animates markers to their position.
	 */
	private static final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
		final List clusters;
		final boolean expanding;

		AnimationUpdater(final List clusters, final boolean expanding) {
			this.clusters = clusters;
			this.expanding = expanding;
		}

		@Override
		public final void onAnimationUpdate(final ValueAnimator anim) {
			// Collapsing uses 1 − fraction. For example, at fraction 0.25 a collapsing marker sits
			// 75% of the way from the centroid to its end point.
			final float modifier = expanding ? anim.getAnimatedFraction() : 1.0f - anim.getAnimatedFraction();
			for(AnimatedMarker cluster : (List<AnimatedMarker>)clusters) {
				LatLng post = new LatLng(cluster.from.a + modifier * cluster.deltaLat, cluster.from.b + modifier * cluster.deltaLng);
				cluster.marker.setPosition(post);
			}
		}
	}

	/**
	 * Build initial entries.
	 */
	public final void buildEntries() {
		// Creates one entry per item, in the order the items were added.
		entries = new ArrayList(items.size());
		for (MarkerRenderer item : (List<MarkerRenderer>)items) {
			entries.add(new MarkerEntry(item));
		}
	}
	
	/**
	 * Asynchronous cluster computation task.
	 */
	private final class ClusterTask extends AsyncTask { 
		
		private ClusterTask() {}
		
		@Override
		protected final Object doInBackground(final Object[] params) {
			Projection proj = ((Projection[])params)[0];
			//get the bounds of the currently visible map region
			VisibleRegion bounds = proj.a();
			// The search is centred on the midpoint of corners a and d.
			LatLng latlng = new LatLng((bounds.a.a + bounds.d.a) / 2.0d, (bounds.a.b + bounds.d.b) / 2.0d);
			
			//visible region spans enlarged by 1.5
			double latSize = Math.abs(bounds.a.a - bounds.d.a) * 1.5d;
			double lngSize = Math.abs(bounds.a.b - bounds.d.b) * 1.5d;
			
			//map position of the screen center
			LatLng center = proj.fromScreenLocation(centerPoint);

			//get the lat and lng distance from the marker center, to the half point
			LatLng offset = proj.fromScreenLocation(new Point(centerPoint.x + markerWidth, centerPoint.y + markerHeight));
			
			boolean merge = entries == null ? true : false;
			if(merge) {	
				buildEntries();
			}
			
			// One marker's width and height converted to degrees at the current projection.
			// Entries closer than this to a cluster are merged into it.
			double clusterLatSize = Math.abs(center.a - offset.a);
			double clusterLngSize = Math.abs(center.b - offset.b);
			
			// Passing a copy matters because clusterItems removes entries from the list it is
			// given. The copy keeps entries whole for the next run.
			return ClusterAlgorithm.clusterItems(new ArrayList(entries), renderer, latlng, latSize, lngSize, clusterLatSize, clusterLngSize).build();
		}
		
		@Override
		protected final void onCancelled() {
			super.onCancelled();
			// Clear clusterTask only if it is still this task, so a newer task is not lost.
			if(clusterTask == this) {
				clusterTask = null;
			}
		}
		
		@Override
		protected final void onPostExecute(final Object result) {
			final ClusterResult aggregate = (ClusterResult)result;
			super.onPostExecute(aggregate);
			
			if(clusterTask == this) {
				// All old markers and lookups are dropped before redrawing.
				clearAll();
				
				Marker marker;
				Cluster cluster;
				
				// markerOptions and items are parallel lists, because build adds one option per
				// cluster in the same order.
				for(int i = 0, length = aggregate.markerOptions.size(); i < length; i++) {
					MarkerOptions options = (MarkerOptions)aggregate.markerOptions.get(i);
					cluster = (Cluster)aggregate.items.get(i);
					marker = map.addMarker(options);
					String markerId = marker.b();
					
					clusterByMarkerId.put(markerId, cluster);
					clusterMarkers.put(markerId, marker);
				}
				
				MarkerEntry entry;
				
				// aggregate.clusters holds the MarkerEntry objects that were left unmerged. Each
				// one gets its own marker.
				for(int i = 0, length = aggregate.clusters.size(); i < length; i++) {
					entry = (MarkerEntry)aggregate.clusters.get(i);
					marker = map.addMarker(entry.options);
					String markerId = marker.b();
					
					itemByMarkerId.put(markerId, entry.item);
					markerById.put(markerId, marker);
					
					// The match uses equals, so MarkerRenderer equality decides which new marker
					// counts as the selected one.
					if(selectedItem != null && selectedItem.equals(entry.item)) {
						if(!marker.e()) {
							marker.d();
						}
					}
				}
				clusterTask = null;
			}
		}
	}

	/**
	 * Clear and remove all markers managed by this instance.
	 */
	protected final void clearAll() {
		map.c();
		// Lookups are reset so that ids from removed markers no longer resolve. latPadding and
		// lngPadding are kept.
		clusterByMarkerId.clear();
		clusterMarkers.clear();
		itemByMarkerId.clear();
		markerById.clear();
		polylines.clear();
		pendingMarkers.clear();
		collapsingMarkers.clear();
		collapsingClusters.clear();
		entryByMarkerId.clear();
		clusterCircle = null;
		activeCluster = null;
	}

}
