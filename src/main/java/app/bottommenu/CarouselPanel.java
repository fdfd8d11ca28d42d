package app.bottommenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torrezo.client.R;

public class CarouselPanel extends FrameLayout {
    // Member variables
    public ViewGroup panel;

    // Constructor
    public CarouselPanel(Context context) {
        // Because the layout is inflated with attachToRoot true, inflate returns this view itself,
        // so panel is this FrameLayout holding the layout.
        super(context, null, 0);
        // Load the carousel base panel layout using LayoutInflater
        panel = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.carousel_base_panel, this, true);
    }
}
