/*
 * Base list adapter that, for each new row, inflates one layout, scales it through
 * ScaleScreenHelper, binds its views into a holder from createHolder via BoundViewHelper and
 * stores the holder on the row. Recycled rows reuse that stored holder, so each row view is
 * inflated and bound once, and subclasses only fill the holder in loadView.
 */
package com.fenrilio.helper.view.speedy;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenrilio.helper.bound.BoundViewHelper;
import com.fenrilio.helper.scale.ScaleScreenHelper;

import java.util.List;

public abstract class SpeedyAdapter<Holder, Entity> extends ArrayAdapter<Entity> {
	private LayoutInflater		layoutInflater;
	private int					layoutId;
	private ScaleScreenHelper	scaleScreenHelper;

	public SpeedyAdapter(Context context, ScaleScreenHelper scaleScreenHelper, int layoutId, List<Entity> data) {
		super(context, 0, data);
		this.scaleScreenHelper = scaleScreenHelper;
		this.layoutId = layoutId;
		// The context must be an Activity; any other Context fails this cast.
		layoutInflater = ((Activity) context).getLayoutInflater();
	}

	public abstract Holder createHolder();

	public abstract void loadView(Holder holder, Entity entity);

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = createHolder();
			convertView = BoundViewHelper.boundView(holder, scaleScreenHelper.loadView((ViewGroup) layoutInflater.inflate(layoutId, null)));
			convertView.setTag(holder);
		} else holder = (Holder) convertView.getTag();
		loadView(holder, getItem(position));
		return convertView;
	}
}
