/*
 * Adapts one POI to the location list. The main layout shows its type icon, name and address
 * through LocationHolder, and the drop-down layout shows the distance label given at construction
 * through DistanceHolder. Each holder finds its views once in initViews and fills them in bind,
 * casting the item back to LocationItem. The index set with setDistance is kept only for getPoiId
 * and is not shown.
 */
package hr.telleza.android.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import hr.telleza.android.adapter.DropDownLayoutItem;
import hr.telleza.android.jimba.CaRs.R;
import hr.telleza.android.jimba.lbs.v2.data.POI;
import hr.fenlevik.mobile.smap.services.lbs.client.android.executors.PoiTypes;

/**
 * One row of the location list: type icon, name and address of a POI. Its drop-down view is the
 * distance header of the band the POI falls in.
 */
final class LocationItem extends DropDownLayoutItem {

	private final POI poi;
	private final String distanceLabel;
	/**
	 * Stays 0 until setDistance is called, so getPoiId on an item never given an index returns 0.
	 */
	private int poiId;

	LocationItem(POI poi, String distanceLabel) {
		this.poi = poi;
		this.distanceLabel = distanceLabel;
	}

	/**
	 * Takes the POI's index in the LbsData list, which ActivityBranchDetails reads back as "id".
	 */
	final LocationItem setDistance(int poiId) {
		this.poiId = poiId;
		// Returns the same item so the call can be chained right after the constructor.
		return this;
	}

	final int getPoiId() {
		return poiId;
	}

	@Override
	public final boolean isEnabled() {
		return true;
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.item_location;
	}

	@Override
	protected final ViewHolder createHolder() {
		return new LocationHolder();
	}

	@Override
	protected final int getDropDownLayoutId() {
		return R.layout.item_distance;
	}

	@Override
	protected final ViewHolder createDropDownHolder() {
		return new DistanceHolder();
	}

	static final class LocationHolder implements ViewHolder {
		ImageView iconView;
		TextView nameView;
		TextView addressView;

		@Override
		public final void initViews(View view) {
			iconView = (ImageView) view.findViewById(R.id.image_icon);
			nameView = (TextView) view.findViewById(R.id.text_name);
			addressView = (TextView) view.findViewById(R.id.text_address);
		}

		@Override
		public final void bind(hr.telleza.android.adapter.LayoutItem item) {
			// The cast assumes the adapter binds only LocationItems to this holder; any other item
			// would throw ClassCastException.
			POI poi = ((LocationItem) item).poi;
			// ATM is tested before store, so a POI matching both gets the ATM icon, and a POI
			// matching neither gets the bank icon.
			iconView.setImageResource(PoiTypes.isAtm(poi) ? R.drawable.ic_atm_map
					: PoiTypes.isStore(poi) ? R.drawable.ic_store_map : R.drawable.ic_bank_map);
			nameView.setText(poi.getProperty("name"));
			addressView.setText(PoiTypes.formatAddress(poi.getAddress(), true));
		}
	}

	static final class DistanceHolder implements ViewHolder {
		TextView distanceView;

		@Override
		public final void initViews(View view) {
			distanceView = (TextView) view.findViewById(R.id.text_nearest);
		}

		@Override
		public final void bind(hr.telleza.android.adapter.LayoutItem item) {
			// The drop-down row shows only the label passed to the constructor, so items in one
			// distance band should share the same text.
			distanceView.setText(((LocationItem) item).distanceLabel);
		}
	}
}
