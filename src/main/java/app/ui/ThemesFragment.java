/*
 * Fragment that shows an eleven-item carousel of menu pictures with previous, next and OK buttons,
 * each handled by its own listener, plus a label naming the menu item for a given position. A
 * home-key monitor is registered when the view is created and unregistered when it is destroyed,
 * so the two calls must stay paired.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.bottommenu.CarouselItemView;
import app.startup.HomeKeyMonitor;

import com.melrora.CarouselView;
import com.torrezo.client.R;

import java.util.ArrayList;
import java.util.Iterator;
import androidx.fragment.app.Fragment;

public class ThemesFragment extends Fragment {
	/**
	 * Navigation and confirm buttons; the previous button also gets a key listener.
	 */
	public Button nextButton, previousButton, okButton;
	/**
	 * Cached in onCreateView and read by showMenuItemLabel, so labels can only be set after the
	 * view exists.
	 */
	public Context context;
	public TextView selectedOptionText;
	public CarouselView carousel;
	/**
	 * Created and registered for each new view, and released in onDestroyView.
	 */
	private HomeKeyMonitor homeKeyMonitor;

	/**
	 * Maps a carousel position to its menu label, from 0 for the exit label up to 10 for the
	 * series label; e.g. 7 shows the multi-screen label and 2 the onair_play string.
	 */
	public static void showMenuItemLabel(ThemesFragment themesFragment, final int i) {
		// Positions outside the menu leave the label unchanged
		if (i < 0 || i > 10) {
			return;
		}
		themesFragment.selectedOptionText.setText(
				i == 10 ? themesFragment.context.getString(R.string.series_menu_item) :
						i == 9 ? themesFragment.context.getString(R.string.radio_menu_item) :
								i == 8 ? themesFragment.context.getString(R.string.edit_groups_menu_item) :
										i == 7 ? themesFragment.context.getString(R.string.multi_screen_menu_item) :
												i == 6 ? themesFragment.context.getString(R.string.recording_menu_item) :
														i == 5 ? themesFragment.context.getString(R.string.download_menu_item) :
																i == 4 ? themesFragment.context.getString(R.string.local_media_item) :
																		i == 3 ? themesFragment.context.getString(R.string.setting_menu_item) :
																				i == 2 ? themesFragment.context.getString(R.string.onair_play) :
																						i == 1 ? themesFragment.context.getString(R.string.share_menu_item) :
																								themesFragment.context.getString(R.string.exit_menu_item));

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle bundle) {
		View inflate = inflater.inflate(R.layout.fragment_themes, container, false);
		// Home-key presses are routed to a ProcessExitListener for this fragment.
		homeKeyMonitor = new HomeKeyMonitor(getActivity());
		homeKeyMonitor.setListener(new ProcessExitListener(this));
		homeKeyMonitor.register();
		context = getContext();
		carousel = inflate.findViewById(R.id.carousel_view);
		selectedOptionText = inflate.findViewById(R.id.selected_option);
		previousButton = inflate.findViewById(R.id.previous_btn);
		okButton = inflate.findViewById(R.id.ok_btn);
		nextButton = inflate.findViewById(R.id.next_btn);
		// Pictures pic_0 to pic_10 are added in order, so view index i holds pic_i, the same range
		// 0 to 10 that showMenuItemLabel accepts.
		ArrayList<View> views = new ArrayList<>();
		CarouselItemView textView = new CarouselItemView(context);
		textView.setImageResId(R.drawable.pic_0);
		views.add(textView);
		textView = new CarouselItemView(context);
		textView.setImageResId(R.drawable.pic_1);
		views.add(textView);
		textView = new CarouselItemView(context);
		textView.setImageResId(R.drawable.pic_2);
		views.add(textView);
		textView = new CarouselItemView(context);
		textView.setImageResId(R.drawable.pic_3);
		views.add(textView);
		textView = new CarouselItemView(context);
		textView.setImageResId(R.drawable.pic_4);
		views.add(textView);
		textView = new CarouselItemView(context);
		textView.setImageResId(R.drawable.pic_5);
		views.add(textView);
		textView = new CarouselItemView(context);
		textView.setImageResId(R.drawable.pic_6);
		views.add(textView);
		textView = new CarouselItemView(context);
		textView.setImageResId(R.drawable.pic_7);
		views.add(textView);
		textView = new CarouselItemView(context);
		textView.setImageResId(R.drawable.pic_8);
		views.add(textView);
		textView = new CarouselItemView(context);
		textView.setImageResId(R.drawable.pic_9);
		views.add(textView);
		textView = new CarouselItemView(context);
		textView.setImageResId(R.drawable.pic_10);
		views.add(textView);
		Iterator<View> it = views.iterator();
		while (it.hasNext()) {
			carousel.addView(it.next());
		}
		// refresh follows the last addView, so it sees all eleven views.
		carousel.refresh();
		previousButton.setOnClickListener(new SpinnerNavClickListener(this));
		nextButton.setOnClickListener(new NextItemClickListener(this));
		okButton.setOnClickListener(new BackgroundApplyListener(this));
		previousButton.setOnKeyListener(new LeftKeyFocusListener3());
		return inflate;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Without this the monitor would stay registered after the view is gone.
		homeKeyMonitor.unregister();
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}
}
