package quanelio.wand.androidUtilPack.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter that binds each row's values (from[i] to the view to[i]) with the row and
 * its position at hand: for each view, a column set to auto clear is first emptied, then the
 * BindListener may replace the value, then the ViewValueBinder or else plain text binds it (a
 * null value is left unbound), then the BindListener is told it is bound.
 */
public class ExtendedSimpleAdapter extends SimpleAdapter {
	private final List<? extends Map<String, ?>> data;
	private final String[] from;
	private final int[] to;
	private boolean[] autoClear;
	private ViewValueBinder extendedViewBinder;
	private BindListener bindListener;

	public ExtendedSimpleAdapter(Context context, List<? extends Map<String, ?>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.data = data;
		this.from = from;
		this.to = to;
		// SimpleAdapter only inflates; the binding is done in getView, where the row is known.
		setViewBinder(new ViewBinder() {
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				return true;
			}
		});
	}

	public void setExtendedViewBinder(ViewValueBinder extendedViewBinder) {
		this.extendedViewBinder = extendedViewBinder;
	}

	public void setOnBindListener(BindListener bindListener) {
		this.bindListener = bindListener;
	}

	/** One flag per column: empty that column's view before each binding. */
	public void setAutoClear(boolean[] autoClear) {
		this.autoClear = autoClear;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		Map<String, ?> row = data.get(position);
		for (int i = 0; i < to.length; i++) {
			View sender = view.findViewById(to[i]);
			if (sender == null) {
				continue;
			}
			if (autoClear != null && i < autoClear.length && autoClear[i]) {
				clear(sender);
			}
			Object obj = row.get(from[i]);
			if (bindListener != null) {
				obj = bindListener.onBeforeBinding(view, sender, position, obj);
			}
			String value = obj == null ? "" : obj.toString();
			if (extendedViewBinder == null
					|| !extendedViewBinder.setViewValue(view, sender, obj, value)) {
				if (obj != null) {
					bindText(sender, obj, value);
				}
			}
			if (bindListener != null) {
				bindListener.onAfterBound(view, sender, position, obj);
			}
		}
		return view;
	}

	private static void clear(View sender) {
		if (sender instanceof TextView) {
			((TextView) sender).setText("");
		} else if (sender instanceof ImageView) {
			((ImageView) sender).setImageDrawable(null);
		}
	}

	private static void bindText(View sender, Object obj, String value) {
		if (sender instanceof TextView) {
			((TextView) sender).setText(value);
		} else if (sender instanceof ImageView && obj instanceof Integer) {
			((ImageView) sender).setImageResource((Integer) obj);
		} else {
			throw new IllegalStateException(sender.getClass().getName()
					+ " is not a view that can be bound by this ExtendedSimpleAdapter");
		}
	}
}
